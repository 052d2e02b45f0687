/*
 * Wires the views of the advanced Pyxis server settings screen into the activity's fields and
 * sends the clicks of five buttons to the activity's onClick. The constructor looks up every view
 * in a source tree and stores each clickable view in its own field. unbind uses those fields to
 * detach the listeners, clears the activity's fields, and may run only once per binding.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class PyxisServerSettingAdvanceActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views. unbind sets this to null, and a later call uses that null
     * to detect that the bindings were already cleared.
     */
    private PyxisServerSettingAdvanceActivity target;

    /**
     * Clickable views are kept only so that unbind can remove their listeners. The back button,
     * view7f0a0072, has no matching field on the activity.
     */
    private View view7f0a0090;
    private View view7f0a0093;
    private View view7f0a0092;
    private View view7f0a0091;
    private View view7f0a0072;

    /**
     * Binds against the activity's whole window decor view, so the content view must already be
     * set or the required lookups fail.
     */
    public PyxisServerSettingAdvanceActivity_ViewBinding(PyxisServerSettingAdvanceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws if the id is missing from source or the view has the wrong
     * type; the quoted text names the field and method in that error.
     */
    public PyxisServerSettingAdvanceActivity_ViewBinding(final PyxisServerSettingAdvanceActivity target, View source) {
        this.target = target;

        View view;
        target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
        target.rgPyxisVersion = Utils.findRequiredViewAsType(source, R.id.rg_pyxis_version, "field 'rgPyxisVersion'", RadioGroup.class);
        // Looks up the view untyped first so the plain View can be kept for listener cleanup, then
        // casts it for the activity's typed field.
        view = Utils.findRequiredView(source, R.id.btn_restart_device_version, "field 'btnRestartDeviceVersion' and method 'onClick'");
        target.btnRestartDeviceVersion = Utils.castView(view, R.id.btn_restart_device_version, "field 'btnRestartDeviceVersion'", CustomFontTextView.class);
        view7f0a0090 = view;
        // The debouncing listener ignores repeat clicks that arrive before the current one has
        // been dispatched, so a quick double tap calls onClick once. All five listeners forward
        // the clicked view to the same target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etServerBaseUrl = Utils.findRequiredViewAsType(source, R.id.et_server_base_url, "field 'etServerBaseUrl'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_restart_server_base_url, "field 'btnRestartServerBaseUrl' and method 'onClick'");
        target.btnRestartServerBaseUrl = Utils.castView(view, R.id.btn_restart_server_base_url, "field 'btnRestartServerBaseUrl'", CustomFontTextView.class);
        view7f0a0093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rgPyxisOriginUnit = Utils.findRequiredViewAsType(source, R.id.rg_pyxis_origin_unit, "field 'rgPyxisOriginUnit'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.btn_restart_origin_unit, "field 'btnRestartOriginUnit' and method 'onClick'");
        target.btnRestartOriginUnit = Utils.castView(view, R.id.btn_restart_origin_unit, "field 'btnRestartOriginUnit'", CustomFontTextView.class);
        view7f0a0092 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rgPyxisDisplayUnit = Utils.findRequiredViewAsType(source, R.id.rg_pyxis_display_unit, "field 'rgPyxisDisplayUnit'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.btn_restart_display_unit, "field 'btnRestartDisplayUnit' and method 'onClick'");
        target.btnRestartDisplayUnit = Utils.castView(view, R.id.btn_restart_display_unit, "field 'btnRestartDisplayUnit'", CustomFontTextView.class);
        view7f0a0091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rgSyncPlatform = Utils.findRequiredViewAsType(source, R.id.rg_sync_platform, "field 'rgSyncPlatform'", RadioGroup.class);
        target.cbEnableLinearCalibrate = Utils.findRequiredViewAsType(source, R.id.cb_enable_linear_calibrate, "field 'cbEnableLinearCalibrate'", CheckBox.class);
        target.cbEnableChipCalibrate = Utils.findRequiredViewAsType(source, R.id.cb_enable_chip_calibrate, "field 'cbEnableChipCalibrate'", CheckBox.class);
        target.rgNuclearCoreVersion = Utils.findRequiredViewAsType(source, R.id.rg_nuclear_core_version, "field 'rgNuclearCoreVersion'", RadioGroup.class);
        // The back button is bound only for its click handler, and no activity field receives it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        view7f0a0072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PyxisServerSettingAdvanceActivity target = this.target;
        // A second unbind finds target null and throws instead of touching fields that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtBaseTitle = null;
        target.rgPyxisVersion = null;
        target.btnRestartDeviceVersion = null;
        target.etServerBaseUrl = null;
        target.btnRestartServerBaseUrl = null;
        target.rgPyxisOriginUnit = null;
        target.btnRestartOriginUnit = null;
        target.rgPyxisDisplayUnit = null;
        target.btnRestartDisplayUnit = null;
        target.rgSyncPlatform = null;
        target.cbEnableLinearCalibrate = null;
        target.cbEnableChipCalibrate = null;
        target.rgNuclearCoreVersion = null;

        // Removing each listener drops the anonymous class that captures target, so the views no
        // longer hold a path back to the activity.
        view7f0a0090.setOnClickListener(null);
        view7f0a0090 = null;
        view7f0a0093.setOnClickListener(null);
        view7f0a0093 = null;
        view7f0a0092.setOnClickListener(null);
        view7f0a0092 = null;
        view7f0a0091.setOnClickListener(null);
        view7f0a0091 = null;
        view7f0a0072.setOnClickListener(null);
        view7f0a0072 = null;
    }
}
