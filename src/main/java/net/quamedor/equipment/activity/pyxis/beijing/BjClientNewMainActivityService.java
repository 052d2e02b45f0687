/*
 * Runs an Android screen that links over Bluetooth to printers and to an analyser reporting
 * benzene, toluene, ethylbenzene and xylene readings. Incoming chunks are joined into
 * parenthesised text frames by onRead and dealWithPyxisData. Each frame's request name decides
 * whether it is written to the local database or sent on as a broadcast. Replies come back through
 * the callbacks given to PyxisMethodReceiver and PyxisDataReceiver, and their handlers draw a live
 * signal-and-temperature chart, a daily trend chart, the start/stop button and the stage
 * indicators. They also save each new measurement, corrected with whatever calibration
 * loadLinearCalibData last loaded.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.Utils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.blankj.utilcode.util.JsonUtils;
import com.example.zhouwei.library.CustomPopWindow;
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
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerSettingActivity;
import net.quamedor.equipment.adapter.BluetoothListAdapter;
import net.quamedor.equipment.base.AppBaseActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.databinding.ActivityBjNewMainLayoutBinding;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.entry.ActiveMethod;
import net.quamedor.equipment.entry.BasePyxisData;
import net.quamedor.equipment.entry.BlueToothDeviceBean;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.DeviceTime;
import net.quamedor.equipment.entry.HighlightData;
import net.quamedor.equipment.entry.MeanValue;
import net.quamedor.equipment.entry.MeasureResult;
import net.quamedor.equipment.entry.RTPidData;
import net.quamedor.equipment.entry.RtValues;
import net.quamedor.equipment.entry.pyxis.PyxisConfig;
import net.quamedor.equipment.receiver.BlueToothBroadcastReceiver;
import net.quamedor.equipment.receiver.PyxisDataReceiver;
import net.quamedor.equipment.receiver.PyxisMethodReceiver;
import net.quamedor.equipment.service.AppService;
import net.quamedor.equipment.ui.PyxisMarkerView_Dark;
import net.quamedor.equipment.ui.PyxisSignalMarkerView_Dark;
import net.quamedor.equipment.utils.BlueToothExtKt;
import net.quamedor.equipment.utils.ByteUtils;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.Gps;
import net.quamedor.equipment.utils.JsonUtil2;

/**
 * Lifecycle order matters: onCreate wires the event stream, views, Bluetooth and chart. onStart
 * and onStop pair the location listener. onResume re-reads units and calibration and polls the
 * analyser. onPause stops the run timer, and onDestroy releases the listeners and receivers it
 * created.
 */
public class BjClientNewMainActivityService extends AppBaseActivity {
    /**
     * Every view is reached through this binding, which onCreate sets; the view-touching methods
     * below depend on it being set first.
     */
    private ActivityBjNewMainLayoutBinding binding;
    /**
     * Axis label text size shared by the live chart and the trend chart.
     */
    private float fontSize = 10f;
    private final String TAG = BjClientNewMainActivityService.class.getSimpleName();
    private CustomPopWindow mCustomPopWindow;
    private BluetoothListAdapter bluetoothListAdapter;
    /**
     * Receives a bean for a device whose address matches the connected address when
     * updateUnPairedListView moves it out of unPairedList.
     */
    private List<BlueToothDeviceBean> pairedList = new ArrayList<>();
    /**
     * Devices shown in the popup list; it is emptied at the start of each scan by
     * initUnPairedListView and handed to the adapter again.
     */
    private List<BtDevice> unPairedList = new ArrayList<>();
    private String mConnectedDeviceAddress = null;
    private BlueToothBroadcastReceiver mReceiver;
    private PyxisDataReceiver mReceiverPyxisData;
    private PyxisMethodReceiver pyxisMethodReceiver;
    /**
     * Built in initView; shown when a scan starts and dismissed when a device is tapped or a
     * method-receiver callback arrives.
     */
    private ProgressDialog mLoadingDialog;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private AppService mLocationService;
    /**
     * -1 means no multi-packet message is pending. receivedPackageCount counts the packets
     * buffered in bytes so far.
     */
    private int packageNumber = -1;
    /**
     * Raw packets of the pending multi-packet message in arrival order; listToByte joins them once
     * the announced count is reached.
     */
    private List<byte[]> bytes = new ArrayList<>();
    /**
     * Carries leftover bytes from one single-packet read to the next through ByteUtils.takeUtf8,
     * so decoding can resume across reads.
     */
    private final ByteArrayOutputStream pendingBytes = new ByteArrayOutputStream();
    private String allData = "";
    private int receivedPackageCount = 0;
    /**
     * Holds an incomplete frame, from its opening "(" onwards, until a later chunk supplies the
     * closing ")".
     */
    private String mConcatPyxisData = "";
    /**
     * Complete frames collected from one call of dealWithPyxisData; they are dispatched in order
     * and then cleared.
     */
    private final List<String> mPyxisGroupResultList = new ArrayList<>();
    private boolean saveDevice = false;
    /**
     * Kept by onStartScan and onStopScan; it stops a second discovery from starting and decides
     * whether discovery is cancelled on tap or destroy.
     */
    private boolean isScanning = false;
    // The printer listener of the last tap: replaced on the next tap and removed at destroy.
    private PrintfManager.BluetoothChangLister mBluetoothChangLister;
    /**
     * Set in initClientMeasure; getLatestMeasure inserts each newly seen measurement through it.
     */
    private PyxisDataDao mPyxisDataDao;
    /**
     * Starts at 0,0 and is overwritten by the location listener, so a measurement saved before the
     * first fix carries 0,0 coordinates.
     */
    private Gps mGps;
    /**
     * The three sampling fields come from preferences in initData; a device tap is refused unless
     * all three are non-empty.
     */
    private String name = "";
    private String place = "";
    private String userInfo = "";
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Writes the measureTime text stored with each saved measurement, for example a parsed device
     * time of 14:05:09 gives "... 14:05:09" in 24-hour form.
     */
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Parses device dates in day/month/year 24-hour form; parseSpatialDate picks it for strings
     * not ending in "m" or "M".
     */
    private SimpleDateFormat mDateTimeDMYFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
    /**
     * Fixed to English so the AM/PM marker in 12-hour device dates parses whatever the phone's
     * locale is.
     */
    private SimpleDateFormat mDateAATimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
    private SimpleDateFormat mTimeMMSSFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * Formats the highlighted trend point's time shown in its marker text.
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Unit the analyser reports in; getLatestMeasure converts from it to PPB before calibration.
     * initClientMeasure replaces this default from preferences.
     */
    private String mOriginUnit = "PPB";
    /**
     * Unit for the latest-value texts; getLatestMeasure converts stored PPB values into it for
     * display.
     */
    private String mDisplayUnit = "PPB";
    /**
     * Three decimal places for concentrations, for example 1.23456 shows as "1.235".
     */
    private final DecimalFormat df = new DecimalFormat("#0.000");
    /**
     * Whole numbers for axis labels, for example 12.6 shows as "13" before the unit suffix is
     * added.
     */
    private final DecimalFormat mNoDecimalFormat = new DecimalFormat("#");
    /**
     * One decimal place for the live chart's marker text, for example 3.14 shows as "3.1".
     */
    private final DecimalFormat m1DecimalFormat = new DecimalFormat("#.#");
    /**
     * Series i takes colors[i % 4]; on the live chart the left axis uses colors[0] and the right
     * axis colors[1], matching the signal and pre-treatment series.
     */
    private final int[] colors = new int[] {ResourceUtils.getColor(R.color.blue_chart), ResourceUtils.getColor(R.color.color_orange), ResourceUtils.getColor(R.color.red_chart), ResourceUtils.getColor(R.color.purple_chart)};
    /**
     * These three lists mirror data sets "0", "1" and "2" of the live chart entry for entry, so
     * one index names one sample in all three. The tap handler relies on that, and the real-time
     * tab rebuilds the chart from them.
     */
    private final List<Entry> mPIDSignalList = new ArrayList<>();
    private final List<Entry> mPIDPreTempList = new ArrayList<>();
    private final List<Entry> mPIDColumnTempList = new ArrayList<>();
    /**
     * Starts at -1 and is set to 0 by a non-ok getRTPIDData reply; while it is 0, the next ok
     * reply compares its sample count with the plotted count to spot an unchanged or restarted
     * run.
     */
    private int mRtPIDEndId = -1;
    /**
     * Filled by the getConfig reply and stamped on each saved measurement; it stays empty until
     * that reply arrives.
     */
    private String mEquipmentSerialNumber = "";
    /**
     * Filled by the getActiveMethod reply and used as the key for the calibration lookup in
     * loadLinearCalibData.
     */
    private String mMethodName = "";
    /**
     * Per-gas linear correction applied as max(0, slope × ppb + intercept); for example slope 1.2,
     * intercept -0.5 and 10 ppb give 11.5 ppb, while a result below 0 is clamped to 0. The R
     * values are only stored alongside.
     */
    private float mBenzeneSlope = 1;
    private float mBenzeneIntercept = 0;
    private float mBenzeneR = 0;
    private float mTolueneSlope = 1;
    private float mTolueneIntercept = 0;
    private float mTolueneR = 0;
    private float mEthylBenzeneSlope = 1;
    private float mEthylBenzeneIntercept = 0;
    private float mEthylBenzeneR = 0;
    private float mXyleneSlope = 1;
    private float mXyleneIntercept = 0;
    private float mXyleneR = 0;
    /**
     * Date of the last measurement seen. The first getLatestMeasure reply only seeds it, and later
     * replies with a different date are saved. getRTValues also starts the run timer only once it
     * is set.
     */
    private Date mLatestMeasureDate;
    private Date mLatestMeasureDateEnd;
    /**
     * Seeded from the analyser's elapsed measure time on each running status and advanced by the
     * timer between replies.
     */
    private long mCurrSessionDurationMillis = 0;
    private final Handler mTimerHandler = new Handler();
    private final Runnable mTimerRunnable = new Runnable() {
        // Posting this runnable starts a one-second loop: each run schedules the next and adds
        // 1000 ms, and negative values are clamped to 0 first. Only removeCallbacks in getRTValues
        // and onPause stops it.
        @Override
        public void run() {
            if (mCurrSessionDurationMillis <= 0) {
                mCurrSessionDurationMillis = 0;
            }
            mTimerHandler.postDelayed(this, 1000);
            mCurrSessionDurationMillis += 1000;
        }
    };
    /**
     * Follows the analyser's connection status from onUpdateBlueToothStatus; refresh polls the
     * analyser only while it is true.
     */
    private boolean mIsConnected = false;
    /**
     * Set once the analyser acknowledges a start request and cleared when a running status
     * arrives; while set, the button shows the disabled launching state.
     */
    private boolean mIsWaitingLaunch = false;
    /**
     * Set once the analyser acknowledges a stop request and cleared when the status reads
     * "eReady"; while set, the button shows the disabled stopping state.
     */
    private boolean mIsWaitingStop = false;
    /**
     * Read from preferences in onResume; chooses mg/m³ or ppb fields for the trend chart and the
     * unit labels.
     */
    private boolean mEnableUgM3Unit = false;
    /**
     * True while the run timer is posted; getRtPidData clears the live chart instead of plotting
     * while it is false.
     */
    private boolean mIsRunning;
    /**
     * Set in onResume; getAllDates replies are handled only while it is true.
     */
    private boolean mIsForeground;
    /**
     * Dates that have stored measurements, built by getAllDates from the analyser's date list.
     */
    private Calendar[] mAvailableCalList;
    private SimpleDateFormat mHourMinFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat mMinSecFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * Time of the first trend point; each x value is milliseconds after it, and the axis formatter
     * adds it back. For example, with the first point at 08:00:00, a point at 08:05:00 gets x =
     * 300000 and is labelled 08:05.
     */
    private long mXAxisRefTimeStamp = 0L;
    /**
     * These four lists and mMeasureIdList are filled in one loop, so the same index names one
     * measurement in all of them.
     */
    private List<Entry> mBenzeneEntryList = new ArrayList<>();
    private List<Entry> mTolueneEntryList = new ArrayList<>();
    private List<Entry> mEthylbenzeneEntryList = new ArrayList<>();
    private List<Entry> mXyleneEntryList = new ArrayList<>();
    private List<Integer> mMeasureIdList = new ArrayList<>();
    /**
     * Today's date in yyyy-MM-dd form, built in getAllDates for the getDayMeasures request and the
     * header text.
     */
    private String dateStr = "";
    /**
     * Every ok runtime reading's pre-treatment temperature is appended; only the last two decide
     * the stage shown.
     */
    private List<Float> preconcTemps = new ArrayList<>();
    /**
     * Measurement id and time of the last tapped trend point, saved for the marker's detail
     * action.
     */
    private int mHighlightDataMeasureId;
    private String mHighlightDataTime;
    /**
     * Last date chosen in the date picker; null until a date is picked.
     */
    private Calendar mSelectedCal;

