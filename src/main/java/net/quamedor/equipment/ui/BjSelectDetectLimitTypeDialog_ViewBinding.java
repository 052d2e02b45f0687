/*
 * Looks up the dialog's radio group and its two action texts in the inflated layout and stores
 * them in the dialog's fields. No listeners are attached here, so the dialog wires its own clicks.
 * unbind clears the three fields and may run only once.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

/**
 * Binds the views of {@link BjSelectDetectLimitTypeDialog}.
 */
public class BjSelectDetectLimitTypeDialog_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is what the repeat check tests.
     */
    private BjSelectDetectLimitTypeDialog target;

    @UiThread
    public BjSelectDetectLimitTypeDialog_ViewBinding(final BjSelectDetectLimitTypeDialog target, View source) {
        this.target = target;

        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
        target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    }

    @Override
    public void unbind() {
        BjSelectDetectLimitTypeDialog target = this.target;
        // Rejects a second unbind instead of clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroup = null;
        target.txtCancel = null;
        target.txtConfirm = null;
    }
}
