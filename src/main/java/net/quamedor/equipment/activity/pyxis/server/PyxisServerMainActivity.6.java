package net.quamedor.equipment.activity.pyxis.server;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisLinearCalibDataDao;
import net.quamedor.equipment.entry.AllDates;
import net.quamedor.equipment.entry.HighlightData;
import net.quamedor.equipment.entry.RTPidData;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.ui.PyxisLineChart;
import net.quamedor.equipment.utils.DataUtils;

/**
 * Shows the device's live state and PID chart and lets the user pick a day of stored history;
 * while in the foreground it polls the device every 4000 ms.
 */
public class PyxisServerMainActivity extends PyxisServerBaseActivity {

    @BindView(R.id.chart)
    PyxisLineChart mChart;
    @BindView(R.id.tv_curr_method)
    TextView tvCurrMethod;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_device_switch)
    TextView tvDeviceSwitch;
    @BindView(R.id.tv_error_message)
    TextView tvErrorMessage;
    @BindView(R.id.tv_realtime_temp)
    TextView tvRealTimeTemp;
    @BindView(R.id.tv_realtime_timer)
    TextView tvRealTimeTimer;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    private CompositeDisposable mCompositeDisposable;
    private boolean mIsRunning;
    private Date mLatestMeasureDate;
    private MeasureDateDao mPyxisMeasureDateDao;

    private Calendar mSelectedCal;                                  //当前选择的日期
    private List<Calendar> mAvailableCalList = new ArrayList<>();   //可选择的历史日期List
    private AbsPyxisDataManager mAPI;                               //网络请求管理类

    /**
     * Shared formatter; SimpleDateFormat is not thread-safe, and here it is used only on the main
     * thread.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    //RT value data
    private final List<Entry> mPIDSignalList = new ArrayList<>();
    private final List<Entry> mPIDPreTempList = new ArrayList<>();
    private final List<Entry> mPIDColumnTempList = new ArrayList<>();
    private final List<RTPidData.PIDSample> mPIDSampleList = new ArrayList<>();
    /**
     * Cursor for incremental PID requests; 0 asks for a full fetch.
     */
    private int mRtPIDEndId = 0;

    private boolean mIsForeground = false;                                 //当前页处于前台
    private String mEquipmentSerialNumber = "";
    private String mCurrMethodName = "/";

    //线性信息
    private float mBenzeneSlope = 1; //苯 斜率
    private float mBenzeneIntercept = 0; //苯 截距
    private float mBenzeneR = 0; //苯 R
    private float mTolueneSlope = 1;  //甲苯
    private float mTolueneIntercept = 0;
    private float mTolueneR = 0;
    private float mEthylBenzeneSlope = 1;//乙苯
    private float mEthylBenzeneIntercept = 0;
    private float mEthylBenzeneR = 0;
    private float mXyleneSlope = 1;//二甲苯
    private float mXyleneIntercept = 0;
    private float mXyleneR = 0;

    /**
     * Elapsed measuring time reported by the device; reset to 0 whenever it is not running.
     */
    private long mCurrSessionDurationMillis = 0L;
    private final Handler mTimerHandler = new Handler();

    //周期性刷新实时数据
    private final Handler mRefreshHandler = new Handler();
    /**
     * One polling tick. Only getRTValues reposts this runnable, so the PID and active method
     * requests ride on its 4000 ms schedule.
     */
    private final Runnable mRtValueRunnable = () -> {

        getRTValues(); //周期性获取当前状态

        getRTPIDData(); //获取峰高和温度信息

        //获取当前方法配置文件名，以便后面做定量分析用
        getActiveMethod(false);
    };

    /**
     * Cleared by getRTValues once the device reports eRunning.
     */
    private boolean mIsWaitingLaunch = false;     //是否等待设备启动
    /**
     * Cleared by getRTValues once the device reports eReady.
     */
    private boolean mIsWaitingStop = false;       //是否等待设备停止

    private boolean mIsTest = false;

    private MutableLiveData<String> mutableLiveData = new MutableLiveData<>();

    private void getAllDatesLocal(boolean isDefaultSelected) {
        tvDate.setEnabled(false);
        try {
            // The list must be ordered newest first; index 0 is taken as the latest day.
            List<MeasureDate> allDates = PyxisDbManager.getLatestYearMeasureDateList(mPyxisMeasureDateDao);
            tvDate.setEnabled(true);
            if (isDefaultSelected) {
                //数据为空
                if (allDates == null || allDates.isEmpty()) {
                    return;
                }
                //获取最新的一天的日期
                String latestDate = mDateFormat.format(allDates.get(0).getTime());
                tvDate.setText(latestDate);
                if (mSelectedCal == null) {
                    mSelectedCal = Calendar.getInstance();
                }
                //设置 mSelectedCal 为最新的记录时间（Date.getYear() 从 1900 起算）
                mSelectedCal.set(allDates.get(0).getTime().getYear() + 1900,
                        allDates.get(0).getTime().getMonth(),
                        allDates.get(0).getTime().getDate()
                );
                //拿到最新的一天的全天数据
                getDayContinuousDataLocal(latestDate);
            } else {
                // 数据为空
                if (allDates == null || allDates.isEmpty()) {
                    ToastUtils.showTextToastGCST(getString(R.string.text_temporarily_no_data));
                    return;
                }
                mAvailableCalList.clear();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                for (MeasureDate date : allDates) {
                    Calendar calendar = Calendar.getInstance();
                    // A date string not in yyyy-MM-dd throws ParseException, which lands in the
                    // catch below.
                    calendar.setTime(dateFormat.parse(date.getDate()));
                    //讲所有历史数据填入List<Calendar>
                    mAvailableCalList.add(calendar);
                }
                if (!mAvailableCalList.isEmpty()) {
                    showDatePicker();
                }
            }
        } catch (Exception e) {
            // The date button is re-enabled on failure too, so it never stays disabled.
            tvDate.setEnabled(true);
            Log.e("getAllDatesLocal", e.getClass().getSimpleName() + ", " + e.getMessage());
            ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error_msg, e.toString()));
        }
    }

    private void getAllDates(boolean isDefaultSelected) {
        // Both buttons stay disabled until the response or error arrives; each handler re-enables
        // them.
        tvDate.setEnabled(false);
        tvRefresh.setEnabled(false);
        this.mCompositeDisposable
                .add(mAPI
                        .getAllDates()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(allDates -> {
                            tvDate.setEnabled(true);
                            tvRefresh.setEnabled(true);
                            if (isDefaultSelected) {
                                // An empty record list leaves the date text unchanged and loads no
                                // day data.
                                if (allDates.getValues().getRecord().isEmpty()) {
                                    return;
                                }
                                // The first record is taken as the latest day, and its text must
                                // be in yyyy-MM-dd for the parse below.
                                String latestDate = allDates.getValues().getRecord().get(0).getDatam();
                                tvDate.setText(latestDate);
                                Date date = mDateFormat.parse(latestDate);
                                //首次选择日历控件默认展示选中最新的天
                                if (mSelectedCal == null) {
                                    mSelectedCal = Calendar.getInstance();
                                }
                                mSelectedCal.set(
                                        date.getYear() + 1900,
                                        date.getMonth(),
                                        date.getDate()
                                );

                                //拿到最新的一天的全天数据
                                getDayContinuousData(latestDate);
                            } else {
                                mAvailableCalList.clear();
                                for (AllDates.Record date : allDates.getValues().getRecord()) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(mDateFormat.parse(date.getDatam()));
                                    //讲所有历史数据填入List<Calendar>
                                    mAvailableCalList.add(calendar);
                                }
                                if (!mAvailableCalList.isEmpty()) {
                                    showDatePicker();
                                }
                            }
                        }, throwable -> {
                            tvDate.setEnabled(true);
                            tvRefresh.setEnabled(true);
                            Log.e("getAllDates", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            // Only connection, timeout and unknown-host errors are shown to the
                            // user; everything else is just logged.
                            if (throwable instanceof ConnectException ||
                                    throwable instanceof SocketTimeoutException ||
                                    throwable instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        })
                );
    }

    private void getDeviceTime(boolean isBtRequest) {
        this.mCompositeDisposable
                .add(mAPI
                        .getDeviceTime()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(deviceTimeBase -> {
                            // For a Bluetooth request the raw response is forwarded as JSON and
                            // nothing on screen changes.
                            if (isBtRequest) {
                                DataUtils.sendBlueToothData("getDeviceTime", new Gson().toJson(deviceTimeBase));
                            } else {
                                if (deviceTimeBase == null || deviceTimeBase.getValues() == null) {
                                    return;
                                }
                                Date mDeviceTime = new Date();
                                mDeviceTime.setYear(deviceTimeBase.getValues().getYear());
                                // Date months are 0-based, so the device month is taken as
                                // 1-based.
                                mDeviceTime.setMonth(deviceTimeBase.getValues().getMonth() - 1);
                                mDeviceTime.setDate(deviceTimeBase.getValues().getDay());
                                mDeviceTime.setHours(deviceTimeBase.getValues().getHour());
                                mDeviceTime.setMinutes(deviceTimeBase.getValues().getMinute());
                                mDeviceTime.setSeconds(deviceTimeBase.getValues().getSecond());
                            }
                        }, throwable -> {
                            Log.e("getDeviceTime", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                        })
                );
    }

    private void setDeviceTime(String timeStr) {
        this.mCompositeDisposable
                .add(mAPI
                        .setDeviceTime(timeStr)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(basePyxisData -> {
                            // The device reply is always forwarded over Bluetooth; a failure only
                            // shows a toast and logs.
                            DataUtils.sendBlueToothData("setDeviceTime", new Gson().toJson(basePyxisData));
                        }, throwable -> {
                            ToastUtils.showTextToast(getString(
                                    R.string.text_setting_fail_param,
                                    throwable.getMessage()
                            ));
                            Log.e("getDeviceTime", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                        })
                );
    }

    private void getActiveMethod(boolean isBtRequest) {
        this.mCompositeDisposable
                .add(mAPI
                        .getActiveMethod()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(activeMethod -> {
                            if (isBtRequest) {
                                DataUtils.sendBlueToothData("getActiveMethod", new Gson().toJson(activeMethod));
                            } else {
                                // A status other than "ok" leaves the method label and the
                                // coefficients as they were.
                                if (!activeMethod.getStatus().equalsIgnoreCase("ok")) {
                                    return;
                                }
                                tvCurrMethod.setText(getString(R.string.curr_method, activeMethod.getValues().getActiveMethodFile()));
                                // mCurrMethodName starts as "/", so the first ok response always
                                // loads coefficients; later ones reload only when the method name
                                // changes.
                                if (!mCurrMethodName.equals(activeMethod.getValues().getActiveMethodFile())) {
                                    mCurrMethodName = activeMethod.getValues().getActiveMethodFile();
                                    //根据当前的方法程序名称获取线性信息
                                    PyxisLinearCalibDataDao daoSession = ((HKApplication) getApplication()).getDaoSession().getPyxisLinearCalibDataDao();
                                    PyxisLinearCalibData pyxisLinearCalibData = PyxisDbManager.getLinearCalibDataByMethodName(daoSession, mCurrMethodName);
                                    // With no calibration row for the method, the coefficients
                                    // already held stay in effect.
                                    if (pyxisLinearCalibData != null) {
                                        mBenzeneSlope = pyxisLinearCalibData.getBenzeneSlope();
                                        mBenzeneIntercept = pyxisLinearCalibData.getBenzeneIntercept();
                                        mBenzeneR = pyxisLinearCalibData.getBenzeneR();

                                        mTolueneSlope = pyxisLinearCalibData.getTolueneSlope();
                                        mTolueneIntercept = pyxisLinearCalibData.getTolueneIntercept();
                                        mTolueneR = pyxisLinearCalibData.getTolueneR();

                                        mEthylBenzeneSlope = pyxisLinearCalibData.getEthylbenzeneSlope();
                                        mEthylBenzeneIntercept = pyxisLinearCalibData.getEthylbenzeneIntercept();
                                        mEthylBenzeneR = pyxisLinearCalibData.getEthylbenzeneR();

                                        mXyleneSlope = pyxisLinearCalibData.getXyleneSlope();
                                        mXyleneIntercept = pyxisLinearCalibData.getXyleneIntercept();
                                        mXyleneR = pyxisLinearCalibData.getXyleneR();
                                    }
                                }
                            }
                        }, throwable -> {
                            Log.e("getActiveMethod", throwable.getMessage() + "");
                        })
                );
    }

    private void getConfig(boolean isBtRequest) {
        this.mCompositeDisposable
                .add(mAPI
                        .getConfig()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(config -> {
                            if (isBtRequest) {
                                DataUtils.sendBlueToothData("getConfig", new Gson().toJson(config));
                            } else {
                                if (config.getStatus().equalsIgnoreCase("ok")) {
                                    mEquipmentSerialNumber = config.getValues().getSerialnumber();
                                    // observeOn(mainThread) above makes setValue legal here, since
                                    // LiveData.setValue must run on the main thread.
                                    mutableLiveData.setValue(mEquipmentSerialNumber);
                                } else {
                                    Log.e("getConfig", config.getDesc() + "");
                                }
                            }
                        }, throwable -> {
                            Log.e("getConfig", throwable.getMessage() + "");
                        })
                );
    }

    private void showDatePicker() {
        DatePickerDialog dpd;
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int yearFinal, int monthOfYearFinal, int dayOfMonthFinal) {

                // With no earlier selection the calendar is set a year ahead, so the comparison
                // below always differs and the picked day always loads.
                if (mSelectedCal == null) {
                    mSelectedCal = Calendar.getInstance();
                    mSelectedCal.set(Calendar.YEAR, mSelectedCal.get(Calendar.YEAR) + 1);
                }

                // Picking the day that is already selected does nothing, so the same day is not
                // loaded again.
                if (mSelectedCal.get(Calendar.YEAR) != yearFinal ||
                        mSelectedCal.get(Calendar.MONTH) != monthOfYearFinal ||
                        mSelectedCal.get(Calendar.DAY_OF_MONTH) != dayOfMonthFinal) {

                    mSelectedCal.set(yearFinal, monthOfYearFinal, dayOfMonthFinal);

                    // The picker month is 0-based and both parts are zero-padded to match
                    // yyyy-MM-dd, e.g. month 8, day 7 become "09" and "07".
                    String month = (monthOfYearFinal + 1 < 10) ? "0" + (monthOfYearFinal + 1) : "" + (monthOfYearFinal + 1);
                    String day = (dayOfMonthFinal < 10) ? "0" + (dayOfMonthFinal) : "" + (dayOfMonthFinal);

                    String date = yearFinal + "-" + month + "-" + day;
                    tvDate.setText(date);

                    // mIsTest loads the day over the network; otherwise from the local database.
                    if (mIsTest) {
                        getDayContinuousData(date);
                    } else {
                        getDayContinuousDataLocal(date);
                    }

                }
            }
        };
        if (mSelectedCal != null) {
            dpd = DatePickerDialog.newInstance(listener, mSelectedCal);
        } else {
            dpd = DatePickerDialog.newInstance(listener);
        }
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        // Only days in mAvailableCalList can be picked; both callers open the dialog only when
        // that list is not empty.
        dpd.setSelectableDays(mAvailableCalList.toArray(new Calendar[0]));
        dpd.setLocale(Locale.CHINA);
        dpd.setCancelText("取消");
        dpd.setOkText("确定");
        dpd.show(getSupportFragmentManager(), "");
    }

    private void getRTValues() {
        // In the background no request is sent and nothing reposts mRtValueRunnable, so the
        // polling chain stops here.
        if (!mIsForeground) {
            return;
        }
        this.mCompositeDisposable
                .add(mAPI
                        .getRTValues()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(rtValues -> {
                            // Removing pending callbacks before posting keeps at most one tick
                            // queued, so the poll stays at one every 4000 ms however responses
                            // overlap.
                            mRefreshHandler.removeCallbacks(mRtValueRunnable);
                            mRefreshHandler.postDelayed(mRtValueRunnable, 4000);
                            DataUtils.sendBlueToothData("getRtValues", new Gson().toJson(rtValues));
                            if (rtValues.getStatus().equalsIgnoreCase("ok")) {
                                if (rtValues.getValues().getPidsignal() > 2500) {
                                    tvErrorMessage.setVisibility(View.VISIBLE);
                                }
                                if (rtValues.getValues().getStatus().equals("eRunning")) {
                                    if (mIsWaitingLaunch) {
                                        mIsWaitingLaunch = false;
                                    }
                                    tvRealTimeTemp.setText(getString(R.string.realtime_temp, rtValues.getValues().getColumnTemp()));
                                    mCurrSessionDurationMillis = rtValues.getValues().getElapsMeasureTime();

                                    // The timer starts only once mLatestMeasureDate is set; until
                                    // then a running device shows the temperature but no timer.
                                    if (mLatestMeasureDate != null) {
                                        // mIsRunning keeps the timer runnable from being posted
                                        // twice, which would make it tick at double rate.
                                        if (!mIsRunning) {
                                            mTimerHandler.post(mTimerRunnable);
                                            mIsRunning = true;
                                        }
                                    }
                                } else {
                                    // Any status other than eRunning stops the timer and resets
                                    // the elapsed time to 0.
                                    tvRealTimeTemp.setText("  ");
                                    tvRealTimeTimer.setText("  ");
                                    mTimerHandler.removeCallbacks(mTimerRunnable);
                                    mCurrSessionDurationMillis = 0;
                                    mIsRunning = false;
                                }
                                if (mIsWaitingStop) {
                                    // A pending stop is cleared only by eReady, not by every
                                    // non-running status.
                                    if (rtValues.getValues().getStatus().equals("eReady")) {
                                        mIsWaitingStop = false;
                                    }
                                }
                                // The waiting flags are updated above first, so the button
                                // reflects them in this same poll.
                                changeSwitchButtonState(true, rtValues.getValues().getStatus().equals("eRunning"));
                            } else {
                                tvRealTimeTemp.setText(rtValues.getDesc());
                                tvRealTimeTimer.setText("  ");
                                mTimerHandler.removeCallbacks(mTimerRunnable);
                                mCurrSessionDurationMillis = 0;
                                mIsRunning = false;
                                changeSwitchButtonState(false, false);
                            }
                        }, throwable -> {
                            // Rescheduling on error keeps polling alive through network failures;
                            // only connection, timeout and unknown-host errors mark the device
                            // offline.
                            mRefreshHandler.removeCallbacks(mRtValueRunnable);
                            mRefreshHandler.postDelayed(mRtValueRunnable, 4000);
                            Log.e("getRTValues", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException ||
                                    throwable instanceof SocketTimeoutException ||
                                    throwable instanceof UnknownHostException) {
                                changeSwitchButtonState(false, false);
                            }
                        })
                );
    }

    /**
     * 获取RT峰值数据
     */
    private void getRTPIDData() {
        this.mCompositeDisposable
                .add(mAPI
                        .getRTPidData(mRtPIDEndId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(rtPIDData -> {
                            DataUtils.sendBlueToothData("getRTPIDData", new Gson().toJson(rtPIDData));
                            if (rtPIDData.getStatus().equalsIgnoreCase("ok")) {
                                if (mRtPIDEndId == 0) {
                                    // On a full fetch, an unchanged sample count means nothing new
                                    // has arrived, so this returns without moving the cursor and
                                    // the next tick asks for a full fetch again.
                                    if (rtPIDData.getValues().getNumsample() == mPIDColumnTempList.size()) {
                                        //如果一样不需要更新图表
                                        return;
                                    }
                                    // When the device reports fewer samples than are plotted, the
                                    // plotted series no longer lines up with it, so all lists and
                                    // chart sets are emptied before the new batch is appended.
                                    if (rtPIDData.getValues().getNumsample() < mPIDColumnTempList.size()) {
                                        mPIDSignalList.clear();
                                        mPIDPreTempList.clear();
                                        mPIDColumnTempList.clear();
                                        mPIDSampleList.clear();

                                        LineData mChartData = mChart.getData();
                                        // The chart data must already hold sets labelled "0", "1"
                                        // and "2" (signal, pre temp and column temp, as the lists
                                        // are named); a label that is not found gives null here.
                                        ILineDataSet pidSignalSet = mChartData.getDataSetByLabel("0", true);
                                        ILineDataSet pidPreTempSet = mChartData.getDataSetByLabel("1", true);
                                        ILineDataSet pidColumnTempSet = mChartData.getDataSetByLabel("2", true);
                                        pidSignalSet.clear();
                                        pidPreTempSet.clear();
                                        pidColumnTempSet.clear();
                                    }
                                }
                                // Requests are incremental: the next poll asks only for samples
                                // after the last one received, e.g. an end id of 41 makes the next
                                // request start at 42.
                                mRtPIDEndId = rtPIDData.getValues().getEndid() + 1;

                                LineData mChartData = mChart.getData();
                                ILineDataSet pidSignalSet = mChartData.getDataSetByLabel("0", true);
                                ILineDataSet pidPreTempSet = mChartData.getDataSetByLabel("1", true);
                                ILineDataSet pidColumnTempSet = mChartData.getDataSetByLabel("2", true);

                                // Outside a run the plot is wiped and the cursor goes back to 0,
                                // so the next run starts with a full fetch.
                                if (!mIsRunning) {
                                    mPIDSignalList.clear();
                                    mPIDPreTempList.clear();
                                    mPIDColumnTempList.clear();

                                    pidSignalSet.clear();
                                    pidPreTempSet.clear();
                                    pidColumnTempSet.clear();
                                    mRtPIDEndId = 0;
                                    return;
                                }
                                float lastColumnTemp;
                                if (mPIDColumnTempList.isEmpty()) {
                                    lastColumnTemp = -1;
                                } else {
                                    // Despite its name, lastColumnTemp holds the x value, the
                                    // sample time, of the last plotted point; -1 on an empty plot
                                    // lets any non-negative time through.
                                    lastColumnTemp = mPIDColumnTempList.get(mPIDColumnTempList.size() - 1).getX();
                                }
                                if (rtPIDData.getStatus().equalsIgnoreCase("ok")) {
                                    for (RTPidData.PIDSample sample : rtPIDData.getValues().getSamples()) {

                                        Entry entrySignal;
                                        Entry entryPreTemp;
                                        Entry entryColumnTemp;

                                        // The time must be an integer string; otherwise parseInt
                                        // throws and this response ends in the error handler,
                                        // which only logs.
                                        float xValue = Integer.parseInt(sample.getTime());
                                        // Samples must arrive in ascending time order; the first
                                        // one not newer than the last plotted point ends the loop
                                        // and drops the rest of the batch.
                                        if (xValue <= lastColumnTemp) {
                                            break;
                                        }
                                        mPIDSampleList.add(sample);

                                        entrySignal = new Entry(
                                                xValue,
                                                Float.parseFloat(sample.getValue()) * 1000//mV
                                        );
                                        entrySignal.setData(new HighlightData("", entrySignal.getY()));
                                        mPIDSignalList.add(entrySignal);
                                        pidSignalSet.addEntry(entrySignal);

                                        entryPreTemp = new Entry(
                                                xValue,
                                                Float.parseFloat(sample.getTempp())
                                        );
                                        entryPreTemp.setData(new HighlightData("", entryPreTemp.getY()));

                                        mPIDPreTempList.add(entryPreTemp);
                                        pidPreTempSet.addEntry(entryPreTemp);

                                        entryColumnTemp = new Entry(
                                                xValue,
                                                Float.parseFloat(sample.getTempc())
                                        );
                                        entryColumnTemp.setData(new HighlightData("", entryColumnTemp.getY()));

                                        mPIDColumnTempList.add(entryColumnTemp);

                                        pidColumnTempSet.addEntry(entryColumnTemp);
                                    }
                                } else {
                                    mPIDSignalList.clear();
                                    mPIDPreTempList.clear();
                                    mPIDColumnTempList.clear();

                                    pidSignalSet.clear();
                                    pidPreTempSet.clear();
                                    pidColumnTempSet.clear();
                                }
                                if (mRtPIDEndId == 0) {
                                    mChart.highlightValues(new Highlight[0]);
                                }
                                if (!mPIDSignalList.isEmpty()) {
                                    // Min and max are recalculated for every set before both
                                    // notify calls, so the axes take in the new points; fitScreen
                                    // then resets any zoom.
                                    for (ILineDataSet set : mChartData.getDataSets()) {
                                        set.calcMinMax();
                                    }
                                    mChartData.notifyDataChanged();
                                    mChart.notifyDataSetChanged();
                                    mChart.fitScreen();
                                }
                            } else {
                                mRtPIDEndId = 0;
                            }
                        }, throwable -> {
                            Log.e("getRTPIDData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                        })
                );
    }

    /**
     * 当前启动或停止状态的按钮复位页面样式
     */
    private void changeSwitchButtonState(boolean isOnline, boolean isRunning) {
        // Offline, the button is always disabled and shows the launch text, whatever the waiting
        // flags hold.
        if (isOnline) {
            if (isRunning) {
                // While a stop or launch is pending the button is disabled and shows the
                // in-progress text; it re-enables once getRTValues clears that flag.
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

}
