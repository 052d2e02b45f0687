/*
 * Shows one measurement's PID signal as a line chart and marks benzene, toluene, ethylbenzene and
 * xylene at their peaks with name and concentration. With a date extra and a nonzero measure id it
 * loads that measurement at once and locks the date field. Otherwise it watches connectivity and
 * leads the user from the list of dates that have data, through a date picker and that day's
 * measurements, to one measurement. loadChromaData replaces the single "chroma" data set and only
 * then starts loadGroupMeasure, which labels peak entries and fills peakHighlights. The tap
 * listener re-applies those highlights. Every request runs on the io scheduler, delivers on the
 * main thread and joins one CompositeDisposable that onDestroy disposes.
 */
package net.quamedor.equipment.activity.pyxis;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.androidstudy.networkmanager.Tovuti;
import com.bradania.library.develop.utils.ui.ToastUtils2;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.AllDates;
import net.quamedor.equipment.entry.ChromaData;
import net.quamedor.equipment.entry.DayMeasures;
import net.quamedor.equipment.entry.GroupMeasure;
import net.quamedor.equipment.network.EquipmentApi;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.network.RetrofitEquipmentApi;
import net.quamedor.equipment.ui.PyxisSingleMarkerView;

/**
 * 单组数据：一次测量的色谱图（PID 信号），四种气体的峰顶标出浓度。由实时页的批注【查看详情】带入
 * 日期、时间和测量 id 直接打开该组；由菜单打开时先选日期，再选该日的一次测量。
 */
public class PyxisGroupDataActivity extends AppCompatActivity {
    /**
     * Intent keys read in onCreate. A date together with a nonzero measure id selects the
     * fixed-group path; the time is only appended to the shown date.
     */
    public static final String EXTRA_DATE = "extra_date";
    public static final String EXTRA_TIME = "extra_time";
    public static final String EXTRA_MEASURE_ID = "extra_measure_id";

    private LineChart mChart;
    private TextView tvWifiState;
    private TextView tvDate;
    private TextView tvSelectedMeasure;
    private TextView tvHighlightData;

