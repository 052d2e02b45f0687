package net.quamedor.equipment.activity.presenter.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.com.norvotro.utils.PreferencesUtils;
import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.OptionsPickerView;
import com.example.zhouwei.library.CustomPopWindow;
import com.github.mikephil.charting.charts.LineChart;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.style.citycustome.CustomCityPicker;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.SlideButton;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.SmokeDetectorData;
import net.quamedor.equipment.db.greendaodemo.db.LimitInfoDao;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.entry.DataRangeItem;
import net.quamedor.equipment.entry.UploadPF300Data;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.SettingDataDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import androidx.lifecycle.Observer;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.entry.PF300DisplayData;
import net.quamedor.equipment.event.EventCode;
import net.quamedor.equipment.event.EventMessage;
import net.quamedor.equipment.ui.LineMarkerView;
import net.quamedor.equipment.utils.DataUtils;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Color;
import com.github.mikephil.charting.components.Description;
import com.bradania.library.develop.utils.other.ResourceUtils;
import net.quamedor.equipment.ui.SectionalAreaSettingDialog;
import android.graphics.DashPathEffect;
import android.util.Log;
import butterknife.OnClick;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import java.util.Set;
import java.util.TreeSet;
import android.content.Intent;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;
import com.bradania.library.develop.utils.other.StringUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;
import net.quamedor.equipment.activity.SceneGalleryActivity;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.engine.Util;
import net.quamedor.equipment.ui.SelectPF300ChartUnitDialog;
import net.quamedor.equipment.utils.ComUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import android.graphics.Paint;
import android.view.Gravity;
import com.github.mikephil.charting.components.LimitLine;
import com.lljjcoder.citywheel.CustomConfig;
import java.util.Collections;
import java.util.Locale;
import org.greenrobot.greendao.query.WhereCondition;
import com.alibaba.fastjson.JSON;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.entry.Pf200GfData;
import net.quamedor.equipment.entry.SourceModuleBean;
import net.quamedor.equipment.utils.Gps;
import cn.com.norvotro.utils.Utils;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.base.Constants.Data;
import net.quamedor.equipment.base.Constants.ErrorCode;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import cn.com.norvotro.net.JSONArray;
import cn.com.norvotro.utils.FileConversionUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.security.SecureRandom;
import java.util.Date;
import net.quamedor.equipment.entry.UploadPF300DataListWrapper;
import net.quamedor.equipment.network.IotDataManager;
import net.quamedor.equipment.utils.DesUtils;
import net.quamedor.equipment.utils.UploadUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DataReceiver.DataReceiverCallBack so the receiver built in onViewCreated can push
 * analyser records, detector samples, playback lists and connection status straight into this
 * fragment. The host activity must implement IFragmentInteractionListener, or onAttach throws, and
 * vibrate also casts the host to MainActivity.
 */
public class PF200GCChartFragment_Dark extends Fragment implements DataReceiver.DataReceiverCallBack {


    /**
     * These indexes match the order in which initLines passes createSet(0..3) to LineData: series
     * 0 is total hydrocarbon, 1 methane, 2 non-methane and 3 the single detector quantity picked
     * in rgChartType. The methods below pass the literal numbers, so changing a value here does
     * not reorder the chart.
     */
    public static final int TOTAL_HYDROCARBON_INDEX = 0;
    public static final int METHANE_INDEX = 1;
    public static final int UN_METHANE_TOTAL_HYDROCARBON_INDEX = 2;
    public static final int OTHER_INDEX = 3;

    // Keys for the saved instance state
    private static final String KEY_FINGER_FLAG = "fingerFlag";
    /**
     * The three keys are written in onSaveInstanceState and read back in onViewCreated. The read
     * happens after the listeners are wired and before updateRecord runs, so the restored record
     * flag is the one that updateRecord posts and stores in preferences.
     */
    private static final String KEY_RECORD_FLAG = "mRecordFlag";
    private static final String SAVE_KEY_ENABLE_UNDILUTED_VALUE = "mEnableUndilutedValue";

    //限值设置侧滑抽屉
    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;

    /**
     * Switched between the blue and gray print icons by handleLogic and onClickForTimePrinter. It
     * shows blue only while real-time printing is on and recording is on.
     */
    @BindView(R.id.img_time_print)
    ImageView imgTimePrint;

    //折线图
    @BindView(R.id.chart)
    LineChart mLineChart;

    /**
     * Set to the timestamp of each analyser message, formatted as year-month-day time. A
     * gas-chromatograph JSON message uses its own day-month-year timestamp string instead.
     */
    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;

    /**
     * Shows the paired text whenever any analyser message arrives, and otherwise follows
     * onUpdateBlueToothStatus, where only status 1 counts as paired.
     */
    @BindView(R.id.txt_bluetooth)
    CustomFontTextView txtBluetooth;

    /**
     * The three concentration readouts show the signed strings from PF300DisplayData. They show
     * "----" for a component the current analysis type does not measure, and "000.00" right after
     * a unit or undiluted-value switch when no record exists yet.
     */
    @BindView(R.id.txt_total_hydrocarbon)
    TextView txtTotalHydrocarbon;

    @BindView(R.id.txt_total_hydrocarbon_unit)
    CustomFontTextView txtTotalHydrocarbonUnit;

    @BindView(R.id.txt_methane)
    TextView txtMethane;

    @BindView(R.id.txt_methane_unit)
    CustomFontTextView txtMethaneUnit;

    @BindView(R.id.txt_un_methane)
    TextView txtUnMethane;

    @BindView(R.id.txt_un_methane_unit)
    CustomFontTextView txtUnMethaneUnit;

    /**
     * Hidden unless SHOW_DATA_RANGE_KEY is true. updateViewByData rewrites it with the description
     * of the first range item whose maximum bounds the newest value.
     */
    @BindView(R.id.txt_range)
    CustomFontTextView txtRange;

    //错误信息
    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;

    /**
     * Filled with the longitude and latitude stamped on each record. Both are 0.0 when no host
     * listener supplied GPS.
     */
    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;

    /**
     * Set once a record averages buffered detector samples, using the first sample's sectional
     * area. addSmokeDetectorData then hides its row.
     */
    @BindView(R.id.txt_sectional_area)
    CustomFontTextView txtSectionalArea;

    /**
     * Each detector readout shows the manual value while that value is non-zero and the detector's
     * value otherwise. It shows "/" when a manual switch is turned off before any detector sample
     * has arrived.
     */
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

    /**
     * The three gas pressure readouts copy the string fields of the latest record as they are,
     * with "----" when a field is empty or null.
     */
    @BindView(R.id.txt_gas_pressure)
    TextView txtGasPressure;

    @BindView(R.id.txt_hydrogen_pressure)
    TextView txtHydrogenPressure;

    @BindView(R.id.txt_zero_gas_pressure)
    TextView txtZeroGasPressure;

    @BindView(R.id.txt_smoke_temperature)
    CustomFontTextView txtSmokeTemperature;

    @BindView(R.id.txt_oxygen_pct)
    CustomFontTextView txtOxygenPct;

    @BindView(R.id.txt_sampling_flow)
    CustomFontTextView txtSamplingFlow;

    /**
     * Hidden by addSmokeDetectorData after the first averaged detector record, so the sectional
     * area is then shown only through txtSectionalAreaSet.
     */
    @BindView(R.id.ll_sectional_area)
    LinearLayout llSectionalArea;

    /**
     * Visible only when the latest detector sample reports version "T". The sampling flow row is
     * shown in the opposite case.
     */
    @BindView(R.id.ll_oxygen_pct)
    LinearLayout llOxygenPct;

    @BindView(R.id.ll_sectional_area_set)
    LinearLayout llSectionalAreaSet;

    /**
     * Shown for detector versions other than "T". Only "T" samples carry an oxygen percentage.
     */
    @BindView(R.id.ll_sampling_flow)
    LinearLayout llSamplingFlow;

    /**
     * Shows the sectional area in use: the manual value if non-zero, otherwise the detector value,
     * or "--" when the detector reports 0.
     */
    @BindView(R.id.txt_sectional_area_set)
    CustomFontTextView txtSectionalAreaSet;

    //烟囱参数
    @BindView(R.id.sm_sectional_area_set)
    SlideButton smSectionalAreaSet;

    /**
     * Each SlideButton turned on opens an input dialog, and a confirmed number is copied into the
     * matching float field. addSmokeDetectorData and onSmokeDetectorDataReceiverCallBack then use
     * that field in place of the detector's value.
     */
    @BindView(R.id.sm_oxygen_pct)
    SlideButton smOxygenPct;

    @BindView(R.id.sm_sampling_flow)
    SlideButton smSamplingFlow;

    //单位
    @BindView(R.id.tv_pf300_unit)
    TextView tvPf300Unit;

    /**
     * Chooses between the hydrocarbon view, which shows series 0 to 2, and one detector quantity,
     * which is drawn on series 3. Every change runs changeChart, which rebuilds the chart from
     * mPF300DataList.
     */
    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;

    /**
     * The analysis-mode radios in the limit drawer. onSelectProvinceCity uses the position of the
     * checked child as the AnalysisTyp value, so the children must stay RadioButtons in the order
     * total hydrocarbon, methane, non-methane, matching "0", "1" and "2".
     */
    @BindView(R.id.rg_analyse_mode)
    RadioGroup rgAnalyseMode;

    /**
     * The right-hand drawer panel that holds the limit selection. The limit menu item opens it,
     * and onClearLimit closes it by gravity.
     */
    @BindView(R.id.right_draw)
    RelativeLayout mRelativeLayout;

    @BindView(R.id.rb_total_hydrocarbon)
    RadioButton rbTotalHydrocarbon;

    @BindView(R.id.rb_methane)
    RadioButton rbMethane;

    @BindView(R.id.rb_un_methane)
    RadioButton rbUnMethane;

    /**
     * Hidden unless the detector reports version "T", since only that version supplies oxygen
     * values to chart.
     */
    @BindView(R.id.rb_oxygen_pct)
    RadioButton rbOxygenPct;

    /**
     * The three limit rows show only the limits that apply to the checked analysis mode. The
     * non-methane mode shows all three.
     */
    @BindView(R.id.ll_limit_total_hydrocarbon)
    LinearLayout layoutLimitTotalHydrocarbon;

    @BindView(R.id.ll_limit_methane)
    LinearLayout layoutLimitMethane;

    @BindView(R.id.ll_un_methane)
    LinearLayout layoutLimitUnMethane;

    //当前总烃限值
    @BindView(R.id.txt_limit_total_hydrocarbon)
    CustomFontTextView txtLimitTotalHydrocarbon;

    //当前甲烷限值
    @BindView(R.id.txt_limit_methane)
    CustomFontTextView txtLimitMethane;

    //当前非甲烷限值
    @BindView(R.id.txt_limit_un_methane)
    CustomFontTextView txtLimitUnMethane;

    //当前区县（采样点）
    @BindView(R.id.txt_district)
    CustomFontTextView txtDistrict;

    //当前省市
    @BindView(R.id.txt_province_city)
    CustomFontTextView txtProvinceCity;

    /**
     * The popup menu built by showPopMenu. A new popup replaces this reference on every open, and
     * each menu click dismisses it first.
     */
    private CustomPopWindow mCustomPopWindow;

    /**
     * Visible only when ENABLE_SYNC_OPTION_KEY is set. Only in that case are the sync switch
     * listener and the upload progress dialog created.
     */
    @BindView(R.id.layout_sync)
    LinearLayout layoutSync;

    /**
     * Turning it on does not enable sync by itself: checkBindingStatus turns mSyncDataFlag on only
     * after the server reports a binding, and otherwise turns the switch back off.
     */
    @BindView(R.id.switch_sync)
    SwitchCompat switchSync;

    /**
     * Shown after any failed upload of a single record. It is hidden again only when
     * uploadSyncFailedData succeeds.
     */
    @BindView(R.id.layout_sync_failed)
    RelativeLayout layoutSyncFailed;

    //限值数据库表操作接口
    private LimitInfoDao mLimitInfoDao;

    //采样点进行选择控件
    OptionsPickerView<LimitInfo> mSamplingSitePickerView;

    //省区市三级联动控件
    CustomCityPicker mProvinceCityPicker;

    /**
     * Created in onViewCreated with this fragment as its callback and released with
     * destroyBroadCast in onDestroy.
     */
    private DataReceiver mReceiver;

    /**
     * The host activity, checked in onAttach. It supplies the GPS fix stamped on every record, and
     * 0.0 is used for both coordinates when it is null.
     */
    private IFragmentInteractionListener mListener;

    // 标记图显示数据的索引标记
    private int index;

    /**
     * Saved across recreation, along with mRecordFlag and mUndilutedValueFlag. Every other field
     * returns to its declared default.
     */
    // data
    //手指触摸标识，为true时数值显示不做更新
    private boolean fingerFlag = false; //手指是否在屏幕上触摸（拖动)的标志

    /**
     * Starts true, so records are saved by default. It also decides whether failed uploads are
     * queued for a later local update, and whether real-time printing may be toggled.
     */
    private boolean mRecordFlag = true;

    /**
     * Toggled only by onClickForTimePrinter. When true, updateDbAndPrintData prints every new
     * record if the printer is connected.
     */
    private boolean mPrinterFlag = false;

    // 是否启用稀释前数值标志
    private boolean mUndilutedValueFlag = false;

    /**
     * Set to true only after checkBindingStatus confirms a binding, and to false when the switch
     * is turned off. While true, each record is uploaded.
     */
    private boolean mSyncDataFlag = false;

    //当前选中的限值信息
    private LimitInfo mLimitInfo;

    /**
     * Created only when the sync option is enabled, and shown by uploadSyncFailedData for the
     * whole retry request.
     */
    private ProgressDialog mUploadSyncFailedDataDialog;

    /**
     * The greenDAO DAO for measurement records, taken from the application's DaoSession in
     * onViewCreated. It must be set before any data callback arrives, since updateDbAndPrintData
     * uses it without a check.
     */
    private PF300DataDao mDataDao;

    //当前临时选中的采样点限值
    private LimitInfo mTempSelectLimitInfo;

    /**
     * The five quality-control fields are filled together by EVENT_START_QC and emptied by
     * EVENT_END_QC or EVENT_CANCEL_QC. A non-empty group name tags every new record and forces it
     * to be saved even when recording is off.
     */
    private String mQcGroupName = "";

    private String mQcType = "";

    private String mQcGasConcentration = "";

    private String mQcGasUnit = "";

    private String mQcStandardGasType = "";

    /**
     * Lists start empty rather than null, so they can be read or iterated before any data arrives.
     */
    //保存分析所有的数据
    private List<MeasureRecord> mPF300DataList = new ArrayList<>();

    /**
     * Detector samples received since the last record. addSmokeDetectorData averages them into the
     * next record and updateViewByData clears them, so each record stands for the samples taken
     * between two analyser readings.
     */
    private List<SmokeDetectorData> mRealTimeSmokeDetectorDataList = new ArrayList<>();

    /**
     * Receives every detector sample in onSmokeDetectorDataReceiverCallBack. Its observer is tied
     * to the view lifecycle.
     */
    private MutableLiveData<SmokeDetectorData> smokeDetectorDataMutableLiveData;

    /**
     * Records whose upload failed while recording was on. Their isSynced flag is set in the
     * database after a successful batch retry.
     */
    private List<MeasureRecord> mSyncFailedLocalDataList = new ArrayList<>();

    /**
     * Upload payloads that failed, in order. uploadSyncFailedData sends a copy of this list and
     * removes only what it sent.
     */
    private List<UploadPF300Data> mSyncFailedUploadDataList = new ArrayList<>();

    /**
     * All stored limits, reloaded in id order each time the limit menu item is tapped. The
     * analysis-mode listener filters it by AnalysisTyp to build the province picker data.
     */
    private List<LimitInfo> mLimitInfoList = new ArrayList<>();

    /**
     * Limits for the checked mode and the chosen province-city, queried in onSelectProvinceCity.
     * An empty list blocks the sampling-site picker.
     */
    private List<LimitInfo> mLimitInfoBySamplingSiteList = new ArrayList<>();

    // 采样点地址判断的省市数据
    private List<CustomCityData> mAvailableProvinceCityList = new ArrayList<>();

    //当前分析模式
    private String mAnalysisType = "";

    //当前分析测点数据
    private String mMeasureType = "";

    /**
     * Stays empty until onCreateView runs, and is then filled from preferences.
     */
    // 显示的单位
    private String mDisplayUnit = "";

    @BindView(R.id.sm_smoke_temperature)
    SlideButton smSmokeTemperature;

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

    /**
     * Its view tags hold the printer and record flags as Booleans. handleLogic unboxes them, so
     * onViewCreated must set both tags before the menu can open.
     */
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;

    //是否启用显示烟感仪的数据
    private boolean mEnableSmokeDetector = false;

    //是否启用稀释比
    // 是否启用稀释配置
    private boolean mEnableDilutionRatio = false;

    /**
     * Zero until a ratio is set, so do not use it as a divisor without checking it first.
     */
    // 稀释倍数
    private int mDilutionRatio = 0;

    /**
     * 是否提示设置状态
     */
    private boolean showSettingDialog = true;

    /**
     * Range bands for the range hint, read from DATA_RANGE_KEY as JSON or filled with five default
     * bands. They are checked in list order, so they must be sorted by ascending maximum.
     */
    private List<DataRangeItem> mDataRangeItemList = new ArrayList<>();

    /**
     * The latest raw detector sample, null until the first arrives. While it is null, turning a
     * manual switch off writes "/" to the readout because there is no detector value to fall back
     * on.
     */
    private SmokeDetectorData smokeDetectorDataReal;

    /**
     * Created on the first onUpdateSetting call and reused after that. onDestroy dismisses it if
     * it is showing.
     */
    private CommonDialog settingDialog;

    /**
     * Replaced by a new dialog each time a value switch is turned on. Only the latest dialog stays
     * reachable through this field.
     */
    private SettingDataDialog settingDataDialog;

    /**
     * Replaced by the latest detector sample in updateSmokeDetectorViewByRealTimeData, so the
     * switch dialogs write their manual values into that live sample object.
     */
    private SmokeDetectorData smokeData = new SmokeDetectorData();

    /**
     * Manual stack values. Each one replaces the detector's value only while its matching
     * SlideButton is on. They start at 0, so a switch turned on before a value is entered writes
     * 0.
     */
    //手动录入值
    float sectionalArea = 0.0F;

    float humidityPct = 0.0F;

    float pressure = 0.0F;

    float dynamicPressure = 0.0F;

    float flowSpeed = 0.0F;

    float atmosPressure = 0.0F;

    float smokeTemperature = 0.0F;

    float oxygenPct = 0.0F;

    float samplingFlow = 0.0F;

    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;

    @BindView(R.id.txt_clear)
    CustomFontTextView txtClear;

    @BindView(R.id.txt_record)
    CustomFontTextView txtRecord;

    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;

    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;



