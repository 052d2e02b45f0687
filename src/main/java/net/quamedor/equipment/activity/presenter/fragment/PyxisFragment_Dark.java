/*
 * A monitoring screen for a device that reports four compounds. It polls the device's running
 * state and its latest measurement, stores each new measurement in the local database, and plots
 * one chosen day of continuous data as four line series. onViewCreated builds the chart, chooses
 * the API and starts a connectivity monitor. Each monitor callback schedules
 * updateConnectionState, which fetches the device time, logs in if needed and restarts two polling
 * loops on the shared handler. The success handlers repost those loops every 4 s and every 10 s.
 * The four entry caches, measureIdList and baseTime are shared between the day loader, the chart
 * selection listener and the series toggles.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.data.LineDataSet;

import cn.com.norvotro.utils.PreferenceUtils;
import cn.com.norvotro.utils.StorageUtils;
import cn.com.norvotro.utils.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils;

import com.androidstudy.networkmanager.Tovuti;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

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
import net.quamedor.equipment.db.greendao.entry.PyxisData;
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
import net.quamedor.equipment.entry.pyxis.LoginResult;
import net.quamedor.equipment.network.EquipmentApi;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.network.RetrofitEquipmentApi;
import net.quamedor.equipment.ui.PyxisLineChart;
import net.quamedor.equipment.ui.PyxisMarkerView;
import net.quamedor.equipment.ui.PopupMenu;
import net.quamedor.equipment.utils.ReportUtils;

public class PyxisFragment_Dark extends Fragment {
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.chart)
    PyxisLineChart mChart;
    @BindView(R.id.fl_xylene)
    FrameLayout flXylene;
    @BindView(R.id.fl_toluene)
    FrameLayout flToluene;
    @BindView(R.id.fl_benzene)
    FrameLayout flBenzene;
    @BindView(R.id.fl_ethylbenzene)
    FrameLayout flEthylbenzene;
    @BindView(R.id.tv_latest_date)
    TextView tvLatestDate;
    @BindView(R.id.tv_latest_time)
    TextView tvLatestTime;
    @BindView(R.id.tv_benzene)
    TextView tvBenzene;
    @BindView(R.id.tv_toluene)
    TextView tvToluene;
    @BindView(R.id.tv_ethylbenzene)
    TextView tvEthylbenzene;
    @BindView(R.id.tv_xylene)
    TextView tvXylene;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_wifi_state)
    TextView tvWifiState;
    @BindView(R.id.tv_device_switch)
    TextView tvDeviceSwitch;
    @BindView(R.id.tv_realtime_temp)
    TextView tvRealTimeTemp;
    @BindView(R.id.tv_realtime_timer)
    TextView tvRealTimeTimer;
    @BindView(R.id.tv_curr_method)
    TextView tvCurrMethod;
    @BindView(R.id.tv_y_unit_left)
    TextView tvYUnitLeft;
    @BindView(R.id.tv_benzene_unit)
    TextView tvBenzeneUnit;
    @BindView(R.id.tv_toluene_unit)
    TextView tvTolueneUnit;
    @BindView(R.id.tv_ethylbenzene_unit)
    TextView tvEthylbenzeneUnit;
    @BindView(R.id.tv_xylene_unit)
    TextView tvXyleneUnit;

    /**
     * Start time of the last measurement seen by the latest-measure poll, parsed with sdf3. It is
     * null until the first response, and it is used both to detect a new measurement and to decide
     * whether the elapsed timer may start.
     */
    private Date latestMeasureDate;
    /**
     * End time of that same measurement. It is always assigned together with latestMeasureDate, so
     * timerRunnable never sees it null once the timer has been started.
     */
    private Date latestMeasureEndDate;
    /**
     * Guards timerRunnable against being posted twice. handleRtValues sets it, and it is cleared
     * whenever the runnable is removed.
     */
    private boolean timerRunning;
    /**
     * Phone clock minus device clock, in milliseconds, set by syncDeviceTime. Before the first
     * sync it is 0.
     */
    private long timeOffset;
    /**
     * Each flag is flipped by onClick. A flag that is true means its series is currently removed
     * from the chart.
     */
    private boolean xyleneSelected;
    private boolean tolueneSelected;
    private boolean benzeneSelected;
    private boolean ethylbenzeneSelected;
    /**
     * The last date chosen in the picker. It is null until the first choice, and it is used to
     * reopen the picker on that day.
     */
    private Calendar selectedDate;
    /**
     * Days the picker allows, rebuilt from the device's date list each time the date field is
     * tapped.
     */
    private Calendar[] calendars;
    private PyxisDataDao pyxisDao;
    /**
     * Time of day (HH:mm:ss) of the highlighted point, passed on to the detail screen.
     */
    private String lastMeasureTime;
    /**
     * Measurement id of the highlighted point. A value of 0 means nothing has been selected yet,
     * which blocks the detail link.
     */
    private int measureId;

    /**
     * sdf gives the day string compared with tvDate, and sdf2 parses day-record timestamps. sdf3
     * parses the device's US-locale 12-hour times with an AM/PM marker, sdf4 gives time of day,
     * and hm labels the x axis.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat sdf3 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
    private SimpleDateFormat sdf4 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Epoch milliseconds of the first record of the displayed day. Chart x values are offsets from
     * it, because chart entries hold floats and a float cannot keep full epoch milliseconds
     * exactly.
     */
    private long baseTime = 0L;

    /**
     * Preference key for the login token. The value -1 means no token is held.
     */
    private final static String TOKEN_KEY = "PYXIS_TOKEN_KEY";

    /**
     * Series colours indexed by series id: 0 benzene, 1 toluene, 2 ethylbenzene, 3 xylene.
     */
    private final static int COLOR_BLUE = ResourceHelper.getColor(R.color.blue_chart);
    private final static int COLOR_GREEN = ResourceHelper.getColor(R.color.green_chart);
    private final static int COLOR_PURPLE = ResourceHelper.getColor(R.color.purple_chart);
    private final static int COLOR_RED = ResourceHelper.getColor(R.color.red_chart);
    private final static int[] COLORS = {COLOR_BLUE, COLOR_GREEN, COLOR_PURPLE, COLOR_RED};

    /**
     * Cached entries per compound, kept even while a series is hidden. Index i in all four lists
     * and in measureIdList refers to the same measurement group, because handleDayData pads
     * missing compounds with zero entries.
     */
    private List<Entry> benzeneEntries = new ArrayList<>();
    private List<Entry> tolueneEntries = new ArrayList<>();
    private List<Entry> ethylbenzeneEntries = new ArrayList<>();
    private List<Entry> xyleneEntries = new ArrayList<>();
    private EquipmentApi pyxisApi;
    private List<Integer> measureIdList = new ArrayList<>();

    /**
     * Re-adds a hidden series from its cache. Any id other than 1, 2 or 3 falls back to benzene.
     * The list is copied so that the data set and the cache are not the same list object.
     */
    private void showSeries(int id) {
        com.github.mikephil.charting.data.ChartData data = mChart.getData();
        List<Entry> entries = benzeneEntries;
        switch (id) {
            case 1:
                entries = tolueneEntries;
                break;
            case 2:
                entries = ethylbenzeneEntries;
                break;
            case 3:
                entries = xyleneEntries;
                break;
        }
        // addDataSet appends the set at the end, so data set positions change with toggling. For
        // that reason the rest of the code finds sets by their label, never by position.
        data.addDataSet(createDataSet(new ArrayList<>(entries), id));
        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * connected is set from the connectivity monitor. starting and stopping mark a switch request
     * the device accepted but has not yet reflected in its reported state.
     */
    private boolean connected = false;
    private boolean starting = false;
    private boolean stopping = false;
    /**
     * Read from preferences in onResume. It chooses mg/m³ over ppm for the tiles and for newly
     * built chart entries.
     */
    private boolean useMgM3Unit = false;
    /**
     * Three decimal places with at least one integer digit; for example 1.5 becomes "1.500".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.000");

    private void showActiveMethod(ActiveMethod activeMethod) throws Exception {
        tvCurrMethod.setText(getString(R.string.curr_method, activeMethod.getValues().getActiveMethodFile()));
    }

    /**
     * Sets the start/stop button. While connected it shows stop or start, or a disabled
     * "stopping"/"launching" text during a pending change. While disconnected it is disabled and
     * shows the start text, which click() compares against to choose the direction.
     */
    private void updateDeviceSwitch(boolean connected, boolean switchOn) {
        if (connected) {
            if (switchOn) {
                if (stopping) {
                    tvDeviceSwitch.setText(R.string.text_stopping);
                    tvDeviceSwitch.setEnabled(false);
                } else {
                    tvDeviceSwitch.setText(R.string.text_stop_wider);
                    tvDeviceSwitch.setEnabled(true);
                }
            } else {
                if (starting) {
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
     * Builds one styled series. The label is the series id as a string ("0" to "3"), and lookups
     * and the selection listener rely on that label. initChart passes null entries to create the
     * empty placeholders.
     */
    private LineDataSet createDataSet(List<Entry> entries, int seriesId) {
        LineDataSet set = new LineDataSet(entries, seriesId + "");
        // The modulo keeps any id inside the four colours; for example, id 5 would use COLORS[1].
        int color = COLORS[seriesId % COLORS.length];
        Log.i("dfsdf", color + "");
        set.setColor(color);
        set.setFillColor(color);
        set.setCircleHoleColor(color);
        set.setCircleColor(Color.WHITE);
        set.setDrawCircleHole(true);
        set.setCircleHoleRadius(3f);
        set.setCircleRadius(4f);
        set.setHighLightColor(color);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setLineWidth(2f);
        set.setFillAlpha(65);
        set.setDrawValues(false);
        return set;
    }

    private void fetchActiveMethod() {
        disposables.add(pyxisApi.getActiveMethod().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showActiveMethod, PyxisFragment_Dark::logActiveMethodError)
        );
    }

    /**
     * Both the date field and refresh are disabled until a response or an error arrives, and both
     * handlers enable them again. This blocks a second concurrent request from these two buttons.
     */
    private void fetchAllDates(boolean selectLast) {
        tvDate.setEnabled(false);
        tvRefresh.setEnabled(false);
        disposables.add(pyxisApi.getAllDates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allDates -> handleAllDates(selectLast, allDates), this::handleAllDatesError)
        );
    }

    private void fetchDayData(String date) {
        disposables.add(pyxisApi.getDayContinuousData(date)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleDayData, this::handleDayDataError)
        );
    }

    private void fetchDeviceTime() {
        disposables.add(pyxisApi.getDeviceTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::syncDeviceTime, PyxisFragment_Dark::logDeviceTimeError)
        );
    }

    /**
     * Stops the 10-second loop while the fragment is not resumed, because the next post happens
     * only in handleLatestMeasure. onResume restarts it through scheduleRefresh.
     */
    private void fetchLatestMeasure() {
        if (!isResumed())
            return;
        disposables.add(pyxisApi.getMeasureResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLatestMeasure, PyxisFragment_Dark::logLatestMeasureError)
        );
    }

    /**
     * The same resumed check ends the 4-second real-time loop while paused.
     */
    private void fetchRtValues() {
        if (!isResumed())
            return;
        disposables.add(pyxisApi.getRtValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleRtValues, this::logRtValuesError)
        );
    }

    /**
     * Prepares the chart with four empty series labelled "0" to "3". handleDayData looks them up
     * by those labels, so this must run before any day data arrives.
     */
    private void initChart() {
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("无数据");
        mChart.setPinchZoom(true);
        mChart.setData(new LineData());
        for (int i = 0; i < 4; i++) {
            mChart.getData().addDataSet(createDataSet(null, i));
        }

        //x
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13f);
        xAxis.setAxisLineWidth(2f);
        // Converts an x offset back to a clock time. For example, with baseTime at 08:00:00 a
        // value of 5,400,000 ms is labelled 09:30.
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return hm.format(new Date((long) value + baseTime));
            }
        });
        //y
        YAxis y = mChart.getAxisLeft();
        y.setDrawGridLines(true);
        y.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0));
        y.setTextColor(Color.GRAY);
        y.setTextSize(13f);
        mChart.getAxisRight().setEnabled(false);
        // Concentrations are plotted from zero, so zero-padded points sit on the axis.
        y.setAxisMinimum(0f);

        // An empty custom legend removes the chart's built-in legend; the compound tiles act as
        // the legend.
        mChart.getLegend().setCustom(new LegendEntry[0]);

        PyxisMarkerView mv = new PyxisMarkerView(getActivity(), R.layout.pyxis_marker_view_dark, new PyxisMarkerView.OnMarkerClickListener() {
            @Override
            public void onDetailClick() {
                // The detail screen opens only after a point has been selected, which sets
                // measureId and lastMeasureTime. The date passed on is whatever the date field
                // shows.
                if (measureId != 0 && lastMeasureTime != null && !lastMeasureTime.isEmpty())
                    startActivity(new Intent(getActivity(), PyxisGroupDataActivity.class)
                            .putExtra("extra_date", tvDate.getText().toString())
                            .putExtra("extra_time", lastMeasureTime)
                            .putExtra("extra_measure_id", measureId)
                    );
            }

            @Override
            public void onClose() {
                mChart.highlightValues(null);
            }
        });
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        mChart.notifyDataSetChanged();
        mChart.invalidate();
        // Maps a tapped point to its measurement group and builds the marker text from all four
        // caches. For that reason hidden compounds still appear in the text.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                      @Override
                      public void onValueSelected(Entry e, Highlight h) {
                          // hideSeries turns markers off, so they are switched back on at the next
                          // selection.
                          if (!mChart.isDrawMarkersEnabled()) {
                              mChart.setDrawMarkers(true);
                          }
                          // The series is identified by its label, because a position in the data
                          // set list changes when series are hidden and shown.
                          String label = mChart.getData().getDataSetByIndex(h.getDataSetIndex()).getLabel();
                          int index = -1;
                          switch (label) {
                              case "0":
                                  index = benzeneEntries.indexOf(e);
                                  break;
                              case "1":
                                  index = tolueneEntries.indexOf(e);
                                  break;
                              case "2":
                                  index = ethylbenzeneEntries.indexOf(e);
                                  break;
                              case "3":
                                  index = xyleneEntries.indexOf(e);
                                  break;
                          }
                          // indexOf compares with equals. A result of -1 means the entry is not in
                          // the cache, and then nothing is updated.
                          if (index == -1)
                              return;
                          ((PyxisMarkerView) mChart.getMarker()).setSelectedIndex(index, benzeneEntries.size());
                          // The same index works in measureIdList because each group adds exactly
                          // one id and one entry per compound.
                          measureId = measureIdList.get(index);
                          // e.getX() is an offset from baseTime, so baseTime is added back before
                          // formatting the time of day.
                          lastMeasureTime = sdf4.format((long) e.getX() + baseTime);
                          //设置当前数据点批注值
                          String sb = "时间：" + lastMeasureTime +
                                  "\n苯：" + decimalFormat.format(((HighlightData) benzeneEntries.get(index).getData()).getValue()) +
                                  "\n甲苯：" + decimalFormat.format(((HighlightData) tolueneEntries.get(index).getData()).getValue()) +
                                  "\n乙苯：" + decimalFormat.format(((HighlightData) ethylbenzeneEntries.get(index).getData()).getValue()) +
                                  "\n二甲苯：" + decimalFormat.format(((HighlightData) xyleneEntries.get(index).getData()).getValue());
                          // Replaces the tapped entry's payload with one that carries the marker
                          // text and keeps the previous numeric value.
                          e.setData(new HighlightData(sb, ((HighlightData) e.getData()).getValue()));
                      }

                      @Override
                      public void onNothingSelected() {

                      }
                  }

        );
        // A fling clears any highlighted point, which closes the marker.
        mChart.setOnChartGestureListener(new ChartGestureLogger() {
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
     * With selectLast set, it loads the day of the first record in the list and shows it in the
     * date field; an empty list changes nothing. Otherwise it turns every record into a selectable
     * day and opens the picker only when at least one day exists.
     */
    private void handleAllDates(boolean selectLast, AllDates allDates) throws Exception {
        tvDate.setEnabled(true);
        tvRefresh.setEnabled(true);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (selectLast) {
            if (allDates.getValues().getRecords().isEmpty())
                return;
            Calendar cal = Calendar.getInstance();
            // sdf.parse throws on a date string that does not match yyyy-MM-dd, and the rest of
            // this branch is then skipped.
            cal.setTime(sdf.parse(allDates.getValues().getRecords().get(0).getDate()));
            tvDate.setText(allDates.getValues().getRecords().get(0).getDate());
            fetchDayData(allDates.getValues().getRecords().get(0).getDate());
        } else {
            List<Calendar> cs = new ArrayList<>();
            for (AllDates.Record record : allDates.getValues().getRecords()) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(sdf.parse(record.getDate()));
                cs.add(cal);
            }
            calendars = cs.toArray(new Calendar[0]);
            if (calendars.length > 0) {
                showDatePicker();
            }
        }
    }

    /**
     * Only connection, timeout and unknown-host failures show a toast; every other error is logged
     * only.
     */
    private void handleAllDatesError(Throwable throwable) throws Exception {
        tvDate.setEnabled(true);
        tvRefresh.setEnabled(true);
        Log.e("getAllDates", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException)
            ToastUtils.showError(getString(R.string.text_pyxis_device_request_error));
    }

    /**
     * Rebuilds all four series for one day. Records sharing a timestamp form one measurement
     * group. When the timestamp changes, each compound not seen in the finished group gets a zero
     * entry at that group's time. For example, if 08:00 has only Benzene and Toluene, Ethylbenzene
     * and Xylene get 0 at x=0 before 08:10 starts at x=600000. Grouping assumes records of one
     * group are adjacent.
     */
    private void handleDayData(DayContinuousData dayContinuousData) throws Exception {
        // An "ERR" status leaves the current chart and caches untouched.
        if (dayContinuousData.getStatus().equals("ERR"))
            return;
        mChart.highlightValues(new Highlight[0]);

        com.github.mikephil.charting.data.ChartData data = mChart.getData();
        for (LineDataSet set : (List<LineDataSet>) data.getDataSets()) {
            set.clear();
        }
        benzeneEntries.clear();
        tolueneEntries.clear();
        ethylbenzeneEntries.clear();
        xyleneEntries.clear();

        // A hidden series has been removed from the chart, so its lookup returns null. Its points
        // then go only into the cache, and showSeries rebuilds the set from it.
        LineDataSet benzeneSet = (LineDataSet) data.getDataSetByLabel("0", true);
        LineDataSet tolueneSet = (LineDataSet) data.getDataSetByLabel("1", true);
        LineDataSet ethylbenzeneSet = (LineDataSet) data.getDataSetByLabel("2", true);
        LineDataSet xyleneSet = (LineDataSet) data.getDataSetByLabel("3", true);

        // An empty day leaves both the data sets and the caches emptied.
        if (dayContinuousData.getValues().getRecords().isEmpty())
            return;
        // The first record sets the x origin, so the first group always plots at x=0.
        baseTime = sdf2.parse(dayContinuousData.getValues().getRecords().get(0).getDateTime()).getTime();
        String lastDate = dayContinuousData.getValues().getRecords().get(0).getDateTime();
        long measureTime = sdf2.parse(dayContinuousData.getValues().getRecords().get(0).getDateTime()).getTime() - baseTime;
        // Marks which compounds have appeared in the current group; it is reset after each group
        // is closed.
        Boolean[] added = new Boolean[]{false, false, false, false};
        measureIdList.clear();
        // The first group's id is added here and every later group's id when its timestamp first
        // appears, so the list length equals the number of groups.
        measureIdList.add(dayContinuousData.getValues().getRecords().get(0).getMeasureId());
        for (DayContinuousData.Record record : dayContinuousData.getValues().getRecords()) {
            if (!record.getDateTime().equals(lastDate)) {
                measureIdList.add(record.getMeasureId());
                //无甲苯等 也有间隙 补0值
                for (int i = 0; i < added.length; i++) {
                    if (!added[i]) {
                        Entry emptyEntry = new Entry(measureTime, 0, new HighlightData("", 0));
                        switch (i) {
                            case 0:
                                benzeneEntries.add(emptyEntry);
                                if (benzeneSet != null) {
                                    benzeneSet.addEntry(emptyEntry);
                                }
                                break;
                            case 1:
                                tolueneEntries.add(emptyEntry);
                                if (tolueneSet != null) {
                                    tolueneSet.addEntry(emptyEntry);
                                }
                                break;
                            case 2:
                                ethylbenzeneEntries.add(emptyEntry);
                                if (ethylbenzeneSet != null) {
                                    ethylbenzeneSet.addEntry(emptyEntry);
                                }
                                break;
                            case 3:
                                xyleneEntries.add(emptyEntry);
                                if (xyleneSet != null) {
                                    xyleneSet.addEntry(emptyEntry);
                                }
                                break;
                        }
                    }
                    // Reset for the next group, whether or not this compound was padded.
                    added[i] = false;//复位
                }

                lastDate = record.getDateTime();
                measureTime = sdf2.parse(record.getDateTime()).getTime() - baseTime;
            }
            // The y value is rounded half-up to three decimals, so a concentration of 0.12345
            // plots as 0.123. The unit branches below may replace both the y value and the
            // payload.
            Entry p = new Entry(measureTime,
                    BigDecimal.valueOf(record.getConcentration().doubleValue()).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue()
                    , new HighlightData("", ReportUtils.roundTo3Digits(record.getConcentration().doubleValue())));
            // A compound name not listed here adds no entry and sets no flag, so that compound is
            // padded with zero for the group.
            switch (record.getCompound()) {
                case "Benzene":
                    // In mg/m³ mode both the plotted y and the payload are converted with the
                    // ReportUtils helpers, so the marker shows the converted value.
                    if (useMgM3Unit) {
                        p.setY(ReportUtils.scaleBy3487(p.getY()));
                        p.setData(new HighlightData("", ReportUtils.roundAndScaleBy3487(record.getConcentration())));
                    }else{
                        p.setData(new HighlightData("", ReportUtils.roundTo3Digits(record.getConcentration())));
                    }
                    benzeneEntries.add(p);
                    if (benzeneSet != null) {
                        benzeneSet.addEntry(p);
                    }
                    added[0] = true;
                    break;
                case "Toluene":
                    if (useMgM3Unit) {
                        p.setY(ReportUtils.scaleBy4113(p.getY()));
                        p.setData(new HighlightData("", ReportUtils.roundAndScaleBy4113(record.getConcentration())));
                    }else{
                        p.setData(new HighlightData("", record.getConcentration()));
                    }
                    tolueneEntries.add(p);
                    if (tolueneSet != null) {
                        tolueneSet.addEntry(p);
                    }
                    added[1] = true;
                    break;
                case "Ethylbenzene":
                    if (useMgM3Unit) {
                        p.setY(ReportUtils.scaleBy4739(p.getY()));
                        p.setData(new HighlightData("", ReportUtils.roundAndScaleBy4739(record.getConcentration())));
                    }else{
                        p.setData(new HighlightData("", record.getConcentration()));
                    }
                    ethylbenzeneEntries.add(p);
                    if (ethylbenzeneSet != null) {
                        ethylbenzeneSet.addEntry(p);
                    }
                    added[2] = true;
                    break;
                case "Xylene":
                    if (useMgM3Unit) {
                        p.setY(ReportUtils.scaleBy4739(p.getY()));
                        p.setData(new HighlightData("", ReportUtils.roundAndScaleBy4739(record.getConcentration())));
                    }else{
                        p.setData(new HighlightData("", ReportUtils.roundTo3Digits(record.getConcentration())));
                    }
                    xyleneEntries.add(p);
                    if (xyleneSet != null) {
                        xyleneSet.addEntry(p);
                    }
                    added[3] = true;
                    break;
            }
        }
        // The last group is closed here, so it is padded the same way as the earlier ones.
        for (int i = 0; i < added.length; i++) {
            if (!added[i]) {
                Entry emptyEntry = new Entry(measureTime, 0, new HighlightData("", 0));
                List<Entry> entries = i == 0 ? benzeneEntries : i == 1 ? tolueneEntries : i == 2 ? ethylbenzeneEntries : xyleneEntries;
                LineDataSet set = i == 0 ? benzeneSet : i == 1 ? tolueneSet : i == 2 ? ethylbenzeneSet : xyleneSet;
                entries.add(emptyEntry);
                if (set != null) {
                    set.addEntry(emptyEntry);
                }
            }
        }

        // Each set recomputes its bounds before the chart redraws. fitScreen then resets any zoom
        // left from the previous day.
        for (LineDataSet set : (List<LineDataSet>) data.getDataSets()) {
            set.notifyDataSetChanged();
        }

        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.fitScreen();
        mChart.animateX(800);
    }

    private void handleDayDataError(Throwable throwable) throws Exception {
        Log.e("getDayContinuousData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException)
            ToastUtils.showError(getString(R.string.text_pyxis_device_request_error));
    }

    /**
     * Builds the device's clock reading as a Date in the phone's default time zone and stores how
     * far the phone runs ahead. The milliseconds stay those of the current time. For example, with
     * the phone at 10:00:05 and the device at 10:00:00, the offset is about 5000.
     */
    private void syncDeviceTime(DeviceTime deviceTime) throws Exception {
        Date date = new Date();
        date.setYear(deviceTime.getValues().getYear() - 1900);//java.util.Date中年份自1900起
        date.setMonth(deviceTime.getValues().getMonth() - 1);//java.util.Date中月份是0-11
        date.setDate(deviceTime.getValues().getDay());
        date.setHours(deviceTime.getValues().getHour());
        date.setMinutes(deviceTime.getValues().getMinute());
        date.setSeconds(deviceTime.getValues().getSecond());
        timeOffset = (System.currentTimeMillis() - date.getTime());
    }

    /**
     * Schedules the next poll before anything else, so the 10-second loop keeps running even when
     * a response is skipped or parsing throws below. Only responses with exactly four compound
     * values are used.
     */
    private void handleLatestMeasure(MeasureResult measureResult) throws Exception {
        handler.postDelayed(latestRefreshRunnable, 10000);
        if (measureResult.getValues().getMeasureDataList().size() != 4)
            return;

        PyxisData pyxisData = new PyxisData();
        pyxisData.setMeasureTime(sdf3.parse(measureResult.getValues().getMeasure().getDateaddit()));
        // An empty sampling setting is stored as "/" in the saved record.
        String samplingName = PreferenceUtils.getString(getActivity(), "sampling_name");
        if (samplingName.isEmpty())
            samplingName = "/";
        String samplingPlace = PreferenceUtils.getString(getActivity(), "sampling_place");
        if (samplingPlace.isEmpty())
            samplingPlace = "/";
        pyxisData.setSamplingName(samplingName);
        pyxisData.setSamplingPlace(samplingPlace);
        String samplingUserIntro = PreferenceUtils.getString(getActivity(), "sampling_user_info");
        if (samplingUserIntro.isEmpty())
            samplingUserIntro = "/";
        pyxisData.setSamplingUserInfo(samplingUserIntro);

        List<MeasureResult.Values.MeasureData> measureDataList = measureResult.getValues().getMeasureDataList();
        boolean hasZeroData = false;
        // Each value is matched to a compound by its CAS number. The mg/m³ value is derived from
        // the already rounded ppm value.
        for (int i = 0; i < measureDataList.size(); i++) {
            MeasureResult.Values.MeasureData measureData = measureDataList.get(i);
            double v = ReportUtils.roundTo3Digits(measureData.getConcentration());
            boolean casMatched = true;
            switch (measureData.getGasid()) {
                case "71-43-2"://苯
                    pyxisData.setBenzene(v);
                    pyxisData.setBenzeneMg(ReportUtils.roundAndScaleBy3487(v));
                    break;
                case "1330-20-7"://二甲苯
                    pyxisData.setXylene(v);
                    pyxisData.setXyleneMg(ReportUtils.roundAndScaleBy4739(v));
                    break;
                case "100-41-4"://乙苯
                    pyxisData.setEthylbenzene(v);
                    pyxisData.setEthylbenzeneMg(ReportUtils.roundAndScaleBy4739(v));
                    break;
                case "108-88-3"://甲苯
                    pyxisData.setToluene(v);
                    pyxisData.setTolueneMg(ReportUtils.roundAndScaleBy4113(v));
                    break;
                default:
                    casMatched = false;
                    break;
            }
            // Any compound reading exactly zero after rounding marks the measurement for the error
            // log.
            if (v == 0)
                hasZeroData = true;
            // The positional switch runs only for an unrecognised CAS number, and places the value
            // by its list position (0 benzene, 1 toluene, 2 ethylbenzene, 3 xylene).
            if (!casMatched)
            switch (i) {
                case 0:
                    pyxisData.setBenzene(v);
                    pyxisData.setBenzeneMg(ReportUtils.roundAndScaleBy3487(v));
                    break;
                case 1:
                    pyxisData.setToluene(v);
                    pyxisData.setTolueneMg(ReportUtils.roundAndScaleBy4113(v));
                    break;
                case 2:
                    pyxisData.setEthylbenzene(v);
                    pyxisData.setEthylbenzeneMg(ReportUtils.roundAndScaleBy4739(v));
                    break;
                case 3:
                    pyxisData.setXylene(v);
                    pyxisData.setXyleneMg(ReportUtils.roundAndScaleBy4739(v));
                    break;
            }
        }

        // The tiles are refreshed on every poll, before the check for a repeated measurement.
        tvLatestDate.setText(sdf.format(pyxisData.getTime()));
        tvLatestTime.setText(sdf4.format(pyxisData.getTime()));
        if(useMgM3Unit){
            tvBenzene.setText(decimalFormat.format(pyxisData.getBenzeneMg()));
            tvToluene.setText(decimalFormat.format(pyxisData.getTolueneMg()));
            tvEthylbenzene.setText(decimalFormat.format(pyxisData.getEthylbenzeneMg()));
            tvXylene.setText(decimalFormat.format(pyxisData.getXyleneMg()));
        }else{
            tvBenzene.setText(decimalFormat.format(pyxisData.getBenzene()));
            tvToluene.setText(decimalFormat.format(pyxisData.getToluene()));
            tvEthylbenzene.setText(decimalFormat.format(pyxisData.getEthylbenzene()));
            tvXylene.setText(decimalFormat.format(pyxisData.getXylene()));
        }

        // The first response after the view is created only records the timestamps; it is neither
        // saved nor charted. Later responses with the same start time return here, so each new
        // measurement is saved once.
        if (latestMeasureDate == null) {//beginning
            latestMeasureDate = sdf3.parse(measureResult.getValues().getMeasure().getDateaddit());
            latestMeasureEndDate = sdf3.parse(measureResult.getValues().getMeasure().getMeasuredate());
            Log.i("getLatestMeasure init", latestMeasureDate.toString());
        } else {
            if (sdf3.parse(measureResult.getValues().getMeasure().getDateaddit()).equals(latestMeasureDate)) {
                return;
            } else {
                if (hasZeroData) {
                    saveErrorLog(new Gson().toJson(measureResult));
                }
            }
            latestMeasureDate = sdf3.parse(measureResult.getValues().getMeasure().getDateaddit());
            latestMeasureEndDate = sdf3.parse(measureResult.getValues().getMeasure().getMeasuredate());
            // Reloads the chart only when the new measurement falls on the day currently shown.
            if (sdf.format(latestMeasureDate).equals(tvDate.getText().toString())) {
                fetchDayData(tvDate.getText().toString());
            }
            // greenDAO's insert returns the new row id, which is only logged.
            long insertId = pyxisDao.insert(pyxisData);
            Log.i("getLatestMeasure insert", latestMeasureDate.toString() + ", " + insertId);
        }
    }

    /**
     * The elapsed timer has its own main-thread handler, separate from the polling handler.
     */
    private final Handler timerHandler = new Handler();

    /**
     * Shows the time since the latest measurement ended, on the device's clock, and reposts itself
     * every second until removed. For example, if the phone reads 10:05:30, the end was 10:00:00
     * and the offset is 30000, then 300000 ms is shown. Non-positive values and a detached
     * fragment skip only the text update.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long timer = System.currentTimeMillis() - latestMeasureEndDate.getTime() - timeOffset;
            if (timer > 0 && getContext() != null)
                tvRealTimeTimer.setText(getContext().getString(R.string.realtime_timer, Utils.toMinSecStr((int) timer)));
            timerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Applies one real-time status. "eRunning" shows the temperature and starts the timer, and any
     * other state clears both fields. A status other than "OK" shows its description and treats
     * the device as disconnected. The next poll is always posted four seconds later.
     */
    private void handleRtValues(RtValues rtValues) throws Exception {
        if (rtValues.getStatus().equals("OK")) {
            if (rtValues.getValues().getState().equals("eRunning")) {
                // A pending start is complete once the device reports running.
                if (starting) {
                    starting = false;
                }

                tvRealTimeTemp.setText(getString(R.string.realtime_temp, rtValues.getValues().getTemperature()));
                // The timer needs latestMeasureEndDate, which exists only after the first
                // latest-measure response.
                if (latestMeasureDate != null && !timerRunning) {
                    timerHandler.post(timerRunnable);
                    timerRunning = true;
                }
            } else {
                tvRealTimeTemp.setText("  ");
                tvRealTimeTimer.setText("  ");
                timerHandler.removeCallbacks(timerRunnable);
                timerRunning = false;
            }
            // A pending stop is complete only at "eReady"; other non-running states keep the
            // button in its "stopping" form.
            if (stopping && rtValues.getValues().getState().equals("eReady")) {
                stopping = false;
            }
            updateDeviceSwitch(true, rtValues.getValues().getState().equals("eRunning"));
        } else {
            tvRealTimeTemp.setText(rtValues.getDesc());
            tvRealTimeTimer.setText("  ");
            timerHandler.removeCallbacks(timerRunnable);
            timerRunning = false;
            updateDeviceSwitch(false, false);
        }
        handler.postDelayed(rtRefreshRunnable, 4000);
    }

    /**
     * No repost happens on error, so real-time polling stops until updateConnectionState runs
     * again. Network errors also disable the switch button.
     */
    private void logRtValuesError(Throwable throwable) throws Exception {
        Log.e("getRTValues", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException)
            updateDeviceSwitch(false, false);
    }

    /**
     * The status is compared case-insensitively, and the token is kept as a long under TOKEN_KEY.
     */
    private void handleLogin(LoginResult result) throws Exception {
        if (result.getStatus().toLowerCase().equals("ok")) {
            PreferenceUtils.putLong(getActivity(), TOKEN_KEY, result.getValues().getToken());
            Log.i("pyxis login", "token saved");
        } else {
            ToastUtils.showMessage("登录失败：" + result.getDesc());
        }
    }

    /**
     * Called by the connectivity monitor. It records the success flag as the connection state and
     * refreshes the screen a second later.
     */
    private void onDeviceStateChanged(int subNetId, boolean success, boolean connected) {
        this.connected = success;
        scheduleRefresh();
    }

    /**
     * Updates the connection label and buttons, and on a connection restarts every request.
     * Pending poll runnables are removed before each loop is restarted, so repeated calls keep a
     * single loop of each kind.
     */
    private void updateConnectionState() {
        if (getActivity() == null) {
            return;
        }
        tvWifiState.setText(getActivity().getString(connected ? R.string.text_connected : R.string.text_un_connected));
        tvDate.setEnabled(connected);
        tvRefresh.setEnabled(connected);
        if (connected) {
            fetchDeviceTime();
            loginIfNeeded();
            handler.removeCallbacks(rtRefreshRunnable);
            fetchRtValues();
            handler.removeCallbacks(latestRefreshRunnable);
            fetchLatestMeasure();
            fetchActiveMethod();
        }
    }

    /**
     * After an accepted request, to=true sets starting, and updateDeviceSwitch(true, false) shows
     * a disabled "launching". to=false sets stopping and shows a disabled "stopping".
     * handleRtValues clears these flags when the device state changes.
     */
    private void handleSwitchDevice(boolean to, BasePyxisData base) throws Exception {
        if (base.getStatus().equals("OK")) {
            if (to) {
                starting = true;
            } else {
                stopping = true;
            }
            updateDeviceSwitch(true, !to);
        } else {
            ToastUtils.showWarning("切换状态失败: " + base.getDesc());
        }
    }

    private void logSwitchDeviceError(Throwable throwable) throws Exception {
        Log.e("switchDevice", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException)
            ToastUtils.showError(getString(R.string.text_pyxis_device_request_error));
    }

    /**
     * Logs in only when no token is stored (-1).
     */
    private void loginIfNeeded() {
        if (PreferenceUtils.getLong(getActivity(), TOKEN_KEY, -1) != -1)
            return;
        disposables.add(pyxisApi.login()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLogin, PyxisFragment_Dark::logLoginError)
        );
    }

    /**
     * Removes the series whose label is the given id. Its cache is kept so that showSeries can
     * restore it, and markers stay off until the next point is selected.
     */
    private void hideSeries(int id) {
        com.github.mikephil.charting.data.ChartData data = mChart.getData();
        String label = "" + id;
        LineDataSet set = (LineDataSet) data.getDataSetByLabel(label, true);
        data.removeDataSet(set);
        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.setDrawMarkers(false);
        mChart.invalidate();
    }

    private static void logLoginError(Throwable throwable) throws Exception {
        Log.i("pyxis login", "" + throwable.getMessage());
    }

    private void refreshRtValues() {
        fetchRtValues();
    }

    private void refreshLatestMeasure() {
        fetchLatestMeasure();
    }


    /**
     * Writes the given text to a new file named error-0-<time>-<millis>.log under
     * StorageUtils.ROOT_PATH/pyxis_error/. It writes only when external storage reports "mounted",
     * and any exception is swallowed.
     */
    private void saveErrorLog(String church) {
        StringBuilder logInfo = new StringBuilder();
        logInfo.append(church);
        try {
            long e = System.currentTimeMillis();
            String time = (new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")).format(new Date());
            String fileName = "error-" + 0 + "-" + time + "-" + e + ".log";
            if (Environment.getExternalStorageState().equals("mounted")) {
                String path = StorageUtils.ROOT_PATH + "/pyxis_error/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(path + fileName, false);
                PrintStream ps = new PrintStream(fos);
                ps.print(logInfo.toString());
                ps.close();
                fos.close();
                return;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Opens a picker limited to the device's recorded days. It starts on the last chosen day if
     * there is one, otherwise on today.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) { //回调监听
                // On the first choice, selectedDate starts one year ahead of now, so it can never
                // equal the picked day and the day is always loaded.
                if (selectedDate == null) {
                    selectedDate = Calendar.getInstance();
                    selectedDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) + 1);
                }
                if (selectedDate.get(Calendar.YEAR) != year
                        || selectedDate.get(Calendar.MONTH) != month
                        || selectedDate.get(Calendar.DATE) != dayOfMonth) {
                    selectedDate.set(Calendar.YEAR, year);
                    selectedDate.set(Calendar.MONTH, month);
                    selectedDate.set(Calendar.DATE, dayOfMonth);

                    // The month from the picker is zero-based, so 1 is added and both parts are
                    // padded; month 2 and day 5 become "-03-05".
                    String newDate = year + "-" + ((month + 1 < 10) ? "0" + (month + 1) : "" + (month + 1))
                            + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : "" + dayOfMonth);
                    tvDate.setText(newDate);
                    fetchDayData(newDate);
                }
            }
        };
        DatePickerDialog dpd;
        if (selectedDate != null) {
            dpd = DatePickerDialog.newInstance(listener, selectedDate);//使用切换后的
        } else {
            dpd = DatePickerDialog.newInstance(listener);//使用当前时间
        }
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setSelectableDays(calendars);
        dpd.setLocale(Locale.CHINA); //设置语言
        dpd.setCancelText("取消");
        dpd.setOkText("确定");
        dpd.show(getChildFragmentManager(), ""); //显示日期选择器
    }

    private void switchDevice(boolean to) {
        disposables.add(pyxisApi.setMeasuring(to)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> handleSwitchDevice(to, base), this::logSwitchDeviceError)
        );
    }

    /**
     * The date field lists the recorded days and then opens the picker. The operation label opens
     * a navigation popup, and refresh reloads the first listed day and restarts polling a second
     * later.
     */
    @OnClick({R.id.tv_date, R.id.txt_operation, R.id.tv_device_switch, R.id.tv_refresh})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                fetchAllDates(false);
                break;
            case R.id.txt_operation:
                View bindingLayoutView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_pyxis_menu_dark, null);
                PopupMenu popupMenu = new PopupMenu.Builder(getActivity()).setView(bindingLayoutView).create()
                        .showAsDropDown(txtOperation, 0, 20);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup dismisses itself before the chosen screen opens.
                        if (popupMenu != null)
                            popupMenu.dismiss();
                        switch (v.getId()) {
                            case R.id.btn_realtime_status:
                                startActivity(new Intent(getActivity(), StatusChartActivity.class));
                                break;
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
                CustomFontTextView cftvRT = bindingLayoutView.findViewById(R.id.btn_realtime_status);
                // The real-time status entry is usable only while connected.
                cftvRT.setEnabled(connected);
                cftvRT.setOnClickListener(listener);
                bindingLayoutView.findViewById(R.id.btn_single_measure_data).setOnClickListener(listener);
                bindingLayoutView.findViewById(R.id.btn_calibrate).setOnClickListener(listener);
                bindingLayoutView.findViewById(R.id.btn_data_table).setOnClickListener(listener);
                bindingLayoutView.findViewById(R.id.btn_method_detail).setOnClickListener(listener);
                bindingLayoutView.findViewById(R.id.btn_setting).setOnClickListener(listener);
                break;
            case R.id.tv_device_switch:
                // The button text chooses the direction: the start text sends true, and any other
                // text sends false.
                switchDevice(tvDeviceSwitch.getText().equals(getActivity().getString(R.string.text_launch_wider)));
                break;
            case R.id.tv_refresh:
                fetchAllDates(true);
                scheduleRefresh();
                break;
        }
    }

    /**
     * Toggles one compound series. The flags start false, so the first tap hides a series and
     * clears the tile background, and the next tap shows it and restores the blue border.
     */
    @OnClick({R.id.fl_xylene, R.id.fl_toluene, R.id.fl_benzene, R.id.fl_ethylbenzene,})
    public void onClick(View view) {
        int seriesId = -1;
        boolean seriesHidden = false;
        switch (view.getId()) {
            case R.id.fl_xylene:
                seriesHidden = (xyleneSelected = !xyleneSelected);
                seriesId = 3;
                break;
            case R.id.fl_toluene:
                seriesHidden = (tolueneSelected = !tolueneSelected);
                seriesId = 1;
                break;
            case R.id.fl_benzene:
                seriesHidden = (benzeneSelected = !benzeneSelected);
                seriesId = 0;
                break;
            case R.id.fl_ethylbenzene:
                seriesHidden = (ethylbenzeneSelected = !ethylbenzeneSelected);
                seriesId = 2;
                break;
        }
        if (seriesHidden) {
            hideSeries(seriesId);
            view.setBackground(null);
        } else {
            showSeries(seriesId);
            view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_round_corner_border_blue_242a4c));
        }
    }

    /**
     * Both runnables are posted on the shared handler by the success handlers, and removed in
     * updateConnectionState before each restart.
     */
    private final Runnable rtRefreshRunnable = new Runnable() {
        public void run() {
            refreshRtValues();
        }
    };

    private final Runnable latestRefreshRunnable = new Runnable() {
        public void run() {
            refreshLatestMeasure();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pyxis_dark, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Cancels every pending request and stops the connectivity monitor. If a token is held, a
     * logout is sent outside the disposed set, with no-op handlers. The stored token is reset to
     * -1 in every case, so the next view logs in again.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onDestroyView() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        Tovuti.from(getActivity()).stop();
        if (PreferenceUtils.getLong(getActivity(), TOKEN_KEY, -1) != -1) {
            pyxisApi.logout(PreferenceUtils.getLong(getActivity(), TOKEN_KEY, -1))
                    .subscribeOn(Schedulers.io())
                    .subscribe(PyxisFragment_Dark::onTokenCleared, PyxisFragment_Dark::onTokenClearError);
        }
        PreferenceUtils.putLong(getActivity(), TOKEN_KEY, -1);
        super.onDestroyView();
    }

    /**
     * Only the elapsed timer is stopped here; the polling loops end by themselves through their
     * isResumed checks.
     */
    @Override
    public void onPause() {
        timerHandler.removeCallbacks(timerRunnable);
        timerRunning = false;
        super.onPause();
    }

    private static void onTokenCleared(BasePyxisData base) throws Exception {
    }

    private static void onTokenClearError(Throwable throwable) throws Exception {
    }

    /**
     * Restarts polling through scheduleRefresh and reads the unit setting. Chart points already
     * plotted keep the unit they were built with until handleDayData runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        scheduleRefresh();
        if ((useMgM3Unit = PreferenceUtils.getBoolean(getActivity(), "PYXIS_ENABLE_UNIT_MG_M3_KEY"))){
            tvYUnitLeft.setText("浓度（" + getString(R.string.text_mg_m3_badge) + "）");
            tvBenzeneUnit.setText(R.string.text_mg_m3_badge);
            tvTolueneUnit.setText(R.string.text_mg_m3_badge);
            tvEthylbenzeneUnit.setText(R.string.text_mg_m3_badge);
            tvXyleneUnit.setText(R.string.text_mg_m3_badge);
        }else{
            tvYUnitLeft.setText("浓度（" + getString(R.string.text_ppm) + "）");
            tvBenzeneUnit.setText(R.string.text_ppm);
            tvTolueneUnit.setText(R.string.text_ppm);
            tvEthylbenzeneUnit.setText(R.string.text_ppm);
            tvXyleneUnit.setText(R.string.text_ppm);
        }
    }

    /**
     * The order matters: the chart series and the disposable set must exist before the
     * connectivity callback can start requests. The test-API preference selects the Retrofit API,
     * and otherwise the local API is used.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChart();
        pyxisDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getPyxisDataDao();
        pyxisApi = PreferenceUtils.getBoolean(getActivity(), "PYXIS_ENABLE_TEST_API_KEY") ?
                RetrofitEquipmentApi.getInstance()
                : LocalEquipmentApi.getInstance();
        disposables = new CompositeDisposable();
        Tovuti.from(getActivity()).monitor(this::onDeviceStateChanged);
    }

    /**
     * One handler carries both polling loops.
     */
    private final Handler handler = new Handler();
    /**
     * Created in onViewCreated, filled by every request and disposed in onDestroyView.
     */
    private CompositeDisposable disposables;

    private static void logActiveMethodError(Throwable throwable) throws Exception {
        Log.e("getActiveMethod", "" + throwable.getMessage());
    }

    private static void logDeviceTimeError(Throwable throwable) throws Exception {
        Log.e("getDeviceTime", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
    }

    /**
     * No repost happens on error, so latest-measure polling stops until updateConnectionState runs
     * again.
     */
    private static void logLatestMeasureError(Throwable throwable) throws Exception {
        Log.e("getLatestMeasure", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
    }

    /**
     * Posts updateConnectionState one second later on a new Handler. Each call posts its own run,
     * and the removeCallbacks calls in updateConnectionState keep these runs from starting
     * duplicate loops.
     */
    private void scheduleRefresh() {
        new Handler().postDelayed(this::updateConnectionState, 1000);
    }
}
