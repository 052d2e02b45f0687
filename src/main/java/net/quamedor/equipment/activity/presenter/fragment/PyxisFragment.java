/*
 * Drives a monitoring screen for four gases (benzene, toluene, ethylbenzene and xylene). It polls
 * the device through the chosen EquipmentApi for run state about every 4 s and for the latest
 * result about every 10 s. It draws one day of results as four MPAndroidChart line series, and
 * lets the user pick a day, start or stop measuring, and open related screens. Tovuti connection
 * changes, onResume and the refresh button all go through refreshConnection to updateConnectionUi,
 * which loads the device clock offset, a login token and the active method, and restarts both poll
 * chains. The four entry lists, measureIds and chartBaseTime are filled by loadDayData and read by
 * the selection listener and showChannel. All requests run on the io scheduler, deliver on the
 * main thread and are held in one CompositeDisposable from onViewCreated to onDestroyView.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.SpUtils;
import cn.com.norvotro.utils.StorageUtils;
import cn.com.norvotro.utils.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.VerticalTextView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import com.androidstudy.networkmanager.Tovuti;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.CalibrateActivity;
import net.quamedor.equipment.activity.pyxis.MethodListActivity;
import net.quamedor.equipment.activity.pyxis.PyxisDataTableActivity;
import net.quamedor.equipment.activity.pyxis.PyxisGroupDataActivity;
import net.quamedor.equipment.activity.pyxis.PyxisSettingActivity;
import net.quamedor.equipment.activity.pyxis.StatusChartActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.ChartGestureLogger;
import net.quamedor.equipment.entry.ActiveMethod;
import net.quamedor.equipment.entry.AllDates;
import net.quamedor.equipment.entry.BasePyxisData;
import net.quamedor.equipment.entry.DayContinuousData;
import net.quamedor.equipment.entry.DeviceTime;
import net.quamedor.equipment.entry.HighlightData;
import net.quamedor.equipment.entry.MeasureResult;
import net.quamedor.equipment.entry.RtValues;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.network.EquipmentApi;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.network.RetrofitEquipmentApi;
import net.quamedor.equipment.ui.PopupMenu;
import net.quamedor.equipment.ui.ValueMarkerView;
import net.quamedor.equipment.utils.ReportUtils;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class PyxisFragment extends Fragment {

    /**
     * The views below are bound by ButterKnife.bind in onCreateView, so none of them can be used
     * before that call.
     */
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_realtime_status)
    TextView tvRealtimeStatus;
    @BindView(R.id.tv_wifi_state)
    TextView tvWifiState;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_curr_method)
    TextView tvCurrMethod;
    @BindView(R.id.tv_realtime_temp)
    TextView tvRealTimeTemp;
    @BindView(R.id.tv_realtime_timer)
    TextView tvRealTimeTimer;
    @BindView(R.id.tv_device_switch)
    TextView tvDeviceSwitch;
    @BindView(R.id.tv_latest_measure_data_title)
    TextView tvLatestMeasureDataTitle;
    @BindView(R.id.tv_latest_measure_data)
    TextView tvLatestMeasureData;
    @BindView(R.id.tv_latest_measure_data_unit)
    TextView tvLatestMeasureDataUnit;
    @BindView(R.id.tv_highlight_data)
    TextView tvHighlightData;
    @BindView(R.id.chart)
    LineChart mChart;
    @BindView(R.id.tv_y_unit_left)
    VerticalTextView tvYUnitLeft;
    @BindView(R.id.tv_open_group_data)
    CustomFontTextView tvOpenGroupData;

    // 日期选择器
    private Calendar[] highlightedDates;
    /**
     * Holds the date last chosen in the picker and is null until the first pick; the next picker
     * opens on it. The days offered in the picker are kept in highlightedDates, which
     * loadDates(false) fills.
     */
    private Calendar pickerDate;
    /**
     * onLatestMeasure formats a measurement's day with this pattern and compares it with the
     * tvDate text, which loadDates and the picker also write as yyyy-MM-dd.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    // 时间格式
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Parses the device's dateaddit and measuredate strings, which use a 12-hour clock with an
     * AM/PM marker; Locale.US makes the marker parse the same whatever the phone's locale.
     */
    private SimpleDateFormat usDateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
    /**
     * Formats the time of the selected chart point and of the latest-result line, to the second.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Formats X-axis labels to hours and minutes only, so points a few seconds apart can share a
     * label.
     */
    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Epoch ms of the first record of the loaded day. Entry X values are offsets from it in ms, so
     * the axis formatter and selection listener add it back. A record five minutes after the first
     * has X 300000 and is labelled with the first record's time plus five minutes.
     */
    private long chartBaseTime = 0;

    // 类型index：0-苯，1-甲苯，2-乙苯，3-二甲苯
    private final int[] chartColors = {
            ResourceHelper.getColor2(R.color.color_orange),
            ResourceHelper.getColor2(R.color.color_green),
            ResourceHelper.getColor2(R.color.color_red),
            ResourceHelper.getColor2(R.color.color_lightblue)
    };

    // 数据
    private List<Entry> benzeneEntries = new ArrayList<>();
    /**
     * These lists and benzeneEntries keep every entry of the loaded day per gas, even for a series
     * hidden by its checkbox, so showChannel can rebuild it. When each gas appears at most once
     * per measurement group, loadDayData leaves all four lists one entry per group long, and index
     * i in each matches index i in measureIds.
     */
    private List<Entry> tolueneEntries = new ArrayList<>();
    private List<Entry> ethylbenzeneEntries = new ArrayList<>();
    private List<Entry> xyleneEntries = new ArrayList<>();

    /**
     * Created in onViewCreated and disposed in onDestroyView; every request this fragment starts
     * except logout is added to it.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Chosen once in onViewCreated from the PYXIS_ENABLE_TEST_API_KEY preference.
     */
    private EquipmentApi api;

    /**
     * DAO taken from the application's session; onLatestMeasure inserts one row into it for each
     * new measurement.
     */
    private PyxisDataDao pyxisDataDao;

    // measure id
    private List<Integer> measureIds = new ArrayList<>();
    /**
     * Measure id and HH:mm:ss time of the point last selected on the chart. The group-data click
     * does nothing while the id is 0 or the time is null or empty. measureIds, above, holds one id
     * per measurement group of the loaded day.
     */
    private int selectedMeasureId;
    private String selectedTime;

    // 上次测量时间，时间差
    private Date latestMeasureTime;
    /**
     * Start (dateaddit) and end (measuredate) of the newest measurement seen. latestMeasureTime is
     * what onLatestMeasure compares to detect a new result, and the run timer counts from
     * latestMeasureEndTime. deviceTimeOffset, above, is local time minus device time in ms, set by
     * onDeviceTime.
     */
    private Date latestMeasureEndTime;
    // 设备时间与本地时间偏差
    private long deviceTimeOffset;

    // 实时计时数据刷新handler
    private Handler handler = new Handler();
    /**
     * Keeps timerRunnable from being posted twice; onRtValues sets it when posting, and every
     * place that removes the runnable clears it.
     */
    private boolean timerRunning;
    /**
     * Re-posts itself every second until removeCallbacks runs in onPause or on a non-running
     * state. It is only posted once latestMeasureTime is set, and latestMeasureEndTime is set
     * together with it, so the subtraction has a value. Total minutes and seconds are shown: 1 h 2
     * min 5 s displays as 62:05. A zero or negative difference leaves the previous text.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // diff is in ms: local now minus the end time minus the clock offset, which measures
            // elapsed time on the device's own clock. Example: with an offset of 10000 (local
            // clock 10 s ahead) and local now 70000 ms past the end time, diff is 60000.
            long diff = (System.currentTimeMillis() - latestMeasureEndTime.getTime() - deviceTimeOffset);
            // When the fragment has no context, the text update is skipped but the runnable still
            // re-posts.
            if (diff > 0 && getContext() != null) {
                tvRealTimeTimer.setText(getContext().getString(R.string.realtime_timer, Utils.toMinSecStr((int) diff)));
            }
            handler.postDelayed(this, 1000);
        }
    };

    // Runnable refresh handler
    private final Handler delayHandler = new Handler();
    /**
     * Fixed Runnable instances let removeCallbacks drop a pending run before a new one is posted,
     * so at most one run of each chain is queued. The flags below are set by the Tovuti callback
     * (connected), by onSwitchResult and onRtValues (launching, stopping) and by onResume
     * (unitMgM3Enabled).
     */
    private final Runnable rtValuesTask = () -> pollRtValues();
    private final Runnable latestMeasureTask = () -> pollLatestMeasure();

    // join connection state
    private boolean connected = false;

    // start test state
    private boolean launching = false;

    // stop test state
    private boolean stopping = false;

    // unit: mg/m3
    private boolean unitMgM3Enabled = false;
    // axis label text from the layout
    private CharSequence defaultYUnitText;

    //region 方法
    DecimalFormat valueFormat = new DecimalFormat("#0.000");

    /**
     * Sets up the chart once: four empty series labelled 0 to 3 in chartColors order, a time X
     * axis, a left Y axis starting at 0, and a marker view, plus the selection and gesture
     * listeners. It must run before loadDayData, showChannel or hideChannel, which all work on
     * mChart.getData(). valueFormat, above, prints three decimals, e.g. 0.5 as 0.500.
     */
    private void initChart() {
        // 无数据
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("无数据");

        mChart.setPinchZoom(true);

        // 空数据（需要）
        LineData iLineData = new LineData();
        // The chart must hold a LineData object before the loop below can add data sets through
        // mChart.getData().
        mChart.setData(iLineData);

        for (int i = 0; i < 4; i++) {
            // Each label is the gas index as text. hideChannel, loadDayData and the selection
            // listener find series by label, not by position, because showChannel re-adds sets at
            // the end of the list.
            LineDataSet dataSet = new LineDataSet(null, "" + i);
            dataSet.setLineWidth(2.5f);
            dataSet.setCircleRadius(4.5f);
            dataSet.setColor(chartColors[i % chartColors.length]);
            dataSet.setCircleColor(chartColors[i % chartColors.length]);
            dataSet.setHighLightColor(chartColors[i % chartColors.length]);
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSet.setDrawValues(false);

            com.github.mikephil.charting.data.ChartData data = mChart.getData();
            data.addDataSet(dataSet);
        }

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(2f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // X is an offset in ms from chartBaseTime, so adding the base back gives the clock
                // time to print.
                return shortTimeFormat.format(new Date((long) value + chartBaseTime));
            }
        });

        com.github.mikephil.charting.components.AxisBase l = mChart.getAxisLeft();
        mChart.getAxisRight().setEnabled(false);
        l.setAxisMinimum(0f);

        // An empty custom legend leaves no legend entries drawn.
        mChart.getLegend().setCustom(new LegendEntry[0]);

        // The marker appears when a point is selected. hideChannel turns marker drawing off, and
        // the selection listener turns it back on.
        ValueMarkerView markerView = new ValueMarkerView(getActivity(), R.layout.pyxis_marker_view);
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);

        mChart.notifyDataSetChanged();
        mChart.invalidate();

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Re-enables markers that hideChannel switched off, on the first selection after
                // it.
                if (!mChart.isDrawMarkersEnabled()) {
                    mChart.setDrawMarkers(true);
                }

                // Maps the touched series back to a gas index through its label, because a set's
                // position in the chart data changes as series are hidden and shown. An unknown
                // label keeps -1, which leaves rowIndex at -1 and ends the handler.
                int dataSetIndex = -1;
                String label = mChart.getData().getDataSetByIndex(h.getDataSetIndex()).getLabel();
                switch (label) {
                    case "0":
                        dataSetIndex = 0;
                        break;
                    case "1":
                        dataSetIndex = 1;
                        break;
                    case "2":
                        dataSetIndex = 2;
                        break;
                    case "3":
                        dataSetIndex = 3;
                        break;
                }

                // rowIndex is the touched entry's position in its gas list. Because of the padding
                // in loadDayData, it is also the group index into measureIds and into the other
                // three lists. Example: touching the second toluene point gives 1, so
                // measureIds.get(1) and the second entry of each list are used.
                int rowIndex = -1;
                switch (dataSetIndex) {
                    case 0:
                        rowIndex = benzeneEntries.indexOf(e);
                        break;
                    case 1:
                        rowIndex = tolueneEntries.indexOf(e);
                        break;
                    case 2:
                        rowIndex = ethylbenzeneEntries.indexOf(e);
                        break;
                    case 3:
                        rowIndex = xyleneEntries.indexOf(e);
                        break;
                }
                // -1 means the entry was not found in its list; the text panel and button are then
                // left as they were.
                if (rowIndex == -1) return;
                tvOpenGroupData.setVisibility(View.VISIBLE);
                // selectedMeasureId and selectedTime become the extras of the group-data button in
                // click.
                selectedMeasureId = measureIds.get(rowIndex);
                selectedTime = timeFormat.format((long) e.getX() + chartBaseTime);

                // In mg/m3 mode the Y values are converted and each entry's HighlightData holds
                // the converted value, so the text reads those values. Otherwise it prints the Y
                // values directly.
                if (unitMgM3Enabled) {
                    tvHighlightData.setText("时间：" + selectedTime + "，苯：" + valueFormat.format(((HighlightData) benzeneEntries.get(rowIndex).getData()).getValue())
                            + "，甲苯：" + valueFormat.format(((HighlightData) tolueneEntries.get(rowIndex).getData()).getValue())
                            + "，乙苯：" + valueFormat.format(((HighlightData) ethylbenzeneEntries.get(rowIndex).getData()).getValue())
                            + "，二甲苯：" + valueFormat.format(((HighlightData) xyleneEntries.get(rowIndex).getData()).getValue()));
                } else {
                    tvHighlightData.setText("时间：" + selectedTime + "，苯：" + valueFormat.format(benzeneEntries.get(rowIndex).getY())
                            + "，甲苯：" + valueFormat.format(tolueneEntries.get(rowIndex).getY())
                            + "，乙苯：" + valueFormat.format(ethylbenzeneEntries.get(rowIndex).getY())
                            + "，二甲苯：" + valueFormat.format(xyleneEntries.get(rowIndex).getY()));
                }

                // Replaces the selected entry's data with a multi-line summary of all four gases
                // but keeps its numeric value, so later getValue reads, such as the mg/m3 text
                // above, still get the number.
                e.setData(new HighlightData(
                        "时间：" + selectedTime + "\n" +
                        "苯：" + valueFormat.format(((HighlightData) benzeneEntries.get(rowIndex).getData()).getValue()) + "\n" +
                        "甲苯：" + valueFormat.format(((HighlightData) tolueneEntries.get(rowIndex).getData()).getValue()) + "\n" +
                        "乙苯：" + valueFormat.format(((HighlightData) ethylbenzeneEntries.get(rowIndex).getData()).getValue()) + "\n" +
                        "二甲苯：" + valueFormat.format(((HighlightData) xyleneEntries.get(rowIndex).getData()).getValue()),
                        ((HighlightData) e.getData()).getValue()
                ));
            }

            @Override
            public void onNothingSelected() {
            }
        });

        mChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);

                // Only a fling clears the selection and the text panel and hides the group-data
                // button; other gestures keep the current selection.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    mChart.highlightValues(new Highlight[]{});
                    tvHighlightData.setText("");
                    tvOpenGroupData.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Wires the four gas checkboxes to one listener that adds or removes the series with gas index
     * 0 to 3. Setting the listener fires nothing, so the series change only when a box is toggled.
     */
    private void initCheckBoxes(View rootView) {
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            switch (buttonView.getId()) {
                case R.id.cb_benzene:
                    if (isChecked) showChannel(0);
                    else hideChannel(0);
                    break;
                case R.id.cb_toluene:
                    if (isChecked) showChannel(1);
                    else hideChannel(1);
                    break;
                case R.id.cb_ethylbenzene:
                    if (isChecked) showChannel(2);
                    else hideChannel(2);
                    break;
                case R.id.cb_xylene:
                    if (isChecked) showChannel(3);
                    else hideChannel(3);
                    break;
            }
        };
        ((CheckBox) rootView.findViewById(R.id.cb_benzene)).setOnCheckedChangeListener(listener);
        ((CheckBox) rootView.findViewById(R.id.cb_toluene)).setOnCheckedChangeListener(listener);
        ((CheckBox) rootView.findViewById(R.id.cb_ethylbenzene)).setOnCheckedChangeListener(listener);
        ((CheckBox) rootView.findViewById(R.id.cb_xylene)).setOnCheckedChangeListener(listener);
    }

    /**
     * Rebuilds one series from a copy of its stored entry list and appends it to the chart data,
     * so a gas hidden before or during a day load comes back with the current day's points. Any
     * index other than 1, 2 or 3 falls back to the benzene list, while the colour still comes from
     * dataSetIndex modulo 4.
     */
    private void showChannel(int dataSetIndex) {
        com.github.mikephil.charting.data.ChartData data = mChart.getData();

        List<Entry> dataList = dataSetIndex == 1 ? tolueneEntries : (dataSetIndex == 2 ? ethylbenzeneEntries : (dataSetIndex == 3 ? xyleneEntries : benzeneEntries));
        // The set needs its own list: loadDayData adds each entry both to the stored list and to
        // the set, so sharing one list would add every entry twice.
        ArrayList<Entry> values = new ArrayList<>(dataList);
        LineDataSet dataSet = new LineDataSet(values, "" + dataSetIndex);
        dataSet.setLineWidth(2.5f);
        dataSet.setCircleRadius(4.5f);
        dataSet.setColor(chartColors[dataSetIndex % chartColors.length]);
        dataSet.setCircleColor(chartColors[dataSetIndex % chartColors.length]);
        dataSet.setHighLightColor(chartColors[dataSetIndex % chartColors.length]);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setDrawValues(false);

        data.addDataSet(dataSet);

        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    private void hideChannel(int dataSetIndex) {
        com.github.mikephil.charting.data.ChartData data = mChart.getData();

        // Finds the set by its label, ignoring case, wherever showChannel placed it. Marker
        // drawing then stays off until the next selection turns it back on.
        data.removeDataSet((LineDataSet) data.getDataSetByLabel("" + dataSetIndex, true));
        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.setDrawMarkers(false);
        mChart.invalidate();
    }

    /**
     * Applies the connected flag to the status text and to the date, refresh and status buttons.
     * On connection it reloads device time, token and active method, and restarts both poll
     * chains. Each chain's pending runnable is removed before polling directly, so a reconnect
     * does not queue a second run. A disconnect only updates the texts and buttons; pending polls
     * are not cancelled here.
     */
    private void updateConnectionUi() {
        if (getActivity() == null) return;
        tvWifiState.setText(getActivity().getString(connected ? R.string.text_connected : R.string.text_un_connected));
        tvDate.setEnabled(connected);
        tvRefresh.setEnabled(connected);
        tvRealtimeStatus.setEnabled(connected);
        if (connected) {
            loadDeviceTime();
            loadToken();
            delayHandler.removeCallbacks(rtValuesTask);
            pollRtValues();
            delayHandler.removeCallbacks(latestMeasureTask);
            pollLatestMeasure();
            loadActiveMethod();
        }
    }

    private void refreshConnection() {
        // Each call posts its own run of updateConnectionUi 1 s later on a new Handler, so calls
        // close together run it several times. These posts are not removed in onPause or
        // onDestroyView.
        new Handler().postDelayed(this::updateConnectionUi, 1000);
    }

    /**
     * Logs in only when PYXIS_TOKEN_KEY still holds -1, which onDestroyView writes back. On
     * success the token is stored there for the logout in onDestroyView. A status other than ok,
     * compared without case, shows a toast with the device's description, and a request error is
     * only logged.
     */
    private void loadToken() {
        if (SpUtils.getLong(getActivity(), "PYXIS_TOKEN_KEY", -1) != -1) {
            return;
        }

        compositeDisposable.add(api.login()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(loginResult -> {
                    if (loginResult.getStatus().toLowerCase().equals("ok")) {
                        SpUtils.put(getActivity(), "PYXIS_TOKEN_KEY", loginResult.getValues().getToken());
                        Log.i("pyxis login", loginResult.getValues().getToken() + "");
                    } else {
                        ToastUtils2.showShortToast("登录失败：" + loginResult.getDesc());
                    }
                }, throwable -> Log.i("pyxis login", throwable.getMessage() + ""))
        );
    }

    /**
     * Loads the list of days that have data. With initial true (refresh) it shows the first
     * returned day in tvDate and the chart. With initial false (date tap) it offers the returned
     * days as the only selectable days of a picker. The three buttons stay disabled for the
     * request and are re-enabled on both success and error, so no second request starts from them
     * meanwhile.
     */
    private void loadDates(boolean initial) {
        tvDate.setEnabled(false);
        tvRefresh.setEnabled(false);
        tvRealtimeStatus.setEnabled(false);
        compositeDisposable.add(api.getAllDates()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(allDates -> {
                tvDate.setEnabled(true);
                tvRefresh.setEnabled(true);
                tvRealtimeStatus.setEnabled(true);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                if (initial) {
                    // An empty list leaves the chart and date text unchanged.
                    if (allDates.getValues().getRecords().isEmpty()) return;
                    Calendar tempCalendar = Calendar.getInstance();
                    // A record date not in yyyy-MM-dd form makes parse throw inside the
                    // subscriber, and RxJava passes that to the error callback below.
                    tempCalendar.setTime(dateFormat.parse(allDates.getValues().getRecords().get(0).getDatam()));
                    tvDate.setText(allDates.getValues().getRecords().get(0).getDatam());
                    loadDayData(allDates.getValues().getRecords().get(0).getDatam());
                } else {
                    List<Calendar> calendars = new ArrayList<>();
                    for (AllDates.Record record : allDates.getValues().getRecords()) {
                        Calendar tempCalendar = Calendar.getInstance();
                        tempCalendar.setTime(dateFormat.parse(record.getDatam()));
                        calendars.add(tempCalendar);
                    }

                    highlightedDates = calendars.toArray(new Calendar[0]);

                    // With no days, no picker is shown.
                    if (highlightedDates.length > 0) {
                        showDatePicker();
                    }
                }
            }, throwable -> {
                tvDate.setEnabled(true);
                tvRefresh.setEnabled(true);
                tvRealtimeStatus.setEnabled(true);
                Log.e("getAllDates", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                // Only connection, timeout and unknown-host failures show a toast; other errors
                // are only logged.
                if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                    ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
                }
            }));
    }

    /**
     * Opens a date picker limited to highlightedDates. It starts on pickerDate when a day was
     * picked before, otherwise on today. A chosen day that differs from pickerDate is written to
     * tvDate as yyyy-MM-dd and loaded; choosing the same day again does nothing.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Before the first pick, pickerDate is created one year ahead, so the comparison
                // below cannot match and the first choice is always taken.
                if (pickerDate == null) {
                    pickerDate = Calendar.getInstance();
                    pickerDate.set(Calendar.YEAR, pickerDate.get(Calendar.YEAR) + 1);
                }
                if (!(pickerDate.get(Calendar.YEAR) == year &&
                        pickerDate.get(Calendar.MONTH) == monthOfYear &&
                        pickerDate.get(Calendar.DAY_OF_MONTH) == dayOfMonth)) {
                    pickerDate.set(year, monthOfYear, dayOfMonth);
                    String month = "";
                    // Zero-pads month and day; monthOfYear is zero-based, so 2 with dayOfMonth 7
                    // gives text ending in -03-07.
                    month += monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                    String day = "";
                    day += dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                    String text = year + "-" + month + "-" + day;
                    tvDate.setText(text);
                    loadDayData(text);
                }
            }
        };

        DatePickerDialog datePickerDialog;
        if (pickerDate != null) {
            datePickerDialog = DatePickerDialog.newInstance(
                    onDateSetListener,
                    pickerDate);
        } else {
            datePickerDialog = DatePickerDialog.newInstance(onDateSetListener);
        }
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);

        datePickerDialog.setSelectableDays(highlightedDates);

        datePickerDialog.setLocale(Locale.CHINA);

        datePickerDialog.setCancelText("取消");
        datePickerDialog.setOkText("确定");

        datePickerDialog.show(getChildFragmentManager(), "");
    }

    ///region 数据和状态
    private void loadActiveMethod() {
        // Shows the active method's file name in tvCurrMethod; errors are only logged.
        compositeDisposable.add(api.getActiveMethod()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PyxisFragment.this::showMethod, PyxisFragment::logActiveMethodError));
    }

    /**
     * Fetches one day's records and rebuilds the four entry lists, measureIds and the visible
     * series. Records are grouped by runs of the same dateTime string, in the order returned. Each
     * group gets one entry per gas at the group's X offset, with a zero entry for any gas missing
     * from it, so the lists line up with measureIds. An ERR status changes nothing; an empty
     * record list returns after clearing the sets and lists.
     */
    private void loadDayData(String date) {
        compositeDisposable.add(api.getDayContinuousData(date)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.getStatus().equals("ERR")) return;

                    // The old selection points at entries about to be cleared, so it and its text
                    // panel are reset first.
                    mChart.highlightValues(new Highlight[]{});
                    tvHighlightData.setText("");
                    tvOpenGroupData.setVisibility(View.INVISIBLE);

                    com.github.mikephil.charting.data.ChartData data = mChart.getData();

                    // Only the series currently shown are in the chart data; showChannel rebuilds
                    // hidden ones from the lists.
                    for (LineDataSet dataSet : (List<LineDataSet>) data.getDataSets()) {
                        dataSet.clear();
                    }

                    benzeneEntries.clear();
                    tolueneEntries.clear();
                    ethylbenzeneEntries.clear();
                    xyleneEntries.clear();

                    // A null set means that gas is hidden. Its entries still go into the list;
                    // only the addEntry on the set is skipped.
                    ILineDataSet setBenzene = (LineDataSet) data.getDataSetByLabel("0", true);
                    ILineDataSet setToluene = (LineDataSet) data.getDataSetByLabel("1", true);
                    ILineDataSet setEthylbenzene = (LineDataSet) data.getDataSetByLabel("2", true);
                    ILineDataSet setXylene = (LineDataSet) data.getDataSetByLabel("3", true);

                    if (res.getValues().getRecords().isEmpty()) {
                        return;
                    }

                    // The first record's time becomes the X origin, so the first group sits at X
                    // 0.
                    chartBaseTime = dateTimeFormat.parse(res.getValues().getRecords().get(0).getDateTime()).getTime();

                    String nextTime = res.getValues().getRecords().get(0).getDateTime();
                    // 每个点与起始点的时间差
                    long timeDiff = dateTimeFormat.parse(res.getValues().getRecords().get(0).getDateTime()).getTime() - chartBaseTime;
                    // dataExists[i] records whether gas i has an entry in the current group; the
                    // flags are reset after each group is padded.
                    Boolean[] dataExists = {false, false, false, false};
                    measureIds.clear();
                    // The first group's id is added before the loop; each later group adds its id
                    // when its first record is reached.
                    measureIds.add(res.getValues().getRecords().get(0).getMeasureId());
                    for (DayContinuousData.Record record : res.getValues().getRecords()) {
                        // A new dateTime closes the previous group. Example: benzene and toluene
                        // at 10:00:00, then all four gases at 10:05:00. On the first 10:05:00
                        // record, ethylbenzene and xylene get 0 entries at X 0, the flags reset,
                        // and timeDiff becomes 300000. Each list ends with two entries and
                        // measureIds with two ids.
                        if (!record.getDateTime().equals(nextTime)) {
                            measureIds.add(record.getMeasureId());
                            // base X position不同，创建新measures前，检查各类型数据是否存在，不存在添加空数据
                            for (int i = 0; i < 4; i++) {
                                if (!dataExists[i]) {
                                    // Zero entries carry a HighlightData with value 0, so the
                                    // selection text prints 0.000 for a missing gas.
                                    Entry e = new Entry(timeDiff, 0, new HighlightData("", 0));
                                    switch (i) {
                                        case 0:
                                            benzeneEntries.add(e);
                                            if (setBenzene != null) {
                                                setBenzene.addEntry(e);
                                            }
                                            break;
                                        case 1:
                                            tolueneEntries.add(e);
                                            if (setToluene != null) {
                                                setToluene.addEntry(e);
                                            }
                                            break;
                                        case 2:
                                            ethylbenzeneEntries.add(e);
                                            if (setEthylbenzene != null) {
                                                setEthylbenzene.addEntry(e);
                                            }
                                            break;
                                        case 3:
                                            xyleneEntries.add(e);
                                            if (setXylene != null) {
                                                setXylene.addEntry(e);
                                            }
                                            break;
                                    }
                                }
                                dataExists[i] = false;
                            }

                            nextTime = record.getDateTime();
                            timeDiff = dateTimeFormat.parse(record.getDateTime()).getTime() - chartBaseTime;
                        }
                        // Y is the concentration rounded half up to three decimals. Each gas
                        // branch below then sets the HighlightData value that the selection text
                        // reads.
                        Entry e = new Entry(timeDiff, BigDecimal.valueOf(record.getConcentration()).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue(), new HighlightData("", ReportUtils.roundTo3Digits(record.getConcentration())));

                        // Gas names other than these four add no entry and set no flag, so a group
                        // made only of such records gets four zero entries when it closes.
                        switch (record.getGasName()) {
                            case "Benzene":
                                // In mg/m3 mode, Y is converted from the already rounded value,
                                // while the stored value comes from ReportUtils applied to the raw
                                // concentration.
                                if (unitMgM3Enabled) {
                                    e.setY(ReportUtils.scaleBy3487(e.getY()));
                                    e.setData(new HighlightData("", ReportUtils.roundAndScaleBy3487(record.getConcentration())));
                                } else {
                                    e.setData(new HighlightData("", ReportUtils.roundTo3Digits(record.getConcentration())));
                                }
                                benzeneEntries.add(e);
                                if (setBenzene != null) {
                                    setBenzene.addEntry(e);
                                }
                                dataExists[0] = true;
                                break;
                            case "Toluene":
                                if (unitMgM3Enabled) {
                                    e.setY(ReportUtils.scaleBy4113(e.getY()));
                                    e.setData(new HighlightData("", ReportUtils.roundAndScaleBy4113(record.getConcentration())));
                                } else {
                                    e.setData(new HighlightData("", record.getConcentration()));
                                }
                                tolueneEntries.add(e);
                                if (setToluene != null) {
                                    setToluene.addEntry(e);
                                }
                                dataExists[1] = true;
                                break;
                            case "Ethylbenzene":
                                if (unitMgM3Enabled) {
                                    e.setY(ReportUtils.scaleForPF300(e.getY()));
                                    e.setData(new HighlightData("", ReportUtils.roundAndScaleForPF300(record.getConcentration())));
                                } else {
                                    e.setData(new HighlightData("", record.getConcentration()));
                                }
                                ethylbenzeneEntries.add(e);
                                if (setEthylbenzene != null) {
                                    setEthylbenzene.addEntry(e);
                                }
                                dataExists[2] = true;
                                break;
                            case "Xylene":
                                if (unitMgM3Enabled) {
                                    e.setY(ReportUtils.scaleBy4739(e.getY()));
                                    e.setData(new HighlightData("", ReportUtils.roundAndScaleBy4739(record.getConcentration())));
                                } else {
                                    e.setData(new HighlightData("", ReportUtils.roundTo3Digits(record.getConcentration())));
                                }
                                xyleneEntries.add(e);
                                if (setXylene != null) {
                                    setXylene.addEntry(e);
                                }
                                dataExists[3] = true;
                                break;
                        }
                    }

                    // The last group is padded the same way, since no later group starts after it.
                    for (int i = 0; i < 4; i++) {
                        if (dataExists[i]) continue;
                        Entry pad = new Entry(timeDiff, 0, new HighlightData("", 0));
                        (i == 0 ? benzeneEntries : i == 1 ? tolueneEntries : i == 2 ? ethylbenzeneEntries : xyleneEntries).add(pad);
                        ILineDataSet padSet = i == 0 ? setBenzene : i == 1 ? setToluene : i == 2 ? setEthylbenzene : setXylene;
                        if (padSet != null) {
                            padSet.addEntry(pad);
                        }
                    }

                    // 变更数据
                    for (LineDataSet dataSet : (List<LineDataSet>) data.getDataSets()) {
                        // Recomputes each set's bounds after the addEntry calls, then the data's
                        // and the chart's.
                        dataSet.notifyDataSetChanged();
                    }
                    data.notifyDataChanged();
                    mChart.notifyDataSetChanged();

                    // Resets any zoom so the new day shows whole, then animates the lines along X
                    // over 800 ms.
                    mChart.fitScreen();

                    mChart.animateX(800);

                }, throwable -> {
                    Log.e("getDayContinuousData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                        ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * Reads the device clock once per connection; onDeviceTime turns the reply into
     * deviceTimeOffset for the run timer.
     */
    private void loadDeviceTime() {
        compositeDisposable.add(api.getDeviceTime()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PyxisFragment.this::onDeviceTime, PyxisFragment::logDeviceTimeError));
    }

    /**
     * Fetches the newest result. Only onLatestMeasure re-posts the 10 s task, so the isResumed
     * check and any request error both end the chain until updateConnectionUi restarts it.
     */
    private void loadLatestMeasure() {
        if (!isResumed()) return;
        compositeDisposable.add(api.getMeasureResult()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PyxisFragment.this::onLatestMeasure, PyxisFragment::logLatestMeasureError));
    }

    /**
     * Same pattern for run state: only onRtValues continues the 4 s chain, so the isResumed check
     * and any error end it. A network error also marks the switch button unavailable.
     */
    private void loadRtValues() {
        if (!isResumed()) return;
        compositeDisposable.add(api.getRtValues()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PyxisFragment.this::onRtValues, throwable -> {
                    Log.e("getRTValues", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                        updateSwitchButton(false, false);
                    }
                }));
    }

    /**
     * Entry points for the delayed tasks and for updateConnectionUi; each call starts one request.
     */
    private void pollRtValues() {
        loadRtValues();
    }

    private void pollLatestMeasure() {
        loadLatestMeasure();
    }

    /**
     * Asks the device to start (true) or stop (false) measuring. onSwitchResult handles the reply;
     * network errors show a toast.
     */
    private void switchDevice(boolean start) {
        compositeDisposable.add(api.setMeasuring(start)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(b -> onSwitchResult(start, b), throwable -> {
                    Log.e("switchDevice", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                        ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    private void showMethod(ActiveMethod res) throws Exception {
        tvCurrMethod.setText(getString(R.string.curr_method, res.getValues().getActiveMethodFile()));
    }

    private static void logActiveMethodError(Throwable throwable) throws Exception {
        Log.e("getActiveMethod", "" + throwable.getMessage());
    }

    private static void logDeviceTimeError(Throwable throwable) throws Exception {
        Log.e("getDeviceTime", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
    }

    private static void logLatestMeasureError(Throwable throwable) throws Exception {
        Log.e("getLatestMeasure", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
    }

    /**
     * Rebuilds the device's clock reading as a local Date from its fields, with the year minus
     * 1900 and a zero-based month as java.util.Date's setters expect, then stores local now minus
     * that time. Example: device fields one minute behind the phone give an offset of about 60000.
     * The Date starts from now, so its milliseconds come from the local clock.
     */
    private void onDeviceTime(DeviceTime deviceTime) throws Exception {
        Date deviceTimeDate = new Date();
        deviceTimeDate.setYear(deviceTime.getValues().getYear() - 1900);
        deviceTimeDate.setMonth(deviceTime.getValues().getMonth() - 1);
        deviceTimeDate.setDate(deviceTime.getValues().getDay());
        deviceTimeDate.setHours(deviceTime.getValues().getHour());
        deviceTimeDate.setMinutes(deviceTime.getValues().getMinute());
        deviceTimeDate.setSeconds(deviceTime.getValues().getSecond());
        deviceTimeOffset = System.currentTimeMillis() - deviceTimeDate.getTime();
    }

    /**
     * Handles each latest-result reply. The next poll is scheduled first, so an early return or
     * exception here does not stop the chain. A result without exactly four gas items is skipped.
     * Otherwise it is turned into a PyxisData and shown every time, but saved only when its start
     * time differs from latestMeasureTime. The first result after the fragment is created only
     * seeds latestMeasureTime and is not saved.
     */
    private void onLatestMeasure(MeasureResult result) throws Exception {
        delayHandler.removeCallbacks(latestMeasureTask);
        delayHandler.postDelayed(latestMeasureTask, 10000);
        if (result.getValues().getMeasureDataList().size() != 4) return;
        // 设置数据
        PyxisData data = new PyxisData();

        // Start time of the measurement, parsed in the device's 12-hour US format.
        data.setTime(usDateTimeFormat.parse(result.getValues().getMeasure().getDateaddit()));
        // 采样点名称、采样点位置、采样点参考信息
        String samplingName=SpUtils.getString(getActivity(), "sampling_name");
        if (samplingName.isEmpty()) {
            samplingName="/";
        }
        String samplingPlace=SpUtils.getString(getActivity(), "sampling_place");
        if (samplingPlace.isEmpty()) {
            samplingPlace="/";
        }
        String samplingUserInfo=SpUtils.getString(getActivity(), "sampling_user_info");
        if (samplingUserInfo.isEmpty()) {
            samplingUserInfo="/";
        }
        data.setSamplingName(samplingName);
        data.setSamplingPlace(samplingPlace);
        data.setSamplingUserInfo(samplingUserInfo);

        List<MeasureResult.Values.MeasureData> measureData=result.getValues().getMeasureDataList();
        int zeroGasCount=0;
        for (int i=0;i<measureData.size();i++)
        {
            MeasureResult.Values.MeasureData dataX=measureData.get(i);
            double res= ReportUtils.roundTo3Digits(dataX.getConcentration().floatValue());
            // A known gas id writes its field and moves on to the next item. Only an unknown id
            // falls back to list position (0 benzene, 1 toluene, 2 ethylbenzene, 3 xylene). The
            // mg/m3 values are computed from the already rounded value.
            switch (dataX.getGasid())
            {
                //苯
                case "71-43-2":
                    data.setBenzene(res);
                    data.setBenzeneMg(ReportUtils.roundAndScaleBy3487(res));
                    continue;
                //二甲苯
                case "1330-20-7":
                    data.setXylene(res);
                    data.setXyleneMg(ReportUtils.roundAndScaleBy4739(res));
                    continue;
                //乙苯
                case "100-41-4":
                    data.setEthylbenzene(res);
                    data.setEthylbenzeneMg(ReportUtils.roundAndScaleForPF300(res));
                    continue;
                //甲苯
                case "108-88-3":
                    data.setToluene(res);
                    data.setTolueneMg(ReportUtils.roundAndScaleBy4113(res));
                    continue;
            }
            // Example: an item at position 1 with an unrecognised id is stored as toluene, while
            // an item carrying the xylene id is stored as xylene whatever its position.
            switch (i)
            {
                case 0:
                    data.setBenzene(res);
                    data.setBenzeneMg(ReportUtils.roundAndScaleBy3487(res));
                    break;
                case 1:

                    data.setToluene(res);
                    data.setTolueneMg(ReportUtils.roundAndScaleBy4113(res));
                    break;
                case 2:

                    data.setEthylbenzene(res);
                    data.setEthylbenzeneMg(ReportUtils.roundAndScaleForPF300(res));
                    break;
                case 3:

                    data.setXylene(res);
                    data.setXyleneMg(ReportUtils.roundAndScaleBy4739(res));
                    break;

            }
        }
        // 所有数据填充后再检查是否存在为0的值
        if (data.getBenzene()==0||data.getToluene()==0||data.getEthylbenzene()==0||data.getXylene()==0)
        {
            // zeroGasCount only says whether any gas is exactly 0. It decides whether the raw result is
            // written to the error log.
            zeroGasCount++;
        }

        // The line uses the mg/m3 fields when unitMgM3Enabled is set and the plain fields
        // otherwise, each to three decimals.
        tvLatestMeasureDataTitle.setVisibility(View.VISIBLE);
        tvLatestMeasureDataUnit.setVisibility(View.VISIBLE);
        if (unitMgM3Enabled) {
            tvLatestMeasureDataUnit.setText(getString(R.string.text_mg_m3_badge));
            String builder = "时间：" + timeFormat.format(data.getTime()) + "，" +
                    "苯：" + valueFormat.format(data.getBenzeneMg()) + "，" +
                    "甲苯：" + valueFormat.format(data.getTolueneMg()) + "，" +
                    "乙苯：" + valueFormat.format(data.getEthylbenzeneMg()) + "，" +
                    "二甲苯：" + valueFormat.format(data.getXyleneMg());
            tvLatestMeasureData.setText(builder);
        } else {
            String builder = "时间：" + timeFormat.format(data.getTime()) + "，" +
                    "苯：" + valueFormat.format(data.getBenzene()) + "，" +
                    "甲苯：" + valueFormat.format(data.getToluene()) + "，" +
                    "乙苯：" + valueFormat.format(data.getEthylbenzene()) + "，" +
                    "二甲苯：" + valueFormat.format(data.getXylene());
            tvLatestMeasureData.setText(builder);
        }

        // 判断时间
        if (latestMeasureTime == null) {
            // On the first result both times are seeded here, so the check below returns and that
            // result is neither saved nor logged.
            latestMeasureTime = usDateTimeFormat.parse(result.getValues().getMeasure().getDateaddit());
            latestMeasureEndTime = usDateTimeFormat.parse(result.getValues().getMeasure().getMeasuredate());
            Log.i("getLatestMeasure init", latestMeasureTime.toString());
        }
        // The same start time as last seen means the device has no new measurement; the text above
        // has already been refreshed.
        if (usDateTimeFormat.parse(result.getValues().getMeasure().getDateaddit()).equals(latestMeasureTime))
            return;
        // A new result with any gas at exactly 0 is written to the error folder as its JSON.
        if (zeroGasCount > 0){
            saveErrorLog(new Gson().toJson(result));
        }
        latestMeasureTime = usDateTimeFormat.parse(result.getValues().getMeasure().getDateaddit());
        latestMeasureEndTime = usDateTimeFormat.parse(result.getValues().getMeasure().getMeasuredate());
        // The chart reloads only when the new measurement falls on the day shown in tvDate.
        if (dateFormat.format(latestMeasureTime).equals(tvDate.getText().toString()))
            loadDayData(tvDate.getText().toString());
        // insert returns the new row's id, which is only logged.
        long id = pyxisDataDao.insert(data);
        Log.i("getLatestMeasure insert", latestMeasureTime.toString() + ", " + id);
    }

    /**
     * Handles each run-state reply and always re-posts the next poll at the end. With status OK,
     * eRunning shows the temperature, clears launching, and starts the timer once a measurement
     * time is known. Any other state blanks both texts and stops the timer, and eReady also clears
     * stopping. A non-OK status shows the device's description, stops the timer and marks the
     * switch button unavailable.
     */
    private void onRtValues(RtValues res) throws Exception {
        if (res.getStatus().equals("OK")) {
            if (res.getValues().getState().equals("eRunning")) {
                if (launching) {
                    launching = false;
                }
                tvRealTimeTemp.setText(getString(R.string.realtime_temp, res.getValues().getTemperature()));
                if (latestMeasureTime != null && !timerRunning) {
                    handler.post(timerRunnable);
                    timerRunning = true;
                }
            } else {
                tvRealTimeTemp.setText("  ");
                tvRealTimeTimer.setText("  ");
                handler.removeCallbacks(timerRunnable);
                timerRunning = false;
            }
            if (stopping && res.getValues().getState().equals("eReady")) {
                stopping = false;
            }
            updateSwitchButton(true, res.getValues().getState().equals("eRunning"));
        } else {
            tvRealTimeTemp.setText(res.getDesc());
            tvRealTimeTimer.setText("  ");
            handler.removeCallbacks(timerRunnable);
            timerRunning = false;
            updateSwitchButton(false, false);
        }
        delayHandler.removeCallbacks(rtValuesTask);
        delayHandler.postDelayed(rtValuesTask, 4000);
    }

    /**
     * On an OK reply to a start request, launching is set and passing the opposite of start shows
     * the disabled launching text. On an OK reply to a stop request, stopping is set and the
     * disabled stopping text shows. onRtValues clears these flags once the device reports eRunning
     * or eReady. A failed reply only shows a toast.
     */
    private void onSwitchResult(boolean start, BasePyxisData response) throws Exception {
        if (response.getStatus().equals("OK")) {
            if (start) {
                launching = true;
            } else {
                stopping = true;
            }
            updateSwitchButton(true, !start);
        } else {
            ToastUtils2.showCenteredToast("切换状态失败，请重试");
        }
    }

    /**
     * deviceAvailable=false means the device could not be read. The button is then disabled and shows the
     * launch text.
     */
    private void updateSwitchButton(boolean deviceAvailable, boolean isStarted) {
        // With the device available, started shows stop, or a disabled stopping text while a stop
        // is pending. Not started shows launch, or a disabled launching text while a start is
        // pending. click reads this text to choose between start and stop.
        if (deviceAvailable) {
            if (isStarted) {
                if (stopping) {
                    tvDeviceSwitch.setText(R.string.text_stopping);
                    tvDeviceSwitch.setEnabled(false);
                } else {
                    tvDeviceSwitch.setText(R.string.text_stop);
                    tvDeviceSwitch.setEnabled(true);
                }
            } else {
                if (launching) {
                    tvDeviceSwitch.setText(R.string.text_launching);
                    tvDeviceSwitch.setEnabled(false);
                } else {
                    tvDeviceSwitch.setText(R.string.text_launch);
                    tvDeviceSwitch.setEnabled(true);
                }
            }
        } else {
            tvDeviceSwitch.setEnabled(false);
            tvDeviceSwitch.setText(R.string.text_launch);
        }
    }

    /**
     * The logout reply and error are ignored; onDestroyView clears the stored token either way.
     */
    private static void onLogoutResult(BasePyxisData basePyxisData) throws Exception {
    }

    private static void onLogoutError(Throwable throwable) throws Exception {
    }

    // 文件保存
    private void saveErrorLog(String content) {
        // Writes content to a new file under StorageUtils.ROOT_DIR/pyxis_error, creating the
        // folder if needed. The name joins a yyyy-MM-dd-HH-mm-ss stamp with the ms clock, so
        // writes in the same second get different names unless they share a millisecond. Nothing
        // is written when external storage is not mounted, and any exception is caught and
        // dropped, so onLatestMeasure carries on.
        StringBuilder builder = new StringBuilder();
        builder.append(content);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            long currentTimeMillis = System.currentTimeMillis();
            String fileName="error-0-"+simpleDateFormat.format(new Date())+"-"+currentTimeMillis+".log";

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = StorageUtils.ROOT_DIR + "/pyxis_error/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream outputStream = new FileOutputStream(path + fileName, false);
                PrintStream printStream = new PrintStream(outputStream);
                printStream.print(builder.toString());
                printStream.close();
                outputStream.close();
            }
        } catch (Exception e) {
        }
    }

    ///endregion
    //endregion

    //region event
    @OnClick({R.id.tv_date, R.id.tv_device_switch, R.id.tv_open_group_data, R.id.tv_realtime_status, R.id.tv_refresh, R.id.txt_operation})
    public void click(View v) {
        // One handler serves the six bound buttons.
        switch (v.getId()) {
            case R.id.tv_date:
                loadDates(false);
                break;
            case R.id.tv_device_switch:
                // Starts when the button shows the launch text, otherwise stops;
                // updateSwitchButton keeps that text in step with the device state.
                switchDevice(tvDeviceSwitch.getText().equals(getActivity().getString(R.string.text_launch)));
                break;
            case R.id.tv_open_group_data:
                // A chart point must be selected first; the extras pass the shown day, the point's
                // time and its measure id.
                if (selectedMeasureId == 0 || selectedTime == null || selectedTime.isEmpty())
                    break;
                startActivity(new Intent(getActivity(), PyxisGroupDataActivity.class)
                        .putExtra("extra_date", tvDate.getText().toString())
                        .putExtra("extra_time", selectedTime)
                        .putExtra("extra_measure_id", selectedMeasureId));
                break;
            case R.id.tv_realtime_status:
                startActivity(new Intent(getActivity(), StatusChartActivity.class));
                break;
            case R.id.tv_refresh:
                // Refresh reloads the first available day and re-checks the connection, which
                // restarts the polls when connected.
                loadDates(true);
                refreshConnection();
                break;
            case R.id.txt_operation: {
                // 弹出菜单
                View popupMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_pyxis_menu, null);
                // The popup is built and shown before the listener is made, and the listener
                // dismisses it on any item tap.
                PopupMenu popupMenu = new PopupMenu.Builder(getActivity())
                        .setView(popupMenuView)
                        .create()
                        .showAsDropDown(txtOperation, 0, 20);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != popupMenu) {
                            popupMenu.dismiss();
                        }
                        switch (view.getId()) {
                            case R.id.btn_single_measure_data:
                                startActivity(new Intent(getActivity(), PyxisGroupDataActivity.class));
                                break;
                            case R.id.btn_calibrate:
                                startActivity(new Intent(getActivity(), CalibrateActivity.class));
                                break;
                            case R.id.btn_data_table:
                                startActivity(new Intent(getActivity(), PyxisDataTableActivity.class));
                                break;
                            case R.id.btn_method_detail:
                                startActivity(new Intent(getActivity(), MethodListActivity.class));
                                break;
                            case R.id.btn_setting:
                                startActivity(new Intent(getActivity(), PyxisSettingActivity.class));
                                break;
                        }
                    }
                };
                popupMenuView.findViewById(R.id.btn_single_measure_data).setOnClickListener(onClickListener);
                popupMenuView.findViewById(R.id.btn_calibrate).setOnClickListener(onClickListener);
                popupMenuView.findViewById(R.id.btn_data_table).setOnClickListener(onClickListener);
                popupMenuView.findViewById(R.id.btn_method_detail).setOnClickListener(onClickListener);
                popupMenuView.findViewById(R.id.btn_setting).setOnClickListener(onClickListener);
                break;
            }
        }
    }
    //endregion

    //region override
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds the views, and keeps the layout's Y-axis text so onResume can restore
        // it when the mg/m3 unit is off.
        View rootView = inflater.inflate(R.layout.fragment_pyxis, container, false);
        ButterKnife.bind(this, rootView);
        defaultYUnitText = tvYUnitLeft.getText();
        return rootView;
    }

    /**
     * Disposes all pending requests, stops the Tovuti monitor and, when a token is stored, sends a
     * logout that is not added to compositeDisposable, which is already disposed. The token is
     * then reset to -1, so the next loadToken logs in again.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onDestroyView() {
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        // 设置注销连接监听器
        Tovuti.from(getActivity()).stop();
        // 注销登录
        if (SpUtils.getLong(getActivity(), "PYXIS_TOKEN_KEY", -1) != -1) {
            api.logout(SpUtils.getLong(getActivity(), "PYXIS_TOKEN_KEY", -1))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(PyxisFragment::onLogoutResult, PyxisFragment::onLogoutError);
        }
        SpUtils.put(getActivity(), "PYXIS_TOKEN_KEY", -1L);
        super.onDestroyView();
    }

    /**
     * Stops the run timer; the poll chains end through their own isResumed checks.
     */
    @Override
    public void onPause() {
        handler.removeCallbacks(timerRunnable);
        timerRunning = false;
        super.onPause();
    }

    /**
     * Schedules a connection check, which restarts the polls when connected, and reads the mg/m3
     * preference. The left axis title follows the preference at once, while chart entries keep
     * their unit until loadDayData runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 更新网络状态状态
        refreshConnection();
        unitMgM3Enabled = SpUtils.getBoolean(getActivity(), "PYXIS_ENABLE_UNIT_MG_M3_KEY");
        if (unitMgM3Enabled) {
            tvYUnitLeft.setText("浓度（" + getString(R.string.text_mg_m3_badge) + "）");
        } else {
            tvYUnitLeft.setText(defaultYUnitText);
        }
    }

    /**
     * Order matters: the chart must be set up before any data loads, and api and
     * compositeDisposable are created here, before the delayed updateConnectionUi posted from
     * onResume uses them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化图表
        initChart();

        initCheckBoxes(view);

        pyxisDataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPyxisDataDao();

        // The test-API preference is read only here, so a change takes effect only when the view
        // is created again.
        api = SpUtils.getBoolean(getActivity(), "PYXIS_ENABLE_TEST_API_KEY") ? RetrofitEquipmentApi.getInstance() : LocalEquipmentApi.getInstance();
        compositeDisposable = new CompositeDisposable();
        // 设置设备监听器
        Tovuti.from(getActivity()).monitor((type, connected, deviceInfo) -> onConnectionChanged(type, connected, deviceInfo)
        );
    }

    /**
     * Called by the Tovuti monitor. A connection triggers refreshConnection; a loss only clears
     * the flag, which the texts and buttons show at the next updateConnectionUi.
     */
    private void onConnectionChanged(int type, boolean connected, boolean deviceInfo) {
        this.connected = connected;
        if (connected) {
            refreshConnection();
        }
    }

    //endregion

}
