/*
 * Receives analyser measurements, shows them as value texts and as points on a three-line chart,
 * and can save each measurement to the database and print it as it arrives. DataReceiver calls
 * onSourceModule for each packet. That method adds the GPS position, and dispatchMeasurement then
 * either keeps an error reading through recordMeasurement or routes a valid one by analysis type:
 * each type "1" value is handled on its own, while type "2" pairs a total-hydrocarbon value with
 * the methane value that follows it. recordList holds the shared in-memory history used for
 * pairing, point selection, single printing and playback. Limit alarms need a set order of calls:
 * onRegionSelected loads points into the picker, onLimitSelected chooses one, and onConfirmClick
 * draws its lines through applyLimitLines. onAnalyseModeChanged resets this chain.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.PreferenceUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.bradania.library.develop.utils.other.FormatUtils;
import com.bradania.library.develop.utils.other.LogUtils;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.MainViewDelegate;
import net.quamedor.equipment.base.BaseFragment;
import net.quamedor.equipment.base.EquipmentConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.DeviceRecord;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendaodemo.db.LimitInfoDao;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.engine.ChartGestureLogger;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.SourceModuleBean;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.QrCodeUtils;

import net.quamedor.equipment.event.EventCode;
import net.quamedor.equipment.event.EventMessage;
import net.quamedor.equipment.event.BindEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import net.quamedor.equipment.interfaces.IFragmentInteractionListener;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * 数据记录
 */
@BindEventBus
public class RecordFragment extends BaseFragment<MainViewDelegate> implements OnChartValueSelectedListener, DataReceiver.DataListener, MainViewDelegate.Presenter {
    /**
     * Tag for the {@link Fragment#onSaveInstanceState(Bundle)}
     */
    private static final String FINGER_FLAG_KEY = "fingerFlag";
    /**
     * Bundle key for recordFlag; written in onSaveInstanceState and read back in initData, where
     * the restored value is also pushed through setRecordingState so the record button matches it.
     */
    private static final String RECORD_FLAG_KEY = "mRecordFlag";
    /**
     * Host activity cast in onAttach, which throws if the host does not implement the interface;
     * onSourceModule reads GPS coordinates from it and uses 0 for both when it is null.
     */
    private IFragmentInteractionListener fragmentListener;
    /**
     * Created in initViewOther with this fragment as its listener, which is how onSourceModule,
     * onBluetoothStatus and onNoData get called; unregistered in onDestroy.
     */
    private DataReceiver dataReceiver;
    /**
     * 用户是否使用手指滑动了Chart
     */
    private boolean fingerFlag = false;
    /**
     * 是否开启数据自动存储
     */
    private boolean recordFlag = false;
    /**
     * Obtained in initData from the application's DaoSession; every save path calls hasKey first
     * and then update or insert, so it must be set before a measurement arrives with recordFlag
     * on.
     */
    private PF300DataDao pf300DataDao;
    /**
     * 点击串口打印按钮，开启实时打印功能
     */
    private boolean timePrinterFlag = false;

    /**
     * 所有测量记录对象
     */
    private List<MeasureRecord> recordList = new ArrayList<>();

    /**
     * 是否显示设置提示对话框（确认后不再提示）
     */
    private boolean showSettingDialog = true;
    /**
     * Built lazily by the first onNoData call and reused afterward; onDestroy dismisses it if it
     * is still showing.
     */
    private CommonDialog settingDialog;
    /**
     * Null until onRegionSelected runs and set back to null by onAnalyseModeChanged;
     * onLimitSelected and onConfirmClick treat null as no province or city chosen yet and only
     * show a toast.
     */
    private LimitInfoDao limitInfoDao;
    /**
     * Result of the last onRegionSelected query, filtered by region and by the checked
     * analysis-mode button; onDistrictClick opens the picker only when it holds at least one
     * point.
     */
    private List<LimitInfo> limitInfoList;
    /**
     * Point chosen in the limit picker; it drives both the alarm checks in the two handlers and
     * applyLimitLines. Cleared by onAnalyseModeChanged, so alarms and new limit lines stop until a
     * point is picked again.
     */
    private LimitInfo limitInfo;

    /**
     * 添加Chart数据点
     *
     * @param dataSetIndex Chart数据点集合的索引，即Chart中曲线条数
     * @param value        要绘制的Y轴的值
     * @param label        数据点的标签
     */
    private void addChartEntry(int dataSetIndex, float value, String label) {
        // The new entry's X is the data set's entry count before adding, so each set gets X values
        // 0, 1, 2 and so on in arrival order, and the label string rides along as the entry's
        // data. The chart must already hold a LineDataSet at dataSetIndex (callers use 0, 1 and
        // 2), or the lookup or cast fails.
        com.github.mikephil.charting.data.ChartData chartData = delegate.getLineChart().getData();
        ILineDataSet dataSet = (LineDataSet) chartData.getDataSetByIndex(dataSetIndex);
        Entry newEntry = new Entry(dataSet.getEntryCount(), value);
        newEntry.setData(label);
        // add the new entry to the data set
        chartData.addEntry(newEntry, dataSetIndex);
        // let the chart know it's data has changed
        chartData.notifyDataChanged();
        delegate.getLineChart().getData().notifyDataChanged();
        // The data-level notification recalculates the data's bounds; the chart-level call then
        // makes the chart re-read them for axes and drawing.
        delegate.getLineChart().notifyDataSetChanged();

        // Caps the visible window at 20 X units and then moves the view to the new entry count;
        // for example, after the 25th entry the entries span X 0 to 24 and the view is moved to X
        // 25, keeping the newest points on screen as data streams in.
        delegate.getLineChart().setVisibleXRangeMaximum(20);
        delegate.getLineChart().moveViewToX(((LineDataSet) delegate.getLineChart().getData().getDataSets().get(dataSetIndex)).getEntryCount());
    }