    /**
     * Concatenates the packets in list order, for example [1,2] and [3] give [1,2,3]; an empty
     * list gives an empty array. Each packet regrows the array with Arrays.copyOf before copying
     * it in at the running offset.
     */
    public byte[] listToByte(List<byte[]> list) {
        byte[] bytes = new byte[0];
        int start = 0;
        for (byte[] b : list) {
            bytes = Arrays.copyOf(bytes, bytes.length + b.length);
            System.arraycopy(b, 0, bytes, start, b.length);
            start += b.length;
        }
        return bytes;
    }

    /**
     * Splits a text chunk into complete "(name|data)" frames, carrying an unfinished frame over in
     * mConcatPyxisData. For example, with nothing pending, "(a|1)(b|2" yields "(a|1)" and leaves
     * "(b|2" pending, and a later "x)" completes "(b|2x)". A chunk that neither starts with "("
     * nor completes the pending frame is appended to it and waits.
     */
    private void dealWithPyxisData(String data) {
        // 处理粘包与分包问题
        if (TextUtils.isEmpty(data)) return;
        // Several frames in one chunk: splitting on ")(" removes the brackets at each join, so the
        // pieces are rebuilt with "(" and ")" restored. An unbracketed first piece completes the
        // pending frame, and an unbracketed last piece becomes the new pending frame.
        if (data.contains(")(")) {
            String[] split = data.split("\\)\\(", -1);
            if (data.startsWith("(")) {
                mPyxisGroupResultList.add(split[0] + ")");
            } else {
                // 去掉尾粘包
                mPyxisGroupResultList.add(mConcatPyxisData + split[0] + ")");
                mConcatPyxisData = "";
            }
            for (int i = 1; i < split.length - 1; i ++) {
                mPyxisGroupResultList.add("(" + split[i] + ")");
            }
            if (data.endsWith(")")) {
                // 去掉头粘包
                mPyxisGroupResultList.add("(" + split[split.length - 1]);
            } else {
                mConcatPyxisData = "(" + split[split.length - 1];
            }

        } else if (data.startsWith("(") && data.endsWith(")")) {
            mPyxisGroupResultList.add(data);

        } else if (data.startsWith("(")) {
            mConcatPyxisData = data;
            return;

        } else if (!(mConcatPyxisData += data).endsWith(")")) {
            return;

        } else {
            mPyxisGroupResultList.add(mConcatPyxisData);
            mConcatPyxisData = "";
        }
        for (String pyxisData: mPyxisGroupResultList) {
            if (pyxisData == null || pyxisData.isEmpty()) {
                return;
            }
            if (pyxisData.length() < 2) {
                return;
            }
            // The outer brackets are stripped and the payload split on "|"; element 0 is the
            // request name and element 1 the data passed on.
            String s = pyxisData.substring(1, pyxisData.length() - 1);
            String[] split = s.split("\\|");
            Intent intent = new Intent("pyxis_data_found");
            // getGroupChromaData goes out through LocalBroadcastManager while the default case
            // uses a global sendBroadcast, so a receiver must be registered the matching way to
            // get each kind.
            switch (split[0]) {
                case "getGroupChromaData":
                    Log.i("read data", "getGroupChromaData");
                    intent.putExtra("pyxis_data_key", split[1]);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    continue;
                case "sendAllSavedDate":
                    Log.i("read data", "sendAllSavedDate");
                    // Dates in these lists use the "yyyy-MM-dd HH:mm:ss" form; insertOrReplaceInTx
                    // writes the whole list in one transaction, overwriting rows with the same
                    // key.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    List<MeasureDate> measureDateList = gson.fromJson(split[1], new TypeToken<ArrayList<MeasureDate>>() {
                    }.getType());
                    MeasureDateDao measureDateDao = ((HKApplication) getApplication()).getDaoSession().getMeasureDateDao();
                    measureDateDao.insertOrReplaceInTx(measureDateList);
                    continue;
                case "sendAllSavedPyxisData":
                    Log.i("read data", "sendAllSavedPyxisData");
                    Gson gson2 = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    List<PyxisData> pyxisDataList = gson2.fromJson(split[1], new TypeToken<ArrayList<PyxisData>>() {
                    }.getType());
                    PyxisDataDao databaseDao2 = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
                    databaseDao2.insertOrReplaceInTx(pyxisDataList);
                    ToastUtils.showTextToastGCST("数据同步成功");
                    continue;
                case "updateDeletedData":
                    // The data is a JSON array of measureTime strings, and the local rows with
                    // those times are removed.
                    PyxisDataDao pyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    List<String> deletedMeasureTimes = new Gson().fromJson(split[1], type);
                    PyxisDbManager.deleteDataByMeasureTimeList(pyxisDataDao, deletedMeasureTimes);
                    continue;
                case "login()":
                case "getActiveMethodThenMethodList()":
                case "getDefaultMethod()":
                case "getDefaultMethod(name)":
                case "setMethod(m)":
                case "getMethodList(token,type)":
                case "getMethodList(token,N)":
                case "deleteMethod()":
                case "getMeanValueOneHour":
                    // These request names pass the parsed frame, parentheses included, on to
                    // PyxisMethodReceiver through the "pyxis_method_data_found" broadcast.
                    dealWithPyxisMethodData(pyxisData);
                    break;
                default:
                    // Any other frame is broadcast whole, brackets included, under
                    // "pyxis_data_found".
                    intent.putExtra("pyxis_data_key", pyxisData);
                    Log.i("read data", pyxisData);
                    sendBroadcast(intent);
                    break;
            }
        }
        // 避免加入之前多余的数据
        mPyxisGroupResultList.clear();
    }

    /**
     * Wraps a whole frame in a "pyxis_method_data_found" broadcast; the callback given to
     * PyxisMethodReceiver in initView receives the parsed result.
     */
    private void dealWithPyxisMethodData(String data) {
        Intent intent = new Intent("pyxis_method_data_found");
        intent.putExtra("pyxis_method_data_key", data);
        sendBroadcast(intent);
    }

    /**
     * The event stream is subscribed before the layout is bound. initView must precede initBle,
     * because a scan started there hands the device list to the adapter that initView creates
     * through initListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tags on the two status views are 1 while a tap on that side awaits a result and 0
        // otherwise; each branch checks the printer first, so only one side is updated per event.
        BlueToothExtKt.receiveBluetoothEvent(this, "TAG_BLUETOOTH", bluetoothEvent -> {
            switch (bluetoothEvent.getStatus()) {
                case 2563:
                    // This branch shows the pending side as "已连接" (connected) with the name saved
                    // under R.id.device_flag and resets its tag. For the analyser it also
                    // broadcasts status 1 and offers a data sync.
                    if ((Integer) binding.tvPrintStatus.getTag() == 1) {
                        String printDeviceName = (String) binding.tvPrintStatus.getTag(R.id.device_flag);
                        binding.clPrint.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_stoke));
                        binding.tvPrinterName.setText(printDeviceName);
                        binding.tvPrintStatus.setText("已连接");
                        binding.tvPrintStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_light));
                        binding.tvPrintStatus.setTag(0);

                    } else if ((Integer) binding.tvPadBluetoothStatus.getTag() == 1) {
                        String padDeviceName = (String) binding.tvPadBluetoothStatus.getTag(R.id.device_flag);
                        binding.tvName.setText(padDeviceName);
                        binding.tvPadBluetoothStatus.setText("已连接");
                        Intent intent = new Intent("pyxis_data_bluetooth_status");
                        intent.putExtra("pyxis_data_key", BtDeviceEnum.PYXIS_DEVICE);
                        intent.putExtra("pyxis_data_value", 1);
                        sendBroadcast(intent);
                        // Choosing sync sends reqAllSavedData; the incoming sendAllSavedDate and
                        // sendAllSavedPyxisData frames are then stored by dealWithPyxisData.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("是否同步数据？").setPositiveButton("同步", (dialog1, which) -> {
                            DataUtils.sendBlueToothData("reqAllSavedData", "true");
                            dialog1.dismiss();
                        }).setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss()).show();
                    }
                    break;
                case 2562:
                    Log.d(TAG, "蓝牙设备连接中");
                    break;
                case 2561:
                    Log.d(TAG, "蓝牙设备连接失败");
                    // This branch restores the grey "连接失败" (connection failed) style on whichever
                    // side was pending, resets its tag and shows a toast.
                    if ((Integer) (binding.tvPrintStatus.getTag()) == 1) {
                        bluePrintConnect("", "连接失败");
                        binding.tvPrintStatus.setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_print_connection_was_lost));
                    } else if ((Integer) (binding.tvPadBluetoothStatus.getTag()) == 1) {
                        bluePadConnect("", "连接失败");
                        binding.tvPadBluetoothStatus.setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_pyxis_device_connect_fail));
                    }
                    break;
            }
            // Whatever the status, any text carried by the event is also fed to the frame parser.
            String data = bluetoothEvent.getReceiveData();
            if (!TextUtils.isEmpty(data)) {
                dealWithPyxisData(data);
            }
            // The callback has to return a value for its function type; nothing reads it, so null
            // is returned.
            return null;
        });
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bj_new_main_layout);
        initView();
        initBle();
        initData();
    }

    private void test2() {
        List<Float> preconcTemps = new ArrayList<>();
        preconcTemps.add(106f);
        preconcTemps.add(108f);
        dealWithPreconcTemps(preconcTemps);
    }

    /**
     * Only the exact text "已连接" picks the highlighted style; any other status, including a
     * resource string with different text, gets the grey style. An empty name keeps the analyser
     * name already shown.
     */
    private void bluePadConnect(String name, String status) {
        if (status.equals("已连接")) {
            binding.padBluetooth.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_stoke));
            binding.ivPad.setBackground(getResources().getDrawable(R.mipmap.bluetooth));
            binding.tvPadBluetoothStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_light));
        } else {
            binding.padBluetooth.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_1e223f));
            binding.ivPad.setBackground(getResources().getDrawable(R.mipmap.bluegray));
            binding.tvPadBluetoothStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870));
        }
        if (!TextUtils.isEmpty(name)) {
            binding.tvName.setText(name);
        }
        binding.tvPadBluetoothStatus.setText(status);
    }

    /**
     * Same style rule as bluePadConnect, but the printer name is always written, so passing ""
     * clears it.
     */
    private void bluePrintConnect(String name, String status) {
        if (status.equals("已连接")) {
            binding.clPrint.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_stoke));
            binding.ivPrint.setBackground(getResources().getDrawable(R.mipmap.bluetooth));
            binding.tvPrintStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_light));
        } else {
            binding.clPrint.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_282d4e));
            binding.ivPrint.setBackground(getResources().getDrawable(R.mipmap.bluegray));
            binding.tvPrintStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870));
        }
        binding.tvPrinterName.setText(name);
        binding.tvPrintStatus.setText(status);
    }

    /**
     * If an adapter exists but is off, the user is asked to enable it with request code 1 and
     * onActivityResult starts the scan. With no adapter at all, the check falls through to
     * onSearchBlueTooth, which returns when there is no manager.
     */
    private void initBle() {
        try {
            if (!(BtManager.getAdapter() == null || BtManager.getAdapter().isEnabled())) {
                Intent blueToothIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                startActivityForResult(blueToothIntent, 1);
                return;
            }
            onSearchBlueTooth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a manager or while a scan runs. Otherwise it shows the loading dialog,
     * starts discovery and empties the list that found devices will fill.
     */
    public void onSearchBlueTooth() {
        if (BtManager.getBtManagerNullable() == null) {
            return;
        }
        if (!isScanning) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }

            BtManager.getBtManagerNullable().startDiscovery();
            initUnPairedListView();
        }
    }

    /**
     * Moves the first listed device whose address matches the connected one into pairedList; the
     * break right after the removal keeps the for-each from going on over the list it has just
     * changed.
     */
    private void updateUnPairedListView() {
        for (BtDevice btDevice: unPairedList) {
            if (mConnectedDeviceAddress.equals(btDevice.getAddress())) {
                unPairedList.remove(btDevice);
                bluetoothListAdapter.setData(unPairedList);
                BlueToothDeviceBean blueToothDeviceBean = new BlueToothDeviceBean();
                blueToothDeviceBean.setAddress(btDevice.getAddress());
                blueToothDeviceBean.setName(btDevice.getName());
                pairedList.add(blueToothDeviceBean);
                break;
            }
        }
    }

    /**
     * Starts in stage 0 with the real-time tab selected, and sets both status tags to 0 before any
     * tap reads them. The method receiver's callback dismisses the loading dialog on every result
     * and acts only on getMeanValueOneHour.
     */
    private void initView() {
        setStatus(0);
        binding.llRealTime.setBackground(getResources().getDrawable(R.drawable.bg_round_2corner_blue_53b6f6_top));
        binding.llTendency.setBackground(null);
        pyxisMethodReceiver = new PyxisMethodReceiver(this, new PyxisMethodReceiver.PyxisDataReceiverCallBack() {
            @Override
            public void onDataReceiverCallBack(String requestName, String jsonData) {
                Log.d("DataReceiverCallBack---", requestName);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                switch (requestName) {
                    case "getMeanValueOneHour":
                        BluetoothResultData<MeanValue> resultData = new Gson().fromJson(jsonData, new TypeToken<BluetoothResultData<MeanValue>>(){}.getType());
                        // Return code 200 fills the one-hour averages; any other code shows the
                        // reply's message instead.
                        if (resultData.getReturnCode() == 200) {
                            MeanValue meanValue = resultData.getR();
                            setMeanValue(meanValue);
                        } else {
                            ToastUtils.showTextToast(resultData.getReturnMsg());
                        }
                        break;
                }
            }

            @Override
            public void onUpdateBlueToothStatus(BtDeviceEnum pyxisDevice, int val) {
            }

            @Override
            public void onDataReceiverCallBackUpView() {
            }
        });
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(getString(R.string.loading_msg));
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setCancelable(true);
        binding.tvPadBluetoothStatus.setTag(0);
        binding.tvPrintStatus.setTag(0);
        setMeanValueUi(true);
        initListener();
    }

    /**
     * Shows or hides all twelve one-hour views together for the four gases.
     */
    private void setMeanValueUi(boolean isSupport) {
        if (isSupport) {
            binding.llBenzeneMeanValue.setVisibility(View.VISIBLE);
            binding.tvBenzeneValueOneHour.setVisibility(View.VISIBLE);
            binding.tvBenzeneUnitOneHour.setVisibility(View.VISIBLE);
            binding.llMethylbenzeneMeanValue.setVisibility(View.VISIBLE);
            binding.tvMethylbenzeneValueOneHour.setVisibility(View.VISIBLE);
            binding.tvMethylbenzeneUnitOneHour.setVisibility(View.VISIBLE);
            binding.llEthylbenzeneMeanValue.setVisibility(View.VISIBLE);
            binding.tvEthylbenzeneValueOneHour.setVisibility(View.VISIBLE);
            binding.tvEthylbenzeneUnitOneHour.setVisibility(View.VISIBLE);
            binding.llXyleneMeanValue.setVisibility(View.VISIBLE);
            binding.tvXyleneValueOneHour.setVisibility(View.VISIBLE);
            binding.tvXyleneUnitOneHour.setVisibility(View.VISIBLE);
        } else {
            binding.llBenzeneMeanValue.setVisibility(View.GONE);
            binding.tvBenzeneValueOneHour.setVisibility(View.GONE);
            binding.tvBenzeneUnitOneHour.setVisibility(View.GONE);
            binding.llMethylbenzeneMeanValue.setVisibility(View.GONE);
            binding.tvMethylbenzeneValueOneHour.setVisibility(View.GONE);
            binding.tvMethylbenzeneUnitOneHour.setVisibility(View.GONE);
            binding.llEthylbenzeneMeanValue.setVisibility(View.GONE);
            binding.tvEthylbenzeneValueOneHour.setVisibility(View.GONE);
            binding.tvEthylbenzeneUnitOneHour.setVisibility(View.GONE);
            binding.llXyleneMeanValue.setVisibility(View.GONE);
            binding.tvXyleneValueOneHour.setVisibility(View.GONE);
            binding.tvXyleneUnitOneHour.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // initChart builds fresh empty data sets, which are refilled from the three PID lists;
        // this needs the lists to be the same length, since one index is read from all three.
        binding.llRealTime.setOnClickListener(v -> {
            initChart();
            LineData realTimeData = binding.chart.getData();
            for (int i = 0; i < mPIDSignalList.size(); i++) {
                realTimeData.getDataSetByLabel("0", true).addEntry(mPIDSignalList.get(i));
                realTimeData.getDataSetByLabel("1", true).addEntry(mPIDPreTempList.get(i));
                realTimeData.getDataSetByLabel("2", true).addEntry(mPIDColumnTempList.get(i));
            }
            realTimeData.notifyDataChanged();
            binding.chart.notifyDataSetChanged();
            binding.chart.invalidate();
            binding.llRealTime.setBackground(getResources().getDrawable(R.drawable.bg_round_2corner_blue_53b6f6_top));
            binding.llTendency.setBackground(null);
            binding.chart.setVisibility(View.VISIBLE);
            binding.chartTendency.setVisibility(View.GONE);
        });
        // Opening the trend tab starts a chain: getAllDates is requested, its reply goes through
        // mCallBack to getAllDates, which asks for today's measures, and getDayContinuousData
        // plots them.
        binding.llTendency.setOnClickListener(v -> {
            initChartTendency();
            binding.llRealTime.setBackground(null);
            binding.llTendency.setBackground(getResources().getDrawable(R.drawable.bg_round_2corner_blue_53b6f6));
            DataUtils.sendBlueToothData("getAllDates", "");
            binding.chart.setVisibility(View.GONE);
            binding.chartTendency.setVisibility(View.VISIBLE);
        });
        binding.llStart.setOnClickListener(v -> {
            String requestName = "";
            // The button label decides the request: the launch label sends startMeasure, and any
            // other label sends stopMeasure. The reply is handled by switchDevice.
            if (binding.tvStart.getText().equals(getString(R.string.text_launch_wider))) {
                requestName = "startMeasure";
            } else {
                requestName = "stopMeasure";
            }
            DataUtils.sendBlueToothData(requestName, "");
        });
        binding.llHistory.setOnClickListener(v -> {
            startActivity(new Intent(this, BjClientDataActivity.class));
        });
        binding.llRevise.setOnClickListener(v -> {
        });
        binding.llSettings.setOnClickListener(v -> {
            startActivity(new Intent(this, PyxisServerSettingActivity.class));
        });
        bluetoothListAdapter = new BluetoothListAdapter(this, true);
        bluetoothListAdapter.setOnEquipmentListItemClickListener(new BluetoothListAdapter.OnEquipmentListItemClickListener() {
            // Checks run in order: dismiss popup and dialog, require sampling info, require a
            // device that isn't already connected, cancel discovery, then sort by name. P5800
            // printers connect through PrintfManager and return; other printers and analysers go
            // through BtManager; anything else is refused.
            @Override
            public void onEquipmentListItemClick(BtDevice btDevice, boolean isPaired) {
                mCustomPopWindow.dissmiss();
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(place) || TextUtils.isEmpty(userInfo)) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_name_or_place_or_user_info));
                    return;
                }
                if (btDevice == null) {
                    ToastUtils.showTextToastGCST("获取蓝牙设备为null");
                    return;
                }
                if (btDevice.isConnected()) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_click_disconnect));
                    return;
                }
                if (isScanning && BtManager.getBtManagerNullable() != null) {
                    BtManager.getBtManagerNullable().cancelDiscovery();
                }
                // A null name becomes "", which matches none of the device patterns and is
                // refused.
                String deviceName = btDevice.getName() == null ? "" : btDevice.getName().trim();
                if (ComUtils.isP5800PrintDevice(deviceName)) {
                    PrintfManager.getInstance(BjClientNewMainActivityService.this).removeBluetoothChangLister(mBluetoothChangLister);
                    PrintfManager.getInstance(BjClientNewMainActivityService.this).addBluetoothChangLister(mBluetoothChangLister = new PrintfManager.BluetoothChangLister() {
                        // A name equal to the no-connection string resets the printer view to
                        // "未连接" (not connected), but only while the status reads "断开"; any other
                        // name shows that printer as connected.
                        @Override
                        public void chang(String name, String address) {
                            if (name.equals(getString(R.string.no_connect_blue_tooth))) {
                                if (binding.tvPrintStatus.getText().equals("断开")) {
                                    binding.clPrint.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_282d4e));
                                    binding.tvPrinterName.setText(deviceName);
                                    binding.tvPrintStatus.setText("未连接");
                                    binding.tvPrintStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870));
                                    binding.tvPrintStatus.setTag(0);
                                }

                            } else {
                                binding.clPrint.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_stoke));
                                binding.tvPrinterName.setText(name);
                                binding.tvPrintStatus.setText("已连接");
                                binding.tvPrintStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_light));
                                binding.ivPrint.setImageResource(R.mipmap.bluetooth);
                                binding.tvPrintStatus.setTag(0);
                            }
                        }
                    });
                    // The printer is opened with the platform device object; this branch returns
                    // before BtManager, so these printers never go through addDevice or connect.
                    PrintfManager.getInstance(BjClientNewMainActivityService.this).openPrinter(btDevice.getBluetoothDevice());
                    // Tag 1 plus the name under R.id.device_flag mark the printer as pending; the
                    // event branches read both back and reset the tag.
                    if ((Integer)binding.tvPrintStatus.getTag() == 1) {
                        ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
                    } else {
                        binding.tvPrintStatus.setText(getString(R.string.text_connecting));
                        binding.tvPrintStatus.setTag(1);
                        binding.tvPrintStatus.setTag(R.id.device_flag, deviceName);
                    }
                    return;

                } else if (ComUtils.isPrintDevice(deviceName)) {
                    if ((Integer)binding.tvPrintStatus.getTag() == 1) {
                        ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
                    } else {
                        binding.tvPrintStatus.setText(getString(R.string.text_connecting));
                        binding.tvPrintStatus.setTag(1);
                        binding.tvPrintStatus.setTag(R.id.device_flag, deviceName);
                    }
                } else if (deviceName.matches("PYB\\d*")) {
                    if ((Integer)binding.tvPadBluetoothStatus.getTag() == 1) {
                        ToastUtils.showTextToastGCST(getString(R.string.text_analysis_connecting));
                    } else {
                        binding.tvPadBluetoothStatus.setText(getString(R.string.text_connecting));
                        binding.tvPadBluetoothStatus.setTag(1);
                        binding.tvPadBluetoothStatus.setTag(R.id.device_flag, deviceName);
                    }
                } else {
                    ToastUtils.showTextToastLongTime(getString(R.string.choice_right_device_tips));
                    return;
                }
                // With no manager the connect is skipped, and the pending tag set above stays in
                // place.
                if (BtManager.getBtManagerNullable() == null) {
                    return;
                }
                BtManager.getBtManagerNullable().addDevice(btDevice);
                BtManager.getBtManagerNullable().connect(btDevice);

            }

            @Override
            public void onEquipmentDisConnect(String str) {
            }
        });
        // Both status panels open the same device list, anchored under the tapped panel.
        binding.padBluetooth.setOnClickListener(v -> {
            showPopBluetoothList(binding.padBluetooth);
        });
        binding.clPrint.setOnClickListener(v -> {
            showPopBluetoothList(binding.clPrint);
        });

    }

    /**
     * Each call inflates a new content view and replaces mCustomPopWindow, which the item tap
     * dismisses; the list drops 20 below the anchor.
     */
    private void showPopBluetoothList(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_bluetooth_layout, null);
        handleLogic(contentView);
        int width = 280;
        int height = 330;
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(width, height)
                .create()
                .showAsDropDown(view, 0, 20);
    }

    /**
     * Binds the shared adapter to the new list view and redraws it with the current device list.
     */
    private void handleLogic(View contentView) {
        RecyclerView recyclerView = contentView.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bluetoothListAdapter);
        bluetoothListAdapter.notifyDataSetChanged();
    }

    /**
     * Preference values replace the empty defaults only when non-empty; the live chart and the
     * measurement setup follow.
     */
    private void initData() {
        if (!PreferencesUtils.getString(this, "sampling_name").isEmpty()) {
            name = PreferencesUtils.getString(this, "sampling_name");
        }
        if (!PreferencesUtils.getString(this, "sampling_place").isEmpty()) {
            place = PreferencesUtils.getString(this, "sampling_place");
        }
        if (!PreferencesUtils.getString(this, "sampling_user_info").isEmpty()) {
            userInfo = PreferencesUtils.getString(this, "sampling_user_info");
        }
        initChart();
        initClientMeasure();
    }

    /**
     * All four trend series use the left axis, whose minimum is 0. The label is the index as text,
     * which the lookups by "0" to "3" depend on; a null list gives an empty set that entries are
     * added to later.
     */
    private LineDataSet createTendencyDataSet(List<Entry> dataList, int i) {
        LineDataSet dataSet = new LineDataSet(dataList, i + "");
        int color = colors[(i) % colors.length];
        dataSet.setColor(color);
        dataSet.setFillColor(color);
        dataSet.setCircleHoleColor(color);
        dataSet.setCircleColor(Color.WHITE);
        dataSet.setDrawCircleHole(true);
        dataSet.setCircleHoleRadius(3f);
        dataSet.setCircleRadius(4f);
        dataSet.setHighLightColor(color);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setLineWidth(2f);
        dataSet.setFillAlpha(65);
        dataSet.setDrawValues(false);

        return dataSet;
    }

    /**
     * Each call replaces the chart data with four new empty sets, so earlier points are gone until
     * getDayContinuousData refills them. The empty custom legend hides the legend entries.
     */
    private void initChartTendency() {
        binding.chartTendency.getDescription().setEnabled(false);
        binding.chartTendency.setNoDataText("无数据");

        binding.chartTendency.setPinchZoom(true);
        LineData data = new LineData();
        binding.chartTendency.setData(data);
        for (int i = 0; i < 4; i++) {
            data.addDataSet(createTendencyDataSet(null, i));
        }
        XAxis xAxis = binding.chartTendency.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(fontSize);
        xAxis.setAxisLineWidth(2f);
        xAxis.setValueFormatter(new ValueFormatter() {
            // x is milliseconds after mXAxisRefTimeStamp, so adding it back gives the wall time
            // shown as HH:mm.
            @Override
            public String getFormattedValue(float value) {
                return mHourMinFormat.format(new Date((long) value + mXAxisRefTimeStamp));
            }
        });
        YAxis leftAxis = binding.chartTendency.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridDashedLine(new DashPathEffect(new float[] {10, 5}, 0));
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setTextSize(fontSize);
        YAxis rightAxis = binding.chartTendency.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);
        Legend l = binding.chartTendency.getLegend();
        l.setCustom(new LegendEntry[0]);

        PyxisMarkerView_Dark mv = new PyxisMarkerView_Dark(this, R.layout.pyxis_marker_view_dark, new PyxisMarkerView_Dark.OnClickListener() {
            @Override
            public void onHide() {
                // Hiding the marker clears the highlight so the marker is no longer drawn.
                binding.chartTendency.highlightValues(null);
            }

            @Override
            public void onCheckDetail() {
                if (mHighlightDataMeasureId != 0 && mHighlightDataTime != null) {
                    mHighlightDataTime.isEmpty();
                }
            }
        });
        mv.setChartView(binding.chartTendency); // For bounds control
        binding.chartTendency.setMarker(mv); // Set the marker to the binding.chart

        binding.chartTendency.notifyDataSetChanged();
        binding.chartTendency.invalidate();
        binding.chartTendency.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // The tapped entry is found in the list for its series; because the four lists share
            // indices, that index reaches the other three gases and the measurement id.
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!binding.chartTendency.isDrawMarkersEnabled()) {
                    binding.chartTendency.setDrawMarkers(true);
                }
                String dataSet = binding.chart.getData().getDataSetByIndex(h.getDataSetIndex()).getLabel();
                int index = -1;
                switch (dataSet) {
                    case "0": index = mBenzeneEntryList.indexOf(e); break;
                    case "1": index = mTolueneEntryList.indexOf(e); break;
                    case "2": index = mEthylbenzeneEntryList.indexOf(e); break;
                    case "3": index = mXyleneEntryList.indexOf(e); break;
                    default: break;
                }
                if (index == -1) {
                    return;
                }
                ((PyxisMarkerView_Dark) binding.chartTendency.getMarker()).updatePosition(index,
                        mBenzeneEntryList.size());
                mHighlightDataMeasureId = mMeasureIdList.get(index);
                mHighlightDataTime = mTimeFormat.format(new Date((long)e.getX() + mXAxisRefTimeStamp));
                // The entry's data is replaced by the full marker text while the value is carried
                // over from its current data, so later taps still read the original value. For
                // example, a benzene value of 0.1234 appears as "苯：0.123".
                e.setData(new HighlightData("时间：" + mHighlightDataTime + "\n苯：" +
                        df.format(((HighlightData) mBenzeneEntryList.get(index).getData()).getValue())
                        + "\n甲苯：" +
                        df.format(((HighlightData) mTolueneEntryList.get(index).getData()).getValue()) +
                        "\n乙苯：" + df.format(((HighlightData) mEthylbenzeneEntryList.get(index).getData()).getValue())
                        + "\n二甲苯："+
                        df.format(((HighlightData) mXyleneEntryList.get(index).getData()).getValue()), ((HighlightData) e.getData()).getValue()));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        binding.chartTendency.setOnChartGestureListener(new MyOnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                // A fling ends by clearing the highlight, which hides the marker.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    binding.chartTendency.highlightValues(null);
                }
            }
        });
    }

    /**
     * On refresh, the first listed date's measures are requested. Otherwise the dates, read as
     * yyyy-MM-dd, become the selectable calendar list and today's measures are requested. Any
     * parse failure is caught and logged, leaving earlier state as it was.
     */
    private void getAllDates(boolean isRefresh, String jsonData) {
        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            List<MeasureDate> dates = gson.fromJson(jsonData, new TypeToken<ArrayList<MeasureDate>>() {
            }.getType());
            if (dates == null || dates.isEmpty()) {
                ToastUtils.showTextToastGCST(getString(R.string.text_temporarily_no_data));
                return;
            }
            if (isRefresh) {
                MeasureDate measureDate = dates.get(0);
                Calendar cal = Calendar.getInstance();
                cal.setTime(measureDate.getTime());
                DataUtils.sendBlueToothData("getDayMeasures", measureDate.getDate());
            } else {
                List<Calendar> calList = new ArrayList<>();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                for (MeasureDate measureDate: dates) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(formatter.parse(measureDate.getDate()));
                    calList.add(cal);
                }
                mAvailableCalList = calList.toArray(new Calendar[0]);
                if (mAvailableCalList.length > 0) {
                    Date date = new Date();//获取当前的日期
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                    String nowDate = df.format(date);
                    // Today's date is split and padded again, for example month 3 becomes "03",
                    // giving the yyyy-MM-dd text the request and header use.
                    String[] split = nowDate.split("-");
                    String year = split[0];
                    int month = Integer.valueOf(split[1]);
                    int day = Integer.valueOf(split[2]);
                    String monthStr = "";
                    if (month < 10) {
                        monthStr = "0" + month;
                    } else {
                        monthStr = "" + month;
                    }
                    String dayStr = "";
                    if (day < 10) {
                        dayStr = "0" + day;
                    } else {
                        dayStr = "" + day;
                    }
                    dateStr = year + "-" + monthStr + "-" + dayStr;
                    binding.tvMethodName.setText("日期： " + dateStr);
                    DataUtils.sendBlueToothData("getDayMeasures", dateStr);
                }
            }
        } catch (Exception e) {
            Log.e("getAllDates", e.getClass().getSimpleName() + ", " + e.getMessage());
        }
    }

    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                if (mSelectedCal == null) {
                    mSelectedCal = Calendar.getInstance();
                    mSelectedCal.set(Calendar.YEAR, mSelectedCal.get(Calendar.YEAR) + 1);
                }
                if (mSelectedCal.get(Calendar.YEAR) != year ||
                        mSelectedCal.get(Calendar.MONTH) != monthOfYear ||
                        mSelectedCal.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
                    mSelectedCal.set(year, monthOfYear, dayOfMonth);

                    String monthStr = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                    String dayStr = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                    String dateStr = year + "-" + monthStr + "-" + dayStr;
                    DataUtils.sendBlueToothData("getDayMeasures", dateStr);
                }
            }
        };
        DatePickerDialog dpd;
        if (mSelectedCal != null) {
            dpd = DatePickerDialog.newInstance(listener, mSelectedCal);
        } else {
            dpd = DatePickerDialog.newInstance(listener);
        }
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setSelectableDays(mAvailableCalList);
        dpd.setLocale(Locale.CHINA);
        dpd.setCancelText("取消");
        dpd.setOkText("确定");
        dpd.show(getSupportFragmentManager(), "");
    }

    /**
     * Needs the four sets from initChartTendency; if the chart has no data, the exception is
     * caught and logged. An empty or null reply returns before anything is cleared, so the
     * previous day stays on screen.
     */
    private void getDayContinuousData(String jsonData) {
        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            List<PyxisData> pyxisDataList = gson.fromJson(jsonData,
                    new TypeToken<ArrayList<PyxisData>>() {
                    }.getType());
            if (pyxisDataList == null || pyxisDataList.isEmpty()) {
                return;
            }
            // Highlights, data sets and side lists are cleared together so indices stay aligned
            // for the tap handler.
            binding.chartTendency.highlightValues(new Highlight[0]);
            LineData data = binding.chartTendency.getData();
            for (ILineDataSet set : data.getDataSets()) {
                set.clear();
            }
            mBenzeneEntryList.clear();
            mTolueneEntryList.clear();
            mEthylbenzeneEntryList.clear();
            mXyleneEntryList.clear();
            ILineDataSet dataSet0 = data.getDataSetByLabel("0", true);
            ILineDataSet dataSet1 = data.getDataSetByLabel("1", true);
            ILineDataSet dataSet2 = data.getDataSetByLabel("2", true);
            ILineDataSet dataSet3 = data.getDataSetByLabel("3", true);

            mXAxisRefTimeStamp = pyxisDataList.get(0).getTime().getTime();
            mMeasureIdList.clear();
            for (PyxisData item : pyxisDataList) {
                // A non-numeric measure id throws and ends the loop through the catch, leaving the
                // points added so far unplotted until the next refresh.
                mMeasureIdList.add(Integer.parseInt(item.getMeasureId()));
                // Each measurement gives four entries at the same x, with y taken from the mg/m³
                // or ppb field according to mEnableUgM3Unit.
                Entry benzene = new Entry(item.getTime().getTime() - mXAxisRefTimeStamp,
                        (float) (mEnableUgM3Unit ? item.getBenzeneConcMgM3() : item.getBenzeneConcPpb()));
                benzene.setData(new HighlightData("", benzene.getY()));
                Entry toluene = new Entry(item.getTime().getTime() - mXAxisRefTimeStamp,
                        (float) (mEnableUgM3Unit ? item.getTolueneConcMgM3() : item.getTolueneConcPpb()));
                toluene.setData(new HighlightData("", toluene.getY()));
                Entry ethylbenzene = new Entry(item.getTime().getTime() - mXAxisRefTimeStamp,
                        (float) (mEnableUgM3Unit ? item.getEthylbenzeneConcMgM3() : item.getEthylbenzeneConcPpb()));
                ethylbenzene.setData(new HighlightData("", ethylbenzene.getY()));
                Entry xylene = new Entry(item.getTime().getTime() - mXAxisRefTimeStamp,
                        (float) (mEnableUgM3Unit ? item.getXyleneConcMgM3() : item.getXyleneConcPpb()));
                xylene.setData(new HighlightData("", xylene.getY()));
                mBenzeneEntryList.add(benzene);
                dataSet0.addEntry(benzene);
                mTolueneEntryList.add(toluene);
                dataSet1.addEntry(toluene);
                mEthylbenzeneEntryList.add(ethylbenzene);
                dataSet2.addEntry(ethylbenzene);
                mXyleneEntryList.add(xylene);
                dataSet3.addEntry(xylene);
            }
            // Bounds are recomputed before notifying, then fitScreen resets any zoom and the
            // points animate in over 800 ms.
            for (ILineDataSet set : data.getDataSets()) {
                set.calcMinMax();
            }
            data.notifyDataChanged();

            binding.chartTendency.notifyDataSetChanged();
            binding.chartTendency.invalidate();
            binding.chartTendency.fitScreen();
            binding.chartTendency.animateX(800);
        } catch (Exception e) {
            Log.e("getDayContinuousData", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * mCallBack is assigned at construction, so it is already set when this runs. The origin unit
     * defaults to "PPM"; the display unit defaults to "PPM" when the stored version is "PB150"
     * (also the default) and to "PPB" otherwise.
     */
    private void initClientMeasure() {
        mPyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
        mReceiverPyxisData = new PyxisDataReceiver(this, mCallBack);
        mOriginUnit = PreferencesUtils.getString(this, "PYXIS_ORIGIN_UNIT_KEY", "PPM");
        String pyxisVersion = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
        mDisplayUnit = PreferencesUtils.getString(this, "PYXIS_DISPLAY_UNIT_KEY", pyxisVersion.equals("PB150") ? "PPM" : "PPB");

        mGps = new Gps(0, 0);
    }
    /**
     * Each reply is routed by its request name. getAllPreviousRTPIDData is accepted and ignored,
     * getAllDates is handled only in the foreground, and getEnableSync stores true only for the
     * text "true" in any case.
     */
    private final PyxisDataReceiver.PyxisDataReceiverCallBack mCallBack = new PyxisDataReceiver.PyxisDataReceiverCallBack() {
        @Override
        public void onDataReceiverCallBack(String requestName, String jsonData) {
            switch (requestName) {
                case "startMeasure":
                    switchDevice(true, jsonData);
                    break;
                case "stopMeasure":
                    switchDevice(false, jsonData);
                    break;
                case "getDeviceTime":
                    getDeviceTime(jsonData);
                    break;
                case "getActiveMethod":
                    getActiveMethod(jsonData);
                    break;
                case "getLatestMeasureData":
                    getLatestMeasure(jsonData);
                    break;
                case "getAllPreviousRTPIDData":
                    break;
                case "getConfig":
                    getConfig(jsonData);
                    break;
                case "getRTPIDData":
                    getRtPidData(jsonData);
                    break;
                case "getRtValues":
                    getRTValues(jsonData);
                    break;
                case "getDayMeasures":
                    getDayContinuousData(jsonData);
                    break;
                case "getAllDates":
                    if (mIsForeground) {
                        getAllDates(false, jsonData);
                    }
                    break;
                case "getEnableSync":
                    boolean enableSync = jsonData.equalsIgnoreCase("true");
                    PreferencesUtils.putBoolean(BjClientNewMainActivityService.this, "PYXIS_ENABLE_SYNC_KEY", enableSync);
                    break;
            }
        }

        @Override
        public void onDataReceiverCallBackUpView() {

        }

        // Only analyser events count; 1 means connected and any other value means disconnected.
        // refresh reads the flag.
        @Override
        public void onUpdateBlueToothStatus(BtDeviceEnum pyxisDevice, int val) {
            if (pyxisDevice == BtDeviceEnum.PYXIS_DEVICE) {
                Log.i("onUpdateBlueToothStatus", val+"");
                if (val == 1) {
                    mIsConnected = true;
                } else {
                    mIsConnected = false;
                }
            }
        }
    };

    /**
     * The one-hour averages are shown as the reply's text without reformatting.
     */
    private void setMeanValue(MeanValue meanValue) {
        binding.tvBenzeneValueOneHour.setText(meanValue.getBenzeneLastHourAvg());
        binding.tvMethylbenzeneValueOneHour.setText(meanValue.getTolueneLastHourAvg());
        binding.tvEthylbenzeneValueOneHour.setText(meanValue.getEthylbenzeneLastHourAvg());
        binding.tvXyleneValueOneHour.setText(meanValue.getXyleneLastHourAvg());
    }

    private void initLastTimeData() {
        binding.tvBenzeneLastTime.setText(binding.tvBenzeneValueBase.getText().toString());
        binding.tvMethylbenzeneLastTime.setText(binding.tvMethylbenzeneValueBase.getText().toString());
        binding.tvEthylbenzeneLastTime.setText(binding.tvEthylbenzeneValueBase.getText().toString());
        binding.tvXyleneLastTime.setText(binding.tvXyleneValueBase.getText().toString());

    }

    /**
     * Only an exact "OK" counts as success. After a start acknowledgement, isOn is false with
     * mIsWaitingLaunch set, which shows the disabled launching state; a stop acknowledgement shows
     * the disabled stopping state. A failure only shows the reply's description.
     */
    private void switchDevice(boolean isSwitchOn, String jsonData) {
        BasePyxisData basePyxisData = new Gson().fromJson(jsonData, BasePyxisData.class);
        if (basePyxisData.getStatus().equals("OK")) {
            if (isSwitchOn) {
                mIsWaitingLaunch = true;
            } else {
                mIsWaitingStop = true;
            }
            changeSwitchButtonState(true, !isSwitchOn);
        } else {
            ToastUtils.showTextToastGCST("切换状态失败: " + basePyxisData.getDesc());
        }
    }

    private void getDeviceTime(String jsonData) {
        DeviceTime deviceTime = new Gson().fromJson(jsonData, DeviceTime.class);
        Date mDeviceTime = new Date();
        mDeviceTime.setYear(deviceTime.getValues().getYear());
        mDeviceTime.setMonth(deviceTime.getValues().getMonth() - 1);
        mDeviceTime.setDate(deviceTime.getValues().getDay());
        mDeviceTime.setHours(deviceTime.getValues().getHour());
        mDeviceTime.setMinutes(deviceTime.getValues().getMinute());
        mDeviceTime.setSeconds(deviceTime.getValues().getSecond());
    }

    /**
     * A status other than "ok" in any case leaves the method and calibration unchanged. Otherwise
     * the method name changes and its calibration is reloaded, so later saves use it.
     */
    private void getActiveMethod(String jsonData) {
        ActiveMethod activeMethod = new Gson().fromJson(jsonData, ActiveMethod.class);
        if (!activeMethod.getStatus().equalsIgnoreCase("ok")) {
            return;
        }
        mMethodName = activeMethod.getValues().getActiveMethodFile();
        binding.tvMethodName.setText(getString(R.string.curr_method,  mMethodName));
        loadLinearCalibData();
    }

    /**
     * Only a successful reply replaces the serial number; a failure is logged with its
     * description.
     */
    private void getConfig(String jsonData) {
        PyxisConfig jPyxisConfig = new Gson().fromJson(jsonData, PyxisConfig.class);

        if (jPyxisConfig.getStatus().equalsIgnoreCase("ok")) {
            mEquipmentSerialNumber = jPyxisConfig.getValues().getSerialnumber();
        } else {
            Log.e("getConfig", ""+ jPyxisConfig.getDesc());
        }
    }

    /**
     * A non-ok reply sets the end id to 0. On the next ok reply, an equal sample count means
     * nothing changed, and a smaller count means a new run, so the plotted data is cleared. While
     * no run is active, the live chart is emptied.
     */
    private void getRtPidData(String jsonData) {
        RTPidData rtPidData = new Gson().fromJson(jsonData, RTPidData.class);
        if (rtPidData.getStatus().equalsIgnoreCase("ok")) {
            if (mRtPIDEndId == 0) {
                if (rtPidData.getValues().getNumsample() == mPIDSignalList.size()) {
                    // 样本数量相同，则认为数据无变化
                    return;
                }
                if (rtPidData.getValues().getNumsample() < mPIDSignalList.size()) {
                    mPIDSignalList.clear();
                    mPIDPreTempList.clear();
                    mPIDColumnTempList.clear();
                    LineData data = binding.chart.getData();
                    ILineDataSet dataSet0 = data.getDataSetByLabel("0", true);
                    ILineDataSet dataSet1 = data.getDataSetByLabel("1", true);
                    ILineDataSet dataSet2 = data.getDataSetByLabel("2", true);
                    dataSet0.clear();
                    dataSet1.clear();
                    dataSet2.clear();
                }
            }
            mRtPIDEndId = rtPidData.getValues().getEndid() + 1;
            mRtPIDEndId = rtPidData.getValues().getEndid();
            LineData data = binding.chart.getData();
            ILineDataSet dataSet0 = data.getDataSetByLabel("0", true);
            ILineDataSet dataSet1 = data.getDataSetByLabel("1", true);
            ILineDataSet dataSet2 = data.getDataSetByLabel("2", true);

            if (!mIsRunning) {
                mPIDSignalList.clear();
                mPIDPreTempList.clear();
                mPIDColumnTempList.clear();
                dataSet0.clear();
                dataSet1.clear();
                dataSet2.clear();
                return;
            }
            if (!rtPidData.getStatus().equalsIgnoreCase("ok")) {
                mPIDSignalList.clear();
                mPIDPreTempList.clear();
                mPIDColumnTempList.clear();
                dataSet0.clear();
                dataSet1.clear();
                dataSet2.clear();
            } else {
                // Samples are appended in reply order until the first one whose time is not later
                // than the last plotted time. For example, with the last x at 120 and samples 121,
                // 122, 119, only 121 and 122 are added.
                float lastTime = mPIDColumnTempList.isEmpty() ? -1 :
                        mPIDColumnTempList.get(mPIDColumnTempList.size() - 1).getX();
                for (RTPidData.PIDSample pidSample: rtPidData.getValues().getSamples()) {
                    float currTime = Integer.parseInt(pidSample.getTime());
                    if (currTime <= lastTime) {
                        break;
                    }

                    // The signal is scaled by 1000 for the left axis labelled in mV, for example
                    // 0.0125 plots as 12.5.
                    Entry signal = new Entry(currTime, Float.parseFloat(pidSample.getValue()) * 1000);
                    signal.setData(new HighlightData("", signal.getY()));
                    mPIDSignalList.add(signal);
                    dataSet0.addEntry(signal);

                    Entry preTemp = new Entry(currTime, Float.parseFloat(pidSample.getTempp()));
                    preTemp.setData(new HighlightData("", preTemp.getY()));
                    mPIDPreTempList.add(preTemp);
                    dataSet1.addEntry(preTemp);

                    Entry columnTemp = new Entry(currTime, Float.parseFloat(pidSample.getTempc()));
                    columnTemp.setData(new HighlightData("", columnTemp.getY()));
                    mPIDColumnTempList.add(columnTemp);
                    dataSet2.addEntry(columnTemp);
                }
            }
            if (mRtPIDEndId == 0) {
                binding.chart.highlightValues(new Highlight[0]);
            }
            // Bounds are recomputed and the chart is notified, then fitScreen resets the zoom so
            // the new points are in view.
            for (ILineDataSet set : data.getDataSets()) {
                set.calcMinMax();
            }
            data.notifyDataChanged();

            binding.chart.notifyDataSetChanged();
            binding.chart.fitScreen();
            binding.chart.invalidate();
        } else {
            mRtPIDEndId = 0;
        }
    }


    /**
     * The running check ignores case and reseeds the elapsed time. The timer starts only once a
     * latest measurement date has been seen and it isn't already running. The "eReady" and
     * "eRunning" checks below are case-sensitive.
     */
    private void getRTValues(String jsonData) {
        RtValues jRtValues = new Gson().fromJson(jsonData, RtValues.class);
        if (jRtValues.getStatus().equalsIgnoreCase("ok")) {
            if (jRtValues.getValues().getStatus().equalsIgnoreCase("erunning")) {
                if (mIsWaitingLaunch) mIsWaitingLaunch = false;
                mCurrSessionDurationMillis = jRtValues.getValues().getElapsMeasureTime();
                if (mLatestMeasureDate != null && !mIsRunning) {
                    mTimerHandler.post(mTimerRunnable);
                    mIsRunning = true;
                }
            } else {
                mTimerHandler.removeCallbacks(mTimerRunnable);
                mCurrSessionDurationMillis = 0;
                mIsRunning = false;
            }
            if (mIsWaitingStop && jRtValues.getValues().getStatus().equals("eReady")) mIsWaitingStop = false;
            changeSwitchButtonState(true, jRtValues.getValues().getStatus().equals("eRunning"));
            preconcTemps.add(jRtValues.getValues().getPreconcTemp());
            dealWithPreconcTemps(preconcTemps);
        } else {
            mTimerHandler.removeCallbacks(mTimerRunnable);
            mCurrSessionDurationMillis = 0;
            mIsRunning = false;
            changeSwitchButtonState(false, false);
        }
    }

    /**
     * The stage changes only when the last two readings lie in the same open band: (105,115) gives
     * 1, (135,145) gives 2, (45,55) gives 3, and both below 45 gives 4. For example, 108 then 110
     * gives stage 1, while 110 then 140 keeps the current stage. The bands don't overlap, so at
     * most one stage is set per call.
     */
    private void dealWithPreconcTemps(List<Float> preconcTemps) {
        if (preconcTemps.size() < 2) {
            return;
        }
        float pointCurrent = preconcTemps.get(preconcTemps.size() - 1);
        float pointLast = preconcTemps.get(preconcTemps.size() - 2);
        if (pointCurrent > 105 && pointCurrent < 115 && (pointLast > 105 && pointLast < 115)) {
            setStatus(1);
        }
        if (pointCurrent > 135 && pointCurrent < 145 && (pointLast > 135 && pointLast < 145)) {
            setStatus(2);
        }
        if (pointCurrent > 45 && pointCurrent < 55 && (pointLast > 45 && pointLast < 55)) {
            setStatus(3);
        }
        if (pointCurrent < 45 && pointLast < 45) {
            setStatus(4);
        }
    }

    /**
     * Each later stage highlights one more of the four indicator views than the one before; an
     * unknown index changes nothing.
     */
    private void setStatus(int index) {
        switch (index) {
            // 初始化状态
            case 0:
                binding.tvInject.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status_gray));
                binding.tvRinse.setBackgroundColor(getColor(R.color.color_ff555b81));
                binding.tvSampling.setBackgroundColor(getColor(R.color.color_ff555b81));
                binding.tvAwait.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status4));
                break;
            // 脱附阶段
            case 1:
                binding.tvInject.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status));
                binding.tvRinse.setBackgroundColor(getColor(R.color.color_ff555b81));
                binding.tvSampling.setBackgroundColor(getColor(R.color.color_ff555b81));
                binding.tvAwait.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status4));
                break;
            // 分析阶段
            case 2:
                binding.tvInject.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status));
                binding.tvRinse.setBackgroundColor(getColor(R.color.color_54A97A));
                binding.tvSampling.setBackgroundColor(getColor(R.color.color_ff555b81));
                binding.tvAwait.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status4));
                break;
            // 冷却阶段
            case 3:
                binding.tvInject.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status));
                binding.tvRinse.setBackgroundColor(getColor(R.color.color_54A97A));
                binding.tvSampling.setBackgroundColor(getColor(R.color.color_726EC9));
                binding.tvAwait.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status4));
                break;
            // 等待阶段
            case 4:
                binding.tvInject.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status));
                binding.tvRinse.setBackgroundColor(getColor(R.color.color_54A97A));
                binding.tvSampling.setBackgroundColor(getColor(R.color.color_726EC9));
                binding.tvAwait.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status4_light));
                break;
        }
    }

    /**
     * With isOK false, the button is disabled with the launch label and its images are left as
     * they were. Otherwise the waiting flags pick the disabled transitional state over the plain
     * stop or launch state. The label set here is what the start button's click reads to choose
     * the next request.
     */
    private void changeSwitchButtonState(boolean isOK, boolean isOn) {
        if (isOK) {
            if (isOn) {
                if (mIsWaitingStop) {
                    binding.tvStart.setText(R.string.text_stopping);
                    binding.llStart.setBackground(getResources().getDrawable(R.mipmap.stoping));
                    binding.llStart.setEnabled(false);
                    binding.ivStart.setImageDrawable(getResources().getDrawable(R.mipmap.stoping_samll));
                } else {
                    binding.tvStart.setText(R.string.text_stop_wider);
                    binding.llStart.setBackground(getResources().getDrawable(R.mipmap.stop));
                    binding.llStart.setEnabled(true);
                    binding.ivStart.setImageDrawable(getResources().getDrawable(R.mipmap.stop_small));
                }
            } else {
                if (mIsWaitingLaunch) {
                    binding.tvStart.setText(R.string.text_launching);
                    binding.llStart.setEnabled(false);
                    binding.llStart.setBackground(getResources().getDrawable(R.mipmap.stoping));
                    binding.ivStart.setImageDrawable(getResources().getDrawable(R.mipmap.stoping_samll));
                } else {
                    binding.tvStart.setText(R.string.text_launch_wider);
                    binding.llStart.setEnabled(true);
                    binding.llStart.setBackground(getResources().getDrawable(R.mipmap.group1));
                    binding.ivStart.setImageDrawable(getResources().getDrawable(R.mipmap.start));
                }
            }
        } else {
            binding.llStart.setEnabled(false);
            binding.tvStart.setText(R.string.text_launch_wider);
        }
    }

    /**
     * Needs status "ok" and exactly four gas results. Each value is converted to PPB, corrected as
     * max(0, slope × x + intercept) and rounded to three decimals; it is also stored divided by
     * 1000 and as mg/m³. For example, 50 ppb with slope 1.1 and intercept -2 gives 53, 0.053 and
     * the mg/m³ value of 0.053.
     */
    private void getLatestMeasure(String jsonData) {
        try {
            MeasureResult measureResult = new Gson().fromJson(jsonData, MeasureResult.class);
            if (!measureResult.getStatus().equalsIgnoreCase("ok")) {
                return;
            }
            if (measureResult.getValues().getMeasureDataList().size() != 4) {
                return;
            }
            MeasureResult.Values.Measure latestMeasure = measureResult.getValues().getMeasure();
            PyxisData latestData = new PyxisData();
            latestData.setMeasureId(latestMeasure.getMeasureid());
            latestData.setMethod(latestMeasure.getMethod());
            Date date = parseSpatialDate(latestMeasure.getDateaddit());
            latestData.setTime(date);
            latestData.setMeasureTime(mDateTimeFormat.format(date));
            latestData.setEquipmentSerialNumber(mEquipmentSerialNumber);
            // The sampling fields are read again from preferences on each reply, and empty values
            // are stored as "/".
            String name = PreferencesUtils.getString(this, "sampling_name");
            if (name.isEmpty()) name = "/";
            latestData.setName(name);
            String place = PreferencesUtils.getString(this, "sampling_place");
            if (place.isEmpty()) place = "/";
            latestData.setPlace(place);
            String userInfo = PreferencesUtils.getString(this, "sampling_user_info");
            if (userInfo.isEmpty()) userInfo = "/";
            latestData.setUserInfo(userInfo);
            latestData.setLatitude(mGps.getLatitude());
            latestData.setLongitude(mGps.getLongitude());
            boolean isError0 = false;
            List<MeasureResult.Values.MeasureData> measureDataList = measureResult.getValues().getMeasureDataList();
            for (int i = 0; i < measureDataList.size(); i++) {
                boolean isMatched = false;
                MeasureResult.Values.MeasureData measureData = measureDataList.get(i);
                double convertPpb = DataUtils.pyxisUnitConvert(mOriginUnit, "PPB", measureData.getGasname().toLowerCase(), measureData.getConcentration().floatValue());
                switch (measureData.getGasname().toLowerCase()) {
                    case "benzene":
                        latestData.setBenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mBenzeneSlope * convertPpb + mBenzeneIntercept)));
                        latestData.setBenzeneConc(DataUtils.to3DigitsD(Math.max(0, mBenzeneSlope * convertPpb + mBenzeneIntercept) / 1000));
                        latestData.setBenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.benzenePpmToMg_M3D(Math.max(0, mBenzeneSlope * convertPpb + mBenzeneIntercept) / 1000)));
                        latestData.setBenzeneSlope(mBenzeneSlope);
                        latestData.setBenzeneIntercept(mBenzeneIntercept);
                        latestData.setBenzeneR(mBenzeneR);
                        isMatched = true;
                        break;
                    case "toluene":
                        latestData.setTolueneConcPpb(DataUtils.to3DigitsD(Math.max(0, mTolueneSlope * convertPpb + mTolueneIntercept)));
                        latestData.setTolueneConc(DataUtils.to3DigitsD(Math.max(0, mTolueneSlope * convertPpb + mTolueneIntercept) / 1000));
                        latestData.setTolueneConcMgM3(DataUtils.to3DigitsD(DataUtils.toluenePpmToMg_M3D(Math.max(0, mTolueneSlope * convertPpb + mTolueneIntercept) / 1000)));
                        latestData.setTolueneSlope(mTolueneSlope);
                        latestData.setTolueneIntercept(mTolueneIntercept);
                        latestData.setTolueneR(mTolueneR);
                        isMatched = true;
                        break;
                    case "ethylbenzene":
                        latestData.setEthylbenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mEthylBenzeneSlope * convertPpb + mEthylBenzeneIntercept)));
                        latestData.setEthylbenzeneConc(DataUtils.to3DigitsD(Math.max(0, mEthylBenzeneSlope * convertPpb + mEthylBenzeneIntercept) / 1000));
                        latestData.setEthylbenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.ethylbenzenePpmToMg_M3D(Math.max(0, mEthylBenzeneSlope * convertPpb + mEthylBenzeneIntercept) / 1000)));
                        latestData.setEthylbenzeneSlope(mEthylBenzeneSlope);
                        latestData.setEthylbenzeneIntercept(mEthylBenzeneIntercept);
                        latestData.setEthylbenzeneR(mEthylBenzeneR);
                        isMatched = true;
                        break;
                    case "xylene":
                        latestData.setXyleneConcPpb(DataUtils.to3DigitsD(Math.max(0, mXyleneSlope * convertPpb + mXyleneIntercept)));
                        latestData.setXyleneConc(DataUtils.to3DigitsD(Math.max(0, mXyleneSlope * convertPpb + mXyleneIntercept) / 1000));
                        latestData.setXyleneConcMgM3(DataUtils.to3DigitsD(DataUtils.xylenePpmToMg_M3D(Math.max(0, mXyleneSlope * convertPpb + mXyleneIntercept) / 1000)));
                        latestData.setXyleneSlope(mXyleneSlope);
                        latestData.setXyleneIntercept(mXyleneIntercept);
                        latestData.setXyleneR(mXyleneR);
                        isMatched = true;
                        break;
                }
                // A gas name outside the four known ones is stored by position (0 benzene, 1
                // toluene, 2 ethylbenzene, 3 xylene) and flags the reply for the error log.
                if (!isMatched) {
                    isError0 = true;
                    switch (i) {
                        case 0:
                            latestData.setBenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mBenzeneSlope * convertPpb + mBenzeneIntercept)));
                            latestData.setBenzeneConc(DataUtils.to3DigitsD(Math.max(0, mBenzeneSlope * convertPpb + mBenzeneIntercept) / 1000));
                            latestData.setBenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.benzenePpmToMg_M3D(Math.max(0, mBenzeneSlope * convertPpb + mBenzeneIntercept) / 1000)));
                            latestData.setBenzeneSlope(mBenzeneSlope);
                            latestData.setBenzeneIntercept(mBenzeneIntercept);
                            latestData.setBenzeneR(mBenzeneR);
                            break;
                        case 1:
                            latestData.setTolueneConcPpb(DataUtils.to3DigitsD(Math.max(0, mTolueneSlope * convertPpb + mTolueneIntercept)));
                            latestData.setTolueneConc(DataUtils.to3DigitsD(Math.max(0, mTolueneSlope * convertPpb + mTolueneIntercept) / 1000));
                            latestData.setTolueneConcMgM3(DataUtils.to3DigitsD(DataUtils.toluenePpmToMg_M3D(Math.max(0, mTolueneSlope * convertPpb + mTolueneIntercept) / 1000)));
                            latestData.setTolueneSlope(mTolueneSlope);
                            latestData.setTolueneIntercept(mTolueneIntercept);
                            latestData.setTolueneR(mTolueneR);
                            break;
                        case 2:
                            latestData.setEthylbenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, mEthylBenzeneSlope * convertPpb + mEthylBenzeneIntercept)));
                            latestData.setEthylbenzeneConc(DataUtils.to3DigitsD(Math.max(0, mEthylBenzeneSlope * convertPpb + mEthylBenzeneIntercept) / 1000));
                            latestData.setEthylbenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.ethylbenzenePpmToMg_M3D(Math.max(0, mEthylBenzeneSlope * convertPpb + mEthylBenzeneIntercept) / 1000)));
                            latestData.setEthylbenzeneSlope(mEthylBenzeneSlope);
                            latestData.setEthylbenzeneIntercept(mEthylBenzeneIntercept);
                            latestData.setEthylbenzeneR(mEthylBenzeneR);
                            break;
                        case 3:
                            latestData.setXyleneConcPpb(DataUtils.to3DigitsD(Math.max(0, mXyleneSlope * convertPpb + mXyleneIntercept)));
                            latestData.setXyleneConc(DataUtils.to3DigitsD(Math.max(0, mXyleneSlope * convertPpb + mXyleneIntercept) / 1000));
                            latestData.setXyleneConcMgM3(DataUtils.to3DigitsD(DataUtils.xylenePpmToMg_M3D(Math.max(0, mXyleneSlope * convertPpb + mXyleneIntercept) / 1000)));
                            latestData.setXyleneSlope(mXyleneSlope);
                            latestData.setXyleneIntercept(mXyleneIntercept);
                            latestData.setXyleneR(mXyleneR);
                            break;
                    }
                }
            }
            // The current-value texts show the stored PPB values converted into the display unit
            // with three decimals.
            binding.tvBenzeneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "benzene", latestData.getBenzeneConcPpb())));
            binding.tvMethylbenzeneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "toluene", latestData.getTolueneConcPpb())));
            binding.tvEthylbenzeneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "ethylbenzene", latestData.getEthylbenzeneConcPpb())));
            binding.tvXyleneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "xylene", latestData.getXyleneConcPpb())));

            // The first reply only seeds the date. Later replies are saved only when their date
            // differs, so repeated polls of the same measurement add no rows. A parse or null
            // failure anywhere is caught and logged, and nothing is saved.
            if (mLatestMeasureDate == null) {
                mLatestMeasureDate = parseSpatialDate(latestMeasure.getDateaddit());
                Log.i("getLatestMeasure init", mLatestMeasureDate.toString());
            }
            if (!parseSpatialDate(latestMeasure.getDateaddit()).equals(mLatestMeasureDate)) {
                if (isError0) {
                    saveError0PyxisData(new Gson().toJson(measureResult));
                }
                initLastTimeData();
                mLatestMeasureDate = parseSpatialDate(latestMeasure.getDateaddit());
                long res = mPyxisDataDao.insertOrReplace(latestData);
                Log.i("getLatestMeasure insert", mLatestMeasureDate.toString() + ", " + res);
            }
        } catch (Exception e) {
            Log.e("getLatestMeasure", e.getClass().getSimpleName() + ", " + e.getMessage());
        }
    }

    /**
     * A string ending in "m" or "M" (an AM/PM marker) goes to the 12-hour English pattern, and any
     * other string to the 24-hour day/month/year pattern. A ParseException reaches the caller.
     */
    private Date parseSpatialDate(String rawStringDateTime) throws ParseException {
        return rawStringDateTime.toLowerCase().endsWith("m") ?
                mDateAATimeFormat.parse(rawStringDateTime) : mDateTimeDMYFormat.parse(rawStringDateTime);
    }

    /**
     * Writes the raw reply to a file named "error-0-" plus the second-level time and the epoch
     * milliseconds, so two writes in one second get different names. Nothing is written unless
     * external storage is mounted, and any failure is swallowed.
     */
    private void saveError0PyxisData(String str) {
        StringBuilder content = new StringBuilder(str);
        try {
            long ts = System.currentTimeMillis();
            String currentTimeStr =
                    new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());

            String saveName = "error-0" + "-" + currentTimeStr + "-" + ts + ".log";
            String path;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = FileConversionUtils.ROOT_FOLDER_NAME_NEW + "/pyxis_error/";
                File file = new File(path);
                if (!file.exists()) {
                    //mkdir 若父目录不存在则会创建失败
                    file.mkdirs();
                }
                FileOutputStream outStream = new FileOutputStream(path + saveName, false);
                PrintStream output = new PrintStream(outStream);
                output.print(content.toString());
                output.close();
                outStream.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Request code 1 is the enable prompt from initBle: acceptance starts the scan, and anything
     * else shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    onSearchBlueTooth();
                } else {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_open_bluetooth_failure));
                }
                break;
        }
    }

    /**
     * Empties the shared list and hands it back to the adapter; found devices are added to the
     * adapter through onFound.
     */
    private void initUnPairedListView() {
        if (!unPairedList.isEmpty()) {
            unPairedList.clear();
        }
        bluetoothListAdapter.setData(unPairedList);
    }

    /**
     * Mirrors the event callback's connection branches and adds the packet protocol in onRead,
     * plus scan tracking and device listing.
     */
    private final BtManager.BtDeviceListener mBtListener = new BtManager.BtDeviceListener() {

        @Override
        public void onStateChanged(int state, BtDevice device) {
            switch (state) {
                case 2563:
                    if (null != device) {
                        Log.d(TAG, "蓝牙设备连接成功: " + device.getIndex() + ", " + device.getName() + ", " + device.getAlias());
                    }

                    if ((Integer) (binding.tvPrintStatus.getTag()) == 1) {
                        String printDeviceName = (String) binding.tvPrintStatus.getTag(R.id.device_flag);
                        binding.clPrint.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_stoke));
                        binding.tvPrinterName.setText(printDeviceName);
                        binding.tvPrintStatus.setText("已连接");
                        binding.tvPrintStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_light));
                        binding.tvPrintStatus.setTag(0);

                    } else if ((Integer) (binding.tvPadBluetoothStatus.getTag()) == 1) {
                        String padDeviceName = (String) binding.tvPadBluetoothStatus.getTag(R.id.device_flag);
                        binding.tvName.setText(padDeviceName);
                        binding.tvPadBluetoothStatus.setText("已连接");
                        Intent intent = new Intent("pyxis_data_bluetooth_status");
                        intent.putExtra("pyxis_data_key", BtDeviceEnum.PYXIS_DEVICE);
                        intent.putExtra("pyxis_data_value", 1);
                        sendBroadcast(intent);
                        AlertDialog.Builder builder = new AlertDialog.Builder(BjClientNewMainActivityService.this);
                        builder.setTitle("是否同步数据？").setPositiveButton("同步", (dialog1, which) -> {
                            DataUtils.sendBlueToothData("reqAllSavedData", "true");
                            dialog1.dismiss();
                        }).setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss()).show();
                    }
                    break;
                case 2562:
                    Log.d(TAG, "蓝牙设备连接中");
                    break;
                case 2561:
                    Log.d(TAG, "蓝牙设备连接失败");
                    if ((Integer) (binding.tvPrintStatus.getTag()) == 1) {
                        bluePrintConnect("", "连接失败");
                        binding.tvPrintStatus.setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_print_connection_was_lost));
                    } else if ((Integer) (binding.tvPadBluetoothStatus.getTag()) == 1) {
                        bluePadConnect("", "连接失败");
                        binding.tvPadBluetoothStatus.setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_pyxis_device_connect_fail));
                    }
                    break;
                default:
            }
        }

        @Override
        public void onDevicesChanged() {
            Log.i(TAG, "onDevicesChanged: 设备连接状态改变");
            updateUnPairedListView();
        }

        @Override
        public void onError(int code, BtDevice btDevice) {
            Log.i(TAG, "onError: 设备连接状态改变");
        }

        // A chunk whose keys include "packages" announces how many packets follow and resets the
        // buffer. The next N chunks are kept as bytes and decoded together, so a multi-byte UTF-8
        // character split across packets decodes correctly. With no count pending, each chunk is
        // decoded on its own.
        @Override
        public void onRead(byte[] data, BtDevice btDevice) {
            try {
                String msg = new String(data, 0, data.length, "UTF-8");
                Log.d("receivedData----", msg);
                if (msg.contains("packages")) {
                    Set<String> keys = JsonUtil2.getKeys(msg);
                    if (keys.contains("packages")) {
                        packageNumber = Integer.parseInt(JsonUtils.getString(msg, "packages"));
                        receivedPackageCount = 0;
                        allData = "";
                        bytes.clear();
                        return;
                    }
                }

                // With no pending count (-1), neither test passes and the chunk falls to the
                // single-chunk branch. A count of 0 makes the next chunk finish an empty message
                // without being buffered.
                if (receivedPackageCount < packageNumber) {
                    receivedPackageCount++;
                    bytes.add(data);

                }
                if (receivedPackageCount == packageNumber) {
                    byte[] bytesAll = listToByte(bytes);
                    msg = new String(bytesAll, "UTF-8");
                    Log.e("packageNumber", "客户端总数据---:" + msg);

                    // A device without a name ends the handling here.
                    if (btDevice == null || btDevice.getName() == null) {
                        return;
                    }

                    // Frames are dispatched only while the analyser status reads "已连接", so text
                    // arriving before the analyser connects is not parsed.
                    if (binding.tvPadBluetoothStatus.getText().equals("已连接")) {
                        dealWithPyxisData(msg);
                    }
                    // Resetting to -1 returns to single-chunk mode for the next read.
                    receivedPackageCount = 0;
                    packageNumber = -1;
                    allData = "";
                    bytes.clear();
                    return;
                } else if (packageNumber == -1) {
                    // 末字节非 ASCII 时可能是被拆开的多字节字符，留到下一段一起解码
                    msg = ByteUtils.takeUtf8(pendingBytes, data);
                    // A null result means nothing is ready to hand on yet; the held bytes wait in
                    // pendingBytes.
                    if (msg == null) {
                        return;
                    }
                    if (btDevice == null || btDevice.getName() == null) {
                        return;
                    }

                    if (binding.tvPadBluetoothStatus.getText().equals("已连接")) {
                        dealWithPyxisData(msg);
                    }
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "onRead: 设备连接状态改变");
        }

        @Override
        public void onWrite(byte[] data, BtDevice btDevice) {
            Log.i(TAG, "onWrite: 设备连接状态改变");
        }

        // Devices are added while holding the manager's lock object, so this addition is
        // serialised with other code that locks on it.
        @Override
        public void onFound(BtDevice btDevice) {
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            synchronized(BtManager.getBtManagerNullable().getLocker()) {
                Log.i(TAG, btDevice.getAddress() + "发现设备");
                bluetoothListAdapter.addDevice(btDevice);
            }
        }

        @Override
        public void onStartScan() {
            isScanning = true;
        }

        @Override
        public void onStopScan() {
            isScanning = false;
        }
    };

    /**
     * Builds four empty sets each call, though only "0" to "2" get samples. The signal uses the
     * left axis labelled in mV, and the temperatures use the right axis labelled in ℃ with a
     * minimum of 0. setSpaceMin adds 1000 x units of space before the first point.
     */
    private void initChart() {
        binding.chart.getDescription().setEnabled(false);
        binding.chart.setNoDataText("无数据");

        binding.chart.setPinchZoom(true);
        LineData data = new LineData();
        binding.chart.setData(data);
        for (int i = 0; i < 4; i++) {
            data.addDataSet(createDataSet(null, i));
        }
        XAxis xAxis = binding.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(fontSize);
        xAxis.setAxisLineWidth(2f);
        xAxis.setSpaceMin(1000f);
        xAxis.setValueFormatter(new ValueFormatter() {
            // x holds the sample time, passed as an int to Utils.toMinSecStr for the min:sec
            // label.
            @Override
            public String getFormattedValue(float value) {
                return Utils.toMinSecStr((int) value);
            }
        });
        YAxis leftAxis = binding.chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(colors[0]);
        leftAxis.setAxisLineColor(colors[0]);
        leftAxis.setTextSize(fontSize);
        leftAxis.setLabelCount(5, true);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mNoDecimalFormat.format(value) + "mV";
            }
        });
        YAxis rightAxis = binding.chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(colors[1]);
        rightAxis.setAxisLineColor(colors[1]);
        rightAxis.setTextSize(fontSize);
        rightAxis.setLabelCount(5, true);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mNoDecimalFormat.format(value) + "℃";
            }
        });

        Legend l = binding.chart.getLegend();
        l.setCustom(new LegendEntry[0]);

        PyxisSignalMarkerView_Dark mv = new PyxisSignalMarkerView_Dark(this, R.layout.pyxis_signal_marker_view_dark);
        mv.setChartView(binding.chart); // For bounds control
        binding.chart.setMarker(mv); // Set the marker to the binding.chart

        binding.chart.notifyDataSetChanged();
        binding.chart.invalidate();
        binding.chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // The tapped entry is found in the list for its series, and that index reaches the
            // same sample in the other two lists. The marker text shows the signal and both
            // temperatures to one decimal, while the entry keeps its original value.
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!binding.chart.isDrawMarkersEnabled()) {
                    binding.chart.setDrawMarkers(true);
                }
                String dataSet = binding.chart.getData().getDataSetByIndex(h.getDataSetIndex()).getLabel();
                int index = -1;
                switch (dataSet) {
                    case "0": index = mPIDSignalList.indexOf(e); break;
                    case "1": index = mPIDPreTempList.indexOf(e); break;
                    case "2": index = mPIDColumnTempList.indexOf(e); break;
                    default: break;
                }
                if (index == -1) {
                    return;
                }
                ((PyxisSignalMarkerView_Dark) binding.chart.getMarker()).updatePosition(index, mPIDSignalList.size());
                mHighlightDataTime = Utils.toMinSecStr((int)e.getX());
                e.setData(new HighlightData("时间：" + mHighlightDataTime + "\n" +
                        "信号值：" + m1DecimalFormat.format(((HighlightData) mPIDSignalList.get(index).getData()).getValue()) + "mV\n" +
                        "预处理温度：" + m1DecimalFormat.format(((HighlightData) mPIDPreTempList.get(index).getData()).getValue()) + "℃\n" +
                        "色谱柱温度：" + m1DecimalFormat.format(((HighlightData) mPIDColumnTempList.get(index).getData()).getValue()) + "℃",
                        ((HighlightData) e.getData()).getValue()));

            }

            @Override
            public void onNothingSelected() {

            }
        });
        binding.chart.setOnChartGestureListener(new MyOnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    binding.chart.highlightValues(null);
                }
            }
        });
    }

    /**
     * Only set 0 uses the left axis; every other index uses the right, temperature axis.
     */
    private LineDataSet createDataSet(List<Entry> dataList, int i) {
        LineDataSet dataSet = new LineDataSet(dataList, i + "");
        int color = colors[(i) % colors.length];
        dataSet.setColor(color);
        dataSet.setFillColor(color);
        dataSet.setCircleColor(color);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleHoleRadius(1f);
        dataSet.setCircleRadius(2f);
        dataSet.setHighLightColor(color);
        if (i == 0) {
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        } else {
            dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        dataSet.setLineWidth(2f);
        dataSet.setFillAlpha(65);
        dataSet.setDrawValues(false);

        return dataSet;
    }

    /**
     * One second after it is called, it shows the analyser's connection state and, if connected,
     * requests time, active method, latest measurement and config. The replies reach the handlers
     * through mCallBack.
     */
    private void refresh() {
        new Handler().postDelayed(() -> {
            bluePadConnect("", mIsConnected ? getString(R.string.text_connected) : getString(R.string.text_un_connected));
            if (mIsConnected) {
                DataUtils.sendBlueToothData("getDeviceTime", "");
                DataUtils.sendBlueToothData("getActiveMethod", "");
                DataUtils.sendBlueToothData("getLatestMeasureData", "");
                DataUtils.sendBlueToothData("getConfig", "");
            }
        }, 1000);
    }

    /**
     * Registers the location listener and starts updates each time the screen becomes visible;
     * onStop reverses both.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mLocationService = ((HKApplication) getApplication()).locationService;
        //注册监听
        mLocationService.registerListener(mLocationListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();
    }

    private final BDLocationListener mLocationListener = new BDLocationListener() {
        // Updates are dropped unless fine or coarse location is granted, and null or server-error
        // locations leave the last coordinates in place.
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (ActivityCompat.checkSelfPermission(BjClientNewMainActivityService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(BjClientNewMainActivityService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (location == null) {
            } else {
                if (location.getLocType() == BDLocation.TypeServerError) {
                } else {
                    // The location type is checked against TypeServerError before the stored
                    // coordinates are updated.
                    if (mGps != null) {
                        mGps.setLatitude(location.getLatitude());
                        mGps.setLongitude(location.getLongitude());
                    }
                }
            }
        }
    };

    /**
     * Marks the screen as foreground, polls the analyser and sets all eight unit labels to mg/m³
     * or ppb from the preference.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;
        // 刷新一下当前状态
        refresh();
        mEnableUgM3Unit = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_UNIT_UG_M3_KEY");
        if (mEnableUgM3Unit) {
            binding.tvBenzeneUnit.setText("(" + getString(R.string.text_mg_m3_badge) + ")");
            binding.tvMethylbenzeneUnit.setText("(" + getString(R.string.text_mg_m3_badge) + ")");
            binding.tvEthylbenzeneUnit.setText("(" + getString(R.string.text_mg_m3_badge) + ")");
            binding.tvXyleneUnit.setText("(" + getString(R.string.text_mg_m3_badge) + ")");
            binding.tvBenzeneUnitOneHour.setText("(" + getString(R.string.text_mg_m3_badge) + ")");
            binding.tvMethylbenzeneUnitOneHour.setText("(" + getString(R.string.text_mg_m3_badge) + ")");
            binding.tvEthylbenzeneUnitOneHour.setText("(" + getString(R.string.text_mg_m3_badge) + ")");
            binding.tvXyleneUnitOneHour.setText("(" + getString(R.string.text_mg_m3_badge) + ")");
        } else {
            binding.tvBenzeneUnit.setText("(" + getString(R.string.text_ppb) + ")");
            binding.tvMethylbenzeneUnit.setText("(" + getString(R.string.text_ppb) + ")");
            binding.tvEthylbenzeneUnit.setText("(" + getString(R.string.text_ppb) + ")");
            binding.tvXyleneUnit.setText("(" + getString(R.string.text_ppb) + ")");
            binding.tvBenzeneUnitOneHour.setText("(" + getString(R.string.text_ppb) + ")");
            binding.tvMethylbenzeneUnitOneHour.setText("(" + getString(R.string.text_ppb) + ")");
            binding.tvEthylbenzeneUnitOneHour.setText("(" + getString(R.string.text_ppb) + ")");
            binding.tvXyleneUnitOneHour.setText("(" + getString(R.string.text_ppb) + ")");
        }

        // Calibration values are read again on every resume and with each active method, so a
        // linear calibration stored in revise applies to the next saved measurement.
        loadLinearCalibData();
        PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_SYNC_KEY", false);
    }

    /**
     * The active method's stored linear calibration; without one, slope 1 and intercept 0 mean
     * no correction.
     */
    private void loadLinearCalibData() {
        // Calibration is looked up by mMethodName; when none is stored, a new entity initialised
        // for that name supplies the values and is not saved here.
        PyxisLinearCalibData calib = PyxisDbManager.getLinearCalibDataByMethodName(
                ((HKApplication) getApplication()).getDaoSession().getPyxisLinearCalibDataDao(), mMethodName);
        if (calib == null) {
            calib = new PyxisLinearCalibData();
            calib.init(mMethodName);
        }
        mBenzeneSlope = calib.getBenzeneSlope();
        mBenzeneIntercept = calib.getBenzeneIntercept();
        mBenzeneR = calib.getBenzeneR();
        mTolueneSlope = calib.getTolueneSlope();
        mTolueneIntercept = calib.getTolueneIntercept();
        mTolueneR = calib.getTolueneR();
        mEthylBenzeneSlope = calib.getEthylbenzeneSlope();
        mEthylBenzeneIntercept = calib.getEthylbenzeneIntercept();
        mEthylBenzeneR = calib.getEthylbenzeneR();
        mXyleneSlope = calib.getXyleneSlope();
        mXyleneIntercept = calib.getXyleneIntercept();
        mXyleneR = calib.getXyleneR();
    }

    /**
     * Stopping the timer and clearing mIsRunning makes getRtPidData empty the live chart until
     * getRTValues reports a run again.
     */
    @Override
    public void onPause() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mIsRunning = false;
        super.onPause();
    }

    /**
     * Reverses onStart: the listener is removed and location updates stop.
     */
    @Override
    protected void onStop() {
        //关闭定位服务
        mLocationService.unregisterListener(mLocationListener);
        mLocationService.stop();
        super.onStop();
    }

    /**
     * Removes this screen's printer listener, releases the method receiver, cancels a running scan
     * and releases the data receiver.
     */
    @Override
    protected void onDestroy() {
        PrintfManager.getInstance(this).removeBluetoothChangLister(mBluetoothChangLister);
        super.onDestroy();
        pyxisMethodReceiver.destroyBroadCast();
        if (isScanning) {
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        if (mReceiver != null) {
            mReceiver.destroyBroadCast();
        }
        mReceiverPyxisData.destroyBroadCast();
    }

}
