/*
 * Shows one measurement group's chromatogram as a line chart, lets the user pick a day and a
 * group, marks the benzene, toluene, ethylbenzene and xylene peaks, and saves the chart as a PNG.
 * The data source is chosen in onCreate by mIsTest: local greenDAO tables through PyxisDbManager,
 * or the test API through RxJava calls that run on the io scheduler and report on the main thread.
 * Tapping the date loads the days that have data, the date picker loads that day's groups, and the
 * group dialog loads chroma points. updateChromaDataChart then rebuilds the chart and calls the
 * single-measure step, which labels the peak entries and fills mMeasureHighLightList.
 * mDataMethodName and mDataDate are written by that last step and read by generateImage. If the
 * activity is started with EXTRA_DATE and a nonzero EXTRA_MEASURE_ID, it skips the pickers and
 * loads that group from the database.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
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
import net.quamedor.equipment.base.EventConstConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.ChromaData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendaodemo.db.ChromaDataDao;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.entry.AllDates;
import net.quamedor.equipment.entry.DayMeasures;
import net.quamedor.equipment.entry.GroupMeasure;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.ui.PyxisSingleMarkerView;

/**
 * server pyxis 单组数据界面
 */
public class PyxisServerGroupDataActivity extends PyxisServerBaseActivity {

    /**
     * Read only when EXTRA_DATE and EXTRA_MEASURE_ID are both present; it is appended after the
     * date, with a space, in the date label.
     */
    public static final String EXTRA_TIME = "extra_time"; // 传递的时间
    public static final String EXTRA_DATE = "extra_date"; // 传递的日期
    /**
     * Read as an int extra; 0 counts as absent, so a group with id 0 cannot be opened directly.
     */
    public static final String EXTRA_MEASURE_ID = "extra_measure_id"; // 传递的组id
    /**
     * All three DAOs come from the application's DaoSession in onCreate and are used only by the
     * local-database branch.
     */
    private MeasureDateDao mMeasureDateDao; // 测量日期相关的数据库的dao
    private PyxisDataDao mPyxisDataDao; // 数据相关的数据库的dao
    private ChromaDataDao mChromaDataDao; // 组chroma数据相关的数据库的dao

    /**
     * Chosen once in onCreate; only the methods ending in Test call it.
     */
    private AbsPyxisDataManager mAPI; // pyxis接口
    /**
     * Every data step branches on this flag, and it is assigned only in onCreate, so one screen
     * never mixes the two sources.
     */
    private boolean mIsTest; // 是否使用测试接口
    /**
     * Holds the test-API subscriptions so onDestroy can dispose any request that is still pending.
     */
    private CompositeDisposable mCompositeDisposable;

    private LineChart mChart; // chroma chart
    private TextView tvWifiState,
            tvDate,
            tvSelectedMeasure,
            tvGenerateImage,
            tvHighlightData; // 需要变化的UI


    /**
     * 高亮区的集合
     */
    private List<Highlight> mMeasureHighLightList = new ArrayList<>();
    /**
     * Rebuilt on each point selection: the tapped point first, then all peak highlights.
     * highlightValues replaces every highlight, so the peaks must be passed again each time.
     */
    private List<Highlight> mHighlightList = new ArrayList<>(); // 当前所有高亮
    /**
     * The entry whose data string currently ends in the "@" selection suffix; the suffix is
     * stripped from it when another point is selected.
     */
    private Entry mLastHighlightedEntry; // 上次选择的点

    /**
     * Null until the first date pick; afterwards it holds the last picked day and reopens the
     * picker on it.
     */
    private Calendar mSelectedCal; // 选择的日期
    /**
     * One Calendar per day with data, filled by getAllDates or getAllDatesTest. In test mode it is
     * built in mRecordList order, so index i of both lists refers to the same day.
     */
    private List<Calendar> mAvailableCalList = new ArrayList<>(); // 可选日期
    /**
     * Null until getAllDatesTest succeeds; showDatePicker reads a method name from it by the index
     * of the matching day.
     */
    private List<AllDates.Record> mRecordList; // 测试接口返回的日期列表
    /**
     * Test-mode groups for the chosen day; row i of the group dialog maps to element i.
     */
    private List<DayMeasures.Record> mTestMeasureRecordList = new ArrayList<>(); // 测试接口返回的组列表

