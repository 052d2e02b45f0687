/*
 * Ozone monitor screen that drives a Bluetooth ozone analyser and shows its readings. Device
 * replies arrive through O3DataReceiver into onDataReceiverCallBack; new records go through
 * createO3Data, which appends them to mO3DataList, plots them on the line chart and, while
 * measuring, saves and prints them. Button handlers send named commands with
 * DataUtils.sendBlueToothData, and the device's echo of the same name drives switchState, which
 * keeps mState (-1 not connected, 0 standby, 1 measuring, 2 flow calibration, 3 zero calibration)
 * and enables the matching controls. The record and print flags live both in fields and as tags on
 * txtOperation, and the popup menu reads those tags. onCreateView must bind views before
 * onViewCreated builds the chart and the receiver.
 */
package net.quamedor.equipment.activity.presenter.fragment.o3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.android.commonweight.CustomFontTextView;
import com.example.zhouwei.library.CustomPopWindow;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendaodemo.db.O3DataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.engine.Util;
import net.quamedor.equipment.entry.BasicSettingData;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;
import net.quamedor.equipment.receiver.O3DataReceiver;
import net.quamedor.equipment.ui.O3MarkerView;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.DataUtils;

/**
 * 臭氧界面fragment
 */
public class O3Fragment extends Fragment implements O3DataReceiver.O3DataReceiverCallBack {
    public static final int RC_PLAYBACK = 34543;
    /**
     * Index of the only data set that initLines creates; addEntry and playback both address the
     * concentration line through it.
     */
    public static final int CHART_INDEX_CONCENTRATION = 0;

