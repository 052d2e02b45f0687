/*
 * Shows live hydrocarbon readings from an analyser as a line chart and as value labels, and saves,
 * uploads and summarises them. DataReceiver calls onSourceModule for each reading bean.
 * dispatchBean checks the bean for error codes and routes it by analysis type to a handler. The
 * handler builds a MeasureRecord, mixes in manual or averaged smoke-device values through
 * fillDerivedValues and appends the record to dataList, then updateDisplay draws it and saveRecord
 * stores or syncs it. Smoke-device records from onSmokeRecord collect in recordList until the next
 * reading uses and clears them. Every chart data set starts with a placeholder point at x = 0, so
 * the record at dataList index i sits at x = i + 1, and EventBus messages, received only between
 * onStart and onStop, switch saving and syncing and drive QC runs.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.net.DataTable;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.SpUtils;

import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.OptionsPickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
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
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.style.citycustome.CustomCityPicker;
import com.bradania.library.develop.utils.other.FormatUtils;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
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
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.activity.view.SlideButton;
import net.quamedor.equipment.base.EquipmentConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.DeviceRecord;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendaodemo.db.LimitInfoDao;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.engine.ChartGestureLogger;
import net.quamedor.equipment.engine.AppUtils;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.BindingResult;
import net.quamedor.equipment.entry.DataRangeItem;
import net.quamedor.equipment.entry.PF300DisplayData;
import net.quamedor.equipment.entry.SourceModuleBean;
import net.quamedor.equipment.entry.UploadPF300Data;
import net.quamedor.equipment.entry.UploadPF300DataListWrapper;
import net.quamedor.equipment.entry.mqtt.deviceStatus.Location;
import net.quamedor.equipment.entry.mqtt.sample.SamplingData;
import net.quamedor.equipment.entry.mqtt.sample.SamplingResultData;
import net.quamedor.equipment.network.IotUploader;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.HydrocarbonMarkerView;
import net.quamedor.equipment.ui.PopupMenu;
import net.quamedor.equipment.ui.SectionalAreaSettingDialog;
import net.quamedor.equipment.ui.SelectFormalCountDownDialog;
import net.quamedor.equipment.ui.SelectPF300ChartUnitDialog;
import net.quamedor.equipment.ui.SettingDataDialog;
import net.quamedor.equipment.utils.DesUtils;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.LogManager;
import net.quamedor.equipment.utils.LoginBootStore;
import net.quamedor.equipment.utils.MqttManager;
import net.quamedor.equipment.utils.ReportUtils;
import net.quamedor.equipment.utils.UploadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import net.quamedor.equipment.event.EventCode;
import net.quamedor.equipment.event.EventMessage;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;

/**
 * The fragment is its own DataReceiver listener, so every reading, smoke record, playback list and
 * Bluetooth status arrives here. The handlers update views directly, so these callbacks must come
 * on the main thread.
 */
public class PF300ZhiLianChartFragment_Dark extends Fragment implements DataReceiver.DataListener {

    /**
     * Positions of the four data sets in the chart's LineData, in the order initChartData passes
     * them to the LineData constructor. Set 3 holds whichever smoke-data series the radio group
     * selects and is hidden while the hydrocarbon chart is shown.
     */
    public static final int DATA_SET_TOTAL_HYDROCARBON = 0;
    public static final int DATA_SET_METHANE = 1;
    public static final int DATA_SET_UN_METHANE = 2;
    public static final int DATA_SET_OTHER = 3;

    public static PF300ZhiLianChartFragment_Dark newInstance(String param1, String param2) {
        return new PF300ZhiLianChartFragment_Dark();
    }

    /**
     * Bundle keys under which onSaveInstanceState keeps the touch, record and undiluted flags.
     * onViewCreated reads them back and defaults each to false when a saved state exists but lacks
     * the key.
     */
    private static final String FINGER_FLAG_KEY = "fingerFlag";
    private static final String RECORD_FLAG_KEY = "mRecordFlag";
    private static final String UNDILUTED_VALUE_KEY = "mEnableUndilutedValue";

