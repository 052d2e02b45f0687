/*
 * Binds MineZhiLianDelegate's eight view fields to their widgets under an inflated layout, and
 * nulls them on release. The constructor writes straight into the target's fields, so the layout
 * must be inflated first. unbind works once per binding.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class MineZhiLianDelegate_ViewBinding implements Unbinder {
    private MineZhiLianDelegate target;

    /**
     * Must run on the UI thread. A missing id or wrong widget type throws an IllegalStateException
     * naming the field, so the layout must contain every one of these ids.
     */
    @UiThread
    public MineZhiLianDelegate_ViewBinding(MineZhiLianDelegate target, View source) {
        this.target = target;

        target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayoutCompat.class);
        target.llUserManage = Utils.findRequiredViewAsType(source, R.id.ll_user_manage, "field 'llUserManage'", LinearLayoutCompat.class);
        target.txtCurrentUser = Utils.findRequiredViewAsType(source, R.id.txt_current_user, "field 'txtCurrentUser'", CustomFontTextView.class);
        target.txtLogout = Utils.findRequiredViewAsType(source, R.id.txt_logout, "field 'txtLogout'", CustomFontTextView.class);
        target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", CustomFontTextView.class);
        target.txtDeviceId = Utils.findRequiredViewAsType(source, R.id.txt_device_id, "field 'txtDeviceId'", CustomFontTextView.class);
        target.txtIntroduction = Utils.findRequiredViewAsType(source, R.id.txt_introduction, "field 'txtIntroduction'", CustomFontTextView.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineZhiLianDelegate target = this.target;
        // Nulling the held target before clearing fields makes a second unbind throw here rather
        // than repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once cleared, the delegate's initWidget writes to txtCurrentUser, txtVersion and
        // txtDeviceId would throw a NullPointerException, so it must not run after unbind.
        target.llSetting = null;
        target.llUserManage = null;
        target.txtCurrentUser = null;
        target.txtLogout = null;
        target.txtVersion = null;
        target.txtDeviceId = null;
        target.txtIntroduction = null;
        target.imgLogo = null;
    }
}