    /**
     * 根据error code来进行相关提示，并判断error code合法性
     *
     * @param errorCode   error code
     * @param measureType 测量类型
     * @return false存在error code，不需要进行相关计算；true数据合法，可以进行相关计算
     */
    private boolean updateStatusText(String errorCode, String measureType) {
        // Only the listed codes produce text; any other value, including a real reading, leaves
        // statusText null, which both hides the error view and clears its text below. A switch on
        // a String throws NullPointerException when errorCode is null, so callers must pass a
        // non-null measurement value.
        String statusText = null;
        switch (errorCode) {
            case "-33333":
                // 错误码为-33333
                statusText = EquipmentConfig.AlarmMessage.UNUSED_MESSAGE;
                break;
            case "-99999":
                // 错误码为-99999
                statusText = EquipmentConfig.AlarmMessage.FLAME_OFF_MESSAGE;
                break;
            // The over-range message is prefixed by a header chosen from measureType: "0" picks
            // the total-hydrocarbon header and any other value the methane header.
            case "99999":
                // 错误码为99999
                statusText = ("0".equals(measureType) ?
                        EquipmentConfig.HydrocarbonExportHeader.TOTAL_HYDROCARBON_HEADER :
                        EquipmentConfig.HydrocarbonExportHeader.METHANE_HEADER) +
                        EquipmentConfig.AlarmMessage.OVER_RANGE_MESSAGE;
                break;
            case "-55555":
                // 错误码为-55555
                statusText = EquipmentConfig.AlarmMessage.NO_AMPLIFIER_ANSWER_MESSAGE;
                break;
            case "-77777":
                // 错误码为-77777
                statusText = EquipmentConfig.AlarmMessage.LOW_H2_PRESSURE_MESSAGE;
                break;
            case "-22222":
                // 错误码为-22222
                statusText = EquipmentConfig.AlarmMessage.SAMPLE_FLOW_ERROR_MESSAGE;
                break;
            case "-44444":
                // 错误码为-44444
                statusText = EquipmentConfig.AlarmMessage.LOW_SPAN_GAS_PRESSURE_MESSAGE;
                break;
            case "-66666":
                // 错误码为-66666
                statusText = EquipmentConfig.AlarmMessage.AIR_FLOW_LOW_MESSAGE;
                break;
            case "-88888":
                // 错误码为-88888
                statusText = EquipmentConfig.AlarmMessage.LOW_ZERO_AIR_PRESSURE_MESSAGE;
                break;
        }
        // Visibility is only changed when it differs; the text is set in both cases, so a null
        // statusText blanks any earlier alarm text.
        if (!TextUtils.isEmpty(statusText)) {
            if (View.GONE == delegate.getTxtErrorMessage().getVisibility()) {
                delegate.getTxtErrorMessage().setVisibility(View.VISIBLE);
            }
        } else {
            if (delegate.getTxtErrorMessage().getVisibility() == View.VISIBLE) {
                delegate.getTxtErrorMessage().setVisibility(View.GONE);
            }
        }
        delegate.getTxtErrorMessage().setText(statusText);
        // True means no code matched and the caller may compute and chart the value; false means
        // the error view is now showing an alarm.
        return TextUtils.isEmpty(statusText);
    }

    /**
     * 存在错误码时记录测量数据
     *
     * @param sourceModuleBean sourceModuleBean
     */
    @SuppressLint("StringFormatInvalid")
    private void recordMeasurement(SourceModuleBean sourceModuleBean) {
        // Reached only when updateStatusText matched an error code, so the value parsed into
        // setTotalHydrocarbon is the code itself, e.g. "-99999" becomes -99999.0. The record is
        // still marked valid and appended, but no chart point is added and the pressure texts are
        // not refreshed.
        MeasureRecord pf300Data = new MeasureRecord();
        pf300Data.setAnalysisTyp(sourceModuleBean.getAnalysisTyp());
        pf300Data.setSamplingName(delegate.getTxtSamplingName().getText().toString().trim());
        pf300Data.setSamplingPlace(delegate.getTxtSamplingPlace().getText().toString().trim());
        pf300Data.setUnit(sourceModuleBean.getUnit());
        pf300Data.setHydrogenPressure(sourceModuleBean.getHydrogenPressure());
        pf300Data.setGasPressure(sourceModuleBean.getGasPressure());
        pf300Data.setZeroGasPressure(sourceModuleBean.getZeroGasPressure());
        pf300Data.setMeasureTyp(sourceModuleBean.getMeasureTyp());
        pf300Data.setDataSerialNumber(sourceModuleBean.getDataSerialNumber());
        pf300Data.setEquipmentSerialNumber(sourceModuleBean.getEquipmentSerialNumber());
        pf300Data.setTemperature(sourceModuleBean.getTemperature());
        pf300Data.setTimestamp(sourceModuleBean.getTimestamp());
        pf300Data.setPowerStatus(sourceModuleBean.getPowerStatus());
        pf300Data.setLatitude(sourceModuleBean.getLatitude());
        pf300Data.setLongitude(sourceModuleBean.getLongitude());
        pf300Data.setTotalHydrocarbon(Float.valueOf(sourceModuleBean.getMeasureVal()));
        pf300Data.setValid(true);

        // Appending here makes the record visible to onValueSelected and the single-print event,
        // and handleHydrocarbonData pairs the next methane value with whatever record is last,
        // which may be this one.
        recordList.add(pf300Data);

        // displayed data
        if (!fingerFlag) {
            delegate.getTotalHydrocarbone().setText(pf300Data.getTotalHydrocarbon() + pf300Data.getUnit());
            delegate.getMethane().setText("----");
            delegate.getUnMethane().setText("----");
            delegate.getTxtLocationMessage().setText(getString(R.string.text_longitude_text_latitude_msg_format,
                    pf300Data.getLongitude(),
                    pf300Data.getLatitude()));
        }

        // 原始数据记录
        if (recordFlag) {
            if (pf300DataDao.hasKey(pf300Data)) {
                pf300DataDao.update(pf300Data);
            } else {
                pf300DataDao.insert(pf300Data);
            }
        }
        // 实时打印
        if (timePrinterFlag) {
            if (PrinterManager.getInstance(activity).isConnected()) {
                List<MeasureRecord> printData = new ArrayList<>();
                printData.add(pf300Data);
                PrinterManager.getInstance(activity).printRecords(printData);
            } else {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
            }
        }
    }