    /**
     * Views bound by ButterKnife.bind in onCreateView. These fields stay null until then, so every
     * method that touches them must run after the view exists.
     */
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.txt_record)
    CustomFontTextView txtRecord;
    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;
    @BindView(R.id.txt_connect_status)
    CustomFontTextView txtConnectStatus;
    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;
    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.txt_total_hydrocarbon)
    TextView txtTotalHydrocarbon;
    @BindView(R.id.txt_methane)
    TextView txtMethane;
    @BindView(R.id.txt_un_methane)
    TextView txtUnMethane;
    @BindView(R.id.txt_total_hydrocarbon_unit)
    CustomFontTextView txtTotalHydrocarbonUnit;
    @BindView(R.id.txt_methane_unit)
    CustomFontTextView txtMethaneUnit;
    @BindView(R.id.txt_un_methane_unit)
    CustomFontTextView txtUnMethaneUnit;
    @BindView(R.id.txt_sectional_area)
    CustomFontTextView txtSectionalArea;
    @BindView(R.id.txt_humidity_pct)
    CustomFontTextView txtHumidityPct;
    @BindView(R.id.txt_pressure)
    CustomFontTextView txtPressure;
    @BindView(R.id.txt_dynamic_pressure)
    CustomFontTextView txtDynamicPressure;
    @BindView(R.id.txt_flow_speed)
    CustomFontTextView txtFlowSpeed;
    @BindView(R.id.txt_atmos_pressure)
    CustomFontTextView txtAtmosPressure;
    @BindView(R.id.txt_smoke_temperature)
    CustomFontTextView txtSmokeTemperature;
    @BindView(R.id.txt_oxygen_pct)
    CustomFontTextView txtOxygenPct;
    @BindView(R.id.txt_sampling_flow)
    CustomFontTextView txtSamplingFlow;
    @BindView(R.id.sm_sectional_area_set)
    SlideButton smSectionalAreaSet;
    @BindView(R.id.txt_sectional_area_set)
    CustomFontTextView txtSectionalAreaSet;
    @BindView(R.id.sm_humidity_pct)
    SlideButton smHumidityPct;
    @BindView(R.id.sm_pressure)
    SlideButton smPressure;
    @BindView(R.id.sm_dynamic_pressure)
    SlideButton smDynamicPressure;
    @BindView(R.id.sm_flow_speed)
    SlideButton smFlowSpeed;
    @BindView(R.id.sm_atmos_pressure)
    SlideButton smAtmosPressure;
    @BindView(R.id.sm_smoke_temperature)
    SlideButton smSmokeTemperature;
    @BindView(R.id.sm_oxygen_pct)
    SlideButton smOxygenPct;
    @BindView(R.id.sm_sampling_flow)
    SlideButton smSamplingFlow;
    @BindView(R.id.ll_oxygen_pct)
    LinearLayout llOxygenPct;
    @BindView(R.id.ll_sectional_area)
    LinearLayout llSectionalArea;
    @BindView(R.id.ll_sectional_area_set)
    LinearLayout llSectionalAreaSet;
    @BindView(R.id.ll_sampling_flow)
    LinearLayout llSamplingFlow;
    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;

    /**
     * Selects which series the chart shows. Its listener, set in onViewCreated, rebuilds the chart
     * through refreshChartByType, and appendChartPoint and updateChartValue check the checked
     * button to decide which data sets take new points.
     */
    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;

    @BindView(R.id.rb_oxygen_pct)
    RadioButton rbOxygenPct;
    @BindView(R.id.tv_pf300_unit)
    TextView tvPf300Unit;
    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;
    /**
     * Its listener is attached only when the sync option is enabled. A setChecked call that
     * changes the state runs onSyncSwitchChanged, so changes made in code also update syncEnabled
     * and the stored flag.
     */
    @BindView(R.id.switch_sync)
    SwitchCompat switchSync;
    @BindView(R.id.layout_sync)
    LinearLayout layoutSync;
    @BindView(R.id.layout_sync_failed)
    RelativeLayout layoutSyncFailed;
    /**
     * Shows the range description that updateDisplay picks from dataRanges. It is made visible
     * only when SHOW_DATA_RANGE_KEY is set, but updateDisplay sets its text either way.
     */
    @BindView(R.id.txt_range)
    CustomFontTextView txtRange;
    /**
     * Shows the formal-measurement status: the remaining whole minutes while a run is on, and the
     * testing text otherwise.
     */
    @BindView(R.id.txt_countdowntimer)
    CustomFontTextView txtCountDownTimer;
    @BindView(R.id.txt_hydrogen_pressure)
    TextView txtHydrogenPressure;
    @BindView(R.id.txt_gas_pressure)
    TextView txtGasPressure;
    @BindView(R.id.txt_zero_gas_pressure)
    TextView txtZeroGasPressure;

    /**
     * The host activity, checked in onAttach. onSourceModule asks it for the GPS fix that is
     * stamped on each reading.
     */
    private IFragmentInteractionListener fragmentListener;
    /**
     * Created in onViewCreated with this fragment as its listener and unregistered in onDestroy.
     * It delivers readings, smoke-device records, playback lists and Bluetooth status through the
     * DataListener callbacks below.
     */
    private DataReceiver dataReceiver;
    /**
     * Data access for saved MeasureRecords, taken from the application's DAO session in
     * onViewCreated. saveRecord writes through it, and the QC events query it by group name.
     */
    private PF300DataDao pf300DataDao;
    /**
     * Built only when the sync option is enabled. onSyncRequest shows it for the retry upload and
     * dismisses it whether the upload succeeds or fails.
     */
    private ProgressDialog progressDialog;
    /**
     * The menu opened from txtOperation. Each menu click dismisses it before acting.
     */
    private PopupMenu popupMenu;
    private CountDownTimer countDownTimer;
    /**
     * Records still to be taken in a formal measurement. It is set to two per selected minute when
     * a run starts and lowered by one for each newly inserted record in saveRecord; 0 means no
     * formal measurement is running.
     */
    private int countdownCount = 0;

    /**
     * True while the user is working the chart; updateDisplay then leaves the large value labels
     * alone, so the values of the selected point stay visible. Selecting a value sets it, and the
     * end of a chart gesture clears it.
     */
    private boolean touching = false;
    /**
     * Receives each smoke-device record in onSmokeRecord. It is observed with the view lifecycle
     * owner, so it delivers only while the view is at least started.
     */
    private MutableLiveData<DeviceRecord> recordLiveData;
    private CommonDialog settingTipDialog;
    /**
     * Once the user confirms the tip in onNoData, this turns false and the tip is not shown again
     * for this fragment instance.
     */
    private boolean showSettingTip = true;
    /**
     * Tracks whether a formal measurement is running. saveRecord keeps it in step with
     * countdownCount, and bindPopupMenu reads it to draw the check mark and to decide whether the
     * menu item stops a run or starts one.
     */
    private boolean formalMeasuring = false;
    /**
     * Whether readings are written to the database. It starts true, may be restored from saved
     * state, and is set through setRecordEnabled, which keeps the event, the preference and the
     * record button in step.
     */
    private boolean saveDataEnabled = true;
    /**
     * When true, values are shown multiplied back by the dilution ratio. buildDisplayData passes
     * it to PF300DisplayData, and handleMixedData applies it itself to the first total reading.
     */
    private boolean undilutedEnabled = false;
    /**
     * Becomes true only after the binding check in onBindingStatusResult reports a bound device.
     * While it is true, saveRecord uploads each record.
     */
    private boolean syncEnabled = false;
    /**
     * Read from preferences in onViewCreated. onSourceModule fills and stores it only while it is
     * empty.
     */
    private String deviceNumber = "";

    /**
     * Readings in chart order, including error records. Every chart rebuild replays this list, and
     * the chart's selection listener maps the point at x = i + 1 back to index i.
     */
    private List<MeasureRecord> dataList = new ArrayList<>();
    /**
     * Records of the running formal measurement. uploadSamplingResult averages and publishes them
     * when the countdown ends and the buffer is then cleared; stopping a run from the menu also
     * clears it.
     */
    private List<MeasureRecord> samplingBuffer = new ArrayList<>();
    /**
     * Smoke-device records received through onSmokeRecord since the last reading.
     * fillDerivedValues averages them into the next reading, and updateDisplay clears the list
     * afterwards.
     */
    private List<DeviceRecord> recordList = new ArrayList<>();
    private List<MeasureRecord> pendingList = new ArrayList<>();
    /**
     * Upload payloads whose sync failed, held for onSyncRequest to send in one batch. The list is
     * cleared only when that batch succeeds.
     */
    private List<UploadPF300Data> uploadList = new ArrayList<>();
    /**
     * The QC run the QC tab reported with event 1200 (type, group, gas type, gas unit, gas value);
     * the group name is empty when no run is on.
     */
    private String qcType = "", qcGroupName = "", qcGasType = "", qcGasUnit = "", qcGasConcentration = "";

    CustomCityPicker cityPicker;

    OptionsPickerView<LimitInfo> limitInfoPicker;

    //判断当前数据类型 0:总烃 1：甲烷 2：双数据
    private String analysisType = "";
    /**
     * Measure type of the most recent bean, set in dispatchBean before any error check. Chart
     * rebuilds use it together with analysisType to leave out a total reading that still awaits
     * its methane value.
     */
    private String measureType = "";
    /**
     * Unit the values are shown in. It is read from DISPLAY_UNIT_KEY with mgC/m3 as the default,
     * filled from the first bean when empty, and changed through the unit dialog.
     * ReportUtils.getUnitLabels turns it into total, methane and non-methane labels at indexes 0,
     * 1 and 2.
     */
    private String displayUnit = "";
    /**
     * Read in onViewCreated. When false, the smoke data panel and the chart selector are hidden;
     * only when true does initAxes move the left-axis labels inside the chart.
     */
    private boolean smokeDetectorEnabled = false;
    /**
     * The ratio is loaded only when dilution is enabled, with 10 as the default, and otherwise
     * stays 0. createDataRecord stores it in each record. At ratio 10 with undiluted display on,
     * handleMixedData shows a converted 1.5 as 15.
     */
    private boolean dilutionRatioEnabled = false;
    private int dilutionRatio = 0;
    /**
     * Copied into every record by createDataRecord. The two units start at 1.5 × 250 = 375 and
     * 1.25 × 250 = 312.5, the same defaults onResume uses when it reloads both from preferences.
     */
    private float chromatogramUnit = (float) (1.5 * 250);
    private float methaneChromatogramUnit = (float) (1.25 * 250);

    //数据量程相关
    private List<DataRangeItem> dataRanges = new ArrayList<>();

    private LimitInfoDao limitInfoDao;
    /**
     * Holds the most recently opened value dialog. Each switch except the sectional-area one
     * builds a new dialog every time it is turned on.
     */
    private SettingDataDialog settingDataDialog = null;
    /**
     * The smoke-data record that manual inputs write to. It starts empty, and showSampleRecord
     * replaces it with each device record, so later manual inputs land on the latest received
     * record.
     */
    private DeviceRecord sampleRecord = new DeviceRecord();
    /**
     * Latest smoke-device record. While it is null, turning a manual switch off also resets that
     * switch's label to "/" and, for most switches, clears the value on sampleRecord.
     */
    private DeviceRecord currentRecord;
    /**
     * Position of the shown record in recordList at the time it was shown.
     */
    private int recordIndex;
    /**
     * Manual smoke values from the slide-button dialogs, where 0 means not set. fillDerivedValues
     * and showSampleRecord then fall back to the device's values, so a manual entry of 0 has the
     * same effect as no entry.
     */
    float sectionalArea = 0f,
            humidityPct = 0,
            pressure = 0,
            dynamicPressure = 0,
            flowSpeed = 0,
            atmosPressure = 0,
            smokeTemperature = 0,
            oxygenPct = 0,
            samplingFlow = 0;


    /**
     * Publishes the formal-measurement summary. It is obtained in onViewCreated and disconnected
     * in onDestroy.
     */
    private MqttManager mqttManager;

    int pendingCount = 0;
    /**
     * Handles analysis type 2, where a total reading (measure type "0") and a methane reading
     * (measure type "1") arrive separately and are merged into one record. A total reading starts
     * a new record in dataList and fills only the total label. The methane reading then completes
     * that same record: it derives the non-methane value, converts all three values into each
     * unit, and only then draws and saves the record and hides the error banner.
     */
    @SuppressLint("StringFormatInvalid")
    private void handleMixedData(final SourceModuleBean data) {
        // Passes when dataList is empty, or when the incoming reading is type "1" and the last
        // stored record is not already type "1". Any other bean is dropped here.
        if (dataList.isEmpty() || (!("1".equals(dataList.get(dataList.size() - 1).getMeasureType()) && "1".equals(data.getMeasureTyp())))) {

            // A total reading is stored in dataList at once so that the methane reading can find
            // it. It is neither drawn nor saved until the merge.
            if ("0".equals(data.getMeasureTyp())) {
                final MeasureRecord record = createDataRecord(data);
                // The bean's value must parse as a float. Error sentinels never reach this point,
                // because dispatchBean sends them to handleSimpleBean.
                final float hcResult = Float.valueOf(data.getMeasureVal());
                record.setTotalRawValue(hcResult);
                record.setTotalValue(hcResult);
                dataList.add(record);

                // 单位切换
                String[] units = ReportUtils.getUnitLabels(displayUnit);
                // Only the first label, the total's, is used, since only the total exists yet. The
                // raw value is converted from the record's own unit: a ppm reading shown as mgC/m3
                // goes through ppmToMgC, a reading already in the target unit is shown unchanged,
                // and an empty or unknown target shows the raw value.
                final String targetUnit = units[0];
                float displayVal;
                int digits = 3;
                switch (targetUnit) {
                    case "":
                    default:
                        displayVal = record.getTotalRawValue();
                        break;
                    case "mgC/m3":
                        displayVal = record.getUnit().equals("mgC/m3") ? record.getTotalRawValue() : ReportUtils.ppmToMgC(record.getTotalRawValue());
                        break;
                    case "mg/m3(CH4)":
                        displayVal = record.getUnit().equals("mgC/m3") ? ReportUtils.mgCToMgCh4(record.getTotalRawValue()) : record.getTotalRawValue();
                        break;
                    case "ppmCH4":
                        displayVal = record.getUnit().equals("mgC/m3") ? ReportUtils.mgCToPpm(record.getTotalRawValue()) : record.getTotalRawValue();
                        break;
                    case "VOL%":
                        if (record.getUnit().equals("mgC/m3")) {
                            displayVal = ReportUtils.mgCToVol(record.getTotalRawValue());
                        } else {
                            displayVal = ReportUtils.ppmToVol(record.getTotalRawValue());
                        }
                        // VOL% values get five decimals and every other unit gets three, the same
                        // split buildDisplayData uses.
                        digits = 5;
                        break;
                }
                // Applies only when both dilution and undiluted display are on. At ratio 10, a
                // converted 0.25 is shown as 2.5.
                if (dilutionRatioEnabled && undilutedEnabled) {
                    // 使用稀释前数值
                    displayVal *= dilutionRatio;
                }
                txtTotalHydrocarbon.setText(NumberUtils.formatDecimal(displayVal, digits));
                txtTotalHydrocarbonUnit.setText(targetUnit);
                // Until the methane reading arrives only the total is known, so the methane and
                // non-methane labels show "----" with no unit.
                txtMethane.setText("----");
                txtMethaneUnit.setText("");
                txtUnMethane.setText("----");
                txtUnMethaneUnit.setText("");
                // An empty pressure in the bean shows as "----".
                String zeroGasPressure = TextUtils.isEmpty(record.getZeroGasPressure()) ? "----" : record.getZeroGasPressure();
                txtZeroGasPressure.setText(zeroGasPressure);
                String h2GasPressure = TextUtils.isEmpty(record.getHydrogenPressure()) ? "----" : record.getHydrogenPressure();
                txtHydrogenPressure.setText(h2GasPressure);
                String spanGasPressure = TextUtils.isEmpty(record.getGasPressure()) ? "----" : record.getGasPressure();
                txtGasPressure.setText(spanGasPressure);
                // 经纬度
                txtLocationMessage.setText(getString(R.string.text_beidou_longitude_text_latitude_msg_format, record.getLongitude(),
                        record.getLatitude()));
                return;
            } else {
                // A methane reading with no stored total has nothing to complete and is ignored.
                if (dataList.isEmpty()) {
                    return;
                }
                // Completes the last record in place, so the stored total and the new methane
                // value end up in one row.
                final MeasureRecord record = dataList.get(dataList.size() - 1);
                // An error record is left as it is, and the methane value is dropped.
                if (record.isErrorData()) {
                    return;
                }
                // Marks the record as merged. The gate at the top then drops further methane beans
                // until a new record is started.
                record.setMeasureType(data.getMeasureTyp());

                // 总烃数据
                final float hcResult = record.getTotalRawValue();
                final float methaneResult = Float.valueOf(data.getMeasureVal());
                // Non-methane is total minus methane, rounded to three decimals through text:
                // 5.1234 − 2.0 gives 3.123.
                final float unMethaneResult = Float.valueOf(NumberUtils.formatDecimal(hcResult - methaneResult, 3));
                record.setMethaneRawValue(methaneResult);
                // These three locals decide what is stored, because the three setters after the
                // branches overwrite whatever the branches set. Traces: total 5 with methane 2
                // stores 5, 2, 3; total 5 with methane −1 stores 5, 0, 5; total −0.5 stores 0, 0,
                // 0; total 2 with methane 3 stores 2, 3, 0.
                float totalResult = hcResult;
                float methaneResultSerial = methaneResult;
                float unMethaneResultSerial = 0;
                if (hcResult <= 0) {
                    // 总烃小于等于0 三个值都强制为0
                    record.setMethaneValue(methaneResult);
                    record.setUnMethaneValue(0);
                    totalResult = 0;
                    methaneResultSerial = 0;
                } else if (methaneResult > 0) {
                    if (unMethaneResult <= 0) {
                        // 非甲烷小于等于0 强制为0
                        record.setMethaneValue(methaneResult);
                        record.setUnMethaneValue(0);
                    } else {
                        // 总烃大于0 甲烷大于0 非甲烷大于0
                        record.setMethaneValue(methaneResult);
                        record.setUnMethaneValue(unMethaneResult);
                        unMethaneResultSerial = unMethaneResult;
                    }
                } else {
                    // 总烃大于0甲烷小于等于0 甲烷强制为0，非甲烷强制为总烃
                    record.setMethaneValue(methaneResult);
                    record.setUnMethaneValue(hcResult);
                    methaneResultSerial = 0;
                    unMethaneResultSerial = hcResult;
                }
                // Keeps the total reading's time. The methane bean's timestamp is used only when
                // that time is missing.
                if (record.getMeasureTime() == null) {
                    //测量时间
                    record.setMeasureTime(data.getTimestamp());
                }
                record.setTotalValue(totalResult);
                record.setMethaneValue(methaneResultSerial);
                record.setUnMethaneValue(unMethaneResultSerial);

                // Fills every unit from the record's own unit. An mgC/m3 reading is copied
                // unchanged into the mgC fields and converted to ppm, VOL% and mg/m3 CH4.
                if (record.getUnit().equals(getString(R.string.text_mgc_m3))) {
                    record.setTotalMgC(totalResult);
                    record.setMethaneMgC(methaneResultSerial);
                    record.setUnMethaneMgC(unMethaneResultSerial);

                    record.setTotalPpm(ReportUtils.mgCToPpm(totalResult));
                    record.setMethanePpm(ReportUtils.mgCToPpm(methaneResultSerial));
                    record.setUnMethanePpm(ReportUtils.mgCToPpm(unMethaneResultSerial));

                    record.setTotalVol(ReportUtils.mgCToVol(totalResult));
                    record.setMethaneVol(ReportUtils.mgCToVol(methaneResultSerial));
                    record.setUnMethaneVol(ReportUtils.mgCToVol(unMethaneResultSerial));

                    record.setTotalMgCh4(ReportUtils.mgCToMgCh4(totalResult));
                    record.setMethaneMgCh4(ReportUtils.mgCToMgCh4(methaneResultSerial));
                    record.setUnMethaneMgCh4(ReportUtils.mgCToMgCh4(unMethaneResultSerial));

                }

                // The same for ppmCH4 readings, with the ppm fields kept unchanged. A unit that
                // matches neither string leaves all converted fields unset.
                if (record.getUnit().equals(getString(R.string.text_ppmCH4))) {
                    record.setTotalPpm(totalResult);
                    record.setMethanePpm(methaneResultSerial);
                    record.setUnMethanePpm(unMethaneResultSerial);

                    record.setTotalMgC(ReportUtils.ppmToMgC(totalResult));
                    record.setMethaneMgC(ReportUtils.ppmToMgC(methaneResultSerial));
                    record.setUnMethaneMgC(ReportUtils.ppmToMgC(unMethaneResultSerial));

                    record.setTotalVol(ReportUtils.ppmToVol(totalResult));
                    record.setMethaneVol(ReportUtils.ppmToVol(methaneResultSerial));
                    record.setUnMethaneVol(ReportUtils.ppmToVol(unMethaneResultSerial));

                    record.setTotalMgCh4(ReportUtils.ppmToMgCh4(totalResult));
                    record.setMethaneMgCh4(ReportUtils.ppmToMgCh4(methaneResultSerial));
                    record.setUnMethaneMgCh4(ReportUtils.ppmToMgCh4(unMethaneResultSerial));
                }
                // True when this is the only record. fillDerivedValues then averages at most the
                // last 30 smoke records instead of all of them.
                boolean onlyMixData = false;
                if (dataList.size() == 1) {
                    onlyMixData = true;
                }
                // Must run before updateDisplay, because updateDisplay clears recordList after
                // drawing. It must also run before saveRecord, so the derived smoke values are
                // saved with the record.
                fillDerivedValues(record, onlyMixData, 30);
                updateDisplay(record);
                saveRecord(record);
                if (txtErrorMessage.getVisibility() == View.VISIBLE) {
                    txtErrorMessage.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Routes one reading. The first bean fixes displayUnit if none is set, and analysisType and
     * measureType are updated for every bean. A bean carrying an error sentinel goes to
     * handleSimpleBean; otherwise analysis types "0", "1" and "2" go to their handlers, and any
     * other type is not handled further. checkErrorCode also shows or hides the error banner, so
     * it runs for every bean.
     */
    private void dispatchBean(SourceModuleBean data) {
        if (displayUnit == null || displayUnit.isEmpty()) {
            displayUnit = data.getUnit();
            tvPf300Unit.setText(displayUnit);
        }
        analysisType = data.getAnalysisTyp();
        measureType = data.getMeasureTyp();
        if (!checkErrorCode(data.getMeasureVal(), data.getMeasureTyp())) {
            handleSimpleBean(data);
            return;
        }
        switch (data.getAnalysisTyp()) {
            case "0":
                handleTypeZeroBean(data);
                break;
            case "1":
                handleTypeOneBean(data);
                break;
            case "2":
                handleMixedData(data);
                break;
        }
    }

    /**
     * Only a name or place selected in SelectNameOrPlaceActivity is handled here; any other result
     * goes only to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SelectNameOrPlaceActivity.REQUEST_SELECT_NAME && SelectNameOrPlaceActivity.RESULT_NAME_SELECTED == resultCode) {
            saveSamplingInfo(data);
        }
    }

    /**
     * The extra "mType" says which field was picked: 0 for the sampling name and 1 for the place,
     * matching the codes onClick passes to startFromFragment. The text is stored in preferences,
     * where onViewCreated and onRefresh read it back, and it is shown in the label that
     * createDataRecord copies into each record.
     */
    private void saveSamplingInfo(Intent data) {
        String sampleResult = data.getStringExtra("context");
        switch (data.getIntExtra("mType", 0)) {
            case 0:
                SpUtils.putString(getActivity(), "sampling_name", sampleResult);
                txtSamplingName.setText(sampleResult);
                break;
            case 1:
                SpUtils.putString(getActivity(), "sampling_place", sampleResult);
                txtSamplingPlace.setText(sampleResult);
                break;
            default:
                break;
        }
    }

    /**
     * Groups "province-city-area" strings into a three-level tree with no repeated names; the
     * TreeSet also sorts the strings first. Each string must have at least three parts separated
     * by "-". For example, "A-B-C" and "A-B-D" give one province A whose city B holds the areas C
     * and D.
     */
    private void buildCityData(List<LimitInfo> limitInfoList) {
        Set<String> cityStringSet = new TreeSet<>();
        for (LimitInfo limitInfo : limitInfoList) {
            //载入城市
            if (!cityStringSet.contains(limitInfo.getProvinceCity())) {
                cityStringSet.add(limitInfo.getProvinceCity());
            }
        }

        List<CustomCityData> provinceCityAreaList = new ArrayList<>();
        for (String cityItem : cityStringSet) {
            String[] provinceCity = cityItem.split("-");
            boolean provinceNewFlag = true;
            for (CustomCityData province : provinceCityAreaList) {
                if (province.getName().equals(provinceCity[0])) {
                    boolean cityNewFlag = true;
                    for (CustomCityData city : province.getList()) {
                        if (city.getName().equals(provinceCity[1])) {
                            boolean areaNewFlag = true;
                            for (CustomCityData area : city.getList()) {
                                if (area.getName().equals(provinceCity[2])) {
                                    areaNewFlag = false;
                                    break;
                                }
                            }
                            if (areaNewFlag) {
                                city.getList().add(new CustomCityData(provinceCity[2], provinceCity[2]));
                            }
                            cityNewFlag = false;
                            break;
                        }
                    }
                    if (cityNewFlag) {
                        List<CustomCityData> areaList = new ArrayList<>();
                        areaList.add(new CustomCityData(provinceCity[2], provinceCity[2]));
                        CustomCityData city = new CustomCityData(provinceCity[1], provinceCity[1]);
                        city.setList(areaList);
                        province.getList().add(city);
                    }
                    provinceNewFlag = false;
                    break;
                }
            }
            if (provinceNewFlag) {
                List<CustomCityData> areaList = new ArrayList<>();
                areaList.add(new CustomCityData(provinceCity[2], provinceCity[2]));

                List<CustomCityData> cityList = new ArrayList<>();
                CustomCityData city = new CustomCityData(provinceCity[1], provinceCity[1]);
                city.setList(areaList);
                cityList.add(city);

                CustomCityData province = new CustomCityData(provinceCity[0], provinceCity[0]);
                province.setList(cityList);

                provinceCityAreaList.add(province);
            }
        }
    }

    /**
     * Wires the popup's items to one click listener and draws their state. The formal-measurement
     * item shows a check mark while a run is on. The undiluted item is wired and marked only when
     * dilution is enabled.
     */
    private void bindPopupMenu(View contentView) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupMenu) {
                    popupMenu.dismissPopup();
                }
                switch (v.getId()) {
                    case R.id.txt_undiluted_value:
                        toggleUndilutedValue();
                        break;
                    case R.id.txt_clear:
                        // Clears the chart and dataList, then rebuilds the four data sets with
                        // their placeholder points and reapplies the axes. initChartData also
                        // checks the hydrocarbon chart button.
                        mLineChart.clearValues();
                        mLineChart.notifyDataSetChanged();
                        mLineChart.getData().notifyDataChanged();
                        clearDataList();
                        initChartData();
                        initAxes();
                        mLineChart.fitScreen();
                        hideErrorMessage();
                        break;
                    case R.id.txt_display_unit:
                        final SelectPF300ChartUnitDialog dialog = new SelectPF300ChartUnitDialog(getActivity(), displayUnit,
                                new SelectPF300ChartUnitDialog.OnUnitSelectedListener() {
                                    @Override
                                    public void onUnitSelected(String unit) {
                                        // The unit changes only when a different, non-empty unit
                                        // is picked.
                                        if (unit != null && !unit.isEmpty() && !displayUnit.equals(unit)) {
                                            String[] unitLabels = ReportUtils.getUnitLabels(unit);
                                            displayUnit = unit;
                                            tvPf300Unit.setText(displayUnit);
                                            ToastUtils.show("单位切换为" + unit);
                                            // The new unit is stored and posted as
                                            // EVENT_CHANGE_UNIT.
                                            SpUtils.putString(getActivity(), "PF300_UNIT_KEY", unit);
                                            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_CHANGE_UNIT, unit));
                                            // With no data, the labels reset to zeros. Otherwise
                                            // they show "----" until the next reading, and the
                                            // hydrocarbon chart, if it is shown, is redrawn in the
                                            // new unit from dataList.
                                            if (dataList.isEmpty()) {
                                                txtTotalHydrocarbon.setText("000.00");
                                                txtTotalHydrocarbonUnit.setText(unitLabels[0]);
                                                txtMethane.setText("000.00");
                                                txtMethaneUnit.setText(unitLabels[1]);
                                                txtUnMethane.setText("000.00");
                                                txtUnMethaneUnit.setText(unitLabels[2]);
                                            } else {
                                                //数据刷新
                                                txtTotalHydrocarbon.setText("----");
                                                txtTotalHydrocarbonUnit.setText(unitLabels[0]);
                                                txtMethane.setText("----");
                                                txtMethaneUnit.setText(unitLabels[1]);
                                                txtUnMethane.setText("----");
                                                txtUnMethaneUnit.setText(unitLabels[2]);
                                                //切换走势图
                                                if (rgChartType.getCheckedRadioButtonId() == R.id.rb_hydrocarbon) {
                                                    mLineChart.getAxisLeft().setAxisMinimum(0);
                                                    //清空原有数据集
                                                    LineData lineData = mLineChart.getData();
                                                    // Empties each set and puts back its point at (0,
                                                    // 0), so the replayed records start at x = 1 again.
                                                    for (Object dataSetItem : lineData.getDataSets()) {
                                                        LineDataSet dataSet = (LineDataSet) dataSetItem;
                                                        if (dataSet.getEntryCount() > 0) {
                                                            dataSet.clear();
                                                            lineData.addEntry(new Entry(0f, 0f), lineData.getIndexOfDataSet(dataSet));
                                                        }
                                                    }
                                                    mLineChart.highlightValues(null);
                                                    List<MeasureRecord> dataList1;
                                                    // Leaves out the last record when the latest bean
                                                    // was a type "0" reading in analysis type 2, because
                                                    // handleMixedData adds that record before its
                                                    // methane value arrives.
                                                    if (analysisType.equals("2") && measureType.equals("0")) {
                                                        dataList1 = dataList.subList(0, dataList.size() - 1);
                                                    } else {
                                                        dataList1 = dataList;
                                                    }
                                                    for (MeasureRecord dataRecord : dataList1) {
                                                        PF300DisplayData displayData = buildDisplayData(dataRecord);
                                                        String format = String.format("%s,%s,%s,%s",
                                                                displayData.getTotalLabel(), displayData.getMethaneLabel(), displayData.getUnMethaneLabel(),
                                                                DateUtils.format(dataRecord.getMeasureTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

                                                        LineDataSet set0;
                                                        set0 = (LineDataSet) lineData.getDataSetByIndex(0);
                                                        Entry entry0 = new Entry(set0.getEntryCount(), displayData.getTotalValue());
                                                        entry0.setData(format);
                                                        lineData.addEntry(entry0, 0);

                                                        LineDataSet set1;
                                                        set1 = (LineDataSet) lineData.getDataSetByIndex(1);
                                                        Entry entry1 = new Entry(set1.getEntryCount(), displayData.getMethaneValue());
                                                        entry1.setData(format);
                                                        lineData.addEntry(entry1, 1);

                                                        LineDataSet set2;
                                                        set2 = (LineDataSet) lineData.getDataSetByIndex(2);
                                                        Entry entry2 = new Entry(set2.getEntryCount(), displayData.getUnMethaneValue());
                                                        entry2.setData(format);
                                                        lineData.addEntry(entry2, 2);

                                                    }

                                                    //当存在错误码时，重新设置显示
                                                    if (!txtErrorMessage.getText().toString().isEmpty()) {
                                                        txtErrorMessage.setVisibility(View.VISIBLE);
                                                    }

                                                    ((LineDataSet) lineData.getDataSetByIndex(0)).notifyDataSetChanged();
                                                    ((LineDataSet) lineData.getDataSetByIndex(1)).notifyDataSetChanged();
                                                    ((LineDataSet) lineData.getDataSetByIndex(2)).notifyDataSetChanged();
                                                    // Scrolls to the end. Once records exist, the space
                                                    // after the last point that initAxes reserved is
                                                    // removed.
                                                    mLineChart.moveViewToX(dataList.size() - 1); //移动到最后一项
                                                    if (dataList.isEmpty()) {
                                                        mLineChart.getXAxis().setSpaceMax(1);
                                                    } else if (mLineChart.getXAxis().getSpaceMax() > 0) {
                                                        mLineChart.getXAxis().setSpaceMax(0);
                                                    }
                                                    mLineChart.animateX(800);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        dialog.show();
                        break;
                    case R.id.txt_formal_measurement:
                        //正式测量
                        if (formalMeasuring) {
                            formalMeasuring = false;
                            txtCountDownTimer.setText(getString(R.string.text_testing));
                            countdownCount = 0;
                            samplingBuffer.clear();
                        } else {
                            new SelectFormalCountDownDialog(getActivity(), "5", new SelectFormalCountDownDialog.OnCountDownSelectListener() {
                                @Override
                                public void onMinuteSelected(String minute) {
                                    txtCountDownTimer.setVisibility(View.VISIBLE);
                                    txtCountDownTimer.setText(getString(R.string.text_formal_meaure));
                                    int minutes = Integer.parseInt(minute);
                                    // Two records are counted per minute, so the default 5 minutes
                                    // gives a countdown of 10.
                                    countdownCount = minutes * 2;
                                    formalMeasuring = true;
                                    LogManager.addLog(getActivity(), LoginBootStore.getAccount(getActivity()),
                                            "正式测量开始，时长：" + minutes + "分钟");
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        boolean formalMeasurement = formalMeasuring;
        TextView txtFormalMeasurement = contentView.findViewById(R.id.txt_formal_measurement);
        if (formalMeasurement) {
            // A running formal measurement is drawn with the accent colour and a check mark;
            // otherwise the item is white with no icon.
            txtFormalMeasurement.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.blue_02B9FC));
            txtFormalMeasurement.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
            txtFormalMeasurement.setCompoundDrawablePadding(
                    Math.round(AppUtils.dpToPx(getActivity(), 6.0f)));

        } else {
            txtFormalMeasurement.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.white));
            txtFormalMeasurement.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        contentView.findViewById(R.id.txt_clear).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.txt_display_unit).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.txt_formal_measurement).setOnClickListener(onClickListener);
        // The undiluted item is wired only when dilution is enabled; showMenuPopup makes its row
        // visible under the same condition.
        if (dilutionRatioEnabled) {
            TextView txtUndilutedValue = contentView.findViewById(R.id.txt_undiluted_value);
            txtUndilutedValue.setOnClickListener(onClickListener);
            boolean enabledUndiluted = undilutedEnabled;
            if (enabledUndiluted) {
                txtUndilutedValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
                txtUndilutedValue.setCompoundDrawablePadding(Math.round(AppUtils.dpToPx(getActivity(), 6.0f)));
            } else {
                txtUndilutedValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                txtUndilutedValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Picks the chart description from the stored device version, which is "PF300" by default. An
     * unknown version leaves the description text at the Description default.
     */
    private void initChart() {
        Description description = new Description();
        String pf300Version = SpUtils.getString(getActivity(), "PF300_VERSION_PF300_KEY", "PF300");
        switch (pf300Version) {
            case "PF200":
                description.setText(ResourceHelper.getString(R.string.text_pf_200_data));

                break;
            case "PF300":
                description.setText(ResourceHelper.getString(R.string.text_pf_300_data));
                break;
            case "PF300C":
                description.setText(ResourceHelper.getString(R.string.text_pf_300c_data));
                break;
            default:
                break;
        }
        // initAxes uses the same colour for both axes.
        description.setTextColor(Color.GRAY);
        mLineChart.setDescription(description);
        mLineChart.setNoDataText(ResourceHelper.getString(R.string.text_no_data_please_search_bluetooth_or_playback_data));
        mLineChart.setDrawGridBackground(true);
        mLineChart.setGridBackgroundColor(Color.GRAY);
    }

    /**
     * Empties the text as well as hiding the banner, because chart rebuilds show the banner again
     * whenever its text is not empty.
     */
    private void hideErrorMessage() {
        txtErrorMessage.setVisibility(View.GONE);
        txtErrorMessage.setText("");
    }

    /**
     * 设置走势图的基础样式
     */
    private void styleChart() {
        // Runs after initChart in onViewCreated, so its setDrawGridBackground(false) replaces
        // initChart's true. Only the Y axis can be scaled, because X scaling is switched off.
        // Autoscale fits the Y range to the visible points as the view scrolls.
        mLineChart.getDescription().setEnabled(true);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setAutoScaleMinMaxEnabled(true);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.setBackgroundColor(ResourceHelper.getColor(R.color.blue_242A4C));
    }

    /**
     * Replaces the chart data with four fresh sets, each holding one point at (0, 0). Set 3, the
     * smoke-data series, starts hidden, the legend is emptied and a new marker view is attached.
     * Checking the hydrocarbon button runs refreshChartByType through the group's listener only
     * when the checked button changes.
     */
    private void initChartData() {

        if (mLineChart == null) {
            return;
        }

        LineData lineData = new LineData(
                createDataSet(0),
                createDataSet(1),
                createDataSet(2),
                createDataSet(3)
        );
        mLineChart.setData(lineData);
        // 重置显示走势图
        rgChartType.check(R.id.rb_hydrocarbon);
        //隐藏第四个数据集
        mLineChart.getData().getDataSetByIndex(3).setVisible(false);
        // An empty custom legend keeps the set labels off the chart.
        mLineChart.getLegend().setCustom(new com.github.mikephil.charting.components.LegendEntry[0]);

        // 用于显示标记选项
        HydrocarbonMarkerView mv = new HydrocarbonMarkerView(getActivity(),
                R.layout.line_marker_view_dark);

        // 设置MarkerView为走势图标记
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);
    }

    private void initAxes() {
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // A spaceMax of 1 leaves room after the last point. appendChartPoint and the chart
        // rebuilds set it to 0 once real points exist.
        xAxis.setSpaceMax(1f);
        xAxis.setAxisMinimum(0f);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13f);
        xAxis.setAxisLineWidth(2f);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = mLineChart.getAxisLeft();
        // Left-axis labels move inside the chart only when the smoke detector is enabled.
        if (smokeDetectorEnabled) {
            leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        }
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 5}, 0f));
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setTextSize(13f);
        // Both axes start at 0. refreshChartByType later resets the left minimum for the pressure
        // chart only.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);


        mLineChart.getAxisRight().setEnabled(false);

    }

    /**
     * Only a zero code together with a non-zero bind status turns sync on. A failed check or an
     * unbound device turns the switch off, which through onSyncSwitchChanged also clears
     * syncEnabled and the stored flag.
     */
    private void onBindingStatusResult(BindingResult result) throws Exception {
        if (0 != result.getCode().intValue()) {
            switchSync.setChecked(false);
            Toast.makeText(getActivity(), "查看绑定状态失败：" + result.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("checkBindingStatus", "" + result.getMessage());
        } else {
            if (0 == result.getBindStatus().intValue()) {
                // 未绑定
                switchSync.setChecked(false);
                Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // 已绑定
                syncEnabled = true;
                // The fragment also receives this event itself while it is registered. Because
                // setChecked(true) on an already checked switch does not call the listener again,
                // no second binding check runs.
                EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_SYNC_DATA, Boolean.TRUE));
                if (getActivity() != null) {
                    SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY", true);
                }
            }

        }
    }

    /**
     * A network error turns the switch back off, with the same side effects as a failed check.
     */
    private void onBindingStatusError(Throwable throwable) throws Exception {
        switchSync.setChecked(false);
        Toast.makeText(getActivity(), "查看绑定状态失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        Log.e("checkBindingStatus err", "" + throwable.getMessage());
    }

    private void clearDataList() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    /**
     * Turning sync off takes effect at once. Turning it on only starts the binding check, and
     * syncEnabled becomes true when that check reports a bound device.
     */
    private void onSyncSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            syncEnabled = isChecked;
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_SYNC_DATA, Boolean.FALSE));
            if (getActivity() != null) {
                SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY", false);
            }
        } else {
            requestBindingStatus();
        }
    }

    /**
     * Each switch, when turned on, opens a dialog for one manual smoke value. A confirmed number
     * goes to the label, to sampleRecord and to the matching field, while cancel or empty input
     * turns the switch back off. Turning a switch off sets the field to 0, which fillDerivedValues
     * reads as not set.
     */
    private void initSlideButtons() {
        smSectionalAreaSet.setOnCheckedChangeListener(new SlideButton.OnCheckedChangeListener() {
            // Created once and reused each time the switch is turned on again.
            SectionalAreaSettingDialog areaDialog;

            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    if (areaDialog == null) {
                        areaDialog = new SectionalAreaSettingDialog(getActivity(), new SectionalAreaSettingDialog.OnAreaConfirmListener() {
                            @Override
                            public void onConfirm(float area) {
                                // The area is kept both on sampleRecord and in sectionalArea.
                                // fillDerivedValues reads the field, and for flow a non-zero field
                                // takes the place of the device's area.
                                txtSectionalAreaSet.setText(area + getString(R.string.text_m_2_colon));
                                sampleRecord.setSectionalArea(area);
                                sampleRecord.setSectionalAreaSet(true);
                                sectionalArea = area;
                            }

                            @Override
                            public void onCancel() {
                                smSectionalAreaSet.setChecked(false);
                            }
                        });
                    }
                    areaDialog.show();
                } else {
                    // The label and sampleRecord are reset only before any smoke record has
                    // arrived. After that, the latest device record's display is kept.
                    if (currentRecord == null) {
                        txtSectionalAreaSet.setText("/");
                        sampleRecord.setSectionalArea(0f);
                        sampleRecord.setSectionalAreaSet(false);
                    }
                    sectionalArea = 0;

                }
            }
        });
        smHumidityPct.setOnCheckedChangeListener(new SlideButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 2, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            // The dialog passes on only a number or empty text.
                            if (!TextUtils.isEmpty(data) && sampleRecord != null) {
                                txtHumidityPct.setText(getString(R.string.text_pct_suffix, Float.parseFloat(data)));
                                sampleRecord.setHumidityPct(Float.parseFloat(data));
                                sampleRecord.setHumidityPctSet(true);
                                humidityPct = Float.parseFloat(data);
                            } else {
                                smHumidityPct.setChecked(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smHumidityPct.setChecked(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (currentRecord == null) {
                        txtHumidityPct.setText("/");
                        sampleRecord.setHumidityPct(0f);
                        sampleRecord.setHumidityPctSet(false);
                    }
                    humidityPct = 0;
                }

            }
        });
        smPressure.setOnCheckedChangeListener(new SlideButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 3, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && sampleRecord != null) {
                                txtPressure.setText(getString(R.string.text_kpa_suffix, Float.parseFloat(data)));
                                sampleRecord.setPressure(Float.parseFloat(data));
                                sampleRecord.setPressureSet(true);
                                pressure = Float.parseFloat(data);
                            } else {
                                smPressure.setChecked(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smPressure.setChecked(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (currentRecord == null) {
                        txtPressure.setText("/");
                    }
                    pressure = 0;

                }

            }
        });
        smDynamicPressure.setOnCheckedChangeListener(new SlideButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 4, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && sampleRecord != null) {
                                txtDynamicPressure.setText(getString(R.string.text_pa_suffix, Float.parseFloat(data)));
                                sampleRecord.setDynamicPressure(Float.parseFloat(data));
                                sampleRecord.setDynamicPressureSet(true);
                                dynamicPressure = Float.parseFloat(data);
                            } else {
                                smDynamicPressure.setChecked(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smDynamicPressure.setChecked(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (currentRecord == null) {
                        txtDynamicPressure.setText("/");
                        sampleRecord.setDynamicPressure(0f);
                        sampleRecord.setDynamicPressureSet(false);
                    }
                    dynamicPressure = 0;


                }

            }
        });
        smFlowSpeed.setOnCheckedChangeListener(new SlideButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 5, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && sampleRecord != null) {
                                txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, Float.parseFloat(data)));
                                sampleRecord.setFlowSpeed(Float.parseFloat(data));
                                sampleRecord.setFlowSpeedSet(true);
                                flowSpeed = Float.parseFloat(data);
                                if (sampleRecord.getSectionalArea() != 0f) {
                                    roundTo3(sampleRecord.getFlowSpeed() * 3600 * sampleRecord.getSectionalArea());
                                } else {
                                    roundTo3(sampleRecord.getFlowSpeed() * 3600 * sectionalArea);
                                }

                            } else {
                                smFlowSpeed.setChecked(false);
                            }

                        }

                        @Override
                        public void onCancel() {
                            smFlowSpeed.setChecked(false);
                        }
                    });
                    settingDataDialog.show();

                } else {
                    if (currentRecord == null) {
                        txtFlowSpeed.setText("/");
                        sampleRecord.setFlowSpeed(0f);
                        sampleRecord.setFlowSpeedSet(false);
                    }
                    flowSpeed = 0;
                }

            }
        });
        smAtmosPressure.setOnCheckedChangeListener(new SlideButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 6, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && sampleRecord != null) {
                                txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, Float.parseFloat(data)));
                                sampleRecord.setAtmosPressure(Float.parseFloat(data));
                                sampleRecord.setAtmosPressureSet(true);
                                atmosPressure = Float.parseFloat(data);
                            } else {
                                smAtmosPressure.setChecked(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smAtmosPressure.setChecked(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (currentRecord == null) {
                        txtAtmosPressure.setText("/");
                        sampleRecord.setAtmosPressure(0f);
                        sampleRecord.setAtmosPressureSet(false);
                    }
                    atmosPressure = 0;

                }

            }
        });
        smSmokeTemperature.setOnCheckedChangeListener(new SlideButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 7, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && sampleRecord != null) {
                                // When the current sampleRecord is marked over range, the label
                                // shows the over-range text instead of the temperature and turns
                                // red.
                                txtSmokeTemperature.setText(sampleRecord.isOverRange() ?
                                        getString(R.string.text_over_range) : getString(R.string.text_C_suffix, Float.parseFloat(data)));
                                sampleRecord.setSmokeTemperature(Float.parseFloat(data));
                                txtSmokeTemperature.setTextColor(sampleRecord.isOverRange() ?
                                        getResources().getColor(R.color.color_E60020) : getResources().getColor(R.color.white));
                                sampleRecord.setSmokeTemperatureSet(true);
                                smokeTemperature = Float.parseFloat(data);
                            } else {
                                smSmokeTemperature.setChecked(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smSmokeTemperature.setChecked(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (currentRecord == null) {
                        txtSmokeTemperature.setText("/");
                        sampleRecord.setSmokeTemperature(0f);
                        sampleRecord.setSmokeTemperatureSet(false);
                    }
                    smokeTemperature = 0;
                }

            }
        });
        smOxygenPct.setOnCheckedChangeListener(new SlideButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 8, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && sampleRecord != null) {
                                txtOxygenPct.setText(getString(R.string.text_pct_suffix, Float.parseFloat(data)));
                                sampleRecord.setOxygenPct(Float.parseFloat(data));
                                sampleRecord.setOxygenPctSet(true);
                                oxygenPct = Float.parseFloat(data);
                            } else {
                                smOxygenPct.setChecked(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smOxygenPct.setChecked(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (currentRecord == null) {
                        txtOxygenPct.setText("/");
                        sampleRecord.setOxygenPct(0f);
                        sampleRecord.setOxygenPctSet(false);
                    }
                    oxygenPct = 0;
                }

            }
        });

        smSamplingFlow.setOnCheckedChangeListener(new SlideButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 9, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && sampleRecord != null) {
                                // The label is the float's text followed by the unit string, so
                                // 1.5 shows as "1.5" plus the unit.
                                txtSamplingFlow.setText(Float.parseFloat(data) + getString(R.string.text_L_min));
                                sampleRecord.setSamplingFlow(Float.parseFloat(data));
                                sampleRecord.setSamplingFlowSet(true);
                                samplingFlow = Float.parseFloat(data);
                            } else {
                                smSamplingFlow.setChecked(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smSamplingFlow.setChecked(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (currentRecord == null) {
                        txtSamplingFlow.setText("/");
                        sampleRecord.setSamplingFlow(0f);
                        sampleRecord.setSamplingFlowSet(false);
                    }
                    samplingFlow = 0;
                }

            }
        });
    }


    /**
     * Inflates a fresh menu each time, so bindPopupMenu draws the current states. The popup opens
     * from txtOperation at offset (0, 20).
     */
    private void showMenuPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_view_menu_pf300_zhilian_dark, null);
        if (dilutionRatioEnabled) {
            contentView.findViewById(R.id.ll_undiluted_value).setVisibility(View.VISIBLE);
        }

        bindPopupMenu(contentView);
        popupMenu = new PopupMenu.Builder(getActivity())
                .setView(contentView)
                .build()
                .show(txtOperation, 0, 20);
    }

    /**
     * Flips undiluted display, then posts and stores the new state. The labels are reset until the
     * next reading, and when the hydrocarbon chart is shown it is redrawn from dataList, since
     * buildDisplayData reads undilutedEnabled.
     */
    private void toggleUndilutedValue() {
        undilutedEnabled = !undilutedEnabled;
        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_PRE_DILUTION_VALUE, undilutedEnabled));
        if (getActivity() != null) {
            SpUtils.putBoolean(getActivity(), "STATE_ENABLE_UNDILUTED_VALUE_KEY", undilutedEnabled);
        }
        ToastUtils.show((undilutedEnabled ? "启用" : "禁用") + "稀释前数值");
        if (dataList.isEmpty()) {
            txtTotalHydrocarbon.setText("000.00");
            txtTotalHydrocarbonUnit.setText(displayUnit);
            txtMethane.setText("000.00");
            txtMethaneUnit.setText(displayUnit);
            txtUnMethane.setText("000.00");
            txtUnMethaneUnit.setText(displayUnit);
        } else {
            //数据刷新
            txtTotalHydrocarbon.setText("----");
            txtTotalHydrocarbonUnit.setText(displayUnit);
            txtMethane.setText("----");
            txtMethaneUnit.setText(displayUnit);
            txtUnMethane.setText("----");
            txtUnMethaneUnit.setText(displayUnit);
            //切换走势图
            if (rgChartType.getCheckedRadioButtonId() == R.id.rb_hydrocarbon) {
                // Rebuilds the chart in the same way as a unit change: the sets are emptied,
                // dataList is replayed through buildDisplayData, the banner is restored when it
                // has text, and the view scrolls to the end.
                mLineChart.getAxisLeft().setAxisMinimum(0);
                //清空原有数据集
                LineData lineData = mLineChart.getData();
                for (Object dataSetItem : lineData.getDataSets()) {
                    LineDataSet dataSet = (LineDataSet) dataSetItem;
                    if (dataSet.getEntryCount() > 0) {
                        dataSet.clear();
                        lineData.addEntry(new Entry(0f, 0f), lineData.getIndexOfDataSet(dataSet));
                    }
                }
                mLineChart.highlightValues(null);

                List<MeasureRecord> dataList1;
                if (analysisType.equals("2") && measureType.equals("0")) {
                    dataList1 = dataList.subList(0, dataList.size() - 1);
                } else {
                    dataList1 = dataList;
                }
                for (MeasureRecord dataRecord : dataList1) {
                    PF300DisplayData displayData = buildDisplayData(dataRecord);
                    String format = String.format("%s,%s,%s,%s",
                            displayData.getTotalLabel(), displayData.getMethaneLabel(), displayData.getUnMethaneLabel(),
                            DateUtils.format(dataRecord.getMeasureTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

                    LineDataSet set0;
                    set0 = (LineDataSet) lineData.getDataSetByIndex(0);
                    Entry entry0 = new Entry(set0.getEntryCount(), displayData.getTotalValue());
                    entry0.setData(format);
                    lineData.addEntry(entry0, 0);

                    LineDataSet set1;
                    set1 = (LineDataSet) lineData.getDataSetByIndex(1);
                    Entry entry1 = new Entry(set1.getEntryCount(), displayData.getMethaneValue());
                    entry1.setData(format);
                    lineData.addEntry(entry1, 1);

                    LineDataSet set2;
                    set2 = (LineDataSet) lineData.getDataSetByIndex(2);
                    Entry entry2 = new Entry(set2.getEntryCount(), displayData.getUnMethaneValue());
                    entry2.setData(format);
                    lineData.addEntry(entry2, 2);

                }

                //当存在错误码时，重新设置显示
                if (!txtErrorMessage.getText().toString().isEmpty()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }

                ((LineDataSet) lineData.getDataSetByIndex(0)).notifyDataSetChanged();
                ((LineDataSet) lineData.getDataSetByIndex(1)).notifyDataSetChanged();
                ((LineDataSet) lineData.getDataSetByIndex(2)).notifyDataSetChanged();
                mLineChart.moveViewToX(dataList.size() - 1); //移动到最后一项
                if (dataList.isEmpty()) {
                    mLineChart.getXAxis().setSpaceMax(1);
                } else if (mLineChart.getXAxis().getSpaceMax() > 0) {
                    mLineChart.getXAxis().setSpaceMax(0);
                }
                mLineChart.animateX(800);
            }
        }
    }

    /**
     * Saves while recording is enabled or a QC run is on, tagging the record with the run. Each save
     * resets the upload status to "0".
     */
    @SuppressLint("CheckResult")
    private void saveRecord(final MeasureRecord record) {
        record.setUploadStatus("0");
        // Tagging happens before the write, so the group-name queries in onMessageEvent find the
        // record.
        if (!qcGroupName.isEmpty()) {
            record.setQcType(qcType);
            record.setQcGroupName(qcGroupName);
            record.setQcStandardGasType(qcGasType);
            record.setQcGasUnit(qcGasUnit);
            record.setQcGasConcentration(qcGasConcentration);
        }
        if (saveDataEnabled || !qcGroupName.isEmpty()) {
            // The formal-measurement countdown only advances when hasKey returns false.
            // Records that go through update leave the countdown and samplingBuffer untouched.
            if (pf300DataDao.hasKey(record)) {
                pf300DataDao.update(record);
            } else {
                // 正式测量
                if (countdownCount > 0) {
                    // Traced for a 5-minute run, counts 10 down to 1 show 5, 4, 4, 3, 3, 2, 2, 1,
                    // 1 and 0 minutes. The record seen at count 1 joins the buffer before the
                    // summary, so all 10 records are averaged, and the next new record takes the
                    // else branch and ends the run.
                    record.setFormalMeasurement(1);
                    txtCountDownTimer.setText(getString(R.string.text_formal_measurement_format, countdownCount / 2));
                    samplingBuffer.add(record);
                    if (countdownCount == 1) {
                        uploadSamplingResult();
                        samplingBuffer.clear();
                    }
                    countdownCount--;
                    formalMeasuring = true;
                } else {
                    formalMeasuring = false;
                    record.setFormalMeasurement(0);
                    txtCountDownTimer.setText(getString(R.string.text_testing));
                }
                // Written after the countdown bookkeeping, so each record in the summary is stored
                // with its formal flag set.
                pf300DataDao.insertOrReplace(record);
            }
        }

        // Uploads whether or not saving is on. A non-zero reply code or an error queues the
        // payload for retry.
        if (syncEnabled) {
            UploadPF300Data data = new UploadPF300Data();
            Date uploadTime = new Date();
            // The serial number is the upload time without separators followed by a zero-padded
            // random number from 0 to 9999, so a draw of 42 ends in "0042".
            String dataSerialNumber = DateUtils.format(uploadTime, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR)
                    + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));
            data.fill(record, dataSerialNumber, DesUtils.encrypt("YOUR_CHANNEL_ID" + dataSerialNumber + "hkmr", "YOUR_SIGN_KEY"),
                    NumberUtils.getVersionName(getActivity()), Build.VERSION.RELEASE, "", uploadTime);
            IotUploader.getInstance().uploadData(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resData -> {
                        if (resData.getCode() != 0) onUploadFailed(data);
                    }, throwable -> onUploadFailed(data));
        }
    }

    /** A record that did not sync waits in uploadList for the retry (event 1111). */
    private void onUploadFailed(UploadPF300Data data) {
        layoutSyncFailed.setVisibility(View.VISIBLE);
        uploadList.add(data);
        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SYNC_FAILED));
    }

    /**
     * Keeps saveDataEnabled, the posted event, the stored preference, txtOperation's tag and the
     * record button's text and colour in step. While saving is on, the button offers to cancel
     * saving.
     */
    private void setRecordEnabled(boolean enabled) {
        saveDataEnabled = enabled;
        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_RECORD_PERFORM, saveDataEnabled));
        if (getActivity() != null) {
            SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SAVE_DATA_KEY", saveDataEnabled);
        }
        txtOperation.setTag(R.id.save_data_flag, saveDataEnabled);
        if (enabled) {
            txtRecord.setText(ResourceHelper.getString(R.string.text_cancel_save_2_line));
            txtRecord.setTextColor(ResourceHelper.getColor(R.color.color_3DE600));
        } else {
            txtRecord.setText(ResourceHelper.getString(R.string.text_data_save_2_line));
            txtRecord.setTextColor(ResourceHelper.getColor(R.color.color_E60020));
        }
    }

    /**
     * Adds one point to set 3 for the selected smoke-data series. It does nothing while the
     * hydrocarbon chart is shown or when the record is over range, and a button id that matches no
     * case adds 0. The point's x is the set's entry count, so it follows the placeholder and the
     * earlier points.
     */
    private void updateChartValue(MeasureRecord record) {
        // 当前为烃类走势图时不处理
        if (rgChartType.getCheckedRadioButtonId() == R.id.rb_hydrocarbon) {
            return;
        }
        if (record.isOverRange()) {
            return;
        }
        LineData lineData = mLineChart.getData();
        LineDataSet set = (LineDataSet) lineData.getDataSetByIndex(3);

        float addEntryVal = 0f;
        int checkedRadioButtonId = rgChartType.getCheckedRadioButtonId();
        switch (checkedRadioButtonId) {
            case R.id.rb_smoke_temperature:
                addEntryVal = record.getSmokeTemperature();
                break;
            case R.id.rb_flow_speed:
                addEntryVal = record.getFlowSpeed();
                break;
            case R.id.rb_oxygen_pct:
                addEntryVal = record.getOxygenPct();
                break;
            case R.id.rb_flow_quantity:
                addEntryVal = record.getFlowQuantity();
                break;
            case R.id.rb_pressure:
                addEntryVal = record.getPressure();
                break;
            case R.id.rb_humidity_pct:
                addEntryVal = record.getHumidityPct();
                break;
            case R.id.rb_dynamic_pressure:
                addEntryVal = record.getDynamicPressure();
                break;
        }
        // The entry carries the value with two decimals in US format for the marker, so 3.14159
        // becomes "3.14".
        Entry entry = new Entry(set.getEntryCount(), addEntryVal, String.format(Locale.US, "%.2f", addEntryVal));
        lineData.addEntry(entry, 3);
        mLineChart.notifyDataSetChanged();
        // 最多显示最近20条数据
        mLineChart.setVisibleXRangeMaximum(20);
        // Moving to the entry count keeps the newest point in view, with at most 20 points
        // visible.
        mLineChart.moveViewToX(((LineDataSet) mLineChart.getData().getDataSets().get(3)).getEntryCount());
    }

    /**
     * 显示采样记录
     *
     * @param deviceRecord 采样记录
     */
    private void showSampleRecord(DeviceRecord deviceRecord, int index) {
        // Each label prefers a non-zero manual value over the device's value, so a manual setting
        // survives incoming device records. The sectional area label shows the manual area first,
        // then "--" when the record's area is 0, and otherwise the record's area.
        sampleRecord = deviceRecord;
        recordIndex = index;
        if (sectionalArea != 0) {
            txtSectionalAreaSet.setText(sectionalArea + getString(R.string.text_m_2));
        } else {
            if (deviceRecord.getSectionalArea() == 0) {
                txtSectionalAreaSet.setText("--" + getString(R.string.text_m_2));
            } else {
                txtSectionalAreaSet.setText(deviceRecord.getSectionalArea() + getString(R.string.text_m_2));
            }
        }
        txtHumidityPct.setText(getString(R.string.text_pct_suffix, humidityPct == 0 ? deviceRecord.getHumidityPct() : humidityPct));
        txtPressure.setText(getString(R.string.text_kpa_suffix, pressure == 0 ? deviceRecord.getPressure() : pressure));
        txtDynamicPressure.setText(getString(R.string.text_pa_suffix, dynamicPressure == 0 ? deviceRecord.getDynamicPressure() : dynamicPressure));
        txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, flowSpeed == 0 ? deviceRecord.getFlowSpeed() : flowSpeed));
        txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, atmosPressure == 0 ? deviceRecord.getAtmosPressure() : atmosPressure));
        txtSmokeTemperature.setText(deviceRecord.isOverRange() ? getString(R.string.text_over_range)
                : getString(R.string.text_C_suffix, smokeTemperature == 0 ? deviceRecord.getSmokeTemperature() : smokeTemperature));

        txtSmokeTemperature.setTextColor(deviceRecord.isOverRange() ?
                getResources().getColor(R.color.color_E60020) : getResources().getColor(R.color.white));
        txtSamplingFlow.setText((samplingFlow == 0 ? deviceRecord.getSamplingFlow() : samplingFlow) + getString(R.string.text_L_min));
        // Only device type "T" shows the record's oxygen value, and "--%" when that value is
        // negative. Other types always show "--%".
        if (FormatUtils.isEqual(deviceRecord.getDeviceType(), "T")) {
            if (oxygenPct == 0) {
                if (deviceRecord.getOxygenPct() >= 0) {
                    txtOxygenPct.setText(getString(R.string.text_pct_suffix, deviceRecord.getOxygenPct()));
                } else {
                    txtOxygenPct.setText("--%");
                }
            } else {
                txtOxygenPct.setText(getString(R.string.text_pct_suffix, oxygenPct));
            }
            txtSectionalAreaSet.setText((sectionalArea == 0 ? deviceRecord.getSectionalArea() : sectionalArea) + getString(R.string.text_m_2));
        } else {
            txtOxygenPct.setText("--%");
        }
        // Sampling flow stays visible for every device type. Only the oxygen row and its chart
        // button depend on type "T".
        if (deviceRecord.getDeviceType().equals("T")) {
            llSamplingFlow.setVisibility(View.VISIBLE);
            llOxygenPct.setVisibility(View.VISIBLE);
            rbOxygenPct.setVisibility(View.VISIBLE);
        } else {
            llSamplingFlow.setVisibility(View.VISIBLE);
            llOxygenPct.setVisibility(View.GONE);
            rbOxygenPct.setVisibility(View.GONE);
        }
    }

    /**
     * Draws a finished record by appending one point to each hydrocarbon set, so all three sets
     * keep the same length; series the analysis type does not produce get 0. It then updates the
     * range text, the value labels (unless the user is touching the chart), the gas-pressure and
     * location labels, and the smoke-data chart. Finally it clears recordList, which closes the
     * window of smoke records for this reading.
     */
    private void updateDisplay(MeasureRecord record) {
        if (record == null) {
            return;
        }
        PF300DisplayData displayData = buildDisplayData(record);
        String dataLocationData = String.format("%s,%s,%s,%s",
                displayData.getTotalLabel(), displayData.getMethaneLabel(), displayData.getUnMethaneLabel(),
                DateUtils.format(record.getMeasureTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        // The value the range lookup uses: the total for types 0 and 2, and methane for type 1.
        float pointValue = 0f;
        switch (analysisType) {
            case "0":
                appendChartPoint(0, displayData.getTotalValue(), dataLocationData);
                appendChartPoint(1, 0f, dataLocationData);
                appendChartPoint(2, 0f, dataLocationData);
                pointValue = displayData.getTotalValue();
                break;
            case "1":
                appendChartPoint(1, displayData.getMethaneValue(), dataLocationData);
                appendChartPoint(0, 0f, dataLocationData);
                appendChartPoint(2, 0f, dataLocationData);
                pointValue = displayData.getMethaneValue();
                break;
            case "2":
                appendChartPoint(0, displayData.getTotalValue(), dataLocationData);
                appendChartPoint(1, displayData.getMethaneValue(), dataLocationData);
                appendChartPoint(2, displayData.getUnMethaneValue(), dataLocationData);
                pointValue = displayData.getTotalValue();
                break;
        }

        //更换量程
        for (DataRangeItem dataRangeItem : dataRanges) {
            // Takes the first range whose upper bound the value does not pass, using the first
            // item's inclusive flag for every item. With the default ranges, 50 gives
            // "0～100mgC/m³" and 10 gives "0～10mgC/m³".
            if (dataRanges.get(0).isIncludeMaxInRange() ? pointValue <= dataRangeItem.getMax() : pointValue < dataRangeItem.getMax()) {
                txtRange.setText("(当前量程切换为：" + dataRangeItem.getDesc() + ")");
                break;
            }
        }

        if (!touching) {
            // Labels come from displayUnit, or from the record's own unit when none is set.
            // Indexes 0, 1 and 2 are the total, methane and non-methane labels.
            String[] reportDataUnitText = ReportUtils.getUnitLabels(displayUnit.isEmpty() ? record.getUnit() : displayUnit);
            switch (analysisType) {
                case "0":
                    txtTotalHydrocarbon.setText(displayData.getTotalText());
                    txtTotalHydrocarbonUnit.setText(reportDataUnitText[0]);
                    txtMethane.setText("----");
                    txtMethaneUnit.setText("");
                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                    break;
                case "1":
                    txtMethane.setText(displayData.getMethaneText());
                    txtMethaneUnit.setText(reportDataUnitText[1]);
                    txtTotalHydrocarbon.setText("----");
                    txtTotalHydrocarbonUnit.setText("");
                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                    break;
                case "2":
                    txtTotalHydrocarbon.setText(displayData.getTotalText());
                    txtTotalHydrocarbonUnit.setText(reportDataUnitText[0]);
                    txtMethane.setText(displayData.getMethaneText());
                    txtMethaneUnit.setText(reportDataUnitText[1]);
                    txtUnMethane.setText(displayData.getUnMethaneText());
                    txtUnMethaneUnit.setText(reportDataUnitText[2]);
                    break;
                default:
                    break;
            }
        }

        String zeroGasPressure = TextUtils.isEmpty(record.getZeroGasPressure()) ? "----" : record.getZeroGasPressure();
        txtZeroGasPressure.setText(zeroGasPressure);
        String h2GasPressure = TextUtils.isEmpty(record.getHydrogenPressure()) ? "----" : record.getHydrogenPressure();
        txtHydrogenPressure.setText(h2GasPressure);
        String spanGasPressure = TextUtils.isEmpty(record.getGasPressure()) ? "----" : record.getGasPressure();
        txtGasPressure.setText(spanGasPressure);
        // 经纬度
        txtLocationMessage.setText(getString(R.string.text_beidou_longitude_text_latitude_msg_format, record.getLongitude(),
                record.getLatitude()));

        // Smoke data is charted only when device records arrived since the last reading. Clearing
        // the list makes the next reading start a new averaging window.
        if (!recordList.isEmpty()) {
            updateChartValue(record);
            recordList.clear();
        }


    }

    /**
     * Publishes one summary of the formal measurement over MQTT as JSON. The device, location and
     * file number come from the first buffered record, and the start and end times and the
     * duration come from the first and last records. The three concentrations are plain averages
     * over the buffer, so totals of 1, 2 and 3 publish 2. An empty buffer publishes nothing.
     */
    private void uploadSamplingResult() {
        int count = samplingBuffer.size();
        if (count < 1) {
            return;
        }
        String appStartTime = SpUtils.getString(getActivity(), "app_start_time");
        MeasureRecord firstRecord = samplingBuffer.get(0);
        MeasureRecord lastRecord = samplingBuffer.get(samplingBuffer.size() - 1);
        // 封装采样结果对象
        SamplingResultData data = new SamplingResultData();
        if (!TextUtils.isEmpty(appStartTime)) {
            data.setBootTime(appStartTime);
        }
        data.setDeviceId(firstRecord.getEquipmentSerialNumber());
        data.setSoftwareVersion(NumberUtils.getVersionName(getActivity()));
        Location location = new Location();
        location.setLatitudeRtd((float) firstRecord.getLatitude());
        location.setLongitudeRtd((float) firstRecord.getLongitude());
        data.setLocation(location);
        DateStyle style = DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR;
        String time = DateUtils.format(new Date(), style);
        data.setDataTime(DateUtils.format(new Date(), style));
        // 封装采样结果data属性
        SamplingData samplingData = new SamplingData();
        // The file number joins the first record's serial number and the publish time with "-".
        samplingData.setFileNumber(String.format("%s-%s", firstRecord.getDataSerialNumber(), time));
        Date startTime = firstRecord.getMeasureTime();
        Date endTime = lastRecord.getMeasureTime();

        samplingData.setMeasureStartTime(DateUtils.format(startTime, style));
        samplingData.setMeasureEndTime(DateUtils.format(endTime, style));

        samplingData.setMeasureDuration(DateUtils.getDuration(startTime, endTime));

        float sumHC = 0, sumCH4 = 0, sumNMHC = 0;
        for (MeasureRecord record : samplingBuffer) {
            sumHC += record.getTotalValue();
            sumCH4 += record.getMethaneValue();
            sumNMHC += record.getUnMethaneValue();
        }
        float size = count;
        samplingData.setTotalHydrocarbon(sumHC / size);
        samplingData.setMethane(sumCH4 / size);
        samplingData.setNonMethane(sumNMHC / size);
        data.setSamplingData(samplingData);

        String json = new Gson().toJson(data);
        mqttManager.publishPayload(json);

    }

    /**
     * Adds one point to a hydrocarbon set at x equal to its current entry count, so the first real
     * point after the placeholder lands at x = 1. It runs only while the hydrocarbon chart is
     * shown; other charts get their points from refreshChartByType when the user switches to them.
     */
    private void appendChartPoint(int datasetIndex, float value, String data) {
        // 非烃类走势图时不处理
        if (rgChartType.getCheckedRadioButtonId() != R.id.rb_hydrocarbon) {
            return;
        }

        LineData lineData = mLineChart.getData();
        LineDataSet set = (LineDataSet) lineData.getDataSetByIndex(datasetIndex);
        Entry entry = new Entry(set.getEntryCount(), value);
        entry.setData(data);
        lineData.addEntry(entry, datasetIndex);

        lineData.notifyDataChanged();
        // Removes the space after the last point once the set holds more than the placeholder.
        if (mLineChart.getXAxis().getSpaceMax() > 0 && set.getEntryCount() > 1) {
            mLineChart.getXAxis().setSpaceMax(0);
        }
        mLineChart.getData().notifyDataChanged();
        mLineChart.notifyDataSetChanged();
        // 最多显示最近20条数据
        mLineChart.setVisibleXRangeMaximum(20);
        // Moving to the entry count keeps the newest point in view, with at most 20 points
        // visible.
        mLineChart.moveViewToX(((LineDataSet) mLineChart.getData().getDataSets().get(datasetIndex)).getEntryCount());
    }

    /**
     * Adds smoke-data values to a reading. With no smoke records since the last reading, it copies
     * the manual values of the switches that are on and derives wet values, flow and standard flow
     * from them. With smoke records, it averages them over recordList, with a non-zero manual
     * value taking the place of each record's value, and derives the same quantities from the
     * averages. When onlyMixData is true, only the last rangeSize records are averaged.
     */
    private void fillDerivedValues(MeasureRecord record, boolean onlyMixData, int rangeSize) {
        float hcValue = 0;
        float methaneValue = 0;
        float unMethaneValue = 0;
        switch (record.getAnalysisType()) {
            case "0":
                hcValue = record.getTotalHydrocarbon();
                break;
            case "1":
                methaneValue = record.getMethane();
                break;
            case "2":
                hcValue = record.getTotalHydrocarbon();
                methaneValue = record.getMethane();
                unMethaneValue = record.getUnMethane();
                break;
            default:
                break;
        }
        // Negative concentrations count as 0 for the wet values. With humidity 10, a total of 9
        // gives a wet value of 9 / 0.9 = 10.
        if (hcValue < 0) {
            hcValue = 0;
        }
        if (methaneValue < 0) {
            methaneValue = 0;
        }
        if (unMethaneValue < 0) {
            unMethaneValue = 0;
        }
        // No smoke records arrived, so the values come only from switches that are on; a record
        // with every switch off gets no smoke data.
        if (recordList.isEmpty()) {
            boolean sectionalAreaSetEnabled = smSectionalAreaSet.isChecked();
            boolean humidityPctEnabled = smHumidityPct.isChecked();
            boolean pressureEnabled = smPressure.isChecked();
            boolean dynamicPressureEnabled = smDynamicPressure.isChecked();
            boolean flowSpeedEnabled = smFlowSpeed.isChecked();
            boolean atmosPressureEnabled = smAtmosPressure.isChecked();
            boolean smokeTemperatureEnabled = smSmokeTemperature.isChecked();
            boolean oxygenPctEnabled = smOxygenPct.isChecked();
            boolean samplingFlowEnabled = smSamplingFlow.isChecked();

            boolean additionalFlag = sectionalAreaSetEnabled || humidityPctEnabled
                    || pressureEnabled || dynamicPressureEnabled || flowSpeedEnabled
                    || atmosPressureEnabled || smokeTemperatureEnabled
                    || oxygenPctEnabled || samplingFlowEnabled;
            if (additionalFlag) {
                sampleRecord.setManualInput(true);
                if (sectionalAreaSetEnabled) {
                    // 断面积
                    record.setSectionalArea(sectionalArea);
                    record.setSectionalAreaEnabled(true);
                }
                if (humidityPctEnabled) {
                    // 湿度
                    record.setHumidityPct(humidityPct);
                    record.setHumidityPctEnabled(true);
                    // 湿基
                    record.setWetTotalValue(roundTo3(hcValue / (1 - record.getHumidityPct() / 100)));
                    record.setWetMethaneValue(roundTo3(methaneValue / (1 - record.getHumidityPct() / 100)));
                    record.setWetUnMethaneValue(roundTo3(unMethaneValue / (1 - record.getHumidityPct() / 100)));
                }
                if (pressureEnabled) {
                    // 压力
                    record.setPressure(pressure);
                    record.setPressureEnabled(true);
                }
                if (dynamicPressureEnabled) {
                    // 动压
                    record.setDynamicPressure(dynamicPressure);
                    record.setDynamicPressureEnabled(true);
                }
                if (flowSpeedEnabled) {
                    // 流速
                    record.setFlowSpeed(flowSpeed);
                    record.setFlowSpeedEnabled(true);
                }
                if (atmosPressureEnabled) {
                    // 大气压
                    record.setAtmosPressure(atmosPressure);
                    record.setAtmosPressureEnabled(true);
                }
                if (smokeTemperatureEnabled) {
                    // 温度
                    record.setSmokeTemperature(smokeTemperature);
                    record.setSmokeTemperatureEnabled(true);
                }
                if (oxygenPctEnabled) {
                    // 氧含率
                    record.setOxygenPct(oxygenPct);
                    record.setOxygenPctEnabled(true);
                }
                if (samplingFlowEnabled) {
                    record.setSamplingFlow(samplingFlow);
                    record.setSamplingFlowEnabled(true);
                }
                // Flow needs both the flow speed switch and the sectional area switch. Flow is
                // speed × 3600 × area, so 2 m/s over 0.5 m² gives 3600.
                if (flowSpeedEnabled && sectionalAreaSetEnabled) {
                    // 流量=流速*3600*断面积
                    float flowSpeedTemp = flowSpeed;
                    if (flowSpeedTemp == 0) {
                        flowSpeedTemp = record.getFlowSpeed();
                    }
                    record.setFlowQuantity(roundTo3(flowSpeedTemp * 3600 * sectionalArea));
                    record.setActualFlowQuantity(record.getFlowQuantity());
                    // 标杆流量=[273*流量/（273+温度）]*[(大气压+压力)/101.325]*(1-湿度/100)
                    if (smokeTemperatureEnabled && atmosPressureEnabled && pressureEnabled &&
                            humidityPctEnabled) {
                        record.setStandardFlowQuantity(record.getFlowQuantity() * 273f / (record.getSmokeTemperature() + 273f)
                                * (record.getAtmosPressure() + record.getPressure()) / 101.325f
                                * (1f - record.getHumidityPct() / 100f));
                    }
                }
                record.setSmokeDataEnabled(true);
            }
            // Returning here leaves recordList empty, so updateDisplay skips the smoke-data chart
            // for this reading.
            return;
        }
        // 双数据时取最近rangeSize条采样记录
        if (onlyMixData) {
            // Keeps at most the last rangeSize records: with 40 records and a size of 30, start is
            // 10 and 30 records remain.
            int start = recordList.size() - Math.min(recordList.size(), rangeSize);
            recordList = recordList.subList(start, recordList.size());
        }
        // 对采样记录取平均
        DeviceRecord deviceRecord = new DeviceRecord();
        float sumSectionalArea = 0;
        float sumHumidityPct = 0;
        float sumPressure = 0;
        float sumDynamicPressure = 0;
        float sumFlowSpeed = 0;
        float sumAtmosPressure = 0;
        float sumSmokeTemperature = 0;
        float sumOxygenPct = 0;
        float sumSamplingFlow = 0;
        // Each record adds either the manual value, when its field is non-zero, or its own value,
        // so a manual value turns the average into that value. One over-range record marks the
        // whole reading as over range. Pressures of 1, 2 and 3 with no manual pressure average to
        // 2, and a manual pressure of 5 averages to 5.
        for (DeviceRecord record1 : recordList) {
            if (record1.isOverRange()) {
                deviceRecord.setOverRange(true);
            }
            if (sectionalArea != 0) {
                // 有手动设置值时使用设置值
                sumSectionalArea += sectionalArea;
                record.setSectionalAreaManual(true);
            } else {
                sumSectionalArea += record1.getSectionalArea();
            }
            if (humidityPct != 0) {
                sumHumidityPct += humidityPct;
                record.setHumidityPctManual(true);
            } else {
                sumHumidityPct += record1.getHumidityPct();
            }
            if (pressure != 0) {
                sumPressure += pressure;
                record.setPressureManual(true);
            } else {
                sumPressure += record1.getPressure();
            }
            if (dynamicPressure != 0) {
                sumDynamicPressure += dynamicPressure;
                record.setDynamicPressureManual(true);
            } else {
                sumDynamicPressure += record1.getDynamicPressure();
            }
            if (flowSpeed != 0) {
                sumFlowSpeed += flowSpeed;
                record.setFlowSpeedEnabled(true);
            } else {
                sumFlowSpeed += record1.getFlowSpeed();
            }
            if (atmosPressure != 0) {
                sumAtmosPressure += atmosPressure;
                record.setAtmosPressureManual(true);
            } else {
                sumAtmosPressure += record1.getAtmosPressure();
            }
            if (smokeTemperature != 0) {
                sumSmokeTemperature += smokeTemperature;
                record.setSmokeTemperatureManual(true);
            } else {
                sumSmokeTemperature += record1.getSmokeTemperature();
            }
            if (oxygenPct != 0) {
                sumOxygenPct += oxygenPct;
                record.setOxygenPctManual(true);
            } else {
                sumOxygenPct += record1.getOxygenPct();
            }
            if (samplingFlow != 0) {
                sumSamplingFlow += samplingFlow;
                record.setSamplingFlowEnabled(true);
            } else {
                sumSamplingFlow += record1.getSamplingFlow();
            }
        }
        // recordList is non-empty here, so the divisor is at least 1.
        float size = recordList.size();
        record.setSmokeDataEnabled(true);
        // 湿度平均值
        record.setHumidityPct(roundTo3(sumHumidityPct / size));
        // 压力平均值
        record.setPressure(roundTo3(sumPressure / size));
        // 动压平均值
        record.setDynamicPressure(roundTo3(sumDynamicPressure / size));
        // 流速平均值
        record.setFlowSpeed(roundTo3(sumFlowSpeed / size));
        // 断面积
        record.setSectionalArea(sectionalArea == 0 ? recordList.get(0).getSectionalArea() : sectionalArea);
        // 流量
        record.setFlowQuantity(roundTo3((flowSpeed == 0 ? record.getFlowSpeed() : flowSpeed) * 3600 *
                (sectionalArea == 0 ? recordList.get(0).getSectionalArea() : sectionalArea)));
        // 大气压平均值
        record.setAtmosPressure(roundTo3(sumAtmosPressure / size));
        // 烟气温度平均值
        record.setSmokeTemperature(roundTo3(sumSmokeTemperature / size));
        // 氧含率平均值
        record.setOxygenPct(roundTo3(sumOxygenPct / size));
        record.setSamplingFlow(roundTo3(sumSamplingFlow / size));
        // Over range comes from any record in the window, and the device type comes from the first
        // record.
        record.setOverRange(deviceRecord.isOverRange());
        record.setDeviceType(recordList.get(0).getDeviceType());
        // 标杆流量=[273*流量/（273+温度）]*[(大气压+压力)/101.325]*(1-湿度/100)
        record.setStandardFlowQuantity(record.getFlowQuantity() * 273f / (record.getSmokeTemperature() + 273f)
                * (record.getAtmosPressure() + record.getPressure()) / 101.325f
                * (1f - record.getHumidityPct() / 100f));

        // The wet values use the averaged humidity. In this branch they are set whether or not the
        // humidity switch is on.
        record.setWetTotalValue(roundTo3(hcValue / (1 - record.getHumidityPct() / 100)));
        record.setWetMethaneValue(roundTo3(methaneValue / (1 - record.getHumidityPct() / 100)));
        record.setWetUnMethaneValue(roundTo3(unMethaneValue / (1 - record.getHumidityPct() / 100)));
        record.setActualFlowQuantity(record.getFlowQuantity());
        txtSectionalArea.setText("" + recordList.get(0).getSectionalArea());
        llSectionalArea.setVisibility(View.GONE);
    }

    /**
     * Rounds half up to three decimals through an int, so 1.23456 gives 1235 / 1000 = 1.235.
     * Math.round clamps a thousandfold value beyond the int range to that range.
     */
    private float roundTo3(final float value) {
        return Math.round(value * 1000) / 1000f;
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @SuppressLint("CheckResult")
    private void resetSamplingState() {
    }

    /**
     * 走势图点击的类型解析，根据相应的类型解析动态显示走势图数据
     */
    private void refreshChartByType(final int checkedId) {
        // Rebuilds the chart for the chosen series. Every set is emptied back to its (0, 0) point
        // and the marker is told the type. dataList is then replayed into sets 0 to 2 for the
        // hydrocarbon chart, or into set 3 for a smoke-data series. The left axis follows the data
        // for pressure, so negative values can be drawn, and starts at 0 for every other series.
        YAxis leftAxis = mLineChart.getAxisLeft();
        // Pressure is the only chart that skips setAxisMinimum(0) on the left axis.
        if (checkedId == R.id.rb_pressure) {
            leftAxis.resetAxisMinimum();
        } else {
            leftAxis.setAxisMinimum(0);
        }

        LineData lineData = mLineChart.getData();

        //清空原有数据集
        for (Object dataSetItem : lineData.getDataSets()) {
            LineDataSet dataSet = (LineDataSet) dataSetItem;
            if (dataSet.getEntryCount() > 0) {
                dataSet.clear();
                lineData.addEntry(new Entry(0f, 0f), lineData.getIndexOfDataSet(dataSet));
            }
        }
        ((HydrocarbonMarkerView) (mLineChart.getMarker())).setSelectedType(checkedId);
        mLineChart.highlightValues(null);
        switch (checkedId) {
            case R.id.rb_hydrocarbon:
                // Only the sets the current analysis type uses are made visible again; the others
                // keep their current visibility.
                switch (analysisType) {
                    case "0":
                        if (!((LineDataSet) lineData.getDataSetByIndex(0)).isVisible()) {
                            ((LineDataSet) lineData.getDataSetByIndex(0)).setVisible(true);
                        }
                        break;
                    case "1":
                        if (!((LineDataSet) lineData.getDataSetByIndex(1)).isVisible()) {
                            ((LineDataSet) lineData.getDataSetByIndex(1)).setVisible(true);
                        }
                        break;
                    case "2":
                        if (!((LineDataSet) lineData.getDataSetByIndex(0)).isVisible()) {
                            ((LineDataSet) lineData.getDataSetByIndex(0)).setVisible(true);
                        }
                        if (!((LineDataSet) lineData.getDataSetByIndex(1)).isVisible()) {
                            ((LineDataSet) lineData.getDataSetByIndex(1)).setVisible(true);
                        }
                        if (!((LineDataSet) lineData.getDataSetByIndex(2)).isVisible()) {
                            ((LineDataSet) lineData.getDataSetByIndex(2)).setVisible(true);
                        }
                        break;
                }
                // 第四个数据集隐藏
                ((LineDataSet) lineData.getDataSetByIndex(3)).setVisible(false);
                // With no records, the method returns before the final notify and scroll.
                if (dataList.isEmpty()) {
                    return;
                }
                List<MeasureRecord> dataList1;
                if (analysisType.equals("2") && measureType.equals("0")) {
                    dataList1 = dataList.subList(0, dataList.size() - 1);
                } else {
                    dataList1 = dataList;
                }
                for (MeasureRecord dataRecord : dataList1) {
                    PF300DisplayData displayData = buildDisplayData(dataRecord);
                    String format = String.format("%s,%s,%s,%s",
                            displayData.getTotalLabel(), displayData.getMethaneLabel(), displayData.getUnMethaneLabel(),
                            DateUtils.format(dataRecord.getMeasureTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

                    LineDataSet set0;
                    set0 = (LineDataSet) lineData.getDataSetByIndex(0);
                    Entry entry0 = new Entry(set0.getEntryCount(), displayData.getTotalValue());
                    entry0.setData(format);
                    lineData.addEntry(entry0, 0);

                    LineDataSet set1;
                    set1 = (LineDataSet) lineData.getDataSetByIndex(1);
                    Entry entry1 = new Entry(set1.getEntryCount(), displayData.getMethaneValue());
                    entry1.setData(format);
                    lineData.addEntry(entry1, 1);

                    LineDataSet set2;
                    set2 = (LineDataSet) lineData.getDataSetByIndex(2);
                    Entry entry2 = new Entry(set2.getEntryCount(), displayData.getUnMethaneValue());
                    entry2.setData(format);
                    lineData.addEntry(entry2, 2);

                }

                //当存在错误码时，重新设置显示
                if (!txtErrorMessage.getText().toString().isEmpty()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                // The unit label is shown only with the hydrocarbon chart.
                tvPf300Unit.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_oxygen_pct:
            case R.id.rb_pressure:
            case R.id.rb_smoke_temperature:
            case R.id.rb_flow_speed:
            case R.id.rb_flow_quantity:
            case R.id.rb_humidity_pct:
            case R.id.rb_dynamic_pressure:
                // The three hydrocarbon sets are hidden and set 3 is shown; every smoke-data
                // series shares set 3.
                LineDataSet set0 = (LineDataSet) lineData.getDataSetByIndex(0);
                set0.setVisible(false);
                LineDataSet set1 = (LineDataSet) lineData.getDataSetByIndex(1);
                set1.setVisible(false);
                LineDataSet set2 = (LineDataSet) lineData.getDataSetByIndex(2);
                set2.setVisible(false);
                // 第四个数据集显示
                LineDataSet set3 = (LineDataSet) lineData.getDataSetByIndex(3);
                set3.setVisible(true);
                switch (checkedId) {
                    case R.id.rb_humidity_pct:
                        getString(R.string.humidity_pct);
                        break;
                    case R.id.rb_pressure:
                        getString(R.string.pressure);
                        break;
                    case R.id.rb_dynamic_pressure:
                        getString(R.string.dynamic_pressure);
                        break;
                    case R.id.rb_flow_speed:
                        getString(R.string.flow_speed);
                        break;
                    case R.id.rb_smoke_temperature:
                        getString(R.string.smoke_temperature);
                        break;
                    case R.id.rb_oxygen_pct:
                        getString(R.string.oxygen_pct);
                        break;
                    case R.id.rb_flow_quantity:
                        getString(R.string.flow_quantity);
                        break;
                }
                if (dataList.isEmpty()) {
                    return;
                }
                List<MeasureRecord> dataList2;
                if (analysisType.equals("2") && measureType.equals("0")) {
                    dataList2 = dataList.subList(0, dataList.size() - 1);
                } else {
                    dataList2 = dataList;
                }
                for (MeasureRecord dataRecord : dataList2) {

                    set3 = (LineDataSet) lineData.getDataSetByIndex(3);
                    // 显示数据到走势图上
                    float val = 0f;
                    switch (checkedId) {
                        case R.id.rb_smoke_temperature:
                            val = dataRecord.getSmokeTemperature();
                            break;
                        case R.id.rb_flow_speed:
                            val = dataRecord.getFlowSpeed();
                            break;
                        case R.id.rb_oxygen_pct:
                            val = dataRecord.getOxygenPct();
                            break;
                        case R.id.rb_flow_quantity:
                            val = dataRecord.getFlowQuantity();
                            break;
                        case R.id.rb_pressure:
                            val = dataRecord.getPressure();
                            break;
                        case R.id.rb_humidity_pct:
                            val = dataRecord.getHumidityPct();
                            break;
                        case R.id.rb_dynamic_pressure:
                            val = dataRecord.getDynamicPressure();
                            break;
                    }

                    // Each point's data is its value with two decimals, then "#" and the measure
                    // time. For example, 12.345 gives "12.35#" followed by the time. setData
                    // replaces the data passed to the constructor.
                    Entry entry = new Entry(set3.getEntryCount(), val,
                            String.format(Locale.US, "%.2f", val));
                    entry.setData(String.format(Locale.US, "%.2f", val)
                            + "#" + DateUtils.format(dataRecord.getMeasureTime(),
                            DateStyle.YYYY_MM_DD_HH_MM_SS));
                    lineData.addEntry(entry, 3);

                }
                // Smoke-data charts hide the error banner and the unit label. Switching back to
                // the hydrocarbon chart shows them again, the banner only when it has text.
                txtErrorMessage.setVisibility(View.GONE);
                tvPf300Unit.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        ((LineDataSet) lineData.getDataSetByIndex(0)).notifyDataSetChanged();
        ((LineDataSet) lineData.getDataSetByIndex(1)).notifyDataSetChanged();
        ((LineDataSet) lineData.getDataSetByIndex(2)).notifyDataSetChanged();
        ((LineDataSet) lineData.getDataSetByIndex(3)).notifyDataSetChanged();
        // Scrolls to the last record. The space after the last point stays only while dataList is
        // empty.
        mLineChart.moveViewToX(dataList.size() - 1); //移动到最后一项
        if (dataList.isEmpty()) {
            mLineChart.getXAxis().setSpaceMax(1);
        } else if (mLineChart.getXAxis().getSpaceMax() > 0) {
            mLineChart.getXAxis().setSpaceMax(0);
        }
        mLineChart.notifyDataSetChanged();
    }


    /**
     * Asks the server on an IO thread whether this device is bound and handles the answer on the
     * main thread. Both outcomes lead back to the sync switch, through onBindingStatusResult or
     * onBindingStatusError.
     */
    @SuppressLint("CheckResult")
    private void requestBindingStatus() {
        IotUploader.getInstance().checkDeviceStatus(UploadUtils.generateBaseUploadInfo(null)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BindingResult>() {
                               @Override
                               public void accept(BindingResult bindingResult) throws Exception {
                                   onBindingStatusResult(bindingResult);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                                   onBindingStatusError(throwable);
                               }
                           }
                );
    }

    private void onConnectStatusClick() {
    }

    /**
     * 判断错误码
     *
     * @param measureValue 测量值
     * @param measureType  测量类型
     * @return 没有错误码时返回true
     */
    private boolean checkErrorCode(String measureValue, String measureType) {
        // Sentinels are matched as exact strings, so "99999.0" is not an error code. 99999 and
        // 999999 give the total or methane header, chosen by measure type, followed by the
        // over-range message; each negative sentinel maps to its own alarm message.
        String errorCode;
        switch (measureValue) {
            case "99999":
            case "999999":
                String headerStr = "0".equals(measureType) ? EquipmentConfig.HydrocarbonExportHeader.TOTAL_HYDROCARBON_HEADER
                        : EquipmentConfig.HydrocarbonExportHeader.METHANE_HEADER;
                errorCode = headerStr + EquipmentConfig.AlarmMessage.OVER_RANGE_MESSAGE;
                break;
            case "-22222":
                errorCode = EquipmentConfig.AlarmMessage.SAMPLE_FLOW_ERROR_MESSAGE;
                break;
            case "-33333":
                errorCode = EquipmentConfig.AlarmMessage.UNUSED_MESSAGE;
                break;
            case "-44444":
                errorCode = EquipmentConfig.AlarmMessage.LOW_SPAN_GAS_PRESSURE_MESSAGE;
                break;
            case "-55555":
                errorCode = EquipmentConfig.AlarmMessage.NO_AMPLIFIER_ANSWER_MESSAGE;
                break;
            case "-66666":
                errorCode = EquipmentConfig.AlarmMessage.AIR_FLOW_LOW_MESSAGE;
                break;
            case "-77777":
                errorCode = EquipmentConfig.AlarmMessage.LOW_H2_PRESSURE_MESSAGE;
                break;
            case "-88888":
                errorCode = EquipmentConfig.AlarmMessage.LOW_ZERO_AIR_PRESSURE_MESSAGE;
                break;
            case "-99999":
                errorCode = EquipmentConfig.AlarmMessage.FLAME_OFF_MESSAGE;
                break;
            default:
                errorCode = null;
                break;
        }
        if (!TextUtils.isEmpty(errorCode)) {
            // 8 and 0 are View.GONE and View.VISIBLE. The banner's visibility is changed only when
            // it differs from the wanted state.
            if (8 == txtErrorMessage.getVisibility()) {
                txtErrorMessage.setVisibility(View.VISIBLE);
            }
        } else {
            if (0 == txtErrorMessage.getVisibility()) {
                txtErrorMessage.setVisibility(View.GONE);
            }
        }
        // With no error this sets null text, so the banner is left empty as well as hidden.
        txtErrorMessage.setText(errorCode);
        return TextUtils.isEmpty(errorCode);
    }

    /**
     * Builds a record from the bean plus the fragment's current state: the dilution ratio, the
     * sampling name and place labels, industry and user info from preferences, and both
     * chromatogram units. The concentration values are left for the handlers to fill.
     */
    private MeasureRecord createDataRecord(final SourceModuleBean data) {
        MeasureRecord record = new MeasureRecord();
        // 分析类型
        record.setAnalysisType(data.getAnalysisTyp());
        // 稀释比
        record.setDilutionRatio(dilutionRatio);
        // 采样名称
        record.setSamplingName(txtSamplingName.getText().toString().trim());
        // 采样地点
        record.setSamplingPlace(txtSamplingPlace.getText().toString().trim());
        // 采样行业
        record.setSamplingIndustry(SpUtils.getString(getActivity(), "sampling_industry"));
        // 采样人员信息
        record.setSamplingUserInfo(SpUtils.getString(getActivity(), "sampling_user_info"));
        // 原始单位
        record.setUnit(data.getUnit());
        // 氢气气瓶压力
        record.setHydrogenPressure(data.getHydrogenPressure());
        // 标气气瓶压力
        record.setGasPressure(data.getGasPressure());
        // 零气气瓶压力
        record.setZeroGasPressure(data.getZeroGasPressure());
        // 测量类型
        record.setMeasureType(data.getMeasureTyp());
        record.setDataSerialNumber(data.getDataSerialNumber());
        record.setEquipmentSerialNumber(data.getEquipmentSerialNumber());
        record.setTemperature(data.getTemperature());
        // 测量时间
        record.setMeasureTime(data.getTimestamp());
        // 仪器状态
        record.setPowerStatus(data.getPowerStatus());
        // 纬度
        record.setLatitude(data.getLatitude());
        // 经度
        record.setLongitude(data.getLongitude());
        record.setChromatogramUnit(chromatogramUnit);
        record.setMethaneChromatogramUnit(methaneChromatogramUnit);
        return record;
    }

    /**
     * Every set starts with a point at (0, 0), which puts the first real reading at x = 1. Sets 0
     * to 3 are the total, methane, non-methane and smoke-data series. An index outside 0 to 3 gets
     * the total's label and the library's default colours. Value labels are turned off for all
     * sets.
     */
    private LineDataSet createDataSet(int index) {
        List<Entry> values = new ArrayList<>();
        values.add(new Entry(0f, 0f));
        LineDataSet set;
        if (index == 0) {
            set = new LineDataSet(values, ResourceHelper.getString(R.string.text_total_hydrocarbon));
            set.setColor(ResourceHelper.getColor(R.color.blue_chart));//线颜色
            set.setFillColor(ResourceHelper.getColor(R.color.blue_chart));//点颜色
            set.setCircleHoleColor(ResourceHelper.getColor(R.color.blue_chart));//字体颜色
        } else if (1 == index) {
            set = new LineDataSet(values, ResourceHelper.getString(R.string.text_methane));
            set.setColor(ResourceHelper.getColor(R.color.green_chart));//线颜色
            set.setFillColor(ResourceHelper.getColor(R.color.green_chart));//点颜色
            set.setCircleHoleColor(ResourceHelper.getColor(R.color.green_chart));//字体颜色
        } else if (2 == index) {
            set = new LineDataSet(values, ResourceHelper.getString(R.string.text_un_methane_total_hydrocarbon));
            set.setColor(ResourceHelper.getColor(R.color.red_chart));//线颜色
            set.setFillColor(ResourceHelper.getColor(R.color.red_chart));//点颜色
            set.setCircleHoleColor(ResourceHelper.getColor(R.color.red_chart));//字体颜色
        } else if (3 == index) {
            set = new LineDataSet(values, null);
            set.setColor(ResourceHelper.getColor(R.color.purple_chart));//线颜色
            set.setFillColor(ResourceHelper.getColor(R.color.purple_chart));//点颜色
            set.setCircleHoleColor(ResourceHelper.getColor(R.color.purple_chart));//字体颜色
        } else {
            set = new LineDataSet(values, ResourceHelper.getString(R.string.text_total_hydrocarbon));
        }
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setCircleColor(Color.WHITE);
        set.setDrawCircleHole(true);
        set.setCircleHoleRadius(4);
        set.setLineWidth(2);
        set.setCircleRadius(5);
        set.setFillAlpha(65);
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        return set;
    }

    /**
     * Broadcasts the action "data_found" with the device number under "data_key". Does nothing
     * when the fragment is not attached to an activity.
     */
    private void sendDataFoundBroadcast(String deviceNo) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent("data_found");
        intent.putExtra("data_key", deviceNo);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Stores a reading that carried an error sentinel as an error record. The sentinel itself goes
     * into the raw, value, mgC, ppm and VOL fields without conversion, and the record is drawn and
     * saved like any other. In analysis types 0 and 2, a methane error removes the last record
     * when that record is not an error, so the error takes the place of the total reading it would
     * have completed.
     */
    @SuppressLint("StringFormatInvalid")
    private void handleSimpleBean(final SourceModuleBean data) {
        final MeasureRecord record = createDataRecord(data);
        float result = Float.valueOf(data.getMeasureVal());
        switch (data.getAnalysisTyp()) {
            case "0":
            case "2":
                if (data.getMeasureTyp().equals("1") && !dataList.isEmpty()) {
                    if (!dataList.get(dataList.size() - 1).isErrorData()) {
                        dataList.remove(dataList.size() - 1);
                    }
                }
                record.setTotalRawValue(result);
                record.setTotalValue(result);

                record.setTotalMgC(result);
                record.setTotalPpm(result);
                record.setTotalVol(result);
                break;

            case "1":
                record.setMethaneRawValue(result);
                record.setMethaneValue(result);
                record.setMethaneMgC(result);
                record.setMethanePpm(result);
                record.setMethaneVol(result);
                break;
        }
        record.setErrorData(true);
        dataList.add(record);
        updateDisplay(record);
        saveRecord(record);
    }

    /**
     * Handles methane-only analysis, ignoring beans of any other measure type. The raw value keeps
     * its sign while the stored value is clamped at 0, so −0.3 is stored as 0, and the clamped
     * value is converted according to the record's unit. fillDerivedValues runs before the record
     * joins dataList, so the 15-record limit applies to the first reading only.
     */
    @SuppressLint("StringFormatInvalid")
    private void handleTypeOneBean(final SourceModuleBean data) {
        if (!TextUtils.equals("1", data.getMeasureTyp())) {
            return;
        }
        final MeasureRecord record = createDataRecord(data);
        final float methaneValue = Float.parseFloat(data.getMeasureVal());
        record.setMethaneRawValue(methaneValue);
        boolean firstData = dataList.isEmpty();
        record.setMethaneValue(Math.max(Float.parseFloat(data.getMeasureVal()), 0));
        // 甲烷 非甲烷
        if (record.getUnit().equals(getString(R.string.text_mgc_m3))) {
            record.setMethaneMgC(record.getMethaneValue());
            record.setMethanePpm(ReportUtils.mgCToPpm(record.getMethaneValue()));
            record.setMethaneVol(ReportUtils.mgCToVol(record.getMethaneValue()));
            record.setMethaneMgCh4(ReportUtils.mgCToMgCh4(record.getMethaneValue()));
        }

        if (record.getUnit().equals(getString(R.string.text_ppmCH4))) {
            record.setMethaneMgC(ReportUtils.ppmToMgC(record.getMethaneValue()));
            record.setMethanePpm(record.getMethaneValue());
            record.setMethaneVol(ReportUtils.ppmToVol(record.getMethaneValue()));
            record.setMethaneMgCh4(ReportUtils.ppmToMgCh4(record.getMethaneValue()));
        }
        fillDerivedValues(record, firstData, 15);
        dataList.add(record);

        updateDisplay(record);
        saveRecord(record);
        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }


    /**
     * The same flow for total-hydrocarbon-only analysis, with the total clamped at 0 and converted
     * by unit. Beans whose measure type is not "0" are ignored.
     */
    @SuppressLint("StringFormatInvalid")
    private void handleTypeZeroBean(final SourceModuleBean data) {
        if (!TextUtils.equals("0", data.getMeasureTyp())) {
            return;
        }
        final MeasureRecord record = createDataRecord(data);
        float hcResult = Float.parseFloat(data.getMeasureVal());
        record.setTotalRawValue(hcResult);

        boolean firstData = dataList.isEmpty();
        record.setTotalValue(Math.max(hcResult, 0));
        // 总烃 甲烷
        if (record.getUnit().equals(getString(R.string.text_mgc_m3))) {
            record.setTotalMgC(record.getTotalValue());
            record.setTotalPpm(ReportUtils.mgCToPpm(record.getTotalValue()));
            record.setTotalVol(ReportUtils.mgCToVol(record.getTotalValue()));
            record.setTotalMgCh4(ReportUtils.mgCToMgCh4(record.getTotalValue()));
        }
        if (record.getUnit().equals(getString(R.string.text_ppmCH4))) {
            record.setTotalMgC(ReportUtils.ppmToMgC(record.getTotalValue()));
            record.setTotalPpm(record.getTotalValue());
            record.setTotalVol(ReportUtils.ppmToVol(record.getTotalValue()));
            record.setTotalMgCh4(ReportUtils.ppmToMgCh4(record.getTotalValue()));
        }
        fillDerivedValues(record, firstData, 15);
        dataList.add(record);

        updateDisplay(record);
        saveRecord(record);
        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for each reading from DataReceiver, ignoring a null bean. It stamps the reading
     * with the host's GPS fix, or (0, 0) when there is no host, and remembers the first device
     * serial number seen when none is known. It then updates the connection and time labels and
     * hands the bean to dispatchBean.
     */
    @Override
    public void onSourceModule(SourceModuleBean data) {
        if (data == null) {
            return;
        }
        Log.i("onDataReceiverCallBack=", data.toString());

        if (fragmentListener != null) {
            Gps geoPoint = fragmentListener.getGps();
            data.setLatitude(geoPoint.getLatitude());
            data.setLongitude(geoPoint.getLongitude());
        } else {
            data.setLatitude(0.0);
            data.setLongitude(0.0);
        }

        if (TextUtils.isEmpty(deviceNumber)) {
            deviceNumber = data.getDataSerialNumber();
            // Stored under "device_num", the key onViewCreated reads.
            SpUtils.putString(getActivity(), "device_num", data.getDataSerialNumber());
        }
        txtConnectStatus.setText(ResourceHelper.getString(R.string.text_connect_success));
        txtTime.setText(DateUtils.format(data.getTimestamp(),
                DateStyle.YYYY_MM_DD_HH_MM_SS));
        dispatchBean(data);
    }

    /**
     * Runs on the main thread. 1100 sets the sync switch, 1111 requests a sync, 1000 prints the
     * first record and 1300 sets saving; the data for 1100 and 1300 must be a Boolean. 1200 starts a
     * QC run, 1201 ends it (its records exported) and 1203 drops it (its records untagged).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        Log.d("sss", "===");
        if (eventMessage == null) {
            return;
        }
        int code = eventMessage.getCode();
        Log.d("onReceiveEvent pf300", code + ", " + eventMessage.getData());
        switch (code) {
            case EventCode.EVENT_SWITCH_SYNC_DATA:
                // An unchanged state does not fire the switch's listener, so posting the current
                // state back causes no new binding check.
                switchSync.setChecked((Boolean) eventMessage.getData());
                break;
            case EventCode.EVENT_UPLOAD_FAILED_DATA:
                onSyncRequest();
                break;
            case EventCode.EVENT_CHART_SINGLE_PRINT:
                MeasureRecord shortRecord = dataList.get(0);
                List<MeasureRecord> shortRecordList = new ArrayList<>();
                shortRecordList.add(shortRecord);
                PrinterManager.getInstance(getActivity()).printRecords(shortRecordList);
                break;
            case EventCode.EVENT_SWITCH_RECORD_PASS:
                setRecordEnabled((Boolean) eventMessage.getData());
                break;
            case EventCode.EVENT_START_QC: {
                String[] qc = (String[]) eventMessage.getData();
                qcType = qc[0];
                qcGroupName = qc[1];
                qcGasType = qc[2];
                qcGasUnit = qc[3];
                qcGasConcentration = qc[4];
                break;
            }
            case EventCode.EVENT_END_QC: {
                // Exports every record tagged with the run's group name, numbered from 1, to a
                // table named after the group in GB2312. It then clears the group name so later
                // saves are not tagged.
                List<MeasureRecord> qcRecords = pf300DataDao.queryBuilder().where(PF300DataDao.Properties.QcGroupName.eq(qcGroupName)).build().list();
                DataTable table = new DataTable();
                for (int i = 0; i < qcRecords.size(); ++i) {
                    table.addRow(ReportUtils.newRecordDetail(qcRecords.get(i), String.valueOf(i + 1), Collections.emptyList(), false, true, true,
                            SpUtils.getBooleanOrDefault(getActivity(), "ENABLE_DILUTION_RATIO_KEY", false)));
                }
                cn.com.norvotro.utils.ExportUtils.exportTable(table, qcGroupName, qcGroupName, "GB2312");
                qcGroupName = "";
                break;
            }
            case EventCode.EVENT_CANCEL_QC: {
                // Clears the type and the group name on the run's records in one transaction; the
                // gas fields stay set.
                List<MeasureRecord> cancelled = pf300DataDao.queryBuilder().where(PF300DataDao.Properties.QcGroupName.eq(qcGroupName)).build().list();
                for (MeasureRecord record : cancelled) {
                    record.setQcType("");
                    record.setQcGroupName("");
                }
                pf300DataDao.updateInTx(cancelled);
                qcGroupName = "";
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends all queued failed payloads in one request, with a fresh serial number built in the
     * same way as in saveRecord. The queue and the failure banner are cleared only on code 0; any
     * failure keeps them for the next retry.
     */
    @SuppressLint("CheckResult")
    private void onSyncRequest() {
        UploadPF300DataListWrapper list = new UploadPF300DataListWrapper();
        String dataSerialNumber = DateUtils.format(new Date(), DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR)
                + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));
        list.setVersion("V1.0");
        list.setChannel("YOUR_CHANNEL_ID");
        list.setDataSerialNumber(dataSerialNumber);
        list.setSign(DesUtils.encrypt("YOUR_CHANNEL_ID" + dataSerialNumber + "hkmr", "YOUR_SIGN_KEY"));
        list.setDataList(uploadList);
        progressDialog.show();
        IotUploader.getInstance().retryUpload(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resData -> {
                    progressDialog.dismiss();
                    if (resData.getCode() == 0) {
                        layoutSyncFailed.setVisibility(View.GONE);
                        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_UPLOAD_FAILED_DATA_SUCCESS));
                        uploadList.clear();
                    } else {
                        Toast.makeText(getActivity(), "同步失败：" + resData.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }, throwable -> {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "同步失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                });
    }

    /**
     * Reloads the sampling name and place from preferences.
     */
    @Override
    public void onRefresh() {
        txtSamplingName.setText(SpUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(SpUtils.getString(getActivity(), "sampling_place"));
    }

    /**
     * Receives a smoke-device record, which becomes currentRecord. For each manual switch that is
     * on, the matching value is overwritten and marked as set. The record then joins recordList,
     * for fillDerivedValues to average into the next reading, and is shown through
     * showSampleRecord.
     */
    @Override
    public void onSmokeRecord(final DeviceRecord record) {
        currentRecord = record;
        // 发布数据变更事件
        recordLiveData.setValue(record);

        boolean sectionalAreaSetEnabled = smSectionalAreaSet.isChecked();
        boolean humidityPctEnabled = smHumidityPct.isChecked();
        boolean pressureEnabled = smPressure.isChecked();
        boolean dynamicPressureEnabled = smDynamicPressure.isChecked();
        boolean flowSpeedEnabled = smFlowSpeed.isChecked();
        boolean atmosPressureEnabled = smAtmosPressure.isChecked();
        boolean smokeTemperatureEnabled = smSmokeTemperature.isChecked();
        boolean oxygenPctEnabled = smOxygenPct.isChecked();
        boolean samplingFlowEnabled = smSamplingFlow.isChecked();

        if (humidityPctEnabled) {
            record.setHumidityPct(humidityPct);
        }
        if (record.isOverRange()) {
            record.setOverRange(true);
        }
        if (sectionalAreaSetEnabled) {
            record.setSectionalArea(sectionalArea);
            record.setSectionalAreaSet(true);
        }
        if (humidityPctEnabled) {
            record.setHumidityPct(humidityPct);
            record.setHumidityPctSet(true);
        }
        if (pressureEnabled) {
            record.setPressure(pressure);
            record.setPressureSet(true);
        }
        if (dynamicPressureEnabled) {
            record.setDynamicPressure(dynamicPressure);
            record.setDynamicPressureSet(true);
        }
        if (flowSpeedEnabled) {
            record.setFlowSpeed(flowSpeed);
            record.setFlowSpeedSet(true);
        }
        if (atmosPressureEnabled) {
            record.setAtmosPressure(atmosPressure);
            record.setAtmosPressureSet(true);
        }
        if (smokeTemperatureEnabled) {
            record.setSmokeTemperature(smokeTemperature);
            record.setSmokeTemperatureSet(true);
        }
        if (oxygenPctEnabled) {
            record.setOxygenPct(oxygenPct);
            record.setOxygenPctSet(true);
        }
        if (samplingFlowEnabled) {
            record.setSamplingFlow(samplingFlow);
            record.setSamplingFlowSet(true);
        }
        recordList.add(record);
        int index = recordList.indexOf(record);
        // 显示采样记录到左侧
        showSampleRecord(record, index);
    }

    /**
     * Flips saving through setRecordEnabled so that all its side effects run.
     */
    public void toggleRecord() {
        if (saveDataEnabled) {
            setRecordEnabled(false);
        } else {
            setRecordEnabled(true);
        }
    }

    /**
     * The host must implement IFragmentInteractionListener; any other host makes this throw.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof IFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        fragmentListener = (IFragmentInteractionListener) context;
    }

    /**
     * Name and place open the selection screen with codes 0 and 1, which saveSamplingInfo reads
     * back from the result.
     */
    @OnClick({
            R.id.txt_connect_status,
            R.id.txt_sampling_name,
            R.id.txt_sampling_place,
            R.id.txt_record,
            R.id.txt_operation
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_connect_status:
                onConnectStatusClick();
                break;
            case R.id.txt_operation:
                showMenuPopup();
                break;
            case R.id.txt_sampling_name:
                SelectNameOrPlaceActivity.startFromFragment(this, 0, true);
                break;
            case R.id.txt_sampling_place:
                SelectNameOrPlaceActivity.startFromFragment(this, 1, true);
                break;
            case R.id.txt_record:
                toggleRecord();
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views and loads the display unit, mgC/m3 unless one is stored; dispatchBean
     * replaces an empty unit with the first bean's.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_view_pf300_zhilian_dark, container, false);
        ButterKnife.bind(this, view);
        displayUnit = SpUtils.getString(getActivity(), "DISPLAY_UNIT_KEY", "mgC/m3");
        return view;
    }

    /**
     * Releases what onViewCreated set up: the receiver, the tip dialog and the MQTT connection, as
     * well as any countdown timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        dataReceiver.unregister();
        if (settingTipDialog != null && settingTipDialog.isShowing()) {
            settingTipDialog.close();
        }
        if (mqttManager != null) {
            mqttManager.disconnect();
        }


    }

    /**
     * Reloads both chromatogram units on every resume, so records created afterwards use the
     * stored values. The defaults match the fields' initial values of 375 and 312.5.
     */
    @Override
    public void onResume() {
        super.onResume();
        chromatogramUnit = SpUtils.getFloat(getActivity(), "CHROMATOGRAM_UNI_KEY", 375.0f);
        methaneChromatogramUnit = SpUtils.getFloat(getActivity(), "CHROMATOGRAM_METHANE_UNI_KEY", 312.5f);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FINGER_FLAG_KEY, touching);
        outState.putBoolean(RECORD_FLAG_KEY, saveDataEnabled);
        outState.putBoolean(UNDILUTED_VALUE_KEY, undilutedEnabled);
    }

    /**
     * EventBus registration is tied to onStart and onStop, so events posted while the fragment is
     * stopped are not received.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the fragment up in order. Feature preferences hide panels and load the dilution ratio,
     * and the listeners are attached. The chart is then styled and given its placeholder sets
     * before the receiver that delivers readings is created. Finally the state is restored and
     * published, the sync switch and the ranges are set up, and the MQTT listener is installed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            smokeDetectorEnabled = SpUtils.getBoolean(getActivity(), "ENABLE_SMOKE_DETECTOR_KEY", false);
            if (!smokeDetectorEnabled) {
                view.findViewById(R.id.layout_smoke_data).setVisibility(View.GONE);
                view.findViewById(R.id.layout_chart_radio_group).setVisibility(View.GONE);
            }
            boolean enableTemp = SpUtils.getBoolean(getActivity(), "ENABLE_NON_HYDROCARBON_CATALYZE_TEMP_KEY", false);
            if (!enableTemp) {
                view.findViewById(R.id.ll_non_hydrocarbon_catalyze_temp).setVisibility(View.GONE);
            }
            boolean enableEfficiency = SpUtils.getBoolean(getActivity(), "ENABLE_CATALYZE_EFFICIENCY_KEY", false);
            if (!enableEfficiency) {
                view.findViewById(R.id.ll_catalyze_efficiency).setVisibility(View.GONE);
            }
            // The ratio is loaded only when dilution is enabled, 10 by default; otherwise it stays
            // 0.
            dilutionRatioEnabled = SpUtils.getBoolean(getActivity(), "ENABLE_DILUTION_RATIO_KEY", false);
            if (dilutionRatioEnabled) {
                dilutionRatio = SpUtils.getInt(getActivity(), "DILUTION_RATIO_KEY", 10);
            }
        }
        txtOperation.setTag(R.id.save_data_flag, saveDataEnabled);
        txtSamplingName.setText(SpUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(SpUtils.getString(getActivity(), "sampling_place"));

        // 监听走势图切换
        rgChartType.setOnCheckedChangeListener((group, checkedId) -> onChartTypeChecked(group, checkedId));

        // 监听走势图点击
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                touching = true;
                // x maps back to dataList as index x − 1 because of the placeholder point at 0.
                // Tapping x = 3 shows dataList.get(2), and the placeholder itself is ignored.
                int index = (int) e.getX();
                ((HydrocarbonMarkerView) mLineChart.getMarker()).setPosition(index, dataList.size());
                if (index > dataList.size() || index < 1) {
                    return;
                }
                MeasureRecord data = dataList.get(index - 1);
                PF300DisplayData displayData = buildDisplayData(data);
                final String[] reportDataUnitText = ReportUtils.getUnitLabels(displayUnit.isEmpty() ? data.getUnit() : displayUnit);
                // Single-type records show only the value their analysis type produced.
                if (displayData.isSingleType()) {
                    switch (analysisType) {
                        case "0":
                        case "2":
                            txtTotalHydrocarbon.setText(displayData.getTotalText());
                            txtMethane.setText("----");
                            break;
                        case "1":
                            txtTotalHydrocarbon.setText("----");
                            txtMethane.setText(displayData.getMethaneText());
                            break;
                    }
                    txtUnMethane.setText("----");
                    txtTotalHydrocarbonUnit.setText(reportDataUnitText[0]);
                    txtMethaneUnit.setText(reportDataUnitText[1]);
                    txtUnMethaneUnit.setText(reportDataUnitText[2]);

                    String zeroGasPressure = TextUtils.isEmpty(data.getZeroGasPressure()) ? "----" : data.getZeroGasPressure();
                    txtZeroGasPressure.setText(zeroGasPressure);
                    String h2GasPressure = TextUtils.isEmpty(data.getHydrogenPressure()) ? "----" : data.getHydrogenPressure();
                    txtHydrogenPressure.setText(h2GasPressure);
                    String spanGasPressure = TextUtils.isEmpty(data.getGasPressure()) ? "----" : data.getGasPressure();
                    txtGasPressure.setText(spanGasPressure);
                    return;
                }
                txtTotalHydrocarbon.setText(displayData.getTotalText());
                txtTotalHydrocarbonUnit.setText(reportDataUnitText[0]);
                // When both methane and non-methane are 0, only the total is shown.
                if (0.0f == displayData.getMethaneValue() && 0.0f == displayData.getUnMethaneValue()) {
                    txtMethane.setText("----");
                    txtMethaneUnit.setText("");
                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                } else {
                    txtMethane.setText(displayData.getMethaneText());
                    txtMethaneUnit.setText(reportDataUnitText[1]);
                    txtUnMethane.setText(displayData.getUnMethaneText());
                    txtUnMethaneUnit.setText(reportDataUnitText[2]);
                    String zeroGasPressure = TextUtils.isEmpty(data.getZeroGasPressure()) ? "----" : data.getZeroGasPressure();
                    txtZeroGasPressure.setText(zeroGasPressure);
                    String h2GasPressure = TextUtils.isEmpty(data.getHydrogenPressure()) ? "----" : data.getHydrogenPressure();
                    txtHydrogenPressure.setText(h2GasPressure);
                    String spanGasPressure = TextUtils.isEmpty(data.getGasPressure()) ? "----" : data.getGasPressure();
                    txtGasPressure.setText(spanGasPressure);
                }


            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Marks the chart as touched for the length of a gesture, so incoming readings do not
        // overwrite the labels while the user is working the chart.
        mLineChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureStart(me, lastPerformedGesture);
                touching = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                touching = false;
            }
        });
        initChart();
        styleChart();
        initChartData();
        initAxes();
        initSlideButtons();

        dataReceiver = new DataReceiver(getActivity(), this);
        pf300DataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPF300DataDao();
        // Saved flags replace the defaults only when a saved state exists; without one, saving
        // stays on.
        if (savedInstanceState != null) {
            touching = savedInstanceState.getBoolean(FINGER_FLAG_KEY, false);
            saveDataEnabled = savedInstanceState.getBoolean(RECORD_FLAG_KEY, false);
            undilutedEnabled = savedInstanceState.getBoolean(UNDILUTED_VALUE_KEY, false);
        }
        // Publishes the state on every view creation: saving through setRecordEnabled, and sync
        // stored as off until the switch's binding check turns it on.
        setRecordEnabled(saveDataEnabled);
        SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SAVE_DATA_KEY", saveDataEnabled);
        SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY", syncEnabled);
        SpUtils.putBoolean(getActivity(), "STATE_ENABLE_UNDILUTED_VALUE_KEY", undilutedEnabled);
        // The sync row, its listener and the upload progress dialog exist only when the sync
        // option is enabled.
        boolean enableSync = SpUtils.getBoolean(getActivity(), "ENABLE_SYNC_OPTION_KEY");
        if (enableSync) {
            layoutSync.setVisibility(View.VISIBLE);
            switchSync.setOnCheckedChangeListener((buttonView, isChecked) -> onSyncSwitchChanged(buttonView, isChecked));
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.uploading_data_msg));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }

        //量程
        String rangeJsonData = SpUtils.getString(getActivity(), "DATA_RANGE_KEY", "");
        // Ranges come from the stored JSON when it is present; otherwise five defaults are used,
        // each with an inclusive upper bound.
        if (rangeJsonData != null && !rangeJsonData.isEmpty()) {
            Type listType = new TypeToken<ArrayList<DataRangeItem>>() {
            }.getType();
            dataRanges = new Gson().fromJson(rangeJsonData, listType);
        } else {
            dataRanges.add(new DataRangeItem(0f, 10f, "0～10mgC/m³", true));
            dataRanges.add(new DataRangeItem(10f, 100f, "0～100mgC/m³", true));
            dataRanges.add(new DataRangeItem(100f, 1000f, "0～1000mgC/m³", true));
            dataRanges.add(new DataRangeItem(1000f, 10000f, "0～10000mgC/m³", true));
            dataRanges.add(new DataRangeItem(10000f, 0f, "/", true));
        }
        boolean showRangeTip = SpUtils.getBoolean(getActivity(), "SHOW_DATA_RANGE_KEY");
        if (showRangeTip) {
            txtRange.setVisibility(View.VISIBLE);
            txtRange.setText("(当前量程切换为：)");
        }


        recordLiveData = new MutableLiveData<>();
        recordLiveData.observe(getViewLifecycleOwner(), new Observer<DeviceRecord>() {
            @Override
            public void onChanged(DeviceRecord record) {
                smHumidityPct.isChecked();
            }
        });


        //推送数据
        mqttManager = MqttManager.getInstance(getActivity());
        initMqttCallback();

        deviceNumber = SpUtils.getString(getActivity(), "device_num", "PF453");

    }

    /**
     * Shows a setting tip when the receiver reports no data, creating the dialog only once. After
     * the user confirms it, it is not shown again for this fragment instance.
     */
    @Override
    public void onNoData() {
        if (settingTipDialog == null) {
            settingTipDialog = new CommonDialog(getActivity());
            settingTipDialog.setMessage(ResourceHelper.getString(R.string.text_setting_p));
            settingTipDialog.setButtonMode(CommonDialog.MODE_SUBMIT_ONLY);
            settingTipDialog.setConfirmText(ResourceHelper.getString(R.string.text_i_know));
            settingTipDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                @Override
                public void onSubmit(CommonDialog dialog) {
                    showSettingTip = false;
                    dialog.close();
                }

                @Override
                public void onCancel(CommonDialog dialog) {
                    dialog.close();
                }
            });
        }
        if (showSettingTip && !settingTipDialog.isShowing()) {
            settingTipDialog.show();
        }
    }

    /**
     * Only the analyser's status changes the label: 1 shows connected, and any other value shows
     * not connected.
     */
    @Override
    public void onBluetoothStatus(BtDeviceEnum deviceEnum, int status) {
        if (deviceEnum == null) {
            return;
        }
        switch (deviceEnum) {
            case ANALYSE_DEVICE:
                if (status == 1) {

                    txtConnectStatus.setText(ResourceHelper.getString(R.string.text_connect_success));
                } else {
                    txtConnectStatus.setText(ResourceHelper.getString(R.string.text_un_connect));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replays a stored session from DataFragment.playbackList, which must hold at least one
     * record. The chart and dataList are reset, and each record is appended to the three
     * hydrocarbon sets and written to the labels, so the labels end on the last record. That last
     * record's analysis type and smoke values then apply. Points are added only while the
     * hydrocarbon chart is shown.
     */
    @Override
    public void onDbRecords(List<MeasureRecord> records) {
        mLineChart.clearValues();
        mLineChart.notifyDataSetChanged();
        mLineChart.getData().notifyDataChanged();
        initChartData();
        initAxes();
        mLineChart.fitScreen();
        hideErrorMessage();

        if (!dataList.isEmpty()) {
            dataList.clear();
        }
        dataList.addAll(DataFragment.playbackList);


        for (MeasureRecord dataRecord : DataFragment.playbackList) {
            PF300DisplayData displayData = buildDisplayData(dataRecord);
            final String[] reportDataUnitText = ReportUtils.getUnitLabels(displayUnit.isEmpty() ? dataRecord.getUnit() : displayUnit);
            String format = String.format("%s,%s,%s,%s",
                    displayData.getTotalLabel(), displayData.getMethaneLabel(), displayData.getUnMethaneLabel(),
                    DateUtils.format(dataRecord.getMeasureTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

            appendChartPoint(0, displayData.getTotalValue(), format);
            appendChartPoint(1, displayData.getMethaneValue(), format);
            appendChartPoint(2, displayData.getUnMethaneValue(), format);

            txtTotalHydrocarbon.setText(displayData.getTotalText());
            txtTotalHydrocarbonUnit.setText(reportDataUnitText[0]);
            txtMethane.setText(displayData.getMethaneText());
            txtMethaneUnit.setText(reportDataUnitText[1]);
            txtUnMethane.setText(displayData.getUnMethaneText());
            txtUnMethaneUnit.setText(reportDataUnitText[2]);
        }
        MeasureRecord lastRecord = DataFragment.playbackList.get(DataFragment.playbackList.size() - 1);
        analysisType = lastRecord.getAnalysisType(); // 记录最后一条的分析类型
        if (lastRecord.isSmokeDataEnabled()) {
            txtHumidityPct.setText(getString(R.string.text_pct_suffix, lastRecord.getHumidityPct()));
            txtPressure.setText(getString(R.string.text_kpa_suffix, lastRecord.getPressure()));
            txtDynamicPressure.setText(getString(R.string.text_pa_suffix, lastRecord.getDynamicPressure()));
            txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, lastRecord.getFlowSpeed()));
            txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, lastRecord.getAtmosPressure()));
            txtSmokeTemperature.setText(lastRecord.isOverRange() ? getString(R.string.text_over_range)
                    : getString(R.string.text_C_suffix, lastRecord.getSmokeTemperature()));
            txtOxygenPct.setText(getString(R.string.text_pct_suffix, lastRecord.getOxygenPct()));
        }
    }

    /**
     * Wraps a record for display with the current unit labels and undiluted flag, asking for five
     * decimals in VOL% and three otherwise. Chart rebuilds call it for each record, so unit or
     * flag changes take effect on redraw.
     */
    private PF300DisplayData buildDisplayData(MeasureRecord dataRecord) {
        return new PF300DisplayData(dataRecord, ReportUtils.getUnitLabels(displayUnit),
                undilutedEnabled, FormatUtils.isEqual(displayUnit, "VOL%") ? 5 : 3);
    }

    private void onChartTypeChecked(RadioGroup group, int checkedId) {
        refreshChartByType(checkedId);
    }

    private void backToMain() {
        ((MainActivity) (getActivity())).blinkRedBackground();
    }

    /**
     * Logs the result of each MQTT publish, success or failure.
     */
    private void initMqttCallback() {
        mqttManager.setListener(new MqttManager.MqttListener() {
            @Override
            public void onStatus(boolean isConnect, String message) {
                if (isConnect) {
                    pendingList.isEmpty();
                }
            }

            @Override
            public void onPublishError(boolean isSuccess, String data, String errorMessage) {
                if (isSuccess) {
                    Log.d("MQTT_Publish", "数据上传成功：" + data);
                } else {
                    Log.w("MQTT_Publish", "数据上传失败：" + errorMessage);
                }
            }
        });
    }
}
