/*
 * Connects a SectionalAreaSettingDialog to its inflated views. The constructor looks up four
 * ClearEditText inputs by resource id and stores them in the dialog's fields. It then sends clicks
 * on the confirm and cancel views to the dialog's one onClick handler. unbind undoes this by
 * clearing the fields and listeners so the views are no longer referenced, and it may run only
 * once per binding.
 */
package net.quamedor.equipment.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;

import net.quamedor.equipment.R;

public class SectionalAreaSettingDialog_ViewBinding implements Unbinder {
    private SectionalAreaSettingDialog target;

    /**
     * Kept so that unbind can detach its click listener later. view2 is the txt_confirm view and
     * view3 is the txt_cancel view.
     */
    private View view2;

    private View view3;

    @UiThread
    public SectionalAreaSettingDialog_ViewBinding(SectionalAreaSettingDialog target) {
        // This one-argument form binds against the dialog window's decor view, so the dialog's
        // content must already be set or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SectionalAreaSettingDialog_ViewBinding(final SectionalAreaSettingDialog target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is absent or the
        // view has another type.
        target.editCircle = Utils.findRequiredViewAsType(source, R.id.edit_circle, "field 'editCircle'", ClearEditText.class);
        target.editCuboidHeight = Utils.findRequiredViewAsType(source, R.id.edit_cuboid_height, "field 'editCuboidHeight'", ClearEditText.class);
        target.editCuboidWidth = Utils.findRequiredViewAsType(source, R.id.edit_cuboid_width, "field 'editCuboidWidth'", ClearEditText.class);
        target.editDirectArea = Utils.findRequiredViewAsType(source, R.id.edit_direct_area, "field 'editDirectArea'", ClearEditText.class);
        view2 = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
        // Both views share target.onClick, which must tell confirm from cancel by the view it
        // receives. The debouncing wrapper filters rapid repeat clicks.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view3 = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SectionalAreaSettingDialog target = this.target;
        // A second unbind fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editCircle = null;
        target.editCuboidHeight = null;
        target.editCuboidWidth = null;
        target.editDirectArea = null;

        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
    }
}
