/*
 * Turns analyzer readings into records that it charts, shows as readouts, stores, uploads and
 * prints. A reading enters through onSourceModule, which adds GPS. dispatchMeasurement then
 * screens it for error codes and routes it by analysis type: "0" total hydrocarbon, "1" methane,
 * "2" a two-stage total-then-methane pair. Each handler fills the unit conversions, averages the
 * DeviceRecord samples buffered by onSmokeRecord, and passes the record to updateDisplay and
 * saveRecord. dataRecords is the shared list; a record's list index plus one is its x position on
 * the chart, because every data set starts with a (0,0) placeholder. onViewCreated must run before
 * any data arrives, since it creates the DAO, the chart data sets and the receiver, and EventBus
 * events are handled only between onStart and onStop.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.quamedor.equipment.interfaces.IFragmentInteractionListener;

import cn.com.norvotro.net.CsvBuilder;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.FileUtils;
import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.SpUtils;
import cn.com.heaton.blelibrary.spp.SppDevice;
import cn.com.heaton.blelibrary.spp.SppManager;

import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.OptionsPickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;
import com.lljjcoder.style.citycustome.CustomCityPicker;
import com.bradania.library.develop.utils.other.FormatUtils;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import net.quamedor.equipment.event.EventCode;
import net.quamedor.equipment.event.EventMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.SceneGalleryActivity;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.base.EquipmentConfig.AlarmMessage;
import net.quamedor.equipment.base.EquipmentConfig.HydrocarbonExportHeader;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.DeviceRecord;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendaodemo.db.LimitInfoDao;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.engine.ChartGestureLogger;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.BindingResult;
import net.quamedor.equipment.entry.DataRangeItem;
import net.quamedor.equipment.entry.PF300DisplayData;
import net.quamedor.equipment.entry.RespData;
import net.quamedor.equipment.entry.SourceModuleBean;
import net.quamedor.equipment.entry.UploadPF300Data;
import net.quamedor.equipment.entry.UploadPF300DataListWrapper;
import net.quamedor.equipment.network.IotUploader;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.HydrocarbonMarkerView;
import net.quamedor.equipment.ui.PopupMenu;
import net.quamedor.equipment.ui.SelectPF300ChartUnitDialog;
import net.quamedor.equipment.utils.DesUtils;
import net.quamedor.equipment.utils.QrCodeUtils;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.ReportUtils;
import net.quamedor.equipment.utils.UploadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Realtime dashboard fragment driving the charts, status cards and action toggles.
 */