    /**
     * Prepended to numbers so setText receives a String; passing a bare int would be taken as a
     * resource id, and a float would not compile.
     */
    private static final String NON_VAL = "";

    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;
    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;
    @BindView(R.id.txt_bluetooth)
    CustomFontTextView txtBluetooth;
    @BindView(R.id.tv_switch_measure)
    CustomFontTextView tvSwitchMeasure;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.tv_concentration)
    TextView tvConcentration;
    @BindView(R.id.tv_concentration_unit)
    CustomFontTextView tvConcentrationUnit;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_pressure)
    TextView tvPressure;
    @BindView(R.id.tv_flow_quantity)
    TextView tvFlowQuantity;
    @BindView(R.id.chart)
    LineChart mLineChart;

    @BindView(R.id.drawer_right)
    ConstraintLayout drawerRight;
    @BindView(R.id.tv_module_range_unit)
    TextView tvModuleRangeUnit;
    @BindView(R.id.btn_read_module_range)
    CustomFontTextView btnReadModuleRange;
    @BindView(R.id.et_module_range)
    EditText etModuleRange;
    @BindView(R.id.btn_read_range_standard_factor)
    CustomFontTextView btnReadRangeStandardFactor;
    @BindView(R.id.et_range_standard_factor)
    EditText etRangeStandardFactor;
    @BindView(R.id.btn_write_range_standard_factor)
    CustomFontTextView btnWriteRangeStandardFactor;
    @BindView(R.id.btn_write_goal_flow)
    CustomFontTextView btnWriteGoalFlow;
    @BindView(R.id.btn_read_goal_flow)
    CustomFontTextView btnReadGoalFlow;
    @BindView(R.id.et_goal_flow)
    EditText etGoalFlow;
    @BindView(R.id.btn_write_standard_flow)
    CustomFontTextView btnWriteStandardFlow;
    @BindView(R.id.et_standard_flow)
    EditText etStandardFlow;
    @BindView(R.id.et_flow_signal_rate)
    EditText etFlowSignalRate;
    @BindView(R.id.btn_read_flow_signal_rate)
    CustomFontTextView btnReadFlowSignalRate;
    @BindView(R.id.btn_write_flow_signal_rate)
    CustomFontTextView btnWriteFlowSignalRate;
    @BindView(R.id.btn_zero_calibration)
    CustomFontTextView btnZeroCalibration;
    @BindView(R.id.rb_stop_zero_calibration)
    RadioButton rbStopZeroCalibration;
    @BindView(R.id.rb_start_zero_calibration)
    RadioButton rbStartZeroCalibration;
    @BindView(R.id.rg_zero_calibration)
    RadioGroup rgZeroCalibration;

    @BindView(R.id.rb_stop_flow_calibration)
    RadioButton rbStopFlowCalibration;
    @BindView(R.id.rb_start_flow_calibration)
    RadioButton rbStartFlowCalibration;
    @BindView(R.id.rg_flow_calibration)
    RadioGroup rgFlowCalibration;
    @BindView(R.id.ll_state)
    LinearLayout llState;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_error_state)
    CustomFontTextView tvErrorState;
    @BindView(R.id.txt_record)
    CustomFontTextView txtRecord;
    @BindView(R.id.img_time_print)
    ImageView imgTimePrint;
    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;
    /**
     * Length of the start countdown shown once the device confirms writeDeviceOn: 15 gives a
     * CountDownTimer of 15000 ms that ticks every 1000 ms.
     */
    private static final int START_DELAY_SEC = 15;

    /**
     * Parses the JSON payloads of sendNewData and sendBasicSetting; the date pattern lets the
     * record time arrive as formatted text.
     */
    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    /**
     * Host activity, checked and cast in onAttach.
     */
    private IFragmentInteractionListener mListener;
    /**
     * Set by the startup scan of connected devices and by onUpdateBlueToothStatus; it gates the
     * module range read and the stop command sent before playback.
     */
    private boolean mIsConnected = false;
    /**
     * Device mode: -1 not connected, 0 standby, 1 measuring, 2 flow calibration, 3 zero
     * calibration, matching the debug dialog where item i maps to state i-1. Only switchState
     * writes it, and only state 1 lets records be saved or printed.
     */
    private int mState = -1;
    /*手指操作图表时为true，此时不再刷新浓度和温度显示*/
    private boolean fingerFlag = false;
    /*保存数据标记，表示当前用户是否选择需要保存到本地数据库*/
    private boolean mRecordFlag = false;
    /*是否实时打印数据*/
    private boolean mPrinterFlag = false;

    /**
     * Records in arrival order. The chart holds a seed point at x=0, so the record at list index i
     * is drawn at x=i+1; the value-selected handler relies on this offset.
     */
    private final List<O3Data> mO3DataList = new ArrayList<>();

    /**
     * Latest live values, overwritten by createO3Data and by the debug generator; the readouts
     * show them.
     */
    private float mCurrentConcentration = 0.0f;
    private float mCurrentTemperature = 0.0f;
    private float mCurrentPressure = 0.0f;
    private float mCurrentFlowQuantity = 0.0f;
    /**
     * Picks which concentration getter feeds the chart and readouts; the exact string is compared,
     * so any other value selects the nmol/mol getter. Updated by setUnit, playback and onResume
     * from the o3_unit preference.
     */
    private String mUnit = "μg/m3";
    private String mCurrentRequestEvent = "_void";

    /**
     * Created in onViewCreated and released in onDestroy; it delivers every callback this fragment
     * implements.
     */
    private O3DataReceiver mReceiver;
    private O3DataDao mO3DataDao;

    /**
     * Held so the popup's own click listener can dismiss the menu before acting.
     */
    private CustomPopWindow mCustomPopWindow;

    /**
     * Views are bound here, so every bound field is usable from onViewCreated onward.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_o3, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * The host must implement IFragmentInteractionListener; any other activity makes attaching
     * throw a RuntimeException.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The popup reads these tags back by casting them to boolean, so they must exist before
        // the menu can open; a missing tag would unbox null and throw.
        txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);

        // Restores the sampling name and place that sendBasicSetting stores in preferences.
        txtSamplingName.setText(PreferencesUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(PreferencesUtils.getString(getActivity(), "sampling_place"));

        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Freezes the live concentration and temperature readouts so updateViewByData does
                // not overwrite the values of the point being inspected.
                fingerFlag = true;
                // Chart x is converted to a list position; x=1 maps to mO3DataList.get(0), and the
                // marker receives the x value together with the list size.
                int index = (int) e.getX();
                ((O3MarkerView) mLineChart.getMarker()).updatePosition(index, mO3DataList.size());
                // Rejects the seed point at x=0, which has no record behind it.
                if (index > mO3DataList.size() || index < 1) {
                    return;
                }
                O3Data data = mO3DataList.get(index - 1);
                tvConcentration.setText(NON_VAL + (mUnit.equals("μg/m3") ? data.getConcentrationUg_M3() : data.getConcentrationNmol_Mol()));
                tvPressure.setText(NON_VAL + data.getPressure());
                tvTemperature.setText(NON_VAL + data.getTemperature());
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // A gesture start freezes the readouts, and its end releases them so live values resume;
        // this also clears the freeze set by a value selection.
        mLineChart.setOnChartGestureListener(new MyOnChartGestureListener() {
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

        // The order matters: initGestureInteraction turns the grid background back off after
        // initDescription enabled it, and initLines must set chart data before the axes are tuned.
        initDescription();

        initGestureInteraction();

        initLines();

        initXY();

        // Starting zero calibration sends the command, forces the flow group back to stop and
        // disables the flow fields. The stop branch checks isPressed so that setChecked calls made
        // in code, here or in switchState, do not send writeDeviceOff; only a real tap does.
        rgZeroCalibration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (rgZeroCalibration.getCheckedRadioButtonId()) {
                    case R.id.rb_start_zero_calibration:
                        DataUtils.sendBlueToothData("writeDeviceZeroCalibrate", "");
                        rbStopFlowCalibration.setChecked(true);
                        switchFlowCalibrate(false);
                        switchZeroCalibrate(true);
                        break;
                    case R.id.rb_stop_zero_calibration:
                        if (!rbStopZeroCalibration.isPressed()) {
                            return;
                        }
                        DataUtils.sendBlueToothData("writeDeviceOff", "");
                        switchZeroCalibrate(false);
                        break;
                    default:
                        break;
                }
            }
        });

        // Mirror of the zero calibration group: starting flow calibration resets the zero group
        // and enables the flow fields, and only a tapped stop button sends writeDeviceOff.
        rgFlowCalibration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (rgFlowCalibration.getCheckedRadioButtonId()) {
                    case R.id.rb_start_flow_calibration:
                        DataUtils.sendBlueToothData("writeDeviceFlowCalibrate", "");
                        rbStopZeroCalibration.setChecked(true);
                        switchZeroCalibrate(false);
                        switchFlowCalibrate(true);
                        break;
                    case R.id.rb_stop_flow_calibration:
                        if (!rbStopFlowCalibration.isPressed()) {
                            return;
                        }
                        DataUtils.sendBlueToothData("writeDeviceOff", "");
                        switchFlowCalibrate(false);
                        break;
                    default:
                        break;
                }
            }
        });

        // The receiver reports back to this fragment, and the DAO comes from the application's DAO
        // session for saving records.
        mReceiver = new O3DataReceiver(getActivity(), this);
        mO3DataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getO3DataDao();

        // When the app starts with a device already linked, the first connected device whose name
        // starts with "wh" (case-insensitive) counts as the analyser, and readState is sent so the
        // reply sets the real mode.
        if (BtManager.getBtManagerNullable() != null) {
            for (BtDevice device : BtManager.getBtManagerNullable().getConnectedDevices()) {
                if (device.getName().toLowerCase().startsWith("wh")) {
                    mIsConnected = true;
                    txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));
                    DataUtils.sendBlueToothData("readState", "");
                    break;
                }
            }
        }
    }

    /**
     * Sets the chart caption and the placeholder text shown when the chart has no data.
     */
    private void initDescription() {
        Description description = new Description();
        description.setText(ResourceUtils.getString(R.string.text_o3_data));
        description.setTextColor(Color.GRAY);
        mLineChart.setDescription(description);
        mLineChart.setNoDataText(ResourceUtils.getString(R.string.text_no_data_please_search_bluetooth_or_playback_data));
        mLineChart.setDrawGridBackground(true);
    }


    /**
     * Builds a fresh data set with its seed point, hides the legend with an empty custom entry
     * list and attaches the marker view. It is rerun on clear and on playback to reset the chart.
     */
    private void initLines() {
        if (mLineChart == null) {
            return;
        }

        LineData data = new LineData(createSet());
        mLineChart.setData(data);

        mLineChart.getLegend().setCustom(new LegendEntry[]{});

        O3MarkerView mv = new O3MarkerView(getActivity(), R.layout.o3_marker_view_dark);
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);
    }

    /**
     * The single entry at (0,0) keeps the set non-empty, so addEntry can read the entry count as
     * the next x and the first real value lands at x=1.
     */
    private LineDataSet createSet() {
        List<Entry> array = new ArrayList<>();
        array.add(new Entry(0, 0));
        LineDataSet set = new LineDataSet(array, ResourceUtils.getString(R.string.text_total_hydrocarbon));
        set.setColor(ResourceUtils.getColor(R.color.blue_chart));
        set.setFillColor(ResourceUtils.getColor(R.color.blue_chart));
        set.setCircleHoleColor(ResourceUtils.getColor(R.color.blue_chart));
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
        set.setDrawValues(false);
        return set;
    }

    /**
     * Dragging and vertical scaling are on, but horizontal scaling is off; auto min/max rescales Y
     * to the visible points. Because highlight-per-drag is on, dragging also fires
     * onValueSelected.
     */
    private void initGestureInteraction() {
        mLineChart.getDescription().setEnabled(true);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setAutoScaleMinMaxEnabled(true);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.setBackgroundColor(ResourceUtils.getColor(R.color.blue_242A4C));
    }


    /**
     * The x axis starts at 0 with one unit of padding after the last point; addEntry drops that
     * padding once a real entry exists.
     */
    private void initXY() {

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setSpaceMax(1f);
        xAxis.setAxisMinimum(0f);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13f);
        xAxis.setAxisLineWidth(2f);
        // enable only integer
        xAxis.setGranularityEnabled(true);

        YAxis yAxis = mLineChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0f));
        yAxis.setTextColor(Color.GRAY);
        yAxis.setTextSize(13f);
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawLimitLinesBehindData(true);

        xAxis.setDrawLimitLinesBehindData(true);

        YAxis yAxisRight = mLineChart.getAxisRight();
        yAxisRight.setEnabled(false);
    }


    /**
     * Every listed view, including the record toggle, the popup menu and the debug items, first
     * requires ComUtils.isO3ServerConnected. Read buttons only send a request; the reply with the
     * same name fills the field in onDataReceiverCallBack.
     */
    @OnClick({R.id.btn_read_flow_signal_rate, R.id.btn_read_goal_flow, R.id.btn_read_module_range,
            R.id.btn_read_range_standard_factor, R.id.btn_write_flow_signal_rate,
            R.id.btn_write_goal_flow, R.id.btn_write_range_standard_factor,
            R.id.btn_write_standard_flow, R.id.btn_zero_calibration, R.id.tv_switch_measure,
            R.id.txt_operation, R.id.txt_record, R.id.txt_sampling_name_mark, R.id.txt_sampling_place_mark})
    public void onClick(View v) {
        if (!ComUtils.isO3ServerConnected()) {
            ToastUtils.showTextToastGCST("请先连接臭氧设备");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_read_flow_signal_rate:
                DataUtils.sendBlueToothData("readSettingFlowSignalRate", "");
                break;
            case R.id.btn_read_goal_flow:
                DataUtils.sendBlueToothData("readSettingGoalFlow", "");
                break;
            case R.id.btn_read_module_range:
                if (!mIsConnected) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_unable_to_connect_device));
                    return;
                }
                DataUtils.sendBlueToothData("readSettingModuleRange", "");
                break;
            case R.id.btn_read_range_standard_factor:
                DataUtils.sendBlueToothData("readSettingRangeStandardFactor", "");
                break;
            // Write handlers send the typed text unchanged, not the parsed number, so "0.90" goes
            // out as "0.90". Flow signal rate and range factor are only checked for being
            // non-empty.
            case R.id.btn_write_flow_signal_rate:
                // Focus is taken off the edit field before its text is read and sent.
                btnReadModuleRange.requestFocus();
                Editable eFlowSignalRate = etFlowSignalRate.getText();
                if (eFlowSignalRate == null || eFlowSignalRate.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                DataUtils.sendBlueToothData("writeSettingFlowSignalRate",
                        eFlowSignalRate.toString());
                break;
            case R.id.btn_write_goal_flow:

                btnReadModuleRange.requestFocus();
                Editable eGoalFlow = etGoalFlow.getText();
                if (eGoalFlow == null || eGoalFlow.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                float goalFlow;
                try {
                    goalFlow = Float.parseFloat(eGoalFlow.toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                // The range is inclusive: "0.75" is rejected, while "0.8" and "1" pass.
                if (goalFlow < 0.8f || goalFlow > 1) {
                    ToastUtils.showTextToastGCST("目标流量超限，请输入 0.8-1 之间的数值");
                    return;
                }
                DataUtils.sendBlueToothData("writeSettingGoalFlow",
                        eGoalFlow.toString());
                break;
            case R.id.btn_write_range_standard_factor:

                btnReadModuleRange.requestFocus();
                Editable eRangeStandardFactor = etRangeStandardFactor.getText();
                if (eRangeStandardFactor == null || eRangeStandardFactor.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                DataUtils.sendBlueToothData("writeSettingRangeStandardFactor",
                        eRangeStandardFactor.toString());
                break;
            case R.id.btn_write_standard_flow:

                btnReadModuleRange.requestFocus();
                Editable eStandardFlow = etStandardFlow.getText();
                if (eStandardFlow == null || eStandardFlow.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                float standardFlow;
                try {
                    standardFlow = Float.parseFloat(eStandardFlow.toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                // The range is inclusive from 0 to 2, so "2" passes and "2.01" is rejected.
                if (standardFlow < 0 || standardFlow > 2) {
                    ToastUtils.showTextToastGCST("标准流量超限，请输入 0-2 之间的数值");
                    return;
                }
                DataUtils.sendBlueToothData("writeSettingStandardFlow",
                        eStandardFlow.toString());
                break;
            case R.id.btn_zero_calibration:
                DataUtils.sendBlueToothData("writeSettingZeroCalibrate", "");
                break;
            // In state 1 this sends writeDeviceOff; in any other mode it sends writeDeviceOn. The
            // label and mode change only when the device echoes the command back.
            case R.id.tv_switch_measure:
                if (mState == 1) {
                    DataUtils.sendBlueToothData("writeDeviceOff", "");
                } else {
                    DataUtils.sendBlueToothData("writeDeviceOn", "");
                }
                break;
            case R.id.txt_operation:
                showPopMenu();
                break;
            case R.id.txt_record:
                onClickRecord();
                break;
            // Debug builds only: fills the current-value fields with random numbers, without
            // adding a record or redrawing.
            case R.id.txt_sampling_name_mark: {
                if (!BuildConfig.DEBUG) {
                    return;
                }
                createTestData();
            }
            break;
            // Debug builds only: the preselected item is mState+1, and picking item i calls
            // switchState(i-1), so the third item forces measuring (state 1) without telling the
            // device.
            case R.id.txt_sampling_place_mark: {
                if (!BuildConfig.DEBUG) return;
                new AlertDialog.Builder(getActivity())
                        .setSingleChoiceItems(new CharSequence[]{"未连接", "待机", "测量", "流量标定", "零点标定"},
                                mState + 1, (dialog, which) -> {
                                    switchState(which - 1);
                                    dialog.dismiss();
                                })
                        .show();
            }
            break;
        }
    }

    /**
     * Repeating the current state does nothing. Each new state is written to the o3_isRunning
     * preference before the controls are adjusted.
     */
    private void switchState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        PreferencesUtils.putBoolean(requireActivity(), "o3_isRunning", mState == 1);

        switch (state) {
            // Disconnected and measuring both force the two calibration groups to stop and lock
            // them. Because these setChecked calls are not taps, the group listeners send nothing.
            case -1:
            case 1: {
                tvState.setText(state == 1 ? "测量" : "未连接");
                rbStopZeroCalibration.setChecked(true);
                switchZeroCalibrate(false);
                rbStopZeroCalibration.setEnabled(false);
                rbStartZeroCalibration.setEnabled(false);
                rbStopFlowCalibration.setChecked(true);
                switchFlowCalibrate(false);
                rbStopFlowCalibration.setEnabled(false);
                rbStartFlowCalibration.setEnabled(false);
            }
            break;
            // Standby unlocks both calibration groups but leaves both in the stop position.
            case 0: {
                tvState.setText("待机");
                rbStopZeroCalibration.setChecked(true);
                switchZeroCalibrate(false);
                rbStopZeroCalibration.setEnabled(true);
                rbStartZeroCalibration.setEnabled(true);
                rbStopFlowCalibration.setChecked(true);
                switchFlowCalibrate(false);
                rbStopFlowCalibration.setEnabled(true);
                rbStartFlowCalibration.setEnabled(true);
            }
            break;
            // Flow calibration checks its own start button and resets zero calibration; the
            // enabled state of the radio buttons is left as it was.
            case 2: {
                tvState.setText("流量标定");
                rbStartFlowCalibration.setChecked(true);
                rbStopFlowCalibration.setChecked(false);
                switchFlowCalibrate(true);
                rbStopZeroCalibration.setChecked(true);
                switchZeroCalibrate(false);
            }
            break;
            case 3: {
                tvState.setText("零点校准");
                rbStartZeroCalibration.setChecked(true);
                rbStopZeroCalibration.setChecked(false);
                switchZeroCalibrate(true);
                rbStopFlowCalibration.setChecked(true);
                switchFlowCalibrate(false);
            }
            break;
        }
        /*已连接时可以读取量程标准因子*/
        btnReadRangeStandardFactor.setEnabled(state != -1);
        /*仅在测量模式下可以写入设备*/
        etRangeStandardFactor.setEnabled(state == 1);
        etRangeStandardFactor.setFocusableInTouchMode(state == 1);
        btnWriteRangeStandardFactor.setEnabled(state == 1);

        // The module range read is allowed in every connected mode.
        btnReadModuleRange.setEnabled(state != -1);

        /*更新测量按钮的状态*/
        if (state == 1) {
            tvSwitchMeasure.setText("停止测量");
            tvSwitchMeasure.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
        } else {
            tvSwitchMeasure.setText("开始测量");
            tvSwitchMeasure.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
        }

        /*当前处于未连接模式下*/
        if (state == -1) {
            // Losing the connection drops both saving and live printing, including their tags, so
            // neither is active after reconnecting until the user turns it on again.
            mRecordFlag = false;
            txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
            txtRecord.setText(ResourceUtils.getString(R.string.text_data_save));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_E60020));

            mPrinterFlag = false;
            txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
        }
    }

    /**
     * Zero calibration only unlocks its trigger button, which sends writeSettingZeroCalibrate.
     */
    private void switchZeroCalibrate(boolean isOn) {
        btnZeroCalibration.setEnabled(isOn);
    }

    /**
     * Unlocks the goal flow, standard flow and flow signal rate controls together; standard flow
     * has a write button but no read button here.
     */
    private void switchFlowCalibrate(boolean isOn) {
        etGoalFlow.setEnabled(isOn);
        etGoalFlow.setFocusableInTouchMode(isOn);
        btnReadGoalFlow.setEnabled(isOn);
        btnWriteGoalFlow.setEnabled(isOn);

        etStandardFlow.setEnabled(isOn);
        etStandardFlow.setFocusableInTouchMode(isOn);
        btnWriteStandardFlow.setEnabled(isOn);

        etFlowSignalRate.setEnabled(isOn);
        etFlowSignalRate.setFocusableInTouchMode(isOn);
        btnReadFlowSignalRate.setEnabled(isOn);
        btnWriteFlowSignalRate.setEnabled(isOn);
    }

    /**
     * Before rounding, the ranges are concentration [0,10), temperature [40,45), pressure [50,150)
     * and flow [20,120), rounded to 1, 2, 3 and 3 digits by DataUtils.roundNum.
     */
    private void createTestData() {
        Random r = new Random();
        mCurrentConcentration = DataUtils.roundNum(r.nextFloat() * 10f, 1);
        mCurrentTemperature = DataUtils.roundNum(r.nextFloat() * 5f + 40f, 2);
        mCurrentPressure = DataUtils.roundNum(r.nextFloat() * 100f + 50f, 3);
        mCurrentFlowQuantity = DataUtils.roundNum(r.nextFloat() * 100f + 20f, 3);
    }

    /*创建实体类数据*/
    private void createO3Data(O3Data data) {
        // The record is added to the list before updateViewByData plots it, so its list index
        // stays one less than its chart x; for example the third record sits at index 2 and x=3.
        mCurrentConcentration = data.getConcentration();
        mCurrentTemperature = data.getTemperature();
        mCurrentPressure = data.getPressure();
        mCurrentFlowQuantity = data.getFlowQuantity();
        mO3DataList.add(data);
        updateViewByData(data);
        updateDbAndPrintData(data);
    }

    /*根据数据更新UI的
     * */
    private void updateViewByData(O3Data data) {
        /*更新折线图*/
        addEntry(Math.max(0, mUnit.equals("μg/m3") ?
                data.getConcentrationUg_M3() : data.getConcentrationNmol_Mol()));
        /*更新数值显示*/
        if (!fingerFlag) {
            // The readout uses the record's base concentration, while the chart uses the
            // unit-specific getter clamped at zero, so a negative reading shows as text but plots
            // at 0.
            tvConcentration.setText(NON_VAL + DataUtils.roundNum(mCurrentConcentration, 1));
            tvTemperature.setText(NON_VAL + mCurrentTemperature);
        }
        // Pressure and flow keep updating even while a finger is on the chart.
        tvPressure.setText(NON_VAL + mCurrentPressure);
        tvFlowQuantity.setText(NON_VAL + mCurrentFlowQuantity);
        txtLocationMessage.setText(getString(R.string.text_longitude_text_latitude_msg_format, data.getLongitude(), data.getLatitude()));
        txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));
        txtTime.setText(DateUtil.DateToString(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
    }

    /**
     * The new x is the set's entry count before adding: with only the seed present the count is 1,
     * so the first real value gets x=1.
     */
    private void addEntry(float concentration) {
        LineData data = mLineChart.getData();
        ILineDataSet set = data.getDataSetByIndex(CHART_INDEX_CONCENTRATION);

        Entry entry = new Entry(set.getEntryCount(), concentration);
        entry.setData(NON_VAL + concentration);

        data.addEntry(entry, CHART_INDEX_CONCENTRATION);
        data.notifyDataChanged();

        // The count is read after the add, so the first real value makes it 2 and removes the
        // extra x padding set in initXY.
        if (mLineChart.getXAxis().getSpaceMax() > 0 && set.getEntryCount() > 1) {
            mLineChart.getXAxis().setSpaceMax(0f);
        }
        mLineChart.getData().notifyDataChanged();
        mLineChart.notifyDataSetChanged();
        // Limits the view to 20 x units and scrolls so the newest point sits at the right edge.
        mLineChart.setVisibleXRangeMaximum(20);
        mLineChart.moveViewToX(mLineChart.getData().getDataSets().get(CHART_INDEX_CONCENTRATION).getEntryCount());
    }


    /**
     * Records outside measuring mode are shown but neither saved nor printed.
     */
    private void updateDbAndPrintData(O3Data data) {
        if (mState != 1) {
            return;
        }

        /*数据存入本地*/
        if (mRecordFlag) {
            // insertOrReplace lets a record whose key already exists overwrite the stored row
            // instead of failing.
            mO3DataDao.insertOrReplace(data);
        }

        /*数据实时打印功能*/
        if (mPrinterFlag) {
            // Each record is printed as a one-item list, with two flags picking the µg/m3 or the
            // other concentration column. If the printer is not connected, a toast appears for
            // every incoming record.
            if (PrintfManager.getInstance(getActivity()).isConnect()) {
                List<O3Data> printerList = new ArrayList<>();
                printerList.add(data);
                PrintfManager.getInstance(getActivity()).printO3List(printerList,
                        mUnit.equals("μg/m3"), !mUnit.equals("μg/m3"));
            } else {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
            }

        }
    }

    @Override
    public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int status) {
        if (btDeviceEnum == null) return;
        switch (btDeviceEnum) {
            case O3_DEVICE:
                if (status == 1) {
                    mIsConnected = true;
                    txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));

                    DataUtils.sendBlueToothData("readState", "");
                } else {
                    mIsConnected = false;
                    //设备断开
                    switchState(-1);
                    txtBluetooth.setText(ResourceUtils.getString(R.string.text_un_have_paired));
                    mCurrentRequestEvent = "_void";
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataReceiverCallBackUpView() {
        /*采样名称、采样地点*/
        txtSamplingName.setText(PreferencesUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(PreferencesUtils.getString(getActivity(), "sampling_place"));
    }

    @Override
    public void onDataPlayBackCallBack(Intent data) {
        // A missing or empty list leaves the chart and live state unchanged.
        List<O3Data> dataList = data.getParcelableArrayListExtra("EXTRA_PLAYBACK_DATA");
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        /*先停止测量*/
        if (mIsConnected && mState == 1) {
            // Only stops the device. mState changes later, when the device echoes writeDeviceOff
            // and switchState(0) runs.
            DataUtils.sendBlueToothData("writeDeviceOff", "");
        }

        /*直接更新表,画表*/
        mLineChart.clearValues();
        mLineChart.notifyDataSetChanged();
        mLineChart.getData().notifyDataChanged();

        initLines();

        initXY();

        mLineChart.fitScreen();

        if (!mO3DataList.isEmpty()) {
            mO3DataList.clear();
        }

        // The playback unit replaces mUnit for later live data too, until setUnit or onResume
        // changes it. Unlike live data, playback values are not clamped at zero.
        mUnit = data.getStringExtra("EXTRA_CONCENTRATION_UNIT");
        mO3DataList.addAll(dataList);
        for (O3Data o3Data : dataList) {
            addEntry(mUnit.equals("μg/m3") ? o3Data.getConcentrationUg_M3() : o3Data.getConcentrationNmol_Mol());
        }
        // The readouts show the last record of the list, taken as the newest.
        O3Data latestData = dataList.get(dataList.size() - 1);
        tvConcentration.setText(NON_VAL + (mUnit.equals("μg/m3") ?
                latestData.getConcentrationUg_M3() : latestData.getConcentrationNmol_Mol()));
        tvConcentrationUnit.setText(mUnit);
        tvTemperature.setText(NON_VAL + latestData.getTemperature());
        tvPressure.setText(NON_VAL + latestData.getPressure());
        tvFlowQuantity.setText(NON_VAL + latestData.getFlowQuantity());
        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_playback_success));
    }

    @Override
    public void onDataReceiverCallBack(String requestName, String jsonData) {
        // Dispatches on the command name the device sends back. Names that come from this
        // fragment's own commands are echoes that confirm the change.
        switch (requestName) {
            case "sendNewData":
                O3Data o3Data = mGson.fromJson(jsonData, O3Data.class);
                createO3Data(o3Data);
                break;
            // Stores the sampling interval for other screens; text that is not a number makes
            // parseInt throw.
            case "setSampleFrequencySec": {
                int frequencySec = Integer.parseInt(jsonData);
                PreferencesUtils.putInt(requireActivity(), "o3_sampleFrequencySec", frequencySec);
            }
            break;
            // Persisting the unit keeps onResume from restoring an older one.
            case "setUnit":
                mUnit = jsonData;
                tvConcentrationUnit.setText(jsonData);
                tvModuleRangeUnit.setText(mUnit);
                PreferencesUtils.putString(requireActivity(), "o3_unit", mUnit);
                break;
            // Only the strings "0" to "3" change the mode; anything else leaves mState as it is.
            // For example "2" leads to switchState(2).
            case "readState": {
                int index = -1;
                switch (jsonData) {
                    case "0":
                        index = 0;
                        break;
                    case "1":
                        index = 1;
                        break;
                    case "2":
                        index = 2;
                        break;
                    case "3":
                        index = 3;
                        break;
                    default:
                        break;
                }
                switch (index) {
                    case 0:
                        switchState(0);
                        break;
                    case 1:
                        switchState(1);
                        break;
                    case 2:
                        switchState(2);
                        break;
                    case 3:
                        switchState(3);
                        break;
                    default:
                        break;
                }
            }
            break;
            case "readChipState": {
                // Expects at least three comma-separated flags (AD, chamber pressure, EEPROM),
                // where "0" means healthy. Each failing part is appended after the separator "、",
                // and substring(1) drops the leading one, so "0,1,1" yields "气室压力、EEPROM异常".
                String[] results = jsonData.split(",");
                final String adStatus = results[0];
                final String pressureStatus = results[1];
                final String eepromStatus = results[2];
                if (adStatus.equals("0") && pressureStatus.equals("0") && eepromStatus.equals("0")) {
                    tvErrorState.setText("正常");
                    return;
                }

                StringBuilder error = new StringBuilder();
                if (!adStatus.equals("0")) {
                    error.append("、").append("AD值");
                }
                if (!pressureStatus.equals("0")) {
                    error.append("、").append("气室压力");
                }
                if (!eepromStatus.equals("0")) {
                    error.append("、").append("EEPROM");
                }
                llState.setBackgroundColor(ContextCompat.getColor(
                        requireActivity(), R.color.red_F98964));
                tvErrorState.setText(error.substring(1) + "异常");
            }
            break;
            case "readSettingModuleRange":
                etModuleRange.setText(jsonData);
                break;
            case "readSettingRangeStandardFactor":
                etRangeStandardFactor.setText(jsonData);
                break;
            case "readSettingGoalFlow":
                etGoalFlow.setText(jsonData);
                break;
            case "readSettingFlowSignalRate":
                etFlowSignalRate.setText(jsonData);
                break;
            case "writeSettingRangeStandardFactor":
            case "writeSettingGoalFlow":
            case "writeSettingFlowSignalRate":
            case "writeSettingStandardFlow":
                // The confirmation toast is posted through a Handler on the calling thread's
                // looper instead of being shown directly.
                new Handler().post(() -> ToastUtils.showTextToastGCST("设置成功"));
                break;
            case "sendBasicSetting": {
                // Only non-empty fields overwrite the labels and preferences, so a blank name
                // keeps the previous one.
                BasicSettingData settingData = mGson.fromJson(jsonData, BasicSettingData.class);
                if (!TextUtils.isEmpty(settingData.getName())) {
                    txtSamplingName.setText(settingData.getName());
                    PreferencesUtils.putString(requireActivity(), "sampling_name", settingData.getName());
                }
                if (!TextUtils.isEmpty(settingData.getPlace())) {
                    txtSamplingPlace.setText(settingData.getPlace());
                    PreferencesUtils.putString(requireActivity(), "sampling_place", settingData.getPlace());
                }
                if (!TextUtils.isEmpty(settingData.getUserInfo())) {
                    PreferencesUtils.putString(requireActivity(), "sampling_user_info", settingData.getUserInfo());
                }
            }
            break;
            case "saveData":
                // The device reports the desired record state. If it already matches, nothing
                // happens, which also absorbs the echo after onClickRecord has toggled and sent
                // the same value.
                if (jsonData.equals("true") && mRecordFlag ||
                        jsonData.equals("false") && !mRecordFlag) {
                    return;
                }
                /*转换成底部工具条的数据存储*/
                mRecordFlag = !mRecordFlag;
                txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
                if (mRecordFlag) {
                    txtRecord.setText(ResourceUtils.getString(R.string.text_cancel_save));
                    txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
                } else {
                    txtRecord.setText(ResourceUtils.getString(R.string.text_data_save));
                    txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
                }

                PreferencesUtils.putBoolean(requireActivity(), "o3_enableDataRecord", mRecordFlag);

                break;
            case "writeDeviceOn":{
                // The dialog cannot be cancelled and closes itself when the countdown ends.
                AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                        .setMessage(START_DELAY_SEC + "秒后开始采样")
                        .setCancelable(false)
                        .create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // The timer starts only once the dialog is visible, so the countdown lines
                        // up with what the user sees.
                        new CountDownTimer(START_DELAY_SEC * 1000L, 1000L){

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // toSeconds truncates, so one is added: an early tick with 14998
                                // ms left gives 14+1 = 15, and the last tick shows 1.
                                dialog.setMessage(String.format(Locale.getDefault(),
                                        "%d秒后开始采样", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
                            }

                            @Override
                            public void onFinish() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }.start();
                    }
                });
                dialog.show();
                // The message view can be looked up only after show() has built the dialog's
                // content.
                TextView messageView = dialog.findViewById(android.R.id.message);
                messageView.setGravity(Gravity.CENTER);
                messageView.setTextSize(18);
                // The mode switches to measuring at once, so records arriving during the countdown
                // are already saved and printed.
                switchState(1);
            } break;
            case "writeDeviceOff":
                switchState(0);
                break;
            case "writeDeviceFlowCalibrate":
                switchState(2);
                break;
            case "writeDeviceZeroCalibrate":
                switchState(3);
                break;
            default:
                break;
        }
    }

    private void parseReceivedData(byte[] bytes) {

    }

    /**
     * Toggles saving locally and then tells the device; the device's saveData echo with the same
     * value is ignored by the equality check.
     */
    private void onClickRecord() {
        /*转换成侧栏的数据存储*/
        mRecordFlag = !mRecordFlag;
        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
        /*转换成底部工具条的数据存储*/
        if (mRecordFlag) {
            txtRecord.setText(ResourceUtils.getString(R.string.text_cancel_save));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
        } else {
            txtRecord.setText(ResourceUtils.getString(R.string.text_data_save));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
        }
        /*发送指令数据*/
        DataUtils.sendBlueToothData("saveData", mRecordFlag + "");
    }

    /**
     * 创建PopupMenu*/
    private void showPopMenu() {
        // The menu is inflated fresh on each open, and handleLogic paints the print item from the
        // current tags before it is shown 20 px below txtOperation.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_o3_menu_dark, null);
        //处理popWindow 显示内容
        handleLogic(contentView);
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(txtOperation, 0, 20);
    }

    private void handleLogic(View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                int id = v.getId();
                switch (id) {
                    // Clearing resets the chart and the record list in the same way as playback,
                    // without sending any command to the device.
                    case R.id.txt_clear:
                        mLineChart.clearValues();
                        mLineChart.notifyDataSetChanged();
                        mLineChart.getData().notifyDataChanged();

                        mO3DataList.clear();
                        initLines();
                        initXY();
                        mLineChart.fitScreen();
                        break;
                    case R.id.txt_realtime_printer:
                        //只有当保存保存数据，都才能选择实时打印
                        boolean saveDataFlag = (boolean) txtOperation.getTag(R.id.save_data_flag);
                        if (saveDataFlag) {
                            onClickForTimePrinter();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        contentView.findViewById(R.id.txt_clear).setOnClickListener(listener);
        CustomFontTextView txtTimePrinter = contentView.findViewById(R.id.txt_realtime_printer);
        txtTimePrinter.setOnClickListener(listener);

        // The print item is highlighted only when saving and printing are both on; with saving off
        // it is greyed, and the toolbar print icon is repainted in step with it.
        boolean printerFlag = (boolean) txtOperation.getTag(R.id.time_printer_flag);
        boolean saveFlag = (boolean) txtOperation.getTag(R.id.save_data_flag);
        if (saveFlag) {
            if (printerFlag) {
                imgTimePrint.setImageResource(R.drawable.ic_print_blue);
                txtTimePrinter.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
                txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
                txtTimePrinter.setCompoundDrawablePadding(Math.round(Util.dip2px(getActivity(), 6)));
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
    }


    /**
     * If the printer link is already open, this only toggles printing; otherwise it looks among
     * connected Bluetooth devices for one that ComUtils accepts as a printer.
     */
    private void onClickForTimePrinter() {
        if (PrintfManager.getInstance(getActivity()).isConnect()) {
            mPrinterFlag = !mPrinterFlag;
            txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
            txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
            //两种状态：1.选中状态，2.未选中状态
            imgTimePrint.setImageResource(mPrinterFlag ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);

            return;
        }

        BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager == null) {
            Toast.makeText(getActivity(), getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
            return;
        }

        boolean isConnectPrinter = false;
        for (BtDevice device : btManager.getConnectedDevices()) {
            if (ComUtils.isPrintDevice(device.getName())) {
                if (!PrintfManager.getInstance(getActivity()).isConnect()) {
                    // The printer is opened on the application's cached thread pool so the
                    // connection attempt runs off the UI thread; printing is toggled on right
                    // away, without waiting for it.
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
                //两种状态：1.选中状态，2.未选中状态
                imgTimePrint.setImageResource(mPrinterFlag ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
            }

            Log.i("device", "设备地址：" + device.getAddress());
        }

        // The toast appears only when no connected device matched a printer name.
        if (!isConnectPrinter) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
        }
    }


    /**
     * True only in debug builds whose preference enables the test data flow.
     */
    private boolean isTestFlow() {
        return BuildConfig.DEBUG && PreferencesUtils.getBoolean(getActivity(),
                "ENABLE_TEST_O3_TEST_DATA_FLOW_KEY", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Republishes the measuring flag on every resume, and reloads the unit when another screen
        // has changed the stored o3_unit, defaulting to µg/m3. Points already drawn are not
        // redrawn.
        PreferencesUtils.putBoolean(requireActivity(), "o3_isRunning", mState == 1);
        if (!mUnit.equals(PreferencesUtils.getString(requireActivity(),
                "o3_unit", "μg/m3"))) {
            mUnit = PreferencesUtils.getString(requireActivity(),
                    "o3_unit", "μg/m3");
            tvConcentrationUnit.setText(mUnit);
            tvModuleRangeUnit.setText(mUnit);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast registration is released here; it was made in onViewCreated.
        mReceiver.destroyBroadCast();
    }
}
