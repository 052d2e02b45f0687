/*
 * Shows the live state of a Bluetooth-connected measuring device and stores its newest result for
 * four gases: benzene, toluene, ethylbenzene and xylene. Replies arrive as JSON through the
 * PyxisDataReceiver callback, which routes them by request name to parsers that update the chart,
 * the start/stop button, the elapsed-time timer and the value blocks. Some of those requests are
 * sent by refresh() on each resume. getRTValues decides whether a run is active (mIsRunning), and
 * getRtPidData plots samples only while that flag is set, so the two replies depend on each other.
 * getLatestMeasure applies the per-gas calibration loaded in onResume, stamps the last location
 * fix and writes a PyxisData row through greenDAO.
 */
package net.quamedor.equipment.activity.pyxis.beijing.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.Utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.github.mikephil.charting.components.IMarker;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.beijing.BjClientDataActivity;
import net.quamedor.equipment.activity.pyxis.beijing.BjClientMethodListActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerSettingAdvanceActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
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
import net.quamedor.equipment.receiver.PyxisDataReceiver;
import net.quamedor.equipment.service.AppService;
import net.quamedor.equipment.ui.PyxisDataBlockView;
import net.quamedor.equipment.ui.PyxisLineChart;
import net.quamedor.equipment.ui.PyxisSignalMarkerView_Dark;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.Gps;

public class BjClientMeasureFragment extends Fragment {
    /**
     * Eight value blocks, two per gas: one shows the latest value and one the last-hour average.
     * In this class the average blocks only receive a unit and a visibility, both set in onResume.
     */
    @BindView(R.id.block_benzene)
    PyxisDataBlockView blockBenzene;
    @BindView(R.id.block_benzene_last_hour_avg)
    PyxisDataBlockView blockBenzeneLastHourAvg;
    @BindView(R.id.block_toluene)
    PyxisDataBlockView blockToluene;
    @BindView(R.id.block_toluene_last_hour_avg)
    PyxisDataBlockView blockTolueneLastHourAvg;
    @BindView(R.id.block_ethylbenzene)
    PyxisDataBlockView blockEthylbenzene;
    @BindView(R.id.block_ethylbenzene_last_hour_avg)
    PyxisDataBlockView blockEthylbenzeneLastHourAvg;
    @BindView(R.id.block_xylene)
    PyxisDataBlockView blockXylene;
    @BindView(R.id.block_xylene_last_hour_avg)
    PyxisDataBlockView blockXyleneLastHourAvg;
    /**
     * Holds four data sets created in initChart, labelled "0" to "3". The code finds them by those
     * labels, so the labels must stay as they are.
     */
    @BindView(R.id.chart)
    PyxisLineChart mChart;
    /**
     * Refreshed once a second by mTimerRunnable while a run is active, and blanked when the device
     * reports it is not running.
     */
    @BindView(R.id.tv_realtime_timer)
    TextView tvRealTimeTimer;
    @BindView(R.id.tv_latest_time)
    TextView tvLatestTime;
    @BindView(R.id.tv_latest_date)
    TextView tvLatestDate;
    @BindView(R.id.tv_realtime_temp)
    TextView tvRealTimeTemp;
    @BindView(R.id.tv_wifi_state)
    TextView tvWifiState;
    @BindView(R.id.tv_curr_method)
    TextView tvCurrMethod;
    /**
     * Its text is both the state shown and the input to click(): the button sends startMeasure
     * only when the text equals text_launch_wider, so changeSwitchButtonState controls which
     * command a tap sends.
     */
    @BindView(R.id.tv_device_switch)
    TextView tvDeviceSwitch;
    @BindView(R.id.tv_sync_status)
    TextView tvSyncStatus;
    /**
     * Left Y-axis caption. onResume switches it between the mg/m³ badge and ppb according to
     * PYXIS_ENABLE_UNIT_UG_M3_KEY.
     */
    @BindView(R.id.tv_y_unit_left)
    TextView tvYUnitLeft;

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Taken from the application's greenDAO session in onViewCreated; getLatestMeasure needs it
     * before it can store anything.
     */
    private PyxisDataDao mPyxisDataDao;

    private PyxisDataReceiver mReceiver;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat mDateTimeDMYFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
    /**
     * Uses Locale.ENGLISH so that AM/PM suffixes parse whatever the device language is;
     * parseSpatialDate picks it for 12-hour timestamps.
     */
    private SimpleDateFormat mDateAATimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private long mTimeOffset;
    /**
     * The unit the device reports concentrations in. getLatestMeasure converts from it to PPB
     * before calibrating. onViewCreated overwrites both unit fields from preferences, so these
     * initial values are replaced before use.
     */
    private String mOriginUnit = "PPB";
    /**
     * Target unit for the latest-value blocks. Values are kept in PPB and converted to this unit
     * only for display.
     */
    private String mDisplayUnit = "PPB";
    private final DecimalFormat df = new DecimalFormat("#0.000");
    private final DecimalFormat mNoDecimalFormat = new DecimalFormat("#");
    private final DecimalFormat m1DecimalFormat = new DecimalFormat("#.#");
    /**
     * One chart colour per data-set index: the signal set and left axis use the first, the right
     * axis uses the second, and createDataSet wraps with index % 4.
     */
    private final int[] colors = {ResourceUtils.getColor(R.color.blue_chart), ResourceUtils.getColor(R.color.color_orange), ResourceUtils.getColor(R.color.red_chart), ResourceUtils.getColor(R.color.purple_chart)};

    /**
     * Three parallel lists filled in the same loop iteration in getRtPidData, so index i refers to
     * the same sample time in all of them. The marker text depends on that to read signal,
     * pre-treatment temperature and column temperature together.
     */
    private final List<Entry> mPIDSignalList = new ArrayList<>();
    private final List<Entry> mPIDPreTempList = new ArrayList<>();
    private final List<Entry> mPIDColumnTempList = new ArrayList<>();
    /**
     * Last end id received from getRTPIDData. It starts at -1 and becomes 0 after a failed reply;
     * the value 0 turns on the duplicate and new-run checks at the start of getRtPidData.
     */
    private int mRtPIDEndId = -1;
    private String mEquipmentSerialNumber = "";


