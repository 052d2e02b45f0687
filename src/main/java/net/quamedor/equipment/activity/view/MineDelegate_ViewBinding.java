/*
 * Binds MineDelegate's ten view fields to their widgets under an inflated layout, and nulls them
 * again on release. The constructor fills the target's package-visible fields directly, so the
 * delegate must exist and its layout must already be inflated. unbind may be called only once per
 * binding.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class MineDelegate_ViewBinding implements Unbinder {
    private MineDelegate target;

    /**
     * Must run on the UI thread. Each lookup throws an IllegalStateException that names the field
     * if the id is absent under source or the widget has a different type, so a layout missing any
     * row or label fails at bind time.
     */
    @UiThread
    public MineDelegate_ViewBinding(MineDelegate target, View source) {
        this.target = target;

        target.txtSetting = Utils.findRequiredViewAsType(source, R.id.txt_setting, "field 'txtSetting'", CustomFontTextView.class);
        target.txtLimitSetting = Utils.findRequiredViewAsType(source, R.id.txt_limit_setting, "field 'txtLimitSetting'", CustomFontTextView.class);
        target.txtSmokeDetectorSetting = Utils.findRequiredViewAsType(source, R.id.txt_smoke_detector_setting, "field 'txtSmokeDetectorSetting'", CustomFontTextView.class);
        target.txtMailSetting = Utils.findRequiredViewAsType(source, R.id.txt_mail_setting, "field 'txtMailSetting'", CustomFontTextView.class);
        target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayoutCompat.class);
        target.llLimit = Utils.findRequiredViewAsType(source, R.id.ll_limit, "field 'llLimit'", LinearLayoutCompat.class);
        target.llSmoke = Utils.findRequiredViewAsType(source, R.id.ll_smoke, "field 'llSmoke'", LinearLayoutCompat.class);
        target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", LinearLayoutCompat.class);
        target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", CustomFontTextView.class);
        target.txtIntroduction = Utils.findRequiredViewAsType(source, R.id.txt_introduction, "field 'txtIntroduction'", CustomFontTextView.class);
    }

    /**
     * CallSuper requires any overriding subclass to call this version so the fields below still
     * get cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineDelegate target = this.target;
        // Holding the target in a local and nulling the field before clearing views makes a
        // repeated unbind throw at this check instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the delegate keeps no references into the layout. Any later use of these
        // fields, such as writing txtVersion, throws a NullPointerException.
        target.txtSetting = null;
        target.txtLimitSetting = null;
        target.txtSmokeDetectorSetting = null;
        target.txtMailSetting = null;
        target.llSetting = null;
        target.llLimit = null;
        target.llSmoke = null;
        target.llEmail = null;
        target.txtVersion = null;
        target.txtIntroduction = null;
    }
}
