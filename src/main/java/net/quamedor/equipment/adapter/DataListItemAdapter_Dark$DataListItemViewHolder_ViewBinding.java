/*
 * Fills the view fields of a DataListItemAdapter_Dark.DataListItemViewHolder from an inflated item
 * view, and clears them again on request. The constructor looks up each child view by resource id
 * inside the given source view, checks its type, and stores it in the matching holder field.
 * unbind() drops every one of those references and the link to the holder, so the holder no longer
 * keeps the views alive. The binder and holder share one piece of state, the target reference: it
 * is set by the constructor and emptied by the first unbind(). A second unbind() fails, so
 * unbind() must be called at most once per binding.
 */
package net.quamedor.equipment.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

/**
 * Binder for one holder instance. It implements butterknife's Unbinder so the owner can keep it
 * and later release the views through unbind() without knowing the holder's field list.
 */
public class DataListItemAdapter_Dark$DataListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. It is non-null from construction until the first
   * unbind(), and null afterwards; unbind() uses this null as its "already cleared" marker.
   */
  private DataListItemAdapter_Dark.DataListItemViewHolder target;

  @UiThread
  public DataListItemAdapter_Dark$DataListItemViewHolder_ViewBinding(DataListItemAdapter_Dark.DataListItemViewHolder target,
      View source) {
    // The holder is stored before any lookup runs. If a lookup throws partway through, the fields
    // assigned up to that point stay set on the holder.
    this.target = target;

    // The quoted string names the field and only appears in the exception message when the view is
    // missing or has the wrong type. It should match the field name so a failure points at the
    // right place.
    target.txtTestType = Utils.findRequiredViewAsType(source, R.id.txt_test_type, "field 'txtTestType'", CustomFontTextView.class);
    target.txtSerialNumbe = Utils.findRequiredViewAsType(source, R.id.txt_serial_numbe, "field 'txtSerialNumbe'", CustomFontTextView.class);
    // This lookup differs from its neighbours in expecting an ImageView rather than a
    // CustomFontTextView. The class argument must match what the layout declares for that id.
    target.ivSerialNumberLimitIndicator = Utils.findRequiredViewAsType(source, R.id.iv_serial_number_limit_indicator, "field 'ivSerialNumberLimitIndicator'", ImageView.class);
    target.txtEquipmentSerialNumber = Utils.findRequiredViewAsType(source, R.id.txt_equipment_serial_number, "field 'txtEquipmentSerialNumber'", CustomFontTextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", CustomFontTextView.class);
    target.txtPlace = Utils.findRequiredViewAsType(source, R.id.txt_place, "field 'txtPlace'", CustomFontTextView.class);
    target.txtUserInfo = Utils.findRequiredViewAsType(source, R.id.txt_user_info, "field 'txtUserInfo'", CustomFontTextView.class);
    target.txtTotalHydrocarbonMgc_M3 = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_mgc_m3, "field 'txtTotalHydrocarbonMgc_M3'", CustomFontTextView.class);
    // Each measurement field here is followed by an Undiluted variant that has its own resource id
    // and its own field. Both views must exist in the layout, because the two are looked up
    // independently and neither is derived from the other.
    target.txtTotalHydrocarbonMgc_M3Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_mgc_m3_undiluted, "field 'txtTotalHydrocarbonMgc_M3Undiluted'", CustomFontTextView.class);
    target.txtTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_ppmCH4, "field 'txtTotalHydrocarbonPpmCH4'", CustomFontTextView.class);
    target.txtTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_ppmCH4_undiluted, "field 'txtTotalHydrocarbonPpmCH4Undiluted'", CustomFontTextView.class);
    target.txtTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_vol, "field 'txtTotalHydrocarbonVol'", CustomFontTextView.class);
    target.txtTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_vol_undiluted, "field 'txtTotalHydrocarbonVolUndiluted'", CustomFontTextView.class);
    target.txtTotalHydrocarbonMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_mg_m3_ch4, "field 'txtTotalHydrocarbonMgM3Ch4'", CustomFontTextView.class);
    target.txtTotalHydrocarbonMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_mg_m3_ch4_undiluted, "field 'txtTotalHydrocarbonMgM3Ch4Undiluted'", CustomFontTextView.class);
    target.txtRawTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_raw_total_hydrocarbon, "field 'txtRawTotalHydrocarbon'", CustomFontTextView.class);
    // The methane group repeats the same five-way pattern as the group above, with separate ids
    // for each form and its Undiluted partner. Removing one view from the layout breaks only its
    // own lookup, but that exception still aborts the whole constructor.
    target.txtMethaneMgc_M3 = Utils.findRequiredViewAsType(source, R.id.txt_methane_mgc_m3, "field 'txtMethaneMgc_M3'", CustomFontTextView.class);
    target.txtMethaneMgc_M3Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_methane_mgc_m3_undiluted, "field 'txtMethaneMgc_M3Undiluted'", CustomFontTextView.class);
    target.txtMethanePpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_methane_ppmCH4, "field 'txtMethanePpmCH4'", CustomFontTextView.class);
    target.txtMethanePpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_methane_ppmCH4_undiluted, "field 'txtMethanePpmCH4Undiluted'", CustomFontTextView.class);
    target.txtMethaneVol = Utils.findRequiredViewAsType(source, R.id.txt_methane_vol, "field 'txtMethaneVol'", CustomFontTextView.class);
    target.txtMethaneVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_methane_vol_undiluted, "field 'txtMethaneVolUndiluted'", CustomFontTextView.class);
    target.txtMethaneMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_methane_mg_m3_ch4, "field 'txtMethaneMgM3Ch4'", CustomFontTextView.class);
    target.txtMethaneMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_methane_mg_m3_ch4_undiluted, "field 'txtMethaneMgM3Ch4Undiluted'", CustomFontTextView.class);
    target.txtRawMethane = Utils.findRequiredViewAsType(source, R.id.txt_raw_methane, "field 'txtRawMethane'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonMgc_M3 = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_mgc_m3, "field 'txtUnMethaneTotalHydrocarbonMgc_M3'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonMgc_M3Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_mgc_m3_undiluted, "field 'txtUnMethaneTotalHydrocarbonMgc_M3Undiluted'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_ppmCH4, "field 'txtUnMethaneTotalHydrocarbonPpmCH4'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_ppmCH4_undiluted, "field 'txtUnMethaneTotalHydrocarbonPpmCH4Undiluted'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_vol, "field 'txtUnMethaneTotalHydrocarbonVol'", CustomFontTextView.class);
    target.txtUnMethaneTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_total_hydrocarbon_vol_undiluted, "field 'txtUnMethaneTotalHydrocarbonVolUndiluted'", CustomFontTextView.class);
    // From here on each field is bound once, with no Undiluted partner, and all of them are still
    // CustomFontTextView until the checkbox below.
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
    target.txtSamplingFlow = Utils.findRequiredViewAsType(source, R.id.txt_sampling_flow, "field 'txtSamplingFlow'", CustomFontTextView.class);
    target.txtIndustry = Utils.findRequiredViewAsType(source, R.id.txt_industry, "field 'txtIndustry'", CustomFontTextView.class);
    target.txtZeroGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_zero_gas_pressure, "field 'txtZeroGasPressure'", CustomFontTextView.class);
    target.txtGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_gas_pressure, "field 'txtGasPressure'", CustomFontTextView.class);
    target.txtHydrogenPressure = Utils.findRequiredViewAsType(source, R.id.txt_hydrogen_pressure, "field 'txtHydrogenPressure'", CustomFontTextView.class);
    // The time, source, sync and QC text fields follow the same required-lookup rule. A layout
    // variant that hides one of these views must keep the view in the hierarchy, for example as
    // gone rather than removed, or this lookup throws.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtDataSource = Utils.findRequiredViewAsType(source, R.id.txt_data_source, "field 'txtDataSource'", CustomFontTextView.class);
    target.txtSyncState = Utils.findRequiredViewAsType(source, R.id.txt_sync_state, "field 'txtSyncState'", CustomFontTextView.class);
    target.txtIsQc = Utils.findRequiredViewAsType(source, R.id.txt_is_qc, "field 'txtIsQc'", CustomFontTextView.class);
    target.txtQcType = Utils.findRequiredViewAsType(source, R.id.txt_qc_type, "field 'txtQcType'", CustomFontTextView.class);
    target.txtQcStandardGasType = Utils.findRequiredViewAsType(source, R.id.txt_qc_standard_gas_type, "field 'txtQcStandardGasType'", CustomFontTextView.class);
    target.txtQcGroupName = Utils.findRequiredViewAsType(source, R.id.txt_qc_group_name, "field 'txtQcGroupName'", CustomFontTextView.class);
    // The last four lookups use other view classes (CheckBox, LinearLayout, ImageView). The class
    // passed in decides the type check, so changing the element type in the layout needs the
    // matching change here and in the holder field.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.lLayoutBg = Utils.findRequiredViewAsType(source, R.id.lLayout_bg, "field 'lLayoutBg'", LinearLayout.class);
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'imgLocation'", ImageView.class);
    target.ivSpectrogram = Utils.findRequiredViewAsType(source, R.id.iv_spectrogram, "field 'ivSpectrogram'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference into a local first so the field can be nulled next while the local is
    // still used to clear the holder's view fields.
    DataListItemAdapter_Dark.DataListItemViewHolder target = this.target;
    // A second unbind() finds target already null and throws IllegalStateException. The binder is
    // therefore single use: call unbind() once, and create a new binder for a new holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The marker is cleared before the holder fields, so even if a later step failed, a repeated
    // unbind() would still report the bindings as cleared rather than run again.
    this.target = null;

    // Every field assigned in the constructor is set back to null here, in the same order. Code in
    // the holder that reads these fields after unbind() gets null, so it must not run once the
    // binding is released. A field added to the constructor needs a matching line here, or its
    // view stays referenced after unbind().
    target.txtTestType = null;
    target.txtSerialNumbe = null;
    target.ivSerialNumberLimitIndicator = null;
    target.txtEquipmentSerialNumber = null;
    target.txtName = null;
    target.txtPlace = null;
    target.txtUserInfo = null;
    target.txtTotalHydrocarbonMgc_M3 = null;
    target.txtTotalHydrocarbonMgc_M3Undiluted = null;
    target.txtTotalHydrocarbonPpmCH4 = null;
    target.txtTotalHydrocarbonPpmCH4Undiluted = null;
    target.txtTotalHydrocarbonVol = null;
    target.txtTotalHydrocarbonVolUndiluted = null;
    target.txtTotalHydrocarbonMgM3Ch4 = null;
    target.txtTotalHydrocarbonMgM3Ch4Undiluted = null;
    target.txtRawTotalHydrocarbon = null;
    target.txtMethaneMgc_M3 = null;
    target.txtMethaneMgc_M3Undiluted = null;
    target.txtMethanePpmCH4 = null;
    target.txtMethanePpmCH4Undiluted = null;
    target.txtMethaneVol = null;
    target.txtMethaneVolUndiluted = null;
    target.txtMethaneMgM3Ch4 = null;
    target.txtMethaneMgM3Ch4Undiluted = null;
    target.txtRawMethane = null;
    target.txtUnMethaneTotalHydrocarbonMgc_M3 = null;
    target.txtUnMethaneTotalHydrocarbonMgc_M3Undiluted = null;
    target.txtUnMethaneTotalHydrocarbonPpmCH4 = null;
    target.txtUnMethaneTotalHydrocarbonPpmCH4Undiluted = null;
    target.txtUnMethaneTotalHydrocarbonVol = null;
    target.txtUnMethaneTotalHydrocarbonVolUndiluted = null;
    // The single-value fields are cleared in the same sequence as they were bound, which makes a
    // missing pair between the two lists easy to spot when comparing them.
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
    target.txtSamplingFlow = null;
    target.txtIndustry = null;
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
    // The non-text views are cleared last, matching their binding order. After this line the
    // holder holds no reference to any view that this binder looked up.
    target.checkbox = null;
    target.lLayoutBg = null;
    target.imgLocation = null;
    target.ivSpectrogram = null;
  }
}
