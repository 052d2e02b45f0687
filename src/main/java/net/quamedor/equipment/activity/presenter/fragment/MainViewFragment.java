/*
 * Drives the main measuring screen. DataReceiver hands each decoded analyzer reading to
 * onDataReceiverCallBack, which stamps it with the host's GPS position and filters the device's
 * sentinel error values through continueTo. It then routes the reading by analysis type to build a
 * MeasureRecord. Records collect in mPF300DataList, and rows with a nonzero methane or non-methane
 * value are plotted as three line-chart series, while mPlottedList ties each chart x position to
 * its row. When the save or live-print switch is on, each finished record is written through the
 * greenDAO PF300DataDao or sent to PrintfManager. A side drawer picks a region and district limit
 * row, which drives dashed limit lines and over-limit warnings, and fingerFlag stops live readings
 * from overwriting values the user is inspecting.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.Utils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.StringUtils;
import com.bradania.library.develop.utils.other.WqzLogUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.MainViewDelegate;
import net.quamedor.equipment.base.BaseMVPFragment;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.SmokeDetectorData;
import net.quamedor.equipment.db.greendaodemo.db.LimitInfoDao;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.entry.SourceModuleBean;
import net.quamedor.equipment.event.EventCode;
import net.quamedor.equipment.event.BindEventBus;
import net.quamedor.equipment.event.EventMessage;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.Gps;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * desc   : 首页
 */

@BindEventBus
public class MainViewFragment extends BaseMVPFragment<MainViewDelegate> implements OnChartValueSelectedListener, DataReceiver.DataReceiverCallBack, MainViewDelegate.Presenter {

    /**
     * Bundle key for fingerFlag. Only this flag and the record flag are saved across recreation,
     * so mPrinterFlag always starts false again.
     */
    private static final String KEY_FINGER_FLAG = "fingerFlag";
    /**
     * True while a chart gesture is in progress, or after a point was tapped. While set, most live
     * text updates are skipped so the tapped values stay visible. The end of the next gesture
     * resets it.
     */
    private boolean fingerFlag = false;

    private static final String KEY_RECORD_FLAG = "mRecordFlag";
    /**
     * When true, each finished record is saved through mDataDao. updateRecord keeps it mirrored in
     * the operation view's save_data_flag tag.
     */
    private boolean mRecordFlag = false;

    /**
     * When true, each finished record is printed straight away through PrintfManager.
     * onTimePrintClick toggles it.
     */
    private boolean mPrinterFlag = false;

    private PF300DataDao mDataDao;

    private DataReceiver mReceiver;

    /**
     * Every record built from incoming data, in arrival order, abnormal ones included. In analysis
     * type 2 the last element is the open row that the next methane reading completes, so the
     * order of this list matters.
     */
    private List<MeasureRecord> mPF300DataList = new ArrayList<>();

    /**
     * Rows in the order they were plotted, so a chart entry's x is its 1-based position here
     * (each chart set starts with a (0,0) point).
     */
    private List<PF300Data> mPlottedList = new ArrayList<>();

    /**
     * Created on first use by onUpdateSetting and reused for later prompts.
     */
    private CommonDialog settingDialog;

    /**
     * Cleared once the user confirms the setting dialog, which stops it from showing again for
     * this fragment instance. Cancel leaves it set, so the prompt returns on the next call.
     */
    private boolean showSettingDialog = true;

    private LimitInfoDao mLimitInfoDao;

    /**
     * Limit row picked in the drawer. It is null until onLimitSelected runs, and null again after
     * onAnalyseModeChanged. It drives both the chart limit lines and the over-limit warnings.
     */
    private LimitInfo mLimitInfo;

    /**
     * Districts returned by the last region query. The picker shows these, and onDistrictClick
     * refuses to open while the list is null or empty.
     */
    private List<LimitInfo> mDistrictList;