    /**
     * Stays null until getLatestMeasure has parsed a result at least once. getRTValues will not
     * start the timer or set mIsRunning before then, so no live data is plotted until a latest
     * measurement has arrived.
     */
    private Date mLatestMeasureDate;
    private Date mLatestMeasureDateEnd;

    private boolean mIsForeground;
    private boolean mIsRunning;
    private String mHighlightDataTime;
    private int mHighlightDataMeasureId;

    /**
     * Per-gas calibration, applied as max(0, slope × ppb + intercept). The defaults (slope 1,
     * intercept 0) leave values unchanged. The R fields are copied onto each saved record and are
     * not used in the calculation.
     */
    private float mBenzeneSlope = 1.0f;
    private float mBenzeneIntercept = 0f;
    private float mBenzeneR = 0f;
    private float mTolueneSlope = 1.0f;
    private float mTolueneIntercept = 0f;
    private float mTolueneR = 0f;
    private float mEthylBenzeneSlope = 1.0f;
    private float mEthylBenzeneIntercept = 0f;
    private float mEthylBenzeneR = 0f;
    private float mXyleneSlope = 1.0f;
    private float mXyleneIntercept = 0f;
    private float mXyleneR = 0f;

    /**
     * Elapsed run time. getRTValues resets it to the device's reported elapsed time on each reply,
     * and the runnable adds 1000 per tick between replies.
     */
    private long mCurrSessionDurationMillis = 0;
    private final Handler mTimerHandler = new Handler();
    /**
     * Ticks once a second on the main thread: it shows the current elapsed time, schedules itself
     * again, then adds 1000. A negative value is clamped to 0 so the display never goes below
     * zero. It keeps running until removeCallbacks is called in getRTValues or onPause.
     */
    private final Runnable mTimerRunnable = new Runnable() {

        @Override
        public void run() {
            if (mCurrSessionDurationMillis <= 0) {
                mCurrSessionDurationMillis = 0;
            }
            tvRealTimeTimer.setText(getActivity().getString(R.string.realtime_timer,
                    Utils.toMinSecStr((int) mCurrSessionDurationMillis)));
            mTimerHandler.postDelayed(this, 1000);
            mCurrSessionDurationMillis += 1000;
        }
    };
    /**
     * Updated only by status callbacks for PYXIS_DEVICE; refresh() reads it to decide whether to
     * send its requests.
     */
    private boolean mIsConnected = false;
    /**
     * Set when a start or stop command is acknowledged and cleared by getRTValues once the device
     * reaches the matching state. While set, the button shows launching or stopping and is
     * disabled.
     */
    private boolean mIsWaitingLaunch = false;
    private boolean mIsWaitingStop = false;

    private boolean mEnableUgM3Unit = false;

    /**
     * Receives replies from PyxisDataReceiver. Each JSON response is dispatched by the name of the
     * request that produced it.
     */
    private final PyxisDataReceiver.PyxisDataReceiverCallBack mCallBack = new PyxisDataReceiver.PyxisDataReceiverCallBack() {

        @Override
        public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int status) {
            if (btDeviceEnum == BtDeviceEnum.PYXIS_DEVICE) {
                Log.i("onUpdateBlueToothStatus", "" + status);
                // Status 1 means connected; any other value, for this device only, counts as
                // disconnected.
                if (status == 1) {
                    mIsConnected = true;
                } else {
                    mIsConnected = false;
                }
            }
        }

        @Override
        public void onDataReceiverCallBack(String requestName, String response) {
            switch (requestName) {
                case "startMeasure":
                    switchDevice(true, response);
                    break;
                case "stopMeasure":
                    switchDevice(false, response);
                    break;
                case "getLatestMeasureData":
                    getLatestMeasure(response);
                    break;
                case "getRtValues":
                    getRTValues(response);
                    break;
                case "getRTPIDData":
                    getRtPidData(response);
                    break;
                case "getDeviceTime":
                    getDeviceTime(response);
                    break;
                case "getActiveMethod":
                    getActiveMethod(response);
                    break;
                case "getConfig":
                    getConfig(response);
                    break;
                case "getAllPreviousRTPIDData":
                    break;
                case "getEnableSync":
                    // Any reply other than "true" (ignoring case) turns sync off. The value is
                    // saved so that onResume restores the same label state later.
                    boolean enableSync = response.equalsIgnoreCase("true");
                    PreferencesUtils.putBoolean(getActivity(), "PYXIS_ENABLE_SYNC_KEY", enableSync);
                    tvSyncStatus.setVisibility(enableSync ? View.VISIBLE : View.GONE);
                    if (enableSync) {
                        tvSyncStatus.setText(R.string.syncing);
                        tvSyncStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_3DE600));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDataReceiverCallBackUpView() {
        }
    };