public class PF300ChartFragment extends Fragment implements DataReceiver.DataListener {
    /**
     * Indexes of the four LineDataSets built by setupChartData. The LineData constructor must keep
     * this order, because addChartPoint, updateSensorReadouts and onChartTypeChanged address data
     * sets by these numbers.
     */
    public static final int SERIES_TOTAL_HYDROCARBON = 0;
    public static final int SERIES_METHANE = 1;
    public static final int SERIES_UN_METHANE = 2;
    public static final int SERIES_PARAMETER = 3;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onViewCreated to restore the
     * touch flag and the save flag.
     */
    private static final String KEY_FINGER_FLAG = "fingerFlag";
    private static final String KEY_RECORD_FLAG = "mRecordFlag";
    /**
     * ButterKnife fills these bound views in onCreateView. Every method below that touches a view
     * therefore needs the view hierarchy to exist, and getActivity() to be non-null where it is
     * used.
     */
    @BindView(R.id.txt_total_hydrocarbon)
    CustomFontTextView txtTotalHydrocarbon;
    @BindView(R.id.txt_methane)
    CustomFontTextView txtMethane;
    @BindView(R.id.txt_un_methane)
    CustomFontTextView txtUnMethane;
    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;
    @BindView(R.id.txt_clear)
    CustomFontTextView txtClear;
    @BindView(R.id.txt_smoke_temperature)
    CustomFontTextView txtSmokeTemperature;
    @BindView(R.id.txt_humidity_pct)
    CustomFontTextView txtHumidityPct;
    @BindView(R.id.txt_flow_speed)
    CustomFontTextView txtFlowSpeed;
    @BindView(R.id.txt_gas_pressure)
    CustomFontTextView txtGasPressure;
    @BindView(R.id.txt_sectional_area)
    CustomFontTextView txtSectionalArea;
    @BindView(R.id.txt_flow_quantity)
    CustomFontTextView txtFlowQuantity;
    @BindView(R.id.txt_zero_gas_pressure)
    CustomFontTextView txtZeroGasPressure;
    @BindView(R.id.txt_pressure)
    CustomFontTextView txtPressure;
    @BindView(R.id.txt_dynamic_pressure)
    CustomFontTextView txtDynamicPressure;
    @BindView(R.id.txt_hydrogen_pressure)
    CustomFontTextView txtHydrogenPressure;
    @BindView(R.id.txt_oxygen_pct)
    CustomFontTextView txtOxygenPct;
    @BindView(R.id.txt_atmos_pressure)
    CustomFontTextView txtAtmosPressure;
    /**
     * Chart holding four data sets: total hydrocarbon, methane, non-methane and one reused
     * sensor-parameter series. Only one group is visible at a time, chosen by rgChartType.
     */
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.img_time_print)
    ImageView imgTimePrint;
    @BindView(R.id.txt_record)
    CustomFontTextView txtRecord;
    @BindView(R.id.txt_sectional_area_mark)
    CustomFontTextView txtSectionalAreaMark;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.layout_sync_failed)
    RelativeLayout layoutSyncFailed;
    @BindView(R.id.switch_sync)
    SwitchCompat switchSync;
    @BindView(R.id.layout_sync)
    LinearLayout layoutSync;
    @BindView(R.id.txt_bluetooth)
    CustomFontTextView txtBluetooth;
    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;
    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;
    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.right_draw)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.txt_province_city)
    CustomFontTextView txtProvinceCity;
    @BindView(R.id.txt_district)
    CustomFontTextView txtDistrict;
    @BindView(R.id.txt_limit_total_hydrocarbon)
    CustomFontTextView txtLimitTotalHydrocarbon;
    @BindView(R.id.txt_limit_methane)
    CustomFontTextView txtLimitMethane;
    @BindView(R.id.txt_limit_un_methane)
    CustomFontTextView txtLimitUnMethane;
    @BindView(R.id.txt_range)
    CustomFontTextView txtRange;
    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;
    @BindView(R.id.rg_analyse_mode)
    RadioGroup rgAnalyseMode;
    @BindView(R.id.rb_total_hydrocarbon)
    RadioButton rbTotalHydrocarbon;
    @BindView(R.id.rb_methane)
    RadioButton rbMethane;
    @BindView(R.id.rb_un_methane)
    RadioButton rbUnMethane;
    @BindView(R.id.ll_limit_total_hydrocarbon)
    LinearLayout layoutLimitTotalHydrocarbon;
    @BindView(R.id.ll_limit_methane)
    LinearLayout layoutLimitMethane;
    @BindView(R.id.ll_un_methane)
    LinearLayout layoutLimitUnMethane;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;
    /**
     * Rebuilt on every showPopupMenu call, so its colours reflect the current flags. The shared
     * click listener dismisses it before acting.
     */
    private PopupMenu popupMenu;
    /**
     * Set on gesture start and on value selection, cleared on gesture end. While it is true,
     * updateDisplay and handleSingleMeasure leave the top concentration readouts alone, so a point
     * the user tapped stays on screen.
     */
    private boolean chartTouching = false;
    /**
     * Created in onViewCreated with this fragment as listener and unregistered in onDestroy.
     */
    private DataReceiver dataReceiver;
    //产生保存数据标记
    private boolean saveEnabled = false;

    //产生实时打印标记
    private boolean realtimePrintEnabled = false;

    //开启了同步？
    private boolean syncEnabled = false;

    /**
     * Batch (QC) fields, filled by EVENT_START_QC and cleared by cancel or end. While batchId is
     * non-empty, saveRecord stamps them onto each record and persists it even when saveEnabled is
     * false.
     */
    private String batchId = "";
    private String operatorName = "";
    private String projectCode = "";
    private String remark = "";
    private String sampleCode = "";

    /**
     * Records of the current session in arrival order. Under mode "2" the last entry may be a
     * half-filled first stage, which chart rebuilds skip. Playback replaces the list's contents.
     */
    private List<MeasureRecord> dataRecords = new ArrayList<>();
    /**
     * Buffer of sensor samples from onSmokeRecord. averageRecentSamples averages it into the next
     * record, and updateDisplay clears it after showing the readouts, so each record averages only
     * the samples received since the previous one.
     */
    private List<DeviceRecord> dataSamples = new ArrayList<>();

    private PF300DataDao dataDao;//数据库
    /**
     * Records matching pendingUploads, added only while saving is enabled, so uploadBatch can mark
     * them saved after a successful retry.
     */
    private List<MeasureRecord> pendingRecords = new ArrayList<>(); //待重传的数据集（仅包含需要保存的）
    /**
     * Upload payloads whose first send failed. uploadBatch resends all of them as one wrapper.
     */
    private List<UploadPF300Data> pendingUploads = new ArrayList<>(); //待重传的数据集
    /**
     * Snapshots taken by uploadBatch of what is in flight. On success exactly these items are
     * removed from the pending lists, so entries queued during the request stay for the next
     * retry.
     */
    private List<UploadPF300Data> sentUploads = new ArrayList<>();
    private List<MeasureRecord> sentRecords = new ArrayList<>();
    /**
     * Lazily fetched from the application's DaoSession when the limit drawer opens or a city is
     * picked. showLimitPoint and confirmLimit treat null as "no region chosen yet".
     */
    private LimitInfoDao limitDao;
    /**
     * All limit rows, reloaded ordered by id each time the limit drawer opens. The analyse-mode
     * listener filters this list to build the region tree.
     */
    private List<LimitInfo> limitInfos = new ArrayList<>();
    /**
     * Confirmed limit that draws the chart limit lines, drives the overrun messages in the mode
     * handlers, and is copied into new records by createRecord. It is null when no limit applies.
     */
    private LimitInfo activeLimit;
    /**
     * Limit chosen in the picker and shown in the drawer, but not applied until confirmLimit
     * copies it into activeLimit.
     */
    private LimitInfo pendingLimit;
    /**
     * Limits matching the chosen province-city and analysis mode, which feed the district picker.
     */
    private List<LimitInfo> selectedLimits = new ArrayList<>();
    /**
     * Province > city > district tree for the city picker, rebuilt by buildCityTree whenever the
     * analyse-mode selection changes.
     */
    private List<CustomCityData> cityData = new ArrayList<>();
    /**
     * Mode of the last error-free reading. updateDisplay, chart rebuilds and the limit drawer
     * branch on it.
     */
    private String analyseMode = "";//分析模式
    /**
     * Measure type of the last error-free reading. With mode "2" a value of "0" means the newest
     * record still awaits its methane stage.
     */
    private String measureType = "";//测量结果类型
    /**
     * Empty until the first reading sets it to the device unit; the unit dialog may change it
     * afterwards. toDisplayData recognises only "mgC/m3", "ppmCH4" and "VOL%".
     */
    private String displayUnit = "";//显示单位

    /**
     * Created on the first onNoData call and reused afterwards. onDestroy dismisses it if it is
     * showing.
     */
    private CommonDialog settingDialog;
    OptionsPickerView<LimitInfo> limitPicker;
    CustomCityPicker cityPicker;

    /**
     * Cleared by the dialog's submit button, after which onNoData shows no more prompts for this
     * fragment instance.
     */
    private boolean settingTipEnabled = true;

    private IFragmentInteractionListener interactionListener;
    /**
     * Measuring ranges, either parsed from the JSON preference or five defaults. updateDisplay
     * shows the first range whose max bounds the plotted value.
     */
    private List<DataRangeItem> dataRanges = new ArrayList<>();
    /**
     * Created only when the sync option preference is on. uploadBatch and the batch callbacks show
     * and dismiss it without a null check, so the batch retry path depends on that option.
     */
    private ProgressDialog syncDialog;

    /**
     * 处理单次甲烷返回的数据
     */
    @SuppressLint("StringFormatInvalid")
    private void handleMethaneMeasure(SourceModuleBean sourceModuleBean) {
        // Methane mode only accepts measure type "1". Any other type is dropped without creating a
        // record.
        if (!TextUtils.equals("1", sourceModuleBean.getMeasureTyp())) {
            return;
        }
        MeasureRecord measureRecord = createRecord(sourceModuleBean);
        // The raw value keeps negative readings while the working methane value is clamped at 0.
        // For example, -0.2 gives raw -0.2 and methane 0, so the limit check below can never fire
        // on a negative reading.
        measureRecord.setRawMethane(Float.parseFloat(sourceModuleBean.getMeasureVal()));
        measureRecord.setMethane(Math.max(Float.parseFloat(sourceModuleBean.getMeasureVal()), 0));
        // The unit is compared with resource strings. If the device unit matches neither mgC/m3
        // nor ppmCH4, the converted fields are not set here.
        if (measureRecord.getUnit().equals(getString(R.string.text_mgc_m3))) {
            measureRecord.setMethaneMgcM3(measureRecord.getRawMethane());
            measureRecord.setMethanePpmCh4(ReportUtils.ppmFromCarbonMass(measureRecord.getRawMethane()));
            measureRecord.setMethaneVol(ReportUtils.ppmToPercent(measureRecord.getRawMethane()));
        }
        if (measureRecord.getUnit().equals(getString(R.string.text_ppmCH4))) {
            measureRecord.setMethaneMgcM3(ReportUtils.ch4MassToCarbon(measureRecord.getRawMethane()));
            measureRecord.setMethanePpmCh4(measureRecord.getRawMethane());
            measureRecord.setMethaneVol(ReportUtils.divideBy10000(measureRecord.getRawMethane()));
        }
        // Only the very first record of the session trims the sample buffer, to its last 15
        // entries; later records average whatever was buffered since the previous record.
        averageRecentSamples(measureRecord, dataRecords.isEmpty(), 15);
        // The record is added before updateDisplay charts it, so the list size and the chart entry
        // count (minus the placeholder) stay aligned.
        dataRecords.add(measureRecord);
        updateDisplay(measureRecord);
        saveRecord(measureRecord);

        // Only a limit set for methane mode is checked here, and it is compared with the clamped
        // methane value.
        if (activeLimit != null && FormatUtils.isAllSameIgnoreCase(activeLimit.getAnalysisTyp(), "1")) {
            float limitValue = activeLimit.getMethaneLimit();
            if (measureRecord.getMethane() > limitValue) {
                // 超限
                String errMsg = getString(R.string.text_error_methane_out_limit_format, "" + limitValue);
                // When a limit is exceeded the message is shown and the host blinks red. The early
                // return skips the hide at the end, so the message persists until a later reading
                // is within the limit.
                if (!TextUtils.isEmpty(errMsg)) {
                    if (View.GONE == txtErrorMessage.getVisibility()) {
                        txtErrorMessage.setVisibility(View.VISIBLE);
                    }
                    txtErrorMessage.setText(errMsg);
                    notifyMainActivity();
                    return;
                }

            }
        }

        // This reading is within the limit or no limit applies, so any stale overrun message is
        // hidden.
        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }

    }

    /**
     * 处理单次总烃返回的数据
     */
    @SuppressLint("StringFormatInvalid")
    private void handleTotalHydrocarbonMeasure(SourceModuleBean sourceModuleBean) {
        // Total-hydrocarbon mode only accepts measure type "0"; any other type is dropped.
        if (!TextUtils.equals("0", sourceModuleBean.getMeasureTyp())) {
            return;
        }
        MeasureRecord measureRecord = createRecord(sourceModuleBean);
        // A value that does not parse as a float throws NumberFormatException here. checkErrorCode
        // only screens out the known sentinel strings.
        float val = Float.parseFloat(sourceModuleBean.getMeasureVal());
        // 取原始数据
        measureRecord.setRawTotalHydrocarbon(val);

        // 取计算数据
        measureRecord.setTotalHydrocarbon(Math.max(val, 0));
        if (measureRecord.getUnit().equals(getString(R.string.text_mgc_m3))) {
            measureRecord.setTotalHydrocarbonMgcM3(measureRecord.getRawTotalHydrocarbon());
            measureRecord.setTotalHydrocarbonPpmCh4(
                    ReportUtils.ppmFromCarbonMass(measureRecord.getRawTotalHydrocarbon()));
            measureRecord.setTotalHydrocarbonVol(ReportUtils.ppmToPercent(measureRecord.getRawTotalHydrocarbon()));
        }
        if (measureRecord.getUnit().equals(getString(R.string.text_ppmCH4))) {
            measureRecord.setTotalHydrocarbonMgcM3(
                    ReportUtils.ch4MassToCarbon(measureRecord.getRawTotalHydrocarbon()));
            measureRecord.setTotalHydrocarbonPpmCh4(measureRecord.getRawTotalHydrocarbon());
            measureRecord.setTotalHydrocarbonVol(ReportUtils.divideBy10000(measureRecord.getRawTotalHydrocarbon()));
        }
        // Same averaging as the methane path: the first record trims the buffer to 15 samples.
        averageRecentSamples(measureRecord, dataRecords.isEmpty(), 15);
        dataRecords.add(measureRecord);
        updateDisplay(measureRecord);
        saveRecord(measureRecord);

        // Only a limit set for total-hydrocarbon mode is checked. Unlike the methane path, it
        // compares the unclamped reading val.
        if (activeLimit != null && FormatUtils.isAllSameIgnoreCase(activeLimit.getAnalysisTyp(), "0")) {
            float limitValue = activeLimit.getTotalHydrocarbonLimit();
            if (val > limitValue) {
                // 超限
                String errMsg = getString(R.string.text_error_thc_out_limit_format, "" + limitValue);

                if (View.GONE == txtErrorMessage.getVisibility()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                txtErrorMessage.setText(errMsg);
                notifyMainActivity();
                return;
            }
        }


        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 处理两次采样返回的数据
     */
    @SuppressLint("StringFormatInvalid")
    private void handleSequentialMeasure(SourceModuleBean sourceModuleBean) {
        // A methane reading is ignored when the newest record already holds a methane stage. This
        // stops a repeated methane value from overwriting a completed pair.
        if (!dataRecords.isEmpty() &&
                "1".equals(dataRecords.get(dataRecords.size() - 1).getMeasureType()) &&
                "1".equals(sourceModuleBean.getMeasureTyp())) {
            return;
        }
        // First stage of a pair: a new record with total hydrocarbon only. It is added to
        // dataRecords but not charted, saved or averaged until its methane stage arrives.
        if ("0".equals(sourceModuleBean.getMeasureTyp())) {
            // 第一次返回
            MeasureRecord measureRecord = createRecord(sourceModuleBean);
            // Stored unclamped; the second stage applies the sign rules.
            float val = Float.valueOf(sourceModuleBean.getMeasureVal());
            measureRecord.setRawTotalHydrocarbon(val);
            measureRecord.setTotalHydrocarbon(val);
            dataRecords.add(measureRecord);

            // 总烃按当前显示单位换算后显示

            switch (displayUnit) {
                case "mgC/m3":
                    if (measureRecord.getUnit().equals("mgC/m3")) {
                        txtTotalHydrocarbon.setText(
                                NumberUtils.formatDecimal(measureRecord.getRawTotalHydrocarbon(), 3) +
                                        displayUnit
                        );
                    } else {
                        // 分析数据为ppmCH4
                        txtTotalHydrocarbon.setText(
                                NumberUtils.formatDecimal(
                                        ReportUtils.ch4MassToCarbon(measureRecord.getRawTotalHydrocarbon()),
                                        3) +
                                        displayUnit
                        );
                    }
                    break;
                case "ppmCH4":
                    if (measureRecord.getUnit().equals("mgC/m3")) {
                        txtTotalHydrocarbon.setText(
                                NumberUtils.formatDecimal(
                                        ReportUtils.ppmFromCarbonMass(measureRecord.getRawTotalHydrocarbon()),
                                        3) +
                                        displayUnit
                        );
                    } else {
                        // 本身的数据就是ppmCH4
                        txtTotalHydrocarbon.setText(
                                NumberUtils.formatDecimal(measureRecord.getRawTotalHydrocarbon(), 3) +
                                        displayUnit
                        );
                    }
                    break;
                case "VOL%":

                    if (measureRecord.getUnit().equals("mgC/m3")) {
                        txtTotalHydrocarbon.setText(
                                NumberUtils.formatDecimal(
                                        ReportUtils.ppmToPercent(measureRecord.getRawTotalHydrocarbon()),
                                        5) +
                                        displayUnit
                        );
                    } else {
                        // ppmCH4
                        txtTotalHydrocarbon.setText(
                                NumberUtils.formatDecimal(
                                        ReportUtils.divideBy10000(measureRecord.getRawTotalHydrocarbon()),
                                        5) +
                                        displayUnit
                        );
                    }


                    break;
                default:
                    txtTotalHydrocarbon.setText(
                            NumberUtils.formatDecimal(measureRecord.getTotalHydrocarbon(), 3) +
                                    measureRecord.getUnit());
                    break;
            }


            // Methane and non-methane values are unknown until the second stage, so their readouts
            // show dashes meanwhile.
            txtMethane.setText("----");
            txtUnMethane.setText("----");
            // 顶部面板压力

            String pressureStr = TextUtils.isEmpty(measureRecord.getZeroGasPressure()) ? "----" :
                    measureRecord.getZeroGasPressure() + "bar";
            txtZeroGasPressure.setText(pressureStr);
            pressureStr = TextUtils.isEmpty(measureRecord.getHydrogenPressure()) ? "----" :
                    measureRecord.getHydrogenPressure() + "bar";
            txtHydrogenPressure.setText(pressureStr);
            pressureStr = TextUtils.isEmpty(measureRecord.getGasPressure()) ? "----" :
                    measureRecord.getGasPressure() + "bar";
            txtGasPressure.setText(pressureStr);

            // 显示经纬度
            txtLocationMessage.setText(
                    getString(
                            R.string.text_longitude_text_latitude_msg_format,
                            measureRecord.getLongitude(),
                            measureRecord.getLatitude()
                    )
            );
        } else {
            if (dataRecords.isEmpty()) {
                return;
            }
            // Second stage: it completes the record created by the first stage, and setting its
            // measure type to "1" lets the guard at the top reject a repeat methane reading.
            MeasureRecord measureRecord = dataRecords.get(dataRecords.size() - 1);
            measureRecord.setMeasureType(sourceModuleBean.getMeasureTyp());
            float totalVal = measureRecord.getTotalHydrocarbon();
            float methaneVal = Float.valueOf(sourceModuleBean.getMeasureVal());
            // 非甲烷总烃 = 总烃 - 甲烷
            float unMethaneVal = Float.valueOf(NumberUtils.formatDecimal(totalVal - methaneVal, 3));
            measureRecord.setRawMethane(methaneVal);
            // A non-positive total makes the pair abnormal and zeroes all three working values.
            // For example, total -0.5 and methane 1.0 end as 0, 0, 0 with abnormal set, because
            // the final setters below overwrite the methane set here.
            if (totalVal <= 0) {
                measureRecord.setMethane(methaneVal);
                measureRecord.setUnMethane(0);
                measureRecord.setAbnormal(true);
                unMethaneVal = 0;
                totalVal = 0;
                methaneVal = 0;
            } else {

                // Methane at or above the total yields a non-positive difference. For example,
                // total 2.0 and methane 2.5 give -0.5, which becomes 0, and the record is flagged
                // abnormal while keeping methane 2.5.
                if (methaneVal > 0) {
                    if (unMethaneVal <= 0) {
                        measureRecord.setMethane(methaneVal);
                        measureRecord.setUnMethane(0);
                        measureRecord.setAbnormal(true);
                        unMethaneVal = 0;
                    } else {
                        measureRecord.setMethane(methaneVal);
                        measureRecord.setUnMethane(unMethaneVal);
                    }
                } else {
                    measureRecord.setMethane(methaneVal);
                    measureRecord.setUnMethane(totalVal);
                    unMethaneVal = totalVal;
                    methaneVal = 0;
                }

            }

            // Keeps the first-stage timestamp. The second-stage time is used only if the first had
            // none.
            if (measureRecord.getTimestamp() == null) {
                measureRecord.setTimestamp(sourceModuleBean.getTimestamp());
            }
            // These final setters overwrite whatever the branches above stored, so the adjusted
            // working values are the ones that persist.
            measureRecord.setTotalHydrocarbon(totalVal);
            measureRecord.setMethane(methaneVal);
            measureRecord.setUnMethane(unMethaneVal);
            // All three species are filled in all three unit families, from whichever unit the
            // device reported.
            if (measureRecord.getUnit().equals(getString(R.string.text_mgc_m3))) {
                measureRecord.setTotalHydrocarbonMgcM3(totalVal);
                measureRecord.setMethaneMgcM3(methaneVal);
                measureRecord.setUnMethaneMgcM3(unMethaneVal);
                measureRecord.setTotalHydrocarbonPpmCh4(ReportUtils.ppmFromCarbonMass(totalVal));
                measureRecord.setMethanePpmCh4(ReportUtils.ppmFromCarbonMass(methaneVal));
                measureRecord.setUnMethanePpmCh4(ReportUtils.ppmFromCarbonMass(unMethaneVal));
                measureRecord.setTotalHydrocarbonVol(ReportUtils.ppmToPercent(totalVal));
                measureRecord.setMethaneVol(ReportUtils.ppmToPercent(methaneVal));
                measureRecord.setUnMethaneVol(ReportUtils.ppmToPercent(unMethaneVal));
            }
            if (measureRecord.getUnit().equals(getString(R.string.text_ppmCH4))) {
                measureRecord.setTotalHydrocarbonPpmCh4(totalVal);
                measureRecord.setMethanePpmCh4(methaneVal);
                measureRecord.setUnMethanePpmCh4(unMethaneVal);
                measureRecord.setTotalHydrocarbonMgcM3(ReportUtils.ch4MassToCarbon(totalVal));
                measureRecord.setMethaneMgcM3(ReportUtils.ch4MassToCarbon(methaneVal));
                measureRecord.setUnMethaneMgcM3(ReportUtils.ch4MassToCarbon(unMethaneVal));
                measureRecord.setTotalHydrocarbonVol(ReportUtils.divideBy10000(totalVal));
                measureRecord.setMethaneVol(ReportUtils.divideBy10000(methaneVal));
                measureRecord.setUnMethaneVol(ReportUtils.divideBy10000(unMethaneVal));
            }
            // The pair averages up to 30 samples when it is the first record of the session,
            // double the single-mode window.
            averageRecentSamples(measureRecord, dataRecords.size() == 1, 30);
            updateDisplay(measureRecord);
            saveRecord(measureRecord);

            // In pair mode each configured limit counts only when it is positive. All overruns are
            // concatenated into one message; for example, a total over its limit and a non-methane
            // over its limit show both texts.
            if (activeLimit != null && FormatUtils.isAllSameIgnoreCase(activeLimit.getAnalysisTyp(), "2")) {
                StringBuilder sb = new StringBuilder("");
                float methaneLimitValue = activeLimit.getMethaneLimit();
                float thcLimitValue = activeLimit.getTotalHydrocarbonLimit();
                float unMethaneLimitValue = activeLimit.getUnMethaneLimit();
                if (thcLimitValue > 0 && totalVal > thcLimitValue) {
                    // 超限
                    String errMsg = getString(R.string.text_error_thc_out_limit_format, "" + thcLimitValue);
                    sb.append(errMsg);
                }
                if (methaneLimitValue > 0 && methaneVal > methaneLimitValue) {
                    // 超限
                    String errMsg = getString(R.string.text_error_methane_out_limit_format, "" + methaneLimitValue);
                    sb.append(errMsg);
                }
                if (unMethaneLimitValue > 0 && unMethaneVal > unMethaneLimitValue) {
                    // 超限
                    String errMsg = getString(R.string.text_error_un_methane_out_limit_format, "" + unMethaneLimitValue);
                    sb.append(errMsg);
                }

                if (!TextUtils.isEmpty(sb)) {

                    if (View.GONE == txtErrorMessage.getVisibility()) {
                        txtErrorMessage.setVisibility(View.VISIBLE);
                    }
                    txtErrorMessage.setText(sb);
                    notifyMainActivity();
                    return;
                }
            }

            if (txtErrorMessage.getVisibility() == View.VISIBLE) {
                txtErrorMessage.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Routes PF-300 measurements, evaluates limits and updates displays.
     */
    private void dispatchMeasurement(SourceModuleBean sourceModuleBean) {
        // The first reading fixes the display unit to the device unit. After that only the unit
        // dialog changes it.
        if ( displayUnit == null || displayUnit.isEmpty() ) {
            // 分析结果的原始单位
            displayUnit = sourceModuleBean.getUnit();
        }

        // 检测内部错误码
        if (checkErrorCode(sourceModuleBean.getMeasureVal(), sourceModuleBean.getMeasureTyp())) {
            // Mode and type are updated only for valid readings, so error readings do not affect
            // how charts are rebuilt.
            analyseMode = sourceModuleBean.getAnalysisTyp();
            measureType = sourceModuleBean.getMeasureTyp();
            // If the active limit belongs to a different mode, its lines are taken off the chart.
            // If the mode matches but the lines are gone, for example after the chart was cleared,
            // they are redrawn.
            if (activeLimit != null) {
                //  模式改变
                if (!activeLimit.getAnalysisTyp().equals(sourceModuleBean.getAnalysisTyp())) { // 分析模式改变
                    mLineChart.getAxisLeft().removeAllLimitLines();
                    mLineChart.invalidate();

                } else {
                    // 模式不变
                    if (mLineChart.getAxisLeft().getLimitLines().isEmpty()) {
                        // 如果数据被清除
                        drawLimitLines();
                    }
                }
            }
            // An analysis type other than "0", "1" or "2" matches no case, and the reading is
            // dropped.
            switch (sourceModuleBean.getAnalysisTyp()) {
                case "2": // 甲烷和非甲烷总烃分析模式
                    handleSequentialMeasure(sourceModuleBean);
                    break;
                case "1": // 甲烷分析模式
                    handleMethaneMeasure(sourceModuleBean);
                    break;
                case "0": // 总烃分析模式
                    handleTotalHydrocarbonMeasure(sourceModuleBean);
                    break;
            }

        } else {
            // 出现错误码时按单次数据处理
            handleSingleMeasure(sourceModuleBean);
        }

    }

    /**
     * 根据三级列表的数据结构，拼装出 省-市-区的树形结构
     */
    private void buildCityTree(List<LimitInfo> limits) {
        // The TreeSet drops duplicate keys and sorts them as strings, so provinces are added to
        // the tree in alphabetical order of their full key.
        Set<String> set = new TreeSet<>();
        for (LimitInfo limit : limits) {
            // 过滤重复值
            if (!set.contains(limit.getProvinceCity())) {
                set.add(limit.getProvinceCity());
            }
        }

        String[] strings;
        List<CustomCityData> list = new ArrayList<>();

        for (String item : set) {
            // Each key must split on "-" into at least three parts. A key with fewer parts throws
            // ArrayIndexOutOfBoundsException at strings[1] or strings[2].
            strings = item.split("-");

            // 是否在list中已存在
            boolean containsProvince = true, containsCity = true, containsDistrict = true;
            // For example, keys "A-B-C" then "A-B-D": the first builds A>B>C; the second finds A
            // and B but not D, so D is appended under B.
            for (CustomCityData city : list) {
                if (city.getName().equals(strings[0])) {
                    containsProvince = false;
                    for (CustomCityData innerCity : city.getList()) {
                        if (innerCity.getName().equals(strings[1])) {
                            containsCity = false;
                            for (CustomCityData district : innerCity.getList()) {
                                if (district.getName().equals(strings[2])) {
                                    containsDistrict = false;
                                    break;
                                }
                            }
                            if (containsDistrict) {
                                CustomCityData cityData = new CustomCityData(strings[2], strings[2]);
                                innerCity.getList().add(cityData);
                            }
                            break;
                        }
                    }
                    if (containsCity) {
                        CustomCityData districtItem = new CustomCityData(strings[2], strings[2]);
                        List<CustomCityData> districtList = new ArrayList<>();
                        districtList.add(districtItem);
                        CustomCityData cityItem = new CustomCityData(strings[1], strings[1]);
                        cityItem.setList(districtList);
                        city.getList().add(cityItem);
                    }

                    break;
                }
            }
            // The province was not found anywhere in the list, so a fresh province > city >
            // district chain is built for it.
            if (containsProvince) {
                CustomCityData districtItem = new CustomCityData(strings[2], strings[2]);
                List<CustomCityData> districtList = new ArrayList<>();
                districtList.add(districtItem);
                CustomCityData cityItem = new CustomCityData(strings[1], strings[1]);
                cityItem.setList(districtList);
                List<CustomCityData> cityList = new ArrayList<>();
                cityList.add(cityItem);
                CustomCityData provinceItem = new CustomCityData(strings[0], strings[0]);
                provinceItem.setList(cityList);

                list.add(provinceItem);
            }

        }


        // The whole tree is replaced, which also discards any reordering chooseCity made to the
        // previous tree.
        cityData = list;
    }

    /**
     * Creates a display wrapper that aligns the record with the current display unit.
     */
    private PF300DisplayData toDisplayData(MeasureRecord record) {
        // Three decimals by default. An unrecognised display unit leaves the unit string empty,
        // and PF300DisplayData receives that empty unit.
        int decimalPlaces = 3;
        String unit = "";
        switch (displayUnit) {
            case "mgC/m3":
            case "ppmCH4":
                unit = displayUnit;
                decimalPlaces = 3;
                break;
            case "VOL%":
                unit = displayUnit;
                decimalPlaces = 5;
                break;
        }
        return new PF300DisplayData(record, unit, decimalPlaces);
    }

    private void setupPopupMenu(View root) {
        // One listener serves every item of the popup menu. Each item closes the menu before
        // acting.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupMenu != null) {
                    popupMenu.dismiss();
                }
                switch (v.getId()) {
                    // The clear item wipes everything: chart values, session records, the active
                    // limit and its lines, and error text. It then rebuilds the data sets and
                    // axes. setupChartData also re-selects the hydrocarbon chart type, and
                    // fitScreen resets any zoom.
                    case R.id.txt_clear:
                        mLineChart.clearValues();

                        mLineChart.notifyDataSetChanged();
                        LineData clearData = mLineChart.getData();
                        clearData.notifyDataChanged();
                        // 清空记录
                        clearRecords();
                        resetDisplay(true);
                        setupChartData();
                        configureAxes();
                        mLineChart.fitScreen();
                        clearErrorMessage();
                        break;
                    case R.id.txt_display_unit:
                        // Opens the unit dialog with the current unit preselected. A new unit
                        // redraws the hydrocarbon series from dataRecords in that unit.
                        new SelectPF300ChartUnitDialog(
                                getActivity(),
                                displayUnit,
                                new SelectPF300ChartUnitDialog.OnUnitSelectedListener() {
                                    @Override
                                    public void onUnitSelected(String selectedUnit) {
                                        // An empty selection, or choosing the unit already in use,
                                        // changes nothing.
                                        if (selectedUnit == null || selectedUnit.isEmpty()) {
                                            return;
                                        }
                                        if (!displayUnit.equals(selectedUnit)) {
                                            displayUnit = selectedUnit;
                                            ToastUtils2.showShortToast("单位切换为" + selectedUnit);
                                        } else {
                                            return;
                                        }

                                        // With no records there is nothing to convert, so the
                                        // readouts show placeholder zeros with the new unit and
                                        // the method returns.
                                        if (dataRecords.isEmpty()) {
                                            // 图表上的UI变化
                                            txtTotalHydrocarbon.setText("000.00" + displayUnit);
                                            txtMethane.setText("000.00" + displayUnit);
                                            txtUnMethane.setText("000.00" + displayUnit);
                                            return;
                                        } else {
                                            // 图表上的UI变化
                                            txtTotalHydrocarbon.setText("----" + displayUnit);
                                            txtMethane.setText("----" + displayUnit);
                                            txtUnMethane.setText("----" + displayUnit);

                                        }



                                        // Only the hydrocarbon chart depends on the concentration
                                        // unit. A sensor-parameter chart is left as is.
                                        if (rgChartType.getCheckedRadioButtonId() != R.id.rb_hydrocarbon ) {
                                            return;
                                        }

                                        mLineChart.getAxisLeft().setAxisMinimum(0f);
                                        LineData data = mLineChart.getData();
                                        // Each non-empty set is emptied and given back its (0,0)
                                        // placeholder, so rebuilt entries are numbered from 1
                                        // again, matching dataRecords index plus one.
                                        for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet : data.getDataSets()) {
                                            if (dataSet.getEntryCount() > 0 ) {
                                                dataSet.clear();
                                                data.addEntry(new Entry(0,0),
                                                        data.getIndexOfDataSet(dataSet));
                                            }
                                        }
                                        mLineChart.highlightValues(null);
                                        List<MeasureRecord> list = dataRecords;
                                        // In pair mode, while the newest record still waits for
                                        // methane, it is left out because it was never charted.
                                        if ( analyseMode.equals("2") && measureType.equals("0") ) {
                                            list = dataRecords.subList(0, dataRecords.size() - 1);
                                        }
                                        for (MeasureRecord record : list) {
                                            PF300DisplayData pf300DisplayData = toDisplayData(record);
                                            String desc = String.format("%s,%s,%s",
                                                    pf300DisplayData.getTotalHydrocarbonStr(),
                                                    pf300DisplayData.getMethaneStr(),
                                                    pf300DisplayData.getUnMethaneStr()
                                            );
                                            LineDataSet dataSet0 = (LineDataSet) data.getDataSetByIndex(0);
                                            // x is the entry count before the add, so successive
                                            // records land at x = 1, 2, 3 and so on.
                                            Entry entry0 = new Entry(dataSet0.getEntryCount(),
                                                    pf300DisplayData.getTotalHydrocarbon());
                                            entry0.setData(desc);
                                            data.addEntry(entry0, 0);

                                            LineDataSet dataSet1 = (LineDataSet) data.getDataSetByIndex(1);
                                            Entry entry1 = new Entry(dataSet1.getEntryCount(),
                                                    pf300DisplayData.getMethane());
                                            entry1.setData(desc);
                                            data.addEntry(entry1, 1);

                                            LineDataSet dataSet2 = (LineDataSet) data.getDataSetByIndex(2);
                                            Entry entry2 = new Entry(dataSet2.getEntryCount(),
                                                    pf300DisplayData.getUnMethane());
                                            entry2.setData(desc);
                                            data.addEntry(entry2, 2);
                                        }
                                        if ( !txtErrorMessage.getText().toString().isEmpty() ) {
                                            txtErrorMessage.setVisibility(View.VISIBLE);
                                        }

                                        LineDataSet lineDataSetInit0 = (LineDataSet) data.getDataSetByIndex(0);
                                        lineDataSetInit0.notifyDataSetChanged();
                                        LineDataSet lineDataSetInit1 = (LineDataSet) data.getDataSetByIndex(1);
                                        lineDataSetInit1.notifyDataSetChanged();
                                        LineDataSet lineDataSetInit2 = (LineDataSet) data.getDataSetByIndex(2);
                                        lineDataSetInit2.notifyDataSetChanged();

                                        mLineChart.moveViewToX(dataRecords.size() - 1);

                                        // An empty chart keeps one unit of spare space at the
                                        // right of the x axis; once data exists the spare space is
                                        // removed.
                                        if ( dataRecords.isEmpty() ) {
                                            mLineChart.getXAxis().setSpaceMax(1f);
                                        } else if ( mLineChart.getXAxis().getSpaceMax() > 0) {
                                            mLineChart.getXAxis().setSpaceMax(0f);
                                        }

                                        mLineChart.animateX(800);


                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }
                        ).show();
                        break;
                    case R.id.txt_limit:
                        // Opens the limit drawer. With no confirmed limit, the radio group is
                        // cycled and cleared, which fires the analyse-mode listener, and the
                        // labels are reset, so chooseCity will insist on a fresh mode choice.
                        if (!mDrawerLayout.isDrawerVisible(mRelativeLayout)) {
                            mDrawerLayout.openDrawer(mRelativeLayout);
                        }
                        if (activeLimit == null) {
                            switch (analyseMode) {
                                case "2":
                                    rgAnalyseMode.check(R.id.rb_un_methane);
                                    break;
                                case "1":
                                    rgAnalyseMode.check(R.id.rb_methane);
                                    break;
                                case "0":
                                    rgAnalyseMode.check(R.id.rb_total_hydrocarbon);
                                    break;
                            }
                            rgAnalyseMode.clearCheck();
                            resetLimitLabels(true);
                        }
                        if (limitDao == null) {
                            limitDao = ((HKApplication) getActivity().getApplication()).getDaoSession()
                                    .getLimitInfoDao();
                        }
                        QueryBuilder<LimitInfo> builder = limitDao.queryBuilder();

                        // The limit table is reloaded on every drawer opening, so the analyse-mode
                        // listener filters current rows.
                        limitInfos = builder.orderAsc(LimitInfoDao.Properties.Id).build().list();

                        break;
                    // Real-time printing is paired with saving and can only be toggled while the
                    // save flag stored in txtOperation's tag is true.
                    case R.id.txt_time_printer:
                        // 实时打印和保存数据是一对
                        if ((boolean) txtOperation.getTag(R.id.save_data_flag)) {
                            toggleRealtimePrint();

                        }
                        break;
                }
            }
        };
        TextView txt_clear = root.findViewById(R.id.txt_clear);
        txt_clear.setOnClickListener(onClick);
        TextView display_unit = root.findViewById(R.id.txt_display_unit);
        display_unit.setOnClickListener(onClick);


        TextView txt_limit = root.findViewById(R.id.txt_limit);
        txt_limit.setOnClickListener(onClick);
        // 如果已经有了限值，限值从开始的红色变成绿色
        if (activeLimit != null) {
            txt_limit.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_3DE600));
            txt_limit.setBackground(ContextCompat.getDrawable(getActivity(),
                    R.drawable.bg_shape_0000_c4dp_ffffff_stroke_3de600));
        } else {
            txt_limit.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_E60020));
            txt_limit.setBackground(ContextCompat.getDrawable(getActivity(),
                    R.drawable.bg_shape_0000_c4dp_ffffff_stroke_e60020));
        }

        TextView txt_time_print = root.findViewById(R.id.txt_time_printer);
        txt_time_print.setOnClickListener(onClick);
        // The tags are unboxed to boolean. onViewCreated sets them before the menu can be opened;
        // an unset tag would throw NullPointerException here.
        boolean time_print_flag = (boolean) txtOperation.getTag(R.id.time_printer_flag);
        // The print button is grey and inactive-looking when saving is off, blue and green when
        // printing is on, and red when it is off.
        if ((boolean) txtOperation.getTag(R.id.save_data_flag)) {
            if (time_print_flag) {
                imgTimePrint.setImageResource(R.drawable.ic_print_blue);
                txt_time_print.setTextColor(
                        ResourceHelper.getColor2(R.color.color_3DE600)
                );
                txt_time_print.setBackground(
                        ResourceHelper.getDrawable2(
                                R.drawable.bg_shape_0000_c4dp_ffffff_stroke_3de600
                        )
                );
            } else {
                imgTimePrint.setImageResource(R.drawable.ic_print_gray);
                txt_time_print.setTextColor(
                        ResourceHelper.getColor2(R.color.color_E60020)
                );
                txt_time_print.setBackground(
                        ResourceHelper.getDrawable2(
                                R.drawable.bg_shape_0000_c4dp_ffffff_stroke_e60020
                        )
                );
            }

        } else {
            // 不保存则置灰
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
            txt_time_print.setTextColor(
                    ResourceHelper.getColor2(R.color.color_999999)
            );
            txt_time_print.setBackground(
                    ResourceHelper.getDrawable2(
                            R.drawable.bg_shape_0000_c4dp_ffffff_stroke_999999
                    )
            );
        }
    }

    private void initEmptyChart() {
        // Description and no-data text shown before the first reading.
        Description description = new Description();
        description.setText(ResourceHelper.getStringRes(R.string.text_pf_300_data));
        description.setTextColor(Color.GRAY);
        mLineChart.setDescription(description);
        mLineChart.setNoDataText(
                ResourceHelper.getStringRes(R.string.text_no_data_please_search_bluetooth_or_playback_data));
        mLineChart.setDrawGridBackground(true);
        mLineChart.setGridBackgroundColor(Color.GRAY);
    }

    private void clearErrorMessage() {
        txtErrorMessage.setVisibility(View.GONE);
        txtErrorMessage.setText("");
    }

    /**
     * 配置图:描述、色彩、交互
     */
    private void configureChart() {
        // Horizontal scaling is off, so pinch zoom changes only the y range. Auto min/max rescales
        // y to the visible entries while the user scrolls.
        mLineChart.getDescription().setEnabled(true);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setAutoScaleMinMaxEnabled(true);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.setBackgroundColor(Color.LTGRAY);
    }

    private void setupChartData() {
        // Returns when the chart view is not bound yet.
        if (mLineChart == null) {
            return;
        }
        // The argument order must match the SERIES_* constants, because later code looks data sets
        // up by those indexes.
        LineData data = new LineData(
                createDataSet(SERIES_TOTAL_HYDROCARBON),
                createDataSet(SERIES_METHANE),
                createDataSet(SERIES_UN_METHANE),
                createDataSet(SERIES_PARAMETER)
        );
        mLineChart.setData(data);
        // Selecting the hydrocarbon type fires onChartRadioChanged if the selection actually
        // changes, which rebuilds the series from dataRecords.
        rgChartType.check(R.id.rb_hydrocarbon);
        mLineChart.getData().getDataSetByIndex(3).setVisible(false);
        Legend l = mLineChart.getLegend();
        // A custom legend lists only the three hydrocarbon series, so the hidden parameter series
        // never shows an entry.
        l.setCustom(new LegendEntry[]{
                new LegendEntry("总烃", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null,
                        ResourceHelper.getColor2(R.color.color_yellow)),
                new LegendEntry("甲烷", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null,
                        ResourceHelper.getColor2(R.color.color_green)),
                new LegendEntry("非甲烷总烃", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null,
                        ResourceHelper.getColor2(R.color.color_red))
        });
        // 每个点选中以后，显示在数据指示视图上
        HydrocarbonMarkerView markerView = new HydrocarbonMarkerView(getActivity(), R.layout.line_marker_view);
        markerView.setChartView(mLineChart);
        // The marker view renders the comma-joined description string attached to each entry.
        mLineChart.setMarker(markerView);
    }

    private void initCityPicker() {
        // 三级列表
        cityPicker = new CustomCityPicker(getActivity());
        // The picked names are joined as "province-city-district", the same form as LimitInfo
        // province-city keys, so onCitySelected can query by exact equality.
        cityPicker.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                // 省-市-区
                String provinceCity = String.format("%s-%s-%s", province.getName(), city.getName(),
                        district.getName());
                onCitySelected(provinceCity);

            }
        });
    }

    private void clearRecords() {
        // Clears the list in place, so references held elsewhere, such as a subList in a rebuild,
        // see it empty.
        if (dataRecords != null) {
            dataRecords.clear();
        }
    }

    private void initLimitPicker() {
        limitPicker = new OptionsPickerView<>(getActivity(), false);
        // Only the first column is used; its LimitInfo becomes the pending limit until the confirm
        // button applies it.
        limitPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener<LimitInfo>() {
            @Override
            public void onOptionsSelect(LimitInfo province, LimitInfo city, LimitInfo district) {
                Log.d("===", "-----");
                if (province != null) {
                    showLimitPoint(province);
                }
            }
        });
        limitPicker.setCyclic(true);
    }

    private void configureAxes() {
        XAxis xAxis = mLineChart.getXAxis();
        // Both axes start at 0. The right axis is disabled, so every data set depends on the left
        // one. The initial spare space of 1 on x is removed once data arrives.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setSpaceMax(1f);
        xAxis.setAxisMinimum(0);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setAxisLineWidth(2);
        xAxis.setGranularityEnabled(true);

        YAxis axis = mLineChart.getAxisLeft();
        axis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axis.setEnabled(true);
        axis.setDrawAxisLine(true);
        axis.setDrawLabels(true);
        axis.setTextColor(Color.GRAY);
        axis.setAxisMinimum(0f);
        axis.setAxisLineWidth(0.5f);
        axis.setDrawLimitLinesBehindData(true);

        xAxis.setDrawLimitLinesBehindData(true);
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void onBindingStatusResult(BindingResult result) throws Exception {
        // Status 0 means the query succeeded. A data value of 0 means the device is not bound: the
        // switch is turned back off, which runs onSyncSwitchChanged with false, and the server
        // message is shown.
        if (result.getStatus() == 0) {
            if (result.getData() == 0) {
                // 把开关关了
                switchSync.setChecked(false);
                Toast.makeText(getActivity(), "" + result.getMsg(),
                        Toast.LENGTH_LONG).show();


            } else {
                // The device is bound, so sync starts. The state is broadcast on EventBus and
                // persisted so other screens see it.
                syncEnabled = true;
                // 广播开启状态
                EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_SYNC_DATA, Boolean.TRUE));
                if (getActivity() != null) {
                    SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY",
                            true);
                }
            }
        } else {
            // A failed status also unchecks the switch, so the switch never stays on without a
            // confirmed binding.
            switchSync.setChecked(false);
            Toast.makeText(getActivity(), "查看绑定状态失败：" + result.getMsg(),
                    Toast.LENGTH_LONG).show();

            Log.e("checkBindingStatus", "" + result.getMsg());
        }
    }

    /**
     * A network or parsing error in the binding check unchecks the switch and shows the error
     * message.
     */
    private void onBindingStatusError(Throwable throwable) throws Exception {
        switchSync.setChecked(false);
        Toast.makeText(getActivity(), "查看绑定状态失败：" + throwable.getMessage(),
                Toast.LENGTH_LONG).show();

        Log.e("checkBindingStatus err", "" + throwable.getMessage());
    }

    private void onSyncSwitchChanged(CompoundButton v, boolean isChecked) {
        // Turning the switch off disables sync at once. Turning it on only starts the binding
        // check, and syncEnabled becomes true in onBindingStatusResult.
        if (!isChecked) {
            syncEnabled = isChecked;
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_SYNC_DATA, Boolean.FALSE));

            if (getActivity() != null) {
                SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY",
                        false);
            }

        } else {
            fetchBindingStatus();
        }
    }

    private void onUploadResult(MeasureRecord measureRecord, UploadPF300Data tData, RespData respData)
            throws Exception {
        // On success the record is marked saved and written again if saving or a batch is active.
        // Any earlier failures are then retried in one batch, since the connection is evidently
        // working.
        if (respData.getStatus() == 0) {
            measureRecord.setSaved(true);
            measureRecord.setUploadStatus("0");
            if (saveEnabled || !batchId.isEmpty()) {
                if (dataDao.hasKey(measureRecord)) {
                    dataDao.update(measureRecord);

                } else {
                    dataDao.insertOrReplace(measureRecord);
                }

            }

            if (!pendingUploads.isEmpty()) {
                uploadBatch();
            }


        } else {
            // On a failed status the payload is queued for retry; its record is queued only if
            // saving is on. The failure banner is shown and other screens are notified.
            layoutSyncFailed.setVisibility(View.VISIBLE);
            pendingUploads.add(tData);
            if (saveEnabled) {
                pendingRecords.add(measureRecord);
            }
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SYNC_FAILED));

            Log.e("sync data", "" + respData.getMsg());
        }
    }

    private void onUploadError(UploadPF300Data tData, MeasureRecord measureRecord, Throwable throwable)
            throws Exception {
        layoutSyncFailed.setVisibility(View.VISIBLE);
        pendingUploads.add(tData);
        if (saveEnabled) {
            pendingRecords.add(measureRecord);
        }

        // 通知文件列表改变文案
        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SYNC_FAILED));
        Log.e("sync data err", "" + throwable.getMessage());
    }

    private void onBatchUploadResult(RespData respData) throws Exception {
        // Success marks the sent records saved in one transaction, then removes only the in-flight
        // snapshot from the pending lists. On failure the pending lists are left untouched for the
        // next retry.
        syncDialog.dismiss();
        if (respData.getStatus() == 0) {
            Toast.makeText(getActivity(), "同步成功", Toast.LENGTH_LONG).show();
            layoutSyncFailed.setVisibility(View.GONE);
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_UPLOAD_FAILED_DATA_SUCCESS));
            if (!sentRecords.isEmpty()) {
                for (MeasureRecord measureRecord : sentRecords) {
                    measureRecord.setSaved(true);
                }
                dataDao.updateInTx(sentRecords);
            }
            pendingUploads.removeAll(sentUploads);
            pendingRecords.removeAll(sentRecords);
        } else {
            layoutSyncFailed.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "同步失败：" + respData.getMsg(), Toast.LENGTH_LONG).show();

            Log.e("sync failed data", "" + respData.getMsg());
        }
    }

    private void onBatchUploadError(Throwable throwable) throws Exception {
        syncDialog.dismiss();
        layoutSyncFailed.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), "同步失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        Log.e("sync failed data err", "" + throwable.getMessage());
    }

    private void toggleRealtimePrint() {


        // With a printer already connected, the flag simply flips. It is mirrored to
        // txtOperation's tags, EventBus and preferences.
        if (PrinterManager.getInstance(getActivity()).isConnected()) {
            realtimePrintEnabled = !realtimePrintEnabled;
            txtOperation.setTag(R.id.time_printer_flag, realtimePrintEnabled);
            txtOperation.setTag(R.id.save_data_flag, saveEnabled);
            imgTimePrint.setImageResource(realtimePrintEnabled ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_REALTIME_PRINT_PERFORM, realtimePrintEnabled));

            if (getActivity() != null) {
                SpUtils.putBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY",
                        realtimePrintEnabled);
            }
        } else {


            // Without a connection, the device list is searched for printer names. A connect is
            // started on the application executor, off the UI thread, and the flag flips at once
            // without waiting for the connection to finish.
            SppManager sppManager = SppManager.getInstance();
            if (sppManager == null) {
                Toast.makeText(getActivity(), getString(R.string.text_please_connect_bluetooth_printer),
                        Toast.LENGTH_LONG).show();
                return;
            }
            List<SppDevice> devices = sppManager.getDevices();
            boolean found = false;
            for (final SppDevice device : devices) {
                if (QrCodeUtils.isPrinterDevice(device.getName())) {
                    found = true;
                    if (!PrinterManager.getInstance(getActivity()).isConnected()) {
                        HKApplication.getInstance().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                PrinterManager.getInstance(getActivity()).connectDevice(
                                        android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMacAddress())
                                );

                            }
                        });
                    }
                    realtimePrintEnabled = !realtimePrintEnabled;
                    txtOperation.setTag(R.id.time_printer_flag, realtimePrintEnabled);
                    txtOperation.setTag(R.id.save_data_flag, saveEnabled);
                    imgTimePrint.setImageResource(realtimePrintEnabled ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
                    EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_REALTIME_PRINT_PERFORM, realtimePrintEnabled));
                    if (getActivity() != null) {
                        SpUtils.putBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY",
                                realtimePrintEnabled
                        );
                    }
                }
                Log.i("device", "设备地址：" + device.getAddress());
            }
            // A toast is shown only when no listed device has a printer name.
            if (!found) {
                ToastUtils2.showCenteredToast(
                        ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
            }
        }

    }

    private void resetDisplay(boolean cleanLimit) {
        // 关闭所有的限值显示
        if (cleanLimit) {
            // When cleanLimit is true, the confirmed limit and the drawer labels are dropped too.
            // When false, only lines, error text and the drawer are reset.
            activeLimit = null;
            resetLimitLabels(true);
        }
        txtErrorMessage.setText("");
        txtErrorMessage.setVisibility(View.GONE);
        // 5 is the value of Gravity.RIGHT, the edge of the limit drawer.
        if (mDrawerLayout.isDrawerOpen(5)) {
            mDrawerLayout.closeDrawer(5);
        }
        mLineChart.getAxisLeft().removeAllLimitLines();
        mLineChart.invalidate();


    }

    //选择省市区
    private void chooseCity() {
        // A region can be picked only after an analysis mode is chosen and the tree for that mode
        // has entries.
        if (rgAnalyseMode.getCheckedRadioButtonId() == -1) {
            ToastUtils2.showCenteredToast(getString(R.string.text_limit_no_select_analyse_mode));
            return;
        } else if (cityData == null || cityData.isEmpty()) {

            ToastUtils2
                    .showCenteredToast(getString(R.string.text_limit_no_limit_for_analyse_mode));
            return;
        } else if (activeLimit != null || !txtProvinceCity.getText().equals(
                getString(R.string.text_limit_province_tip))) {
            // 反显省市区
            String provinceCity = activeLimit != null ? activeLimit.getProvinceCity() :
                    txtProvinceCity.getText().toString();
            // To pre-select the current region, the matched province, city and district are
            // swapped to the front of their lists. The picker then opens on them. This reordering
            // persists in cityData until the next rebuild.
            String[] strings = provinceCity.split("-");
            for (int i = 0; i < cityData.size(); i++) {
                if (cityData.get(i).getName().equals(strings[0])) {
                    List<CustomCityData> innerList = cityData.get(i).getList();
                    for (int j = 0; j < innerList.size(); j++) {
                        if (innerList.get(j).getName().equals(strings[1])) {
                            List<CustomCityData> inner2List = innerList.get(j).getList();
                            for (int k = 0; k < inner2List.size(); k++) {
                                if (inner2List.get(k).getName().equals(strings[2])) {
                                    // 把已选的省市区移到各级列表首位
                                    Collections.swap(inner2List, 0, k);
                                    Collections.swap(innerList, 0, j);
                                    Collections.swap(cityData, 0, i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The picker is given the possibly reordered tree, with non-cyclic wheels.
        cityPicker.setCustomConfig(new CustomConfig.Builder()
                .setCityData(cityData)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .cancelTextSize(18)
                .confirmTextSize(18)
                .titleTextSize(18)
                .build());

        cityPicker.showCityPicker(false);
    }

    private void chooseDistrict() {

        // The district picker is usable only after onCitySelected found limits for the chosen
        // region.
        if (selectedLimits == null || selectedLimits.isEmpty()) {
            ToastUtils2
                    .showCenteredToast(getString(R.string.text_limit_no_select_province_city));
        } else {
            limitPicker.show();
        }
    }

    private void onCitySelected(String provinceCity) {
        if (!TextUtils.isEmpty(provinceCity)) {
            txtProvinceCity.setText(provinceCity);
            if (limitDao == null) {
                limitDao = ((HKApplication) getActivity().getApplication()).getDaoSession()
                        .getLimitInfoDao();
            }
            QueryBuilder<LimitInfo> builder = limitDao.queryBuilder();
            // The index of the checked radio button becomes the analysis-type code: 0 total
            // hydrocarbon, 1 methane, 2 non-methane. The group's children must stay in that order.
            // With none checked, no type filter applies.
            int size = rgAnalyseMode.getChildCount();

            for (int i = 0; i < size; i++) {
                RadioButton btn = (RadioButton) rgAnalyseMode.getChildAt(i);
                if (btn.isChecked()) {
                    builder = builder.where(LimitInfoDao.Properties.AnalysisTyp.eq("" + i));
                    break;
                }
            }

            selectedLimits = builder.where(LimitInfoDao.Properties.ProvinceCity.eq(provinceCity))
                    .orderAsc(LimitInfoDao.Properties.Id)
                    .build().list();
            // With no limits for the region, the picker gets an empty list so an older list cannot
            // be chosen; otherwise it is filled and the district labels are reset while keeping
            // the province text.
            if (selectedLimits == null || selectedLimits.isEmpty()) {
                ToastUtils2
                        .showCenteredToast(ResourceHelper
                                .getStringRes(R.string.text_limit_no_point_for_selected_province_city));
                limitPicker.setPicker(new ArrayList<LimitInfo>(), "District");
            } else {
                limitPicker.setTextSize(16);
                limitPicker.setLineSpacingMultiplier(2.0f);
                limitPicker.setPicker(selectedLimits, "District");
                limitPicker.setCancelable(false);
                resetLimitLabels(false);
            }
        }
    }

    private void showLimitPoint(LimitInfo limitInfo) {
        // Only previews the choice in the drawer. Nothing is applied to readings until
        // confirmLimit.
        if (limitDao != null) {
            pendingLimit = limitInfo;
            txtDistrict.setText(pendingLimit.getDistrict());
            txtLimitTotalHydrocarbon.setText(pendingLimit.getTotalHydrocarbonLimit() + "");
            txtLimitMethane.setText(pendingLimit.getMethaneLimit() + "");
            txtLimitUnMethane.setText(pendingLimit.getUnMethaneLimit() + "");

        } else {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_select_province_city));

        }
    }

    private void confirmLimit() {
        if (limitDao == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_select_province_city));
            return;
        }
        if (pendingLimit == null) {
            // 没选择限值
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_select_point));
        } else {
            // Old limit lines and alarm text are removed first (the region labels stay). The
            // pending limit then becomes active and its lines are drawn. Records created from now
            // on carry it.
            resetDisplay(false);

            activeLimit = pendingLimit;

            drawLimitLines();
        }
    }

    private void resetLimitLabels(boolean cleanProvince) {
        // Restores the "/" placeholders and the district prompt. The province prompt is restored
        // only when cleanProvince is true.
        if (cleanProvince) {
            txtProvinceCity.setText(R.string.text_limit_province_tip);
        }
        txtDistrict.setText(R.string.text_limit_district_select_tip);
        txtLimitTotalHydrocarbon.setText("/");
        txtLimitMethane.setText("/");
        txtLimitUnMethane.setText("/");
        txtDistrict.setText(R.string.text_limit_district_select_tip);
        txtLimitTotalHydrocarbon.setText("/");
        txtLimitMethane.setText("/");
        txtLimitUnMethane.setText("/");
    }

    private void showPopupMenu() {
        // 初始化view
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.pop_view_menu, null);
        setupPopupMenu(root);

        popupMenu = new PopupMenu.Builder(getActivity()).setContentView(root).build().showAt(txtOperation, 0, 20);
    }

    @SuppressLint("CheckResult")
    private void saveRecord(MeasureRecord measureRecord) {
        // While a batch is active, its operator, project, remark and sample code are stamped onto
        // the record.
        if (!batchId.isEmpty()) {
            measureRecord.setOperatorName(operatorName);
            measureRecord.setBatchId(batchId);
            measureRecord.setProjectCode(projectCode);
            measureRecord.setRemark(remark);
            measureRecord.setSampleCode(sampleCode);
        }

        measureRecord.setUploadStatus("0");
        // The record is written when saving is on or a batch is active. An existing key is
        // updated; otherwise the record is inserted or replaced.
        if (saveEnabled || !batchId.isEmpty()) {
            if (dataDao.hasKey(measureRecord)) {
                dataDao.update(measureRecord);

            } else {
                dataDao.insertOrReplace(measureRecord);
            }

        }
        // With sync on, the record is uploaded together with app version, OS release and device
        // serial.
        if (syncEnabled) {
            UploadPF300Data uploadPF300Data = new UploadPF300Data();
            String versionName = "";
            try {
                PackageInfo packageInfo = getActivity().getPackageManager()
                        .getPackageInfo(getActivity().getPackageName(), 0);
                versionName = packageInfo.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String serialNum = "";
            SppManager sppManager = SppManager.getInstance();
            if (sppManager != null) {
                // The serial is the name of the first listed device matching "PF" followed by
                // digits. It stays empty if none matches.
                List<SppDevice> devices = sppManager.getDevices();
                for (SppDevice device : devices) {

                    if (device.getName().matches("PF\\d*")) {
                        serialNum = device.getName();
                        break;
                    }
                }
            }
            Date now = new Date();
            // The request id is a separator-free timestamp plus a zero-padded 4-digit random
            // number; for example, a draw of 42 appends "0042".
            String requestId = DateUtils.format(now,
                    DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR) + String.format(Locale.CHINA, "%04d",
                            new Random().nextInt(10000));
            String sign = DesUtils.encrypt(
                    "CHANNEL_ID_PLACEHOLDER" + requestId + "SIGN_SALT_PLACEHOLDER",
                    "SIGN_KEY_PLACEHOLDER");
            uploadPF300Data.populate(
                    measureRecord,
                    requestId,
                    sign,
                    versionName, Build.VERSION.RELEASE, serialNum, now
            );
            // 需要同步到在线平台
            IotUploader.getInstance().uploadData(uploadPF300Data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            respData -> onUploadResult(measureRecord, uploadPF300Data, respData),
                            throwable -> onUploadError(uploadPF300Data, measureRecord, throwable)
                    );

        }

        // Each saved record is printed on its own while real-time printing is on. Without a
        // connection a toast is shown instead.
        if (realtimePrintEnabled) {
            if (PrinterManager.getInstance(getActivity()).isConnected()) {
                List<MeasureRecord> list = new ArrayList<>();
                list.add(measureRecord);
                PrinterManager.getInstance(getActivity()).printRecords(list);
            } else {
                ToastUtils2.showCenteredToast(
                        ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));

            }
        }
    }

    private void drawLimitLines() {
        if (activeLimit == null) {
            return;
        }

        LineChart chart = mLineChart;
        YAxis leftAxis = chart.getAxisLeft();

        // A limit of exactly 0 draws no line for that species. Lines are added in the order total,
        // methane, non-methane, which fixes their indexes in the switch below.
        if (activeLimit.getTotalHydrocarbonLimit() != 0) {
            LimitLine total_hydrocarbon_limit = new LimitLine(activeLimit.getTotalHydrocarbonLimit(),
                    ResourceHelper.getStringRes(R.string.text_limit_total_hydrocarbon));
            total_hydrocarbon_limit.setLineWidth(3.0f);
            total_hydrocarbon_limit.enableDashedLine(10, 10, 0);
            total_hydrocarbon_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            total_hydrocarbon_limit.setTextSize(12f);
            total_hydrocarbon_limit.setTextStyle(Paint.Style.FILL);
            total_hydrocarbon_limit.setTextColor(ResourceHelper.getColor2(R.color.color_orange));
            total_hydrocarbon_limit.setLineColor(ResourceHelper.getColor2(R.color.color_yellow));
            leftAxis.addLimitLine(total_hydrocarbon_limit);
        }

        if (activeLimit.getMethaneLimit() != 0) {
            LimitLine methane_limit = new LimitLine(activeLimit.getMethaneLimit(),
                    ResourceHelper.getStringRes(R.string.text_limit_methane));
            methane_limit.setLineWidth(3.0f);
            methane_limit.enableDashedLine(10, 10, 0);

            methane_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            methane_limit.setTextSize(12f);
            methane_limit.setTextStyle(Paint.Style.FILL);
            methane_limit.setTextColor(ResourceHelper.getColor2(R.color.color_green_dark));
            methane_limit.setLineColor(ResourceHelper.getColor2(R.color.color_green));

            leftAxis.addLimitLine(methane_limit);
        }

        if (activeLimit.getUnMethaneLimit() != 0) {
            LimitLine un_methane_limit = new LimitLine(activeLimit.getUnMethaneLimit(),
                    ResourceHelper.getStringRes(R.string.text_limit_un_methane));
            un_methane_limit.setLineWidth(3.0f);
            un_methane_limit.enableDashedLine(10, 10, 0);

            un_methane_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            un_methane_limit.setTextSize(12f);
            un_methane_limit.setTextStyle(Paint.Style.FILL);
            un_methane_limit.setTextColor(ResourceHelper.getColor2(R.color.color_red));
            un_methane_limit.setLineColor(ResourceHelper.getColor2(R.color.color_red));
            leftAxis.addLimitLine(un_methane_limit);
        }
        // Labels default to above the line. To keep close labels apart, the lower of two lines
        // puts its label below; with three, the lowest goes below and the middle one too if it is
        // nearer the top line.
        int size = leftAxis.getLimitLines().size();
        switch (size) {
            // 两条线定位：较低的一条标签放到线下方
            case 2:
                if (leftAxis.getLimitLines().get(0).getLimit() >
                        leftAxis.getLimitLines().get(1).getLimit()) {
                    leftAxis.getLimitLines().get(1)
                            .setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);

                } else {

                    leftAxis.getLimitLines().get(0)
                            .setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                }
                break;
            // 三条线定位：
            case 3:
                LimitLine l0 = leftAxis.getLimitLines().get(0);
                LimitLine l1 = leftAxis.getLimitLines().get(1);
                LimitLine l2 = leftAxis.getLimitLines().get(2);
                // For example, limits 10, 8 and 2 for l0, l1 and l2: l2's label goes below; since
                // 10 - 8 = 2 is less than 8 - 2 = 6, l1's label also goes below, away from the
                // nearby top line.
                if (l0.getLimit() > l1.getLimit()) {
                    if (l1.getLimit() > l2.getLimit()) {
                        // l0 > l1 > l2
                        l2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (l0.getLimit() - l1.getLimit() <
                                l1.getLimit() - l2.getLimit()) {
                            l1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    } else {
                        // l0 > l2 > l1
                        l1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (l0.getLimit() - l2.getLimit() <
                                l2.getLimit() - l1.getLimit()) {
                            l2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    }

                } else {
                    // l1 > l0 > l2
                    if (l0.getLimit() > l2.getLimit()) {
                        l2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (l1.getLimit() - l0.getLimit() <
                                l0.getLimit() - l2.getLimit()) {
                            l0.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    } else {
                        // l1 > l2 > l0
                        l0.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (l1.getLimit() - l2.getLimit() <
                                l2.getLimit() - l0.getLimit()) {
                            l2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    }


                }

                break;
        }
        chart.invalidate();
    }

    private void setSaveEnabled(boolean saveEnabled) {
        // Besides the field, the flag is broadcast, persisted, and copied to txtOperation's tag,
        // which the popup menu and the realtime-print toggle read.
        this.saveEnabled = saveEnabled;
        EventBus.getDefault()
                .post(new EventMessage<Boolean>(EventCode.EVENT_SWITCH_RECORD_PERFORM,
                        this.saveEnabled));
        if (getActivity() != null) {
            SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SAVE_DATA_KEY",
                    this.saveEnabled);
        }

        txtOperation.setTag(R.id.save_data_flag, this.saveEnabled);
        // The record button shows "cancel save" in green while saving and "save" in red otherwise.
        if (saveEnabled) {
            txtRecord.setText(ResourceHelper.getStringRes(R.string.text_cancel_save));
            txtRecord.setTextColor(
                    ResourceHelper.getColor2(R.color.color_3DE600)
            );
            txtRecord.setBackground(
                    ResourceHelper.getDrawable2(
                            R.drawable.bg_shape_0000_c4dp_ffffff_stroke_3de600
                    )
            );
        } else {
            txtRecord.setText(ResourceHelper.getStringRes(R.string.text_data_save));
            txtRecord.setTextColor(
                    ResourceHelper.getColor2(R.color.color_E60020)
            );
            txtRecord.setBackground(
                    ResourceHelper.getDrawable2(
                            R.drawable.bg_shape_0000_c4dp_ffffff_stroke_e60020
                    )
            );
        }
    }

    private void updateSensorReadouts(MeasureRecord measureRecord) {
        // The sensor readouts always update. Chart points are added only when a parameter chart is
        // selected.
        txtHumidityPct.setText(getString(R.string.text_pct_suffix, measureRecord.getHumidityPct()));
        txtPressure.setText(getString(R.string.text_kpa_suffix, measureRecord.getPressure()));
        txtDynamicPressure.setText(getString(R.string.text_pa_suffix, measureRecord.getDynamicPressure()));
        txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, measureRecord.getFlowSpeed()));
        txtFlowQuantity.setText(getString(R.string.text_m3_per_h_suffix, measureRecord.getFlowQuantity()));
        txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, measureRecord.getAtmosPressure()));
        txtSmokeTemperature.setText(getString(R.string.text_C_suffix, measureRecord.getSmokeTemperature()));
        txtOxygenPct.setText(getString(R.string.text_pct_suffix, measureRecord.getOxygenPct()));


        if (rgChartType.getCheckedRadioButtonId() == R.id.rb_hydrocarbon) {
            return;
        }

        LineData data = mLineChart.getData();
        LineDataSet lineDataSet = (LineDataSet) data.getDataSetByIndex(3);

        float xValue = 0.0f;

        // Despite its name, xValue is the y value: the chosen sensor parameter, with a 2-decimal
        // label attached as entry data.
        switch (rgChartType.getCheckedRadioButtonId()) {
            case R.id.rb_humidity_pct:
                xValue = measureRecord.getHumidityPct();
                break;
            case R.id.rb_flow_speed:
                xValue = measureRecord.getFlowSpeed();
                break;
            case R.id.rb_pressure:
                xValue = measureRecord.getPressure();
                break;
            case R.id.rb_oxygen_pct:
                xValue = measureRecord.getOxygenPct();
                break;
            case R.id.rb_smoke_temperature:
                xValue = measureRecord.getSmokeTemperature();
                break;
            case R.id.rb_dynamic_pressure:
                xValue = measureRecord.getDynamicPressure();
                break;
            case R.id.rb_flow_quantity:
                xValue = measureRecord.getFlowQuantity();
                break;
        }

        data.addEntry(new Entry(lineDataSet.getEntryCount(), xValue,
                        String.format(Locale.US, "%.2f", xValue)),
                SERIES_PARAMETER);
        mLineChart.notifyDataSetChanged();

        // At most 20 entries are visible. Scrolling to the entry count keeps the newest point in
        // view.
        mLineChart.setVisibleXRangeMaximum(20);
        LineDataSet dataSet = (LineDataSet) mLineChart.getData().getDataSets()
                .get(SERIES_PARAMETER);

        mLineChart.moveViewToX(dataSet.getEntryCount());
    }

    private void updateDisplay(MeasureRecord measureRecord) {
        if (measureRecord == null) {
            return;
        }

        double xValue = 0.0f;
        String desc = "";

        PF300DisplayData pf300DisplayData = toDisplayData(measureRecord);
        // The comma-joined strings travel with each entry, so the marker can show all three values
        // of a tapped point.
        desc = String.format("%s,%s,%s", pf300DisplayData.getTotalHydrocarbonStr(),
                pf300DisplayData.getMethaneStr(), pf300DisplayData.getUnMethaneStr());


        // 添加显示点
        switch (analyseMode) {
            // Every mode adds a point to all three series, using 0 for species not measured. This
            // keeps the three sets at equal length, with x positions aligned to dataRecords.
            case "2": {
                addChartPoint(0, pf300DisplayData.getTotalHydrocarbon(), desc);
                addChartPoint(1, pf300DisplayData.getMethane(), desc);
                addChartPoint(2, pf300DisplayData.getUnMethane(), desc);
                xValue = pf300DisplayData.getTotalHydrocarbon();
            }
            break;
            case "1": {
                addChartPoint(1, pf300DisplayData.getMethane(), desc);
                addChartPoint(0, 0, desc);
                addChartPoint(2, 0, desc);
                xValue = pf300DisplayData.getMethane();
            }
            break;
            case "0": {
                addChartPoint(0, pf300DisplayData.getTotalHydrocarbon(), desc);
                addChartPoint(1, 0, desc);
                addChartPoint(2, 0, desc);
                xValue = pf300DisplayData.getTotalHydrocarbon();
            }
            break;
        }


        // 查找当前量程并进行显示
        for (DataRangeItem dataRange : dataRanges) {
            if (dataRanges.get(0).isIncludeMaxInRange() ? (xValue <= dataRange.getMax()) :
                    (xValue < dataRange.getMax())) {
                txtRange.setText("(当前量程切换为：" + dataRange.getDesc() + ")");
                break;
            }

        }
        // Skipped while the user is touching the chart, so a selected point's values are not
        // overwritten by live data.
        if (!chartTouching) {
            // 如果存在切换过（切换后未采集） 直接显示切换后的单位；如果不存在切换过，直接显示原始分析单位即可
            String unit = displayUnit.isEmpty() ? measureRecord.getUnit() : displayUnit;
            // 顶部面板浓度
            switch (analyseMode) {
                case "2":
                    txtTotalHydrocarbon.setText(pf300DisplayData.getSignedTotalHydrocarbonStr() + unit);
                    txtMethane.setText(pf300DisplayData.getSignedMethaneStr() + unit);
                    txtUnMethane.setText(pf300DisplayData.getSignedUnMethaneStr() + unit);
                    break;
                case "1":
                    txtMethane.setText(pf300DisplayData.getSignedMethaneStr() + unit);
                    txtTotalHydrocarbon.setText("----");
                    txtUnMethane.setText("----");
                    break;
                case "0":
                    txtTotalHydrocarbon.setText(pf300DisplayData.getSignedTotalHydrocarbonStr() + unit);
                    txtMethane.setText("----");
                    txtUnMethane.setText("----");
                    break;
            }
        }

        // 顶部面板压力
        String pressureStr = TextUtils.isEmpty(measureRecord.getZeroGasPressure()) ? "----" :
                measureRecord.getZeroGasPressure() + "bar";
        txtZeroGasPressure.setText(pressureStr);
        pressureStr = TextUtils.isEmpty(measureRecord.getHydrogenPressure()) ? "----" :
                measureRecord.getHydrogenPressure() + "bar";
        txtHydrogenPressure.setText(pressureStr);
        pressureStr = TextUtils.isEmpty(measureRecord.getGasPressure()) ? "----" :
                measureRecord.getGasPressure() + "bar";
        txtGasPressure.setText(pressureStr);

        // 显示经纬度
        txtLocationMessage.setText(
                getString(
                        R.string.text_longitude_text_latitude_msg_format,
                        measureRecord.getLongitude(),
                        measureRecord.getLatitude()
                )
        );

        // Sensor readouts update only when samples were buffered for this record. The buffer is
        // then cleared so the next record averages only newer samples.
        if (!dataSamples.isEmpty()) {
            updateSensorReadouts(measureRecord);
            dataSamples.clear();
        }

    }

    /**
     * 同步失败的数据
     */
    @SuppressLint("CheckResult")
    private void uploadBatch() {
        // Resends every queued failure in one signed wrapper.
        UploadPF300DataListWrapper listWrapper = new UploadPF300DataListWrapper();
        String requestId = DateUtils.format(new Date(),
                DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR) +
                String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));
        String sign = DesUtils.encrypt(
                "CHANNEL_ID_PLACEHOLDER" + requestId + "SIGN_SALT_PLACEHOLDER",
                "SIGN_KEY_PLACEHOLDER");
        listWrapper.setVersion("V1.0");
        listWrapper.setChannel("CHANNEL_ID_PLACEHOLDER");
        listWrapper.setRequestId(requestId);
        listWrapper.setSign(sign);
        // Copies of the pending lists are taken, so failures queued while this request runs are
        // not removed by its success handler.
        sentUploads = new ArrayList<>(pendingUploads);
        sentRecords = new ArrayList<>(pendingRecords);
        listWrapper.setDataList(sentUploads);
        syncDialog.show();
        IotUploader.getInstance().retryUpload(listWrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onBatchUploadResult,
                        this::onBatchUploadError
                );
    }

    private void addChartPoint(int dataSetIndex, float xValue, String desc) {
        // Points for the hydrocarbon series are dropped while a parameter chart is shown.
        // onChartTypeChanged later rebuilds them from dataRecords.
        if (rgChartType.getCheckedRadioButtonId() != R.id.rb_hydrocarbon) {
            return;
        }
        LineData data = mLineChart.getData();
        LineDataSet lineDataSet = (LineDataSet) data.getDataSetByIndex(dataSetIndex);
        // x is the current entry count. Because of the (0,0) placeholder, the first real point
        // lands at x = 1.
        Entry dataEntry = new Entry(lineDataSet.getEntryCount(), xValue);
        dataEntry.setData(desc);
        data.addEntry(dataEntry, dataSetIndex);


        data.notifyDataChanged();

        // The spare x space is dropped once the set holds more than its placeholder.
        if (mLineChart.getXAxis().getSpaceMax() > 0 && lineDataSet.getEntryCount() > 1) {
            mLineChart.getXAxis().setSpaceMax(0f);
        }

        mLineChart.getData().notifyDataChanged();
        mLineChart.notifyDataSetChanged();

        mLineChart.setVisibleXRangeMaximum(20);
        LineDataSet dataSet = (LineDataSet) mLineChart.getData().getDataSets()
                .get(dataSetIndex);

        mLineChart.moveViewToX(dataSet.getEntryCount());
    }

    //合成平均值
    private void averageRecentSamples(MeasureRecord measureRecord, boolean beginCompose,
                                      int composeSampleCount) {


        // With no buffered samples the record's sensor fields are not set here, and the
        // sectional-area readout is not touched.
        if (dataSamples.isEmpty()) {
            return;
        }
        // 只保留最新的 composeSampleCount 条
        if (beginCompose) {
            // Trims to the newest composeSampleCount samples. For example, 40 samples and a count
            // of 15 give startIdx 25, keeping samples 25 to 39.
            int startIdx = dataSamples.size() - Math.min(dataSamples.size(), composeSampleCount);
            dataSamples = dataSamples.subList(startIdx, dataSamples.size());
        }
        DeviceRecord sumVal = new DeviceRecord();
        for (DeviceRecord item : dataSamples) {
            sumVal.setPressure(sumVal.getPressure() + item.getPressure());
            sumVal.setHumidityPct(sumVal.getHumidityPct() + item.getHumidityPct());
            sumVal.setDynamicPressure(sumVal.getDynamicPressure() + item.getDynamicPressure());
            sumVal.setFlowSpeed(sumVal.getFlowSpeed() + item.getFlowSpeed());
            sumVal.setAtmosPressure(sumVal.getAtmosPressure() + item.getAtmosPressure());
            sumVal.setSmokeTemperature(sumVal.getSmokeTemperature() + item.getSmokeTemperature());
            sumVal.setOxygenPct(sumVal.getOxygenPct() + item.getOxygenPct());
        }
        float tmpVal = 0.0f;
        float baseVal = dataSamples.size();
        measureRecord.setAveraged(true);

        tmpVal = sumVal.getPressure();
        // Each field is the mean rounded to 3 decimals; for example, pressures 1.0, 2.0 and 2.5
        // sum to 5.5, and 5.5 / 3 rounds to 1.833.
        measureRecord.setPressure(roundToThreeDecimals(tmpVal / baseVal));

        tmpVal = sumVal.getHumidityPct();
        measureRecord.setHumidityPct(roundToThreeDecimals(tmpVal / baseVal));

        tmpVal = sumVal.getDynamicPressure();
        measureRecord.setDynamicPressure(roundToThreeDecimals(tmpVal / baseVal));

        tmpVal = sumVal.getFlowSpeed();
        measureRecord.setFlowSpeed(roundToThreeDecimals(tmpVal / baseVal));

        // 使用的是获取的第一条的截面积
        measureRecord.setSectionalArea(dataSamples.get(0).getSectionalArea());

        // Flow quantity is the averaged speed times 3600 seconds times the first sample's area;
        // for example, 2 m/s and 0.5 m2 give 3600.
        measureRecord.setFlowQuantity(
                roundToThreeDecimals(
                        measureRecord.getFlowSpeed() * 60 * 60 * dataSamples.get(0).getSectionalArea())
        );

        tmpVal = sumVal.getAtmosPressure();
        measureRecord.setAtmosPressure(roundToThreeDecimals(tmpVal / baseVal));

        tmpVal = sumVal.getSmokeTemperature();
        measureRecord.setSmokeTemperature(roundToThreeDecimals(tmpVal / baseVal));

        tmpVal = sumVal.getOxygenPct();
        measureRecord.setOxygenPct(roundToThreeDecimals(tmpVal / baseVal));

        measureRecord.setDeviceName(sumVal.getDeviceName());

        float rawMainVal = 0.0f, rawSubVal = 0.0f, rawUnMethaneVal = 0.0f;
        // The volume-percent concentrations that the humidity correction uses are chosen by mode;
        // species not measured stay 0, and negatives are clamped to 0 just below.
        switch (measureRecord.getAnalysisTyp()) {
            case "2":
                rawMainVal = measureRecord.getTotalHydrocarbonVol();
                rawSubVal = measureRecord.getMethaneVol();
                rawUnMethaneVal = measureRecord.getUnMethaneVol();
                break;
            case "1":
                rawSubVal = measureRecord.getMethaneVol();
                break;
            case "0":
                rawMainVal = measureRecord.getTotalHydrocarbonVol();
                break;
        }

        rawMainVal = Math.max(rawMainVal, 0f);
        rawSubVal = Math.max(rawSubVal, 0f);
        rawUnMethaneVal = Math.max(rawUnMethaneVal, 0f);

        // 标况体积
        measureRecord.setStandardDryFlowQuantity(
                measureRecord.getFlowQuantity() *
                        273f / (measureRecord.getSmokeTemperature() + 273f) *
                        (measureRecord.getAtmosPressure() + measureRecord.getPressure()) / 101.325f *
                        (1 - measureRecord.getHumidityPct() / 100f)
        );

        // Each concentration is divided by the dry fraction; for example, 0.5 at 20 % humidity
        // becomes 0.625. A humidity of 100 leaves a zero divisor.
        measureRecord.setUndilutedTotalHydrocarbonVol(
                roundToThreeDecimals(
                        rawMainVal / (1 - measureRecord.getHumidityPct() / 100)
                )
        );
        measureRecord.setUndilutedMethaneVol(
                roundToThreeDecimals(
                        rawSubVal / (1 - measureRecord.getHumidityPct() / 100)
                )
        );
        measureRecord.setUndilutedUnMethaneVol(
                roundToThreeDecimals(
                        rawUnMethaneVal / (1 - measureRecord.getHumidityPct() / 100)
                )
        );

        measureRecord.setRawFlowQuantity(measureRecord.getFlowQuantity());


        // The sectional-area readout stays hidden until the first averaged record, then shows the
        // first sample's area.
        if (txtSectionalAreaMark.getVisibility() == View.GONE) {
            // 截面积显示
            txtSectionalAreaMark.setVisibility(View.VISIBLE);
            txtSectionalArea.setVisibility(View.VISIBLE);
        }
        txtSectionalArea.setText(dataSamples.get(0).getSectionalArea() + "m2");
    }

    /**
     * 处理单次采样模式下的采样
     */
    @SuppressLint("StringFormatInvalid")
    private void handleSingleMeasure(SourceModuleBean sourceModuleBean) {
        MeasureRecord measureRecord;
        float val;
        measureRecord = createRecord(sourceModuleBean);
        // val is the code string parsed as a number, for example -99999. It is stored unclamped,
        // and the record is flagged abnormal below.
        val = Float.valueOf(sourceModuleBean.getMeasureVal());
        // Methane mode fills the methane fields. Total-hydrocarbon and pair modes both fill the
        // total-hydrocarbon fields, since an error code has no second stage.
        switch (sourceModuleBean.getAnalysisTyp()) {
            case "1": // 甲烷
                measureRecord.setMethane(val);
                measureRecord.setRawMethane(val);
                if (measureRecord.getUnit().equals(getString(R.string.text_mgc_m3))) {
                    measureRecord.setMethaneMgcM3(val);
                    measureRecord.setMethanePpmCh4(ReportUtils.ppmFromCarbonMass(val));
                    measureRecord.setMethaneVol(ReportUtils.ppmToPercent(val));

                }
                if (measureRecord.getUnit().equals(getString(R.string.text_ppmCH4))) {
                    measureRecord.setMethaneMgcM3(ReportUtils.ch4MassToCarbon(val));
                    measureRecord.setMethanePpmCh4(val);
                    measureRecord.setMethaneVol(ReportUtils.divideBy10000(val));
                }
                break;
            case "0": // 总烃
            case "2":
                measureRecord.setTotalHydrocarbon(val);
                measureRecord.setRawTotalHydrocarbon(val);
                if (measureRecord.getUnit().equals(getString(R.string.text_mgc_m3))) {
                    measureRecord.setTotalHydrocarbonMgcM3(val);
                    measureRecord.setTotalHydrocarbonPpmCh4(ReportUtils.ppmFromCarbonMass(val));
                    measureRecord.setTotalHydrocarbonVol(ReportUtils.ppmToPercent(val));
                }
                if (measureRecord.getUnit().equals(getString(R.string.text_ppmCH4))) {
                    measureRecord.setTotalHydrocarbonMgcM3(ReportUtils.ch4MassToCarbon(val));
                    measureRecord.setTotalHydrocarbonPpmCh4(val);
                    measureRecord.setTotalHydrocarbonVol(ReportUtils.divideBy10000(val));
                }
                break;
        }
        measureRecord.setAbnormal(true);
        dataRecords.add(measureRecord);

        // 显示在顶部面板
        if (!chartTouching) {
            // 如果存在切换过（切换后未采集） 直接显示切换后的单位；如果不存在切换过，直接显示原始分析单位即可
            String unit = displayUnit.isEmpty() ? measureRecord.getUnit() : displayUnit;

            txtTotalHydrocarbon.setText(measureRecord.getTotalHydrocarbon() + unit);
            txtMethane.setText("----");
            txtUnMethane.setText("----");
            // 显示经纬度
            txtLocationMessage.setText(
                    getString(
                            R.string.text_longitude_text_latitude_msg_format,
                            measureRecord.getLongitude(),
                            measureRecord.getLatitude()
                    )
            );
        }

        measureRecord.setUploadStatus("0");
        // Persistence follows saveRecord's rule: the record is written when saving or a batch is
        // active. Unlike saveRecord, nothing is uploaded here.
        if (saveEnabled || !batchId.isEmpty()) {
            if (dataDao.hasKey(measureRecord)) {
                dataDao.update(measureRecord);
            } else {
                dataDao.insertOrReplace(measureRecord);
            }

        }

        if (realtimePrintEnabled) {
            if (PrinterManager.getInstance(getActivity()).isConnected()) {
                List<MeasureRecord> list = new ArrayList<>();
                list.add(measureRecord);
                PrinterManager.getInstance(getActivity()).printRecords(list);
            } else {
                ToastUtils2.showCenteredToast(
                        ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));

            }
        }
        // 单次模式不用处理限值
    }

    /**
     * 处理原始数据时的图表的改变
     */
    private void onChartTypeChanged(int checkedId) {
        YAxis yAxis = mLineChart.getAxisLeft();
        // Pressure may go negative, so its y minimum is left to auto-scaling. Every other chart
        // type is pinned at 0.
        if (checkedId == R.id.rb_pressure) {
            yAxis.resetAxisMinimum();
        } else {
            yAxis.setAxisMinimum(0);
        }

        LineData data = mLineChart.getData();
        // Every non-empty set is reset to its (0,0) placeholder before the selected series is
        // rebuilt from dataRecords.
        for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet : data.getDataSets()) {
            if (dataSet.getEntryCount() > 0) {
                dataSet.clear();
                data.addEntry(new Entry(0, 0), data.getIndexOfDataSet(dataSet));
            }
        }
        // The marker is told the selected type so it can format tapped entries for that series.
        HydrocarbonMarkerView markerView = (HydrocarbonMarkerView) mLineChart.getMarker();
        markerView.setSelectedType(checkedId);
        mLineChart.highlightValues(null);
        List<MeasureRecord> list;
        switch (checkedId) {
            case R.id.rb_humidity_pct:
            case R.id.rb_pressure:
            case R.id.rb_flow_speed:
            case R.id.rb_oxygen_pct:
            case R.id.rb_smoke_temperature:

            case R.id.rb_flow_quantity:
            case R.id.rb_dynamic_pressure:
                ((LineDataSet) data.getDataSetByIndex(0)).setVisible(false);
                ((LineDataSet) data.getDataSetByIndex(1)).setVisible(false);
                ((LineDataSet) data.getDataSetByIndex(2)).setVisible(false);
                ((LineDataSet) data.getDataSetByIndex(3)).setVisible(true);
                String title = "";
                int color = Color.MAGENTA;
                switch (checkedId) {
                    case R.id.rb_dynamic_pressure:
                        title = getString(R.string.dynamic_pressure);
                        break;
                    case R.id.rb_flow_quantity:
                        title = getString(R.string.flow_quantity);
                        break;
                    case R.id.rb_humidity_pct:
                        title = getString(R.string.humidity_pct);
                        break;
                    case R.id.rb_pressure:
                        title = getString(R.string.pressure);
                        break;
                    case R.id.rb_flow_speed:
                        title = getString(R.string.flow_speed);
                        break;
                    case R.id.rb_oxygen_pct:
                        title = getString(R.string.oxygen_pct);
                        break;
                    case R.id.rb_smoke_temperature:
                        title = getString(R.string.smoke_temperature);
                        break;
                }
                Legend parameterLegend = mLineChart.getLegend();
                parameterLegend.setCustom(
                        new LegendEntry[]{
                                new LegendEntry(title, Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, color)
                        }
                );

                if (dataRecords.isEmpty()) {
                    return;
                }
                list = dataRecords;
                // In pair mode the half-filled newest record is skipped, matching what live
                // charting showed.
                if ( analyseMode.equals("2") && measureType.equals("0") ) {
                    list = dataRecords.subList(0, dataRecords.size() - 1);
                }
                for (MeasureRecord record : list) {
                    LineDataSet dataSet = (LineDataSet) data.getDataSetByIndex(3);
                    float xValue = 0.0f;


                    switch (checkedId) {
                        case R.id.rb_humidity_pct:
                            xValue = record.getHumidityPct();
                            break;
                        case R.id.rb_flow_speed:
                            xValue = record.getFlowSpeed();
                            break;
                        case R.id.rb_flow_quantity:
                            xValue = record.getFlowQuantity();
                            break;
                        case R.id.rb_pressure:
                            xValue = record.getPressure();
                            break;
                        case R.id.rb_oxygen_pct:
                            xValue = record.getOxygenPct();
                            break;
                        case R.id.rb_smoke_temperature:
                            xValue = record.getSmokeTemperature();
                            break;
                        case R.id.rb_dynamic_pressure:
                            xValue = record.getDynamicPressure();
                            break;
                    }
                    data.addEntry(new Entry(dataSet.getEntryCount(), xValue,
                                    String.format(Locale.US, "%.2f", xValue)),
                            SERIES_PARAMETER);
                }
                // 清除错误提示
                txtErrorMessage.setVisibility(View.GONE);
                break;
            case R.id.rb_hydrocarbon:
                // Sets are made visible by mode, and set 3 is hidden. Sets not named for the mode
                // keep their earlier visibility.
                switch (analyseMode) {
                    case "0":
                        ((LineDataSet) data.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).setVisible(
                                true);
                        break;
                    case "1":
                        ((LineDataSet) data.getDataSetByIndex(SERIES_METHANE)).setVisible(true);
                        break;
                    case "2":
                        ((LineDataSet) data.getDataSetByIndex(SERIES_METHANE)).setVisible(true);
                        ((LineDataSet) data.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).setVisible(true);
                        ((LineDataSet) data.getDataSetByIndex(SERIES_UN_METHANE)).setVisible(true);
                        break;
                }
                ((LineDataSet) data.getDataSetByIndex(3)).setVisible(false);
                Legend hydrocarbonLegend = mLineChart.getLegend();
                hydrocarbonLegend.setCustom(new LegendEntry[]{
                        new LegendEntry("总烃", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null,
                                ResourceHelper.getColor2(R.color.color_yellow)),
                        new LegendEntry("甲烷", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null,
                                ResourceHelper.getColor2(R.color.color_green)),
                        new LegendEntry("非甲烷总烃", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null,
                                ResourceHelper.getColor2(R.color.color_red))
                });
                // 填充原始表
                if (dataRecords.isEmpty()) {
                    return;
                }
                list = dataRecords;
                if ( analyseMode.equals("2") && measureType.equals("0") ) {
                    list = dataRecords.subList(0, dataRecords.size() - 1);
                }
                for (MeasureRecord record : list) {
                    PF300DisplayData pf300DisplayData = toDisplayData(record);
                    String desc = String.format("%s,%s,%s",
                            pf300DisplayData.getTotalHydrocarbonStr(),
                            pf300DisplayData.getMethaneStr(),
                            pf300DisplayData.getUnMethaneStr()
                    );
                    LineDataSet dataSet0 = (LineDataSet) data.getDataSetByIndex(0);
                    Entry entry0 = new Entry(dataSet0.getEntryCount(),
                            pf300DisplayData.getTotalHydrocarbon());
                    entry0.setData(desc);
                    data.addEntry(entry0, 0);

                    LineDataSet dataSet1 = (LineDataSet) data.getDataSetByIndex(1);
                    Entry entry1 = new Entry(dataSet1.getEntryCount(),
                            pf300DisplayData.getMethane());
                    entry1.setData(desc);
                    data.addEntry(entry1, 1);

                    LineDataSet dataSet2 = (LineDataSet) data.getDataSetByIndex(2);
                    Entry entry2 = new Entry(dataSet2.getEntryCount(),
                            pf300DisplayData.getUnMethane());
                    entry2.setData(desc);
                    data.addEntry(entry2, 2);
                }

                if ( !txtErrorMessage.getText().toString().isEmpty() ) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                break;
        }
        // All four sets are refreshed and the view scrolls to the last record. The spare x space
        // follows the same rule as live charting.
        LineDataSet lineDataSetInit0 = (LineDataSet) data.getDataSetByIndex(0);
        lineDataSetInit0.notifyDataSetChanged();
        LineDataSet lineDataSetInit1 = (LineDataSet) data.getDataSetByIndex(1);
        lineDataSetInit1.notifyDataSetChanged();
        LineDataSet lineDataSetInit2 = (LineDataSet) data.getDataSetByIndex(2);
        lineDataSetInit2.notifyDataSetChanged();
        LineDataSet lineDataSetInit3 = (LineDataSet) data.getDataSetByIndex(3);
        lineDataSetInit3.notifyDataSetChanged();
        mLineChart.moveViewToX(dataRecords.size() - 1);
        if (dataRecords.isEmpty()) {
            mLineChart.getXAxis().setSpaceMax(1f);
        } else if (mLineChart.getXAxis().getSpaceMax() > 0) {
            mLineChart.getXAxis().setSpaceMax(0f);
        }
        mLineChart.notifyDataSetChanged();
    }

    /**
     * 获取绑定状态
     */
    @SuppressLint("CheckResult")
    private void fetchBindingStatus() {
        // Runs the binding query on the io scheduler and handles the outcome on the main thread;
        // onBindingStatusResult turns sync on or unchecks the switch.
        IotUploader.getInstance().checkDeviceStatus(UploadUtils.generateBaseUploadInfo(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onBindingStatusResult,
                        this::onBindingStatusError
                );
    }

    /**
     * 检测内部错误码，有错误时显示提示并返回 false
     */
    private boolean checkErrorCode(String measureVal, String measureTyp) {
        String message = null;
        // Matches exact strings only, so a value such as "-99999.0" is not treated as an error
        // code. Each negative sentinel selects one AlarmMessage constant.
        switch (measureVal) {
            case "-22222":
                message = AlarmMessage.SAMPLE_FLOW_ERROR_MESSAGE;
                break;
            case "-33333":
                message = AlarmMessage.UNUSED_MESSAGE;
                break;
            case "-44444":
                message = AlarmMessage.LOW_SPAN_GAS_PRESSURE_MESSAGE;
                break;
            case "-55555":
                message = AlarmMessage.NO_AMPLIFIER_ANSWER_MESSAGE;
                break;
            case "-66666":
                message = AlarmMessage.AIR_FLOW_LOW_MESSAGE;
                break;
            case "-77777":
                message = AlarmMessage.LOW_H2_PRESSURE_MESSAGE;
                break;
            case "-88888":
                message = AlarmMessage.LOW_ZERO_AIR_PRESSURE_MESSAGE;
                break;
            case "-99999":
                message = AlarmMessage.FLAME_OFF_MESSAGE;
                break;
            // Over-range is reported as total hydrocarbon for measure type "0" and as methane for
            // any other type.
            case "99999":
            case "999999":
                // 量程错误
                message = (
                        "0".equals(measureTyp) ?
                                HydrocarbonExportHeader.TOTAL_HYDROCARBON_HEADER :
                                HydrocarbonExportHeader.METHANE_HEADER
                ) + AlarmMessage.OVER_RANGE_MESSAGE;
                break;
        }

        if (!TextUtils.isEmpty(message)) {
            if ( View.GONE == txtErrorMessage.getVisibility() ) {
                txtErrorMessage.setVisibility(View.VISIBLE);
            }
        } else {
            if (txtErrorMessage.getVisibility() == View.VISIBLE) {
                txtErrorMessage.setVisibility(View.GONE);
            }

        }
        // When there is no error, message is null, which clears the text. The method returns true
        // exactly when no code matched.
        txtErrorMessage.setText(message);
        return TextUtils.isEmpty(message);
    }

    private MeasureRecord createRecord(SourceModuleBean sourceModuleBean) {
        MeasureRecord measureRecord = new MeasureRecord();
        // 采样信息
        measureRecord.setAnalysisTyp(sourceModuleBean.getAnalysisTyp());
        // Sampling name and place come from the on-screen fields; the user info comes from
        // preferences.
        measureRecord.setSamplingName(txtSamplingName.getText().toString().trim());
        measureRecord.setSamplingPlace(txtSamplingPlace.getText().toString().trim());
        measureRecord.setSamplingUserInfo(SpUtils.getString(getActivity(), "sampling_user_info"));
        measureRecord.setUnit(sourceModuleBean.getUnit());
        measureRecord.setHydrogenPressure(sourceModuleBean.getHydrogenPressure());
        measureRecord.setGasPressure(sourceModuleBean.getGasPressure());
        measureRecord.setZeroGasPressure(sourceModuleBean.getZeroGasPressure());
        measureRecord.setMeasureType(sourceModuleBean.getMeasureTyp());
        measureRecord.setDataSerialNumber(sourceModuleBean.getDataSerialNumber());
        measureRecord.setEquipmentSerialNumber(sourceModuleBean.getEquipmentSerialNumber());
        measureRecord.setTemperature(sourceModuleBean.getTemperature());
        measureRecord.setTimestamp(sourceModuleBean.getTimestamp());
        measureRecord.setPowerStatus(sourceModuleBean.getPowerStatus());
        measureRecord.setLatitude(sourceModuleBean.getLatitude());
        measureRecord.setLongitude(sourceModuleBean.getLongitude());

        // The active limit is copied onto the record only when it was set for the reading's
        // analysis mode. Otherwise the region fields are blank strings and no limit values are
        // copied.
        if ((activeLimit != null) && FormatUtils.isAllSameIgnoreCase(activeLimit.getAnalysisTyp(),
                sourceModuleBean.getAnalysisTyp())) {
            measureRecord.setLimitApplied(true);
            measureRecord.setProvinceCity(activeLimit.getProvinceCity());
            measureRecord.setDistrict(activeLimit.getDistrict());
            measureRecord.setMethaneLimit(activeLimit.getMethaneLimit());
            measureRecord.setTotalHydrocarbonLimit(activeLimit.getTotalHydrocarbonLimit());
            measureRecord.setUnMethaneLimit(activeLimit.getUnMethaneLimit());
        } else {
            measureRecord.setProvinceCity("");
            measureRecord.setDistrict("");
        }

        return measureRecord;
    }

    /**
     * 创建折线图的数据源
     */
    private LineDataSet createDataSet(int index) {
        List<Entry> values = new ArrayList<>();
        // Every series starts with a (0,0) placeholder, so real entries begin at x = 1.
        // onValueSelected maps x back to dataRecords[x - 1].
        values.add(new Entry(0, 0));
        LineDataSet set1;
        if (index == SERIES_TOTAL_HYDROCARBON) {
            set1 = new LineDataSet(values,
                    ResourceHelper.getStringRes(R.string.text_total_hydrocarbon));
            set1.setColor(Color.YELLOW);
            set1.setFillColor(Color.YELLOW);

        } else if (SERIES_METHANE == index) {
            set1 = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_methane));
            set1.setColor(Color.GREEN);
            set1.setFillColor(Color.GREEN);

        } else if (SERIES_UN_METHANE == index) {
            set1 = new LineDataSet(values,
                    ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon));
            set1.setColor(Color.RED);
            set1.setFillColor(Color.RED);
        } else if (SERIES_PARAMETER == index) {
            set1 = new LineDataSet(values, null);
            set1.setColor(Color.MAGENTA);
            set1.setFillColor(Color.MAGENTA);
        } else {
            set1 = new LineDataSet(values,
                    ResourceHelper.getStringRes(R.string.text_total_hydrocarbon));
        }

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setCircleColor(Color.WHITE);
        set1.setLineWidth(2f);
        set1.setCircleRadius(4f);
        set1.setFillAlpha(65);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setValueTextColor(Color.WHITE);
        set1.setValueTextSize(9f);
        // Values are not drawn on the points; the marker shows them on selection.
        set1.setDrawValues(false);
        return set1;
    }

    /**
     * 收到一条分析数据：补充位置信息后交给测量处理
     */
    @Override
    public void onSourceModule(SourceModuleBean sourceModuleBean) {
        // A null callback is ignored.
        if (sourceModuleBean == null) {
            return;
        }
        Log.i("onDataReceiverCallBack=", sourceModuleBean.toString());
        // The location comes from the host; 0.0/0.0 is used when no host listener is attached.
        if (interactionListener != null) {
            // 获取地理位置
            Gps geoPoint = interactionListener.getGps();
            sourceModuleBean.setLatitude(geoPoint.getLatitude());
            sourceModuleBean.setLongitude(geoPoint.getLongitude());
        } else {
            sourceModuleBean.setLatitude(0.0);
            sourceModuleBean.setLongitude(0.0);
        }

        // Any received reading also marks the analyzer as paired and shows the reading's
        // timestamp.
        txtBluetooth.setText(ResourceHelper.getStringRes(R.string.text_have_paired));//蓝牙
        txtTime.setText(
                DateUtils.format(sourceModuleBean.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));

        // 测量类型不一样，处理逻辑不一样
        dispatchMeasurement(sourceModuleBean);
    }

    @Override
    public void onRefresh() {
        // 刷新采样名称与地点
        txtSamplingName.setText(SpUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(SpUtils.getString(getActivity(), "sampling_place"));
    }

    @Override
    public void onSmokeRecord(DeviceRecord deviceRecord) {
        // Samples accumulate until the next hydrocarbon record averages them.
        dataSamples.add(deviceRecord);
    }

    private float roundToThreeDecimals(float value) {
        // Rounds half up at three decimals; for example, 1.23456 becomes 1234.56, rounds to 1235,
        // and returns 1.235.
        return Math.round(value * 1000.0f) / 1000.0f;
    }

    /**
     * Casts the host to MainActivity, so this fragment must be hosted there, a stricter
     * requirement than the interface check in onAttach.
     */
    private void notifyMainActivity() {
        ((MainActivity)getActivity()).blinkRedBackground();
    }
    /**
     * 监听事件广播的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        Log.d("sss", "===");
        // Runs on the main thread because of the subscription mode, so views can be touched
        // directly.
        if (message == null) {
            return;
        }
        switch (message.getCode()) {
            case EventCode.EVENT_CHART_SINGLE_PRINT:
                // Prints the first record of the session, and does nothing when there are none.
                if (dataRecords.isEmpty()) {
                    break;
                }
                MeasureRecord record = dataRecords.get(0);
                List<MeasureRecord> list = new ArrayList<>();
                list.add(record);
                PrinterManager.getInstance(getActivity()).printRecords(list);


                break;
            case EventCode.EVENT_SWITCH_SYNC_DATA:
                // Setting the switch fires onSyncSwitchChanged; turning it on starts the binding
                // check.
                switchSync.setChecked((Boolean) message.getData());
                break;
            case EventCode.EVENT_CANCEL_QC:
                // Cancelling a batch detaches its stored records by blanking operator and batch id
                // in one transaction, then clears the batch fields so new records are no longer
                // stamped.
                List<MeasureRecord> measureRecords = dataDao.queryBuilder()
                        .where(PF300DataDao.Properties.SampleBatch.eq(batchId))
                        .build().list();
                for (MeasureRecord measureRecord : measureRecords) {
                    measureRecord.setOperatorName("");
                    measureRecord.setBatchId("");
                }
                dataDao.updateInTx(measureRecords);
                operatorName = "";
                batchId = "";
                projectCode = "";
                remark = "";
                sampleCode = "";
                break;
            case EventCode.EVENT_UPLOAD_FAILED_DATA:
                // 批量同步
                uploadBatch();
                break;
            case EventCode.EVENT_START_QC:
                // 设置批量上传信息

                String[] data = (String[]) message.getData();
                operatorName = data[0];
                batchId = data[1];
                projectCode = data[2];
                remark = data[3];
                sampleCode = data[4];
                break;
            case EventCode.EVENT_SWITCH_RECORD_PASS:
                boolean save = (Boolean) message.getData();
                setSaveEnabled(save);
                break;
            case EventCode.EVENT_SWITCH_REALTIME_PRINT_PASS:
                // The real-time print request is honoured only while saving is enabled.
                if (saveEnabled) {
                    toggleRealtimePrint();
                }
                break;
            case EventCode.EVENT_END_QC:
                // Ending a batch exports its stored records to a CSV named after the batch id, in
                // GB2312, with rows numbered from 1. It then clears the batch fields.
                List<MeasureRecord> records = dataDao.queryBuilder()
                        .where(PF300DataDao.Properties.SampleBatch.eq(batchId))
                        .build().list();
                CsvBuilder csvBuilder = new CsvBuilder();
                for (int i = 0; i < records.size(); i++) {
                    MeasureRecord curRecord = records.get(i);
                    csvBuilder.addRow(ReportUtils.newRecordDetail(
                            curRecord,
                            String.valueOf(i + 1),
                            Collections.emptyList(),
                            false,
                            true,
                            true,
                            false
                    ));
                }
                FileUtils.writeCsv(csvBuilder, batchId, batchId, "GB2312");
                operatorName = "";
                batchId = "";
                projectCode = "";
                remark = "";
                sampleCode = "";
                break;
        }
    }

    public void toggleRecord() {
        // Flips the save flag through setSaveEnabled, so the broadcast, preference, tag and button
        // style all follow.
        if (saveEnabled) {
            setSaveEnabled(false);

        } else {
            setSaveEnabled(true);

        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IFragmentInteractionListener, which supplies GPS; any other host
        // throws when the fragment attaches.
        if (context instanceof IFragmentInteractionListener) {
            interactionListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @OnClick({R.id.txt_operation, R.id.txt_scene_photo, R.id.txt_record, R.id.txt_clear,
            R.id.txt_confirm, R.id.txt_province_city, R.id.txt_district})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_operation:
                showPopupMenu();

                break;
            case R.id.txt_scene_photo:
                // 跳转拍照界面
                startActivity(new Intent(getActivity(), SceneGalleryActivity.class));
                break;
            case R.id.txt_record:
                toggleRecord();
                break;
            case R.id.txt_confirm:
                confirmLimit();
                break;
            // The fragment's own clear view only resets limits and alarm text. The popup menu's
            // clear item, handled in setupPopupMenu, also wipes data.
            case R.id.txt_clear:
                resetDisplay(true);
                break;
            case R.id.txt_province_city:
                chooseCity();
                break;
            case R.id.txt_district:
                chooseDistrict();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_view, container, false);
        // Binds every @BindView field and the @OnClick handler to this view.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dataReceiver is created in onViewCreated, so this assumes a view was created for this
        // instance.
        dataReceiver.unregister();
        // 关闭弹出窗口
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismissDialog();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存手势状态
        outState.putBoolean(KEY_FINGER_FLAG, chartTouching);
        outState.putBoolean(KEY_RECORD_FLAG, saveEnabled);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop; events posted while stopped are not
        // delivered to this fragment.
        EventBus.getDefault().register(this);

    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    public static PF300ChartFragment newInstance(String param1, String param2) {
        PF300ChartFragment fragment = new PF300ChartFragment();
        return fragment;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the smoke-detector preference, the sensor panels and the chart-type selector are
        // hidden, leaving only the hydrocarbon chart.
        if (getActivity() != null &&
                !SpUtils.getBoolean(getActivity(), "ENABLE_SMOKE_DETECTOR_KEY", false)) {
            view.findViewById(R.id.layout_smoke_data).setVisibility(View.GONE);
            view.findViewById(R.id.layout_chart_radio_group).setVisibility(View.GONE);

        }
        // The tags must be set before the popup menu can read them as booleans.
        txtOperation.setTag(R.id.time_printer_flag, realtimePrintEnabled);
        txtOperation.setTag(R.id.save_data_flag, saveEnabled);
        txtSamplingName.setText(SpUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(SpUtils.getString(getActivity(), "sampling_place"));
        rgChartType.setOnCheckedChangeListener(this::onChartRadioChanged);
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                chartTouching = true;
                // x 0 is the placeholder and is ignored, as is any x beyond the record count.
                // Otherwise the tapped record's values replace the readouts.
                int valueIndex = (int) e.getX();
                if (valueIndex > dataRecords.size() || valueIndex < 1) {
                    return;
                }
                MeasureRecord record = dataRecords.get(valueIndex - 1);
                PF300DisplayData pf300DisplayData = toDisplayData(record);
                String unit = displayUnit.isEmpty() ? record.getUnit() : displayUnit;
                txtTotalHydrocarbon.setText(pf300DisplayData.getSignedTotalHydrocarbonStr() + unit);
                // When methane and non-methane are both 0, as in single-species modes, dashes are
                // shown and the method returns before the pressures are updated.
                if (0f == pf300DisplayData.getMethane() && 0f == pf300DisplayData.getUnMethane()) {
                    // 都是0的时候不显示
                    txtMethane.setText("----");
                    txtUnMethane.setText("----");
                    return;
                }
                txtMethane.setText(pf300DisplayData.getSignedMethaneStr() + unit);
                txtUnMethane.setText(pf300DisplayData.getSignedUnMethaneStr() + unit);
                // 顶部面板压力
                String pressureStr = TextUtils.isEmpty(record.getZeroGasPressure()) ? "----" :
                        record.getZeroGasPressure() + "bar";
                txtZeroGasPressure.setText(pressureStr);
                pressureStr = TextUtils.isEmpty(record.getHydrogenPressure()) ? "----" :
                        record.getHydrogenPressure() + "bar";
                txtHydrogenPressure.setText(pressureStr);
                pressureStr = TextUtils.isEmpty(record.getGasPressure()) ? "----" :
                        record.getGasPressure() + "bar";
                txtGasPressure.setText(pressureStr);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // 监听手势
        mLineChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureStart(me, lastPerformedGesture);
                // Touching pauses live updates of the top readouts; releasing resumes them with
                // the next reading.
                chartTouching = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                chartTouching = false;
            }
        });

        // 空图
        initEmptyChart();
        // 配置图
        configureChart();

        // 设置数据
        setupChartData();
        // 设置坐标轴的属性
        configureAxes();


        setupAnalyseModeListener();

        initCityPicker();
        initLimitPicker();


        // The receiver starts delivering callbacks to this fragment, so the DAO must be assigned
        // before the first reading arrives.
        dataReceiver = new DataReceiver(getActivity(), this);

        // 数据库
        dataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPF300DataDao();


        // 状态恢复
        if (savedInstanceState != null) {
            // Restoring saveEnabled goes through setSaveEnabled so the button style, tag and
            // broadcast match.
            chartTouching = savedInstanceState.getBoolean(KEY_FINGER_FLAG, false);
            saveEnabled = savedInstanceState.getBoolean(KEY_RECORD_FLAG, false);
            setSaveEnabled(saveEnabled);
        }
        // The current flags are written to preferences so other screens read the state this
        // fragment starts with.
        SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SAVE_DATA_KEY", saveEnabled);
        SpUtils.putBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY",
                realtimePrintEnabled
        );
        SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY", syncEnabled);

        // The sync switch and the upload progress dialog exist only when the sync option
        // preference is on.
        if (SpUtils.getBoolean(getActivity(), "ENABLE_SYNC_OPTION_KEY")) {
            layoutSync.setVisibility(View.VISIBLE);
            switchSync.setOnCheckedChangeListener(this::onSyncSwitchChanged);
            syncDialog = new ProgressDialog(getActivity());
            syncDialog.setMessage(getString(R.string.uploading_data_msg));
            syncDialog.setIndeterminate(true);
            syncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            syncDialog.setCancelable(false);
        }

        // 量程
        String dataRange = SpUtils.getString(getActivity(), "DATA_RANGE_KEY", "");
        // Without a stored JSON list, five default ranges are used. The last has max 0 and
        // description "/", so with the inclusive test a value above 10000 matches none of them.
        if (dataRange == null || dataRange.isEmpty()) {
            dataRanges.add(
                    new 
                            DataRangeItem(0f, 10f, "0～10mgC/m³", true)
            );
            dataRanges.add(
                    new 
                            DataRangeItem(10f, 100f, "0～100mgC/m³", true)
            );
            dataRanges.add(
                    new 
                            DataRangeItem(100f, 1000f, "0～1000mgC/m³", true)
            );
            dataRanges.add(
                    new 
                            DataRangeItem(1000f, 10000f, "0～10000mgC/m³", true)
            );
            dataRanges.add(
                    new 
                            DataRangeItem(10000f, 0f, "/", true)
            );

        } else {
            // A stored list is parsed with Gson as DataRangeItem objects and replaces the
            // defaults.
            Type dataRangeType = new TypeToken<ArrayList<DataRangeItem>>() {}.getType();
            Gson gson = new Gson();
            dataRanges = gson.fromJson(dataRange, dataRangeType);
        }
        if (SpUtils.getBoolean(getActivity(), "SHOW_DATA_RANGE_KEY")) {
            txtRange.setVisibility(View.VISIBLE);
            txtRange.setText("(当前量程切换为：)");
        }
    }

    @Override
    public void onNoData() {
        // The dialog is built once. Submitting disables further prompts, while cancelling only
        // closes it.
        if (settingDialog == null) {
            settingDialog = new CommonDialog(getActivity());
            settingDialog.setMessage(ResourceHelper.getStringRes(R.string.text_setting_p));
            settingDialog.setButtonMode(CommonDialog.MODE_SUBMIT_ONLY);
            settingDialog.setSubmitText(ResourceHelper.getStringRes(R.string.text_i_know));
            settingDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                @Override
                public void onSubmit(CommonDialog dialog) {
                    settingTipEnabled = false;
                    dialog.dismissDialog();
                }

                @Override
                public void onCancel(CommonDialog dialog) {

                    dialog.dismissDialog();
                }
            });
        }
        if (settingTipEnabled) {
            // 没有出现在前台才显示窗口
            if (!settingDialog.isShowing()) {
                settingDialog.show();
            }
        }
    }

    @Override
    public void onBluetoothStatus(BtDeviceEnum bde, int status) {
        if (bde == null) {
            return;
        }
        // Only the analyzer's status changes the label: status 1 means paired, any other value
        // unpaired.
        switch (bde) {
            case ANALYSE_DEVICE:
                if (status == 1) {
                    txtBluetooth.setText(ResourceHelper.getStringRes(R.string.text_have_paired));//蓝牙
                } else {
                    txtBluetooth.setText(ResourceHelper.getStringRes(R.string.text_un_have_paired));//蓝牙
                }
                break;
        }
    }

    @Override
    public void onDbRecords(List<MeasureRecord> records) {
        // Playback replaces the session: the chart is rebuilt and dataRecords is filled from
        // DataFragment.playbackList, not from the records argument.
        mLineChart.clearValues();
        setupChartData();
        if (!dataRecords.isEmpty()) {
            dataRecords.clear();
        }

        dataRecords.addAll(DataFragment.playbackList);
        for (MeasureRecord record : DataFragment.playbackList) {
            PF300DisplayData pf300DisplayData = toDisplayData(record);
            String unit = displayUnit.isEmpty() ? record.getUnit() : displayUnit;
            String desc = String.format("%s,%s,%s",
                    pf300DisplayData.getTotalHydrocarbonStr(),
                    pf300DisplayData.getMethaneStr(),
                    pf300DisplayData.getUnMethaneStr()
            );
            addChartPoint(0, pf300DisplayData.getTotalHydrocarbon(), desc);
            addChartPoint(1, pf300DisplayData.getMethane(), desc);
            addChartPoint(2, pf300DisplayData.getUnMethane(), desc);
            // Each loop pass overwrites the readouts, so they end showing the last played-back
            // record.
            txtTotalHydrocarbon.setText(pf300DisplayData.getSignedTotalHydrocarbonStr() + unit);
            txtMethane.setText(pf300DisplayData.getSignedMethaneStr() + unit);
            txtUnMethane.setText(pf300DisplayData.getSignedUnMethaneStr() + unit);

        }
        // The playback list must be non-empty; an empty list throws IndexOutOfBoundsException
        // here.
        MeasureRecord lastRecord = DataFragment.playbackList.get(
                DataFragment.playbackList.size() - 1);
        // The mode of the last record becomes the current mode, so later chart rebuilds show that
        // mode's series.
        analyseMode = lastRecord.getAnalysisTyp();//分析模式
        // 参数
        if (lastRecord.hasSensorData()) {
            txtHumidityPct.setText(getString(R.string.text_pct_suffix, lastRecord.getHumidityPct()));
            txtPressure.setText(getString(R.string.text_kpa_suffix, lastRecord.getPressure()));
            txtDynamicPressure.setText(getString(R.string.text_pa_suffix, lastRecord.getDynamicPressure()));
            txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, lastRecord.getFlowSpeed()));
            txtFlowQuantity.setText(getString(R.string.text_m3_per_h_suffix, lastRecord.getFlowQuantity()));
            txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, lastRecord.getAtmosPressure()));
            txtSmokeTemperature.setText(getString(R.string.text_C_suffix, lastRecord.getSmokeTemperature()));
            txtOxygenPct.setText(getString(R.string.text_pct_suffix, lastRecord.getOxygenPct()));
        }

    }

    /**
     * 处理限值中的分析模式的监听
     */
    private void setupAnalyseModeListener() {
        // Any mode change drops the confirmed limit, shows only the limit fields relevant to that
        // mode, and rebuilds the region tree from limit rows of that mode.
        rgAnalyseMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // 清除限值
                activeLimit = null;
                // A cleared selection (-1) matches no button and keeps mode "0".
                String mode = "0";

                if (i == rbTotalHydrocarbon.getId()) {
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.GONE);
                    layoutLimitUnMethane.setVisibility(View.GONE);
                } else if (i == rbMethane.getId()) {
                    layoutLimitTotalHydrocarbon.setVisibility(View.GONE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.GONE);
                    mode = "1";
                } else if (i == rbUnMethane.getId()) {
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.VISIBLE);
                    mode = "2";
                }
                resetLimitLabels(true);
                List<LimitInfo> list = new ArrayList<>();
                for (LimitInfo limitInfo : limitInfos) {
                    if (limitInfo.getAnalysisTyp().equals(mode)) {
                        list.add(limitInfo);
                    }
                }
                buildCityTree(list);
            }
        });
    }


    private void onChartRadioChanged(RadioGroup group, int checkedId) {
        // Adapts the RadioGroup listener signature to onChartTypeChanged.
        onChartTypeChanged(checkedId);
    }
}
