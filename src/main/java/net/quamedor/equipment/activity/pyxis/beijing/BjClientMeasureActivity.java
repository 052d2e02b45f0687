/*
 * Drives a live measurement screen for a device that is reached through
 * DataUtils.sendBlueToothData. Replies come back as named JSON strings through PyxisDataReceiver
 * to mCallBack, which passes each one to a parser by request name, and the parser updates the
 * views. Real-time PID samples feed three chart lines: signal, pre-treatment temperature and
 * column temperature. Three entry lists are kept at the same indexes as those lines so the marker
 * can read them. Status replies drive a one-second timer and the launch/stop button. Each new
 * latest measurement is calibrated, stored through greenDAO when its timestamp changes, and
 * averaged with the stored last hour.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.Utils;

import com.android.commonweight.CustomFontTextView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.entry.ActiveMethod;
import net.quamedor.equipment.entry.BasePyxisData;
import net.quamedor.equipment.entry.DeviceTime;
import net.quamedor.equipment.entry.HighlightData;
import net.quamedor.equipment.entry.MeasureResult;
import net.quamedor.equipment.entry.RTPidData;
import net.quamedor.equipment.entry.RtValues;
import net.quamedor.equipment.entry.pyxis.PyxisConfig;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.receiver.PyxisDataReceiver;
import net.quamedor.equipment.service.AppService;
import net.quamedor.equipment.ui.PyxisDataBlockView;
import net.quamedor.equipment.ui.PyxisLineChart;
import net.quamedor.equipment.ui.PyxisSignalMarkerView_Dark;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.PermissionUtils;

/**
 * 北京-测量
 */
