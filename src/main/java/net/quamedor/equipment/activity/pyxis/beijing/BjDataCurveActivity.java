/*
 * Displays one measurement's signal curve on a line chart, marks the benzene, toluene,
 * ethylbenzene and xylene peaks with their concentrations, and can save the chart as a PNG. A
 * stored test flag picks one of two data paths: network calls plus a Bluetooth command, or local
 * database tables. Control runs from the date button to a picker limited to dates with data, then
 * to a time-choice dialog, then to the curve load, which in turn triggers the peak lookup. Tap and
 * fling handling share the peak highlights in mMeasureHighLightList, and mDataMethodName and
 * mDataDate feed the saved image's header.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.Manifest;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;
import com.androidstudy.networkmanager.Tovuti;
import com.github.mikephil.charting.charts.LineChart;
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
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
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
import net.quamedor.equipment.base.AppBaseActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendaodemo.db.ChromaDataDao;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.entry.AllDates;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.ChromaData;
import net.quamedor.equipment.entry.DayMeasures;
import net.quamedor.equipment.entry.GroupMeasure;
import net.quamedor.equipment.entry.MeasureIdBean;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.ui.PyxisSingleMarkerView;
import net.quamedor.equipment.utils.BlueToothExtKt;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.JsonUtil2;

/**
 * An Intent carrying EXTRA_DATE and EXTRA_MEASURE_ID, both as strings, skips the pickers and loads
 * that measurement at once.
 */
public class BjDataCurveActivity extends AppBaseActivity {

    /**
     * The measure id extra is read as a string and parsed into a number, while the date extra is
     * only shown as text.
     */
    public static final String EXTRA_MEASURE_ID = "extra_measure_id";
    public static final String EXTRA_DATE = "extra_date";
    public static final String EXTRA_TIME = "extra_time";

    private LineChart mChart;
    private TextView tvWifiState;
    private TextView tvDate, tvSelectedMeasure;
    private TextView tvGenerateImage, tvHighlightData;
    /**
     * Highlights on the four peak entries of the current curve. They are rebuilt on each peak
     * lookup and re-applied after taps and flings so the peaks stay marked.
     */
    private List<Highlight> mMeasureHighLightList = new ArrayList<>();
    /**
     * Scratch list holding the tapped point followed by the peak highlights, rebuilt on every
     * selection.
     */
    private List<Highlight> mHighlightList = new ArrayList<>();

    private AbsPyxisDataManager mAPI;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Copied once from the stored test flag in onCreate. Each loader branches on it between the
     * network/Bluetooth path and the local database path.
     */
    private boolean mIsTest;

    /**
     * Method name and measurement time of the shown group. They are written when peaks are
     * resolved and printed in the saved image header.
     */
    private String mDataMethodName = "";
    private Date mDataDate;
    /**
     * Dates that have data; the picker allows only these. In the test path it is filled in the
     * same order as mRecordList, so an index in one points to the same date in the other.
     */
    private List<Calendar> mAvailableCalList = new ArrayList<>();
    private List<AllDates.Record> mRecordList;
    /**
     * Last date picked; null until the first pick.
     */
    private Calendar mSelectedCal;

