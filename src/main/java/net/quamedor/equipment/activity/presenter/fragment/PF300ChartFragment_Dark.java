/*
 * Shows live hydrocarbon analyser readings on a four-series line chart, with a panel of current
 * values, flue-gas parameters and regional limit settings. Device messages enter through
 * onSourceModule and onMeasureReceived, which route them by analysis mode to addPlainRecord or an
 * update method. Those methods build a MeasureRecord, merge in buffered smoke records or manual
 * values through fillEntryStats, then append it to records, plot it with addRecordToChart and
 * persist, upload or print it with saveRecord. The records list, the recentEntries buffer, the
 * manual override floats, displayUnit and selectedLimit are shared across these paths.
 * onViewCreated must build the chart datasets before any data arrives, and the EventBus
 * subscription lives only between onStart and onStop.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.net.DataTable;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.ExportUtils;
import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.SpUtils;

import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.OptionsPickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import net.quamedor.equipment.interfaces.IFragmentInteractionListener;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.SceneGalleryActivity;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.view.SlideButton;
import net.quamedor.equipment.base.EquipmentConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.DeviceRecord;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendaodemo.db.LimitInfoDao;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.engine.AppUtils;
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
import net.quamedor.equipment.ui.SectionalAreaSettingDialog;
import net.quamedor.equipment.ui.SelectPF300ChartUnitDialog;
import net.quamedor.equipment.ui.SettingDataDialog;
import net.quamedor.equipment.utils.DesUtils;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.QrCodeUtils;
import net.quamedor.equipment.utils.ReportUtils;
import net.quamedor.equipment.utils.UploadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class PF300ChartFragment_Dark extends Fragment implements DataReceiver.DataListener {
    /**
     * Dataset indices inside the chart's LineData; they must match the order in which
     * resetChartData passes createDataSet results to the LineData constructor, and the type codes
     * createDataSet switches on.
     */
    public static final int SERIES_TOTAL_HYDROCARBON = 0;
    public static final int SERIES_METHANE = 1;
    public static final int SERIES_UN_METHANE = 2;
    /**
     * SERIES_EXTRA holds whichever single flue-gas parameter is chosen in rgChartType; it stays
     * hidden while the hydrocarbon view is shown.
     */
    public static final int SERIES_EXTRA = 3;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onViewCreated; renaming one
     * loses that flag across recreation.
     */
    private static final String KEY_FINGER_FLAG = "fingerFlag";
    private static final String KEY_RECORD_FLAG = "mRecordFlag";
    private static final String KEY_UNDILUTED_VALUE = "mEnableUndilutedValue";

    @BindView(R.id.img_time_print)
    ImageView imgTimePrint;
    @BindView(R.id.ll_limit_methane)
    LinearLayout layoutLimitMethane;
    @BindView(R.id.ll_limit_total_hydrocarbon)
    LinearLayout layoutLimitTotalHydrocarbon;
    @BindView(R.id.ll_un_methane)
    LinearLayout layoutLimitUnMethane;
    @BindView(R.id.layout_sync)
    LinearLayout layoutSync;
    @BindView(R.id.layout_sync_failed)
    RelativeLayout layoutSyncFailed;
    @BindView(R.id.ll_oxygen_pct)
    LinearLayout llOxygenPct;
    @BindView(R.id.ll_sampling_flow)
    LinearLayout llSamplingFlow;
    @BindView(R.id.ll_sectional_area)
    LinearLayout llSectionalArea;
    @BindView(R.id.ll_sectional_area_set)
    LinearLayout llSectionalAreaSet;
    /**
     * Drawer that hosts the limit panel (mRelativeLayout); it is opened by the popup's limit item
     * and closed by resetLimitView.
     */
    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.right_draw)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.rb_methane)
    RadioButton rbMethane;
    @BindView(R.id.rb_oxygen_pct)
    RadioButton rbOxygenPct;
    @BindView(R.id.rb_total_hydrocarbon)
    RadioButton rbTotalHydrocarbon;
    @BindView(R.id.rb_un_methane)
    RadioButton rbUnMethane;
    /**
     * Analysis mode selector for limits; loadLimitsForCity uses the index of the checked child as
     * the analysis type string, so the child order must stay total hydrocarbon, methane,
     * non-methane to match "0", "1", "2".
     */
    @BindView(R.id.rg_analyse_mode)
    RadioGroup rgAnalyseMode;
    /**
     * Chooses between the hydrocarbon view (rb_hydrocarbon) and one flue-gas parameter;
     * addChartEntry and updateChartLastPoint both branch on its checked id.
     */
    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;
    /**
     * Each SlideButton turns on a manual value for one flue-gas parameter; its checked state is
     * read by fillEntryStats and onSmokeRecord to decide which values override device data.
     */
    @BindView(R.id.sm_atmos_pressure)
    SlideButton smAtmosPressure;
    @BindView(R.id.sm_dynamic_pressure)
    SlideButton smDynamicPressure;
    @BindView(R.id.sm_flow_speed)
    SlideButton smFlowSpeed;
    @BindView(R.id.sm_humidity_pct)
    SlideButton smHumidityPct;
    @BindView(R.id.sm_oxygen_pct)
    SlideButton smOxygenPct;
    @BindView(R.id.sm_pressure)
    SlideButton smPressure;
    @BindView(R.id.sm_sampling_flow)
    SlideButton smSamplingFlow;
    @BindView(R.id.sm_sectional_area_set)
    SlideButton smSectionalAreaSet;
    @BindView(R.id.sm_smoke_temperature)
    SlideButton smSmokeTemperature;
    @BindView(R.id.switch_sync)
    SwitchCompat switchSync;
    @BindView(R.id.tv_pf300_unit)
    TextView tvPf300Unit;
    @BindView(R.id.txt_atmos_pressure)
    CustomFontTextView txtAtmosPressure;
    @BindView(R.id.txt_bluetooth)
    CustomFontTextView txtBluetooth;
    @BindView(R.id.txt_clear)
    CustomFontTextView txtClear;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.txt_district)
    CustomFontTextView txtDistrict;
    @BindView(R.id.txt_dynamic_pressure)
    CustomFontTextView txtDynamicPressure;
    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;
    @BindView(R.id.txt_flow_speed)
    CustomFontTextView txtFlowSpeed;
    @BindView(R.id.txt_gas_pressure)
    TextView txtGasPressure;
    @BindView(R.id.txt_humidity_pct)
    CustomFontTextView txtHumidityPct;
    @BindView(R.id.txt_hydrogen_pressure)
    TextView txtHydrogenPressure;
    @BindView(R.id.txt_limit_methane)
    CustomFontTextView txtLimitMethane;
    @BindView(R.id.txt_limit_total_hydrocarbon)
    CustomFontTextView txtLimitTotalHydrocarbon;
    @BindView(R.id.txt_limit_un_methane)
    CustomFontTextView txtLimitUnMethane;
    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;
    @BindView(R.id.txt_methane)
    TextView txtMethane;
    @BindView(R.id.txt_methane_unit)
    CustomFontTextView txtMethaneUnit;
    /**
     * Besides opening the popup menu, this view's tags time_printer_flag and save_data_flag hold
     * booleans that bindPopupMenu casts back; they are set in onViewCreated, so the casts never
     * see a missing tag after view creation.
     */
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.txt_oxygen_pct)
    CustomFontTextView txtOxygenPct;
    @BindView(R.id.txt_pressure)
    CustomFontTextView txtPressure;
    @BindView(R.id.txt_province_city)
    CustomFontTextView txtProvinceCity;
    @BindView(R.id.txt_range)
    CustomFontTextView txtRange;
    @BindView(R.id.txt_record)
    CustomFontTextView txtRecord;
    @BindView(R.id.txt_sampling_flow)
    CustomFontTextView txtSamplingFlow;
    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;
    @BindView(R.id.txt_sectional_area)
    CustomFontTextView txtSectionalArea;
    @BindView(R.id.txt_sectional_area_set)
    CustomFontTextView txtSectionalAreaSet;
    @BindView(R.id.txt_smoke_temperature)
    CustomFontTextView txtSmokeTemperature;
    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;
    @BindView(R.id.txt_total_hydrocarbon)
    TextView txtTotalHydrocarbon;
    @BindView(R.id.txt_total_hydrocarbon_unit)
    CustomFontTextView txtTotalHydrocarbonUnit;
    @BindView(R.id.txt_un_methane)
    TextView txtUnMethane;
    @BindView(R.id.txt_un_methane_unit)
    CustomFontTextView txtUnMethaneUnit;
    @BindView(R.id.txt_zero_gas_pressure)
    TextView txtZeroGasPressure;

    /**
     * Kept so a menu click can dismiss the popup before acting.
     */
    private PopupMenu popupMenu;
    CustomCityPicker cityPicker;
    OptionsPickerView<LimitInfo> limitPicker;

    //是否开启了同步
    private boolean syncEnabled = false;
    //采样批次号
    private String sampleBatch = "";
    /**
     * Sampling batch details filled by EVENT_START_QC, copied onto every saved record while a
     * batch is active, and blanked by EVENT_CANCEL_QC or EVENT_END_QC.
     */
    private String sampleSite = "";
    private String sampleCompany = "";
    private String samplePerson = "";
    private String sampleRemark = "";

    /**
     * All measurement records of the session in arrival order; record i is plotted at chart x = i
     * + 1 because each dataset starts with a placeholder at x = 0, which is why onValueSelected
     * reads index pos - 1.
     */
    private List<MeasureRecord> records = new ArrayList<>();
    /**
     * Smoke-device records buffered since the last completed measurement; fillEntryStats averages
     * them into the next record and addRecordToChart clears the buffer afterwards.
     */
    private List<DeviceRecord> recentEntries = new ArrayList<>();
    /**
     * Records that were saved locally but whose single upload failed; uploadRecords retries them
     * together with failedUploads.
     */
    private List<MeasureRecord> unsyncedRecords = new ArrayList<>();
    private List<UploadPF300Data> failedUploads = new ArrayList<>();
    /**
     * Snapshots of the pending lists taken at the start of a batch retry, so onSyncBatchSuccess
     * removes only what was actually sent even if new failures are appended meanwhile.
     */
    private List<UploadPF300Data> sentUploads = new ArrayList<>();
    private List<MeasureRecord> sentRecords = new ArrayList<>();

    private PF300DataDao pf300DataDao;

    /**
     * Every stored limit, loaded when the limit menu item is opened; the analysis mode listener
     * filters it to build cityData.
     */
    private List<LimitInfo> allLimits = new ArrayList<>();
    /**
     * Limits for the chosen province-city string, filled by loadLimitsForCity and offered by
     * limitPicker.
     */
    private List<LimitInfo> provinceLimits = new ArrayList<>();
    private LimitInfoDao limitInfoDao;
    /**
     * Limit currently applied to new records and drawn as limit lines; pendingLimit holds the
     * picker's choice until confirmLimit promotes it.
     */
    private LimitInfo selectedLimit;
    private LimitInfo pendingLimit;
    /**
     * Three-level province, city, district tree built by buildCityData and fed to cityPicker.
     */
    private List<CustomCityData> cityData = new ArrayList<>();
    /**
     * Analysis mode of the latest device message: "0" total hydrocarbon only, "1" methane only,
     * "2" both plus non-methane; measureType tells which half of a mode "2" pair arrived last.
     */
    private String analysisType = "";
    private String measureType = "";
    //单位
    private String displayUnit = "";

    private boolean smokeDetectorEnabled = false;

    //是否启用了稀释比
    private boolean dilutionRatioEnabled = false;
    //计算稀释前数值时的稀释比
    private int dilutionRatio = 0;

    /**
     * Turned off once the user confirms the no-data tip, so onNoData stops showing it.
     */
    private boolean showSettingTip = true;

    /**
     * Chromatogram range settings copied into each new record; onResume reloads them from
     * preferences with these same defaults.
     */
    private float chromatogramRange = 375.0F;
    private float chromatogramMethaneRange = 312.5F;
    /**
     * Range bands used to label the current range; either the defaults from onViewCreated or a
     * JSON list from preferences.
     */
    private List<DataRangeItem> dataRanges = new ArrayList<>();

    private SettingDataDialog settingDialog = null;
    private CommonDialog settingTipDialog;

    /**
     * Exists only when the sync option preference is on; uploadRecords shows it, so a batch retry
     * relies on that preference.
     */
    private ProgressDialog syncProgressDialog;

    private MutableLiveData<DeviceRecord> currentEntryLiveData;

    /**
     * Target of the manual value dialogs; showEntryValues replaces it with each incoming smoke
     * record, so later manual edits land on the newest one.
     */
    private DeviceRecord currentEntry = new DeviceRecord();
    private int entryIndex;
    /**
     * Manual flue-gas values entered through the slide buttons; 0 means not set, and
     * fillEntryStats and showEntryValues use any non-zero value instead of the device value.
     */
    float sectionalArea = 0.0F;
    float humidityPct = 0.0F;
    float pressure = 0.0F;
    float dynamicPressure = 0.0F;
    float flowSpeed = 0.0F;
    float atmosPressure = 0.0F;
    float smokeTemperature = 0.0F;
    float oxygenPct = 0.0F;
    float samplingFlow = 0.0F;

    /**
     * Last smoke record received; while it is null, switching a manual value off also resets the
     * panel text to "/".
     */
    private DeviceRecord boundEntry;

    private IFragmentInteractionListener fragmentListener;

    private boolean realtimePrintEnabled = false;
    //是否保存数据
    private boolean saveDataEnabled = true;
    //手指是否在图表上
    private boolean chartHighlighted = false;

    /**
     * Created in onViewCreated and unregistered in onDestroy.
     */
    private DataReceiver dataReceiver;

    //是否启用了稀释前数值
    private boolean undilutedValueEnabled = false;

    /**
     * Adds flue-gas data to a measurement record. With an empty smoke buffer it copies only the
     * manual values whose switch is on; otherwise it averages the buffered smoke records, using a
     * non-zero manual value in place of each record's own value, and derives flow, standard flow
     * and dry-basis concentrations. period limits the buffer only when isFirstDataReceived is
     * true.
     */
    private void fillEntryStats(MeasureRecord record, boolean isFirstDataReceived, int period) {
        float totalHydrocarbon = 0;
        float methane = 0;
        float unMethane = 0;

        // Only the concentrations measured in this mode are read; the others stay 0, so their
        // dry-basis values come out 0.
        switch (record.getAnalysisTyp()) {
            case "0":
                totalHydrocarbon = record.getMeasuredTotalHydrocarbon();
                break;
            case "1":
                methane = record.getMeasuredMethane();
                break;
            case "2":
                totalHydrocarbon = record.getMeasuredTotalHydrocarbon();
                methane = record.getMeasuredMethane();
                unMethane = record.getMeasuredUnMethane();
                break;
        }

        // Negative readings are clamped to 0 so the dry-basis conversions below never turn a
        // negative reading into a larger negative.
        totalHydrocarbon = Math.max(totalHydrocarbon, 0.0F);
        methane = Math.max(methane, 0.0F);
        unMethane = Math.max(unMethane, 0.0F);

        // No smoke records were buffered since the last measurement, so manual inputs are the only
        // source.
        if (recentEntries.isEmpty()) {
            boolean hasSectionalArea = smSectionalAreaSet.isChecked();
            boolean hasHumidityPct = smHumidityPct.isChecked();
            boolean hasPressure = smPressure.isChecked();
            boolean hasDynamicPressure = smDynamicPressure.isChecked();
            boolean hasFlowSpeed = smFlowSpeed.isChecked();
            boolean hasAtmosPressure = smAtmosPressure.isChecked();
            boolean hasSmokeTemperature = smSmokeTemperature.isChecked();
            boolean hasOxygenPct = smOxygenPct.isChecked();
            boolean hasSamplingFlow = smSamplingFlow.isChecked();
            //没有烟气数据时使用手工输入的值
            if (hasSectionalArea || hasHumidityPct || hasPressure || hasDynamicPressure || hasFlowSpeed
                    || hasAtmosPressure || hasSmokeTemperature || hasOxygenPct || hasSamplingFlow) {
                // The flag is set on currentEntry, the shared manual-input holder, not on this
                // record.
                currentEntry.setManualInput(true);
                //面积
                if (hasSectionalArea) {
                    record.setSectionalArea(sectionalArea);
                    record.setSectionalAreaManual(true);
                }
                //湿度
                if (hasHumidityPct) {
                    record.setHumidityPct(humidityPct);
                    record.setHumidityPctManual(true);
                    //干基换算
                    record.setDryTotalHydrocarbon(roundTo3(totalHydrocarbon / (1.0F - record.getHumidityPct() / 100.0F)));
                    record.setDryMethane(roundTo3(methane / (1.0F - record.getHumidityPct() / 100.0F)));
                    record.setDryUnMethane(roundTo3(unMethane / (1.0F - record.getHumidityPct() / 100.0F)));
                }
                //压力
                if (hasPressure) {
                    record.setPressure(pressure);
                    record.setPressureManual(true);
                }
                //动压
                if (hasDynamicPressure) {
                    record.setDynamicPressure(dynamicPressure);
                    record.setDynamicPressureManual(true);
                }
                //流速
                if (hasFlowSpeed) {
                    record.setFlowSpeed(flowSpeed);
                    record.setFlowSpeedManual(true);
                }
                //大气压
                if (hasAtmosPressure) {
                    record.setAtmosPressure(atmosPressure);
                    record.setAtmosPressureManual(true);
                }
                //烟道温度
                if (hasSmokeTemperature) {
                    record.setSmokeTemperature(smokeTemperature);
                    record.setSmokeTemperatureManual(true);
                }
                //氧气
                if (hasOxygenPct) {
                    record.setOxygenPct(oxygenPct);
                    record.setOxygenPctManual(true);
                }
                //采样流量
                if (hasSamplingFlow) {
                    record.setSamplingFlow(samplingFlow);
                    record.setSamplingFlowManual(true);
                }
                // Flow quantity needs both speed and area switched on: 5 m/s over 0.5 m² gives 5 ×
                // 3600 × 0.5 = 9000.
                if (hasFlowSpeed && hasSectionalArea) {
                    float speed = flowSpeed;
                    //流量
                    record.setFlowQuantity(roundTo3((speed == 0.0F ? record.getFlowSpeed() : speed) * 3600.0F * sectionalArea));
                    record.setInstantFlowQuantity(record.getFlowQuantity());
                    // Standard flow needs all four of temperature, atmospheric pressure, pressure
                    // and humidity: 9000 at 127 °C, pressures summing to 101.325 and 20 % humidity
                    // gives 9000 × 273/400 × 1 × 0.8 = 4914.
                    if (hasSmokeTemperature && hasAtmosPressure && hasPressure && hasHumidityPct) {
                        //标况下流量
                        record.setStandardFlowQuantity(record.getFlowQuantity() * 273.0F / (record.getSmokeTemperature() + 273.0F)
                                * (record.getAtmosPressure() + record.getPressure()) / 101.325F
                                * (1.0F - record.getHumidityPct() / 100.0F));
                    }
                }

                record.setHasSmokeData(true);
            }
            // This path never averages; any parameter whose switch is off keeps the record's
            // default value.
            return;
        }

        // Keeps only the newest period entries: with 40 buffered and period 15 the view covers
        // indices 25 to 39; subList returns a view backed by the old list.
        if (isFirstDataReceived) {
            recentEntries = recentEntries.subList(recentEntries.size() - Math.min(recentEntries.size(), period), recentEntries.size());
        }

        DeviceRecord totals = new DeviceRecord();

        // Sums each parameter over the buffer; a non-zero manual value is added once per entry
        // instead of the entry's value, so the average then equals the manual value, and the
        // record is flagged as custom.
        for (DeviceRecord item : recentEntries) {
            if (item.isSmokeTemperatureOverRange()) {
                totals.setSmokeTemperatureOverRange(true);
            }

            if (sectionalArea != 0.0F) {
                totals.setSectionalArea(totals.getSectionalArea() + sectionalArea);
                record.setSectionalAreaCustom(true);
            } else {
                totals.setSectionalArea(totals.getSectionalArea() + item.getSectionalArea());
            }

            if (humidityPct != 0.0F) {
                totals.setHumidityPct(totals.getHumidityPct() + humidityPct);
                record.setHumidityPctCustom(true);
            } else {
                totals.setHumidityPct(totals.getHumidityPct() + item.getHumidityPct());
            }

            if (pressure != 0.0F) {
                totals.setPressure(totals.getPressure() + pressure);
                record.setPressureCustom(true);
            } else {
                totals.setPressure(totals.getPressure() + item.getPressure());
            }

            if (dynamicPressure != 0.0F) {
                totals.setDynamicPressure(totals.getDynamicPressure() + dynamicPressure);
                record.setDynamicPressureCustom(true);
            } else {
                totals.setDynamicPressure(totals.getDynamicPressure() + item.getDynamicPressure());
            }

            if (flowSpeed != 0.0F) {
                totals.setFlowSpeed(totals.getFlowSpeed() + flowSpeed);
                record.setFlowSpeedManual(true);
            } else {
                totals.setFlowSpeed(totals.getFlowSpeed() + item.getFlowSpeed());
            }

            if (atmosPressure != 0.0F) {
                totals.setAtmosPressure(totals.getAtmosPressure() + atmosPressure);
                record.setAtmosPressureCustom(true);
            } else {
                totals.setAtmosPressure(totals.getAtmosPressure() + item.getAtmosPressure());
            }

            if (smokeTemperature != 0.0F) {
                totals.setSmokeTemperature(totals.getSmokeTemperature() + smokeTemperature);
                record.setSmokeTemperatureCustom(true);
            } else {
                totals.setSmokeTemperature(totals.getSmokeTemperature() + item.getSmokeTemperature());
            }

            if (oxygenPct != 0.0F) {
                totals.setOxygenPct(totals.getOxygenPct() + oxygenPct);
                record.setOxygenPctCustom(true);
            } else {
                totals.setOxygenPct(totals.getOxygenPct() + item.getOxygenPct());
            }

            if (samplingFlow != 0.0F) {
                totals.setSamplingFlow(totals.getSamplingFlow() + samplingFlow);
                record.setSamplingFlowManual(true);
            } else {
                totals.setSamplingFlow(totals.getSamplingFlow() + item.getSamplingFlow());
            }
        }

        // size is at least 1 here because the empty case returned above, so the divisions below
        // are safe.
        int size = recentEntries.size();
        //标记是平均数
        record.setHasSmokeData(true);

        // Averages are rounded to three decimals: humidity 10, 12 and 14 over three entries gives
        // 12.0.
        record.setHumidityPct(roundTo3(totals.getHumidityPct() / size));
        record.setPressure(roundTo3(totals.getPressure() / size));
        record.setDynamicPressure(roundTo3(totals.getDynamicPressure() / size));
        record.setFlowSpeed(roundTo3(totals.getFlowSpeed() / size));
        // Sectional area is not averaged; it is the manual value or the first buffered entry's
        // value.
        record.setSectionalArea(sectionalArea == 0.0F ? recentEntries.get(0).getSectionalArea() : sectionalArea);
        // Flow quantity follows the same speed × 3600 × area rule as the manual path, using the
        // averaged speed unless a manual speed is set.
        record.setFlowQuantity(roundTo3((flowSpeed == 0.0F ? record.getFlowSpeed() : flowSpeed) * 3600.0F
                * (sectionalArea == 0.0F ? recentEntries.get(0).getSectionalArea() : sectionalArea)));
        record.setAtmosPressure(roundTo3(totals.getAtmosPressure() / size));
        record.setSmokeTemperature(roundTo3(totals.getSmokeTemperature() / size));
        record.setOxygenPct(roundTo3(totals.getOxygenPct() / size));
        record.setSamplingFlow(roundTo3(totals.getSamplingFlow() / size));

        record.setSmokeTemperatureOverRange(totals.isSmokeTemperatureOverRange());
        // The device type of the first buffered entry decides how showEntryValues and other
        // readers treat the record.
        record.setDeviceType(recentEntries.get(0).getDeviceType());

        // Unlike the manual path, standard flow is always recomputed here, whatever parameters are
        // present.
        record.setStandardFlowQuantity(record.getFlowQuantity() * 273.0F / (record.getSmokeTemperature() + 273.0F)
                * (record.getAtmosPressure() + record.getPressure()) / 101.325F
                * (1.0F - record.getHumidityPct() / 100.0F));
        //重新计算干基
        record.setDryTotalHydrocarbon(roundTo3(totalHydrocarbon / (1.0F - record.getHumidityPct() / 100.0F)));
        record.setDryMethane(roundTo3(methane / (1.0F - record.getHumidityPct() / 100.0F)));
        record.setDryUnMethane(roundTo3(unMethane / (1.0F - record.getHumidityPct() / 100.0F)));
        //标况下瞬时流量
        record.setInstantFlowQuantity(record.getFlowQuantity());

        //以第一条数据为准
        txtSectionalArea.setText("" + recentEntries.get(0).getSectionalArea());
        llSectionalArea.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the chart for the selected chart type from records. Every non-empty dataset is
     * cleared and given a (0, 0) placeholder again, so real records restart at x = 1, then either
     * the flue-gas series or the three hydrocarbon series are refilled and the view scrolls to the
     * end.
     */
    private void switchChartSeries(int checkedId) {
        AxisBase leftAxis = mLineChart.getAxisLeft();
        // Pressure may be negative, so only its axis floats; every other view pins the left axis
        // at 0.
        if (checkedId == R.id.rb_pressure) {
            leftAxis.resetAxisMinimum();
        } else {
            leftAxis.setAxisMinimum(0.0F);
        }

        com.github.mikephil.charting.data.ChartData oldData = mLineChart.getData();
        Iterator iterator = oldData.getDataSets().iterator();
        while (iterator.hasNext()) {
            LineDataSet set = (LineDataSet) iterator.next();
            if (set.getEntryCount() > 0) {
                set.clear();
                oldData.addEntry(new Entry(0.0F, 0.0F), oldData.getIndexOfDataSet(set));
            }
        }

        // The marker is told which view is active and any old highlight is dropped, because the
        // entries it pointed at are being replaced.
        HydrocarbonMarkerView markerView = (HydrocarbonMarkerView) mLineChart.getMarker();
        markerView.setSelectedType(checkedId);
        mLineChart.highlightValues(null);
        switch (checkedId) {
            case R.id.rb_oxygen_pct:
            case R.id.rb_flow_quantity:
            case R.id.rb_flow_speed:
            case R.id.rb_dynamic_pressure:
            case R.id.rb_pressure:
            case R.id.rb_humidity_pct:
            // Every flue-gas parameter uses the single extra series; the three hydrocarbon series
            // are hidden.
            case R.id.rb_smoke_temperature: {
                ((LineDataSet) oldData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).setVisible(false);
                ((LineDataSet) oldData.getDataSetByIndex(SERIES_METHANE)).setVisible(false);
                ((LineDataSet) oldData.getDataSetByIndex(SERIES_UN_METHANE)).setVisible(false);
                ((LineDataSet) oldData.getDataSetByIndex(SERIES_EXTRA)).setVisible(true);

                switch (checkedId) {
                    case R.id.rb_pressure:
                        getString(R.string.pressure);
                        break;
                    case R.id.rb_humidity_pct:
                        getString(R.string.humidity_pct);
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
                    case R.id.rb_flow_speed:
                        getString(R.string.flow_speed);
                        break;
                    case R.id.rb_dynamic_pressure:
                        getString(R.string.dynamic_pressure);
                        break;
                    default:
                        break;
                }

                // With no records the chart is left showing only the placeholders and the later
                // notify and scroll steps are skipped.
                if (records.isEmpty()) {
                    return;
                }

                List<MeasureRecord> tmpList;
                // In mode "2" after a measureType "0" message, the last record holds total
                // hydrocarbon without methane yet, so it is left off the chart until it is
                // complete.
                if (analysisType.equals("2") && measureType.equals("0")) {
                    tmpList = records.subList(0, records.size() - 1);
                } else {
                    tmpList = records;
                }

                for (MeasureRecord record : tmpList) {
                    LineDataSet extraSet = (LineDataSet) oldData.getDataSetByIndex(SERIES_EXTRA);
                    float val;
                    switch (checkedId) {
                        case R.id.rb_pressure:
                            val = record.getPressure();
                            break;
                        case R.id.rb_humidity_pct:
                            val = record.getHumidityPct();
                            break;
                        case R.id.rb_smoke_temperature:
                            val = record.getSmokeTemperature();
                            break;
                        case R.id.rb_oxygen_pct:
                            val = record.getOxygenPct();
                            break;
                        case R.id.rb_flow_quantity:
                            val = record.getFlowQuantity();
                            break;
                        case R.id.rb_flow_speed:
                            val = record.getFlowSpeed();
                            break;
                        case R.id.rb_dynamic_pressure:
                            val = record.getDynamicPressure();
                            break;
                        default:
                            val = 0.0F;
                            break;
                    }
                    // x is the set's current entry count, so points stay consecutive after the
                    // placeholder; the label and the data string both carry the value with two
                    // decimals, and the data string adds a timestamp after "#".
                    Entry entry = new Entry(extraSet.getEntryCount(), val, String.format(Locale.US, "%.2f", val));
                    entry.setData(String.format(Locale.US, "%.2f", val) + "#" + DateUtils.format(record.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));
                    oldData.addEntry(entry, SERIES_EXTRA);
                }
                txtErrorMessage.setVisibility(View.GONE);
                tvPf300Unit.setVisibility(View.GONE);
                break;
            }

            // In hydrocarbon view the analysis mode decides which series become visible; mode "2"
            // shows all three.
            case R.id.rb_hydrocarbon: {
                switch (analysisType) {
                    case "0":
                        if (!((LineDataSet) oldData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).isVisible()) {
                            ((LineDataSet) oldData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).setVisible(true);
                        }
                        break;
                    case "1":
                        if (!((LineDataSet) oldData.getDataSetByIndex(SERIES_METHANE)).isVisible()) {
                            ((LineDataSet) oldData.getDataSetByIndex(SERIES_METHANE)).setVisible(true);
                        }
                        break;
                    case "2":
                        if (!((LineDataSet) oldData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).isVisible()) {
                            ((LineDataSet) oldData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).setVisible(true);
                        }
                        if (!((LineDataSet) oldData.getDataSetByIndex(SERIES_METHANE)).isVisible()) {
                            ((LineDataSet) oldData.getDataSetByIndex(SERIES_METHANE)).setVisible(true);
                        }
                        if (!((LineDataSet) oldData.getDataSetByIndex(SERIES_UN_METHANE)).isVisible()) {
                            ((LineDataSet) oldData.getDataSetByIndex(SERIES_UN_METHANE)).setVisible(true);
                        }
                        break;
                }

                ((LineDataSet) oldData.getDataSetByIndex(SERIES_EXTRA)).setVisible(false);

                if (records.isEmpty()) {
                    return;
                }

                List<MeasureRecord> tmpList;
                if (analysisType.equals("2") && measureType.equals("0")) {
                    tmpList = records.subList(0, records.size() - 1);
                } else {
                    tmpList = records;
                }

                // Each record is converted through buildDisplayData, so the plotted values follow
                // the current display unit and undiluted setting; all three series get a point for
                // every record to keep their x positions aligned.
                for (MeasureRecord record : tmpList) {
                    PF300DisplayData displayData = buildDisplayData(record);
                    String desc = String.format("%s,%s,%s,%s",
                            displayData.getTotalHydrocarbonDesc(),
                            displayData.getMethaneDesc(),
                            displayData.getUnMethaneDesc(),
                            DateUtils.format(record.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));

                    LineDataSet totalHydrocarbonSet = (LineDataSet) oldData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON);
                    Entry totalHydrocarbonEntry = new Entry(totalHydrocarbonSet.getEntryCount(), displayData.getTotalHydrocarbonValue());
                    totalHydrocarbonEntry.setData(desc);
                    oldData.addEntry(totalHydrocarbonEntry, SERIES_TOTAL_HYDROCARBON);

                    LineDataSet methaneSet = (LineDataSet) oldData.getDataSetByIndex(SERIES_METHANE);
                    Entry methaneEntry = new Entry(methaneSet.getEntryCount(), displayData.getMethaneValue());
                    methaneEntry.setData(desc);
                    oldData.addEntry(methaneEntry, SERIES_METHANE);

                    LineDataSet unMethaneSet = (LineDataSet) oldData.getDataSetByIndex(SERIES_UN_METHANE);
                    Entry unMethaneEntry = new Entry(unMethaneSet.getEntryCount(), displayData.getUnMethaneValue());
                    unMethaneEntry.setData(desc);
                    oldData.addEntry(unMethaneEntry, SERIES_UN_METHANE);
                }

                // An alarm or limit message that is still present is shown again, since the
                // flue-gas view hides it.
                if (!txtErrorMessage.getText().toString().isEmpty()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                tvPf300Unit.setVisibility(View.VISIBLE);
                break;
            }

            default:
                break;
        }

        ((LineDataSet) oldData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).notifyDataSetChanged();
        ((LineDataSet) oldData.getDataSetByIndex(SERIES_METHANE)).notifyDataSetChanged();
        ((LineDataSet) oldData.getDataSetByIndex(SERIES_UN_METHANE)).notifyDataSetChanged();
        ((LineDataSet) oldData.getDataSetByIndex(SERIES_EXTRA)).notifyDataSetChanged();

        // Scrolls to the last record's index; with no records this passes -1.
        mLineChart.moveViewToX(records.size() - 1);

        // A spare x gap of 1 is kept only while the chart is empty; once data exists the gap is
        // removed so the last point sits at the edge.
        if (records.isEmpty()) {
            mLineChart.getXAxis().setSpaceMax(1.0F);
        } else {
            if (mLineChart.getXAxis().getSpaceMax() > 0.0F) {
                mLineChart.getXAxis().setSpaceMax(0.0F);
            }
        }

        mLineChart.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void queryBindingStatus() {
        IotUploader.getInstance().checkDeviceStatus(UploadUtils.generateBaseUploadInfo(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindingStatus, this::onBindingStatusError);
    }

    //有异常时返回false
    private boolean validateMeasureValue(String val, String typ) {
        // Fixed sentinel strings from the device are mapped to the alarm messages named in
        // EquipmentConfig; any other value is a normal reading and leaves errMsg null.
        String errMsg;
        switch (val) {
            case "99999":
            case "999999":
                // The over-range message is prefixed with the total hydrocarbon header when typ is
                // "0" and the methane header otherwise.
                String type = "0".equals(typ) ? EquipmentConfig.HydrocarbonExportHeader.TOTAL_HYDROCARBON_HEADER :
                        EquipmentConfig.HydrocarbonExportHeader.METHANE_HEADER;
                errMsg = type + EquipmentConfig.AlarmMessage.OVER_RANGE_MESSAGE;
                break;
            case "-22222":
                errMsg = EquipmentConfig.AlarmMessage.SAMPLE_FLOW_ERROR_MESSAGE;
                break;
            case "-33333":
                errMsg = EquipmentConfig.AlarmMessage.UNUSED_MESSAGE;
                break;
            case "-44444":
                errMsg = EquipmentConfig.AlarmMessage.LOW_SPAN_GAS_PRESSURE_MESSAGE;
                break;
            case "-55555":
                errMsg = EquipmentConfig.AlarmMessage.NO_AMPLIFIER_ANSWER_MESSAGE;
                break;
            case "-66666":
                errMsg = EquipmentConfig.AlarmMessage.AIR_FLOW_LOW_MESSAGE;
                break;
            case "-77777":
                errMsg = EquipmentConfig.AlarmMessage.LOW_H2_PRESSURE_MESSAGE;
                break;
            case "-88888":
                errMsg = EquipmentConfig.AlarmMessage.LOW_ZERO_AIR_PRESSURE_MESSAGE;
                break;
            case "-99999":
                errMsg = EquipmentConfig.AlarmMessage.FLAME_OFF_MESSAGE;
                break;
            default:
                errMsg = null;
                break;
        }

        if (!TextUtils.isEmpty(errMsg)) {
            // 8 is the value of View.GONE, so the message view is only revealed when it was fully
            // hidden.
            if (8 == txtErrorMessage.getVisibility()) {
                txtErrorMessage.setVisibility(View.VISIBLE);
            }
        } else {
            if (txtErrorMessage.getVisibility() == View.VISIBLE) {
                txtErrorMessage.setVisibility(View.GONE);
            }
        }

        // A valid value writes null, which clears any previous alarm text.
        txtErrorMessage.setText(errMsg);

        // true means the value is usable; onMeasureReceived sends false results to addPlainRecord.
        return TextUtils.isEmpty(errMsg);
    }

    /**
     * Builds a record with the device header fields, the current dilution ratio, the sampling name
     * and place from the panel and two values from preferences; measured concentrations are filled
     * in by the caller.
     */
    private MeasureRecord createEntry(SourceModuleBean sourceModuleBean) {
        MeasureRecord record = new MeasureRecord();
        //分析模式
        record.setAnalysisTyp(sourceModuleBean.getAnalysisTyp());
        //稀释比
        record.setDilutionRatio(dilutionRatio);
        //采样名称
        record.setSamplingName(txtSamplingName.getText().toString().trim());
        //采样地点
        record.setSamplingPlace(txtSamplingPlace.getText().toString().trim());
        //行业
        record.setSamplingIndustry(SpUtils.getString(getActivity(), "sampling_industry"));
        record.setUserInfo(SpUtils.getString(getActivity(), "sampling_user_info"));
        //单位
        record.setUnit(sourceModuleBean.getUnit());
        //氢气压力
        record.setHydrogenPressure(sourceModuleBean.getHydrogenPressure());
        record.setGasPressure(sourceModuleBean.getGasPressure());
        //零气压力
        record.setZeroGasPressure(sourceModuleBean.getZeroGasPressure());
        //报文类型
        record.setMeasureTyp(sourceModuleBean.getMeasureTyp());
        //数据序列号
        record.setDataSerialNumber(sourceModuleBean.getDataSerialNumber());
        //设备序列号
        record.setEquipmentSerialNumber(sourceModuleBean.getEquipmentSerialNumber());
        record.setTemperature(sourceModuleBean.getTemperature());
        //时间戳
        record.setTimestamp(sourceModuleBean.getTimestamp());
        record.setPowerStatus(sourceModuleBean.getPowerStatus());
        //经纬度
        record.setLatitude(sourceModuleBean.getLatitude());
        record.setLongitude(sourceModuleBean.getLongitude());
        // Limit values are copied only when the selected limit was defined for the same analysis
        // mode as this message; otherwise province and district are stored as empty strings.
        if (null != selectedLimit && FormatUtils.isEqual(selectedLimit.getAnalysisTyp(), sourceModuleBean.getAnalysisTyp())) {
            record.setLimitEnabled(true);
            record.setProvinceCity(selectedLimit.getProvinceCity());
            record.setDistrict(selectedLimit.getDistrict());
            record.setMethaneLimit(selectedLimit.getMethaneLimit());
            record.setTotalHydrocarbonLimit(selectedLimit.getTotalHydrocarbonLimit());
            record.setUnMethaneLimit(selectedLimit.getUnMethaneLimit());
        } else {
            record.setProvinceCity("");
            record.setDistrict("");
        }

        // The current chromatogram ranges from onResume are stored with every record.
        record.setChromatogramRange(chromatogramRange);
        record.setChromatogramMethaneRange(chromatogramMethaneRange);

        return record;
    }

    /**
     * Builds one chart series; type follows the SERIES constants and decides label and colour, and
     * the extra series gets no label. Each series starts with a (0, 0) entry so the chart has data
     * before the first record arrives.
     */
    private LineDataSet createDataSet(int type) {
        List<Entry> values = new ArrayList<>();
        values.add(new Entry(0f, 0f));
        LineDataSet set;
        if (0 == type) {
            set = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_total_hydrocarbon));
            set.setColor(ResourceHelper.getColor2(R.color.blue_chart));
            set.setFillColor(ResourceHelper.getColor2(R.color.blue_chart));
            set.setCircleHoleColor(ResourceHelper.getColor2(R.color.blue_chart));
        } else if (1 == type) {
            set = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_methane));
            set.setColor(ResourceHelper.getColor2(R.color.green_chart));
            set.setFillColor(ResourceHelper.getColor2(R.color.green_chart));
            set.setCircleHoleColor(ResourceHelper.getColor2(R.color.green_chart));
        } else if (2 == type) {
            set = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon));
            set.setColor(ResourceHelper.getColor2(R.color.red_chart));
            set.setFillColor(ResourceHelper.getColor2(R.color.red_chart));
            set.setCircleHoleColor(ResourceHelper.getColor2(R.color.red_chart));
        } else if (3 == type) {
            set = new LineDataSet(values, null);
            set.setColor(ResourceHelper.getColor2(R.color.purple_chart));
            set.setFillColor(ResourceHelper.getColor2(R.color.purple_chart));
            set.setCircleHoleColor(ResourceHelper.getColor2(R.color.purple_chart));
        } else {
            set = new LineDataSet(values, ResourceHelper.getStringRes(R.string.text_total_hydrocarbon));
        }

        // All series share the left axis and circle style; values are not drawn on points because
        // the marker shows them.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setCircleColor(Color.WHITE);
        set.setDrawCircleHole(true);
        set.setCircleHoleRadius(4f);
        set.setLineWidth(2f);
        set.setCircleRadius(5f);
        set.setFillAlpha(65);
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        return set;
    }

    @SuppressLint("StringFormatInvalid")
    private void addPlainRecord(SourceModuleBean sourceModuleBean) {
        MeasureRecord record = createEntry(sourceModuleBean);
        // The sentinel strings are numeric, so this parse succeeds for them; a non-numeric value
        // would throw NumberFormatException.
        float measureVal = Float.valueOf(sourceModuleBean.getMeasureVal());
        switch (sourceModuleBean.getAnalysisTyp()) {
            case "0":
                // In modes "0" and "2", an alarm in a measureType "1" message drops the previous
                // record unless that record is itself abnormal; mode "1" never drops one.
                if (sourceModuleBean.getMeasureTyp().equals("1")) {
                    if (!records.isEmpty()) {
                        if (!records.get(records.size() - 1).isAbnormal()) {
                            records.remove(records.size() - 1);
                        }
                    }
                }
                record.setTotalHydrocarbon(measureVal);
                record.setOriginalTotalHydrocarbon(measureVal);

                // No unit conversion is done for alarm values, so all unit fields hold the same
                // raw number.
                record.setTotalHydrocarbonMgc(measureVal);
                record.setTotalHydrocarbonPpm(measureVal);
                record.setTotalHydrocarbonVol(measureVal);
                break;
            case "1":
                record.setMethane(measureVal);
                record.setOriginalMethane(measureVal);

                record.setMethaneMgc(measureVal);
                record.setMethanePpm(measureVal);
                record.setMethaneVol(measureVal);
                break;
            case "2":
                if (sourceModuleBean.getMeasureTyp().equals("1")) {
                    if (!records.isEmpty()) {
                        if (!records.get(records.size() - 1).isAbnormal()) {
                            records.remove(records.size() - 1);
                        }
                    }
                }
                record.setTotalHydrocarbon(measureVal);
                record.setOriginalTotalHydrocarbon(measureVal);

                record.setTotalHydrocarbonMgc(measureVal);
                record.setTotalHydrocarbonPpm(measureVal);
                record.setTotalHydrocarbonVol(measureVal);
                break;
        }
        //标记为异常数据
        record.setAbnormal(true);
        records.add(record);
        addRecordToChart(record);
        saveRecord(record);
    }

    @SuppressLint("StringFormatInvalid")
    private void updateMethaneRecord(SourceModuleBean sourceModuleBean) {
        if (!TextUtils.equals("1", sourceModuleBean.getMeasureTyp())) {
            return;
        }

        MeasureRecord record = createEntry(sourceModuleBean);
        //甲烷
        record.setOriginalMethane(Float.parseFloat(sourceModuleBean.getMeasureVal()));

        record.setMethane(Math.max(Float.parseFloat(sourceModuleBean.getMeasureVal()), 0f));
        // Conversions run only for the two units compared here; a record in any other unit keeps
        // its other unit fields unset.
        if (record.getUnit().equals(getString(R.string.text_mgc_m3))) {
            record.setMethaneMgc(record.getMethane());
            record.setMethanePpm(ReportUtils.mgcToPpm(record.getMethane()));
            record.setMethaneVol(ReportUtils.mgcToVol(record.getMethane()));
            record.setMethaneMg(ReportUtils.mgcToMg(record.getMethane()));
        }

        if (record.getUnit().equals(getString(R.string.text_ppmCH4))) {
            record.setMethaneMgc(ReportUtils.ppmToMgc(record.getMethane()));
            record.setMethanePpm(record.getMethane());
            record.setMethaneVol(ReportUtils.ppmToVol(record.getMethane()));
            record.setMethaneMg(ReportUtils.ppmToMg(record.getMethane()));
        }

        // records.isEmpty() is read before this record is added, so the buffer is trimmed to the
        // last 15 smoke records only for the first measurement.
        fillEntryStats(record, records.isEmpty(), 15);
        records.add(record);
        addRecordToChart(record);
        saveRecord(record);
        // The limit check uses the original, unclamped reading: with a limit of 50 and a reading
        // of 60 the message is formatted with "50.0", the host flashes red, and the method returns
        // with the message still visible.
        if (null != selectedLimit && FormatUtils.isEqual(selectedLimit.getAnalysisTyp(), "1")) {
            float methaneLimit = selectedLimit.getMethaneLimit();
            float methaneVal = record.getOriginalMethane();
            if (methaneVal > methaneLimit) {
                //甲烷浓度超出阈值
                String content = getString(R.string.text_error_methane_out_limit_format, "" + methaneLimit);
                if (!TextUtils.isEmpty(content)) {
                    if (8 == txtErrorMessage.getVisibility()) {
                        txtErrorMessage.setVisibility(View.VISIBLE);
                    }
                    txtErrorMessage.setText(content);
                    notifyLimitExceeded();
                    return;
                }
            }
        }

        // A reading within the limit, or no matching limit, hides any earlier message.
        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void updateTotalHydrocarbonRecord(SourceModuleBean sourceModuleBean) {
        if (!TextUtils.equals("0", sourceModuleBean.getMeasureTyp())) {
            return;
        }

        MeasureRecord record = createEntry(sourceModuleBean);
        //总烃
        float totalHydrocarbonVal = Float.parseFloat(sourceModuleBean.getMeasureVal());
        record.setOriginalTotalHydrocarbon(totalHydrocarbonVal);

        // Clamping at 0 affects only the displayed and converted values; the original keeps the
        // device's reading.
        record.setTotalHydrocarbon(Math.max(totalHydrocarbonVal, 0));

        if (record.getUnit().equals(getString(R.string.text_mgc_m3))) {
            record.setTotalHydrocarbonMgc(record.getTotalHydrocarbon());
            record.setTotalHydrocarbonPpm(ReportUtils.mgcToPpm(record.getTotalHydrocarbon()));
            record.setTotalHydrocarbonVol(ReportUtils.mgcToVol(record.getTotalHydrocarbon()));
            record.setTotalHydrocarbonMg(ReportUtils.mgcToMg(record.getTotalHydrocarbon()));
        }

        if (record.getUnit().equals(getString(R.string.text_ppmCH4))) {
            record.setTotalHydrocarbonMgc(ReportUtils.ppmToMgc(record.getTotalHydrocarbon()));
            record.setTotalHydrocarbonPpm(record.getTotalHydrocarbon());
            record.setTotalHydrocarbonVol(ReportUtils.ppmToVol(record.getTotalHydrocarbon()));
            record.setTotalHydrocarbonMg(ReportUtils.ppmToMg(record.getTotalHydrocarbon()));
        }

        // Same trimming rule as in updateMethaneRecord, 15 smoke records for the first
        // measurement.
        fillEntryStats(record, records.isEmpty(), 15);
        records.add(record);
        addRecordToChart(record);
        saveRecord(record);
        if (null != selectedLimit && FormatUtils.isEqual(selectedLimit.getAnalysisTyp(), "0")) {
            float hcLimit = selectedLimit.getTotalHydrocarbonLimit();
            if (totalHydrocarbonVal > hcLimit) {
                //总烃浓度超出阈值
                String content = getString(R.string.text_error_thc_out_limit_format, "" + hcLimit);
                if (8 == txtErrorMessage.getVisibility()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                txtErrorMessage.setText(content);
                notifyLimitExceeded();
                return;
            }
        }

        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void updateUnMethaneRecord(SourceModuleBean sourceModuleBean) {
        if (!records.isEmpty()) {
            MeasureRecord lastRecord = records.get(records.size() - 1);
            // A second methane message after a record is already completed is ignored, so one
            // total reading yields one completed record.
            if ("1".equals(lastRecord.getMeasureTyp()) && "1".equals(sourceModuleBean.getMeasureTyp())) {
                return;
            }
        }

        // The total hydrocarbon half is added to records but not plotted or saved yet; only the
        // value panel is updated, and chart rebuilds skip this last record while measureType is
        // "0".
        if ("0".equals(sourceModuleBean.getMeasureTyp())) {
            MeasureRecord item = createEntry(sourceModuleBean);

            float totalHydrocarbonVal = Float.valueOf(sourceModuleBean.getMeasureVal());
            item.setOriginalTotalHydrocarbon(totalHydrocarbonVal);
            item.setTotalHydrocarbon(totalHydrocarbonVal);

            records.add(item);

            float totalHydrocarbon;
            int precision = 3;
            String[] unitList = ReportUtils.getUnitArray(displayUnit);
            // The displayed total uses the first unit of the display unit and converts from the
            // record's unit; VOL% is shown with 5 decimals and every other unit with 3.
            switch (unitList[0]) {
                case "mgC/m3":
                    if (item.getUnit().equals("mgC/m3")) {
                        totalHydrocarbon = item.getOriginalTotalHydrocarbon();
                    } else {
                        totalHydrocarbon = ReportUtils.ppmToMgc(item.getOriginalTotalHydrocarbon());
                    }
                    break;
                case "mg/m3(CH4)":
                    if (item.getUnit().equals("mgC/m3")) {
                        totalHydrocarbon = ReportUtils.mgcToMg(item.getOriginalTotalHydrocarbon());
                    } else {
                        totalHydrocarbon = item.getOriginalTotalHydrocarbon();
                    }
                    break;
                case "ppmCH4":
                    if (item.getUnit().equals("mgC/m3")) {
                        totalHydrocarbon = ReportUtils.mgcToPpm(item.getOriginalTotalHydrocarbon());
                    } else {
                        totalHydrocarbon = item.getOriginalTotalHydrocarbon();
                    }
                    break;
                case "VOL%":
                    if (item.getUnit().equals("mgC/m3")) {
                        totalHydrocarbon = ReportUtils.mgcToVol(item.getOriginalTotalHydrocarbon());
                    } else {
                        totalHydrocarbon = ReportUtils.ppmToVol(item.getOriginalTotalHydrocarbon());
                    }
                    precision = 5;
                    break;
                default:
                    totalHydrocarbon = item.getOriginalTotalHydrocarbon();
                    break;
            }

            //还原稀释
            int ratio = dilutionRatioEnabled && undilutedValueEnabled ? dilutionRatio : 1;

            txtTotalHydrocarbon.setText(NumberUtils.format(totalHydrocarbon * ratio, precision));
            txtTotalHydrocarbonUnit.setText(unitList[0]);

            //甲烷
            txtMethane.setText("----");
            txtMethaneUnit.setText("");

            //非甲烷
            txtUnMethane.setText("----");
            txtUnMethaneUnit.setText("");

            String zeroGasPressure = !TextUtils.isEmpty(item.getZeroGasPressure()) ? item.getZeroGasPressure() : "----";
            txtZeroGasPressure.setText(zeroGasPressure);
            //氢气压力
            String hydrogenPressure = !TextUtils.isEmpty(item.getHydrogenPressure()) ? item.getHydrogenPressure() : "----";
            txtHydrogenPressure.setText(hydrogenPressure);
            String gasPressure = !TextUtils.isEmpty(item.getGasPressure()) ? item.getGasPressure() : "----";
            txtGasPressure.setText(gasPressure);

            String locationMsg = getString(R.string.text_longitude_text_latitude_msg_format,
                    Double.valueOf(item.getLongitude()), Double.valueOf(item.getLatitude()));
            txtLocationMessage.setText(locationMsg);
        } else {
            if (records.isEmpty()) {
                return;
            }

            // The methane half needs an open, non-abnormal record to complete; otherwise the
            // message is dropped.
            MeasureRecord latestRecord = records.get(records.size() - 1);

            if (latestRecord.isAbnormal()) {
                return;
            }

            latestRecord.setMeasureTyp(sourceModuleBean.getMeasureTyp());
            float totalHydrocarbonVal = latestRecord.getOriginalTotalHydrocarbon();
            float methaneVal = Float.valueOf(sourceModuleBean.getMeasureVal());
            // Non-methane is total minus methane rounded to three decimals through a format and
            // parse: 5.0 - 1.2 gives 3.8.
            float unMethaneVal = Float.valueOf(NumberUtils.format(totalHydrocarbonVal - methaneVal, 3));

            latestRecord.setOriginalMethane(methaneVal);
            // Total at or below 0 zeroes all three values, so nothing negative is plotted or
            // saved.
            if (totalHydrocarbonVal <= 0) {
                latestRecord.setMethane(methaneVal);
                latestRecord.setUnMethane(0.0F);
                totalHydrocarbonVal = 0;
                methaneVal = 0;
                unMethaneVal = 0;
            } else {
                // Methane above total makes the difference negative and it is clamped to 0: total
                // 2 and methane 3 give non-methane 0.
                if (methaneVal > 0) {
                    if (unMethaneVal <= 0) {
                        unMethaneVal = 0;
                        latestRecord.setMethane(methaneVal);
                        latestRecord.setUnMethane(unMethaneVal);
                    } else {
                        latestRecord.setMethane(methaneVal);
                        latestRecord.setUnMethane(unMethaneVal);
                    }
                } else {
                    // Methane at or below 0 is treated as 0 and all of the total counts as
                    // non-methane: total 4 and methane -1 give 0 and 4.
                    latestRecord.setMethane(methaneVal);
                    latestRecord.setUnMethane(totalHydrocarbonVal);
                    unMethaneVal = totalHydrocarbonVal;
                    methaneVal = 0;
                }
            }
            // The timestamp from the total message is kept; the methane message's time is used
            // only when none was set.
            if (null == latestRecord.getTimestamp()) {
                latestRecord.setTimestamp(sourceModuleBean.getTimestamp());
            }

            // These values overwrite the ones set in the branches above, so the adjusted numbers
            // are what get converted, plotted and saved.
            latestRecord.setTotalHydrocarbon(totalHydrocarbonVal);
            latestRecord.setMethane(methaneVal);
            latestRecord.setUnMethane(unMethaneVal);

            if (latestRecord.getUnit().equals(getString(R.string.text_mgc_m3))) {
                latestRecord.setTotalHydrocarbonMgc(totalHydrocarbonVal);
                latestRecord.setMethaneMgc(methaneVal);
                latestRecord.setUnMethaneMgc(unMethaneVal);

                latestRecord.setTotalHydrocarbonPpm(ReportUtils.mgcToPpm(totalHydrocarbonVal));
                latestRecord.setMethanePpm(ReportUtils.mgcToPpm(methaneVal));
                latestRecord.setUnMethanePpm(ReportUtils.mgcToPpm(unMethaneVal));

                latestRecord.setTotalHydrocarbonVol(ReportUtils.mgcToVol(totalHydrocarbonVal));
                latestRecord.setMethaneVol(ReportUtils.mgcToVol(methaneVal));
                latestRecord.setUnMethaneVol(ReportUtils.mgcToVol(unMethaneVal));

                latestRecord.setTotalHydrocarbonMg(ReportUtils.mgcToMg(totalHydrocarbonVal));
                latestRecord.setMethaneMg(ReportUtils.mgcToMg(methaneVal));
                latestRecord.setUnMethaneMg(ReportUtils.mgcToMg(unMethaneVal));
            }

            if (latestRecord.getUnit().equals(getString(R.string.text_ppmCH4))) {
                latestRecord.setTotalHydrocarbonPpm(totalHydrocarbonVal);
                latestRecord.setMethanePpm(methaneVal);
                latestRecord.setUnMethanePpm(unMethaneVal);

                latestRecord.setTotalHydrocarbonMgc(ReportUtils.ppmToMgc(totalHydrocarbonVal));
                latestRecord.setMethaneMgc(ReportUtils.ppmToMgc(methaneVal));
                latestRecord.setUnMethaneMgc(ReportUtils.ppmToMgc(unMethaneVal));

                latestRecord.setTotalHydrocarbonVol(ReportUtils.ppmToVol(totalHydrocarbonVal));
                latestRecord.setMethaneVol(ReportUtils.ppmToVol(methaneVal));
                latestRecord.setUnMethaneVol(ReportUtils.ppmToVol(unMethaneVal));

                latestRecord.setTotalHydrocarbonMg(ReportUtils.ppmToMg(totalHydrocarbonVal));
                latestRecord.setMethaneMg(ReportUtils.ppmToMg(methaneVal));
                latestRecord.setUnMethaneMg(ReportUtils.ppmToMg(unMethaneVal));
            }

            // Buffer trimming uses 30 smoke records here, and only when this is the sole record.
            fillEntryStats(latestRecord, records.size() == 1, 30);

            addRecordToChart(latestRecord);
            saveRecord(latestRecord);

            // Each limit counts only when it is above 0, and every exceeded limit appends its own
            // message, so two breaches show two messages in one text.
            if (null != selectedLimit && FormatUtils.isEqual(selectedLimit.getAnalysisTyp(), "2")) {
                StringBuilder content = new StringBuilder("");
                float methaneLimit = selectedLimit.getMethaneLimit();
                float totalHydrocarbonLimit = selectedLimit.getTotalHydrocarbonLimit();
                float unMethaneLimit = selectedLimit.getUnMethaneLimit();

                if (totalHydrocarbonLimit > 0 && totalHydrocarbonVal > totalHydrocarbonLimit) {
                    content.append(getString(R.string.text_error_thc_out_limit_format, "" + totalHydrocarbonLimit));
                }
                if (methaneLimit > 0 && methaneVal > methaneLimit) {
                    content.append(getString(R.string.text_error_methane_out_limit_format, "" + methaneLimit));
                }
                if (unMethaneLimit > 0 && unMethaneVal > unMethaneLimit) {
                    content.append(getString(R.string.text_error_un_methane_out_limit_format, "" + unMethaneLimit));
                }

                if (!TextUtils.isEmpty(content)) {
                    if (8 == txtErrorMessage.getVisibility()) {
                        txtErrorMessage.setVisibility(View.VISIBLE);
                    }
                    txtErrorMessage.setText(content);
                    notifyLimitExceeded();
                    return;
                }
            }

            if (txtErrorMessage.getVisibility() == View.VISIBLE) {
                txtErrorMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes one valid device message. The first message fills an empty display unit, the mode and
     * message type are recorded before validation, alarms go to addPlainRecord, and valid readings
     * go to the handler for their analysis mode.
     */
    private void onMeasureReceived(SourceModuleBean sourceModuleBean) {
        if (null == displayUnit || displayUnit.isEmpty()) {
            displayUnit = sourceModuleBean.getUnit();
            tvPf300Unit.setText(displayUnit);
        }

        // Stored before validation, so even an alarm message updates the mode that the chart
        // rebuild and limit code read.
        this.analysisType = sourceModuleBean.getAnalysisTyp();
        this.measureType = sourceModuleBean.getMeasureTyp();

        if (!validateMeasureValue(sourceModuleBean.getMeasureVal(), sourceModuleBean.getMeasureTyp())) {
            addPlainRecord(sourceModuleBean);
            return;
        }

        // Limit lines are removed when the selected limit is for another mode, but selectedLimit
        // is kept, so they are drawn again once messages of its mode arrive.
        if (null != selectedLimit) {
            //上限的分析模式跟设备上传的分析模式不一样，需要清空
            if (!selectedLimit.getAnalysisTyp().equals(sourceModuleBean.getAnalysisTyp())) {
                mLineChart.getAxisLeft().removeAllLimitLines();
                mLineChart.invalidate();
            } else {
                if (mLineChart.getAxisLeft().getLimitLines().isEmpty()) {
                    //设置了上限未显示的话加上
                    drawLimitLines();
                }
            }
        }

        switch (sourceModuleBean.getAnalysisTyp()) {
            case "0":
                updateTotalHydrocarbonRecord(sourceModuleBean);
                break;
            case "1":
                updateMethaneRecord(sourceModuleBean);
                break;
            case "2":
                updateUnMethaneRecord(sourceModuleBean);
                break;
        }
    }

    /**
     * Returns a new fragment; neither argument is read or stored.
     */
    public static PF300ChartFragment_Dark newInstance(String param1, String param2) {
        PF300ChartFragment_Dark fragment = new PF300ChartFragment_Dark();
        return fragment;
    }

    //由"省-市-区"字符串生成省、市、区三级结构
    private void buildCityData(List<LimitInfo> list) {
        // TreeSet removes duplicate strings and iterates them in sorted order.
        Set<String> citySet = new TreeSet<>();
        for (LimitInfo item : list) {
            if (!citySet.contains(item.getProvinceCity())) {
                citySet.add(item.getProvinceCity());
            }
        }
        List<CustomCityData> newData = new ArrayList<>();

        String[] cityList;
        for (String city : citySet) {
            // Every string must have at least three "-"-separated parts because indices 0 to 2 are
            // read: "A-B-C" becomes province A, city B, district C.
            cityList = city.split("-");
            boolean isNew = true;

            // isNew is reused across the levels: an existing province with an existing city gets
            // the district only if it is absent; an existing province without the city gets a new
            // city holding that district.
            for (CustomCityData itemProvince : newData) {
                if (itemProvince.getName().equals(cityList[0])) {
                    for (CustomCityData itemCity : itemProvince.getList()) {
                        if (itemCity.getName().equals(cityList[1])) {
                            for (CustomCityData itemDistrict : itemCity.getList()) {
                                if (itemDistrict.getName().equals(cityList[2])) {
                                    isNew = false;
                                    break;
                                }
                            }

                            if (isNew) {
                                itemCity.getList().add(new CustomCityData(cityList[2], cityList[2]));
                            }

                            isNew = false;
                            break;
                        }
                    }

                    if (isNew) {
                        CustomCityData district = new CustomCityData(cityList[2], cityList[2]);
                        List<CustomCityData> districtList = new ArrayList<>();
                        districtList.add(district);
                        CustomCityData cityItem = new CustomCityData(cityList[1], cityList[1]);
                        cityItem.setList(districtList);
                        itemProvince.getList().add(cityItem);
                    }

                    isNew = false;
                    break;
                }
            }

            // No province matched, so a new province with one city and one district is appended.
            if (isNew) {
                CustomCityData district = new CustomCityData(cityList[2], cityList[2]);
                List<CustomCityData> districtList = new ArrayList<>();
                districtList.add(district);

                CustomCityData tmpCity = new CustomCityData(cityList[1], cityList[1]);
                tmpCity.setList(districtList);
                List<CustomCityData> cityList2 = new ArrayList<>();
                cityList2.add(tmpCity);
                CustomCityData tmpProvince = new CustomCityData(cityList[0], cityList[0]);
                tmpProvince.setList(cityList2);
                newData.add(tmpProvince);
            }
        }

        cityData = newData;
    }

    /**
     * Wires the popup menu's items and shows which options are active by text colour and a check
     * icon. All items share one listener, which dismisses the popup before acting.
     */
    private void bindPopupMenu(View v) {
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != popupMenu) {
                    popupMenu.dismiss();
                }

                switch (view.getId()) {
                    // Clear wipes the plotted values and the in-memory records, drops the selected
                    // limit and lines, then rebuilds the datasets and axes and resets zoom.
                    case R.id.txt_clear:
                        mLineChart.clearValues();
                        mLineChart.notifyDataSetChanged();

                        mLineChart.getData().notifyDataChanged();

                        //清空内存中的数据
                        clearRecords();
                        //重置上限
                        resetLimitView(true);
                        resetChartData();
                        initAxes();
                        mLineChart.fitScreen();
                        clearErrorMessage();
                        break;
                    case R.id.txt_display_unit:
                        new SelectPF300ChartUnitDialog(getActivity(), displayUnit, new SelectPF300ChartUnitDialog.OnUnitSelectedListener() {
                            @Override
                            public void onUnitSelected(String unit) {
                                // Empty input or the current unit leaves everything unchanged.
                                if (null == unit || unit.isEmpty() || displayUnit.equals(unit)) {
                                    return;
                                }
                                String[] unitList = ReportUtils.getUnitArray(unit);

                                displayUnit = unit;
                                tvPf300Unit.setText(PF300ChartFragment_Dark.this.displayUnit);

                                ToastUtils2.showShortToast("单位切换为" + unit);
                                // The chosen unit is stored in preferences and broadcast with
                                // EVENT_CHANGE_UNIT.
                                SpUtils.putString(getActivity(), "PF300_UNIT_KEY", unit);

                                EventMessage<String> atDataEventMessage = new EventMessage<>(EventCode.EVENT_CHANGE_UNIT, unit);
                                EventBus.getDefault().post(atDataEventMessage);

                                // "000.00" shows that nothing was measured yet; "----" stands
                                // until the next reading fills the panel in the new unit.
                                if (records.isEmpty()) {
                                    txtTotalHydrocarbon.setText("000.00");
                                    txtTotalHydrocarbonUnit.setText(unitList[0]);

                                    txtMethane.setText("000.00");
                                    txtMethaneUnit.setText(unitList[1]);

                                    txtUnMethane.setText("000.00");
                                    txtUnMethaneUnit.setText(unitList[2]);
                                } else {
                                    txtTotalHydrocarbon.setText("----");
                                    txtTotalHydrocarbonUnit.setText(unitList[0]);

                                    txtMethane.setText("----");
                                    txtMethaneUnit.setText(unitList[1]);

                                    txtUnMethane.setText("----");
                                    txtUnMethaneUnit.setText(unitList[2]);

                                    // Only the hydrocarbon view depends on the unit, so a flue-gas
                                    // view keeps its plot.
                                    if (rgChartType.getCheckedRadioButtonId() != R.id.rb_hydrocarbon) {
                                        return;
                                    }

                                    // Same rebuild as the hydrocarbon branch of switchChartSeries,
                                    // rerun so buildDisplayData converts every point to the new
                                    // unit, then animated.
                                    mLineChart.getAxisLeft().setAxisMinimum(0);
                                    //清空图表
                                    com.github.mikephil.charting.data.ChartData oldData = mLineChart.getData();
                                    Iterator iterator = oldData.getDataSets().iterator();
                                    while (iterator.hasNext()) {
                                        LineDataSet set = (LineDataSet) iterator.next();
                                        if (set.getEntryCount() > 0) {
                                            set.clear();
                                            oldData.addEntry(new Entry(0, 0), oldData.getIndexOfDataSet(set));
                                        }
                                    }

                                    mLineChart.highlightValues(null);

                                    List<MeasureRecord> tmpList;
                                    if (analysisType.equals("2") && measureType.equals("0")) {
                                        tmpList = records.subList(0, records.size() - 1);
                                    } else {
                                        tmpList = records;
                                    }

                                    for (MeasureRecord record : tmpList) {
                                        PF300DisplayData displayData = buildDisplayData(record);
                                        String desc = String.format("%s,%s,%s,%s",
                                                displayData.getTotalHydrocarbonDesc(),
                                                displayData.getMethaneDesc(),
                                                displayData.getUnMethaneDesc(),
                                                DateUtils.format(record.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));

                                        LineDataSet totalHydrocarbonSet = (LineDataSet) oldData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON);
                                        Entry totalHydrocarbonEntry = new Entry(totalHydrocarbonSet.getEntryCount(), displayData.getTotalHydrocarbonValue());
                                        totalHydrocarbonEntry.setData(desc);
                                        oldData.addEntry(totalHydrocarbonEntry, SERIES_TOTAL_HYDROCARBON);

                                        LineDataSet methaneSet = (LineDataSet) oldData.getDataSetByIndex(SERIES_METHANE);
                                        Entry methaneEntry = new Entry(methaneSet.getEntryCount(), displayData.getMethaneValue());
                                        methaneEntry.setData(desc);
                                        oldData.addEntry(methaneEntry, SERIES_METHANE);

                                        LineDataSet unMethaneSet = (LineDataSet) oldData.getDataSetByIndex(SERIES_UN_METHANE);
                                        Entry unMethaneEntry = new Entry(unMethaneSet.getEntryCount(), displayData.getUnMethaneValue());
                                        unMethaneEntry.setData(desc);
                                        oldData.addEntry(unMethaneEntry, SERIES_UN_METHANE);
                                    }

                                    if (!txtErrorMessage.getText().toString().isEmpty()) {
                                        txtErrorMessage.setVisibility(View.VISIBLE);
                                    }

                                    ((LineDataSet) oldData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).notifyDataSetChanged();
                                    ((LineDataSet) oldData.getDataSetByIndex(SERIES_METHANE)).notifyDataSetChanged();
                                    ((LineDataSet) oldData.getDataSetByIndex(SERIES_UN_METHANE)).notifyDataSetChanged();

                                    mLineChart.moveViewToX(records.size() - 1);

                                    if (records.isEmpty()) {
                                        mLineChart.getXAxis().setSpaceMax(1);
                                    } else {
                                        if (mLineChart.getXAxis().getSpaceMax() > 0) {
                                            mLineChart.getXAxis().setSpaceMax(0);
                                        }
                                    }

                                    mLineChart.animateX(800);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                        break;
                    case R.id.txt_limit:
                        // Opens the limit drawer; if no limit is applied, checking the mode radio
                        // and then clearing it runs the mode listener, which resets the panel and
                        // rebuilds cityData, and leaves no mode selected.
                        if (!mDrawerLayout.isDrawerVisible(mRelativeLayout)) {
                            mDrawerLayout.openDrawer(mRelativeLayout);
                        }

                        if (null == selectedLimit) {
                            switch (analysisType) {
                                case "0":
                                    rgAnalyseMode.check(R.id.rb_total_hydrocarbon);
                                    break;
                                case "1":
                                    rgAnalyseMode.check(R.id.rb_methane);
                                    break;
                                case "2":
                                    rgAnalyseMode.check(R.id.rb_un_methane);
                                    break;
                            }

                            rgAnalyseMode.clearCheck();
                            resetLimitFields(true);
                        }

                        // The DAO comes lazily from the application's DaoSession;
                        // showSelectedLimit and confirmLimit treat a null DAO as the sign that no
                        // province was chosen yet.
                        if (limitInfoDao == null) {
                            limitInfoDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getLimitInfoDao();
                        }

                        QueryBuilder queryBuilder = limitInfoDao.queryBuilder();

                        // Every stored limit, ordered by id, becomes the source list for the
                        // analysis mode filter.
                        allLimits = queryBuilder.orderAsc(LimitInfoDao.Properties.Id).build().list();
                        break;
                    case R.id.txt_scene_photo:
                        startActivity(new Intent(getActivity(), SceneGalleryActivity.class));
                        break;
                    case R.id.txt_time_printer:
                        // Timed printing can be toggled only while data saving is on.
                        boolean hasSaveData = (boolean) txtOperation.getTag(R.id.save_data_flag);
                        if (hasSaveData) {
                            togglePrintFlag();
                        }
                        break;
                    case R.id.txt_undiluted_value:
                        toggleUndilutedValue();
                        break;
                    default:
                        break;
                }
            }
        };

        v.findViewById(R.id.txt_clear).setOnClickListener(menuClickListener);
        v.findViewById(R.id.txt_display_unit).setOnClickListener(menuClickListener);
        v.findViewById(R.id.txt_scene_photo).setOnClickListener(menuClickListener);
        CustomFontTextView menuItem = (CustomFontTextView) v.findViewById(R.id.txt_limit);
        menuItem.setOnClickListener(menuClickListener);
        // The limit item is highlighted while a limit is applied.
        if (null != selectedLimit) {
            menuItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
            menuItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
            menuItem.setCompoundDrawablePadding(Math.round(AppUtils.dpToPx(getActivity(), 6.0F)));
        } else {
            menuItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            menuItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        menuItem = (CustomFontTextView) v.findViewById(R.id.txt_time_printer);
        menuItem.setOnClickListener(menuClickListener);
        // Both flags are read from the tags on txtOperation; the print item is greyed out whenever
        // saving is off, whatever the print flag says.
        boolean timePrinterFlag = (boolean) txtOperation.getTag(R.id.time_printer_flag);
        boolean saveData = (boolean) txtOperation.getTag(R.id.save_data_flag);
        if (saveData) {
            if (timePrinterFlag) {
                imgTimePrint.setImageResource(R.drawable.ic_print_blue);
                menuItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
                menuItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
                menuItem.setCompoundDrawablePadding(Math.round(AppUtils.dpToPx(getActivity(), 6.0F)));
            } else {
                imgTimePrint.setImageResource(R.drawable.ic_print_gray);
                menuItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                menuItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
            menuItem.setTextColor(ResourceHelper.getColor2(R.color.color_999999));
            menuItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The undiluted value item is wired only when a dilution ratio is enabled; showPopupMenu
        // makes its row visible under the same condition.
        if (dilutionRatioEnabled) {
            menuItem = (CustomFontTextView) v.findViewById(R.id.txt_undiluted_value);
            menuItem.setOnClickListener(menuClickListener);
            if (undilutedValueEnabled) {
                menuItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
                menuItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
                menuItem.setCompoundDrawablePadding(Math.round(AppUtils.dpToPx(getActivity(), 6.0F)));
            } else {
                menuItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                menuItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    private void clearRecords() {
        //清空内存中的数据
        if (null != records) {
            records.clear();
        }
    }

    /**
     * Sets the chart description from the device version preference, default "PF300"; any other
     * version leaves the description text unset by this code.
     */
    private void initDescriptionOrSetup() {
        Description description = new Description();
        String pf300Version = SpUtils.getStringOrDefault(getActivity(), "PF300_VERSION_PF300_KEY", "PF300");
        switch (pf300Version) {
            case "PF300":
                description.setText(ResourceHelper.getStringRes(R.string.text_pf_300_data));
                break;
            case "PF200":
                description.setText(ResourceHelper.getStringRes(R.string.text_pf_200_data));
                break;
            case "PF300C":
                description.setText(ResourceHelper.getStringRes(R.string.text_pf_300c_data));
                break;
        }
        description.setTextColor(Color.GRAY);
        mLineChart.setDescription(description);
        mLineChart.setNoDataText(ResourceHelper.getStringRes(R.string.text_no_data_please_search_bluetooth_or_playback_data));
        mLineChart.setDrawGridBackground(true);
        mLineChart.setGridBackgroundColor(Color.GRAY);
    }

    //清除图表错误信息
    private void clearErrorMessage() {
        txtErrorMessage.setVisibility(View.GONE);
        txtErrorMessage.setText("");
    }

    /**
     * Only the y axis can be scaled because x scaling is off, and auto min/max rescales the y
     * range to the visible points.
     */
    private void initChartStyle() {
        mLineChart.getDescription().setEnabled(true);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setAutoScaleMinMaxEnabled(true);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.setBackgroundColor(ResourceHelper.getColor2(R.color.blue_242A4C));
    }

    /**
     * Installs fresh LineData with the four series in SERIES order, selects the hydrocarbon view,
     * hides the extra series, empties the legend and attaches a new marker. Clear, playback and
     * limit changes all rebuild through here.
     */
    private void resetChartData() {
        if (mLineChart == null) {
            return;
        }

        LineData chartData = new LineData(
                createDataSet(SERIES_TOTAL_HYDROCARBON),
                createDataSet(SERIES_METHANE),
                createDataSet(SERIES_UN_METHANE),
                createDataSet(SERIES_EXTRA));

        mLineChart.setData(chartData);
        // Checking rb_hydrocarbon goes through the chart type listener set in onViewCreated, which
        // calls switchChartSeries.
        rgChartType.check(R.id.rb_hydrocarbon);

        mLineChart.getData().getDataSetByIndex(SERIES_EXTRA).setVisible(false);

        // A custom legend with no entries means no legend is shown.
        mLineChart.getLegend().setCustom(new LegendEntry[0]);

        //设置标记
        MarkerView marker = new HydrocarbonMarkerView(getActivity(), R.layout.line_marker_view_dark);
        marker.setChartView(mLineChart);
        mLineChart.setMarker(marker);
    }

    private void onChartTypeChanged(RadioGroup radioGroup, int checkId) {
        switchChartSeries(checkId);
    }

    /**
     * Rounds to three decimals: 1.23456 × 1000 = 1234.56, rounded to 1235, then divided back to
     * 1.235.
     */
    private float roundTo3(float value) {
        return Math.round(value * 1000.0F) / 1000.0F;
    }

    private void initAnalyseModeListener() {
        // Changing the mode drops the applied limit, shows the limit rows that mode uses, resets
        // the panel and rebuilds cityData from allLimits for that mode.
        rgAnalyseMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                //重置选择的上限
                selectedLimit = null;

                // When the group is cleared (id -1) no branch matches, so the filter falls back to
                // "0" and the row visibility stays as it was.
                String analyseType = "0";
                if (checkedId == rbTotalHydrocarbon.getId()) {
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.GONE);
                    layoutLimitUnMethane.setVisibility(View.GONE);
                } else if (checkedId == rbMethane.getId()) {
                    analyseType = "1";
                    layoutLimitTotalHydrocarbon.setVisibility(View.GONE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.GONE);
                } else if (checkedId == rbUnMethane.getId()) {
                    analyseType = "2";
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.VISIBLE);
                }

                resetLimitFields(true);

                List<LimitInfo> tmpLimitList = new ArrayList<>();
                for (LimitInfo item : allLimits) {
                    if (item.getAnalysisTyp().equals(analyseType)) {
                        tmpLimitList.add(item);
                    }
                }

                buildCityData(tmpLimitList);
            }
        });
    }

    private void initCityPicker() {
        cityPicker = new CustomCityPicker(getActivity());
        cityPicker.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                // Joins the picked names with "-", the same format buildCityData split and
                // loadLimitsForCity queries.
                String provinceCity = String.format("%s-%s-%s",
                        province.getName(),
                        city.getName(),
                        district.getName());
                loadLimitsForCity(provinceCity);
            }
        });
    }

    private void initLimitPicker() {
        limitPicker = new OptionsPickerView<>(getActivity(), true);
        limitPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener<LimitInfo>() {
            @Override
            public void onOptionsSelect(LimitInfo option1Item, LimitInfo option2Item, LimitInfo option3Item) {
                Log.d("===", "-----");
                // Only the first column's choice is used; it becomes the pending limit shown in
                // the panel.
                if (null != option1Item) {
                    showSelectedLimit(option1Item);
                }
            }
        });
        limitPicker.setCyclic(true);
    }

    /**
     * Sets the axes to match the datasets: x starts at 0 with a spare gap of 1 and whole-number
     * steps, the left y axis starts at 0, and the right axis is off. The y labels move inside the
     * chart when the smoke detector is enabled.
     */
    private void initAxes() {
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setSpaceMax(1.0F);
        xAxis.setAxisMinimum(0.0F);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13f);
        xAxis.setAxisLineWidth(2f);
        xAxis.setGranularityEnabled(true);

        //Y轴设置
        final YAxis leftAxis = mLineChart.getAxisLeft();
        if (smokeDetectorEnabled) {
            leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        }
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0f));
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setTextSize(13f);
        leftAxis.setAxisMinimum(0.0F);
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        mLineChart.getAxisRight().setEnabled(false);
    }

    /**
     * code 0 means the status call succeeded; bindStatus 0 means the device is not bound, so the
     * switch is turned back off. Any other bind status turns sync on, broadcasts it and persists
     * it.
     */
    private void onBindingStatus(BindingResult bindingResult) throws Exception {
        if (bindingResult.getCode() == 0) {
            if (bindingResult.getBindStatus() == 0) {
                // Unchecking runs onSyncSwitchChanged with false, which also clears the sync flag
                // and preference.
                switchSync.setChecked(false);
                Toast.makeText(getActivity(), "" + bindingResult.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                syncEnabled = true;
                EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_SYNC_DATA, Boolean.TRUE));
                if (getActivity() != null) {
                    SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY", true);
                }
            }
        } else {
            switchSync.setChecked(false);
            Toast.makeText(getActivity(), "查看绑定状态失败：" + bindingResult.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("checkBindingStatus", "" + bindingResult.getMessage());
        }
    }

    private void onBindingStatusError(Throwable throwable) throws Exception {
        switchSync.setChecked(false);
        Toast.makeText(getActivity(), "查看绑定状态失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        Log.e("checkBindingStatus err", "" + throwable.getMessage());
    }

    /**
     * Toggles real-time printing. With a connected printer it flips the flag directly; otherwise
     * it looks for connected Bluetooth devices whose name marks them as printers, connects one on
     * the application executor and flips the flag. Each flip is mirrored in the tag, the print
     * icon, an event and a preference.
     */
    private void togglePrintFlag() {
        if (PrinterManager.getInstance(getActivity()).isConnected()) {
            realtimePrintEnabled = !realtimePrintEnabled;
            txtOperation.setTag(R.id.time_printer_flag, realtimePrintEnabled);
            txtOperation.setTag(R.id.save_data_flag, saveDataEnabled);
            imgTimePrint.setImageResource(realtimePrintEnabled ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_REALTIME_PRINT_PERFORM, realtimePrintEnabled));
            if (getActivity() != null) {
                SpUtils.putBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY", realtimePrintEnabled);
            }
            return;
        }

        cn.com.heaton.blelibrary.spp.BtManager manager = cn.com.heaton.blelibrary.spp.BtManager.getBtManagerNullable();
        if (manager == null) {
            Toast.makeText(getActivity(), getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
            return;
        }

        boolean connected = false;
        for (final cn.com.heaton.blelibrary.spp.BtDevice item : manager.getConnectedDevices()) {
            if (QrCodeUtils.isPrinterDevice(item.getName())) {
                if (!PrinterManager.getInstance(getActivity()).isConnected()) {
                    // Connecting runs on the executor, so the flag is flipped before the
                    // connection is established.
                    HKApplication.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            PrinterManager.getInstance(getActivity()).connectDevice(item.getBluetoothDevice());
                        }
                    });
                }
                realtimePrintEnabled = !realtimePrintEnabled;
                txtOperation.setTag(R.id.time_printer_flag, realtimePrintEnabled);
                txtOperation.setTag(R.id.save_data_flag, saveDataEnabled);
                imgTimePrint.setImageResource(realtimePrintEnabled ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
                EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_REALTIME_PRINT_PERFORM, realtimePrintEnabled));
                if (getActivity() != null) {
                    SpUtils.putBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY", realtimePrintEnabled);
                }
                connected = true;
            }
            Log.i("device", "设备地址：" + item.getAddress());
        }

        // No printer was among the connected devices, so the flag is unchanged.
        if (!connected) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
        }
    }

    @SuppressLint("CheckResult")
    private void uploadRecords() {
        UploadPF300DataListWrapper list = new UploadPF300DataListWrapper();
        String dataSerialNumber = DateUtils.format(new Date(), DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR)
                + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));
        String sign = DesUtils.encrypt("YOUR_CHANNEL_ID" + dataSerialNumber + "hkmr", "YOUR_SIGN_KEY");

        list.setVersion("V1.0");
        list.setChannel("YOUR_CHANNEL_ID");
        list.setDataSerialNumber(dataSerialNumber);
        list.setSign(sign);
        sentUploads = new ArrayList<>(failedUploads);
        sentRecords = new ArrayList<>(unsyncedRecords);
        list.setDataList(sentUploads);
        // syncProgressDialog is created in onViewCreated only when the sync option is enabled.
        syncProgressDialog.show();
        IotUploader.getInstance().retryUpload(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSyncBatchSuccess, this::onSyncBatchError);
    }

    @SuppressLint("CheckResult")
    private void saveRecord(MeasureRecord record) {
        String deviceNumber = "";
        if (!sampleBatch.isEmpty()) {
            record.setSampleSite(sampleSite);
            record.setSampleBatch(sampleBatch);
            record.setSampleCompany(sampleCompany);
            record.setSamplePerson(samplePerson);
            record.setSampleRemark(sampleRemark);
        }

        record.setStatus("0");

        if (saveDataEnabled || !sampleBatch.isEmpty()) {
            // hasKey separates records already stored from new ones, so a completed mode "2"
            // record is updated instead of stored twice.
            if (pf300DataDao.hasKey(record)) {
                pf300DataDao.update(record);
            } else {
                pf300DataDao.insertOrReplace(record);
            }
        }

        if (syncEnabled) {
            UploadPF300Data data = new UploadPF300Data();
            String appVersion;
            try {
                // A missing package name yields an empty version string instead of stopping the
                // upload.
                appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appVersion = "";
            }
            cn.com.heaton.blelibrary.spp.BtManager manager = cn.com.heaton.blelibrary.spp.BtManager.getBtManagerNullable();
            if (manager != null) {
                for (cn.com.heaton.blelibrary.spp.BtDevice item : manager.getConnectedDevices()) {
                    // The device number is the first connected device whose name is "PF" followed
                    // only by digits: "PF300" matches, "PF-1" does not; with none it stays empty.
                    if (item.getName().matches("PF\\d*")) {
                        deviceNumber = item.getName();
                        break;
                    }
                }
            }

            Date uploadCurrentTime = new Date();
            String dataSerialNumber = DateUtils.format(uploadCurrentTime, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR)
                    + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));

            data.fill(record, dataSerialNumber, DesUtils.encrypt("YOUR_CHANNEL_ID" + dataSerialNumber + "hkmr", "YOUR_SIGN_KEY"),
                    appVersion, Build.VERSION.RELEASE, deviceNumber, uploadCurrentTime);

            // Each upload gets its own serial and sign; the outcome is handled on the main thread
            // with both the record and payload so a failure can queue them.
            IotUploader.getInstance().uploadData(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resData -> onUploadSuccess(record, data, resData), throwable -> onUploadError(data, record, throwable));
        }

        if (realtimePrintEnabled) {
            if (PrinterManager.getInstance(getActivity()).isConnected()) {
                List<MeasureRecord> printList = new ArrayList<>();
                printList.add(record);
                PrinterManager.getInstance(getActivity()).printRecords(printList);
            } else {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
            }
        }
    }

    /**
     * A response code of 0 marks the record synced, persists it again, and starts a batch retry
     * when earlier uploads are still pending.
     */
    private void onUploadSuccess(MeasureRecord record, UploadPF300Data data, RespData resData) throws Exception {
        if (resData.getCode() == 0) {
            //同步成功
            record.setSynced(true);
            record.setStatus("0");

            if (saveDataEnabled || !sampleBatch.isEmpty()) {
                if (pf300DataDao.hasKey(record)) {
                    pf300DataDao.update(record);
                } else {
                    pf300DataDao.insertOrReplace(record);
                }
            }

            if (!failedUploads.isEmpty()) {
                uploadRecords();
            }
        } else {
            // A rejected upload is queued for retry and shows the sync-failed bar; the record is
            // tracked only when saving is on, so onSyncBatchSuccess can mark it synced later.
            layoutSyncFailed.setVisibility(View.VISIBLE);
            failedUploads.add(data);
            if (saveDataEnabled) {
                //保存数据但未同步
                unsyncedRecords.add(record);
            }
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SYNC_FAILED));
            Log.e("sync data", "" + resData.getMessage());
        }
    }

    /**
     * A transport error is queued the same way as a rejected response.
     */
    private void onUploadError(UploadPF300Data data, MeasureRecord record, Throwable throwable) throws Exception {
        layoutSyncFailed.setVisibility(View.VISIBLE);
        failedUploads.add(data);
        if (saveDataEnabled) {
            //保存数据但未同步
            unsyncedRecords.add(record);
        }
        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SYNC_FAILED));
        Log.e("sync data err", "" + throwable.getMessage());
    }

    /**
     * On success the sent records are marked synced in one transaction and exactly the sent items
     * are removed from the pending lists; on a non-zero code the lists are kept for another retry.
     */
    private void onSyncBatchSuccess(RespData resData) throws Exception {
        syncProgressDialog.dismiss();

        if (resData.getCode() == 0) {
            Toast.makeText(getActivity(), "同步成功", Toast.LENGTH_LONG).show();
            layoutSyncFailed.setVisibility(View.GONE);
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_UPLOAD_FAILED_DATA_SUCCESS));
            if (!sentRecords.isEmpty()) {
                for (MeasureRecord item : sentRecords) {
                    item.setSynced(true);
                }
                pf300DataDao.updateInTx(sentRecords);
            }
            failedUploads.removeAll(sentUploads);
            unsyncedRecords.removeAll(sentRecords);
        } else {
            layoutSyncFailed.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "同步失败：" + resData.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("sync failed data", "" + resData.getMessage());
        }
    }

    private void onSyncBatchError(Throwable throwable) throws Exception {
        syncProgressDialog.dismiss();
        layoutSyncFailed.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), "同步失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        Log.e("sync failed data err", "" + throwable.getMessage());
    }

    /**
     * Turning sync off takes effect at once; turning it on waits for queryBindingStatus, which may
     * switch it back off.
     */
    private void onSyncSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            syncEnabled = isChecked;
            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_SYNC_DATA, Boolean.FALSE));
            if (getActivity() != null) {
                SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY", false);
            }
        } else {
            queryBindingStatus();
        }
    }

    /**
     * Applies the save flag in every place it is mirrored: the field, an event, a preference, the
     * txtOperation tag, and the record button's text and colour.
     */
    private void setSaveDataEnabled(boolean saveDataEnabled) {
        this.saveDataEnabled = saveDataEnabled;
        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_RECORD_PERFORM, this.saveDataEnabled));
        if (getActivity() != null) {
            SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SAVE_DATA_KEY", this.saveDataEnabled);
        }
        txtOperation.setTag(R.id.save_data_flag, this.saveDataEnabled);
        if (saveDataEnabled) {
            txtRecord.setText(ResourceHelper.getStringRes(R.string.text_cancel_save_2_line));
            txtRecord.setTextColor(ResourceHelper.getColor2(R.color.color_3DE600));
        } else {
            txtRecord.setText(ResourceHelper.getStringRes(R.string.text_data_save_2_line));
            txtRecord.setTextColor(ResourceHelper.getColor2(R.color.color_E60020));
        }
    }

    /**
     * 在烟气参数曲线上追加一个点
     */
    private void updateChartLastPoint(MeasureRecord record) {
        // The extra series is only fed while a flue-gas view is shown, and an over-range
        // temperature adds no point at all.
        if (rgChartType.getCheckedRadioButtonId() == R.id.rb_hydrocarbon) {
            return;
        }

        if (record.isSmokeTemperatureOverRange()) {
            return;
        }

        com.github.mikephil.charting.data.ChartData data = mLineChart.getData();
        LineDataSet set = (LineDataSet) data.getDataSetByIndex(SERIES_EXTRA);
        float valY = 0f;
        int checkId = rgChartType.getCheckedRadioButtonId();
        switch (checkId) {
            case R.id.rb_oxygen_pct:
                valY = record.getOxygenPct();
                break;
            case R.id.rb_pressure:
                valY = record.getPressure();
                break;
            case R.id.rb_smoke_temperature:
                valY = record.getSmokeTemperature();
                break;
            case R.id.rb_flow_quantity:
                valY = record.getFlowQuantity();
                break;
            case R.id.rb_flow_speed:
                valY = record.getFlowSpeed();
                break;
            case R.id.rb_dynamic_pressure:
                valY = record.getDynamicPressure();
                break;
            case R.id.rb_humidity_pct:
                valY = record.getHumidityPct();
                break;
        }

        // The new point's x is the series' current entry count, so it lands right after the last
        // point.
        float x = set.getEntryCount();

        Entry entry = new Entry(x, valY, String.format(Locale.US, "%.2f", valY));
        data.addEntry(entry, SERIES_EXTRA);
        mLineChart.notifyDataSetChanged();

        // At most 20 points are visible at once and the view scrolls to the newest.
        mLineChart.setVisibleXRangeMaximum(20.0F);
        mLineChart.moveViewToX(((LineDataSet) mLineChart.getData().getDataSets().get(SERIES_EXTRA)).getEntryCount());
    }

    private void notifyLimitExceeded() {
        ((MainActivity) getActivity()).blinkRedBackground();
    }

    /**
     * Shows a smoke record in the panel and makes it the target of later manual edits. A non-zero
     * manual value is shown instead of the device's value, and device type "T" decides whether the
     * oxygen rows are visible.
     */
    private void showEntryValues(DeviceRecord deviceRecord, int entryIndex) {
        this.currentEntry = deviceRecord;
        this.entryIndex = entryIndex;

        // Area text prefers the manual area, then shows "--" when the record's area is 0.
        if (0 != sectionalArea) {
            txtSectionalAreaSet.setText(sectionalArea + getString(R.string.text_m_2));
        } else if (0 == deviceRecord.getSectionalArea()) {
            txtSectionalAreaSet.setText("--" + getString(R.string.text_m_2));
        } else {
            txtSectionalAreaSet.setText(deviceRecord.getSectionalArea() + getString(R.string.text_m_2));
        }

        txtHumidityPct.setText(getString(R.string.text_pct_suffix, humidityPct != 0 ? humidityPct : deviceRecord.getHumidityPct()));
        txtPressure.setText(getString(R.string.text_kpa_suffix, pressure != 0 ? pressure : deviceRecord.getPressure()));

        txtDynamicPressure.setText(getString(R.string.text_pa_suffix, dynamicPressure != 0 ? dynamicPressure : deviceRecord.getDynamicPressure()));
        txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, flowSpeed != 0 ? flowSpeed : deviceRecord.getFlowSpeed()));
        txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, atmosPressure != 0 ? atmosPressure : deviceRecord.getAtmosPressure()));
        txtSmokeTemperature.setText(deviceRecord.isSmokeTemperatureOverRange() ? getString(R.string.text_over_range)
                : getString(R.string.text_C_suffix, smokeTemperature != 0 ? smokeTemperature : deviceRecord.getSmokeTemperature()));
        txtSmokeTemperature.setTextColor(deviceRecord.isSmokeTemperatureOverRange() ? getResources().getColor(R.color.color_E60020) : getResources().getColor(R.color.white));

        txtSamplingFlow.setText((samplingFlow != 0 ? samplingFlow : deviceRecord.getSamplingFlow()) + getString(R.string.text_L_min));

        // Only type "T" records show oxygen, and a negative device oxygen value shows "--%".
        if (FormatUtils.isEqual(deviceRecord.getDeviceType(), "T")) {
            if (0 != oxygenPct) {
                txtOxygenPct.setText(getString(R.string.text_pct_suffix, oxygenPct));
            } else {
                if (deviceRecord.getOxygenPct() >= 0) {
                    txtOxygenPct.setText(getString(R.string.text_pct_suffix, deviceRecord.getOxygenPct()));
                } else {
                    txtOxygenPct.setText("--%");
                }
            }

            txtSectionalAreaSet.setText((sectionalArea != 0f ? sectionalArea : deviceRecord.getSectionalArea()) + getString(R.string.text_m_2));
        } else {
            txtOxygenPct.setText("--%");
        }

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
     * Plots a finished record and refreshes the value panel. Every series receives a point in
     * every mode, 0 for values the mode does not measure, so x positions stay aligned across
     * series.
     */
    private void addRecordToChart(MeasureRecord record) {
        if (record == null) {
            return;
        }

        PF300DisplayData displayData = buildDisplayData(record);
        String desc = String.format("%s,%s,%s,%s",
                displayData.getTotalHydrocarbonDesc(),
                displayData.getMethaneDesc(),
                displayData.getUnMethaneDesc(),
                DateUtils.format(record.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));

        float y = 0f;
        switch (analysisType) {
            case "0":
                addChartEntry(SERIES_TOTAL_HYDROCARBON, displayData.getTotalHydrocarbonValue(), desc);
                addChartEntry(SERIES_METHANE, 0f, desc);
                addChartEntry(SERIES_UN_METHANE, 0f, desc);
                y = displayData.getTotalHydrocarbonValue();
                break;
            case "1":
                addChartEntry(SERIES_METHANE, displayData.getMethaneValue(), desc);
                addChartEntry(SERIES_TOTAL_HYDROCARBON, 0f, desc);
                addChartEntry(SERIES_UN_METHANE, 0f, desc);
                y = displayData.getMethaneValue();
                break;
            case "2":
                addChartEntry(SERIES_TOTAL_HYDROCARBON, displayData.getTotalHydrocarbonValue(), desc);
                addChartEntry(SERIES_METHANE, displayData.getMethaneValue(), desc);
                addChartEntry(SERIES_UN_METHANE, displayData.getUnMethaneValue(), desc);
                y = displayData.getTotalHydrocarbonValue();
                break;
        }

        // The first band's includeMax flag decides for all bands whether the bound is inclusive.
        // With the default bands 50 gives "0～100mgC/m³", 10 gives "0～10mgC/m³", and 20000 matches
        // no band, so the label stays as it was.
        for (DataRangeItem item : dataRanges) {
            boolean inRange;
            if (dataRanges.get(0).isIncludeMaxInRange()) {
                inRange = y <= item.getMax();
            } else {
                inRange = y < item.getMax();
            }
            if (inRange) {
                txtRange.setText("(当前量程切换为：" + item.getDesc() + ")");
                break;
            }
        }

        //手指在图表上时不更新底部数据
        if (!chartHighlighted) {
            // Units come from the display unit, or from the record's own unit while none is set.
            String tmpUnit = displayUnit.isEmpty() ? record.getUnit() : displayUnit;
            String[] unitList = ReportUtils.getUnitArray(tmpUnit);

            switch (analysisType) {
                case "0":
                    txtTotalHydrocarbon.setText(displayData.getTotalHydrocarbonText());
                    txtTotalHydrocarbonUnit.setText(unitList[0]);

                    txtMethane.setText("----");
                    txtMethaneUnit.setText("");

                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                    break;
                case "1":
                    txtMethane.setText(displayData.getMethaneText());
                    txtMethaneUnit.setText(unitList[1]);

                    txtTotalHydrocarbon.setText("----");
                    txtTotalHydrocarbonUnit.setText("");

                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                    break;
                case "2":
                    txtTotalHydrocarbon.setText(displayData.getTotalHydrocarbonText());
                    txtTotalHydrocarbonUnit.setText(unitList[0]);

                    txtMethane.setText(displayData.getMethaneText());
                    txtMethaneUnit.setText(unitList[1]);

                    txtUnMethane.setText(displayData.getUnMethaneText());
                    txtUnMethaneUnit.setText(unitList[2]);
                    break;
            }
        }

        String zeroGasPressure = !TextUtils.isEmpty(record.getZeroGasPressure()) ? record.getZeroGasPressure() : "----";
        txtZeroGasPressure.setText(zeroGasPressure);

        String hydrogenPressure = !TextUtils.isEmpty(record.getHydrogenPressure()) ? record.getHydrogenPressure() : "----";
        txtHydrogenPressure.setText(hydrogenPressure);

        String gasPressure = !TextUtils.isEmpty(record.getGasPressure()) ? record.getGasPressure() : "----";
        txtGasPressure.setText(gasPressure);

        String locationMsg = getString(R.string.text_longitude_text_latitude_msg_format,
                Double.valueOf(record.getLongitude()), Double.valueOf(record.getLatitude()));
        txtLocationMessage.setText(locationMsg);

        // Buffered smoke records have just been used by fillEntryStats, so a flue-gas point is
        // added and the buffer is emptied for the next measurement.
        if (!recentEntries.isEmpty()) {
            updateChartLastPoint(record);
            recentEntries.clear();
        }
    }

    /**
     * Appends one point to a hydrocarbon series at x equal to its entry count; nothing happens
     * while a flue-gas view is shown. The spare x gap is removed once real points exist, and the
     * view keeps a window of 20 points scrolled to the end.
     */
    private void addChartEntry(int index, float val, String desc) {
        if (rgChartType.getCheckedRadioButtonId() != R.id.rb_hydrocarbon) {
            return;
        }

        com.github.mikephil.charting.data.ChartData rawChartData = mLineChart.getData();
        LineDataSet rawSet = (LineDataSet) rawChartData.getDataSetByIndex(index);

        Entry entry = new Entry(rawSet.getEntryCount(), val);
        entry.setData(desc);
        rawChartData.addEntry(entry, index);
        rawChartData.notifyDataChanged();

        if (mLineChart.getXAxis().getSpaceMax() > 0 && rawSet.getEntryCount() > 1) {
            mLineChart.getXAxis().setSpaceMax(0);
        }
        mLineChart.getData().notifyDataChanged();
        mLineChart.notifyDataSetChanged();
        mLineChart.setVisibleXRangeMaximum(20.0F);
        mLineChart.moveViewToX(((LineDataSet) mLineChart.getData().getDataSets().get(index)).getEntryCount());
    }

    private void showSelectedLimit(LimitInfo limitInfo) {
        // The DAO is set only once a province was chosen or the limit menu was opened.
        if (limitInfoDao == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_select_province_city));
            return;
        }

        // The picked limit is only shown here; confirmLimit applies it.
        pendingLimit = limitInfo;

        txtDistrict.setText(limitInfo.getDistrict());

        txtLimitTotalHydrocarbon.setText("" + limitInfo.getTotalHydrocarbonLimit());
        txtLimitMethane.setText("" + limitInfo.getMethaneLimit());
        txtLimitUnMethane.setText("" + limitInfo.getUnMethaneLimit());
    }

    /**
     * The undiluted value row is shown only when a dilution ratio is enabled, matching the wiring
     * in bindPopupMenu.
     */
    private void showPopupMenu() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_view_menu_dark, null);
        if (dilutionRatioEnabled) {
            view.findViewById(R.id.ll_undiluted_value).setVisibility(View.VISIBLE);
        }

        bindPopupMenu(view);
        popupMenu = new PopupMenu.Builder(getActivity())
                .setContentView(view)
                .build()
                .showAsDropDown(txtOperation, 0, 20);
    }

    /**
     * Applies the pending limit after checks. resetLimitView(false) keeps the province text but
     * clears lines, error text and chart data, then the pending limit becomes selected and its
     * lines are drawn.
     */
    private void confirmLimit() {
        if (limitInfoDao == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_select_province_city));
            return;
        } else if (pendingLimit == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_select_point));
            return;
        }

        resetLimitView(false);

        selectedLimit = pendingLimit;
        drawLimitLines();
    }

    /**
     * Draws one dashed line per non-zero limit in the order total hydrocarbon, methane,
     * non-methane, then moves labels below lines so close labels do not overlap.
     */
    private void drawLimitLines() {
        if (selectedLimit == null) {
            return;
        }

        LineChart chart = this.mLineChart;
        AxisBase leftAxis = chart.getAxisLeft();
        if (selectedLimit.getTotalHydrocarbonLimit() != 0.0F) {
            LimitLine line = new LimitLine(selectedLimit.getTotalHydrocarbonLimit(),
                    ResourceHelper.getStringRes(R.string.text_limit_total_hydrocarbon));
            line.setLineWidth(3.0F);
            line.enableDashedLine(10.0F, 10.0F, 0.0F);
            line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            line.setTextSize(12.0F);
            line.setTextStyle(Paint.Style.FILL);
            line.setTextColor(ResourceHelper.getColor2(R.color.color_orange));
            line.setLineColor(ResourceHelper.getColor2(R.color.color_yellow));
            leftAxis.addLimitLine(line);
        }
        if (selectedLimit.getMethaneLimit() != 0.0F) {
            LimitLine line = new LimitLine(selectedLimit.getMethaneLimit(),
                    ResourceHelper.getStringRes(R.string.text_limit_methane));
            line.setLineWidth(3.0F);
            line.enableDashedLine(10.0F, 10.0F, 0.0F);
            line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            line.setTextSize(12.0F);
            line.setTextStyle(Paint.Style.FILL);
            line.setTextColor(ResourceHelper.getColor2(R.color.color_green_dark));
            line.setLineColor(ResourceHelper.getColor2(R.color.color_green));
            leftAxis.addLimitLine(line);
        }
        if (selectedLimit.getUnMethaneLimit() != 0.0F) {
            LimitLine line = new LimitLine(selectedLimit.getUnMethaneLimit(),
                    ResourceHelper.getStringRes(R.string.text_limit_un_methane));
            line.setLineWidth(3.0F);
            line.enableDashedLine(10.0F, 10.0F, 0.0F);
            line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            line.setTextSize(12.0F);
            line.setTextStyle(Paint.Style.FILL);
            line.setTextColor(ResourceHelper.getColor2(R.color.color_red));
            line.setLineColor(ResourceHelper.getColor2(R.color.color_red));
            leftAxis.addLimitLine(line);
        }

        //避免标签重叠：较低的线把标签放到线下方
        int size = leftAxis.getLimitLines().size();
        // With two lines, the lower line's label goes below it.
        if (size == 2) {
            if (leftAxis.getLimitLines().get(0).getLimit() > leftAxis.getLimitLines().get(1).getLimit()) {
                leftAxis.getLimitLines().get(1).setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            } else {
                leftAxis.getLimitLines().get(0).setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            }
        } else if (size == 3) {
            LimitLine first = leftAxis.getLimitLines().get(0);
            LimitLine second = leftAxis.getLimitLines().get(1);
            LimitLine third = leftAxis.getLimitLines().get(2);
            LimitLine.LimitLabelPosition position = LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            if (first.getLimit() > second.getLimit()) {
                if (second.getLimit() > third.getLimit()) {
                    third.setLabelPosition(position);
                    if (first.getLimit() - second.getLimit() < second.getLimit() - third.getLimit()) {
                        second.setLabelPosition(position);
                    }
                } else {
                    second.setLabelPosition(position);
                    if (first.getLimit() - third.getLimit() < third.getLimit() - second.getLimit()) {
                        third.setLabelPosition(position);
                    }
                }
            } else if (first.getLimit() > third.getLimit()) {
                third.setLabelPosition(position);
                if (second.getLimit() - first.getLimit() < first.getLimit() - third.getLimit()) {
                    first.setLabelPosition(position);
                }
            } else {
                first.setLabelPosition(position);
                if (second.getLimit() - third.getLimit() < third.getLimit() - first.getLimit()) {
                    third.setLabelPosition(position);
                }
            }
        }
        chart.invalidate();
    }

    /**
     * Resets the drawer texts to placeholder prompts and "/" for each limit; isResetProvinceCity
     * also resets the province prompt, which showCityPicker compares against.
     */
    private void resetLimitFields(boolean isResetProvinceCity) {
        if (isResetProvinceCity) {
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

    /**
     * Clears limit state from the screen. A true argument also drops the applied limit and resets
     * the province text; either way the error text is cleared, the drawer closed, limit lines
     * removed and the datasets rebuilt, which also installs a new marker.
     */
    private void resetLimitView(boolean isResetProvinceCity) {
        if (isResetProvinceCity) {
            selectedLimit = null;

            resetLimitFields(true);
        }

        txtErrorMessage.setText("");
        txtErrorMessage.setVisibility(View.GONE);

        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }

        //清空标记
        mLineChart.setMarker(null);
        //清空上限线
        mLineChart.getAxisLeft().removeAllLimitLines();
        resetChartData();
    }

    private void showDistrictPicker() {
        // District choices exist only after a province with limits has been picked.
        if (null == provinceLimits || provinceLimits.isEmpty()) {
            ToastUtils2.showCenteredToast(getString(R.string.text_limit_no_select_province_city));
            return;
        }

        limitPicker.show();
    }

    /**
     * Opens the province picker for the chosen mode with the current selection moved to the top at
     * every level.
     */
    private void showCityPicker() {
        if (rgAnalyseMode.getCheckedRadioButtonId() == -1) {
            ToastUtils2.showCenteredToast(getString(R.string.text_limit_no_select_analyse_mode));
            return;
        }

        if (null == cityData || cityData.isEmpty()) {
            ToastUtils2.showCenteredToast(getString(R.string.text_limit_no_limit_for_analyse_mode));
            return;
        }

        //把当前选中的省市区移到列表首位
        if (null != selectedLimit || !txtProvinceCity.getText().equals(getString(R.string.text_limit_province_tip))) {
            String currentSelected;
            if (null != selectedLimit) {
                currentSelected = selectedLimit.getProvinceCity();
            } else {
                currentSelected = txtProvinceCity.getText().toString();
            }

            String[] paramList = currentSelected.split("-");

            // Swapping each matched level to index 0 makes the picker open on it: if province A is
            // third it swaps with the first, and likewise for its city and district; swaps happen
            // only when all three levels match.
            for (int i = 0; i < cityData.size(); i++) {
                if (cityData.get(i).getName().equals(paramList[0])) {
                    List<CustomCityData> level2 = cityData.get(i).getList();

                    for (int j = 0; j < level2.size(); j++) {
                        if (level2.get(j).getName().equals(paramList[1])) {
                            List<CustomCityData> level3 = level2.get(j).getList();
                            for (int k = 0; k < level3.size(); k++) {
                                if (level3.get(k).getName().equals(paramList[2])) {
                                    Collections.swap(level3, 0, k);
                                    Collections.swap(level2, 0, j);
                                    Collections.swap(cityData, 0, i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        cityPicker.setCustomConfig(new CustomConfig.Builder()
                .setCityData(cityData)
                .provinceCyclic(false)
                .titleBackgroundColor("273051")
                .titleTextColor("FFFFFF")
                .cancelTextColor("FFFFFF")
                .confirTextColor("02B9FC")
                .cityCyclic(false)
                .districtCyclic(false)
                .cancelTextSize(18)
                .confirmTextSize(18)
                .titleTextSize(18)
                .build());
        cityPicker.showCityPicker(true);
    }

    /**
     * Shows the picked province and loads its limits for the selected mode into the district
     * picker; no match shows a toast and empties the picker.
     */
    private void loadLimitsForCity(String provinceCity) {
        if (TextUtils.isEmpty(provinceCity)) {
            return;
        }

        this.txtProvinceCity.setText(provinceCity);

        if (limitInfoDao == null) {
            limitInfoDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getLimitInfoDao();
        }

        QueryBuilder queryBuilder = limitInfoDao.queryBuilder();

        // The index of the checked mode button becomes the AnalysisTyp filter value, so the button
        // order must stay aligned with "0", "1", "2".
        int childCount = rgAnalyseMode.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            RadioButton btn = (RadioButton) rgAnalyseMode.getChildAt(i);
            if (btn.isChecked()) {
                queryBuilder = queryBuilder.where(LimitInfoDao.Properties.AnalysisTyp.eq("" + i));
                break;
            }
        }

        provinceLimits = queryBuilder.where(LimitInfoDao.Properties.ProvinceCity.eq(provinceCity))
                .orderAsc(LimitInfoDao.Properties.Id).build().list();

        if (null != provinceLimits && !provinceLimits.isEmpty()) {
            limitPicker.setTextSize(16);
            limitPicker.setLineSpacingMultiplier(2.0F);
            limitPicker.setPicker(provinceLimits, "District");
            limitPicker.setCancelable(false);
            //需要重置区县的值
            resetLimitFields(false);
            return;
        }

        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_point_for_selected_province_city));
        limitPicker.setPicker(new ArrayList<LimitInfo>(), "District");
    }

    public void toggleRecording() {
        if (saveDataEnabled) {
            setSaveDataEnabled(false);
        } else {
            setSaveDataEnabled(true);
        }
    }

    /**
     * Flips whether readings are shown multiplied back by the dilution ratio, broadcasts and
     * persists it, then sets panel placeholders and rebuilds the hydrocarbon view, because
     * buildDisplayData reads the flag.
     */
    private void toggleUndilutedValue() {
        undilutedValueEnabled = !undilutedValueEnabled;

        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_PRE_DILUTION_VALUE, undilutedValueEnabled));

        if (getActivity() != null) {
            SpUtils.putBoolean(getActivity(), "STATE_ENABLE_UNDILUTED_VALUE_KEY", undilutedValueEnabled);
        }

        ToastUtils2.showShortToast((undilutedValueEnabled ? "启用" : "禁用") + "稀释前数值");

        // Here each unit label gets the whole display unit string rather than the split unit for
        // each value.
        if (records.isEmpty()) {
            txtTotalHydrocarbon.setText("000.00");
            txtTotalHydrocarbonUnit.setText(displayUnit);

            txtMethane.setText("000.00");
            txtMethaneUnit.setText(displayUnit);

            txtUnMethane.setText("000.00");
            txtUnMethaneUnit.setText(displayUnit);
        } else {
            txtTotalHydrocarbon.setText("----");
            txtTotalHydrocarbonUnit.setText(displayUnit);

            txtMethane.setText("----");
            txtMethaneUnit.setText(displayUnit);

            txtUnMethane.setText("----");
            txtUnMethaneUnit.setText(displayUnit);

            if (rgChartType.getCheckedRadioButtonId() != R.id.rb_hydrocarbon) {
                return;
            }

            mLineChart.getAxisLeft().setAxisMinimum(0);
            //清空图表
            com.github.mikephil.charting.data.ChartData oldData = mLineChart.getData();
            Iterator iterator = oldData.getDataSets().iterator();
            while (iterator.hasNext()) {
                LineDataSet set = (LineDataSet) iterator.next();
                if (set.getEntryCount() > 0) {
                    set.clear();
                    oldData.addEntry(new Entry(0, 0), oldData.getIndexOfDataSet(set));
                }
            }

            mLineChart.highlightValues(null);

            // As in the other rebuilds, an open mode "2" record holding only total hydrocarbon is
            // left off the chart.
            List<MeasureRecord> tmpList;
            if (analysisType.equals("2") && measureType.equals("0")) {
                tmpList = records.subList(0, records.size() - 1);
            } else {
                tmpList = records;
            }

            for (MeasureRecord record : tmpList) {
                PF300DisplayData displayData = buildDisplayData(record);
                String desc = String.format("%s,%s,%s,%s",
                        displayData.getTotalHydrocarbonDesc(),
                        displayData.getMethaneDesc(),
                        displayData.getUnMethaneDesc(),
                        DateUtils.format(record.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));

                LineDataSet totalHydrocarbonSet = (LineDataSet) oldData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON);
                Entry totalHydrocarbonEntry = new Entry(totalHydrocarbonSet.getEntryCount(), displayData.getTotalHydrocarbonValue());
                totalHydrocarbonEntry.setData(desc);
                oldData.addEntry(totalHydrocarbonEntry, SERIES_TOTAL_HYDROCARBON);

                LineDataSet methaneSet = (LineDataSet) oldData.getDataSetByIndex(SERIES_METHANE);
                Entry methaneEntry = new Entry(methaneSet.getEntryCount(), displayData.getMethaneValue());
                methaneEntry.setData(desc);
                oldData.addEntry(methaneEntry, SERIES_METHANE);

                LineDataSet unMethaneSet = (LineDataSet) oldData.getDataSetByIndex(SERIES_UN_METHANE);
                Entry unMethaneEntry = new Entry(unMethaneSet.getEntryCount(), displayData.getUnMethaneValue());
                unMethaneEntry.setData(desc);
                oldData.addEntry(unMethaneEntry, SERIES_UN_METHANE);
            }

            if (!txtErrorMessage.getText().toString().isEmpty()) {
                txtErrorMessage.setVisibility(View.VISIBLE);
            }

            ((LineDataSet) oldData.getDataSetByIndex(SERIES_TOTAL_HYDROCARBON)).notifyDataSetChanged();
            ((LineDataSet) oldData.getDataSetByIndex(SERIES_METHANE)).notifyDataSetChanged();
            ((LineDataSet) oldData.getDataSetByIndex(SERIES_UN_METHANE)).notifyDataSetChanged();

            mLineChart.moveViewToX(records.size() - 1);

            if (records.isEmpty()) {
                mLineChart.getXAxis().setSpaceMax(1);
            } else {
                if (mLineChart.getXAxis().getSpaceMax() > 0) {
                    mLineChart.getXAxis().setSpaceMax(0);
                }
            }

            mLineChart.animateX(800);
        }
    }

    @Override
    public void onSourceModule(SourceModuleBean sourceModuleBean) {
        if (sourceModuleBean == null) {
            return;
        }

        Log.i("onDataReceiverCallBack=", sourceModuleBean.toString());

        // onAttach throws unless the host implements the listener, so the 0, 0 fallback is used
        // only if this is called before attachment.
        if (fragmentListener != null) {
            Gps geoPoint = fragmentListener.getGps();
            sourceModuleBean.setLatitude(geoPoint.getLatitude());
            sourceModuleBean.setLongitude(geoPoint.getLongitude());
        } else {
            sourceModuleBean.setLatitude(0.0);
            sourceModuleBean.setLongitude(0.0);
        }

        txtBluetooth.setText(ResourceHelper.getStringRes(R.string.text_have_paired));
        txtTime.setText(DateUtils.format(sourceModuleBean.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));

        onMeasureReceived(sourceModuleBean);
    }

    /**
     * Converts a record with the current display unit and undiluted setting; VOL% uses 5 decimals
     * and every other unit 3.
     */
    private PF300DisplayData buildDisplayData(MeasureRecord record) {
        return new PF300DisplayData(record, ReportUtils.getUnitArray(displayUnit), undilutedValueEnabled,
                FormatUtils.isEqual(displayUnit, "VOL%") ? 5 : 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        Log.d("sss", "===");
        if (null == eventMessage) {
            return;
        }

        int code = eventMessage.getCode();
        Log.d("onReceiveEvent pf300", code + ", " + eventMessage.getData());
        switch (code) {
            // Prints the first record of the session, so records must not be empty when this event
            // arrives.
            case EventCode.EVENT_CHART_SINGLE_PRINT: {
                MeasureRecord record = records.get(0);
                List<MeasureRecord> printList = new ArrayList<>();
                printList.add(record);
                PrinterManager.getInstance(getActivity()).printRecords(printList);
                break;
            }
            case EventCode.EVENT_SWITCH_SYNC_DATA:
                switchSync.setChecked((Boolean) eventMessage.getData());
                break;
            case EventCode.EVENT_UPLOAD_FAILED_DATA:
                uploadRecords();
                break;
            case EventCode.EVENT_CANCEL_QC: {
                // Cancelling a batch removes site and batch from every stored record of the
                // current batch and then forgets all batch details.
                List<MeasureRecord> list = pf300DataDao.queryBuilder().where(PF300DataDao.Properties.SampleBatch.eq(sampleBatch)).build().list();
                for (MeasureRecord record : list) {
                    record.setSampleSite("");
                    record.setSampleBatch("");
                }
                pf300DataDao.updateInTx(list);

                sampleSite = "";
                sampleBatch = "";
                sampleCompany = "";
                samplePerson = "";
                sampleRemark = "";
                break;
            }
            case EventCode.EVENT_SWITCH_RECORD_PASS:
                setSaveDataEnabled((Boolean) eventMessage.getData());
                break;
            case EventCode.EVENT_SWITCH_REALTIME_PRINT_PASS:
                if (saveDataEnabled) {
                    togglePrintFlag();
                }
                break;
            case EventCode.EVENT_START_QC: {
                // The payload is five strings in the order site, batch, company, person, remark.
                String[] param = (String[]) eventMessage.getData();
                sampleSite = param[0];
                sampleBatch = param[1];
                sampleCompany = param[2];
                samplePerson = param[3];
                sampleRemark = param[4];
                break;
            }
            case EventCode.EVENT_END_QC: {
                // Ending a batch exports its stored records as a numbered table named after the
                // batch in GB2312 encoding, then clears the batch so later records are not tagged.
                List<MeasureRecord> recordList = pf300DataDao.queryBuilder().where(PF300DataDao.Properties.SampleBatch.eq(sampleBatch)).build().list();
                DataTable table = new DataTable();
                for (int i = 0; i < recordList.size(); ++i) {
                    table.addRow(ReportUtils.newRecordDetail(recordList.get(i), String.valueOf(i + 1), Collections.emptyList(), false, true, true,
                            SpUtils.getBooleanOrDefault(getActivity(), "ENABLE_DILUTION_RATIO_KEY", false)));
                }

                cn.com.norvotro.utils.ExportUtils.exportTable(table, sampleBatch, sampleBatch, "GB2312");

                //数据导出完毕，清空批次号
                sampleSite = "";
                sampleBatch = "";
                sampleCompany = "";
                samplePerson = "";
                sampleRemark = "";
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IFragmentInteractionListener) {
            fragmentListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @OnClick({R.id.txt_record, R.id.txt_operation, R.id.txt_province_city, R.id.txt_district, R.id.txt_confirm, R.id.txt_clear})
    public void onClick(View view) {
        int vid = view.getId();
        switch (vid) {
            case R.id.txt_clear:
                resetLimitView(true);
                break;
            case R.id.txt_confirm:
                confirmLimit();
                break;
            case R.id.txt_district:
                showDistrictPicker();
                break;
            case R.id.txt_operation:
                showPopupMenu();
                break;
            case R.id.txt_province_city:
                showCityPicker();
                break;
            case R.id.txt_record:
                toggleRecording();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_view_dark, container, false);
        ButterKnife.bind(this, view);

        this.displayUnit = SpUtils.getStringOrDefault(getActivity(), "DISPLAY_UNIT_KEY", "mgC/m3");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is created in onViewCreated, so it is never null by this point.
        dataReceiver.unregister();

        if (settingTipDialog != null && settingTipDialog.isShowing()) {
            settingTipDialog.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        // Reloaded each time the fragment resumes, so range changes made elsewhere apply to the
        // next record.
        super.onResume();
        chromatogramRange = SpUtils.getFloatOrDefault(getActivity(), "CHROMATOGRAM_UNI_KEY", 375.0F);
        chromatogramMethaneRange = SpUtils.getFloatOrDefault(getActivity(), "CHROMATOGRAM_METHANE_UNI_KEY", 312.5F);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FINGER_FLAG, this.chartHighlighted);
        outState.putBoolean(KEY_RECORD_FLAG, this.saveDataEnabled);
        outState.putBoolean(KEY_UNDILUTED_VALUE, this.undilutedValueEnabled);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events sent while stopped are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // Without the smoke detector, the flue-gas panel and chart type radios are hidden.
            this.smokeDetectorEnabled = SpUtils.getBooleanOrDefault(getActivity(), "ENABLE_SMOKE_DETECTOR_KEY", false);
            if (!smokeDetectorEnabled) {
                view.findViewById(R.id.layout_smoke_data).setVisibility(View.GONE);
                view.findViewById(R.id.layout_chart_radio_group).setVisibility(View.GONE);
            }

            if (!SpUtils.getBooleanOrDefault(getActivity(), "ENABLE_NON_HYDROCARBON_CATALYZE_TEMP_KEY", false)) {
                view.findViewById(R.id.ll_non_hydrocarbon_catalyze_temp).setVisibility(View.GONE);
            }

            if (!SpUtils.getBooleanOrDefault(getActivity(), "ENABLE_CATALYZE_EFFICIENCY_KEY", false)) {
                view.findViewById(R.id.ll_catalyze_efficiency).setVisibility(View.GONE);
            }

            this.dilutionRatioEnabled = SpUtils.getBooleanOrDefault(getActivity(), "ENABLE_DILUTION_RATIO_KEY", false);
            if (dilutionRatioEnabled) {
                this.dilutionRatio = SpUtils.getIntOrDefault(getActivity(), "DILUTION_RATIO_KEY", 10);
            }
        }

        // These tags must exist before any popup is shown, since bindPopupMenu casts them to
        // boolean.
        txtOperation.setTag(R.id.time_printer_flag, realtimePrintEnabled);
        txtOperation.setTag(R.id.save_data_flag, saveDataEnabled);

        txtSamplingName.setText(SpUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(SpUtils.getString(getActivity(), "sampling_place"));

        rgChartType.setOnCheckedChangeListener((radioGroup, i) -> onChartTypeChanged(radioGroup, i));

        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                //手指在图表上
                chartHighlighted = true;
                int pos = (int) e.getX();
                HydrocarbonMarkerView markerView = (HydrocarbonMarkerView) mLineChart.getMarker();
                markerView.setPosition(pos, records.size());

                // x = 0 is the placeholder, so only 1 to records.size() maps to a record at pos -
                // 1.
                if (pos > records.size() || pos < 1) {
                    return;
                }

                MeasureRecord record = records.get(pos - 1);
                PF300DisplayData displayData = buildDisplayData(record);
                String methaneUnit = displayUnit.isEmpty() ? record.getUnit() : displayUnit;
                String[] unitList = ReportUtils.getUnitArray(methaneUnit);

                // A single-value record shows one concentration by mode with the other values as
                // "----"; mode "2" shows total hydrocarbon here.
                if (displayData.isSingleValue()) {
                    switch (analysisType) {
                        case "0":
                            txtTotalHydrocarbon.setText(displayData.getTotalHydrocarbonText());
                            txtMethane.setText("----");
                            break;
                        case "1":
                            txtTotalHydrocarbon.setText("----");
                            txtMethane.setText(displayData.getMethaneText());
                            break;
                        case "2":
                            txtTotalHydrocarbon.setText(displayData.getTotalHydrocarbonText());
                            txtMethane.setText("----");
                            break;
                    }

                    txtUnMethane.setText("----");

                    txtTotalHydrocarbonUnit.setText(unitList[0]);
                    txtMethaneUnit.setText(unitList[1]);
                    txtUnMethaneUnit.setText(unitList[2]);

                    String zeroGasPressure = !TextUtils.isEmpty(record.getZeroGasPressure()) ? record.getZeroGasPressure() : "----";
                    txtZeroGasPressure.setText(zeroGasPressure);

                    String hydrogenPressure = !TextUtils.isEmpty(record.getHydrogenPressure()) ? record.getHydrogenPressure() : "----";
                    txtHydrogenPressure.setText(hydrogenPressure);

                    String gasPressure = !TextUtils.isEmpty(record.getGasPressure()) ? record.getGasPressure() : "----";
                    txtGasPressure.setText(gasPressure);

                    return;
                }

                txtTotalHydrocarbon.setText(displayData.getTotalHydrocarbonText());
                txtTotalHydrocarbonUnit.setText(unitList[0]);

                // With both methane and non-methane at 0 those rows show "----" and the pressure
                // rows keep their previous text.
                if (0 == displayData.getMethaneValue() && 0 == displayData.getUnMethaneValue()) {
                    txtMethane.setText("----");
                    txtMethaneUnit.setText("");

                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                } else {
                    txtMethane.setText(displayData.getMethaneText());
                    txtMethaneUnit.setText(unitList[1]);

                    txtUnMethane.setText(displayData.getUnMethaneText());
                    txtUnMethaneUnit.setText(unitList[2]);

                    String zeroGasPressure = !TextUtils.isEmpty(record.getZeroGasPressure()) ? record.getZeroGasPressure() : "----";
                    txtZeroGasPressure.setText(zeroGasPressure);

                    String hydrogenPressure = !TextUtils.isEmpty(record.getHydrogenPressure()) ? record.getHydrogenPressure() : "----";
                    txtHydrogenPressure.setText(hydrogenPressure);

                    String gasPressure = !TextUtils.isEmpty(record.getGasPressure()) ? record.getGasPressure() : "----";
                    txtGasPressure.setText(gasPressure);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Touching the chart pauses live panel updates in addRecordToChart, and lifting the finger
        // resumes them.
        mLineChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureStart(me, lastPerformedGesture);
                //开始触摸图表
                chartHighlighted = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                //结束触摸图表
                chartHighlighted = false;
            }
        });

        // Description and style first, then datasets (which need rgChartType), then axes; the
        // limit and picker setup after that depends on the views bound in onCreateView.
        initDescriptionOrSetup();
        initChartStyle();
        resetChartData();
        initAxes();
        initAnalyseModeListener();
        initCityPicker();
        initLimitPicker();
        initSlideButtons();

        // The receiver is created after the chart is ready so its first callbacks find datasets to
        // add to.
        dataReceiver = new DataReceiver(getActivity(), this);

        pf300DataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPF300DataDao();

        // Restored flags default to false when a key is missing.
        if (savedInstanceState != null) {
            this.chartHighlighted = savedInstanceState.getBoolean(KEY_FINGER_FLAG, false);
            this.saveDataEnabled = savedInstanceState.getBoolean(KEY_RECORD_FLAG, false);
            this.undilutedValueEnabled = savedInstanceState.getBoolean(KEY_UNDILUTED_VALUE, false);
        }

        // All four flags are persisted on every view creation; print and sync flags are not
        // restored, so they are written as false.
        setSaveDataEnabled(saveDataEnabled);
        SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SAVE_DATA_KEY", saveDataEnabled);
        SpUtils.putBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY", realtimePrintEnabled);
        SpUtils.putBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY", syncEnabled);
        SpUtils.putBoolean(getActivity(), "STATE_ENABLE_UNDILUTED_VALUE_KEY", undilutedValueEnabled);

        if (SpUtils.getBoolean(getActivity(), "ENABLE_SYNC_OPTION_KEY")) {
            layoutSync.setVisibility(View.VISIBLE);
            switchSync.setOnCheckedChangeListener((buttonView, isChecked) -> onSyncSwitchChanged(buttonView, isChecked));
            syncProgressDialog = new ProgressDialog(getActivity());
            syncProgressDialog.setMessage(getString(R.string.uploading_data_msg));
            syncProgressDialog.setIndeterminate(true);
            syncProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            syncProgressDialog.setCancelable(false);
        }

        // Without a saved range list, five default bands are used, all with an inclusive upper
        // bound.
        String json = SpUtils.getStringOrDefault(getActivity(), "DATA_RANGE_KEY", "");
        if (null == json || json.isEmpty()) {
            //没有保存量程配置时的默认数据
            dataRanges.add(new DataRangeItem(0f, 10f, "0～10mgC/m³", true));
            dataRanges.add(new DataRangeItem(10f, 100f, "0～100mgC/m³", true));
            dataRanges.add(new DataRangeItem(100f, 1000f, "0～1000mgC/m³", true));
            dataRanges.add(new DataRangeItem(1000f, 10000f, "0～10000mgC/m³", true));
            dataRanges.add(new DataRangeItem(10000f, 0f, "/", true));
        } else {
            Type rangeListType = new TypeToken<ArrayList<DataRangeItem>>() {
            }.getType();
            Gson gson = new Gson();
            // Gson replaces the list with the saved bands.
            dataRanges = gson.fromJson(json, rangeListType);
        }

        // The range label is shown only when enabled in preferences, starting with an empty range.
        if (SpUtils.getBoolean(getActivity(), "SHOW_DATA_RANGE_KEY")) {
            txtRange.setVisibility(View.VISIBLE);
            txtRange.setText("(当前量程切换为：)");
        }

        currentEntryLiveData = new MutableLiveData<>();
        currentEntryLiveData.observe(getViewLifecycleOwner(), new Observer<DeviceRecord>() {
            @Override
            public void onChanged(DeviceRecord deviceRecord) {
                smHumidityPct.isChecked();
            }
        });
    }

    @Override
    public void onNoData() {
        if (settingTipDialog == null) {
            settingTipDialog = new CommonDialog(getActivity());
            settingTipDialog.setMessage(ResourceHelper.getStringRes(R.string.text_setting_p));
            settingTipDialog.setType(CommonDialog.MODE_SUBMIT_ONLY);
            settingTipDialog.setConfirmText(ResourceHelper.getStringRes(R.string.text_i_know));
            settingTipDialog.setSubmitListener(new CommonDialog.SubmitListener() {

                @Override
                public void onSubmit(CommonDialog dialog) {
                    showSettingTip = false;
                    dialog.dismissDialog();
                }

                @Override
                public void onCancel(CommonDialog dialog) {
                    dialog.dismissDialog();
                }
            });
        }

        if (showSettingTip && !settingTipDialog.isShowing()) {
            settingTipDialog.show();
        }
    }

    @Override
    public void onBluetoothStatus(BtDeviceEnum btDeviceState, int type) {
        if (btDeviceState == null) {
            return;
        }

        switch (btDeviceState) {
            case ANALYSE_DEVICE:
                if (type == 1) {
                    txtBluetooth.setText(ResourceHelper.getStringRes(R.string.text_have_paired));
                } else {
                    txtBluetooth.setText(ResourceHelper.getStringRes(R.string.text_un_have_paired));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        txtSamplingName.setText(SpUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(SpUtils.getString(getActivity(), "sampling_place"));
    }

    @Override
    public void onSmokeRecord(DeviceRecord smokeEntry) {
        boundEntry = smokeEntry;
        currentEntryLiveData.setValue(smokeEntry);

        boolean hasSectionalArea = smSectionalAreaSet.isChecked();
        boolean hasHumidityPct = smHumidityPct.isChecked();
        boolean hasPressure = smPressure.isChecked();
        boolean hasDynamicPressure = smDynamicPressure.isChecked();
        boolean hasFlowSpeed = smFlowSpeed.isChecked();
        boolean hasAtmosPressure = smAtmosPressure.isChecked();
        boolean hasSmokeTemperature = smSmokeTemperature.isChecked();
        boolean hasOxygenPct = smOxygenPct.isChecked();
        boolean hasSamplingFlow = smSamplingFlow.isChecked();

        if (hasHumidityPct) {
            smokeEntry.setHumidityPct(humidityPct);
        }

        if (smokeEntry.isSmokeTemperatureOverRange()) {
            smokeEntry.setSmokeTemperatureOverRange(true);
        }

        //手工输入的值覆盖设备上传的值
        if (hasSectionalArea) {
            smokeEntry.setSectionalArea(sectionalArea);
            smokeEntry.setSectionalAreaManual(true);
        }
        if (hasHumidityPct) {
            smokeEntry.setHumidityPct(humidityPct);
            smokeEntry.setHumidityPctManual(true);
        }

        if (hasPressure) {
            smokeEntry.setPressure(pressure);
            smokeEntry.setPressureManual(true);
        }

        if (hasDynamicPressure) {
            smokeEntry.setDynamicPressure(dynamicPressure);
            smokeEntry.setDynamicPressureManual(true);
        }

        if (hasFlowSpeed) {
            smokeEntry.setFlowSpeed(flowSpeed);
            smokeEntry.setFlowSpeedManual(true);
        }

        if (hasAtmosPressure) {
            smokeEntry.setAtmosPressure(atmosPressure);
            smokeEntry.setAtmosPressureManual(true);
        }

        if (hasSmokeTemperature) {
            smokeEntry.setSmokeTemperature(smokeTemperature);
            smokeEntry.setSmokeTemperatureManual(true);
        }
        if (hasOxygenPct) {
            smokeEntry.setOxygenPct(oxygenPct);
            smokeEntry.setOxygenPctManual(true);
        }

        if (hasSamplingFlow) {
            smokeEntry.setSamplingFlow(samplingFlow);
            smokeEntry.setSamplingFlowManual(true);
        }

        // The buffer grows until addRecordToChart clears it after the next completed measurement.
        recentEntries.add(smokeEntry);
        showEntryValues(smokeEntry, recentEntries.indexOf(smokeEntry));
    }

    @Override
    public void onDbRecords(List<MeasureRecord> list) {
        mLineChart.clearValues();
        mLineChart.notifyDataSetChanged();
        mLineChart.getData().notifyDataChanged();
        resetLimitView(true);
        resetChartData();
        initAxes();
        mLineChart.fitScreen();
        clearErrorMessage();
        if (!records.isEmpty()) {
            records.clear();
        }
        records.addAll(list);
        for (MeasureRecord record : list) {
            PF300DisplayData displayData = buildDisplayData(record);
            String[] unitList = ReportUtils.getUnitArray(displayUnit.isEmpty() ? record.getUnit() : displayUnit);
            String desc = String.format("%s,%s,%s,%s",
                    displayData.getTotalHydrocarbonDesc(),
                    displayData.getMethaneDesc(),
                    displayData.getUnMethaneDesc(),
                    DateUtils.format(record.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));
            addChartEntry(SERIES_TOTAL_HYDROCARBON, displayData.getTotalHydrocarbonValue(), desc);
            addChartEntry(SERIES_METHANE, displayData.getMethaneValue(), desc);
            addChartEntry(SERIES_UN_METHANE, displayData.getUnMethaneValue(), desc);
            txtTotalHydrocarbon.setText(displayData.getTotalHydrocarbonText());
            txtTotalHydrocarbonUnit.setText(unitList[0]);
            txtMethane.setText(displayData.getMethaneText());
            txtMethaneUnit.setText(unitList[1]);
            txtUnMethane.setText(displayData.getUnMethaneText());
            txtUnMethaneUnit.setText(unitList[2]);
        }
        MeasureRecord lastRecord = list.get(list.size() - 1);
        // The mode is taken from the last replayed record so later rebuilds and selections
        // interpret the data in that mode.
        analysisType = lastRecord.getAnalysisTyp();
        // Flue-gas values are shown only when the last record carries smoke data.
        if (lastRecord.hasSmokeData()) {
            txtHumidityPct.setText(getString(R.string.text_pct_suffix, Float.valueOf(lastRecord.getHumidityPct())));
            txtPressure.setText(getString(R.string.text_kpa_suffix, Float.valueOf(lastRecord.getPressure())));
            txtDynamicPressure.setText(getString(R.string.text_pa_suffix, Float.valueOf(lastRecord.getDynamicPressure())));
            txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, Float.valueOf(lastRecord.getFlowSpeed())));
            txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, Float.valueOf(lastRecord.getAtmosPressure())));
            txtSmokeTemperature.setText(lastRecord.isSmokeTemperatureOverRange() ? getString(R.string.text_over_range)
                    : getString(R.string.text_C_suffix, Float.valueOf(lastRecord.getSmokeTemperature())));
            txtOxygenPct.setText(getString(R.string.text_pct_suffix, Float.valueOf(lastRecord.getOxygenPct())));
        }
    }

    /**
     * Wires the nine manual-value switches. Switching one on opens an input dialog; confirming
     * stores the value in its field and on currentEntry, while cancelling or empty input unchecks
     * the switch, which runs the off branch and resets the field to 0.
     */
    private void initSlideButtons() {
        smSectionalAreaSet.setOnCheckedListener(new SlideButton.OnCheckedListener() {

            private SectionalAreaSettingDialog areaDialog;

            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    // The area dialog is created once and reused, so it keeps its last input
                    // between openings.
                    if (null == areaDialog) {
                        areaDialog = new SectionalAreaSettingDialog(getActivity(), new SectionalAreaSettingDialog.OnAreaConfirmListener() {
                            @Override
                            public void onConfirm(float totalArea) {
                                txtSectionalAreaSet.setText(totalArea + getString(R.string.text_m_2_colon));
                                currentEntry.setSectionalArea(totalArea);
                                currentEntry.setSectionalAreaManual(true);
                                sectionalArea = totalArea;
                            }

                            @Override
                            public void onCancel() {
                                smSectionalAreaSet.setChecked(false);
                            }
                        });
                        areaDialog.show();
                    } else {
                        areaDialog.show();
                    }
                } else {
                    // The panel text and currentEntry are reset only while no smoke record has
                    // arrived; otherwise the device values stay shown.
                    if (null == boundEntry) {
                        txtSectionalAreaSet.setText("/");
                        currentEntry.setSectionalArea(0);
                        currentEntry.setSectionalAreaManual(false);
                    }

                    sectionalArea = 0;
                }
            }
        });

        smHumidityPct.setOnCheckedListener(new SlideButton.OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    // A new dialog is built each time the switch is turned on and kept in
                    // settingDialog.
                    settingDialog = new SettingDataDialog(getActivity(), 2, new SettingDataDialog.DataListener() {
                        @SuppressLint("StringFormatMatches")
                        @Override
                        public void onDataConfirmed(String data) {
                            // Empty input or no current entry unchecks the switch, which resets
                            // humidityPct to 0.
                            if (TextUtils.isEmpty(data) || currentEntry == null) {
                                smHumidityPct.setChecked(false);
                                return;
                            }

                            txtHumidityPct.setText(getString(R.string.text_pct_suffix, Float.parseFloat(data)));
                            currentEntry.setHumidityPct(Float.parseFloat(data));
                            currentEntry.setHumidityPctManual(true);
                            humidityPct = Float.parseFloat(data);
                        }

                        @Override
                        public void onCancel() {
                            smHumidityPct.setChecked(false);
                        }
                    });
                    settingDialog.show();
                } else {
                    if (null == boundEntry) {
                        txtHumidityPct.setText("/");
                        currentEntry.setHumidityPct(0);
                        currentEntry.setHumidityPctManual(false);
                    }

                    humidityPct = 0;
                }
            }
        });

        smPressure.setOnCheckedListener(new SlideButton.OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDialog = new SettingDataDialog(getActivity(), 3, new SettingDataDialog.DataListener() {
                        @SuppressLint("StringFormatMatches")
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && currentEntry != null) {
                                txtPressure.setText(getString(R.string.text_kpa_suffix, Float.parseFloat(data)));
                                currentEntry.setPressure(Float.parseFloat(data));
                                currentEntry.setPressureManual(true);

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
                    settingDialog.show();
                } else {
                    // Turning pressure off resets only the text and the field; currentEntry keeps
                    // its manual pressure.
                    if (null == boundEntry) {
                        txtPressure.setText("/");
                    }

                    pressure = 0;
                }
            }
        });

        smDynamicPressure.setOnCheckedListener(new SlideButton.OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDialog = new SettingDataDialog(getActivity(), 4, new SettingDataDialog.DataListener() {
                        @SuppressLint("StringFormatMatches")
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && currentEntry != null) {
                                txtDynamicPressure.setText(getString(R.string.text_pa_suffix, Float.parseFloat(data)));
                                currentEntry.setDynamicPressure(Float.parseFloat(data));
                                currentEntry.setDynamicPressureManual(true);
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
                    settingDialog.show();
                } else {
                    if (null == boundEntry) {
                        txtDynamicPressure.setText("/");
                        currentEntry.setDynamicPressure(0);
                        currentEntry.setDynamicPressureManual(false);
                    }

                    dynamicPressure = 0;
                }
            }
        });

        smFlowSpeed.setOnCheckedListener(new SlideButton.OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDialog = new SettingDataDialog(getActivity(), 5, new SettingDataDialog.DataListener() {
                        @SuppressLint("StringFormatMatches")
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && currentEntry != null) {
                                txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, Float.parseFloat(data)));
                                currentEntry.setFlowSpeed(Float.parseFloat(data));
                                currentEntry.setFlowSpeedManual(true);

                                flowSpeed = Float.parseFloat(data);

                                // The product is calculated from currentEntry's area or the manual
                                // area, but it is not stored anywhere.
                                if (currentEntry.getSectionalArea() != 0.0F) {
                                    roundTo3(currentEntry.getFlowSpeed() * 3600.0F * currentEntry.getSectionalArea());
                                } else {
                                    roundTo3(currentEntry.getFlowSpeed() * 3600.0F * sectionalArea);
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
                    settingDialog.show();
                } else {
                    if (null == boundEntry) {
                        txtFlowSpeed.setText("/");
                        currentEntry.setFlowSpeed(0);
                        currentEntry.setFlowSpeedManual(false);
                    }
                    flowSpeed = 0;
                }
            }
        });

        smAtmosPressure.setOnCheckedListener(new SlideButton.OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDialog = new SettingDataDialog(getActivity(), 6, new SettingDataDialog.DataListener() {
                        @SuppressLint("StringFormatMatches")
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && currentEntry != null) {
                                txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, Float.parseFloat(data)));
                                currentEntry.setAtmosPressure(Float.parseFloat(data));
                                currentEntry.setAtmosPressureManual(true);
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
                    settingDialog.show();
                } else {
                    if (null == boundEntry) {
                        txtAtmosPressure.setText("/");
                        currentEntry.setAtmosPressure(0);
                        currentEntry.setAtmosPressureManual(false);
                    }
                    atmosPressure = 0;
                }
            }
        });

        smSmokeTemperature.setOnCheckedListener(new SlideButton.OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDialog = new SettingDataDialog(getActivity(), 7, new SettingDataDialog.DataListener() {
                        @SuppressLint("StringFormatMatches")
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && currentEntry != null) {
                                // With an over-range temperature the text shows the over-range
                                // label in red even though the manual value is stored.
                                txtSmokeTemperature.setText(currentEntry.isSmokeTemperatureOverRange() ? getString(R.string.text_over_range)
                                        : getString(R.string.text_C_suffix, Float.parseFloat(data)));
                                currentEntry.setSmokeTemperature(Float.parseFloat(data));
                                txtSmokeTemperature.setTextColor(currentEntry.isSmokeTemperatureOverRange()
                                        ? getResources().getColor(R.color.color_E60020) : getResources().getColor(R.color.white));
                                currentEntry.setSmokeTemperatureManual(true);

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
                    settingDialog.show();
                } else {
                    if (null == boundEntry) {
                        txtSmokeTemperature.setText("/");
                        currentEntry.setSmokeTemperature(0);
                        currentEntry.setSmokeTemperatureManual(false);
                    }
                    smokeTemperature = 0;
                }
            }
        });

        smOxygenPct.setOnCheckedListener(new SlideButton.OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDialog = new SettingDataDialog(getActivity(), 8, new SettingDataDialog.DataListener() {
                        @SuppressLint("StringFormatMatches")
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && currentEntry != null) {
                                txtOxygenPct.setText(getString(R.string.text_pct_suffix, Float.parseFloat(data)));
                                currentEntry.setOxygenPct(Float.parseFloat(data));
                                currentEntry.setOxygenPctManual(true);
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
                    settingDialog.show();
                } else {
                    if (null == boundEntry) {
                        txtOxygenPct.setText("/");
                        currentEntry.setOxygenPct(0);
                        currentEntry.setOxygenPctManual(false);
                    }

                    oxygenPct = 0;
                }
            }
        });

        smSamplingFlow.setOnCheckedListener(new SlideButton.OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    settingDialog = new SettingDataDialog(getActivity(), 9, new SettingDataDialog.DataListener() {
                        @SuppressLint({"StringFormatMatches", "SetTextI18n"})
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && currentEntry != null) {
                                // Sampling flow is shown as the number followed by the
                                // litres-per-minute suffix rather than through a format string.
                                txtSamplingFlow.setText(Float.parseFloat(data) + getString(R.string.text_L_min));
                                currentEntry.setSamplingFlow(Float.parseFloat(data));
                                currentEntry.setSamplingFlowManual(true);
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
                    settingDialog.show();
                } else {
                    if (null == boundEntry) {
                        txtSamplingFlow.setText("/");
                        currentEntry.setSamplingFlow(0);
                        currentEntry.setSamplingFlowManual(false);
                    }

                    samplingFlow = 0;
                }
            }
        });
    }
}