    /**
     * 甲烷数据处理
     *
     * @param sourceModuleBean sourceModuleBean
     */
    @SuppressLint("StringFormatInvalid")
    private void handleMethaneData(SourceModuleBean sourceModuleBean) {
        // Only readings with measure type "1" are handled in this mode; others are dropped without
        // touching the UI, the list or the database.
        if (!TextUtils.equals("1", sourceModuleBean.getMeasureTyp())) {
            return;
        }

        MeasureRecord pf300Data = new MeasureRecord();
        pf300Data.setAnalysisTyp(sourceModuleBean.getAnalysisTyp());
        pf300Data.setSamplingName(delegate.getTxtSamplingName().getText().toString().trim());
        pf300Data.setSamplingPlace(delegate.getTxtSamplingPlace().getText().toString().trim());
        pf300Data.setUnit(sourceModuleBean.getUnit());
        pf300Data.setHydrogenPressure(sourceModuleBean.getHydrogenPressure());
        pf300Data.setGasPressure(sourceModuleBean.getGasPressure());
        pf300Data.setZeroGasPressure(sourceModuleBean.getZeroGasPressure());
        pf300Data.setMeasureTyp(sourceModuleBean.getMeasureTyp());
        pf300Data.setDataSerialNumber(sourceModuleBean.getDataSerialNumber());
        pf300Data.setEquipmentSerialNumber(sourceModuleBean.getEquipmentSerialNumber());
        pf300Data.setTemperature(sourceModuleBean.getTemperature());
        pf300Data.setTimestamp(sourceModuleBean.getTimestamp());
        pf300Data.setPowerStatus(sourceModuleBean.getPowerStatus());
        pf300Data.setLatitude(sourceModuleBean.getLatitude());
        pf300Data.setLongitude(sourceModuleBean.getLongitude());
        // Float.valueOf throws NumberFormatException if the measured text is not numeric; by this
        // point updateStatusText has already diverted the known error codes.
        pf300Data.setMethane(Float.valueOf(sourceModuleBean.getMeasureVal()));

        // Unlike the paired hydrocarbon path, each methane reading here becomes its own entry in
        // recordList.
        recordList.add(pf300Data);

        // displayed data（实时）
        if (!fingerFlag) {
            delegate.getMethane().setText(pf300Data.getMethane() + pf300Data.getUnit());
            delegate.getTotalHydrocarbone().setText("----");
            delegate.getUnMethane().setText("----");

            delegate.getTxtLocationMessage().setText(getString(R.string.text_longitude_text_latitude_msg_format,
                    pf300Data.getLongitude(),
                    pf300Data.getLatitude()));
            // An empty pressure string shows as "----"; otherwise the raw string gets a "bar"
            // suffix. updateValueTexts and onValueSelected repeat the same rule.
            String gasPressure = TextUtils.isEmpty(pf300Data.getGasPressure()) ? "----" : pf300Data.getGasPressure() + "bar";
            delegate.getGasPressure().setText(gasPressure);
            String hydrogenPressure = TextUtils.isEmpty(pf300Data.getHydrogenPressure()) ? "----" : pf300Data.getHydrogenPressure() + "bar";
            delegate.getHydrogenPressure().setText(hydrogenPressure);
            String zeroGasPressure = TextUtils.isEmpty(pf300Data.getZeroGasPressure()) ? "----" : pf300Data.getZeroGasPressure() + "bar";
            delegate.getZeroGasPressure().setText(zeroGasPressure);
        }

        // Chart折线图
        updateValueTexts(pf300Data);

        // 原始数据记录
        if (recordFlag) {
            if (pf300DataDao.hasKey(pf300Data)) {
                pf300DataDao.update(pf300Data);
            } else {
                pf300DataDao.insert(pf300Data);
            }
        }
        // 实时打印
        if (timePrinterFlag) {
            if (PrinterManager.getInstance(activity).isConnected()) {
                List<MeasureRecord> printData = new ArrayList<>();
                printData.add(pf300Data);
                PrinterManager.getInstance(activity).printRecords(printData);
            } else {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
            }
        }

        // 判断显示限值告警
        if (limitInfo != null && FormatUtils.isAllSameIgnoreCase(limitInfo.getAnalysisTyp(), "1")) {
            // The methane limit is checked only when the chosen point's analysis type is "1",
            // compared ignoring case. With a limit of 5.0, a reading of 5.0 passes and 5.1 raises
            // the alarm, whose text is built from the limit value rather than the reading.
            float methaneLimit = limitInfo.getMethaneLimit();
            if (pf300Data.getMethane() > methaneLimit) {
                String alarmMessage = getString(R.string.text_error_methane_out_limit_format, "" + methaneLimit);
                if (!TextUtils.isEmpty(alarmMessage)) {
                    if (View.GONE == delegate.getTxtErrorMessage().getVisibility()) {
                        delegate.getTxtErrorMessage().setVisibility(View.VISIBLE);
                    }
                    delegate.getTxtErrorMessage().setText(alarmMessage);
                    // Returning here keeps the alarm visible; falling through to the end hides the
                    // error view for any in-range reading.
                    return;
                }
            }
        }
        // Reached when no point is chosen, the point has another analysis type, or the reading is
        // within the limit.
        if (delegate.getTxtErrorMessage().getVisibility() == View.VISIBLE) {
            delegate.getTxtErrorMessage().setVisibility(View.GONE);
        }
    }