public class BjClientMeasureActivity extends AppCompatActivity implements IFragmentInteractionListener {
    /**
     * Request code passed to PermissionUtils when the location listener finds neither location
     * permission granted.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * Line chart holding four data sets labelled "0" to "3". Sets "0" to "2" receive signal,
     * pre-treatment temperature and column temperature samples in getRtPidData.
     */
    @BindView(R.id.chart)
    PyxisLineChart mChart;
    /**
     * Blocks for the latest measurement of the four compounds. getLatestMeasure fills them with
     * three decimals in the unit chosen in onResume.
     */
    @BindView(R.id.block_benzene)
    PyxisDataBlockView blockBenzene;
    @BindView(R.id.block_toluene)
    PyxisDataBlockView blockToluene;
    @BindView(R.id.block_ethylbenzene)
    PyxisDataBlockView blockEthylbenzene;
    @BindView(R.id.block_xylene)
    PyxisDataBlockView blockXylene;
    /**
     * Blocks for the average over the last hour of stored records, recomputed only when a
     * measurement with a new timestamp is inserted.
     */
    @BindView(R.id.block_benzene_last_hour_avg)
    PyxisDataBlockView blockBenzeneLastHourAvg;
    @BindView(R.id.block_toluene_last_hour_avg)
    PyxisDataBlockView blockTolueneLastHourAvg;
    @BindView(R.id.block_ethylbenzene_last_hour_avg)
    PyxisDataBlockView blockEthylbenzeneLastHourAvg;
    @BindView(R.id.block_xylene_last_hour_avg)
    PyxisDataBlockView blockXyleneLastHourAvg;
    @BindView(R.id.tv_wifi_state)
    TextView tvWifiState;
    @BindView(R.id.tv_realtime_temp)
    TextView tvRealTimeTemp;
    /**
     * Shows the session time that mTimerRunnable ticks forward and getRTValues resets from the
     * device.
     */
    @BindView(R.id.tv_realtime_timer)
    TextView tvRealTimeTimer;
    @BindView(R.id.tv_latest_date)
    TextView tvLatestDate;
    @BindView(R.id.tv_latest_time)
    TextView tvLatestTime;
    @BindView(R.id.tv_sync_status)
    TextView tvSyncStatus;
    /**
     * Launch/stop toggle. Its current text decides which command click sends, and
     * changeSwitchButtonState sets that text and whether it is enabled.
     */
    @BindView(R.id.tv_device_switch)
    TextView tvDeviceSwitch;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_curr_method)
    TextView tvCurrMethod;
    @BindView(R.id.tv_y_unit_left)
    TextView tvYUnitLeft;

    /**
     * Taken from the application in onStart. enableGps dereferences it, so it is only valid after
     * onStart has run.
     */
    private AppService mLocationService;
    private PyxisDataReceiver mReceiver;
    /**
     * Timestamp of the last measurement already seen. It stays null until the first latest-measure
     * reply, and it gates both the timer start in getRTValues and the database insert in
     * getLatestMeasure.
     */
    private Date mLatestMeasureDate;
    /**
     * True while the device reports a running state and the timer is posted. When false,
     * getRtPidData clears the chart, and onBackPressed skips its confirm dialog.
     */
    private boolean mIsRunning;
    private PyxisDataDao mPyxisDataDao;
    private int mHighlightDataMeasureId;
    private String mHighlightDataTime;
    /**
     * Set in onResume and cleared in onPause. getRTValues and getLatestMeasure drop replies while
     * it is false.
     */
    private boolean mIsForeground;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Parses the device's dateaddit text in 24-hour form.
     */
    private SimpleDateFormat mDateTimeDMYFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
    /**
     * Parses the 12-hour form. Locale.ENGLISH makes the AM/PM marker parse in English whatever the
     * device locale is.
     */
    private SimpleDateFormat mDateAATimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Line colours, taken by data set index modulo 4. Index 0 also colours the left axis and index
     * 1 the right axis.
     */
    private final int[] colors = new int[]{
            ResourceUtils.getColor(R.color.blue_chart),
            ResourceUtils.getColor(R.color.color_orange),
            ResourceUtils.getColor(R.color.red_chart),
            ResourceUtils.getColor(R.color.purple_chart)
    };
    /**
     * Entry lists that mirror chart sets "0", "1" and "2" one-to-one. The marker looks up a
     * position in one list and reads the same position in the other two, so every append or clear
     * must touch all three together.
     */
    private final List<Entry> mPIDSignalList = new ArrayList<>();
    private final List<Entry> mPIDPreTempList = new ArrayList<>();
    private final List<Entry> mPIDColumnTempList = new ArrayList<>();
    /**
     * Progress marker for the PID feed. It is -1 before any PID data, so a getRTPIDData reply
     * first triggers getAllPreviousRTPIDData. It is 0 after a non-ok reply, and otherwise holds
     * the last reply's endid.
     */
    private int mRtPIDEndId = -1;
    /**
     * Filled from the getConfig reply and copied into every stored record. It is still empty if no
     * config reply has arrived.
     */
    private String mEquipmentSerialNumber = "";
    /**
     * Calibration per compound, loaded from preferences in onResume. Slope 1 and intercept 0 leave
     * a concentration unchanged. The R values are only copied into stored records.
     */
    private float mBenzeneSlope = 1f;
    private float mBenzeneIntercept = 0f;
    private float mBenzeneR = 0;
    private float mTolueneSlope = 1f;
    private float mTolueneIntercept = 0f;
    private float mTolueneR = 0;
    private float mEthylBenzeneSlope = 1f;
    private float mEthylBenzeneIntercept = 0f;
    private float mEthylBenzeneR = 0;
    private float mXyleneSlope = 1f;
    private float mXyleneIntercept = 0f;
    private float mXyleneR = 0;

    /**
     * Shown as minutes and seconds: 75,000 ms shows 01:15, and 3,660,000 ms shows 61:00.
     */
    private long mCurrSessionDurationMillis = 0L;
    /**
     * Both fields run on the main thread's Looper, since the Handler is created while the activity
     * is constructed.
     */
    private final Handler mTimerHandler = new Handler();
    /**
     * Each tick shows the current duration, schedules the next tick one second later, then adds
     * 1000 ms. For example, 75,000 shows 01:15, and the next tick shows 01:16 unless getRTValues
     * has overwritten the value in between.
     */
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Clamps a negative duration from the device to zero before it is displayed.
            if (mCurrSessionDurationMillis <= 0L) {
                mCurrSessionDurationMillis = 0L;
            }
            tvRealTimeTimer.setText(getString(R.string.realtime_timer, Utils.toMinSecStr((int) mCurrSessionDurationMillis)));
            mTimerHandler.postDelayed(this, 1000L);
            mCurrSessionDurationMillis += 1000L;
        }
    };

    /**
     * Updated only by onUpdateBlueToothStatus for the PYXIS_DEVICE. refresh reads it to decide
     * whether to send the four startup requests.
     */
    private boolean mIsConnected = false;
    /**
     * Set when a startMeasure or stopMeasure command is acknowledged with OK. While set,
     * changeSwitchButtonState shows the launching or stopping text and disables the button.
     * getRTValues clears each flag once the device reports the matching state.
     */
    private boolean mIsWaitingLaunch = false;
    private boolean mIsWaitingStop = false;
    /**
     * Unit preference read in onResume. It chooses which stored concentration, converted or raw,
     * the blocks and the averages display.
     */
    private boolean mEnableUgM3Unit = false;

    /**
     * Three fixed decimals, so 0.1234 shows as "0.123" and 2 shows as "2.000".
     */
    private final DecimalFormat df = new DecimalFormat("#0.000");
    /**
     * No decimals for axis labels, so 12.6 shows as "13".
     */
    private final DecimalFormat mNoDecimalFormat = new DecimalFormat("#");
    /**
     * At most one decimal for marker text, so 12.34 shows as "12.3" and 12.0 shows as "12".
     */
    private final DecimalFormat m1DecimalFormat = new DecimalFormat("#.#");

    private boolean enableGps = true;
    /**
     * Starts at 0,0 and is updated in place by mListener. getGps returns this same object.
     */
    private final Gps mGps = new Gps(0, 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bj_client_measure);
        // Binding must come before initChart and any use of the annotated views, which stay null
        // until ButterKnife.bind runs.
        ButterKnife.bind(this);

        CustomFontTextView tvTitle = findViewById(R.id.txt_base_title);
        tvTitle.setText("测量");
        btnBack.setVisibility(View.VISIBLE);
        initChart();
        mPyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
        // mCallBack is already set here, because field initializers run when the activity is
        // constructed, before onCreate.
        mReceiver = new PyxisDataReceiver(this, mCallBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;

        // Posts the startup requests one second later, so connection state from the receiver has a
        // moment to arrive first.
        refresh();
        mEnableUgM3Unit = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_UNIT_UG_M3_KEY");
        // Switches the axis caption and all eight blocks to the chosen unit. getLatestMeasure and
        // the hour averages read the same flag.
        if (mEnableUgM3Unit) {
            tvYUnitLeft.setText("浓度（" + getString(R.string.text_mg_m3_badge) + "）");
            blockBenzene.setUnit(R.string.text_mg_m3_badge);
            blockToluene.setUnit(R.string.text_mg_m3_badge);
            blockEthylbenzene.setUnit(R.string.text_mg_m3_badge);
            blockXylene.setUnit(R.string.text_mg_m3_badge);
            blockBenzeneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
            blockTolueneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
            blockEthylbenzeneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
            blockXyleneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
        } else {
            tvYUnitLeft.setText("浓度（" + getString(R.string.text_ppb) + "）");
            blockBenzene.setUnit(R.string.text_ppb);
            blockToluene.setUnit(R.string.text_ppb);
            blockEthylbenzene.setUnit(R.string.text_ppb);
            blockXylene.setUnit(R.string.text_ppb);
            blockBenzeneLastHourAvg.setUnit(R.string.text_ppb);
            blockTolueneLastHourAvg.setUnit(R.string.text_ppb);
            blockEthylbenzeneLastHourAvg.setUnit(R.string.text_ppb);
            blockXyleneLastHourAvg.setUnit(R.string.text_ppb);
        }

        // Re-read on every resume, so calibration changes made on another screen apply to the next
        // measurement handled here.
        mBenzeneSlope = PreferencesUtils.getFloat(this, "Benzene_SLOPE", 1f);
        mBenzeneIntercept = PreferencesUtils.getFloat(this, "Benzene_INTERCEPT", 0f);
        mBenzeneR = PreferencesUtils.getFloat(this, "Benzene_R", 0f);
        mTolueneSlope = PreferencesUtils.getFloat(this, "Toluene_SLOPE", 1f);
        mTolueneIntercept = PreferencesUtils.getFloat(this, "Toluene_INTERCEPT", 0f);
        mTolueneR = PreferencesUtils.getFloat(this, "Toluene_R", 0f);
        mEthylBenzeneSlope = PreferencesUtils.getFloat(this, "EthylBenzene_SLOPE", 1f);
        mEthylBenzeneIntercept = PreferencesUtils.getFloat(this, "EthylBenzene_INTERCEPT", 0f);
        mEthylBenzeneR = PreferencesUtils.getFloat(this, "EthylBenzene_R", 0f);
        mXyleneSlope = PreferencesUtils.getFloat(this, "Xylene_SLOPE", 1f);
        mXyleneIntercept = PreferencesUtils.getFloat(this, "Xylene_INTERCEPT", 0f);
        mXyleneR = PreferencesUtils.getFloat(this, "Xylene_R", 0f);

        // The sync indicator follows the stored preference here. The getEnableSync reply updates
        // both the preference and the view.
        boolean enableSync = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_SYNC_KEY", false);
        tvSyncStatus.setVisibility(enableSync ? View.VISIBLE : View.GONE);
        if (enableSync) {
            tvSyncStatus.setText(R.string.syncing);
            tvSyncStatus.setTextColor(ContextCompat.getColor(this, R.color.color_3DE600));
        }
    }

    private void initChart() {
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("无数据");
        mChart.setPinchZoom(true);

        LineData data = new LineData();
        mChart.setData(data);

        // Four sets are created empty with labels "0" to "3". getRtPidData later finds sets by
        // these labels, not by position.
        for (int i = 0; i < 4; i++) {
            LineDataSet set = createDataSet(null, i);
            data.addDataSet(set);
        }

        XAxis x = mChart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setTextColor(Color.GRAY);
        x.setTextSize(13f);
        x.setAxisLineWidth(2f);
        // Adds 1000 units of x-axis space before the first sample.
        x.setSpaceMin(1000f);
        x.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // X values are the sample time read as an int and shown in minutes and seconds.
                return Utils.toMinSecStr((int) value);
            }
        });

        YAxis y = mChart.getAxisLeft();
        y.setDrawGridLines(false);
        // The left axis carries set "0", the PID signal scaled to mV, and uses its colour.
        y.setTextColor(colors[0]);
        y.setAxisLineColor(colors[0]);
        y.setTextSize(13f);
        y.setLabelCount(5, true);
        y.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mNoDecimalFormat.format(value) + "mV";
            }
        });

        // The right axis carries the temperature sets and starts at zero.
        y = mChart.getAxisRight();
        y.setDrawGridLines(false);
        y.setTextColor(colors[1]);
        y.setAxisLineColor(colors[1]);
        y.setTextSize(13f);
        y.setLabelCount(5, true);
        y.setAxisMinimum(0f);
        y.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mNoDecimalFormat.format(value) + "℃";
            }
        });

        Legend l = mChart.getLegend();
        // An empty custom legend hides the legend entries.
        l.setCustom(new LegendEntry[0]);

        PyxisSignalMarkerView_Dark mv = new PyxisSignalMarkerView_Dark(this, R.layout.pyxis_signal_marker_view_dark);
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        mChart.notifyDataSetChanged();
        mChart.invalidate();

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Markers are switched on at the first selection.
                if (!mChart.isDrawMarkersEnabled()) {
                    mChart.setDrawMarkers(true);
                }

                int index = -1;
                int pos = -1;
                LineData lineData = mChart.getData();
                ILineDataSet dataSet = lineData.getDataSetByIndex(h.getDataSetIndex());
                String label = dataSet.getLabel();
                // Maps the touched data set's label to one of the three mirrored lists. Label "3"
                // or anything else leaves index at -1, so pos stays -1 and the method returns.
                switch (label) {
                    case "0":
                        index = 0;
                        break;
                    case "1":
                        index = 1;
                        break;
                    case "2":
                        index = 2;
                        break;
                }

                switch (index) {
                    case 0:
                        // List.indexOf is used because the touched Entry is the same object that
                        // was added to both the list and the chart set.
                        pos = mPIDSignalList.indexOf(e);
                        break;
                    case 1:
                        pos = mPIDPreTempList.indexOf(e);
                        break;
                    case 2:
                        pos = mPIDColumnTempList.indexOf(e);
                        break;
                }
                if (pos == -1) {
                    return;
                }
                ((PyxisSignalMarkerView_Dark) mChart.getMarker()).updatePosition(pos, mPIDSignalList.size());
                // Replaces the entry's payload with marker text listing time, signal, and both
                // temperatures at the same index. The numeric value is carried over from the old
                // HighlightData.
                mHighlightDataTime = Utils.toMinSecStr((int) e.getX());
                e.setData(new HighlightData("时间：" + mHighlightDataTime +
                        "\n信号值：" + m1DecimalFormat.format(((HighlightData) mPIDSignalList.get(pos).getData()).getValue()) + "mV" +
                        "\n预处理温度：" + m1DecimalFormat.format(((HighlightData) mPIDPreTempList.get(pos).getData()).getValue()) + "℃" +
                        "\n色谱柱温度：" + m1DecimalFormat.format(((HighlightData) mPIDColumnTempList.get(pos).getData()).getValue()) + "℃",
                        ((HighlightData) e.getData()).getValue()));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        mChart.setOnChartGestureListener(new MyOnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);

                // A fling clears any highlight, so a stale marker does not stay after the chart
                // scrolls.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    mChart.highlightValues(null);
                }
            }
        });
    }

    /**
     * Labels the set with its index as text and styles it in the matching colour. Index 0 is bound
     * to the left axis and every other index to the right.
     */
    private LineDataSet createDataSet(List<Entry> yVals, int index) {

        LineDataSet set = new LineDataSet(yVals, "" + index);
        int color = colors[index % colors.length];
        set.setColor(color);
        set.setFillColor(color);
        set.setCircleColor(color);
        set.setDrawCircleHole(false);
        set.setCircleHoleRadius(1f);
        set.setCircleRadius(2f);
        set.setHighLightColor(color);
        if (index == 0) {
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
        } else {
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        set.setLineWidth(2f);
        set.setFillAlpha(65);
        set.setDrawValues(false);

        return set;
    }

    /**
     * Sends four requests after one second only when connected. Each reply returns through
     * mCallBack under the same request name.
     */
    private void refresh() {
        //刷新数据
        new Handler().postDelayed(() -> {
            tvWifiState.setText(getString(mIsConnected ? R.string.text_connected : R.string.text_un_connected));
            if (mIsConnected) {
                DataUtils.sendBlueToothData("getDeviceTime", "");
                DataUtils.sendBlueToothData("getActiveMethod", "");
                DataUtils.sendBlueToothData("getLatestMeasureData", "");
                DataUtils.sendBlueToothData("getConfig", "");
            }
        }, 1000);
    }

    /**
     * Fetches real-time PID data through TestPyxisDataManager on the io scheduler. It
     * re-serializes the result to JSON and hands it to getRtPidData on the main thread, and logs
     * any error.
     */
    private void getPID() {
        TestPyxisDataManager.getInstance().getRTPidData(12)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rtPIDData -> getRtPidData(new Gson().toJson(rtPIDData)), throwable -> {
                    Log.e("getRTPIDData1", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                });
    }

    @OnClick({R.id.btn_back, R.id.tv_device_switch, R.id.txt_history_data, R.id.txt_choose_method, R.id.txt_print, R.id.txt_measure_info})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.txt_history_data:
                startActivity(new Intent(this, BjClientDataActivity.class));
                break;
            case R.id.tv_device_switch:
                // The button's current text decides the command: launch text sends startMeasure,
                // and any other text sends stopMeasure. The acknowledgement comes back to
                // switchDevice.
                DataUtils.sendBlueToothData(tvDeviceSwitch.getText().equals(getString(R.string.text_launch_wider))
                        ? "startMeasure" : "stopMeasure", "");
                break;
            case R.id.btn_back:
                onBackPressed();
                break;

        }
    }

    /**
     * Routes each reply by its request name. Every handler parses its own JSON, and any name not
     * listed here is ignored.
     */
    private final PyxisDataReceiver.PyxisDataReceiverCallBack mCallBack = new PyxisDataReceiver.PyxisDataReceiverCallBack() {
        @Override
        public void onDataReceiverCallBack(String requestName, String jsonData) {
            switch (requestName) {
                case "getDeviceTime":
                    getDeviceTime(jsonData);
                    break;
                case "getActiveMethod":
                    getActiveMethod(jsonData);
                    break;
                case "getLatestMeasureData":
                    getLatestMeasure(jsonData);
                    break;
                case "getConfig":
                    getConfig(jsonData);
                    break;
                case "getRtValues":
                    getRTValues(jsonData);
                    break;
                case "getAllPreviousRTPIDData":
                    getRtPidData(jsonData);
                    break;
                case "getRTPIDData":
                    // On the first getRTPIDData reply (marker still -1), the reply is dropped and
                    // the full history is requested instead. That history then comes back under
                    // getAllPreviousRTPIDData.
                    if (mRtPIDEndId == -1) {
                        DataUtils.sendBlueToothData("getAllPreviousRTPIDData", "");
                    } else {
                        getRtPidData(jsonData);
                    }
                    break;

                case "startMeasure":
                    switchDevice(true, jsonData);
                    break;
                case "stopMeasure":
                    switchDevice(false, jsonData);
                    break;
                case "getEnableSync":
                    // The reply payload is the plain text "true" or "false", matched ignoring
                    // case, not JSON.
                    boolean enableSync = jsonData.equalsIgnoreCase("true");
                    PreferencesUtils.putBoolean(BjClientMeasureActivity.this, "PYXIS_ENABLE_SYNC_KEY", enableSync);
                    tvSyncStatus.setVisibility(enableSync ? View.VISIBLE : View.GONE);
                    if (enableSync) {
                        tvSyncStatus.setText(R.string.syncing);
                        tvSyncStatus.setTextColor(ContextCompat.getColor(BjClientMeasureActivity.this, R.color.color_3DE600));
                    }
                    break;
            }
        }

        @Override
        public void onDataReceiverCallBackUpView() {

        }

        @Override
        public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int status) {
            if (btDeviceEnum == BtDeviceEnum.PYXIS_DEVICE) {
                Log.i("onUpdateBlueToothStatus", "" + status);
                // Status 1 counts as connected, and any other value as disconnected.
                if (status == 1) {
                    mIsConnected = true;
                } else {
                    mIsConnected = false;
                }
            }
        }
    };

    /**
     * 切换设备
     */
    private void switchDevice(boolean isSwitchOn, String jsonData) {
        // On OK, this sets the matching waiting flag and shows the button in the state before the
        // switch. For example, after startMeasure it shows "launching" and is disabled until
        // getRTValues reports running. On failure, a toast shows the device's description.
        BasePyxisData basePyxisData = new Gson().fromJson(jsonData, BasePyxisData.class);
        if (basePyxisData.getStatus().equals("OK")) {
            if (isSwitchOn) {
                mIsWaitingLaunch = true;
            } else {
                mIsWaitingStop = true;
            }
            changeSwitchButtonState(true, !isSwitchOn);
        } else {
            ToastUtils.showTextToastGCST("切换状态失败: " + basePyxisData.getDesc());
        }
    }

    private void getDeviceTime(String jsonData) {
        DeviceTime deviceTime = new Gson().fromJson(jsonData, DeviceTime.class);

        // java.util.Date months are zero-based, so device month 6 becomes 5.
        Date mDeviceTime = new Date();
        mDeviceTime.setYear(deviceTime.getValues().getYear());
        mDeviceTime.setMonth(deviceTime.getValues().getMonth() - 1);
        mDeviceTime.setDate(deviceTime.getValues().getDay());
        mDeviceTime.setHours(deviceTime.getValues().getHour());
        mDeviceTime.setMinutes(deviceTime.getValues().getMinute());
        mDeviceTime.setSeconds(deviceTime.getValues().getSecond());
    }

    private void getActiveMethod(String jsonData) {
        ActiveMethod activeMethod = new Gson().fromJson(jsonData, ActiveMethod.class);
        // A non-ok reply leaves the previous method text unchanged.
        if (!activeMethod.getStatus().equalsIgnoreCase("ok")) {
            return;
        }

        tvCurrMethod.setText(getString(R.string.curr_method, activeMethod.getValues().getActiveMethodFile()));
    }

    private void getConfig(String jsonData) {
        PyxisConfig config = new Gson().fromJson(jsonData, PyxisConfig.class);
        if (config.getStatus().equalsIgnoreCase("ok")) {
            mEquipmentSerialNumber = config.getValues().getSerialnumber();
        } else {
            Log.e("getConfig", "" + config.getDesc());
        }
    }

    /**
     * Merges one PID reply into the three lists and chart sets, then rescales the chart.
     */
    private void getRtPidData(String jsonData) {
        RTPidData rtPidData = new Gson().fromJson(jsonData, RTPidData.class);
        // A non-ok reply sets the marker to 0, so the next reply goes through the sample-count
        // check below.
        if (!rtPidData.getStatus().equalsIgnoreCase("ok")) {
            mRtPIDEndId = 0;
            return;
        }

        // After a failed reply, the same sample count means nothing new and the reply is skipped.
        // A smaller count means the device's data restarted, so all lists and sets are emptied
        // before the new samples are appended.
        if (mRtPIDEndId == 0) {
            if (rtPidData.getValues().getNumsample() == mPIDSignalList.size()) {
                return;
            }
            if (rtPidData.getValues().getNumsample() < mPIDSignalList.size()) {
                mPIDSignalList.clear();
                mPIDPreTempList.clear();
                mPIDColumnTempList.clear();
                LineData lineData = mChart.getData();
                ILineDataSet signalSet = lineData.getDataSetByLabel("0", true);
                ILineDataSet preTempSet = lineData.getDataSetByLabel("1", true);
                ILineDataSet colTempSet = lineData.getDataSetByLabel("2", true);
                signalSet.clear();
                preTempSet.clear();
                colTempSet.clear();
            }
        }

        // The marker ends as the reply's endid.
        mRtPIDEndId = rtPidData.getValues().getEndid() + 1;
        mRtPIDEndId = rtPidData.getValues().getEndid();

        LineData lineData = mChart.getData();
        ILineDataSet signalSet = lineData.getDataSetByLabel("0", true);
        ILineDataSet preTempSet = lineData.getDataSetByLabel("1", true);
        ILineDataSet colTempSet = lineData.getDataSetByLabel("2", true);

        // While no run is active, incoming samples are discarded and the chart is kept empty.
        if (!mIsRunning) {
            mPIDSignalList.clear();
            mPIDPreTempList.clear();
            mPIDColumnTempList.clear();
            signalSet.clear();
            preTempSet.clear();
            colTempSet.clear();
            return;
        }

        if (rtPidData.getStatus().equalsIgnoreCase("ok")) {
            // Starts from the last plotted time, or -1 when empty, so every sample with a time of
            // 0 or more is accepted into an empty chart.
            float lastX = mPIDColumnTempList.isEmpty() ? -1 : mPIDColumnTempList.get(mPIDColumnTempList.size() - 1).getX();
            for (RTPidData.PIDSample sample : rtPidData.getValues().getSamples()) {
                float time = Integer.parseInt(sample.getTime());
                // Stops at the first sample that is not newer than the last plotted one. With last
                // x at 30000 and sample times 31000, 32000, 30000, the first two are added and the
                // loop ends at the third.
                if (time <= lastX) {
                    break;
                }
                // The signal is scaled by 1000 for the mV axis, so 0.0125 is plotted as 12.5. Each
                // entry also keeps its own value in a HighlightData for the marker.
                Entry e1 = new Entry(time, Float.parseFloat(sample.getValue()) * 1000);
                e1.setData(new HighlightData("", e1.getY()));
                mPIDSignalList.add(e1);
                signalSet.addEntry(e1);
                Entry e2 = new Entry(time, Float.parseFloat(sample.getTempp()));
                e2.setData(new HighlightData("", e2.getY()));
                mPIDPreTempList.add(e2);
                preTempSet.addEntry(e2);
                Entry e3 = new Entry(time, Float.parseFloat(sample.getTempc()));
                e3.setData(new HighlightData("", e3.getY()));
                mPIDColumnTempList.add(e3);
                colTempSet.addEntry(e3);
            }
        } else {
            mPIDSignalList.clear();
            mPIDPreTempList.clear();
            mPIDColumnTempList.clear();
            signalSet.clear();
            preTempSet.clear();
            colTempSet.clear();
        }
        // Clears any highlight when the marker is 0.
        if (mRtPIDEndId == 0) {
            mChart.highlightValues(new Highlight[0]);
        }

        // Each set recomputes its min and max before the data and chart are notified. fitScreen
        // resets the zoom so the new range is visible.
        for (ILineDataSet set : lineData.getDataSets()) {
            set.calcMinMax();
        }
        lineData.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.fitScreen();
    }

    /**
     * Applies a device status reply to the temperature and timer text, the run state and the
     * switch button.
     */
    private void getRTValues(String jsonData) {
        if (!mIsForeground) {
            return;
        }
        RtValues rtValues = new Gson().fromJson(jsonData, RtValues.class);
        if (rtValues.getStatus().equalsIgnoreCase("ok")) {
            // A running state matched ignoring case updates the column temperature and resyncs the
            // session time from the device's elapsed time. The timer is started only once a latest
            // measurement has been seen and it is not already running.
            if (rtValues.getValues().getStatus().equalsIgnoreCase("erunning")) {
                if (mIsWaitingLaunch) {
                    mIsWaitingLaunch = false;
                }
                tvRealTimeTemp.setText(getString(R.string.realtime_temp, rtValues.getValues().getColumnTemp()));
                mCurrSessionDurationMillis = rtValues.getValues().getElapsMeasureTime();
                if (mLatestMeasureDate != null && !mIsRunning) {
                    mTimerHandler.post(mTimerRunnable);
                    mIsRunning = true;
                }
            } else {
                tvRealTimeTemp.setText("  ");
                tvRealTimeTimer.setText("  ");
                mTimerHandler.removeCallbacks(mTimerRunnable);
                mCurrSessionDurationMillis = 0;
                mIsRunning = false;
            }
            // The stop wait ends only when the state is exactly "eReady".
            if (mIsWaitingStop) {
                if (rtValues.getValues().getStatus().equals("eReady")) {
                    mIsWaitingStop = false;
                }
            }
            // The button counts as running only for exactly "eRunning". Other spellings that
            // matched the ignore-case check above show the launch text.
            changeSwitchButtonState(true, rtValues.getValues().getStatus().equals("eRunning"));
        } else {
            tvRealTimeTemp.setText(rtValues.getDesc());
            tvRealTimeTimer.setText("  ");
            mTimerHandler.removeCallbacks(mTimerRunnable);
            mCurrSessionDurationMillis = 0;
            mIsRunning = false;
            changeSwitchButtonState(false, false);
        }

    }

    /**
     * When isOK is false, the button shows launch text and is disabled. Otherwise it shows stop or
     * launch text by run state, or the stopping or launching text disabled while the matching
     * waiting flag is set.
     */
    private void changeSwitchButtonState(boolean isOK, boolean isRunning) {
        if (isOK) {
            if (isRunning) {
                if (mIsWaitingStop) {
                    tvDeviceSwitch.setText(R.string.text_stopping);
                    tvDeviceSwitch.setEnabled(false);
                } else {
                    tvDeviceSwitch.setText(R.string.text_stop_wider);
                    tvDeviceSwitch.setEnabled(true);
                }
            } else {
                if (mIsWaitingLaunch) {
                    tvDeviceSwitch.setText(R.string.text_launching);
                    tvDeviceSwitch.setEnabled(false);
                } else {
                    tvDeviceSwitch.setText(R.string.text_launch_wider);
                    tvDeviceSwitch.setEnabled(true);
                }
            }
        } else {
            tvDeviceSwitch.setEnabled(false);
            tvDeviceSwitch.setText(R.string.text_launch_wider);
        }
    }

    /**
     * Builds a record from the latest measurement, updates the blocks, and stores it and refreshes
     * the hour averages only when its timestamp is new.
     */
    private void getLatestMeasure(String jsonData) {
        if (!mIsForeground) {
            return;
        }
        try {
            MeasureResult measureResult = new Gson().fromJson(jsonData, MeasureResult.class);
            if (!measureResult.getStatus().equalsIgnoreCase("ok")) {
                return;
            }
            // Only replies with exactly four compound results are used, because the index switch
            // below expects positions 0 to 3.
            if (measureResult.getValues().getMeasureDataList().size() != 4) {
                return;
            }
            MeasureResult.Values.Measure latestMeasure = measureResult.getValues().getMeasure();
            PyxisData pyxisData = new PyxisData();
            pyxisData.setMeasureId(latestMeasure.getMeasureid());
            pyxisData.setMethod(latestMeasure.getMethod());
            // dateaddit must match dd/MM/yyyy HH:mm:ss, or dd/MM/yyyy hh:mm:ss a with an am/pm
            // suffix. A ParseException, like any other exception here, is caught below and only
            // logged.
            Date date = parseSpatialDate(latestMeasure.getDateaddit());
            pyxisData.setTime(date);
            pyxisData.setMeasureTime(mDateTimeFormat.format(date));
            pyxisData.setEquipmentSerialNumber(mEquipmentSerialNumber);
            // Empty sampling name, place or user info is stored as "/".
            String name = PreferencesUtils.getString(this, "sampling_name");
            if (name.isEmpty()) {
                name = "/";
            }
            String place = PreferencesUtils.getString(this, "sampling_place");
            if (place.isEmpty()) {
                place = "/";
            }
            pyxisData.setName(name);
            pyxisData.setPlace(place);
            String userInfo = PreferencesUtils.getString(this, "sampling_user_info");
            if (userInfo.isEmpty()) {
                userInfo = "/";
            }
            pyxisData.setUserInfo(userInfo);
            List<MeasureResult.Values.MeasureData> measureDataList = measureResult.getValues().getMeasureDataList();
            for (int i = 0; i < measureDataList.size(); i++) {
                MeasureResult.Values.MeasureData data = measureDataList.get(i);
                // The gasid switch stores the raw concentration, rounded to three digits, for the
                // matching compound.
                double concentration = DataUtils.to3DigitsD(data.getConcentration().floatValue());
                switch (data.getGasid()) {
                    case "71-43-2":
                        pyxisData.setBenzeneConc(concentration);
                        pyxisData.setBenzeneConcMgM3(DataUtils.benzenePpmToMg_M3D(concentration));
                        break;
                    case "108-88-3":
                        pyxisData.setTolueneConc(concentration);
                        pyxisData.setTolueneConcMgM3(DataUtils.toluenePpmToMg_M3D(concentration));
                        break;
                    case "100-41-4":
                        pyxisData.setEthylbenzeneConc(concentration);
                        pyxisData.setEthylbenzeneConcMgM3(DataUtils.ethylbenzenePpmToMg_M3D(concentration));
                        break;
                    case "1330-20-7":
                        pyxisData.setXyleneConc(concentration);
                        pyxisData.setXyleneConcMgM3(DataUtils.xylenePpmToMg_M3D(concentration));
                        break;
                }
                /**
                 *  0  "gasid":"71-43-2" benzene
                 *  1  "gasid":"108-88-3" toluene
                 *  2  "gasid":"100-41-4" ethylbenzene
                 *  3  "gasid":"1330-20-7" xylene
                 */
                switch (i) {
                    case 0:
                        pyxisData.setBenzeneConc(concentration * mBenzeneSlope + mBenzeneIntercept);
                        pyxisData.setBenzeneConcMgM3(DataUtils.benzenePpmToMg_M3D(pyxisData.getBenzeneConc()));
                        pyxisData.setBenzeneSlope(mBenzeneSlope);
                        pyxisData.setBenzeneIntercept(mBenzeneIntercept);
                        pyxisData.setBenzeneR(mBenzeneR);
                        break;
                    case 1:
                        pyxisData.setTolueneConc(concentration * mTolueneSlope + mTolueneIntercept);
                        pyxisData.setTolueneConcMgM3(DataUtils.toluenePpmToMg_M3D(pyxisData.getTolueneConc()));
                        pyxisData.setTolueneSlope(mTolueneSlope);
                        pyxisData.setTolueneIntercept(mTolueneIntercept);
                        pyxisData.setTolueneR(mTolueneR);
                        break;
                    case 2:
                        pyxisData.setEthylbenzeneConc(concentration * mEthylBenzeneSlope + mEthylBenzeneIntercept);
                        pyxisData.setEthylbenzeneConcMgM3(DataUtils.ethylbenzenePpmToMg_M3D(pyxisData.getEthylbenzeneConc()));
                        pyxisData.setEthylbenzeneSlope(mEthylBenzeneSlope);
                        pyxisData.setEthylbenzeneIntercept(mEthylBenzeneIntercept);
                        pyxisData.setEthylbenzeneR(mEthylBenzeneR);
                        break;
                    case 3:
                        pyxisData.setXyleneConc(concentration * mXyleneSlope + mXyleneIntercept);
                        pyxisData.setXyleneConcMgM3(DataUtils.xylenePpmToMg_M3D(pyxisData.getXyleneConc()));
                        pyxisData.setXyleneSlope(mXyleneSlope);
                        pyxisData.setXyleneIntercept(mXyleneIntercept);
                        pyxisData.setXyleneR(mXyleneR);
                        break;
                }
            }

            // The blocks always show the newest reply, even when it turns out to be a repeat and
            // is not stored.
            tvLatestDate.setText(mDateFormat.format(pyxisData.getTime()));
            tvLatestTime.setText(mTimeFormat.format(pyxisData.getTime()));
            if (mEnableUgM3Unit) {
                blockBenzene.setValue(df.format(pyxisData.getBenzeneConcMgM3()));
                blockToluene.setValue(df.format(pyxisData.getTolueneConcMgM3()));
                blockEthylbenzene.setValue(df.format(pyxisData.getEthylbenzeneConcMgM3()));
                blockXylene.setValue(df.format(pyxisData.getXyleneConcMgM3()));
            } else {
                blockBenzene.setValue(df.format(pyxisData.getBenzeneConc()));
                blockToluene.setValue(df.format(pyxisData.getTolueneConc()));
                blockEthylbenzene.setValue(df.format(pyxisData.getEthylbenzeneConc()));
                blockXylene.setValue(df.format(pyxisData.getXyleneConc()));
            }
            // On the first reply, its timestamp is recorded, so the equality check returns and
            // that measurement is displayed but not inserted. Only a later reply with a different
            // timestamp is inserted.
            if (mLatestMeasureDate == null) {
                mLatestMeasureDate = parseSpatialDate(latestMeasure.getDateaddit());
                Log.i("getLatestMeasure init", mLatestMeasureDate.toString());
            }
            if (parseSpatialDate(latestMeasure.getDateaddit()).equals(mLatestMeasureDate)) {
                return;
            }

            //刷新最新的1小时
            mLatestMeasureDate = parseSpatialDate(latestMeasure.getDateaddit());

            // The record is inserted before the query, so the hour list includes it.
            long insert = mPyxisDataDao.insert(pyxisData);
            Log.i("getLatestMeasure insert", mLatestMeasureDate.toString() + ", " + insert);

            // Sums each compound over the last-hour records in the current unit and divides by the
            // record count. For example, three benzene values 0.1, 0.2 and 0.3 average to "0.200".
            List<PyxisData> pyxisDataList = PyxisDbManager.getLastHourDataList(mPyxisDataDao);
            double benzene = 0;
            double toluene = 0;
            double ethylbenzene = 0;
            double xylene = 0;
            int length = pyxisDataList.size();
            for (PyxisData data : pyxisDataList) {
                if (mEnableUgM3Unit) {
                    benzene += data.getBenzeneConcMgM3();
                    toluene += data.getTolueneConcMgM3();
                    ethylbenzene += data.getEthylbenzeneConcMgM3();
                    xylene += data.getXyleneConcMgM3();
                } else {
                    benzene += data.getBenzeneConc();
                    toluene += data.getTolueneConc();
                    ethylbenzene += data.getEthylbenzeneConc();
                    xylene += data.getXyleneConc();
                }
            }
            blockBenzeneLastHourAvg.setValue(df.format(benzene / length));
            blockTolueneLastHourAvg.setValue(df.format(toluene / length));
            blockEthylbenzeneLastHourAvg.setValue(df.format(ethylbenzene / length));
            blockXyleneLastHourAvg.setValue(df.format(xylene / length));
        } catch (Exception e) {
            // Any parse, format or database error leaves the screen as it was and is only logged.
            Log.e("getLatestMeasure", e.getClass().getSimpleName() + ", " + e.getMessage());
        }

    }

    private Date parseSpatialDate(String rawStringDateTime) throws ParseException {
        // Text ending in m or M (an am/pm suffix) is read in the 12-hour format.
        return rawStringDateTime.toLowerCase().endsWith("m")
                ? mDateAATimeFormat.parse(rawStringDateTime)
                : mDateTimeDMYFormat.parse(rawStringDateTime);
    }

    @Override
    public void onPause() {
        // Stops the ticks and clears mIsRunning, so after resume the next running status reply
        // restarts the timer.
        mIsForeground = false;
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mIsRunning = false;

        super.onPause();
    }

    /**
     * Baidu location callback that copies coordinates into mGps.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // If neither fine nor coarse location permission is granted, it requests fine location
            // and drops this fix.
            if (ActivityCompat.checkSelfPermission(BjClientMeasureActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(BjClientMeasureActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 检查是否获得了权限（Android6.0运行时权限）
                PermissionUtils.requestPermission(BjClientMeasureActivity.this, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
                return;
            }
            if (location != null) {
                // Fixes that report a server error are skipped, so mGps keeps its previous
                // coordinates.
                if (location.getLocType() != BDLocation.TypeServerError) {//不是服务器定位失败
                    mGps.setLatitude(location.getLatitude());
                    mGps.setLongitude(location.getLongitude());
                }
            }
        }
    };

    @Override
    public Gps getGps() {
        return mGps;
    }

    @Override
    public void enableGps(boolean isEnable) {
        enableGps = isEnable;
        if (mLocationService.isStarted() != isEnable) {
            if (isEnable) {
                mLocationService.start();
            } else {
                mLocationService.stop();
            }
        }
    }

    @Override
    public boolean isEnableGps() {
        return enableGps;
    }

    @Override
    public void onBackPressed() {
        // While running, a dialog asks first. Confirming sends stopMeasure and leaves at once
        // without waiting for the device to confirm.
        if (mIsRunning) {
            new AlertDialog.Builder(this)
                    .setTitle("停止设备")
                    .setMessage("设备正在运行中，是否停止运行并返回上一页？")
                    .setPositiveButton("停止并返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DataUtils.sendBlueToothData("stopMeasure", "");
                            BjClientMeasureActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLocationService = ((HKApplication) getApplication()).locationService;
        mLocationService.registerListener(mListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocationService.unregisterListener(mListener); //注销掉监听
        mLocationService.stop(); //停止定位服务
    }

    @Override
    protected void onDestroy() {
        // Tears down the receiver created in onCreate before the activity is destroyed.
        mReceiver.destroyBroadCast();
        super.onDestroy();
    }
}
