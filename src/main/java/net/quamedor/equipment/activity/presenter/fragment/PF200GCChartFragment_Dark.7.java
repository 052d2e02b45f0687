package net.quamedor.equipment.activity.presenter.fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.SlideButton;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.SmokeDetectorData;
import net.quamedor.equipment.entry.PF300DisplayData;
import net.quamedor.equipment.entry.Pf200GfData;
import net.quamedor.equipment.entry.SourceModuleBean;
import net.quamedor.equipment.event.EventMessage;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.Gps;

import org.greenrobot.eventbus.EventBus;

/**
 * Dark-theme screen that shows total hydrocarbon, methane and non-methane readings as text and as
 * a line chart. It is driven by DataReceiver callbacks. Chart data sets are used by index: 0 is
 * total hydrocarbon, 1 is methane and 2 is non-methane.
 */
public class PF200GCChartFragment_Dark extends Fragment implements DataReceiver.DataReceiverCallBack {

    private String mMeasureType = "";
    private String mDisplayUnit = "";
    /**
     * Readings in arrival order. When the chart is redrawn, each reading becomes the next x
     * position, so the list order decides the point order.
     */
    private List<PF300Data> mPF300DataList = new ArrayList<>();
    private List<SmokeDetectorData> mRealTimeSmokeDetectorDataList = new ArrayList<>();
    // 是否启用稀释前数值标志
    private boolean mUndilutedValueFlag = false;
    private String mAnalysisType = "";

    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;
    @BindView(R.id.txt_bluetooth)
    CustomFontTextView txtBluetooth;
    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;

    @BindView(R.id.tv_pf300_unit)
    TextView tvPf300Unit;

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

    //烟囱参数
    @BindView(R.id.sm_sectional_area_set)
    SlideButton smSectionalAreaSet;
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

    @BindView(R.id.chart)
    LineChart mLineChart;

    private IFragmentInteractionListener mListener;

    @BindView(R.id.txt_error_message)
    CustomFontTextView txtErrorMessage;

    @BindView(R.id.rg_chart_type)
    RadioGroup rgChartType;

    private LimitInfo mLimitInfo;

    private CommonDialog settingDialog;

    /**
     * 是否提示设置状态
     */
    private boolean mFlag = true;

    private MutableLiveData<SmokeDetectorData> smokeDetectorDataMutableLiveData;
    private SmokeDetectorData smokeDetectorDataReal;

    /**
     * Manual stack values. Each one replaces the detector's value only while its matching
     * SlideButton is on. They start at 0, so a switch turned on before a value is entered writes
     * 0.
     */
    float sectionalArea = 0;
    float humidityPct = 0;
    float pressure = 0;
    float dynamicPressure = 0;
    float flowSpeed = 0;
    float atmosPressure = 0;
    float smokeTemperature = 0;
    float oxygenPct = 0;
    float samplingFlow = 0;

