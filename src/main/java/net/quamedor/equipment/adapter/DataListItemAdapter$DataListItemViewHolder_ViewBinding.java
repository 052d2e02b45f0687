/*
 * Fills the view fields of a DataListItemAdapter.DataListItemViewHolder from an inflated row, and
 * later clears them. The constructor finds each view under the source view by its resource id,
 * checks it against the field's type and writes it straight into the holder field. That direct
 * write needs the holder fields to be reachable from this package, so they cannot be made private.
 * unbind nulls the same fields and the stored target, and a second call is then rejected. The id
 * and field pairs here mirror the @BindView annotations on the holder, so a view added or removed
 * must change in the constructor, in unbind and in both row layouts.
 */
package net.quamedor.equipment.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

/**
 * Implements Unbinder, so the owner can drop all of the row's view references with a single unbind
 * call. Each instance serves the one holder passed to its constructor.
 */
public class DataListItemAdapter$DataListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It stays set until unbind runs, and null afterwards marks the bindings
   * as cleared.
   */
  private DataListItemAdapter.DataListItemViewHolder target;

  /**
   * Touches views, so it must run on the UI thread, as the annotation marks. Each lookup finds a
   * view under source by id and checks its class. A missing id or a view of another class makes
   * the lookup throw, and the error names the field through the description string. A layout
   * change that drops or retypes a view therefore fails here, when the row is created, rather than
   * later when the view is used.
   */
  @UiThread
  public DataListItemAdapter$DataListItemViewHolder_ViewBinding(
      DataListItemAdapter.DataListItemViewHolder target, View source) {
    // Stored first so that unbind can later reach the same holder and clear its fields.
    this.target = target;

    // The quoted text is used only in error messages. It names the assigned field, so a failed
    // lookup points at the right member.
    target.txtSerialNumbe = Utils.findRequiredViewAsType(source, R.id.txt_serial_numbe, "field 'txtSerialNumbe'", CustomFontTextView.class);
    // This field is an ImageView, unlike the text fields around it. The class passed to each
    // lookup must match the holder field's declared type.
    target.ivSerialNumberLimitIndicator = Utils.findRequiredViewAsType(source, R.id.iv_serial_number_limit_indicator, "field 'ivSerialNumberLimitIndicator'", ImageView.class);
    // Every id looked up here must exist in both row layouts the adapter may inflate, the normal
    // one and the right-to-left one, because the same binding runs on either.
    target.txtEquipmentSerialNumber = Utils.findRequiredViewAsType(source, R.id.txt_equipment_serial_number, "field 'txtEquipmentSerialNumber'", CustomFontTextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", CustomFontTextView.class);
    target.txtPlace = Utils.findRequiredViewAsType(source, R.id.txt_place, "field 'txtPlace'", CustomFontTextView.class);
    // The total hydrocarbon, methane and non-methane groups each have Mgc_M3, PpmCH4 and Vol
    // views, each with an Undiluted twin. The adapter shows, hides and fills them in matching
    // sets, so they are looked up together.
    target.txtTotalHydrocarbonMgc_M3 = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_mgc_m3, "field 'txtTotalHydrocarbonMgc_M3'", CustomFontTextView.class);
    target.txtTotalHydrocarbonMgc_M3Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_mgc_m3_undiluted, "field 'txtTotalHydrocarbonMgc_M3Undiluted'", CustomFontTextView.class);
    target.txtTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_ppmCH4, "field 'txtTotalHydrocarbonPpmCH4'", CustomFontTextView.class);
    target.txtTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_ppmCH4_undiluted, "field 'txtTotalHydrocarbonPpmCH4Undiluted'", CustomFontTextView.class);
    target.txtTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_vol, "field 'txtTotalHydrocarbonVol'", CustomFontTextView.class);
    target.txtTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_vol_undiluted, "field 'txtTotalHydrocarbonVolUndiluted'", CustomFontTextView.class);
    target.txtRawTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_raw_total_hydrocarbon, "field 'txtRawTotalHydrocarbon'", CustomFontTextView.class);
    target.txtMethaneMgc_M3 = Utils.findRequiredViewAsType(source, R.id.txt_methane_mgc_m3, "field 'txtMethaneMgc_M3'", CustomFontTextView.class);
    target.txtMethaneMgc_M3Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_methane_mgc_m3_undiluted, "field 'txtMethaneMgc_M3Undiluted'", CustomFontTextView.class);
    target.txtMethanePpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_methane_ppmCH4, "field 'txtMethanePpmCH4'", CustomFontTextView.class);
    target.txtMethanePpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_methane_ppmCH4_undiluted, "field 'txtMethanePpmCH4Undiluted'", CustomFontTextView.class);
    target.txtMethaneVol = Utils.findRequiredViewAsType(source, R.id.txt_methane_vol, "field 'txtMethaneVol'", CustomFontTextView.class);
    target.txtMethaneVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_methane_vol_undiluted, "field 'txtMethaneVolUndiluted'", CustomFontTextView.class);
    target.txtRawMethane = Utils.findRequiredViewAsType(source, R.id.txt_raw_methane, "field 'txtRawMethane'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonMgc_M3 = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_mgc_m3, "field 'txtUnMethaneTotalHydrocarbonMgc_M3'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonMgc_M3Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_mgc_m3_undiluted, "field 'txtUnMethaneTotalHydrocarbonMgc_M3Undiluted'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_ppmCH4, "field 'txtUnMethaneTotalHydrocarbonPpmCH4'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_ppmCH4_undiluted, "field 'txtUnMethaneTotalHydrocarbonPpmCH4Undiluted'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_vol, "field 'txtUnMethaneTotalHydrocarbonVol'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_vol_undiluted, "field 'txtUnMethaneTotalHydrocarbonVolUndiluted'", CustomFontTextView.class);
    target.txtDilutionRatio = Utils.findRequiredViewAsType(source, R.id.txt_dilution_ratio, "field 'txtDilutionRatio'", CustomFontTextView.class);
    target.txtHumidityPct = Utils.findRequiredViewAsType(source, R.id.txt_humidity_pct, "field 'txtHumidityPct'", CustomFontTextView.class);
    target.txtPressure = Utils.findRequiredViewAsType(source, R.id.txt_pressure, "field 'txtPressure'", CustomFontTextView.class);
    target.txtDynamicPressure = Utils.findRequiredViewAsType(source, R.id.txt_dynamic_pressure, "field 'txtDynamicPressure'", CustomFontTextView.class);
    target.txtFlowSpeed = Utils.findRequiredViewAsType(source, R.id.txt_flow_speed, "field 'txtFlowSpeed'", CustomFontTextView.class);
    target.txtSectionalArea = Utils.findRequiredViewAsType(source, R.id.txt_sectional_area, "field 'txtSectionalArea'", CustomFontTextView.class);
    target.txtFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_flow_quantity, "field 'txtFlowQuantity'", CustomFontTextView.class);
    target.txtAtmosPressure = Utils.findRequiredViewAsType(source, R.id.txt_atmos_pressure, "field 'txtAtmosPressure'", CustomFontTextView.class);
    target.txtSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.txt_smoke_temperature, "field 'txtSmokeTemperature'", CustomFontTextView.class);
    target.txtOxygenPct = Utils.findRequiredViewAsType(source, R.id.txt_oxygen_pct, "field 'txtOxygenPct'", CustomFontTextView.class);
    target.txtStandardConcentration = Utils.findRequiredViewAsType(source, R.id.txt_standard_concentration, "field 'txtStandardConcentration'", CustomFontTextView.class);
    target.txtDryStateConcentrationByThcMgm3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_dry_state_concentration_thc_mgm3_ch4, "field 'txtDryStateConcentrationByThcMgm3Ch4'", CustomFontTextView.class);
    target.txtDryStateConcentrationByMethaneMgm3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_dry_state_concentration_methane_mgm3_ch4, "field 'txtDryStateConcentrationByMethaneMgm3Ch4'", CustomFontTextView.class);
    target.txtDryStateConcentrationByUnMethaneMgCm3 = Utils.findRequiredViewAsType(source, R.id.txt_dry_state_concentration_unmethane_mgcm3, "field 'txtDryStateConcentrationByUnMethaneMgCm3'", CustomFontTextView.class);
    target.txtStandardDryFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_standard_dry_flow_quantity, "field 'txtStandardDryFlowQuantity'", CustomFontTextView.class);
    target.txtConvertedConcentration = Utils.findRequiredViewAsType(source, R.id.txt_converted_concentration, "field 'txtConvertedConcentration'", CustomFontTextView.class);
    target.txtEmissionPct = Utils.findRequiredViewAsType(source, R.id.txt_emission_pct, "field 'txtEmissionPct'", CustomFontTextView.class);
    target.txtEmissionQuantity = Utils.findRequiredViewAsType(source, R.id.txt_emission_quantity, "field 'txtEmissionQuantity'", CustomFontTextView.class);
    target.txtZeroGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_zero_gas_pressure, "field 'txtZeroGasPressure'", CustomFontTextView.class);
    target.txtGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_gas_pressure, "field 'txtGasPressure'", CustomFontTextView.class);
    target.txtHydrogenPressure = Utils.findRequiredViewAsType(source, R.id.txt_hydrogen_pressure, "field 'txtHydrogenPressure'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtDataSource = Utils.findRequiredViewAsType(source, R.id.txt_data_source, "field 'txtDataSource'", CustomFontTextView.class);
    target.txtSyncState = Utils.findRequiredViewAsType(source, R.id.txt_sync_state, "field 'txtSyncState'", CustomFontTextView.class);
    target.txtIsQc = Utils.findRequiredViewAsType(source, R.id.txt_is_qc, "field 'txtIsQc'", CustomFontTextView.class);
    target.txtQcType = Utils.findRequiredViewAsType(source, R.id.txt_qc_type, "field 'txtQcType'", CustomFontTextView.class);
    target.txtQcStandardGasType = Utils.findRequiredViewAsType(source, R.id.txt_qc_standard_gas_type, "field 'txtQcStandardGasType'", CustomFontTextView.class);
    target.txtQcGroupName = Utils.findRequiredViewAsType(source, R.id.txt_qc_group_name, "field 'txtQcGroupName'", CustomFontTextView.class);
    // The checkbox, the background layout and the location icon are the row's interactive parts.
    // The adapter sets listeners on all three, so their ids and classes must stay as looked up
    // here.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.lLayoutBg = Utils.findRequiredViewAsType(source, R.id.lLayout_bg, "field 'lLayoutBg'", LinearLayout.class);
    // The field is spelled imgLoction while the id is img_location. The lookup uses only the id.
    target.imgLoction = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'imgLoction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before target is nulled, so the fields below can still be cleared through
    // it while this instance already reads as cleared.
    DataListItemAdapter.DataListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null. Adapter code that uses them, such as
    // onBindViewHolder, would throw NullPointerException if it ran on this holder.
    target.txtSerialNumbe = null;
    target.ivSerialNumberLimitIndicator = null;
    target.txtEquipmentSerialNumber = null;
    target.txtName = null;
    target.txtPlace = null;
    target.txtTotalHydrocarbonMgc_M3 = null;
    target.txtTotalHydrocarbonMgc_M3Undiluted = null;
    target.txtTotalHydrocarbonPpmCH4 = null;
    target.txtTotalHydrocarbonPpmCH4Undiluted = null;
    target.txtTotalHydrocarbonVol = null;
    target.txtTotalHydrocarbonVolUndiluted = null;
    target.txtRawTotalHydrocarbon = null;
    target.txtMethaneMgc_M3 = null;
    target.txtMethaneMgc_M3Undiluted = null;
    target.txtMethanePpmCH4 = null;
    target.txtMethanePpmCH4Undiluted = null;
    target.txtMethaneVol = null;
    target.txtMethaneVolUndiluted = null;
    target.txtRawMethane = null;
    target.txtUnMethaneTotalHydrocarbonMgc_M3 = null;
    target.txtUnMethaneTotalHydrocarbonMgc_M3Undiluted = null;
    target.txtUnMethaneTotalHydrocarbonPpmCH4 = null;
    target.txtUnMethaneTotalHydrocarbonPpmCH4Undiluted = null;
    target.txtUnMethaneTotalHydrocarbonVol = null;
    target.txtUnMethaneTotalHydrocarbonVolUndiluted = null;
    target.txtDilutionRatio = null;
    target.txtHumidityPct = null;
    target.txtPressure = null;
    target.txtDynamicPressure = null;
    target.txtFlowSpeed = null;
    target.txtSectionalArea = null;
    target.txtFlowQuantity = null;
    target.txtAtmosPressure = null;
    target.txtSmokeTemperature = null;
    target.txtOxygenPct = null;
    target.txtStandardConcentration = null;
    target.txtDryStateConcentrationByThcMgm3Ch4 = null;
    target.txtDryStateConcentrationByMethaneMgm3Ch4 = null;
    target.txtDryStateConcentrationByUnMethaneMgCm3 = null;
    target.txtStandardDryFlowQuantity = null;
    target.txtConvertedConcentration = null;
    target.txtEmissionPct = null;
    target.txtEmissionQuantity = null;
    target.txtZeroGasPressure = null;
    target.txtGasPressure = null;
    target.txtHydrogenPressure = null;
    target.txtTime = null;
    target.txtDataSource = null;
    target.txtSyncState = null;
    target.txtIsQc = null;
    target.txtQcType = null;
    target.txtQcStandardGasType = null;
    target.txtQcGroupName = null;
    target.checkbox = null;
    target.lLayoutBg = null;
    target.imgLoction = null;
  }
}
