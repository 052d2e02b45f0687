/*
 * Looks up the five LimitSettingDelegate widgets by id under a root view and assigns them to the
 * delegate's fields, casting each one to the field's type. No click listeners are set here. unbind
 * nulls the fields exactly once and throws if it is called again.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class LimitSettingDelegate_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private LimitSettingDelegate target;

    @UiThread
    public LimitSettingDelegate_ViewBinding(LimitSettingDelegate target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        target.txtCloseBtn = Utils.findRequiredViewAsType(source, R.id.txt_close_btn, "field 'txtCloseBtn'", CustomFontTextView.class);
        target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
        target.txtRightTitle = Utils.findRequiredViewAsType(source, R.id.txt_right_title, "field 'txtRightTitle'", CustomFontTextView.class);
        target.ryDataView = Utils.findRequiredViewAsType(source, R.id.ry_data_view, "field 'ryDataView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LimitSettingDelegate target = this.target;
        // A second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.txtCloseBtn = null;
        target.txtBaseTitle = null;
        target.txtRightTitle = null;
        target.ryDataView = null;
    }
}