    /**
     * Inflates the dark layout and binds the ButterKnife views. The unit read here must be set
     * before onViewCreated, since getDisplayData and every readout depend on mDisplayUnit.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_view_dark, container, false);
        // Binding must happen before any @BindView field is used. Every later method uses these
        // views without a null check.
        ButterKnife.bind(this, view);

        // Read the configured display unit
        String inputUnit = PreferencesUtils.getString(getActivity(), "DISPLAY_UNIT_KEY",
                "mgC/m3");


        mDisplayUnit = inputUnit;

        return view;
    }

    /**
     * Saves only the three flags named by the keys above. Every other field, such as the record
     * list and manual values, starts again from its declared default.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FINGER_FLAG, fingerFlag);
        outState.putBoolean(KEY_RECORD_FLAG, mRecordFlag);
        outState.putBoolean(SAVE_KEY_ENABLE_UNDILUTED_VALUE, mUndilutedValueFlag);
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement
     * IFragmentInteractionListener, so mListener can only be null after detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IFragmentInteractionListener) {
            mListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }



    /**
     * Sets up the whole screen in order: preference-driven visibility, chart listeners, chart and
     * picker setup, the receiver and DAO, restored flags, stored switch states, the sync option,
     * the range bands and the LiveData observer. The chart type listener is registered before
     * initLines, because initLines checks a radio button that must trigger changeChart.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Preferences are read only while attached. Without an activity, the smoke-detector,
        // catalyst and dilution sections keep their layout visibility and the dilution settings
        // keep their defaults.
        if(getActivity() != null) {
            mEnableSmokeDetector = PreferencesUtils.getBoolean(getActivity(),
                    "ENABLE_SMOKE_DETECTOR_KEY", false);
            // With the detector disabled, both the detector readouts and the chart type radios are
            // hidden, so the chart stays on the hydrocarbon view.
            if(!mEnableSmokeDetector) {
                view.findViewById(R.id.layout_smoke_data).setVisibility(View.GONE);
                view.findViewById(R.id.layout_chart_radio_group).setVisibility(View.GONE);
            }

            if( !PreferencesUtils.getBoolean(getActivity(),
                    "ENABLE_NON_HYDROCARBON_CATALYZE_TEMP_KEY", false)) {
                view.findViewById(R.id.ll_non_hydrocarbon_catalyze_temp).setVisibility(View.GONE);
            }
            if( !PreferencesUtils.getBoolean(getActivity(),
                    "ENABLE_CATALYZE_EFFICIENCY_KEY", false)) {
                view.findViewById(R.id.ll_catalyze_efficiency).setVisibility(View.GONE);
            }
            // The dilution ratio is loaded only when dilution is enabled, with 10 as the default.
            // Otherwise it stays 0, which createPF300Data stores on every record.
            mEnableDilutionRatio = PreferencesUtils.getBoolean(getActivity(),
                    "ENABLE_DILUTION_RATIO_KEY", false);
            if(mEnableDilutionRatio) {
                mDilutionRatio = PreferencesUtils.getInt(getActivity(),
                        "DILUTION_RATIO_KEY", 10);
            }
        }

        // Seeds the two Boolean tags that handleLogic unboxes when the menu opens. The tags must
        // never be left unset.
        txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);

        // The sampling name and place shown here are also copied into each new record by
        // createPF300Data and pf200GfData2PF300Data, after trimming.
        txtSamplingName.setText(PreferencesUtils.getString(getActivity(),
                "sampling_name"));
        txtSamplingPlace.setText(PreferencesUtils.getString(getActivity(),
                "sampling_place"));

        // Every chart type change rebuilds the chart from mPF300DataList in changeChart.
        rgChartType.setOnCheckedChangeListener((group, checkedId)
                ->changeChart(checkedId));

        // 设置图表点选监听事件
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            // Tapping a point freezes the readouts on that record: fingerFlag stops
            // updateViewByData from overwriting them until a chart gesture ends.
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                fingerFlag = true;
                // The x value is the entry's position in its data set. Each set starts with a
                // seeded (0, 0) point, so record i of mPF300DataList sits at x = i + 1.
                int index = (int) e.getX();
                LineMarkerView mv = (LineMarkerView) mLineChart.getMarker();
                // The marker is told the selected index and the record count, so it can position
                // itself against the total.
                mv.updatePosition(index, mPF300DataList.size());

                //图表的 X 值从 1 开始，对应列表下标 index - 1
                if (index <= mPF300DataList.size() && index >= 1) {
                    // For example, tapping x = 3 with five records shows mPF300DataList.get(2).
                    // Tapping the seeded point at x = 0 updates only the marker.
                    MeasureRecord entry = mPF300DataList.get(index - 1);
                    PF300DisplayData displayData = getDisplayData(entry);
                    // An empty display unit means no unit was chosen, so the record's own unit
                    // decides the labels.
                    String unit = mDisplayUnit.isEmpty() ? entry.getUnit() : mDisplayUnit;
                    String[] displayUnitArr = DataUtils.displayUnitByPF300(unit);

                    // For an error record, only the component stored by dealWithByAbnormalData is
                    // shown: types "0" and "2" carry the error value as total hydrocarbon, and
                    // type "1" as methane.
                    if(displayData.isAbnormal()) {
                        switch (mAnalysisType) {
                            case "0":
                            case "2":
                                txtTotalHydrocarbon.setText(displayData.getSignedTotalHydrocarbonStr());
                                txtMethane.setText("----");
                                break;
                            case "1":
                                txtTotalHydrocarbon.setText("----");
                                txtMethane.setText(displayData.getSignedMethaneStr());
                                break;
                        }

                        // Non-methane is never stored for an error record, so it always shows
                        // "----" in this branch.
                        txtUnMethane.setText("----");
                        txtTotalHydrocarbonUnit.setText(displayUnitArr[0]);
                        txtMethaneUnit.setText(displayUnitArr[1]);
                        txtUnMethaneUnit.setText(displayUnitArr[2]);
                        txtZeroGasPressure.setText(TextUtils.isEmpty(entry.getZeroGasPressure())? "----":entry.getZeroGasPressure());
                        txtHydrogenPressure.setText(TextUtils.isEmpty(entry.getHydrogenPressure())? "----":entry.getHydrogenPressure());
                        txtGasPressure.setText(TextUtils.isEmpty(entry.getGasPressure())? "----":entry.getGasPressure());

                    } else {
                        txtTotalHydrocarbon.setText(displayData.getSignedTotalHydrocarbonStr());
                        txtTotalHydrocarbonUnit.setText(displayUnitArr[0]);
                        // A record with both methane and non-methane at exactly 0 is shown as a
                        // total-only reading. This covers type "0" records, and type "2" records
                        // where the computed values were both zero.
                        if (0.0f == displayData.getMethane()
                                && 0.0f == displayData.getUnMethane()) {
                            txtMethane.setText("----");
                            txtMethaneUnit.setText("");
                            txtUnMethane.setText("----");
                            txtUnMethaneUnit.setText("");
                        } else {
                            txtMethane.setText(displayData.getSignedMethaneStr());
                            txtMethaneUnit.setText(displayUnitArr[1]);
                            txtUnMethane.setText(displayData.getSignedUnMethaneStr());
                            txtUnMethaneUnit.setText(displayUnitArr[2]);
                            txtZeroGasPressure.setText(TextUtils.isEmpty(entry.getZeroGasPressure())? "----":entry.getZeroGasPressure());
                            txtHydrogenPressure.setText(TextUtils.isEmpty(entry.getHydrogenPressure())? "----":entry.getHydrogenPressure());
                            txtGasPressure.setText(TextUtils.isEmpty(entry.getGasPressure())? "----":entry.getGasPressure());
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // 设置图表手势监听器
        mLineChart.setOnChartGestureListener(new MyOnChartGestureListener() {
            // MyOnChartGestureListener is extended only to track touch: fingerFlag is true while a
            // gesture runs and false once it ends.
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureStart(me, lastPerformedGesture);
                fingerFlag = true;
            }

            // Ending any gesture clears fingerFlag, so the next record updates the readouts again
            // even if a point is still highlighted.
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                fingerFlag = false;
            }

        });

        // initDescription runs before initGestureInteraction, which enables the description and
        // turns off the grid background that initDescription switched on.
        initDescription();

        // 设置手势交互
        initGestureInteraction();
        // 初始化线条
        initLines();
        // 初始化 XY 轴
        initXY();
        // The analysis-mode listener is wired before the pickers. The pickers only become useful
        // once a mode is checked and the limits are loaded from the menu.
        initLimitSelectionSetting();

        initProvinceCityPickerView();

        initSamplingSitePickerView();

        listenerSm();

        // 创建接收者类的实例并注册接收回调
        mReceiver = new DataReceiver(getActivity(), this);
        // Assumes the application object is an HKApplication, which owns the greenDAO DaoSession
        // used for both records and limits.
        HKApplication application = (HKApplication) getActivity().getApplication();
        mDataDao = application.getDaoSession().getPF300DataDao();

        // 从指定的Bundle对象中提取状态
        if (savedInstanceState != null) {
            // Only a recreated fragment restores these flags. A fresh one keeps the field
            // defaults, so recording starts on and undiluted values start off.
            fingerFlag = savedInstanceState.getBoolean(KEY_FINGER_FLAG, false);
            mRecordFlag = savedInstanceState.getBoolean(KEY_RECORD_FLAG, false);
            mUndilutedValueFlag = savedInstanceState.getBoolean(SAVE_KEY_ENABLE_UNDILUTED_VALUE, false);
        }

        // Runs even without a saved state, so the record button text, colour, tag, stored
        // preference and the EVENT_SWITCH_RECORD_PERFORM event always match mRecordFlag when the
        // view appears.
        updateRecord(mRecordFlag);
        //设置实时打印，保存数据，同步数据，获取原样值的的初始状态值
        PreferencesUtils.putBoolean(getActivity(),
                "STATE_ENABLE_SAVE_DATA_KEY", mRecordFlag);
        // Real-time printing and sync are stored as off here on every view creation, because
        // mPrinterFlag and mSyncDataFlag are never restored from a saved state.
        PreferencesUtils.putBoolean(getActivity(),
                "STATE_ENABLE_REALTIME_PRINT_KEY", mPrinterFlag);
        PreferencesUtils.putBoolean(getActivity(),
                "STATE_ENABLE_SYNC_KEY", mSyncDataFlag);
        PreferencesUtils.putBoolean(getActivity(),
                "STATE_ENABLE_UNDILUTED_VALUE_KEY", mUndilutedValueFlag);

        //判断是否启用同步选项
        if(PreferencesUtils.getBoolean(getActivity(), 
                "ENABLE_SYNC_OPTION_KEY")) {
            layoutSync.setVisibility(View.VISIBLE);
            //同步数据打开时，判断是否已绑定电腑
            switchSync.setOnCheckedChangeListener((buttonView, isChecked) -> {

                // Turning the switch on only starts the binding check. Turning it off disables
                // sync at once, tells other components through EventBus and stores the off state.
                if (isChecked) {
                    checkBindingStatus();
                } else {
                    mSyncDataFlag = isChecked;
                    EventBus.getDefault().post(
                            new EventMessage<Boolean>(EventCode.EVENT_SWITCH_SYNC_DATA, false));

                    if(getActivity() != null) {
                        PreferencesUtils.putBoolean(getActivity(),
                                "STATE_ENABLE_SYNC_KEY", false);
                    }
                }
            });

            //上传数据的进度对话框
            mUploadSyncFailedDataDialog = new ProgressDialog(getActivity());
            // A spinner that cannot be cancelled by the user. uploadSyncFailedData shows it while
            // the batch request runs and dismisses it on both success and error.
            mUploadSyncFailedDataDialog.setMessage(
                    getString(R.string.uploading_data_msg));
            mUploadSyncFailedDataDialog.setIndeterminate(true);
            mUploadSyncFailedDataDialog.setProgressStyle(
                    ProgressDialog.STYLE_SPINNER);
            mUploadSyncFailedDataDialog.setCancelable(false);
        }
        
        //获取量程配置信息，初始化切换量程的参数值
        String dataRangeStr = PreferencesUtils.getString(getActivity(), "DATA_RANGE_KEY", "");
        // A stored JSON list replaces the defaults entirely. The default bands end with a
        // catch-all item whose maximum is 0, which never matches a positive value, so values above
        // 10000 leave the last range text in place.
        if(dataRangeStr != null && !dataRangeStr.isEmpty()) {
            // Gson needs the TypeToken to know the list's element type, because generic types are
            // erased at runtime.
            Type pressureToMethaneListType = new TypeToken<ArrayList<DataRangeItem>>(){}.getType();
            mDataRangeItemList = new Gson().fromJson(dataRangeStr, pressureToMethaneListType);
        } else {
            mDataRangeItemList.add(new DataRangeItem(0 ,10,"0～10mgC/m³", true));
            mDataRangeItemList.add(new DataRangeItem(10 ,100,"0～100mgC/m³", true));
            mDataRangeItemList.add(new DataRangeItem(100 ,1000,"0～1000mgC/m³", true));
            mDataRangeItemList.add(new DataRangeItem(1000 ,10000, "0～10000mgC/m³", true));
            mDataRangeItemList.add(new DataRangeItem(10000 ,0,"/", true));
        }

        // The range hint starts with the prefix text only. The band name is added with the first
        // record.
        boolean isShowRange = PreferencesUtils.getBoolean(getActivity(), "SHOW_DATA_RANGE_KEY");
        if(isShowRange) {
            txtRange.setVisibility(View.VISIBLE);
            txtRange.setText("(当前量程切换为：)");
        }
        
        //实时获取烟感仪数据
        smokeDetectorDataMutableLiveData = new MutableLiveData<>();
        // Observing with getViewLifecycleOwner ties the observer to the view, so it is removed
        // when the view is destroyed and does not outlive it.
        smokeDetectorDataMutableLiveData.observe(getViewLifecycleOwner(), new Observer<SmokeDetectorData>() {
            @Override
            public void onChanged(SmokeDetectorData smokeDetectorData) {
                smHumidityPct.isSwitchOn();
            }
        });
        
    }




    /**
     * Wires the nine manual-value SlideButtons. Each one follows the same rule: turning it on asks
     * for a value, cancelling or confirming an empty value turns the switch back off, and turning
     * it off resets the float field to 0 so detector values are used again.
     */
    private void listenerSm() {
        smSectionalAreaSet.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            // Unlike the other switches, the sectional area dialog is created once and reused, so
            // it keeps whatever state it had from its last use.
            private SectionalAreaSettingDialog sectionalAreaSettingDialog;

            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    if (sectionalAreaSettingDialog == null) {
                        sectionalAreaSettingDialog = new SectionalAreaSettingDialog(getActivity(), new SectionalAreaSettingDialog.OnAreaConfirmListener() {
                            @Override
                            public void onConfirm(float sectionalAreaSet) {
                                // The confirmed area is written into the current smokeData sample
                                // and into sectionalArea. sectionalArea is what later records and
                                // detector samples use.
                                txtSectionalAreaSet.setText(sectionalAreaSet + getString(R.string.text_m_2_colon));
                                smokeData.setSectionalArea(sectionalAreaSet);
                                smokeData.setSectionalAreaManual(true);
                                sectionalArea = sectionalAreaSet;
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling turns the switch back off, which runs the off branch
                                // below and resets sectionalArea to 0.
                                smSectionalAreaSet.setToggleState(false);
                            }
                        });
                        sectionalAreaSettingDialog.show();
                    } else {
                        sectionalAreaSettingDialog.show();
                    }
                } else {
                    // With no detector sample yet, the readout falls back to "/" and the manual
                    // flag is cleared. Once samples exist, the next sample redraws the detector
                    // value on its own.
                    if (smokeDetectorDataReal == null) {
                        txtSectionalAreaSet.setText("/");
                        smokeData.setSectionalArea(0);
                        smokeData.setSectionalAreaManual(false);
                    }
                    // A value of 0 means no manual value. Every consumer uses the detector value
                    // when the field is 0, so entering 0 by hand is the same as turning the switch
                    // off.
                    sectionalArea = 0;
                }
            }
        });
        smHumidityPct.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 2, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            // Empty input is handled like cancel. Text that is not a number is
                            // refused by the dialog.
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                // The number is parsed with Float.parseFloat each time it is used,
                                // so text that is not a float would throw NumberFormatException
                                // here.
                                txtHumidityPct.setText(getString(R.string.text_pct_suffix, Float.parseFloat(data)));
                                smokeData.setHumidityPct(Float.parseFloat(data));
                                smokeData.setHumidityPctManual(true);
                                humidityPct = Float.parseFloat(data);
                            } else {
                                smHumidityPct.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smHumidityPct.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtHumidityPct.setText("/");
                        smokeData.setHumidityPct(0);
                        smokeData.setHumidityPctManual(false);
                    }
                    humidityPct = 0;
                }

            }
        });
        smPressure.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 3, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                txtPressure.setText(getString(R.string.text_kpa_suffix, Float.parseFloat(data)));
                                smokeData.setPressure(Float.parseFloat(data));
                                smokeData.setPressureManual(true);
                                pressure = Float.parseFloat(data);
                            } else {
                                smPressure.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smPressure.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtPressure.setText("/");
                    }
                    pressure = 0;

                }
            }
        });
        smDynamicPressure.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 4, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                txtDynamicPressure.setText(getString(R.string.text_pa_suffix, Float.parseFloat(data)));
                                smokeData.setDynamicPressure(Float.parseFloat(data));
                                smokeData.setDynamicPressureManual(true);
                                dynamicPressure = Float.parseFloat(data);
                            } else {
                                smDynamicPressure.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smDynamicPressure.setToggleState(false);
                        }


                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtDynamicPressure.setText("/");
                        smokeData.setDynamicPressure(0);
                        smokeData.setDynamicPressureManual(false);
                    }
                    dynamicPressure = 0;
                }
            }
        });
        smFlowSpeed.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 5, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, Float.parseFloat(data)));
                                smokeData.setFlowSpeed(Float.parseFloat(data));
                                smokeData.setFlowSpeedManual(true);
                                flowSpeed = Float.parseFloat(data);
                                // hourly flow from flow speed and sectional area; the result is not used
                                if (smokeData.getSectionalArea() != 0) {
                                    // For example, 5 m/s over a 0.5 m² area gives 5 × 3600 × 0.5 =
                                    // 9000. The sectional area of the current sample is preferred,
                                    // and the manual area is used when the sample's area is 0.
                                    roundData(smokeData.getFlowSpeed() * 3600 * smokeData.getSectionalArea());
                                } else {
                                    roundData(smokeData.getFlowSpeed() * 3600 * sectionalArea);
                                }
                            } else {
                                smFlowSpeed.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smFlowSpeed.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtFlowSpeed.setText("/");
                        smokeData.setFlowSpeed(0);
                        smokeData.setFlowSpeedManual(false);
                    }
                    flowSpeed = 0;

                }
            }
        });
        smAtmosPressure.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 6, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, Float.parseFloat(data)));
                                smokeData.setAtmosPressure(Float.parseFloat(data));
                                smokeData.setAtmosPressureManual(true);
                                atmosPressure = Float.parseFloat(data);
                            } else {
                                smAtmosPressure.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smAtmosPressure.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtAtmosPressure.setText("/");
                        smokeData.setAtmosPressure(0);
                        smokeData.setAtmosPressureManual(false);
                    }
                    atmosPressure = 0;

                }
            }
        });
        smSmokeTemperature.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 7, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                // The over-range check reads the flag already on smokeData, which
                                // comes from the last detector sample, not from the temperature
                                // just typed.
                                txtSmokeTemperature.setText(smokeData.isSmokeTemperatureIsAbnormal() ? getString(R.string.text_over_range) : getString(R.string.text_C_suffix, Float.parseFloat(data)));
                                smokeData.setSmokeTemperature(Float.parseFloat(data));
                                txtSmokeTemperature.setTextColor(smokeData.isSmokeTemperatureIsAbnormal() ? getResources().getColor(R.color.color_E60020) : getResources().getColor(R.color.white));
                                smokeData.setSmokeTemperatureManual(true);
                                smokeTemperature = Float.parseFloat(data);
                            } else {
                                smSmokeTemperature.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smSmokeTemperature.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtSmokeTemperature.setText("/");
                        smokeData.setSmokeTemperature(0);
                        smokeData.setSmokeTemperatureManual(false);
                    }
                    smokeTemperature = 0;

                }
            }
        });
        smOxygenPct.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 8, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                txtOxygenPct.setText(getString(R.string.text_pct_suffix, Float.parseFloat(data)));
                                smokeData.setOxygenPct(Float.parseFloat(data));
                                smokeData.setOxygenPctManual(true);
                                oxygenPct = Float.parseFloat(data);
                            } else {
                                smOxygenPct.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smOxygenPct.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtOxygenPct.setText("/");
                        smokeData.setOxygenPct(0);
                        smokeData.setOxygenPctManual(false);
                    }
                    oxygenPct = 0;

                }
            }
        });
        smSamplingFlow.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 9, new SettingDataDialog.DataListener() {
                        @Override
                        public void onDataConfirmed(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                // Sampling flow is shown as the plain float followed by the unit,
                                // not through a format resource, so a value like 1.5 appears with
                                // Java's default float formatting.
                                txtSamplingFlow.setText(Float.parseFloat(data) + getString(R.string.text_L_min));
                                smokeData.setSamplingFlow(Float.parseFloat(data));
                                smokeData.setSamplingFlowManual(true);
                                samplingFlow = Float.parseFloat(data);
                            } else {
                                smSamplingFlow.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smSamplingFlow.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtSamplingFlow.setText("/");
                        smokeData.setSamplingFlow(0);
                        smokeData.setSamplingFlowManual(false);
                    }
                    samplingFlow = 0;

                }
            }
        });
    }

    /**
     * Picks the chart description from the stored version string. It knows three version strings,
     * and any other value leaves the description text unset.
     */
    private void initDescription() {
        Description description = new Description();
        String pf300Version = PreferencesUtils.getString(getActivity(), "PF300_VERSION_PF300_KEY", "PF300");
        switch (pf300Version) {
            case "PF300":
                description.setText(ResourceUtils.getString(R.string.text_pf_300_data));
                break;
            case "PF300C":
                description.setText(ResourceUtils.getString(R.string.text_pf_300c_data));
                break;
            case "PF200":
                description.setText(ResourceUtils.getString(R.string.text_pf_200_data));
                break;
        }
        // Gray text keeps the description readable on the dark chart background set in
        // initGestureInteraction.
        description.setTextColor(Color.GRAY);
        mLineChart.setDescription(description);

        // The empty-chart text is shown only while the chart has no data. initLines sets data
        // right after, so it shows only if that step is skipped.
        mLineChart.setNoDataText(ResourceUtils.getString(R.string.text_no_data_please_search_bluetooth_or_playback_data));
        mLineChart.setDrawGridBackground(true);
        mLineChart.setGridBackgroundColor(Color.GRAY);
    }



    /**
     * Replaces all chart data with four fresh series, each holding one (0, 0) point, and installs
     * a new marker. It is called again on clear, playback and limit changes, so any earlier
     * entries are dropped.
     */
    private void initLines() {

        if (mLineChart == null) {
            return;
        }

        // The order of createSet calls fixes the series indexes that the rest of the fragment
        // uses: 0, 1 and 2 for the hydrocarbons and 3 for a detector quantity.
        LineData data =
                new LineData(
                        createSet(0), createSet(1),
                        createSet(2), createSet(3));
        mLineChart.setData(data);

        // Checking the hydrocarbon radio fires the listener from onViewCreated and runs
        // changeChart. That is why the chart data must already be set on the line above.
        rgChartType.check(R.id.rb_hydrocarbon);

        // Hidden after the check because changeChart makes series 3 visible in the hydrocarbon
        // view. The order of these two steps decides the final visibility.
        mLineChart.getData().getDataSetByIndex(3).setVisible(false);

        // An empty custom legend removes all legend entries, so no series labels appear under the
        // chart.
        mLineChart.getLegend().setCustom(new LegendEntry[0]);

        // Each initLines call creates a new marker view. onClearLimit clears the old marker first
        // and then relies on this call to put one back.
        LineMarkerView mv = new LineMarkerView(getActivity(), R.layout.line_marker_view_dark);

        mv.setChartView(mLineChart);

        mLineChart.setMarker(mv);

    }

    /**
     * Builds one styled series seeded with a (0, 0) point. The seed keeps every set non-empty for
     * getEntryCount and calcMinMax, and shifts real records to x = 1 onward.
     */
    private LineDataSet createSet(int index) {

        List<Entry> array = new ArrayList<>();

        array.add(new Entry(0, 0));

        LineDataSet set;

        if(index == 0){

            set = new LineDataSet(array, ResourceUtils.getString(R.string.text_total_hydrocarbon));
            set.setColor(ResourceUtils.getColor(R.color.blue_chart));
            set.setFillColor(ResourceUtils.getColor(R.color.blue_chart));
            set.setCircleHoleColor(ResourceUtils.getColor(R.color.blue_chart));

        } else if (1 == index) {

            set = new LineDataSet(array, ResourceUtils.getString(R.string.text_methane));
            set.setColor(ResourceUtils.getColor(R.color.green_chart));
            set.setFillColor(ResourceUtils.getColor(R.color.green_chart));
            set.setCircleHoleColor(ResourceUtils.getColor(R.color.green_chart));

        } else if (2 == index) {

            set = new LineDataSet(array, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon));
            set.setColor(ResourceUtils.getColor(R.color.red_chart));
            set.setFillColor(ResourceUtils.getColor(R.color.red_chart));
            set.setCircleHoleColor(ResourceUtils.getColor(R.color.red_chart));

        }  else if (3 == index) {
            // The detector series has a null label. Its legend entry is hidden anyway by the empty
            // custom legend.
            set = new LineDataSet(array, null);
            set.setColor(ResourceUtils.getColor(R.color.purple_chart));
            set.setFillColor(ResourceUtils.getColor(R.color.purple_chart));
            set.setCircleHoleColor(ResourceUtils.getColor(R.color.purple_chart));
        } else {

            set = new LineDataSet(array, ResourceUtils.getString(R.string.text_total_hydrocarbon));

        }

        // All four series use the left axis, since initXY disables the right axis.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        set.setCircleColor(Color.WHITE);

        set.setDrawCircleHole(true);

        set.setCircleHoleRadius(4.0f);

        set.setLineWidth(2f);

        set.setCircleRadius(5f);

        set.setFillAlpha(65);

        set.setHighLightColor(Color.rgb(244, 117, 117));

        set.setValueTextColor(Color.WHITE);

        set.setValueTextSize(9f);

        // Value labels are off. Point details come from the marker, which reads the label string
        // stored in each Entry's data.
        set.setDrawValues(false);

        return set;
    }

    /**
     * Enables touch, drag and vertical pinch zoom. It also highlights while dragging, which fires
     * onValueSelected and freezes the readouts.
     */
    private void initGestureInteraction() {

        mLineChart.getDescription().setEnabled(true);

        mLineChart.setTouchEnabled(true);

        mLineChart.setDragEnabled(true);

        mLineChart.setScaleEnabled(true);

        // Horizontal zoom is disabled. The visible width is instead capped at 20 points by
        // addEntry and updateSmokeDetectorViewByData.
        mLineChart.setScaleXEnabled(false);

        // The y range follows the points in view, so scrolling to quieter data zooms in on it.
        mLineChart.setAutoScaleMinMaxEnabled(true);

        // Overrides the true set in initDescription, which runs first, so the gray grid background
        // ends up off.
        mLineChart.setDrawGridBackground(false);

        mLineChart.setHighlightPerDragEnabled(true);

        mLineChart.setPinchZoom(true);

        mLineChart.setBackgroundColor(ResourceUtils.getColor(R.color.blue_242A4C));
    }

    /**
     * Styles both axes. It is called again after clear and playback, so the x spacing set here
     * returns to 1 until the second point is added.
     */
    private void initXY() {

        XAxis xAxis = mLineChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setEnabled(true);

        xAxis.setDrawAxisLine(true);

        xAxis.setDrawGridLines(false);

        xAxis.setDrawLabels(true);

        // An extra unit of space on the right while only the seeded point exists. addEntry removes
        // it once a set holds more than one entry.
        xAxis.setSpaceMax(1f);

        // x starts at 0 so the seeded point at x = 0 is on screen.
        xAxis.setAxisMinimum(0);

        xAxis.setTextColor(Color.GRAY);

        xAxis.setTextSize(13f);

        xAxis.setAxisLineWidth(2f);

        // Granularity keeps x labels on whole steps, which matches the whole-number x values of
        // the entries.
        xAxis.setGranularityEnabled(true);


        YAxis yAxis = mLineChart.getAxisLeft();

        // With the detector enabled, y labels move inside the chart so the extra quantities'
        // values are not cut at the left edge.
        if(mEnableSmokeDetector) {

            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        }

        yAxis.setDrawGridLines(true);

        yAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 5}, 0));

        yAxis.setTextColor(Color.GRAY);

        yAxis.setTextSize(13f);

        // Concentrations are clamped at 0 before charting, so the axis starts at 0. changeChart
        // resets this minimum only for the pressure view, where values can be negative.
        yAxis.setAxisMinimum(0);

        // Limit lines are drawn behind the data so the dashed limit lines do not hide the curves.
        yAxis.setDrawLimitLinesBehindData(true);

        xAxis.setDrawLimitLinesBehindData(true);

        // Only the left axis is used, and all series depend on it.
        mLineChart.getAxisRight().setEnabled(false);

    }

    /**
     * Hides and empties the error line. It is used after clear and playback, so an error from an
     * earlier record does not carry over.
     */
    private void initErrorMsg() {

        txtErrorMessage.setVisibility(View.GONE);

        txtErrorMessage.setText("");
    }


    /**
     * When the user changes the analysis mode in the drawer, this clears the selected limit, shows
     * only the matching limit rows, and rebuilds the province picker data from the limits of that
     * mode. Limit lines already on the chart stay until onClearLimit or onSetLimit runs.
     */
    private void initLimitSelectionSetting() {

        rgAnalyseMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Changing the mode drops the confirmed limit, so a limit of one mode can never
                // stay selected under another mode.
                mLimitInfo = null;

                // "0" stays the type for any id that matches none of the three radios, including
                // -1 from clearCheck, so clearing the group filters for total-hydrocarbon limits.
                String type = "0";

                if(checkedId == rbTotalHydrocarbon.getId()) {

                    type = "0";
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.GONE);
                    layoutLimitUnMethane.setVisibility(View.GONE);

                } else  if(checkedId == rbMethane.getId()) {
                    type = "1";
                    layoutLimitTotalHydrocarbon.setVisibility(View.GONE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.GONE);
                } else if(checkedId == rbUnMethane.getId()) {
                    type = "2";
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.VISIBLE);
                }

                // Resets the province, district and the three limit texts, because a different
                // mode makes the earlier picks invalid.
                resetLimitPopUpOptions(true);

                List<LimitInfo> typeList = new ArrayList<>();

                // mLimitInfoList is filled only when the limit menu item is tapped, so before that
                // this loop finds nothing and the province picker gets an empty tree.
                for (LimitInfo info: mLimitInfoList) {
                    if(info.getAnalysisTyp().equals(type)) {
                        typeList.add(info);
                    }
                }

                // The result replaces mAvailableProvinceCityList, which onClickProvinceCityOption
                // feeds to the city picker.
                filterAvailableLocation(typeList);
            }
        });

    }

    // Builds a province -> city -> district tree from "province-city-district" locations
    private void filterAvailableLocation(List<LimitInfo> list) {

        // A TreeSet drops duplicate location strings and keeps them sorted, so provinces, and
        // cities inside a province, appear in string order.
        Set<String> locationList = new TreeSet<>();

        for (LimitInfo info: list) {
            if (!locationList.contains(info.getProvinceCity())){
                locationList.add(info.getProvinceCity());
            }
        }

        List<CustomCityData> provinceList = new ArrayList<>();

        for (String s : locationList) {

            // Each location must have at least three parts split by "-", or split[1] or split[2]
            // throws ArrayIndexOutOfBoundsException. For "A-B-C", A becomes the province, B the
            // city and C the district, with the name used as both id and name.
            String[] split = s.split("[-]");

            // Each location is merged into an existing province and city when their names match,
            // so "A-B-C" and "A-B-D" give one province A with one city B that holds districts C
            // and D.
            boolean isNewProvince = true;

            //province list existing checking
            for (CustomCityData province : provinceList) {
                // A province match always ends the search with break, because names are unique in
                // provinceList.
                if(province.getName().equals(split[0])){

                    boolean isNewCity = true;

                    for (CustomCityData city : province.getList()) {
                        if(city.getName().equals(split[1])){

                            boolean isNewDistrict = true;

                            for (CustomCityData dist : city.getList()) {

                                if(dist.getName().equals(split[2])) {
                                    isNewDistrict = false;
                                    break;
                                }
                            }

                            // A district is added only when its name is new in that city, although
                            // distinct location strings already rule out most duplicates.
                            if(isNewDistrict) {
                                CustomCityData dist = new CustomCityData(split[2], split[2]);
                                city.getList().add(dist);
                            }

                            isNewCity = false;
                            break;
                        }
                    }

                    // A known province with a new city gets a city holding just this district.
                    if(isNewCity){

                        //city
                        CustomCityData dist = new CustomCityData(split[2], split[2]);
                        List<CustomCityData> distList = new ArrayList<>();
                        distList.add(dist);
                        CustomCityData city = new CustomCityData(split[1], split[1]);
                        city.setList(distList);
                        province.getList().add(city);
                    }

                    isNewProvince = false;
                    break;
                }
            }


            // A new province is built with a one-city, one-district chain taken from this
            // location.
            if(isNewProvince) {

                CustomCityData dist = new CustomCityData(split[2], split[2]);

                List<CustomCityData> distList = new ArrayList<>();

                distList.add(dist);

                //city
                CustomCityData city = new CustomCityData(split[1], split[1]);
                city.setList(distList);
                List<CustomCityData> cityList = new ArrayList<>();
                cityList.add(city);

                //province
                CustomCityData province = new CustomCityData(split[0], split[0]);

                province.setList(cityList);

                provinceList.add(province);
            }

        }

        // Replaced as a whole rather than merged, so it always reflects only the limits of the
        // last checked mode.
        mAvailableProvinceCityList = provinceList;
    }

    /**
     * The city picker is created once. Its data is set on each open in onClickProvinceCityOption,
     * because the available locations change with the analysis mode.
     */
    private void initProvinceCityPickerView() {

        mProvinceCityPicker = new CustomCityPicker(getActivity());

        mProvinceCityPicker.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {

            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {

                // Joins the picked names back into the "province-city-district" form stored in
                // LimitInfo.ProvinceCity, so the query in onSelectProvinceCity can match it
                // exactly.
                String result = String.format("%s-%s-%s", province.getName(), city.getName(), district.getName());

                onSelectProvinceCity(result);
            }
        });

    }

    /**
     * The site picker lists LimitInfo objects. Only the first option level is used, and it is
     * filled in onSelectProvinceCity.
     */
    private void initSamplingSitePickerView() {

        mSamplingSitePickerView = new OptionsPickerView<>(getActivity(), true);

        mSamplingSitePickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener<LimitInfo>(){

            @Override
            public void onOptionsSelect(LimitInfo options1, LimitInfo option2, LimitInfo options3) {

                Log.d("===", "-----");
                // Only the first level holds data, so only options1 is handed on.
                if (options1 != null) {
                    onSelectSamplingSite(options1);
                }

            }
        });

        mSamplingSitePickerView.setCancelable(true);
    }


    /**
     * ButterKnife routes clicks from these six bound views. The popup menu items are handled
     * separately in handleLogic.
     */
    @OnClick({R.id.txt_record, R.id.txt_operation, R.id.txt_confirm,
            R.id.txt_clear, R.id.txt_province_city, R.id.txt_district})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_record:
                onClickForRecord();
                break;
            case R.id.txt_operation:
                showPopMenu();
                break;
            case R.id.txt_confirm:
                onSetLimit();
                break;
            case R.id.txt_clear:
                onClearLimit(true);
                break;
            case R.id.txt_province_city:
                onClickProvinceCityOption();
                break;
            case R.id.txt_district:
                onClickSamplingSiteOption();
                break;

            default:
                break;
        }
    }


    /**
     * Appends one point to the given series at x = its current entry count. Nothing is drawn
     * unless the hydrocarbon view is checked, so records received during a detector view are kept
     * in mPF300DataList but appear on the chart only after the next rebuild.
     */
    private void addEntry(int index, float value, String content) {

        if (rgChartType.getCheckedRadioButtonId() != R.id.rb_hydrocarbon) {
            return;
        }

        LineData data = mLineChart.getData();

        ILineDataSet set = data.getDataSetByIndex(index);

        // With only the seeded point, getEntryCount is 1, so the first real value goes to x = 1.
        // The next goes to x = 2, and so on.
        Entry entry = new Entry(set.getEntryCount(), value);

        entry.setData(content);

        // The label string is stored as the Entry's data, so the marker can show all three
        // components and the time for any series.
        data.addEntry(entry, index);

        data.notifyDataChanged();

        // Once a second point exists, the right padding added in initXY is removed so the newest
        // point sits at the edge.
        if (mLineChart.getXAxis().getSpaceMax() > 0 && set.getEntryCount() > 1) {
            mLineChart.getXAxis().setSpaceMax(0);
        }

        mLineChart.getData().notifyDataChanged();

        mLineChart.notifyDataSetChanged();

        // The visible window must be re-applied after notifyDataSetChanged. It caps the view at 20
        // x units while older points stay reachable by dragging.
        mLineChart.setVisibleXRangeMaximum(20);

        // Scrolls to the newest x value. With 25 entries, the view moves so x = 25 is at the left
        // edge of the 20-unit window.
        mLineChart.moveViewToX(mLineChart.getData().getDataSets().get(index).getEntryCount());

    }

    /**
     * Flips saving on or off. updateRecord also tells other components and stores the new state.
     */
    public void onClickForRecord() {

        if (mRecordFlag) {
            updateRecord(false);
        } else {
            updateRecord(true);
        }
    }

    /**
     * Inflates a new menu for each open, so handleLogic can restyle its items from the current
     * flags.
     */
    private void showPopMenu() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_view_menu_dark, null);

        // The undiluted-value item is hidden by default and is shown only when dilution is
        // enabled.
        if(mEnableDilutionRatio) {
            contentView.findViewById(R.id.ll_undiluted_value).setVisibility(View.VISIBLE);
        }

        handleLogic(contentView);

        // The popup drops down 20 pixels below the operation text.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(txtOperation, 0, 20);
    }



    /**
     * Wires every menu item to one listener and restyles the items to show the current state of
     * the limit, real-time printing and undiluted value.
     */
    private void handleLogic(View view) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before any action, so dialogs and drawers opened by the
                // action are not covered by it.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.txt_display_unit:
                        // Opens the unit picker preset to the current unit. A new choice changes
                        // mDisplayUnit, the unit label, the stored preference, the
                        // EVENT_CHANGE_UNIT event, the readouts and, in the hydrocarbon view, the
                        // whole chart.
                        SelectPF300ChartUnitDialog dialog = new SelectPF300ChartUnitDialog(getActivity(), mDisplayUnit, new SelectPF300ChartUnitDialog.OnUnitSelectedListener() {
                            @Override
                            public void onUnitSelected(String unit) {
                                // A null, empty or unchanged unit does nothing, so picking the
                                // current unit does not rebuild the chart.
                                if (unit == null || unit.isEmpty() || mDisplayUnit.equals(unit)) {
                                    return;
                                }
                                String[] units = DataUtils.displayUnitByPF300(unit);

                                // mDisplayUnit must change before the rebuild below, because
                                // getDisplayData converts every record into the unit held here.
                                mDisplayUnit = unit;
                                tvPf300Unit.setText(mDisplayUnit);
                                ToastUtils.showTextToast("单位切换为" + unit);

                                // Stored under PF300_UNIT_KEY, while onCreateView reads
                                // DISPLAY_UNIT_KEY.
                                PreferencesUtils.putString(getActivity(), "PF300_UNIT_KEY", unit);
                                EventBus.getDefault().post(new EventMessage<String>(EventCode.EVENT_CHANGE_UNIT, unit));

                                // With no records, the readouts show zeros in the new unit.
                                // Otherwise they show "----" until new values arrive. Index 0, 1
                                // and 2 of units are the units for total hydrocarbon, methane
                                // and non-methane.
                                if (mPF300DataList.isEmpty()) {
                                    txtTotalHydrocarbon.setText("000.00");
                                    txtTotalHydrocarbonUnit.setText(units[0]);

                                    txtMethane.setText("000.00");
                                    txtMethaneUnit.setText(units[1]);

                                    txtUnMethane.setText("000.00");
                                    txtUnMethaneUnit.setText(units[2]);
                                } else {
                                    txtTotalHydrocarbon.setText("----");
                                    txtTotalHydrocarbonUnit.setText(units[0]);

                                    txtMethane.setText("----");
                                    txtMethaneUnit.setText(units[1]);

                                    txtUnMethane.setText("----");
                                    txtUnMethaneUnit.setText(units[2]);

                                    // Only the hydrocarbon view is rebuilt. Detector quantities do
                                    // not depend on the concentration unit.
                                    int id = rgChartType.getCheckedRadioButtonId();
                                    if (id == R.id.rb_hydrocarbon) {
                                        mLineChart.getAxisLeft().setAxisMinimum(0f);
                                        LineData lineData = mLineChart.getData();
                                        // Each series is emptied and reseeded with (0, 0), so the
                                        // rebuilt points again start at x = 1 and line up with
                                        // mPF300DataList.
                                        for (ILineDataSet set : lineData.getDataSets()) {
                                            if (set.getEntryCount()>0) {
                                                set.clear();
                                                lineData.addEntry(new Entry(0,0),lineData.getIndexOfDataSet(set));
                                            }
                                        }
                                        // Clears any highlight, since its x may point at an entry
                                        // that was just rebuilt.
                                        mLineChart.highlightValues(null);
                                        List<MeasureRecord> tempList;
                                        // In the non-methane mode, a last message of measure type
                                        // "0" means the newest record holds only its total
                                        // hydrocarbon and waits for methane, so it is left out.
                                        // For example, with five records it replays the first
                                        // four.
                                        if (mAnalysisType.equals("2")
                                                && mMeasureType.equals("0")) {
                                            tempList = mPF300DataList.subList(0, mPF300DataList.size() - 1);
                                        } else {
                                            tempList = mPF300DataList;
                                        }

                                        // Replays every record through getDisplayData, so the
                                        // points show the new unit and the current undiluted
                                        // setting.
                                        for (MeasureRecord pf300Data : tempList) {
                                            PF300DisplayData next = getDisplayData(pf300Data);

                                            String label = String.format("%s,%s,%s,%s",
                                                    next.getTotalHydrocarbonStr(),
                                                    next.getMethaneStr(),
                                                    next.getUnMethaneStr(),
                                                    DateUtil.DateToString(pf300Data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

                                            ILineDataSet set0 = lineData.getDataSetByIndex(0);
                                            Entry entry0 = new Entry((float) set0.getEntryCount(), next.getTotalHydrocarbon());
                                            entry0.setData(label);
                                            lineData.addEntry(entry0, 0);

                                            ILineDataSet set1 = lineData.getDataSetByIndex(1);
                                            Entry entry1 = new Entry((float) set1.getEntryCount(), next.getMethane());
                                            entry1.setData(label);
                                            lineData.addEntry(entry1, 1);

                                            ILineDataSet set2 = lineData.getDataSetByIndex(2);
                                            Entry entry2 = new Entry((float) set2.getEntryCount(), next.getUnMethane());
                                            entry2.setData(label);
                                            lineData.addEntry(entry2, 2);
                                        }

                                        if(!txtErrorMessage.getText().toString().isEmpty()){
                                            txtErrorMessage.setVisibility(View.VISIBLE);
                                        }

                                        // Points added through LineData.addEntry after a clear
                                        // need their min and max recalculated, or the auto-scaled
                                        // axis keeps the old range.
                                        lineData.getDataSetByIndex(0).calcMinMax();
                                        lineData.getDataSetByIndex(1).calcMinMax();
                                        lineData.getDataSetByIndex(2).calcMinMax();
                                        // Scrolls to the last record's index. With the seeded
                                        // point, that is one step before the newest x value.
                                        mLineChart.moveViewToX(mPF300DataList.size() - 1);
                                        // The list is non-empty here, so the padding is always
                                        // removed in this branch.
                                        if (mPF300DataList.isEmpty()) {
                                            mLineChart.getXAxis().setSpaceMax(1f);
                                        } else {
                                            if(mLineChart.getXAxis().getSpaceMax()>0){
                                                mLineChart.getXAxis().setSpaceMax(0f);
                                            }
                                        }
                                        // An 800 ms animation along x replays the rebuilt curves.
                                        mLineChart.animateX(800);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.txt_undiluted_value:
                        switchUndilutedValue();
                        break;
                    case R.id.txt_time_printer:
                        // Printing can be toggled only while recording is on, and the item is
                        // grayed out otherwise.
                        boolean task_saved = (boolean) txtOperation.getTag(R.id.save_data_flag);
                        if (task_saved) {
                            onClickForTimePrinter();
                        }
                        break;
                    case R.id.txt_scene_photo:
                        // Opens the scene gallery screen.
                        startActivity(new Intent(getActivity(), SceneGalleryActivity.class));
                        break;
                    case R.id.txt_clear:
                        // Clears the chart values, then empties the record list and the limit,
                        // rebuilds the four seeded series and axes, and resets zoom and the error
                        // line. The order matters because onClearLimit itself calls initLines
                        // before initXY resets the x spacing.
                        mLineChart.clearValues();
                        mLineChart.notifyDataSetChanged();
                        mLineChart.getData().notifyDataChanged();

                        // Only the in-memory records are cleared. Saved records stay in the
                        // database.
                        onClickForClear();
                        onClearLimit(true);
                        initLines();
                        initXY();
                        mLineChart.fitScreen();
                        initErrorMsg();
                        break;

                    /**
                     * 查看限值
                     * */
                    case R.id.txt_limit:
                        // Opens the limit drawer if it is not already visible.
                        if (!mDrawerLayout.isDrawerVisible(mRelativeLayout)) {
                            mDrawerLayout.openDrawer(mRelativeLayout);
                        }
                        // With no confirmed limit, the mode matching the current data is checked
                        // and then cleared. Both steps run the mode listener, and the group ends
                        // with no mode checked, so the user must pick a mode before the province
                        // picker opens.
                        if (mLimitInfo == null) {
                            switch (mAnalysisType) {
                                case "1":
                                    rgAnalyseMode.check(R.id.rb_methane);
                                    break;
                                case "0":
                                    rgAnalyseMode.check(R.id.rb_total_hydrocarbon);
                                    break;
                                case "2":
                                    rgAnalyseMode.check(R.id.rb_un_methane);
                                    break;
                                default:
                                    break;
                            }
                            rgAnalyseMode.clearCheck();
                            resetLimitPopUpOptions(true);
                        }

                        // The limit DAO is created lazily here or in onSelectProvinceCity.
                        // onSelectSamplingSite and onSetLimit treat a null DAO as "no province
                        // chosen yet".
                        if (mLimitInfoDao == null) {
                            mLimitInfoDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getLimitInfoDao();
                        }

                        QueryBuilder<LimitInfo> limitInfoQueryBuilder = mLimitInfoDao.queryBuilder();
                        // Reloads every limit in id order on each tap, so limits added elsewhere
                        // appear without recreating the fragment. The list is filled after the
                        // radio changes above, so those listener calls filtered the previous list.
                        mLimitInfoList = limitInfoQueryBuilder.orderAsc(LimitInfoDao.Properties.Id).build().list();
                        break;
                    default:
                        break;
                }
            }
        };
        // The click listener above is attached here, after it is defined. The time printer and
        // undiluted items are attached further down.
        view.findViewById(R.id.txt_clear).setOnClickListener(onClickListener);
        view.findViewById(R.id.txt_display_unit).setOnClickListener(onClickListener);
        view.findViewById(R.id.txt_scene_photo).setOnClickListener(onClickListener);
        CustomFontTextView limitInfo = view.findViewById(R.id.txt_limit);
        limitInfo.setOnClickListener(onClickListener);

        // A blue colour and check icon mark that a limit is confirmed.
        if (mLimitInfo != null) {
            limitInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
            limitInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
            limitInfo.setCompoundDrawablePadding(Math.round(Util.dip2px(getActivity(), 6f)));
        } else {
            limitInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            limitInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        CustomFontTextView txtTimePrinter = view.findViewById(R.id.txt_time_printer);
        txtTimePrinter.setOnClickListener(onClickListener);

        // Both tags were set in onViewCreated and are kept up to date by updateRecord and
        // onClickForTimePrinter. An unset tag would throw NullPointerException when unboxed.
        boolean time_printer_flag = (boolean) txtOperation.getTag(R.id.time_printer_flag);
        boolean task_saved = (boolean) txtOperation.getTag(R.id.save_data_flag);
        // With recording off, the printer item is shown gray and its click does nothing, whatever
        // the printer flag is.
        if (task_saved) {
            if (time_printer_flag) {
                imgTimePrint.setImageResource(R.drawable.ic_print_blue);
                txtTimePrinter.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
                txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
                txtTimePrinter.setCompoundDrawablePadding(Math.round(Util.dip2px(getActivity(), 6f)));
            } else {
                imgTimePrint.setImageResource(R.drawable.ic_print_gray);
                txtTimePrinter.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
            txtTimePrinter.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The undiluted item is wired and styled only when dilution is enabled. Otherwise it stays
        // hidden and inert.
        if (mEnableDilutionRatio) {
            CustomFontTextView txtUndilutedValue = view.findViewById(R.id.txt_undiluted_value);
            txtUndilutedValue.setOnClickListener(onClickListener);

            if (mUndilutedValueFlag) {
                txtUndilutedValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
                txtUndilutedValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
                txtUndilutedValue.setCompoundDrawablePadding(Math.round(Util.dip2px(getActivity(), 6f)));
            } else {
                txtUndilutedValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                txtUndilutedValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Wraps a record in PF300DisplayData using the three display units for the current
     * mDisplayUnit and the undiluted flag. Values get 5 decimals for "VOL%" and 3 for every other
     * unit.
     */
    private PF300DisplayData getDisplayData(MeasureRecord pf300Data){
        return new PF300DisplayData(pf300Data,
                DataUtils.displayUnitByPF300(mDisplayUnit),
                mUndilutedValueFlag,
                StringUtils.isEquals(mDisplayUnit, "VOL%")?5:3);
    }

    /**
     * Keeps the record flag, the posted EVENT_SWITCH_RECORD_PERFORM event, the stored preference,
     * the save_data_flag tag and the record button in step. Any change to mRecordFlag should go
     * through here.
     */
    private void updateRecord(boolean isRecord) {
        mRecordFlag = isRecord;
        // Posting the event also lets other components follow the switch, including the EventBus
        // handler of this fragment, which updates the flag again from EVENT_SWITCH_RECORD_PASS.
        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_RECORD_PERFORM, mRecordFlag));
        if (getActivity() != null) {
            PreferencesUtils.putBoolean(getActivity(), "STATE_ENABLE_SAVE_DATA_KEY", mRecordFlag);
        }
        // The tag must follow the flag, because handleLogic and the printer item read recording
        // state from the tag and not from the field.
        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
        if (isRecord) {
            txtRecord.setText(ResourceUtils.getString(R.string.text_cancel_save_2_line));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
        } else {
            txtRecord.setText(ResourceUtils.getString(R.string.text_data_save_2_line));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
        }
    }

    /**
     * Empties the in-memory history. Chart rebuilds then show only seeded points, and unit or
     * undiluted switches show "000.00".
     */
    private void onClickForClear() {
        if (mPF300DataList != null) {
            mPF300DataList.clear();
        }
    }

    /**
     * Toggles real-time printing. If the printer is already connected it flips at once. Otherwise
     * it looks for a connected Bluetooth device that ComUtils treats as a printer, starts opening
     * it in the background, and flips the flag without waiting for the open to finish.
     */
    private void onClickForTimePrinter() {
        // The toggle keeps the save_data_flag tag in step too, although only the printer flag
        // changes.
        if (PrintfManager.getInstance(getActivity()).isConnect()) {
            mPrinterFlag = !mPrinterFlag;
            txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
            txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
            imgTimePrint.setImageResource(mPrinterFlag ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);

            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_REALTIME_PRINT_PERFORM, mPrinterFlag));
            if (getActivity() != null) {
                PreferencesUtils.putBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY", mPrinterFlag);
            }
            return;
        }
        // A null manager means Bluetooth was never set up, so there is no device to use as a
        // printer.
        BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager == null) {
            Toast.makeText(getActivity(), getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
            return;
        }

        boolean isConnectPrinter = false;
        // Stops at the first device that counts as a printer. Other devices are only logged by
        // address.
        for (final BtDevice device : btManager.getConnectedDevices()) {
            //有一个是打印机即可
            if (ComUtils.isPrintDevice(device.getName())) {
                // The printer is opened only if it is not yet connected, to avoid a second
                // connection.
                if (!PrintfManager.getInstance(getActivity()).isConnect()) {
                    // Opening the printer blocks, so it runs on the application's cached thread
                    // pool rather than the main thread.
                    HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            PrintfManager.getInstance(getActivity()).openPrinter(device.getBluetoothDevice());
                        }
                    });
                }
                isConnectPrinter = true;
                mPrinterFlag = !mPrinterFlag;
                txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
                txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
                imgTimePrint.setImageResource(mPrinterFlag ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);

                EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_REALTIME_PRINT_PERFORM, mPrinterFlag));
                if (getActivity() != null) {
                    PreferencesUtils.putBoolean(getActivity(), "STATE_ENABLE_REALTIME_PRINT_KEY", mPrinterFlag);
                }
                break;
            }
            Log.i("device", "设备地址：" + device.getAddress());
        }
        // The toast appears only when none of the connected devices is a printer.
        if (!isConnectPrinter)
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
    }

    /**
     * Opens the province-city-district picker for the checked mode. When a limit is confirmed, or
     * a province-city was already picked, that entry is moved to the front of each level so the
     * picker opens on it.
     */
    private void onClickProvinceCityOption() {
        // 还没选择分析模式，不应该允许选择省市
        // no analyse mode is selected, should not allow selecting province and city
        if (rgAnalyseMode.getCheckedRadioButtonId() == -1) {
            ToastUtils.showTextToastGCST(getString(R.string.text_limit_no_select_analyse_mode));
            return;
        }
        // 没有采样点数据，不应该允许选择
        if (mAvailableProvinceCityList == null || mAvailableProvinceCityList.isEmpty()) {
            ToastUtils.showTextToastGCST(getString(R.string.text_limit_no_limit_for_analyse_mode));
            return;
        }
        // 如果已经设置了限值，则需要将省市区数据重新排序，将当前选中的省市区排在第一位
        // 再传入省市区选择器呈现
        if (mLimitInfo != null || !txtProvinceCity.getText().equals(getString(R.string.text_limit_province_tip))) {
            // The confirmed limit's location takes priority over the picker text.
            String provinceCity = mLimitInfo != null ? mLimitInfo.getProvinceCity() : txtProvinceCity.getText().toString();
            // The location must have three "-" parts or split[1] or split[2] throws. "A-B-C" is
            // looked up as province A, city B and district C.
            String[] split = provinceCity.split("-");
            // The loops keep scanning after a match, although the break only leaves the district
            // loop.
            for (int i = 0; i < mAvailableProvinceCityList.size(); i++) {
                CustomCityData province = mAvailableProvinceCityList.get(i);
                if (province.getName().equals(split[0])) {
                    List<CustomCityData> city = province.getList();
                    for (int j = 0; j < city.size(); j++) {
                        CustomCityData customCityData = city.get(j);
                        if (customCityData.getName().equals(split[1])) {
                            List<CustomCityData> district = customCityData.getList();
                            for (int k = 0; k < district.size(); k++) {
                                CustomCityData customDistrictData = district.get(k);
                                if (customDistrictData.getName().equals(split[2])) {
                                    // 将当前选中的数据排在第一位
                                    Collections.swap(district, 0, k);
                                    // The swaps run from district to province, so each matched
                                    // item moves to index 0 in its own list. For example, a
                                    // district found at index 2 of a city found at index 1 is
                                    // swapped to the front of both lists.
                                    Collections.swap(city, 0, j);
                                    Collections.swap(mAvailableProvinceCityList, 0, i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The config is rebuilt on every open because the data list changes with the mode. Colours
        // are hex strings without "#", and no level wraps around.
        mProvinceCityPicker.setCustomConfig(new CustomConfig.Builder()
                .setCityData(mAvailableProvinceCityList)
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
        mProvinceCityPicker.showCityPicker(true);
    }
    /**
     * Takes the picked location, shows it, and queries the limits for it together with the checked
     * mode in id order. The result fills the sampling-site picker, and an empty result clears that
     * picker.
     */
    private void onSelectProvinceCity(String provinceCity) {
        if (TextUtils.isEmpty(provinceCity)) {
            return;
        }
        // The text is updated before the query, so it shows the pick even when no limit matches.
        txtProvinceCity.setText(provinceCity);
        if (mLimitInfoDao == null) {
            mLimitInfoDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getLimitInfoDao();
        }
        QueryBuilder<LimitInfo> queryBuilder = mLimitInfoDao.queryBuilder();
        // The position of the checked radio becomes the AnalysisTyp filter. Position 0 gives "0",
        // so the radio order must match the type codes.
        int childCount = rgAnalyseMode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) rgAnalyseMode.getChildAt(i);
            if (radioButton.isChecked()) {
                // With no radio checked, no type filter is added and limits of every mode at that
                // location are returned.
                WhereCondition whereCondition = LimitInfoDao.Properties.AnalysisTyp.eq(i+"");
                queryBuilder = queryBuilder.where(whereCondition);
                break;
            }
        }
        // The filter matches the full "province-city-district" string exactly.
        WhereCondition whereCondition = LimitInfoDao.Properties.ProvinceCity.eq(provinceCity);
        mLimitInfoBySamplingSiteList = queryBuilder
                .where(whereCondition)
                .orderAsc(LimitInfoDao.Properties.Id)
                .build()
                .list();
        // With no match, the picker gets an empty list, so onClickSamplingSiteOption refuses to
        // open it because mLimitInfoBySamplingSiteList is empty.
        if (mLimitInfoBySamplingSiteList == null || mLimitInfoBySamplingSiteList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_point_for_selected_province_city));
            mSamplingSitePickerView.setPicker(new ArrayList<>(), "District");
            return;
        }
        mSamplingSitePickerView.setTextSize(16);
        mSamplingSitePickerView.setLineSpacingMultiplier(2);
        // LimitInfo items are shown through the "District" field name passed as the label key.
        mSamplingSitePickerView.setPicker(mLimitInfoBySamplingSiteList, "District");
        mSamplingSitePickerView.setCyclic(false);
        // Clears the district and limit texts but keeps the new province-city text.
        resetLimitPopUpOptions(false);
    }
    /**
     * The site picker opens only after a province-city with limits has been chosen.
     */
    private void onClickSamplingSiteOption() {
        if (mLimitInfoBySamplingSiteList == null || mLimitInfoBySamplingSiteList.isEmpty()) {
            ToastUtils.showTextToastGCST(getString(R.string.text_limit_no_select_province_city));
            return;
        }
        mSamplingSitePickerView.show();
    }
    /**
     * Holds the picked limit as a pending choice and shows its values. Nothing changes on the
     * chart until onSetLimit confirms it.
     */
    private void onSelectSamplingSite(LimitInfo limitInfo) {
        // A null DAO means no province-city was ever queried, so there is nothing to pick from.
        if (mLimitInfoDao == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_select_province_city));
            return;
        }
        // Stored as a temporary choice so onSetLimit can confirm it. Changing the mode does not
        // clear it.
        mTempSelectLimitInfo = limitInfo;
        txtDistrict.setText(limitInfo.getDistrict());
        txtLimitTotalHydrocarbon.setText(limitInfo.getTotalHydrocarbonLimit() + "");
        txtLimitMethane.setText(limitInfo.getMethaneLimit() + "");
        txtLimitUnMethane.setText(limitInfo.getUnMethaneLimit() + "");
    }
    /**
     * Confirms the pending limit: it clears old lines and the drawer, makes the pending choice
     * current, and draws new limit lines.
     */
    private void onSetLimit() {
        if (mLimitInfoDao == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_select_province_city));
            return;
        }
        if (mTempSelectLimitInfo == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_select_point));
            return;
        }
        // Removes the old limit lines and chart points and closes the drawer first. Without
        // this, new lines would stack on top of the previous ones. The popup fields are kept.
        onClearLimit(false);
        // mLimitInfo must be set after onClearLimit(false), which clears chart lines but keeps
        // mLimitInfo and the popup fields.
        mLimitInfo = mTempSelectLimitInfo;
        updateLimitSetting();
    }
    /**
     * Clears the error line, closes the drawer and removes limit lines and the marker, then
     * rebuilds the four seeded series. With clearOptionBtn true, it also forgets the confirmed
     * limit and resets the popup fields.
     */
    private void onClearLimit(boolean clearOptionBtn) {
        if (clearOptionBtn) {
            mLimitInfo = null;
            resetLimitPopUpOptions(true);
        }
        // Any limit warning shown for the old limit is removed together with it.
        txtErrorMessage.setText("");
        txtErrorMessage.setVisibility(View.GONE);
        //限值设置弹出框关闭
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        // The marker is cleared, and initLines installs a new one right after.
        mLineChart.setMarker(null);
        // All limit lines are removed so updateLimitSetting can start from an empty axis.
        mLineChart.getAxisLeft().removeAllLimitLines();
        // Rebuilding the series also drops every point already on the chart. mPF300DataList is not
        // touched.
        initLines();
    }
    /**
     * Resets the district hint and the three limit texts to "/". The province text is reset only
     * when requested, so a new province pick can keep its own text.
     */
    private void resetLimitPopUpOptions(boolean resetProvinceCity) {
        if (resetProvinceCity) {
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
     * Adds one dashed limit line for each non-zero limit of the confirmed LimitInfo; a limit of 0
     * means none. Then it moves some labels below their line so labels of nearby lines do not
     * overlap.
     */
    private void updateLimitSetting() {
        if (mLimitInfo == null) {
            return;
        }
        LineChart chart = mLineChart;
        YAxis leftAxis = chart.getAxisLeft();
        // Lines are added in the order total hydrocarbon, methane, non-methane. The label rules
        // below depend only on their limit values, not on that order.
        if (mLimitInfo.getTotalHydrocarbonLimit() != 0f) {
            LimitLine limitLine = new LimitLine(mLimitInfo.getTotalHydrocarbonLimit(), ResourceUtils.getString(R.string.text_limit_total_hydrocarbon));
            limitLine.setLineWidth(3f);
            // Dash and gap lengths of 10 give an even dashed line.
            limitLine.enableDashedLine(10f, 10f, 0f);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine.setTextSize(12f);
            limitLine.setTextStyle(Paint.Style.FILL);
            limitLine.setTextColor(ResourceUtils.getColor(R.color.color_orange));
            limitLine.setLineColor(ResourceUtils.getColor(R.color.color_yellow));
            leftAxis.addLimitLine(limitLine);
        }
        if (mLimitInfo.getMethaneLimit() != 0f) {
            LimitLine limitLine = new LimitLine(mLimitInfo.getMethaneLimit(), ResourceUtils.getString(R.string.text_limit_methane));
            limitLine.setLineWidth(3f);
            limitLine.enableDashedLine(10f, 10f, 0f);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine.setTextSize(12f);
            limitLine.setTextStyle(Paint.Style.FILL);
            limitLine.setTextColor(ResourceUtils.getColor(R.color.color_green_dark));
            limitLine.setLineColor(ResourceUtils.getColor(R.color.color_green));
            leftAxis.addLimitLine(limitLine);
        }
        if (mLimitInfo.getUnMethaneLimit() != 0f) {
            LimitLine limitLine = new LimitLine(mLimitInfo.getUnMethaneLimit(), ResourceUtils.getString(R.string.text_limit_un_methane));
            limitLine.setLineWidth(3f);
            limitLine.enableDashedLine(10f, 10f, 0f);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine.setTextSize(12f);
            limitLine.setTextStyle(Paint.Style.FILL);
            limitLine.setTextColor(ResourceUtils.getColor(R.color.color_red));
            limitLine.setLineColor(ResourceUtils.getColor(R.color.color_red));
            leftAxis.addLimitLine(limitLine);
        }
        // For two lines, the lower one gets its label below the line. For example, limits 50 and
        // 20 put the label of 20 underneath and keep the label of 50 on top.
        switch (leftAxis.getLimitLines().size()) {
            case 2:
                LimitLine ll01 = leftAxis.getLimitLines().get(0);
                LimitLine ll02 = leftAxis.getLimitLines().get(1);
                if (ll01.getLimit() > ll02.getLimit()) {
                    ll02.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                } else {
                    ll01.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                }
                break;
            // For three lines, the lowest always gets a bottom label, and the middle one also goes
            // below when it is closer to the top line than to the bottom one. Limits 100, 60 and
            // 10 give gaps of 40 and 50, so both 60 and 10 are labelled below.
            case 3:
                LimitLine ll1 = leftAxis.getLimitLines().get(0);
                LimitLine ll2 = leftAxis.getLimitLines().get(1);
                LimitLine ll3 = leftAxis.getLimitLines().get(2);
                if (ll1.getLimit() > ll2.getLimit()) {
                    if (ll2.getLimit() > ll3.getLimit()) {
                        ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (ll1.getLimit() - ll2.getLimit() < ll2.getLimit() - ll3.getLimit()) {
                            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    } else {
                        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (ll1.getLimit() - ll3.getLimit() < ll3.getLimit() - ll2.getLimit()) {
                            ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    }
                } else {
                    if (ll1.getLimit() > ll3.getLimit()) {
                        ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (ll2.getLimit() - ll1.getLimit() < ll1.getLimit() - ll3.getLimit()) {
                            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    } else {
                        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (ll2.getLimit() - ll3.getLimit() < ll3.getLimit() - ll1.getLimit()) {
                            ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Redraws so the new lines appear without waiting for the next data point.
        chart.invalidate();
    }

    /**
     * Switches the chart between the hydrocarbon series and one detector quantity, then replays
     * mPF300DataList into the series that are shown. Every series is first emptied and reseeded
     * with (0, 0), so a rebuild always starts with the same x numbering as live data.
     */
    private void changeChart(int radioButtonId) {
        YAxis leftAxis = mLineChart.getAxisLeft();
        // Pressure is the only view allowed below zero. All other views keep a minimum of 0.
        if (radioButtonId == R.id.rb_pressure) {
            leftAxis.resetAxisMinimum();
        } else {
            leftAxis.setAxisMinimum(0f);
        }

        // Data sets are cleared in place, so the same four series objects, their styles and their
        // indexes survive the switch.
        LineData data = mLineChart.getData();
        List<ILineDataSet> dataSets = data.getDataSets();
        for (ILineDataSet set1 : dataSets) {
            if (set1.getEntryCount()>0){
                set1.clear();
                Entry entry = new Entry(0.0f,0.0f);
                data.addEntry(entry,data.getIndexOfDataSet(set1));

            }
        }
        // The marker changes its label to match the quantity now shown.
        if (mLineChart.getMarker() != null) {
            ((LineMarkerView)mLineChart.getMarker()).changeLabel(radioButtonId);
        }

        // Any highlight is cleared, since its x may no longer refer to the same record.
        mLineChart.highlightValues(null);
        switch (radioButtonId) {
            case R.id.rb_pressure:
            case R.id.rb_flow_quantity:
            case R.id.rb_smoke_temperature:
            case R.id.rb_dynamic_pressure:
            case R.id.rb_humidity_pct:
            case R.id.rb_oxygen_pct:
            case R.id.rb_flow_speed: {
                // A detector view shows only series 3.
                data.getDataSetByIndex(0).setVisible(false);
                data.getDataSetByIndex(1).setVisible(false);
                data.getDataSetByIndex(2).setVisible(false);

                data.getDataSetByIndex(3).setVisible(true);

                if (data.getDataSetByIndex(0).isVisible()) {
                    data.getDataSetByIndex(0).setVisible(true);
                }
                if (data.getDataSetByIndex(1).isVisible()) {
                    data.getDataSetByIndex(1).setVisible(false);
                }
                if (data.getDataSetByIndex(2).isVisible()) {
                    data.getDataSetByIndex(2).setVisible(false);
                }
                if (data.getDataSetByIndex(3).isVisible()) {
                    data.getDataSetByIndex(3).setVisible(true);
                }
                String label = "";
                switch (radioButtonId) {
                    case R.id.rb_pressure:
                        label = getString(R.string.pressure);
                        break;
                    case R.id.rb_flow_quantity:
                        label = getString(R.string.flow_quantity);
                        break;
                    case R.id.rb_smoke_temperature:
                        label = getString(R.string.smoke_temperature);
                        break;
                    case R.id.rb_dynamic_pressure:
                        label = getString(R.string.dynamic_pressure);
                        break;
                    case R.id.rb_humidity_pct:
                        label = getString(R.string.humidity_pct);
                        break;
                    case R.id.rb_oxygen_pct:
                        label = getString(R.string.oxygen_pct);
                        break;
                    case R.id.rb_flow_speed:
                        label = getString(R.string.flow_speed);
                        break;
                    default:
                        break;
                }
                // With no records, the view only switches and returns early. The min-max update
                // and scrolling at the end are skipped.
                if (mPF300DataList.isEmpty()) {
                    return;
                }
                // The same rule as the unit switch leaves out a total-hydrocarbon record that
                // still waits for methane.
                List<MeasureRecord> showData = mPF300DataList;
                if (mAnalysisType.equals("2") && mMeasureType.equals("0")) {
                    showData = showData.subList(0, showData.size() - 1);
                }


                // Detector quantities are taken from the values averaged into each record by
                // addSmokeDetectorData, not from raw samples.
                for (MeasureRecord data1 : showData) {
                    float value = 0;
                    ILineDataSet set = data.getDataSetByIndex(3);
                    switch (radioButtonId) {
                        case R.id.rb_pressure:
                            value = data1.getPressure();
                            break;
                        case R.id.rb_flow_quantity:
                            value = data1.getFlowQuantity();
                            break;
                        case R.id.rb_smoke_temperature:
                            value = data1.getSmokeTemperature();
                            break;
                        case R.id.rb_dynamic_pressure:
                            value = data1.getDynamicPressure();
                            break;
                        case R.id.rb_humidity_pct:
                            value = data1.getHumidityPct();
                            break;
                        case R.id.rb_oxygen_pct:
                            value = data1.getOxygenPct();
                            break;
                        case R.id.rb_flow_speed:
                            value = data1.getFlowSpeed();
                            break;
                        default:
                            break;
                    }

                    // setData below replaces the data passed here, so the entry's data becomes the
                    // value with two decimals, "#", and the record time. 12.5 becomes "12.50"
                    // followed by "#" and the time.
                    Entry entry = new Entry(set.getEntryCount(), value, String.format(Locale.US, "%.2f", value));
                    String entryData = String.format(Locale.US, "%.2f", value) + "#" +
                            DateUtil.DateToString(data1.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS);
                    entry.setData(entryData);
                    data.addEntry(entry, 3);
                }
                // The error line and the concentration unit are hidden, since they describe
                // hydrocarbons only.
                txtErrorMessage.setVisibility(View.GONE);
                tvPf300Unit.setVisibility(View.GONE);
                break;
            }
            // Makes visible the series that the current analysis type measures. Series that are
            // already visible stay as they are.
            case R.id.rb_hydrocarbon: {
                switch (mAnalysisType) {
                    case "0":
                            if (!data.getDataSetByIndex(0).isVisible()) {
                                data.getDataSetByIndex(0).setVisible(true);
                            }
                        break;
                    case "1":
                            if (!data.getDataSetByIndex(1).isVisible()) {
                                data.getDataSetByIndex(1).setVisible(true);
                            }
                        break;
                    case "2":
                            if (!data.getDataSetByIndex(0).isVisible()) {
                                data.getDataSetByIndex(0).setVisible(true);
                            }
                            if (!data.getDataSetByIndex(1).isVisible()) {
                                data.getDataSetByIndex(1).setVisible(true);
                            }
                            if (!data.getDataSetByIndex(2).isVisible()) {
                                data.getDataSetByIndex(2).setVisible(true);
                            }
                        break;
                    default:
                        break;
                }
                // Series 3 stays visible in the hydrocarbon view but holds only its seeded point.
                if (!data.getDataSetByIndex(3).isVisible()) {
                    data.getDataSetByIndex(3).setVisible(true);
                }
                // With no records, the view is left with seeded points only and the shared tail
                // below is skipped.
                if (mPF300DataList.isEmpty()) {
                    return;
                }
                List<MeasureRecord> showData = mPF300DataList;
                if (mAnalysisType.equals("2") && mMeasureType.equals("0")) {
                    showData = showData.subList(0, showData.size() - 1);
                }

                // Each record adds one point to all three hydrocarbon series, so their x values
                // stay aligned with the record index plus one.
                for (MeasureRecord data3 : showData) {
                    PF300DisplayData displayData = getDisplayData(data3);
                    String entryData = String.format("%s,%s,%s,%s", displayData.getTotalHydrocarbonStr(),
                            displayData.getMethaneStr(),
                            displayData.getUnMethaneStr(),DateUtil.DateToString(data3.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

                    ILineDataSet set = data.getDataSetByIndex(0);
                    Entry entry = new Entry(set.getEntryCount(), displayData.getTotalHydrocarbon());
                    entry.setData(entryData);
                    data.addEntry(entry, 0);

                    set = data.getDataSetByIndex(1);
                    entry = new Entry(set.getEntryCount(), displayData.getMethane());
                    entry.setData(entryData);
                    data.addEntry(entry, 1);

                    set = data.getDataSetByIndex(2);
                    entry = new Entry(set.getEntryCount(), displayData.getUnMethane());
                    entry.setData(entryData);
                    data.addEntry(entry, 2);
                }
                if (!txtErrorMessage.getText().toString().isEmpty()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                tvPf300Unit.setVisibility(View.VISIBLE);
                break;
            }

        }
        // All four series are recalculated after direct addEntry calls, so the auto-scaling axis
        // sees the new range.
        data.getDataSetByIndex(0).calcMinMax();
        data.getDataSetByIndex(1).calcMinMax();
        data.getDataSetByIndex(2).calcMinMax();
        data.getDataSetByIndex(3).calcMinMax();
        // Scrolls near the newest record. With an empty list this would be x = -1, but both empty
        // cases return earlier.
        mLineChart.moveViewToX(mPF300DataList.size() - 1);
        // Padding comes back only for an empty history. Otherwise it is removed once there are
        // points to show.
        if (mPF300DataList.isEmpty()) {
            mLineChart.getXAxis().setSpaceMax(1f);
        } else {
            if (mLineChart.getXAxis().getSpaceMax() > 0) {
                mLineChart.getXAxis().setSpaceMax(0f);
            }
        }
        // Lets the chart recompute its layout from the rebuilt data. A detector-view rebuild adds
        // no animation.
        mLineChart.notifyDataSetChanged();
    }



    /*
     *切换稀释前数值
     */
    private void switchUndilutedValue() {
        // 取反
        mUndilutedValueFlag = !mUndilutedValueFlag;
        // 回调切换状态
        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_PRE_DILUTION_VALUE, mUndilutedValueFlag));
        // 存储状态
        if (getActivity() != null) {
            // Flipping the undiluted flag changes how getDisplayData scales every value. The flag
            // is posted as EVENT_SWITCH_PRE_DILUTION_VALUE and stored so other components use the
            // same setting.
            PreferencesUtils.putBoolean(getActivity(), "STATE_ENABLE_UNDILUTED_VALUE_KEY", mUndilutedValueFlag);
        }
        ToastUtils.showTextToast((mUndilutedValueFlag ? "启用" : "禁用") + "稀释前数值");
        // 刷新数值
        if (mPF300DataList.isEmpty()) {
            // With no records, zeros are shown and nothing is rebuilt. Otherwise the readouts show
            // "----" until the next record. Both cases show the whole unit string under all three
            // values, not the per-component units.
            txtTotalHydrocarbon.setText("000.00");
            txtTotalHydrocarbonUnit.setText(mDisplayUnit);
            txtMethane.setText("000.00");
            txtMethaneUnit.setText(mDisplayUnit);
            txtUnMethane.setText("000.00");
            txtUnMethaneUnit.setText(mDisplayUnit);
            return;
        } else {
            txtTotalHydrocarbon.setText("----");
            txtTotalHydrocarbonUnit.setText(mDisplayUnit);
            txtMethane.setText("----");
            txtMethaneUnit.setText(mDisplayUnit);
            txtUnMethane.setText("----");
            txtUnMethaneUnit.setText(mDisplayUnit);
        }
        // 刷新曲线
        if (rgChartType.getCheckedRadioButtonId() != R.id.rb_hydrocarbon) {
            // Only the hydrocarbon view is replayed. Detector quantities are not affected by
            // dilution.
            return;
        }
        // The rebuild mirrors the unit switch: empty the sets, reseed each non-empty one with (0,
        // 0), and replay every record except a pending total-only one.
        mLineChart.getAxisLeft().setAxisMinimum(0f);
        LineData data = mLineChart.getData();

        for (ILineDataSet iLineDataSet : data.getDataSets()) {

            // Sets that are already empty are skipped and not reseeded, but the seeded sets are
            // never empty here.
            if (iLineDataSet.getEntryCount() <= 0) {
                continue;
            }
            iLineDataSet.clear();
            data.addEntry(new Entry(0, 0), data.getIndexOfDataSet(iLineDataSet));
        }
        mLineChart.highlightValues(null);
        // In the non-methane mode, the last record is dropped when the latest message was a
        // total-hydrocarbon one still waiting for methane.
        List<MeasureRecord> tempList;
        if (mAnalysisType.equals("2") && mMeasureType.equals("0")) {
            tempList = mPF300DataList.subList(0, mPF300DataList.size() - 1);
        } else {
            tempList = mPF300DataList;
        }
        for (MeasureRecord entry : tempList) {
            // getDisplayData now reads the flipped flag, so each value comes back either scaled by
            // the dilution ratio or not.
            PF300DisplayData pf300DisplayData = getDisplayData(entry);
            String desc = String.format("%s,%s,%s,%s",
                    pf300DisplayData.getTotalHydrocarbonStr(),
                    pf300DisplayData.getMethaneStr(),
                    pf300DisplayData.getUnMethaneStr(),
                    DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
            // 添加总烃数据
            ILineDataSet total = data.getDataSetByIndex(0);
            // Each series gets its point at its own entry count. For the first record that is x =
            // 1, after the seed.
            Entry totalEntry = new Entry(total.getEntryCount(), pf300DisplayData.getTotalHydrocarbon());
            totalEntry.setData(desc);
            data.addEntry(totalEntry, 0);
            // 添加甲烷数据
            ILineDataSet methane = data.getDataSetByIndex(1);
            Entry methaneEntry = new Entry(methane.getEntryCount(), pf300DisplayData.getMethane());
            methaneEntry.setData(desc);
            data.addEntry(methaneEntry, 1);
            // 添加非甲烷数据
            ILineDataSet unMethane = data.getDataSetByIndex(2);
            Entry unMethaneEntry = new Entry(unMethane.getEntryCount(), pf300DisplayData.getUnMethane());
            unMethaneEntry.setData(desc);
            data.addEntry(unMethaneEntry, 2);
        }
        if (!txtErrorMessage.getText().toString().isEmpty()){
            // A stored error message is shown again, because the hydrocarbon view is active.
            txtErrorMessage.setVisibility(View.VISIBLE);
        }
        // 更新数据集属性
        data.getDataSetByIndex(0).calcMinMax();
        // Only the three hydrocarbon series are recalculated, since series 3 was not changed.
        data.getDataSetByIndex(1).calcMinMax();
        data.getDataSetByIndex(2).calcMinMax();
        // 移到最后一个索引位置
        mLineChart.moveViewToX(mPF300DataList.size() - 1);
        // The list is not empty on this path, so the padding is always removed here.
        if (mPF300DataList.isEmpty()) {
            mLineChart.getXAxis().setSpaceMax(1.0f);
        } else {
            if (mLineChart.getXAxis().getSpaceMax() > 0f) {
                mLineChart.getXAxis().setSpaceMax(0.0f);
            }
        }
        // The animation shows that the curves were rebuilt with the new setting.
        mLineChart.animateX(800);
    }

    /**
     * A null device type is ignored. Status 1 shows the paired text, and any other status shows
     * the unpaired text.
     */
    @Override
    public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int status) {
        if (btDeviceEnum == null) {
            return;
        }
        if (status == 1) {
            txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));
        } else {
            txtBluetooth.setText(ResourceUtils.getString(R.string.text_un_have_paired));
        }
    }

    /**
     * Shows a one-button notice asking the user to finish the device setting. Pressing the submit
     * button sets showSettingDialog to false, so the notice stops appearing until the fragment is
     * recreated.
     */
    @Override
    public void onUpdateSetting() {
        if (settingDialog == null) {
            settingDialog = new CommonDialog(getActivity());
            settingDialog.setMessage(ResourceUtils.getString(R.string.text_setting_p));
            settingDialog.setType(CommonDialog.MODE_SUBMIT_ONLY);
            settingDialog.setSubmit(ResourceUtils.getString(R.string.text_i_know));
            settingDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                @Override
                public void onSubmit(CommonDialog dialog) {
                    showSettingDialog = false;
                    dialog.dismissLoading();
                }

                @Override
                public void onCancel(CommonDialog dialog) {
                    dialog.dismissLoading();
                }
            });
        }
        // The dialog is shown only when it is not already on screen, so repeated calls do not
        // stack dialogs.
        if (showSettingDialog && !settingDialog.isShowing()) {
            settingDialog.show();
        }
    }

    /**
     * 功能描述：刷新采样名称与采样地点
     */
    @Override
    public void onDataReceiverCallBackUpView() {
        // Reloads the two texts from preferences. New records copy these texts, so the change
        // applies from the next record on.
        txtSamplingName.setText(PreferencesUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(PreferencesUtils.getString(getActivity(), "sampling_place"));
    }

    /**
     * 功能描述：Measure Data
     *
     * @param data 接收的数据
     */
    @Override
    public void onDataReceiverCallBack(SourceModuleBean data) {
        // A null message is ignored. Otherwise the message gets the host's GPS fix, or 0.0 for
        // both coordinates, before it is processed, so createPF300Data copies those coordinates
        // into the record.
        if (data == null) {
            return;
        }
        Log.i("onDataReceiverCallBack=", data.toString());
        if (mListener != null) {
            Gps gps = mListener.getGps();
            data.setLatitude(gps.getLatitude());
            data.setLongitude(gps.getLongitude());
        } else {
            data.setLatitude(0.0);
            data.setLongitude(0.0);
        }
        // Any message counts as proof of a live connection, so the status is set to paired.
        txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));
        txtTime.setText(DateUtil.DateToString(data.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        // Processing runs last, after the location and timestamp are set.
        dealWithDataForReceive(data);
    }

    /**
     * Handles a gas-chromatograph message sent as JSON. It converts the message into one complete
     * non-methane record, then charts and saves it directly, without the abnormal checks, the
     * limit warnings or detector averaging used by the other path.
     */
    @Override
    public void onPf200GfDataReceiverCallBack(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Parsed with fastjson into Pf200GfData. The message fields decide whether a record can be
        // built.
        Pf200GfData pf200GfData = JSON.parseObject(data, Pf200GfData.class);
        MeasureRecord pf300Data = pf200GfData2PF300Data(pf200GfData);
        // A message missing any of the three components yields no record and changes nothing.
        if (pf300Data == null) {
            return;
        }
        // The record is added before the view update, matching the order used by the other
        // handlers.
        mPF300DataList.add(pf300Data);
        // 刷新界面
        updateViewByData(pf300Data);
        // 数据持久化及打印
        updateDbAndPrintData(pf300Data);
        // 刷新仪器相关参数
        txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));
        txtTime.setText(DateUtil.StringToString(pf200GfData.getTimeStamp(), DateStyle.DD_MM_YYYY_HH_MM_SS));
    }

    /**
     * Builds a MeasureRecord from the three component results of a JSON message and sets the
     * fragment to the non-methane analysis type. Setting mMeasureType to "2" also means later
     * chart rebuilds do not treat the last record as a pending total-only reading.
     */
    private MeasureRecord pf200GfData2PF300Data(Pf200GfData pf200GfData) {
        if (pf200GfData.getCH4() == null || pf200GfData.getTHC() == null || pf200GfData.getNMHC() == null) {
            return null;
        }
        mAnalysisType = "2";
        mMeasureType = "2";

        MeasureRecord entry = new MeasureRecord();
        entry.setEquipmentSerialNumber(pf200GfData.getSNFID());
        entry.setSerialNumber(pf200GfData.getSNFID());
        // The timestamp uses the day-month-year layout of the message, which differs from the
        // layout of the other data path.
        entry.setTime(DateUtil.StringToDate(pf200GfData.getTimeStamp(), DateStyle.DD_MM_YYYY_HH_MM_SS));
        entry.setAnalysisTyp(mAnalysisType);
        entry.setName(txtSamplingName.getText().toString().trim());
        entry.setPlace(txtSamplingPlace.getText().toString().trim());
        entry.setUserInfo(PreferencesUtils.getString(getActivity(), "sampling_user_info"));
        if (mListener != null) {
            Gps gps = mListener.getGps();
            entry.setLatitude(gps.getLatitude());
            entry.setLongitude(gps.getLongitude());
        } else {
            entry.setLatitude(0.0);
            entry.setLongitude(0.0);
        }
        // The methane unit is used as the unit of all three components.
        entry.setUnit(pf200GfData.getCH4().getUnit());
        // The pressures are stored as strings by concatenation, so a null value becomes the text
        // "null".
        entry.setHydrogenPressure(pf200GfData.getH2_Press() + "");
        entry.setZeroGasPressure(pf200GfData.getN2_Press() + "");

        entry.setRawMethane(pf200GfData.getCH4().getResult());
        entry.setMethane(pf200GfData.getCH4().getResult());
        entry.setTotalHydrocarbon(pf200GfData.getTHC().getResult());
        entry.setRawTotalHydrocarbon(pf200GfData.getTHC().getResult());
        entry.setUnMethane(pf200GfData.getNMHC().getResult());
        float measureMethaneValue = pf200GfData.getCH4().getResult();
        float measureTotalHydrocarbonValue = pf200GfData.getTHC().getResult();
        float measureUnMethaneValue = pf200GfData.getNMHC().getResult();

        // Other units are filled only for mgC/m3 results. With any other unit, only the raw,
        // methane, total and non-methane fields hold values.
        if (entry.getUnit().equals(getString(R.string.text_mgc_m3))) {
            // 甲烷
            entry.setMethaneMgc_M3(measureMethaneValue);
            entry.setMethanePpmCH4(DataUtils.mgC_M3ToPpmCH4Value(measureMethaneValue));
            entry.setMethaneVol(DataUtils.mgC_M3ToVolValue(measureMethaneValue));
            entry.setMethaneMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(measureMethaneValue));
            // 总烃
            entry.setTotalHydrocarbonPpmCH4(DataUtils.mgC_M3ToPpmCH4Value(measureTotalHydrocarbonValue));
            entry.setTotalHydrocarbonVol(DataUtils.mgC_M3ToVolValue(measureTotalHydrocarbonValue));
            entry.setTotalHydrocarbonMgc_M3(measureTotalHydrocarbonValue);
            entry.setTotalHydrocarbonMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(measureTotalHydrocarbonValue));
            // 非甲烷
            entry.setUnMethaneMgc_M3(measureUnMethaneValue);
            entry.setUnMethanePpmCH4(DataUtils.mgC_M3ToPpmCH4Value(measureUnMethaneValue));
            entry.setUnMethaneVol(DataUtils.mgC_M3ToVolValue(measureUnMethaneValue));
            entry.setUnMethaneMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(measureUnMethaneValue));
        }
        return entry;
    }

    /**
     * Merges one detector sample with the active manual values, stores it as the latest sample,
     * adds it to the buffer for the next record, and refreshes the detector readouts.
     */
    @Override
    public void onSmokeDetectorDataReceiverCallBack(SmokeDetectorData data) {
        smokeDetectorDataReal = data;
        // LiveData.setValue must run on the main thread, so this callback is expected there.
        smokeDetectorDataMutableLiveData.setValue(data);

        // The switch states are read once, so every manual override below uses the same snapshot.
        boolean sectionalAreaState = smSectionalAreaSet.isSwitchOn();
        boolean humidityPctState = smHumidityPct.isSwitchOn();
        boolean pressureState = smPressure.isSwitchOn();
        boolean dynamicPressureState = smDynamicPressure.isSwitchOn();
        boolean flowSpeedState = smFlowSpeed.isSwitchOn();
        boolean atmosPressureState = smAtmosPressure.isSwitchOn();
        boolean smSmokeTemperatureState = smSmokeTemperature.isSwitchOn();
        boolean oxygenPctState = smOxygenPct.isSwitchOn();
        boolean samplingState = smSamplingFlow.isSwitchOn();

        if (humidityPctState) {
            data.setHumidityPct(humidityPct);
        }
        if (data.isSmokeTemperatureIsAbnormal()) {
            data.setSmokeTemperatureIsAbnormal(true);
        }
        // While a switch is on, its manual value replaces the detector value in the buffered
        // sample and the sample is marked manual. Averaging then reflects the manual value.
        if (sectionalAreaState) {
            data.setSectionalArea(sectionalArea);
            data.setSectionalAreaManual(true);
        }
        if (humidityPctState) {
            data.setHumidityPct(humidityPct);
            data.setHumidityPctManual(true);
        }
        if (pressureState) {
            data.setPressure(pressure);
            data.setPressureManual(true);
        }
        if (dynamicPressureState) {
            data.setDynamicPressure(dynamicPressure);
            data.setDynamicPressureManual(true);
        }
        if (flowSpeedState) {
            data.setFlowSpeed(flowSpeed);
            data.setFlowSpeedManual(true);
        }
        if (atmosPressureState) {
            data.setAtmosPressure(atmosPressure);
            data.setAtmosPressureManual(true);
        }
        if (smSmokeTemperatureState) {
            data.setSmokeTemperature(smokeTemperature);
            data.setSmokeTemperatureManual(true);
        }
        if (oxygenPctState) {
            data.setOxygenPct(oxygenPct);
            data.setOxygenPctManual(true);
        }
        if (samplingState) {
            data.setSamplingFlow(samplingFlow);
            data.setSamplingFlowManual(true);
        }
        // The sample is added to the buffer before its position is taken, so the readouts always
        // see it in the buffer.
        mRealTimeSmokeDetectorDataList.add(data);
        updateSmokeDetectorViewByRealTimeData(data, mRealTimeSmokeDetectorDataList.indexOf(data));
    }

    /**
     * 功能描述：数据重放（读取本地数据）
     *
     * @param data 数据列表
     */
    @Override
    public void onDataPlayBackCallBack(List<PF300Data> data) {
        // 清空数据
        mLineChart.clearValues();
        // Playback replaces the live view. It clears values and the limit, rebuilds the seeded
        // series and axes, resets zoom and the error line, then replays the records from
        // DataFragment.playbackList.
        mLineChart.notifyDataSetChanged();
        LineData lineData = mLineChart.getData();
        lineData.notifyDataChanged();

        // 清除限值
        onClearLimit(true);

        // 初始化折线
        initLines();
        // 初始化折线属性
        initXY();
        // 重置缩放
        mLineChart.fitScreen();
        // 初始化错误信息
        initErrorMsg();

        // 显示数据
        if (!mPF300DataList.isEmpty()) {
            // The old history is dropped before the playback records are copied in, so later
            // rebuilds use the playback data only.
            mPF300DataList.clear();
        }
        // The contents of DataFragment.playbackList replace the current list. The method's own argument
        // is not read.
        mPF300DataList.addAll(DataFragment.playbackList);
        // addEntry draws only in the hydrocarbon view, and the readouts are overwritten on each
        // pass, so they end showing the last record.
        for (MeasureRecord entry : DataFragment.playbackList) {
            PF300DisplayData pf300DisplayData = getDisplayData(entry);
            String valueUnit = "";
            // An empty display unit falls back to each record's own unit for the labels.
            if (mDisplayUnit.isEmpty()) {
                valueUnit = entry.getUnit();
            } else {
                valueUnit = mDisplayUnit;
            }
            // Index 0, 1 and 2 of the returned array hold the labels for total hydrocarbon,
            // methane and non-methane.
            String[] displayUnits = DataUtils.displayUnitByPF300(valueUnit);
            String desc = String.format("%s,%s,%s,%s",
                    pf300DisplayData.getTotalHydrocarbonStr(),
                    pf300DisplayData.getMethaneStr(),
                    pf300DisplayData.getUnMethaneStr(),
                    DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
            // 添加总烃数据
            addEntry(0, pf300DisplayData.getTotalHydrocarbon(), desc);
            // 添加甲烷数据
            addEntry(1, pf300DisplayData.getMethane(), desc);
            // 添加非甲烷数据
            addEntry(2, pf300DisplayData.getUnMethane(), desc);
            // 显示最新数据
            txtTotalHydrocarbon.setText(pf300DisplayData.getSignedTotalHydrocarbonStr());
            // The labels use the units of each record in turn. The final record decides what stays
            // on screen.
            txtTotalHydrocarbonUnit.setText(displayUnits[0]);

            txtMethane.setText(pf300DisplayData.getSignedMethaneStr());
            txtMethaneUnit.setText(displayUnits[1]);

            txtUnMethane.setText(pf300DisplayData.getSignedUnMethaneStr());
            txtUnMethaneUnit.setText(displayUnits[2]);
        }
        // DataFragment.playbackList must not be empty, or get(size - 1) throws.
        MeasureRecord entry = DataFragment.playbackList.get(DataFragment.playbackList.size() - 1);
        // The analysis type of the last record decides later rebuilds. mMeasureType keeps its
        // previous value.
        mAnalysisType = entry.getAnalysisTyp();
        // 烟囱数据
        if (entry.getHasSmokeDetectorData()) {
            // Detector readouts are filled only when the last record carries detector data, and
            // the sampling flow and sectional area readouts are not touched.
            txtHumidityPct.setText(getString(R.string.text_pct_suffix, entry.getHumidityPct()));
            txtPressure.setText(getString(R.string.text_kpa_suffix, entry.getPressure()));
            txtDynamicPressure.setText(getString(R.string.text_pa_suffix, entry.getDynamicPressure()));
            txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, entry.getFlowSpeed()));
            txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, entry.getAtmosPressure()));
            txtSmokeTemperature.setText(entry.isSmokeTemperatureIsAbnormal() ? getString(R.string.text_over_range) : getString(R.string.text_C_suffix, entry.getSmokeTemperature()));
            txtOxygenPct.setText(getString(R.string.text_pct_suffix, entry.getOxygenPct()));
        }
    }

    /**
     * 功能描述：接收数据后，处理方法
     *
     * @param data 接收的数据
     */
    private void dealWithDataForReceive(SourceModuleBean data) {
        // Only when no unit is set does the message's unit become the display unit and the unit
        // label.
        if (mDisplayUnit == null || mDisplayUnit.isEmpty()) {
            mDisplayUnit = data.getUnit();
            tvPf300Unit.setText(mDisplayUnit);
        }
        // Both types are updated before the error check, so an error message still switches the
        // chart's analysis type.
        mAnalysisType = data.getAnalysisTyp();
        mMeasureType = data.getMeasureTyp();
        // 数据异常处理
        if (!continueTo(data.getMeasureVal(), data.getMeasureTyp())) {
            // An error message is saved as an abnormal record and skips the normal handler and the
            // limit line update.
            dealWithByAbnormalData(data);
            return;
        }

        // A limit of another mode hides its lines without being cleared. Data of the matching mode
        // redraws them if they are missing. A limit for "0" loses its lines during "2" data and
        // gets them back on the next "0" message.
        if (mLimitInfo != null) {
            // 切换模式，数据状态清除
            if (!mLimitInfo.getAnalysisTyp().equals(data.getAnalysisTyp())) {
                mLineChart.getAxisLeft().removeAllLimitLines();
                mLineChart.invalidate();
            } else {
                if (mLineChart.getAxisLeft().getLimitLines().isEmpty()) {
                    updateLimitSetting();
                }
            }
        }

        // 依据气体切换展示效果
        switch (data.getAnalysisTyp()) {
            // Each analysis type has its own handler. An unknown type changes the stored types but
            // adds no record.
            case "2": // 总烃+甲烷+非甲烷
                dealWithByTHCAndMet(data);
                break;
            case "1": // 甲烷
                dealWithByMet(data);
                break;
            case "0": // 总烃
                dealWithByTHC(data);
                break;
            default:
                break;
        }
    }



    /**
     * Maps the device's fixed error strings to ErrorCode messages, shows or hides the error line,
     * and returns true only when the value is not one of them. For the two over-range strings, the
     * message is prefixed with the component named by the measure type: "0" means total
     * hydrocarbon and anything else means methane.
     */
    private boolean continueTo(String value, String measureTyp) {
        String errorMsg = null;
        // Switching on a String needs a non-null value, so a null measured value throws
        // NullPointerException.
        switch (value) {
            case "-99999":
                errorMsg = ErrorCode.FLAME_IS_OFF_STR;
                break;
            case "-88888":
                errorMsg = ErrorCode.LOW_ZERO_AIR_PRESSURE_STR;
                break;
            case "-44444":
                errorMsg = ErrorCode.LOW_SPAN_GAS_PRESSURE_STR;
                break;
            case "-77777":
                errorMsg = ErrorCode.LOW_H2_PRESSURE_STR;
                break;
            case "-55555":
                errorMsg = ErrorCode.NO_ANSWER_FROM_AMPLIFIER_STR;
                break;
            case "-22222":
                errorMsg = ErrorCode.SAMPLE_FLOW_ERROR_STR;
                break;
            case "-66666":
                errorMsg = ErrorCode.AIR_FLOW_LOW_STR;
                break;
            case "99999":
            case "999999"://超过量程
                String component = "0".equals(measureTyp) ? Data.TOTAL_HYDROCARBON_KEY : Data.METHANE_KEY;
                errorMsg = component + ErrorCode.OVER_RANGE_STR;
                break;
            case "-33333":
                errorMsg = ErrorCode.UNUSED_STR;
                break;
        }
        // Visibility changes only when needed, so a repeated error keeps the line visible without
        // extra layout work.
        if (!TextUtils.isEmpty(errorMsg)) {
            if (View.GONE == txtErrorMessage.getVisibility()) {
                txtErrorMessage.setVisibility(View.VISIBLE);
            }
        } else {
            if (txtErrorMessage.getVisibility() == View.VISIBLE) {
                txtErrorMessage.setVisibility(View.GONE);
            }
        }
        // A null message clears the text, so a normal reading erases the last error.
        txtErrorMessage.setText(errorMsg);
        return TextUtils.isEmpty(errorMsg);
    }

    /**
     * Stores an error reading as an abnormal record. The error value is stored as total
     * hydrocarbon for types "0" and "2" and as methane for type "1", then charted, saved and
     * printed like a normal record.
     */
    private void dealWithByAbnormalData(SourceModuleBean data) {

        MeasureRecord pf300Data = createPF300Data(data);
        // Float.valueOf turns the error string into its numeric value, for example "-99999" into
        // -99999.0.
        float value = Float.valueOf(data.getMeasureVal());

        switch (data.getAnalysisTyp()) {
            //全 烃
            case "0":
            case "2":
                // In the total-hydrocarbon or paired modes, a methane-type error drops the last
                // record from the list when that record is normal, so the unfinished total-only
                // record is not later completed by a wrong methane value.
                if (data.getMeasureTyp().equals("1")) {
                    if (!mPF300DataList.isEmpty() && !mPF300DataList.get(mPF300DataList.size() - 1).getAbnormal()) {
                        mPF300DataList.remove(mPF300DataList.size() - 1);
                    }
                }

                // The error value is copied into every unit field, so any display unit shows it
                // unchanged.
                pf300Data.setTotalHydrocarbon(value);
                pf300Data.setRawTotalHydrocarbon(value);
                pf300Data.setTotalHydrocarbonMgc_M3(value);
                pf300Data.setTotalHydrocarbonPpmCH4(value);
                pf300Data.setTotalHydrocarbonVol(value);
                break;
            //甲 烷
            case "1":
                pf300Data.setMethane(value);
                pf300Data.setRawMethane(value);
                pf300Data.setMethaneMgc_M3(value);
                pf300Data.setMethanePpmCH4(value);
                pf300Data.setMethaneVol(value);
                break;
        }

        // The abnormal flag makes the value-selected listener show dashes and makes
        // dealWithByTHCAndMet ignore methane that follows this record.
        pf300Data.setAbnormal(true);
        mPF300DataList.add(pf300Data);
        updateViewByData(pf300Data);
        updateDbAndPrintData(pf300Data);
    }

    private void dealWithByMet(SourceModuleBean data) {
        // 测量类型（ 0：测量总烃，1：测量甲烷 ）
        if (!TextUtils.equals("1", data.getMeasureTyp())) {
            // Only methane messages are used in the methane mode. A total-hydrocarbon message is
            // ignored.
            return;
        }

        MeasureRecord pf300Data = createPF300Data(data);
        // The raw value is kept for limit checks, while the stored methane value is clamped at 0.
        // A reading of -0.2 keeps -0.2 as raw and 0 as methane.
        pf300Data.setRawMethane(Float.parseFloat(data.getMeasureVal()));// 记录原值

        pf300Data.setMethane(Math.max(Float.parseFloat(data.getMeasureVal()), 0)); // 小于0的，显示0


        // Unit fields are derived from the clamped value. Only mgC/m3 and ppmCH4 input fill the
        // other units.
        if (pf300Data.getUnit().equals(getString(R.string.text_mgc_m3))) {
            pf300Data.setMethaneMgc_M3(pf300Data.getMethane());
            pf300Data.setMethanePpmCH4(DataUtils.mgC_M3ToPpmCH4Value(pf300Data.getMethane()));
            pf300Data.setMethaneVol(DataUtils.mgC_M3ToVolValue(pf300Data.getMethane()));
            pf300Data.setMethaneMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(pf300Data.getMethane()));
        }

        if (pf300Data.getUnit().equals(getString(R.string.text_ppmCH4))) {
            pf300Data.setMethaneMgc_M3(DataUtils.ppmCH4ToMgc_M3Value(pf300Data.getMethane()));
            pf300Data.setMethanePpmCH4(pf300Data.getMethane());
            pf300Data.setMethaneVol(DataUtils.ppmCH4ToVolValue(pf300Data.getMethane()));
            pf300Data.setMethaneMg_M3_CH4(DataUtils.ppmCH4ToMgCH4Value(pf300Data.getMethane()));
        }

        // This runs before the entry is added, so the flag is true only for the first entry of
        // the session.
        addSmokeDetectorData(pf300Data, mPF300DataList.isEmpty(), 15);

        // The record is added after averaging, and then charted, saved and printed.
        mPF300DataList.add(pf300Data);
        updateViewByData(pf300Data);
        updateDbAndPrintData(pf300Data);

        // The warning compares the raw reading with the methane limit of a confirmed methane-mode
        // limit. A raw 5.2 against a limit of 5.0 shows the limit message and flashes the screen.
        if (mLimitInfo != null && StringUtils.isEquals(mLimitInfo.getAnalysisTyp(), "1")) {
            float methane = mLimitInfo.getMethaneLimit();
            float currentMethane = pf300Data.getRawMethane();

            String warnTxt = "";
            if (currentMethane > methane) {
                warnTxt = getString(R.string.text_error_methane_out_limit_format, methane + "");
            }

            if (!TextUtils.isEmpty(warnTxt)) {
                if (View.GONE == txtErrorMessage.getVisibility()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                txtErrorMessage.setText(warnTxt);
                // The method returns after the flash so the code below does not hide the warning
                // just shown.
                vibrate();
                return;
            }
        }

        // A reading within the limit, or one with no methane limit confirmed, hides the error
        // line.
        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs messages in the non-methane mode. A total-hydrocarbon message starts a record that is
     * shown in the readouts only. The next methane message completes that record with the methane
     * and computed non-methane values, then charts, saves, prints and checks limits.
     */
    private void dealWithByTHCAndMet(SourceModuleBean data) {
        // 连续收到两条甲烷数据时，排除本次数据
        if (!mPF300DataList.isEmpty() && "1".equals(mPF300DataList.get(mPF300DataList.size() - 1).getMeasureTyp())) {
            // A last record of measure type "1" is already complete, so a second methane message
            // in a row has nothing to complete and is dropped.
            if ("1".equals(data.getMeasureTyp())) {
                return;
            }
        }

        // 测量全烃
        if ("0".equals(data.getMeasureTyp())) {
            // The new record holds only total hydrocarbon. It is added to the list now but charted
            // and saved later, when methane completes it.
            MeasureRecord pf300Data = createPF300Data(data);
            float thc = Float.valueOf(data.getMeasureVal());
            pf300Data.setRawTotalHydrocarbon(thc); // 设置原始值:thc原始值
            pf300Data.setTotalHydrocarbon(thc);

            // 添加全烃
            mPF300DataList.add(pf300Data);

            // 显示全烃示值
            float showThc;
            // The total is shown in the first display unit, converted from the record's unit. For
            // example, a 2.0 reading in mgC/m3 with ppmCH4 as the display unit is shown as
            // mgC_M3ToPpmCH4Value(2.0).
            int keepDecimals = 3;
            String[] units = DataUtils.displayUnitByPF300(mDisplayUnit);

            // A record in any unit other than mgC/m3 is treated as ppmCH4 in these conversions.
            switch (units[0]) {
                case "mg/m3(CH4)":
                    keepDecimals = 3;
                    showThc = pf300Data.getUnit().equals("mgC/m3")
                            ? DataUtils.mgC_M3ToMgCH4Value(pf300Data.getRawTotalHydrocarbon())
                            : pf300Data.getRawTotalHydrocarbon();
                    break;
                case "ppmCH4":
                    keepDecimals = 3;
                    showThc = pf300Data.getUnit().equals("mgC/m3")
                            ? DataUtils.mgC_M3ToPpmCH4Value(pf300Data.getRawTotalHydrocarbon())
                            : pf300Data.getRawTotalHydrocarbon();
                    break;
                case "VOL%":
                    keepDecimals = 5;
                    showThc = pf300Data.getUnit().equals("mgC/m3")
                            ? DataUtils.mgC_M3ToVolValue(pf300Data.getRawTotalHydrocarbon())
                            : DataUtils.ppmCH4ToVolValue(pf300Data.getRawTotalHydrocarbon());
                    break;
                case "mgC/m3":
                    keepDecimals = 3;
                    showThc = pf300Data.getUnit().equals("mgC/m3")
                            ? pf300Data.getRawTotalHydrocarbon()
                            : DataUtils.ppmCH4ToMgc_M3Value(pf300Data.getRawTotalHydrocarbon());
                    break;
                case "":
                default:
                    keepDecimals = 3;
                    showThc = pf300Data.getRawTotalHydrocarbon();
                    break;
            }
            // The dilution ratio multiplies the shown value only when dilution is enabled and
            // undiluted values are on. With a ratio of 10, 1.234 is shown as 12.340 to 3 decimals.
            int multiple = mEnableDilutionRatio ? (mUndilutedValueFlag ? mDilutionRatio : 1) : 1;
            txtTotalHydrocarbon.setText(Utils.decimalPoint(showThc * multiple, keepDecimals));
            txtTotalHydrocarbonUnit.setText(units[0]);

            // 甲烷和非甲烷在全烃中不显示
            txtMethane.setText("----");
            txtMethaneUnit.setText("");
            txtUnMethane.setText("----");
            txtUnMethaneUnit.setText("");

            // 显示零气、氢气、量程气压力
            txtZeroGasPressure.setText(TextUtils.isEmpty(pf300Data.getZeroGasPressure())
                    ? "----"
                    : pf300Data.getZeroGasPressure());
            txtHydrogenPressure.setText(TextUtils.isEmpty(pf300Data.getHydrogenPressure())
                    ? "----"
                    : pf300Data.getHydrogenPressure());
            txtGasPressure.setText(TextUtils.isEmpty(pf300Data.getGasPressure())
                    ? "----"
                    : pf300Data.getGasPressure());

            // The location comes from the coordinates copied into the record from the message.
            String message = getString(R.string.text_longitude_text_latitude_msg_format,
                    pf300Data.getLongitude(),
                    pf300Data.getLatitude());
            txtLocationMessage.setText(message);
            // Returning here leaves the record out of the chart, the database and detector
            // averaging until methane arrives.
            return;
        }

        // 测量甲烷
        if (mPF300DataList.isEmpty()) {
            // A methane message with no pending record is ignored.
            return;
        }
        MeasureRecord pf300Data = mPF300DataList.get(mPF300DataList.size() - 1);
        // A methane message after an error record is ignored, so an error is never combined with a
        // later reading.
        if (pf300Data.getAbnormal()) {
            return;
        }

        // Marks the record as complete. This is what the consecutive-methane check above looks at.
        pf300Data.setMeasureTyp(data.getMeasureTyp());

        float methane_raw = Float.valueOf(data.getMeasureVal());
        float totalHydrocarbon = pf300Data.getRawTotalHydrocarbon();
        // Non-methane is total minus methane, rounded to 3 decimals through its string form. 3.500
        // - 1.200 gives 2.300.
        float nonMethane_raw = Float.valueOf(Utils.decimalPoint(totalHydrocarbon - methane_raw, 3)); // 动态计算非甲烷
        pf300Data.setRawMethane(methane_raw);// 设置原始值 // 甲烷原始值

        float methane; // 甲烷计算值
        float nonMethane; // 非甲烷计算值

        // A total of zero or less makes all three final values zero. The methane set here is
        // replaced by 0 further down.
        if (totalHydrocarbon <= 0) {
            pf300Data.setMethane(methane_raw);
            pf300Data.setUnMethane(0);
            totalHydrocarbon = 0f;
            methane = 0f;
            nonMethane = 0f;

        } else {
            // Positive methane with a non-positive difference stores the methane and sets
            // non-methane to 0. Total 1.0 and methane 1.3 give a difference of -0.3, which becomes
            // 0.
            if (methane_raw > 0) {
                if (nonMethane_raw <= 0) {
                    methane = methane_raw;
                    nonMethane = 0f;
                    pf300Data.setMethane(methane);
                    pf300Data.setUnMethane(0);
                } else {
                    methane = methane_raw;
                    nonMethane = nonMethane_raw;
                    pf300Data.setMethane(methane);
                    pf300Data.setUnMethane(nonMethane);
                }
            } else {
                // Methane of zero or less is treated as zero, and the whole total counts as
                // non-methane.
                pf300Data.setMethane(methane_raw);
                pf300Data.setUnMethane(totalHydrocarbon);
                methane = 0f;
                nonMethane = totalHydrocarbon;
            }
        }

        // The pending record keeps the total message's time. The methane message's time is used
        // only when that time is missing.
        if (pf300Data.getTime() == null) {
            pf300Data.setTime(data.getTimestamp());
        }

        // These three final values replace the interim ones set in the branches above, and they
        // are the values charted and saved.
        pf300Data.setTotalHydrocarbon(totalHydrocarbon);
        pf300Data.setMethane(methane);
        pf300Data.setUnMethane(nonMethane);

        // 设置其他单位相关参数
        if (pf300Data.getUnit().equals(getString(R.string.text_mgc_m3))) {
            // The unit fields use the final values, so all units agree with the clamped results.
            pf300Data.setTotalHydrocarbonMgc_M3(totalHydrocarbon);
            pf300Data.setMethaneMgc_M3(methane);
            pf300Data.setUnMethaneMgc_M3(nonMethane);

            pf300Data.setTotalHydrocarbonPpmCH4(DataUtils.mgC_M3ToPpmCH4Value(totalHydrocarbon));
            pf300Data.setMethanePpmCH4(DataUtils.mgC_M3ToPpmCH4Value(methane));
            pf300Data.setUnMethanePpmCH4(DataUtils.mgC_M3ToPpmCH4Value(nonMethane));

            pf300Data.setTotalHydrocarbonVol(DataUtils.mgC_M3ToVolValue(totalHydrocarbon));
            pf300Data.setMethaneVol(DataUtils.mgC_M3ToVolValue(methane));
            pf300Data.setUnMethaneVol(DataUtils.mgC_M3ToVolValue(nonMethane));

            pf300Data.setTotalHydrocarbonMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(totalHydrocarbon));
            pf300Data.setMethaneMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(methane));
            pf300Data.setUnMethaneMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(nonMethane));
        }

        if (pf300Data.getUnit().equals(getString(R.string.text_ppmCH4))) {
            pf300Data.setTotalHydrocarbonPpmCH4(totalHydrocarbon);
            pf300Data.setMethanePpmCH4(methane);
            pf300Data.setUnMethanePpmCH4(nonMethane);

            pf300Data.setTotalHydrocarbonMgc_M3(DataUtils.ppmCH4ToMgc_M3Value(totalHydrocarbon));
            pf300Data.setMethaneMgc_M3(DataUtils.ppmCH4ToMgc_M3Value(methane));
            pf300Data.setUnMethaneMgc_M3(DataUtils.ppmCH4ToMgc_M3Value(nonMethane));

            pf300Data.setTotalHydrocarbonVol(DataUtils.ppmCH4ToVolValue(totalHydrocarbon));
            pf300Data.setMethaneVol(DataUtils.ppmCH4ToVolValue(methane));
            pf300Data.setUnMethaneVol(DataUtils.ppmCH4ToVolValue(nonMethane));

            pf300Data.setTotalHydrocarbonMg_M3_CH4(DataUtils.ppmCH4ToMgCH4Value(totalHydrocarbon));
            pf300Data.setMethaneMg_M3_CH4(DataUtils.ppmCH4ToMgCH4Value(methane));
            pf300Data.setUnMethaneMg_M3_CH4(DataUtils.ppmCH4ToMgCH4Value(nonMethane));
        }

        // A size of 1 means this is the first record of the session, so the detector buffer is
        // trimmed to its last 30 samples. The paired mode uses a longer window than the
        // single-component modes.
        addSmokeDetectorData(pf300Data, mPF300DataList.size() == 1, 30);
        updateViewByData(pf300Data);
        updateDbAndPrintData(pf300Data);

        // Only a confirmed non-methane-mode limit is checked. Each component with a positive limit
        // is compared with its final value, and all exceeded limits are joined into one warning.
        if (mLimitInfo != null && StringUtils.isEquals(mLimitInfo.getAnalysisTyp(), "2")) {
            float methaneLimit = mLimitInfo.getMethaneLimit();
            float totalHydrocarbonLimit = mLimitInfo.getTotalHydrocarbonLimit();
            float unMethaneLimit = mLimitInfo.getUnMethaneLimit();

            StringBuilder warnTxt = new StringBuilder("");
            if (totalHydrocarbonLimit > 0 && totalHydrocarbon > totalHydrocarbonLimit) {
                warnTxt.append(getString(R.string.text_error_thc_out_limit_format, totalHydrocarbonLimit + ""));
            }

            if (methaneLimit > 0 && methane > methaneLimit) {
                warnTxt.append(getString(R.string.text_error_methane_out_limit_format, methaneLimit + ""));
            }

            if (unMethaneLimit > 0 && nonMethane > unMethaneLimit) {
                warnTxt.append(getString(R.string.text_error_un_methane_out_limit_format, unMethaneLimit + ""));
            }

            // Any exceeded component shows the joined warning and flashes the screen. The return
            // keeps the warning from being hidden below.
            if (!TextUtils.isEmpty(warnTxt)) {
                if (View.GONE == txtErrorMessage.getVisibility()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }

                txtErrorMessage.setText(warnTxt);
                vibrate();
                return;
            }
        }

        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the total-hydrocarbon mode the same way dealWithByMet handles methane: it keeps the
     * raw reading, clamps the stored value at 0, fills the other units, averages detector data,
     * then charts, saves and checks the limit.
     */
    private void dealWithByTHC(SourceModuleBean data) {
        // 测量类型（ 0：测量总烃，1：测量甲烷 ）
        if (!TextUtils.equals("0", data.getMeasureTyp())) {
            return;
        }
        MeasureRecord pf300Data = createPF300Data(data);
        // Float.parseFloat throws NumberFormatException for a value that is not a number, and
        // continueTo does not check for that.
        float raw = Float.parseFloat(data.getMeasureVal());
        pf300Data.setRawTotalHydrocarbon(raw); // 保存原始值

        // A reading of -0.4 stays -0.4 as raw but is stored and shown as 0.
        pf300Data.setTotalHydrocarbon(Math.max(raw, 0));// 小于0的，显示0

        // The unit fields are derived from the clamped value, and only for mgC/m3 or ppmCH4 input.
        if (pf300Data.getUnit().equals(getString(R.string.text_mgc_m3))) {
            pf300Data.setTotalHydrocarbonMgc_M3(pf300Data.getTotalHydrocarbon());
            pf300Data.setTotalHydrocarbonPpmCH4(DataUtils.mgC_M3ToPpmCH4Value(pf300Data.getTotalHydrocarbon()));
            pf300Data.setTotalHydrocarbonVol(DataUtils.mgC_M3ToVolValue(pf300Data.getTotalHydrocarbon()));
            pf300Data.setTotalHydrocarbonMg_M3_CH4(DataUtils.mgC_M3ToMgCH4Value(pf300Data.getTotalHydrocarbon()));
        }

        if (pf300Data.getUnit().equals(getString(R.string.text_ppmCH4))) {
            pf300Data.setTotalHydrocarbonMgc_M3(DataUtils.ppmCH4ToMgc_M3Value(pf300Data.getTotalHydrocarbon()));
            pf300Data.setTotalHydrocarbonPpmCH4(pf300Data.getTotalHydrocarbon());
            pf300Data.setTotalHydrocarbonVol(DataUtils.ppmCH4ToVolValue(pf300Data.getTotalHydrocarbon()));
            pf300Data.setTotalHydrocarbonMg_M3_CH4(DataUtils.ppmCH4ToMgCH4Value(pf300Data.getTotalHydrocarbon()));
        }

        // Uses the same 15-sample window as the methane mode.
        addSmokeDetectorData(pf300Data, mPF300DataList.isEmpty(), 15);

        mPF300DataList.add(pf300Data);
        updateViewByData(pf300Data);
        updateDbAndPrintData(pf300Data);

        // Compares the raw reading with the total-hydrocarbon limit of a confirmed
        // total-hydrocarbon-mode limit.
        if (mLimitInfo != null && StringUtils.isEquals(mLimitInfo.getAnalysisTyp(), "0")) {
            float totalHydrocarbon = mLimitInfo.getTotalHydrocarbonLimit();
            float currentTotalHydrocarbon = pf300Data.getRawTotalHydrocarbon();

            if (currentTotalHydrocarbon > totalHydrocarbon) {
                String warnTxt = getString(R.string.text_error_thc_out_limit_format, totalHydrocarbon + "");
                if (View.GONE == txtErrorMessage.getVisibility()) {
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                txtErrorMessage.setText(warnTxt);
                vibrate();
                return;
            }
        }

        if (txtErrorMessage.getVisibility() == View.VISIBLE) {
            txtErrorMessage.setVisibility(View.GONE);
        }
    }


    /**
     * Flashes the host's background red as the over-limit alert. The host must be a MainActivity,
     * or the cast throws ClassCastException.
     */
    private void vibrate() {
        ((MainActivity) getActivity()).blinkRedBackground();
    }

    /**
     * Starts a record from the shared message fields, the current sampling name and place, the
     * dilution ratio and the location. The concentration fields are left to the caller.
     */
    private MeasureRecord createPF300Data(SourceModuleBean data) {
        MeasureRecord pf300Data = new MeasureRecord();

        // The analysis type comes from the message, not from mAnalysisType, although
        // dealWithDataForReceive sets both from the same value just before.
        pf300Data.setAnalysisTyp(data.getAnalysisTyp());

        // Stores 0 when dilution is disabled, because mDilutionRatio is loaded only when it is
        // enabled.
        pf300Data.setDilutionRatio(mDilutionRatio);

        // The texts are trimmed so stray spaces from the readouts are not saved.
        pf300Data.setName(txtSamplingName.getText().toString().trim());
        pf300Data.setPlace(txtSamplingPlace.getText().toString().trim());
        pf300Data.setUserInfo(PreferencesUtils.getString(getActivity(), "sampling_user_info"));


        pf300Data.setUnit(data.getUnit());
        pf300Data.setHydrogenPressure(data.getHydrogenPressure());
        pf300Data.setGasPressure(data.getGasPressure());
        pf300Data.setZeroGasPressure(data.getZeroGasPressure());
        pf300Data.setMeasureTyp(data.getMeasureTyp());
        pf300Data.setSerialNumber(data.getDataSerialNumber());
        pf300Data.setEquipmentSerialNumber(data.getEquipmentSerialNumber());
        pf300Data.setTemperature(data.getTemperature());
        pf300Data.setTime(data.getTimestamp());
        pf300Data.setPowerStatus(data.getPowerStatus());
        pf300Data.setLatitude(data.getLatitude());
        pf300Data.setLongitude(data.getLongitude());

        // 保存当次采样任务的标准
        if (mLimitInfo != null && StringUtils.isEquals(mLimitInfo.getAnalysisTyp(), data.getAnalysisTyp())) {
            // The limit is copied into the record only when its mode matches the message type. The
            // record then keeps the standard in force when it was measured, even if the limit
            // changes later.
            pf300Data.setHasLimit(true);
            pf300Data.setProvinceCityDistrictOfLimit(mLimitInfo.getProvinceCity());
            pf300Data.setSamplingSiteOfLimit(mLimitInfo.getDistrict());

            pf300Data.setMethaneOfLimit(mLimitInfo.getMethaneLimit());
            pf300Data.setTotalHydrocarbonOfLimit(mLimitInfo.getTotalHydrocarbonLimit());
            pf300Data.setUnMethaneOfLimit(mLimitInfo.getUnMethaneLimit());
        } else {
            // Without a matching limit, the location fields are set to empty strings. The limit
            // values and the has-limit flag are left at their defaults.
            pf300Data.setProvinceCityDistrictOfLimit("");
            pf300Data.setSamplingSiteOfLimit("");
        }

        return pf300Data;
    }

    /**
     * Rounds to 3 decimals, half up. 1.23456 becomes Math.round(1234.56) = 1235, and 1235 / 1000 =
     * 1.235. Math.round(float) returns an int, so inputs above about 2147483.647 saturate.
     */
    private float roundData(float raw) {
        return (float) Math.round(raw * 1000) / 1000;
    }


    /**
     * Fills a record's stack fields. With no buffered samples, it copies the manual values, but
     * only when at least one switch is on. Otherwise it averages the buffered samples, where a
     * non-zero manual value replaces each sample's value, and derives flow, standard dry flow and
     * dry-basis concentrations.
     */
    private void addSmokeDetectorData(MeasureRecord data, boolean isFirst, int intervalSec) {
        // The concentrations come from the mg/m³ CH4 fields for total hydrocarbon and methane, and
        // from the mgC/m³ field for non-methane. A mode fills only the components it measures.
        float actualConcentrationByThcMgm3Ch4 = 0;//实际总烃浓度
        float actualConcentrationByMethaneMgm3Ch4 = 0;//实际甲烷浓度
        float actualConcentrationByUnMethaneMgCm3 = 0;//实际非甲烷浓度

        switch (data.getAnalysisTyp()) {
            case "0"://总烃组分
                actualConcentrationByThcMgm3Ch4 = data.getTotalHydrocarbonMg_M3_CH4();
                break;
            case "1"://甲烷组分
                actualConcentrationByMethaneMgm3Ch4 = data.getMethaneMg_M3_CH4();
                break;
            case "2"://非甲烷组分
                actualConcentrationByThcMgm3Ch4 = data.getTotalHydrocarbonMg_M3_CH4();
                actualConcentrationByMethaneMgm3Ch4 = data.getMethaneMg_M3_CH4();
                actualConcentrationByUnMethaneMgCm3 = data.getUnMethaneMgc_M3();
                break;
        }
        // Negative concentrations count as 0, so dry-basis values are never negative.
        actualConcentrationByThcMgm3Ch4 = Math.max(actualConcentrationByThcMgm3Ch4, 0);
        actualConcentrationByMethaneMgm3Ch4 = Math.max(actualConcentrationByMethaneMgm3Ch4, 0);
        actualConcentrationByUnMethaneMgCm3 = Math.max(actualConcentrationByUnMethaneMgCm3, 0);

        // With no detector samples, only manual values can supply stack data.
        if(this.mRealTimeSmokeDetectorDataList.isEmpty()) {
            boolean sectionalAreaState = smSectionalAreaSet.isSwitchOn();
            boolean humidityPctState = smHumidityPct.isSwitchOn();
            boolean pressureState = smPressure.isSwitchOn();
            boolean dynamicPressureState = smDynamicPressure.isSwitchOn();
            boolean flowSpeedState = smFlowSpeed.isSwitchOn();
            boolean atmosPressureState = smAtmosPressure.isSwitchOn();
            boolean smSmokeTemperatureState = smSmokeTemperature.isSwitchOn();
            boolean oxygenPctState = smOxygenPct.isSwitchOn();
            boolean samplingState = smSamplingFlow.isSwitchOn();
            // Any single active switch is enough to mark the record as carrying manual stack data.
            boolean isManal = sectionalAreaState || humidityPctState || pressureState || dynamicPressureState || flowSpeedState
                    || atmosPressureState || smSmokeTemperatureState || oxygenPctState || samplingState;
            if (isManal) {
                smokeData.setManual(true);

                if (sectionalAreaState) {
                    data.setSectionalArea(sectionalArea);
                    data.setIsSectionalArea(true);
                }
                if (humidityPctState) {
                    data.setHumidityPct(this.humidityPct);
                    data.setIsHumidityPctManual(true);
                    // Dry basis divides by the dry fraction 1 - humidity/100. A concentration of
                    // 10 at 20% humidity gives 10 / 0.8 = 12.5. At 100% humidity the float
                    // division gives Infinity.
                    data.setDryStateConcentrationByThcMgm3Ch4(roundData(actualConcentrationByThcMgm3Ch4 / (1 - data.getHumidityPct() / 100)));
                    data.setDryStateConcentrationByMethaneMgm3Ch4(roundData(actualConcentrationByMethaneMgm3Ch4 / (1 - data.getHumidityPct() / 100)));
                    data.setDryStateConcentrationByUnMethaneMgCm3(roundData(actualConcentrationByUnMethaneMgCm3 / (1 - data.getHumidityPct() / 100)));
                }

                if (pressureState) {
                    data.setPressure(pressure);
                    data.setIsPressureManual(true);
                }
                if (dynamicPressureState) {
                    data.setDynamicPressure(dynamicPressure);
                    data.setIsDynamicPressureManual(true);
                }
                if (flowSpeedState) {
                    data.setFlowSpeed(flowSpeed);
                    data.setIsFlowSpeedManual(true);
                }
                if (atmosPressureState) {
                    data.setAtmosPressure(atmosPressure);
                    data.setIsAtmosPressureManual(true);
                }
                if (smSmokeTemperatureState) {
                    data.setSmokeTemperature(this.smokeTemperature);
                    data.setIsSmokeTemperatureManual(true);
                }
                if (oxygenPctState) {
                    data.setOxygenPct(oxygenPct);
                    data.setIsOxygenPctManual(true);
                }
                if (samplingState) {
                    data.setSamplingFlow(samplingFlow);
                    data.setIsSamplingFlowManual(true);
                }

                // Flow needs both flow speed and area switched on: 3600 × speed × area. A speed of
                // 5 m/s over 0.5 m² gives 9000. A manual speed of 0 falls back to the record's own
                // speed field.
                if (flowSpeedState && sectionalAreaState) {
                    data.setFlowQuantity(roundData(3600 * (flowSpeed == 0 ? data.getFlowSpeed() : flowSpeed) * sectionalArea));
                    data.setEmissionQuantity(data.getFlowQuantity());

                    if (smSmokeTemperatureState && atmosPressureState && pressureState && humidityPctState) {
                        // Standard dry flow scales to 273 K, to 101.325 pressure units and to the
                        // dry fraction. 9000 at 27 °C, pressure sum 101.325 and 0% humidity gives
                        // 9000 × 273 / 300 = 8190.
                        data.setStandardDryFlowQuantity(data.getFlowQuantity() * 273 / (data.getSmokeTemperature() + 273) * (data.getAtmosPressure() + data.getPressure()) / 101.325f * (1 - data.getHumidityPct() / 100));
                    }
                }
                // Only this manual path, or the averaging path below, marks a record as having
                // detector data.
                data.setHasSmokeDetectorData(true);
            }
            // Without buffered samples, the method stops here, and with no active switch the
            // record gets no stack data at all.
            return;
        }
        // For the first record only, the buffer is cut to its newest samples, so a long warm-up
        // before the first reading is not averaged in. 40 samples with a window of 15 give
        // startIndex 25 and keep samples 25 to 39.
        if (isFirst) {
            // Math.min keeps startIndex at 0 when fewer samples than the window exist, so all of
            // them are kept.
            int startIndex = this.mRealTimeSmokeDetectorDataList.size() - Math.min(this.mRealTimeSmokeDetectorDataList.size(), intervalSec);
            this.mRealTimeSmokeDetectorDataList = this.mRealTimeSmokeDetectorDataList.subList(startIndex, this.mRealTimeSmokeDetectorDataList.size());
        }
        //根据最近的多条数据，组装成一条烟气检测仪中具体数据
        SmokeDetectorData sumData = new SmokeDetectorData();
        // Sums every sample field by field, or the manual value once per sample when that value is
        // non-zero, so dividing by the count gives the manual value back unchanged.
        for (SmokeDetectorData tempData : this.mRealTimeSmokeDetectorDataList) {
            if(tempData.isSmokeTemperatureIsAbnormal()) {
                sumData.setSmokeTemperatureIsAbnormal(true);
            }
            // 手动录入值非零时使用手动录入值
            if (sectionalArea != 0) {
                // A manual value also marks the record as manual for that field. The area is
                // summed here but taken from the first sample below.
                sumData.setSectionalArea(sumData.getSectionalArea() + sectionalArea);
                data.setSectionalAreaManual(true);
            } else {
                sumData.setSectionalArea(sumData.getSectionalArea() + tempData.getSectionalArea());
            }

            if (humidityPct != 0) {
                sumData.setHumidityPct(sumData.getHumidityPct() + this.humidityPct);
                data.setHumidityPctManual(true);
            } else {
                sumData.setHumidityPct(sumData.getHumidityPct() + tempData.getHumidityPct());
            }

            if (pressure != 0) {
                sumData.setPressure(sumData.getPressure() + this.pressure);
                data.setPressureManual(true);
            } else {
                sumData.setPressure(sumData.getPressure() + tempData.getPressure());
            }

            if (dynamicPressure != 0) {
                sumData.setDynamicPressure(sumData.getDynamicPressure() + dynamicPressure);
                data.setDynamicPressureManual(true);
            } else {
                sumData.setDynamicPressure(sumData.getDynamicPressure() + tempData.getDynamicPressure());
            }

            if (flowSpeed != 0) {
                sumData.setFlowSpeed(sumData.getFlowSpeed() + this.flowSpeed);
                data.setIsFlowSpeedManual(true);
            } else {
                sumData.setFlowSpeed(sumData.getFlowSpeed() + tempData.getFlowSpeed());
            }

            if (atmosPressure != 0) {
                sumData.setAtmosPressure(sumData.getAtmosPressure() + atmosPressure);
                data.setAtmosPressureManual(true);
            } else {
                sumData.setAtmosPressure(sumData.getAtmosPressure() + tempData.getAtmosPressure());
            }

            if (smokeTemperature != 0) {
                sumData.setSmokeTemperature(sumData.getSmokeTemperature() + this.smokeTemperature);
                data.setSmokeTemperatureManual(true);
            } else {
                sumData.setSmokeTemperature(sumData.getSmokeTemperature() + tempData.getSmokeTemperature());
            }

            if (oxygenPct != 0) {
                sumData.setOxygenPct(sumData.getOxygenPct() + this.oxygenPct);
                data.setOxygenPctManual(true);
            } else {
                sumData.setOxygenPct(sumData.getOxygenPct() + tempData.getOxygenPct());
            }

            if (samplingFlow != 0) {
                sumData.setSamplingFlow(sumData.getSamplingFlow() + this.samplingFlow);
                data.setIsSamplingFlowManual(true);
            } else {
                sumData.setSamplingFlow(sumData.getSamplingFlow() + tempData.getSamplingFlow());
            }
        }
        // The buffer is non-empty on this path, so count is at least 1 and the averages below
        // never divide by zero.
        int count = this.mRealTimeSmokeDetectorDataList.size();
        // Each averaged field is rounded to 3 decimals. For example, humidity samples 10, 11 and
        // 12 average to 11.000.
        data.setHasSmokeDetectorData(true);
        data.setHumidityPct(roundData(sumData.getHumidityPct() / count));
        data.setPressure(roundData(sumData.getPressure() / count));
        data.setDynamicPressure(roundData(sumData.getDynamicPressure() / count));
        data.setFlowSpeed(roundData(sumData.getFlowSpeed() / count));
        // The area is not averaged: the manual area if non-zero, otherwise the first sample's
        // area.
        data.setSectionalArea(sectionalArea == 0 ? this.mRealTimeSmokeDetectorDataList.get(0).getSectionalArea() : sectionalArea);//截面积，断面面积
        // Flow uses the averaged speed, or the manual speed when non-zero, times the same area
        // choice as above, times 3600.
        data.setFlowQuantity(roundData(3600 * (flowSpeed == 0 ? data.getFlowSpeed() : flowSpeed) * (sectionalArea == 0 ? this.mRealTimeSmokeDetectorDataList.get(0).getSectionalArea() : sectionalArea)));
        
        data.setAtmosPressure(roundData(sumData.getAtmosPressure() / count));
        data.setSmokeTemperature(roundData(sumData.getSmokeTemperature() / count));
        data.setOxygenPct(roundData(sumData.getOxygenPct() / count));
        data.setSamplingFlow(roundData(sumData.getSamplingFlow() / count));
        data.setSmokeTemperatureIsAbnormal(sumData.isSmokeTemperatureIsAbnormal());
        data.setSmokeVersion(sumData.getVersion());
        // Uses the averaged temperature, pressures and humidity from above. The formula is the
        // same as in the manual-only path.
        data.setStandardDryFlowQuantity(data.getFlowQuantity() * 273 / (data.getSmokeTemperature() + 273) * (data.getAtmosPressure() + data.getPressure()) / 101.325f * (1 - data.getHumidityPct() / 100));

        //将结果传回至PF300Data 计算干基浓度
        data.setDryStateConcentrationByThcMgm3Ch4(roundData(actualConcentrationByThcMgm3Ch4 / (1 - data.getHumidityPct() / 100)));
        // The same dry-basis division uses the averaged humidity for all three components.
        data.setDryStateConcentrationByMethaneMgm3Ch4(roundData(actualConcentrationByMethaneMgm3Ch4 / (1 - data.getHumidityPct() / 100)));
        data.setDryStateConcentrationByUnMethaneMgCm3(roundData(actualConcentrationByUnMethaneMgCm3 / (1 - data.getHumidityPct() / 100)));
        // The emission quantity is set to the flow quantity just computed.
        data.setEmissionQuantity(data.getFlowQuantity());

        // Shows the first sample's area, even when a manual area was used for the record.
        txtSectionalArea.setText(this.mRealTimeSmokeDetectorDataList.get(0).getSectionalArea() + "");
        llSectionalArea.setVisibility(View.GONE);
    }

    /**
     * Charts a new record, updates the range hint, refreshes the readouts unless the user is
     * touching the chart, and then charts detector data and clears the buffer.
     */
    private void updateViewByData(MeasureRecord entry) {
        if (null == entry)
            return;
        // Values go through getDisplayData, so the chart and readouts use the current display unit
        // and undiluted setting.
        PF300DisplayData displayData = getDisplayData(entry);

        String[] arr = {
                displayData.getTotalHydrocarbonStr(),
                displayData.getMethaneStr(),
                displayData.getUnMethaneStr(),
                DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS)
        };

        // The same four-field label, comma-separated with the time last, is attached to every
        // point of this record, whichever series the point is on.
        String content = String.format("%s,%s,%s,%s", arr);

        float validValue = 0;
        //当前图表数据
        switch (mAnalysisType) {
            // Each mode adds a point to all three series, with 0 for components it does not
            // measure, so every series has one point per charted record and x stays aligned with
            // the list.
            case "0":
                addEntry(0, displayData.getTotalHydrocarbon(), content);
                addEntry(1, 0, content);
                addEntry(2, 0, content);
                validValue = displayData.getTotalHydrocarbon();
                break;
            case "1":
                addEntry(1, displayData.getMethane(), content);
                addEntry(0, 0, content);
                addEntry(2, 0, content);
                validValue = displayData.getMethane();
                break;
            case "2":
                addEntry(0, displayData.getTotalHydrocarbon(), content);
                addEntry(1, displayData.getMethane(), content);
                addEntry(2, displayData.getUnMethane(), content);
                validValue = displayData.getTotalHydrocarbon();
                break;
        }

        //自适应量程
        for (DataRangeItem item : mDataRangeItemList){
            // The inclusion rule of the first band applies to all bands. With the default
            // inclusive bands, a value of 50 matches the second band, whose maximum is 100, and a
            // value of exactly 10 matches the first.
            if (mDataRangeItemList.get(0).isIncludeMaxInRange() ? (validValue <= item.getMax()) : (validValue < item.getMax())) {
                txtRange.setText("(当前量程切换为：" + item.getDesc() + ")");
                break;
            }
        }

        // While the user is touching or has selected a point, the readouts keep showing that point
        // and the new record updates only the chart.
        if (!fingerFlag) {
            String unit;

            // An empty display unit falls back to the record's own unit for the labels.
            if(mDisplayUnit.isEmpty())
                unit = entry.getUnit();
            else
                unit = mDisplayUnit;
            String[] displayUnitArr = DataUtils.displayUnitByPF300(unit);
            switch (mAnalysisType) {
                case "0":
                    txtTotalHydrocarbon.setText(displayData.getSignedTotalHydrocarbonStr());
                    txtTotalHydrocarbonUnit.setText(displayUnitArr[0]);
                    txtMethane.setText("----");
                    txtMethaneUnit.setText("");
                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                    break;
                case "1":
                    txtTotalHydrocarbon.setText("----");
                    txtTotalHydrocarbonUnit.setText("");
                    txtMethane.setText(displayData.getSignedMethaneStr());
                    txtMethaneUnit.setText(displayUnitArr[1]);
                    txtUnMethane.setText("----");
                    txtUnMethaneUnit.setText("");
                    break;
                case "2":
                    txtTotalHydrocarbon.setText(displayData.getSignedTotalHydrocarbonStr());
                    txtTotalHydrocarbonUnit.setText(displayUnitArr[0]);
                    txtMethane.setText(displayData.getSignedMethaneStr());
                    txtMethaneUnit.setText(displayUnitArr[1]);
                    txtUnMethane.setText(displayData.getSignedUnMethaneStr());
                    txtUnMethaneUnit.setText(displayUnitArr[2]);
                    break;
            }
        }
        //零点压力
        txtZeroGasPressure.setText(TextUtils.isEmpty(entry.getZeroGasPressure())? "----": entry.getZeroGasPressure());
        //氢气压力
        txtHydrogenPressure.setText(TextUtils.isEmpty(entry.getHydrogenPressure())? "----" : entry.getHydrogenPressure());
        //空气压力
        txtGasPressure.setText(TextUtils.isEmpty(entry.getGasPressure())? "----" : entry.getGasPressure());

        // The location line is updated even while the readouts are frozen.
        this.txtLocationMessage.setText(getString(R.string.text_longitude_text_latitude_msg_format, entry.getLongitude(), entry.getLatitude()));

        //有检测仪数据的刷新
        if(!mRealTimeSmokeDetectorDataList.isEmpty()) {
            // Detector points are added only when samples were buffered since the last record. The
            // buffer is then cleared so the next record averages fresh samples.
            updateSmokeDetectorViewByData(entry);
            //清空数据
            mRealTimeSmokeDetectorDataList.clear();
        }
    }



    /**
     * Shared by every instance to add four random digits to upload order ids, so two uploads in
     * the same second are unlikely to share an id.
     */
    private static final SecureRandom ORDER_ID_RANDOM = new SecureRandom();

    /**
     * Shows one detector sample, with each non-zero manual value taking the place of the sample's
     * value, and switches the oxygen and sampling flow rows by detector version.
     */
    private void updateSmokeDetectorViewByRealTimeData(SmokeDetectorData data, int index) {
        // The sample becomes smokeData, so a manual value entered later is written into this
        // sample.
        this.smokeData = data;
        this.index = index;

        // The area shows the manual value when set, "--" when the detector reports exactly 0, and
        // otherwise the detector's area.
        if (sectionalArea != 0){
            txtSectionalAreaSet.setText(sectionalArea + getString(R.string.text_m_2));
        }else {
            if(data.getSectionalArea() == 0){
                txtSectionalAreaSet.setText("--" + getString(R.string.text_m_2));
            }else {
                txtSectionalAreaSet.setText(data.getSectionalArea() + getString(R.string.text_m_2));
            }
        }

        // A manual value of 0 counts as not set, so the detector value is shown.
        txtHumidityPct.setText(getString(R.string.text_pct_suffix, humidityPct == 0 ? data.getHumidityPct() : humidityPct));
        txtPressure.setText(getString(R.string.text_kpa_suffix, pressure == 0 ? data.getPressure() : pressure));
        txtDynamicPressure.setText(getString(R.string.text_pa_suffix, dynamicPressure == 0 ? data.getDynamicPressure() : dynamicPressure));
        txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, flowSpeed == 0 ? data.getFlowSpeed() : flowSpeed));
        txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, atmosPressure == 0 ? data.getAtmosPressure() : atmosPressure));
        // An over-range temperature is shown as the over-range text in red, whatever its manual or
        // measured value.
        txtSmokeTemperature.setText(data.isSmokeTemperatureIsAbnormal() ? getString(R.string.text_over_range) : getString(R.string.text_C_suffix, smokeTemperature == 0 ? data.getSmokeTemperature() : smokeTemperature));
        txtSmokeTemperature.setTextColor(data.isSmokeTemperatureIsAbnormal() ? getResources().getColor( R.color.color_E60020): getResources().getColor(R.color.white));
        // This first sampling flow text is rewritten by both branches below.
        txtSamplingFlow.setText(samplingFlow == 0 ? data.getSamplingFlow() + getString(R.string.text_L_min): samplingFlow + getString(R.string.text_L_min));

        // Version "T" shows oxygen, uses "--%" for a negative reading, and always shows "--L/min"
        // for sampling flow. Other versions show "--%" for oxygen and the sampling flow value.
        if(StringUtils.isEquals(data.getVersion(), "T")){
            if(oxygenPct != 0){
                txtOxygenPct.setText(getString(R.string.text_pct_suffix, oxygenPct));
            }else {
                if(data.getOxygenPct()>=0){
                    txtOxygenPct.setText(getString(R.string.text_pct_suffix, data.getOxygenPct()));
                }else {
                    txtOxygenPct.setText("--%");
                }
            }
            txtSectionalAreaSet.setText(sectionalArea == 0 ? data.getSectionalArea() + getString(R.string.text_m_2): sectionalArea + getString(R.string.text_m_2));
            txtSamplingFlow.setText("--L/min");
        }else {
            txtOxygenPct.setText("--%");
            txtSamplingFlow.setText(samplingFlow == 0 ? data.getSamplingFlow() + getString(R.string.text_L_min): samplingFlow + getString(R.string.text_L_min));
        }

        // getVersion() must not be null here, because equals is called on it directly.
        if(data.getVersion().equals("T")){
            llSamplingFlow.setVisibility(View.GONE);
            llOxygenPct.setVisibility(View.VISIBLE);
            rbOxygenPct.setVisibility(View.VISIBLE);
        }else {
            llSamplingFlow.setVisibility(View.VISIBLE);
            llOxygenPct.setVisibility(View.GONE);
            rbOxygenPct.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one point to series 3 for the quantity checked in rgChartType, using the values
     * averaged into the record. The hydrocarbon view is skipped, since series 3 is hidden there.
     */
    private void updateSmokeDetectorViewByData(MeasureRecord data) {
        if (rgChartType.getCheckedRadioButtonId() == R.id.rb_hydrocarbon) {
            return;
        }
        if (data.isSmokeTemperatureIsAbnormal()) {   // 超量程的温度只做告警展示，不加入曲线
            return;
        }
        LineData lineData = mLineChart.getData();
        ILineDataSet lineDataSet = lineData.getDataSetByIndex(3);
        float value;
        // An unknown radio id plots 0.
        switch (rgChartType.getCheckedRadioButtonId()) {
            case R.id.rb_smoke_temperature:
                value = data.getSmokeTemperature();
                break;
            case R.id.rb_humidity_pct:
                value = data.getHumidityPct();
                break;
            case R.id.rb_pressure:
                value = data.getPressure();
                break;
            case R.id.rb_dynamic_pressure:
                value = data.getDynamicPressure();
                break;
            case R.id.rb_flow_speed:
                value = data.getFlowSpeed();
                break;
            case R.id.rb_flow_quantity:
                value = data.getFlowQuantity();
                break;
            case R.id.rb_oxygen_pct:
                value = data.getOxygenPct();
                break;
            default:
                value = 0;
                break;
        }
        // The point goes at x = the entry count of series 3, after its seed. Its data is the value
        // with two decimals.
        Entry entry = new Entry(lineDataSet.getEntryCount(), value, String.format(Locale.US, "%.2f", value));

        lineData.addEntry(entry, 3);
        mLineChart.notifyDataSetChanged();
        // Keeps the same 20-point window as addEntry and scrolls to the newest point.
        mLineChart.setVisibleXRangeMaximum(20);
        mLineChart.moveViewToX(mLineChart.getData().getDataSets().get(3).getEntryCount());
    }

    /**
     * Asks the server whether this installation is bound. The request runs on an IO thread and the
     * result is handled on the main thread. Only a status of 0 with non-zero data turns sync on,
     * and every other result turns the switch back off.
     */
    private void checkBindingStatus() {
        IotDataManager.getInstance().checkBindingStatus(UploadUtils.generateBaseUploadInfo(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindingResult -> {
                    if (bindingResult.getStatus() == 0) {
                        // Status 0 with data 0 means the request worked but no binding exists, so
                        // the server message is shown and sync stays off.
                        if (bindingResult.getData() == 0) {
                            switchSync.setChecked(false);
                            Toast.makeText(getActivity(), "" + bindingResult.getMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            // The flag, the posted event and the stored preference all turn on
                            // together, only after the binding is confirmed.
                            mSyncDataFlag = true;
                            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SWITCH_SYNC_DATA, true));
                            if (getActivity() != null) {
                                PreferencesUtils.putBoolean(getActivity(), "STATE_ENABLE_SYNC_KEY", true);
                            }
                        }
                    } else {
                        // Unchecking the switch runs its listener, which posts sync off and stores
                        // false, so the flag, the event and the preference stay in step.
                        switchSync.setChecked(false);
                        Toast.makeText(getActivity(), "查看绑定状态失败：" + bindingResult.getMsg(), Toast.LENGTH_LONG).show();
                        Log.e("checkBindingStatus", "" + bindingResult.getMsg());
                    }
                }, throwable -> {
                    // A network error is treated like a failed check: the switch turns off and the
                    // error message is shown.
                    switchSync.setChecked(false);
                    Toast.makeText(getActivity(), "查看绑定状态失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e("checkBindingStatus err", "" + throwable.getMessage());
                });
    }

    /**
     * Finishes a record: it adds QC tags when a QC group is active, saves it if recording or QC is
     * on, uploads it if sync is on, and prints it if real-time printing is on.
     */
    private void updateDbAndPrintData(MeasureRecord data) {
        // QC tags are copied only while a group is active, so records outside a QC run keep empty
        // QC fields.
        if (!mQcGroupName.isEmpty()) {
            data.setQcType(mQcType);
            data.setQcGroupName(mQcGroupName);
            data.setQcGasConcentration(mQcGasConcentration);
            data.setQcGasUnit(mQcGasUnit);
            data.setQcStandardGasType(mQcStandardGasType);
        }
        // Data source "0" is written on each save, so live records can be told apart from other
        // sources.
        data.setDataSource("0");
        // QC records are saved even with recording off, so the CSV export at EVENT_END_QC can find
        // them.
        if (mRecordFlag || !mQcGroupName.isEmpty()) {
            // A record that already has a key, such as a completed paired record, is updated in
            // place, and a new record is inserted.
            if (mDataDao.hasKey(data)) {
                mDataDao.update(data);
            } else {
                mDataDao.insertOrReplace(data);
            }
        }

        // Uploading runs after the local save, so a record is stored even when the upload fails.
        if (mSyncDataFlag) {
            UploadPF300Data uploadData = new UploadPF300Data();
            // The app version sent with the upload falls back to an empty string if the package
            // lookup fails.
            String versionName = "";
            try {
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // 取第一个名称形如 PF<数字> 的已连接设备作为设备序列号
            String deviceSerialNum = "";
            // The first connected device whose name is "PF" followed only by digits gives the
            // serial: "PF12" matches and "PF-12" does not. It stays empty when none match.
            BtManager btManager = BtManager.getBtManagerNullable();
            if (btManager != null) {
                for (BtDevice device : btManager.getConnectedDevices()) {
                    if (device.getName().matches("PF\\d*")) {
                        deviceSerialNum = device.getName();
                        break;
                    }
                }
            }

            Date now = new Date();
            // The order id is the timestamp without separators plus four zero-padded random
            // digits. A random 42 adds "0042".
            String orderId = DateUtil.DateToString(now, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR)
                    + String.format(Locale.CHINA, "%04d", ORDER_ID_RANDOM.nextInt(10000));
            // The signature DES-encrypts fixed strings around the order id, so each upload carries
            // a signature that differs per order.
            String secret = DesUtils.encrypt("APP_ID_PLACEHOLDER" + orderId + "SALT_PLACEHOLDER", "DES_KEY_PLACEHOLDER");
            uploadData.generateData(data, orderId, secret, versionName, Build.VERSION.RELEASE, deviceSerialNum, now);

            // The upload runs on an IO thread and its result is handled on the main thread. The
            // record object is captured and may be saved again on success.
            IotDataManager.getInstance().uploadData(uploadData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(respData -> {
                        // On success, the record is marked synced and saved again under the same
                        // recording rule, and then any queued failures are retried.
                        if (respData.getStatus() == 0) {
                            data.setIsSynced(true);
                            data.setDataSource("0");
                            if (mRecordFlag || !mQcGroupName.isEmpty()) {
                                if (mDataDao.hasKey(data)) {
                                    mDataDao.update(data);
                                } else {
                                    mDataDao.insertOrReplace(data);
                                }
                            }
                            if (!mSyncFailedUploadDataList.isEmpty()) {
                                uploadSyncFailedData();
                            }
                        } else {
                            // A rejected upload shows the failure bar, queues the payload, queues
                            // the local record only when recording is on, and posts
                            // EVENT_SYNC_FAILED.
                            layoutSyncFailed.setVisibility(View.VISIBLE);
                            mSyncFailedUploadDataList.add(uploadData);
                            if (mRecordFlag) {
                                mSyncFailedLocalDataList.add(data);
                            }
                            EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SYNC_FAILED));
                            Log.e("sync data", "" + respData.getMsg());
                        }
                    }, throwable -> {
                        // A network error queues the upload in the same way as a rejected one.
                        layoutSyncFailed.setVisibility(View.VISIBLE);
                        mSyncFailedUploadDataList.add(uploadData);
                        if (mRecordFlag) {
                            mSyncFailedLocalDataList.add(data);
                        }
                        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_SYNC_FAILED));
                        Log.e("sync data err", "" + throwable.getMessage());
                    });
        }

        // Printing needs a connected printer. Without one, each new record shows a toast instead.
        if (mPrinterFlag) {
            if (PrintfManager.getInstance(getActivity()).isConnect()) {
                List<PF300Data> printerList = new ArrayList<>();
                printerList.add(data);
                PrintfManager.getInstance(getActivity()).printList(printerList);
            } else {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
            }
        }
    }

    /**
     * Sends all queued failed uploads in one signed batch. On success, it marks the queued local
     * records as synced in the database and removes only the items that were sent.
     */
    private void uploadSyncFailedData() {
        UploadPF300DataListWrapper dataListWrapper = new UploadPF300DataListWrapper();
        Date now = new Date();
        // A new order id and signature are built for the batch, in the same way as for a single
        // upload.
        String orderId = DateUtil.DateToString(now, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR)
                + String.format(Locale.CHINA, "%04d", ORDER_ID_RANDOM.nextInt(10000));
        String secret = DesUtils.encrypt("APP_ID_PLACEHOLDER" + orderId + "SALT_PLACEHOLDER", "DES_KEY_PLACEHOLDER");
        dataListWrapper.setProtocolVersion("V1.0");
        dataListWrapper.setAppId("APP_ID_PLACEHOLDER");
        dataListWrapper.setOrderId(orderId);
        dataListWrapper.setAppScript(secret);
        // The copies fix what this request sends. Uploads that fail while it is in flight stay
        // queued for the next retry.
        final ArrayList<UploadPF300Data> sentUploadList = new ArrayList<>(mSyncFailedUploadDataList);
        final ArrayList<MeasureRecord> sentLocalList = new ArrayList<>(mSyncFailedLocalDataList);
        dataListWrapper.setList(sentUploadList);

        // The dialog exists only when the sync option is enabled, which is also the only case
        // where uploads can fail and be retried.
        mUploadSyncFailedDataDialog.show();
        IotDataManager.getInstance().uploadSyncFailedData(dataListWrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respData -> {
                    // The dialog is dismissed before the result is checked, so it closes on both
                    // outcomes.
                    mUploadSyncFailedDataDialog.dismiss();
                    if (respData.getStatus() == 0) {
                        Toast.makeText(getActivity(), "同步成功", Toast.LENGTH_LONG).show();
                        layoutSyncFailed.setVisibility(View.GONE);
                        EventBus.getDefault().post(new EventMessage<>(EventCode.EVENT_UPLOAD_FAILED_DATA_SUCCESS));
                        // Local records are marked synced and written in one transaction.
                        if (!sentLocalList.isEmpty()) {
                            for (MeasureRecord localData : sentLocalList) {
                                localData.setIsSynced(true);
                            }
                            mDataDao.updateInTx(sentLocalList);
                        }
                        // removeAll takes out only the sent items, so failures added during the
                        // request remain in the queues.
                        mSyncFailedUploadDataList.removeAll(sentUploadList);
                        mSyncFailedLocalDataList.removeAll(sentLocalList);
                    } else {
                        // On a rejected batch, the queues are kept as they are, so the next retry
                        // resends the same items.
                        layoutSyncFailed.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "同步失败：" + respData.getMsg(), Toast.LENGTH_LONG).show();
                        Log.e("sync failed data", "" + respData.getMsg());
                    }
                }, throwable -> {
                    // A network error keeps the queues and shows the failure bar again.
                    mUploadSyncFailedDataDialog.dismiss();
                    layoutSyncFailed.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "同步失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e("sync failed data err", "" + throwable.getMessage());
                });
    }

    /**
     * Handles app-wide events on the main thread. It receives them only while the fragment is
     * started, because registration happens in onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
        Log.d("sss", "===");
        if (message == null) {
            return;
        }

        int code = message.getCode();
        Log.d("onReceiveEvent pf300", code + ", " + message.getData());
        switch (code) {
            // Prints the first, oldest record of the history. The list must not be empty, or
            // get(0) throws.
            case EventCode.EVENT_CHART_SINGLE_PRINT:
                MeasureRecord data = mPF300DataList.get(0);
                List<PF300Data> records = new ArrayList<>();
                records.add(data);
                PrintfManager.getInstance(getActivity()).printList(records);
                break;
            // Another component sets recording, and updateRecord posts and stores the new state.
            case EventCode.EVENT_SWITCH_RECORD_PASS:
                updateRecord((Boolean) message.getData());
                break;
            // A request to switch real-time printing is handled only while recording is on,
            // matching the rule of the menu item.
            case EventCode.EVENT_SWITCH_REALTIME_PRINT_PASS:
                if (mRecordFlag) {
                    onClickForTimePrinter();
                }
                break;
            // The array must hold, in order: QC type, group name, gas concentration, gas unit and
            // standard gas type.
            case EventCode.EVENT_START_QC:
                String[] qcArray = (String[]) message.getData();
                mQcType = qcArray[0];
                mQcGroupName = qcArray[1];
                mQcGasConcentration = qcArray[2];
                mQcGasUnit = qcArray[3];
                mQcStandardGasType = qcArray[4];
                break;
            case EventCode.EVENT_END_QC:
                // Ending QC exports every saved record of the group as a numbered CSV row,
                // honoring the dilution setting, and then clears the QC fields so later records
                // are not tagged.
                List<MeasureRecord> list = mDataDao.queryBuilder()
                        .where(PF300DataDao.Properties.QcGroupName.eq(mQcGroupName))
                        .build().list();
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    array.put(DataUtils.entryToJSONObject(list.get(i), String.valueOf(i + 1),
                            Collections.emptyList(), false, true, true,
                            PreferencesUtils.getBoolean(getActivity(), "ENABLE_DILUTION_RATIO_KEY", false)));
                }
                // The CSV is written in the GB2312 encoding, and the group name is used for both
                // file name arguments.
                FileConversionUtils.makeJSONArray2CSV(array, mQcGroupName, mQcGroupName, "GB2312");

                // The fields are cleared only after the export, because the query above uses
                // mQcGroupName.
                mQcType = "";
                mQcGroupName = "";
                mQcGasConcentration = "";
                mQcGasUnit = "";
                mQcStandardGasType = "";
                break;
            case EventCode.EVENT_CANCEL_QC:
                // Cancelling removes the QC type and group from every saved record of the group in
                // one transaction. The records themselves stay in the database.
                List<MeasureRecord> cancelQcList = mDataDao.queryBuilder()
                        .where(PF300DataDao.Properties.QcGroupName.eq(mQcGroupName))
                        .build().list();
                for (MeasureRecord pf300Data : cancelQcList) {
                    pf300Data.setQcType("");
                    pf300Data.setQcGroupName("");
                }
                mDataDao.updateInTx(cancelQcList);

                mQcType = "";
                mQcGroupName = "";
                mQcGasConcentration = "";
                mQcGasUnit = "";
                mQcStandardGasType = "";
                break;
            case EventCode.EVENT_SWITCH_SYNC_DATA:
                // Setting the switch runs its listener: checking it starts a binding check, and
                // unchecking it posts sync off again.
                boolean checked = (Boolean) message.getData();
                switchSync.setChecked(checked);
                break;
            case EventCode.EVENT_UPLOAD_FAILED_DATA:
                uploadSyncFailedData();
                break;
            default:
                break;
        }

    }

    /**
     * Registering in onStart pairs with unregistering in onStop, so EventBus never delivers to a
     * stopped fragment.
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
     * Releases the receiver created in onViewCreated and closes the setting notice if it is
     * showing, so no window outlives the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mReceiver.destroyBroadCast();

        if (settingDialog != null && settingDialog.isShowing()){
            settingDialog.dismissLoading();
        }

    }
}
