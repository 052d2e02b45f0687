package net.quamedor.equipment.activity.pyxis.server;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.MethodListActivity;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.entry.HighlightData;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.ui.PyxisLineChart;
import net.quamedor.equipment.ui.PyxisSignalMarkerView_Dark;
import net.quamedor.equipment.utils.DataUtils;

public class PyxisServerMainActivity extends PyxisServerBaseActivity {

    @BindView(R.id.chart)
    PyxisLineChart mChart;
    @BindView(R.id.tv_y_unit_left)
    TextView tvYUnitLeft;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_device_switch)
    TextView tvDeviceSwitch;
    @BindView(R.id.tv_wifi_state)
    TextView tvWifiState;

    private boolean mHideBenzene;
    private boolean mHideToluene;
    private boolean mHideXylene;
    private boolean mHideEthylbenzene;

    private boolean mIsTest = false;
    private boolean mIsConnected = false;

    private AbsPyxisDataManager mAPI;
    private CompositeDisposable mCompositeDisposable;
    private String mHighlightDataTime;

    private final DecimalFormat mNoDecimalFormat = new DecimalFormat("#");
    private final DecimalFormat m1DecimalFormat = new DecimalFormat("#.#");
    private final int colors[] = new int[] {
            ResourceUtils.getColor(R.color.blue_chart),
            ResourceUtils.getColor(R.color.color_orange),
            ResourceUtils.getColor(R.color.red_chart)
    };

    private List<Entry> mBenzeneEntryList = new ArrayList<>();
    private List<Entry> mTolueneEntryList = new ArrayList<>();
    private List<Entry> mEthylbenzeneEntryList = new ArrayList<>();
    private List<Entry> mXyleneEntryList = new ArrayList<>();

    private final List<Entry> mPIDSignalList = new ArrayList<>();
    private final List<Entry> mPIDPreTempList = new ArrayList<>();
    private final List<Entry> mPIDColumnTempList = new ArrayList<>();

    private void initChart() {
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("无数据");
        mChart.setPinchZoom(true);
        mChart.setData(new LineData());

        // Four empty sets are created up front, labelled "0" to "3". Those labels are what
        // removeDataSet looks up and what onValueSelected switches on, so the label text must stay
        // the plain index.
        for (int i = 0; i < 4; i++) {
            ((LineData) mChart.getData()).addDataSet(createDataSet(null, i));
        }

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13f);
        xAxis.setAxisLineWidth(2f);
        // This leaves 1000 x-units of empty space before the first entry, measured in the same
        // units that toMinSecStr formats.
        xAxis.setSpaceMin(1000f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return Utils.toMinSecStr((int) value);
            }
        });

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setDrawGridLines(false);
        yAxis.setTextColor(colors[0]);
        yAxis.setAxisLineColor(colors[0]);
        yAxis.setTextSize(13f);
        // Forcing five labels spreads them evenly from the axis minimum to the maximum, so the
        // labels may not fall on round values.
        yAxis.setLabelCount(5, true);
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mNoDecimalFormat.format(value) + "mV";
            }
        });

        YAxis yRightAxis = mChart.getAxisRight();
        yRightAxis.setDrawGridLines(false);
        yRightAxis.setTextColor(colors[1]);
        yRightAxis.setAxisLineColor(colors[1]);
        yRightAxis.setTextSize(13f);
        yRightAxis.setLabelCount(5, true);
        yRightAxis.setAxisMinimum(0f);
        yRightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mNoDecimalFormat.format(value) + "℃";
            }
        });

        Legend l = mChart.getLegend();
        l.setCustom(new LegendEntry[]{});
        PyxisSignalMarkerView_Dark mv = new PyxisSignalMarkerView_Dark(this,
                R.layout.pyxis_signal_marker_view_dark);
        // Set the marker to the chart
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        mChart.notifyDataSetChanged();
        mChart.invalidate();

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // removeDataSet turns markers off, so selecting a value has to turn them back on
                // before the marker can show.
                if (!mChart.isDrawMarkersEnabled()) {
                    mChart.setDrawMarkers(true);
                }
                // The index is found in the list that matches the selected set's label. It stays
                // -1 when the entry is not in that list, or when the label is "3" or any other
                // label without a case, and then nothing is updated.
                int index = -1;
                switch (((LineData) mChart.getData()).getDataSetByIndex(h.getDataSetIndex()).getLabel()) {
                    case "0":
                        index = mPIDSignalList.indexOf(e);
                        break;
                    case "1":
                        index = mPIDPreTempList.indexOf(e);
                        break;
                    case "2":
                        index = mPIDColumnTempList.indexOf(e);
                    default:
                        break;
                }
                if (index == -1) {
                    return;
                }

                ((PyxisSignalMarkerView_Dark) mChart.getMarker()).updatePosition(index, mPIDSignalList.size());
                mHighlightDataTime = Utils.toMinSecStr((int) e.getX());
                // The entry's data must already be a HighlightData. Its value is kept, and only
                // the text is replaced with the combined time, signal and temperature readout
                // shown by the marker.
                e.setData(new HighlightData("时间：" + mHighlightDataTime
                        + "\n信号值：" + m1DecimalFormat.format(((HighlightData) mPIDSignalList.get(index).getData()).getValue()) + "mV"
                        + "\n预处理温度：" + m1DecimalFormat.format(((HighlightData) mPIDPreTempList.get(index).getData()).getValue()) + "℃"
                        + "\n色谱柱温度：" + m1DecimalFormat.format(((HighlightData) mPIDColumnTempList.get(index).getData()).getValue()) + "℃",
                        ((HighlightData) e.getData()).getValue()));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        mChart.setOnChartGestureListener(new MyOnChartGestureListener(){
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                // A fling clears the highlight, so the marker does not stay on a point that has
                // scrolled away.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    mChart.highlightValues(null);
                }
            }
        });
    }

    private LineDataSet createDataSet(List<Entry> yVals, int index) {
        LineDataSet set1 = new LineDataSet(yVals, "" + index);
        // There are only three colours, so the index wraps. For example, set 3 gives 3 % 3 = 0 and
        // is drawn in the same blue as set 0.
        int color = colors[index % colors.length];
        set1.setColor(color);
        set1.setFillColor(color);
        set1.setCircleColor(color);
        set1.setDrawCircleHole(false);
        set1.setCircleHoleRadius(1f);
        set1.setCircleRadius(2f);
        set1.setHighLightColor(color);
        // Only set 0 is plotted against the left axis, which is labelled in mV. Every other set
        // uses the right axis, which is labelled in ℃ and starts at 0.
        if (index == 0) {
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        } else {
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        set1.setLineWidth(2f);
        set1.setFillAlpha(65);
        set1.setDrawValues(false);
        return set1;
    }

    private boolean mIsWaitingLaunch = false;
    private boolean mIsWaitingStop = false;

    private void refresh() {
        // The status views are updated one second after the call, not straight away. Nothing is
        // fetched while mIsConnected is false.
        new Handler().postDelayed(() -> {
            tvWifiState.setText(getString(mIsConnected
                    ? R.string.text_connected
                    : R.string.text_un_connected));
            tvDate.setEnabled(mIsConnected);
            tvRefresh.setEnabled(mIsConnected);

            if (mIsConnected) {
                getDeviceTime(false);
                login();
                // Any queued run of each polling runnable is removed before the matching fetch is
                // started directly.
                mRefreshHandler.removeCallbacks(mRtValueRunnable);
                getRTValues();
                mRefreshHandler.removeCallbacks(mLatestMeasureRunnable);
                getConfig(false);
                getLatestMeasure();
                getActiveMethod(false);
            }
        }, 1000);
    }

    @OnClick({
            R.id.tv_date,
            R.id.tv_refresh,
            R.id.tv_curr_method,
            R.id.tv_device_switch,
            R.id.ll_temp_and_time,
            R.id.tv_sync_status,
            R.id.txt_operation
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                if (mIsTest) {
                    getAllDates(false);
                } else {
                    getAllDatesLocal(false);
                }
                break;
            case R.id.ll_temp_and_time:
                startActivity(new Intent(this,
                        PyxisServerRealtimeStatusActivity.class));
                break;
            case R.id.tv_refresh:
                if (mIsTest) {
                    // The dates are reloaded first, and then the connection state and live data
                    // are refreshed.
                    getAllDates(true);
                } else {
                    getAllDatesLocal(true);
                }
                refresh();
                break;
            case R.id.tv_device_switch:
                // The button text decides the request. If it reads as the launch text, the device
                // is asked to start; otherwise it is asked to stop.
                switchDevice(tvDeviceSwitch.getText().equals(getString(R.string.text_launch_wider)));
                break;
            case R.id.tv_curr_method:
                // The method can only be changed while the button still shows the launch text,
                // which means the device is not running.
                if (!tvDeviceSwitch.getText().toString().equals(getString(R.string.text_launch_wider))){
                    ToastUtils.showTextToastGCST("设备运行中，无法修改方法");
                    break;
                }
                getMethodList();
                break;
            case R.id.tv_sync_status:
                uploadSyncFailedData();
                break;
            case R.id.txt_operation:
                View contentView = LayoutInflater.from(this).inflate(R.layout.pop_pyxis_menu_dark_center,null);
                PopupWindow mCustomPopWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
                mCustomPopWindow.showAtLocation(tvYUnitLeft, Gravity.CENTER, 0, 0);
                // Both flags are read once, when the menu opens. By default linear calibration is
                // on and chip calibration is off.
                boolean enableLinearCalibrate = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_LINEAR_CALIBRATE_KEY", true);
                boolean enableChipCalibrate = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_CHIP_CALIBRATE_KEY", false);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any tap in the menu closes it first, including taps on the buttons that
                        // open another screen.
                        if(mCustomPopWindow !=null){
                            //popupWindow消失
                            mCustomPopWindow.dismiss();
                        }
                        switch (v.getId()){
                            case R.id.popup_bg:
                                mCustomPopWindow.dismiss();
                                break;
                            case R.id.btn_calibrate_option:
                                // If exactly one calibration mode is enabled, that screen opens
                                // directly. If both are enabled or neither is, a second menu lets
                                // the user pick one.
                                if(enableLinearCalibrate && !enableChipCalibrate){
                                    // The linear calibration screen is started for a result with
                                    // request code 44. The chip calibration screen is started
                                    // without one.
                                    startActivityForResult(new Intent(PyxisServerMainActivity.this, LinearCalibrateActivity.class), 44);
                                }else if(!enableLinearCalibrate && enableChipCalibrate){
                                    startActivity(new Intent(PyxisServerMainActivity.this, PyxisServerCalibrateActivity.class));
                                }else {
                                    View calibrateMenuContentView = LayoutInflater.from(PyxisServerMainActivity.this).inflate(R.layout.pop_pyxis_menu_select_calibrate,null);
                                    PopupWindow calibratePopWindow = new PopupWindow(calibrateMenuContentView,
                                            ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
                                    calibratePopWindow.showAtLocation(tvYUnitLeft, Gravity.CENTER, 0, 0);
                                    View.OnClickListener calibOnClickListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(calibratePopWindow !=null){
                                                //popupWindow消失
                                                calibratePopWindow.dismiss();
                                            }
                                            switch (v.getId()){
                                                case R.id.popup_calibrate_bg:
                                                    calibratePopWindow.dismiss();
                                                    break;
                                                case R.id.btn_linear_calibrate:
                                                    startActivityForResult(new Intent(PyxisServerMainActivity.this, LinearCalibrateActivity.class), 44);
                                                    break;
                                                case R.id.btn_chip_calibrate:
                                                    startActivity(new Intent(PyxisServerMainActivity.this, PyxisServerCalibrateActivity.class));
                                                    break;
                                            }
                                        }
                                    };

                                    calibrateMenuContentView.findViewById(R.id.popup_calibrate_bg).setOnClickListener(calibOnClickListener);
                                    calibrateMenuContentView.findViewById(R.id.btn_linear_calibrate).setOnClickListener(calibOnClickListener);
                                    calibrateMenuContentView.findViewById(R.id.btn_chip_calibrate).setOnClickListener(calibOnClickListener);
                                }
                                break;
                            case R.id.btn_single_measure_data:
                                startActivity(new Intent(PyxisServerMainActivity.this, PyxisServerGroupDataActivity.class));
                                break;
                            case R.id.btn_data_table:
                                startActivity(new Intent(PyxisServerMainActivity.this, PyxisServerDataTableActivity.class));
                                break;
                            case R.id.btn_method_info:
                                startActivity(new Intent(PyxisServerMainActivity.this, MethodListActivity.class));
                                break;
                            case R.id.btn_printer_connect:
                                startActivity(new Intent(PyxisServerMainActivity.this, PrinterConnectActivity.class));
                                break;
                            case R.id.btn_setting:
                                startActivity(new Intent(PyxisServerMainActivity.this, PyxisServerSettingActivity.class));
                                break;
                        }
                    }
                };

                CustomFontTextView btn_method_info = contentView.findViewById(R.id.btn_method_info);
                btn_method_info.setOnClickListener(onClickListener);
                contentView.findViewById(R.id.popup_bg).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.btn_single_measure_data).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.btn_data_table).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.btn_printer_connect).setOnClickListener(onClickListener);
                contentView.findViewById(R.id.btn_setting).setOnClickListener(onClickListener);
                CustomFontTextView btn_calibrate_option = contentView.findViewById(R.id.btn_calibrate_option);
                btn_calibrate_option.setOnClickListener(onClickListener);
                // The button label follows the same three cases as the click handling above, so
                // the text shows what a tap will do.
                if(enableLinearCalibrate && !enableChipCalibrate){
                    btn_calibrate_option.setText(R.string.linear_calibrate);
                }else if(!enableLinearCalibrate && enableChipCalibrate){
                    btn_calibrate_option.setText(R.string.chip_calibrate);
                }else {
                    btn_calibrate_option.setText(R.string.calibrate_mode);
                }
                break;
        }
    }

    @OnClick({
            R.id.block_benzene, R.id.block_ethylbenzene, R.id.block_toluene, R.id.block_xylene
    })
    public void onClickGas(View vg) {
        switch (vg.getId()) {
            case R.id.block_benzene:
                mHideBenzene = !mHideBenzene;
                break;
            case R.id.block_toluene:
                mHideToluene = !mHideToluene;
                break;
            case R.id.block_ethylbenzene:
                mHideEthylbenzene = !mHideEthylbenzene;
                break;
            case R.id.block_xylene:
                mHideXylene = !mHideXylene;
                break;
        }
    }

    /**
     * The index picks the source list: 1 is toluene, 2 is ethylbenzene, 3 is xylene, and any other
     * value falls back to benzene.
     */
    private void addDataSet(int index) {
        LineData lineData = mChart.getData();
        List<Entry> list;
        switch (index) {
            case 1:
                list = mTolueneEntryList;
                break;
            case 2:
                list = mEthylbenzeneEntryList;
                break;
            case 3:
                list = mXyleneEntryList;
                break;
            default:
                list = mBenzeneEntryList;
                break;
        }
        // The set plots a copy of the list, so entries added to the source list later do not show
        // up until the set is rebuilt.
        List<Entry> entryList = new ArrayList<>(list);
        // A new set is added even if one with the same label already exists. Call removeDataSet
        // first to avoid having two sets with one label.
        lineData.addDataSet(createDataSet(entryList, index));
        lineData.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    private void removeDataSet(int index) {
        LineData lineData = mChart.getData();
        // The lookup ignores case and removes only the first set whose label matches the index.
        lineData.removeDataSet((ILineDataSet) lineData
                .getDataSetByLabel("" + index, true));
        lineData.notifyDataChanged();
        mChart.notifyDataSetChanged();
        // Markers are turned off because the highlighted entry may belong to the set that was just
        // removed.
        mChart.setDrawMarkers(false);
        mChart.invalidate();
    }

    private final Handler mRefreshHandler = new Handler();

    /**
     * Each run refreshes the real-time values, the PID signal data and the active method together.
     */
    private final Runnable mRtValueRunnable = () -> {
        getRTValues();
        getRTPIDData();
        getActiveMethod(false);
    };

    private final Runnable mLatestMeasureRunnable = () -> {
        getLatestMeasure();
    };

    private void switchDevice(boolean isSwitchOn) {
        mCompositeDisposable.add(mAPI.switchDevice(isSwitchOn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basePyxisData -> {
                    // Only a status of "ok", compared without regard to case, marks the device as
                    // waiting to start or stop and updates the switch button. Any other status
                    // shows its description in a toast.
                    if (basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                        if (isSwitchOn) {
                            mIsWaitingLaunch = true;
                        } else {
                            mIsWaitingStop = true;
                        }
                        changeSwitchButtonState(true, !isSwitchOn);
                    } else {
                        ToastUtils.showTextToastGCST("切换状态失败: " + basePyxisData.getDesc());
                    }
                    // The response is forwarded over Bluetooth whatever its status, but only when
                    // the request itself succeeded. Failed requests forward nothing.
                    DataUtils.sendBlueToothData(
                            isSwitchOn ? "startMeasure" : "stopMeasure",
                            new Gson().toJson(basePyxisData));
                }, throwable -> {
                    Log.e("switchDevice", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    // Only connection failures, timeouts and unknown hosts show a toast to the
                    // user. Every other error is only logged.
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException
                            || throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

}
