/*
 * Runs a measuring screen for an analyser reached over Bluetooth serial with Modbus ASCII frames.
 * Buttons, radio groups and a 5-second poll timer call sendRequestAsync, whose worker thread
 * builds a frame in sendRequest, records the event name in pendingEvent and writes the frame;
 * onRawData then handles the reply by Modbus function code and by that name. A concentration reply
 * chains a temperature/pressure/flow read, and that reply becomes an O3Data record that is plotted
 * and shown, and while measuring may be saved and printed. currentState, set only by
 * updateDeviceState, decides which controls are enabled and whether polling continues.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.data.LineDataSet;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.PreferenceUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import net.dradetor.o3modbus.util.ModbusUtils;
import net.dradetor.o3modbus.util.ByteQueue;

import net.quamedor.equipment.interfaces.IFragmentInteractionListener;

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
import net.dradetor.o3modbus.core.msg.ReadHoldingRegistersRequest;
import net.dradetor.o3modbus.core.msg.ReadResponse;
import net.dradetor.o3modbus.core.msg.WriteRegistersRequest;
import net.dradetor.o3modbus.core.msg.WriteRegisterRequest;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.o3.O3HistoryDataActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendaodemo.db.O3DataDao;
import net.quamedor.equipment.engine.AppUtils;
import net.quamedor.equipment.engine.ChartGestureLogger;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.receiver.O3DataReceiver;
import net.quamedor.equipment.ui.ConcentrationMarkerView;
import com.example.zhouwei.library.CustomPopWindow;
import net.quamedor.equipment.ui.SelectO3UnitDialog;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.QrCodeUtils;
import net.quamedor.equipment.utils.ReportUtils;

public class O3Fragment extends Fragment implements O3DataReceiver.Listener {

    public static final int DEFAULT_CODE = 0;
    /**
     * Request code for the history screen; onActivityResult treats a result as playback only when
     * it returns with this code and RESULT_OK.
     */
    public static final int REQUEST_PLAYBACK = 34543;
    /**
     * Passed as the value of every request that writes no number. sendRequest only converts the
     * value into registers for the write-setting events, and the relay slot falls back to it when
     * emptied.
     */
    private static final float NO_VALUE = -1.0f;

    /**
     * ButterKnife fills these bound views in onCreateView, so they are null before then; all chart
     * and control setup therefore starts in onViewCreated.
     */
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.txt_bluetooth)
    CustomFontTextView txtBluetooth;
    @BindView(R.id.txt_time)
    CustomFontTextView txtTime;
    @BindView(R.id.txt_record)
    CustomFontTextView txtRecord;
    @BindView(R.id.txt_operation)
    CustomFontTextView txtOperation;
    @BindView(R.id.txt_sampling_name)
    CustomFontTextView txtSamplingName;
    @BindView(R.id.txt_sampling_place)
    CustomFontTextView txtSamplingPlace;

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
    @BindView(R.id.txt_location_message)
    CustomFontTextView txtLocationMessage;
    @BindView(R.id.dl_content)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.drawer_right)
    ConstraintLayout drawerRight;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_error_state)
    CustomFontTextView tvErrorState;
    @BindView(R.id.ll_state)
    LinearLayout llState;

    @BindView(R.id.tv_switch_measure)
    CustomFontTextView tvSwitchMeasure;
    @BindView(R.id.img_time_print)
    ImageView imgTimePrint;

    /**
     * Settings controls in the right drawer; updateDeviceState and the two calibration radio
     * groups decide which of them are enabled for each device state.
     */
    @BindView(R.id.btn_read_module_range)
    CustomFontTextView btnReadModuleRange;
    @BindView(R.id.et_module_range)
    EditText etModuleRange;
    @BindView(R.id.tv_module_range_unit)
    TextView tvModuleRangeUnit;

    @BindView(R.id.btn_read_range_standard_factor)
    CustomFontTextView btnReadRangeStandardFactor;
    @BindView(R.id.et_range_standard_factor)
    EditText etRangeStandardFactor;
    @BindView(R.id.btn_write_range_standard_factor)
    CustomFontTextView btnWriteRangeStandardFactor;

    @BindView(R.id.rb_start_zero_calibration)
    RadioButton rbStartZeroCalibration;
    @BindView(R.id.rb_stop_zero_calibration)
    RadioButton rbStopZeroCalibration;
    @BindView(R.id.rg_zero_calibration)
    RadioGroup rgZeroCalibration;
    @BindView(R.id.btn_zero_calibration)
    CustomFontTextView btnZeroCalibration;

    @BindView(R.id.btn_read_goal_flow)
    CustomFontTextView btnReadGoalFlow;
    @BindView(R.id.et_goal_flow)
    EditText etGoalFlow;
    @BindView(R.id.btn_write_goal_flow)
    CustomFontTextView btnWriteGoalFlow;

    @BindView(R.id.et_standard_flow)
    EditText etStandardFlow;
    @BindView(R.id.btn_write_standard_flow)
    CustomFontTextView btnWriteStandardFlow;
    @BindView(R.id.et_flow_signal_rate)
    EditText etFlowSignalRate;
    @BindView(R.id.btn_read_flow_signal_rate)
    CustomFontTextView btnReadFlowSignalRate;
    @BindView(R.id.btn_write_flow_signal_rate)
    CustomFontTextView btnWriteFlowSignalRate;
    @BindView(R.id.rb_start_flow_calibration)
    RadioButton rbStartFlowCalibration;
    @BindView(R.id.rb_stop_flow_calibration)
    RadioButton rbStopFlowCalibration;
    @BindView(R.id.rg_flow_calibration)
    RadioGroup rgFlowCalibration;

    /**
     * Created in onViewCreated with this fragment as its listener and unregistered in onDestroy.
     */
    private O3DataReceiver dataReceiver;
    private O3DataDao dataDao;
    /**
     * At most one timer runs: startPolling cancels the previous one before creating another, and
     * leaving state 1 or destroying the fragment cancels it.
     */
    private Timer pollTimer;
    private IFragmentInteractionListener fragmentListener;
    /**
     * Created in onViewCreated, which runs on the main thread, so generateSimulatedData can post
     * UI work from the timer thread through it.
     */
    private Handler handler;

    private boolean deviceConnected = false;
    /**
     * Holds -1 for not connected, 0 for standby, 1 for measuring, 2 for flow calibration and 3 for
     * zero calibration, matching the labels updateDeviceState shows; -1 is the start value, so the
     * first real state always counts as a change.
     */
    private int currentState = -1;
    /**
     * True while the user is selecting or dragging on the chart; showRecordValues then leaves the
     * concentration and temperature text alone, so the values of the selected point stay visible.
     */
    private boolean isHighlighting = false;
    /**
     * Both flags are mirrored into tags on txtOperation, which is where setupMenuItems and the
     * menu click handler read them.
     */
    private boolean saveDataEnabled = false;
    private boolean timePrintEnabled = false;
    /**
     * One O3Data per chart point after the placeholder entry at x = 0, so the record at index i is
     * plotted at x = i + 1.
     */
    private final List<O3Data> records = new ArrayList<>();

    /**
     * Latest readings from the device, or from generateSimulatedData; createRecord copies them
     * into each new record.
     */
    private float concentration = 0;
    private float temperature = 0;
    private float pressure = 0;
    private float flowQuantity = 0;
    /**
     * Compared against "μg/m3" everywhere; any other value counts as the alternate unit. It picks
     * the registers read for concentration and module range, and which of a record's two
     * concentrations is plotted and shown.
     */
    private String concentrationUnit = "μg/m3";

    /**
     * Name of the request whose reply is awaited; "VOID" means none. onRawData needs it to know
     * what a function-code-3 reply carries, since the reply frame does not say which read it
     * answers.
     */
    private String pendingEvent = "VOID";
    /**
     * One-slot queue filled by queueRequestIfBusy and emptied when a temperature/pressure/flow
     * reply relays it.
     */
    private String queuedEvent = "";
    private float queuedValue = NO_VALUE;
    /**
     * Counts temperature/pressure/flow replies that had nothing queued; every third one triggers a
     * state read.
     */
    private int pollCounter = 0;
    private CustomPopWindow popupMenu;
    /**
     * Saved at view creation so a fault-free chip-state reply can restore the original look after
     * a red fault background.
     */
    private Drawable stateBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_o3, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataReceiver.unregister();
        // Cancelling here stops the timer thread from sending further requests once the fragment
        // is destroyed.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupMenuItems and the menu click handler cast these tags to boolean, so they must exist
        // before the menu can first open.
        txtOperation.setTag(R.id.time_printer_flag, timePrintEnabled);
        txtOperation.setTag(R.id.save_data_flag, saveDataEnabled);
        stateBackground = llState.getBackground();

        txtSamplingName.setText(PreferenceUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(PreferenceUtils.getString(getActivity(), "sampling_place"));

        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                isHighlighting = true;
                // The entry's x becomes a records index. With three records, entries sit at x =
                // 0..3, and selecting x = 2 shows records.get(1).
                int value = (int) e.getX();
                ((ConcentrationMarkerView) mLineChart.getMarker()).setPosition(value, records.size());

                // Excludes the placeholder at x = 0 and any x past the last record, which keeps
                // records.get in range.
                if (value <= records.size() && value >= 1) {
                    O3Data item = records.get(value - 1);
                    tvConcentration.setText("" + (concentrationUnit.equals("μg/m3")
                            ? item.getMicrogramConcentration() : item.getAlternateConcentration()));
                    tvPressure.setText("" + item.getPressure());
                    tvTemperature.setText("" + item.getTemperature());
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Dragging or zooming also suspends text updates; they resume once the gesture ends.
        mLineChart.setOnChartGestureListener(new ChartGestureLogger() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureStart(me, lastPerformedGesture);
                isHighlighting = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                isHighlighting = false;
            }
        });

        // resetChartData installs the LineData that addChartPoint reads data set 0 from, so it
        // must run before any reading arrives.
        initChartText();
        configureChart();
        resetChartData();
        configureAxes();

        rgZeroCalibration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // updateDeviceState(3) sets currentState before checking the start button, so the
                // state-3 guard keeps that programmatic check from sending the calibration command
                // a second time.
                switch (rgZeroCalibration.getCheckedRadioButtonId()) {
                    case R.id.rb_start_zero_calibration:
                        if (currentState == 3) {
                            return;
                        }
                        sendRequestAsync("WRITE_DEVICE_ZERO_CALIBRATE", NO_VALUE);
                        // Checking flow Stop here runs the flow group's listener, but its
                        // isPressed test stops it from sending another WRITE_DEVICE_OFF.
                        rbStopFlowCalibration.setChecked(true);
                        setCalibrationInputsEnabled(false);
                        setZeroCalibrationEnabled(true);
                        break;
                    case R.id.rb_stop_zero_calibration:
                        // Only a real tap on Stop sends WRITE_DEVICE_OFF; the setChecked calls
                        // made by updateDeviceState and by the other group are not pressed and end
                        // here.
                        if (!rbStopZeroCalibration.isPressed()) {
                            return;
                        }
                        sendRequestAsync("WRITE_DEVICE_OFF", NO_VALUE);
                        setZeroCalibrationEnabled(false);
                        break;
                }
            }
        });

        rgFlowCalibration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (rgFlowCalibration.getCheckedRadioButtonId()) {
                    case R.id.rb_start_flow_calibration:
                        // Same guard as the zero group: updateDeviceState(2) checks this button
                        // after setting currentState to 2, and that check must not resend the
                        // command.
                        if (currentState == 2) {
                            return;
                        }
                        sendRequestAsync("WRITE_DEVICE_FLOW_CALIBRATE", NO_VALUE);
                        rbStopZeroCalibration.setChecked(true);
                        setZeroCalibrationEnabled(false);
                        setCalibrationInputsEnabled(true);
                        break;
                    case R.id.rb_stop_flow_calibration:
                        if (!rbStopFlowCalibration.isPressed()) {
                            return;
                        }
                        sendRequestAsync("WRITE_DEVICE_OFF", NO_VALUE);
                        setCalibrationInputsEnabled(false);
                        break;
                }
            }
        });

        dataReceiver = new O3DataReceiver(getActivity(), this);
        // The DAO comes from the application's DAO session, so the activity must be an
        // HKApplication's; saveAndPrintRecord writes through it.
        dataDao = ((HKApplication) getActivity().getApplication()).getDaoSession().getO3DataDao();

        // When a device whose name starts with "wh" is already listed, it is treated as connected
        // and its state is read straight away.
        if (BtManager.getBtManagerNullable() != null) {
            for (BtDevice device : BtManager.getBtManagerNullable().getConnectedDevices()) {
                if (device.getName().toLowerCase().startsWith("wh")) {
                    deviceConnected = true;
                    txtBluetooth.setText(ResourceHelper.getStringRes(R.string.text_have_paired));
                    sendRequestAsync("READ_STATE", NO_VALUE);
                    break;
                }
            }
        }

        handler = new Handler();
    }

    @Override
    public void onBluetoothStatus(BtDeviceEnum deviceEnum, int state) {
        // Only O3_DEVICE events are acted on. Any state other than 1 counts as disconnected, which
        // also clears pendingEvent so the next request is not taken for busy.
        if (deviceEnum == null) {
            return;
        }
        switch (deviceEnum) {
            case O3_DEVICE:
                if (state != 1) {
                    deviceConnected = false;
                    updateDeviceState(-1);
                    txtBluetooth.setText(ResourceHelper.getStringRes(R.string.text_un_have_paired));
                    pendingEvent = "VOID";
                    break;
                }
                deviceConnected = true;
                txtBluetooth.setText(ResourceHelper.getStringRes(R.string.text_have_paired));
                // On connection the device state is read first, so the controls match the mode the
                // device is already in.
                sendRequestAsync("READ_STATE", NO_VALUE);
                break;
            default:
                return;
        }
    }

    @Override
    public void onRawData(byte[] data) {
        if (data == null) {
            return;
        }
        Log.i("onDataReceiverCallBack", "result: " + new String(data, StandardCharsets.US_ASCII));
        try {
            // Modbus function codes are standard: 3 answers a holding-register read, 6 a
            // single-register write, and 16 a multi-register write; other codes fall through the
            // outer switch untouched.
            AsciiMessageResponse response = AsciiMessageResponse.createAsciiMessageResponse(new ByteQueue(data));
            switch (response.getModbusResponse().getFunctionCode()) {
                case 3:
                    Log.i("onDataReceiverCallBack=", "onRead-e: " + pendingEvent + ", length: " + data.length);
                    // The register payload of the read reply; how it is decoded depends on which
                    // read pendingEvent names.
                    byte[] registerData = ((ReadResponse) response.getModbusResponse()).getData();
                    byte[] floatBytes;
                    switch (pendingEvent) {
                        case "READ_SETTING_MODULE_RANGE":
                            pendingEvent = "VOID";
                            // The module range is read as one register and shown as an integer,
                            // while the three settings below are two-register floats.
                            int range = ModbusUtils.bytesToInt(registerData);
                            etModuleRange.setText(range + "");
                            break;
                        case "READ_SETTING_RANGE_STANDARD_FACTOR":
                            pendingEvent = "VOID";
                            float rangeFactor = ModbusUtils.bytesToBigEndian(registerData);
                            etRangeStandardFactor.setText(rangeFactor + "");
                            break;
                        case "READ_SETTING_GOAL_FLOW":
                            pendingEvent = "VOID";
                            float goalFlow = ModbusUtils.bytesToBigEndian(registerData);
                            etGoalFlow.setText(goalFlow + "");
                            break;
                        case "READ_SETTING_FLOW_SIGNAL_RATE":
                            pendingEvent = "VOID";
                            float signalRate = ModbusUtils.bytesToBigEndian(registerData);
                            etFlowSignalRate.setText(signalRate + "");
                            break;
                        // pendingEvent is not reset here; the follow-up read sent 100 ms later
                        // replaces it, and its reply creates the record.
                        case "READ_CONCENTRATION":
                            concentration = ModbusUtils.bytesToBigEndian(registerData);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendRequestAsync("READ_TEMP_PRESSURE_FLOW", NO_VALUE);
                                }
                            }, 100L);
                            break;
                        case "READ_TEMP_PRESSURE_FLOW":
                            // Reset before any relay, because queueRequestIfBusy lets a request
                            // through only while pendingEvent is VOID.
                            pendingEvent = "VOID";
                            // temperature, pressure and flow come as three consecutive 4-byte floats
                            floatBytes = new byte[4];
                            System.arraycopy(registerData, 0, floatBytes, 0, 4);
                            // Temperature and pressure keep two decimals and flow keeps three; a
                            // raw temperature of 23.4567 becomes 23.46.
                            temperature = ReportUtils.roundToDecimals(ModbusUtils.bytesToBigEndian(floatBytes), 2);
                            System.arraycopy(registerData, 4, floatBytes, 0, 4);
                            pressure = ReportUtils.roundToDecimals(ModbusUtils.bytesToBigEndian(floatBytes), 2);
                            System.arraycopy(registerData, 8, floatBytes, 0, 4);
                            flowQuantity = ReportUtils.roundToDecimals(ModbusUtils.bytesToBigEndian(floatBytes), 3);
                            // Every completed poll adds a record here, whatever the device state;
                            // saveAndPrintRecord itself skips saving and printing outside state 1.
                            createRecord();
                            // With nothing queued, poll counts 3, 6, 9 and so on schedule a state
                            // read 500 ms later; scheduleStateRead alternates between the device
                            // state and the chip state.
                            if (queuedEvent == null || queuedEvent.isEmpty()) {
                                pollCounter++;
                                if (pollCounter % 3 == 0) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scheduleStateRead();
                                        }
                                    }, 500L);
                                    break;
                                }
                                break;
                            } else {
                                Log.i("relay", queuedEvent + "");
                                // send the request that was queued while this one was pending
                                synchronized (this) {
                                    // Copies are taken inside the lock so the slot can be cleared
                                    // at once; the delayed send then uses the values that were
                                    // queued, not later ones.
                                    final String relayEvent = queuedEvent;
                                    final float relayValue = queuedValue;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendRequestAsync(relayEvent, relayValue);
                                        }
                                    }, 500L);
                                    queuedEvent = "";
                                    queuedValue = NO_VALUE;
                                }
                                break;
                            }
                        case "READ_STATE":
                            pendingEvent = "VOID";
                            // State values outside 0–3 are ignored, and the current state stays as
                            // it was.
                            switch (ModbusUtils.bytesToInt(registerData)) {
                                case 0:
                                    updateDeviceState(0);
                                    break;
                                case 1:
                                    updateDeviceState(1);
                                    break;
                                case 2:
                                    updateDeviceState(2);
                                    break;
                                case 3:
                                    updateDeviceState(3);
                                    break;
                            }
                            break;
                        case "READ_CHIP_STATE":
                            pendingEvent = "VOID";
                            // bit 0: AD value, bit 2: chamber pressure, bit 7: EEPROM; a set bit means a fault
                            byte chipState = registerData[0];
                            int adIsNormal = chipState & 1;
                            int pirIsNormal = (chipState >> 2) & 1;
                            int eepromIsNormal = (chipState >> 7) & 1;
                            // Each flag is 0 or 1, so a sum of 0 means no fault bit is set.
                            if (adIsNormal + pirIsNormal + eepromIsNormal == 0) {
                                llState.setBackground(stateBackground);
                                tvErrorState.setText("正常");
                                break;
                            }
                            StringBuilder errorContent = new StringBuilder();
                            if (adIsNormal == 1) {
                                errorContent.append("、AD值");
                            }
                            if (pirIsNormal == 1) {
                                errorContent.append("、气室压力");
                            }
                            if (eepromIsNormal == 1) {
                                errorContent.append("、EEPROM");
                            }
                            llState.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_F98964));
                            // Each fault adds "、" before its name and substring(1) drops the first
                            // one. With bits 0 and 7 set the text is "AD值、EEPROM" followed by
                            // "异常".
                            tvErrorState.setText(errorContent.substring(1) + "异常");
                            break;
                        default:
                            pendingEvent = "VOID";
                            break;
                    }
                    break;
                case 6:
                    // Replies to single-register writes; the device state on screen follows the
                    // command that pendingEvent says was confirmed.
                    Log.i("onDataReceiverCallBack=", "onWrite-e: " + pendingEvent + ", length: " + data.length);
                    switch (pendingEvent) {
                        case "WRITE_DEVICE_ON":
                            pendingEvent = "VOID";
                            updateDeviceState(1);
                            // Polling starts only after the device confirms the start command,
                            // which is the path taken when isDeviceConnected returns false.
                            startPolling();
                            break;
                        case "WRITE_DEVICE_ZERO_CALIBRATE":
                            updateDeviceState(3);
                            // Zero calibration also polls readings, while flow calibration only
                            // changes state.
                            startPolling();
                            break;
                        case "WRITE_DEVICE_FLOW_CALIBRATE":
                            updateDeviceState(2);
                            break;
                        case "WRITE_DEVICE_OFF":
                            pendingEvent = "VOID";
                            updateDeviceState(0);
                            break;
                        default:
                            pendingEvent = "VOID";
                            break;
                    }
                    break;
                case 16:
                    // Replies to multi-register setting writes; pendingEvent is reset after the
                    // switch for all of them.
                    Log.i("onDataReceiverCallBack=", "onWriteRange-e: " + pendingEvent + ", length: " + data.length);
                    switch (pendingEvent) {
                        case "WRITE_SETTING_RANGE_STANDARD_FACTOR":
                        case "WRITE_SETTING_GOAL_FLOW":
                        case "WRITE_SETTING_FLOW_SIGNAL_RATE":
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    showSettingSuccess();
                                }
                            });
                            break;
                        case "WRITE_SETTING_STANDARD_FLOW":
                            // After a standard-flow write, the flow signal rate is read back 500
                            // ms later so its field shows the device's current value; the reset
                            // below has already freed pendingEvent by then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestSignalRate();
                                }
                            }, 500L);
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    showSettingSuccessDelayed();
                                }
                            });
                            break;
                    }
                    pendingEvent = "VOID";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showSettingSuccess() {
        ToastUtils2.showCenteredToast("设置成功");
    }

    private static void showSettingSuccessDelayed() {
        ToastUtils2.showCenteredToast("设置成功");
    }

    private void requestSignalRate() {
        sendRequestAsync("READ_SETTING_FLOW_SIGNAL_RATE", NO_VALUE);
    }

    /**
     * Reads pollCounter when it runs: a count of 3 sends READ_CHIP_STATE, 6 sends READ_STATE, 9
     * the chip state again, and so on.
     */
    private void scheduleStateRead() {
        if (pollCounter % 2 == 0) {
            sendRequestAsync("READ_STATE", NO_VALUE);
        } else {
            sendRequestAsync("READ_CHIP_STATE", NO_VALUE);
        }
    }

    /**
     * Reloads the sampling name and place from preferences, the same keys onViewCreated and
     * createRecord read.
     */
    @Override
    public void onRefresh() {
        txtSamplingName.setText(PreferenceUtils.getString(getActivity(), "sampling_name"));
        txtSamplingPlace.setText(PreferenceUtils.getString(getActivity(), "sampling_place"));
    }

    @OnClick({R.id.txt_operation, R.id.txt_record, R.id.tv_switch_measure, R.id.btn_read_module_range,
            R.id.btn_read_range_standard_factor, R.id.btn_write_range_standard_factor, R.id.btn_zero_calibration,
            R.id.btn_read_goal_flow, R.id.btn_write_goal_flow, R.id.btn_write_standard_flow, R.id.btn_read_flow_signal_rate, R.id.btn_write_flow_signal_rate,
            R.id.txt_sampling_name_mark, R.id.txt_sampling_place_mark})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_operation:
                showOperationMenu();
                return;
            case R.id.txt_record:
                toggleSaveData();
                return;
            case R.id.tv_switch_measure:
                // isDeviceConnected returns false, so deviceConnected alone decides whether
                // measuring can be toggled.
                if (!deviceConnected && !isDeviceConnected()) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_unable_to_connect_device));
                    return;
                } else if (currentState == 1) {
                    updateDeviceState(0);
                    sendRequestAsync("WRITE_DEVICE_OFF", NO_VALUE);
                    return;
                } else {
                    // Starting asks for the unit first, because the unit picks which concentration
                    // register is polled and how records are converted.
                    new SelectO3UnitDialog(getActivity(), new SelectO3UnitDialog.OnO3UnitSelectListener() {
                        @Override
                        public void onUnitSelected(String unit) {
                            updateDeviceState(1);
                            concentrationUnit = unit;
                            tvConcentrationUnit.setText(concentrationUnit);
                            tvModuleRangeUnit.setText(concentrationUnit);
                            // isDeviceConnected returns false, so this sends WRITE_DEVICE_ON and
                            // polling starts from that command's reply.
                            if (isDeviceConnected()) {
                                startPolling();
                            } else {
                                sendRequestAsync("WRITE_DEVICE_ON", NO_VALUE);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                    return;
                }
            // Only this read checks the connection here; the other buttons depend on
            // updateDeviceState having enabled them.
            case R.id.btn_read_module_range:
                if (!deviceConnected) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_unable_to_connect_device));
                    return;
                }
                sendRequestAsync("READ_SETTING_MODULE_RANGE", NO_VALUE);
                return;
            case R.id.btn_read_range_standard_factor:
                sendRequestAsync("READ_SETTING_RANGE_STANDARD_FACTOR", NO_VALUE);
                return;
            case R.id.btn_write_range_standard_factor:
                // Focus moves to another control before the edit field's text is read.
                btnReadModuleRange.requestFocus();
                Editable range = etRangeStandardFactor.getText();
                if (range == null || range.length() == 0) {
                    ToastUtils2.showCenteredToast("输入内容有误");
                    return;
                } else {
                    try {
                        // Text that is not a number is caught and reported with the same message
                        // as empty input.
                        sendRequestAsync("WRITE_SETTING_RANGE_STANDARD_FACTOR", Float.parseFloat(range.toString()));
                    } catch (NumberFormatException e) {
                        ToastUtils2.showCenteredToast("输入内容有误");
                    }
                    return;
                }
            case R.id.btn_zero_calibration:
                sendRequestAsync("WRITE_SETTING_ZERO_CALIBRATE", NO_VALUE);
                return;
            case R.id.btn_read_goal_flow:
                sendRequestAsync("READ_SETTING_GOAL_FLOW", NO_VALUE);
                return;
            case R.id.btn_write_goal_flow:
                btnReadModuleRange.requestFocus();
                Editable goalFlow = etGoalFlow.getText();
                if (goalFlow == null || goalFlow.length() == 0) {
                    ToastUtils2.showCenteredToast("输入内容有误");
                    return;
                } else if (Float.parseFloat(goalFlow.toString()) < 0.80f || Float.parseFloat(goalFlow.toString()) > 1) {
                    ToastUtils2.showCenteredToast("目标流量超限，请输入 0.8-1 之间的数值");
                    return;
                } else {
                    sendRequestAsync("WRITE_SETTING_GOAL_FLOW", Float.parseFloat(goalFlow.toString()));
                    return;
                }
            case R.id.btn_write_standard_flow:
                btnReadModuleRange.requestFocus();
                Editable standardFlow = etStandardFlow.getText();
                if (standardFlow == null || standardFlow.length() == 0) {
                    ToastUtils2.showCenteredToast("输入内容有误");
                    return;
                } else if (Float.parseFloat(standardFlow.toString()) < 0 || Float.parseFloat(standardFlow.toString()) > 2) {
                    ToastUtils2.showCenteredToast("标准流量超限，请输入 0-2 之间的数值");
                    return;
                } else {
                    sendRequestAsync("WRITE_SETTING_STANDARD_FLOW", Float.parseFloat(standardFlow.toString()));
                    return;
                }
            case R.id.btn_read_flow_signal_rate:
                sendRequestAsync("READ_SETTING_FLOW_SIGNAL_RATE", NO_VALUE);
                return;
            case R.id.btn_write_flow_signal_rate:
                btnReadModuleRange.requestFocus();
                Editable flowSignalRate = etFlowSignalRate.getText();
                if (flowSignalRate == null || flowSignalRate.length() == 0) {
                    ToastUtils2.showCenteredToast("输入内容有误");
                    return;
                } else {
                    // No range check here; the float parsed from the text is sent as it is.
                    sendRequestAsync("WRITE_SETTING_FLOW_SIGNAL_RATE", Float.parseFloat(flowSignalRate.toString()));
                    return;
                }
            default:
                return;
        }
    }

    private void toggleSaveData() {
        // Flips saving on or off and updates the record button's label and colour;
        // saveAndPrintRecord reads the field, and the menu reads the tag.
        saveDataEnabled = !saveDataEnabled;
        txtOperation.setTag(R.id.save_data_flag, saveDataEnabled);
        if (saveDataEnabled) {
            txtRecord.setText(ResourceHelper.getStringRes(R.string.text_cancel_save));
            txtRecord.setTextColor(ResourceHelper.getColor2(R.color.color_3DE600));
            return;
        }
        txtRecord.setText(ResourceHelper.getStringRes(R.string.text_data_save));
        txtRecord.setTextColor(ResourceHelper.getColor2(R.color.color_E60020));
    }

    /**
     * Each request gets its own thread so sendRequest's Bluetooth write stays off the caller's
     * thread; threads started close together have no fixed order.
     */
    private void sendRequestAsync(final String event, final float value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendRequest(event, value);
            }
        }).start();
    }

    /**
     * Maps the event name to an action code and the code to a Modbus request. An unknown event
     * leaves the code at -1 and the request null, which resets pendingEvent. Every request uses
     * 160 as its first argument.
     */
    private void sendRequest(String event, float value) {
        try {
            short[] registers = null;
            int actionCode = -1;
            switch (event) {
                case "WRITE_DEVICE_ON":
                    actionCode = 1;
                    break;
                case "WRITE_DEVICE_OFF":
                    actionCode = 0;
                    break;
                case "WRITE_SETTING_ZERO_CALIBRATE":
                    actionCode = 9;
                    break;
                case "WRITE_DEVICE_ZERO_CALIBRATE":
                    actionCode = 3;
                    break;
                case "WRITE_DEVICE_FLOW_CALIBRATE":
                    actionCode = 2;
                    break;
                case "READ_TEMP_PRESSURE_FLOW":
                    actionCode = 5;
                    break;
                case "READ_STATE":
                    actionCode = 6;
                    break;
                case "READ_CONCENTRATION":
                    actionCode = 4;
                    break;
                case "READ_SETTING_MODULE_RANGE":
                    actionCode = 8;
                    break;
                case "READ_SETTING_RANGE_STANDARD_FACTOR":
                    actionCode = 10;
                    break;
                case "WRITE_SETTING_RANGE_STANDARD_FACTOR":
                    actionCode = 11;
                    break;
                case "WRITE_SETTING_GOAL_FLOW":
                    actionCode = 13;
                    break;
                case "READ_SETTING_GOAL_FLOW":
                    actionCode = 12;
                    break;
                case "WRITE_SETTING_STANDARD_FLOW":
                    actionCode = 14;
                    break;
                case "READ_SETTING_FLOW_SIGNAL_RATE":
                    actionCode = 15;
                    break;
                case "WRITE_SETTING_FLOW_SIGNAL_RATE":
                    actionCode = 16;
                    break;
                case "READ_CHIP_STATE":
                    actionCode = 7;
                    break;
            }
            ModbusRequest request = null;
            // A setting is read and written at the same register number: 50 for the range factor,
            // 122 for goal flow and 120 for the signal rate; 118 is only written.
            switch (actionCode) {
                case 0:
                    request = new WriteRegisterRequest(160, 24, 0);
                    break;
                case 1:
                    request = new WriteRegisterRequest(160, 24, 1);
                    break;
                case 2:
                    request = new WriteRegisterRequest(160, 24, 2);
                    break;
                case 3:
                    request = new WriteRegisterRequest(160, 24, 3);
                    break;
                case 4:
                    // The unit picks the register, and createRecord then treats the returned value
                    // as being in that unit.
                    if (concentrationUnit.equals("μg/m3")) {
                        request = new ReadHoldingRegistersRequest(160, 80, 2);
                    } else {
                        request = new ReadHoldingRegistersRequest(160, 128, 2);
                    }
                    break;
                case 5:
                    // Six registers are 12 bytes, the three 4-byte floats that the
                    // READ_TEMP_PRESSURE_FLOW reply splits at offsets 0, 4 and 8.
                    request = new ReadHoldingRegistersRequest(160, 112, 6);
                    break;
                case 6:
                    request = new ReadHoldingRegistersRequest(160, 24, 1);
                    break;
                case 7:
                    request = new ReadHoldingRegistersRequest(160, 79, 1);
                    break;
                case 8:
                    // Only action codes 8, 10 and 11 go through the busy check; a queued request
                    // is relayed after the next temperature/pressure/flow reply.
                    if (queueRequestIfBusy(event, NO_VALUE)) {
                        return;
                    }
                    if (concentrationUnit.equals("μg/m3")) {
                        request = new ReadHoldingRegistersRequest(160, 96, 1);
                    } else {
                        request = new ReadHoldingRegistersRequest(160, 144, 1);
                    }
                    break;
                case 9:
                    request = new WriteRegisterRequest(160, 48, 1);
                    break;
                case 10:
                    if (queueRequestIfBusy(event, NO_VALUE)) {
                        return;
                    }
                    request = new ReadHoldingRegistersRequest(160, 50, 2);
                    break;
                case 11:
                    if (queueRequestIfBusy(event, value)) {
                        return;
                    }
                    // The float becomes two registers, matching the two-register read at the same
                    // address.
                    registers = ModbusUtils.floatToShortArray(value);
                    request = new WriteRegistersRequest(160, 50, registers);
                    break;
                case 12:
                    request = new ReadHoldingRegistersRequest(160, 122, 2);
                    break;
                case 13:
                    registers = ModbusUtils.floatToShortArray(value);
                    request = new WriteRegistersRequest(160, 122, registers);
                    break;
                case 14:
                    registers = ModbusUtils.floatToShortArray(value);
                    request = new WriteRegistersRequest(160, 118, registers);
                    break;
                case 15:
                    request = new ReadHoldingRegistersRequest(160, 120, 2);
                    break;
                case 16:
                    registers = ModbusUtils.floatToShortArray(value);
                    request = new WriteRegistersRequest(160, 120, registers);
                    break;
            }

            if (request == null) {
                pendingEvent = "VOID";
                return;
            }
            // Set before the write, so that a reply, even a fast one, is matched to this event.
            pendingEvent = event;
            byte[] requestBytes = new AsciiMessageRequest(request).getMessageData();
            BtManager bleManager = BtManager.getBtManagerNullable();
            if (bleManager == null) {
                pendingEvent = "VOID";
                return;
            }
            List<BtDevice> devices = bleManager.getConnectedDevices();
            BtDevice targetDevice = null;
            for (BtDevice device : devices) {
                // The first device whose name starts with "wh", ignoring case, gets the frame.
                if (device.getName().toLowerCase().startsWith("wh")) {
                    targetDevice = device;
                    break;
                }
            }
            if (targetDevice == null) {
                pendingEvent = "VOID";
                return;
            }
            Log.i("sendRequest", "event: " + event + ", " + new String(requestBytes));
            // The write result is not checked; if no reply comes, pendingEvent stays set until
            // another request or a disconnect replaces it.
            targetDevice.write(requestBytes, 1, true);
        } catch (Exception e) {
            Log.e("sendRequest event: " + event, e.toString() + "");
        }
    }

    private void showOperationMenu() {
        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_o3_menu_dark, null);
        // Items must be wired and styled before the popup is built from the view.
        setupMenuItems(menuView);
        popupMenu = new CustomPopWindow.PopupWindowBuilder(getActivity()).setView(menuView).create()
                .showAsDropDown(txtOperation, 0, 20);
    }

    private void setupMenuItems(View menuView) {
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before any menu action runs.
                if (popupMenu != null) {
                    popupMenu.dissmiss();
                }
                switch (v.getId()) {
                    // Clears the plotted values and records together, then rebuilds the data set
                    // with its placeholder, so the x = i + 1 rule holds for new points.
                    case R.id.txt_clear:
                        mLineChart.clearValues();
                        mLineChart.notifyDataSetChanged();
                        mLineChart.getData().notifyDataChanged();
                        records.clear();
                        resetChartData();
                        configureAxes();
                        mLineChart.fitScreen();
                        break;
                    case R.id.txt_history_data:
                        startActivityForResult(new Intent(getActivity(), O3HistoryDataActivity.class), REQUEST_PLAYBACK);
                        break;
                    case R.id.txt_time_printer:
                        // The time-printer entry acts only while saving is on; with saving off the
                        // tap just closes the menu.
                        if ((boolean) txtOperation.getTag(R.id.save_data_flag)) {
                            toggleTimePrint();
                            break;
                        } else {
                            break;
                        }
                    case R.id.txt_setting:
                        if (!mDrawerLayout.isDrawerOpen(drawerRight)) {
                            mDrawerLayout.openDrawer(drawerRight);
                            break;
                        } else {
                            break;
                        }
                }
            }
        };

        menuView.findViewById(R.id.txt_clear).setOnClickListener(itemClickListener);
        menuView.findViewById(R.id.txt_history_data).setOnClickListener(itemClickListener);
        menuView.findViewById(R.id.txt_setting).setOnClickListener(itemClickListener);

        CustomFontTextView printBtn = menuView.findViewById(R.id.txt_time_printer);
        printBtn.setOnClickListener(itemClickListener);
        // These casts need the tags set in onViewCreated; a missing tag would make them fail.
        boolean timePrinter = (boolean) txtOperation.getTag(R.id.time_printer_flag);
        boolean saveData = (boolean) txtOperation.getTag(R.id.save_data_flag);

        // The print entry is greyed out with saving off, shown blue with a tick when printing is
        // on, and white otherwise.
        if (!saveData) {
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
            printBtn.setTextColor(ResourceHelper.getColor2(R.color.color_999999));
            printBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (timePrinter) {
            imgTimePrint.setImageResource(R.drawable.ic_print_blue);
            printBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_02B9FC));
            printBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_vector, 0);
            printBtn.setCompoundDrawablePadding(Math.round(AppUtils.dpToPx(getActivity(), 6f)));
        } else {
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
            printBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            printBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void updateDeviceState(int state) {
        // Returns on an unchanged state, so the checks and enables below run only on a real
        // transition.
        if (currentState == state) {
            return;
        }
        currentState = state;
        switch (state) {
            // Disconnected and measuring both lock every calibration control, with both Stop
            // buttons checked.
            case -1:
            case 1:
                tvState.setText(state == 1 ? "测量" : "未连接");
                rbStopZeroCalibration.setChecked(true);
                setZeroCalibrationEnabled(false);
                rbStopZeroCalibration.setEnabled(false);
                rbStartZeroCalibration.setEnabled(false);
                rbStopFlowCalibration.setChecked(true);
                setCalibrationInputsEnabled(false);
                rbStopFlowCalibration.setEnabled(false);
                rbStartFlowCalibration.setEnabled(false);
                break;
            // Standby is the only state that enables all four calibration radio buttons.
            case 0:
                tvState.setText("待机");
                rbStopZeroCalibration.setChecked(true);
                setZeroCalibrationEnabled(false);
                rbStopZeroCalibration.setEnabled(true);
                rbStartZeroCalibration.setEnabled(true);
                rbStopFlowCalibration.setChecked(true);
                setCalibrationInputsEnabled(false);
                rbStopFlowCalibration.setEnabled(true);
                rbStartFlowCalibration.setEnabled(true);
                break;
            // Flow calibration unlocks the flow inputs and forces zero calibration off; state 3
            // below does the reverse.
            case 2:
                tvState.setText("流量标定");
                rbStartFlowCalibration.setChecked(true);
                rbStopFlowCalibration.setChecked(false);
                setCalibrationInputsEnabled(true);
                rbStopZeroCalibration.setChecked(true);
                setZeroCalibrationEnabled(false);
                break;
            case 3:
                tvState.setText("零点校准");
                rbStartZeroCalibration.setChecked(true);
                rbStopZeroCalibration.setChecked(false);
                setZeroCalibrationEnabled(true);
                rbStopFlowCalibration.setChecked(true);
                setCalibrationInputsEnabled(false);
                break;
        }

        // Setting reads need a connection, but the range factor can be edited and written only
        // while measuring.
        btnReadRangeStandardFactor.setEnabled(state != -1);
        etRangeStandardFactor.setEnabled(state == 1);
        etRangeStandardFactor.setFocusableInTouchMode(state == 1);
        btnWriteRangeStandardFactor.setEnabled(state == 1);
        btnReadModuleRange.setEnabled(state != -1);

        // Leaving measuring cancels the poll timer, so readings stop in standby, calibration and
        // disconnect.
        if (state == 1) {
            tvSwitchMeasure.setText("停止测量");
            tvSwitchMeasure.setTextColor(ResourceHelper.getColor2(R.color.color_E60020));
        } else {
            tvSwitchMeasure.setText("开始测量");
            tvSwitchMeasure.setTextColor(ResourceHelper.getColor2(R.color.color_3DE600));
            if (pollTimer != null) {
                pollTimer.cancel();
            }
        }

        // A disconnect also turns off saving and timed printing, so reconnecting does not resume
        // either.
        if (state == -1) {
            saveDataEnabled = false;
            txtOperation.setTag(R.id.save_data_flag, saveDataEnabled);
            txtRecord.setText(ResourceHelper.getStringRes(R.string.text_data_save));
            txtRecord.setTextColor(ResourceHelper.getColor2(R.color.color_E60020));
            timePrintEnabled = false;
            txtOperation.setTag(R.id.time_printer_flag, timePrintEnabled);
            imgTimePrint.setImageResource(R.drawable.ic_print_gray);
        }
    }

    private void setZeroCalibrationEnabled(boolean enabled) {
        btnZeroCalibration.setEnabled(enabled);
    }

    /**
     * Groups the goal-flow, standard-flow and signal-rate controls that only flow calibration
     * uses.
     */
    private void setCalibrationInputsEnabled(boolean enabled) {
        etGoalFlow.setEnabled(enabled);
        etGoalFlow.setFocusableInTouchMode(enabled);
        btnReadGoalFlow.setEnabled(enabled);
        btnWriteGoalFlow.setEnabled(enabled);
        etStandardFlow.setEnabled(enabled);
        etStandardFlow.setFocusableInTouchMode(enabled);
        btnWriteStandardFlow.setEnabled(enabled);
        etFlowSignalRate.setEnabled(enabled);
        etFlowSignalRate.setFocusableInTouchMode(enabled);
        btnReadFlowSignalRate.setEnabled(enabled);
        btnWriteFlowSignalRate.setEnabled(enabled);
    }

    /**
     * Returns false, so callers take the Bluetooth request path and not generateSimulatedData.
     */
    private boolean isDeviceConnected() {
        return false;
    }

    // While another request is pending, keeps one request to be relayed later; returns true if the caller must not send now.
    private synchronized boolean queueRequestIfBusy(String event, float value) {
        // Locks the fragment, the same lock as the relay block in onRawData. If nothing is
        // pending, the caller claims pendingEvent and sends; if one request is pending, the second
        // one is queued; a third one gets the busy toast and is dropped.
        if (pendingEvent.equals("VOID")) {
            pendingEvent = event;
            return false;
        }
        if (queuedEvent != null && !queuedEvent.isEmpty()) {
            // The caller is a worker thread from sendRequestAsync, so the toast is posted to the
            // main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showBusyToast();
                }
            });
        } else {
            queuedEvent = event;
            queuedValue = value;
        }
        return true;
    }

    private static void showBusyToast() {
        ToastUtils2.showCenteredToast("当前正在执行其他操作，请稍后重试");
    }

    /**
     * Cancelling first keeps a second start from leaving two timers polling at once.
     */
    private void startPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = new Timer();
        // First tick at once, then every 5000 ms; each tick starts a concentration read whose
        // chained reply yields one record.
        pollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (isDeviceConnected()) {
                    generateSimulatedData();
                } else {
                    sendRequestAsync("READ_CONCENTRATION", NO_VALUE);
                }
            }
        }, 0L, 5000L);
    }

    /**
     * Random readings: concentration 0–10, temperature 40–45, pressure 50–150 and flow 20–120; the
     * record is built on the main thread through handler.
     */
    private void generateSimulatedData() {
        Random random = new Random();
        concentration = ReportUtils.roundToDecimals(random.nextFloat() * 10, 1);
        temperature = ReportUtils.roundToDecimals(40.0f + random.nextFloat() * 5, 2);
        pressure = ReportUtils.roundToDecimals(50.0f + random.nextFloat() * 100, 3);
        flowQuantity = ReportUtils.roundToDecimals(20.0f + random.nextFloat() * 100, 3);
        handler.post(new Runnable() {
            @Override
            public void run() {
                saveRecord();
            }
        });
    }

    private void saveRecord() {
        createRecord();
    }

    /**
     * Builds a record from the latest readings and the sampling preferences, then adds it to
     * records before plotting so its index matches its chart x.
     */
    private void createRecord() {
        O3Data record = new O3Data();
        record.setSamplingName(PreferenceUtils.getString(getActivity(), "sampling_name"));
        record.setSamplingPlace(PreferenceUtils.getString(getActivity(), "sampling_place"));
        record.setSamplingUserInfo(PreferenceUtils.getString(getActivity(), "sampling_user_info"));
        record.setConcentration(ReportUtils.roundToDecimals(concentration, 1));

        // Stores the concentration in both units: a μg/m3 reading goes through o3Ug_M3ToNmol_Mol
        // for the alternate value, and an alternate-unit reading goes through the reverse
        // conversion; both are rounded to one decimal.
        if (concentrationUnit.equals("μg/m3")) {
            record.setMicrogramConcentration(ReportUtils.roundToDecimals(concentration, 1));
            record.setAlternateConcentration(ReportUtils.roundToDecimals(DataUtils.o3Ug_M3ToNmol_Mol(concentration), 1));
        } else {
            record.setMicrogramConcentration(ReportUtils.roundToDecimals(DataUtils.o3Nmol_MolToUg_M3(concentration), 1));
            record.setAlternateConcentration(ReportUtils.roundToDecimals(concentration, 1));
        }

        record.setConcentrationUnit(concentrationUnit);
        record.setTemperature(temperature);
        record.setPressure(pressure);
        record.setFlowQuantity(flowQuantity);
        record.setTime(Calendar.getInstance().getTime());

        // fragmentListener is set in onAttach, so location normally comes from getGps; 0.0/0.0 is
        // stored otherwise.
        if (fragmentListener != null) {
            Gps location = fragmentListener.getGps();
            record.setLongitude(location.getLongitude());
            record.setLatitude(location.getLatitude());
        } else {
            record.setLongitude(0.0);
            record.setLatitude(0.0);
        }

        records.add(record);
        showRecordValues(record);
        saveAndPrintRecord(record);
    }

    private void saveAndPrintRecord(O3Data record) {
        // Records are plotted in any state, but only measuring ones are saved or printed.
        if (currentState != 1) {
            return;
        }

        if (saveDataEnabled) {
            // Updates the row if the record already has a key, and inserts it otherwise.
            if (dataDao.hasKey(record)) {
                dataDao.update(record);
            } else {
                dataDao.insertOrReplace(record);
            }
        }

        // A print is attempted for each record while timed printing is on; the two flags select
        // which unit's column to print.
        if (timePrintEnabled) {
            if (PrinterManager.getInstance(getActivity()).isConnected()) {
                List<O3Data> printData = new ArrayList<>();
                printData.add(record);
                PrinterManager.getInstance(getActivity()).printO3List(
                        printData,
                        concentrationUnit.equals("μg/m3"),
                        !concentrationUnit.equals("μg/m3"));
            } else {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
            }
        }
    }

    private void showRecordValues(O3Data record) {
        // Negative values are plotted as 0, so a reading of -0.4 sits on the axis; the text views
        // still show the stored value.
        float value = Math.max(0, concentrationUnit.equals("μg/m3")
                ? record.getMicrogramConcentration() : record.getAlternateConcentration());
        addChartPoint(value);
        if (!isHighlighting) {
            tvConcentration.setText("" + ReportUtils.roundToDecimals(concentration, 1));
            tvTemperature.setText("" + temperature);
        }
        // Pressure, flow, location and time update even while the user is highlighting a point.
        tvPressure.setText("" + pressure);
        tvFlowQuantity.setText("" + flowQuantity);
        txtLocationMessage.setText(getString(R.string.text_longitude_text_latitude_msg_format,
                record.getLongitude(),
                record.getLatitude()));
        txtBluetooth.setText(ResourceHelper.getStringRes(R.string.text_have_paired));
        txtTime.setText(DateUtils.format(record.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
    }

    private void addChartPoint(float value) {
        LineData data = mLineChart.getData();
        LineDataSet dataSet = (LineDataSet) data.getDataSetByIndex(0);

        // x equals the current entry count, so after the placeholder the first record lands at x =
        // 1.
        Entry entry = new Entry(dataSet.getEntryCount(), value);
        entry.setData(value + "");
        data.addEntry(entry, 0);
        data.notifyDataChanged();

        // The extra right-hand space from configureAxes is removed once real points exist.
        if (mLineChart.getXAxis().getSpaceMax() > 0 && dataSet.getEntryCount() > 1) {
            mLineChart.getXAxis().setSpaceMax(0);
        }

        mLineChart.getData().notifyDataChanged();
        mLineChart.notifyDataSetChanged();
        // At most 20 x units are visible, and moveViewToX then scrolls to the newest point.
        mLineChart.setVisibleXRangeMaximum(20);

        mLineChart.moveViewToX(((LineDataSet) mLineChart.getData().getDataSets().get(0)).getEntryCount());
    }

    /**
     * Flips timed printing when the printer manager is connected. Otherwise it looks for a
     * connected printer among the Bluetooth devices, starts a connection on the app executor and
     * flips the flag for a matching device.
     */
    private void toggleTimePrint() {
        if (!PrinterManager.getInstance(getActivity()).isConnected()) {
            BtManager bleManager = BtManager.getBtManagerNullable();
            if (bleManager == null) {
                Toast.makeText(getActivity(),
                        getString(R.string.text_please_connect_bluetooth_printer),
                        Toast.LENGTH_LONG).show();
                return;
            }

            boolean hasPrinterDevice = false;
            for (final BtDevice device : bleManager.getConnectedDevices()) {
                if (QrCodeUtils.isPrinterDevice(device.getName())) {
                    hasPrinterDevice = true;
                    if (!PrinterManager.getInstance(getActivity()).isConnected()) {
                        // Connecting runs on the app executor, so the main thread does not wait
                        // for the printer.
                        HKApplication.getInstance().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                PrinterManager.getInstance(getActivity()).connectDevice(device.getBluetoothDevice());
                            }
                        });
                    }

                    timePrintEnabled = !timePrintEnabled;
                    txtOperation.setTag(R.id.time_printer_flag, timePrintEnabled);
                    txtOperation.setTag(R.id.save_data_flag, saveDataEnabled);
                    imgTimePrint.setImageResource(timePrintEnabled ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
                }
                Log.i("device", "设备地址：" + device.getAddress());
            }

            if (!hasPrinterDevice) {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
            }
        } else {
            timePrintEnabled = !timePrintEnabled;
            txtOperation.setTag(R.id.time_printer_flag, timePrintEnabled);
            txtOperation.setTag(R.id.save_data_flag, saveDataEnabled);
            imgTimePrint.setImageResource(timePrintEnabled ? R.drawable.ic_print_blue : R.drawable.ic_print_gray);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A playback result replaces the live chart and records.
        if (requestCode == REQUEST_PLAYBACK && resultCode == Activity.RESULT_OK) {
            List<O3Data> playbackData = data.getParcelableArrayListExtra("EXTRA_PLAYBACK_DATA");
            if (playbackData != null && !playbackData.isEmpty()) {
                // Measuring is stopped before the chart is replaced, so live points do not mix
                // with the played-back ones.
                if (deviceConnected && currentState == 1) {
                    sendRequestAsync("WRITE_DEVICE_OFF", NO_VALUE);
                }

                mLineChart.clearValues();
                mLineChart.notifyDataSetChanged();
                mLineChart.getData().notifyDataChanged();
                resetChartData();
                configureAxes();
                mLineChart.fitScreen();

                if (!records.isEmpty()) {
                    records.clear();
                }

                // The unit is taken from the result, so a playback recorded in the other unit
                // changes the live unit as well.
                concentrationUnit = data.getStringExtra("EXTRA_CONCENTRATION_UNIT");
                records.addAll(playbackData);

                // Records are added before plotting, which keeps index i at x = i + 1 for point
                // selection.
                for (O3Data record : playbackData) {
                    float value = concentrationUnit.equals("μg/m3")
                            ? record.getMicrogramConcentration() : record.getAlternateConcentration();
                    addChartPoint(value);
                }

                // The last played-back record fills the readout, in the unit just read from the
                // result.
                O3Data lastRecord = playbackData.get(playbackData.size() - 1);
                tvConcentration.setText("" + (concentrationUnit.equals("μg/m3")
                        ? lastRecord.getMicrogramConcentration() : lastRecord.getAlternateConcentration()));
                tvConcentrationUnit.setText(concentrationUnit);
                tvTemperature.setText("" + lastRecord.getTemperature());
                tvPressure.setText("" + lastRecord.getPressure());
                tvFlowQuantity.setText("" + lastRecord.getFlowQuantity());

                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_playback_success));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws unless the activity implements the listener, so fragmentListener is set once the
        // fragment is attached.
        if (!(context instanceof IFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        fragmentListener = (IFragmentInteractionListener) context;
    }

    private void onUnitSelected(DialogInterface dialog, int selectedIndex) {
        // The selected index minus one becomes the state: index 0 gives -1, 1 gives standby, 2
        // measuring.
        updateDeviceState(selectedIndex - 1);
        dialog.dismiss();
    }

    private void initChartText() {
        Description description = new Description();
        description.setText(ResourceHelper.getStringRes(R.string.text_o3_data));
        description.setTextColor(Color.GRAY);
        mLineChart.setDescription(description);
        mLineChart.setNoDataText(ResourceHelper.getStringRes(R.string.text_no_data_please_search_bluetooth_or_playback_data));
        mLineChart.setDrawGridBackground(true);
    }

    private void configureChart() {
        mLineChart.getDescription().setEnabled(true);

        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        // Horizontal scaling is off, so zooming works on the y axis only.
        mLineChart.setScaleXEnabled(false);
        mLineChart.setAutoScaleMinMaxEnabled(true);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.setBackgroundColor(ResourceHelper.getColor2(R.color.blue_242A4C));
    }

    private LineDataSet createDataSet() {
        List<Entry> entries = new ArrayList<>();
        // The placeholder at (0, 0) keeps the data set from being empty and sets the x = i + 1
        // offset used by point selection.
        entries.add(new Entry(0.0f, 0.0f));

        LineDataSet dataSet = new LineDataSet(entries, ResourceHelper.getStringRes(R.string.text_total_hydrocarbon));
        dataSet.setColor(ResourceHelper.getColor2(R.color.blue_chart));
        dataSet.setFillColor(ResourceHelper.getColor2(R.color.blue_chart));
        dataSet.setCircleHoleColor(ResourceHelper.getColor2(R.color.blue_chart));
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setCircleColor(Color.WHITE);
        dataSet.setDrawCircleHole(true);
        dataSet.setCircleHoleRadius(4.0f);
        dataSet.setLineWidth(2.0f);
        dataSet.setCircleRadius(5.0f);
        dataSet.setFillAlpha(65);
        dataSet.setHighLightColor(Color.rgb(244, 117, 117));
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(9.0f);
        dataSet.setDrawValues(false);
        return dataSet;
    }

    private void resetChartData() {
        if (mLineChart == null) {
            return;
        }

        LineData lineData = new LineData(createDataSet());
        mLineChart.setData(lineData);
        // An empty custom legend list leaves the legend with no entries.
        mLineChart.getLegend().setCustom(new com.github.mikephil.charting.components.LegendEntry[0]);

        // A new marker is installed with each data reset; the selection listener casts the chart's
        // marker to this class.
        ConcentrationMarkerView markerView = new ConcentrationMarkerView(getActivity(), R.layout.o3_marker_view_dark);
        markerView.setChartView(mLineChart);
        mLineChart.setMarker(markerView);
    }

    private void configureAxes() {
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // One x unit of space keeps the first point off the right edge; addChartPoint removes it
        // once there are two entries.
        xAxis.setSpaceMax(1);
        xAxis.setAxisMinimum(0);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(13);
        xAxis.setAxisLineWidth(2);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 5}, 0));
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setTextSize(13);
        // The y axis starts at 0, matching the clamping in showRecordValues.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }
}