    private String mDataMethodName = ""; // 组数据的方法名
    private Date mDataDate; // 质谱组数据的时间
    /**
     * Local-mode groups for the chosen day. The field is final, so reloads clear and refill this
     * same list, and dialog row i maps to element i.
     */
    private final List<PyxisData> mPyxisDataList = new ArrayList<>(); // 质谱数据列表
    /**
     * -1 means no row is checked. It is reset whenever a group list is reloaded, because the old
     * row index would point at a different group.
     */
    private int mLastSelectMeasureIndex = -1; // 记录上一次点击组的索引，准备用于显示对话框里的单选部分


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_pyxis_group_data);

        // 标题
        ((CustomFontTextView) findViewById(R.id.txt_base_title)).setText(R.string.single_group_data);
        // 返回
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mChart = findViewById(R.id.chart);

        tvWifiState = findViewById(R.id.tv_wifi_state);
        tvDate = findViewById(R.id.tv_date);
        tvSelectedMeasure = findViewById(R.id.tv_selected_measure);
        tvGenerateImage = findViewById(R.id.tv_generate_image);
        tvHighlightData = findViewById(R.id.tv_highlight_data);

        // Must run before any data load: updateChromaDataChart and the peak lookups call
        // mChart.getData(), which initChart sets to an empty LineData.
        initChart();
        mMeasureDateDao = ((HKApplication) PyxisServerGroupDataActivity.this.getApplication()).getDaoSession().getMeasureDateDao();
        mPyxisDataDao = ((HKApplication) PyxisServerGroupDataActivity.this.getApplication()).getDaoSession().getPyxisDataDao();
        mChromaDataDao = ((HKApplication) PyxisServerGroupDataActivity.this.getApplication()).getDaoSession().getChromaDataDao();

        // 网络状态
        Tovuti.from(this).monitor((connectionType, isConnected, isFast) -> {
            // Runs on each connectivity change; the date button is usable only while connected.
            tvWifiState.setText(
                    getString(isConnected ? R.string.text_connected : R.string.text_un_connected));
            tvDate.setEnabled(isConnected);
        });

        // 设置查询pyxis接口的方式
        mIsTest = PreferencesUtils
                .getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY", false);
        // The test manager is used only when the preference is set; otherwise the regular manager
        // is held but not called by the shown local-mode code.
        mAPI = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY")
                ? TestPyxisDataManager.getInstance()
                : PyxisDataManager.getInstance();
        mCompositeDisposable = new CompositeDisposable();

        // 日期点击事件
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the days with data from the source chosen by mIsTest and then opens the
                // picker.
                if(mIsTest) {
                    getAllDatesTest();
                } else {
                    getAllDates();
                }
            }
        });

        // 组选择点击事件
        tvSelectedMeasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row shows the part after the first space of the stored timestamp, so a
                // "date time" value shows only its time. A value without a space would throw
                // ArrayIndexOutOfBoundsException.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(PyxisServerGroupDataActivity.this, android.R.layout.select_dialog_singlechoice);
                if (mIsTest) {
                    for (DayMeasures.Record record : mTestMeasureRecordList) {
                        arrayAdapter.add(record.getDateaddit().split(" ")[1]);
                    }
                } else {
                    for (PyxisData pyxisData : mPyxisDataList) {
                        arrayAdapter.add(pyxisData.getMeasureTime().split(" ")[1]);
                    }
                }

                // The dialog pre-checks the last chosen row; with -1 nothing is checked.
                new AlertDialog.Builder(PyxisServerGroupDataActivity.this)
                        .setTitle("请选择")
                        .setSingleChoiceItems(arrayAdapter, mLastSelectMeasureIndex, (dialog, which) -> {
                            // ok
                            mLastSelectMeasureIndex = which;
                            // which indexes the same list the adapter rows were built from, so the
                            // label and the loaded group match.
                            tvSelectedMeasure.setText(arrayAdapter.getItem(which));

                            if(mIsTest) {
                                getChromaDataTest(mTestMeasureRecordList.get(which).getMeasureid());
                            } else {
                                // The local measure id is stored as a string and parsed to long; a
                                // non-numeric id throws NumberFormatException.
                                getChromaData(Long.parseLong(mPyxisDataList.get(which).getMeasureId()));
                            }

                            dialog.dismiss();
                        }).setNegativeButton("取消", (dialog, which) -> {
                            // no
                            dialog.dismiss();
                        })
                        .show();
            }
        });

        // 生成图片
        tvGenerateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If permission is already granted, the image is made at once. If the system says
                // to show a rationale, an explanation dialog is shown first and then the request
                // is sent with CODE_FOR_STORAGE_PERMISSION. Otherwise the write and read
                // permissions are requested directly.
                if (ContextCompat.checkSelfPermission(PyxisServerGroupDataActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    generateImage();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(PyxisServerGroupDataActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    final CommonDialog commonDialog = new CommonDialog(PyxisServerGroupDataActivity.this);
                    commonDialog.setMessage(ResourceUtils.getString(R.string.storage_permissions_remind));
                    commonDialog.setType(CommonDialog.MODE_BOTH);
                    commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                        @Override
                        public void onSubmit(CommonDialog dialog) {
                            dialog.dismissLoading();
                            // The result comes back in onRequestPermissionsResult, which makes the
                            // image only if this request code was granted.
                            ActivityCompat.requestPermissions(PyxisServerGroupDataActivity.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE} , EventConstConfig.CODE_FOR_STORAGE_PERMISSION);
                        }

                        @Override
                        public void onCancel(CommonDialog dialog) {
                            dialog.dismissLoading();
                            ToastUtils.showTextToastGCST("无存储权限，无法生成图片");

                        }
                    });
                    commonDialog.show();
                } else {
                    ActivityCompat.requestPermissions(PyxisServerGroupDataActivity.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
            }
        });

        // 判断数据来源
        if (getIntent().getStringExtra(EXTRA_DATE) != null && getIntent().getIntExtra(EXTRA_MEASURE_ID, 0) != 0) {
            // The label is written 500 ms later on the main looper, while the chroma load below
            // runs synchronously right away. The date button is disabled so the picker cannot
            // replace the preset group.
            new Handler().postDelayed(() -> {
                tvDate.setText(getIntent().getStringExtra(EXTRA_DATE) + " " + getIntent().getStringExtra(EXTRA_TIME));
                tvDate.setEnabled(false);
                tvDate.setClickable(false);
            }, 500);
            // The preset group is always read from the local database, whatever mIsTest says, and
            // the group selector is hidden because there is no day list to choose from.
            getChromaData(getIntent().getIntExtra(EXTRA_MEASURE_ID, 0));
            tvSelectedMeasure.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up an empty chart with a LineData holder, a marker view, a listener for point selection
     * and one for flings, and then the axes.
     */
    private void initChart() {
        // chart初始化
        mChart.getDescription().setEnabled(false);

        mChart.setNoDataText("无数据");

        // enable touch gestures
        mChart.setPinchZoom(true);

        // An empty LineData is set up front so later code can add and remove data sets on
        // getData() without null checks.
        LineData mLineData = new LineData();
        mChart.setData(mLineData);

        // 图例
        Legend mLegend = mChart.getLegend();
        // An empty custom legend means no legend entries are drawn.
        mLegend.setCustom(new LegendEntry[0]);

        // The marker view is attached to the chart and drawn at highlighted points.
        PyxisSingleMarkerView mv = new PyxisSingleMarkerView(this, R.layout.pyxis_single_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        // 组数据图的值选择事件
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Each tap strips the "@" suffix from the previously tapped entry and appends it to
            // the new one, so at most one entry carries it. For example, a peak label "X" becomes
            // "X@" when tapped and "X" again when another point is tapped; tapping it twice strips
            // and re-adds, leaving one "@". Entries without data stay null.
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // 取消上次选择的点
                if (mLastHighlightedEntry != null && mLastHighlightedEntry.getData() != null) {
                    // The suffix is always one character, so dropping the last character restores
                    // the original label.
                    String d = (String) mLastHighlightedEntry.getData();
                    mLastHighlightedEntry.setData(d.substring(0, d.length() - 1));
                }
                // 加标记
                e.setData(e.getData() == null ? null : e.getData() + "@");

                mLastHighlightedEntry = e;

                // 设置高亮
                mHighlightList.clear();
                // The tapped point goes first, and then the peak highlights are added so the peaks
                // stay marked.
                mHighlightList.add(h);
                mHighlightList.addAll(mMeasureHighLightList);
                mChart.highlightValues(mHighlightList.toArray(new Highlight[0]));
                // Shows the tapped x in seconds and y in the scaled units produced by
                // getChromaData.
                tvHighlightData.setText(e.getX() + "s, PID: " + e.getY());
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // After a fling, the tapped-point highlight and the readout are cleared, and only the peak
        // highlights are restored.
        mChart.setOnChartGestureListener(new MyOnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                // 取消选中的点
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    mChart.highlightValues(mMeasureHighLightList.toArray(new Highlight[0]));
                    tvHighlightData.setText("");
                }
            }
        });

        initXY(mChart);
    }


    /**
     * 初始化坐标轴
     *
     * @param chart
     */
    private void initXY(LineChart chart) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        // The x axis starts at 1 s, with 1 unit of padding at the low end.
        xAxis.setSpaceMin(1f);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setAxisMinimum(1f);
        xAxis.setAxisLineWidth(2f);
        // With granularity enabled, MPAndroidChart keeps label spacing at its granularity, which
        // is 1 unless set otherwise, so labels do not repeat after rounding.
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            // Grouped, no decimals, half-even rounding: 1234.6 is shown as "1,235s".
            DecimalFormat format = new DecimalFormat("###,###,###,##0");

            @Override
            public String getFormattedValue(float value) {
                return format.format(value) + "s";
            }
        });
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextColor(Color.GRAY);
        yAxis.setAxisLineWidth(2f);
        yAxis.setValueFormatter(new ValueFormatter() {
            DecimalFormat format = new DecimalFormat("###,###,###,##0");

            @Override
            public String getFormattedValue(float value) {
                // The y labels use the same rounding plus the mV unit string, for example 42.1 is
                // shown as "42 " followed by that string.
                return format.format(value) + " " + getString(R.string.text_mv);
            }
        });

        YAxis yAxisRight = chart.getAxisRight();
        // Only the left axis is shown.
        yAxisRight.setEnabled(false);
    }

    /**
     * 拉出日期选择的dialog
     */
    private void showDatePicker() {
        // Runs when the user confirms a day; it reloads groups only if the day differs from the
        // previous pick.
        DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            // 初始化日期
            if (mSelectedCal == null) {
                // On the first pick, the calendar is seeded one year ahead so that the chosen day
                // compares unequal, unless it is exactly one year from today, and a load follows.
                mSelectedCal = Calendar.getInstance();
                mSelectedCal.set(Calendar.YEAR, mSelectedCal.get(Calendar.YEAR) + 1);
            }
            // Picking the same day again does nothing, so the loaded groups and the selection are
            // kept.
            if (mSelectedCal.get(Calendar.YEAR) != year
                    || mSelectedCal.get(Calendar.MONTH) != monthOfYear
                    || mSelectedCal.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
                // 不相等时
                tvSelectedMeasure.setEnabled(false);
                // The group selector was disabled just before this; it is re-enabled only when the
                // day's groups load.
                mSelectedCal.set(year, monthOfYear, dayOfMonth);
                // The month is 0-based and both parts are zero-padded: monthOfYear 2 and
                // dayOfMonth 5 give the suffix "-03-05".
                String month = (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1);
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                String date = year + "-" + month + "-" + day;
                tvDate.setText(date);
                // If no day matches, index stays 0. In test mode, index selects the mRecordList
                // record whose method name is sent with the day query.
                int index = 0;
                for (int i = 0; i < mAvailableCalList.size(); i++) {
                    if (mSelectedCal.get(Calendar.DAY_OF_MONTH) == mAvailableCalList.get(i).get(Calendar.DAY_OF_MONTH)
                            && mSelectedCal.get(Calendar.MONTH) == mAvailableCalList.get(i).get(Calendar.MONTH)
                            && mSelectedCal.get(Calendar.YEAR) == mAvailableCalList.get(i).get(Calendar.YEAR)) {
                        index = i;
                        break;
                    }
                }

                // 查询当天测量的组
                if (mIsTest) {
                    // mRecordList is non-null here, because the picker opens only after
                    // getAllDatesTest has filled it.
                    getDayMeasuresTest(date, mRecordList.get(index).getMethod());
                } else {
                    getDayMeasures(date);
                }
            }
        };
        DatePickerDialog dpd;
        // The picker reopens on the last chosen day, or on today before any pick.
        if (mSelectedCal != null) {
            dpd = DatePickerDialog.newInstance(onDateSetListener, mSelectedCal);
        } else {
            dpd = DatePickerDialog.newInstance(onDateSetListener);
        }
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        // Only days that have data can be chosen.
        dpd.setSelectableDays(mAvailableCalList.toArray(new Calendar[0]));
        dpd.setLocale(Locale.CHINA);
        dpd.setCancelText("取消");
        dpd.setOkText("确定");
        dpd.show(getSupportFragmentManager(), "");
    }

    /**
     * 查询日期D
     */
    private void getAllDates() {
        // The button is disabled while loading to block repeat taps, and it is re-enabled on every
        // exit path below.
        tvDate.setEnabled(false);

        try {
            // Reads stored measurement dates from the local database on the main thread.
            final List<MeasureDate> dateList = PyxisDbManager.getLatestYearMeasureDateList(mMeasureDateDao);
            if (dateList == null || dateList.isEmpty()) {
                ToastUtils.showTextToastGCST(getString(R.string.text_temporarily_no_data));
                tvDate.setEnabled(true);
                return;
            }

            // 将日期添加到描述列表中
            mAvailableCalList.clear();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            for (MeasureDate measureDate : dateList) {
                Calendar mCal = Calendar.getInstance();
                // Each date is parsed as yyyy-MM-dd. A ParseException jumps to the catch, leaving
                // the list partly filled and the picker closed.
                mCal.setTime(df.parse(measureDate.getDate()));
                mAvailableCalList.add(mCal);
            }
            // The picker opens only if at least one day was parsed.
            if (!mAvailableCalList.isEmpty()) {
                showDatePicker();
            }
            tvDate.setEnabled(true);
        } catch (Exception e) {
            tvDate.setEnabled(true);
            Log.e("getAllDates", e.getClass().getSimpleName() + ", " + e.getMessage());
            // Any failure, database or parsing, shows the error text with the exception in a long
            // toast.
            ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error_msg, e.toString()));
        }
    }

    private void getAllDatesTest() {
        tvDate.setEnabled(false);
        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can update views directly.
        mCompositeDisposable.add(mAPI.getAllDates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allDates -> {
                    // Kept for showDatePicker, which reads a method name from it by index.
                    mRecordList = allDates.getValues().getRecord();
                    // 将日期添加到描述列表中
                    mAvailableCalList.clear();
                    SimpleDateFormat df =
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    for (AllDates.Record record : mRecordList) {
                        Calendar mCal = Calendar.getInstance();
                        mCal.setTime(df.parse(record.getDatam()));
                        mAvailableCalList.add(mCal);
                    }
                    if (!mAvailableCalList.isEmpty()) {
                        showDatePicker();
                    }
                    tvDate.setEnabled(true);
                }, throwable -> {
                    tvDate.setEnabled(true);
                    Log.e("getAllDates", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    // Only connection, timeout and unknown-host failures show a toast; other
                    // errors are only logged.
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException
                            || throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * 查询组M
     *
     * @param date
     */
    private void getDayMeasures(String date) {
        try {
            // Loads the stored records for the chosen day; each record is one selectable group.
            final List<PyxisData> dataList = PyxisDbManager.getDataByDate(mPyxisDataDao, date, false);
            // An empty day returns early, so the selector stays disabled (the picker disabled it)
            // and the previous group list is kept but cannot be opened.
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            // Replaced in place, so the dialog and the row-to-group mapping see only the new day.
            mPyxisDataList.clear();
            mPyxisDataList.addAll(dataList);
            tvSelectedMeasure.setEnabled(true);
            // The old checked row would point at a different group in the new list.
            mLastSelectMeasureIndex = -1;
        } catch (Exception e) {
            Log.e("getDayMeasures", e.getClass().getSimpleName() + ", " + e.getMessage());
            ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error_msg, e.toString()));
        }
    }

    /**
     * 查询组M
     *
     * @param date
     */
    private void getDayMeasuresTest(String date, String method) {
        // Queries the test API for the day's groups, using the method name of the chosen day's
        // record.
        mCompositeDisposable.add(mAPI.GetDayMeasures(date, method)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dayMeasures -> {
                    // Replaced in place, matching the local-mode list handling, so dialog rows map
                    // directly to records.
                    mTestMeasureRecordList.clear();
                    mTestMeasureRecordList.addAll(dayMeasures.getValues().getRecord());
                    tvSelectedMeasure.setEnabled(true);
                    mLastSelectMeasureIndex = -1;
                }, throwable -> {
                    Log.e("getDayMeasures", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException
                            || throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * 查询组chroma数据C
     *
     * @param measureId
     */
    private void getChromaData(long measureId) {
        // Reads every stored chroma point of the group, which is looked up by the id in string
        // form.
        final List<ChromaData> chromaList = PyxisDbManager.getChromaDataByMeasureId(mChromaDataDao, "" + measureId);
        final ArrayList<Entry> values = new ArrayList<>();
        for (ChromaData data : chromaList) {
            // Time is divided by 1000 and the value multiplied by 1000: time 12500 and value
            // "0.0421" become the point (12.5, 42.1). A non-numeric value throws
            // NumberFormatException.
            values.add(new Entry(data.getTime() / 1000f, Float.parseFloat(data.getValue()) * 1000));
        }
        // The chart update also starts the peak lookup for the same id.
        updateChromaDataChart(values, measureId);
    }

    /**
     * 查询组chroma数据C
     *
     * @param measureId
     */
    private void getChromaDataTest(long measureId) {
        // Fetches the group's chroma points from the test API off the main thread.
        mCompositeDisposable.add(mAPI.getGroupChromaData(measureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chromaData -> {
                    final ArrayList<Entry> values = new ArrayList<>();
                    for (net.quamedor.equipment.entry.ChromaData.Record record : chromaData.getValues().getRecord()) {
                        // Same scaling as getChromaData, but the time arrives as a string and is
                        // parsed first.
                        values.add(new Entry(Float.parseFloat(record.getTime()) / 1000f, Float.parseFloat(record.getValue()) * 1000));
                    }
                    // Runs on the main thread, so the chart can be rebuilt directly.
                    updateChromaDataChart(values, measureId);
                }, throwable -> {
                    Log.e("getChromaData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException
                            || throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * 更新chroma数据的折线图
     * @param entryList
     * @param measureId
     */
    private void updateChromaDataChart(ArrayList<Entry> entryList, long measureId) {
        // Removes the previous data set by label, ignoring case, so only one data set exists. The
        // peak lookups read data set index 0 and rely on that.
        ILineDataSet currDataSet = mChart.getData().getDataSetByLabel("chroma", true);
        if (currDataSet != null) {
            mChart.getData().removeDataSet(currDataSet);
        }

        // create a dataset and give it a type
        LineDataSet set = new LineDataSet(entryList, "chroma");
        set.setLineWidth(2f);
        set.setDrawCircleHole(false);
        set.setCircleRadius(2f);
        set.setColor(Color.BLACK);
        set.setCircleColor(Color.BLACK);
        set.setHighLightColor(Color.BLACK);
        set.setDrawValues(false);
        // The data's min and max are recomputed and then the chart re-lays out its axes; both must
        // happen before fitScreen and drawing, or the old ranges stay.
        mChart.getData().addDataSet(set);
        mChart.getData().notifyDataChanged();
        mChart.notifyDataSetChanged();
        // Clears any zoom left over from the previous group before the 800 ms reveal animation.
        mChart.fitScreen();
        mChart.animateX(800);
        // Peak lookup runs only after the new data set is added, because it searches data set 0
        // for entries.
        if (mIsTest) {
            getSingleMeasureTest(measureId);
        } else {
            getSingleMeasure(measureId);
        }
    }

    /**
     * 获取组数据M
     * @param measureId
     */
    private void getSingleMeasure(long measureId) {
        // Loads the stored group record that holds peak times and concentrations.
        PyxisData data = PyxisDbManager.getDataByMeasureId(mPyxisDataDao, "" + measureId);
        if (data == null) {
            ToastUtils.showTextToastLongTime("无法获取该组数据");
            return;
        }
        // Cleared only after a record is found, so a failed lookup leaves the previous highlights.
        mMeasureHighLightList.clear();

        mDataMethodName = data.getMethod();
        mDataDate = data.getTime();
        // If the setting is missing or "PB150", the default unit is PPM; any other version
        // defaults to PPB. A saved display unit overrides either default.
        String pyxisVersion = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
        String displayUnitDefaultVal;
        if (pyxisVersion.equals("PB150")) {
            displayUnitDefaultVal = "PPM";
        } else {
            displayUnitDefaultVal = "PPB";
        }
        String unit = PreferencesUtils.getString(this, "PYXIS_DISPLAY_UNIT_KEY", displayUnitDefaultVal);
        // The retention time in ms is turned into seconds and matched to the nearest sampled x:
        // 61240 ms finds the point closest to 61.24 s. The 0 picks, among points sharing that x,
        // the one nearest y = 0.
        Entry eBenzene = mChart.getData().getDataSetByIndex(0)
                .getEntryForXValue(data.getBenzeneRtTop() / 1000f, 0f);
        // Without a benzene point there are no labels, no highlights and the image button stays
        // disabled.
        if (eBenzene == null) {
            return;
        }
        // The label is the gas name, a newline, the concentration with three decimals, and the
        // unit.
        eBenzene.setData("苯\n" + dataFormat("benzene", unit, data) + " " + unit);
        Entry eToluene = mChart.getData().getDataSetByIndex(0)
                .getEntryForXValue(data.getTolueneRtTop() / 1000f, 0f);
        eToluene.setData("甲苯\n" + dataFormat("toluene", unit, data) + " " + unit);
        Entry eEthylbenzene = mChart.getData().getDataSetByIndex(0)
                .getEntryForXValue(data.getEthylbenzeneRtTop() / 1000f, 0f);
        eEthylbenzene.setData("乙苯\n" + dataFormat("ethylbenzene", unit, data) + " " + unit);
        Entry eXylene = mChart.getData().getDataSetByIndex(0)
                .getEntryForXValue(data.getXyleneRtTop() / 1000f, 0f);
        eXylene.setData("二甲苯\n" + dataFormat("xylene", unit, data) + " " + unit);

        // The highlights use the sampled point's own x and y on data set 0, so they land exactly
        // on drawn points.
        mMeasureHighLightList.add(new Highlight(eBenzene.getX(), eBenzene.getY(), 0));
        mMeasureHighLightList.add(new Highlight(eToluene.getX(), eToluene.getY(), 0));
        mMeasureHighLightList.add(new Highlight(eEthylbenzene.getX(), eEthylbenzene.getY(), 0));
        mMeasureHighLightList.add(new Highlight(eXylene.getX(), eXylene.getY(), 0));

        mChart.highlightValues(mMeasureHighLightList.toArray(new Highlight[0]));

        // Images can be made only after the method and time have been set above, since
        // generateImage writes both into the file.
        tvGenerateImage.setEnabled(true);
    }

    /**
     * 获取组数据M
     * @param measureId
     */
    private void getSingleMeasureTest(long measureId) {
        // Fetches the group's peak records from the test API; each record is one gas.
        mCompositeDisposable.add(mAPI.GetGroupMeasure(measureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupMeasure -> {
                    mMeasureHighLightList.clear();
                    // The method and measurement time are taken from the first record only.
                    mDataMethodName = groupMeasure.getValues().getRecord().get(0).getMethod();
                    mDataDate = DateUtil.StringToDate(groupMeasure
                            .getValues()
                            .getRecord()
                            .get(0)
                            .getMeasuredate(), DateStyle.YYYY_MM_DD_HH_MM_SS
                    );
                    // Every record labels the entry nearest its retention time. An unrecognised
                    // gas name gives an empty name and a concentration of 0.
                    for (GroupMeasure.Record record : groupMeasure.getValues().getRecord()) {
                        Entry e = mChart.getData().getDataSetByIndex(0)
                                .getEntryForXValue(record.getRttop().floatValue() / 1000f, 0f);
                        String gasName = "";
                        float conc = 0;
                        switch (record.getGasname().toLowerCase()) {
                            case "benzene":
                                gasName = "苯";
                                conc = record.getConc();
                                break;
                            case "toluene":
                                gasName = "甲苯";
                                conc = record.getConc();
                                break;
                            case "ethylbenzene":
                                gasName = "乙苯";
                                conc = record.getConc();
                                break;
                            case "xylene":
                                gasName = "二甲苯";
                                conc = record.getConc();
                                break;
                        }
                        // Test mode always labels in the PPB unit string with three decimals,
                        // whatever display unit is saved.
                        e.setData(gasName + "\n" + String.format(Locale.getDefault(), "%.3f", conc) + " " + getString(R.string.text_ppb));
                        mMeasureHighLightList.add(new Highlight(e.getX(), e.getY(), 0));
                    }

                    mChart.highlightValues(mMeasureHighLightList.toArray(new Highlight[0]));

                    tvGenerateImage.setEnabled(true);
                }, throwable -> {
                    Log.e("getSingleMeasureTest", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException
                            || throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * 生成图片
     */

    private void generateImage() {
        // A modal spinner that cannot be cancelled; both the success and the failure callbacks
        // dismiss it.
        final ProgressDialog mSavePhotoDialog = new ProgressDialog(this);
        mSavePhotoDialog.setMessage("生成图片中……");
        mSavePhotoDialog.setIndeterminate(true);
        mSavePhotoDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mSavePhotoDialog.setCancelable(false);
        mSavePhotoDialog.show();

        // The chart is captured on the main thread and copied, so the io thread composes from its
        // own bitmap.
        mChart.setDrawingCacheEnabled(true);
        final Bitmap chartBitmap = Bitmap.createBitmap(mChart.getDrawingCache());
        Single.create((SingleOnSubscribe<File>) emitter -> {
            try {
                // The canvas is 40 px wider and 180 px taller than the chart. The chart is drawn
                // at (20, 120), leaving a 120 px header for the text lines at y 40 and 70 and 60
                // px below. A 1000×600 chart gives a 1040×780 image.
                Bitmap b = Bitmap.createBitmap(chartBitmap.getWidth() + 40,
                        chartBitmap.getHeight() + 180,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(chartBitmap, 20, 120, null);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(20);
                paint.setAntiAlias(true);
                String methodStr = "方法：" + mDataMethodName;
                // The time comes from mDataDate as set by the last peak lookup; formatting a null
                // date throws and goes to onError.
                String timeStr = "时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(mDataDate);
                canvas.drawText(methodStr, 28, 40, paint);
                canvas.drawText(timeStr, 28, 70, paint);


                // The output folder is created if it does not exist.
                File folder = new File(FileConversionUtils.ROOT_FOLDER_NAME);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String part1 = "信号值 ";
                String middle = new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.ENGLISH).format(mDataDate);
                String part2 = "";
                String fileName = part1 + middle + part2;
                // "(新建)" is appended until the name is unused: the second save of one group
                // becomes "…(新建).png" and the third "…(新建)(新建).png".
                while (new File(new File(FileConversionUtils.ROOT_FOLDER_NAME).getAbsolutePath() + "/" + fileName + ".png").exists()) {
                    fileName += "(新建)";
                }
                File outFile = new File(new File(FileConversionUtils.ROOT_FOLDER_NAME).getAbsolutePath() + "/" + fileName + ".png");
                // try-with-resources closes the stream. PNG is lossless, so the quality value 90
                // has no effect.
                try (OutputStream fOut = new FileOutputStream(outFile)) {
                    b.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                    fOut.flush();
                }
                // Success and failure both come back on the main thread, where the dialog is
                // dismissed and a toast is shown.
                emitter.onSuccess(outFile);
            } catch (Exception e) {
                Log.e("generate image", "" + e.getMessage());
                emitter.onError(e);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
            mSavePhotoDialog.dismiss();
            Toast.makeText(this, "图片生成完成", Toast.LENGTH_SHORT).show();
        }, throwable -> {
            mSavePhotoDialog.dismiss();
            ToastUtils.showTextToastGCST("生成图片失败，请重试：" + throwable.getMessage());
            Log.e("generateImage", "" + throwable.getMessage());
        });
    }

    /**
     * Picks the concentration getter for the given gas and unit ("PPB", "PPM" or "MG_M3"). Any
     * other gas or unit leaves 0, shown as "0.000".
     */
    private String dataFormat(String gasType, String unit, PyxisData data) {
        double value = 0;
        switch (gasType) {
            case "benzene":
                switch (unit) {
                    case "PPB":
                        value = data.getBenzeneConcPpb();
                        break;
                    case "PPM":
                        value = data.getBenzeneConc();
                        break;
                    case "MG_M3":
                        value = data.getBenzeneConcMgM3();
                        break;
                }
                break;
            case "toluene":
                switch (unit) {
                    case "PPB":
                        value = data.getTolueneConcPpb();
                        break;
                    case "PPM":
                        value = data.getTolueneConc();
                        break;
                    case "MG_M3":
                        value = data.getTolueneConcMgM3();
                        break;
                }
                break;
            case "ethylbenzene":
                switch (unit) {
                    case "PPB":
                        value = data.getEthylbenzeneConcPpb();
                        break;
                    case "PPM":
                        value = data.getEthylbenzeneConc();
                        break;
                    case "MG_M3":
                        value = data.getEthylbenzeneConcMgM3();
                        break;
                }
                break;
            case "xylene":
                switch (unit) {
                    case "PPB":
                        value = data.getXyleneConcPpb();
                        break;
                    case "PPM":
                        value = data.getXyleneConc();
                        break;
                    case "MG_M3":
                        value = data.getXyleneConcMgM3();
                        break;
                }
                break;
        }

        // The value is cast to float and shown with three decimals in the default locale: 0.12345
        // becomes "0.123", and some locales use a comma.
        return String.format(Locale.getDefault(), "%.3f", (float)value);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The image is made only for CODE_FOR_STORAGE_PERMISSION when the first permission was
        // granted; every other result, including other request codes, shows the no-permission
        // toast.
        if (requestCode == EventConstConfig.CODE_FOR_STORAGE_PERMISSION && permissions.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            generateImage();
        } else {
            ToastUtils.showTextToastGCST("无存储权限，无法生成图片");

        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending test-API callbacks from touching views after destroy. The
        // connectivity monitor started in onCreate is stopped as well.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        Tovuti.from(this).stop();
        super.onDestroy();
    }
}