    @Override
    protected void initViewOther() {
        super.initViewOther();
        // Both flags are kept as view tags keyed by resource ids, and they are written again each
        // time a flag changes.
        viewDelegate.getOperation().setTag(R.id.time_printer_flag, mPrinterFlag);
        viewDelegate.getOperation().setTag(R.id.save_data_flag, mRecordFlag);
        viewDelegate.setOnDelegateClickCallBack(this);
        // Sampling name and place come from shared preferences. onDataReceiverCallBackUpView
        // reloads the same two keys, and each new record copies whatever these labels show at that
        // moment.
        viewDelegate.getTxtSamplingName().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_name"));
        viewDelegate.getTxtSamplingPlace().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_place"));
        // Tapping a point goes to onValueSelected. The gesture listener below brackets each touch
        // with fingerFlag, so a drag or pinch also pauses live text updates.
        viewDelegate.getLineChart().setOnChartValueSelectedListener(this);
        viewDelegate.getLineChart().setOnChartGestureListener(new MyOnChartGestureListener() {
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
        // The receiver calls back into this fragment with readings and Bluetooth status. onDestroy
        // releases it through destroyBroadCast, so creation here and release there must stay
        // paired.
        mReceiver = new DataReceiver(mCurrentActivity, this);

    }

    @Override
    protected void initData(Bundle bundle) {
        // Every save path writes through this DAO, taken from the application's shared greenDAO
        // session.
        mDataDao = ((HKApplication) mCurrentActivity.getApplication()).getDaoSession().getPF300DataDao();
        // Only a restored state carries a bundle. updateRecord then redraws the save button for
        // the restored flag, and a restored false also triggers cancelPrinter.
        if (null != bundle) {
            fingerFlag = bundle.getBoolean(KEY_FINGER_FLAG, false);
            mRecordFlag = bundle.getBoolean(KEY_RECORD_FLAG, false);
            updateRecord(mRecordFlag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FINGER_FLAG, fingerFlag);
        outState.putBoolean(KEY_RECORD_FLAG, mRecordFlag);
    }

    private IFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface, because it supplies the GPS fix used to
        // stamp each reading. Any other host fails here with a RuntimeException.
        if (context instanceof IFragmentInteractionListener) {
            mListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Appends one point to data set type with x equal to that set's current entry count. Callers
     * pass 0 for total hydrocarbon, 1 for methane and 2 for non-methane, calling once per set for
     * each row, so the three sets stay in step with consecutive x values. The chart must already
     * hold a data set at that index. Afterwards the view shows at most 20 x units and scrolls
     * toward the newest point.
     */
    private void addEntry(int type, float value, String payload) {
        LineData data = viewDelegate.getLineChart().getData();
        ILineDataSet set = data.getDataSetByIndex(type);
        Entry entry = new Entry(set.getEntryCount(), value);
        // All three sets of one row carry the same payload: the three values joined by commas,
        // e.g. 2.5,1.2,1.3.
        entry.setData(payload);
        data.addEntry(entry, type);
        data.notifyDataChanged();
        viewDelegate.getLineChart().getData().notifyDataChanged();
        viewDelegate.getLineChart().notifyDataSetChanged();
        viewDelegate.getLineChart().setVisibleXRangeMaximum(20f);
        viewDelegate.getLineChart().moveViewToX(viewDelegate.getLineChart().getData().getDataSets().get(type).getEntryCount());
    }

    /**
     * Limit lines are appended. Earlier ones stay on the axis until onClearClick removes them. A
     * limit of 0 draws no line.
     */
    private void updateLimitSetting() {
        // Nothing is drawn until a district limit row has been picked.
        if (null == mLimitInfo) {
            return;
        }
        LimitLine limitLine;

        LineChart lineChart = viewDelegate.getLineChart();

        YAxis yAxis = lineChart.getAxisLeft();

        // The three blocks differ only in value, label string and colors. They share the 10-on,
        // 10-off dash pattern, line width 3 and text size 12.
        if (mLimitInfo.getTotalHydrocarbonLimit() != 0) {
            limitLine = new LimitLine(mLimitInfo.getTotalHydrocarbonLimit(), ResourceUtils.getString(R.string.text_limit_total_hydrocarbon));
            limitLine.setLineWidth(3f);
            limitLine.enableDashedLine(10f, 10f, 0f);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine.setTextSize(12f);
            limitLine.setTextStyle(Paint.Style.FILL);
            limitLine.setTextColor(ResourceUtils.getColor(R.color.color_orange));
            limitLine.setLineColor(ResourceUtils.getColor(R.color.color_yellow));
            yAxis.addLimitLine(limitLine);
        }

        if (mLimitInfo.getMethaneLimit() != 0) {
            limitLine = new LimitLine(mLimitInfo.getMethaneLimit(), ResourceUtils.getString(R.string.text_limit_methane));
            limitLine.setLineWidth(3f);
            limitLine.enableDashedLine(10f, 10f, 0f);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine.setTextSize(12f);
            limitLine.setTextStyle(Paint.Style.FILL);
            limitLine.setTextColor(ResourceUtils.getColor(R.color.color_green_dark));
            limitLine.setLineColor(ResourceUtils.getColor(R.color.color_green));
            yAxis.addLimitLine(limitLine);
        }

        if (mLimitInfo.getUnMethaneLimit() != 0) {
            limitLine = new LimitLine(mLimitInfo.getUnMethaneLimit(), ResourceUtils.getString(R.string.text_limit_un_methane));
            limitLine.setLineWidth(3f);
            limitLine.enableDashedLine(10f, 10f, 0f);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine.setTextSize(12f);
            limitLine.setTextStyle(Paint.Style.FILL);
            limitLine.setTextColor(ResourceUtils.getColor(R.color.color_red));
            limitLine.setLineColor(ResourceUtils.getColor(R.color.color_red));
            yAxis.addLimitLine(limitLine);
        }
        // move labels below the lower lines so they don't overlap
        switch (yAxis.getLimitLines().size()) {
            // The count covers every line on the axis, including lines left from earlier confirms,
            // so with one line, or with four or more, no label moves. With two lines the lower
            // line's label goes below it, and equal limits push the first line's label below.
            case 2:
                if (yAxis.getLimitLines().get(0).getLimit() > yAxis.getLimitLines().get(1).getLimit()) {
                    yAxis.getLimitLines().get(1).setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                } else {
                    yAxis.getLimitLines().get(0).setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                }
                break;
            // With three lines the lowest line's label always goes below, and the branch taken
            // decides whether a gap comparison moves a second label down. For limits 10, 9 and 2
            // in that order, 2 moves down, and since 10 − 9 = 1 is less than 9 − 2 = 7, the 9
            // label moves down too.
            case 3:
                LimitLine limit0 = yAxis.getLimitLines().get(0);
                LimitLine limit1 = yAxis.getLimitLines().get(1);
                LimitLine limit2 = yAxis.getLimitLines().get(2);

                if (limit0.getLimit() > limit1.getLimit()) {
                    if (limit1.getLimit() > limit2.getLimit()) {
                        limit2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (limit0.getLimit() - limit1.getLimit() < limit1.getLimit() - limit2.getLimit()) {
                            limit1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    } else {
                        limit1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (limit0.getLimit() - limit2.getLimit() < limit2.getLimit() - limit1.getLimit()) {
                            limit2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    }
                } else {
                    if (limit0.getLimit() > limit2.getLimit()) {
                        limit2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (limit1.getLimit() - limit0.getLimit() < limit0.getLimit() - limit2.getLimit()) {
                            limit0.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    } else {
                        limit0.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        if (limit1.getLimit() - limit2.getLimit() < limit2.getLimit() - limit0.getLimit()) {
                            limit2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                        }
                    }
                }
                break;
        }

        // Redraws so the new lines and label positions appear without waiting for new data.
        lineChart.invalidate();
    }


    /**
     * The entry's x is read as a 1-based position in mPlottedList. x 0 and anything past the
     * list end are ignored. Selecting sets fingerFlag, so live readings stop overwriting the text
     * until the next gesture ends.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        fingerFlag = true;
        int index = (int) e.getX();
        if (index > mPlottedList.size() || index < 1) {
            return;
        }
        PF300Data bean = mPlottedList.get(index - 1);
        viewDelegate.getTotalHydrocarbone().setText(bean.getTotalHydrocarbon() + bean.getUnit());
        // Rows with both methane and non-methane at zero show dashes and leave the three pressure
        // fields as they were. Other rows also refresh the pressures, with dashes for each empty
        // one. Live plotted rows never take the first branch, since updateViewByData plots only
        // rows with a nonzero value, but playback rows can.
        if ((0F == bean.getMethane()) && (0F == bean.getUnMethane())) {
            viewDelegate.getMethane().setText("----");
            viewDelegate.getUnMethane().setText("----");
        } else {
            viewDelegate.getMethane().setText(bean.getMethane() + bean.getUnit());
            viewDelegate.getUnMethane().setText(bean.getUnMethane() + bean.getUnit());
            viewDelegate.getZeroGasPressure().setText(TextUtils.isEmpty(bean.getZeroGasPressure()) ? "----" : (bean.getZeroGasPressure() + "bar"));
            viewDelegate.getHydrogenPressure().setText(TextUtils.isEmpty(bean.getHydrogenPressure()) ? "----" : (bean.getHydrogenPressure() + "bar"));
            viewDelegate.getGasPressure().setText(TextUtils.isEmpty(bean.getGasPressure()) ? "----" : (bean.getGasPressure() + "bar"));
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Refreshes the value fields. For rows with a nonzero methane or non-methane value, it also
     * plots the row on all three series and appends it to mPlottedList in the same step. Rows with
     * both at zero are shown but never plotted. The pressure fields are refreshed even while
     * fingerFlag holds: an empty pressure string shows as dashes, and any other value gets the bar
     * suffix.
     */
    private void updateViewByData(PF300Data bean) {
        if (null == bean) {
            return;
        }
        if ((0F == bean.getMethane()) && (0F == bean.getUnMethane())) {
            if (!fingerFlag) {
                viewDelegate.getTotalHydrocarbone().setText(bean.getTotalHydrocarbon() + bean.getUnit());
                viewDelegate.getMethane().setText("----");
                viewDelegate.getUnMethane().setText("----");
            }
        } else {
            String payload = String.format("%s,%s,%s", bean.getTotalHydrocarbon(), bean.getMethane(), bean.getUnMethane());
            // Each set and mPlottedList grow by one together. For example, the third plotted row
            // sits at x 3 and at list index 2.
            addEntry(0, bean.getTotalHydrocarbon(), payload);
            addEntry(1, bean.getMethane(), payload);
            addEntry(2, bean.getUnMethane(), payload);
            mPlottedList.add(bean);

            if (!fingerFlag) {
                viewDelegate.getTotalHydrocarbone().setText(bean.getTotalHydrocarbon() + bean.getUnit());
                viewDelegate.getMethane().setText(bean.getMethane() + bean.getUnit());
                viewDelegate.getUnMethane().setText(bean.getUnMethane() + bean.getUnit());
            }
        }
        viewDelegate.getZeroGasPressure().setText(TextUtils.isEmpty(bean.getZeroGasPressure()) ? "----" : (bean.getZeroGasPressure() + "bar"));
        viewDelegate.getHydrogenPressure().setText(TextUtils.isEmpty(bean.getHydrogenPressure()) ? "----" : (bean.getHydrogenPressure() + "bar"));
        viewDelegate.getGasPressure().setText(TextUtils.isEmpty(bean.getGasPressure()) ? "----" : (bean.getGasPressure() + "bar"));
    }

    /**
     * Maps the device's sentinel values to an error message, shows or hides the error text to
     * match, and returns true when the value is a normal reading. Matching is by exact string, so
     * any value not listed, such as a real concentration, counts as normal and clears the error
     * text.
     */
    private boolean continueTo(String measureVal, String measureTyp) {
        String msg = null;
        switch (measureVal) {
            case "99999":
                // The over-range message names total hydrocarbon when the measure type is "0", and
                // methane for any other type.
                msg = ("0".equals(measureTyp) ? Constants.Data.TOTAL_HYDROCARBON_KEY : Constants.Data.METHANE_KEY) + Constants.ErrorCode.OVER_RANGE_STR;
                break;
            case "-22222":
                msg = Constants.ErrorCode.SAMPLE_FLOW_ERROR_STR;
                break;
            case "-33333":
                msg = Constants.ErrorCode.UNUSED_STR;
                break;
            case "-44444":
                msg = Constants.ErrorCode.LOW_SPAN_GAS_PRESSURE_STR;
                break;
            case "-55555":
                msg = Constants.ErrorCode.NO_ANSWER_FROM_AMPLIFIER_STR;
                break;
            case "-66666":
                msg = Constants.ErrorCode.AIR_FLOW_LOW_STR;
                break;
            case "-77777":
                msg = Constants.ErrorCode.LOW_H2_PRESSURE_STR;
                break;
            case "-88888":
                msg = Constants.ErrorCode.LOW_ZERO_AIR_PRESSURE_STR;
                break;
            case "-99999":
                msg = Constants.ErrorCode.FLAME_IS_OFF_STR;
                break;
            default:
        }
        if (!TextUtils.isEmpty(msg)) {
            if (View.GONE == viewDelegate.getTxtErrorMessage().getVisibility()) {
                viewDelegate.getTxtErrorMessage().setVisibility(View.VISIBLE);
            }
        } else {
            if (viewDelegate.getTxtErrorMessage().getVisibility() == View.VISIBLE) {
                viewDelegate.getTxtErrorMessage().setVisibility(View.GONE);
            }
        }
        // For a normal value, msg is null, so the text is emptied as well as hidden.
        viewDelegate.getTxtErrorMessage().setText(msg);
        return TextUtils.isEmpty(msg);
    }

    @Override
    public void onUpdateSetting() {
        if (null == settingDialog) {
            settingDialog = new CommonDialog(mCurrentActivity);
            settingDialog.setMessage(ResourceUtils.getString(R.string.text_setting_p));
            settingDialog.setType(CommonDialog.MODE_SUBMIT_ONLY);
            settingDialog.setSubmit(ResourceUtils.getString(R.string.text_i_know));
            settingDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                @Override
                public void onSubmit(CommonDialog commonDialog) {
                    showSettingDialog = false;
                    commonDialog.dismissLoading();
                }

                @Override
                public void onCancel(CommonDialog commonDialog) {
                    commonDialog.dismissLoading();
                }
            });
        }
        // After the user confirms, later calls do nothing. The isShowing check keeps the dialog
        // from being shown twice at once.
        if (showSettingDialog) {
            if (!settingDialog.isShowing()) {
                settingDialog.show();
            }
        }
    }

    @Override
    public void onDataReceiverCallBackUpView() {
        viewDelegate.getTxtSamplingName().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_name"));
        viewDelegate.getTxtSamplingPlace().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_place"));
    }

    @Override
    public void onDataReceiverCallBack(SourceModuleBean bean) {
        if (null == bean) {
            return;
        }
        WqzLogUtils.e("onDataReceiverCallBack==", bean.toString());
        // Without a host listener the reading is stamped 0, 0 rather than left unset.
        if (null != mListener) {
            Gps gps = mListener.getGps();
            bean.setLatitude(gps.getLatitude());
            bean.setLongitude(gps.getLongitude());
        } else {
            bean.setLatitude(0);
            bean.setLongitude(0);
        }
        // Any reading counts as proof of a live link, so the status label flips to paired even if
        // an earlier status callback said otherwise.
        viewDelegate.getTxtBluetooth().setText(ResourceUtils.getString(R.string.text_have_paired));
        viewDelegate.getTxtTime().setText(DateUtil.DateToString(bean.getTimestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        dealWithDataForReceive(bean);
    }

    private void dealWithDataForReceive(SourceModuleBean bean) {
        // Sentinel values skip the routing: they are stored as abnormal rows whatever the analysis
        // type. Normal values go by analysis type: "1" is methane only, and "2" is total
        // hydrocarbon followed by methane. "0" and anything else are dropped after the error
        // check.
        if (!continueTo(bean.getMeasureVal(), bean.getMeasureTyp())) {
            dealWithByAbnormalData(bean);
            return;
        }
        switch (bean.getAnalysisTyp()) {
            case "1":
                dealWithByMet(bean);
                break;
            case "2":
                dealWithByTHCAndMet(bean);
                break;
            case "0":
            default:
        }
    }

    @Override
    public void onSmokeDetectorDataReceiverCallBack(SmokeDetectorData data) {

    }

    @Override
    public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int connectStatus) {
        if (null == btDeviceEnum) {
            return;
        }
        switch (btDeviceEnum) {
            case ANALYSE_DEVICE:
                // Only status 1 counts as connected, and every other value shows unpaired. Other
                // device kinds are ignored.
                if (1 == connectStatus) {
                    viewDelegate.getTxtBluetooth().setText(ResourceUtils.getString(R.string.text_have_paired));
                } else {
                    viewDelegate.getTxtBluetooth().setText(ResourceUtils.getString(R.string.text_un_have_paired));
                }
                break;
            default:

        }
    }

    /**
     * Keeps the sentinel itself as the total hydrocarbon value and flags the row abnormal, e.g.
     * "-99999" becomes -99999.0. The row joins mPF300DataList but is never plotted, and it is
     * saved or printed under the same flags as normal rows. In analysis type 2, unless its measure
     * type is "1", a methane reading that follows is paired with this row, since it is now last in
     * the list.
     */
    private void dealWithByAbnormalData(SourceModuleBean bean) {
        MeasureRecord pf300Data = new MeasureRecord();
        pf300Data.setAnalysisTyp(bean.getAnalysisTyp());
        // Name and place come from the labels on screen at the time, not from the reading.
        pf300Data.setName(viewDelegate.getTxtSamplingName().getText().toString().trim());
        pf300Data.setPlace(viewDelegate.getTxtSamplingPlace().getText().toString().trim());
        pf300Data.setUnit(bean.getUnit());
        pf300Data.setHydrogenPressure(bean.getHydrogenPressure());
        pf300Data.setGasPressure(bean.getGasPressure());
        pf300Data.setZeroGasPressure(bean.getZeroGasPressure());
        pf300Data.setMeasureTyp(bean.getMeasureTyp());
        pf300Data.setSerialNumber(bean.getDataSerialNumber());
        pf300Data.setEquipmentSerialNumber(bean.getEquipmentSerialNumber());
        pf300Data.setTemperature(bean.getTemperature());
        pf300Data.setTime(bean.getTimestamp());
        pf300Data.setPowerStatus(bean.getPowerStatus());
        pf300Data.setLatitude(bean.getLatitude());
        pf300Data.setLongitude(bean.getLongitude());
        pf300Data.setTotalHydrocarbon(Float.valueOf(bean.getMeasureVal()));
        pf300Data.setAbnormal(true);

        mPF300DataList.add(pf300Data);

        if (!fingerFlag) {
            viewDelegate.getTotalHydrocarbone().setText(pf300Data.getTotalHydrocarbon() + pf300Data.getUnit());
            viewDelegate.getMethane().setText("----");
            viewDelegate.getUnMethane().setText("----");
            viewDelegate.getTxtLocationMessage().setText(getString(R.string.text_longitude_text_latitude_msg_format, pf300Data.getLongitude(), pf300Data.getLatitude()));
        }
        if (mRecordFlag) {
            // greenDAO's hasKey reports whether the entity already carries a primary key. A fresh
            // record is inserted, and one already saved is updated in place.
            if (mDataDao.hasKey(pf300Data)) {
                mDataDao.update(pf300Data);
            } else {
                mDataDao.insert(pf300Data);
            }
        }

        if (mPrinterFlag) {
            if (PrintfManager.getInstance(mCurrentActivity).isConnect()) {
                List<PF300Data> beanList = new ArrayList<>();
                beanList.add(pf300Data);
                PrintfManager.getInstance(mCurrentActivity).printList(beanList);
            } else {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
            }
        }
    }

    /**
     * Handles methane-only analysis: readings whose measure type isn't "1" are ignored. Each
     * accepted reading becomes a new record holding the methane value. updateViewByData then
     * redraws the fields from it, and plots it when its methane or non-methane value is nonzero.
     */
    private void dealWithByMet(SourceModuleBean bean) {
        if (!TextUtils.equals("1", bean.getMeasureTyp())) {
            return;
        }

        MeasureRecord pf300Data = new MeasureRecord();
        pf300Data.setAnalysisTyp(bean.getAnalysisTyp());
        pf300Data.setName(viewDelegate.getTxtSamplingName().getText().toString().trim());
        pf300Data.setPlace(viewDelegate.getTxtSamplingPlace().getText().toString().trim());
        pf300Data.setUnit(bean.getUnit());
        pf300Data.setHydrogenPressure(bean.getHydrogenPressure());
        pf300Data.setGasPressure(bean.getGasPressure());
        pf300Data.setZeroGasPressure(bean.getZeroGasPressure());
        pf300Data.setMeasureTyp(bean.getMeasureTyp());
        pf300Data.setSerialNumber(bean.getDataSerialNumber());
        pf300Data.setEquipmentSerialNumber(bean.getEquipmentSerialNumber());
        pf300Data.setTemperature(bean.getTemperature());
        pf300Data.setTime(bean.getTimestamp());
        pf300Data.setPowerStatus(bean.getPowerStatus());
        pf300Data.setLatitude(bean.getLatitude());
        pf300Data.setLongitude(bean.getLongitude());
        pf300Data.setMethane(Float.valueOf(bean.getMeasureVal()));

        mPF300DataList.add(pf300Data);

        // updateViewByData below rewrites the value fields from the record, again only while
        // fingerFlag is clear, so what finally shows comes from there.
        if (!fingerFlag) {
            viewDelegate.getMethane().setText(pf300Data.getMethane() + pf300Data.getUnit());
            viewDelegate.getTotalHydrocarbone().setText("----");
            viewDelegate.getUnMethane().setText("----");
            viewDelegate.getTxtLocationMessage().setText(getString(R.string.text_longitude_text_latitude_msg_format, pf300Data.getLongitude(), pf300Data.getLatitude()));
            viewDelegate.getZeroGasPressure().setText(TextUtils.isEmpty(pf300Data.getZeroGasPressure()) ? "----" : (pf300Data.getZeroGasPressure() + "bar"));
            viewDelegate.getHydrogenPressure().setText(TextUtils.isEmpty(pf300Data.getHydrogenPressure()) ? "----" : (pf300Data.getHydrogenPressure() + "bar"));
            viewDelegate.getGasPressure().setText(TextUtils.isEmpty(pf300Data.getGasPressure()) ? "----" : (pf300Data.getGasPressure() + "bar"));
        }
        updateViewByData(pf300Data);
        if (mRecordFlag) {
            if (mDataDao.hasKey(pf300Data)) {
                mDataDao.update(pf300Data);
            } else {
                mDataDao.insert(pf300Data);
            }
        }

        if (mPrinterFlag) {
            if (PrintfManager.getInstance(mCurrentActivity).isConnect()) {
                List<PF300Data> beanList = new ArrayList<>();
                beanList.add(pf300Data);
                PrintfManager.getInstance(mCurrentActivity).printList(beanList);
            } else {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
            }
        }

        // The methane warning applies only when the picked limit row is for analysis type 1, and
        // the message carries the limit value. A warning replaces the error text and returns
        // early; otherwise any earlier message is hidden.
        if (null != mLimitInfo && StringUtils.isEquals(mLimitInfo.getAnalysisTyp(), "1")) {
            float methaneLimit = mLimitInfo.getMethaneLimit();
            float methane = pf300Data.getMethane();
            if (methane > methaneLimit) {
                String warnTxt = getString(R.string.text_error_methane_out_limit_format, "" + methaneLimit);
                if (!TextUtils.isEmpty(warnTxt)) {
                    if (View.GONE == viewDelegate.getTxtErrorMessage().getVisibility()) {
                        viewDelegate.getTxtErrorMessage().setVisibility(View.VISIBLE);
                    }
                    viewDelegate.getTxtErrorMessage().setText(warnTxt);
                    return;
                }
            }
        }
        if (viewDelegate.getTxtErrorMessage().getVisibility() == View.VISIBLE) {
            viewDelegate.getTxtErrorMessage().setVisibility(View.GONE);
        }
    }

    /**
     * Handles analysis type 2, where each row arrives as two readings. Measure type "0" opens a
     * new record holding total hydrocarbon. The next reading of any other type completes the last
     * record with methane and a derived non-methane value. A type "1" reading that arrives right
     * after the last record already took type "1" is dropped.
     */
    private void dealWithByTHCAndMet(SourceModuleBean bean) {
        if (!mPF300DataList.isEmpty() && "1".equals(mPF300DataList.get(mPF300DataList.size() - 1).getMeasureTyp()) && ("1".equals(bean.getMeasureTyp()))) {
            return;
        }

        // The opening half is shown at once but not saved, printed or plotted until the methane
        // half arrives. This branch updates the text even while fingerFlag is set.
        if ("0".equals(bean.getMeasureTyp())) {
            MeasureRecord pf300Data = new MeasureRecord();
            pf300Data.setAnalysisTyp(bean.getAnalysisTyp());
            pf300Data.setName(viewDelegate.getTxtSamplingName().getText().toString().trim());
            pf300Data.setPlace(viewDelegate.getTxtSamplingPlace().getText().toString().trim());
            pf300Data.setUnit(bean.getUnit());
            pf300Data.setHydrogenPressure(bean.getHydrogenPressure());
            pf300Data.setGasPressure(bean.getGasPressure());
            pf300Data.setZeroGasPressure(bean.getZeroGasPressure());
            pf300Data.setMeasureTyp(bean.getMeasureTyp());
            pf300Data.setSerialNumber(bean.getDataSerialNumber());
            pf300Data.setEquipmentSerialNumber(bean.getEquipmentSerialNumber());
            pf300Data.setTemperature(bean.getTemperature());
            pf300Data.setTime(bean.getTimestamp());
            pf300Data.setPowerStatus(bean.getPowerStatus());
            pf300Data.setLatitude(bean.getLatitude());
            pf300Data.setLongitude(bean.getLongitude());
            float thcFromSourceModuleBean = Float.valueOf(bean.getMeasureVal());
            pf300Data.setTotalHydrocarbon(thcFromSourceModuleBean);

            mPF300DataList.add(pf300Data);

            viewDelegate.getTotalHydrocarbone().setText(pf300Data.getTotalHydrocarbon() + pf300Data.getUnit());
            viewDelegate.getMethane().setText("----");
            viewDelegate.getUnMethane().setText("----");
            viewDelegate.getZeroGasPressure().setText(TextUtils.isEmpty(pf300Data.getZeroGasPressure()) ? "----" : (pf300Data.getZeroGasPressure() + "bar"));
            viewDelegate.getHydrogenPressure().setText(TextUtils.isEmpty(pf300Data.getHydrogenPressure()) ? "----" : (pf300Data.getHydrogenPressure() + "bar"));
            viewDelegate.getGasPressure().setText(TextUtils.isEmpty(pf300Data.getGasPressure()) ? "----" : (pf300Data.getGasPressure() + "bar"));
            viewDelegate.getTxtLocationMessage().setText(getString(R.string.text_longitude_text_latitude_msg_format, pf300Data.getLongitude(), pf300Data.getLatitude()));
        } else {
            // A completing reading with no open record is discarded.
            if (mPF300DataList.isEmpty()) {
                return;
            }

            MeasureRecord pf300Data = mPF300DataList.get(mPF300DataList.size() - 1);
            pf300Data.setMeasureTyp(bean.getMeasureTyp());
            float thcFromPF300Data = pf300Data.getTotalHydrocarbon();
            float metFromSource = Float.valueOf(bean.getMeasureVal());
            // Non-methane is total minus methane, rounded to three decimals: for example 2.5 − 1.2
            // gives 1.3. The branches below replace it in the edge cases.
            float unMetFromPF300Data = Float.valueOf(Utils.decimalPoint(thcFromPF300Data - metFromSource, 3));
            // Total at or below zero: the row is marked abnormal, methane keeps the reading and
            // non-methane is 0. All three locals are zeroed for saving and the limit checks.
            if (thcFromPF300Data <= 0) {
                pf300Data.setMethane(metFromSource);
                pf300Data.setUnMethane(0);
                pf300Data.setAbnormal(true);

                thcFromPF300Data = 0;
                unMetFromPF300Data = 0;
                metFromSource = 0;
            } else {
                if (metFromSource > 0) {
                    // Methane above total gives a negative difference, e.g. total 1.0 and methane
                    // 1.2 give −0.2. Non-methane is then clamped to 0 and the row marked abnormal.
                    if (unMetFromPF300Data <= 0) {
                        pf300Data.setMethane(metFromSource);
                        pf300Data.setUnMethane(0);
                        pf300Data.setAbnormal(true);

                        unMetFromPF300Data = 0F;
                    } else {
                        pf300Data.setMethane(metFromSource);
                        pf300Data.setUnMethane(unMetFromPF300Data);
                    }
                } else {
                    // Methane at or below zero: the whole total counts as non-methane, so total
                    // 2.0 with methane 0 stores non-methane 2.0. The local methane used for saving
                    // and limits becomes 0.
                    pf300Data.setMethane(metFromSource);
                    pf300Data.setUnMethane(thcFromPF300Data);

                    unMetFromPF300Data = thcFromPF300Data;
                    metFromSource = 0;
                }
            }
            // Keeps the timestamp of the opening reading. Only a record that had none takes the
            // completing reading's time.
            if (pf300Data.getTime() == null) {
                pf300Data.setTime(bean.getTimestamp());
            }

            updateViewByData(pf300Data);

            // Before saving, the record fields are overwritten with the adjusted locals, so saved
            // values can differ from those just plotted. Total −1 with methane 0.8 plots methane
            // 0.8 but saves 0, 0 and 0, and a print that follows sees the saved values.
            if (mRecordFlag) {
                pf300Data.setTotalHydrocarbon(thcFromPF300Data);
                pf300Data.setMethane(metFromSource);
                pf300Data.setUnMethane(unMetFromPF300Data);
                if (mDataDao.hasKey(pf300Data)) {
                    mDataDao.update(pf300Data);
                } else {
                    mDataDao.insert(pf300Data);
                }
            }

            if (mPrinterFlag) {
                if (PrintfManager.getInstance(mCurrentActivity).isConnect()) {
                    List<PF300Data> beanList = new ArrayList<>();
                    beanList.add(pf300Data);
                    PrintfManager.getInstance(mCurrentActivity).printList(beanList);
                } else {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
                }
            }

            // Each exceeded limit appends its message with the measured value, using the adjusted
            // locals, and a limit of 0 is exceeded by any positive value. For limits 3, 2 and 1
            // and a reading of total 3.5 with methane 1.8, non-methane is 1.7. The total and
            // non-methane messages are joined, while methane stays within its limit.
            if (null != mLimitInfo && StringUtils.isEquals(mLimitInfo.getAnalysisTyp(), "2")) {
                StringBuilder warnTxt = new StringBuilder("");

                float methaneLimit = mLimitInfo.getMethaneLimit();
                float totalHydrocarbonLimit = mLimitInfo.getTotalHydrocarbonLimit();
                float unMethaneLimit = mLimitInfo.getUnMethaneLimit();

                if (thcFromPF300Data > totalHydrocarbonLimit) {
                    warnTxt.append(getString(R.string.text_error_thc_out_limit_format, "" + thcFromPF300Data));
                }
                if (metFromSource > methaneLimit) {
                    warnTxt.append(getString(R.string.text_error_methane_out_limit_format, "" + metFromSource));
                }
                if (unMetFromPF300Data > unMethaneLimit) {
                    warnTxt.append(getString(R.string.text_error_un_methane_out_limit_format, "" + unMetFromPF300Data));
                }
                if (!TextUtils.isEmpty(warnTxt)) {
                    if (View.GONE == viewDelegate.getTxtErrorMessage().getVisibility()) {
                        viewDelegate.getTxtErrorMessage().setVisibility(View.VISIBLE);
                    }
                    viewDelegate.getTxtErrorMessage().setText(warnTxt);
                    return;
                }
            }

            if (viewDelegate.getTxtErrorMessage().getVisibility() == View.VISIBLE) {
                viewDelegate.getTxtErrorMessage().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The chart and list are rebuilt from DataFragment.playbackList. initLines must run after
     * clearValues so addEntry finds the three data sets. Unlike live data, rows with zero methane
     * are plotted here. The text fields end up showing the last row.
     */
    @Override
    public void onDataPlayBackCallBack(List<PF300Data> list) {
        viewDelegate.getLineChart().clearValues();
        viewDelegate.refreshChart();
        if (!mPF300DataList.isEmpty()) {
            mPF300DataList.clear();
        }
        // Playback rows replace the live records. In analysis type 2, the next methane reading
        // therefore completes the last playback row.
        mPF300DataList.addAll(DataFragment.playbackList);
        mPlottedList.clear();
        mPlottedList.addAll(DataFragment.playbackList);

        for (PF300Data bean : DataFragment.playbackList) {
            String payload = String.format("%s,%s,%s", bean.getTotalHydrocarbon(), bean.getMethane(), bean.getUnMethane());
            addEntry(0, bean.getTotalHydrocarbon(), payload);
            addEntry(1, bean.getMethane(), payload);
            addEntry(2, bean.getUnMethane(), payload);
            // These text updates ignore fingerFlag.
            viewDelegate.getTotalHydrocarbone().setText(bean.getTotalHydrocarbon() + bean.getUnit());
            viewDelegate.getMethane().setText(bean.getMethane() + bean.getUnit());
            viewDelegate.getUnMethane().setText(bean.getUnMethane() + bean.getUnit());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver created in initViewOther. The dialog is dismissed only when it is
        // showing.
        mReceiver.destroyBroadCast();

        if (null != settingDialog) {
            if (settingDialog.isShowing()) {
                settingDialog.dismissLoading();
            }
        }
    }

    @Override
    public void onRecordClick() {
        // Toggles recording. Turning it off also disconnects the printer through updateRecord.
        if (mRecordFlag) {
            updateRecord(false);
        } else {
            updateRecord(true);
        }
    }

    @Override
    public void clearData() {
        // Only the lists are emptied, and the chart points stay. A point tapped afterwards maps
        // past the end of mPlottedList and is ignored. A type 2 methane reading with no open
        // record is then discarded as well.
        if (null != mPF300DataList) {
            mPF300DataList.clear();
        }
        mPlottedList.clear();
    }

    @Override
    public void onBluetoothConnect() {

    }

    @Override
    public void onTimePrintClick() {
        // Needs an existing Bluetooth manager; without one, only a toast is shown.
        BtManager btManager = BtManager.getBtManagerNullable();
        if (null == btManager) {
            Toast.makeText(mCurrentActivity, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
            return;
        }

        List<BtDevice> list = btManager.getConnectedDevices();
        boolean isConnectPrinter = false;
        // Each connected device whose name ComUtils accepts as a printer toggles live printing. If
        // the printer link isn't open yet, it is opened on the shared thread pool, so the flag can
        // be on before the connection finishes.
        for (final BtDevice device : list) {
            if (ComUtils.isPrintDevice(device.getName())) {
                if (!PrintfManager.getInstance(mCurrentActivity).isConnect()) {
                    HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            PrintfManager.getInstance(mCurrentActivity).openPrinter(device.getBluetoothDevice());
                        }
                    });
                }
                isConnectPrinter = true;

                mPrinterFlag = !mPrinterFlag;

                viewDelegate.getOperation().setTag(R.id.time_printer_flag, mPrinterFlag);
                viewDelegate.getOperation().setTag(R.id.save_data_flag, mRecordFlag);

                viewDelegate.getImgTimePrint().setImageResource(R.drawable.ic_print_blue);
            }
            Log.i("device", "设备地址：" + device.getAddress());
        }
        if (!isConnectPrinter) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
        }
    }

    @Override
    public void onStopCollect() {

    }

    @Override
    public void onAnalyseModeChanged() {
        // Dropping the DAO and the picked limits forces a new region choice. onLimitSelected and
        // onConfirmClick refuse to run until onRegionSelected sets mLimitInfoDao again. Limit
        // lines already drawn stay on the axis.
        mLimitInfoDao = null;
        mLimitInfo = null;
    }

    @Override
    public void onRegionSelected(String provinceCity) {
        if (TextUtils.isEmpty(provinceCity)) {
            return;
        }
        viewDelegate.getTxtProvinceCity().setText(provinceCity);

        if (null == mLimitInfoDao) {
            mLimitInfoDao = ((HKApplication) mCurrentActivity.getApplication()).getDaoSession().getLimitInfoDao();
        }

        QueryBuilder<LimitInfo> builder = mLimitInfoDao.queryBuilder();

        // filter by the checked analysis mode (its index is the analysis type)
        int childCount = viewDelegate.getRgAnalyseMode().getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton childAt = (RadioButton) viewDelegate.getRgAnalyseMode().getChildAt(i);
            if (childAt.isChecked()) {
                WhereCondition whereCondition = LimitInfoDao.Properties.AnalysisTyp.eq("" + i);
                builder = builder.where(whereCondition);
                break;
            }
        }

        // When no mode button is checked, the loop above adds nothing and only the region filters
        // rows.
        WhereCondition whereCondition = LimitInfoDao.Properties.ProvinceCity.eq(provinceCity);
        builder = builder.where(whereCondition);

        // Results are ordered by id. An empty result loads an empty list into the picker so stale
        // districts can't be chosen, and the empty mDistrictList makes onDistrictClick refuse.
        mDistrictList = builder.orderAsc(LimitInfoDao.Properties.Id).build().list();
        if (null == mDistrictList || mDistrictList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_point_for_selected_province_city));
            viewDelegate.getLimitPicker().setPicker(new ArrayList<LimitInfo>(), "District");
            return;
        }
        viewDelegate.getLimitPicker().setTextSize(16);
        viewDelegate.getLimitPicker().setLineSpacingMultiplier(2f);
        viewDelegate.getLimitPicker().setPicker(mDistrictList, "District");
        viewDelegate.getLimitPicker().setCyclic(false);
    }

    @Override
    public void onDistrictClick() {
        if (null == mDistrictList || mDistrictList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_point_for_selected_province_city));
            return;
        }
        viewDelegate.getLimitPicker().show();
    }

    @Override
    public void onLimitSelected(LimitInfo bean) {
        // A null DAO means no region was chosen since startup or since the last mode change, so
        // the pick is refused. The limit values show in the drawer but reach the chart only after
        // onConfirmClick.
        if (null == mLimitInfoDao) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_select_province_city));
            return;
        }
        mLimitInfo = bean;
        viewDelegate.getTxtDistrict().setText(bean.getDistrict());
        viewDelegate.getTxtLimitTotalHydrocarbon().setText("" + bean.getTotalHydrocarbonLimit());
        viewDelegate.getTxtLimitMethane().setText("" + bean.getMethaneLimit());
        viewDelegate.getTxtLimitUnMethane().setText("" + bean.getUnMethaneLimit());
    }

    /**
     * Sets the flag, mirrors it into the operation view tag and restyles the save button: green
     * cancel-save text when on, red save text when off. Turning it off also disconnects the
     * printer on a pool thread.
     */
    private void updateRecord(boolean isChecked) {
        mRecordFlag = isChecked;
        viewDelegate.getOperation().setTag(R.id.save_data_flag, mRecordFlag);

        if (isChecked) {
            viewDelegate.getRecord().setText(ResourceUtils.getString(R.string.text_cancel_save));
            viewDelegate.getRecord().setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
            // setBackground exists from API 16; older releases need setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewDelegate.getRecord().setBackground(ResourceUtils.getDrawable(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_3de600));
            } else {
                viewDelegate.getRecord().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_3de600));
            }
        } else {
            viewDelegate.getRecord().setText(ResourceUtils.getString(R.string.text_data_save));
            viewDelegate.getRecord().setTextColor(ResourceUtils.getColor(R.color.color_E60020));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewDelegate.getRecord().setBackground(ResourceUtils.getDrawable(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_e60020));
            } else {
                viewDelegate.getRecord().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_e60020));
            }
            cancelPrinter();
        }
    }

    @Override
    public void onConfirmClick() {
        // Both a region and a limit row are needed. Otherwise a toast names the missing one and
        // nothing is drawn.
        if (null == mLimitInfoDao) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_select_province_city));
            return;
        }

        if (null == mLimitInfo) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_limit_no_select_point));
            return;
        }

        if (viewDelegate.getDrawerLayout().isDrawerOpen(Gravity.RIGHT)) {
            viewDelegate.getDrawerLayout().closeDrawer(Gravity.RIGHT);
        }

        updateLimitSetting();
    }

    @Override
    public void onClearClick() {
        if (viewDelegate.getDrawerLayout().isDrawerOpen(Gravity.RIGHT)) {
            viewDelegate.getDrawerLayout().closeDrawer(Gravity.RIGHT);
        }

        LineChart lineChart = viewDelegate.getLineChart();
        YAxis yAxis = lineChart.getAxisLeft();
        // Removes every limit line, including the sets added by repeated confirms. Warnings
        // already in the error text are left as they are.
        yAxis.removeAllLimitLines();
        lineChart.invalidate();
    }

    private void cancelPrinter() {
        // The disconnect runs on the shared pool thread, so it can finish after updateRecord has
        // returned.
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PrintfManager.getInstance(mCurrentActivity).disConnect("断开实时打印");
            }
        });
    }

    /**
     * Code 1000 prints the first row in mPF300DataList. An empty list prints nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage msg) {
        Log.d("sss","===");
        if (null == msg) {
            return;
        }

        int code = msg.getCode();
        switch (code) {
            case EventCode.EVENT_CHART_SINGLE_PRINT:
                if (mPF300DataList.isEmpty()) {
                    break;
                }
                PF300Data bean = mPF300DataList.get(0);
                List<PF300Data> beanList = new ArrayList<>();
                beanList.add(bean);
                PrintfManager.getInstance(mCurrentActivity).printList(beanList);
                break;
            default:
                break;
        }
    }
}
