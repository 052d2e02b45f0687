/*
 * Wires each view field of MainViewDelegate to its widget in an inflated layout, and clears those
 * fields again later. The constructor looks each id up under the source view, checks the widget's
 * type and stores it directly into the target's package-visible fields. This means the delegate
 * object must exist and its layout must already be inflated before the binding is built. unbind
 * reverses the work by nulling the same fields so the delegate lets go of the view tree. A binding
 * can be released only once.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;

/**
 * Implements ButterKnife's Unbinder, so the owner can release every view through one unbind call
 * without knowing the delegate's fields.
 */
public class MainViewDelegate_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs. Null afterwards marks the binding as released.
     */
    private MainViewDelegate target;

    /**
     * Must run on the UI thread because it reads views. Each lookup throws an
     * IllegalStateException that names the field if the id is missing under source or the widget
     * has a different type. So a layout that lacks any one of these widgets fails immediately at
     * bind time, rather than later through a null field.
     */
    @UiThread
    public MainViewDelegate_ViewBinding(MainViewDelegate target, View source) {
        this.target = target;

        // The quoted description is used only in the lookup's error message. The id argument alone
        // decides which widget is found.
        target.txtSamplingName = Utils.findRequiredViewAsType(source, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
        target.txtSamplingPlace = Utils.findRequiredViewAsType(source, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
        target.txtBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth, "field 'txtBluetooth'", CustomFontTextView.class);
        target.txtErrorMessage = Utils.findRequiredViewAsType(source, R.id.txt_error_message, "field 'txtErrorMessage'", CustomFontTextView.class);
        target.txtLocationMessage = Utils.findRequiredViewAsType(source, R.id.txt_location_message, "field 'txtLocationMessage'", CustomFontTextView.class);
        target.txtTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon, "field 'txtTotalHydrocarbon'", CustomFontTextView.class);
        target.txtMethane = Utils.findRequiredViewAsType(source, R.id.txt_methane, "field 'txtMethane'", CustomFontTextView.class);
        target.txtUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_un_methane, "field 'txtUnMethane'", CustomFontTextView.class);
        target.txtZeroGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_zero_gas_pressure, "field 'txtZeroGasPressure'", CustomFontTextView.class);
        target.txtHydrogenPressure = Utils.findRequiredViewAsType(source, R.id.txt_hydrogen_pressure, "field 'txtHydrogenPressure'", CustomFontTextView.class);
        target.txtGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_gas_pressure, "field 'txtGasPressure'", CustomFontTextView.class);
        // Field and id names do not always match (chart, dl_content, right_draw, ll_un_methane).
        // Renaming a layout id means editing the lookup here, while the matching unbind line stays
        // keyed to the field.
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
        target.txtRecord = Utils.findRequiredViewAsType(source, R.id.txt_record, "field 'txtRecord'", CustomFontTextView.class);
        target.txtOperation = Utils.findRequiredViewAsType(source, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
        target.txtProvinceCity = Utils.findRequiredViewAsType(source, R.id.txt_province_city, "field 'txtProvinceCity'", CustomFontTextView.class);
        target.txtDistrict = Utils.findRequiredViewAsType(source, R.id.txt_district, "field 'txtDistrict'", CustomFontTextView.class);
        target.txtLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_limit_total_hydrocarbon, "field 'txtLimitTotalHydrocarbon'", CustomFontTextView.class);
        target.txtLimitMethane = Utils.findRequiredViewAsType(source, R.id.txt_limit_methane, "field 'txtLimitMethane'", CustomFontTextView.class);
        target.txtLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_limit_un_methane, "field 'txtLimitUnMethane'", CustomFontTextView.class);
        target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
        target.txtClear = Utils.findRequiredViewAsType(source, R.id.txt_clear, "field 'txtClear'", CustomFontTextView.class);
        // The radio group and its three buttons are looked up separately. The delegate therefore
        // holds the group and each button as independent references into the same subtree.
        target.rgAnalyseMode = Utils.findRequiredViewAsType(source, R.id.rg_analyse_mode, "field 'rgAnalyseMode'", RadioGroup.class);
        target.rbTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.rb_total_hydrocarbon, "field 'rbTotalHydrocarbon'", RadioButton.class);
        target.rbMethane = Utils.findRequiredViewAsType(source, R.id.rb_methane, "field 'rbMethane'", RadioButton.class);
        target.rbUnMethane = Utils.findRequiredViewAsType(source, R.id.rb_un_methane, "field 'rbUnMethane'", RadioButton.class);
        target.layoutLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.ll_limit_total_hydrocarbon, "field 'layoutLimitTotalHydrocarbon'", LinearLayout.class);
        target.layoutLimitMethane = Utils.findRequiredViewAsType(source, R.id.ll_limit_methane, "field 'layoutLimitMethane'", LinearLayout.class);
        target.layoutLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.ll_un_methane, "field 'layoutLimitUnMethane'", LinearLayout.class);
        target.imgTimePrint = Utils.findRequiredViewAsType(source, R.id.img_time_print, "field 'imgTimePrint'", ImageView.class);
        // The drawer and the right_draw layout are required like every other field. A layout
        // without them cannot use this binding.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_content, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.right_draw, "field 'mRelativeLayout'", RelativeLayout.class);
    }

    /**
     * CallSuper requires any overriding subclass to call this version, so these fields still get
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainViewDelegate target = this.target;
        // The field is copied to a local and then nulled before the views are cleared. A second
        // call therefore fails this check and throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the views be collected even if the delegate outlives its
        // layout. Delegate code that touches a view after this point gets a NullPointerException.
        target.txtSamplingName = null;
        target.txtSamplingPlace = null;
        target.txtTime = null;
        target.txtBluetooth = null;
        target.txtErrorMessage = null;
        target.txtLocationMessage = null;
        target.txtTotalHydrocarbon = null;
        target.txtMethane = null;
        target.txtUnMethane = null;
        target.txtZeroGasPressure = null;
        target.txtHydrogenPressure = null;
        target.txtGasPressure = null;
        target.mLineChart = null;
        target.txtRecord = null;
        target.txtOperation = null;
        target.txtProvinceCity = null;
        target.txtDistrict = null;
        target.txtLimitTotalHydrocarbon = null;
        target.txtLimitMethane = null;
        target.txtLimitUnMethane = null;
        target.txtConfirm = null;
        target.txtClear = null;
        target.rgAnalyseMode = null;
        target.rbTotalHydrocarbon = null;
        target.rbMethane = null;
        target.rbUnMethane = null;
        target.layoutLimitTotalHydrocarbon = null;
        target.layoutLimitMethane = null;
        target.layoutLimitUnMethane = null;
        target.imgTimePrint = null;
        target.mDrawerLayout = null;
        target.mRelativeLayout = null;
    }
}
