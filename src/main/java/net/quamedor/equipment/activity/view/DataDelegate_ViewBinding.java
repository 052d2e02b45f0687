/*
 * Connects a DataDelegate to the views of an inflated layout by id, and detaches them again. The
 * constructor stores the delegate, then resolves all 73 ids under source in a fixed order. It
 * writes each result straight into the DataDelegate field of the same name, so those fields must
 * be reachable from this package and stay null until the constructor has run. unbind may succeed
 * only once: it drops the stored delegate and sets every one of those fields back to null. Calls
 * must come in this order on the main thread: the constructor, then at most one unbind.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.ScrollControlHorizontalScrollView;

public class DataDelegate_ViewBinding implements Unbinder {
  /**
   * Set before any lookup and reset by unbind. A null here is what marks the bindings as cleared.
   */
  private DataDelegate target;

  /**
   * Marked for the main thread because it reads the view tree. source must be the inflated layout
   * that contains every id below, or a lookup fails.
   */
  @UiThread
  public DataDelegate_ViewBinding(DataDelegate target, View source) {
    // If a lookup below throws, the exception leaves the constructor, so no binding object exists
    // to unbind. The fields assigned before the failing line still stay set on target.
    this.target = target;

    // The lookup casts to ImageView whatever the txt prefix suggests, so the view at this id must
    // be an ImageView or a subclass; a text view here would throw on the cast.
    target.txtFirstTimeMark = Utils.findRequiredViewAsType(source, R.id.txt_first_time_mark, "field 'txtFirstTimeMark'", ImageView.class);
    // Each lookup throws IllegalStateException, with the quoted field text in its message, when
    // the id is absent from source or the view is not of the given class.
    target.txtFirstTime = Utils.findRequiredViewAsType(source, R.id.txt_first_time, "field 'txtFirstTime'", CustomFontTextView.class);
    target.txtSecondTime = Utils.findRequiredViewAsType(source, R.id.txt_second_time, "field 'txtSecondTime'", CustomFontTextView.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'txtSearch'", CustomFontTextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", CustomFontTextView.class);
    target.txtIndustry = Utils.findRequiredViewAsType(source, R.id.txt_industry, "field 'txtIndustry'", CustomFontTextView.class);
    target.txtPlace = Utils.findRequiredViewAsType(source, R.id.txt_place, "field 'txtPlace'", CustomFontTextView.class);
    target.txtDataSource = Utils.findRequiredViewAsType(source, R.id.txt_data_source, "field 'txtDataSource'", CustomFontTextView.class);
    target.txtMeanValue = Utils.findRequiredViewAsType(source, R.id.txt_mean_value, "field 'txtMeanValue'", CustomFontTextView.class);
    target.txtOperation = Utils.findRequiredViewAsType(source, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    // Requires the project's ScrollControlHorizontalScrollView at this id. A plain framework
    // HorizontalScrollView would fail the cast.
    target.hsvData = Utils.findRequiredViewAsType(source, R.id.hsv_data, "field 'hsvData'", ScrollControlHorizontalScrollView.class);
    // CommonDelegate binds the same id, ry_data_view. There is no clash, because each binding
    // searches only the source view it was given.
    target.ryDataView = Utils.findRequiredViewAsType(source, R.id.ry_data_view, "field 'ryDataView'", RecyclerView.class);
    target.txtSearchFile = Utils.findRequiredViewAsType(source, R.id.txt_search_file, "field 'txtSearchFile'", CustomFontTextView.class);
    target.txtSend = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txtSend'", CustomFontTextView.class);
    target.txtPlayback = Utils.findRequiredViewAsType(source, R.id.txt_playback, "field 'txtPlayback'", CustomFontTextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'txtAmount'", CustomFontTextView.class);
    // This and the next line are ImageView lookups. With txtFirstTimeMark, they make up the three
    // ImageView bindings in this class.
    target.imgName = Utils.findRequiredViewAsType(source, R.id.img_name, "field 'imgName'", ImageView.class);
    target.imgPlace = Utils.findRequiredViewAsType(source, R.id.img_place, "field 'imgPlace'", ImageView.class);
    target.txtSyncState = Utils.findRequiredViewAsType(source, R.id.txt_sync_state, "field 'txtSyncState'", CustomFontTextView.class);
    // The resource id is literally checkbox, and the cast needs a CheckBox or a subclass.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // The lines from here through txtColumnUnMethaneMgM3Ch4Undiluted hold 24 lookups. The prefixes
    // Methane, TotalHydrocarbon and UnMethane each take the four suffixes Mgc_M3, PpmCH4, Vol and
    // MgM3Ch4. Each of those has an Undiluted twin with its own id, so adding a suffix means three
    // pairs here and three pairs of nulls in unbind.
    target.txtColumnMethaneMgc_M3 = Utils.findRequiredViewAsType(source, R.id.txt_column_methane_mgc_m3, "field 'txtColumnMethaneMgc_M3'", CustomFontTextView.class);
    target.txtColumnMethaneMgc_M3Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_methane_mgc_m3_undiluted, "field 'txtColumnMethaneMgc_M3Undiluted'", CustomFontTextView.class);
    // Resource names are case-sensitive, so the mixed-case ppmCH4 in this id must match the layout
    // exactly, unlike the all-lowercase ids around it.
    target.txtColumnMethanePpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_column_methane_ppmCH4, "field 'txtColumnMethanePpmCH4'", CustomFontTextView.class);
    target.txtColumnMethanePpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_methane_ppmCH4_undiluted, "field 'txtColumnMethanePpmCH4Undiluted'", CustomFontTextView.class);
    target.txtColumnMethaneVol = Utils.findRequiredViewAsType(source, R.id.txt_column_methane_vol, "field 'txtColumnMethaneVol'", CustomFontTextView.class);
    target.txtColumnMethaneVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_methane_vol_undiluted, "field 'txtColumnMethaneVolUndiluted'", CustomFontTextView.class);
    target.txtColumnMethaneMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_column_methane_mg_m3_ch4, "field 'txtColumnMethaneMgM3Ch4'", CustomFontTextView.class);
    target.txtColumnMethaneMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_methane_mg_m3_ch4_undiluted, "field 'txtColumnMethaneMgM3Ch4Undiluted'", CustomFontTextView.class);
    // This is the second block of eight, with the same suffix and Undiluted pattern as the Methane
    // block.
    target.txtColumnTotalHydrocarbonMgc_M3 = Utils.findRequiredViewAsType(source, R.id.txt_column_total_hydrocarbon_mgc_m3, "field 'txtColumnTotalHydrocarbonMgc_M3'", CustomFontTextView.class);
    target.txtColumnTotalHydrocarbonMgc_M3Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_total_hydrocarbon_mgc_m3_undiluted, "field 'txtColumnTotalHydrocarbonMgc_M3Undiluted'", CustomFontTextView.class);
    target.txtColumnTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_column_total_hydrocarbon_ppmCH4, "field 'txtColumnTotalHydrocarbonPpmCH4'", CustomFontTextView.class);
    target.txtColumnTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_total_hydrocarbon_ppmCH4_undiluted, "field 'txtColumnTotalHydrocarbonPpmCH4Undiluted'", CustomFontTextView.class);
    target.txtColumnTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.txt_column_total_hydrocarbon_vol, "field 'txtColumnTotalHydrocarbonVol'", CustomFontTextView.class);
    target.txtColumnTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_total_hydrocarbon_vol_undiluted, "field 'txtColumnTotalHydrocarbonVolUndiluted'", CustomFontTextView.class);
    target.txtColumnTotalHydrocarbonMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_column_total_hydrocarbon_mg_m3_ch4, "field 'txtColumnTotalHydrocarbonMgM3Ch4'", CustomFontTextView.class);
    target.txtColumnTotalHydrocarbonMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_total_hydrocarbon_mg_m3_ch4_undiluted, "field 'txtColumnTotalHydrocarbonMgM3Ch4Undiluted'", CustomFontTextView.class);
    // This is the third block of eight. Its ids spell the prefix unmethane while the field names
    // use UnMethane, so a search by field name and a search by id text differ in case.
    target.txtColumnUnMethaneMgc_M3 = Utils.findRequiredViewAsType(source, R.id.txt_column_unmethane_mgc_m3, "field 'txtColumnUnMethaneMgc_M3'", CustomFontTextView.class);
    target.txtColumnUnMethaneMgc_M3Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_unmethane_mgc_m3_undiluted, "field 'txtColumnUnMethaneMgc_M3Undiluted'", CustomFontTextView.class);
    target.txtColumnUnMethanePpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_column_unmethane_ppmCH4, "field 'txtColumnUnMethanePpmCH4'", CustomFontTextView.class);
    target.txtColumnUnMethanePpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_unmethane_ppmCH4_undiluted, "field 'txtColumnUnMethanePpmCH4Undiluted'", CustomFontTextView.class);
    target.txtColumnUnMethaneVol = Utils.findRequiredViewAsType(source, R.id.txt_column_unmethane_vol, "field 'txtColumnUnMethaneVol'", CustomFontTextView.class);
    target.txtColumnUnMethaneVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_unmethane_vol_undiluted, "field 'txtColumnUnMethaneVolUndiluted'", CustomFontTextView.class);
    target.txtColumnUnMethaneMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_column_unmethane_mg_m3_ch4, "field 'txtColumnUnMethaneMgM3Ch4'", CustomFontTextView.class);
    target.txtColumnUnMethaneMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_column_unmethane_mg_m3_ch4_undiluted, "field 'txtColumnUnMethaneMgM3Ch4Undiluted'", CustomFontTextView.class);
    // From here to txtColumnOxygenPct, each column is a single lookup with no Undiluted
    // counterpart.
    target.txtColumnRawTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_column_raw_total_hydrocarbon, "field 'txtColumnRawTotalHydrocarbon'", CustomFontTextView.class);
    target.txtColumnRawMethane = Utils.findRequiredViewAsType(source, R.id.txt_column_raw_methane, "field 'txtColumnRawMethane'", CustomFontTextView.class);
    target.txtColumnDilutionRatio = Utils.findRequiredViewAsType(source, R.id.txt_column_dilution_ratio, "field 'txtColumnDilutionRatio'", CustomFontTextView.class);
    target.txtColumnHumidityPct = Utils.findRequiredViewAsType(source, R.id.txt_column_humidity_pct, "field 'txtColumnHumidityPct'", CustomFontTextView.class);
    target.txtColumnPressure = Utils.findRequiredViewAsType(source, R.id.txt_column_pressure, "field 'txtColumnPressure'", CustomFontTextView.class);
    target.txtColumnDynamicPressure = Utils.findRequiredViewAsType(source, R.id.txt_column_dynamic_pressure, "field 'txtColumnDynamicPressure'", CustomFontTextView.class);
    target.txtColumnFlowSpeed = Utils.findRequiredViewAsType(source, R.id.txt_column_flow_speed, "field 'txtColumnFlowSpeed'", CustomFontTextView.class);
    target.txtColumnSectionalArea = Utils.findRequiredViewAsType(source, R.id.txt_column_sectional_area, "field 'txtColumnSectionalArea'", CustomFontTextView.class);
    target.txtColumnFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_column_flow_quantity, "field 'txtColumnFlowQuantity'", CustomFontTextView.class);
    target.txtColumnAtmosPressure = Utils.findRequiredViewAsType(source, R.id.txt_column_atmos_pressure, "field 'txtColumnAtmosPressure'", CustomFontTextView.class);
    target.txtColumnSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.txt_column_smoke_temperature, "field 'txtColumnSmokeTemperature'", CustomFontTextView.class);
    target.txtColumnOxygenPct = Utils.findRequiredViewAsType(source, R.id.txt_column_oxygen_pct, "field 'txtColumnOxygenPct'", CustomFontTextView.class);
    // The text lookups through txtQcStandardGasType also stand alone. Their order here matches the
    // order of nulls in unbind, which lets the two lists be compared line by line.
    target.txtStandardConcentration = Utils.findRequiredViewAsType(source, R.id.txt_standard_concentration, "field 'txtStandardConcentration'", CustomFontTextView.class);
    target.txtDryStateConcentrationByThcMgm3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_dry_state_concentration_thc_mgm3_ch4, "field 'txtDryStateConcentrationByThcMgm3Ch4'", CustomFontTextView.class);
    target.txtDryStateConcentrationByMethaneMgm3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_dry_state_concentration_methane_mgm3_ch4, "field 'txtDryStateConcentrationByMethaneMgm3Ch4'", CustomFontTextView.class);
    // The field name ends in MgCm3 while the id ends in mgcm3. The id string, not the field name,
    // decides which view is found.
    target.txtDryStateConcentrationByUnMethaneMgCm3 = Utils.findRequiredViewAsType(source, R.id.txt_dry_state_concentration_unmethane_mgcm3, "field 'txtDryStateConcentrationByUnMethaneMgCm3'", CustomFontTextView.class);
    target.txtStandardDryFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_standard_dry_flow_quantity, "field 'txtStandardDryFlowQuantity'", CustomFontTextView.class);
    target.txtConvertedConcentration = Utils.findRequiredViewAsType(source, R.id.txt_converted_concentration, "field 'txtConvertedConcentration'", CustomFontTextView.class);
    target.txtEmissionPct = Utils.findRequiredViewAsType(source, R.id.txt_emission_pct, "field 'txtEmissionPct'", CustomFontTextView.class);
    target.txtEmissionQuantity = Utils.findRequiredViewAsType(source, R.id.txt_emission_quantity, "field 'txtEmissionQuantity'", CustomFontTextView.class);
    target.txtSamplingFlow = Utils.findRequiredViewAsType(source, R.id.txt_sampling_flow, "field 'txtSamplingFlow'", CustomFontTextView.class);
    // Of the 73 lookups, 64 cast to CustomFontTextView, as these four do. The other nine are the
    // three ImageViews, the scroll view, the RecyclerView, the CheckBox, the two SwitchCompat
    // toggles and the LinearLayout below.
    target.txtQcType = Utils.findRequiredViewAsType(source, R.id.txt_qc_type, "field 'txtQcType'", CustomFontTextView.class);
    target.txtIsQc = Utils.findRequiredViewAsType(source, R.id.txt_is_qc, "field 'txtIsQc'", CustomFontTextView.class);
    target.txtQcGroupName = Utils.findRequiredViewAsType(source, R.id.txt_qc_group_name, "field 'txtQcGroupName'", CustomFontTextView.class);
    target.txtQcStandardGasType = Utils.findRequiredViewAsType(source, R.id.txt_qc_standard_gas_type, "field 'txtQcStandardGasType'", CustomFontTextView.class);
    // SwitchCompat extends CompoundButton, not the framework Switch, so a framework Switch at this
    // id fails the cast.
    target.switchMean = Utils.findRequiredViewAsType(source, R.id.switch_mean, "field 'switchMean'", SwitchCompat.class);
    // The cast is to LinearLayout, so the view at layout_hj_1331 must be a LinearLayout or a
    // subclass; any other ViewGroup type fails.
    target.layoutHj1331 = Utils.findRequiredViewAsType(source, R.id.layout_hj_1331, "field 'layoutHj1331'", LinearLayout.class);
    target.switchHj1331 = Utils.findRequiredViewAsType(source, R.id.switch_hj_1331, "field 'switchHj1331'", SwitchCompat.class);
    // This is the last lookup. Once it returns, every field that unbind clears is non-null.
    target.txtSpectrogram = Utils.findRequiredViewAsType(source, R.id.txt_spectrogram, "field 'txtSpectrogram'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local so that this.target can be cleared first while the fields are
    // still reached through the local.
    DataDelegate target = this.target;
    // A second call ends here with an exception instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each of the 73 fields lets the delegate outlive the view tree without holding its
    // views. After this, any DataDelegate code that dereferences them meets null.
    target.txtFirstTimeMark = null;
    target.txtFirstTime = null;
    target.txtSecondTime = null;
    target.txtSearch = null;
    target.txtName = null;
    target.txtIndustry = null;
    target.txtPlace = null;
    target.txtDataSource = null;
    target.txtMeanValue = null;
    target.txtOperation = null;
    target.hsvData = null;
    target.ryDataView = null;
    target.txtSearchFile = null;
    target.txtSend = null;
    target.txtPlayback = null;
    target.txtAmount = null;
    target.imgName = null;
    target.imgPlace = null;
    target.txtSyncState = null;
    target.checkbox = null;
    // The 24 paired column fields are cleared in the same order in which they were bound.
    target.txtColumnMethaneMgc_M3 = null;
    target.txtColumnMethaneMgc_M3Undiluted = null;
    target.txtColumnMethanePpmCH4 = null;
    target.txtColumnMethanePpmCH4Undiluted = null;
    target.txtColumnMethaneVol = null;
    target.txtColumnMethaneVolUndiluted = null;
    target.txtColumnMethaneMgM3Ch4 = null;
    target.txtColumnMethaneMgM3Ch4Undiluted = null;
    target.txtColumnTotalHydrocarbonMgc_M3 = null;
    target.txtColumnTotalHydrocarbonMgc_M3Undiluted = null;
    target.txtColumnTotalHydrocarbonPpmCH4 = null;
    target.txtColumnTotalHydrocarbonPpmCH4Undiluted = null;
    target.txtColumnTotalHydrocarbonVol = null;
    target.txtColumnTotalHydrocarbonVolUndiluted = null;
    target.txtColumnTotalHydrocarbonMgM3Ch4 = null;
    target.txtColumnTotalHydrocarbonMgM3Ch4Undiluted = null;
    target.txtColumnUnMethaneMgc_M3 = null;
    target.txtColumnUnMethaneMgc_M3Undiluted = null;
    target.txtColumnUnMethanePpmCH4 = null;
    target.txtColumnUnMethanePpmCH4Undiluted = null;
    target.txtColumnUnMethaneVol = null;
    target.txtColumnUnMethaneVolUndiluted = null;
    target.txtColumnUnMethaneMgM3Ch4 = null;
    target.txtColumnUnMethaneMgM3Ch4Undiluted = null;
    target.txtColumnRawTotalHydrocarbon = null;
    target.txtColumnRawMethane = null;
    target.txtColumnDilutionRatio = null;
    target.txtColumnHumidityPct = null;
    target.txtColumnPressure = null;
    target.txtColumnDynamicPressure = null;
    target.txtColumnFlowSpeed = null;
    target.txtColumnSectionalArea = null;
    target.txtColumnFlowQuantity = null;
    target.txtColumnAtmosPressure = null;
    target.txtColumnSmokeTemperature = null;
    target.txtColumnOxygenPct = null;
    target.txtStandardConcentration = null;
    target.txtDryStateConcentrationByThcMgm3Ch4 = null;
    target.txtDryStateConcentrationByMethaneMgm3Ch4 = null;
    target.txtDryStateConcentrationByUnMethaneMgCm3 = null;
    target.txtStandardDryFlowQuantity = null;
    target.txtConvertedConcentration = null;
    target.txtEmissionPct = null;
    target.txtEmissionQuantity = null;
    target.txtSamplingFlow = null;
    target.txtQcType = null;
    target.txtIsQc = null;
    target.txtQcGroupName = null;
    target.txtQcStandardGasType = null;
    // The two switches and the layout are cleared like the text views. Only the fields are nulled;
    // any listeners set on these views are left as they were.
    target.switchMean = null;
    target.layoutHj1331 = null;
    target.switchHj1331 = null;
    // This is the last field. After this line, the binding holds no reference to the delegate or
    // to its views.
    target.txtSpectrogram = null;
  }
}
