/*
 * ButterKnife binder that fills the dialog's measured-value text view and input field from a
 * source view, and nulls both fields again on unbind.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;

import net.quamedor.equipment.R;

public class LinearCalSelectDialog_ViewBinding implements Unbinder {
    private LinearCalSelectDialog target;

    public LinearCalSelectDialog_ViewBinding(LinearCalSelectDialog target) {
        // A dialog has no root view of its own, so the window's decor view serves as the lookup
        // source; the window must already hold the content layout.
        this(target, target.getWindow().getDecorView());
    }

    public LinearCalSelectDialog_ViewBinding(LinearCalSelectDialog target, View source) {
        this.target = target;

        target.tvMeasuredValue = Utils.findRequiredViewAsType(source, R.id.tv_measured_value, "field 'tvMeasuredValue'", TextView.class);
        target.etInputValue = Utils.findRequiredViewAsType(source, R.id.et_input_value, "field 'etInputValue'", ClearEditText.class);
    }

    @Override
    public void unbind() {
        LinearCalSelectDialog target = this.target;
        // A second unbind throws instead of doing nothing, because target was cleared by the first
        // one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvMeasuredValue = null;
        target.etInputValue = null;
    }
}