    /*
     *切换稀释前数值
     */
    private void switchUndilutedValue() {
        // 取反
        mUndilutedValueFlag = !mUndilutedValueFlag;
        // 回调切换状态
        EventBus.getDefault().post(new EventMessage<>(1130, mUndilutedValueFlag));
        // 存储状态
        if (getActivity() != null) {
            // Saved so the enabled state outlives this fragment. The event above tells other
            // listeners about the change first.
            PreferencesUtils.putBoolean(getActivity(), "STATE_ENABLE_UNDILUTED_VALUE_KEY", mUndilutedValueFlag);
        }
        ToastUtils.showTextToast((mUndilutedValueFlag ? "启用" : "禁用") + "稀释前数值");
        // 刷新数值
        if (mPF300DataList.isEmpty()) {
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
            return;
        }
        mLineChart.getAxisLeft().setAxisMinimum(0f);
        LineData data = mLineChart.getData();

        for (ILineDataSet iLineDataSet : data.getDataSets()) {

            // Empty sets are left empty. A set with points is cleared down to one point at (0,0),
            // so its rebuilt readings start at x = 1.
            if (iLineDataSet.getEntryCount() <= 0) {
                continue;
            }
            iLineDataSet.clear();
            data.addEntry(new Entry(0, 0), data.getIndexOfDataSet(iLineDataSet));
        }
        mLineChart.highlightValues(null);
        List<PF300Data> tempList;
        // The list is never empty here because of the return above. In mode "2" with measure type
        // "0" the last reading is left out, e.g. 5 readings give 4 plotted points. subList is a
        // view, so mPF300DataList must not change during this loop.
        if (mAnalysisType.equals("2") && mMeasureType.equals("0")) {
            tempList = mPF300DataList.subList(0, mPF300DataList.size() - 1);
        } else {
            tempList = mPF300DataList;
        }
        for (PF300Data entry : tempList) {
            PF300DisplayData pf300DisplayData = getDisplayData(entry);
            // One comma-separated string (total, methane, non-methane, time) is attached to all
            // three points of the same reading.
            String desc = String.format("%s,%s,%s,%s",
                    pf300DisplayData.getTotalHydrocarbonStr(),
                    pf300DisplayData.getMethaneStr(),
                    pf300DisplayData.getUnMethaneStr(),
                    DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
            // 添加总烃数据
            ILineDataSet total = data.getDataSetByIndex(0);
            // The x value is the set's current size, so points stay evenly spaced with no gaps.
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
            txtErrorMessage.setVisibility(View.VISIBLE);
        }
        // 更新数据集属性
        data.getDataSetByIndex(0).calcMinMax();
        data.getDataSetByIndex(1).calcMinMax();
        data.getDataSetByIndex(2).calcMinMax();
        // 移到最后一个索引位置
        mLineChart.moveViewToX(mPF300DataList.size() - 1);
        if (mPF300DataList.isEmpty()) {
            mLineChart.getXAxis().setSpaceMax(1.0f);
        } else {
            // Trailing x-axis space is removed once points exist, so the last point sits at the
            // right edge.
            if (mLineChart.getXAxis().getSpaceMax() > 0f) {
                mLineChart.getXAxis().setSpaceMax(0.0f);
            }
        }
        mLineChart.animateX(800);
    }

    @Override
    public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int status) {
        // A null device is ignored. Status 1 means paired and every other value means not paired.
        if (btDeviceEnum == null) {
            return;
        }
        if (status == 1) {
            txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));
        } else {
            txtBluetooth.setText(ResourceUtils.getString(R.string.text_un_have_paired));
        }
    }

    @Override
    public void onUpdateSetting() {
        if (settingDialog == null) {
            settingDialog = new CommonDialog(getActivity());
            settingDialog.setMessage(ResourceUtils.getString(R.string.text_setting_p));
            settingDialog.setType(0);
            settingDialog.setSubmit(ResourceUtils.getString(R.string.text_i_know));
            settingDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                @Override
                public void onSubmit(CommonDialog dialog) {
                    mFlag = false;
                    dialog.dismissLoading();
                }

                @Override
                public void onCancel(CommonDialog dialog) {
                    dialog.dismissLoading();
                }
            });
        }
        if (mFlag && !settingDialog.isShowing()) {
            settingDialog.show();
        }
    }

    /**
     * 功能描述：刷新采样名称与采样地点
     */
    @Override
    public void onDataReceiverCallBackUpView() {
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
        if (data == null) {
            return;
        }
        Log.i("onDataReceiverCallBack=", data.toString());
        // Without a listener the reading gets coordinates 0.0/0.0.
        if (mListener != null) {
            Gps gps = mListener.getGps();
            data.setLatitude(gps.getLatitude());
            data.setLongitude(gps.getLongitude());
        } else {
            data.setLatitude(0.0);
            data.setLongitude(0.0);
        }
        // Any reading that arrives counts as proof of pairing, whatever the last status callback
        // said.
        txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));
        txtTime.setText(DateUtil.DateToString(data.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        dealWithDataForReceive(data);
    }

    @Override
    public void onPf200GfDataReceiverCallBack(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Pf200GfData pf200GfData = JSON.parseObject(data, Pf200GfData.class);
        PF300Data pf300Data = pf200GfData2PF300Data(pf200GfData);
        // If any of CH4, THC or NMHC is missing, nothing is stored, drawn or printed, and the time
        // label keeps its old value.
        if (pf300Data == null) {
            return;
        }
        // The reading is appended before the view update and persistence, so both already see it
        // in mPF300DataList.
        mPF300DataList.add(pf300Data);
        // 刷新界面
        updateViewByData(pf300Data);
        // 数据持久化及打印
        updateDbAndPrintData(pf300Data);
        // 刷新仪器相关参数
        txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));
        txtTime.setText(DateUtil.StringToString(pf200GfData.getTimeStamp(), DateStyle.DD_MM_YYYY_HH_MM_SS));
    }

    private PF300Data pf200GfData2PF300Data(Pf200GfData pf200GfData) {
        if (pf200GfData.getCH4() == null || pf200GfData.getTHC() == null || pf200GfData.getNMHC() == null) {
            return null;
        }
        // Side effect: both types become "2". Because the measure type is not "0", the undiluted
        // refill plots every reading, including the last.
        mAnalysisType = "2";
        mMeasureType = "2";

        PF300Data entry = new PF300Data();
        // The same SNFID fills both serial number fields.
        entry.setEquipmentSerialNumber(pf200GfData.getSNFID());
        entry.setSerialNumber(pf200GfData.getSNFID());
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
        entry.setUnit(pf200GfData.getCH4().getUnit());
        entry.setHydrogenPressure(pf200GfData.getH2_Press() + "");
        entry.setZeroGasPressure(pf200GfData.getN2_Press() + "");

        // Raw and current values start out equal. Only the current ones may be changed later.
        entry.setRawMethane(pf200GfData.getCH4().getResult());
        entry.setMethane(pf200GfData.getCH4().getResult());
        entry.setTotalHydrocarbon(pf200GfData.getTHC().getResult());
        entry.setRawTotalHydrocarbon(pf200GfData.getTHC().getResult());
        entry.setUnMethane(pf200GfData.getNMHC().getResult());
        float measureMethaneValue = pf200GfData.getCH4().getResult();
        float measureTotalHydrocarbonValue = pf200GfData.getTHC().getResult();
        float measureUnMethaneValue = pf200GfData.getNMHC().getResult();

        // The unit is compared with a localized string resource. Per-unit fields are filled only
        // for mgC/m³ readings and stay unset for any other unit.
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

    @Override
    public void onSmokeDetectorDataReceiverCallBack(SmokeDetectorData data) {
        smokeDetectorDataReal = data;
        // LiveData.setValue must run on the main thread, so this callback must be delivered there.
        smokeDetectorDataMutableLiveData.setValue(data);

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
        // Each switched-on parameter overwrites the device value and is marked manual, so stored
        // records show which values were entered by hand.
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
            mPF300DataList.clear();
        }
        // The contents of DataFragment.select replace the current list. The method's own argument
        // is not read.
        mPF300DataList.addAll(DataFragment.select);
        for (PF300Data entry : DataFragment.select) {
            PF300DisplayData pf300DisplayData = getDisplayData(entry);
            String valueUnit = "";
            // A display unit, once set, overrides each record's own unit for the labels.
            if (mDisplayUnit.isEmpty()) {
                valueUnit = entry.getUnit();
            } else {
                valueUnit = mDisplayUnit;
            }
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
            txtTotalHydrocarbonUnit.setText(displayUnits[0]);

            txtMethane.setText(pf300DisplayData.getSignedMethaneStr());
            txtMethaneUnit.setText(displayUnits[1]);

            txtUnMethane.setText(pf300DisplayData.getSignedUnMethaneStr());
            txtUnMethaneUnit.setText(displayUnits[2]);
        }
        // DataFragment.select must not be empty, or get(size - 1) throws.
        PF300Data entry = DataFragment.select.get(DataFragment.select.size() - 1);
        mAnalysisType = entry.getAnalysisTyp();
        // 烟囱数据
        if (entry.getHasSmokeDetectorData()) {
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
        // The first reading fixes the display unit. Later readings in other units do not change it
        // until it is cleared.
        if (mDisplayUnit == null || mDisplayUnit.isEmpty()) {
            mDisplayUnit = data.getUnit();
            tvPf300Unit.setText(mDisplayUnit);
        }
        // The types are updated before the abnormal-data check, so even rejected readings change
        // the mode used by the undiluted refill.
        mAnalysisType = data.getAnalysisTyp();
        mMeasureType = data.getMeasureTyp();
        // 数据异常处理
        if (!continueTo(data.getMeasureVal(), data.getMeasureTyp())) {
            dealWithByAbnormalData(data);
            return;
        }

        // The limit lines belong to one analysis mode. They are removed when the mode changes and
        // redrawn when the mode matches but the lines are gone.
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
            case "2": // 总烃+甲烷+非甲烷
                dealWithByTHCAndMet(data);
                break;
            case "1": // 甲烷
                dealWithByMet(data);
                break;
            case "0": // 总烃
                dealWithByTHC(data);
                break;
            // Unknown analysis types are not drawn.
            default:
                break;
        }
    }
}
