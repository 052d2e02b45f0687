/*
 * Fills the view fields of a SelectConvertedFactorDialog from its layout and clears them again.
 * The constructor looks up the radio group, its three buttons and the cancel and confirm views by
 * id. unbind sets those fields back to null and can run only once, because it throws if the target
 * was already released. No listeners are attached here; the dialog sets its own in initView.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectConvertedFactorDialog_ViewBinding implements Unbinder {
    private SelectConvertedFactorDialog target;

    @UiThread
    public SelectConvertedFactorDialog_ViewBinding(SelectConvertedFactorDialog target) {
        // Uses the window's decor view, so setContentView must have run before binding or the
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectConvertedFactorDialog_ViewBinding(SelectConvertedFactorDialog target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is absent or the
        // view has another type.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.rbtn1 = Utils.findRequiredViewAsType(source, R.id.rbtn_1, "field 'rbtn1'", CustomFontRadioButton.class);
        target.rbtn3Dot5 = Utils.findRequiredViewAsType(source, R.id.rbtn_3_dot_5, "field 'rbtn3Dot5'", CustomFontRadioButton.class);
        target.rbtn9 = Utils.findRequiredViewAsType(source, R.id.rbtn_9, "field 'rbtn9'", CustomFontRadioButton.class);
        target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
        target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectConvertedFactorDialog target = this.target;
        // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroup = null;
        target.rbtn1 = null;
        target.rbtn3Dot5 = null;
        target.rbtn9 = null;
        target.txtCancel = null;
        target.txtConfirm = null;
    }
}