    /**
     * Backing lists for the time-choice dialog. The dialog rows are built from one of these in
     * order, so a row position is also an index into the list.
     */
    private List<DayMeasures.Record> mTestMeasureRecordList = new ArrayList<>();
    private final List<PyxisData> mPyxisDataList = new ArrayList<>();
    private MeasureDateDao mMeasureDateDao;
    private PyxisDataDao mPyxisDataDao;
    private ChromaDataDao mChromaDataDao;
    /**
     * Row checked in the time-choice dialog. A value of -1 shows none checked, and it is restored
     * whenever a new day's list loads.
     */
    private int mLastSelectMeasureIndex = -1;
    /**
     * Entry whose label currently carries the trailing selection mark, kept so the next selection
     * can remove it.
     */
    private Entry mLastHighlightedEntry;
    /**
     * Shown while waiting for the Bluetooth reply and dismissed by the next event the listener
     * receives.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_bj_curve_data);
        // Handles replies to the command sent by getSingleMeasureTest. Any event closes the
        // loading dialog, even one too short to parse, and payloads under two characters are
        // dropped. Returning null satisfies the Kotlin callback's Unit result.
        BlueToothExtKt.receiveBluetoothEvent(this, "TAG_BLUETOOTH", bluetoothEvent -> {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            String source = bluetoothEvent.getReceiveData();
            if (source == null || source.isEmpty() || source.length() < 2) {
                return null;
            }
            // Drops the first and last characters, then splits on the pipe. For a payload that
            // reads getGroupMeasure()|{...} after trimming, array[0] is the command name and
            // array[1] the JSON body.
            source = source.substring(1, source.length() - 1);
            String[] array = source.split("\\|");
            switch (array[0]) {
                case "getGroupMeasure()":
                    BluetoothResultData<GroupMeasure> result = new Gson().fromJson(array[1], new TypeToken<BluetoothResultData<GroupMeasure>>() {
                    }.getType());
                    // Only a 200 return code counts as success. Any other code shows the returned
                    // message and leaves the chart highlights unchanged.
                    if (result.getReturnCode() == 200) {
                        GroupMeasure gm = result.getR();
                        mMeasureHighLightList.clear();
                        // The first record supplies the method and time later printed on the saved
                        // image.
                        mDataMethodName = gm.getValues().getRecord().get(0).getMethod();
                        mDataDate = DateUtil.StringToDate(gm.getValues().getRecord().get(0).getMeasuredate(), DateStyle.YYYY_MM_DD_HH_MM_SS);
                        for (GroupMeasure.Record r : gm.getValues().getRecord()) {
                            // Retention times are divided by 1000 to match the chart's x scale,
                            // which is built the same way from the curve's time values. The entry
                            // nearest that x in data set 0, the single curve set, becomes the peak
                            // point; for rttop 125000 the lookup targets x 125.0.
                            Entry e = mChart.getData().getDataSetByIndex(0).getEntryForXValue(r.getRttop().floatValue() / 1000, 0);
                            String name = "";
                            float value = 0;
                            // Maps the gas name case-insensitively to its label. An unrecognised
                            // gas keeps an empty name and a value of 0, so its label shows 0.000.
                            switch (r.getGasname().toLowerCase()) {
                                case "benzene":
                                    name = "苯";
                                    value = r.getConc();
                                    break;
                                case "xylene":
                                    name = "二甲苯";
                                    value = r.getConc();
                                    break;
                                case "toluene":
                                    name = "甲苯";
                                    value = r.getConc();
                                    break;
                                case "ethylbenzene":
                                    name = "乙苯";
                                    value = r.getConc();
                                    break;
                            }
                            // The label is stored on the entry itself. The concentration gets
                            // three decimals in the default locale and, in this path, always
                            // carries the ppb string.
                            e.setData(
                                    name + "\n" + String.format(Locale.getDefault(), "%.3f", value) + " " + getString(R.string.text_ppb)
                            );
                            mMeasureHighLightList.add(new Highlight(e.getX(), e.getY(), 0));
                        }
                        // Replaces any current highlights with only the peaks, then allows the
                        // image export.
                        mChart.highlightValues(mMeasureHighLightList.toArray(new Highlight[]{}));
                        tvGenerateImage.setEnabled(true);
                    } else {
                        ToastUtils.showTextToast(result.getReturnMsg());
                    }
                    break;
            }
            return null;
        });

        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(getString(R.string.loading_msg));
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can close it if no Bluetooth reply arrives.
        mLoadingDialog.setCancelable(true);

        ((CustomFontTextView) findViewById(R.id.txt_base_title)).setText(R.string.single_group_data);
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mChart = findViewById(R.id.chart);
        tvWifiState = findViewById(R.id.tv_wifi_state);
        tvDate = findViewById(R.id.tv_date);
        tvSelectedMeasure = findViewById(R.id.tv_selected_measure);
        tvGenerateImage = findViewById(R.id.tv_generate_image);
        tvHighlightData = findViewById(R.id.tv_highlight_data);
        initChart();
        // The three DAOs come from the application's shared session and are used only by the
        // local-database path.
        mMeasureDateDao = ((HKApplication) getApplication()).getDaoSession().getMeasureDateDao();
        mPyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
        mChromaDataDao = ((HKApplication) getApplication()).getDaoSession().getChromaDataDao();

        // The date button is enabled only while a connection is reported, and the status text
        // follows the same flag.
        Tovuti.from(this).monitor((connectionType, isConnected, isFast) -> {
            tvWifiState.setText(getString(isConnected ? R.string.text_connected : R.string.text_un_connected));
            tvDate.setEnabled(isConnected);
        });
        mIsTest = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY", false);
        // The API object is chosen from the same preference that sets mIsTest.
        mAPI = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY") ? TestPyxisDataManager.getInstance() : PyxisDataManager.getInstance();
        mCompositeDisposable = new CompositeDisposable();
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Test mode asks the network API for dates; otherwise the dates come from the
                // local table.
                if (mIsTest) {
                    getAllDatesTest();
                } else {
                    getAllDates();
                }
            }
        });

        tvSelectedMeasure.setOnClickListener(v -> {
            // Each row shows only the part after the first space of the record's time string, so a
            // value holding a date and a clock time shows just the clock time. Rows follow list
            // order.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
            if (mIsTest) {
                for (DayMeasures.Record record : mTestMeasureRecordList) {
                    arrayAdapter.add(record.getDateaddit().split(" ")[1]);
                }
            } else {
                for (PyxisData pyxisData : mPyxisDataList) {
                    arrayAdapter.add(pyxisData.getMeasureTime().split(" ")[1]);
                }
            }
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("请选择")
                    .setSingleChoiceItems(arrayAdapter, mLastSelectMeasureIndex, (dialog, which) -> {
                        mLastSelectMeasureIndex = which;
                        tvSelectedMeasure.setText(arrayAdapter.getItem(which));
                        if (mIsTest) {
                            getChromaDataTest(mTestMeasureRecordList.get(which).getMeasureid());
                        } else {
                            getChromaData(Long.parseLong(mPyxisDataList.get(which).getMeasureId()));
                        }
                        dialog.dismiss();
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        });

        tvGenerateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxPermissions rxPermissions = new RxPermissions(BjDataCurveActivity.this);
                // Storage permissions are requested on each tap, and the export runs only when
                // every requested permission is granted.
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(accept -> {
                            if (accept) {
                                generateImage();
                                com.blankj.utilcode.util.ToastUtils.showLong("获得了存储权限");
                            } else {
                                com.blankj.utilcode.util.ToastUtils.showLong("没有获得存储权限");
                            }
                        });
            }
        });

        Log.d("EXTRA_MEASURE_ID", getIntent().getIntExtra(EXTRA_MEASURE_ID, -1) + "");
        Log.d("EXTRA_DATE", "" + getIntent().getStringExtra(EXTRA_DATE));
        // With both extras present the pickers are bypassed: the given id is loaded directly and
        // the time-choice button is hidden.
        if (getIntent().getStringExtra(EXTRA_DATE) != null && getIntent().getStringExtra(EXTRA_MEASURE_ID) != null) {
            // After 500 ms the date text is set and the button locked. The connectivity callback
            // above also sets tvDate's enabled state, so the final state depends on which runs
            // last.
            new Handler().postDelayed(() -> {
                tvDate.setText(getIntent().getStringExtra(EXTRA_DATE));
                tvDate.setEnabled(false);
                tvDate.setClickable(false);
            }, 500);
            // The string extra is parsed as an Integer and widened to long; a non-numeric value
            // throws NumberFormatException here.
            getChromaData(Integer.valueOf(getIntent().getStringExtra(EXTRA_MEASURE_ID)));
            tvSelectedMeasure.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the chart with an empty LineData so later loaders can add and remove the curve set.
     * It then installs an empty custom legend, the marker view, and the tap and fling handlers.
     */
    private void initChart() {
        // no description text
        mChart.getDescription().setEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setNoDataText("无数据");
        mChart.setPinchZoom(true);

        // add data
        mChart.setData(new LineData());

        // get the legend (only possible after setting data)
        Legend l = mChart.getLegend();
        // An empty custom legend means no legend entries are drawn.
        l.setCustom(new LegendEntry[]{});

        final PyxisSingleMarkerView mv = new PyxisSingleMarkerView(BjDataCurveActivity.this, R.layout.pyxis_single_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // the currently selected entry carries a trailing "@" in its label; drop it from the previous one
                if (mLastHighlightedEntry != null && mLastHighlightedEntry.getData() != null) {
                    // Removes the last character, which is the mark added below. If the same entry
                    // is tapped again, it is stripped and re-marked, so it keeps a single mark.
                    String d = (String) mLastHighlightedEntry.getData();
                    mLastHighlightedEntry.setData(d.substring(0, d.length() - 1));
                }
                // Entries without a label stay null, so no mark is added to them.
                e.setData(e.getData() == null ? null : (e.getData() + "@"));
                mLastHighlightedEntry = e;
                mHighlightList.clear();
                mHighlightList.add(h);
                // The tapped point goes first, followed by the peaks, so tapping never clears the
                // peak markers. The readout shows x in seconds and y raw, for example 125.0s, PID:
                // 42.3.
                mHighlightList.addAll(mMeasureHighLightList);
                mChart.highlightValues(mHighlightList.toArray(new Highlight[]{}));
                tvHighlightData.setText(e.getX() + "s, PID: " + e.getY());
            }

            @Override
            public void onNothingSelected() {
            }
        });
        mChart.setOnChartGestureListener(new MyOnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                // A fling drops the tapped point, restores only the peak highlights and clears the
                // readout.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    mChart.highlightValues(mMeasureHighLightList.toArray(new Highlight[]{}));
                    tvHighlightData.setText("");
                }
            }

        });
        initXY(mChart);
    }

    /**
     * Sets seconds on the bottom x axis starting at 1 and labels the left y axis with the mV
     * string; the right axis is hidden.
     */
    private void initXY(LineChart chart) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceMin(1);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setAxisMinimum(1);
        xAxis.setAxisLineWidth(2);
        xAxis.setGranularityEnabled(true);
        // Rounds to a whole number with grouping separators and appends s, so 1234.6 becomes
        // 1,235s in an English locale.
        xAxis.setValueFormatter(new ValueFormatter() {
            DecimalFormat format = new DecimalFormat("###,###,###,##0");

            @Override
            public String getFormattedValue(float value) {
                return format.format(value) + "s";
            }
        });

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextColor(Color.GRAY);
        yAxis.setAxisLineWidth(2);
        // Uses the same whole-number format followed by a space and the text_mv string, so 42.3
        // shows as 42 plus that string.
        yAxis.setValueFormatter(new ValueFormatter() {
            DecimalFormat format = new DecimalFormat("###,###,###,##0");

            @Override
            public String getFormattedValue(float value) {
                return format.format(value) + " " + BjDataCurveActivity.this.getString(R.string.text_mv);
            }
        });

        YAxis yAxis2 = chart.getAxisRight();
        yAxis2.setEnabled(false);
    }

    /**
     * Opens a picker limited to mAvailableCalList; a newly picked date loads that day's
     * measurement list.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener odl = (view, year, monthOfYear, dayOfMonth) -> {
            // On first use mSelectedCal is set one year ahead of now. The same-day check below
            // therefore cannot match, and the first pick always loads.
            if (mSelectedCal == null) {
                mSelectedCal = Calendar.getInstance();
                mSelectedCal.set(Calendar.YEAR, mSelectedCal.get(Calendar.YEAR) + 1);
            }
            // Re-picking the date already shown does nothing, so the loaded list and selection are
            // kept.
            if (mSelectedCal.get(Calendar.YEAR) == year
                    && mSelectedCal.get(Calendar.MONTH) == monthOfYear
                    && mSelectedCal.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                return;
            }
            // The time button stays disabled until the day's list loads; an empty or failing load
            // leaves it disabled.
            tvSelectedMeasure.setEnabled(false);
            mSelectedCal.set(year, monthOfYear, dayOfMonth);
            // Zero-pads month and day. monthOfYear is zero-based, so monthOfYear 2 and dayOfMonth
            // 5 give -03-05 after the year.
            String monthS = (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1);
            String dayS = (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
            String s = year + "-" + monthS + "-" + dayS;
            tvDate.setText(s);
            // Finds the picked date's position by day, month and year; with no match, index stays
            // 0. In test mode that position selects the method from mRecordList, which shares its
            // order.
            int index = 0;
            for (int i = 0; i < mAvailableCalList.size(); ++i) {
                if (mSelectedCal.get(Calendar.DAY_OF_MONTH) == mAvailableCalList.get(i).get(Calendar.DAY_OF_MONTH)
                        && mSelectedCal.get(Calendar.MONTH) == mAvailableCalList.get(i).get(Calendar.MONTH)
                        && mSelectedCal.get(Calendar.YEAR) == mAvailableCalList.get(i).get(Calendar.YEAR)) {
                    index = i;
                    break;
                }
            }
            if (mIsTest) {
                getDayMeasuresTest(s, mRecordList.get(index).getMethod());
            } else {
                getDayMeasures(s);
            }
        };

        DatePickerDialog dpd;
        // Reopens at the last picked date when there is one, otherwise at the library default.
        if (mSelectedCal != null) {
            dpd = DatePickerDialog.newInstance(odl, mSelectedCal);
        } else {
            dpd = DatePickerDialog.newInstance(odl);
        }
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        // Only dates that have data can be chosen.
        dpd.setSelectableDays(mAvailableCalList.toArray(new Calendar[0]));
        dpd.setLocale(Locale.CHINA);
        dpd.setCancelText("取消");
        dpd.setOkText("确定");
        dpd.show(getSupportFragmentManager(), "");
    }

    /**
     * Reads the last year's measurement dates from the local table, fills mAvailableCalList and
     * opens the picker. The button is disabled during the read and re-enabled on every exit path.
     */
    private void getAllDates() {
        tvDate.setEnabled(false);
        try {
            List<MeasureDate> dateList = PyxisDbManager.getLatestYearMeasureDateList(mMeasureDateDao);
            if (dateList == null || dateList.isEmpty()) {
                ToastUtils.showTextToastGCST(getString(R.string.text_temporarily_no_data));
                tvDate.setEnabled(true);
                return;
            }
            mAvailableCalList.clear();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            for (final MeasureDate record : dateList) {
                Calendar c = Calendar.getInstance();
                // Each stored date must be yyyy-MM-dd text; a parse failure jumps to the catch,
                // which shows the error message.
                c.setTime(formatter.parse(record.getDate()));
                mAvailableCalList.add(c);
            }
            if (!mAvailableCalList.isEmpty()) {
                showDatePicker();
            }
            tvDate.setEnabled(true);
        } catch (Exception throwable) {
            tvDate.setEnabled(true);
            Log.e("getAllDates", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
            ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error_msg, throwable.toString()));
        }
    }

    /**
     * Network version of the date load. The request runs on the io scheduler and results are
     * handled on the main thread. mRecordList keeps the records so the picker can later read each
     * date's method.
     */
    private void getAllDatesTest() {
        tvDate.setEnabled(false);
        mCompositeDisposable.add(mAPI.getAllDates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allDates -> {
                    mRecordList = allDates.getValues().getRecord();
                    mAvailableCalList.clear();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    for (final AllDates.Record record : mRecordList) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(formatter.parse(record.getDatam()));
                        mAvailableCalList.add(c);
                    }
                    if (!mAvailableCalList.isEmpty()) {
                        showDatePicker();
                    }
                    tvDate.setEnabled(true);
                }, throwable -> {
                    tvDate.setEnabled(true);
                    Log.e("getAllDates", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof java.net.ConnectException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * Loads the chosen day's rows from the local table into mPyxisDataList; an empty result
     * returns early and keeps the previous list.
     */
    private void getDayMeasures(String date) {
        try {
            List<PyxisData> dataList = PyxisDbManager.getDataByDate(mPyxisDataDao, date, false);
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            mPyxisDataList.clear();
            mPyxisDataList.addAll(dataList);
            tvSelectedMeasure.setEnabled(true);
            // Resetting to -1 keeps the dialog from pre-checking a row left over from another day.
            mLastSelectMeasureIndex = -1;
        } catch (Exception throwable) {
            Log.e("getDayMeasures", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
            ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error_msg, throwable.toString()));
        }
    }

    /**
     * Network version of the day load; method is the one recorded for the chosen date.
     */
    private void getDayMeasuresTest(String date, String method) {
        mCompositeDisposable.add(mAPI.GetDayMeasures(date, method)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dayMeasures -> {
                    mTestMeasureRecordList.clear();
                    mTestMeasureRecordList.addAll(dayMeasures.getValues().getRecord());
                    tvSelectedMeasure.setEnabled(true);
                    mLastSelectMeasureIndex = -1;
                }, throwable -> {
                    Log.e("getDayMeasures", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof java.net.ConnectException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * Builds chart entries from the stored curve points: time is divided by 1000, and the value
     * string is parsed and multiplied by 1000. A point with time 125000 and value 0.0423 becomes x
     * 125.0, y 42.3.
     */
    private void getChromaData(long measureId) {
        List<net.quamedor.equipment.db.greendao.entry.pyxis.ChromaData> chromaList = PyxisDbManager.getChromaDataByMeasureId(mChromaDataDao, "" + measureId);
        ArrayList<Entry> values = new ArrayList<>();
        for (net.quamedor.equipment.db.greendao.entry.pyxis.ChromaData chromaPoint : chromaList) {
            values.add(new Entry(chromaPoint.getTime() / 1000f, Float.parseFloat(chromaPoint.getValue()) * 1000));
        }
        // With no points, the chart keeps whatever was shown before and the peak lookup is
        // skipped.
        if (values.size() == 0) {
            ToastUtils.showTextToastLongTime("暂无回放曲线数据");
            return;
        }
        updateChromaDataChart(values, measureId);
    }

    /**
     * Network version of the curve load; the time arrives as a string and is parsed before the
     * same scaling.
     */
    private void getChromaDataTest(long measureId) {
        mCompositeDisposable.add(mAPI.getGroupChromaData(measureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chromaData -> {
                    ArrayList<Entry> values = new ArrayList<>();
                    for (ChromaData.Record chromaPoint : chromaData.getValues().getRecord()) {
                        values.add(new Entry(Float.parseFloat(chromaPoint.getTime()) / 1000, Float.parseFloat(chromaPoint.getValue()) * 1000));
                    }
                    if (values.size() == 0) {
                        ToastUtils.showTextToastLongTime("暂无回放曲线数据");
                        return;
                    }
                    updateChromaDataChart(values, measureId);
                }, throwable -> {
                    Log.e("getChromaData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof java.net.ConnectException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof SocketTimeoutException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    } else if (throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * Swaps the curve. The old set labelled chroma is removed first, so data set 0, used by the
     * peak lookups, is always the new curve. After the redraw it resolves peaks through the path
     * matching mIsTest.
     */
    private void updateChromaDataChart(ArrayList<Entry> entryList, long measureId) {
        ILineDataSet currDataSet = mChart.getData().getDataSetByLabel("chroma", true);
        if (currDataSet != null) {
            mChart.getData().removeDataSet(currDataSet);
        }
        LineDataSet set = new LineDataSet(entryList, "chroma");
        set.setLineWidth(2);
        set.setDrawCircleHole(false);
        set.setCircleRadius(2);
        set.setColor(Color.BLACK);
        set.setCircleColor(Color.BLACK);
        set.setHighLightColor(Color.BLACK);
        set.setDrawValues(false);

        mChart.getData().addDataSet(set);
        // Both notifications are needed: first the data recalculates its bounds, then the chart
        // its axes. fitScreen resets any zoom before the 800 ms x animation.
        mChart.getData().notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.fitScreen();
        mChart.animateX(800);
        if (mIsTest) {
            getSingleMeasureTest(measureId);
        } else {
            getSingleMeasure(measureId);
        }
    }

    /**
     * Local version of the peak lookup. It reads the measurement row, labels the curve entries
     * nearest each gas's retention time with name and concentration, and highlights all four.
     */
    private void getSingleMeasure(long measureId) {
        PyxisData data = PyxisDbManager.getDataByMeasureId(mPyxisDataDao, "" + measureId);
        // Without a row, no peaks are set and the image button stays as it was.
        if (data == null) {
            ToastUtils.showTextToastLongTime("无法获取该组数据");
            return;
        }
        mMeasureHighLightList.clear();
        mDataMethodName = data.getMethod();
        mDataDate = data.getTime();
        // Unit choice: the saved display unit wins. Without one, version PB150 (also the default)
        // gives PPM and any other version gives PPB.
        final String DEFAULT_DISPLAY_UNIT = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150").equals("PB150") ? "PPM" : "PPB";
        final String displayUnit = PreferencesUtils.getString(this, "PYXIS_DISPLAY_UNIT_KEY", DEFAULT_DISPLAY_UNIT);
        // Retention times are divided by 1000 like the curve times, so they line up with x, and
        // the entry nearest in x is used for each gas.
        Entry eBenzene = mChart.getData().getDataSetByIndex(0).getEntryForXValue(data.getBenzeneRtTop() / 1000f, 0);
        eBenzene.setData("苯\n" + dataFormat("benzene", displayUnit, data) + " " + displayUnit);
        Entry eToluene = mChart.getData().getDataSetByIndex(0).getEntryForXValue(data.getTolueneRtTop() / 1000f, 0);
        eToluene.setData("甲苯\n" + dataFormat("toluene", displayUnit, data) + " " + displayUnit);
        Entry eEthylbenzene = mChart.getData().getDataSetByIndex(0).getEntryForXValue(data.getEthylbenzeneRtTop() / 1000f, 0);
        eEthylbenzene.setData("乙苯\n" + dataFormat("ethylbenzene", displayUnit, data) + " " + displayUnit);
        Entry eXylene = mChart.getData().getDataSetByIndex(0).getEntryForXValue(data.getXyleneRtTop() / 1000f, 0);
        eXylene.setData("二甲苯\n" + dataFormat("xylene", displayUnit, data) + " " + displayUnit);
        // Highlights use data set 0 and the entries' own coordinates, so they sit exactly on curve
        // points.
        mMeasureHighLightList.add(new Highlight(eBenzene.getX(), eBenzene.getY(), 0));
        mMeasureHighLightList.add(new Highlight(eToluene.getX(), eToluene.getY(), 0));
        mMeasureHighLightList.add(new Highlight(eEthylbenzene.getX(), eEthylbenzene.getY(), 0));
        mMeasureHighLightList.add(new Highlight(eXylene.getX(), eXylene.getY(), 0));
        mChart.highlightValues(mMeasureHighLightList.toArray(new Highlight[]{}));
        // Export is allowed only after the peak data, and with it the method and time for the
        // header, has been set.
        tvGenerateImage.setEnabled(true);
    }

    /**
     * Sends getGroupMeasure() with the id as JSON and shows the loading dialog. The answer arrives
     * later in the Bluetooth listener registered in onCreate, which matches the same command name.
     */
    private void getSingleMeasureTest(long measureId) {
        MeasureIdBean measureIdBean = new MeasureIdBean();
        measureIdBean.setMeasureId(measureId);
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        DataUtils.writeValueFotContent("getGroupMeasure()", JsonUtil2.beanToString(measureIdBean));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Takes the chart's drawing cache on the main thread. On the io scheduler it then draws that
     * onto a larger white bitmap with a method and time header and writes it as a PNG.
     */
    private void generateImage() {
        ProgressDialog mSavePhotoDialog = new ProgressDialog(this);
        mSavePhotoDialog.setMessage("生成图片中……");
        mSavePhotoDialog.setIndeterminate(true);
        mSavePhotoDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mSavePhotoDialog.setCancelable(false);
        mSavePhotoDialog.show();
        mChart.setDrawingCacheEnabled(true);
        Bitmap chartBitmap = Bitmap.createBitmap(mChart.getDrawingCache());
        Single.create((SingleOnSubscribe<File>) emitter -> {
            try {
                // Adds 20 px on each side, 120 px above for the header and 60 px below. A 1000×600
                // chart gives a 1040×780 image with the chart drawn at (20, 120).
                Bitmap b = Bitmap.createBitmap(chartBitmap.getWidth() + 40, chartBitmap.getHeight() + 180, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                c.drawColor(Color.WHITE);
                c.drawBitmap(chartBitmap, 20, 120, null);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(20);
                paint.setAntiAlias(true);
                String methodS = "方法：" + mDataMethodName;
                // mDataDate must already be set, which the peak lookups do; formatting uses
                // English digits whatever the device locale.
                String dateS = "时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(mDataDate);
                // The two 20 px text lines sit at baselines 40 and 70, inside the top margin.
                c.drawText(methodS, 28, 40, paint);
                c.drawText(dateS, 28, 70, paint);
                File folder = new File(FileConversionUtils.ROOT_FOLDER_NAME);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // File names use the measurement time, not the export time, so exporting the same
                // group twice would collide. The loop appends the suffix until the name is free:
                // name, then name(新建), then name(新建)(新建).
                String fileName = "信号值 " + new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.ENGLISH).format(mDataDate);
                while (new java.io.File(new java.io.File(FileConversionUtils.ROOT_FOLDER_NAME).getAbsolutePath() + "/" + fileName + ".png").exists()) {
                    fileName += "(新建)";
                }
                File f = new java.io.File(new java.io.File(FileConversionUtils.ROOT_FOLDER_NAME).getAbsolutePath() + "/" + fileName + ".png");
                java.io.OutputStream fOut;
                fOut = new java.io.FileOutputStream(f);
                try {
                    // PNG is lossless, so the quality value 90 has no effect. The stream is closed
                    // in finally even when compress or flush fails.
                    b.compress(android.graphics.Bitmap.CompressFormat.PNG, 90, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                emitter.onSuccess(f);
            } catch (Exception e) {
                Log.e("generate image", "" + e.getMessage());
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(file -> {
              mSavePhotoDialog.dismiss();
              com.blankj.utilcode.util.ToastUtils.showLong("图片生成完成");
          }, throwable -> {
              mSavePhotoDialog.dismiss();
              ToastUtils.showTextToastGCST("生成图片失败，请重试：" + throwable.getMessage());
              Log.e("generateImage", "" + throwable.getMessage());
          });
    }

    /**
     * Picks the stored concentration for a gas and unit pair, where the unit is PPM, PPB or MG_M3;
     * an unknown gas or unit leaves 0, formatted as 0.000. The value is cast to float and printed
     * with three decimals in the default locale, so 0.12345 gives 0.123, or 0,123 where the comma
     * is the decimal mark.
     */
    private String dataFormat(String gasType, String unit, PyxisData data) {
        double conc = 0;
        switch (gasType) {
            case "benzene":
                switch (unit) {
                    case "PPM":
                        conc = data.getBenzeneConc();
                        break;
                    case "PPB":
                        conc = data.getBenzeneConcPpb();
                        break;
                    case "MG_M3": // mg/m3
                        conc = data.getBenzeneConcMgM3();
                        break;
                }
                break;
            case "toluene":
                switch (unit) {
                    case "PPM":
                        conc = data.getTolueneConc();
                        break;
                    case "PPB":
                        conc = data.getTolueneConcPpb();
                        break;
                    case "MG_M3": // mg/m3
                        conc = data.getTolueneConcMgM3();
                        break;
                }
                break;
            case "ethylbenzene":
                switch (unit) {
                    case "PPM":
                        conc = data.getEthylbenzeneConc();
                        break;
                    case "PPB":
                        conc = data.getEthylbenzeneConcPpb();
                        break;
                    case "MG_M3": // mg/m3
                        conc = data.getEthylbenzeneConcMgM3();
                        break;
                }
                break;
            case "xylene":
                switch (unit) {
                    case "PPM":
                        conc = data.getXyleneConc();
                        break;
                    case "PPB":
                        conc = data.getXyleneConcPpb();
                        break;
                    case "MG_M3": // mg/m3
                        conc = data.getXyleneConcMgM3();
                        break;
                }
                break;
        }
        return String.format(Locale.getDefault(), "%.3f", (float) conc);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending network requests so their callbacks do not touch the views after the
        // activity ends, then stops the connectivity monitor.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        Tovuti.from(this).stop();
        super.onDestroy();
    }
}
