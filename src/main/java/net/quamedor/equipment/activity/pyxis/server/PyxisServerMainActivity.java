/*
 * Runs the main screen of a device that sits between an analyser, reached over HTTP through mAPI,
 * and a Bluetooth client served through BtManager. Client messages arrive in mBtListener.onRead,
 * are joined from chunks, cut into "(command|argument)" groups by dealWithPyxisData and dispatched
 * by dealResult to methods that call the analyser and reply over Bluetooth. At the same time, two
 * handler loops poll real-time values every 4 s and the latest measurement every 10 s. Each new
 * measurement is calibrated with per-gas slope and intercept, stored through greenDAO, averaged
 * over the last hour and optionally uploaded over HTTP or MQTT. All callbacks are observed on the
 * main thread and share fields such as mRtPIDEndId, mLatestMeasureDate, the calibration
 * coefficients and mSyncFailedDataList.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.MutableLiveData;
import butterknife.BindView;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;
import com.android.commonweight.CustomFontTextView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.blankj.utilcode.util.JsonUtils;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradania.library.develop.utils.other.ResourceUtils;
import io.reactivex.disposables.CompositeDisposable;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendaodemo.db.ChromaDataDao;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.entry.BasicSettingData;
import net.quamedor.equipment.entry.RTPidData;
import net.quamedor.equipment.entry.pyxis.LinearCalibrateData;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.service.AppService;
import net.quamedor.equipment.ui.PyxisDataBlockView;
import net.quamedor.equipment.ui.PyxisLineChart;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.JsonUtil2;
import org.eclipse.paho.android.service.MqttAndroidClient;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import butterknife.ButterKnife;
import com.androidstudy.networkmanager.Tovuti;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import com.google.gson.reflect.TypeToken;
import com.bradania.library.develop.utils.ui.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.pyxis.ChromaData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.CheckNameBean;
import net.quamedor.equipment.entry.ChromaFileBean;
import net.quamedor.equipment.entry.DateBean;
import net.quamedor.equipment.entry.DeleteMethodBean;
import net.quamedor.equipment.entry.MeasureIdBean;
import net.quamedor.equipment.entry.MethodNameBean;
import net.quamedor.equipment.utils.ByteUtils;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import butterknife.OnClick;
import cn.com.norvotro.utils.Utils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import net.quamedor.equipment.activity.pyxis.MethodListActivity;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.entry.HighlightData;
import net.quamedor.equipment.entry.DayContinuousData;
import net.quamedor.equipment.ui.PyxisSignalMarkerView_Dark;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisLinearCalibDataDao;
import net.quamedor.equipment.entry.AllDates;
import java.net.HttpURLConnection;
import net.quamedor.equipment.entry.GroupMeasure;
import net.quamedor.equipment.entry.MeanValue;
import net.quamedor.equipment.entry.MeasureResult;
import android.os.Environment;
import android.widget.ArrayAdapter;
import androidx.appcompat.app.AlertDialog;
import cn.com.norvotro.utils.FileConversionUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import net.quamedor.equipment.entry.UploadPyxisData;
import net.quamedor.equipment.entry.UploadPyxisDataListWrapper;
import net.quamedor.equipment.network.PyxisIotDataManager;
import net.quamedor.equipment.utils.DesUtils;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class PyxisServerMainActivity extends PyxisServerBaseActivity {

    @BindView(R.id.iv_bluetooth_client_connect)
    ImageView ivBluetoothClientConnect;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.tv_error_message)
    TextView tvErrorMessage;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_sync_status)
    TextView tvSyncStatus;
    @BindView(R.id.tv_device_switch)
    TextView tvDeviceSwitch;
    @BindView(R.id.tv_wifi_state)
    TextView tvWifiState;
    @BindView(R.id.tv_realtime_timer)
    TextView tvRealTimeTimer;
    @BindView(R.id.tv_realtime_temp)
    TextView tvRealTimeTemp;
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
    @BindView(R.id.tv_latest_date)
    TextView tvLatestDate;
    @BindView(R.id.tv_latest_time)
    TextView tvLatestTime;
    @BindView(R.id.tv_curr_method)
    TextView tvCurrMethod;
    @BindView(R.id.chart)
    PyxisLineChart mChart;
    @BindView(R.id.tv_y_unit_left)
    TextView tvYUnitLeft;

    /**
     * Request codes that onActivityResult matches: this one marks the linear calibration screen
     * started from the operation menu, and REQUEST_ENABLE_BT marks the Bluetooth enable prompt
     * from initBle. Permissions are requested under the literal 2323 in onCreate, which
     * onRequestPermissionsResult checks.
     */
    private static final int REQUEST_LINEAR_CALIBRATE = 44;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private static final int REQUEST_CODE_PERMISSION = 123;
    /**
     * 开启蓝牙
     */
    private static final int REQUEST_ENABLE_BT = 3;
    private static final String TAG = "PyxisMain";

    /**
     * Either the test manager or the real data manager, chosen once in onCreate from
     * PYXIS_ENABLE_TEST_API_KEY. Every analyser call in this class goes through it, so it has to
     * be assigned before the Tovuti callback or a Bluetooth command can trigger a request.
     */
    private AbsPyxisDataManager mAPI;
    private ChromaDataDao mChromaDataDao;
    /**
     * Collects the subscriptions of nearly every analyser request so onDestroy can dispose them
     * together. It is created in onCreate after mAPI and before the network monitor, whose
     * callback is the first thing able to add to it.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Last known position, set to 0,0 in onCreate and updated by mLocationListener.
     * getLatestMeasure copies it into each stored record, so readings taken before the first
     * location fix carry 0,0.
     */
    private Gps mGps;
    /**
     * Flipped by onClickGas each time the matching gas block is tapped.
     */
    private boolean mHideBenzene;
    private boolean mHideEthylbenzene;
    private boolean mHideToluene;
    private boolean mHideXylene;
    /**
     * Text time of the chart point last selected, set by the selection listener in initChart as
     * minutes and seconds.
     */
    private int mHighlightDataMeasureId;
    private String mHighlightDataTime;
    /**
     * True while the session timer is posted. getRTValues sets it when the analyser reports
     * eRunning and a latest measurement is known, and clears it when the analyser stops, on a
     * non-ok reply and in onPause. getRTPIDData reads it to decide whether to keep extending the
     * live chart or wipe it.
     */
    private boolean mIsRunning;
    /**
     * Timestamp of the last measurement handled by getLatestMeasure. It is null until the first
     * successful poll; that first value is only remembered, and only later polls with a different
     * timestamp cause storing and uploading. The session timer is not started while it is null.
     */
    private Date mLatestMeasureDate;
    private AppService mLocationService;
    private MqttAndroidClient mMqttClient;
    private PyxisDataDao mPyxisDataDao;
    private MeasureDateDao mPyxisMeasureDateDao;
    /**
     * Day currently shown in the date label and the picker. It stays null until a date is picked
     * or the newest day is loaded, and showDatePicker opens on it when set.
     */
    private Calendar mSelectedCal;
    /**
     * Progress dialog for the batch retry of failed uploads, created on first use and reused
     * afterwards.
     */
    private ProgressDialog mUploadSyncFailedDataDialog;
    /**
     * Days that have data, rebuilt by getAllDatesLocal or getAllDates just before showDatePicker,
     * which offers only these days.
     */
    private List<Calendar> mAvailableCalList = new ArrayList<>();
    /**
     * "#" rounds to a whole number, so an axis value of 12.6 prints as 13; "#.#" keeps at most one
     * decimal, so 3.14 prints as 3.1 and 3.0 as 3.
     */
    private final DecimalFormat mNoDecimalFormat = new DecimalFormat("#");
    private final DecimalFormat m1DecimalFormat = new DecimalFormat("#.#");
    /**
     * Date-only pattern used as the key for day labels, MeasureDate rows and day queries.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Full pattern used for PyxisData.measureTime and to parse remote day records in
     * getDayContinuousData.
     */
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Day-first 24-hour pattern for analyser timestamps without an AM/PM suffix; parseSpatialDate
     * picks between this and the next one.
     */
    private SimpleDateFormat mDateTimeDMYFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
    /**
     * Fixed to Locale.US so AM/PM markers parse the same whatever the device language is.
     */
    private SimpleDateFormat mDateAATimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat mHourMinFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Epoch milliseconds of the first point on the current day curve; addDayEntry subtracts it so
     * x values start at 0.
     */
    private long mXAxisRefTimeStamp = 0L;
    /**
     * Three colours chosen by data set index modulo 3, so set 3 reuses colors[0]. colors[0] also
     * tints the left axis and colors[1] the right axis in initChart.
     */
    private final int[] colors = new int[]{
            ResourceUtils.getColor(R.color.blue_chart),
            ResourceUtils.getColor(R.color.color_orange),
            ResourceUtils.getColor(R.color.red_chart)
    };
    /**
     * Day curve points per gas in the order benzene, toluene, ethylbenzene, xylene, which matches
     * the index used by addDayEntry. clearDayEntries empties all four before each reload.
     */
    private List<Entry> mBenzeneEntryList = new ArrayList<>();
    private List<Entry> mTolueneEntryList = new ArrayList<>();
    private List<Entry> mEthylbenzeneEntryList = new ArrayList<>();
    private List<Entry> mXyleneEntryList = new ArrayList<>();
    /**
     * Distinct measure ids on the current day curve. While it is empty, the next addDayEntry call
     * sets the x reference time.
     */
    private List<Integer> mMeasureIdList = new ArrayList<>();
    /**
     * Always three decimals with a leading zero, so 0.25 prints as "0.250" and 12 as "12.000";
     * used for the gas blocks, the hourly averages and the averages sent to the client.
     */
    DecimalFormat df = new DecimalFormat("#0.000");
    /**
     * PID 信号点
     */
    private final List<Entry> mPIDSignalList = new ArrayList<>();
    /**
     * PID 预热炉
     */
    private final List<Entry> mPIDPreTempList = new ArrayList<>();
    /**
     * PID 柱箱
     */
    private final List<Entry> mPIDColumnTempList = new ArrayList<>();
    /**
     * Raw samples in the order received from getRTPidData. They are sent back whole together with
     * mRtPIDEndId when the client asks for getAllPreviousRTPIDData, and this list is cleared only
     * when a reply reports fewer samples than are plotted.
     */
    private final List<RTPidData.PIDSample> mPIDSampleList = new ArrayList<>();
    /**
     * First sample id that getRTPIDData asks for next; 0 asks for the whole series. After each ok
     * reply it becomes the reported end id plus one, so a reply ending at id 41 makes the next
     * request start at 42.
     */
    private int mRtPIDEndId = 0;
    /**
     * True between onResume and onPause. getRTValues returns at once when it is false, which ends
     * the 4 s polling loop until refresh starts it again.
     */
    private boolean mIsForeground = false;
    /**
     * Serial number from getConfig. getLatestMeasure does not build a record while this is empty
     * and requests the config instead.
     */
    private String mEquipmentSerialNumber = "";
    /**
     * 当前的 method 名称
     */
    private String mCurrMethodName = "/";
    /**
     * Linear calibration per gas, applied in getLatestMeasure as max(0, slope × ppb + intercept).
     * The defaults 1 and 0 leave readings unchanged until coefficients stored for the active
     * method are loaded; the R values are not used in the formula and are only copied into records
     * and sent to the client.
     */
    private float mBenzeneSlope = 1.0F;
    private float mBenzeneIntercept = 0.0F;
    private float mBenzeneR = 0.0F;
    private float mTolueneSlope = 1.0F;
    private float mTolueneIntercept = 0.0F;
    private float mTolueneR = 0.0F;
    private float mEthylBenzeneSlope = 1.0F;
    private float mEthylBenzeneIntercept = 0.0F;
    private float mEthylBenzeneR = 0.0F;
    private float mXyleneSlope = 1.0F;
    private float mXyleneIntercept = 0.0F;
    private float mXyleneR = 0.0F;
    /**
     * Elapsed run time shown by the timer, in milliseconds. getRTValues overwrites it with the
     * analyser's own elapsed time on every poll, and mTimerRunnable adds 1000 each second in
     * between.
     */
    private long mCurrSessionDurationMillis = 0L;
    /**
     * Method list last fetched by getMethodList(String), with the active entry flagged before it
     * is sent to the client.
     */
    private final List<PyxisMethodList.Method> mMethodList = new ArrayList<>();


    /**
     * Created during construction on the main thread, so its runnable runs on the main looper and
     * may update views directly.
     */
    private final Handler mTimerHandler = new Handler();
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // A zero or negative value from the analyser is shown as zero instead of a negative
            // time.
            if (mCurrSessionDurationMillis <= 0)
                mCurrSessionDurationMillis = 0;
            // Shown as minutes and seconds, so 65,000 ms shows "01:05" and an hour shows "60:00".
            tvRealTimeTimer.setText(getString(R.string.realtime_timer, Utils.toMinSecStr((int) mCurrSessionDurationMillis)));
            // Reposts itself before adding the second, so the text shown lags the counter by one
            // tick; the loop continues until onPause, or getRTValues in its stopped branch,
            // removes the callback.
            mTimerHandler.postDelayed(this, 1000);
            mCurrSessionDurationMillis += 1000;
        }
    };
    /**
     * Drives two separate polling loops. Each request method reposts its own runnable after every
     * reply or error, and refresh removes both runnables before calling them, so only one chain of
     * each loop runs at a time.
     */
    private final Handler mRefreshHandler = new Handler();
    /**
     * Runs every 4 s once started. Only getRTValues reposts it; getRTPIDData and getActiveMethod
     * run alongside on each tick without scheduling anything themselves.
     */
    private final Runnable mRtValueRunnable = () -> {
        getRTValues();
        getRTPIDData();
        getActiveMethod(false);
    };
    /**
     * Reposted 10 s after every reply or error by getLatestMeasure.
     */
    private final Runnable mLatestMeasureRunnable = () -> getLatestMeasure();
    /**
     * Network state reported by Tovuti. refresh reads it after its 1 s delay to update the labels
     * and to decide whether to start polling.
     */
    private boolean mIsConnected = false;
    /**
     * Set by switchDevice after a successful start or stop request. getRTValues clears the launch
     * flag once the analyser reports eRunning and the stop flag once it reports eReady; while
     * either is set, changeSwitchButtonState shows launching or stopping and disables the button.
     */
    private boolean mIsWaitingLaunch = false;
    private boolean mIsWaitingStop = false;
    /**
     * Unit the analyser reports in, read from settings in onCreate, and the unit used for the
     * blocks, averages and day curves. Stored records carry ppb, ppm and mg/m³ values, so the
     * display unit only chooses which of them is read.
     */
    private String mOriginUnit = "PPM";
    private String mDisplayUnit = "PPM";
    /**
     * Selects TestPyxisDataManager and also makes date browsing read days from the analyser
     * instead of the local database.
     */
    private boolean mIsTest = false;
    private boolean enableGps = true;
    /**
     * Records whose HTTP upload failed, kept only in memory, so they are gone once the activity
     * instance is destroyed. A later successful upload or a tap on the sync label retries them all
     * in one batch.
     */
    private final List<PyxisData> mSyncFailedDataList = new ArrayList<>();
    /**
     * Carries the serial number from getConfig; the observer set in onCreate calls
     * getLatestMeasure for any non-empty value.
     */
    private MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
    private String allData = "";
    /**
     * Number of chunks collected so far for the chunked message in progress.
     */
    private int number = 0;
    /**
     * Chunk count announced by the last "packages" header; -1 means no chunked message is in
     * progress and incoming data is treated as an unchunked message.
     */
    private int packageNumber = -1;
    /**
     * Raw chunks of the chunked message in progress, kept in arrival order until all have arrived.
     */
    private List<byte[]> bytes = new ArrayList<>();
    /**
     * Holds bytes left over from an unchunked message between onRead calls, for ByteUtils.takeUtf8
     * to prepend to the next one.
     */
    private final ByteArrayOutputStream pendingBytes = new ByteArrayOutputStream();
    private List<String> resultList;
    /**
     * Used for most Bluetooth replies, so Date fields are written as "yyyy-MM-dd HH:mm:ss"; the
     * replies built with new Gson() use Gson's default date format instead.
     */
    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /**
     * 数据处理
     */
    private final BtManager.BtDeviceListener mBtListener = new BtManager.BtDeviceListener() {
        @Override
        public void onStateChanged(int state, BtDevice device) {
            // Only these three state codes are handled; each branch is described by what it does,
            // and any other code is ignored.
            switch (state) {
                case 2562:
                    Log.d(TAG, "蓝牙设备连接中");
                    break;
                // In this branch the connect icon is shown and the stored sampling details and the
                // current calibration coefficients are pushed to the client. The coefficients are
                // whatever the fields hold now, so they are the identity defaults if
                // getActiveMethod has not yet loaded stored values.
                case 2563:
                    Log.d(TAG, "蓝牙设备连接成功");
                    ivBluetoothClientConnect.setVisibility(View.VISIBLE);
                    String name = PreferencesUtils.getString(PyxisServerMainActivity.this, "sampling_name");
                    String place = PreferencesUtils.getString(PyxisServerMainActivity.this, "sampling_place");
                    String userInfo = PreferencesUtils.getString(PyxisServerMainActivity.this, "sampling_user_info");
                    BasicSettingData basicSettingData = new BasicSettingData(name, place, userInfo);
                    String basicSettingStr = new Gson().toJson(basicSettingData);
                    DataUtils.sendBlueToothData("setBasicSetting", basicSettingStr);

                    LinearCalibrateData curveMsg = new LinearCalibrateData(
                            mBenzeneSlope, mBenzeneIntercept, mBenzeneR,
                            mTolueneSlope, mTolueneIntercept, mTolueneR,
                            mEthylBenzeneSlope, mEthylBenzeneIntercept, mEthylBenzeneR,
                            mXyleneSlope, mXyleneIntercept, mXyleneR);
                    String linearCalibrateJson = new Gson().toJson(curveMsg);
                    DataUtils.sendBlueToothData("setLinearCalibrate", linearCalibrateJson);


                    // These three calls run with isBtRequest true, so their analyser replies go
                    // straight to the client rather than updating this screen.
                    getDeviceTime(true);
                    getActiveMethod(true);
                    getConfig(true);
                    /*
                     * 获取同步是否开启
                     */
                    String sync = PreferencesUtils.getBoolean(PyxisServerMainActivity.this, "PYXIS_ENABLE_SYNC_KEY", false) ? "true" : "false";
                    // Sends the stored flag itself as "true" or "false", defaulting to false,
                    // under the query's name.
                    DataUtils.sendBlueToothData("getEnableSync", sync);

                    break;
                // In this branch the connect icon is hidden, the device is removed and the manager
                // starts serving again so a new client can connect; nothing happens if the manager
                // is already gone.
                case 2561:
                    Log.d(TAG, "蓝牙设备连接失败");
                    ivBluetoothClientConnect.setVisibility(View.GONE);
                    BtManager btManager = BtManager.getBtManagerNullable();
                    if (btManager != null) {
                        btManager.delete(device);
                        btManager.startServe();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDevicesChanged() {
            Log.i(TAG, "onDevicesChanged: 设备连接状态改变");
        }

        @Override
        public void onStartScan() {
        }

        @Override
        public void onStopScan() {
        }

        @Override
        public void onError(int errorId, BtDevice device) {
            Log.i(TAG, "onError: 设备连接状态改变");
        }

        @Override
        public void onRead(byte[] msg, BtDevice device) {
            try {
                // Decoded once only to look for a header; the chunked path decodes again from the
                // joined bytes, and the unchunked path decodes through takeUtf8.
                String recvieData = new String(msg, 0, msg.length, "UTF-8");
                Log.d("receivedData----", recvieData);
                // A "packages" header announces how many chunks make up the next message
                if (recvieData.contains("packages")) {
                    // The substring test is only a quick filter; the key test confirms a real
                    // header, so a message that merely contains the word is not mistaken for one.
                    Set<String> keys = JsonUtil2.getKeys(recvieData);
                    if (keys.contains("packages")) {
                        // A header restarts counting and drops any chunks left from an unfinished
                        // message; the header itself is not dispatched.
                        packageNumber = Integer.parseInt(JsonUtils.getString(recvieData, "packages"));
                        number = 0;
                        allData = "";
                        bytes.clear();
                        return;
                    }
                }
                // Chunks are kept as bytes and not decoded one by one, so a multi-byte character
                // split across two chunks decodes correctly after joining.
                if (number < packageNumber) {
                    number++;
                    bytes.add(msg);
                }
                // Runs when the last announced chunk arrives. With a header of 0 this matches on
                // the next message before it is stored, which yields an empty string that
                // dealWithPyxisData ignores.
                if (number == packageNumber) {
                    byte[] bytesAll = listToByte(bytes);
                    recvieData = new String(bytesAll, "UTF-8");
                    Log.e("packageNumber", "客户端总数据---:" + recvieData);
                    // Data from a device without a name is not dispatched.
                    if (device == null || device.getName() == null) {
                        return;
                    } else {
                        resultList = dealWithPyxisData(recvieData);
                        dealResult(resultList);
                    }
                    // Back to -1 so the next message is read as unchunked unless a new header
                    // comes first.
                    number = 0;
                    packageNumber = -1;
                    allData = "";
                    bytes.clear();
                    return;
                } else if (packageNumber == -1) {
                    // 末字节非 ASCII 时可能是被拆开的多字节字符，留到下一段一起解码
                    recvieData = ByteUtils.takeUtf8(pendingBytes, msg);
                    // Null means takeUtf8 is holding bytes back for the next call, so nothing is
                    // dispatched yet.
                    if (recvieData == null) {
                        return;
                    }
                    if (device == null || device.getName() == null) {
                        return;
                    } else {
                        resultList = dealWithPyxisData(recvieData);
                        dealResult(resultList);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "onRead: 设备连接状态改变");
        }

        @Override
        public void onWrite(byte[] msg, BtDevice device) {
            Log.i(TAG, "onWrite: 设备连接状态改变");
        }

        @Override
        public void onFound(BtDevice device) {
            // Only logs the address, under the manager's lock; returns when the manager no longer
            // exists.
            if (BtManager.getBtManagerNullable() == null) return;
            synchronized (BtManager.getBtManagerNullable().getLocker()) {
                Log.i(TAG, device.getAddress() + "发现设备");
            }
        }

    };

    private int packageInterval = 800;
    private String mConcatPyxisData = "";
    private final List<String> mPyxisGroupResultList = new ArrayList<>();

    /**
     * Updates mGps only while fine or coarse location permission is granted and the location type
     * is anything other than 167; other types, and a null location, keep the previous coordinates.
     */
    private final BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(PyxisServerMainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(PyxisServerMainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return;
            }
            if (bdLocation != null) {
                if (167 != bdLocation.getLocType()) {
                    if (null != mGps) {
                        mGps.setLatitude(bdLocation.getLatitude());
                        mGps.setLongitude(bdLocation.getLongitude());
                    }
                }
            }
        }
    };









    /**
     * Sets up the screen in this order: units, Bluetooth, chart, DAOs, API choice, network
     * monitor, permissions and the LiveData observer. The DAOs and mAPI must exist before the
     * Tovuti callback can call refresh, and the chart before any getRTPIDData reply reads its data
     * sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pyxis_main);
        ButterKnife.bind(this);

        mGps = new Gps(0.0, 0.0);

        // Static flag read elsewhere through PyxisDataManager; it is true when the setting has
        // never been stored.
        PyxisDataManager.isNewNuclear = PreferencesUtils.getBoolean(this, "NUCLEAR_CORE_VERSION", true);
        mOriginUnit = PreferencesUtils.getString(this, "PYXIS_ORIGIN_UNIT_KEY", "PPM");

        String defaultUnit = "PPM";
        // The display unit defaults to PPM only for the version value "PB150", which is also the
        // default when no version is stored; any other version defaults to PPB. An explicit
        // PYXIS_DISPLAY_UNIT_KEY value overrides both.
        String mPyxisVersion = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
        if (!mPyxisVersion.equals("PB150")) defaultUnit = "PPB";
        mDisplayUnit = PreferencesUtils.getString(this, "PYXIS_DISPLAY_UNIT_KEY", defaultUnit);

        // Sets the axis caption and all eight block units to the same unit; a stored value other
        // than these three leaves the layout's own labels.
        switch (mDisplayUnit) {
            case "PPM":
                tvYUnitLeft.setText("浓度（" + getString(R.string.text_ppm) + "）");
                blockBenzene.setUnit(R.string.text_ppm);
                blockToluene.setUnit(R.string.text_ppm);
                blockEthylbenzene.setUnit(R.string.text_ppm);
                blockXylene.setUnit(R.string.text_ppm);

                blockBenzeneLastHourAvg.setUnit(R.string.text_ppm);
                blockTolueneLastHourAvg.setUnit(R.string.text_ppm);
                blockEthylbenzeneLastHourAvg.setUnit(R.string.text_ppm);
                blockXyleneLastHourAvg.setUnit(R.string.text_ppm);
                break;
            case "PPB":
                tvYUnitLeft.setText("浓度（" + getString(R.string.text_ppb) + "）");
                blockBenzene.setUnit(R.string.text_ppb);
                blockToluene.setUnit(R.string.text_ppb);
                blockEthylbenzene.setUnit(R.string.text_ppb);
                blockXylene.setUnit(R.string.text_ppb);

                blockBenzeneLastHourAvg.setUnit(R.string.text_ppb);
                blockTolueneLastHourAvg.setUnit(R.string.text_ppb);
                blockEthylbenzeneLastHourAvg.setUnit(R.string.text_ppb);
                blockXyleneLastHourAvg.setUnit(R.string.text_ppb);
                break;
            case "MG_M3":
                tvYUnitLeft.setText("浓度（" + getString(R.string.text_mg_m3_badge) + "）");
                blockBenzene.setUnit(R.string.text_mg_m3_badge);
                blockToluene.setUnit(R.string.text_mg_m3_badge);
                blockEthylbenzene.setUnit(R.string.text_mg_m3_badge);
                blockXylene.setUnit(R.string.text_mg_m3_badge);

                blockBenzeneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
                blockTolueneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
                blockEthylbenzeneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
                blockXyleneLastHourAvg.setUnit(R.string.text_mg_m3_badge);
                break;
        }

        // initChart must run before any getRTPIDData reply, because that reply looks up data sets
        // "0" to "2" created there.
        initBle();
        initChart();


        // The DAOs come from the application's shared greenDAO session, so records stored here are
        // visible to the other screens using the same session.
        mPyxisDataDao = ((HKApplication)getApplication()).getDaoSession().getPyxisDataDao();
        mChromaDataDao = ((HKApplication)getApplication()).getDaoSession().getChromaDataDao();
        mPyxisMeasureDateDao = ((HKApplication)getApplication()).getDaoSession().getMeasureDateDao();

        mIsTest = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY", false);
        // In test mode the test manager is used and the base address is left untouched; otherwise
        // the address stored in settings is applied each time the screen is created.
        mAPI = mIsTest ? TestPyxisDataManager.getInstance() : PyxisDataManager.getInstance();
        if (!mIsTest) {
            String url = PreferencesUtils.getString(this, "PYXIS_BASE_URL_KEY", "http://192.168.68.3/");
            PyxisDataManager.changeApiBaseUrl(url);
        }
        mCompositeDisposable = new CompositeDisposable();
        // Called on each connectivity change. Every report of a connection runs refresh, so
        // polling restarts by itself after the network returns.
        Tovuti.from(this).monitor((connectionType, isConnected, isFast) -> {
            mIsConnected = isConnected;

            if (isConnected) {
                refresh();
            }
        });

        // Only permissions not yet granted are requested, under code 2323, which
        // onRequestPermissionsResult checks; below API 23 nothing is requested at runtime.
        List<String> neededPermissionList = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            neededPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            neededPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!neededPermissionList.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] neededPermissions = new String[neededPermissionList.size()];
            System.arraycopy(neededPermissionList.toArray(), 0, neededPermissions, 0, neededPermissions.length);
            requestPermissions(neededPermissions, 2323);
        }

        // Observed with this activity as lifecycle owner, so values arrive only while it is
        // started. getConfig posts the serial here, and a non-empty value re-runs
        // getLatestMeasure, resuming a poll that had stopped for lack of a serial.
        mutableLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(!TextUtils.isEmpty(s)){
                    getLatestMeasure();

                }
            }
        });
    }

    /**
     * Marks the screen as foreground before refresh so the delayed getRTValues call is allowed to
     * run. The sync label and average blocks are redrawn from settings read on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsForeground = true;
        refresh();

        boolean enableSync = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_SYNC_KEY", false);
        tvSyncStatus.setVisibility(enableSync ? View.VISIBLE : View.GONE);
        if (enableSync) {
            // Green when no failed uploads are pending, red otherwise.
            if (mSyncFailedDataList.isEmpty()) {
                tvSyncStatus.setText(R.string.syncing);
                tvSyncStatus.setTextColor(ContextCompat.getColor(this, R.color.color_3DE600));
            } else {
                tvSyncStatus.setText(R.string.sync_failed);
                tvSyncStatus.setTextColor(ContextCompat.getColor(this, R.color.color_E60020));
            }
        }

        // Average blocks are shown unless the setting is stored as false.
        int avgDataVisibility = PreferencesUtils.getBoolean(this, "PYXIS_SHOW_AVG_DATA_KEY", true) ? View.VISIBLE : View.GONE;
        blockBenzeneLastHourAvg.setVisibility(avgDataVisibility);
        blockTolueneLastHourAvg.setVisibility(avgDataVisibility);
        blockEthylbenzeneLastHourAvg.setVisibility(avgDataVisibility);
        blockXyleneLastHourAvg.setVisibility(avgDataVisibility);
    }

    /**
     * The location service is registered here and stopped in onStop, so positions update only
     * while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mLocationService = ((HKApplication)getApplication()).locationService;
        mLocationService.registerListener(mLocationListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();// start
    }

    /**
     * Stops the timer and clears mIsRunning. Because mIsForeground is now false, the next
     * getRTValues returns without reposting, which ends the 4 s loop until refresh runs again on
     * resume.
     */
    @Override
    public void onPause() {
        mIsForeground = false;
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mIsRunning = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocationService.unregisterListener(mLocationListener); //注销掉监听
        mLocationService.stop(); //停止定位服务
    }

    /**
     * Releases in this order: MQTT client, subscriptions, network monitor, analyser session,
     * Bluetooth, printer. The logout call is subscribed after mCompositeDisposable has been
     * disposed and is not added to it, so it is not cancelled with the others.
     */
    @Override
    public void onDestroy() {
        if (mMqttClient != null) {
            try {
                mMqttClient.disconnect();
                mMqttClient.unregisterResources();
                mMqttClient = null;
            } catch (Exception ex) {
                Log.e("MQTT disconnect", ex.getMessage() + "");
            }
        }

        if (!mCompositeDisposable.isDisposed()) mCompositeDisposable.dispose();
        Tovuti.from(this).stop();

        // Logout is sent only when a token is stored; both its result and its error are ignored.
        if (PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1) != -1) {
            mAPI.logout(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1)).subscribeOn(Schedulers.io()).subscribe(result -> {

            }, throwable -> {

            });
        }

        // The token is cleared both in the static field and in settings, so login on the next
        // start really logs in instead of returning early.
        PyxisDataManager.PYXIS_TOKEN = -1;
        PreferencesUtils.putLong(this, "PYXIS_TOKEN_KEY", -1);

        // Every connected device is removed before the manager is destroyed.
        if (BtManager.getBtManagerNullable() != null) {
            for (BtDevice dev : BtManager.getBtManagerNullable().getConnectedDevices()) {
                BtManager.getBtManagerNullable().delete(dev);
            }
            BtManager.getBtManagerNullable().destroy();
        }
        PrintfManager.getInstance(PyxisServerMainActivity.this).disConnect("");
        super.onDestroy();
    }
    /**
     * Registers mBtListener with BtManager, so none of the Bluetooth callbacks above fire before
     * this runs.
     */
    private void initBle() {
        try {
            BtManager
                    .init(PyxisServerMainActivity.this, mBtListener)
                    .setSecure(true);
            // A disabled adapter prompts the user to enable Bluetooth under request code REQUEST_ENABLE_BT. A null
            // adapter falls through to the discoverable branch. Any exception during setup is only
            // printed.
            if (BtManager.getAdapter() != null && !BtManager.getAdapter().isEnabled()) {
                // 蓝牙没用打开则提示
                Intent enableBlueIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBlueIntent, REQUEST_ENABLE_BT);
            } else {
                // 判断是否可以被查到
                ensureDiscoverable(); // if can't, turn on.
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Joins the chunks in list order; [1,2] and [3] give [1,2,3], and an empty list gives an empty
     * array. Each chunk copies the whole array built so far into a larger one with Arrays.copyOf.
     */
    public byte[] listToByte(List<byte[]> input) {
        byte[] output = new byte[0];
        int index = 0;
        for (byte[] each : input) {
            output = Arrays.copyOf(output, output.length + each.length);
            System.arraycopy(each, 0, output, index, each.length);
            index += each.length;
        }
        return output;

    }








    /**
     * Each element is a complete group such as "(setEnableSync|true)". Dropping the first and last
     * characters and splitting on "|" gives the command "setEnableSync" in strings[0] and its
     * argument "true" in strings[1]. Every "|" splits, so an argument that itself contains "|"
     * reaches strings[1] cut at the first one. Null or empty lists and unknown commands do
     * nothing.
     */
    public void dealResult(List<String> resultList) {
        if (resultList != null && !resultList.isEmpty()) {
            for (String result : resultList) {
                // Anything shorter than two characters cannot hold both brackets, so it is
                // skipped.
                if (result == null || result.isEmpty() || result.length() < 2) {
                    continue;
                }

                // 去掉首尾各一个字符后按 | 拆分
                String[] strings = result.substring(1, result.length() - 1).split("\\|");
                Log.d("strings---", strings[0]);
                // Names without "()" reply through sendBlueToothData with raw JSON; names ending
                // in "()" or a parameter list mostly wrap the answer in BluetoothResultData and
                // reply under the same name.
                switch (strings[0]) {
                    // switchDevice forwards the analyser's reply under "startMeasure" or
                    // "stopMeasure".
                    case "startMeasure":
                        // 开始测量
                        switchDevice(true);
                        break;
                    case "stopMeasure":
                        // 停止测量
                        switchDevice(false);
                        break;
                    case "getEnableSync":
                        boolean syncState = PreferencesUtils.getBoolean(PyxisServerMainActivity.this, "PYXIS_ENABLE_SYNC_KEY", false);
                        DataUtils.sendBlueToothData("getEnableSync", syncState ? "true" : "false");
                        break;
                    // Saving the flag also empties the list of failed uploads, so records that
                    // failed before the change are never retried; the label turns to syncing only
                    // when enabling.
                    case "setEnableSync":
                        boolean state = strings[1].equalsIgnoreCase("true");
                        PreferencesUtils.putBoolean(PyxisServerMainActivity.this, "PYXIS_ENABLE_SYNC_KEY", state);
                        tvSyncStatus.setVisibility(state ? View.VISIBLE : View.GONE);
                        mSyncFailedDataList.clear();
                        if (state) tvSyncStatus.setText(R.string.syncing);
                        break;
                    // Checks the run state for the client's data revision screen; see
                    // getRTValuesForRevise.
                    case "getRTValues()":
                        // 获取RTValue，为了data revise
                        getRTValuesForRevise();
                        break;

                    // Sends two separate messages: the stored measurement dates, then every stored
                    // record.
                    case "reqAllSavedData":
                        //发送本机保存的日期和数据
                        List<MeasureDate> dates1 = PyxisDbManager.getLatestYearMeasureDateList(mPyxisMeasureDateDao);
                        DataUtils.sendBlueToothData("sendAllSavedDate", mGson.toJson(dates1));
                        List<PyxisData> datas2 = PyxisDbManager.getAllData(mPyxisDataDao);
                        DataUtils.sendBlueToothData("sendAllSavedPyxisData", mGson.toJson(datas2));
                        break;
                    // The argument is a JSON array of measure time strings; stored records with
                    // those times are deleted and no reply is sent.
                    case "updateDeletedData":
                        Type listType = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        List<String> timeList = mGson.fromJson(strings[1], listType);
                        PyxisDbManager.deleteDataByMeasureTimeList(mPyxisDataDao, timeList);
                        break;
                    // Both names run the same query, and the reply is sent under whichever name
                    // arrived.
                    case "getAllDates":
                    case "getAllDatesAndRefresh":
                        // 获取最近一年的测量日期
                        List<MeasureDate> dates = PyxisDbManager.getLatestYearMeasureDateList(mPyxisMeasureDateDao);
                        DataUtils.sendBlueToothData(strings[0], mGson.toJson(dates));
                        break;
                    // The argument is a date string for PyxisDbManager.getDataByDate; a
                    // ParseException is only printed and no reply is sent.
                    case "getDayMeasures":
                        //某天数据
                        try {
                            List<PyxisData> datas = PyxisDbManager.getDataByDate(mPyxisDataDao, strings[1], true);
                            DataUtils.sendBlueToothData("getDayMeasures", mGson.toJson(datas));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Looks up one stored record by the measure id in the argument and sends it as
                    // JSON.
                    case "getGroupMeasure":
                        PyxisData data = PyxisDbManager.getDataByMeasureId(mPyxisDataDao, strings[1]);
                        DataUtils.sendBlueToothData("getGroupMeasure", mGson.toJson(data));
                        break;
                    case "getGroupChromaData":
                        //图谱数据
                        List<ChromaData> list = PyxisDbManager.getChromaDataByMeasureId(mChromaDataDao, strings[1]);
                        DataUtils.sendBlueToothData("getGroupChromaData", mGson.toJson(list));
                        break;
                    // Answered from memory without calling the analyser: status "ok" while the
                    // session timer runs and "err" otherwise, plus the next start id and every
                    // sample collected so far.
                    case "getAllPreviousRTPIDData":
                        RTPidData rtPidData = new RTPidData();
                        rtPidData.setStatus(mIsRunning ? "ok" : "err");
                        RTPidData.Values values = new RTPidData.Values();
                        values.setEndid(mRtPIDEndId);
                        values.setSamples(mPIDSampleList);
                        rtPidData.setValues(values);
                        DataUtils.sendBlueToothData("getAllPreviousRTPIDData", mGson.toJson(rtPidData));
                        break;
                    // The argument is passed to the analyser unchanged; setDeviceTime forwards its
                    // reply.
                    case "setDeviceTime":
                        //设置设备时间
                        setDeviceTime(strings[1]);
                        break;
                    case "getDeviceTime":
                        //查询设备中当前时间
                        getDeviceTime(true);
                        break;
                    case "getActiveMethod":
                        //查询当前活动的有效方法名
                        getActiveMethod(true);
                        break;
                    case "getConfig":
                        //设备的运行配置
                        getConfig(true);
                        break;
                    // Forces one extra latest-measure poll; its reply also restarts the 10 s loop.
                    case "getLatestMeasureData":
                        getLatestMeasure();
                        break;
                    case "setBasicSetting":
                        //基本配置设定
                        setBasicSetting(strings[1]);
                        break;
                    case "setLinearCalibrate":
                        //线性校准设定
                        setLinearCalibrate(strings[1]);
                        break;
                    case "getAllDates()":
                        getAllDates();
                        break;
                    // From here on, most arguments are JSON objects read into small beans with
                    // JsonUtil2.stringToBean.
                    case "getCalibrateInfo(methodName)":
                        MethodNameBean methodNameBean = JsonUtil2.stringToBean(strings[1], MethodNameBean.class);
                        getCalibrateInfo(methodNameBean.getMethodName());
                        break;
                    case "getDayMeasures()":
                        DateBean dateBean = JsonUtil2.stringToBean(strings[1], DateBean.class);
                        getDayMeasures(dateBean.getDate());
                        break;
                    case "getSingleMeasure()":
                        MeasureIdBean measureIdBean = JsonUtil2.stringToBean(strings[1], MeasureIdBean.class);
                        getSingleMeasure(measureIdBean.getMeasureId());
                        break;
                    case "getChromaData()":
                        ChromaFileBean chromaFileBean = JsonUtil2.stringToBean(strings[1], ChromaFileBean.class);
                        getChromaData(chromaFileBean.getChromaFile());
                        break;
                    // checkRunningState and checkDeviceStatus both send the full real-time values
                    // under their own names.
                    case "checkRunningState()":
                        checkRunningState();
                        break;
                    case "stopDevice()":
                        stopDevice();
                        break;
                    case "updateCalibrateInfo()":
                        ChromaFileBean chromaFileBean2 = JsonUtil2.stringToBean(strings[1], ChromaFileBean.class);
                        updateCalibrateInfo(chromaFileBean2.getChromaFile(), chromaFileBean2.getPeakString());
                        break;
                    case "acceptCalibrate()":
                        Log.d("acceptCalibrate---", "111111");
                        ChromaFileBean chromaFileBean3 = JsonUtil2.stringToBean(strings[1], ChromaFileBean.class);
                        acceptCalibrate(chromaFileBean3.getChromaFile(), chromaFileBean3.getPeakString());
                        break;
                    case "checkDeviceStatus()":
                        checkDeviceStatus();
                        break;
                    case "getActiveMethodClient()":
                        //查询当前活动的有效方法名
                        getActiveMethod();
                        break;
                    case "getGroupMeasure()":
                        MeasureIdBean measureIdBean1 = JsonUtil2.stringToBean(strings[1], MeasureIdBean.class);
                        getSingleMeasureTest(measureIdBean1.getMeasureId());
                        break;
                    // Activates the named method and then restarts the analyser app; the client
                    // gets one answer under "setActiveMethod(name)".
                    case "setActiveMethod(name)":
                        CheckNameBean checkNameBean = JsonUtil2.stringToBean(strings[1], CheckNameBean.class);
                        setActiveMethodForClient(checkNameBean.getName());
                        break;
                    // The argument is the method text in the analyser's own format and is passed
                    // on unchanged.
                    case "setMethod(m)":
                        //切换测量方法
                        setMethod(strings[1]);
                        break;

                    // The client's token is overwritten with the one stored on this device before
                    // the request.
                    case "getMethodList(token,type)":
                        CheckNameBean checkNameBean1 = JsonUtil2.stringToBean(strings[1], CheckNameBean.class);
                        checkNameBean1.setToken(PreferencesUtils.getLong(PyxisServerMainActivity.this, "PYXIS_TOKEN_KEY", -1));
                        getMethodListToCheckName(checkNameBean1);
                        break;
                    case "getMethodList(token,N)":
                        CheckNameBean checkNameBean2 = JsonUtil2.stringToBean(strings[1], CheckNameBean.class);
                        checkNameBean2.setToken(PreferencesUtils.getLong(PyxisServerMainActivity.this, "PYXIS_TOKEN_KEY", -1));
                        getNonCalibratedMethodList(checkNameBean2);
                        break;
                    // Replies with method names only, under "getMethodList()".
                    case "getMethodList()":
                        getMethodListForClient();
                        break;
                    case "getDefaultMethod(name)":
                        //查里面详细内容
                        getMethod(strings[1]);
                        break;
                    case "getDefaultMethod()":
                        //查默认内容
                        getDefaultMethod();
                        break;
                    case "deleteMethod()":
                        DeleteMethodBean deleteMethodBean = JsonUtil2.stringToBean(strings[1], DeleteMethodBean.class);
                        deleteMethod(deleteMethodBean.getName(), deleteMethodBean.getIndex());
                        break;
                    // Chains getActiveMethod into getMethodList(String), so the client gets the
                    // full list with the active method flagged.
                    case "getActiveMethodThenMethodList()":
                        Log.d("BlueToothRequest222", "----");
                        getActiveMethodThenMethodList();
                        break;
                    // Logs in only when no token is stored, otherwise replies at once with the
                    // stored token.
                    case "login()":
                        Log.d("BlueToothRequest111", "----");
                        //登录到设备的服务器上
                        loginForClient();
                        break;
                    default:
                        break;
                }

            }
        }
    }


    /**
     * Replies 200 with the inner run status when the outer status is exactly "OK"
     * (case-sensitive), 500 with the description for any other status, and 400 with the exception
     * message on any error.
     */
    private void getRTValuesForRevise() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<String>();
        mCompositeDisposable.add(mAPI.getRTValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(values -> {
                    if (!values.getStatus().equals("OK")) {
                        bluetoothResultData.setReturnCode(500);
                        bluetoothResultData.setReturnMsg(values.getDesc());
                        DataUtils.writeValueFotContent("getRTValues()", mGson.toJson(bluetoothResultData));


                    } else {
                        bluetoothResultData.setReturnCode(200);
                        bluetoothResultData.setReturnMsg(values.getValues().getStatus());
                        DataUtils.writeValueFotContent("getRTValues()", mGson.toJson(bluetoothResultData));
                    }


                }, throwable -> {
                    bluetoothResultData.setReturnCode(400);
                    bluetoothResultData.setReturnMsg(throwable.getMessage());
                    DataUtils.writeValueFotContent("getRTValues()", mGson.toJson(bluetoothResultData));
                    Log.e("getRTValues", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {

                    }

                }));
    }


    /**
     * Most client handlers below follow one pattern: success replies 200 with the payload in R,
     * connection, timeout and unknown-host errors reply 400 with a fixed message and show a toast,
     * and any other error is only logged, so the client gets no reply.
     */
    private void getAllDates() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<>();
        mCompositeDisposable.add(mAPI.getAllDates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    bluetoothResultData.setReturnCode(200);
                    bluetoothResultData.setR(list.getValues().getRecord());
                    DataUtils.writeValueFotContent("getAllDates()", mGson.toJson(bluetoothResultData));
                }, throwable -> {
                    Log.e("getAllDates", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        bluetoothResultData.setReturnCode(400);
                        bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                        DataUtils.writeValueFotContent("getAllDates()", mGson.toJson(bluetoothResultData));
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));

    }

    /**
     * Sends the peak list of the named method's module.
     */
    private void getCalibrateInfo(String methodName) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<ArrayList<Integer>>();
        mCompositeDisposable.add(mAPI.getCalibrateInfo(methodName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    bluetoothResultData.setReturnCode(200);
                    bluetoothResultData.setR(list.getValues().getMethod().getModule().getPeak());
                    DataUtils.writeValueFotContent("getCalibrateInfo(methodName)", mGson.toJson(bluetoothResultData));
                }, throwable -> {
                    Log.e("getCalibrateInfo", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        bluetoothResultData.setReturnCode(400);
                        bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                        DataUtils.writeValueFotContent("getCalibrateInfo(methodName)", mGson.toJson(bluetoothResultData));
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));

    }


    /**
     * Sends the analyser's measurement records for the given date.
     */
    private void getDayMeasures(String date) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<Object>();
        mCompositeDisposable.add(mAPI.GetDayMeasuresExt(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    bluetoothResultData.setReturnCode(200);
                    bluetoothResultData.setR(list.getValues().getRecord());
                    DataUtils.writeValueFotContent("getDayMeasures()", mGson.toJson(bluetoothResultData));
                }, throwable -> {
                    Log.e("getDayMeasures", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        bluetoothResultData.setReturnCode(400);
                        bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                        DataUtils.writeValueFotContent("getDayMeasures()", mGson.toJson(bluetoothResultData));
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));

    }

    /**
     * Chains two requests: the group measure, then getChromaData with the chroma file of its first
     * record. The client therefore receives the chromatogram under "getSingleMeasure()" and
     * nothing for the group itself, and a reply with no records ends in the error callback.
     */
    private void getSingleMeasure(long measureId) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<>();
        mCompositeDisposable.add(mAPI.GetGroupMeasure(measureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    getChromaData(list.getValues().getRecord().get(0).getChromfile());
                }, throwable -> {
                    Log.e("GetSingleMeasure", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));

    }

    /**
     * The requested file name is echoed in returnMsg next to the records.
     */
    private void getChromaData(String chromaFile) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<>();
        mCompositeDisposable.add(mAPI.getChromaData(chromaFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    bluetoothResultData.setReturnCode(200);
                    bluetoothResultData.setReturnMsg(chromaFile);
                    bluetoothResultData.setR(list.getValues().getRecord());
                    DataUtils.writeValueFotContent("getSingleMeasure()", mGson.toJson(bluetoothResultData));
                }, throwable -> {
                    Log.e("getChromaData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        bluetoothResultData.setReturnCode(400);
                        bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                        DataUtils.writeValueFotContent("getSingleMeasure()", mGson.toJson(bluetoothResultData));
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));

    }

    /**
     * Sends the whole real-time values object rather than only the run status.
     */
    private void checkRunningState() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData<>();
        mCompositeDisposable.add(mAPI.getRTValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    bluetoothResultData.setReturnCode(200);
                    bluetoothResultData.setR(list);
                    DataUtils.writeValueFotContent("checkRunningState()", mGson.toJson(bluetoothResultData));
                }, throwable -> {
                    Log.e("checkState", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException ||
                            throwable instanceof UnknownHostException) {
                        bluetoothResultData.setReturnCode(400);
                        bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                        DataUtils.writeValueFotContent("checkRunningState()", mGson.toJson(bluetoothResultData));
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));

                    }
                }));
    }


    /**
     * 停止设备
     */
    private void stopDevice() {
        // A reply is sent only when the status is exactly "OK"; any other status sends nothing to
        // the client.
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.switchDevice(false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(basePyxisData -> {
                            if (basePyxisData.getStatus().equals("OK")) {
                                bluetoothResultData.setReturnCode(200);
                                bluetoothResultData.setReturnMsg("正在停止设备，请待设备状态变为“准备”后再次点击“标定”按钮");
                                DataUtils.writeValueFotContent("stopDevice()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime("正在停止设备，请待设备状态变为“准备”后再次点击“标定”按钮");
                            }
                        }, throwable -> {
                            Log.e("stopDevice", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.writeValueFotContent("stopDevice()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        })
        );

    }

    /**
     * 接收校准信息
     *
     * @param mCurrChromaFile 当前方法文件名称
     * @param calibrateInfo   校准信息
     */
    private void updateCalibrateInfo(String mCurrChromaFile, String calibrateInfo) {
        // As in stopDevice, only an "OK" status produces a reply, carrying the whole response.
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.updateCalibrateInfo(mCurrChromaFile, calibrateInfo)
                        .subscribeOn(Schedulers.io()) /*请求在新的线程中执行*/
                        .observeOn(AndroidSchedulers.mainThread())   /*请求完成后在主线程中执行*/
                        .subscribe(peakIntegrationResp -> {
                            if (peakIntegrationResp.getStatus().equals("OK")) {
                                bluetoothResultData.setReturnCode(200);
                                bluetoothResultData.setR(peakIntegrationResp);
                                DataUtils.writeValueFotContent("updateCalibrateInfo()", mGson.toJson(bluetoothResultData));
                            }
                        }, throwable -> {
                            Log.e("updateCalibrateInfo", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.writeValueFotContent("updateCalibrateInfo()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        })
        )
        ;
    }

    /**
     * 检测设备状态的请求
     */
    private void checkDeviceStatus() {
        // Same request and reply shape as checkRunningState, under a different name.
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getRTValues()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(rtValues -> {
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(rtValues);
                            DataUtils.writeValueFotContent("checkDeviceStatus()", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            Log.e("checkDeviceStatus", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.writeValueFotContent("checkDeviceStatus()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        })
        );
    }

    /**
     * 接受前一次标定数据
     *
     * @param mCurrDataMethod 曲线数据，即当前方法名称
     * @param calibrateInfo   校准信息对象的Gson格式
     */
    private void acceptCalibrate(String mCurrDataMethod, String calibrateInfo) {
        // The same name is passed as both the first and the second argument to acceptCalibrate.
        // Any successful reply is answered with 200 and the whole response, whatever its status.
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.acceptCalibrate(mCurrDataMethod, mCurrDataMethod, calibrateInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(basePyxisData -> {
                            Log.d("acceptCalibrate2222---", "22222");
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(basePyxisData);
                            DataUtils.writeValueFotContent("acceptCalibrate()", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            Log.e("acceptCalibrate", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.writeValueFotContent("acceptCalibrate()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        })
        );
    }

    /**
     * 获取单轴当前激活的方法名称
     */
    private void getActiveMethod() {
        // Client variant: answers under "getActiveMethodClient()" with just the active method
        // file. Unlike most handlers, any error, not only network ones, is answered with 400 and
        // the message.
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getActiveMethod()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(activeMethod -> {
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setReturnMsg(activeMethod.getValues().getActiveMethodFile());
                            DataUtils.writeValueFotContent("getActiveMethodClient()", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            bluetoothResultData.setReturnCode(400);
                            bluetoothResultData.setReturnMsg(throwable.getMessage());
                            DataUtils.writeValueFotContent("getActiveMethodClient()", mGson.toJson(bluetoothResultData));
                            Log.e("getActiveMethod", "" + throwable.getMessage());
                        })
        );
    }

    /**
     * Sends the whole group measure to the client under "getGroupMeasure()".
     */
    private void getSingleMeasureTest(long measureId) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.GetGroupMeasure(measureId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(groupMeasure -> {
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(groupMeasure);
                            DataUtils.writeValueFotContent("getGroupMeasure()", mGson.toJson(bluetoothResultData));

                        }, throwable -> {
                            Log.e("getSingleMeasureTest", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                                bluetoothResultData.setReturnCode(200);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.writeValueFotContent("getGroupMeasure()", mGson.toJson(bluetoothResultData));
                            }
                        })
        );
    }

    /**
     * 修改方法参数
     *
     * @param methodContent Pyxis格式字符串方法参数
     */
    private void setMethod(String methodContent) {
        // An "invalid token" description starts a fresh login and answers 400, so the client has
        // to send the method again. A MalformedJsonException while reading the reply is answered
        // as success with 200; network errors and any other exception get 400 through
        // sendBlueToothData.
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.setMethod(methodContent)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(basePyxisData -> {
                            if (basePyxisData.getDesc().toLowerCase().contains("invalid token")) {
                                loginForInvalidToken();
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_action_error));
                                DataUtils.sendBlueToothData("setMethod(m)", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            Log.i("setMethod", "" + basePyxisData.getStatus());
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setReturnMsg("");
                            DataUtils.writeValueFotContent("setMethod(m)", mGson.toJson(bluetoothResultData));
                        }, throwable -> {

                            Log.e("setMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("setMethod(m)", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            if (throwable.getClass().getSimpleName().equals("MalformedJsonException")) {
                                bluetoothResultData.setReturnCode(200);
                                bluetoothResultData.setReturnMsg("");
                                DataUtils.writeValueFotContent("setMethod(m)", mGson.toJson(bluetoothResultData));
                            } else {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg("修改失败，请重试：" + throwable.getMessage());
                                DataUtils.sendBlueToothData("setMethod(m)", mGson.toJson(bluetoothResultData));
                            }
                        })
        );
    }

    /**
     * 根据token和类型获取方法列表，数据在成功返回的方法中会被处理
     * 该方法主要用于检测方法名称是否可用
     *
     * @param checkNameBean 方法名称检查参数
     */
    private void getMethodListToCheckName(CheckNameBean checkNameBean) {
        // The name counts as free when no listed method has exactly that name; matching is
        // case-sensitive and the first match answers 400. A 200 reply means the name is free.
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getMethodList(checkNameBean.getToken(), checkNameBean.getType())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pyxisMethodList -> {
                            if (pyxisMethodList.getDesc().toLowerCase().contains("invalid token")) {
                                loginForInvalidToken();
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_action_error));
                                DataUtils.sendBlueToothData("getMethodList(token,type)", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            if (!pyxisMethodList.getStatus().toLowerCase().equals("ok")) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(pyxisMethodList.getDesc());
                                DataUtils.sendBlueToothData("getMethodList(token,type)", mGson.toJson(bluetoothResultData));
                                return;
                            }

                            for (PyxisMethodList.Method method : pyxisMethodList.getValues().getMethods()) {
                                if (checkNameBean.getName().equals(method.getName())) {
                                    bluetoothResultData.setReturnCode(400);
                                    bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_method_name_exist));
                                    DataUtils.sendBlueToothData("getMethodList(token,type)", mGson.toJson(bluetoothResultData));
                                    return;
                                }
                            }

                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setReturnMsg("检查方法名字");
                            DataUtils.writeValueFotContent("getMethodList(token,type)", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            Log.e("getMethodList", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getMethodList(token,type)", mGson.toJson(bluetoothResultData));
                            }
                        })
        );
    }

    /**
     * 获取方法名称列表，会将数据传递给客户端
     *
     * @param checkNameBean 方法列表请求参数
     */
    private void getNonCalibratedMethodList(CheckNameBean checkNameBean) {
        // On an invalid token this calls login(), which logs in only when no token is stored. A
        // 200 reply carries only the method names.
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getMethodList(checkNameBean.getToken(), checkNameBean.getType())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pyxisMethodList -> {
                            if (pyxisMethodList.getDesc().toLowerCase().contains("invalid token")) {
                                login();
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_action_error));
                                DataUtils.sendBlueToothData("getMethodList(token,N)", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToast(getString(R.string.text_pyxis_device_action_error));
                                return;
                            }
                            if (!pyxisMethodList.getStatus().toLowerCase().equals("ok")) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(pyxisMethodList.getDesc());
                                DataUtils.sendBlueToothData("getMethodList(token,N)", mGson.toJson(bluetoothResultData));
                                return;
                            }

                            List<String> methodList = new ArrayList<>();
                            for (PyxisMethodList.Method method : pyxisMethodList.getValues().getMethods()) {
                                methodList.add(method.getName());
                            }
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(methodList);
                            DataUtils.writeValueFotContent("getMethodList(token,N)", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            Log.e("getNonCalibMethodList", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getMethodList(token,N)", mGson.toJson(bluetoothResultData));
                            }
                        })
        );
    }

    /**
     * 获取方法详情
     *
     * @param name 方法名称
     */
    private void getMethod(String name) {
        // On a network error the message is placed in R rather than returnMsg.
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getMethod(name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pyxisMethod -> {
                            Log.d("BlueToothRequest333", "----");
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(pyxisMethod.getValues().getMethod());
                            DataUtils.writeValueFotContent("getDefaultMethod(name)", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            Log.e("getMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setR(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getDefaultMethod(name)", mGson.toJson(bluetoothResultData));
                            }
                        })
        );
    }

    public static void Log(String TAG, String msg) {
        int p = 2001 - TAG.length();
        int r;
        while (msg.length() > p) {// 循环截取字符串
            String logContent = msg.substring(0, p); // 每次截取
            r = logContent.length();
            Log.i(TAG, logContent);
            msg = msg.substring(r);
        }
        Log.i(TAG, msg);
    }

    /**
     * 获取默认方法详情
     */
    private void getDefaultMethod() {
        // The reply also carries its command name as a tag.
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getDefaultMethod()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(pyxisMethod -> {
                            bluetoothResultData.setTag("getDefaultMethod()");
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(pyxisMethod.getValues().getMethod());
                            String json = mGson.toJson(bluetoothResultData);
                            DataUtils.writeValueFotContent("getDefaultMethod()", json);
                        }, throwable -> {
                            Log.e("getDefaultMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setR(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getDefaultMethod()", mGson.toJson(bluetoothResultData));
                            }
                        })

        );
    }

    /**
     * 分包数据发送给客户端方式一
     *
     * @param sendData 发送的字节数组
     */
    public void writeValueFotContent(byte[] sendData) {
        List<byte[]> list = new ArrayList<>();
        final int front = sendData.length / packageInterval;
        final int last = sendData.length % packageInterval;

        int packages = front;
        if (last != 0)
            packages += 1;

        // 首包为分包数量
        String jsonData = "{\"packages\":\"" + packages + "\"}";
        list.add(jsonData.getBytes());
        for (int i = 0; i < front; i++)
            list.add(ByteUtils.subBytes(sendData, i * packageInterval, packageInterval + i * packageInterval));
        list.add(ByteUtils.subBytes(sendData, sendData.length - last, sendData.length));
        for (int i = 0; i < list.size(); i++) {
            DataUtils.sendBlueToothDataByte(list.get(i));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取单轴当前激活的方法，根据方法名称再获取方法列表
     */
    private void getActiveMethodThenMethodList() {
        // On success control passes to getMethodList(String), which sends the reply. Any error
        // answers 400, while the toast is shown only for network errors.
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getActiveMethod()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(activeMethod -> {
                            Log.d("BlueToothRequest333", "----");
                            getMethodList(activeMethod.getValues().getActiveMethodFile());
                        }, throwable -> {
                            Log.e("getActiveMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                            bluetoothResultData.setReturnCode(400);
                            bluetoothResultData.setReturnMsg("getActiveMethodThenMethodList()---" + getString(R.string.text_pyxis_device_request_error));
                            DataUtils.sendBlueToothData("getActiveMethodThenMethodList()", mGson.toJson(bluetoothResultData));
                        })
        );
    }

    /**
     * 将分段收到的Pyxis数据拼接成完整的"(...)"组，凑齐后返回，否则返回null
     */
    private List<String> dealWithPyxisData(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // Example: "(a|1)(b|2)(c" splits into "(a|1", "b|2" and "c"; the first two are closed into
        // groups and returned, and "(c" is buffered. A later "|3)" has no ")(" and no leading "(",
        // so it is appended to give "(c|3)", which is returned because it ends with ")".
        if (content.contains(")(")) {
            // The -1 limit keeps trailing empty strings, so the array always has one more element
            // than there are ")(" separators.
            final String[] split = content.split("\\)\\(", -1);
            // 以(开头时第一段完整，否则与之前缓存的数据拼接
            if (content.startsWith("(")) {
                mPyxisGroupResultList.add(split[0] + ")");
            } else {
                mPyxisGroupResultList.add(mConcatPyxisData + split[0] + ")");
                mConcatPyxisData = "";
            }

            // Middle pieces lost both brackets to the split and get both back.
            for (int i = 1; i < split.length - 1; i++) {
                mPyxisGroupResultList.add("(" + split[i] + ")");
            }
            // The last piece lost only its "("; if the chunk ended with ")" it is already
            // complete, otherwise it is buffered with "(" restored until the rest arrives.
            if (content.endsWith(")")) {
                mPyxisGroupResultList.add("(" + split[split.length - 1]);
            } else {
                mConcatPyxisData = "(" + split[split.length - 1];
            }

        } else {
            // A chunk holding exactly one whole group, or several joined without ")(" between
            // them, is passed on as it is.
            if (content.startsWith("(") && content.endsWith(")"))
                mPyxisGroupResultList.add(content);
            else if (content.startsWith("(")) {
                // The start of a group without its end replaces whatever was buffered before.
                mConcatPyxisData = content;
                return null;
            } else {
                // A continuation is appended to the buffer and released only once the buffer ends
                // with ")".
                mConcatPyxisData = mConcatPyxisData + content;
                if (mConcatPyxisData.endsWith(")")) {
                    mPyxisGroupResultList.add(mConcatPyxisData);
                    mConcatPyxisData = "";
                } else
                    return null;
            }
        }
        // Returns a copy and clears the shared list, so each group is handed out once; null means
        // nothing is complete yet.
        if (!mPyxisGroupResultList.isEmpty()) {
            List<String> sendList = new ArrayList<>(mPyxisGroupResultList);
            mPyxisGroupResultList.clear();
            return sendList;
        }
        return null;
    }










    /**
     * Creates four empty data sets labelled "0" to "3" up front. getRTPIDData and the selection
     * listener find sets "0" to "2" by these labels, so both the labels and their order have to
     * stay.
     */
    private void initChart() {
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("无数据");
        mChart.setPinchZoom(true);
        mChart.setData(new LineData());

        for (int i = 0; i < 4; i++) {
            mChart.getData().addDataSet(createDataSet(null, i));
        }

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13f);
        xAxis.setAxisLineWidth(2f);
        // The formatter below is the same minutes-and-seconds helper the timer uses on
        // milliseconds, so x values are read as milliseconds and this padding is one second.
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
        // Forces exactly five evenly spaced labels, which can fall on fractional values that the
        // "#" format then rounds.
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
        // The temperature axis always starts at 0; the signal axis on the left has no fixed
        // minimum.
        yRightAxis.setAxisMinimum(0f);
        yRightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mNoDecimalFormat.format(value) + "℃";
            }
        });

        Legend l = mChart.getLegend();
        // An empty custom legend replaces the automatic one, so no legend entries are drawn.
        l.setCustom(new LegendEntry[]{});
        PyxisSignalMarkerView_Dark mv = new PyxisSignalMarkerView_Dark(this,
                R.layout.pyxis_signal_marker_view_dark);
        // Set the marker to the chart
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        mChart.notifyDataSetChanged();
        mChart.invalidate();

        // Finds the position of the tapped entry in the list behind its data set, then reads that
        // same position from all three lists to build one marker text with time, signal and both
        // temperatures. This relies on the three lists staying equal in length and order, which
        // getRTPIDData keeps by adding to all three together.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Markers are switched back on because removeDataSet turns them off.
                if (!mChart.isDrawMarkersEnabled()) {
                    mChart.setDrawMarkers(true);
                }
                int index = -1;
                switch (mChart.getData().getDataSetByIndex(h.getDataSetIndex()).getLabel()) {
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
                // -1 covers taps on set "3" and entries that are no longer in the lists, such as
                // after a wipe.
                if (index == -1) {
                    return;
                }

                ((PyxisSignalMarkerView_Dark) mChart.getMarker()).updatePosition(index, mPIDSignalList.size());
                mHighlightDataTime = Utils.toMinSecStr((int) e.getX());
                // Replaces the entry's data with a HighlightData holding the marker text and the
                // entry's original value, which the marker view reads.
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

        // A fling clears the selection, so the marker does not stay over a point that has scrolled
        // away.
        mChart.setOnChartGestureListener(new MyOnChartGestureListener(){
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
     * The label is the index as text, the key used by every getDataSetByLabel call. Set 0 plots
     * against the left mV axis and the others against the right °C axis; initChart passes null to
     * get an empty set.
     */
    private LineDataSet createDataSet(List<Entry> yVals, int index) {
        LineDataSet set1 = new LineDataSet(yVals, "" + index);
        int color = colors[index % colors.length];
        set1.setColor(color);
        set1.setFillColor(color);
        set1.setCircleColor(color);
        set1.setDrawCircleHole(false);
        set1.setCircleHoleRadius(1f);
        set1.setCircleRadius(2f);
        set1.setHighLightColor(color);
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


    /**
     * Waits 1 s before reading mIsConnected and then updates the labels and buttons. When
     * connected, both polling runnables are removed before getRTValues and getLatestMeasure run,
     * and each of those reposts its own runnable, so every refresh leaves exactly one chain of
     * each loop.
     */
    private void refresh() {
        new Handler().postDelayed(() -> {
            tvWifiState.setText(getString(mIsConnected
                    ? R.string.text_connected
                    : R.string.text_un_connected));
            tvDate.setEnabled(mIsConnected);
            tvRefresh.setEnabled(mIsConnected);

            if (mIsConnected) {
                getDeviceTime(false);
                login();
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
        // Handles the buttons on the main screen; the operation button builds its popup menu anew
        // on every tap.
        switch (view.getId()) {
            case R.id.tv_date:
                // In test mode dates come from the analyser, otherwise from the local database;
                // false opens the date picker.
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
                // true loads the newest day straight away, and refresh then restarts the polling
                // loops.
                if (mIsTest) {
                    getAllDates(true);
                } else {
                    getAllDatesLocal(true);
                }
                refresh();
                break;
            case R.id.tv_device_switch:
                // The button text decides the direction: the launch text starts a run and any
                // other text stops it.
                switchDevice(tvDeviceSwitch.getText().equals(getString(R.string.text_launch_wider)));
                break;
            case R.id.tv_curr_method:
                // Method changes are refused unless the button shows the launch text, meaning the
                // analyser is not running.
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
                // Both settings are read once when the menu opens. Only linear enabled opens the
                // linear screen for a result, only chip enabled opens the chip screen, and both or
                // neither opens a second popup to choose.
                boolean enableLinearCalibrate = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_LINEAR_CALIBRATE_KEY", true);
                boolean enableChipCalibrate = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_CHIP_CALIBRATE_KEY", false);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every tap closes the menu first and then opens the chosen screen.
                        if(mCustomPopWindow !=null){
                            //popupWindow消失
                            mCustomPopWindow.dismiss();
                        }
                        switch (v.getId()){
                            case R.id.popup_bg:
                                mCustomPopWindow.dismiss();
                                break;
                            case R.id.btn_calibrate_option:
                                if(enableLinearCalibrate && !enableChipCalibrate){
                                    // The linear calibration screen is started for a result with
                                    // request code REQUEST_LINEAR_CALIBRATE. The chip calibration screen is started
                                    // without one.
                                    startActivityForResult(new Intent(PyxisServerMainActivity.this, LinearCalibrateActivity.class), REQUEST_LINEAR_CALIBRATE);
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
                                                    startActivityForResult(new Intent(PyxisServerMainActivity.this, LinearCalibrateActivity.class), REQUEST_LINEAR_CALIBRATE);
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
                // The calibrate button's caption follows the same three cases as its click
                // handler.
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
        List<Entry> entryList = new ArrayList<>(list);
        lineData.addDataSet(createDataSet(entryList, index));
        lineData.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    private void removeDataSet(int index) {
        LineData lineData = mChart.getData();
        lineData.removeDataSet(lineData
                .getDataSetByLabel("" + index, true));
        lineData.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.setDrawMarkers(false);
        mChart.invalidate();
    }




    /**
     * On an "ok" status sets the waiting flag for the requested direction and redraws the button
     * as launching or stopping; getRTValues clears the flag later. The raw reply is always
     * forwarded to the client, whatever its status, and a network error only shows a toast.
     */
    private void switchDevice(boolean isSwitchOn) {
        mCompositeDisposable.add(mAPI.switchDevice(isSwitchOn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basePyxisData -> {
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
                    DataUtils.sendBlueToothData(
                            isSwitchOn ? "startMeasure" : "stopMeasure",
                            new Gson().toJson(basePyxisData));
                }, throwable -> {
                    Log.e("switchDevice", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException
                            || throwable instanceof UnknownHostException) {
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }














    /**
     * Reads the dates synchronously from the local database while the date label is disabled. With
     * isDefaultSelected the first date in the list is treated as the newest, shown and loaded;
     * otherwise the dates become the picker's selectable days.
     */
    private void getAllDatesLocal(boolean isDefaultSelected) {
        tvDate.setEnabled(false);
        try {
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
                // Each stored date string is parsed as "yyyy-MM-dd"; a string in another format
                // ends in the catch below.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                for (MeasureDate date : allDates) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateFormat.parse(date.getDate()));
                    //讲所有历史数据填入List<Calendar>
                    mAvailableCalList.add(calendar);
                }
                if (!mAvailableCalList.isEmpty()) {
                    showDatePicker();
                }
            }
        } catch (Exception e) {
            tvDate.setEnabled(true);
            Log.e("getAllDatesLocal", e.getClass().getSimpleName() + ", " + e.getMessage());
            ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error_msg, e.toString()));
        }
    }

    /**
     * Remote version of getAllDatesLocal. The date and refresh buttons are disabled during the
     * request and enabled again in both callbacks.
     */
    private void getAllDates(boolean isDefaultSelected) {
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
                                if (allDates.getValues().getRecord().isEmpty()) {
                                    return;
                                }
                                String latestDate = allDates.getValues().getRecord().get(0).getDatam();
                                tvDate.setText(latestDate);
                                // A ParseException thrown here leaves the consumer and is handled
                                // by the error callback below.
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
                            if (throwable instanceof ConnectException ||
                                    throwable instanceof SocketTimeoutException ||
                                    throwable instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        })
                );
    }

    /**
     * With isBtRequest the reply goes straight to the client under "getDeviceTime"; errors are
     * only logged.
     */
    private void getDeviceTime(boolean isBtRequest) {
        this.mCompositeDisposable
                .add(mAPI
                        .getDeviceTime()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(deviceTimeBase -> {
                            if (isBtRequest) {
                                DataUtils.sendBlueToothData("getDeviceTime", new Gson().toJson(deviceTimeBase));
                            } else {
                                if (deviceTimeBase == null || deviceTimeBase.getValues() == null) {
                                    return;
                                }
                                Date mDeviceTime = new Date();
                                mDeviceTime.setYear(deviceTimeBase.getValues().getYear());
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

    /**
     * Passes the client's time string on unchanged and forwards the reply; errors show a toast and
     * send nothing to the client.
     */
    private void setDeviceTime(String timeStr) {
        this.mCompositeDisposable
                .add(mAPI
                        .setDeviceTime(timeStr)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(basePyxisData -> {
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

    /**
     * With isBtRequest the reply is forwarded to the client. Otherwise, on an "ok" status, the
     * method label is updated and the stored calibration for the method is loaded.
     */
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
                                if (!activeMethod.getStatus().equalsIgnoreCase("ok")) {
                                    return;
                                }
                                tvCurrMethod.setText(getString(R.string.curr_method, activeMethod.getValues().getActiveMethodFile()));
                                // Coefficients are reloaded only when the name changes; a method
                                // with no stored calibration keeps the previous coefficients in
                                // the fields.
                                if (!mCurrMethodName.equals(activeMethod.getValues().getActiveMethodFile())) {
                                    mCurrMethodName = activeMethod.getValues().getActiveMethodFile();
                                    //根据当前的方法程序名称获取线性信息
                                    PyxisLinearCalibDataDao linearCalibDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisLinearCalibDataDao();
                                    PyxisLinearCalibData pyxisLinearCalibData = PyxisDbManager.getLinearCalibDataByMethodName(linearCalibDataDao, mCurrMethodName);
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

    /**
     * With isBtRequest the reply is forwarded. Otherwise an "ok" status stores the serial number
     * and posts it to mutableLiveData, which re-runs getLatestMeasure.
     */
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

    /**
     * The picker offers only the days in mAvailableCalList and opens on mSelectedCal when one is
     * set.
     */
    private void showDatePicker() {
        DatePickerDialog dpd;
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int yearFinal, int monthOfYearFinal, int dayOfMonthFinal) {

                // The year is pushed one ahead so the comparison below always differs and the
                // chosen day is loaded.
                if (mSelectedCal == null) {
                    mSelectedCal = Calendar.getInstance();
                    mSelectedCal.set(Calendar.YEAR, mSelectedCal.get(Calendar.YEAR) + 1);
                }

                // Picking the day already shown does nothing.
                if (mSelectedCal.get(Calendar.YEAR) != yearFinal ||
                        mSelectedCal.get(Calendar.MONTH) != monthOfYearFinal ||
                        mSelectedCal.get(Calendar.DAY_OF_MONTH) != dayOfMonthFinal) {

                    mSelectedCal.set(yearFinal, monthOfYearFinal, dayOfMonthFinal);

                    // Month indexes start at 0, so index 2 and day 5 become "-03-05"; both parts
                    // are padded to two digits to match the "yyyy-MM-dd" keys.
                    String month = (monthOfYearFinal + 1 < 10) ? "0" + (monthOfYearFinal + 1) : "" + (monthOfYearFinal + 1);
                    String day = (dayOfMonthFinal < 10) ? "0" + (dayOfMonthFinal) : "" + (dayOfMonthFinal);

                    String date = yearFinal + "-" + month + "-" + day;
                    tvDate.setText(date);

                    if (mIsTest) {
                        getDayContinuousData(date);
                    } else {
                        getDayContinuousDataLocal(date);
                    }

                }
            }
        };
        // Without a selected day the picker opens on today.
        if (mSelectedCal != null) {
            dpd = DatePickerDialog.newInstance(listener, mSelectedCal);
        } else {
            dpd = DatePickerDialog.newInstance(listener);
        }
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setSelectableDays(mAvailableCalList.toArray(new Calendar[0]));
        dpd.setLocale(Locale.CHINA);
        dpd.setCancelText("取消");
        dpd.setOkText("确定");
        dpd.show(getSupportFragmentManager(), "");
    }

    /**
     * Polls run state, temperature and elapsed time. On an ok reply the button, timer and labels
     * follow the reported status; on a non-ok reply the description is shown in the temperature
     * label and the button is disabled.
     */
    private void getRTValues() {
        if (!mIsForeground) {
            return;
        }
        this.mCompositeDisposable
                .add(mAPI
                        .getRTValues()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(rtValues -> {
                            // Reposted 4 s after every reply and every error, which keeps the loop
                            // alive as long as the screen is in the foreground.
                            mRefreshHandler.removeCallbacks(mRtValueRunnable);
                            mRefreshHandler.postDelayed(mRtValueRunnable, 4000);
                            // Every reply, whatever its status, is also forwarded to the client.
                            DataUtils.sendBlueToothData("getRtValues", new Gson().toJson(rtValues));
                            if (rtValues.getStatus().equalsIgnoreCase("ok")) {
                                // A signal above 2500 shows the error label; only getLatestMeasure
                                // hides it again, when a new measurement arrives.
                                if (rtValues.getValues().getPidsignal() > 2500) {
                                    tvErrorMessage.setVisibility(View.VISIBLE);
                                }
                                if (rtValues.getValues().getStatus().equals("eRunning")) {
                                    if (mIsWaitingLaunch) {
                                        mIsWaitingLaunch = false;
                                    }
                                    tvRealTimeTemp.setText(getString(R.string.realtime_temp, rtValues.getValues().getColumnTemp()));
                                    // Resyncs the timer with the analyser's elapsed time on every
                                    // poll.
                                    mCurrSessionDurationMillis = rtValues.getValues().getElapsMeasureTime();

                                    // The timer starts only after the first latest measurement has
                                    // been seen, and mIsRunning keeps a second copy of the
                                    // runnable from being posted.
                                    if (mLatestMeasureDate != null) {
                                        if (!mIsRunning) {
                                            mTimerHandler.post(mTimerRunnable);
                                            mIsRunning = true;
                                        }
                                    }
                                } else {
                                    // Any status other than eRunning blanks the labels, stops the
                                    // timer and resets the counter.
                                    tvRealTimeTemp.setText("  ");
                                    tvRealTimeTimer.setText("  ");
                                    mTimerHandler.removeCallbacks(mTimerRunnable);
                                    mCurrSessionDurationMillis = 0;
                                    mIsRunning = false;
                                }
                                // The stop flag is cleared only on eReady, so other idle states
                                // keep the button disabled.
                                if (mIsWaitingStop) {
                                    if (rtValues.getValues().getStatus().equals("eReady")) {
                                        mIsWaitingStop = false;
                                    }
                                }
                                // Online with the reported state, so the button shows stop while
                                // running and launch otherwise.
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
                            mRefreshHandler.removeCallbacks(mRtValueRunnable);
                            mRefreshHandler.postDelayed(mRtValueRunnable, 4000);
                            Log.e("getRTValues", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            // Only network errors disable the switch; other errors leave the
                            // button as it was.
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
                            // Every reply is forwarded to the client before it is used here.
                            DataUtils.sendBlueToothData("getRTPIDData", new Gson().toJson(rtPIDData));
                            if (rtPIDData.getStatus().equalsIgnoreCase("ok")) {
                                // At start id 0 the reply covers the whole series so far. An equal
                                // sample count means the chart already holds it, so nothing
                                // changes; a smaller count is treated as a new series and every
                                // list and plotted set is wiped.
                                if (mRtPIDEndId == 0) {
                                    if (rtPIDData.getValues().getNumsample() == mPIDColumnTempList.size()) {
                                        //如果一样不需要更新图表
                                        return;
                                    }
                                    if (rtPIDData.getValues().getNumsample() < mPIDColumnTempList.size()) {
                                        mPIDSignalList.clear();
                                        mPIDPreTempList.clear();
                                        mPIDColumnTempList.clear();
                                        mPIDSampleList.clear();

                                        LineData mChartData = mChart.getData();
                                        ILineDataSet pidSignalSet = mChartData.getDataSetByLabel("0", true);
                                        ILineDataSet pidPreTempSet = mChartData.getDataSetByLabel("1", true);
                                        ILineDataSet pidColumnTempSet = mChartData.getDataSetByLabel("2", true);
                                        pidSignalSet.clear();
                                        pidPreTempSet.clear();
                                        pidColumnTempSet.clear();
                                    }
                                }
                                // The next poll asks only for samples after this reply's last id.
                                mRtPIDEndId = rtPIDData.getValues().getEndid() + 1;

                                LineData mChartData = mChart.getData();
                                ILineDataSet pidSignalSet = mChartData.getDataSetByLabel("0", true);
                                ILineDataSet pidPreTempSet = mChartData.getDataSetByLabel("1", true);
                                ILineDataSet pidColumnTempSet = mChartData.getDataSetByLabel("2", true);

                                // When the timer is not running the plotted sets are emptied and
                                // the start id goes back to 0, so the next poll while running
                                // fetches the whole series again; mPIDSampleList is not cleared
                                // here.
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
                                float lastPlottedTime;
                                if (mPIDColumnTempList.isEmpty()) {
                                    lastPlottedTime = -1;
                                } else {
                                    // lastPlottedTime holds the x value, the
                                    // sample time, of the last plotted point; -1 on an empty plot
                                    // lets any non-negative time through.
                                    lastPlottedTime = mPIDColumnTempList.get(mPIDColumnTempList.size() - 1).getX();
                                }
                                if (rtPIDData.getStatus().equalsIgnoreCase("ok")) {
                                    for (RTPidData.PIDSample sample : rtPIDData.getValues().getSamples()) {

                                        Entry entrySignal;
                                        Entry entryPreTemp;
                                        Entry entryColumnTemp;

                                        // The sample time is an integer string; it becomes the x
                                        // value shared by all three entries.
                                        float xValue = Integer.parseInt(sample.getTime());
                                        // Samples are read in order, and the first one not later
                                        // than the last plotted point ends the loop. An
                                        // overlapping reply therefore adds nothing twice, but
                                        // every sample after that one is skipped as well.
                                        if (xValue <= lastPlottedTime) {
                                            break;
                                        }
                                        mPIDSampleList.add(sample);

                                        // The signal is multiplied by 1000, so a value of 0.0125
                                        // is plotted as 12.5 on the mV axis.
                                        entrySignal = new Entry(
                                                xValue,
                                                Float.parseFloat(sample.getValue()) * 1000//mV
                                        );
                                        // The HighlightData keeps the plotted value for the marker
                                        // text built when the point is tapped.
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
                                // Ranges are recomputed only when something is plotted, and
                                // fitScreen resets any zoom after each update.
                                if (!mPIDSignalList.isEmpty()) {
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
        // Offline always shows a disabled launch button. Online and running shows stop, or a
        // disabled stopping while mIsWaitingStop is set; online and idle shows launch, or a
        // disabled launching while mIsWaitingLaunch is set.
        if (isOnline) {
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
     * Polls the analyser's latest measurement, builds a calibrated PyxisData and shows it. A
     * timestamp seen before only updates the display; a new one hides the error label, fetches the
     * chromatogram and group details, stores the record, updates the hourly averages and uploads
     * it.
     */
    private void getLatestMeasure() {
        mCompositeDisposable.add(mAPI.getLatestMeasureData()
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(measureResult -> {
                    // Reposted 10 s after every reply, and also after every error in the callback
                    // below.
                    mRefreshHandler.removeCallbacks(mLatestMeasureRunnable);
                    mRefreshHandler.postDelayed(mLatestMeasureRunnable, 10000);
                    DataUtils.sendBlueToothData("getLatestMeasureData", new Gson().toJson(measureResult));
                    // Every reply is forwarded to the client first; a non-ok status ends here.
                    if (!measureResult.getStatus().equalsIgnoreCase("ok")) return;

                    MeasureResult.Values.Measure measure = measureResult.getValues().getMeasure();
                    PyxisData data = new PyxisData();
                    data.setMeasureId(measure.getMeasureid());
                    data.setMethod(measure.getMethod());
                    // parseSpatialDate can throw ParseException, which leaves the consumer and
                    // reaches the error callback, which also reposts the poll.
                    data.setTime(parseSpatialDate(measure.getDateaddit()));
                    // The measure time string is stored as "yyyy-MM-dd HH:mm:ss" text.
                    data.setMeasureTime(mDateTimeFormat.format(data.getTime()));
                    // Without a serial the record is dropped. getConfig fills the serial and,
                    // through the LiveData observer, calls this method again, so the next try does
                    // not wait the full 10 s.
                    if (TextUtils.isEmpty(mEquipmentSerialNumber)) {
                        getConfig(false);
                        return;
                    } else {
                        data.setEquipmentSerialNumber(mEquipmentSerialNumber);
                    }
                    // Empty sampling details are stored as "/".
                    String samplingName = PreferencesUtils.getString(this, "sampling_name");
                    if (samplingName.isEmpty()) samplingName = "/";
                    data.setName(samplingName);
                    String samplingPlace = PreferencesUtils.getString(this, "sampling_place");
                    if (samplingPlace.isEmpty()) samplingPlace = "/";
                    data.setPlace(samplingPlace);
                    String samplingUserInfo = PreferencesUtils.getString(this, "sampling_user_info");
                    if (samplingUserInfo.isEmpty()) samplingUserInfo = "/";
                    data.setUserInfo(samplingUserInfo);

                    // Coordinates come from the last location fix, or 0,0 before any fix.
                    data.setLatitude(mGps.getLatitude());
                    data.setLongitude(mGps.getLongitude());

                    boolean isError0 = false;
                    // stays false for the rest of the list once any gas name has matched
                    boolean nameError = true;
                    List<MeasureResult.Values.MeasureData> datas = measureResult.getValues().getMeasureDataList();
                    for (int i = 0; i < datas.size(); i++) {
                        MeasureResult.Values.MeasureData measureData = datas.get(i);
                        // Values are first converted from the analyser's unit to ppb, so the
                        // calibration always works in ppb.
                        double concPpb = DataUtils.pyxisUnitConvert(mOriginUnit, "PPB", measureData.getGasname().toLowerCase(), measureData.getConcentration());
                        switch (measureData.getGasname().toLowerCase()){
                            case "benzene":
                                nameError = false;
                                // The clamp stops negative results: slope 1, intercept −20 and 15
                                // ppb give −5, stored as 0 in all three units.
                                data.setBenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mBenzeneSlope * concPpb + mBenzeneIntercept)));
                                // Dividing the calibrated ppb by 1000 turns it into ppm, so 250
                                // ppb becomes 0.25 ppm, or 0.3 with slope 1.2.
                                data.setBenzeneConc(DataUtils.to3DigitsD(Math.max(0, mBenzeneSlope * concPpb + mBenzeneIntercept) / 1000));
                                // The mg/m³ value is computed from the calibrated ppm with a
                                // converter specific to each gas.
                                data.setBenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.benzenePpmToMg_M3D(Math.max(0, mBenzeneSlope * concPpb + mBenzeneIntercept) / 1000)));
                                // The coefficients used are stored with the record.
                                data.setBenzeneSlope(mBenzeneSlope);
                                data.setBenzeneIntercept(mBenzeneIntercept);
                                data.setBenzeneR(mBenzeneR);
                                break;
                            case "toluene":
                                nameError = false;
                                data.setTolueneConcPpb(DataUtils.to3DigitsD(Math.max(0, mTolueneSlope * concPpb + mTolueneIntercept)));
                                data.setTolueneConc(DataUtils.to3DigitsD(Math.max(0, mTolueneSlope * concPpb + mTolueneIntercept) / 1000));
                                data.setTolueneConcMgM3(DataUtils.to3DigitsD(DataUtils.toluenePpmToMg_M3D(Math.max(0, mTolueneSlope * concPpb + mTolueneIntercept) / 1000)));
                                data.setTolueneSlope(mTolueneSlope);
                                data.setTolueneIntercept(mTolueneIntercept);
                                data.setTolueneR(mTolueneR);
                                break;
                            case "ethylbenzene":
                                nameError = false;
                                data.setEthylbenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mEthylBenzeneSlope * concPpb + mEthylBenzeneIntercept)));
                                data.setEthylbenzeneConc(DataUtils.to3DigitsD(Math.max(0, mEthylBenzeneSlope * concPpb + mEthylBenzeneIntercept) / 1000));
                                data.setEthylbenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.ethylbenzenePpmToMg_M3D(Math.max(0, mEthylBenzeneSlope * concPpb + mEthylBenzeneIntercept) / 1000)));
                                data.setEthylbenzeneSlope(mEthylBenzeneSlope);
                                data.setEthylbenzeneIntercept(mEthylBenzeneIntercept);
                                data.setEthylbenzeneR(mEthylBenzeneR);
                                break;
                            case "xylene":
                                nameError = false;
                                data.setXyleneConcPpb(DataUtils.to3DigitsD(Math.max(0, mXyleneSlope   * concPpb + mXyleneIntercept)));
                                data.setXyleneConc(DataUtils.to3DigitsD(Math.max(0, mXyleneSlope * concPpb + mXyleneIntercept) / 1000));
                                data.setXyleneConcMgM3(DataUtils.to3DigitsD(DataUtils.xylenePpmToMg_M3D(Math.max(0, mXyleneSlope * concPpb + mXyleneIntercept) / 1000)));
                                data.setXyleneSlope(mXyleneSlope);
                                data.setXyleneIntercept(mXyleneIntercept);
                                data.setXyleneR(mXyleneR);
                                break;
                        }

                        // unknown gas name: fall back to the position in the list
                        if (nameError) {
                            isError0 = true;
                            // Positions 0 to 3 map to benzene, toluene, ethylbenzene and xylene;
                            // entries past position 3 are not stored.
                            switch (i){
                                case 0:
                                    data.setBenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mBenzeneSlope * concPpb + mBenzeneIntercept)));
                                    data.setBenzeneConc(DataUtils.to3DigitsD(Math.max(0, mBenzeneSlope * concPpb + mBenzeneIntercept) / 1000));
                                    data.setBenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.benzenePpmToMg_M3D(Math.max(0, mBenzeneSlope * concPpb + mBenzeneIntercept) / 1000)));
                                    data.setBenzeneSlope(mBenzeneSlope);
                                    data.setBenzeneIntercept(mBenzeneIntercept);
                                    data.setBenzeneR(mBenzeneR);
                                    break;
                                case 1:
                                    data.setTolueneConcPpb(DataUtils.to3DigitsD(Math.max(0, mTolueneSlope * concPpb + mTolueneIntercept)));
                                    data.setTolueneConc(DataUtils.to3DigitsD(Math.max(0, mTolueneSlope * concPpb + mTolueneIntercept) / 1000));
                                    data.setTolueneConcMgM3(DataUtils.to3DigitsD(DataUtils.toluenePpmToMg_M3D(Math.max(0, mTolueneSlope * concPpb + mTolueneIntercept) / 1000)));
                                    data.setTolueneSlope(mTolueneSlope);
                                    data.setTolueneIntercept(mTolueneIntercept);
                                    data.setTolueneR(mTolueneR);
                                    break;
                                case 2:
                                    data.setEthylbenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mEthylBenzeneSlope * concPpb + mEthylBenzeneIntercept)));
                                    data.setEthylbenzeneConc(DataUtils.to3DigitsD(Math.max(0, mEthylBenzeneSlope * concPpb + mEthylBenzeneIntercept) / 1000));
                                    data.setEthylbenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.ethylbenzenePpmToMg_M3D(Math.max(0, mEthylBenzeneSlope * concPpb + mEthylBenzeneIntercept) / 1000)));
                                    data.setEthylbenzeneSlope(mEthylBenzeneSlope);
                                    data.setEthylbenzeneIntercept(mEthylBenzeneIntercept);
                                    data.setEthylbenzeneR(mEthylBenzeneR);
                                    break;
                                case 3:
                                    data.setXyleneConcPpb(DataUtils.to3DigitsD(Math.max(0, mXyleneSlope   * concPpb + mXyleneIntercept)));
                                    data.setXyleneConc(DataUtils.to3DigitsD(Math.max(0, mXyleneSlope * concPpb + mXyleneIntercept) / 1000));
                                    data.setXyleneConcMgM3(DataUtils.to3DigitsD(DataUtils.xylenePpmToMg_M3D(Math.max(0, mXyleneSlope * concPpb + mXyleneIntercept) / 1000)));
                                    data.setXyleneSlope(mXyleneSlope);
                                    data.setXyleneIntercept(mXyleneIntercept);
                                    data.setXyleneR(mXyleneR);
                                    break;
                            }
                        }
                    }
                    // The latest date and time labels show the measurement time, not the time the
                    // poll ran.
                    tvLatestDate.setText(mDateFormat.format(data.getTime()));
                    tvLatestTime.setText(mTimeFormat.format(data.getTime()));
                    // Stored ppb values are converted to the display unit and shown with three
                    // decimals, so 0.29 shows as "0.290".
                    blockBenzene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "benzene", data.getBenzeneConcPpb())));
                    blockToluene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "toluene", data.getTolueneConcPpb())));
                    blockEthylbenzene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "ethylbenzene", data.getEthylbenzeneConcPpb())));
                    blockXylene.setValue(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "xylene", data.getXyleneConcPpb())));

                    // The first value seen after start is only remembered, so the measurement
                    // already present when the screen opens is shown but not stored.
                    if (mLatestMeasureDate == null) {
                        mLatestMeasureDate = parseSpatialDate(measure.getDateaddit());
                        Log.i("getLatestMeasure init", mLatestMeasureDate.toString());
                    }
                    // A timestamp equal to the last one means the reading was handled already;
                    // nothing more is done.
                    if (parseSpatialDate(measure.getDateaddit()).equals(mLatestMeasureDate)) return;
                    tvErrorMessage.setVisibility(View.GONE);
                    // When any gas had to be placed by position, the raw reply is written to a log
                    // file.
                    if (isError0) {
                        saveError0PyxisData(new Gson().toJson(measureResult));
                    }

                    mLatestMeasureDate = parseSpatialDate(measure.getDateaddit());
                    // Both calls take the measure id; getChromaData parses it as the group chroma
                    // id.
                    getChromaData(data.getTime(), data.getMeasureId());
                    getSingleMeasure(data);
                    // Marks today's date, from this device's clock, as having data unless it is
                    // already present.
                    String dateKey = mDateFormat.format(Calendar.getInstance().getTime());
                    MeasureDate date = mPyxisMeasureDateDao.load(dateKey);
                    if (date == null)
                        mPyxisMeasureDateDao.insert(new MeasureDate(dateKey, Calendar.getInstance().getTime()));
                }, throwable -> {
                    mRefreshHandler.removeCallbacks(mLatestMeasureRunnable);
                    mRefreshHandler.postDelayed(mLatestMeasureRunnable, 10000);
                    Log.e("getLatestMeasure", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                }));

    }


    /**
     * Stores one ChromaData row per chromatogram record, stamped with the measurement time, then
     * pushes the rows to the client. The id must parse as a long and each record time as an int,
     * or the error callback runs.
     */
    private void getChromaData(Date date, String chromaFile) {

        mCompositeDisposable.add(mAPI.getGroupChromaData(Long.parseLong(chromaFile))
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(chromaData -> {
                    List<ChromaData> list = new ArrayList<>();
                    for (net.quamedor.equipment.entry.ChromaData.Record record : chromaData.getValues()
                                                                                             .getRecord()) {
                        ChromaData data = new ChromaData(date, chromaFile, Integer.parseInt(record.getTime()), record
                                .getValue(), record.getTemppd(), record.getTempc(), record.getTempp());
                        list.add(data);
                    }
                    // The rows go in as one transaction, so either all of them are stored or none.
                    mChromaDataDao.insertInTx(list);
                            BluetoothResultData<List<ChromaData>> chromaDataListCache = new BluetoothResultData<>();
                            chromaDataListCache.setReturnCode(HttpURLConnection.HTTP_OK);

                            chromaDataListCache.setR(list);
                    // Sent under "getChromaDataForRevise()" with HTTP_OK as the return code.
                    DataUtils.writeValueFotContent("getChromaDataForRevise()", mGson.toJson(chromaDataListCache));
                }, throwable -> {
                    Log.e("getChromaData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException){
                        ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                    }
                }));
    }

    /**
     * Adds the retention top of each gas to the record, stores it, reloads the day curve when it
     * shows this day, recomputes the last-hour averages and then uploads the record. Only a reply
     * with values and records gets this far.
     */
    private void getSingleMeasure(PyxisData data) {
        BluetoothResultData<MeanValue> benzeneLastHourAvg = new BluetoothResultData<>();

        mCompositeDisposable.add(mAPI.GetGroupMeasure(Long.parseLong(data.getMeasureId())).subscribeOn(Schedulers.io()
                                                                                                                                        ).observeOn(AndroidSchedulers.mainThread())
                                                                    .subscribe(groupMeasure -> {
                                                                        // A reply without values or records stops here:
                                                                        // nothing is stored, averaged or uploaded.
                                                                        if (groupMeasure.getValues() != null && groupMeasure.getValues().getRecord() != null) {
                                                                            for (GroupMeasure.Record record : groupMeasure.getValues().getRecord()) {
                                                                                switch (record.getGasname().toLowerCase()) {
                                                                                    case "benzene":
                                                                                        data.setBenzeneRtTop(record.getRttop());
                                                                                        break;
                                                                                    case "toluene":
                                                                                        data.setTolueneRtTop(record.getRttop());
                                                                                        break;
                                                                                    case "ethylbenzene":
                                                                                        data.setEthylbenzeneRtTop(record.getRttop());
                                                                                        break;
                                                                                    case "xylene":
                                                                                        data.setXyleneRtTop(record.getRttop());
                                                                                        break;
                                                                                }
                                                                            }

                                                                        } else {
                                                                            return;
                                                                        }
                                                                        // insertOrReplace stores the record, replacing a row
                                                                        // with the same key.
                                                                        long rowId = mPyxisDataDao.insertOrReplace(data);
                                                                        Log.i("getLatestMeasure insert", mLatestMeasureDate.toString() + ", " + rowId);
                                                                        // The day curve is reloaded only while the date
                                                                        // label still shows its placeholder or shows this
                                                                        // measurement's day; a different day picked by the
                                                                        // user stays on screen.
                                                                        if (tvDate.getText().equals(getString(R.string.text_select_date)) || mDateFormat.format(mLatestMeasureDate).equals(tvDate.getText().toString())) {
                                                                            tvDate.setText(mDateFormat.format(mLatestMeasureDate));
                                                                            if (mIsTest) {
                                                                            getDayContinuousData(mDateFormat.format(mLatestMeasureDate));
                                                                            } else {
                                                                            getDayContinuousDataLocal(mDateFormat.format(mLatestMeasureDate));
                                                                            }
                                                                        }
                                                                        // Sums the stored rows returned by
                                                                        // getLastHourDataList in the field set matching the
                                                                        // display unit.
                                                                        List<PyxisData> lastHourDataList = PyxisDbManager.getLastHourDataList(mPyxisDataDao);
                                                                        double benzeneSum = 0;
                                                                        double tolueneSum = 0;
                                                                        double ethylbenzeneSum = 0;
                                                                        double xyleneSum  = 0;
                                                                        // Three benzene rows of 0.2, 0.3 and 0.4 ppm give
                                                                        // 0.9 / 3, shown as "0.300".
                                                                        int count = lastHourDataList.size();
                                                                        for (PyxisData lastHourData : lastHourDataList) {
                                                                            switch (mDisplayUnit){
                                                                                case "PPB":
                                                                                    benzeneSum       += lastHourData.getBenzeneConcPpb();
                                                                                    tolueneSum       += lastHourData.getTolueneConcPpb();
                                                                                    ethylbenzeneSum  += lastHourData.getEthylbenzeneConcPpb();
                                                                                    xyleneSum        += lastHourData.getXyleneConcPpb();
                                                                                    break;
                                                                                case "PPM":
                                                                                    benzeneSum       += lastHourData.getBenzeneConc();
                                                                                    tolueneSum       += lastHourData.getTolueneConc();
                                                                                    ethylbenzeneSum  += lastHourData.getEthylbenzeneConc();
                                                                                    xyleneSum        += lastHourData.getXyleneConc();
                                                                                    break;
                                                                                case "MG_M3":
                                                                                    benzeneSum       += lastHourData.getBenzeneConcMgM3();
                                                                                    tolueneSum       += lastHourData.getTolueneConcMgM3();
                                                                                    ethylbenzeneSum  += lastHourData.getEthylbenzeneConcMgM3();
                                                                                    xyleneSum        += lastHourData.getXyleneConcMgM3();
                                                                                    break;
                                                                            }
                                                                        }
                                                                        blockBenzeneLastHourAvg.setValue(df.format(benzeneSum / count));
                                                                        blockTolueneLastHourAvg.setValue(df.format(tolueneSum / count));
                                                                        blockEthylbenzeneLastHourAvg.setValue(df.format(ethylbenzeneSum / count));
                                                                        blockXyleneLastHourAvg.setValue(df.format(xyleneSum / count));
                                                                        MeanValue meanValue = new MeanValue();
                                                                        meanValue.setBenzeneLastHourAvg(df.format(benzeneSum / count));
                                                                        meanValue.setTolueneLastHourAvg(df.format(tolueneSum / count));
                                                                        meanValue.setEthylbenzeneLastHourAvg(df.format(ethylbenzeneSum / count));
                                                                        meanValue.setXyleneLastHourAvg(df.format(xyleneSum / count));
                                                                        benzeneLastHourAvg.setReturnCode(HttpURLConnection.HTTP_OK);

                                                                        benzeneLastHourAvg.setR(meanValue);
                                                                        // The same four averages, already formatted as text,
                                                                        // go to the client under "getMeanValueOneHour".
                                                                        DataUtils.writeValueFotContent("getMeanValueOneHour", mGson.toJson(benzeneLastHourAvg));
                                                                        // Uploading comes last, after the record has been
                                                                        // stored.
                                                                        uploadData(data);
                                                                    }, throwable -> {
                                                                        Log.e("getSingleMeasure", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                                                                    }));

    }



    private void saveError0PyxisData(String data) {
        // Writes the raw reply to a new file named with the formatted time and the epoch
        // milliseconds in the pyxis_error folder, and only while external storage is mounted. Any
        // exception is ignored.
        StringBuilder sb = new StringBuilder();
        sb.append(data);
        try {
            long timestamp = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String date = simpleDateFormat.format(new Date());
            String filename = "error-0-" + date + "-" + timestamp + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = FileConversionUtils.ROOT_FOLDER_NAME_NEW + "/pyxis_error/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fw = new FileOutputStream(path + filename, false);
                PrintStream ps = new PrintStream(fw);
                ps.print(sb.toString());
                ps.close();
                fw.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the day curve from the measures stored for that date, in the display unit.
     */
    private void getDayContinuousDataLocal(String measureLinearId) {
        // Clears all four curves first, so a failed read leaves them empty or partly filled.
        clearDayEntries();
        try {
            for (PyxisData item : PyxisDbManager.getDataByDate(mPyxisDataDao, measureLinearId, true)) {
                // Picks the stored field set for the display unit; any unit other than PPB or
                // MG_M3 uses the ppm fields.
                double[] conc = mDisplayUnit.equals("PPB")
                        ? new double[]{item.getBenzeneConcPpb(), item.getTolueneConcPpb(), item.getEthylbenzeneConcPpb(), item.getXyleneConcPpb()}
                        : mDisplayUnit.equals("MG_M3")
                        ? new double[]{item.getBenzeneConcMgM3(), item.getTolueneConcMgM3(), item.getEthylbenzeneConcMgM3(), item.getXyleneConcMgM3()}
                        : new double[]{item.getBenzeneConc(), item.getTolueneConc(), item.getEthylbenzeneConc(), item.getXyleneConc()};
                for (int i = 0; i < 4; i++) {
                    // Each record adds one point to every gas curve at the same x; the measure id
                    // must parse as an int.
                    addDayEntry(i, Integer.parseInt(item.getMeasureId()), item.getTime().getTime(), conc[i]);
                }
            }
        } catch (Exception e) {
            Log.e("getDayContinuousDataLocal", e.getClass().getSimpleName() + ", " + e.getMessage());
        }
    }

    /**
     * Empties the four gas curves and the id list, so the next addDayEntry call sets a new x
     * reference.
     */
    private void clearDayEntries() {
        for (List<Entry> list : Arrays.asList(mBenzeneEntryList, mTolueneEntryList, mEthylbenzeneEntryList, mXyleneEntryList)) {
            list.clear();
        }
        mMeasureIdList.clear();
    }

    /**
     * Adds one point to the day curve of gas index (0 benzene, 1 toluene, 2 ethylbenzene, 3
     * xylene); x is the time since the day's first measure.
     */
    private void addDayEntry(int index, int measureId, long time, double value) {
        // The first point after a clear fixes the reference, so the first measure sits at x 0 and
        // one taken 90 s later at x 90000.
        if (mMeasureIdList.isEmpty()) {
            mXAxisRefTimeStamp = time;
        }
        // Ids are recorded once each, however many gases share them.
        if (!mMeasureIdList.contains(measureId)) {
            mMeasureIdList.add(measureId);
        }
        Entry entry = new Entry(time - mXAxisRefTimeStamp, (float) value, new HighlightData("", (float) value));
        // index picks the gas list, 0 to 3 in the same order as the fields; any other index
        // throws.
        Arrays.asList(mBenzeneEntryList, mTolueneEntryList, mEthylbenzeneEntryList, mXyleneEntryList).get(index).add(entry);
    }

    private void saveGetEntityExceptionPyxisData(String resultStr) {
        StringBuilder sb = new StringBuilder();
        sb.append(resultStr);
        sb.append("\n\n");

        Request request = new Request.Builder()
                .url("http://192.168.137.1/?GetMeasureDb=L").build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call newCall = okHttpClient.newCall(request);

        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sb.append("req e: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resultStr = response.body().string();
                    sb.append(resultStr);

                    long timestamp = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    String date = simpleDateFormat.format(new Date());
                    String filename = "addEntity-" + date + "-" + timestamp + ".log";
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String path = FileConversionUtils.ROOT_FOLDER_NAME_NEW + "/pyxis_error/";
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        FileOutputStream fw = new FileOutputStream(path + filename, false);
                        PrintStream ps = new PrintStream(fw);
                        ps.print(sb);
                        ps.close();
                        fw.close();
                    }
                } catch (Exception e) {
                    sb.append("resp e: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Test-mode version of getDayContinuousDataLocal. Records whose gas name is not one of the
     * four are skipped, and a date time that does not match mDateTimeFormat ends in the error
     * callback with the curves partly filled.
     */
    private void getDayContinuousData(String measureLinearId) {
        mCompositeDisposable.add(mAPI.getDayContinuousData(measureLinearId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    clearDayEntries();
                    for (DayContinuousData.Record record : res.getValues().getRecords()) {
                        int index = Arrays.asList("benzene", "toluene", "ethylbenzene", "xylene").indexOf(record.getGasName().toLowerCase());
                        if (index >= 0) {
                            addDayEntry(index, record.getMeasureId(), mDateTimeFormat.parse(record.getDateTime()).getTime(), record.getConcentration());
                        }
                    }
                }, throwable -> Log.e("getDayContinuousData", throwable.getClass().getSimpleName() + ", " + throwable.getMessage())));
    }

    /**
     * Only non-empty values that differ from the stored ones are written, so an empty field from
     * the client keeps the previous value.
     */
    private void setBasicSetting(String data) {
        BasicSettingData basicSettingData = new Gson().fromJson(data, BasicSettingData.class);

        String oldName = PreferencesUtils.getString(this, "sampling_name");
        if (!TextUtils.isEmpty(basicSettingData.getName()) && !basicSettingData.getName().equals(oldName)) {
            PreferencesUtils.putString(this, "sampling_name", basicSettingData.getName());
        }
        String oldPlace = PreferencesUtils.getString(this, "sampling_place");
        if (!TextUtils.isEmpty(basicSettingData.getPlace()) && !basicSettingData.getPlace().equals(oldPlace)) {
            PreferencesUtils.putString(this, "sampling_place", basicSettingData.getPlace());
        }
        String oldUserInfo = PreferencesUtils.getString(this, "sampling_user_info");
        if (!TextUtils.isEmpty(basicSettingData.getUserInfo()) && !basicSettingData.getUserInfo().equals(oldUserInfo)) {
            PreferencesUtils.putString(this, "sampling_user_info", basicSettingData.getUserInfo());
        }
    }

    /**
     * Stores the client's coefficients under mCurrMethodName, creating the row if needed. The
     * fields in memory are not changed here; getActiveMethod reads the row only when the method
     * name changes, and onActivityResult after the linear calibration screen.
     */
    private void setLinearCalibrate(String data) {
        LinearCalibrateData linearCalibrateData = new Gson().fromJson(data, LinearCalibrateData.class);

        PyxisLinearCalibDataDao linearCalibDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisLinearCalibDataDao();
        PyxisLinearCalibData linearCalibData = PyxisDbManager.getLinearCalibDataByMethodName(linearCalibDataDao, mCurrMethodName);
        if (linearCalibData == null) {
            linearCalibData = new PyxisLinearCalibData();
            // A new row is initialised with the method name before the coefficients are set.
            linearCalibData.init(mCurrMethodName);
        }
        linearCalibData.setBenzeneSlope(linearCalibrateData.getBenzeneSlope());
        linearCalibData.setBenzeneIntercept(linearCalibrateData.getBenzeneIntercept());
        linearCalibData.setBenzeneR(linearCalibrateData.getBenzeneR());
        linearCalibData.setTolueneSlope(linearCalibrateData.getTolueneSlope());
        linearCalibData.setTolueneIntercept(linearCalibrateData.getTolueneIntercept());
        linearCalibData.setTolueneR(linearCalibrateData.getTolueneR());
        linearCalibData.setEthylbenzeneSlope(linearCalibrateData.getEthylbenzeneSlope());
        linearCalibData.setEthylbenzeneIntercept(linearCalibrateData.getEthylbenzeneIntercept());
        linearCalibData.setEthylbenzeneR(linearCalibrateData.getEthylbenzeneR());
        linearCalibData.setXyleneSlope(linearCalibrateData.getXyleneSlope());
        linearCalibData.setXyleneIntercept(linearCalibrateData.getXyleneIntercept());
        linearCalibData.setXyleneR(linearCalibrateData.getXyleneR());

        linearCalibDataDao.insertOrReplace(linearCalibData);
    }


    /**
     * Fetches type "A" methods with the stored token, keeps them in mMethodList and flags the
     * first entry whose name equals methodName as active before replying under
     * "getActiveMethodThenMethodList()".
     */
    private void getMethodList(String methodName) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(mAPI.getMethodList(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "A")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pyxisMethodList -> {
                            Log.d("BlueToothRequest444","----");
                            // An invalid token starts a fresh login and answers 400, so the client
                            // has to ask again.
                            if (pyxisMethodList.getDesc().toLowerCase().contains("invalid token")) {
                                loginForInvalidToken();
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg("当前登录验证已失效，正在重新登录，请在5秒后重试");
                                DataUtils.sendBlueToothData("getActiveMethodThenMethodList()", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            mMethodList.clear();
                            mMethodList.addAll(pyxisMethodList.getValues().getMethods());
                            for (PyxisMethodList.Method method : mMethodList) {
                                if (method.getName().equals(methodName)) {
                                    method.setActive(true);
                                    break;
                                }
                            }
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(mMethodList);
                            DataUtils.writeValueFotContent("getActiveMethodThenMethodList()", mGson.toJson(bluetoothResultData));
                            Log.i("getMethodList", "" + pyxisMethodList.getValues().getMethods().size());
                        }, t -> {
                            Log.e("getMethodList", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getActiveMethodThenMethodList()", mGson.toJson(bluetoothResultData));
                            }
                        }
                )
        );
    }

    /**
     * Same request as getMethodList(String), but replies with names only under "getMethodList()"
     * and shows toasts on failure.
     */
    private void getMethodListForClient() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(mAPI.getMethodList(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "A")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pyxisMethodList -> {
                            if (pyxisMethodList.getDesc().toLowerCase().contains("invalid token")) {
                                ToastUtils.showTextToast("当前登录验证已失效，正在重新登录，请在5秒后重试");
                                loginForInvalidToken();
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg("当前登录验证已失效，正在重新登录，请在5秒后重试");
                                DataUtils.sendBlueToothData("getMethodList()", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            if (!pyxisMethodList.getStatus().equalsIgnoreCase("ok")) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(pyxisMethodList.getDesc());

                                DataUtils.sendBlueToothData("getMethodList()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToast(pyxisMethodList.getDesc());
                                return;
                            }
                            List<String> methodList = new ArrayList<>();
                            for (PyxisMethodList.Method method : pyxisMethodList.getValues().getMethods()) {
                                methodList.add(method.getName());
                            }
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(methodList);
                            DataUtils.sendBlueToothData("getMethodList()", mGson.toJson(bluetoothResultData));
                        }, t -> {
                            Log.e("getMethodList", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getMethodList()", mGson.toJson(bluetoothResultData));
                            }
                        }
                )
        );
    }

    /**
     * Local variant: shows the method names in a dialog, and choosing one runs setActiveMethod.
     */
    private void getMethodList() {
        mCompositeDisposable.add(mAPI.getMethodList(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "A")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pyxisMethodList -> {
                            // The token is cleared before login() so that login() does not return
                            // early on the stale token.
                            if (pyxisMethodList.getDesc().toLowerCase().contains("invalid token")) {
                                ToastUtils.showTextToastLongTime("当前登录验证已失效，正在重新登录，请在5秒后重试");
                                PyxisDataManager.PYXIS_TOKEN = -1L;
                                PreferencesUtils.putLong(this, "PYXIS_TOKEN_KEY", -1L);
                                login();
                                return;
                            }
                            if (!pyxisMethodList.getStatus().equalsIgnoreCase("ok")) {
                                ToastUtils.showTextToast(pyxisMethodList.getDesc());
                                return;
                            }
                            List<String> methodList = new ArrayList<>();
                            for (PyxisMethodList.Method method : pyxisMethodList.getValues().getMethods()) {
                                methodList.add(method.getName());
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                    .setTitle("请选择方法")
                                    .setAdapter(
                                            new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, methodList),
                                            (dialog, which) -> setActiveMethod(methodList.get(which)))
                                    .setNegativeButton(R.string.text_dialog_cancel, (dialog1, which1) -> dialog1.dismiss());
                            builder.show();
                        }, t -> {
                            Log.e("getMethodList", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        }
                )
        );
    }

    /**
     * Any successful reply is reported to the client as deleted, whatever its status. Network
     * errors and other errors are both answered 400, with different messages.
     */
    private void deleteMethod(String methodName, int methodPosition) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(mAPI.deleteMethod(methodName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setReturnMsg("删除成功");
                            DataUtils.writeValueFotContent("deleteMethod()", mGson.toJson(bluetoothResultData));
                        }, t -> {
                            Log.e("deleteMethod", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("deleteMethod()", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            bluetoothResultData.setReturnCode(400);
                            bluetoothResultData.setReturnMsg("删除失败，请重试：" + t.getMessage());
                            DataUtils.sendBlueToothData("deleteMethod()", mGson.toJson(bluetoothResultData));
                        }
                )
        );
    }

    /**
     * Activation is followed by restartApp; the client gets one answer under
     * "setActiveMethod(name)" from whichever step ends the chain.
     */
    private void setActiveMethodForClient(String name) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(mAPI.setActiveMethod(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            if (!basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(basePyxisData.getDesc());
                                DataUtils.sendBlueToothData("setActiveMethod(name)", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            restartDeviceForClient(name);
                        }, t -> {
                            Log.e("setActiveMethod", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("setActiveMethod(name)", mGson.toJson(bluetoothResultData));
                            }
                        }
                )
        );
    }

    /**
     * Local variant: failures show a toast, and success runs restartDevice.
     */
    private void setActiveMethod(String name) {
        mCompositeDisposable.add(mAPI.setActiveMethod(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            if (!basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
                                return;
                            }
                            restartDevice(name);
                        }, t -> {
                            Log.e("setActiveMethod", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                            }
                        }
                )
        );
    }

    /**
     * The 200 answer carries the method name in returnMsg.
     */
    private void restartDeviceForClient(String methodName) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(mAPI.restartApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            if (!basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(basePyxisData.getDesc());
                                DataUtils.sendBlueToothData("setActiveMethod(name)", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setReturnMsg(methodName);
                            DataUtils.sendBlueToothData("setActiveMethod(name)", mGson.toJson(bluetoothResultData));
                            ToastUtils.showTextToastLongTime(getString(R.string.text_setting_success));
                        }, t -> {
                            Log.e("restartDevice", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("setActiveMethod(name)", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                            }
                        }
                )
        );
    }

    /**
     * Sets the label to the bare method name; the next getActiveMethod poll redraws it with the
     * curr_method format.
     */
    private void restartDevice(String methodName) {
        mCompositeDisposable.add(mAPI.restartApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        basePyxisData -> {
                            if (!basePyxisData.getStatus().equalsIgnoreCase("ok")) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_setting_fail_param, basePyxisData.getDesc()));
                                return;
                            }
                            tvCurrMethod.setText(methodName);
                            ToastUtils.showTextToastLongTime(getString(R.string.text_setting_success));
                        }, t -> {
                            Log.e("restartDevice", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_action_error));
                            }
                        }
                )
        );
    }

    private void getChromaDataTest(String groupChromaId) {
        mCompositeDisposable.add(mAPI.getGroupChromaData(Long.parseLong(groupChromaId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        chromaData -> {
                            List<ChromaData> chromaDataList = new ArrayList<>();
                            Date dateTime = Calendar.getInstance().getTime();
                            for (net.quamedor.equipment.entry.ChromaData.Record record : chromaData.getValues().getRecord()) {
                                ChromaData data = new ChromaData(dateTime, groupChromaId, Integer.parseInt(record.getTime()), record.getValue(), record.getTemppd(), record.getTempc(), record.getTempp());
                                chromaDataList.add(data);
                            }
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                            DataUtils.sendBlueToothData("getGroupChromaData", gson.toJson(chromaDataList));
                        }, t -> {
                            Log.e("getChromaData", t.getClass().getSimpleName() + ", " + t.getMessage());
                            if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        }
                )
        );
    }

    /**
     * Always logs in, whatever token is stored, and stores the new token in both places.
     */
    private void loginForInvalidToken() {
        mCompositeDisposable.add(mAPI.login()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loginResult -> {
                            if (loginResult.getStatus().toLowerCase().equals("ok")) {
                                // The token is narrowed with intValue before being stored as a
                                // long.
                                PreferencesUtils.putLong(this, "PYXIS_TOKEN_KEY", loginResult.getValues().getToken().intValue());
                                PyxisDataManager.PYXIS_TOKEN = loginResult.getValues().getToken().intValue();
                                Log.i("loginForInvalidToken", "" + loginResult.getValues().getToken());
                            } else {
                                ToastUtils.showTextToast("登录失败：" + loginResult.getDesc());
                            }
                        }, t -> {
                            Log.i("pyxis login", "" + t.getMessage());
                        }
                )
        );
    }

    // 登录
    private void login() {
        // Does nothing while any token is stored; onDestroy and getMethodList() set it to -1 so
        // that this call logs in.
        if (PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L) != -1L) return;
        mCompositeDisposable.add(mAPI.login()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loginResult -> {
                            if (loginResult.getStatus().toLowerCase().equals("ok")) {
                                PreferencesUtils.putLong(this, "PYXIS_TOKEN_KEY", loginResult.getValues().getToken().intValue());
                                PyxisDataManager.PYXIS_TOKEN = loginResult.getValues().getToken().intValue();
                                Log.i("pyxis login", "" + loginResult.getValues().getToken());
                            } else {
                                ToastUtils.showTextToast("登录失败：" + loginResult.getDesc());
                            }
                        }, t -> {
                            Log.i("pyxis login", "" + t.getMessage());
                        }
                )
        );
    }
    


    private void isNewNuclear() {
        mCompositeDisposable.add(
                mAPI.getVersion()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(basePyxisData -> {
                            if (basePyxisData.getStatus().equals("ok")) {
                                PyxisDataManager.isNewNuclear = true;
                            } else {
                                PyxisDataManager.isNewNuclear = false;
                            }
                        })
        );
    }





    /**
     * Replies under "login()". With a stored token it answers 200 with that token without
     * contacting the analyser; otherwise it logs in, stores the token and replies with it, or
     * replies 400 with the description or the error message.
     */
    private void loginForClient() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        if (PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1) == -1) {
            mCompositeDisposable.add(mAPI.login().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(loginResult -> {
                if (loginResult.getStatus().toLowerCase().equals("ok")) {
                    PreferencesUtils.putLong(this, "PYXIS_TOKEN_KEY", loginResult.getValues().getToken().intValue());
                    PyxisDataManager.PYXIS_TOKEN = loginResult.getValues().getToken().intValue();
                    bluetoothResultData.setToken(loginResult.getValues().getToken() + "");
                    bluetoothResultData.setReturnCode(200);
                    DataUtils.writeValueFotContent("login()", mGson.toJson(bluetoothResultData));

                    Log.i("pyxis login", "ok");
                } else {
                    bluetoothResultData.setReturnCode(400);
                    bluetoothResultData.setReturnMsg(loginResult.getDesc());
                    DataUtils.sendBlueToothData("login()", mGson.toJson(bluetoothResultData));

                    ToastUtils.showTextToast("登录失败：" + loginResult.getDesc());
                }

            }, throwable -> {
                bluetoothResultData.setReturnCode(400);
                bluetoothResultData.setReturnMsg(throwable.getMessage());
                DataUtils.sendBlueToothData("login()", mGson.toJson(bluetoothResultData));

                Log.i("pyxis login", throwable.getMessage() + "");
            }));
        } else {
            bluetoothResultData.setReturnCode(200);
            bluetoothResultData.setToken(PreferencesUtils.getLong(this, "PYXIS_TOKEN_KEY", -1) + "");
            DataUtils.writeValueFotContent("login()", mGson.toJson(bluetoothResultData));
        }
    }

    /**
     * Runs only when sync is enabled and a mobile or Wi-Fi network is connected. The platform
     * setting chooses MQTT for "DRONE" and the HTTP upload for anything else, which is also the
     * default.
     */
    private void uploadData(PyxisData pd) {
        if (!PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_SYNC_KEY", false)) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // 获取网络连接的信息
        boolean isMobileNetworkConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        boolean isWifiNetworkConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        // With no connection the record is not queued for retry; only a toast is shown.
        if ((isMobileNetworkConnected || isWifiNetworkConnected)) {
            if (PreferencesUtils.getString(this, "PYXIS_SYNC_PLATFORM_KEY", "HUAN_KONG").equals("DRONE")) {
                uploadDataToDronePlatform(pd);
            } else {
                UploadPyxisData uploadPyxisData = new UploadPyxisData();

                String appVersion = "";
                try {
                    // 获取packagemanager的实例
                    PackageManager packageManager = getPackageManager();
                    // getPackageName()是你当前类的包名，0代表是获取版本信息
                    PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    appVersion = packInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The app version and Android release go into the upload along with the record.
                String systemRelease = Build.VERSION.RELEASE;
                Date testTime = new Date();

                // 获取随机数，用在orderId中
                String randomNum = new SecureRandom().nextInt(10000) + "";

                // 格式化随机数，用在orderId中
                String formatRandomNum = String.format(Locale.CHINA, "%04d", Integer.valueOf(randomNum));
                // The order id is the current time in the DateStyle pattern followed by a random
                // number from 0 to 9999 padded to four digits, so 7 becomes "0007".
                String orderId = DateUtil.DateToString(testTime, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR) + formatRandomNum;

                String origiAppSecret = "YOUR_APP_ID" + orderId + "YOUR_APP_SALT";
                String desKey = "YOUR_DES_KEY";
                // The signature is the app id, order id and salt strings joined and encrypted with
                // DesUtils.
                String appScript = DesUtils.encrypt(origiAppSecret, desKey);
                uploadPyxisData.generateData(pd, orderId, appScript, appVersion, systemRelease, testTime);
                PyxisIotDataManager.getInstance().uploadData(uploadPyxisData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(basePyxisData -> {
                    // Status 0 counts as success: the record is marked synced and stored, the
                    // label turns green and any pending failures are retried in a batch.
                    if (basePyxisData.getStatus() == 0) {
                        // 更新本地数据库 同步状态
                        pd.setIsSynced(true);
                        mPyxisDataDao.insertOrReplace(pd);

                        updateSyncText(true);

                        // 如果失败列表不为空，需要同步失败数据
                        if (!mSyncFailedDataList.isEmpty()) {
                            uploadSyncFailedData();
                        }
                    } else {
                        // A non-zero status and a request error both add the record to the failed
                        // list and turn the label red.
                        updateSyncText(false);

                        mSyncFailedDataList.add(pd);
                        Log.e("sync data", basePyxisData.getMsg() + "");
                    }
                }, throwable -> {
                    updateSyncText(false);

                    // 上报请求失败，也需要加入失败数据列表
                    mSyncFailedDataList.add(pd);
                    ToastUtils.showTextToastLongTime("同步失败：" + throwable.getMessage());
                    Log.e("sync data err", throwable.getMessage() + "");
                });
            }
        } else {
            ToastUtils.showTextToastLongTime("网络未连接，无法同步");
        }
    }

    /**
     * Publishes the record's concentrations as JSON over MQTT. On the first call the client is
     * created and connected, and the record is published from the connect callback; later calls
     * publish directly on the existing client.
     */
    private void uploadDataToDronePlatform(PyxisData pd) {

        try {
            if (mMqttClient == null) {
                // The client id ends in the current epoch milliseconds, and the connection address
                // comes from settings.
                mMqttClient = new MqttAndroidClient(PyxisServerMainActivity.this, PreferencesUtils.getString(this, "PYXIS_DRONE_MQTT_URI_KEY", "tcp://203.0.113.1:1883"), "mqttId" + System.currentTimeMillis());
                mMqttClient.setCallback(new MqttCallback() {

                    @Override
                    public void connectionLost(Throwable cause) {

                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                    }

                    // The record travels as the publish user context, so this callback can read it
                    // back, mark it synced and store it.
                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                        // 交付完成
                        Log.i("MQTT", "delivered");

                        // 更新本地数据库 同步状态
                        PyxisData delivered = (PyxisData) token.getUserContext();
                        delivered.setIsSynced(true);
                        mPyxisDataDao.insertOrReplaceInTx(delivered);

                        updateSyncText(true);
                    }
                });

                MqttConnectOptions options = new MqttConnectOptions();
                options.setUserName("admin");
                options.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
                // Automatic reconnect lets the same client keep publishing after a dropped
                // connection.
                options.setAutomaticReconnect(true);
                options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);

                mMqttClient.connect(options, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.i("MQTT", "connect success");

                        updateSyncText(true);

                        try {
                            // 传【分子浓度】和【质量浓度】
                            String json = String.format(Locale.US, "{\"benzeneConc\": %.3f," +
                                    "\"tolueneConc\": %.3f," +
                                    "\"ethylbenzeneConc\": %.3f," +
                                    "\"xyleneConc\": %.3f," +
                                    "\"benzeneConcUgM3\": %.3f," +
                                    "\"tolueneConcUgM3\": %.3f," +
                                    "\"ethylbenzeneConcUgM3\": %.3f," +
                                    "\"xyleneConcUgM3\": %.3f}", pd.getBenzeneConc(), pd.getTolueneConc(), pd.getEthylbenzeneConc(), pd.getXyleneConc(), pd.getBenzeneConcMgM3(), pd.getTolueneConcMgM3(), pd.getEthylbenzeneConcMgM3(), pd.getXyleneConcMgM3());

                            // Locale.US keeps a dot as the decimal point, and %.3f writes 0.29 as
                            // 0.290. The fields named UgM3 are filled from the MgM3 getters, and
                            // pd is passed as user context for deliveryComplete.
                            mMqttClient.publish("topic", new MqttMessage(json.getBytes(StandardCharsets.UTF_8)), pd, null);
                        } catch (Exception e) {
                            Log.i("MQTT", "1st sync failed: " + e.getMessage());

                            updateSyncText(false);

                            ToastUtils.showTextToastLongTime("同步失败1st：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.i("MQTT", "connect failed: " + exception.getMessage());

                        updateSyncText(false);

                        ToastUtils.showTextToastLongTime("同步失败fail：" + exception.getMessage());
                    }
                });
            } else {
                // 传【分子浓度】和【质量浓度】
                String json = String.format(Locale.US, "{\"benzeneConc\": %.3f," +
                                "\"tolueneConc\": %.3f," +
                                "\"ethylbenzeneConc\": %.3f," +
                                "\"xyleneConc\": %.3f," +
                                "\"benzeneConcUgM3\": %.3f," +
                                "\"tolueneConcUgM3\": %.3f," +
                                "\"ethylbenzeneConcUgM3\": %.3f," +
                                "\"xyleneConcUgM3\": %.3f}"
                        , pd.getBenzeneConc(), pd.getTolueneConc(), pd.getEthylbenzeneConc(), pd.getXyleneConc(), pd.getBenzeneConcMgM3(), pd.getTolueneConcMgM3(), pd.getEthylbenzeneConcMgM3(), pd.getXyleneConcMgM3());
                // An exception from publish lands in the catch below.
                mMqttClient.publish("topic", new MqttMessage(json.getBytes(StandardCharsets.UTF_8)), pd, null);
            }
        } catch (Exception e) {
            // Failures here only change the label and show a toast; the record is not added to
            // mSyncFailedDataList.
            Log.i("MQTT", "sync failed: " + e.getMessage());

            updateSyncText(false);

            ToastUtils.showTextToastLongTime("同步失败try：" + e.getMessage());
        }
    }

    /**
     * 上传先前同步失败的数据
     */
    private void uploadSyncFailedData() {
        // Sends every record in mSyncFailedDataList in one wrapped request, showing a blocking
        // progress dialog. Nothing happens when the list is empty, and only a toast when there is
        // no network.
        if (mSyncFailedDataList.isEmpty()) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // 获取网络连接的信息
        boolean isMobileNetworkConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        boolean isWifiNetworkConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        if ((isMobileNetworkConnected || isWifiNetworkConnected)) {
            UploadPyxisDataListWrapper uploadPyxisDataListWrapper = new UploadPyxisDataListWrapper();

            // 获取随机数
            String randomNum = new SecureRandom().nextInt(10000) + "";

            // 格式化随机数
            String formatRandomNum = String.format(Locale.CHINA, "%04d", Integer.valueOf(randomNum));

            Date testTime = new Date();
            String orderId = DateUtil.DateToString(testTime, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR) + formatRandomNum;

            String origiAppSecret = "YOUR_APP_ID" + orderId + "YOUR_APP_SALT";
            String desKey = "YOUR_DES_KEY";
            String appScript = DesUtils.encrypt(origiAppSecret, desKey);

            String appVersion = "";
            try {
                // 获取packagemanager的实例
                PackageManager packageManager = getPackageManager();
                // getPackageName()是你当前类的包名，0代表是获取版本信息
                PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                appVersion = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String systemRelease = Build.VERSION.RELEASE;

            UploadPyxisData uploadPyxisData;
            List<UploadPyxisData> uploadPyxisDataList = new ArrayList<>();
            // Each item is built with an empty order id and signature; the wrapper carries the
            // shared ones instead.
            for (PyxisData pd : mSyncFailedDataList) {
                uploadPyxisData = new UploadPyxisData();
                uploadPyxisData.generateData(pd, "", "", appVersion, systemRelease, testTime);
                uploadPyxisDataList.add(uploadPyxisData);
            }
            uploadPyxisDataListWrapper.setProtocolVersion("V1.0");
            uploadPyxisDataListWrapper.setAppId("YOUR_APP_ID");
            uploadPyxisDataListWrapper.setOrderId(orderId);
            uploadPyxisDataListWrapper.setAppScript(appScript);

            uploadPyxisDataListWrapper.setList(uploadPyxisDataList);

            // The dialog is created once, cannot be cancelled by the user, and is closed in both
            // callbacks.
            if (mUploadSyncFailedDataDialog == null) {
                mUploadSyncFailedDataDialog = new ProgressDialog(this);
                mUploadSyncFailedDataDialog.setMessage(getString(R.string.uploading_data_msg));
                mUploadSyncFailedDataDialog.setIndeterminate(true);
                // Use a spinner (wait cursor)
                mUploadSyncFailedDataDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mUploadSyncFailedDataDialog.setCancelable(false);
            }
            mUploadSyncFailedDataDialog.show();

            PyxisIotDataManager.getInstance().uploadSyncFailedData(uploadPyxisDataListWrapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(basePyxisData -> {
                if (mUploadSyncFailedDataDialog != null) {
                    mUploadSyncFailedDataDialog.dismiss();
                }
                // On status 0 every pending record is marked synced, updated in one transaction
                // and the list is cleared; any other outcome keeps the list for the next try.
                if (basePyxisData.getStatus() == 0) {
                    ToastUtils.showTextToast("同步成功");

                    updateSyncText(true);

                    // 更新本地数据库同步状态
                    if (!mSyncFailedDataList.isEmpty()) {
                        for (PyxisData pd : mSyncFailedDataList) {
                            pd.setIsSynced(true);
                        }
                        mPyxisDataDao.updateInTx(mSyncFailedDataList);
                    }
                    mSyncFailedDataList.clear();
                } else {
                    ToastUtils.showTextToastGCST("同步失败：" + basePyxisData.getMsg());
                    Log.e("sync failed data", basePyxisData.getMsg() + "");
                }
            }, throwable -> {
                if (mUploadSyncFailedDataDialog != null) {
                    mUploadSyncFailedDataDialog.dismiss();
                }
                ToastUtils.showTextToastLongTime("同步失败：" + throwable.getMessage());
                Log.e("sync failed data err", throwable.getMessage() + "");
            });
        } else {
            ToastUtils.showTextToastLongTime("网络未连接，无法同步");
        }
    }


    /**
     * Green syncing text on success, red sync-failed text otherwise.
     */
    private void updateSyncText(boolean isSuccess) {

        if (isSuccess) {
            tvSyncStatus.setText(R.string.syncing);
            tvSyncStatus.setTextColor(ContextCompat.getColor(this, R.color.color_3DE600));
        } else {
            tvSyncStatus.setText(R.string.sync_failed);
            tvSyncStatus.setTextColor(ContextCompat.getColor(this, R.color.color_E60020));
        }
    }

    /**
     * Handles both results started from this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // A refused enable prompt only shows a toast; Bluetooth stays off.
                if (resultCode == RESULT_OK) {
                    ensureDiscoverable();
                } else {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_open_bluetooth_failure));
                }
                break;

            case REQUEST_LINEAR_CALIBRATE:
                // After the linear calibration screen returns OK, the coefficients stored for the
                // current method are loaded into the fields; if none are stored, the old values
                // stay.
                if (resultCode == RESULT_OK) {
                    PyxisLinearCalibDataDao pyxisLinearCalibDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisLinearCalibDataDao();
                    PyxisLinearCalibData lcd = PyxisDbManager.getLinearCalibDataByMethodName(pyxisLinearCalibDataDao, mCurrMethodName);
                    if (lcd != null) {
                        mBenzeneSlope = lcd.getBenzeneSlope();
                        mBenzeneIntercept = lcd.getBenzeneIntercept();
                        mBenzeneR = lcd.getBenzeneR();
                        mTolueneSlope = lcd.getTolueneSlope();
                        mTolueneIntercept = lcd.getTolueneIntercept();
                        mTolueneR = lcd.getTolueneR();
                        mEthylBenzeneSlope = lcd.getEthylbenzeneSlope();
                        mEthylBenzeneIntercept = lcd.getEthylbenzeneIntercept();
                        mEthylBenzeneR = lcd.getEthylbenzeneR();
                        mXyleneSlope = lcd.getXyleneSlope();
                        mXyleneIntercept = lcd.getXyleneIntercept();
                        mXyleneR = lcd.getXyleneR();
                    }
                }
                break;
        }
    }

    /**
     * Makes this device discoverable.
     */
    private void ensureDiscoverable() {

        try {
            // Tries setScanMode through reflection with a duration of 0. If that throws, the
            // fallback below asks through the system dialog, but only when the adapter is not
            // already discoverable.
            Method method = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", int.class, int.class);
            method.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ensureDiscoverable", e.getMessage() + "");

            if (BluetoothAdapter.getDefaultAdapter().getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {//如果蓝牙设备不是可被发现的情况
                Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);//弹出提示框请求使该蓝牙设备可被发现
                discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);//设置为可发现时间为0
                startActivity(discoverableIntent);
            }
        }
    }

    /**
     * A timestamp ending in "m" or "M" is parsed as a 12-hour US time with AM/PM, and anything
     * else as day-first 24-hour time. A string matching neither throws ParseException to the
     * caller.
     */
    private Date parseSpatialDate(String rawStringDateTime) throws ParseException {
        if (rawStringDateTime.toLowerCase().endsWith("m")) { // 如"08/04/2020 04:04:31 PM"
            return mDateAATimeFormat.parse(rawStringDateTime);
        } else { // 如"30/04/2020 01:16:27"
            return mDateTimeDMYFormat.parse(rawStringDateTime);
        }
    }

    /**
     * An empty result array counts as denied, as does any single permission not granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2323) {
            boolean denied = grantResults.length == 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) denied = true;
            }
            if (denied) {
                ToastUtils.showTextToastGCST("获取权限失败，部分功能将无法使用");
            }
        }
    }

    /**
     * Overrides without calling super, so the Back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

}
