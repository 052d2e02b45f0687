/*
 * Drives a measuring instrument over a serial port with Modbus ASCII requests, shows its readings
 * on a live line chart and mirrors state and data to a connected Bluetooth client. User taps,
 * Bluetooth messages and a periodic timer all end in sendRequest, which builds a request on a
 * worker thread, records the event name in mCurrentRequestEvent and writes the frame. Replies come
 * back through the serial listener, are reassembled in parseReceivedData on the UI thread and
 * handled according to that recorded event name. Some settings requests wait in a one-slot queue
 * while another request is outstanding and are relayed after the next temperature/pressure/flow
 * reply. Each complete reading becomes an O3Data record that is charted and sent to the client,
 * and in measuring state may also be saved to the database and printed. switchState keeps mState,
 * the state label and the enabled and checked state of the calibration controls in step.
 */
package net.quamedor.equipment.activity.o3.server;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.github.mikephil.charting.components.Legend;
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
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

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
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendaodemo.db.O3DataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.engine.Util;
import net.quamedor.equipment.entry.BasicSettingData;
import net.quamedor.equipment.receiver.O3DataReceiver;
import net.quamedor.equipment.service.AppService;
import net.quamedor.equipment.ui.O3MarkerView;
import net.quamedor.equipment.ui.SelectO3UnitDialog;
import net.quamedor.equipment.utils.ByteUtils;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.PermissionUtils;

/**
 * 主界面
 */
public class O3ServerMainActivity extends O3ServerBaseActivity implements O3DataReceiver.O3DataReceiverCallBack {

    public static final int CHART_INDEX_CONCENTRATION = 0;
    /**
     * Request code handed to PermissionUtils when the location listener finds that neither fine
     * nor coarse location permission has been granted.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private final static String TAG = "O3ServerMain";
    /**
     * Sentinel passed as the value of requests that carry no payload, and the reset value of
     * mWaitingRequestEventValue when no queued request is pending.
     */
    private final static float NON_VAL = -1;

