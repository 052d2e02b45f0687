/*
 * Binds the print dialog's four option checkboxes and its cancel and confirm texts from a source
 * view, and clears those six fields on unbind.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class PyxisPrintDialog_ViewBinding implements Unbinder {
    private PyxisPrintDialog target;

    public PyxisPrintDialog_ViewBinding(PyxisPrintDialog target) {
        // Uses the dialog window's decor view as the lookup root, so the content layout must be
        // set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public PyxisPrintDialog_ViewBinding(PyxisPrintDialog target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type raises an exception
        // naming the field, and binding stops there.
        target.cbDeviceNo = Utils.findRequiredViewAsType(source, R.id.cb_device_no, "field 'cbDeviceNo'", CheckBox.class);
        target.cbMethod = Utils.findRequiredViewAsType(source, R.id.cb_method, "field 'cbMethod'", CheckBox.class);
        target.cbAvg = Utils.findRequiredViewAsType(source, R.id.cb_avg, "field 'cbAvg'", CheckBox.class);
        target.cbLocation = Utils.findRequiredViewAsType(source, R.id.cb_location, "field 'cbLocation'", CheckBox.class);
        target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
        target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    }

    @Override
    public void unbind() {
        PyxisPrintDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind hit the check above and throw.
        this.target = null;

        target.cbDeviceNo = null;
        target.cbMethod = null;
        target.cbAvg = null;
        target.cbLocation = null;
        target.txtCancel = null;
        target.txtConfirm = null;
    }
}
