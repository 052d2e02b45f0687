package net.quamedor.equipment.activity.o3.server;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import android_serialport_api.Device;
import android_serialport_api.SerialPortManager;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.android.commonweight.CustomFontTextView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import net.dradetor.o3modbus.ascii.AsciiMessageRequest;
import net.dradetor.o3modbus.ascii.AsciiMessageResponse;
import net.dradetor.o3modbus.core.ModbusRequest;
import net.dradetor.o3modbus.core.messaging.OutgoingRequestMessage;
import net.dradetor.o3modbus.core.msg.ReadHoldingRegistersRequest;
import net.dradetor.o3modbus.core.msg.ReadResponse;
import net.dradetor.o3modbus.core.msg.WriteRegisterRequest;
import net.dradetor.o3modbus.core.msg.WriteRegistersRequest;
import net.dradetor.o3modbus.core.msg.WriteResponse;
import net.dradetor.o3modbus.util.ByteQueue;
import net.dradetor.o3modbus.util.ModbusUtils;
import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PrinterConnectActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.O3DbManager;
import net.quamedor.equipment.db.greendao.entry.O3AvgData;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendaodemo.db.O3AvgDataDao;
import net.quamedor.equipment.db.greendaodemo.db.O3DataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.engine.Util;
import net.quamedor.equipment.entry.BasicSettingData;
import net.quamedor.equipment.receiver.O3DataReceiver;
import net.quamedor.equipment.service.AppService;
import net.quamedor.equipment.ui.O3MarkerView;
import net.quamedor.equipment.utils.ByteUtils;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.PermissionUtils;

/**
 * Implements O3DataReceiverCallBack so the receiver created in onCreate can report Bluetooth
 * device status and ask for the sampling name and place to be refreshed.
 */
public class O3ServerMainSimpleActivity extends O3ServerBaseActivity implements O3DataReceiver.O3DataReceiverCallBack {

    /**
     * Index of the single data set that initLines creates; addEntry, the marker and the playback
     * reload all address the concentration line through it.
     */
    public static final int CHART_INDEX_CONCENTRATION = 0;
    /**
     * Request codes passed to startActivityForResult for the history, schedule and calibration
     * screens and matched again in onActivityResult.
     */
    public static final int RC_PLAYBACK = 34543;
    public static final int RC_SCHEDULE = 34544;
    public static final int RC_CALIBRATE = 34545;
    private final static String TAG = "O3ServerMain";
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private static final int REQUEST_ENABLE_BT = 3;


    /**
     * Argument passed to sendRequest for actions that carry no value, and the empty value of the
     * waiting-request slot; a number that fails to parse from a Bluetooth command also stays at
     * this value.
     */
    private static final float NON_VAL = -1f;