    /**
     * Chosen once in onCreate: a true PYXIS_ENABLE_TEST_API_KEY preference selects the Retrofit
     * client, otherwise the local one is used.
     */
    private EquipmentApi api;
    private CompositeDisposable disposables;
    /**
     * Filled in server order by loadAllDates. Its last element is the picker's starting date until
     * the user picks one.
     */
    private final List<Calendar> availableDates = new ArrayList<>();
    /**
     * Records of the chosen day. The dialog adapter is filled in this list's order, so a dialog
     * index is also an index here.
     */
    private final List<DayMeasures.Record> dayMeasures = new ArrayList<>();
    /**
     * Rebuilt on each loadGroupMeasure call and merged into every tap highlight, so the peak
     * labels stay visible.
     */
    private final List<Highlight> peakHighlights = new ArrayList<>();
    private Calendar selectedDate;
    /**
     * -1 leaves the single-choice dialog with nothing checked. It is reset whenever a new day's
     * records arrive.
     */
    private int selectedMeasureIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pyxis_group_data);
        ((CustomFontTextView) findViewById(R.id.txt_base_title)).setText(R.string.single_group_data);
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        mChart = findViewById(R.id.chart);
        tvWifiState = findViewById(R.id.tv_wifi_state);
        tvDate = findViewById(R.id.tv_date);
        tvSelectedMeasure = findViewById(R.id.tv_selected_measure);
        tvHighlightData = findViewById(R.id.tv_highlight_data);
        initChart();

        api = PreferenceUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY") ?
                RetrofitEquipmentApi.getInstance() : LocalEquipmentApi.getInstance();
        disposables = new CompositeDisposable();

        // Stays disabled until loadDayMeasures returns at least one record.
        tvSelectedMeasure.setEnabled(false);
        tvDate.setOnClickListener(v -> loadAllDates());
        tvSelectedMeasure.setOnClickListener(v -> showMeasureDialog());

        int measureId = getIntent().getIntExtra(EXTRA_MEASURE_ID, 0);
        // getIntExtra falls back to 0, so a missing id and an id of 0 both lead to the menu path.
        if (getIntent().getStringExtra(EXTRA_DATE) != null && measureId != 0) {
            // 由批注打开：固定为该组，不再选择日期和测量
            tvDate.setText(getIntent().getStringExtra(EXTRA_DATE) + " " + getIntent().getStringExtra(EXTRA_TIME));
            // setOnClickListener above made the view clickable again, so clickability has to be
            // cleared afterwards to keep taps from calling loadAllDates.
            tvDate.setClickable(false);
            tvSelectedMeasure.setVisibility(View.GONE);
            loadChromaData(measureId);
        } else {
            // Connectivity is watched only on the menu path. The date field is enabled only while
            // the callback reports a connection.
            Tovuti.from(this).monitor((type, connected, fast) -> {
                tvWifiState.setText(getString(connected ? R.string.text_connected : R.string.text_un_connected));
                tvDate.setEnabled(connected);
            });
        }
    }

    private void initChart() {
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("无数据");
        mChart.setPinchZoom(true);
        // An empty LineData is installed up front so that loadChromaData can always add to
        // mChart.getData(). The empty custom legend draws no legend entries.
        mChart.setData(new LineData());
        mChart.getLegend().setCustom(new LegendEntry[0]);
        PyxisSingleMarkerView mv = new PyxisSingleMarkerView(this, R.layout.pyxis_single_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // 峰顶的批注保持显示
                List<Highlight> highlights = new ArrayList<>(peakHighlights);
                highlights.add(h);
                mChart.highlightValues(highlights.toArray(new Highlight[0]));
                tvHighlightData.setText(e.getX() + "s, PID: " + e.getY());
            }

            @Override
            public void onNothingSelected() {
            }
        });
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setValueFormatter(new ValueFormatter() {
            // Grouped, with no decimals: 1234.6 is shown as "1,235s".
            final DecimalFormat format = new DecimalFormat("###,###,###,##0");

            @Override
            public String getFormattedValue(float value) {
                return format.format(value) + "s";
            }
        });
        mChart.getAxisLeft().setTextColor(Color.GRAY);
        mChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            final DecimalFormat format = new DecimalFormat("###,###,###,##0");

            @Override
            public String getFormattedValue(float value) {
                return format.format(value) + " " + getString(R.string.text_mv);
            }
        });
        mChart.getAxisRight().setEnabled(false);
    }

    private void loadAllDates() {
        // Disabled while the request runs to avoid overlapping requests. Both the success path and
        // the error path enable it again.
        tvDate.setEnabled(false);
        disposables.add(api.getAllDates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allDates -> {
                    tvDate.setEnabled(true);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    availableDates.clear();
                    for (AllDates.Record record : allDates.getValues().getRecord()) {
                        Calendar c = Calendar.getInstance();
                        // With RxJava's lambda subscriber, a date that does not parse as
                        // yyyy-MM-dd ends the subscription through the error consumer below.
                        c.setTime(format.parse(record.getDatam()));
                        availableDates.add(c);
                    }
                    // With no dates, no picker opens and the user sees nothing.
                    if (!availableDates.isEmpty()) showDatePicker();
                }, throwable -> {
                    tvDate.setEnabled(true);
                    onRequestError("getAllDates", throwable);
                }));
    }

    private void showDatePicker() {
        DatePickerDialog dpd = DatePickerDialog.newInstance((view, year, month, day) -> {
            // Created once and then reused. Only the date fields are set, so the time of day stays
            // as it was.
            if (selectedDate == null) selectedDate = Calendar.getInstance();
            selectedDate.set(year, month, day);
            // The picker's month is zero-based: month 0 and day 7 give "-01-07" after the year.
            String date = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day);
            tvDate.setText(date);
            tvSelectedMeasure.setEnabled(false);
            loadDayMeasures(date);
        }, selectedDate != null ? selectedDate : availableDates.get(availableDates.size() - 1));
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        // Restricts the choice to dates the server reported.
        dpd.setSelectableDays(availableDates.toArray(new Calendar[0]));
        dpd.setLocale(Locale.CHINA);
        dpd.setCancelText("取消");
        dpd.setOkText("确定");
        dpd.show(getSupportFragmentManager(), "");
    }

    private void loadDayMeasures(String date) {
        disposables.add(api.getDayMeasuresOfDate(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    dayMeasures.clear();
                    // Null values or a null record list leave the list empty, which keeps the
                    // selector disabled.
                    if (result.getValues() != null && result.getValues().getRecord() != null)
                        dayMeasures.addAll(result.getValues().getRecord());
                    selectedMeasureIndex = -1;
                    tvSelectedMeasure.setEnabled(!dayMeasures.isEmpty());
                }, throwable -> onRequestError("getDayMeasures", throwable)));
    }

    private void showMeasureDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        for (DayMeasures.Record record : dayMeasures) {
            // Shows the text after the first space of datetime, so each datetime must contain a
            // space.
            adapter.add(record.getDatetime().split(" ")[1]);
        }
        new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setSingleChoiceItems(adapter, selectedMeasureIndex, (dialog, which) -> {
                    selectedMeasureIndex = which;
                    tvSelectedMeasure.setText(adapter.getItem(which));
                    // which is valid in dayMeasures because the adapter was filled in the same
                    // order.
                    loadChromaData(dayMeasures.get(which).getMeasureid());
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void loadChromaData(int measureId) {
        disposables.add(api.getChromaDataAt(measureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chromaData -> {
                    LineData data = mChart.getData();
                    // The second argument makes the label match ignore case. Removing the old set
                    // keeps exactly one "chroma" set in the chart.
                    ILineDataSet old = data.getDataSetByLabel("chroma", true);
                    if (old != null) data.removeDataSet(old);
                    List<Entry> values = new ArrayList<>();
                    for (ChromaData.Record record : chromaData.getValues().getRecord()) {
                        // Time is divided by 1000 and the value multiplied by 1000 to match the
                        // "s" and mV axis labels. For example, time "2500" and value "0.0123" give
                        // the point (2.5, 12.3).
                        values.add(new Entry(Float.parseFloat(record.getTime()) / 1000f, Float.parseFloat(record.getValue()) * 1000f));
                    }
                    LineDataSet set = new LineDataSet(values, "chroma");
                    set.setLineWidth(2f);
                    set.setDrawCircleHole(false);
                    set.setCircleRadius(2f);
                    set.setColor(Color.BLACK);
                    set.setCircleColor(Color.BLACK);
                    set.setHighLightColor(Color.BLACK);
                    set.setDrawValues(false);
                    data.addDataSet(set);
                    // The data must recompute its ranges before the chart recomputes its axes.
                    // fitScreen then undoes any zoom left over from the previous group.
                    data.notifyDataChanged();
                    mChart.notifyDataSetChanged();
                    mChart.fitScreen();
                    // Started only after the chroma set exists, because loadGroupMeasure reads
                    // data set 0.
                    loadGroupMeasure(measureId);
                }, throwable -> onRequestError("getChromaData", throwable)));
    }

    /**
     * 在各气体的峰顶（rttop，ms）标出气体名和浓度
     */
    private void loadGroupMeasure(int measureId) {
        disposables.add(api.getGroupMeasure(measureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupMeasure -> {
                    peakHighlights.clear();
                    // Index 0 is the chroma set, since loadChromaData keeps exactly one set in the
                    // chart.
                    ILineDataSet set = mChart.getData().getDataSetByIndex(0);
                    for (GroupMeasure.Record record : groupMeasure.getValues().getRecord()) {
                        String gasName;
                        // The match ignores case. Any other gas name is skipped and gets no label.
                        switch (record.getGasname().toLowerCase()) {
                            case "benzene":
                                gasName = "苯";
                                break;
                            case "toluene":
                                gasName = "甲苯";
                                break;
                            case "ethylbenzene":
                                gasName = "乙苯";
                                break;
                            case "xylene":
                                gasName = "二甲苯";
                                break;
                            default:
                                continue;
                        }
                        // rttop is in ms, so it is scaled like the x values. The entry returned is
                        // the sample closest to that time, and null when the set has no entries:
                        // rttop 12340 looks near 12.34 s.
                        Entry e = set.getEntryForXValue(record.getRttop() / 1000f, 0f);
                        if (e == null) continue;
                        // The label is stored on the entry itself. With "%.3f", a concentration of
                        // 0.12345 is shown as 0.123, using the device locale's decimal separator.
                        e.setData(gasName + "\n" + String.format(Locale.getDefault(), "%.3f", record.getConc())
                                + " " + getString(R.string.text_ppm));
                        // The 0 is the data set index of the chroma set.
                        peakHighlights.add(new Highlight(e.getX(), e.getY(), 0));
                    }
                    // Shows only the peak labels and drops any point the user had tapped.
                    mChart.highlightValues(peakHighlights.toArray(new Highlight[0]));
                }, throwable -> onRequestError("getGroupMeasure", throwable)));
    }

    private void onRequestError(String request, Throwable throwable) {
        Log.e(request, throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
        // Only connection failures reach the user. Other errors, such as a bad response, are only
        // logged.
        if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException
                || throwable instanceof UnknownHostException) {
            ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests so that no callback touches the views after the activity is
        // destroyed.
        if (!disposables.isDisposed()) disposables.dispose();
        // Also called on the fixed-group path, where no monitor was started.
        Tovuti.from(this).stop();
        super.onDestroy();
    }
}