    /**
     * 总烃数据处理
     *
     * @param sourceModuleBean sourceModuleBean
     */
    @SuppressLint("StringFormatInvalid")
    private void handleHydrocarbonData(SourceModuleBean sourceModuleBean) {
        // 上一条记录已是甲烷且当前仍为甲烷时忽略
        if (!this.recordList.isEmpty()) {
            // Readings arrive as pairs: a total-hydrocarbon value of type "0" and then a methane
            // value. After a methane value is merged, the last record's type becomes "1", so
            // further methane values are dropped until the next type "0" reading starts a new
            // record.
            MeasureRecord handledRecord = recordList.get(this.recordList.size() - 1);
            if ("1".equals(handledRecord.getMeasureTyp())
                    && "1".equals(sourceModuleBean.getMeasureTyp())) {
                return;
            }
        }

        // Any type other than "0" goes to the merge branch below.
        if ("0".equals(sourceModuleBean.getMeasureTyp())) {
            // 初始化总烃记录
            MeasureRecord pf300Data = new MeasureRecord();
            pf300Data.setAnalysisTyp(sourceModuleBean.getAnalysisTyp());
            pf300Data.setSamplingName(delegate.getTxtSamplingName().getText().toString().trim());
            pf300Data.setSamplingPlace(delegate.getTxtSamplingPlace().getText().toString().trim());
            pf300Data.setUnit(sourceModuleBean.getUnit());
            pf300Data.setHydrogenPressure(sourceModuleBean.getHydrogenPressure());
            pf300Data.setGasPressure(sourceModuleBean.getGasPressure());
            pf300Data.setZeroGasPressure(sourceModuleBean.getZeroGasPressure());
            pf300Data.setMeasureTyp(sourceModuleBean.getMeasureTyp());
            pf300Data.setDataSerialNumber(sourceModuleBean.getDataSerialNumber());
            pf300Data.setEquipmentSerialNumber(sourceModuleBean.getEquipmentSerialNumber());
            pf300Data.setTemperature(sourceModuleBean.getTemperature());
            pf300Data.setTimestamp(sourceModuleBean.getTimestamp());
            pf300Data.setPowerStatus(sourceModuleBean.getPowerStatus());
            pf300Data.setLatitude(sourceModuleBean.getLatitude());
            pf300Data.setLongitude(sourceModuleBean.getLongitude());
            pf300Data.setTotalHydrocarbon(Float.valueOf(sourceModuleBean.getMeasureVal()));
            // This record is only appended here; it is neither charted nor saved until its methane
            // partner arrives and the merge branch runs. The texts below are written even while
            // fingerFlag is set.
            this.recordList.add(pf300Data);
            // displayed data
            delegate.getTotalHydrocarbone().setText(pf300Data.getTotalHydrocarbon() + pf300Data.getUnit());
            delegate.getMethane().setText("----");
            delegate.getUnMethane().setText("----");

            String gasPressure = TextUtils.isEmpty(pf300Data.getGasPressure()) ? "----" : pf300Data.getGasPressure() + "bar";
            delegate.getGasPressure().setText(gasPressure);
            String hydrogenPressure = TextUtils.isEmpty(pf300Data.getHydrogenPressure()) ? "----" : pf300Data.getHydrogenPressure() + "bar";
            delegate.getHydrogenPressure().setText(hydrogenPressure);
            String zeroGasPressure = TextUtils.isEmpty(pf300Data.getZeroGasPressure()) ? "----" : pf300Data.getZeroGasPressure() + "bar";
            delegate.getZeroGasPressure().setText(zeroGasPressure);

            delegate.getTxtLocationMessage().setText(getString(R.string.text_longitude_text_latitude_msg_format,
                    pf300Data.getLongitude(),
                    pf300Data.getLatitude()));
        } else {
            // 测量信号为甲烷：需已有数据记录
            if (this.recordList.isEmpty()) {
                // With no earlier record there is nothing to merge into, so a methane value that
                // arrives first is discarded.
                return;
            }
            // The last record is updated in place; it is the same object held in recordList, so
            // onValueSelected and later printing see the merged values.
            MeasureRecord pf300Data = recordList.get(this.recordList.size() - 1);
            // recordList最后一条数据为总烃，此时更新里面的测量参数
            pf300Data.setMeasureTyp(sourceModuleBean.getMeasureTyp());
            float totalHydrocarbon = pf300Data.getTotalHydrocarbon();
            float methane = Float.valueOf(sourceModuleBean.getMeasureVal());
            // The non-methane value is the difference passed through NumberUtils.formatDecimal
            // with 3 and parsed back; e.g. total 5.0 and methane 3.2 give about 1.8.
            float unMethane = Float.valueOf(cn.com.norvotro.utils.NumberUtils.formatDecimal(totalHydrocarbon - methane, 3));
            // The local values, used for saving and alarms, are normalised here. A total of 0 or
            // less zeroes all three. Methane above 0 with a difference of 0 or less (e.g. total
            // 2.0, methane 3.0) zeroes non-methane. Methane of 0 or less (e.g. total 4.0, methane
            // -0.5) stores the whole total as non-methane and zeroes methane. In the first and
            // last cases the record's methane field still holds the raw reading at this point.
            if (totalHydrocarbon <= 0) {
                pf300Data.setMethane(methane);
                pf300Data.setUnMethane(0);
                totalHydrocarbon = 0;
                methane = 0;
                unMethane = 0;
                pf300Data.setValid(true);
            } else if (methane > 0) {
                if (unMethane <= 0) {
                    pf300Data.setMethane(methane);
                    pf300Data.setUnMethane(0);
                    unMethane = 0;
                    pf300Data.setValid(true);
                } else {
                    pf300Data.setMethane(methane);
                    pf300Data.setUnMethane(unMethane);
                }
            } else {
                pf300Data.setMethane(methane);
                pf300Data.setUnMethane(totalHydrocarbon);
                unMethane = totalHydrocarbon;
                methane = 0;
            }
            // The record keeps the timestamp of the total-hydrocarbon reading; the methane
            // reading's timestamp is used only when that one was null.
            if (pf300Data.getTimestamp() == null) {
                pf300Data.setTimestamp(sourceModuleBean.getTimestamp());
            }
            // Chart折线图
            updateValueTexts(pf300Data);
            // 原始数据记录（一组数据保存一条数据库）
            if (recordFlag) {
                // Before saving, the record's fields are overwritten with the normalised locals,
                // so, for example, with a total of 0 or less the stored methane becomes 0 even
                // though updateValueTexts above received the raw reading.
                pf300Data.setTotalHydrocarbon(totalHydrocarbon);
                pf300Data.setMethane(methane);
                pf300Data.setUnMethane(unMethane);
                if (pf300DataDao.hasKey(pf300Data)) {
                    pf300DataDao.update(pf300Data);
                } else {
                    pf300DataDao.insert(pf300Data);
                }
            }
            // 实时打印
            if (timePrinterFlag) {
                if (PrinterManager.getInstance(activity).isConnected()) {
                    List<MeasureRecord> printData = new ArrayList<>();
                    printData.add(pf300Data);
                    PrinterManager.getInstance(activity).printRecords(printData);
                } else {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
                }
            }
            // 判断显示限值告警（甲烷、总烃、非甲烷）
            if (limitInfo != null && FormatUtils.isAllSameIgnoreCase(limitInfo.getAnalysisTyp(), "2")) {
                // All three checks use the normalised values and put the measured value in the
                // text. Every exceeded limit is appended to one message. These checks run only
                // when the chosen point's analysis type is "2".
                StringBuilder alarmMessage = new StringBuilder("");
                float methaneLimit = limitInfo.getMethaneLimit();
                float totalHydrocarbonLimit = limitInfo.getTotalHydrocarbonLimit();
                float unMethaneLimit = limitInfo.getUnMethaneLimit();
                if (totalHydrocarbon > totalHydrocarbonLimit) {
                    alarmMessage.append(getString(R.string.text_error_thc_out_limit_format, "" + totalHydrocarbon));
                }
                if (methane > methaneLimit) {
                    alarmMessage.append(getString(R.string.text_error_methane_out_limit_format, "" + methane));
                }
                if (unMethane > unMethaneLimit) {
                    alarmMessage.append(getString(R.string.text_error_un_methane_out_limit_format, "" + unMethane));
                }
                // TextUtils.isEmpty takes the StringBuilder as a CharSequence; an empty builder
                // means every value was within its limit.
                if (!TextUtils.isEmpty(alarmMessage)) {
                    if (View.GONE == delegate.getTxtErrorMessage().getVisibility()) {
                        delegate.getTxtErrorMessage().setVisibility(View.VISIBLE);
                    }
                    delegate.getTxtErrorMessage().setText(alarmMessage);
                    return;
                }
            }
            // Hides the error view when no limit applies or nothing was exceeded, which also
            // clears over-limit text left by the previous pair.
            if (delegate.getTxtErrorMessage().getVisibility() == View.VISIBLE) {
                delegate.getTxtErrorMessage().setVisibility(View.GONE);
            }
        }
    }