    /**
     * Serialises single samples and the saved-data list sent to the Bluetooth client, writing
     * dates as year-month-day with 24-hour time to the second.
     */
    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;
    @BindView(R.id.ll_state)
    LinearLayout llState;
    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.img_time_print)
    ImageView imgTimePrint;
    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;
    @BindView(R.id.layout_chart)
    FrameLayout layoutChart;
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.iv_bluetooth_client_connect)
    ImageView ivBluetoothClientConnect;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.txt_duration)
    CustomFontTextView txtDuration;
    @BindView(R.id.tv_concentration)
    TextView tvConcentration;
    @BindView(R.id.tv_concentration_unit)
    CustomFontTextView tvConcentrationUnit;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_pressure)
    TextView tvPressure;
    @BindView(R.id.tv_flow_quantity)
    TextView tvFlowQuantity;
    @BindView(R.id.tv_min_avg_concentration)
    TextView tvMinAvgConcentration;
    @BindView(R.id.tv_min_avg_concentration_unit)
    TextView tvMinAvgConcentrationUnit;
    @BindView(R.id.tv_error_state)
    TextView tvErrorState;
    @BindView(R.id.drawer_right)
    ConstraintLayout drawerRight;
    @BindView(R.id.tv_schedule_repeat_time)
    TextView tvScheduleRepeatTime;
    @BindView(R.id.tv_schedule_countdown)
    TextView tvScheduleCountdown;
    @BindView(R.id.layout_schedule)
    LinearLayout layoutSchedule;
    @BindView(R.id.rb_stop_zero_calibration)
    RadioButton rbStopZeroCalibration;
    @BindView(R.id.rb_start_zero_calibration)
    RadioButton rbStartZeroCalibration;
    @BindView(R.id.rg_zero_calibration)
    RadioGroup rgZeroCalibration;
    @BindView(R.id.btn_zero_calibration)
    CustomFontTextView btnZeroCalibration;
    @BindView(R.id.btn_read_goal_flow)
    CustomFontTextView btnReadGoalFlow;
    @BindView(R.id.btn_read_flow_signal_rate)
    CustomFontTextView btnReadFlowSignalRate;
    @BindView(R.id.btn_write_flow_signal_rate)
    CustomFontTextView btnWriteFlowSignalRate;
    @BindView(R.id.btn_write_standard_flow)
    CustomFontTextView btnWriteStandardFlow;
    @BindView(R.id.btn_write_goal_flow)
    CustomFontTextView btnWriteGoalFlow;
    @BindView(R.id.rg_flow_calibration)
    RadioGroup rgFlowCalibration;
    @BindView(R.id.rb_start_flow_calibration)
    RadioButton rbStartFlowCalibration;
    @BindView(R.id.rb_stop_flow_calibration)
    RadioButton rbStopFlowCalibration;
    @BindView(R.id.rg_range_calibrate)
    RadioGroup rgRangeCalibrate;
    @BindView(R.id.btn_read_range_standard_factor)
    CustomFontTextView btnReadRangeStandardFactor;
    @BindView(R.id.btn_write_range_standard_factor)
    CustomFontTextView btnWriteRangeStandardFactor;
    @BindView(R.id.et_goal_flow)
    EditText etGoalFlow;
    @BindView(R.id.et_standard_flow)
    EditText etStandardFlow;
    @BindView(R.id.et_flow_signal_rate)
    EditText etFlowSignalRate;
    @BindView(R.id.tv_schedule_status)
    TextView tvScheduleStatus;
    @BindView(R.id.iv_close_chart)
    ImageView ivCloseChart;
    @BindView(R.id.btn_read_module_range)
    CustomFontTextView btnReadModuleRange;
    @BindView(R.id.et_module_range)
    EditText etModuleRange;
    @BindView(R.id.et_range_standard_factor)
    EditText etRangeStandardFactor;
    @BindView(R.id.tv_module_range_unit)
    TextView tvModuleRangeUnit;
    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;
    @BindView(R.id.tv_switch_measure)
    CustomFontTextView tvSwitchMeasure;
    @BindView(R.id.tv_switch_record)
    CustomFontTextView txtRecord;

    /**
     * Recreated at 0,0 in each onStart and updated by mLocationListener; createO3Data reads it for
     * every sample and every minute mean.
     */
    private Gps mGps;
    private AppService mLocationService;
    private Timer mGlobalTimer;

    /**
     * Stamped when switchState enters measuring mode; the clock task in onCreate reads it only
     * while mState is 1.
     */
    private Date mStartTime;
    /**
     * Set while a schedule is in its running or paused phase and cleared only by resetSchedule;
     * start and stop requests from the screen and from the Bluetooth client are refused while it
     * is set.
     */
    private CountDownTimer mScheduleCurrCountDownTimer;

    /**
     * Set by openPort once a port object exists and cleared by closePort; sendRequest sends
     * nothing while it is false.
     */
    private boolean mIsSerialPortConnected = false;
    private SerialPortManager mSerialPortManager;

    private boolean mIsConnected = false;

    private int mState = -1; //-1未连接, 0待机，1测量，2流量标定，3零点校准
    /**
     * Set when a chart gesture starts or a point is selected, cleared when the gesture ends; while
     * true, updateViewByData leaves the concentration and temperature labels showing the selected
     * sample.
     */
    private boolean fingerFlag = false;
    /**
     * Whether samples and averages are written to the database; mirrored into the save_data_flag
     * tag on txtOperation, which showPopMenu unboxes.
     */
    private boolean mRecordFlag = false;
    /**
     * Whether each measured sample is also printed; it can only be toggled while saving is on and
     * is cleared when the device disconnects.
     */
    private boolean mPrinterFlag = false;

    private O3DataReceiver mReceiver;
    private O3DataDao mO3DataDao;
    private O3AvgDataDao mO3AvgDataDao;

    /**
     * All samples created since start or since the last playback load, in arrival order. Chart x
     * value n corresponds to element n-1, because initLines seeds the chart with a point at x 0,
     * and createAvgData scans this list for hourly and eight-hour means.
     */
    private final List<O3Data> mO3DataList = new ArrayList<>();

    /**
     * Latest readings, written by the reply handlers or by createTestData and turned into a sample
     * by createO3Data.
     */
    private float mCurrentConcentration = 0f;
    private float mCurrentTemperature = 0f;
    private float mCurrentPressure = 0f;
    private float mCurrentFlowQuantity = 0f;

    private float mSlope = 1.0f;//斜率
    private float mIntercept = 0f; //截距
    private String mUnit = "μg/m3";

    /**
     * Polling period in seconds; startMeasure reloads it from preferences with a default of 10
     * before the poll timer is created, and createAvgData also uses it to pad the end time.
     */
    private int mFrequencySec = 5;

    /**
     * Samples of the current one-minute window, oldest first; its first element fixes when the
     * window started.
     */
    private final List<O3Data> mMinAvgCalcList = new ArrayList<>();

    //事件
    private volatile String mCurrentRequestEvent = "_void";
    /**
     * One-slot queue for a request that addToWaitingRequest parks while another exchange is in
     * flight; the readTempPressureFlow reply handler sends it 500 ms later and empties the slot,
     * and an empty string means the slot is free.
     */
    private String mWaitingRequestEvent = "";
    private float mWaitingRequestEventValue = NON_VAL;
    /**
     * Counts finished measurement cycles that had no parked request; every third one triggers a
     * status read, alternating between chip state and device state.
     */
    private int mReadStateSkipCount = 0;

    /**
     * Bytes of the Modbus ASCII reply being assembled; a chunk starting with ':' restarts it and
     * later chunks are appended until one ends with CR LF.
     */
    private byte[] mConcatBytes = new byte[0];

    /**
     * Standard-gas concentration entered by the user, held until the range-factor read reply turns
     * it into a new factor; 0 means no conversion is pending, so that reply only displays the
     * factor.
     */
    private float mWriteSettingRangeStandardValue = 0f;
    private int mRepeatTime = 0;
    /**
     * Which phase updateScheduleState is in: true while running, false while paused or idle.
     */
    private boolean mIsScheduleRunning = false;
    /**
     * Finished running phases of the current schedule; the label shows this plus one over the
     * configured repeat count.
     */
    private int mScheduleRepeatedTime = 0;
    /**
     * Time left in the whole schedule at the start of the current phase; each finished phase
     * subtracts its own length, and the tick handlers subtract the elapsed part of the current
     * phase for display.
     */
    private long mTotalScheduleTimeMilliSec = 0L;

    /**
     * Main-thread handler created lazily by createTestData so that samples generated on the poll
     * timer thread are built on the UI thread.
     */
    private Handler mTestHandler;

    /**
     * Handles the Bluetooth link to the client app: onStateChanged pushes the current settings
     * when a client connects and serves again after a failure, and onRead parses framed text
     * commands and applies them.
     */
    private final BtManager.BtDeviceListener mBtListener = new BtManager.BtDeviceListener() {
        @Override
        public void onStartScan() {}

        @Override
        public void onStopScan() {}

        @Override
        public void onFound(BtDevice btDevice) {
            // A scan result can arrive when no manager exists; the check keeps getLocker from
            // being reached then.
            if (BtManager.getBtManagerNullable() == null) return;
            synchronized (BtManager.getBtManagerNullable().getLocker()) {
                Log.i(TAG, btDevice.getAddress() + "发现设备");
            }

        }

        @Override
        public void onStateChanged(int state, BtDevice btDevice) {

            // Only the three state values that have log messages are handled; any other value is
            // ignored.
            switch (state) {
                case 2563:
                    Log.d(TAG, "蓝牙设备连接成功");
                    ivBluetoothClientConnect.setVisibility(View.VISIBLE);

                    //发送初始信息

                    String name = PreferencesUtils.getString(O3ServerMainSimpleActivity.this, "sampling_name");
                    String place = PreferencesUtils.getString(O3ServerMainSimpleActivity.this, "sampling_place");
                    String userInfo = PreferencesUtils.getString(O3ServerMainSimpleActivity.this, "sampling_user_info");

                    // On connect the client is brought in step with this device through separate
                    // named messages: sampling name, place and user info as JSON, the save flag,
                    // unit, sample frequency, current mode and the sync preference.
                    BasicSettingData basicSettingData = new BasicSettingData(name, place, userInfo);
                    DataUtils.sendBlueToothData("sendBasicSetting", new Gson().toJson(basicSettingData));

                    DataUtils.sendBlueToothData("saveData", mRecordFlag ? "true" : "false");

                    String unit = PreferencesUtils.getString(O3ServerMainSimpleActivity.this, "o3_unit", "μg/m3");
                    DataUtils.sendBlueToothData("setUnit", unit);

                    // The default of 10 matches the one startMeasure uses when it reloads the
                    // frequency, not the field initialiser of 5.
                    int frequencySec = PreferencesUtils.getInt(O3ServerMainSimpleActivity.this, "o3_sampleFrequencySec", 10);
                    DataUtils.sendBlueToothData("setSampleFrequencySec", frequencySec + "");
                    DataUtils.sendBlueToothData("readState", mState + "");

                    boolean syncEnable = PreferencesUtils.getBoolean(O3ServerMainSimpleActivity.this, "O3_ENABLE_SYNC_KEY", false);
                    DataUtils.sendBlueToothData("reqEnableSync", syncEnable ? "true" : "false");
                    break;
                case 2562:
                    Log.d(TAG, "蓝牙设备连接中");
                    break;
                case 2561:
                    Log.d(TAG, "蓝牙设备连接失败");
                    ivBluetoothClientConnect.setVisibility(View.GONE);
                    // After a failed connection the device entry is removed and the manager serves
                    // again, so a new client can connect.
                    BtManager instance = BtManager.getBtManagerNullable();
                    if (instance != null) {
                        instance.delete(btDevice);
                        instance.startServe();
                    }
                    break;
            }
        }

        @Override
        public void onRead(byte[] buffer, BtDevice btDevice) {

            // 末字节非 ASCII 时可能是被拆开的多字节字符，留到下一段一起解码
            String readMessage = ByteUtils.takeUtf8(mPendingO3Bytes, buffer);

            // A null result means the bytes received so far end inside an unfinished character and
            // are still held in mPendingO3Bytes for the next chunk.
            if (readMessage == null) {
                return;
            }
            Log.i("onRead", readMessage + "");
            // One chunk may complete several frames or none; dealWithO3Data returns null while a
            // frame is still open.
            List<String> list = dealWithO3Data(readMessage);
            if (list == null || list.isEmpty()) {
                return;
            }

            for (String str : list) {
                if (str == null || str.isEmpty() || str.length() < 2) {
                    continue;
                }

                // Each frame has the form (command|value); dropping the outer parentheses and
                // splitting on the bar gives the command in split[0] and its argument in split[1],
                // e.g. (setSampleFrequencySec|30) gives setSampleFrequencySec and 30.
                str = str.substring(1, str.length() - 1);
                String[] split = str.split("\\|");

                int code;
                // Maps the command name to a small code; unknown commands get -1 and pass through
                // the second switch doing nothing.
                switch (split[0]) {
                    case "setUnit":
                        code = 0;
                        break;
                    case "setSampleFrequencySec":
                        code = 1;
                        break;
                    case "saveData":
                        code = 2;
                        break;
                    case "writeDeviceOn":
                        code = 3;
                        break;
                    case "writeDeviceOff":
                        code = 4;
                        break;
                    case "sendBasicSetting":
                        code = 5;
                        break;
                    case "writeSettingGoalFlow":
                        code = 6;
                        break;
                    case "writeSettingStandardFlow":
                        code = 7;
                        break;
                    case "writeSettingFlowSignalRate":
                        code = 8;
                        break;
                    case "writeSettingRangeStandardFactor":
                        code = 9;
                        break;
                    case "reqAllSavedData":
                        code = 10;
                        break;
                    default:
                        code = -1;
                }

                switch (code) {
                    case 0:
                        // A unit change updates all three unit labels and is saved, so later
                        // concentration and module-range reads in sendRequest pick the register
                        // for that unit.
                        mUnit = split[1];
                        tvConcentrationUnit.setText(mUnit);
                        tvMinAvgConcentrationUnit.setText(mUnit);
                        tvModuleRangeUnit.setText(mUnit);

                        PreferencesUtils.putString(O3ServerMainSimpleActivity.this, "o3_unit", mUnit);
                        break;
                    case 1:
                        // Only stored in preferences; a running poll timer keeps its period until
                        // startMeasure reloads it.
                        int sec = Integer.parseInt(split[1]);
                        PreferencesUtils.putInt(O3ServerMainSimpleActivity.this, "o3_sampleFrequencySec", sec);
                        break;
                    case 2:
                        if ((split[1].equals("true") && mRecordFlag) || (split[1].equals("false") && !mRecordFlag)) {
                            // The record flag flips only when the requested value differs from the
                            // current one.
                            break;
                        }
                        // Unlike onClickRecord, this path does not send saveData back to the
                        // client.
                        mRecordFlag = !mRecordFlag;
                        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
                        if (mRecordFlag) {
                            txtRecord.setText(ResourceUtils.getString(R.string.text_cancel_save));
                            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
                        } else {
                            txtRecord.setText(ResourceUtils.getString(R.string.text_data_save));
                            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
                        }
                        PreferencesUtils.putBoolean(O3ServerMainSimpleActivity.this, "o3_enableDataRecord", mRecordFlag);
                        break;
                    case 3:
                        // While a schedule is running, remote start and stop are refused so the
                        // schedule keeps control of the device mode.
                        if (mScheduleCurrCountDownTimer != null) {
                            ToastUtils.showTextToastGCST("定时采样中，无法执行该操作");
                            break;
                        }
                        startMeasure();
                        break;
                    case 4:
                        if (mScheduleCurrCountDownTimer != null) {
                            ToastUtils.showTextToastGCST("定时采样中，无法执行该操作");
                            break;
                        }
                        // Stop follows the on-screen stop button: the UI moves to standby first,
                        // then the device is told to switch off.
                        switchState(0);
                        sendRequest("writeDeviceOff", NON_VAL);
                        break;
                    case 5:
                        // Blank fields in the received settings leave the stored values unchanged.
                        BasicSettingData basicSettingData = new Gson().fromJson(split[1], BasicSettingData.class);
                        if (!TextUtils.isEmpty(basicSettingData.getName())) {
                            PreferencesUtils.putString(O3ServerMainSimpleActivity.this, "sampling_name", basicSettingData.getName());
                        }
                        if (!TextUtils.isEmpty(basicSettingData.getPlace())) {
                            PreferencesUtils.putString(O3ServerMainSimpleActivity.this, "sampling_place", basicSettingData.getPlace());
                        }
                        if (!TextUtils.isEmpty(basicSettingData.getUserInfo())) {
                            PreferencesUtils.putString(O3ServerMainSimpleActivity.this, "sampling_user_info", basicSettingData.getUserInfo());
                        }
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        // A value that fails to parse stays at NON_VAL and the request is still
                        // issued with it; the command name is passed on unchanged as the
                        // sendRequest action.
                        float value = NON_VAL;
                        try {
                            value = Float.parseFloat(split[1]);
                        } catch (Exception e) {
                            Log.i("onRead parse", e.getMessage() + "");
                        }
                        sendRequest(split[0], value);
                        break;
                    case 10:
                        // Sends every stored sample as one JSON array message, with dates
                        // formatted by mGson.
                        List<O3Data> allData = O3DbManager.getAllData(mO3DataDao);
                        DataUtils.sendBlueToothData("sendAllSavedData", mGson.toJson(allData));
                    default:
                }
            }
            Log.i("O3ServerMain", "onRead: " + "设备连接状态改变");
        }

        @Override
        public void onWrite(byte[] buffer, BtDevice btDevice) {
            Log.i("O3ServerMain", "onWrite: " + "设备连接状态改变");
        }

        @Override
        public void onError(int errorCode, BtDevice btDevice) {
            Log.i("O3ServerMain", "onError: " + "设备连接状态改变");
        }

        @Override
        public void onDevicesChanged() {
            Log.i("O3ServerMain", "onDevicesChanged: " + "设备连接状态改变");
        }
    };

    /**
     * Binds views first, since every later step uses them, then restores the save choice, wires
     * the calibration radio groups, creates the receiver and DAOs, starts Bluetooth serving, sets
     * up the chart and opens the serial port, which also asks the device for its state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o3_simple);

        ButterKnife.bind(this);

        txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
        // onClickRecord also stores the restored value and sends saveData to the Bluetooth client.
        onClickRecord(PreferencesUtils.getBoolean(this, "o3_enableDataRecord"));

        // Starting zero calibration forces flow calibration to stop. Only a real tap on a stop
        // button sends writeDeviceOff, because isPressed is false when switchState or the other
        // group checks that button from code; the UI can therefore be reset without a command
        // reaching the device.
        rgZeroCalibration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (rgZeroCalibration.getCheckedRadioButtonId()) {
                    case R.id.rb_start_zero_calibration:
                        sendRequest("writeDeviceZeroCalibrate", NON_VAL);
                        rbStopFlowCalibration.setChecked(true);
                        switchFlowCalibrate(false);
                        switchZeroCalibrate(true);
                        break;
                    case R.id.rb_stop_zero_calibration:
                        if (!rbStopZeroCalibration.isPressed()) {
                            return;
                        }
                        sendRequest("writeDeviceOff", NON_VAL);
                        switchZeroCalibrate(false);
                        break;
                }
            }
        });

        // 监听流量标定单选组点击事件
        rgFlowCalibration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same pattern as the zero-calibration group with the two groups swapped: starting
                // flow calibration forces zero calibration to stop.
                switch (rgFlowCalibration.getCheckedRadioButtonId()) {
                    case R.id.rb_start_flow_calibration:
                        sendRequest("writeDeviceFlowCalibrate", NON_VAL);
                        rbStopZeroCalibration.setChecked(true);
                        switchZeroCalibrate(false);
                        switchFlowCalibrate(true);
                        break;
                    case R.id.rb_stop_flow_calibration:
                        if (!rbStopFlowCalibration.isPressed()) {
                            return;
                        }
                        sendRequest("writeDeviceOff", NON_VAL);
                        switchFlowCalibrate(false);
                        break;
                }
            }
        });

        mReceiver = new O3DataReceiver(this, this);

        mO3DataDao = ((HKApplication) getApplication()).getDaoSession().getO3DataDao();
        mO3AvgDataDao = ((HKApplication) getApplication()).getDaoSession().getO3AvgDataDao();

        initBle();

        initChart();

        openPort();

        // Runs the first tick at once and then every 10 s; each tick hops to the UI thread because
        // it touches views.
        mGlobalTimer = new Timer();
        mGlobalTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtTime.setText(DateUtil.DateToString(Calendar.getInstance().getTime(), DateStyle.YYYY_MM_DD_HH_MM));
                        if (mState == 1) {
                            // Elapsed time since mStartTime is shown as hours:minutes, and the
                            // value held in days is the minute part. Example: 3,725,000 ms gives
                            // 62 % 60 = 2 and 1 % 24 = 1, shown as 01:02.
                            long difference = Calendar.getInstance().getTime().getTime() - mStartTime.getTime();
                            long days = difference / (60 * 1000) % 60;
                            long hours = difference / (60 * 60 * 1000) % 24;
                            txtDuration.setText(String.format("%02d:%02d", hours, days));
                        }
                    }
                });
            }
        }, 0, 10000); //10秒
    }

    /**
     * Opens the sensor port once; while already open it does nothing and returns true. It returns
     * false with a toast when construction throws or no serial port is found. Received chunks go
     * to parseReceivedData on the UI thread, and a readState request is sent at once so the screen
     * matches the device mode.
     */
    private boolean openPort() {
        if (!mIsSerialPortConnected) {
            Device device = new Device();
            // Seven data bits, even parity and one stop bit is the character framing of Modbus
            // ASCII, the protocol AsciiMessageRequest builds.
            device.dataBits = 7;
            device.stopBits = 1;
            device.parity = 'e';
            device.path = "/dev/ttyS3";
            device.speed = 115200;

            try {
                mSerialPortManager = new SerialPortManager(device);
            } catch (Exception e) {
                ToastUtils.showTextToastLongTime("串口连接失败：" + e.getMessage());
                return false;
            }

            if (mSerialPortManager.mSerialPort == null) {
                ToastUtils.showTextToastLongTime("串口连接失败：未找到设备");
                return false;
            }

            mIsSerialPortConnected = true;

            mSerialPortManager.setOnDataReceiveListener(new SerialPortManager.OnDataReceiveListener() {
                @Override
                public void onDataReceive(final byte[] recvBytes, int size) {
                    if (recvBytes != null && recvBytes.length > 0) {
                        runOnUiThread(() -> parseReceivedData(recvBytes));
                    }
                }
            });
            sendRequest("readState", NON_VAL);
        }
        return true;
    }

    /**
     * Clears the connected flag before closing so sendRequest stops sending at once; when no port
     * object exists only the flag changes.
     */
    private void closePort() {
        mIsSerialPortConnected = false;
        if (mSerialPortManager != null) {
            mSerialPortManager.closeSerialPort();
            mSerialPortManager = null;
        }
    }

    /**
     * Starts the Bluetooth manager with mBtListener and encrypted connections. When the adapter is
     * on, or absent, it asks for discoverability at once; otherwise it asks the user to turn
     * Bluetooth on. Any exception is only printed.
     */
    private void initBle() {
        try {
            BtManager btManager = BtManager.init(this, mBtListener);
            //设置是否为加密连接
            btManager.setSecure(true);
            if (btManager.getAdapter() == null || btManager.getAdapter().isEnabled()) {
                ensureDiscoverable();
            } else {
                Intent enableBlueIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBlueIntent, REQUEST_ENABLE_BT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text of a frame that has opened but not yet closed, carried over to the next chunk; empty
     * when no frame is open.
     */
    private String mConcatO3Data = "";
    /**
     * Bytes held back by ByteUtils.takeUtf8 between chunks.
     */
    private final ByteArrayOutputStream mPendingO3Bytes = new ByteArrayOutputStream();
    /**
     * Frames completed by the current call; copied out and cleared before dealWithO3Data returns,
     * so it is empty between calls.
     */
    private final List<String> mO3GroupResultList = new ArrayList<>();

    /**
     * 处理臭氧数据
     *
     * @param o3Data O3设备返回数据
     */
    private List<String> dealWithO3Data(String o3Data) {
        // Splits chunked text into complete (…) frames and keeps any open frame in mConcatO3Data.
        // Example: (a|1)(b|2)(c yields (a|1) and (b|2) and keeps (c; a following chunk |3)
        // completes (c|3). It returns null when nothing completed, never an empty list.
        if (TextUtils.isEmpty(o3Data)) return null;

        if (o3Data.contains(")(")) {
            // The -1 limit keeps a trailing empty piece, so the last element exists even when the
            // chunk ends right after a separator; that piece then becomes the carried text "(".
            String[] group = o3Data.split("\\)\\(", -1);
            if (o3Data.startsWith("(")) { // 左括号,第一个为完整数据
                mO3GroupResultList.add(group[0] + ")");
            } else {
                // A chunk that does not start with '(' continues the open frame, so the carried
                // text is put in front of the first piece.
                mO3GroupResultList.add(mConcatO3Data + group[0] + ")");
                mConcatO3Data = "";
            }
            for (int i = 1; i < group.length - 1; i++) {
                mO3GroupResultList.add("(" + group[i] + ")");
            }
            // Ending with ')' means the last piece already has its closing parenthesis, so only
            // the opening one is restored.
            if (o3Data.endsWith(")")) { // 有数据,在")("之后且, 以右括号结尾, 则应该是完整数据, 将这个数据也添加进列表里;
                mO3GroupResultList.add("(" + group[group.length - 1]);
            } else {
                mConcatO3Data = "(" + group[group.length - 1];
            }
        } else {
            if (o3Data.startsWith("(") && o3Data.endsWith(")")) {
                mO3GroupResultList.add(o3Data);
            } else {
                // A chunk that opens a frame but does not close it replaces any carried text.
                if (o3Data.startsWith("(")) {
                    mConcatO3Data = o3Data;
                    return null;
                }
                mConcatO3Data += o3Data;
                if (!mConcatO3Data.endsWith(")")) {
                    // 数据可能未读取完成
                    return null;
                }
                mO3GroupResultList.add(mConcatO3Data);
                mConcatO3Data = "";
            }
        }

        if (!mO3GroupResultList.isEmpty()) {
            List<String> sendList = new ArrayList<>(mO3GroupResultList);
            mO3GroupResultList.clear();
            return sendList;
        }
        return null;
    }

    /**
     * 初始化图表
     */
    private void initChart() {

        // Configures the chart for vertical scaling only, with X scaling off and automatic Y
        // range, installs the selection and gesture listeners that drive fingerFlag, then seeds
        // the data set and styles the axes.
        Description description = new Description();
        description.setText(ResourceUtils.getString(R.string.text_o3_data));
        description.setTextColor(Color.GRAY);
        mLineChart.setDescription(description);

        mLineChart.setNoDataText(ResourceUtils.getString(R.string.text_no_data_please_search_bluetooth_or_playback_data));
        mLineChart.setDrawGridBackground(true);

        mLineChart.getDescription().setEnabled(true);

        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setAutoScaleMinMaxEnabled(true);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.setBackgroundColor(ResourceUtils.getColor(R.color.blue_242A4C));
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                fingerFlag = true;
                // Chart x values count samples from 1 because initLines seeds a point at x 0, so x
                // n maps to mO3DataList element n-1; the seed point and indexes past the list are
                // ignored. Example: tapping the third live point gives x 3 and shows element 2.
                int markerIndex = (int) e.getX();
                ((O3MarkerView) mLineChart.getMarker()).updatePosition(markerIndex, mO3DataList.size());

                if (markerIndex > mO3DataList.size() || markerIndex < 1) {
                    return;
                }

                final O3Data dataForIndex = mO3DataList.get(markerIndex - 1);

                // Shows the stored value for the current unit rather than the raw concentration
                // field.
                tvConcentration.setText(mUnit.equals("μg/m3") ? (dataForIndex.getConcentrationUg_M3() + "") : dataForIndex.getConcentrationNmol_Mol() + "");
                tvPressure.setText(dataForIndex.getPressure() + "");
                tvTemperature.setText(dataForIndex.getTemperature() + "");

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Touch gestures hold fingerFlag for their duration, so live updates do not overwrite the
        // values shown for a selected point while the user interacts.
        mLineChart.setOnChartGestureListener(new MyOnChartGestureListener() {

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureStart(me, lastPerformedGesture);
                fingerFlag = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                fingerFlag = false;
            }
        });

        initLines();
        initXY();

    }

    /**
     * Replaces the chart data with one styled data set holding a single point at (0, 0); that seed
     * is why samples get x values from 1. It also hides the legend and attaches the marker view,
     * and it runs again when playback data is loaded.
     */
    private void initLines() {
        if (this.mLineChart == null) {
            return;
        }

        List<Entry> array = new ArrayList<>();
        array.add(new Entry(0, 0));
        LineDataSet set = new LineDataSet(array, ResourceUtils.getString(R.string.text_total_hydrocarbon));
        // 修改曲线的着色
        set.setColor(ResourceUtils.getColor(R.color.blue_chart));//设置线的颜色
        set.setFillColor(ResourceUtils.getColor(R.color.blue_chart));//填充颜色
        set.setCircleHoleColor(ResourceUtils.getColor(R.color.blue_chart));//中间孔洞
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setCircleColor(Color.WHITE);//设置圆点的颜色
        set.setDrawCircleHole(true);//false显示全圆
        set.setCircleHoleRadius(4);//中间孔洞半径
        set.setLineWidth(2);//设置线的宽度
        set.setCircleRadius(5);//设置圆点半径
        set.setFillAlpha(65);
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);//设置显示数据的文字大小
        // 隐藏数值
        set.setDrawValues(false);
        LineData data = new LineData(set);
        mLineChart.setData(data);

        // An empty custom legend hides the data set label.
        mLineChart.getLegend().setCustom(new LegendEntry[0]);

        O3MarkerView mv = new O3MarkerView(this, R.layout.o3_marker_view_dark);
        mv.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(mv); // Set the marker to the chart
    }

    /**
     * Styles the axes: both start at 0, the right axis is hidden, and the X axis gets one unit of
     * extra space that addEntry removes once a second point exists.
     */
    private void initXY() {
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setSpaceMax(1);
        xAxis.setAxisMinimum(0);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13f);
        xAxis.setAxisLineWidth(2f);
        xAxis.setGranularityEnabled(true);
        YAxis yAxis = mLineChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0f));
        yAxis.setTextColor(Color.GRAY);
        yAxis.setTextSize(13f);
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawLimitLinesBehindData(true);

        xAxis = mLineChart.getXAxis();
        xAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Dispatches taps on the main screen. Each write button checks its field first: an empty field
     * is refused, a null from parseOrHint ends the click, goal flow must lie in 0.8–1 and standard
     * flow in 0–2, both ranges inclusive.
     */
    @OnClick({R.id.txt_operation, R.id.tv_switch_chart, R.id.btn_zero_calibration, R.id.btn_read_flow_signal_rate,
            R.id.btn_read_goal_flow, R.id.btn_write_flow_signal_rate, R.id.btn_write_standard_flow, R.id.btn_write_goal_flow,
            R.id.btn_read_range_standard_factor, R.id.btn_write_range_standard_factor, R.id.txt_cancel_schedule, R.id.iv_close_chart,
            R.id.tv_switch_measure, R.id.btn_read_module_range, R.id.tv_switch_record, R.id.txt_sampling_place_mark, R.id.txt_sampling_name_mark})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.txt_operation:
                showPopMenu();
                break;
            case R.id.tv_switch_chart:
                layoutChart.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close_chart:
                layoutChart.setVisibility(View.GONE);
                break;
            case R.id.btn_zero_calibration:
                sendRequest("writeSettingZeroCalibrate", NON_VAL);
                break;
            case R.id.btn_read_module_range:
                sendRequest("readSettingModuleRange", NON_VAL);
                break;
            case R.id.btn_read_flow_signal_rate:
                sendRequest("readSettingFlowSignalRate", NON_VAL);
                break;
            case R.id.btn_read_goal_flow:
                sendRequest("readSettingGoalFlow", NON_VAL);
                break;
            case R.id.btn_read_range_standard_factor:
                sendRequest("readSettingRangeStandardFactor", NON_VAL);
                break;
            case R.id.btn_write_flow_signal_rate:
                btnReadModuleRange.requestFocus();

                Editable flowSignalRateEditable = etFlowSignalRate.getText();
                if (flowSignalRateEditable == null || flowSignalRateEditable.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                Float flowSignalRate = parseOrHint(flowSignalRateEditable);
                if (flowSignalRate == null) {
                    return;
                }
                sendRequest("writeSettingFlowSignalRate", flowSignalRate);
                break;
            case R.id.btn_write_goal_flow:
                btnReadModuleRange.requestFocus();

                Editable goalFlowEditable = etGoalFlow.getText();
                if (goalFlowEditable == null || goalFlowEditable.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                Float goalFlow = parseOrHint(goalFlowEditable);
                if (goalFlow == null) {
                    return;
                }
                if (goalFlow < 0.8f || goalFlow > 1f) {
                    ToastUtils.showTextToastGCST("目标流量超限，请输入 0.8-1 之间的数值");
                    return;
                }
                sendRequest("writeSettingGoalFlow", goalFlow);
                break;
            case R.id.btn_write_standard_flow:
                btnReadModuleRange.requestFocus();

                Editable standardFlowEditable = etStandardFlow.getText();
                if (standardFlowEditable == null || standardFlowEditable.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                Float standardFlow = parseOrHint(standardFlowEditable);
                if (standardFlow == null) {
                    return;
                }
                if (standardFlow < 0f || standardFlow > 2f) {
                    ToastUtils.showTextToastGCST("标准流量超限，请输入 0-2 之间的数值");
                    return;
                }
                sendRequest("writeSettingStandardFlow", standardFlow);
                break;
            case R.id.btn_write_range_standard_factor:
                btnReadModuleRange.requestFocus();

                Editable rangeFactorEditable = etRangeStandardFactor.getText();
                if (rangeFactorEditable == null || rangeFactorEditable.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                Float rangeFactor = parseOrHint(rangeFactorEditable);
                if (rangeFactor == null) {
                    return;
                }

                // In factor mode the entered number is written as the range factor directly.
                // Otherwise it is a standard-gas concentration that must be above 0; it is stored
                // in mWriteSettingRangeStandardValue and a read of the current factor is sent,
                // whose reply computes and writes the new factor.
                if (rgRangeCalibrate.getCheckedRadioButtonId() == R.id.rb_range_calibrate_factor) {
                    sendRequest("writeSettingRangeStandardFactor", rangeFactor);
                } else {
                    mWriteSettingRangeStandardValue = rangeFactor;
                    if (mWriteSettingRangeStandardValue <= 0) {
                        ToastUtils.showTextToastLongTime("标气浓度需大于0，请重新设定");
                        return;
                    }
                    sendRequest("readSettingRangeStandardFactor", NON_VAL);
                }
                break;
            case R.id.tv_switch_measure:
                if (mScheduleCurrCountDownTimer != null) {
                    ToastUtils.showTextToastGCST("定时采样中，无法执行该操作");
                    return;
                }
                // Toggles measuring; stop puts the UI in standby before sending writeDeviceOff,
                // while start goes through startMeasure.
                if (mState == 1) {
                    switchState(0);
                    sendRequest("writeDeviceOff", NON_VAL);
                } else {
                    startMeasure();
                }
                break;
            case R.id.tv_switch_record:
                onClickRecord(!mRecordFlag);
                break;
            case R.id.txt_sampling_place_mark:
                // Debug builds only: a picker that forces any mode, where list position is mState
                // + 1 so that -1 maps to the first entry.
                if (!BuildConfig.DEBUG) return;

                CharSequence[] showString = new CharSequence[]{"未连接", "待机", "测量", "流量标定", "零点标定"};
                new AlertDialog.Builder(this).setSingleChoiceItems(showString, mState + 1, (dialog, which) -> {
                    switchState(which - 1);
                    dialog.dismiss();
                }).show();
                break;
            case R.id.txt_sampling_name_mark:
                if (!BuildConfig.DEBUG) return;
                // Debug builds only: injects one random sample through the same path as the test
                // data flow.
                createTestData();
                break;
            case R.id.txt_cancel_schedule:
                // Asks for confirmation before resetSchedule, which also stops the device.
                new AlertDialog.Builder(this)
                        .setTitle("取消定时采样")
                        .setMessage("是否取消此次定时采样？")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resetSchedule();
                            }
                        })
                        .setNegativeButton("继续", null)
                        .show();
                break;
        }
    }

    /**
     * Starts measuring: reloads frequency and unit, puts the UI in measuring mode and sends
     * writeDeviceOn, whose acknowledgement starts the 15 s warm-up and polling through
     * createDataFlowTimer. In the debug test flow no device is involved and the warm-up starts at
     * once. With no serial port and no test flow, the user is first asked whether to connect.
     */
    private void startMeasure() {
        if (!mIsSerialPortConnected && !isTestFlow()) {

            new AlertDialog.Builder(this)
                    .setTitle("连接串口设备")
                    .setMessage("未连接串口设备，是否连接？")
                    .setPositiveButton("连接", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            boolean open = openPort();
                            if (open) {
                                mFrequencySec = PreferencesUtils.getInt(O3ServerMainSimpleActivity.this, "o3_sampleFrequencySec", 10);
                                mUnit = PreferencesUtils.getString(O3ServerMainSimpleActivity.this, "o3_unit", "μg/m3");

                                tvConcentrationUnit.setText(mUnit);
                                tvMinAvgConcentrationUnit.setText(mUnit);
                                tvModuleRangeUnit.setText(mUnit);
                                switchState(1);

                                if (isTestFlow()) {
                                    createDataFlowTimer();
                                } else {
                                    sendRequest("writeDeviceOn", NON_VAL);
                                }
                            } else {
                                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_unable_to_connect_device));
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            mFrequencySec = PreferencesUtils.getInt(this, "o3_sampleFrequencySec", 10);
            mUnit = PreferencesUtils.getString(this, "o3_unit", "μg/m3");

            tvConcentrationUnit.setText(mUnit);
            tvMinAvgConcentrationUnit.setText(mUnit);
            tvModuleRangeUnit.setText(mUnit);
            // switchState(1) runs before the device confirms; when the writeDeviceOn reply
            // arrives, its own switchState(1) does nothing because the mode already matches.
            switchState(1);

            if (isTestFlow()) {
                createDataFlowTimer();
            } else {
                sendRequest("writeDeviceOn", NON_VAL);
            }
        }
    }

    /**
     * Applies a mode change to the UI and tells the Bluetooth client; a call with the current mode
     * does nothing. Calibration radio buttons are enabled only in standby, and in disconnected or
     * measuring mode both groups are forced to stop and disabled.
     */
    private void switchState(int newState) {
        if (mState == newState) {
            return;
        }

        mState = newState;

        DataUtils.sendBlueToothData("readState", newState + "");

        switch (newState) {
            case -1:
            case 1:
                tvState.setText(newState == 1 ? "测量" : "未连接");

                rbStopZeroCalibration.setChecked(true);
                switchZeroCalibrate(false);
                rbStopZeroCalibration.setEnabled(false);
                rbStartZeroCalibration.setEnabled(false);

                rbStopFlowCalibration.setChecked(true);
                switchFlowCalibrate(false);
                rbStopFlowCalibration.setEnabled(false);
                rbStartFlowCalibration.setEnabled(false);
                break;

            case 0:
                tvState.setText("待机");
                txtDuration.setText("00:00");

                rbStopZeroCalibration.setChecked(true);
                switchZeroCalibrate(false);
                rbStopZeroCalibration.setEnabled(true);
                rbStartZeroCalibration.setEnabled(true);

                rbStopFlowCalibration.setChecked(true);
                switchFlowCalibrate(false);
                rbStopFlowCalibration.setEnabled(true);
                rbStartFlowCalibration.setEnabled(true);
                break;
            case 2:
                tvState.setText("流量标定");

                rbStartFlowCalibration.setChecked(true);
                rbStopFlowCalibration.setChecked(false);
                switchFlowCalibrate(true);

                rbStopZeroCalibration.setChecked(true);
                switchZeroCalibrate(false);
                break;

            case 3:
                tvState.setText("零点校准");

                rbStartZeroCalibration.setChecked(true);
                rbStopZeroCalibration.setChecked(false);
                switchZeroCalibrate(true);

                rbStopFlowCalibration.setChecked(true);
                switchFlowCalibrate(false);
                break;
        }

        // Reading the range factor and the module range needs a connected device; editing and
        // writing the factor is allowed only while measuring, where mCurrentConcentration is kept
        // current for the conversion in the factor reply handler.
        btnReadRangeStandardFactor.setEnabled(newState != -1);

        etRangeStandardFactor.setEnabled(newState == 1);
        etRangeStandardFactor.setFocusableInTouchMode(newState == 1);
        btnWriteRangeStandardFactor.setEnabled(newState == 1);

        btnReadModuleRange.setEnabled(newState != -1);

        // Entering measuring mode restarts the elapsed-time base; every other mode stops polling
        // and, if saving is on, computes hourly and eight-hour means from the collected samples.
        if (newState == 1) {
            tvSwitchMeasure.setText("停止测量");
            tvSwitchMeasure.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
            mStartTime = Calendar.getInstance().getTime();
        } else {
            tvSwitchMeasure.setText("开始测量");
            tvSwitchMeasure.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));

            if (this.mReadO3DataTimer != null) {
                this.mReadO3DataTimer.cancel();
            }
            createAvgData();
        }

        // On disconnect, saving and printing are switched off in memory and in the tags; the saved
        // preference is left unchanged.
        if (newState == -1) {
            mRecordFlag = false;
            txtOperation.setTag(R.id.save_data_flag, false);
            txtRecord.setText(ResourceUtils.getString(R.string.text_data_save));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_E60020));

            mPrinterFlag = false;
            txtOperation.setTag(R.id.time_printer_flag, false);
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
        }
    }

    private void switchZeroCalibrate(boolean enable) {
        btnZeroCalibration.setEnabled(enable);
    }

    /**
     * All flow-calibration fields and buttons change together, so flow values can be read or
     * written only while that mode is active.
     */
    private void switchFlowCalibrate(boolean enable) {
        etGoalFlow.setEnabled(enable);
        etGoalFlow.setFocusableInTouchMode(enable);
        btnReadGoalFlow.setEnabled(enable);
        btnWriteGoalFlow.setEnabled(enable);

        etStandardFlow.setEnabled(enable);
        etStandardFlow.setFocusableInTouchMode(enable);
        btnWriteStandardFlow.setEnabled(enable);

        etFlowSignalRate.setEnabled(enable);
        etFlowSignalRate.setFocusableInTouchMode(enable);
        btnReadFlowSignalRate.setEnabled(enable);
        btnWriteFlowSignalRate.setEnabled(enable);
    }

    /**
     * 定时请求采样
     */

    private Timer mReadO3DataTimer;

    /**
     * Tells the client measuring is on, then shows a non-cancellable 15 s countdown before polling
     * starts. When it ends, any old poll timer is cancelled and a new one starts only if the mode
     * is still measuring (1) or zero calibration (3); it fires at once and then every
     * mFrequencySec seconds on the timer thread.
     */
    private void createDataFlowTimer() {
        DataUtils.sendBlueToothData("writeDeviceOn", "true");

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("15秒后开始采样")
                .setCancelable(false)
                .create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                new CountDownTimer(15000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Adding one makes the dialog count 15 down to 1 rather than 14 to 0:
                        // 14,980 ms left gives 14 + 1 = 15.
                        alertDialog.setMessage(String.format(Locale.getDefault(), "%d秒后开始采样",
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
                    }

                    public void onFinish() {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }

                        if (mReadO3DataTimer != null) {
                            mReadO3DataTimer.cancel();
                        }
                        // A stop during the warm-up leaves the mode elsewhere, so no polling
                        // starts.
                        if (mState != 1 && mState != 3) {
                            return;
                        }
                        mReadO3DataTimer = new Timer();
                        mReadO3DataTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (isTestFlow()) {
                                    createTestData();
                                } else {
                                    sendRequest("readConcentration", NON_VAL);
                                }
                            }
                        }, 0, mFrequencySec * 1000L);
                    }
                }.start();
            }
        });

        alertDialog.show();

        // The message view exists only after show, so the styling has to follow it.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(28f);
    }

    /**
     * 模拟数据
     */
    private void createTestData() {
        // Generates a random sample (concentration 0–10, temperature 40–45, pressure 50–150, flow
        // 20–120) and builds it on the UI thread. It is usually called from the poll timer thread,
        // so the first call creates mTestHandler inside runOnUiThread to bind it to the main
        // looper, and later calls post to it.
        Random rand = new Random();
        mCurrentConcentration = DataUtils.roundNum(rand.nextFloat() * 10, 1);
        mCurrentTemperature = DataUtils.roundNum(40 + rand.nextFloat() * 5, 2);
        mCurrentPressure = DataUtils.roundNum(50 + rand.nextFloat() * 100, 3);
        mCurrentFlowQuantity = DataUtils.roundNum(20 + rand.nextFloat() * 100, 3);

        if (mTestHandler == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTestHandler = new Handler();
                    mTestHandler.post(() -> createO3Data());
                }
            });
        } else {
            mTestHandler.post(() -> createO3Data());
        }
    }

    /**
     * Turns mO3DataList into ONE_HOUR rows for each closed clock hour and EIGHT_HOUR rows for each
     * run of eight consecutive hours. Nothing is written unless saving is on and the samples span
     * at least an hour. Means are total concentration over sample count in the unit current now,
     * with the other unit converted.
     */
    private void createAvgData() {
        if (!mRecordFlag) return;
        if (mO3DataList.isEmpty()) return;

        Date dataStartTime = mO3DataList.get(0).getTime();
        Date dataEndTime = mO3DataList.get(mO3DataList.size() - 1).getTime();
        if (dataStartTime.getTime() + 1 * 60 * 60 * 1000 > dataEndTime.getTime()) {
            return;
        }

        float hourAmount = 0;
        int hourCount = 0;
        boolean enableEightHour = false;
        Date eightHourStart = null;
        List<Float> hourAmountList = new ArrayList<>();
        List<Integer> hourCountList = new ArrayList<>();
        Date startHour = new Date();
        startHour.setYear(dataStartTime.getYear());
        startHour.setMonth(dataStartTime.getMonth());
        startHour.setDate(dataStartTime.getDate());
        // The time 16 s before the first sample decides the first whole hour: if it lies in the
        // previous hour, hours start at the first sample's hour, otherwise at the next one.
        // Example: 10:00:10 gives 09:59:54, so hours start at 10:00; 10:05:00 gives 10:04:44, so
        // they start at 11:00. Setting hour 24 rolls into the next day.
        if (new Date(dataStartTime.getTime() - 15000 - 1000).getHours() != dataStartTime.getHours()) {
            startHour.setHours(dataStartTime.getHours());
        } else {
            startHour.setHours(dataStartTime.getHours() + 1);
        }
        startHour.setMinutes(0);
        startHour.setSeconds(0);
        long hourStartTimeStamp = startHour.getTime();
        // Eight-hour means are computed only when the data reach 8 h past that adjusted start. If
        // the adjusted start hour is before 17, windows begin at the first whole hour; otherwise,
        // if the end padded by one poll period plus a second is in hour 9 or later, they begin at
        // midnight of the end day. Example: 20:00 to 10:00 next day gives windows from 00:00.
        if (dataStartTime.getTime() - 15000 - 1000 + 8 * 60 * 60 * 1000 <= dataEndTime.getTime()) {
            if (new Date(dataStartTime.getTime() - 15000 - 1000).getHours() < 17) {
                enableEightHour = true;
                eightHourStart = new Date(hourStartTimeStamp);
            } else if (new Date(dataEndTime.getTime() + (mFrequencySec + 1) * 1000L).getHours() > 8) {
                enableEightHour = true;
                eightHourStart = new Date();
                eightHourStart.setYear(dataEndTime.getYear());
                eightHourStart.setMonth(dataEndTime.getMonth());
                eightHourStart.setDate(dataEndTime.getDate());
                eightHourStart.setHours(0);
                eightHourStart.setMinutes(0);
                eightHourStart.setSeconds(0);
            }
        }

        // Samples before the first whole hour are skipped. The first sample at or after an hour's
        // end closes that hour and is not added to the next one, and the last open hour is never
        // closed, so it gets no row. Only hours starting at or after eightHourStart are kept for
        // eight-hour means.
        for (O3Data item : mO3DataList) {
            long current = item.getTime().getTime();
            if (hourStartTimeStamp <= current && current < hourStartTimeStamp + 1 * 60 * 60 * 1000) {
                hourAmount += item.getConcentration();
                hourCount += 1;
            } else if (current >= hourStartTimeStamp + 1 * 60 * 60 * 1000) {
                O3AvgData hourData = new O3AvgData();
                hourData.setType("ONE_HOUR");
                hourData.setName(mO3DataList.get(0).getName());
                hourData.setPlace(mO3DataList.get(0).getPlace());
                hourData.setUserInfo(mO3DataList.get(0).getUserInfo());
                hourData.setLatitude(mO3DataList.get(0).getLatitude());
                hourData.setLongitude(mO3DataList.get(0).getLongitude());
                hourData.setStartTime(new Date(hourStartTimeStamp));
                float hourlyMean = hourAmount / hourCount;
                if (mUnit.equals("μg/m3")) {
                    hourData.setConcentrationUg_M3(DataUtils.roundNum(hourlyMean, 1));
                    hourData.setConcentrationNmol_Mol(DataUtils.roundNum(DataUtils.o3Ug_M3ToNmol_Mol(hourlyMean), 1));
                } else {
                    hourData.setConcentrationNmol_Mol(DataUtils.roundNum(hourlyMean, 1));
                    hourData.setConcentrationUg_M3(DataUtils.roundNum(DataUtils.o3Nmol_MolToUg_M3(hourlyMean), 1));
                }
                mO3AvgDataDao.insertOrReplace(hourData);

                if (enableEightHour && eightHourStart.getTime() <= hourStartTimeStamp) {
                    hourAmountList.add(hourAmount);
                    hourCountList.add(hourCount);
                }

                hourAmount = 0;
                hourCount = 0;
                hourStartTimeStamp += 1 * 60 * 60 * 1000;
            }
        }

        // Slides an eight-hour window over the kept hours, so n kept hours give n-7 rows; 10 hours
        // give windows starting 0, 1 and 2 hours after eightHourStart. Each mean is the
        // sample-weighted mean over those eight hours, not the mean of hourly means.
        if (enableEightHour && hourAmountList.size() >= 8) {
            float eightHourAmount = 0;
            int eightHourCount = 0;
            for (int i = 0; i <= hourAmountList.size() - 8; i++) {
                for (int j = 0; j < 8; j++) {
                    eightHourAmount += hourAmountList.get(i + j);
                    eightHourCount += hourCountList.get(i + j);
                }

                O3AvgData eightHourData = new O3AvgData();
                eightHourData.setType("EIGHT_HOUR");
                eightHourData.setName(mO3DataList.get(0).getName());
                eightHourData.setPlace(mO3DataList.get(0).getPlace());
                eightHourData.setUserInfo(mO3DataList.get(0).getUserInfo());
                eightHourData.setLatitude(mO3DataList.get(0).getLatitude());
                eightHourData.setLongitude(mO3DataList.get(0).getLongitude());
                eightHourData.setStartTime(new Date(eightHourStart.getTime() + i * 60 * 60 * 1000L));
                float eightHourMean = eightHourAmount / eightHourCount;
                if (mUnit.equals("μg/m3")) {
                    eightHourData.setConcentrationUg_M3(DataUtils.roundNum(eightHourMean, 1));
                    eightHourData.setConcentrationNmol_Mol(DataUtils.roundNum(DataUtils.o3Ug_M3ToNmol_Mol(eightHourMean), 1));
                } else {
                    eightHourData.setConcentrationNmol_Mol(DataUtils.roundNum(eightHourMean, 1));
                    eightHourData.setConcentrationUg_M3(DataUtils.roundNum(DataUtils.o3Nmol_MolToUg_M3(eightHourMean), 1));
                }
                mO3AvgDataDao.insertOrReplace(eightHourData);

                eightHourAmount = 0;
                eightHourCount = 0;
            }
        }
    }

    /**
     * For the O3 device, status 1 marks it connected and triggers a state read; any other status
     * moves to disconnected mode and clears the pending request so later replies are not matched
     * to it.
     */
    @Override
    public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int i) {
        if (btDeviceEnum == null) {
            return;
        }
        switch (btDeviceEnum) {
            case O3_DEVICE:
                if (i == 1) {
                    mIsConnected = true;
                    sendRequest("readState", NON_VAL);
                } else {
                    mIsConnected = false;
                    switchState(-1);
                    mCurrentRequestEvent = "_void";
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDataReceiverCallBack(String requestName, String content) {

    }

    /**
     * Called by the receiver to refresh the sampling name and place from preferences.
     */
    @Override
    public void onDataReceiverCallBackUpView() {
        txtSamplingName.setText(PreferencesUtils.getString(this, "sampling_name"));
        txtSamplingPlace.setText(PreferencesUtils.getString(this, "sampling_place"));
    }

    @Override
    public void onDataPlayBackCallBack(Intent intent) {

    }

    /**
     * Reassembles and interprets one Modbus ASCII reply on the UI thread. A reply carries only a
     * function code, so the meaning of its data comes from mCurrentRequestEvent, the action
     * sendRequest last sent; most handlers reset it to _void, which lets addToWaitingRequest treat
     * the link as free. Exceptions while decoding are printed and the frame is dropped.
     */
    private void parseReceivedData(byte[] bytes) {
        if(bytes == null) return;

        String str = new String(bytes, StandardCharsets.US_ASCII);

        Log.i("parseReceivedData", "result: " + str);

        // Modbus ASCII frames begin with ':' and end with CR LF, so a chunk starting with ':'
        // restarts the buffer and only a chunk ending with CR LF triggers decoding.
        if (str.startsWith(":")) {
            mConcatBytes = bytes;
        } else {
            mConcatBytes = Util.concatArrays(mConcatBytes, bytes);
        }

        if (!str.endsWith("\r\n")) {
            return;
        }

        try {
            AsciiMessageResponse asciiMessageResponse = AsciiMessageResponse.createAsciiMessageResponse(new ByteQueue(mConcatBytes));

            // 3: 读保持寄存器, 6: 写单个寄存器, 16: 写多个寄存器
            switch (asciiMessageResponse.getModbusResponse().getFunctionCode()) {
                case ReadResponse.FUNCTION_CODE:
                    Log.i("onDataReceiverCallBack=", "onRead-e: " + mCurrentRequestEvent + ", length: " + bytes.length);
                    ReadResponse readResponse = (ReadResponse) asciiMessageResponse.getModbusResponse();
                    byte[] data = readResponse.getData();
                    switch (mCurrentRequestEvent) {
                        case "readConcentration":

                            // Two registers hold one big-endian float; the linear calibration is
                            // applied and the result rounded to one decimal. Example: raw 50.0
                            // with slope 1.02 and intercept -0.5 gives 50.5.
                            mCurrentConcentration = DataUtils.roundNum(ModbusUtils.bytesToBigEndian(data) * mSlope + mIntercept, 1);

                            // The second half of the cycle is requested 100 ms later on the main
                            // thread; mCurrentRequestEvent names readConcentration until that
                            // request replaces it.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendRequest("readTempPressureFlow", NON_VAL);
                                }
                            }, 100);
                            break;
                        case "readTempPressureFlow":
                            mCurrentRequestEvent = "_void";

                            // Six registers give twelve bytes: temperature, pressure and flow as
                            // three consecutive 4-byte floats, rounded to 2, 2 and 3 decimals.
                            byte[] temp = new byte[4];
                            System.arraycopy(data, 0, temp, 0, 4);
                            mCurrentTemperature = DataUtils.roundNum(ModbusUtils.bytesToBigEndian(temp), 2);
                            System.arraycopy(data, 4, temp, 0, 4);
                            mCurrentPressure = DataUtils.roundNum(ModbusUtils.bytesToBigEndian(temp), 2);
                            System.arraycopy(data, 8, temp, 0, 4);
                            mCurrentFlowQuantity = DataUtils.roundNum(ModbusUtils.bytesToBigEndian(temp), 3);

                            // Each finished two-step cycle produces exactly one sample.
                            createO3Data();

                            // Synchronised with addToWaitingRequest, which fills the slot from
                            // request threads. A parked request is sent 500 ms later instead of a
                            // status read; otherwise every third cycle reads a status, chip state
                            // when the count is odd and device state when even, checked when the
                            // delayed task runs. Example: counts 3, 6, 9 and 12 read chip, state,
                            // chip and state.
                            synchronized (this) {
                            if (mWaitingRequestEvent != null && !mWaitingRequestEvent.isEmpty()) {
                                Log.i("relay", mWaitingRequestEvent);
                                final String waitingEvent = mWaitingRequestEvent;
                                final float waitingEventValue = mWaitingRequestEventValue;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendRequest(waitingEvent, waitingEventValue);
                                    }
                                }, 500);
                                mWaitingRequestEvent = "";
                                mWaitingRequestEventValue = NON_VAL;
                            } else {
                                mReadStateSkipCount++;
                                if (mReadStateSkipCount % 3 == 0) {
                                    new Handler().postDelayed(() -> {
                                        if (mReadStateSkipCount % 2 == 0) {
                                            sendRequest("readState", NON_VAL);
                                        } else {
                                            sendRequest("readChipState", NON_VAL);
                                        }
                                    }, 500);
                                }
                            }
                            }
                            break;
                        case "readState":
                            mCurrentRequestEvent = "_void";
                            // Device modes 0–3 map directly onto screen modes; any other value
                            // leaves the mode unchanged.
                            int state = ModbusUtils.bytesToInt(data);
                            switch (state) {
                                case 0:
                                    switchState(0);
                                    break;
                                case 1:
                                    switchState(1);
                                    break;
                                case 2:
                                    switchState(2);
                                    break;
                                case 3:
                                    switchState(3);
                                    break;
                            }
                            break;
                        case "readChipState":
                            mCurrentRequestEvent = "_void";
                            // Bits 0, 2 and 7 of the first data byte are the error flags; each set
                            // flag appends its label after a separator, and the leading separator
                            // is cut off. Example: bits 0 and 7 set show the AD and EEPROM labels
                            // joined by one separator, and the client receives 1,0,1.
                            byte chipsStatus = data[0];
                            int ad = chipsStatus & 0b00000001;
                            int airTemp = chipsStatus >> 2 & 0b00000001;
                            int pressure = chipsStatus >> 7 & 0b00000001;
                            if (ad + airTemp + pressure == 0) {
                                tvErrorState.setText("正常");
                                // Tag 1 marks that the error colour was applied, so the normal
                                // colour is restored only after an error was shown.
                                if (Integer.valueOf(1).equals(tvErrorState.getTag())) {
                                    tvErrorState.setTextColor(ContextCompat.getColor(O3ServerMainSimpleActivity.this, R.color.white));
                                    tvErrorState.setTag(0);
                                }
                            } else {
                                StringBuilder builder = new StringBuilder();
                                if (ad != 0) {
                                    //AD
                                    builder.append("、AD值");
                                }
                                if (airTemp != 0) {
                                    //气室压力
                                    builder.append("、气室压力");
                                }
                                if (pressure != 0) {
                                    //EEPROM
                                    builder.append("、EEPROM");
                                }
                                tvErrorState.setTextColor(ContextCompat.getColor(O3ServerMainSimpleActivity.this, R.color.red_F98964));
                                tvErrorState.setTag(1);
                                tvErrorState.setText(builder.substring(1) + "异常");
                            }
                            DataUtils.sendBlueToothData("readChipState", ad + "," + airTemp + "," + pressure);
                            break;
                        case "readSettingModuleRange":
                            mCurrentRequestEvent = "_void";
                            int moduleRange = ModbusUtils.bytesToInt(data);
                            etModuleRange.setText("" + moduleRange);
                            DataUtils.sendBlueToothData("readSettingModuleRange", moduleRange + "");
                            break;
                        case "readSettingGoalFlow":
                            mCurrentRequestEvent = "_void";
                            float goalFlow = ModbusUtils.bytesToBigEndian(data);
                            etGoalFlow.setText("" + goalFlow);
                            DataUtils.sendBlueToothData("readSettingGoalFlow", goalFlow + "");
                            break;
                        case "readSettingRangeStandardFactor":
                            mCurrentRequestEvent = "_void";
                            float rangeStandardFactor = ModbusUtils.bytesToBigEndian(data);

                            // With a pending target the new factor is target × current factor /
                            // current concentration, rounded to three decimals. Example: reading
                            // 80 with factor 1.0 and target 100 gives 1.25. Factors outside 0 ≤ f
                            // < 2 are refused and the target then stays pending, so the next reply
                            // for this setting tries again.
                            if (mWriteSettingRangeStandardValue != 0) {
                                float concentrationPerFactor = mCurrentConcentration / rangeStandardFactor;
                                float newFactor = DataUtils.roundNum(mWriteSettingRangeStandardValue / concentrationPerFactor, 3);
                                if (newFactor < 0 || newFactor >= 2) {
                                    ToastUtils.showTextToastLongTime("标气浓度超出范围，请重新设定");
                                } else {
                                    sendRequest("writeSettingRangeStandardFactor", newFactor);
                                    mWriteSettingRangeStandardValue = 0;
                                }
                            } else {
                                // Without a target, the field shows the factor in factor mode and
                                // the live concentration in concentration mode.
                                if (rgRangeCalibrate.getCheckedRadioButtonId() == R.id.rb_range_calibrate_factor) {
                                    etRangeStandardFactor.setText("" + rangeStandardFactor);
                                } else {
                                    etRangeStandardFactor.setText("" + mCurrentConcentration);
                                }
                                DataUtils.sendBlueToothData("readSettingRangeStandardFactor", rangeStandardFactor + "");
                            }
                            break;
                        case "readSettingFlowSignalRate":
                            mCurrentRequestEvent = "_void";
                            float flowSignalRate = ModbusUtils.bytesToBigEndian(data);
                            etFlowSignalRate.setText("" + flowSignalRate);
                            DataUtils.sendBlueToothData("readSettingFlowSignalRate", flowSignalRate + "");
                            break;
                        default:
                            mCurrentRequestEvent = "_void";
                            break;
                    }
                    break;
                case WriteResponse.WRITE_REGISTER:
                    Log.i("onDataReceiverCallBack=", "onWrite-e: " + mCurrentRequestEvent + ", length: " + bytes.length);

                    switch (mCurrentRequestEvent) {
                        // A writeDeviceOn acknowledgement starts the warm-up and polling; zero
                        // calibration does the same, since the poll timer also runs in mode 3.
                        case "writeDeviceOn":
                            mCurrentRequestEvent = "_void";
                            switchState(1);
                            createDataFlowTimer();
                            break;
                        case "writeDeviceOff":
                            mCurrentRequestEvent = "_void";
                            switchState(0);
                            break;
                        case "writeDeviceFlowCalibrate":
                            mCurrentRequestEvent = "_void";
                            switchState(2);
                            break;
                        case "writeDeviceZeroCalibrate":
                            switchState(3);
                            createDataFlowTimer();
                            new Handler().post(() -> ToastUtils.showTextToastGCST("设置成功"));
                            break;
                        default:
                            mCurrentRequestEvent = "_void";
                            break;
                    }
                    break;
                case WriteResponse.WRITE_REGISTERS:
                    Log.i("onDataReceiverCallBack=", "onWriteRange-e: " + mCurrentRequestEvent + ", length: " + bytes.length);

                    switch (mCurrentRequestEvent) {
                        case "writeSettingGoalFlow":
                        case "writeSettingFlowSignalRate":
                        case "writeSettingRangeStandardFactor":
                            new Handler().post(() -> ToastUtils.showTextToastGCST("设置成功"));
                            break;
                        case "writeSettingStandardFlow":
                            // After standard flow is written, the flow signal rate is read back
                            // 500 ms later, which updates its field and the client.
                            new Handler().postDelayed(() -> sendRequest("readSettingFlowSignalRate", NON_VAL), 500);
                            new Handler().post(() -> ToastUtils.showTextToastGCST("设置成功"));
                            break;
                    }

                    // Any multiple-register reply ends the pending exchange, whether or not its
                    // action is listed above.
                    mCurrentRequestEvent = "_void";
                    break;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 生成臭氧数据
     */
    private void createO3Data() {
        // Builds a sample from the latest readings, preferences and location, storing both units
        // (the current unit as measured, the other converted), then hands it to the chart and
        // labels, database and printer, minute average and Bluetooth client in that order. It
        // updates views directly, so it must run on the UI thread.
        final O3Data o3Data = new O3Data();
        o3Data.setName(PreferencesUtils.getString(this, "sampling_name"));
        o3Data.setPlace(PreferencesUtils.getString(this, "sampling_place"));
        o3Data.setUserInfo(PreferencesUtils.getString(this, "sampling_user_info"));
        o3Data.setConcentration(DataUtils.roundNum(mCurrentConcentration, 1));
        if (mUnit.equals("μg/m3")) {
            o3Data.setConcentrationUg_M3(DataUtils.roundNum(mCurrentConcentration, 1));
            o3Data.setConcentrationNmol_Mol(DataUtils.roundNum(DataUtils.o3Ug_M3ToNmol_Mol(mCurrentConcentration), 1));
        } else {
            o3Data.setConcentrationUg_M3(DataUtils.roundNum(DataUtils.o3Nmol_MolToUg_M3(mCurrentConcentration), 1));
            o3Data.setConcentrationNmol_Mol(DataUtils.roundNum(mCurrentConcentration, 1));
        }
        o3Data.setConcentrationUnit(mUnit);
        o3Data.setTemperature(mCurrentTemperature);
        o3Data.setPressure(mCurrentPressure);
        o3Data.setFlowQuantity(mCurrentFlowQuantity);
        o3Data.setTime(Calendar.getInstance().getTime());
        o3Data.setLatitude(mGps.getLatitude());
        o3Data.setLongitude(mGps.getLongitude());

        mO3DataList.add(o3Data);

        updateViewByData(o3Data);
        updateDbAndPrintData(o3Data);

        // One-minute window: samples less than 60 s after the window's first sample are averaged
        // into the label, and the first later sample closes the window. Example: samples every 5 s
        // at 0–55 s form one window of 12, and the sample at 60 s starts the next.
        if (mMinAvgCalcList.isEmpty()) {
            this.tvMinAvgConcentration.setText("" + o3Data.getConcentration());
            mMinAvgCalcList.add(o3Data);
        } else {
            if (o3Data.getTime().getTime() - mMinAvgCalcList.get(0).getTime().getTime() < 60 * 1000) {
                mMinAvgCalcList.add(o3Data);
                float tempAmount = 0;
                for (O3Data data : mMinAvgCalcList) {
                    tempAmount = tempAmount + data.getConcentration();
                }
                this.tvMinAvgConcentration.setText(DataUtils.roundNum(tempAmount / mMinAvgCalcList.size(), 1) + "");
            } else {
                O3AvgData temp = new O3AvgData();
                temp.setType("MIN");
                temp.setName(PreferencesUtils.getString(this, "sampling_name"));
                temp.setPlace(PreferencesUtils.getString(this, "sampling_place"));
                temp.setUserInfo(PreferencesUtils.getString(this, "sampling_user_info"));
                // The minute mean is parsed from the label, so it is the one-decimal value shown,
                // and its start time is the moment the window closes; it is stored only while
                // saving is on.
                float minAvgConc = Float.parseFloat(this.tvMinAvgConcentration.getText().toString());
                if (mUnit.equals("μg/m3")) {
                    temp.setConcentrationUg_M3(minAvgConc);
                    temp.setConcentrationNmol_Mol(DataUtils.roundNum(DataUtils.o3Ug_M3ToNmol_Mol(minAvgConc), 1));
                } else {
                    temp.setConcentrationUg_M3(DataUtils.roundNum(DataUtils.o3Nmol_MolToUg_M3(minAvgConc), 1));
                    temp.setConcentrationNmol_Mol(minAvgConc);
                }
                temp.setStartTime(Calendar.getInstance().getTime());
                temp.setLatitude(mGps.getLatitude());
                temp.setLongitude(mGps.getLongitude());

                if (mRecordFlag) {
                    mO3AvgDataDao.insertOrReplace(temp);
                }

                mMinAvgCalcList.clear();
                mMinAvgCalcList.add(o3Data);
                this.tvMinAvgConcentration.setText("" + o3Data.getConcentration());
            }
        }

        DataUtils.sendBlueToothData("sendNewData", mGson.toJson(o3Data));
    }

    /**
     * 通过数据更新UI
     *
     * @param o3Data 臭氧数据
     */
    private void updateViewByData(O3Data o3Data) {
        // Negative concentrations are drawn at 0 while the label still shows the measured value.
        addEntry(Math.max(0, mUnit.equals("μg/m3") ? o3Data.getConcentrationUg_M3() : o3Data.getConcentrationNmol_Mol()));
        if (!fingerFlag) {
            tvConcentration.setText(DataUtils.roundNum(mCurrentConcentration, 1) + "");
            tvTemperature.setText(mCurrentTemperature + "");
        }
        tvPressure.setText(mCurrentPressure + "");
        tvFlowQuantity.setText(mCurrentFlowQuantity + "");

        txtLocationMessage.setText(getString(R.string.text_longitude_text_latitude_msg_format, o3Data.getLongitude(), o3Data.getLatitude()));
    }

    /**
     * 图表添加点
     *
     * @param yValue y轴数值
     */
    private void addEntry(float yValue) {
        // Appends a point at x equal to the current point count, so with the seed point at 0 the
        // n-th sample lands at x n. Once a second point exists the extra X space is removed; the
        // view shows at most 20 points and scrolls to the newest.
        LineData data = this.mLineChart.getData();
        ILineDataSet set = data.getDataSetByIndex(CHART_INDEX_CONCENTRATION);
        Entry entry = new Entry(set.getEntryCount(), yValue);
        entry.setData(yValue + "");

        data.addEntry(entry, CHART_INDEX_CONCENTRATION);
        data.notifyDataChanged();

        if (this.mLineChart.getXAxis().getSpaceMax() > 0 && set.getEntryCount() > 1) {
            this.mLineChart.getXAxis().setSpaceMax(0);
        }

        this.mLineChart.getData().notifyDataChanged();
        this.mLineChart.notifyDataSetChanged();
        this.mLineChart.setVisibleXRangeMaximum(20);
        this.mLineChart.moveViewToX(this.mLineChart.getData().getDataSets().get(CHART_INDEX_CONCENTRATION).getEntryCount());
    }


    /**
     * 更新数据库及打印数据
     *
     * @param o3Data 臭氧数据
     */
    private void updateDbAndPrintData(O3Data o3Data) {
        // Only samples taken in measuring mode are stored or printed here; zero-calibration
        // samples skip this step. An existing key is updated, a new one inserted, and printing
        // sends the single sample or shows a hint when the printer is not connected.
        if (mState != 1) {
            //非正常测试状态
            return;
        }

        if (mRecordFlag) {
            if (mO3DataDao.hasKey(o3Data)) {
                mO3DataDao.update(o3Data);
            } else {
                mO3DataDao.insertOrReplace(o3Data);
            }
        }

        if (mPrinterFlag) {
            if (PrintfManager.getInstance(this).isConnect()) {
                List<O3Data> list = new ArrayList<>();
                list.add(o3Data);
                PrintfManager.getInstance(this).printO3List(list, mUnit.equals("μg/m3"), !mUnit.equals("μg/m3"));
            } else {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
            }
        }
    }

    /**
     * Builds and sends one Modbus ASCII request on a new thread. Mode is register 24, read for
     * state and written with 0–3 to switch; concentration and module range pick a register by
     * unit, and float settings are written as two registers. The action is stored in
     * mCurrentRequestEvent before sending so the reply can be interpreted; unknown actions and a
     * closed port reset it to _void and send nothing.
     */
    private void sendRequest(String actionName, float actionValue) {
        new Thread(() -> {
            try {
                ModbusRequest generatedMessage = null;
                switch (actionName) {
                    case "readChipState":
                        generatedMessage = new ReadHoldingRegistersRequest(160, 79, 1);
                        break;
                    case "readConcentration":
                        generatedMessage = mUnit.equals("μg/m3") ? new ReadHoldingRegistersRequest(160, 80, 2) : new ReadHoldingRegistersRequest(160, 128, 2);
                        break;
                    case "readTempPressureFlow":
                        generatedMessage = new ReadHoldingRegistersRequest(160, 160, 6);
                        break;
                    case "readState":
                        generatedMessage = new ReadHoldingRegistersRequest(160, 24, 1);
                        break;
                    case "writeDeviceOn":
                        generatedMessage = new WriteRegisterRequest(160, 24, 1);
                        break;
                    case "writeDeviceOff":
                        generatedMessage = new WriteRegisterRequest(160, 24, 0);
                        break;
                    case "writeDeviceFlowCalibrate":
                        generatedMessage = new WriteRegisterRequest(160, 24, 2);
                        break;
                    case "writeDeviceZeroCalibrate":
                        generatedMessage = new WriteRegisterRequest(160, 24, 3);
                        break;
                    case "readSettingModuleRange":
                        // Module range, range factor reads and range factor writes wait while
                        // another exchange is in flight; addToWaitingRequest parks them and they
                        // are sent after the next measurement cycle.
                        if (addToWaitingRequest(actionName, NON_VAL)) {
                            return;
                        }
                        generatedMessage = mUnit.equals("μg/m3") ? new ReadHoldingRegistersRequest(160, 96, 1) : new ReadHoldingRegistersRequest(160, 144, 1);
                        break;
                    case "readSettingGoalFlow":
                        generatedMessage = new ReadHoldingRegistersRequest(160, 122, 2);
                        break;
                    case "readSettingRangeStandardFactor":
                        if (addToWaitingRequest(actionName, NON_VAL)) {
                            return;
                        }
                        generatedMessage = new ReadHoldingRegistersRequest(160, 50, 2);
                        break;
                    case "readSettingFlowSignalRate":
                        generatedMessage = new ReadHoldingRegistersRequest(160, 120, 2);
                        break;
                    case "writeSettingZeroCalibrate":
                        generatedMessage = new WriteRegisterRequest(160, 48, 1);
                        break;
                    case "writeSettingRangeStandardFactor":
                        if (addToWaitingRequest(actionName, actionValue)) {
                            return;
                        }
                        // floatToShortArray splits the float into the two register words written
                        // at the setting's address.
                        short[] writeFactor = ModbusUtils.floatToShortArray(actionValue);
                        generatedMessage = new WriteRegistersRequest(160, 50, writeFactor);
                        break;
                    case "writeSettingGoalFlow":
                        short[] writeGoalFlow = ModbusUtils.floatToShortArray(actionValue);
                        generatedMessage = new WriteRegistersRequest(160, 122, writeGoalFlow);
                        break;
                    case "writeSettingStandardFlow":
                        short[] writeStandardFlow = ModbusUtils.floatToShortArray(actionValue);
                        generatedMessage = new WriteRegistersRequest(160, 118, writeStandardFlow);
                        break;
                    case "writeSettingFlowSignalRate":
                        short[] writeFlowSignalRate = ModbusUtils.floatToShortArray(actionValue);
                        generatedMessage = new WriteRegistersRequest(160, 120, writeFlowSignalRate);
                        break;

                }
                if (generatedMessage == null) {
                    mCurrentRequestEvent = "_void";
                    return;
                }
                mCurrentRequestEvent = actionName;
                OutgoingRequestMessage generatedMessage1 = new AsciiMessageRequest(generatedMessage);
                byte[] dataToSend = generatedMessage1.getMessageData();

                if (!mIsSerialPortConnected) {
                    mCurrentRequestEvent = "_void";
                    return;
                }
                Log.i("sendRequest", "event: " + actionName + ", " + new String(dataToSend));
                mSerialPortManager.sendPacket(dataToSend);
            } catch (Exception e) {
                Log.e("sendRequest event: " + actionName, e.toString() + "");
            }
        }).start();
    }

    /**
     * Returns false when no exchange is pending, so the caller sends at once. Otherwise it parks
     * the request in the single slot, or drops it with a toast when the slot is taken; both cases
     * return true so the caller does not send.
     */
    private synchronized boolean addToWaitingRequest(String event, float value) {
        if (mCurrentRequestEvent.equals("_void")) return false;

        if (mWaitingRequestEvent != null && !mWaitingRequestEvent.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showTextToastGCST("当前正在执行其他操作，请稍后重试"));
        } else {
            mWaitingRequestEvent = event;
            mWaitingRequestEventValue = value;
        }
        return true;
    }

    /**
     * 构建右键操作菜单
     */
    private void showPopMenu() {
        // Shows the operations menu as a full-screen popup; every item dismisses it first. The
        // realtime-printer entry acts only while saving is on, and its look and the print icon
        // follow the two Boolean tags on txtOperation, which onCreate sets before the menu can
        // open.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_o3_menu_dark_server, null);
        PopupWindow mCustomPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mCustomPopWindow.showAtLocation(this.txtOperation, Gravity.CENTER, 0, 0);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dismiss();
                switch (v.getId()) {
                    case R.id.popup_bg://popmenu背景点击事件
                        mCustomPopWindow.dismiss();
                        break;
                    case R.id.txt_device_setting://设备设置
                        if (!mDrawerLayout.isDrawerVisible(drawerRight)) {
                            mDrawerLayout.openDrawer(drawerRight);
                        }
                        break;
                    case R.id.txt_calibrate:
                        // The serial port is closed while the calibration screen is open and
                        // reopened when that screen returns.
                        closePort();
                        startActivityForResult(new Intent(O3ServerMainSimpleActivity.this, O3LinearCalibrateActivity.class), RC_CALIBRATE);
                        break;
                    case R.id.txt_basic_setting://基础设置
                        startActivity(new Intent(O3ServerMainSimpleActivity.this, O3ServerSettingActivity.class)
                                .putExtra("INTENT_EXTRA_IS_RUNNING", mState == 1));
                        break;
                    case R.id.txt_print_connect://打印机连接
                        startActivity(new Intent(O3ServerMainSimpleActivity.this, PrinterConnectActivity.class));
                        break;

                    case R.id.txt_history_data://历史数据
                        startActivityForResult(new Intent(O3ServerMainSimpleActivity.this, O3HistoryDataActivity.class), RC_PLAYBACK);
                        break;

                    case R.id.txt_realtime_printer:
                        boolean tempEnableSave = (boolean) txtOperation.getTag(R.id.save_data_flag);
                        if (tempEnableSave) {
                            onClickForTimePrinter();
                        }
                        break;
                    case R.id.txt_schedule_measure://定时测量
                        startActivityForResult(new Intent(O3ServerMainSimpleActivity.this, O3ScheduleSettingActivity.class), RC_SCHEDULE);
                        break;
                }
            }
        };
        contentView.findViewById(R.id.popup_bg).setOnClickListener(listener);

        contentView.findViewById(R.id.txt_schedule_measure).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_history_data).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_print_connect).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_device_setting).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_basic_setting).setOnClickListener(listener);
        contentView.findViewById(R.id.txt_calibrate).setOnClickListener(listener);
        CustomFontTextView txtTimePrinter = contentView.findViewById(R.id.txt_realtime_printer);
        txtTimePrinter.setOnClickListener(listener);

        boolean tempPrinterFlag = (boolean) txtOperation.getTag(R.id.time_printer_flag);
        boolean tempEnableSave = (boolean) txtOperation.getTag(R.id.save_data_flag);
        if (tempEnableSave) {
            if (tempPrinterFlag) {
                imgTimePrint.setImageResource(R.drawable.ic_print_blue);
                txtTimePrinter.setTextColor(ContextCompat.getColor(this, R.color.blue_02B9FC));
                txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
                txtTimePrinter.setCompoundDrawablePadding(Math.round(Util.dip2px(this, 6)));
            } else {
                imgTimePrint.setImageResource(R.drawable.ic_print_gray);
                txtTimePrinter.setTextColor(ContextCompat.getColor(this, R.color.white));
                txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
            txtTimePrinter.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            txtTimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Turns data saving on or off, keeps the choice and tells the Bluetooth client.
     */
    private void onClickRecord(boolean enable) {
        mRecordFlag = enable;
        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
        if (mRecordFlag) {
            txtRecord.setText(ResourceUtils.getString(R.string.text_cancel_save));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
        } else {
            txtRecord.setText(ResourceUtils.getString(R.string.text_data_save));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
        }
        PreferencesUtils.putBoolean(this, "o3_enableDataRecord", mRecordFlag);
        DataUtils.sendBlueToothData("saveData", mRecordFlag + "");
    }

    /**
     * Toggles realtime printing when the printer is connected. Otherwise it searches connected
     * Bluetooth devices for printers, opens the printer on a pool thread and flips the flag once
     * per matching device, so a single match turns it on; with no match or no manager it only
     * shows a hint.
     */
    private void onClickForTimePrinter() {
        if (PrintfManager.getInstance(this).isConnect()) {
            mPrinterFlag = !mPrinterFlag;
            txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
            txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
            imgTimePrint.setImageResource(mPrinterFlag ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
        } else {
            BtManager instance = BtManager.getBtManagerNullable();
            if (instance == null) {
                Toast.makeText(this, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
                return;
            }
            List<BtDevice> connectedDevices = instance.getConnectedDevices();//获取打印机连接
            boolean isConnectPrint = false;
            for (BtDevice device : connectedDevices) {
                if (ComUtils.isPrintDevice(device.getName())) {
                    isConnectPrint = true;
                    if (!PrintfManager.getInstance(this).isConnect()) {
                        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                PrintfManager.getInstance(O3ServerMainSimpleActivity.this).openPrinter(device.getBluetoothDevice());
                            }
                        });
                    }
                    mPrinterFlag = !mPrinterFlag;
                    txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
                    txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
                    imgTimePrint.setImageResource(mPrinterFlag ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
                }
                Log.i("device","设备地址："+device.getAddress());
            }
            if (!isConnectPrint) {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
            }
        }
    }

    /**
     * Simulated data only in debug builds with the preference set; release builds always return
     * false.
     */
    private boolean isTestFlow() {
        return BuildConfig.DEBUG && PreferencesUtils.getBoolean(this, "ENABLE_TEST_O3_TEST_DATA_FLOW_KEY", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_PLAYBACK:
                if (resultCode != RESULT_OK) return;
                List<O3Data> playbackList = data.getParcelableArrayListExtra("EXTRA_PLAYBACK_DATA");
                if (playbackList == null || playbackList.isEmpty()) {
                    return;
                }

                // Loading history stops a running measurement, resets the chart to its seed point
                // and replaces the sample list, so chart x values and list indexes stay aligned
                // for the marker. Unlike live points, history points are not clamped at 0.
                if (mState == 1) {
                    sendRequest("writeDeviceOff", NON_VAL);
                }

                mLineChart.clearValues();
                mLineChart.notifyDataSetChanged();
                mLineChart.getData().notifyDataChanged();
                initLines();
                initXY();
                mLineChart.fitScreen();

                if (!mO3DataList.isEmpty()) {
                    mO3DataList.clear();
                }
                mUnit = data.getStringExtra("EXTRA_CONCENTRATION_UNIT");

                mO3DataList.addAll(playbackList);

                for (O3Data o3Data : playbackList) {
                    addEntry(mUnit.equals("μg/m3") ? o3Data.getConcentrationUg_M3() : o3Data.getConcentrationNmol_Mol());
                }

                O3Data lastData = playbackList.get(playbackList.size() - 1);
                tvConcentration.setText(mUnit.equals("μg/m3") ? (lastData.getConcentrationUg_M3() + "") : (lastData.getConcentrationNmol_Mol() + ""));

                tvConcentrationUnit.setText(mUnit);
                tvMinAvgConcentrationUnit.setText(mUnit);
                tvTemperature.setText(lastData.getTemperature() + "");
                tvPressure.setText(lastData.getPressure() + "");
                tvFlowQuantity.setText(lastData.getFlowQuantity() + "");
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_playback_success));
                break;
            case RC_SCHEDULE:
                if (resultCode != RESULT_OK) return;

                long scheduleTime = data.getLongExtra("EXTRA_SCHEDULE_TIME", -1);
                if (scheduleTime == -1) return;

                int schedule_repeatTime = PreferencesUtils.getInt(this, "o3_scheduleRepeatTime", 1);
                int schedule_runningMin = PreferencesUtils.getInt(this, "o3_scheduleRunningMin", 0);
                int schedule_pauseMin = PreferencesUtils.getInt(this, "o3_schedulePauseMin", 0);
                // Total schedule length is running × repeats plus pause × (repeats − 1). Example:
                // 30 min running, 10 min pause and 3 repeats give 90 + 20 = 110 min.
                mTotalScheduleTimeMilliSec = schedule_runningMin * 60 * 1000L * schedule_repeatTime + schedule_pauseMin * 60 * 1000L * (schedule_repeatTime - 1);

                Log.i("RC_SCHEDULE", scheduleTime + "");

                // The value -999 starts the schedule at once without a countdown dialog.
                if (scheduleTime == -999L) {
                    updateScheduleState();
                    break;
                }

                // A start time already past is moved to the same time tomorrow.
                if (scheduleTime < Calendar.getInstance().getTime().getTime()) {
                    scheduleTime += 24 * 60 * 60 * 1000;
                }

                final long countdown = scheduleTime - Calendar.getInstance().getTime().getTime();
                final CountDownTimer[] timer = new CountDownTimer[1];
                final AlertDialog alertDialog1 = new AlertDialog.Builder(this)
                        .setTitle("定时采样")
                        .setMessage(DateUtil.millisToHHMMSS(countdown) + "后开始采样")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cancel button stops the start countdown, so the schedule
                                // never begins.
                                if (timer[0] != null) {
                                    timer[0].cancel();
                                }
                            }
                        })
                        .setCancelable(true)
                        .create();

                alertDialog1.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialog) {
                        timer[0] = new CountDownTimer(countdown, 1000) {
                            public void onTick(long millisUntilFinished) {
                                ((AlertDialog) dialog).setMessage(DateUtil.millisToHHMMSS(millisUntilFinished) + "后开始采样");
                            }

                            public void onFinish() {
                                if (((AlertDialog) dialog).isShowing()) {
                                    dialog.dismiss();
                                }
                                updateScheduleState();
                            }
                        }.start();
                    }
                });

                alertDialog1.show();

                TextView textView1 = (TextView) alertDialog1.findViewById(android.R.id.message);
                textView1.setGravity(Gravity.CENTER);
                textView1.setTextSize(24f);
                break;
            case RC_CALIBRATE:
                openPort();
                break;
        }
    }

    /**
     * Alternates a running phase (startMeasure and a countdown of the running minutes) with a
     * paused phase (standby, writeDeviceOff and a countdown of the pause minutes). After the last
     * running phase the schedule is reset; with no pause set, the paused branch calls itself
     * again, which starts the next running phase at once.
     */
    private void updateScheduleState() {
        if (mIsScheduleRunning) {//如果正在运行, 则转为暂停状态;
            mIsScheduleRunning = false;
            long schedule_pauseMil = PreferencesUtils.getInt(this, "o3_schedulePauseMin", 0) * 60 * 1000L;
            if (schedule_pauseMil <= 0) {
                //未设置暂停
                updateScheduleState();
                return;
            }

            tvScheduleStatus.setText("暂停中");

            switchState(0);
            sendRequest("writeDeviceOff", NON_VAL);

            mScheduleCurrCountDownTimer = new CountDownTimer(schedule_pauseMil, 1000) {
                public void onTick(long millisUntilFinished) {
                    // The countdown shows time left for the whole schedule: the total at phase
                    // start minus time spent in this phase. Example: 110 min total and 10 min into
                    // a 30 min running phase shows 100 min.
                    long leftTime = mTotalScheduleTimeMilliSec - (schedule_pauseMil - millisUntilFinished);
                    tvScheduleCountdown.setText(DateUtil.millisToHHMMSS(leftTime));
                }

                public void onFinish() {
                    // Each finished phase subtracts its own length from the total before the next
                    // phase reads it.
                    mTotalScheduleTimeMilliSec = mTotalScheduleTimeMilliSec - PreferencesUtils.getInt(O3ServerMainSimpleActivity.this, "o3_schedulePauseMin", 0) * 60 * 1000L;
                    updateScheduleState();
                }
            }.start();
        } else {
            mIsScheduleRunning = true;
            layoutSchedule.setVisibility(View.VISIBLE);
            tvScheduleStatus.setText("运行中");

            tvScheduleRepeatTime.setText((mScheduleRepeatedTime + 1) + "/" + PreferencesUtils.getInt(this, "o3_scheduleRepeatTime", 1));
            tvScheduleCountdown.setText(DateUtil.millisToHHMMSS(mTotalScheduleTimeMilliSec));

            startMeasure();

            long schedule_runningMil = PreferencesUtils.getInt(O3ServerMainSimpleActivity.this, "o3_scheduleRunningMin", 0) * 60 * 1000L;

            mScheduleCurrCountDownTimer = new CountDownTimer(schedule_runningMil, 1000) {
                public void onTick(long millisUntilFinished) {
                    long leftTime = mTotalScheduleTimeMilliSec - (schedule_runningMil - millisUntilFinished);
                    tvScheduleCountdown.setText(DateUtil.millisToHHMMSS(leftTime));
                }

                public void onFinish() {
                    mScheduleRepeatedTime++;
                    if (mScheduleRepeatedTime >= PreferencesUtils.getInt(O3ServerMainSimpleActivity.this, "o3_scheduleRepeatTime", 1)) {
                        ToastUtils.showTextToastGCST("定时采样结束");
                        resetSchedule();
                    } else {
                        // The repeat count is checked before the running time is subtracted, so
                        // the final phase leaves the total as it was and resetSchedule then zeroes
                        // it.
                        mTotalScheduleTimeMilliSec = mTotalScheduleTimeMilliSec - PreferencesUtils.getInt(O3ServerMainSimpleActivity.this, "o3_scheduleRunningMin", 0) * 60 * 1000L;
                        updateScheduleState();
                    }
                }
            }.start();
        }
    }

    /**
     * Stops any schedule countdown and clears the schedule state, which lets manual and remote
     * start and stop work again, then returns the device to standby.
     */
    private void resetSchedule() {
        if (mScheduleCurrCountDownTimer != null) {
            mScheduleCurrCountDownTimer.cancel();
        }
        mScheduleCurrCountDownTimer = null;
        mIsScheduleRunning = false;
        mScheduleRepeatedTime = 0;
        mTotalScheduleTimeMilliSec = 0;
        layoutSchedule.setVisibility(View.GONE);
        switchState(0);
        sendRequest("writeDeviceOff", NON_VAL);
    }

    /*==============================蓝牙==============================**/
    private void ensureDiscoverable() {
        // Calls the hidden setScanMode method through reflection to make the adapter connectable
        // and discoverable without asking; if that throws and the adapter is not already in that
        // mode, it opens the system discoverability request instead.
        try {
            Method method = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", int.class, int.class);
            method.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, 0);
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("ensureDiscoverable", e.getMessage() + "");
            if (BluetoothAdapter.getDefaultAdapter().getScanMode() !=
                    BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
                startActivity(discoverableIntent);
            }
        }
    }

    /*==============================定位相关==============================**/
    private final BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Without either location permission it asks for fine location and keeps nothing;
            // otherwise it stores each location in mGps, ignoring results whose type is 167.
            if (ActivityCompat.checkSelfPermission(O3ServerMainSimpleActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(O3ServerMainSimpleActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermission(O3ServerMainSimpleActivity.this, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
                return;
            }
            if (location != null && location.getLocType() != 167 && mGps != null) {
                //Receive Location
                mGps.setLatitude(location.getLatitude());
                mGps.setLongitude(location.getLongitude());
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // mGps is recreated at 0,0 on every start, so samples carry 0,0 until the first location
        // after that.
        mGps = new Gps(0, 0);
        mLocationService = ((HKApplication) getApplication()).locationService;
        mLocationService.registerListener(mLocationListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());

        mLocationService.start();
    }

    @Override
    protected void onResume() {
        // Reloads the unit and the linear calibration slope and intercept, so changes made on the
        // settings or calibration screens apply to the next concentration read.
        super.onResume();
        txtSamplingName.setText(PreferencesUtils.getString(this, "sampling_name"));
        txtSamplingPlace.setText(PreferencesUtils.getString(this, "sampling_place"));

        if (!mUnit.equals(PreferencesUtils.getString(this, "o3_unit", "μg/m3"))) {
            mUnit = PreferencesUtils.getString(this, "o3_unit", "μg/m3");
            tvConcentrationUnit.setText(mUnit);
            tvMinAvgConcentrationUnit.setText(mUnit);
            tvModuleRangeUnit.setText(mUnit);
        }

        mSlope = PreferencesUtils.getFloat(this, "o3_linearCalc_slope", 1.0f);
        mIntercept = PreferencesUtils.getFloat(this, "o3_linearCalc_intercept", 0f);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the location updates started in onStart.
        mLocationService.unregisterListener(mLocationListener);
        mLocationService.stop();
    }

    @Override
    public void onDestroy() {

        // Closes the port and cancels all three timers so no scheduled task touches the destroyed
        // views.
        closePort();

        if (mGlobalTimer != null) {
            mGlobalTimer.cancel();
        }
        if (mReadO3DataTimer != null) {
            mReadO3DataTimer.cancel();
        }
        if (mScheduleCurrCountDownTimer != null) {
            mScheduleCurrCountDownTimer.cancel();
        }
        mReceiver.destroyBroadCast();
        super.onDestroy();
    }

    public static int countTimeSlots(Date startDate, Date endDate) {
        List<O3Data> list = new ArrayList<>();

        long currentTime = list.get(0).getTime().getTime();
        long timeWindow = 6 * 60 * 1000;  // 6分钟的毫秒数

        float sum = 0;
        int count = 0;
        List<Float> averages = new ArrayList<>();

        for (O3Data entry : list) {
            if (entry.getTime().getTime() < currentTime + timeWindow) {
                sum += entry.getConcentrationUg_M3();
                count++;
            } else {
                float average = sum / count;
                averages.add(average);

                // 重置 sum 和 count
                sum = 0;
                count = 0;
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.HOUR, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        int validTimeSlots = 0;
        long eightHoursInMillis = 8 * 60 * 60 * 1000;

        while (calendar.getTime().before(endDate)) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + eightHoursInMillis);
            if (calendar.getTime().before(endDate)) {
                validTimeSlots++;
            }
        }

        return validTimeSlots;
    }
}
