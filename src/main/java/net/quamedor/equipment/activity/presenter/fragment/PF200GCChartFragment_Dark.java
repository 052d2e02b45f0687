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

/**
 * Chart screen on the dark layout that also takes incoming data through the DataReceiver callback.
 * Its host activity must implement IFragmentInteractionListener, or attaching fails.
 */
public class PF200GCChartFragment_Dark extends Fragment implements DataReceiver.DataReceiverCallBack {


    /**
     * Consecutive indices 0 to 3. Each category needs its own value, so keep them distinct and do
     * not renumber.
     */
    public static final int TOTAL_HYDROCARBON_INDEX = 0;
    public static final int METHANE_INDEX = 1;
    public static final int UN_METHANE_TOTAL_HYDROCARBON_INDEX = 2;
    public static final int OTHER_INDEX = 3;

    // Keys for the saved instance state
    private static final String SAVE_KEY = "fingerFlag";
    /**
     * Changing any of these key strings drops previously saved values, because they are looked up
     * by name when state is restored.
     */
    private static final String SAVE_KEY1 = "mRecordFlag";
    private static final String SAVE_KEY_ENABLE_UNDILUTED_VALUE = "mEnableUndilutedValue";

    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.img_time_print)
    ImageView imgTimePrint;

    @BindView(R.id.chart)
    LineChart mLineChart;

    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;

    @BindView(R.id.txt_bluetooth)
    CustomFontTextView txtBluetooth;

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

    @BindView(R.id.txt_range)
    CustomFontTextView txtRange;

    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;

    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;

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

    @BindView(R.id.ll_sectional_area)
    LinearLayout llSectionalArea;

    @BindView(R.id.ll_oxygen_pct)
    LinearLayout llOxygenPct;

    @BindView(R.id.ll_sectional_area_set)
    LinearLayout llSectionalAreaSet;

    @BindView(R.id.ll_sampling_flow)
    LinearLayout llSamplingFlow;

    @BindView(R.id.txt_sectional_area_set)
    CustomFontTextView txtSectionalAreaSet;

    @BindView(R.id.sm_sectional_area_set)
    SlideButton smSectionalAreaSet;

    @BindView(R.id.sm_oxygen_pct)
    SlideButton smOxygenPct;

    @BindView(R.id.sm_sampling_flow)
    SlideButton smSamplingFlow;

    @BindView(R.id.tv_pf300_unit)
    TextView tvPf300Unit;

    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;

    @BindView(R.id.rg_analyse_mode)
    RadioGroup rgAnalyseMode;

    @BindView(R.id.right_draw)
    RelativeLayout mRelativeLayout;

    @BindView(R.id.rb_total_hydrocarbon)
    RadioButton rbTotalHydrocarbon;

    @BindView(R.id.rb_methane)
    RadioButton rbMethane;

    @BindView(R.id.rb_un_methane)
    RadioButton rbUnMethane;

    @BindView(R.id.rb_oxygen_pct)
    RadioButton rbOxygenPct;

    @BindView(R.id.ll_limit_total_hydrocarbon)
    LinearLayout layoutLimitTotalHydrocarbon;

    @BindView(R.id.ll_limit_methane)
    LinearLayout layoutLimitMethane;

    @BindView(R.id.ll_un_methane)
    LinearLayout layoutLimitUnMethane;

    @BindView(R.id.txt_limit_total_hydrocarbon)
    CustomFontTextView txtLimitTotalHydrocarbon;

    @BindView(R.id.txt_limit_methane)
    CustomFontTextView txtLimitMethane;

    @BindView(R.id.txt_limit_un_methane)
    CustomFontTextView txtLimitUnMethane;

    @BindView(R.id.txt_district)
    CustomFontTextView txtDistrict;

    @BindView(R.id.txt_province_city)
    CustomFontTextView txtProvinceCity;

    private CustomPopWindow mCustomPopWindow;

    @BindView(R.id.layout_sync)
    LinearLayout layoutSync;

    @BindView(R.id.switch_sync)
    SwitchCompat switchSync;

    @BindView(R.id.layout_sync_failed)
    RelativeLayout layoutSyncFailed;

    private LimitInfoDao mLimitInfoDao;

    OptionsPickerView<LimitInfo> mSamplingSitePickerView;

    CustomCityPicker mProvinceCityPicker;

    private DataReceiver mReceiver;

    private IFragmentInteractionListener mListener;

    private int index;

    /**
     * Saved across recreation, along with mRecordFlag and mUndilutedValueFlag. Every other field
     * returns to its declared default.
     */
    private boolean fingerFlag = false;

    /**
     * Starts true, so recording is on unless a saved state says otherwise.
     */
    private boolean mRecordFlag = true;

    private boolean mPrinterFlag = false;

    private boolean mUndilutedValueFlag = false;

    private boolean mSyncDataFlag = false;

    private LimitInfo mLimitInfo;

    private ProgressDialog mUploadSyncFailedDataDialog;

    private PF300DataDao mDataDao;

    private LimitInfo mTempSelectLimitInfo;

    private String mQcGroupName = "";

    private String mQcType = "";

    private String mQcGasConcentration = "";

    private String mQcGasUnit = "";

    private String mQcStandardGasType = "";

    /**
     * Lists start empty rather than null, so they can be read or iterated before any data arrives.
     */
    private List<PF300Data> mPF300DataList = new ArrayList<>();

    private List<SmokeDetectorData> mRealTimeSmokeDetectorDataList = new ArrayList<>();

    private MutableLiveData<SmokeDetectorData> smokeDetectorDataMutableLiveData;

    private List<PF300Data> mSyncFailedLocalDataList = new ArrayList<>();

    private List<UploadPF300Data> mSyncFailedUploadDataList = new ArrayList<>();

    private List<LimitInfo> mLimitInfoList = new ArrayList<>();

    private List<LimitInfo> mLimitInfoBySamplingSiteList = new ArrayList<>();

    private List<CustomCityData> mAvailableProvinceCityList = new ArrayList<>();

    private String mAnalysisType = "";

    private String mMeasureType = "";

    /**
     * Stays empty until onCreateView runs, and is then filled from preferences.
     */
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

    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;

    private boolean mEnableSmokeDetector = false;

    private boolean mEnableDilutionRatio = false;

    /**
     * Zero until a ratio is set, so do not use it as a divisor without checking it first.
     */
    private int mDilutionRatio = 0;

    private boolean mFlag = true;

    private List<DataRangeItem> mDataRangeItemList = new ArrayList<>();

    private SmokeDetectorData smokeDetectorDataReal;

    private CommonDialog settingDialog;

    private SettingDataDialog settingDataDialog;

    private SmokeDetectorData smokeData = new SmokeDetectorData();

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



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would attach it twice.
        View view = inflater.inflate(R.layout.fragment_main_view_dark, container, false);
        // @BindView fields stay null until this bind, so no view field may be touched before this
        // line.
        ButterKnife.bind(this, view);

        // Read the configured display unit
        String inputUnit = PreferencesUtils.getString(getActivity(), "DISPLAY_UNIT_KEY",
                "mgC/m3");


        // If no unit has been stored under DISPLAY_UNIT_KEY, the default "mgC/m3" is used.
        mDisplayUnit = inputUnit;

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass saves the fragment's own view state first. The flags below are added to
        // the same bundle.
        super.onSaveInstanceState(outState);
        // Each flag goes under its own key, and reading it back needs exactly the same key.
        outState.putBoolean(SAVE_KEY, fingerFlag);
        outState.putBoolean(SAVE_KEY1, mRecordFlag);
        outState.putBoolean(SAVE_KEY_ENABLE_UNDILUTED_VALUE, mUndilutedValueFlag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fail fast at attach time, so a host without the listener is caught here rather than at
        // the first callback.
        if (context instanceof IFragmentInteractionListener) {
            mListener = (IFragmentInteractionListener) context;
        } else {
            // The exception carries the host's toString() so the activity missing the interface
            // can be identified.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

}