    /**
     * Drawer that holds the device settings panel; it is opened from the popup menu's device
     * setting item only when it is not already visible.
     */
    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.drawer_right)
    ConstraintLayout drawerRight;
    @BindView(R.id.tv_concentration)
    TextView tvConcentration;
    @BindView(R.id.tv_concentration_unit)
    CustomFontTextView tvConcentrationUnit;
    @BindView(R.id.txt_bluetooth)
    CustomFontTextView txtBluetooth;
    @BindView(R.id.img_time_print)
    ImageView imgTimePrint;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.txt_record)
    CustomFontTextView txtRecord;
    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;
    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;
    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;
    @BindView(R.id.tv_pressure)
    TextView tvPressure;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_flow_quantity)
    TextView tvFlowQuantity;
    @BindView(R.id.et_module_range)
    EditText etModuleRange;
    @BindView(R.id.tv_module_range_unit)
    TextView tvModuleRangeUnit;
    @BindView(R.id.et_range_standard_factor)
    EditText etRangeStandardFactor;
    @BindView(R.id.btn_read_module_range)
    CustomFontTextView btnReadModuleRange;
    @BindView(R.id.btn_write_range_standard_factor)
    CustomFontTextView btnWriteRangeStandardFactor;
    @BindView(R.id.tv_switch_measure)
    CustomFontTextView tvSwitchMeasure;
    @BindView(R.id.btn_read_range_standard_factor)
    CustomFontTextView btnReadRangeStandardFactor;
    /**
     * State label text is written only by switchState, so it follows mState.
     */
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.et_goal_flow)
    EditText etGoalFlow;
    @BindView(R.id.rb_start_flow_calibration)
    RadioButton rbStartFlowCalibration;
    @BindView(R.id.rb_stop_flow_calibration)
    RadioButton rbStopFlowCalibration;
    @BindView(R.id.rb_start_zero_calibration)
    RadioButton rbStartZeroCalibration;
    @BindView(R.id.rb_stop_zero_calibration)
    RadioButton rbStopZeroCalibration;
    @BindView(R.id.btn_read_flow_signal_rate)
    CustomFontTextView btnReadFlowSignalRate;
    @BindView(R.id.btn_read_goal_flow)
    CustomFontTextView btnReadGoalFlow;
    @BindView(R.id.et_flow_signal_rate)
    EditText etFlowSignalRate;
    @BindView(R.id.btn_write_goal_flow)
    CustomFontTextView btnWriteGoalFlow;
    @BindView(R.id.btn_write_flow_signal_rate)
    CustomFontTextView btnWriteFlowSignalRate;
    @BindView(R.id.et_standard_flow)
    EditText etStandardFlow;
    @BindView(R.id.btn_write_standard_flow)
    CustomFontTextView btnWriteStandardFlow;
    @BindView(R.id.btn_zero_calibration)
    CustomFontTextView btnZeroCalibration;
    @BindView(R.id.iv_bluetooth_client_connect)
    ImageView ivBluetoothClientConnect;
    /**
     * Shows the chip status text built from the readChipState reply, either the normal text or a
     * list of failing parts.
     */
    @BindView(R.id.tv_error_state)
    CustomFontTextView tvErrorState;
    /**
     * Background is switched to a red colour when the chip reports a fault and restored from
     * mStateBackground when all checked bits are clear.
     */
    @BindView(R.id.ll_state)
    LinearLayout llState;
    /**
     * Zero calibration start/stop pair; its listener sends write requests, and switchState also
     * checks its buttons programmatically.
     */
    @BindView(R.id.rg_zero_calibration)
    RadioGroup rgZeroCalibration;
    /**
     * Flow calibration start/stop pair; like the zero calibration group, it reacts both to taps
     * and to setChecked calls made by switchState and by the other group.
     */
    @BindView(R.id.rg_flow_calibration)
    RadioGroup rgFlowCalibration;
    /**
     * Live concentration chart; data set index 0 is the only line, seeded with one point by
     * initLines.
     */
    @BindView(R.id.chart)
    LineChart mLineChart;

    /**
     * Shared Gson with a fixed date format, used for every O3Data record or list sent to the
     * Bluetooth client, so the client receives times as text in that pattern.
     */
    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    /**
     * Taken from the application in onStart; the listener is registered there and unregistered
     * again in onStop.
     */
    private AppService mLocationService;
    /**
     * Recreated at 0,0 on every onStart and updated by the location listener, so records made
     * before the first location fix carry 0,0 coordinates.
     */
    private Gps mGps;
    /**
     * Set by onUpdateBlueToothStatus when the instrument link is reported up or down.
     */
    private boolean mIsConnected = false;
    // 仪器状态：-1表示未连接/0表示待机/1表示测量/2表示流量标定/3表示零点标定
    // 初始为-1
    private int mState = -1;
    /**
     * True while the user is touching or has selected a point on the chart; while it is set,
     * updateViewByData leaves the concentration and temperature texts showing the selected point
     * instead of the live value.
     */
    private boolean fingerFlag = false;
    /**
     * When true, readings taken in measuring state are written to the database; the same value is
     * mirrored into the txtOperation tag because showPopMenu reads the tag, not this field.
     */
    private boolean mRecordFlag = false;
    /**
     * When true, each reading in measuring state is printed; mirrored into the txtOperation tag
     * read by showPopMenu.
     */
    private boolean mPrinterFlag = false;
    /**
     * Periodic reading timer; createDataFlowTimer replaces it, and switchState cancels it whenever
     * the state leaves measuring.
     */
    private Timer mReadO3DataTimer;
    /**
     * Created on the main thread at the end of onCreate; createTestData posts through it so test
     * records are built on that thread even when the timer thread generates the values.
     */
    private Handler mTestHandler;
    /**
     * Original background of the state row, kept so a normal chip status can restore it after a
     * red error background.
     */
    private Drawable mStateBackground;

    /**
     * Records in chart order: the chart entry at x = k belongs to element k - 1, because initLines
     * puts a seed point at x = 0 that has no record.
     */
    private final List<O3Data> mO3DataList = new ArrayList<>();
    private O3DataReceiver mReceiver;
    private O3DataDao mO3DataDao;
    /**
     * Latest concentration, set from the concentration reply or by test data, and copied into the
     * next O3Data by createO3Data.
     */
    private float mCurrentConcentration = 0;
    /**
     * Latest temperature, set from the temperature/pressure/flow reply (rounded to two decimals)
     * or by test data.
     */
    private float mCurrentTemperature = 0;
    /**
     * Latest pressure, set from the same combined reply as temperature and flow.
     */
    private float mCurrentPressure = 0;
    /**
     * Latest flow, rounded to three decimals when read from the instrument.
     */
    private float mCurrentFlowQuantity = 0;
    /**
     * 当前发送请求事件
     */
    private String mCurrentRequestEvent = "_void";
    /**
     * 等待请求事件（当线程执行其他事件时，存放等待事件，单线程请求模式）
     */
    private String mWaitingRequestEvent = "";
    /**
     * Payload belonging to mWaitingRequestEvent; captured together with the event name before both
     * are reset when the queued request is relayed.
     */
    private float mWaitingRequestEventValue = NON_VAL;
    /**
     * Counts completed readings that had no queued request to relay; every third one triggers a
     * status read, alternating readChipState (odd count) and readState (even count): 3 gives chip
     * state, 6 gives state, 9 gives chip state again.
     */
    private int mReadStateSkipCount = 0;

    /**
     * 串口数据接收拼接缓存
     */
    private byte[] mConcatBytes = new byte[0];

    /**
     * 蓝牙数据拼接缓存及分组结果
     */
    private String mConcatO3Data = "";
    /**
     * Holds trailing bytes of a Bluetooth chunk that ByteUtils.takeUtf8 could not decode yet, so
     * they are joined with the next chunk.
     */
    private final ByteArrayOutputStream mPendingO3Bytes = new ByteArrayOutputStream();
    /**
     * Scratch list that dealWithO3Data fills with complete frames, copies out and clears within
     * one call.
     */
    private final List<String> mO3GroupResultList = new ArrayList<>();

    /**
     * 蓝牙监听回调
     */
    private final BtManager.BtDeviceListener mBtListener = new BtManager.BtDeviceListener() {
        // Only logs the discovered address, inside the manager's lock.
        @Override
        public void onFound(BtDevice device) {
            // The manager may not have been initialised yet, in which case there is nothing to
            // lock on.
            BtManager paramBtManager = BtManager.getBtManagerNullable();
            if (paramBtManager == null) return;
            synchronized (paramBtManager.getLocker()) {
                Log.i(TAG, device.getAddress() + "发现设备");
            }
        }

        @Override
        public void onError(int errorCode, BtDevice device) {
            Log.i(TAG, "onError: 设备连接状态改变");
        }

        @Override
        public void onStartScan() {
        }

        @Override
        public void onStopScan() {
        }

        @Override
        public void onStateChanged(int state, BtDevice btDevice) {
            // The three handled codes match the logged messages: connection failed, connecting,
            // and connected; other codes are ignored.
            switch (state) {
                case 2561:
                    Log.d(TAG, "蓝牙设备连接失败");
                    // On failure the client icon is hidden and the old client entry removed before
                    // server listening restarts, so a new client can connect.
                    ivBluetoothClientConnect.setVisibility(View.GONE);
                    //蓝牙server启动监听
                    BtManager bluetooth = BtManager.getBtManagerNullable();
                    if (bluetooth != null) {
                        // 首先删除旧的客户端
                        bluetooth.delete(btDevice);
                        // Restarts listening only when a manager exists; with no manager the
                        // server stays down.
                        bluetooth.startServe();
                    }
                    break;
                case 2562:
                    Log.d(TAG, "蓝牙设备连接中");
                    break;
                // On connection the new client is brought in line with this side: basic settings,
                // the save flag and the current state are pushed in that order.
                case 2563:
                    Log.d(TAG, "蓝牙设备连接成功");
                    // Shows the client-connected icon that the failure case hides.
                    ivBluetoothClientConnect.setVisibility(View.VISIBLE);
                    // 设置基本设置
                    String savedName = PreferencesUtils.getString(O3ServerMainActivity.this, "sampling_name");
                    String savedPlace = PreferencesUtils.getString(O3ServerMainActivity.this, "sampling_place");
                    String savedUserInfo = PreferencesUtils.getString(O3ServerMainActivity.this, "sampling_user_info");
                    BasicSettingData basicSetting = new BasicSettingData(savedName, savedPlace, savedUserInfo);
                    // Uses a plain Gson because BasicSettingData is sent here without any date
                    // field formatting.
                    DataUtils.sendBlueToothData("sendBasicSetting", new Gson().toJson(basicSetting));
                    // 设置保存数据状态
                    DataUtils.sendBlueToothData("saveData", mRecordFlag ? "true" : "false");
                    // 设置测量状态
                    DataUtils.sendBlueToothData("readState", "" + mState);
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
        public void onRead(byte[] buffer, BtDevice btDevice) {
            // 末字节非 ASCII 时可能是被拆开的多字节字符，留到下一段一起解码
            String readMessage = ByteUtils.takeUtf8(mPendingO3Bytes, buffer);
            // A null result means nothing decodable has arrived yet; the bytes stay in
            // mPendingO3Bytes for the next chunk.
            if (readMessage == null) {
                return;
            }
            Log.i("onRead", "" + readMessage);
            // Client messages are framed as "(name|payload)"; dealWithO3Data turns arbitrary
            // chunks into whole frames, possibly several per chunk.
            List<String> resultList = dealWithO3Data(readMessage);
            if (resultList == null || resultList.isEmpty()) {
                return;
            }
            for (String result : resultList) {
                // A frame needs at least its two parentheses before they can be stripped.
                if (result == null || result.isEmpty() || result.length() < 2) {
                    continue;
                }
                // Strips the outer parentheses and splits on the bar, so "(setUnit|μg/m3)" becomes
                // ["setUnit", "μg/m3"] and the switch below dispatches on the first element.
                String[] strings = result.substring(1, result.length() - 1).split("\\|");
                switch (strings[0]) {
                    case "sendBasicSetting":
                        // Only non-empty fields overwrite the stored preferences; an empty name,
                        // place or user info keeps the previous value.
                        BasicSettingData setting = new Gson().fromJson(strings[1], BasicSettingData.class);
                        if (!TextUtils.isEmpty(setting.getName())) {
                            PreferencesUtils.putString(O3ServerMainActivity.this, "sampling_name", setting.getName());
                        }
                        if (!TextUtils.isEmpty(setting.getPlace())) {
                            PreferencesUtils.putString(O3ServerMainActivity.this, "sampling_place", setting.getPlace());
                        }
                        if (!TextUtils.isEmpty(setting.getUserInfo())) {
                            PreferencesUtils.putString(O3ServerMainActivity.this, "sampling_user_info", setting.getUserInfo());
                        }
                        break;
                    case "saveData":
                        // Already matching requests are ignored; otherwise the flag is toggled
                        // with the same UI change as onClickRecord, but without echoing back to
                        // the client.
                        if ((strings[1].equals("true") && mRecordFlag)
                                || (strings[1].equals("false") && !mRecordFlag)) {
                            break;
                        }
                        // Toggling rather than assigning is correct here because the check above
                        // guarantees the received value differs from mRecordFlag.
                        mRecordFlag = !mRecordFlag;
                        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
                        if (mRecordFlag) {
                            txtRecord.setText(ResourceUtils.getString(R.string.text_cancel_save));
                            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
                        } else {
                            txtRecord.setText(ResourceUtils.getString(R.string.text_data_save));
                            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
                        }
                        break;
                    // Replies with every stored record, serialized with the date-formatted Gson.
                    case "reqAllSavedData":
                        List<O3Data> sendDataList = O3DbManager.getAllData(mO3DataDao);
                        DataUtils.sendBlueToothData("sendAllSavedData", mGson.toJson(sendDataList));
                        break;
                    // The unit decides which concentration register readConcentration reads and
                    // which converted value gets charted and printed.
                    case "setUnit":
                        mUnit = strings[1];
                        tvConcentrationUnit.setText(mUnit);
                        tvModuleRangeUnit.setText(mUnit);
                        break;
                    // Mirrors the local start measurement path: state becomes 1 first, then in
                    // test flow the timer starts at once, otherwise the device-on write is sent
                    // and the timer starts when the write is acknowledged.
                    case "writeDeviceOn":
                        switchState(1);
                        if (isTestFlow()) {
                            createDataFlowTimer();
                        } else {
                            sendRequest("writeDeviceOn", NON_VAL);
                        }
                        break;
                    // Stops locally first; the later write acknowledgement calls switchState(0)
                    // again, which the guard in switchState turns into a no-op.
                    case "writeDeviceOff":
                        switchState(0);
                        sendRequest("writeDeviceOff", NON_VAL);
                        break;
                    case "writeSettingGoalFlow":
                    case "writeSettingStandardFlow":
                    case "writeSettingFlowSignalRate":
                    case "writeSettingRangeStandardFactor":
                        try {
                            Float.parseFloat(strings[1]);
                        } catch (Exception e) {
                            Log.i("onRead parse", "" + e.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }
            Log.i(TAG, "onRead: 设备连接状态改变");
        }

        @Override
        public void onWrite(byte[] buffer, BtDevice btDevice) {
            Log.i(TAG, "onWrite: 设备连接状态改变");
        }
    };
    private static final int REQUEST_ENABLE_BT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and view binding must come first, since every step below touches bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o3_main);
        ButterKnife.bind(this);
        // Captured before any chip status reply can replace the background with red.
        mStateBackground = llState.getBackground();
        // 标志位
        txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
        txtSamplingName.setText(PreferencesUtils.getString(this, "sampling_name"));
        txtSamplingPlace.setText(PreferencesUtils.getString(this, "sampling_place"));
        // 初始化零点校准
        rgZeroCalibration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Reads the group's checked id rather than checkedId, which gives the same button in
            // this listener.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (rgZeroCalibration.getCheckedRadioButtonId()) {
                    case R.id.rb_start_zero_calibration:
                        // Starting zero calibration forces the flow group to stop; that setChecked
                        // call fires the flow group listener, whose stop branch returns early
                        // because the stop button is not pressed.
                        sendRequest("writeDeviceZeroCalibrate", NON_VAL);
                        // 不能修改标定流量
                        rbStopFlowCalibration.setChecked(true);
                        switchFlowCalibrate(false);
                        // 开启零点校准
                        switchZeroCalibrate(true);
                        break;
                    case R.id.rb_stop_zero_calibration:
                        // isPressed separates a real tap from the programmatic setChecked calls
                        // made by switchState and the other group; without this check every
                        // programmatic reset would send a device-off write.
                        boolean notOnlyClick = !rbStopZeroCalibration.isPressed();
                        if (notOnlyClick) {
                            return;
                        }
                        sendRequest("writeDeviceOff", NON_VAL);
                        // 关闭零点校准
                        switchZeroCalibrate(false);
                        break;
                    default:
                        break;
                }
            }
        });
        // 初始化流量标定
        rgFlowCalibration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Mirror image of the zero calibration listener with the roles of the two groups
            // swapped.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (rgFlowCalibration.getCheckedRadioButtonId()) {
                    case R.id.rb_start_flow_calibration:
                        sendRequest("writeDeviceFlowCalibrate", NON_VAL);
                        // 不能修改零点校准
                        rbStopZeroCalibration.setChecked(true);
                        switchZeroCalibrate(false);
                        // 开启流量标定
                        switchFlowCalibrate(true);
                        break;
                    case R.id.rb_stop_flow_calibration:
                        // Same pressed-state check as in the zero calibration group, for the same
                        // reason.
                        boolean notOnlyClick = !rbStopFlowCalibration.isPressed();
                        if (notOnlyClick) {
                            return;
                        }
                        sendRequest("writeDeviceOff", NON_VAL);
                        // 关闭流量标定
                        switchFlowCalibrate(false);
                        break;
                    default:
                        break;
                }
            }
        });
        // The receiver calls back into this activity through the O3DataReceiverCallBack methods
        // below.
        mReceiver = new O3DataReceiver(O3ServerMainActivity.this, this);
        // DAO used by updateDbAndPrintData for saving and by the Bluetooth handler for sending all
        // saved data.
        mO3DataDao = ((HKApplication) getApplication()).getDaoSession().getO3DataDao();

        // Bluetooth and chart are set up before the port opens, because serial replies update
        // views and build chart entries.
        initBle();
        initChart();
        // 打开串口
        openPort();
        // openPort already sends a readState on success, so this adds a second one when the port
        // opened; each reply runs the same state update.
        if (mSerialPortManager != null) {
            // 开启后返回仪器状态
            sendRequest("readState", NON_VAL);
        }
        // Must exist before test data is created, since createTestData posts through it.
        mTestHandler = new Handler();
    }

    /**
     * Null until openPort succeeds and again after closePort; sendRequest and the start/stop
     * button check it before using the port.
     */
    private SerialPortManager mSerialPortManager;
    /**
     * Set once the port has opened so later calls to openPort return true without reopening.
     */
    private boolean mIsSerialPortConnected;

    /**
     * Opens the serial device at 115200 baud, 8 data bits, 1 stop bit, no parity; returns false
     * with a toast when construction throws or yields no port, true otherwise.
     */
    private boolean openPort() {
        if (mIsSerialPortConnected) {
            return true;
        }
        Device device = new Device();
        device.dataBits = 8;
        device.stopBits = 1;
        device.parity = 'n';
        device.path = "/dev/ttyS3";
        device.speed = 115200;

        try {
            mSerialPortManager = new SerialPortManager(device);
        } catch (Exception e) {
            ToastUtils.showTextToastLongTime("串口连接失败：" + e.getMessage());
            return false;
        }

        // The manager can be constructed without an underlying port, so that case is checked
        // separately from an exception.
        if (mSerialPortManager.mSerialPort == null) {
            ToastUtils.showTextToastLongTime("串口连接失败：未找到设备");
            return false;
        }

        mIsSerialPortConnected = true;
        // Incoming bytes are moved to the UI thread because parseReceivedData updates views and
        // the shared request state fields.
        mSerialPortManager.setOnDataReceiveListener(new SerialPortManager.OnDataReceiveListener() {
            @Override
            public void onDataReceive(byte[] recvBytes, int i) {
                // Empty or null chunks are dropped before posting, so parseReceivedData only sees
                // real data.
                if (recvBytes != null && recvBytes.length > 0) {
                    /**
                     * 此处对数据进行处理
                     */
                    O3ServerMainActivity.this.runOnUiThread(() -> {
                        parseReceivedData(recvBytes);
                    });
                }
            }

        });
        // Asks the instrument for its state as soon as the port is usable, so the controls match
        // the instrument.
        sendRequest("readState", NON_VAL);
        return true;
    }

    /**
     * Closes and forgets the manager; safe to call when the port was never opened.
     */
    private void closePort() {
        if (mSerialPortManager != null) {
            mSerialPortManager.closeSerialPort();
            mSerialPortManager = null;
        }
    }

    /**
     * 初始化蓝牙设备
     */
    private void initBle() {
        // Any failure during Bluetooth setup is printed and ignored, leaving the activity running
        // without the Bluetooth link.
        try {
            // 初始化蓝牙设备管理类
            BtManager btManager = BtManager.init(this, mBtListener);
            // Secure mode is set on the manager before any serving or connection happens.
            btManager.setSecure(true);
            // If the adapter exists but is off, the user is asked to enable it; otherwise
            // discoverability is requested right away.
            if (btManager.getAdapter() != null && !btManager.getAdapter().isEnabled()) {
                Intent enableBlueIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBlueIntent, REQUEST_ENABLE_BT);
            } else {
                ensureDiscoverable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拆分&拼接&分组蓝牙数据
     *
     * @param content 蓝牙数据
     * @return 数据组
     */
    private List<String> dealWithO3Data(String content) {
        // Returns only complete frames; incomplete text is kept in mConcatO3Data between calls,
        // and null is returned when no frame has completed.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Several frames meet at ")(" boundaries; the parentheses removed by the split are added
        // back to each piece below.
        if (content.contains(")(")) {
            // Limit -1 keeps empty trailing pieces: "(a|1)(" splits into ["(a|1", ""], so the
            // empty tail becomes a buffered "(".
            String[] split = content.split("\\)\\(", -1);
            // Example with an empty buffer: "(a|1)(b|2" yields "(a|1)" here and leaves "(b|2"
            // buffered by the tail branch.
            if (content.startsWith("(")) { // 正常分组
                mO3GroupResultList.add(split[0] + ")");
            } else { // 首部拼接+分组
                // Continuing that example, the next chunk ")(c|3)" splits into ["", "c|3)"], so
                // this line yields "(b|2)" from the buffer and the tail branch yields "(c|3)".
                mO3GroupResultList.add(mConcatO3Data + split[0] + ")");
                mConcatO3Data = "";
            }
            // Pieces between the first and last lost both parentheses in the split, so both are
            // restored.
            for (int i = 1; i < split.length - 1; i++) { // 中间部分
                mO3GroupResultList.add("(" + split[i] + ")");
            }
            // The last piece already carries its closing parenthesis when the chunk ends a frame.
            if (content.endsWith(")")) { // 尾部添加
                mO3GroupResultList.add("(" + split[split.length - 1]);
            } else { // 尾部拼接
                // Otherwise the last piece is an unfinished frame and becomes the new buffer.
                mConcatO3Data = "(" + split[split.length - 1];
            }
        } else { // 单条数据
            // A single frame that both opens and closes in this chunk is emitted as is.
            if (content.startsWith("(") && content.endsWith(")")) { // 数据完整，直接清空发送
                mO3GroupResultList.add(content);
            } else if (content.startsWith("(")) { // 数据不完整，缓存等待后续拼接
                // A new frame start replaces the buffer, so any earlier unfinished text there is
                // dropped.
                mConcatO3Data = content;
                return null;
            } else { // 上条数据不完整，对其进行拼接
                // A chunk without an opening parenthesis continues the buffered frame and
                // completes it once the joined text ends with ")".
                mConcatO3Data += content;
                if (mConcatO3Data.endsWith(")")) {
                    mO3GroupResultList.add(mConcatO3Data);
                    mConcatO3Data = "";
                } else { // 拼接后仍然不完整，继续进行拼接
                    return null;
                }
            }
        }
        // Copies before clearing so the returned list survives the next call, which reuses the
        // scratch list.
        if (!mO3GroupResultList.isEmpty()) {
            ArrayList<String> sendList = new ArrayList<>(mO3GroupResultList);
            mO3GroupResultList.clear();
            return sendList;
        }
        return null;
    }

    /**初始化图表*/
    private void initChart() {
        // The description text labels the chart; the no-data text shows until initLines supplies
        // data.
        Description description = new Description();
        description.setText(ResourceUtils.getString(R.string.text_o3_data));
        description.setTextColor(Color.GRAY);
        mLineChart.setDescription(description);
        mLineChart.setNoDataText(ResourceUtils.getString(R.string.text_no_data_please_search_bluetooth_or_playback_data));
        mLineChart.setDrawGridBackground(true);
        Description chartDescription = mLineChart.getDescription();
        chartDescription.setEnabled(true);
        // enable touch gestures
        mLineChart.setTouchEnabled(true);
        // enable scaling and dragging
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        // Horizontal scaling is turned off so the visible width is controlled by addEntry;
        // vertical scaling stays available.
        mLineChart.setScaleXEnabled(false);
        // The Y range follows the entries currently in view as the chart scrolls.
        mLineChart.setAutoScaleMinMaxEnabled(true);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        mLineChart.setPinchZoom(true);
        // set an alternative background color
        mLineChart.setBackgroundColor(ResourceUtils.getColor(R.color.blue_242A4C));

        // Selecting a point shows that reading's values in the text fields in place of live ones.
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Freezes the live text update in updateViewByData; it is cleared again when a
                // chart gesture ends.
                fingerFlag = true;
                // The x value equals the entry's position in the data set, which addEntry assigns.
                int xPos = (int) e.getX();
                O3MarkerView mv = (O3MarkerView) mLineChart.getMarker();
                // The marker gets the position and record count before the bounds check, so it is
                // updated even for the seed point.
                mv.updatePosition(xPos, mO3DataList.size());
                // x = 0 is the seed point with no record, and x beyond the list has no record
                // either; both leave the texts unchanged.
                if (xPos > mO3DataList.size() || xPos < 1) {
                    return;
                }
                // Example: the first live reading was added at x = 1, so it is read from list
                // index 0.
                O3Data item = mO3DataList.get(xPos - 1);
                // Shows the stored value in the current unit, matching the value drawn on the
                // chart.
                tvConcentration.setText(
                        "" + (mUnit.equals(WHO_UNIT)
                                ? item.getConcentrationUg_M3()
                                : item.getConcentrationNmol_Mol()));
                tvPressure.setText("" + item.getPressure());
                tvTemperature.setText("" + item.getTemperature());
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // 监听图表的手势变化
        mLineChart.setOnChartGestureListener(new MyOnChartGestureListener() {
            // The flag is raised for the whole gesture and lowered at its end, so live text
            // updates pause only while the finger is on the chart.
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
        // The line must exist before the axes are configured; the same pair is re-run whenever the
        // chart is cleared.
        initLines();
        initXY();
    }

    /**初始化曲线*/
    private void initLines() {
        // Guards against use before view binding has set the chart.
        if (mLineChart == null) {
            return;
        }
        ArrayList<Entry> values = new ArrayList<>();
        // Seed point at (0, 0) so the first real reading gets x = 1, matching the one-based offset
        // used when reading mO3DataList.
        values.add(new Entry(0, 0f));
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(values, ResourceUtils.getString(R.string.text_total_hydrocarbon));
        // Line, fill and circle share one colour; circles are white with a coloured hole.
        set1.setColor(ResourceUtils.getColor(R.color.blue_chart));
        set1.setFillColor(ResourceUtils.getColor(R.color.blue_chart));
        set1.setCircleHoleColor(ResourceUtils.getColor(R.color.blue_chart));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setCircleColor(Color.WHITE);
        set1.setDrawCircleHole(true);
        set1.setCircleHoleRadius(4f);
        set1.setLineWidth(2f);
        set1.setCircleRadius(5f);
        set1.setFillAlpha(65);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setValueTextColor(Color.WHITE);
        set1.setValueTextSize(9f);
        // Per-point values are hidden; the marker view shows a selected value instead.
        set1.setDrawValues(false);
        LineData data = new LineData(set1);
        mLineChart.setData(data);

        Legend legend = mLineChart.getLegend();
        // An empty custom legend leaves no legend entries on the chart.
        LegendEntry[] legendEntries = new LegendEntry[0];
        legend.setCustom(legendEntries);

        // The marker needs the chart reference to keep itself inside the chart's bounds.
        O3MarkerView mv = new O3MarkerView(this, R.layout.o3_marker_view_dark);
        mv.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(mv); // Set the marker to the chart
    }

    /**初始化坐标*/
    private void initXY() {
        // X axis labels sit at the bottom with no vertical grid lines.
        final XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // One unit of right-hand gap is kept while there is only the seed point; addEntry removes
        // it once real data arrives.
        xAxis.setSpaceMax(1.0f);
        // Both axes start at 0, which matches the zero clamp applied to concentrations in
        // updateViewByData.
        xAxis.setAxisMinimum(0);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13);
        xAxis.setAxisLineWidth(2f);
        // Granularity keeps labels from repeating at fractional x positions when zoomed.
        xAxis.setGranularityEnabled(true);

        YAxis yAxis = mLineChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0f));
        yAxis.setTextColor(Color.GRAY);
        yAxis.setTextSize(13);
        // Negative values drawn through onActivityResult would fall below this floor, since only
        // the live path clamps them.
        yAxis.setAxisMinimum(0);

        yAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        // Only the left axis is used, as the single data set depends on it.
        mLineChart.getAxisRight().setEnabled(false);
    }

    /**
     * 单击事监听
     */
    @OnClick({R.id.txt_record, R.id.txt_sampling_name_mark,
            R.id.tv_switch_measure, R.id.txt_operation,
            R.id.txt_sampling_place_mark, R.id.btn_read_module_range, R.id.btn_write_range_standard_factor,
            R.id.btn_read_range_standard_factor, R.id.btn_read_flow_signal_rate,
            R.id.btn_read_goal_flow, R.id.btn_write_flow_signal_rate,
            R.id.btn_write_goal_flow, R.id.btn_write_standard_flow,
            R.id.btn_zero_calibration})
    public void onClick(View view) {
        // Bound through ButterKnife to the listed ids; each case below handles one of them.
        switch (view.getId()) {
            // Debug builds only: one random test reading, built through the same path as real
            // data.
            case R.id.txt_sampling_name_mark:
                if (BuildConfig.DEBUG) {
                    createTestData();
                }
                break;
            // Debug builds only: manual state chooser whose item index is mState + 1, so index 0
            // stands for -1.
            case R.id.txt_sampling_place_mark:
                if (BuildConfig.DEBUG) {
                    AlertDialog.Builder singleChoiceDialog =
                            new AlertDialog.Builder(O3ServerMainActivity.this)
                                    .setSingleChoiceItems(new CharSequence[]{"未连接", "待机", "测量", "流量标定", "零点标定"},
                                            mState + 1, (dialog1, which) -> {
                                        // Converts the chosen index back to a state, for example
                                        // index 2 becomes switchState(1).
                                        switchState(which - 1);
                                        dialog1.dismiss();
                                    });
                    singleChoiceDialog.show();
                }
                break;
            case R.id.tv_switch_measure:
                // Starting or stopping needs either an open port or the debug test flow.
                if (mSerialPortManager == null && !isTestFlow()) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_unable_to_connect_device));
                    return;
                }
                // While measuring the button stops: local state first, then the device-off write.
                if (mState == 1) {
                    switchState(0);
                    sendRequest("writeDeviceOff", NON_VAL);
                } else {
                    // 弹出选择单位
                    SelectO3UnitDialog unitDialog =
                            new SelectO3UnitDialog(O3ServerMainActivity.this,
                                    new SelectO3UnitDialog.OnO3UnitSelectListener() {
                                        // The chosen unit is applied locally, sent to the client,
                                        // and only then is measuring started.
                                        @Override
                                        public void onUnitSelected(String unit) {
                                            // The unit must be set before reading starts, because
                                            // readConcentration picks its register from mUnit.
                                            mUnit = unit;
                                            tvConcentrationUnit.setText(mUnit);
                                            tvModuleRangeUnit.setText(mUnit);
                                            DataUtils.sendBlueToothData("setUnit", mUnit);
                                            // 打开仪器、切换仪器状态
                                            switchState(1);
                                            // 打开数据接收
                                            if (isTestFlow()) {
                                                createDataFlowTimer();
                                            } else {
                                                sendRequest("writeDeviceOn", NON_VAL);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                    unitDialog.show();
                }
                break;
            case R.id.txt_operation:
                showPopMenu();
                break;
            case R.id.txt_record:
                // 保存数据到db
                onClickRecord();
                break;
            case R.id.btn_read_module_range:
                sendRequest("readSettingModuleRange", NON_VAL);
                break;
            case R.id.btn_write_range_standard_factor:
                // Moves focus away from the edited field before its text is read.
                btnReadModuleRange.requestFocus();
                Editable rangeStandardFactorText = etRangeStandardFactor.getText();
                // Each write button follows the same pattern: reject empty input, parse with
                // parseOrHint, and send nothing when parsing gives null.
                if (rangeStandardFactorText == null || rangeStandardFactorText.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                // The parsed value is sent as is; this setting has no range check here.
                Float rangeStandardFactor = parseOrHint(rangeStandardFactorText);
                if (rangeStandardFactor == null) {
                    return;
                }
                sendRequest("writeSettingRangeStandardFactor", rangeStandardFactor);
                break;
            case R.id.btn_read_range_standard_factor:
                sendRequest("readSettingRangeStandardFactor", NON_VAL);
                break;
            case R.id.btn_read_flow_signal_rate:
                sendRequest("readSettingFlowSignalRate", NON_VAL);
                break;
            case R.id.btn_read_goal_flow:
                sendRequest("readSettingGoalFlow", NON_VAL);
                break;
            case R.id.btn_write_flow_signal_rate:
                btnReadModuleRange.requestFocus();
                Editable flowSignalRateText = etFlowSignalRate.getText();
                if (flowSignalRateText == null || flowSignalRateText.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                Float flowSignalRate = parseOrHint(flowSignalRateText);
                if (flowSignalRate == null) {
                    return;
                }
                sendRequest("writeSettingFlowSignalRate", flowSignalRate);
                break;
            case R.id.btn_write_goal_flow:
                btnReadModuleRange.requestFocus();
                Editable goalFlowText = etGoalFlow.getText();
                if (goalFlowText == null || goalFlowText.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                Float goalFlow = parseOrHint(goalFlowText);
                if (goalFlow == null) {
                    return;
                }
                // Bounds are inclusive: 0.8 and 1.0 pass, 0.79 or 1.01 are rejected with a toast.
                if (goalFlow < 0.8F || goalFlow > 1.0F) {
                    ToastUtils.showTextToastGCST("目标流量超限，请输入 0.8-1 之间的数值");
                    return;
                }
                // Sends the text parsed again, which gives the same value already checked above.
                sendRequest("writeSettingGoalFlow", Float.parseFloat(goalFlowText.toString()));
                break;
            case R.id.btn_write_standard_flow:
                btnReadModuleRange.requestFocus();
                Editable standardFlowText = etStandardFlow.getText();
                if (standardFlowText == null || standardFlowText.length() == 0) {
                    ToastUtils.showTextToastGCST("输入内容有误");
                    return;
                }
                Float standardFlow = parseOrHint(standardFlowText);
                if (standardFlow == null) {
                    return;
                }
                // Inclusive range 0 to 2; for example 2.0 is accepted and 2.1 rejected.
                if (standardFlow < 0 || standardFlow > 2) {
                    ToastUtils.showTextToastGCST("标准流量超限，请输入 0-2 之间的数值");
                    return;
                }
                sendRequest("writeSettingStandardFlow", Float.parseFloat(standardFlowText.toString()));
                break;
            case R.id.btn_zero_calibration:
                // Writes 1 to register 0x30; the acknowledgement arrives as a single-register
                // write reply.
                sendRequest("writeSettingZeroCalibrate", NON_VAL);
                break;
            default:
                break;
        }
    }

    private void switchState(int state) {
        // Repeating the current state does nothing, including no Bluetooth echo and no timer
        // cancellation.
        if (mState == state) {
            return;
        }
        // mState is set before any setChecked call below, so listeners fired by those calls
        // already see the new state.
        mState = state;
        // 发送给蓝牙离线客户端
        DataUtils.sendBlueToothData("readState", "" + state);
        // States: -1 not connected, 0 standby, 1 measuring, 2 flow calibration, 3 zero
        // calibration, as written to and read from the instrument's state register.
        switch (state) {
            // Not connected and measuring both force both groups to stop and disable them, so no
            // calibration can start.
            case -1:
            case 1:
                tvState.setText(state == 1 ? "测量" : "未连接");
                rbStopZeroCalibration.setChecked(true);
                switchZeroCalibrate(false);
                rbStopZeroCalibration.setEnabled(false);
                rbStartZeroCalibration.setEnabled(false);
                rbStopFlowCalibration.setChecked(true);
                switchFlowCalibrate(false);
                rbStopFlowCalibration.setEnabled(false);
                rbStartFlowCalibration.setEnabled(false);
                break;
            // Standby is the only state that re-enables both calibration groups.
            case 0:
                tvState.setText("待机");
                rbStopZeroCalibration.setChecked(true);
                switchZeroCalibrate(false);
                rbStopZeroCalibration.setEnabled(true);
                rbStartZeroCalibration.setEnabled(true);
                rbStopFlowCalibration.setChecked(true);
                switchFlowCalibrate(false);
                rbStopFlowCalibration.setEnabled(true);
                rbStartFlowCalibration.setEnabled(true);
                break;
            // Checking a start button fires its group listener; its start branch sends the
            // matching calibration write when the button was not already checked.
            case 2:
                tvState.setText("流量标定");
                // Both buttons are set explicitly, then the other group is forced to stop and its
                // controls disabled.
                rbStartFlowCalibration.setChecked(true);
                rbStopFlowCalibration.setChecked(false);
                switchFlowCalibrate(true);
                // 不能修改零点校准
                rbStopZeroCalibration.setChecked(true);
                switchZeroCalibrate(false);
                break;
            // Same pattern as flow calibration, with the two groups swapped.
            case 3:
                tvState.setText("零点校准");
                rbStartZeroCalibration.setChecked(true);
                rbStopZeroCalibration.setChecked(false);
                switchZeroCalibrate(true);
                // 不能修改标定流量
                rbStopFlowCalibration.setChecked(true);
                switchFlowCalibrate(false);
                break;
            default:
                break;
        }
        // Reading settings needs a known state; writing the range standard factor is allowed only
        // while measuring.
        btnReadRangeStandardFactor.setEnabled(state != -1);
        etRangeStandardFactor.setEnabled(state == 1);
        etRangeStandardFactor.setFocusableInTouchMode(state == 1);
        btnWriteRangeStandardFactor.setEnabled(state == 1);
        btnReadModuleRange.setEnabled(state != -1);

        // The button text follows measuring state; leaving measuring also cancels the reading
        // timer.
        if (state == 1) {
            tvSwitchMeasure.setText("停止测量");
            tvSwitchMeasure.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
        } else {
            tvSwitchMeasure.setText("开始测量");
            tvSwitchMeasure.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
            // The timer is null until the first measurement starts.
            if (mReadO3DataTimer != null) {
                mReadO3DataTimer.cancel();
            }
        }
        // On disconnect both the save and print flags are reset, with their tags and icons, so
        // they start off when the link returns.
        if (state == -1) {
            mRecordFlag = false;
            txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
            txtRecord.setText(ResourceUtils.getString(R.string.text_data_save));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
            mPrinterFlag = false;
            txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
        }
    }

    /**
     * Only the single zero calibration button depends on this switch.
     */
    private void switchZeroCalibrate(boolean on) {
        btnZeroCalibration.setEnabled(on);
    }

    /**
     * Enables or disables every flow calibration field and button together.
     */
    private void switchFlowCalibrate(boolean on) {
        etGoalFlow.setEnabled(on);
        etGoalFlow.setFocusableInTouchMode(on);
        btnReadGoalFlow.setEnabled(on);
        btnWriteGoalFlow.setEnabled(on);
        etStandardFlow.setEnabled(on);
        etStandardFlow.setFocusableInTouchMode(on);
        btnWriteStandardFlow.setEnabled(on);
        etFlowSignalRate.setEnabled(on);
        etFlowSignalRate.setFocusableInTouchMode(on);
        btnReadFlowSignalRate.setEnabled(on);
        btnWriteFlowSignalRate.setEnabled(on);
    }

    /**
     * Cancels any running timer first, so two timers never poll at the same time.
     */
    private void createDataFlowTimer() {
        if (mReadO3DataTimer != null) {
            mReadO3DataTimer.cancel();
        }
        // Starts at once, then repeats every 5000 ms on the timer's own thread.
        mReadO3DataTimer = new Timer();
        // In test flow each tick makes random data; otherwise it requests a concentration reading,
        // whose reply chains the temperature/pressure/flow read.
        mReadO3DataTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (isTestFlow()) {
                    createTestData();
                } else {
                    sendRequest("readConcentration", NON_VAL);
                }
            }
        }, 0, 5000);
    }

    /**
     * Produces values in fixed ranges: concentration 0 to 10 (one decimal), temperature 40 to 45,
     * pressure 50 to 150, flow 20 to 120.
     */
    private void createTestData() {
        Random r = new Random();
        mCurrentConcentration = DataUtils.roundNum(r.nextFloat() * 10, 1);
        mCurrentTemperature = DataUtils.roundNum(r.nextFloat() * 5 + 40, 2);
        mCurrentPressure = DataUtils.roundNum(r.nextFloat() * 100 + 50, 3);
        mCurrentFlowQuantity = DataUtils.roundNum(r.nextFloat() * 100 + 20, 3);
        // The record is built on the handler's thread, so chart and view updates happen there even
        // when the timer thread supplied the values.
        mTestHandler.post(() -> createO3Data());
    }

    /**
     * 向仪器发送指令
     */
    private void sendRequest(String event, float floatValue) {
        // A new thread per request; the serial write and request building happen there, while
        // replies are handled on the UI thread.
        new Thread(() -> {
            try {
                ModbusRequest modbusRequest = null;
                // Every request targets unit address 0xA0; the event name selects the register,
                // count and payload.
                switch (event) {
                    // Register 0x18 holds the state code; the next four writes set it to 1, 0, 2
                    // and 3, the same codes switchState uses.
                    case "readState":
                        modbusRequest = new ReadHoldingRegistersRequest(0xA0,
                                0x18, 0x1);
                        break;
                    case "writeDeviceOn":
                        modbusRequest = new WriteRegisterRequest(0xA0,
                                0x18, 0x1);
                        break;
                    case "writeDeviceOff":
                        modbusRequest = new WriteRegisterRequest(0xA0,
                                0x18, 0x0);
                        break;
                    case "writeDeviceFlowCalibrate":
                        modbusRequest = new WriteRegisterRequest(0xA0,
                                0x18, 0x2);
                        break;
                    case "writeDeviceZeroCalibrate":
                        modbusRequest = new WriteRegisterRequest(0xA0,
                                0x18, 0x3);
                        break;
                    // Two registers hold the concentration value; the register block depends on
                    // the current unit.
                    case "readConcentration":
                        modbusRequest =
                                mUnit.equals(WHO_UNIT)
                                        ? new ReadHoldingRegistersRequest(0xA0,
                                        0x50, 0x2)
                                        : new ReadHoldingRegistersRequest(0xA0,
                                        0x80, 0x2);
                        break;
                    // Six registers return 12 bytes, split into three 4-byte values for
                    // temperature, pressure and flow.
                    case "readTempPressureFlow":
                        modbusRequest = new ReadHoldingRegistersRequest(0xA0,
                                0x70, 0x6);
                        break;
                    case "readSettingModuleRange":
                        // Only the module range, range standard factor read and range standard
                        // factor write go through the waiting slot; the other settings are sent at
                        // once even while a request is outstanding.
                        if (addToWaitingRequest(event, NON_VAL)) {
                            return;
                        }
                        modbusRequest =
                                mUnit.equals(WHO_UNIT)
                                        ? new ReadHoldingRegistersRequest(0xA0,
                                        0x60, 0x1)
                                        : new ReadHoldingRegistersRequest(0xA0,
                                        0x90, 0x1);
                        break;
                    case "writeSettingZeroCalibrate":
                        modbusRequest = new WriteRegisterRequest(0xA0,
                                0x30, 0x1);
                        break;
                    case "readSettingRangeStandardFactor":
                        if (addToWaitingRequest(event, NON_VAL)) {
                            return;
                        }
                        modbusRequest = new ReadHoldingRegistersRequest(0xA0,
                                0x32, 0x2);
                        break;
                    case "writeSettingRangeStandardFactor": {
                        if (addToWaitingRequest(event, floatValue)) {
                            return;
                        }
                        // The float is split into two 16-bit register values for the
                        // multi-register write.
                        short[] shorts = ModbusUtils.floatToShortArray(floatValue);
                        modbusRequest = new WriteRegistersRequest(0xA0,
                                0x32, shorts);
                        break;
                    }
                    case "readSettingGoalFlow":
                        modbusRequest = new ReadHoldingRegistersRequest(0xA0,
                                0x7A, 0x2);
                        break;
                    case "writeSettingGoalFlow": {
                        short[] shorts = ModbusUtils.floatToShortArray(floatValue);
                        modbusRequest = new WriteRegistersRequest(0xA0,
                                0x7A, shorts);
                        break;
                    }
                    case "writeSettingStandardFlow": {
                        short[] shorts = ModbusUtils.floatToShortArray(floatValue);
                        modbusRequest = new WriteRegistersRequest(0xA0,
                                0x76, shorts);
                        break;
                    }
                    case "readSettingFlowSignalRate":
                        modbusRequest = new ReadHoldingRegistersRequest(0xA0,
                                0x78, 0x2);
                        break;
                    case "writeSettingFlowSignalRate": {
                        short[] shorts = ModbusUtils.floatToShortArray(floatValue);
                        modbusRequest = new WriteRegistersRequest(0xA0,
                                0x78, shorts);
                        break;
                    }
                    // One register whose low byte carries the chip status bits decoded in
                    // parseReceivedData.
                    case "readChipState":
                        modbusRequest = new ReadHoldingRegistersRequest(0xA0,
                                0x4F, 0x1);
                        break;
                    default:
                        break;
                }
                // An unrecognised event sends nothing and marks the link idle.
                if (modbusRequest == null) {
                    mCurrentRequestEvent = "_void";
                    return;
                }
                // Recorded before sending so the reply, matched only by this name, is handled by
                // the right branch.
                mCurrentRequestEvent = event;
                OutgoingRequestMessage message = new AsciiMessageRequest(modbusRequest);
                byte[] data = message.getMessageData();
                // Without an open port nothing is sent and the link is marked idle again so later
                // requests are not queued behind this one.
                if (mSerialPortManager == null) {
                    mCurrentRequestEvent = "_void";
                    return;
                }
                Log.i("sendRequest", "event: " + event + ", " + new String(data));
                // The ASCII frame is written as built; the reply is reassembled in
                // parseReceivedData.
                mSerialPortManager.sendPacket(data);
            } catch (Exception e) {
                Log.e("sendRequest event: " + event, "" + e.toString());
            }
        }).start();
    }

    /**
     * Returns false when no request is outstanding, so the caller sends now; otherwise returns
     * true and the caller sends nothing.
     */
    private boolean addToWaitingRequest(String event, float floatValue) {
        // "_void" is the idle marker set after each handled reply and on errors.
        if (mCurrentRequestEvent.equals("_void")) {
            return false;
        }
        // Only one request can wait; the first one is stored with its value, and any further one
        // is dropped with a toast asking the user to retry.
        if (mWaitingRequestEvent == null || mWaitingRequestEvent.isEmpty()) {
            mWaitingRequestEvent = event;
            mWaitingRequestEventValue = floatValue;
        } else {
            // 在请求线程中调用，提示需要切到主线程
            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showTextToastGCST("当前正在执行其他操作，请稍后重试"));
        }
        // Example: a concentration read is outstanding and the user taps read range; the range
        // read waits here until the next temperature/pressure/flow reply relays it.
        return true;
    }

    /**
     * 创建O3数据
     */
    private void createO3Data() {
        // Snapshot of the current readings, sampling details and location; the same object is
        // charted, saved, printed and sent.
        O3Data item = new O3Data();
        // Sampling details are read from preferences on each record, so changes made in settings
        // or by the client apply to the next reading.
        item.setName(PreferencesUtils.getString(this, "sampling_name"));
        item.setPlace(PreferencesUtils.getString(this, "sampling_place"));
        item.setUserInfo(PreferencesUtils.getString(this, "sampling_user_info"));
        item.setConcentration(DataUtils.roundNum(mCurrentConcentration, 1));
        // Concentration is stored in both units: the current unit's value is rounded as is and the
        // other is converted through DataUtils, then rounded to one decimal.
        if (mUnit.equals(WHO_UNIT)) {
            item.setConcentrationUg_M3(DataUtils.roundNum(mCurrentConcentration, 1));
            item.setConcentrationNmol_Mol(DataUtils.roundNum(
                    DataUtils.o3Ug_M3ToNmol_Mol(mCurrentConcentration), 1));
        } else {
            item.setConcentrationUg_M3(DataUtils.roundNum(
                    DataUtils.o3Nmol_MolToUg_M3(mCurrentConcentration), 1));
            item.setConcentrationNmol_Mol(DataUtils.roundNum(mCurrentConcentration, 1));
        }
        item.setConcentrationUnit(mUnit);
        item.setTemperature(mCurrentTemperature);
        item.setPressure(mCurrentPressure);
        item.setFlowQuantity(mCurrentFlowQuantity);
        // The record time is the moment it is built on this side.
        item.setTime(Calendar.getInstance().getTime());
        // Comes from the latest location fix, or 0,0 before any fix since onStart.
        item.setLatitude(mGps.getLatitude());
        item.setLongitude(mGps.getLongitude());
        // Added to the list before the chart entry so the list size matches the new entry's x
        // position.
        mO3DataList.add(item);
        updateViewByData(item);
        // Saving and printing apply only in measuring state; the chart and client updates above
        // and below happen in every state.
        updateDbAndPrintData(item);
        // 发送O3数据给客户端
        DataUtils.sendBlueToothData("sendNewData", mGson.toJson(item));
    }

    /**
     * 通过数据更新视图
     */
    private void updateViewByData(O3Data o3Data) {
        // Negative concentrations are drawn as 0 on the chart; the stored record keeps the
        // original value.
        addEntry(Math.max(0, mUnit.equals(WHO_UNIT)
                ? o3Data.getConcentrationUg_M3()
                : o3Data.getConcentrationNmol_Mol()));
        // While the user inspects a chart point, concentration and temperature texts keep the
        // selected values.
        if (!fingerFlag) {
            tvConcentration.setText("" + DataUtils.roundNum(mCurrentConcentration, 1));
            tvTemperature.setText("" + mCurrentTemperature);
        }
        // Pressure and flow are updated even while a point is selected.
        tvPressure.setText("" + mCurrentPressure);
        tvFlowQuantity.setText("" + mCurrentFlowQuantity);
        txtLocationMessage.setText(getString(
                R.string.text_longitude_text_latitude_msg_format,
                o3Data.getLongitude(), o3Data.getLatitude()));
        txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));
        txtTime.setText(DateUtil.DateToString(o3Data.getTime(),
                DateStyle.YYYY_MM_DD_HH_MM_SS));
    }

    /**
     * 添加线信息
     */
    private void addEntry(float concentration) {
        // Appends one point to data set 0 at x equal to its current entry count.
        LineData data = mLineChart.getData();
        // 获取数据的LineDataSet
        ILineDataSet iSet = data.getDataSetByIndex(0);
        // 添加新的点
        Entry entry = new Entry(iSet.getEntryCount(), concentration);
        // The concentration text is attached to the entry for the marker view.
        entry.setData(concentration + "");
        // Added to data set index 0, the only line.
        data.addEntry(entry, 0);
        data.notifyDataChanged();
        // 当有数据时去掉X轴末尾留白
        if (mLineChart.getXAxis().getSpaceMax() > 0 && iSet.getEntryCount() > 1) {
            // The right-hand gap is removed once there is more than the seed point; the check runs
            // after the add, so the first real reading triggers it.
            mLineChart.getXAxis().setSpaceMax(0);
        }
        // redraw the chart
        mLineChart.getData().notifyDataChanged();
        mLineChart.notifyDataSetChanged();// 通知表更新
        // limit the number of visible entries
        mLineChart.setVisibleXRangeMaximum(20);
        // Shows at most 20 x units and scrolls to the newest point, so the chart follows live
        // data.
        mLineChart.moveViewToX(
                mLineChart.getData().getDataSets().get(0).getEntryCount());// 移动到某个位置
    }

    /**
     * 测量状态下保存数据到db并实时打印
     */
    private void updateDbAndPrintData(O3Data o3Data) {
        // In any state other than measuring, records are charted but neither saved nor printed.
        if (mState != 1) {
            return;
        }
        // An existing key is updated; otherwise the record is inserted, replacing any row with the
        // same key.
        if (mRecordFlag) {
            if (mO3DataDao.hasKey(o3Data)) {
                mO3DataDao.update(o3Data);
            } else {
                mO3DataDao.insertOrReplace(o3Data);
            }
        }
        // Each reading is printed on its own while the print flag is on; a disconnected printer
        // gives a toast every reading.
        if (mPrinterFlag) {
            if (PrintfManager.getInstance(this).isConnect()) {
                List<O3Data> printerList = new ArrayList<>();
                printerList.add(o3Data);
                // The two booleans select which concentration unit is printed, one true and one
                // false depending on mUnit.
                PrintfManager.getInstance(this)
                        .printO3List(printerList, mUnit.equals(WHO_UNIT), !mUnit.equals(WHO_UNIT));
            } else {
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
            }
        }
    }

    /**
     * 有设备更新蓝牙状态
     */
    @Override
    public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int bluetoothState) {
        // Only the instrument's status is handled; other device kinds and null are ignored.
        if (btDeviceEnum == null) {
            return;
        }
        switch (btDeviceEnum) {
            case O3_DEVICE:
                // A connected instrument triggers a state read so the controls match it.
                if (bluetoothState == 1) {
                    mIsConnected = true;
                    txtBluetooth.setText(ResourceUtils.getString(R.string.text_have_paired));
                    sendRequest("readState", NON_VAL);
                } else {
                    // On disconnect the state becomes -1 and the pending request is cleared, so
                    // requests are not queued behind a reply that will not come.
                    mIsConnected = false;
                    switchState(-1);
                    txtBluetooth.setText(ResourceUtils.getString(R.string.text_un_have_paired));
                    mCurrentRequestEvent = "_void";
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataReceiverCallBackUpView() {
        // Refreshes the sampling labels from preferences when the receiver reports new settings.
        txtSamplingName.setText(PreferencesUtils.getString(this, "sampling_name"));
        txtSamplingPlace.setText(PreferencesUtils.getString(this, "sampling_place"));
    }

    @Override
    public void onDataPlayBackCallBack(Intent intent) {
    }

    @Override
    public void onDataReceiverCallBack(String stringExtra, String extraData) {
    }

    /**
     * 拼接数据
     *
     * @param data 需要解析的数据，可能是折断的数据组
     */
    private void parseReceivedData(byte[] data) {
        // Reassembles Modbus ASCII frames, which start with ':' and end with CR LF, then decodes
        // the buffered frame.
        if (data == null) {
            return;
        }
        // US-ASCII is enough to look at the start and end markers of a chunk.
        String result = new String(data, StandardCharsets.US_ASCII);
        Log.i("onDataReceiverCallBack", "result: " + result);
        // A chunk starting with ':' replaces the buffer; any other chunk is appended to it.
        if (result.startsWith(":")) { // 初始化或数据组起始
            mConcatBytes = data;
        } else { // 拼接
            mConcatBytes = Util.concatArrays(mConcatBytes, data);
        }
        // Decoding waits for a chunk ending with CR LF; for example ":A003..." followed by
        // "...\r\n" is decoded after the second chunk.
        if (!result.endsWith("\r\n")) { // 数据组未结束
            return;
        }

        try {
            // The whole buffer is decoded, including earlier chunks joined above.
            ByteQueue byteQueue = new ByteQueue(mConcatBytes);
            AsciiMessageResponse asciiMessageResponse = AsciiMessageResponse.createAsciiMessageResponse(byteQueue);
            // The reply is matched by function code and then by mCurrentRequestEvent, not by the
            // register it came from.
            switch (asciiMessageResponse.getModbusResponse().getFunctionCode()) {
                case ReadResponse.FUNCTION_CODE:
                    Log.i("onDataReceiverCallBack=", "onRead-e: " + mCurrentRequestEvent + ", length: " + data.length);
                    // 寄存器读取
                    ReadResponse readResponse = (ReadResponse) asciiMessageResponse.getModbusResponse();
                    byte[] bytes = readResponse.getData();
                    // Each branch resets the event to idle before doing its work, except
                    // concentration, whose follow-up read replaces it.
                    switch (mCurrentRequestEvent) {
                        case "readState": {
                            mCurrentRequestEvent = "_void";
                            // Only codes 0 to 3 change the state; any other value leaves mState
                            // unchanged.
                            int state = ModbusUtils.bytesToInt(bytes);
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
                                default:
                                    break;
                            }
                            break;
                        }
                        case "readChipState": {
                            mCurrentRequestEvent = "_void";
                            // Only the first data byte is used; the masks select bits D0, D2 and
                            // D7.
                            byte state = bytes[0];
                            // Each shift is masked with 1, which also removes sign extension when
                            // D7 makes the byte negative.
                            int ad = state & 1; // D0
                            int pressure = (state >> 2) & 1; // D2
                            int eprom = (state >> 7) & 1; // D7
                            String stateText;
                            // Example: a byte with D2 and D7 set gives 0,1,1; the error text lists
                            // pressure and EEPROM, and substring(1) drops the leading separator.
                            if (ad + pressure + eprom == 0) {
                                stateText = "正常";
                                llState.setBackground(mStateBackground);
                                tvErrorState.setText(stateText);
                            } else {
                                StringBuilder error = new StringBuilder();
                                if (ad != 0) {
                                    error.append("、AD值");
                                }
                                if (pressure != 0) {
                                    error.append("、气室压力");
                                }
                                if (eprom != 0) {
                                    error.append("、EEPROM");
                                }
                                llState.setBackgroundColor(ContextCompat.getColor(this, R.color.red_F98964));
                                stateText = error.substring(1) + "异常";
                                tvErrorState.setText(stateText);
                            }
                            // The client receives the three bits as "ad,pressure,eprom", for
                            // example "0,1,1".
                            DataUtils.sendBlueToothData("readChipState", ad + "," + pressure + "," + eprom);
                            break;
                        }
                        // The event is not cleared here, so waiting-slot requests keep queueing
                        // until the chained read finishes.
                        case "readConcentration":
                            // The two registers are converted with ModbusUtils.bytesToBigEndian
                            // into the concentration.
                            mCurrentConcentration = ModbusUtils.bytesToBigEndian(bytes);
                            // 延后读取
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendRequest("readTempPressureFlow", NON_VAL);
                                }
                            }, 100);
                            break;
                        // Final step of a reading: three values are decoded, a record is built,
                        // then either the waiting request is relayed or the status poll counter
                        // advances.
                        case "readTempPressureFlow":
                            mCurrentRequestEvent = "_void";
                            // Bytes 0-3 hold temperature, 4-7 pressure and 8-11 flow; one 4-byte
                            // buffer is reused for each.
                            byte[] bytes1 = new byte[4];
                            System.arraycopy(bytes, 0, bytes1, 0, 4);
                            mCurrentTemperature = DataUtils.roundNum(
                                    ModbusUtils.bytesToBigEndian(bytes1), 2);
                            // Pressure is rounded to two decimals, like temperature.
                            System.arraycopy(bytes, 4, bytes1, 0, 4);
                            mCurrentPressure = DataUtils.roundNum(
                                    ModbusUtils.bytesToBigEndian(bytes1), 2);
                            // Flow is rounded to three decimals.
                            System.arraycopy(bytes, 8, bytes1, 0, 4);
                            mCurrentFlowQuantity = DataUtils.roundNum(
                                    ModbusUtils.bytesToBigEndian(bytes1), 3);
                            // 创建O3数据
                            createO3Data();
                            // A queued request is sent 500 ms later; the slot is freed immediately
                            // so another request can wait.
                            if (mWaitingRequestEvent != null && !mWaitingRequestEvent.isEmpty()) {
                                Log.i("relay", mWaitingRequestEvent);
                                // Copied first because the fields are reset before the delayed
                                // runnable runs.
                                final String waitingEvent = mWaitingRequestEvent;
                                final float waitingValue = mWaitingRequestEventValue;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendRequest(waitingEvent, waitingValue);
                                    }
                                }, 500);
                                mWaitingRequestEvent = "";
                                mWaitingRequestEventValue = NON_VAL;
                            } else {
                                // Only readings with no queued request advance the counter.
                                ++mReadStateSkipCount;
                                // Every third reading schedules one status read 500 ms later.
                                if (mReadStateSkipCount % 3 == 0) {
                                    new Handler().postDelayed(() -> {
                                        // Parity is checked when the runnable runs, so a reading
                                        // completing in the 500 ms window can change which read is
                                        // sent.
                                        if (mReadStateSkipCount % 2 == 0) {
                                            sendRequest("readState", NON_VAL);
                                        } else {
                                            sendRequest("readChipState", NON_VAL);
                                        }
                                    }, 500);
                                }
                            }
                            break;
                        // Settings reads fill the matching field and echo the value to the client
                        // under the same name.
                        case "readSettingModuleRange":
                            mCurrentRequestEvent = "_void";
                            int moduleRange = ModbusUtils.bytesToInt(bytes);
                            etModuleRange.setText("" + moduleRange);
                            DataUtils.sendBlueToothData("readSettingModuleRange", "" + moduleRange);
                            break;
                        case "readSettingRangeStandardFactor":
                            mCurrentRequestEvent = "_void";
                            float rangeStandardFactor = ModbusUtils.bytesToBigEndian(bytes);
                            etRangeStandardFactor.setText("" + rangeStandardFactor);
                            DataUtils.sendBlueToothData("readSettingRangeStandardFactor", "" + rangeStandardFactor);
                            break;
                        case "readSettingGoalFlow":
                            mCurrentRequestEvent = "_void";
                            float goalFlow = ModbusUtils.bytesToBigEndian(bytes);
                            etGoalFlow.setText("" + goalFlow);
                            DataUtils.sendBlueToothData("readSettingGoalFlow", "" + goalFlow);
                            break;
                        case "readSettingFlowSignalRate":
                            mCurrentRequestEvent = "_void";
                            float flowSignalRate = ModbusUtils.bytesToBigEndian(bytes);
                            etFlowSignalRate.setText("" + flowSignalRate);
                            DataUtils.sendBlueToothData("readSettingFlowSignalRate", "" + flowSignalRate);
                            break;
                        default:
                            mCurrentRequestEvent = "_void";
                            break;
                    }
                    break;
                // Single-register write acknowledgements drive the state changes requested
                // earlier.
                case WriteResponse.WRITE_REGISTER:
                    Log.i("onDataReceiverCallBack=", "onWrite-e: " + mCurrentRequestEvent + ", length: " + data.length);
                    // 寄存器写入
                    switch (mCurrentRequestEvent) {
                        // The device-on acknowledgement enters measuring and starts the reading
                        // timer.
                        case "writeDeviceOn":
                            mCurrentRequestEvent = "_void";
                            // 打开仪器
                            switchState(1);
                            // 打开数据接收
                            createDataFlowTimer();
                            break;
                        case "writeDeviceOff":
                            mCurrentRequestEvent = "_void";
                            // 关闭仪器
                            switchState(0);
                            break;
                        case "writeDeviceFlowCalibrate":
                            mCurrentRequestEvent = "_void";
                            // 流量标定
                            switchState(2);
                            break;
                        // Zero calibration also starts the reading timer, so readings continue in
                        // state 3, where they are charted but not saved or printed.
                        case "writeDeviceZeroCalibrate":
                            // 零点标定
                            switchState(3);
                            // 打开数据接收
                            createDataFlowTimer();
                            break;
                        default:
                            mCurrentRequestEvent = "_void";
                            break;
                    }
                    break;
                // Multi-register write acknowledgements show a success toast for the four settings
                // writes.
                case WriteResponse.WRITE_REGISTERS:
                    Log.i("onDataReceiverCallBack=", "onWriteRange-e: " + mCurrentRequestEvent + ", length: " + data.length);
                    switch (mCurrentRequestEvent) {
                        case "writeSettingRangeStandardFactor":
                        case "writeSettingGoalFlow":
                        case "writeSettingFlowSignalRate":
                            new Handler().post(() -> ToastUtils.showTextToastGCST("设置成功"));
                            break;
                        // After a standard flow write the flow signal rate is read back 500 ms
                        // later, filling its field.
                        case "writeSettingStandardFlow":
                            new Handler().postDelayed(() -> sendRequest("readSettingFlowSignalRate", NON_VAL), 500);
                            new Handler().post(() -> ToastUtils.showTextToastGCST("设置成功"));
                            break;
                    }
                    // Cleared after the inner switch for every multi-register reply, including
                    // unmatched events.
                    mCurrentRequestEvent = "_void";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A decoding failure also marks the link idle, so later requests are not blocked.
            e.printStackTrace();
            mCurrentRequestEvent = "_void";
        }
    }

    /**
     * 保存按钮点击事件
     */
    private void onClickRecord() {
        // Flips the save flag and keeps the tag and button appearance in step with it.
        mRecordFlag = !mRecordFlag;
        txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
        if (mRecordFlag) {
            txtRecord.setText(ResourceUtils.getString(R.string.text_cancel_save));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_3DE600));
        } else {
            txtRecord.setText(ResourceUtils.getString(R.string.text_data_save));
            txtRecord.setTextColor(ResourceUtils.getColor(R.color.color_E60020));
        }
        // Sends "true" or "false", the exact strings the Bluetooth handler compares against.
        DataUtils.sendBlueToothData("saveData", mRecordFlag + "");
    }

    /**
     * 显示弹出菜单
     */
    private void showPopMenu() {
        // Inflated fresh each time with no parent, so the popup holds its own view tree.
        final View view = LayoutInflater.from(O3ServerMainActivity.this)
                .inflate(R.layout.pop_o3_menu_dark_server, null);
        //定义高度
        final PopupWindow mCustomPopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        //显示PopupWindow
        mCustomPopWindow.showAtLocation(txtOperation, Gravity.CENTER, 0, 0);
        // 设置监听事件
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item closes the popup before its action; the background item only closes
                // it.
                mCustomPopWindow.dismiss();
                switch (v.getId()) {
                    case R.id.popup_bg:
                        mCustomPopWindow.dismiss();
                        break;
                    case R.id.txt_device_setting:
                        // 打开右侧设置菜单
                        if (!mDrawerLayout.isDrawerVisible(drawerRight)) {
                            mDrawerLayout.openDrawer(drawerRight);
                        }
                        break;
                    case R.id.txt_realtime_printer:
                        // Real-time printing can be toggled only while saving is on, read from the
                        // tag.
                        boolean flag = (boolean) txtOperation.getTag(R.id.save_data_flag);
                        if (flag) {
                            onClickForTimePrinter();
                        }
                        break;
                    case R.id.txt_basic_setting:
                        startActivity(new Intent(O3ServerMainActivity.this,
                                O3ServerSettingActivity.class));
                        break;
                    // Clears the chart and list, then re-seeds the line so x positions again start
                    // after the seed point.
                    case R.id.txt_schedule_measure:
                        mLineChart.clearValues();
                        mLineChart.notifyDataSetChanged();
                        mLineChart.getData().notifyDataChanged();
                        mO3DataList.clear();
                        initLines();
                        initXY();
                        mLineChart.fitScreen();
                        break;
                    // The history screen returns its selection through onActivityResult with
                    // RC_PLAYBACK.
                    case R.id.txt_history_data:
                        startActivityForResult(new Intent(O3ServerMainActivity.this,
                                O3HistoryDataActivity.class), RC_PLAYBACK);
                        break;
                    case R.id.txt_print_connect:
                        startActivity(new Intent(O3ServerMainActivity.this,
                                PrinterConnectActivity.class));
                        break;
                    default:
                        break;
                }
            }
        };
        // Each menu item shares one listener that switches on the view id.
        view.findViewById(R.id.popup_bg).setOnClickListener(listener);
        view.findViewById(R.id.txt_schedule_measure).setOnClickListener(listener);
        view.findViewById(R.id.txt_history_data).setOnClickListener(listener);
        view.findViewById(R.id.txt_print_connect).setOnClickListener(listener);
        view.findViewById(R.id.txt_device_setting).setOnClickListener(listener);
        view.findViewById(R.id.txt_basic_setting).setOnClickListener(listener);
        CustomFontTextView txtRealtimePrinter = view.findViewById(R.id.txt_realtime_printer);
        txtRealtimePrinter.setOnClickListener(listener);

        // Both tags are unboxed here, which requires them to have been set in onCreate.
        boolean timePrinterFlag = (boolean) txtOperation.getTag(R.id.time_printer_flag);
        boolean saveDataFlag = (boolean) txtOperation.getTag(R.id.save_data_flag);
        // Without saving, the printer item is greyed and unchecked; with saving, it is blue with a
        // check mark only when printing is on.
        if (!saveDataFlag) {
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
            txtRealtimePrinter.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            txtRealtimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (timePrinterFlag) {
                imgTimePrint.setImageResource(R.drawable.ic_print_blue);
                txtRealtimePrinter.setTextColor(ContextCompat.getColor(this, R.color.blue_02B9FC));
                txtRealtimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_check_vector, 0);
                txtRealtimePrinter.setCompoundDrawablePadding(Math.round(Util.dip2px(this, 6)));
            } else {
                imgTimePrint.setImageResource(R.drawable.ic_print_gray);
                txtRealtimePrinter.setTextColor(ContextCompat.getColor(this, R.color.white));
                txtRealtimePrinter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * 定时打印点击事件
     */
    private void onClickForTimePrinter() {
        // With a printer already connected, the tap only toggles the print flag.
        if (PrintfManager.getInstance(this).isConnect()) {
            mPrinterFlag = !mPrinterFlag;
            txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
            txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
            imgTimePrint.setImageResource(mPrinterFlag ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
            return;
        }

        // Records whether any connected device matched a printer name.
        boolean findPrinterFlag = false;
        // Without a Bluetooth manager no printer can be found, so only a toast is shown.
        BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager == null) {
            Toast.makeText(this, getString(R.string.text_please_connect_bluetooth_printer), Toast.LENGTH_LONG).show();
            return;
        }
        // 连接打印设备
        List<BtDevice> connectedDevices = btManager.getConnectedDevices();
        // Connected devices are scanned for printer names; the printer is opened on a pool thread.
        for (final BtDevice device : connectedDevices) {
            // ComUtils.isPrintDevice decides by device name.
            if (ComUtils.isPrintDevice(device.getName())) {
                if (!PrintfManager.getInstance(this).isConnect()) {
                    // Opening the printer runs on the shared pool rather than the UI thread.
                    HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            PrintfManager.getInstance(O3ServerMainActivity.this)
                                    .openPrinter(device.getBluetoothDevice());
                        }
                    });
                }
                // The print flag is toggled once for each matching device found.
                findPrinterFlag = true;
                mPrinterFlag = !mPrinterFlag;
                txtOperation.setTag(R.id.time_printer_flag, mPrinterFlag);
                txtOperation.setTag(R.id.save_data_flag, mRecordFlag);
                imgTimePrint.setImageResource(mPrinterFlag ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
            }
            Log.i("device", "设备地址：" + device.getAddress());
        }
        //提示消息
        if (!findPrinterFlag) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
        }
    }

    /**
     * Request code for the history screen, checked in onActivityResult.
     */
    public final static int RC_PLAYBACK = 34543;
    /**
     * Extra keys under which the history screen returns the record list and its unit.
     */
    private final static String EXTRA_PLAYBACK_DATA = "EXTRA_PLAYBACK_DATA";
    private final static String EXTRA_CONCENTRATION_UNIT = "EXTRA_CONCENTRATION_UNIT";
    /**
     * Unit string compared against mUnit throughout; any other unit string takes the alternate
     * branches.
     */
    private final static String WHO_UNIT = "μg/m3";
    /**
     * Starts in the WHO_UNIT unit until the user, the client or a playback result changes it.
     */
    private String mUnit = WHO_UNIT;

    /**
     * Test flow is possible only in debug builds and only when the preference is set.
     */
    private boolean isTestFlow() {
        return BuildConfig.DEBUG && PreferencesUtils.getBoolean(this,
                "ENABLE_TEST_O3_TEST_DATA_FLOW_KEY",
                false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the history screen is handled; an empty list changes nothing.
        if (requestCode == RC_PLAYBACK && resultCode == Activity.RESULT_OK) {
            // Records travel as a parcelable list extra.
            List<O3Data> dataList = data.getParcelableArrayListExtra(EXTRA_PLAYBACK_DATA);
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            // 如果仪器处于测量状态，则暂停
            if (mState == 1) sendRequest("writeDeviceOff", NON_VAL);
            // The chart is cleared and re-seeded before the records are drawn, so their x
            // positions line up with the list.
            mLineChart.clearValues();
            mLineChart.notifyDataSetChanged();
            mLineChart.getData().notifyDataChanged();
            initLines();
            initXY();
            mLineChart.fitScreen();
            if (!mO3DataList.isEmpty()) {
                mO3DataList.clear();
            }
            // The returned unit becomes the current unit, also for later live readings.
            mUnit = data.getStringExtra(EXTRA_CONCENTRATION_UNIT);
            mO3DataList.addAll(dataList);
            // Records are drawn with their stored values; unlike live data, no zero clamp is
            // applied.
            for (O3Data o3Data : dataList) {
                addEntry(mUnit.equals(WHO_UNIT)
                        ? o3Data.getConcentrationUg_M3()
                        : o3Data.getConcentrationNmol_Mol());
            }
            // The texts show the last record of the playback list.
            O3Data latestData = dataList.get(dataList.size() - 1);
            tvConcentration.setText(
                    "" + (mUnit.equals(WHO_UNIT)
                            ? latestData.getConcentrationUg_M3()
                            : latestData.getConcentrationNmol_Mol()));
            tvConcentrationUnit.setText(mUnit);
            tvTemperature.setText("" + latestData.getTemperature());
            tvPressure.setText("" + latestData.getPressure());
            tvFlowQuantity.setText("" + latestData.getFlowQuantity());
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_playback_success));
        }
    }

    /**
     * 设备可见监控
     */
    private void ensureDiscoverable() {
        // Requests connectable and discoverable scan mode through reflection with duration 0.
        try {
            // The method is looked up on the default adapter's class at run time.
            Method setScanMode = BluetoothAdapter.getDefaultAdapter()
                    .getClass()
                    .getMethod("setScanMode", int.class, int.class);
            // Invoked on the default adapter; any failure lands in the fallback below.
            setScanMode.invoke(BluetoothAdapter.getDefaultAdapter(),
                    BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ensureDiscoverable", "" + e.getMessage());
            //蓝牙扫描和连接广播
            if (BluetoothAdapter.getDefaultAdapter().getScanMode()
                    != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                // Fallback: ask the system to make the device discoverable, only when it is not
                // already in that mode.
                Intent discoverableIntent =
                        new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
                startActivity(discoverableIntent);
            }
        }
    }

    /**
     * 定位监听
     */
    private final BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Without either location permission, fine location is requested and this fix is
            // ignored.
            if (ActivityCompat.checkSelfPermission(O3ServerMainActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(O3ServerMainActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermission(O3ServerMainActivity.this,
                        LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
                return;
            }
            // Fixes flagged as server errors are ignored; mGps is updated only when it exists.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                if (mGps != null) {
                    mGps.setLatitude(location.getLatitude());
                    mGps.setLongitude(location.getLongitude());
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on each start, so records keep 0,0 until the first fix after the activity becomes
        // visible.
        mGps = new Gps(0.0, 0.0);
        // -----------location config ------------
        mLocationService = ((HKApplication) getApplication()).locationService;
        //注册监听
        mLocationService.registerListener(mLocationListener);
        // The listener is registered and the default options applied before the location service
        // starts.
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();// 定位SDK
    }

    @Override
    protected void onStop() {
        // Stops location updates while the activity is not visible.
        super.onStop();
        //注销掉监听
        mLocationService.unregisterListener(mLocationListener);
        //停止定位服务
        mLocationService.stop();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before the port closes, so no tick tries to send on a closed
        // port.
        if (mReadO3DataTimer != null) {
            mReadO3DataTimer.cancel();
        }
        // Closing the port stops serial replies; the broadcast receiver is then released.
        closePort();
        mReceiver.destroyBroadCast();
        super.onDestroy();
    }
}
