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

/**
 * Main screen on the server side of a Bluetooth link. It shows live readings for benzene, toluene,
 * ethylbenzene and xylene, their last-hour averages, a chart and PID samples.
 */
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

    private static final int REQUEST_LINEAR_CALIBRATE = 44;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private static final int REQUEST_CODE_PERMISSION = 123;
    /**
     * 开启蓝牙
     */
    private static final int REQUEST_ENABLE_BT = 3;
    private static final String TAG = "PyxisMain";

    private AbsPyxisDataManager mAPI;
    private ChromaDataDao mChromaDataDao;
    private CompositeDisposable mCompositeDisposable;
    private Gps mGps;
    private boolean mHideBenzene;
    private boolean mHideEthylbenzene;
    private boolean mHideToluene;
    private boolean mHideXylene;
    private int mHighlightDataMeasureId;
    private String mHighlightDataTime;
    private boolean mIsRunning;
    private Date mLatestMeasureDate;
    private AppService mLocationService;
    private MqttAndroidClient mMqttClient;
    private PyxisDataDao mPyxisDataDao;
    private MeasureDateDao mPyxisMeasureDateDao;
    private Calendar mSelectedCal;
    private ProgressDialog mUploadSyncFailedDataDialog;
    private List<Calendar> mAvailableCalList = new ArrayList<>();
    /**
     * Whole-number and one-decimal formats: 12.34 becomes "12" and "12.3".
     */
    private final DecimalFormat mNoDecimalFormat = new DecimalFormat("#");
    private final DecimalFormat m1DecimalFormat = new DecimalFormat("#.#");
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat mDateTimeDMYFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
    /**
     * Locale.US keeps the AM/PM marker in English whatever the device language is.
     */
    private SimpleDateFormat mDateAATimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat mHourMinFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat mTimeMMSSFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private long mXAxisRefTimeStamp = 0L;
    private final int[] colors = new int[]{
            ResourceUtils.getColor(R.color.blue_chart),
            ResourceUtils.getColor(R.color.color_orange),
            ResourceUtils.getColor(R.color.red_chart)
    };
    private List<Entry> mBenzeneEntryList = new ArrayList<>();
    private List<Entry> mTolueneEntryList = new ArrayList<>();
    private List<Entry> mEthylbenzeneEntryList = new ArrayList<>();
    private List<Entry> mXyleneEntryList = new ArrayList<>();
    private List<Integer> mMeasureIdList = new ArrayList<>();
    /**
     * Always three decimals with a leading zero: 0.5 becomes "0.500".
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
    private final List<RTPidData.PIDSample> mPIDSampleList = new ArrayList<>();
    private int mRtPIDEndId = 0;
    private boolean mIsForeground = false;
    private String mEquipmentSerialNumber = "";
    /**
     * 当前的 method 名称
     */
    private String mCurrMethodName = "/";
    /**
     * Slope 1 and intercept 0 leave readings unchanged until calibration values are loaded.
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
    private long mCurrSessionDurationMillis = 0L;
    private final List<PyxisMethodList.Method> mMethodList = new ArrayList<>();


    private final Handler mTimerHandler = new Handler();
    /**
     * Ticks once a second while it keeps reposting itself. The value is shown before it is
     * advanced, so the first tick shows the current duration.
     */
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Keeps a negative start from showing as a time before zero.
            if (mCurrSessionDurationMillis <= 0)
                mCurrSessionDurationMillis = 0;
            // The mm:ss pattern holds only minutes and seconds, so 65,000 ms shows "01:05" and a
            // session of an hour or more wraps around.
            tvRealTimeTimer.setText(getString(R.string.realtime_timer, mTimeMMSSFormat.format(new Date(mCurrSessionDurationMillis))));
            mTimerHandler.postDelayed(this, 1000);
            mCurrSessionDurationMillis += 1000;
        }
    };
    private final Handler mRefreshHandler = new Handler();
    /**
     * One polling pass. Unlike the connect path, it asks for the active method with false.
     */
    private final Runnable mRtValueRunnable = () -> {
        getRTValues();
        getRTPIDData();
        getActiveMethod(false);
    };
    private final Runnable mLatestMeasureRunnable = () -> getLatestMeasure();
    private boolean mIsConnected = false;
    private boolean mIsWaitingLaunch = false;
    private boolean mIsWaitingStop = false;
    private String mOriginUnit = "PPM";
    private String mDisplayUnit = "PPM";
    private boolean mIsTest = false;
    private boolean enableGps = true;
    private final List<PyxisData> mSyncFailedDataList = new ArrayList<>();
    private MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
    private String allData = "";
    private int number = 0;
    /**
     * -1 means no chunked message is in progress, so every read is handled as a complete message.
     */
    private int packageNumber = -1;
    private List<byte[]> bytes = new ArrayList<>();
    private List<String> resultList;
    /**
     * Uses the same date pattern as mDateTimeFormat, so dates parsed from JSON and dates shown on
     * screen agree.
     */
    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /**
     * 数据处理
     */
    private final BtManager.BtDeviceListener mBtListener = new BtManager.BtDeviceListener() {
        @Override
        public void onStateChanged(int state, BtDevice device) {
            switch (state) {
                // 2562, 2563 and 2561 are the library's state codes for connecting, connected and
                // failed, as the log lines show.
                case 2562:
                    Log.d(TAG, "蓝牙设备连接中");
                    break;
                case 2563:
                    Log.d(TAG, "蓝牙设备连接成功");
                    ivBluetoothClientConnect.setVisibility(View.VISIBLE);
                    String name = PreferencesUtils.getString(PyxisServerMainActivity.this, "sampling_name");
                    String place = PreferencesUtils.getString(PyxisServerMainActivity.this, "sampling_place");
                    String userInfo = PreferencesUtils.getString(PyxisServerMainActivity.this, "sampling_user_info");
                    BasicSettingData basicSettingData = new BasicSettingData(name, place, userInfo);
                    String basicSettingStr = new Gson().toJson(basicSettingData);
                    // On connect, the stored sampling details and the current calibration are
                    // pushed first. The device time, active method and config are requested after
                    // that.
                    DataUtils.sendBlueToothData("setBasicSetting", basicSettingStr);

                    LinearCalibrateData curveMsg = new LinearCalibrateData(
                            mBenzeneSlope, mBenzeneIntercept, mBenzeneR,
                            mTolueneSlope, mTolueneIntercept, mTolueneR,
                            mEthylBenzeneSlope, mEthylBenzeneIntercept, mEthylBenzeneR,
                            mXyleneSlope, mXyleneIntercept, mXyleneR);
                    String mCurrMethodStr = new Gson().toJson(curveMsg);
                    DataUtils.sendBlueToothData("setLinearCalibrate", mCurrMethodStr);


                    getDeviceTime(true);
                    getActiveMethod(true);
                    getConfig(true);
                    /*
                     * 获取同步是否开启
                     */
                    String sync = PreferencesUtils.getBoolean(PyxisServerMainActivity.this, "PYXIS_ENABLE_SYNC_KEY", false) ? "true" : "false";
                    DataUtils.sendBlueToothData("getEnableSync", sync);

                    break;
                case 2561:
                    Log.d(TAG, "蓝牙设备连接失败");
                    ivBluetoothClientConnect.setVisibility(View.GONE);
                    // The manager may already be gone. If it exists, the failed device is dropped
                    // and serving restarts so a new client can connect.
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
                String recvieData = new String(msg, 0, msg.length, "UTF-8");
                Log.d("receivedData----", recvieData);
                // A "packages" header announces how many chunks make up the next message
                if (recvieData.contains("packages")) {
                    Set<String> keys = JsonUtil2.getKeys(recvieData);
                    if (keys.contains("packages")) {
                        packageNumber = Integer.parseInt(JsonUtils.getString(recvieData, "packages"));
                        number = 0;
                        allData = "";
                        bytes.clear();
                        return;
                    }
                }
                // Chunks are kept as raw bytes and decoded only once all of them have arrived.
                // Decoding each chunk separately could split a multi-byte UTF-8 character.
                if (number < packageNumber) {
                    number++;
                    bytes.add(msg);
                }
                // Once the announced count is reached, the joined bytes are parsed as one message.
                // The state then goes back to single-message mode.
                if (number == packageNumber) {
                    byte[] bytesAll = listToByte(bytes);
                    recvieData = new String(bytesAll, "UTF-8");
                    Log.e("packageNumber", "客户端总数据---:" + recvieData);
                    if (device == null || device.getName() == null) {
                        return;
                    } else {
                        resultList = dealWithPyxisData(recvieData);
                        dealResult(resultList);
                    }
                    number = 0;
                    packageNumber = -1;
                    allData = "";
                    bytes.clear();
                    return;
                } else if (packageNumber == -1) {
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
            if (BtManager.getBtManagerNullable() == null) return;
            // The log runs under the manager's lock, so it does not interleave with other users of
            // that lock.
            synchronized (BtManager.getBtManagerNullable().getLocker()) {
                Log.i(TAG, device.getAddress() + "发现设备");
            }
        }

    };

    private int packageInterval = 800;
    private String mConcatPyxisData = "";
    private final List<String> mPyxisGroupResultList = new ArrayList<>();

    private final BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Either fine or coarse location permission is enough. With neither one, fixes are
            // dropped.
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(PyxisServerMainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(PyxisServerMainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return;
            }
            if (bdLocation != null) {
                // Fixes with location type 167 never update the coordinates.
                if (167 != bdLocation.getLocType()) {
                    // Until mGps is set, incoming coordinates are discarded.
                    if (null != mGps) {
                        mGps.setLatitude(bdLocation.getLatitude());
                        mGps.setLongitude(bdLocation.getLongitude());
                    }
                }
            }
        }
    };
}