    /**
     * 记录测量数据
     *
     * @param sourceModuleBean sourceModuleBean
     */
    private void dispatchMeasurement(SourceModuleBean sourceModuleBean) {
        // updateStatusText runs first for every reading. Only values that matched no error code
        // are routed by analysis type, "1" to the methane handler and "2" to the paired handler,
        // and any other type is ignored. Error readings go to recordMeasurement whatever their
        // analysis type.
        if (updateStatusText(sourceModuleBean.getMeasureVal(), sourceModuleBean.getMeasureTyp())) {
            switch (sourceModuleBean.getAnalysisTyp()) {
                case "1":// CH4解析
                    handleMethaneData(sourceModuleBean);
                    break;
                case "2":
                    handleHydrocarbonData(sourceModuleBean);
                    break;
            }
        } else {
            recordMeasurement(sourceModuleBean);
        }
    }

    /**
     * Does nothing until a limit point has been chosen. Each call replaces whatever lines the
     * axis already holds.
     */
    private void applyLimitLines() {
        if (limitInfo == null) {
            return;
        }
        LineChart mChart = delegate.getLineChart();
        com.github.mikephil.charting.components.AxisBase limitLines = mChart.getAxisLeft();
        // Removing first keeps repeated confirms from stacking duplicate lines.
        limitLines.removeAllLimitLines();
        // 增加限值线
        if (limitInfo.getTotalHydrocarbonLimit() != 0) {
            LimitLine limitLine = new LimitLine(limitInfo.getTotalHydrocarbonLimit(), ResourceHelper.getStringRes(R.string.text_limit_total_hydrocarbon));
            limitLine.setLineWidth(3.0f);
            limitLine.enableDashedLine(10f, 10f, 0f);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine.setTextSize(12f);
            limitLine.setTextStyle(Paint.Style.FILL);
            limitLine.setTextColor(ResourceHelper.getColor2(R.color.color_orange));
            limitLine.setLineColor(ResourceHelper.getColor2(R.color.color_yellow));
            limitLines.addLimitLine(limitLine);
        }
        if (limitInfo.getMethaneLimit() != 0) {
            LimitLine limitLine2 = new LimitLine(limitInfo.getMethaneLimit(), ResourceHelper.getStringRes(R.string.text_limit_methane));
            limitLine2.setLineWidth(3.0f);
            limitLine2.enableDashedLine(10f, 10f, 0f);
            limitLine2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine2.setTextSize(12f);
            limitLine2.setTextStyle(Paint.Style.FILL);
            limitLine2.setTextColor(ResourceHelper.getColor2(R.color.color_green_dark));
            limitLine2.setLineColor(ResourceHelper.getColor2(R.color.color_green));
            limitLines.addLimitLine(limitLine2);
        }
        if (limitInfo.getUnMethaneLimit() != 0) {
            LimitLine limitLine3 = new LimitLine(limitInfo.getUnMethaneLimit(), ResourceHelper.getStringRes(R.string.text_limit_un_methane));
            limitLine3.setLineWidth(3.0f);
            limitLine3.enableDashedLine(10f, 10f, 0f);
            limitLine3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine3.setTextSize(12f);
            limitLine3.setTextStyle(Paint.Style.FILL);
            limitLine3.setTextColor(ResourceHelper.getColor2(R.color.color_red));
            limitLine3.setLineColor(ResourceHelper.getColor2(R.color.color_red));
            limitLines.addLimitLine(limitLine3);
        }
        // Placement depends on the number of entries on the axis. With two, the one with the
        // smaller getLimit() gets RIGHT_BOTTOM (the first one on a tie). Counts other than 2 or 3 leave
        // every label at RIGHT_TOP.
        switch (limitLines.getLimitLines().size()) {
            // A single line keeps RIGHT_TOP.
            case 1:
                break;
            case 2:
                float limitOne = limitLines.getLimitLines().get(0).getLimit();
                float limitTwo = limitLines.getLimitLines().get(1).getLimit();
                if (limitOne > limitTwo) {
                    limitLines.getLimitLines().get(1).setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                } else {
                    limitLines.getLimitLines().get(0).setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                }
                break;
            case 3:
                LimitLine limitLine1 = limitLines.getLimitLines().get(0);
                LimitLine limitLine2 = limitLines.getLimitLines().get(1);
                LimitLine limitLine3 = limitLines.getLimitLines().get(2);
                // With three, the lowest by getLimit() always gets RIGHT_BOTTOM. The middle one gets it
                // too when it is nearer the highest; for example, getLimit() of 10, 8 and 2 gives gaps 2
                // and 6, so the middle label also moves below.
                if (limitLine1.getLimit() > limitLine2.getLimit()) {
                    if (limitLine2.getLimit() > limitLine3.getLimit()) {
                        limitLine3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (limitLine1.getLimit() - limitLine2.getLimit() < limitLine2.getLimit() - limitLine3.getLimit()) {
                            limitLine2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    } else {
                        limitLine2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (limitLine1.getLimit() - limitLine3.getLimit() < limitLine3.getLimit() - limitLine2.getLimit()) {
                            limitLine3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    }
                } else {
                    if (limitLine1.getLimit() > limitLine3.getLimit()) {
                        limitLine3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (limitLine2.getLimit() - limitLine1.getLimit() < limitLine1.getLimit() - limitLine3.getLimit()) {
                            limitLine1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    } else {
                        limitLine1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (limitLine2.getLimit() - limitLine3.getLimit() < limitLine3.getLimit() - limitLine1.getLimit()) {
                            limitLine3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    }
                }
                break;
        }
        // invalidate redraws the chart with the new lines and label positions.
        mChart.invalidate();
    }

    /**
     * Sets the flag read by all three save paths, mirrors it in the operation view's
     * save_data_flag tag and restyles the record button. Turning recording off also queues a
     * printer disconnect through stopPrinting.
     */
    private void setRecordingState(boolean recording) {
        recordFlag = recording;
        delegate.getOperation().setTag(R.id.save_data_flag, recordFlag);
        if (recording) {
            delegate.getRecord().setText(ResourceHelper.getStringRes(R.string.text_cancel_save));
            delegate.getRecord().setTextColor(ResourceHelper.getColor2(R.color.color_3DE600));
            delegate.getRecord().setBackground(ResourceHelper.getDrawable2(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_3de600));
        } else {
            delegate.getRecord().setText(ResourceHelper.getStringRes(R.string.text_data_save));
            delegate.getRecord().setTextColor(ResourceHelper.getColor2(R.color.color_E60020));
            delegate.getRecord().setBackground(ResourceHelper.getDrawable2(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_e60020));
            stopPrinting();
        }
    }

    /**
     * 更新表格中的数字和添加数据点
     *
     * @param pf300Data pf300Data
     */
    private void updateValueTexts(MeasureRecord pf300Data) {
        // Records with methane and non-methane both 0, such as total-only records, get no chart
        // point and show only the total. Otherwise one point is added to each of the three data
        // sets, all three labelled "total,methane,non-methane", e.g. "5.0,3.2,1.8".
        if (pf300Data == null) {
            return;
        }
        if (0 == pf300Data.getMethane() && 0 == pf300Data.getUnMethane()) {
            if (!fingerFlag) {
                delegate.getTotalHydrocarbone().setText(pf300Data.getTotalHydrocarbon() + pf300Data.getUnit());
                delegate.getMethane().setText("----");
                delegate.getUnMethane().setText("----");
            }
        } else {
            // With %s, String.format uses each float's string form, so 5.0f appears as "5.0".
            String oneEntryFormat = String.format("%s,%s,%s", pf300Data.getTotalHydrocarbon(), pf300Data.getMethane(), pf300Data.getUnMethane());
            addChartEntry(0, pf300Data.getTotalHydrocarbon(), oneEntryFormat);
            addChartEntry(1, pf300Data.getMethane(), oneEntryFormat);
            addChartEntry(2, pf300Data.getUnMethane(), oneEntryFormat);

            if (!fingerFlag) {
                delegate.getTotalHydrocarbone().setText(pf300Data.getTotalHydrocarbon() + pf300Data.getUnit());
                delegate.getMethane().setText(pf300Data.getMethane() + pf300Data.getUnit());
                delegate.getUnMethane().setText(pf300Data.getUnMethane() + pf300Data.getUnit());
            }
        }
        // The pressure texts are refreshed even while fingerFlag is set.
        String gasPressure = TextUtils.isEmpty(pf300Data.getGasPressure()) ? "----" : pf300Data.getGasPressure() + "bar";
        delegate.getGasPressure().setText(gasPressure);
        String hydrogenPressure = TextUtils.isEmpty(pf300Data.getHydrogenPressure()) ? "----" : pf300Data.getHydrogenPressure() + "bar";
        delegate.getHydrogenPressure().setText(hydrogenPressure);
        String zeroGasPressure = TextUtils.isEmpty(pf300Data.getZeroGasPressure()) ? "----" : pf300Data.getZeroGasPressure() + "bar";
        delegate.getZeroGasPressure().setText(zeroGasPressure);
    }

    @Override
    public void onBluetoothConnect() {
    }

    @Override
    public void onDistrictClick() {
        // limitInfoList is filled only by onRegionSelected, so the picker opens only after a
        // region with matching limit points has been chosen.
        if (limitInfoList != null && !limitInfoList.isEmpty()) {
            delegate.getLimitPicker().show();
        } else {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_point_for_selected_province_city));
        }
    }

    @Override
    public void onBluetoothStatus(BtDeviceEnum deviceEnum, int status) {
        // Only the analysis device updates the pairing text: a status of 1 shows it as paired and
        // any other value as not paired. Other device kinds are ignored.
        if (deviceEnum == null) {
            return;
        }
        // 蓝牙连接状态在这里显示
        switch (deviceEnum) {
            case ANALYSE_DEVICE:
                if (status == 1) {
                    delegate.getTxtBluetooth().setText(ResourceHelper.getStringRes(R.string.text_have_paired));
                } else {
                    delegate.getTxtBluetooth().setText(ResourceHelper.getStringRes(R.string.text_un_have_paired));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoData() {
        // The dialog is created once. Submitting clears showSettingDialog, so it does not appear
        // again for this fragment instance, while cancel only dismisses it and the next onNoData
        // shows it again. The isShowing check keeps repeated calls from reopening a dialog that is
        // already open.
        if (settingDialog == null) {
            settingDialog = new CommonDialog(activity);
            settingDialog.setMessage(ResourceHelper.getStringRes(R.string.text_setting_p));
            settingDialog.setButtonMode(CommonDialog.MODE_SUBMIT_ONLY);
            settingDialog.setSubmitText(ResourceHelper.getStringRes(R.string.text_i_know));
            settingDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                @Override
                public void onSubmit(CommonDialog commonDialog) {
                    showSettingDialog = false;
                    commonDialog.dismissDialog();
                }

                @Override
                public void onCancel(CommonDialog commonDialog) {
                    commonDialog.dismissDialog();
                }
            });
        }
        if (showSettingDialog && !settingDialog.isShowing()) {
            settingDialog.show();
        }
    }

    @Override
    public void onSmokeRecord(DeviceRecord deviceRecord) {
    }

    @Override
    public void onSourceModule(SourceModuleBean sourceModuleBean) {
        // Each packet is stamped with the current GPS position before dispatch, so saved and
        // printed records carry where they were taken; the time text shows the packet's own
        // timestamp.
        if (sourceModuleBean == null) {
            return;
        }

        LogUtils.e("onDataReceiverCallBack==", sourceModuleBean.toString());
        if (fragmentListener != null) {
            Gps geoPoint = fragmentListener.getGps();
            sourceModuleBean.setLatitude(geoPoint.getLatitude());
            sourceModuleBean.setLongitude(geoPoint.getLongitude());
        } else {
            sourceModuleBean.setLatitude(0);
            sourceModuleBean.setLongitude(0);
        }
        // Receiving data sets the paired text directly, even if no status callback has arrived.
        delegate.getTxtBluetooth().setText(ResourceHelper.getStringRes(R.string.text_have_paired));
        delegate.getTxtTime().setText(cn.com.norvotro.utils.DateUtils.formatDate(sourceModuleBean.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        dispatchMeasurement(sourceModuleBean);
    }

    public void onPrintFinished() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Flags are restored from the bundle only on recreation. setRecordingState restyles the
        // record button, and when the restored flag is false it also queues a printer disconnect.
        pf300DataDao = ((HKApplication) activity.getApplication()).getDaoSession().getPF300DataDao();
        if (savedInstanceState != null) {
            fingerFlag = savedInstanceState.getBoolean(FINGER_FLAG_KEY, false);
            recordFlag = savedInstanceState.getBoolean(RECORD_FLAG_KEY, false);
            setRecordingState(recordFlag);
        }
    }

    @Override
    protected void initViewOther() {
        super.initViewOther();
        // The operation view carries both flags as tags; they are written here, in
        // setRecordingState and in onTimePrintClick.
        delegate.getOperation().setTag(R.id.time_printer_flag, timePrinterFlag);
        delegate.getOperation().setTag(R.id.save_data_flag, recordFlag);
        delegate.setOnDelegateClickCallBack(this);
        // 初始化用户名和地点
        delegate.getTxtSamplingName().setText(PreferenceUtils.getString(activity, "sampling_name"));
        delegate.getTxtSamplingPlace().setText(PreferenceUtils.getString(activity, "sampling_place"));

        delegate.getLineChart().setOnChartValueSelectedListener(this);
        // fingerFlag is true from gesture start to gesture end, which pauses live text updates
        // while the user drags or zooms. onValueSelected also sets it, and only the next gesture
        // end clears it.
        delegate.getLineChart().setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureStart(me, lastPerformedGesture);
                fingerFlag = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                fingerFlag = false;
            }
        });

        dataReceiver = new DataReceiver(activity, this);
    }

    /**
     * 查找打印机蓝牙设备并切换实时打印
     */
    @Override
    public void onTimePrintClick() {
        // A null manager is treated like having no printer and ends with a long toast.
        cn.com.heaton.blelibrary.spp.BtManager sppApi = cn.com.heaton.blelibrary.spp.BtManager.getBtManagerNullable();
        if (sppApi == null) {
            Toast.makeText(activity, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
            return;
        }

        // 查找打印机蓝牙设备
        boolean foundPrinter = false;
        // Each connected device whose name QrCodeUtils.isPrinterDevice accepts flips
        // timePrinterFlag and the print icon. If the printer manager is not yet connected,
        // connecting to that device starts on the application's executor rather than the UI
        // thread.
        for (final cn.com.heaton.blelibrary.spp.BtDevice device : sppApi.getConnectedDevices()) {
            if (QrCodeUtils.isPrinterDevice(device.getName())) {
                // 自动连接设备
                if (!PrinterManager.getInstance(activity).isConnected()) {
                    HKApplication.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            PrinterManager.getInstance(activity).connectDevice(device.getBluetoothDevice());
                        }
                    });
                }

                // Each match toggles, so with one printer this click turns real-time printing on
                // and the next turns it off.
                timePrinterFlag = !timePrinterFlag;
                delegate.getOperation().setTag(R.id.time_printer_flag, timePrinterFlag);
                delegate.getOperation().setTag(R.id.save_data_flag, recordFlag);
                foundPrinter = true;
                delegate.getImgTimePrint().setImageResource(timePrinterFlag ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
            }
            Log.i("device", "设备地址：" + device.getAddress());
        }
        // The toast shows only when no connected device name matched.
        if (!foundPrinter) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
        }
    }

    @Override
    public void onRefresh() {
        // 初始化用户名和地点
        delegate.getTxtSamplingName().setText(PreferenceUtils.getString(activity, "sampling_name"));
        // Reloads the sampling name and place from the same preference keys that initViewOther
        // reads; new records copy these texts when they are built.
        delegate.getTxtSamplingPlace().setText(PreferenceUtils.getString(activity, "sampling_place"));
    }

    @Override
    public void onStopCollect() {
    }

    @Override
    public void onAnalyseModeChanged() {
        // Clearing both forces the user to pick a region again, because onRegionSelected filters
        // points by the checked analysis mode. Limit lines already on the chart stay.
        limitInfoDao = null;
        limitInfo = null;
    }

    @Override
    public void clearData() {
        // Only the in-memory history is emptied; chart entries and database rows stay.
        if (recordList != null) {
            recordList.clear();
        }
    }

    @Override
    public void onLimitSelected(LimitInfo limitInfo) {
        // A point takes effect only after a region query. Choosing one updates the limit texts and
        // turns on the alarm checks at once, while the chart lines wait for onConfirmClick.
        if (limitInfoDao == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_select_province_city));
        } else {
            this.limitInfo = limitInfo;

            delegate.getTxtDistrict().setText(limitInfo.getDistrict());
            delegate.getTxtLimitTotalHydrocarbon().setText("" + limitInfo.getTotalHydrocarbonLimit());
            delegate.getTxtLimitMethane().setText("" + limitInfo.getMethaneLimit());
            delegate.getTxtLimitUnMethane().setText("" + limitInfo.getUnMethaneLimit());
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Selecting a point pins the display to it: fingerFlag stays true until the next chart
        // gesture ends, so live readings stop overwriting these texts.
        fingerFlag = true;
        // The entry's getX() value, truncated to int, is read as a 1-based position in recordList.
        // For example, 3.0 selects recordList.get(2); values below 1 or above the list size are
        // ignored.
        int index = (int) e.getX();
        if (index > recordList.size() || index < 1) {
            return;
        }
        MeasureRecord pf300Data = recordList.get(index - 1);
        delegate.getTotalHydrocarbone().setText(pf300Data.getTotalHydrocarbon() + pf300Data.getUnit());
        // Pressures are refreshed only for records with a methane or non-methane value; for
        // total-only records the previous pressure texts remain.
        if (0 == pf300Data.getMethane() && 0 == pf300Data.getUnMethane()) {
            delegate.getMethane().setText("----");
            delegate.getUnMethane().setText("----");
        } else {
            delegate.getMethane().setText(pf300Data.getMethane() + pf300Data.getUnit());
            delegate.getUnMethane().setText(pf300Data.getUnMethane() + pf300Data.getUnit());

            String gasPressure = TextUtils.isEmpty(pf300Data.getGasPressure()) ? "----" : pf300Data.getGasPressure() + "bar";
            delegate.getGasPressure().setText(gasPressure);
            String hydrogenPressure = TextUtils.isEmpty(pf300Data.getHydrogenPressure()) ? "----" : pf300Data.getHydrogenPressure() + "bar";
            delegate.getHydrogenPressure().setText(hydrogenPressure);
            String zeroGasPressure = TextUtils.isEmpty(pf300Data.getZeroGasPressure()) ? "----" : pf300Data.getZeroGasPressure() + "bar";
            delegate.getZeroGasPressure().setText(zeroGasPressure);
        }
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onRegionSelected(String provinceAndCity) {
        // An empty string changes nothing, so the previous region and point list stay.
        if (!TextUtils.isEmpty(provinceAndCity)) {
            delegate.getTxtProvinceCity().setText(provinceAndCity);

            if (limitInfoDao == null) {
                limitInfoDao = ((HKApplication) activity.getApplication()).getDaoSession().getLimitInfoDao();
            }
            QueryBuilder<LimitInfo> limitQuery = limitInfoDao.queryBuilder();

            // The analysis-type filter is the zero-based index of the checked radio button as a
            // string, e.g. the second button gives "1"; if no button is checked, the query is not
            // filtered by type.
            int total = delegate.getRgAnalyseMode().getChildCount();
            for (int i = 0; i < total; i++) {
                RadioButton radioButton = (RadioButton) delegate.getRgAnalyseMode().getChildAt(i);
                if (radioButton.isChecked()) {
                    limitQuery = limitQuery.where(LimitInfoDao.Properties.AnalysisTyp.eq("" + i));
                    break;
                }
            }
            limitQuery = limitQuery.where(LimitInfoDao.Properties.ProvinceCity.eq(provinceAndCity));
            // Ordering by Id gives the picker a fixed order for the points.
            limitQuery = limitQuery.orderAsc(LimitInfoDao.Properties.Id);
            limitInfoList = limitQuery.build().list();

            if (limitInfoList == null || limitInfoList.isEmpty()) {
                // 该省未添加限值
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_point_for_selected_province_city));
                // The picker is emptied so points from an earlier region cannot be chosen;
                // limitInfoList is empty as well, so onDistrictClick shows the toast instead of
                // the picker.
                delegate.getLimitPicker().setPicker(new ArrayList<LimitInfo>(), "District");
            } else {
                delegate.getLimitPicker().setTextSize(16);
                delegate.getLimitPicker().setLineSpacingMultiplier(2f);
                delegate.getLimitPicker().setPicker(limitInfoList, "District");
                delegate.getLimitPicker().setCyclic(false);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. The single-print event prints the first record in
     * recordList, which is the earliest appended or the first playback record, and does not check
     * the printer connection first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        Log.d("sss", "===");
        if (event == null) {
            return;
        }

        switch (event.getCode()) {
            case EventCode.EVENT_CHART_SINGLE_PRINT:
                if (recordList.isEmpty()) {
                    break;
                }
                MeasureRecord pf300Data = recordList.get(0);
                List<MeasureRecord> printData = new ArrayList<>();
                printData.add(pf300Data);
                PrinterManager.getInstance(activity).printRecords(printData);
                break;
        }
    }

    @Override
    public void onDbRecords(List<MeasureRecord> list) {
        // Replays history: the chart is cleared and recordList is refilled from
        // DataFragment.playbackList, not from the list argument. Each record then adds three
        // points, including records whose methane values are 0, which live updates would skip. The
        // value texts end up showing the last record.
        delegate.getLineChart().clearValues();
        delegate.refreshChart();

        if (!recordList.isEmpty()) {
            recordList.clear();
        }
        recordList.addAll(DataFragment.playbackList);

        for (MeasureRecord pf300Data : DataFragment.playbackList) {
            String oneEntryFormat = String.format("%s,%s,%s", pf300Data.getTotalHydrocarbon(), pf300Data.getMethane(), pf300Data.getUnMethane());
            addChartEntry(0, pf300Data.getTotalHydrocarbon(), oneEntryFormat);
            addChartEntry(1, pf300Data.getMethane(), oneEntryFormat);
            addChartEntry(2, pf300Data.getUnMethane(), oneEntryFormat);

            delegate.getTotalHydrocarbone().setText(pf300Data.getTotalHydrocarbon() + pf300Data.getUnit());
            delegate.getMethane().setText(pf300Data.getMethane() + pf300Data.getUnit());
            delegate.getUnMethane().setText(pf300Data.getUnMethane() + pf300Data.getUnit());
        }
    }


    @Override
    public void onRecordClick() {
        // Toggles saving; every change of state goes through setRecordingState.
        if (recordFlag) {
            setRecordingState(false);
        } else {
            setRecordingState(true);
        }
    }

    @Override
    public void onConfirmClick() {
        // Region first, then point: each missing step gets its own toast. On success the drawer
        // identified by 5 is closed and applyLimitLines redraws the lines from limitInfo.
        if (limitInfoDao == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_select_province_city));
        } else if (limitInfo == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_no_select_point));
        } else {
            // 关闭抽屉
            if (delegate.getDrawerLayout().isDrawerOpen(5)) {
                delegate.getDrawerLayout().closeDrawer(5);
            }
            applyLimitLines();
        }
    }

    @Override
    public void onClearClick() {
        // 清除chart的限值线
        if (delegate.getDrawerLayout().isDrawerOpen(5)) {
            delegate.getDrawerLayout().closeDrawer(5);
        }
        // Only the drawn lines are removed; limitInfo stays set, so the alarm checks continue and
        // onConfirmClick can redraw the same lines.
        LineChart mChart = delegate.getLineChart();
        mChart.getAxisLeft().removeAllLimitLines();
        mChart.invalidate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement IFragmentInteractionListener fails at once here, so
        // fragmentListener is set for an attached fragment.
        if (context instanceof IFragmentInteractionListener) {
            fragmentListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dataReceiver is created in initViewOther, so this assumes that step has run.
        dataReceiver.unregister();
        // An open dialog is dismissed together with the fragment.
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismissDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存状态，以便activity重建时恢复
        outState.putBoolean(FINGER_FLAG_KEY, fingerFlag);
        // Only fingerFlag and recordFlag are restored after recreation; recordList,
        // timePrinterFlag, limitInfo and showSettingDialog start again from their initial values.
        outState.putBoolean(RECORD_FLAG_KEY, recordFlag);
    }

    /**
     * 停止打印
     */
    private void stopPrinting() {
        // The disconnect runs on the application's executor, so this returns at once and the
        // printer may still be connected when setRecordingState finishes.
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PrinterManager.getInstance(activity).disconnect("断开实时打印");
            }
        });
    }
}