    private Gps mGps;
    private AppService mLocationService;
    /**
     * Stores the latest location fix in mGps, which getLatestMeasure copies onto each saved
     * record. Until a fix arrives, records get latitude and longitude 0.
     */
    private final BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes are ignored unless at least one of the fine and coarse location permissions is
            // granted.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            if (bdLocation != null) {
                // A server-side failure leaves mGps unchanged, so records keep the previous
                // position instead of being zeroed.
                if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                    // positioning failed, keep the last position
                } else {
                    if (mGps != null) {
                        mGps.setLatitude(bdLocation.getLatitude());
                        mGps.setLongitude(bdLocation.getLongitude());
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_bj_client_measure, container, false);
        // Binds the @BindView fields to the inflated layout; every view field is null until this
        // runs.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The chart is configured here, after binding, because initChart uses mChart.
        initChart();
        mPyxisDataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPyxisDataDao();
        // Creating the receiver connects mCallBack; onDestroyView tears it down again.
        mReceiver = new PyxisDataReceiver(getActivity(), mCallBack);
        mOriginUnit = PreferencesUtils.getString(getActivity(), "PYXIS_ORIGIN_UNIT_KEY", "PPM");
        String pyxisVersion = PreferencesUtils.getString(getActivity(), "PYXIS_VERSION_KEY", "PB150");
        // The default display unit depends on the stored device version: "PB150", which is also
        // the default version, gives PPM, and anything else gives PPB. A saved
        // PYXIS_DISPLAY_UNIT_KEY overrides both.
        String defaultUnit = pyxisVersion.equals("PB150") ? "PPM" : "PPB";
        mDisplayUnit = PreferencesUtils.getString(getActivity(), "PYXIS_DISPLAY_UNIT_KEY", defaultUnit);

        // Starts at (0, 0) so that getLatestMeasure can always read coordinates before any
        // location fix has arrived.
        mGps = new Gps(0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLocationService = ((HKApplication) getActivity().getApplication()).locationService;
        // The listener is registered on each start, but location updates only begin if the host
        // activity reports GPS as enabled. The host must implement IFragmentInteractionListener,
        // or the cast fails.
        mLocationService.registerListener(mLocationListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        if (((IFragmentInteractionListener) getActivity()).isEnableGps()) {
            mLocationService.start();
        }
    }

    @Override
    public void onStop() {
        // Unregisters and stops the shared location service so that no fixes are delivered while
        // the fragment is not visible.
        mLocationService.unregisterListener(mLocationListener);
        mLocationService.stop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsForeground = true;
        // Queries the device one second later rather than at once; see refresh().
        refresh();

        // Chooses the unit labels only. The numbers in the blocks still follow mDisplayUnit in
        // getLatestMeasure.
        mEnableUgM3Unit = PreferencesUtils.getBoolean(getActivity(), "PYXIS_ENABLE_UNIT_UG_M3_KEY");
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

        // Calibration is read again on every resume, so changes made on another screen take effect
        // when the user returns. For example, slope 1.2 with intercept -5 turns a 50 ppb reading
        // into 55 ppb.
        mBenzeneSlope = PreferencesUtils.getFloat(getActivity(), "Benzene_SLOPE", 1.0f);
        mBenzeneIntercept = PreferencesUtils.getFloat(getActivity(), "Benzene_INTERCEPT", 0f);
        mBenzeneR = PreferencesUtils.getFloat(getActivity(), "Benzene_R", 0f);
        mTolueneSlope = PreferencesUtils.getFloat(getActivity(), "Toluene_SLOPE", 1.0f);
        mTolueneIntercept = PreferencesUtils.getFloat(getActivity(), "Toluene_INTERCEPT", 0f);
        mTolueneR = PreferencesUtils.getFloat(getActivity(), "Toluene_R", 0f);
        mEthylBenzeneSlope = PreferencesUtils.getFloat(getActivity(), "EthylBenzene_SLOPE", 1.0f);
        mEthylBenzeneIntercept = PreferencesUtils.getFloat(getActivity(), "EthylBenzene_INTERCEPT", 0f);
        mEthylBenzeneR = PreferencesUtils.getFloat(getActivity(), "EthylBenzene_R", 0f);
        mXyleneSlope = PreferencesUtils.getFloat(getActivity(), "Xylene_SLOPE", 1.0f);
        mXyleneIntercept = PreferencesUtils.getFloat(getActivity(), "Xylene_INTERCEPT", 0f);
        mXyleneR = PreferencesUtils.getFloat(getActivity(), "Xylene_R", 0f);

        boolean enableSync = PreferencesUtils.getBoolean(getActivity(), "PYXIS_ENABLE_SYNC_KEY", false);
        tvSyncStatus.setVisibility(enableSync ? View.VISIBLE : View.GONE);
        if (enableSync) {
            tvSyncStatus.setText(R.string.syncing);
            tvSyncStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_3DE600));
        }

        // Average blocks are shown unless the preference is explicitly false.
        boolean showAvgData = PreferencesUtils.getBoolean(getActivity(), "PYXIS_SHOW_AVG_DATA_KEY", true);
        blockBenzeneLastHourAvg.setVisibility(showAvgData ? View.VISIBLE : View.GONE);
        blockTolueneLastHourAvg.setVisibility(showAvgData ? View.VISIBLE : View.GONE);
        blockEthylbenzeneLastHourAvg.setVisibility(showAvgData ? View.VISIBLE : View.GONE);
        blockXyleneLastHourAvg.setVisibility(showAvgData ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets up one line chart with two Y axes and four empty data sets, a marker view, and
     * listeners for selection and fling. Must run after ButterKnife binding.
     */
    private void initChart() {

        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("无数据");
        mChart.setPinchZoom(true);

        LineData data = new LineData();
        mChart.setData(data);

        // Creates data sets labelled "0" to "3"; getRtPidData fills sets 0 to 2 and set 3 stays
        // empty.
        for (int i = 0; i < 4; i++) {
            data.addDataSet(createDataSet(null, i));
        }

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13);
        xAxis.setAxisLineWidth(2f);
        // Leaves 1000 X units of empty space before the first point.
        xAxis.setSpaceMin(1000f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // X values are sample times. They are shown through the same minute/second helper
                // as the timer, so the axis labels and the timer use the same format.
                return Utils.toMinSecStr((int) value);
            }
        });

        YAxis yLeftAxis = mChart.getAxisLeft();
        yLeftAxis.setDrawGridLines(false);
        yLeftAxis.setTextColor(colors[0]);
        yLeftAxis.setAxisLineColor(colors[0]);
        yLeftAxis.setTextSize(13);
        // Forces exactly five evenly spaced labels, so labels land on the axis ends rather than on
        // rounded values.
        yLeftAxis.setLabelCount(5, true);
        yLeftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mNoDecimalFormat.format(value) + "mV";
            }
        });

        YAxis yRightAxis = mChart.getAxisRight();
        yRightAxis.setDrawGridLines(false);
        yRightAxis.setTextColor(colors[1]);
        yRightAxis.setAxisLineColor(colors[1]);
        yRightAxis.setTextSize(13);
        yRightAxis.setLabelCount(5, true);
        // Temperatures are plotted against this right axis, which is fixed to start at 0.
        yRightAxis.setAxisMinimum(0f);
        yRightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mNoDecimalFormat.format(value) + "℃";
            }
        });

        Legend legend = mChart.getLegend();
        // An empty custom legend array leaves the legend with no entries.
        legend.setCustom(new LegendEntry[]{
        });

        IMarker mv = new PyxisSignalMarkerView_Dark(getActivity(), R.layout.pyxis_signal_marker_view_dark);
        ((PyxisSignalMarkerView_Dark) mv).setChartView(mChart);
        mChart.setMarker(mv);

        mChart.notifyDataSetChanged();
        mChart.invalidate();

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Markers are switched back on on every selection, in case something else turned
                // them off.
                if (!mChart.isDrawMarkersEnabled()) {
                    mChart.setDrawMarkers(true);
                }

                int listType = -1;
                // The tapped data set is identified by its label. Set "3" matches no case, so
                // listType stays -1 and the selection is ignored.
                switch (mChart.getData().getDataSetByIndex(h.getDataSetIndex()).getLabel()) {
                    case "0":
                        listType = 0;
                        break;
                    case "1":
                        listType = 1;
                        break;
                    case "2":
                        listType = 2;
                        break;
                }
                int markerIndex = -1;
                switch (listType) {
                    case 0:
                        // indexOf finds the tapped entry in its own list. Because the three lists
                        // run in parallel, the same index then gives the matching signal and both
                        // temperatures.
                        markerIndex = mPIDSignalList.indexOf(e);
                        break;
                    case 1:
                        markerIndex = mPIDPreTempList.indexOf(e);
                        break;
                    case 2:
                        markerIndex = mPIDColumnTempList.indexOf(e);
                        break;
                    default:
                        break;
                }
                // If the entry is not found (for example after the lists were cleared), nothing is
                // updated.
                if (markerIndex == -1) {
                    return;
                }
                ((PyxisSignalMarkerView_Dark) mChart.getMarker()).updatePosition(markerIndex, mPIDSignalList.size());

                // The tapped entry's data is replaced with the combined text for all three series.
                // The original numeric value is kept, because HighlightData is built again from
                // the old value.
                mHighlightDataTime = Utils.toMinSecStr((int) e.getX());
                e.setData(new HighlightData("时间：" + mHighlightDataTime + "\n信号值：" + m1DecimalFormat.format(((HighlightData) mPIDSignalList.get(markerIndex).getData()).getValue()) + "mV" +
                        "\n预处理温度：" + m1DecimalFormat.format(((HighlightData) mPIDPreTempList.get(markerIndex).getData()).getValue()) + "℃" +
                        "\n色谱柱温度：" + m1DecimalFormat.format(((HighlightData) mPIDColumnTempList.get(markerIndex).getData()).getValue()) + "℃", ((HighlightData) e.getData()).getValue()));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // A fling ends any highlight so that the marker does not stay on a point that has scrolled
        // away.
        mChart.setOnChartGestureListener(new MyOnChartGestureListener() {

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    mChart.highlightValues(null);
                }
            }
        });
    }

    /**
     * Builds one styled, empty line data set. Its label is the index as a string, which the rest
     * of the class uses to look it up. Index 0 is drawn against the left axis and every other
     * index against the right axis.
     */
    private LineDataSet createDataSet(List<Entry> value, int index) {

        LineDataSet set = new LineDataSet(value, index + "");
        int color = colors[index % colors.length];
        set.setColor(color);
        set.setFillColor(color);
        set.setCircleColor(color);
        set.setDrawCircleHole(false);
        set.setCircleHoleRadius(1f);
        set.setCircleRadius(2f);
        set.setHighLightColor(color);

        if (index == 0) {              // left axis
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
     * After a one-second delay, shows the connection state and, if connected, requests the device
     * time, the active method, the latest measurement and the config. The replies come back
     * through mCallBack. The null check skips the work if the fragment was detached during the
     * delay.
     */
    private void refresh() {
        new Handler().postDelayed(() -> {
            if (getActivity() == null) return;
            tvWifiState.setText(getActivity().getString(mIsConnected ? R.string.text_connected : R.string.text_un_connected));
            if (mIsConnected) {
                DataUtils.sendBlueToothData("getDeviceTime", "");
                DataUtils.sendBlueToothData("getActiveMethod", "");
                DataUtils.sendBlueToothData("getLatestMeasureData", "");
                DataUtils.sendBlueToothData("getConfig", "");
            }
        }, 1000);
    }


    @OnClick({R.id.tv_device_switch, R.id.txt_choose_method, R.id.txt_history_data, R.id.txt_measure_info, R.id.txt_print})
    public void click(View view) {
        // Each case either sends a Bluetooth command or opens another screen.
        switch (view.getId()) {
            case R.id.tv_device_switch:
                // A text comparison decides the direction: if the button shows the launch text, a
                // start command is sent; otherwise a stop command is sent.
                boolean isSwitchOn = tvDeviceSwitch.getText().equals(getString(R.string.text_launch_wider));
                DataUtils.sendBlueToothData(isSwitchOn ? "startMeasure" : "stopMeasure", "");
                break;
            case R.id.txt_choose_method:
                startActivity(new Intent(getActivity(), BjClientMethodListActivity.class));
                break;
            case R.id.txt_history_data:
                startActivity(new Intent(getActivity(), BjClientDataActivity.class));
                break;
            case R.id.txt_measure_info:
                ToastUtils.showTextToastGCST("该功能正在开发中，敬请期待。。。");
                break;
            case R.id.txt_print:
                startActivity(new Intent(getActivity(), PyxisServerSettingAdvanceActivity.class));
                break;
        }
    }

    /**
     * Handles the device's acknowledgement of a start or stop command. On "OK", it sets the
     * matching waiting flag and shows the button in the transitional state: launching passes
     * isRunning false, and stopping passes isRunning true. Any other status shows the device's
     * description in a toast and leaves the button unchanged.
     */
    private void switchDevice(boolean isLaunch, String jsonPyxisData) {
        Gson gson = new Gson();
        BasePyxisData bean = gson.fromJson(jsonPyxisData, BasePyxisData.class);
        if (bean.getStatus().equals("OK")) {
            if (isLaunch) {
                mIsWaitingLaunch = true;
            } else {
                mIsWaitingStop = true;
            }
            changeSwitchButtonState(true, !isLaunch);
        } else {
            ToastUtils.showTextToastGCST("切换状态失败: " + bean.getDesc());
        }
    }

    /**
     * Get local time from PYXIS
     *
     * @param jsonPyxisData
     */
    private void getDeviceTime(String jsonPyxisData) {
        Gson gson = new Gson();
        DeviceTime bean = gson.fromJson(jsonPyxisData, DeviceTime.class);

        Date mDeviceTime = new Date();
        mDeviceTime.setYear(bean.getValues().getYear());
        mDeviceTime.setMonth(bean.getValues().getMonth() - 1);
        mDeviceTime.setDate(bean.getValues().getDay());
        mDeviceTime.setHours(bean.getValues().getHour());
        mDeviceTime.setMinutes(bean.getValues().getMinute());
        mDeviceTime.setSeconds(bean.getValues().getSecond());
    }

    /**
     * Get the name of the active method from PYXIS
     *
     * @param jsonPyxisData
     */
    private void getActiveMethod(String jsonPyxisData) {
        Gson gson = new Gson();
        ActiveMethod bean = gson.fromJson(jsonPyxisData, ActiveMethod.class);

        // Replies whose status is not "ok" (ignoring case) leave the previous method name on
        // screen.
        if (!bean.getStatus().equalsIgnoreCase("ok")) return;
        tvCurrMethod.setText(getString(R.string.curr_method, bean.getValues().getActiveMethodFile()));
    }

    private void getConfig(String jsonPyxisData) {
        Gson gson = new Gson();
        PyxisConfig bean = gson.fromJson(jsonPyxisData, PyxisConfig.class);

        if (bean.getStatus().equalsIgnoreCase("ok")) {
            // The serial number is stored here and later written onto every PyxisData record.
            // Until a config reply arrives, it is empty.
            mEquipmentSerialNumber = bean.getValues().getSerialnumber();
        } else {
            Log.e("getConfig", "" + bean.getDesc());
        }
    }

    /**
     * getRTPIDData callback
     *
     * @param jsonPyxisData:
     */
    private void getRtPidData(String jsonPyxisData) {
        Gson gson = new Gson();
        RTPidData bean = gson.fromJson(jsonPyxisData, RTPidData.class);

        if (bean.getStatus().equalsIgnoreCase("ok")) {
            // check duplicated data
            if (mRtPIDEndId == 0) {
                if (bean.getValues().getNumsample() == mPIDSignalList.size()) {
                    // Length is same, so duplicated.
                    return;
                } else if (bean.getValues().getNumsample() < mPIDSignalList.size()) { // means new data
                    mPIDSignalList.clear();
                    mPIDPreTempList.clear();
                    mPIDColumnTempList.clear();

                    LineData data = mChart.getData();
                    ILineDataSet set0 = data.getDataSetByLabel("0", true);
                    ILineDataSet set1 = data.getDataSetByLabel("1", true);
                    ILineDataSet set2 = data.getDataSetByLabel("2", true);
                    set0.clear();
                    set1.clear();
                    set2.clear();
                }
            }
            mRtPIDEndId = Integer.valueOf(bean.getValues().getEndid()) + 1;
            mRtPIDEndId = bean.getValues().getEndid();
            LineData data = mChart.getData();
            ILineDataSet set0 = data.getDataSetByLabel("0", true);
            ILineDataSet set1 = data.getDataSetByLabel("1", true);
            ILineDataSet set2 = data.getDataSetByLabel("2", true);

            // No run is active, so all plotted data is discarded and the reply is ignored. The
            // chart therefore only fills after getRTValues has set mIsRunning.
            if (!mIsRunning) {
                mPIDSignalList.clear();
                mPIDPreTempList.clear();
                mPIDColumnTempList.clear();
                set0.clear();
                set1.clear();
                set2.clear();
                return;
            }
            if (bean.getStatus().equalsIgnoreCase("ok")) {
                // X of the newest plotted sample, or -1 when nothing has been plotted, so that
                // every sample passes on the first reply.
                float latestTempDataX = -1f;
                if (!mPIDColumnTempList.isEmpty()) {
                    latestTempDataX = mPIDColumnTempList.get(mPIDColumnTempList.size() - 1).getX();
                }
                for (RTPidData.PIDSample pidSample : bean.getValues().getSamples()) {
                    int time = Integer.parseInt(pidSample.getTime());
                    // Samples are assumed to be in increasing time order. The first one at or
                    // before the newest plotted time stops the loop, and everything after it in
                    // the reply is skipped.
                    if (time <= latestTempDataX) {
                        break;
                    }
                    // The raw signal is multiplied by 1000 before plotting, to match the left
                    // axis's mV labels. Each entry carries a HighlightData holding its own value,
                    // which the marker text reads later.
                    Entry signal = new Entry(time, Float.parseFloat(pidSample.getValue()) * 1000);
                    signal.setData(new HighlightData("", signal.getY()));
                    mPIDSignalList.add(signal);
                    set0.addEntry(signal);
                    Entry pre = new Entry(time, Float.parseFloat(pidSample.getTempp()));
                    pre.setData(new HighlightData("", pre.getY()));
                    mPIDPreTempList.add(pre);
                    set1.addEntry(pre);
                    Entry column = new Entry(time, Float.parseFloat(pidSample.getTempc()));
                    column.setData(new HighlightData("", column.getY()));
                    mPIDColumnTempList.add(column);
                    set2.addEntry(column);
                }
            } else {
                mPIDSignalList.clear();
                mPIDPreTempList.clear();
                mPIDColumnTempList.clear();
                set0.clear();
                set1.clear();
                set2.clear();
            }
            // An empty highlight array clears any current selection when the end id is 0.
            if (mRtPIDEndId == 0) {
                mChart.highlightValues(new Highlight[]{});
            }

            // Recomputes each set's bounds and tells the chart about the new data, then resets
            // zoom so that all points fit on screen.
            for (ILineDataSet set : data.getDataSets()) {
                set.calcMinMax();
            }
            data.notifyDataChanged();
            mChart.notifyDataSetChanged();
            mChart.fitScreen();
        } else {
            // A failed reply resets the end id to 0, which turns on the duplicate and new-run
            // checks for the next successful reply.
            mRtPIDEndId = 0;
        }
    }

    /**
     * getRTValues callback
     *
     * @param jsonPyxisData real-time status of the device; "eRunning" while measuring, "eReady" when idle
     */
    private void getRTValues(String jsonPyxisData) {
        Gson gson = new Gson();
        RtValues bean = gson.fromJson(jsonPyxisData, RtValues.class);
        // The outer status tells whether the request succeeded. The inner status is the device's
        // run state.
        if (bean.getStatus().equalsIgnoreCase("ok")) {
            if (bean.getValues().getStatus().equalsIgnoreCase("erunning")) {
                if (mIsWaitingLaunch) {
                    mIsWaitingLaunch = false;
                }
                tvRealTimeTemp.setText(getString(R.string.realtime_temp, bean.getValues().getColumnTemp()));
                // The device's reported elapsed time replaces the local count on each reply, so
                // the timer catches up with the device.
                mCurrSessionDurationMillis = bean.getValues().getElapsMeasureTime();
                // The timer starts only once per run: mIsRunning stops a second post on later
                // replies, and a null mLatestMeasureDate delays the start until a latest
                // measurement is known.
                if (mLatestMeasureDate != null && !mIsRunning) {
                    mTimerHandler.post(mTimerRunnable);
                    mIsRunning = true;
                }
            } else {
                // Any state other than running blanks the readouts, stops the timer and clears
                // mIsRunning, which also makes the next getRtPidData reply clear the chart.
                tvRealTimeTemp.setText("  ");
                tvRealTimeTimer.setText("  ");
                mTimerHandler.removeCallbacks(mTimerRunnable);
                mCurrSessionDurationMillis = 0;
                mIsRunning = false;
            }

            if (mIsWaitingStop) {
                // A pending stop counts as finished only when the device reports exactly "eReady".
                if (bean.getValues().getStatus().equals("eReady")) {
                    mIsWaitingStop = false;
                }
            }
            // Button state follows the reported run state, but only an exact "eRunning" counts as
            // running here.
            changeSwitchButtonState(true, bean.getValues().getStatus().equals("eRunning"));
        } else {
            // If the request itself failed, the device's error description is shown in place of
            // the temperature and the switch is disabled.
            tvRealTimeTemp.setText(bean.getDesc());
            tvRealTimeTimer.setText("  ");
            mTimerHandler.removeCallbacks(mTimerRunnable);
            mCurrSessionDurationMillis = 0;
            mIsRunning = false;
            changeSwitchButtonState(false, false);
        }
    }

    /**
     * Sets the switch's text and whether it is enabled. isOK false always disables it and shows
     * the launch text. When a request is pending, the button shows stopping or launching and stays
     * disabled, so the user cannot send a second command before the device confirms the first.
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
     * Only the last character decides the format: "18/08/2021 06:58:42 PM" ends in "m" and is
     * parsed as 12-hour time, while "18/08/2021 06:58:42" uses the 24-hour day-first format. An
     * unparseable string throws ParseException to the caller.
     */
    private Date parseSpatialDate(String pyxisDate) throws ParseException {
        // the date may come with or without an am/pm suffix, e.g. 18/08/2021 06:58:42 PM or 18/08/2021 06:58:42
        if (pyxisDate.toLowerCase().endsWith("m")) {
            return mDateAATimeFormat.parse(pyxisDate);
        } else {
            return mDateTimeDMYFormat.parse(pyxisDate);
        }
    }

    /**
     * Get latest measure single data from PYXIS
     *
     * @param jsonPyxisData:
     */
    private void getLatestMeasure(String jsonPyxisData) {
        // Any failure in this method, whether parsing, a null field or the database write, is
        // caught at the end and logged, so a bad reply saves nothing and leaves the screen partly
        // updated.
        try {
            Gson gson = new Gson();
            MeasureResult bean = gson.fromJson(jsonPyxisData, MeasureResult.class);

            if (!bean.getStatus().equalsIgnoreCase("ok")) return;

            // Only replies with exactly four gas entries are processed; any other count is dropped
            // without saving.
            if (bean.getValues().getMeasureDataList().size() != 4) {
                return;
            }

            MeasureResult.Values.Measure latestMeasureRaw = bean.getValues().getMeasure();

            PyxisData pyxisData = new PyxisData();
            pyxisData.setMeasureId(latestMeasureRaw.getMeasureid());
            pyxisData.setMethod(latestMeasureRaw.getMethod());

            Date dateFromRaw = parseSpatialDate(latestMeasureRaw.getDateaddit());

            pyxisData.setTime(dateFromRaw);
            pyxisData.setMeasureTime(mDateTimeFormat.format(dateFromRaw));
            pyxisData.setEquipmentSerialNumber(mEquipmentSerialNumber);

            // The three sampling fields, read from preferences, are each stored as "/" when empty.
            String userDefineName = PreferencesUtils.getString(getActivity(), "sampling_name");
            if (userDefineName.isEmpty()) userDefineName = "/";
            pyxisData.setName(userDefineName);
            String userDefinePlace = PreferencesUtils.getString(getActivity(), "sampling_place");
            if (userDefinePlace.isEmpty()) userDefinePlace = "/";
            pyxisData.setPlace(userDefinePlace);
            String userDefineUserInfo = PreferencesUtils.getString(getActivity(), "sampling_user_info");
            if (userDefineUserInfo.isEmpty()) userDefineUserInfo = "/";
            pyxisData.setUserInfo(userDefineUserInfo);

            pyxisData.setLatitude(mGps.getLatitude());
            pyxisData.setLongitude(mGps.getLongitude());

            boolean method_error_0 = false;
            List<MeasureResult.Values.MeasureData> measureDataList = bean.getValues().getMeasureDataList();
            for (int i = 0; i < measureDataList.size(); i++) {
                MeasureResult.Values.MeasureData data = measureDataList.get(i);
                boolean isNecessary = false;

                // convert to PPB
                float value = data.getConcentration().floatValue();
                // The reported value is first converted to PPB so that the calibration always
                // works in one unit, whatever unit the device reports.
                double valueInPPB = DataUtils.pyxisUnitConvert(mOriginUnit, "PPB", data.getGasname().toLowerCase(), value);

                switch (data.getGasname().toLowerCase()) {
                    case "benzene":
                        // Each gas stores three forms: the calibrated PPB value clamped at 0, that
                        // value divided by 1000, and a mass concentration computed from the
                        // divided value. All three are rounded with to3DigitsD. For example, slope
                        // 1 and intercept -10 on a 4 ppb reading give -6, which is clamped to 0.
                        // The slope, intercept and R used are stored with the record.
                        pyxisData.setBenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0.0, mBenzeneSlope * valueInPPB + mBenzeneIntercept)));
                        pyxisData.setBenzeneConc(DataUtils.to3DigitsD(Math.max(0.0, mBenzeneSlope * valueInPPB + mBenzeneIntercept) / 1000.0));
                        pyxisData.setBenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.benzenePpmToMg_M3D(Math.max(0.0, mBenzeneSlope * valueInPPB + mBenzeneIntercept) / 1000.0)));
                        pyxisData.setBenzeneSlope(mBenzeneSlope);
                        pyxisData.setBenzeneIntercept(mBenzeneIntercept);
                        pyxisData.setBenzeneR(mBenzeneR);
                        isNecessary = true;
                        break;
                    case "toluene":
                        pyxisData.setTolueneConcPpb(DataUtils.to3DigitsD(Math.max(0.0, mTolueneSlope * valueInPPB + mTolueneIntercept)));
                        pyxisData.setTolueneConc(DataUtils.to3DigitsD(Math.max(0.0, mTolueneSlope * valueInPPB + mTolueneIntercept) / 1000.0));
                        pyxisData.setTolueneConcMgM3(DataUtils.to3DigitsD(DataUtils.toluenePpmToMg_M3D(Math.max(0.0, mTolueneSlope * valueInPPB + mTolueneIntercept) / 1000.0)));
                        pyxisData.setTolueneSlope(mTolueneSlope);
                        pyxisData.setTolueneIntercept(mTolueneIntercept);
                        pyxisData.setTolueneR(mTolueneR);
                        isNecessary = true;
                        break;
                    case "ethylbenzene":
                        pyxisData.setEthylbenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0.0, mEthylBenzeneSlope * valueInPPB + mEthylBenzeneIntercept)));
                        pyxisData.setEthylbenzeneConc(DataUtils.to3DigitsD(Math.max(0.0, mEthylBenzeneSlope * valueInPPB + mEthylBenzeneIntercept) / 1000.0));
                        pyxisData.setEthylbenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.ethylbenzenePpmToMg_M3D(Math.max(0.0, mEthylBenzeneSlope * valueInPPB + mEthylBenzeneIntercept) / 1000.0)));
                        pyxisData.setEthylbenzeneSlope(mEthylBenzeneSlope);
                        pyxisData.setEthylbenzeneIntercept(mEthylBenzeneIntercept);
                        pyxisData.setEthylbenzeneR(mEthylBenzeneR);
                        isNecessary = true;
                        break;
                    case "xylene":
                        pyxisData.setXyleneConcPpb(DataUtils.to3DigitsD(Math.max(0.0, mXyleneSlope * valueInPPB + mXyleneIntercept)));
                        pyxisData.setXyleneConc(DataUtils.to3DigitsD(Math.max(0.0, mXyleneSlope * valueInPPB + mXyleneIntercept) / 1000.0));
                        pyxisData.setXyleneConcMgM3(DataUtils.to3DigitsD(DataUtils.xylenePpmToMg_M3D(Math.max(0.0, mXyleneSlope * valueInPPB + mXyleneIntercept) / 1000.0)));
                        pyxisData.setXyleneSlope(mXyleneSlope);
                        pyxisData.setXyleneIntercept(mXyleneIntercept);
                        pyxisData.setXyleneR(mXyleneR);
                        isNecessary = true;
                        break;
                }

                // gas name not recognised: assign the value by its position in the list
                if (!isNecessary) {
                    method_error_0 = true;
                    switch (i) {
                        case 0:
                            pyxisData.setBenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0.0, mBenzeneSlope * valueInPPB + mBenzeneIntercept)));
                            pyxisData.setBenzeneConc(DataUtils.to3DigitsD(Math.max(0.0, mBenzeneSlope * valueInPPB + mBenzeneIntercept) / 1000.0));
                            pyxisData.setBenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.benzenePpmToMg_M3D(Math.max(0.0, mBenzeneSlope * valueInPPB + mBenzeneIntercept) / 1000.0)));
                            pyxisData.setBenzeneSlope(mBenzeneSlope);
                            pyxisData.setBenzeneIntercept(mBenzeneIntercept);
                            pyxisData.setBenzeneR(mBenzeneR);
                            break;
                        case 1:
                            pyxisData.setTolueneConcPpb(DataUtils.to3DigitsD(Math.max(0.0, mTolueneSlope * valueInPPB + mTolueneIntercept)));
                            pyxisData.setTolueneConc(DataUtils.to3DigitsD(Math.max(0.0, mTolueneSlope * valueInPPB + mTolueneIntercept) / 1000.0));
                            pyxisData.setTolueneConcMgM3(DataUtils.to3DigitsD(DataUtils.toluenePpmToMg_M3D(Math.max(0.0, mTolueneSlope * valueInPPB + mTolueneIntercept) / 1000.0)));
                            pyxisData.setTolueneSlope(mTolueneSlope);
                            pyxisData.setTolueneIntercept(mTolueneIntercept);
                            pyxisData.setTolueneR(mTolueneR);
                            break;
                        case 2:
                            pyxisData.setEthylbenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0.0, mEthylBenzeneSlope * valueInPPB + mEthylBenzeneIntercept)));
                            pyxisData.setEthylbenzeneConc(DataUtils.to3DigitsD(Math.max(0.0, mEthylBenzeneSlope * valueInPPB + mEthylBenzeneIntercept) / 1000.0));
                            pyxisData.setEthylbenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.ethylbenzenePpmToMg_M3D(Math.max(0.0, mEthylBenzeneSlope * valueInPPB + mEthylBenzeneIntercept) / 1000.0)));
                            pyxisData.setEthylbenzeneSlope(mEthylBenzeneSlope);
                            pyxisData.setEthylbenzeneIntercept(mEthylBenzeneIntercept);
                            pyxisData.setEthylbenzeneR(mEthylBenzeneR);
                            break;
                        case 3:
                            pyxisData.setXyleneConcPpb(DataUtils.to3DigitsD(Math.max(0.0, mXyleneSlope * valueInPPB + mXyleneIntercept)));
                            pyxisData.setXyleneConc(DataUtils.to3DigitsD(Math.max(0.0, mXyleneSlope * valueInPPB + mXyleneIntercept) / 1000.0));
                            pyxisData.setXyleneConcMgM3(DataUtils.to3DigitsD(DataUtils.xylenePpmToMg_M3D(Math.max(0.0, mXyleneSlope * valueInPPB + mXyleneIntercept) / 1000.0)));
                            pyxisData.setXyleneSlope(mXyleneSlope);
                            pyxisData.setXyleneIntercept(mXyleneIntercept);
                            pyxisData.setXyleneR(mXyleneR);
                            break;
                    }
                }
            }

            // Date and time labels come from the parsed device timestamp, not from the phone's
            // clock.
            tvLatestDate.setText(mDateFormat.format(pyxisData.getTime()));
            tvLatestTime.setText(mTimeFormat.format(pyxisData.getTime()));

            // The blocks show the calibrated PPB values converted to mDisplayUnit and formatted
            // with three decimals. A gas missing from the reply shows whatever default the record
            // has.
            blockBenzene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "benzene", pyxisData.getBenzeneConcPpb())));
            blockToluene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "toluene", pyxisData.getTolueneConcPpb())));
            blockEthylbenzene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "ethylbenzene", pyxisData.getEthylbenzeneConcPpb())));
            blockXylene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "xylene", pyxisData.getXyleneConcPpb())));

            if (mLatestMeasureDate == null) {
                mLatestMeasureDate = parseSpatialDate(latestMeasureRaw.getDateaddit());
                Log.i("getLatestMeasure init", mLatestMeasureDate.toString());
            }

            // A reply that needed positional assignment is saved, re-serialised as JSON, to a log
            // file before the record is stored.
            if (method_error_0) {
                saveError0PyxisData(new Gson().toJson(bean));
            }

            mLatestMeasureDate = parseSpatialDate(latestMeasureRaw.getDateaddit());
            // insertOrReplace writes the record, replacing any stored row that has the same key.
            // The returned row id is only logged.
            long res = mPyxisDataDao.insertOrReplace(pyxisData);
            Log.i("getLatestMeasure insert", mLatestMeasureDate.toString() + ", " + res);
        } catch (Exception e) {
            Log.e("getLatestMeasure", e.getClass().getSimpleName() + ", " + e.getMessage());
        }
    }

    /**
     * Writes the given text to a new file under FileConversionUtils.ROOT_FOLDER_NAME_NEW +
     * "/pyxis_error/", named error-0-<local date-time>-<epoch millis>.log. The millisecond part
     * keeps two writes in the same second from sharing a name. Nothing is written unless external
     * storage is mounted, and every I/O error is discarded.
     */
    private void saveError0PyxisData(String errData) {
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(errData);

        try {
            long path = System.currentTimeMillis();
            String patternFull = "yyyy-MM-dd-HH-mm-ss";
            SimpleDateFormat sdf = new SimpleDateFormat(patternFull);
            String dateTime = sdf.format(new Date());
            String fileName = "error-0-" + dateTime + "-" + path + ".log";

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String fileDir = FileConversionUtils.ROOT_FOLDER_NAME_NEW + "/pyxis_error/";
                File files = new File(fileDir);
                if (!files.exists()) {
                    files.mkdirs();
                }
                FileOutputStream outputStream = new FileOutputStream(fileDir + fileName, false);// 如果文件不存在会自动创建文件
                PrintStream p = new PrintStream(outputStream);
                p.print(contentBuilder.toString());
                p.close();
                outputStream.close();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPause() {
        // Stops the timer and clears mIsRunning whenever the fragment leaves the foreground. After
        // resuming, the next running status from getRTValues starts the timer again.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mIsRunning = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Disconnects the receiver so that no callbacks reach views that no longer exist, and
        // releases the location listener.
        mReceiver.destroyBroadCast();
        mLocationService.unregisterListener(mLocationListener);
        mLocationService.stop();
        super.onDestroyView();
    }
}
