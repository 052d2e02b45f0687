package net.quamedor.equipment.activity.presenter.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import cn.com.norvotro.utils.PreferencesUtils;
import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.SlideButton;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.SmokeDetectorData;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.entry.DataRangeItem;
import net.quamedor.equipment.entry.PF300DisplayData;
import net.quamedor.equipment.event.EventMessage;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.LineMarkerView;
import net.quamedor.equipment.utils.DataUtils;

import org.greenrobot.eventbus.EventBus;

public class PF200GCChartFragment_Dark extends Fragment
        implements DataReceiver.DataReceiverCallBack {

    // 标记图显示数据的索引标记
    private int index;

    // data
    private boolean fingerFlag = false; //手指是否在屏幕上触摸（拖动)的标志
    private boolean mRecordFlag = true;
    private boolean mPrinterFlag = false;
    private boolean mUndilutedValueFlag = false;
    private boolean mSyncDataFlag = false;
    private List<PF300Data> mPF300DataList = new ArrayList<>();
    @BindView(R.id.layout_sync)
    LinearLayout layoutSync;
    @BindView(R.id.switch_sync)
    SwitchCompat switchSync;
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;
    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;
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
    @BindView(R.id.txt_zero_gas_pressure)
    TextView txtZeroGasPressure;
    @BindView(R.id.txt_hydrogen_pressure)
    TextView txtHydrogenPressure;
    @BindView(R.id.txt_gas_pressure)
    TextView txtGasPressure;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.txt_range)
    CustomFontTextView txtRange;
    @BindView(R.id.sm_humidity_pct)
    SlideButton smHumidityPct;
    private MutableLiveData<SmokeDetectorData> smokeDetectorDataMutableLiveData;
    private DataReceiver mReceiver;
    private PF300DataDao mDataDao;
    private ProgressDialog mUploadSyncFailedDataDialog;
    private String mAnalysisType = "";
    private String mDisplayUnit = "";

    //是否启用显示烟感仪的数据
    private boolean mEnableSmokeDetector = false;
    //是否启用稀释比
    private boolean mEnableDilutionRatio = false;

    private int mDilutionRatio = 0;

    private List<DataRangeItem> mDataRangeItemList = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getActivity() != null) {
            mEnableSmokeDetector = PreferencesUtils.getBoolean(getActivity(),
                    "ENABLE_SMOKE_DETECTOR_KEY", false);
            // Without the smoke detector, both the smoke data panel and the chart type selector
            // are hidden.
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
            mEnableDilutionRatio = PreferencesUtils.getBoolean(getActivity(),
                    "ENABLE_DILUTION_RATIO_KEY", false);
            if(mEnableDilutionRatio) {
                // The ratio is read only when dilution is enabled, defaulting to 10. Otherwise it
                // stays 0.
                mDilutionRatio = PreferencesUtils.getInt(getActivity(),
                        "DILUTION_RATIO_KEY", 10);
            }
        }

        // These tags take the flag values as they are now, before any saved state is read further
        // down.
        txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);

        txtSamplingName.setText(PreferencesUtils.getString(getActivity(),
                "sampling_name"));
        txtSamplingPlace.setText(PreferencesUtils.getString(getActivity(),
                "sampling_place"));

        rgChartType.setOnCheckedChangeListener((group, checkedId)
                ->changeChart(checkedId));

        // 设置图表点选监听事件
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A value selection marks the finger as down, but only the gesture end callback
                // clears it again.
                fingerFlag = true;
                int index = (int) e.getX();
                LineMarkerView mv = (LineMarkerView) mLineChart.getMarker();
                mv.updatePosition(index, mPF300DataList.size());

                //图表的 X 值从 1 开始，对应列表下标 index - 1
                if (index <= mPF300DataList.size() && index >= 1) {
                    PF300Data entry = mPF300DataList.get(index - 1);
                    PF300DisplayData displayData = getDisplayData(entry);
                    // An empty display unit falls back to the unit stored with the entry. The
                    // resulting array is read at indexes 0, 1 and 2 for total, methane and
                    // non-methane.
                    String unit = mDisplayUnit.isEmpty() ? entry.getUnit() : mDisplayUnit;
                    String[] displayUnitArr = DataUtils.displayUnitByPF300(unit);

                    // For abnormal data, analysis type "0" or "2" shows total hydrocarbon and "1"
                    // shows methane. Any other type leaves both texts as they were. Non-methane
                    // always shows "----" in this branch.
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
                        // This is an exact float comparison. Only when methane and non-methane are
                        // both exactly 0 are they shown as "----" with empty units. The three
                        // pressure readouts are not touched on that path and keep their earlier
                        // text.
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
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureStart(me, lastPerformedGesture);
                // The flag is true for the length of a chart gesture and is reset in
                // onChartGestureEnd.
                fingerFlag = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                fingerFlag = false;
            }

        });

        initDescription();

        // 设置手势交互
        initGestureInteraction();
        // 初始化线条
        initLines();
        // 初始化 XY 轴
        initXY();
        initLimitSelectionSetting();

        initProvinceCityPickerView();

        initSamplingSitePickerView();

        listenerSm();

        // 创建接收者类的实例并注册接收回调
        mReceiver = new DataReceiver(getActivity(), this);
        // The DAO comes from the application's shared session, so the activity's application must
        // be an HKApplication.
        HKApplication application = (HKApplication) getActivity().getApplication();
        mDataDao = application.getDaoSession().getPF300DataDao();

        // 从指定的Bundle对象中提取状态
        if (savedInstanceState != null) {
            // Missing keys read as false. So a restored bundle without "mRecordFlag" turns
            // recording off, even though the field starts as true. The undiluted flag is read
            // under the key "mEnableUndilutedValue".
            fingerFlag = savedInstanceState.getBoolean("fingerFlag", false);
            mRecordFlag = savedInstanceState.getBoolean("mRecordFlag", false);
            mUndilutedValueFlag = savedInstanceState.getBoolean("mEnableUndilutedValue", false);
        }

        // This runs after the restore, so the stored state keys match the restored flags rather
        // than the field defaults.
        updateRecord(mRecordFlag);
        //设置实时打印，保存数据，同步数据，获取原样值的的初始状态值
        PreferencesUtils.putBoolean(getActivity(),
                "STATE_ENABLE_SAVE_DATA_KEY", mRecordFlag);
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

                // Turning sync on does not set the flag here; checkBindingStatus decides. Turning
                // it off clears the flag, posts event 1100 with false and stores false. The store
                // is skipped if the fragment is detached.
                if (isChecked) {
                    checkBindingStatus();
                } else {
                    mSyncDataFlag = isChecked;
                    EventBus.getDefault().post(
                            new EventMessage<Boolean>(1100, false));

                    if(getActivity() != null) {
                        PreferencesUtils.putBoolean(getActivity(),
                                "STATE_ENABLE_SYNC_KEY", false);
                    }
                }
            });

            //上传数据的进度对话框
            mUploadSyncFailedDataDialog = new ProgressDialog(getActivity());
            mUploadSyncFailedDataDialog.setMessage(
                    getString(R.string.uploading_data_msg));
            mUploadSyncFailedDataDialog.setIndeterminate(true);
            mUploadSyncFailedDataDialog.setProgressStyle(
                    ProgressDialog.STYLE_SPINNER);
            mUploadSyncFailedDataDialog.setCancelable(false);
        }
        
        //获取量程配置信息，初始化切换量程的参数值
        String dataRangeStr = PreferencesUtils.getString(getActivity(), "DATA_RANGE_KEY", "");
        // A stored JSON list replaces the built-in ranges completely. The defaults step by factors
        // of ten, as their labels show, and end with an entry starting at 10000.
        if(dataRangeStr != null && !dataRangeStr.isEmpty()) {
            Type pressureToMethaneListType = new TypeToken<ArrayList<DataRangeItem>>(){}.getType();
            mDataRangeItemList = new Gson().fromJson(dataRangeStr, pressureToMethaneListType);
        } else {
            mDataRangeItemList.add(new DataRangeItem(0 ,10,"0～10mgC/m³", true));
            mDataRangeItemList.add(new DataRangeItem(10 ,100,"0～100mgC/m³", true));
            mDataRangeItemList.add(new DataRangeItem(100 ,1000,"0～1000mgC/m³", true));
            mDataRangeItemList.add(new DataRangeItem(1000 ,10000, "0～10000mgC/m³", true));
            mDataRangeItemList.add(new DataRangeItem(10000 ,0,"/", true));
        }

        boolean isShowRange = PreferencesUtils.getBoolean(getActivity(), "SHOW_DATA_RANGE_KEY");
        // The range label is hidden unless SHOW_DATA_RANGE_KEY is set.
        if(isShowRange) {
            txtRange.setVisibility(View.VISIBLE);
            txtRange.setText("(当前量程切换为：)");
        }
        
        //实时获取烟感仪数据
        smokeDetectorDataMutableLiveData = new MutableLiveData<>();
        // The observer is bound to the view lifecycle, so it stops with this view. A new LiveData
        // is created each time the view is created.
        smokeDetectorDataMutableLiveData.observe(getViewLifecycleOwner(), new Observer<SmokeDetectorData>() {
            @Override
            public void onChanged(SmokeDetectorData smokeDetectorData) {
                smHumidityPct.isSwitchOn();
            }
        });
        
    }


}
