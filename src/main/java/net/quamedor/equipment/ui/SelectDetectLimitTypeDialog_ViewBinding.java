/*
 * Assigns the two radio buttons, both radio groups and the cancel and confirm views of a
 * SelectDetectLimitTypeDialog from its layout, and sets those fields back to null in unbind. Only
 * the total hydrocarbon and methane buttons get fields, named rbtnCsv and rbtnTxt. The dialog
 * reaches the remaining buttons through their ids in its listeners. unbind may run only once per
 * binding.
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

public class SelectDetectLimitTypeDialog_ViewBinding implements Unbinder {
    private SelectDetectLimitTypeDialog target;

    @UiThread
    public SelectDetectLimitTypeDialog_ViewBinding(SelectDetectLimitTypeDialog target) {
        // Binds against the window's decor view, so the dialog's layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectDetectLimitTypeDialog_ViewBinding(SelectDetectLimitTypeDialog target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is absent or the
        // view has another type.
        target.rbtnCsv = Utils.findRequiredViewAsType(source, R.id.rbtn_total_hydrocarbon, "field 'rbtnCsv'", CustomFontRadioButton.class);
        target.rbtnTxt = Utils.findRequiredViewAsType(source, R.id.rbtn_methane, "field 'rbtnTxt'", CustomFontRadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.radioGroupUnit = Utils.findRequiredViewAsType(source, R.id.radio_group_unit, "field 'radioGroupUnit'", RadioGroup.class);
        target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
        target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectDetectLimitTypeDialog target = this.target;
        // Clearing target first makes a second unbind throw instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbtnCsv = null;
        target.rbtnTxt = null;
        target.radioGroup = null;
        target.radioGroupUnit = null;
        target.txtCancel = null;
        target.txtConfirm = null;
    }
}
