/*
 * Drives a client screen that pairs over classic Bluetooth with an analyser whose name matches PYB
 * followed by digits, and with receipt printers. It shows the analyser's live signal and
 * temperatures, its latest benzene, toluene, ethylbenzene and xylene results, and a per-day trend.
 * Incoming bytes go from mBtListener.onRead, which either joins the reads announced by a packages
 * header or decodes loose reads, into dealWithPyxisData. That method rebuilds "(name|payload)"
 * frames and routes each one by name: into the greenDAO tables, out as broadcasts, or onto the
 * TAG_BLUETOOTH channel handled in onCreate. mCallBack, given to PyxisDataReceiver, sends named
 * results to handlers that update the start button, both charts and the stored PyxisData rows,
 * corrected by the calibration that loadLinearCalibData loads. Commands go out through DataUtils,
 * and view tags (1 while connecting) tell the Bluetooth listener which panel a connect event
 * belongs to.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.drake.channel.ChannelKt;
import com.example.zhouwei.library.CustomPopWindow;
import com.github.mikephil.charting.components.Description;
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
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.StringUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.BluetoothListAdapter;
import net.quamedor.equipment.adapter.MethodNameListAdapter;
import net.quamedor.equipment.base.AppBaseActivity;
import net.quamedor.equipment.base.EventConstConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.databinding.ActivityBjNewMainLayoutBinding;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.ChromaData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendaodemo.db.ChromaDataDao;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.MyOnChartGestureListener;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.entry.ActiveMethod;
import net.quamedor.equipment.entry.BasePyxisData;
import net.quamedor.equipment.entry.BasicSettingData;
import net.quamedor.equipment.entry.BlueToothDeviceBean;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.CheckNameBean;
import net.quamedor.equipment.entry.DeviceTime;
import net.quamedor.equipment.entry.HighlightData;
import net.quamedor.equipment.entry.MeanValue;
import net.quamedor.equipment.entry.MeasureResult;
import net.quamedor.equipment.entry.RTPidData;
import net.quamedor.equipment.entry.RtValues;
import net.quamedor.equipment.entry.pyxis.PyxisConfig;
import net.quamedor.equipment.event.BluetoothEvent;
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
 * Fields below are shared by the Bluetooth listener, the broadcast callbacks, the chart listeners
 * and the location listener; the only synchronized block in the class is the one in onFound.
 */
public class BjClientNewMainActivity extends AppBaseActivity {

    /**
     * Text size for the axis labels of both charts, passed to setTextSize on each axis in
     * initChart and initChartTendency.
     */
    private float fontSize = 10;
    private ActivityBjNewMainLayoutBinding binding;
    private final String TAG = BjClientNewMainActivity.class.getSimpleName();
    private BluetoothListAdapter bluetoothListAdapter;
    private CustomPopWindow mCustomPopWindow;
    private List<BlueToothDeviceBean> pairedList = new ArrayList<>();
    private List<BtDevice> unPairedList = new ArrayList<>();
    private BlueToothBroadcastReceiver mReceiver;
    private String mConnectedDeviceAddress = null;
    private BasicSettingData settingData;
    /**
     * -1 means no packages header is pending, and onRead then decodes each read on its own. A
     * header sets the announced count, and the field returns to -1 once that many reads have been
     * joined and dispatched.
     */
    private int packageNumber = -1;//设备发送的总包数
    /**
     * Raw reads collected during a counted transfer; listToByte joins them in arrival order once
     * receivedPackageCount reaches packageNumber, and the list is cleared on each new header and
     * after dispatch.
     */
    private List<byte[]> bytes = new ArrayList<>();
    /**
     * Carries bytes across uncounted reads for ByteUtils.takeUtf8; this one buffer is used by
     * every uncounted read, and it is used before the device is checked.
     */
    private final ByteArrayOutputStream pendingBytes = new ByteArrayOutputStream();
    private String allData = "";
    private int receivedPackageCount = 0;//当前接收端接收到的包数
    private ProgressDialog mLoadingDialog;
    /**
     * Holds the start of a frame that began with "(" but whose closing ")" has not yet arrived;
     * dealWithPyxisData appends later chunks to it and empties it once the frame closes.
     */
    private String mConcatPyxisData = "";
    /**
     * Complete "(name|payload)" frames found in one call of dealWithPyxisData; they are dispatched
     * in order and cleared at the end of that call.
     */
    private final List<String> mPyxisGroupResultList = new ArrayList<>();
    private boolean saveDevice = false;
    private boolean isScanning = false; //是否正在搜索蓝牙设备
    // The printer listener of the last tap: replaced on the next tap and removed at destroy.
    private PrintfManager.BluetoothChangLister mBluetoothChangLister;
    private boolean mIsForeground; //标识页面是否在前台(非后台访问)

    /**
     * Sampling name, place and user info copied from preferences by initSettings; a device tapped
     * in the popup list is connected only while all three are non-empty.
     */
    private String name = "";
    private String place = "";
    private String userInfo = "";

    /**
     * mDateTimeFormat writes PyxisData.measureTime, mDateTimeDMYFormat and mDateAATimeFormat parse
     * analyser timestamps in parseSpatialDate, and mTimeFormat labels the tendency marker.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat mDateTimeDMYFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
    /**
     * English locale so the AM/PM marker parses as "AM" or "PM" whatever the device language is.
     */
    private SimpleDateFormat mDateAATimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
    private SimpleDateFormat mTimeMMSSFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    private String mOriginUnit = "PPB";         // 原始单位
    private String mDisplayUnit = "PPB";        // 显示单位
    /**
     * Three decimals for concentrations: 0.12345 prints as 0.123 and 5 as 5.000, and the "#0"
     * keeps the leading zero.
     */
    private final DecimalFormat df = new DecimalFormat("#0.000");
    /**
     * mNoDecimalFormat labels the real-time axes as whole numbers (12.6 gives "13");
     * m1DecimalFormat prints marker values with at most one decimal (12.0 gives "12", 12.46 gives
     * "12.5").
     */
    private final DecimalFormat mNoDecimalFormat = new DecimalFormat("#");
    private final DecimalFormat m1DecimalFormat = new DecimalFormat("#.#");
    /**
     * Chart colours by data-set index: createDataSet and createTendencyDataSet take colors[index %
     * 4], and the real-time chart's left and right axes use colours 0 and 1, so each axis matches
     * series 0 or series 1.
     */
    private final int[] colors = new int[]{
            ResourceUtils.getColor(R.color.blue_chart),
            ResourceUtils.getColor(R.color.color_orange),
            ResourceUtils.getColor(R.color.red_chart),
            ResourceUtils.getColor(R.color.purple_chart)
    };
    /**
     * Parallel lists behind sets "0", "1" and "2" of binding.chart: entry i of each list is the
     * same sample, so an index found in one list reads the other two for the marker text.
     */
    private final List<Entry> mPIDSignalList = new ArrayList<>();
    private final List<Entry> mPIDPreTempList = new ArrayList<>();
    private final List<Entry> mPIDColumnTempList = new ArrayList<>();

    /**
     * End id from the last getRTPIDData reply: -1 before the first reply, and 0 after a non-ok
     * reply or when the device reports 0. The value 0 makes the next ok reply compare the sample
     * count with the points already plotted.
     */
    private int mRtPIDEndId = -1;

    private String mEquipmentSerialNumber = "";       // 设备序列号
    private Date mLatestMeasureDate;                  // 上次测量时间
    private Date mLatestMeasureDateEnd;               // 本次测量时间
    private long mTimeOffset;

    /**
     * Linear calibration per gas, reloaded by loadLinearCalibData. getLatestMeasure turns a raw
     * reading c into max(0, c × slope + intercept) ppb and stores slope, intercept and R with each
     * row; the defaults 1 and 0 leave readings unchanged.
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

    private PyxisDataReceiver mReceiverPyxisData;
    private PyxisDataDao mPyxisDataDao;

    private long mCurrSessionDurationMillis = 0;                // 本次运行时间
    /**
     * Handler bound to the thread that created the activity; mTimerRunnable reposts itself every
     * 1000 ms and adds 1000 to mCurrSessionDurationMillis, so the count runs on from the elapsed
     * time last taken from getRTValues.
     */
    private final Handler mTimerHandler = new Handler();
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // A negative count is set to zero before the tick, so a negative elapsed time from the
            // device starts at 0 s; with 4000 ms stored, the next tick gives 5000.
            if (mCurrSessionDurationMillis <= 0) {
                mCurrSessionDurationMillis = 0;
            }
            // Reposting before the increment keeps one pending callback per started chain;
            // removeCallbacks in getRTValues and onPause ends the chain.
            mTimerHandler.postDelayed(this, 1000);
            mCurrSessionDurationMillis += 1000;
        }
    };

    private boolean mIsConnected = false;           // 是否已经连接平板端蓝牙
    private boolean mIsWaitingLaunch = false;       // 平板端蓝牙连接后是否正在等待启动
    private boolean mIsWaitingStop = false;         // 平板端蓝牙等待停止
    private boolean mEnableUgM3Unit = false;        // 是否启用ug/m3为单位
    /**
     * Set true only when getRTValues starts the timer; while it is false, getRtPidData empties the
     * real-time chart instead of plotting.
     */
    private boolean mIsRunning;//判断当前是否已启动

    private SimpleDateFormat mHourMinFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat mMinSecFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    // 趋势图
    private long mXAxisRefTimeStamp = 0;
    /**
     * Trend points, one entry per measurement per gas, built together in getDayContinuousData, so
     * index i in all four lists and in mMeasureIdList refers to the same measurement.
     */
    private List<Entry> mBenzeneEntryList = new ArrayList<>();
    private List<Entry> mTolueneEntryList = new ArrayList<>();
    private List<Entry> mEthylbenzeneEntryList = new ArrayList<>();
    private List<Entry> mXyleneEntryList = new ArrayList<>();
    private List<Integer> mMeasureIdList = new ArrayList<>();

    /**
     * Measure id and time of the point last selected on the tendency chart; onCheckDetail opens
     * the curve view only when the id is not 0 and the time is non-empty.
     */
    private int mHighlightDataMeasureId;
    private String mHighlightDataTime;
    /**
     * Day whose measurements fill the tendency chart, in yyyy-MM-dd form; it is set by getAllDates
     * and passed to the curve view.
     */
    private String dateStr = "";
    /**
     * Days that hold data, taken from the getAllDates reply; showDatePicker offers only these
     * days.
     */
    private Calendar[] mAvailableCalList;
    private Calendar mSelectedCal;
    /**
     * Pre-concentrator temperatures in arrival order, one per ok getRTValues reply;
     * dealWithPreconcTemps reads only the last two.
     */
    private List<Float> preconcTemps = new ArrayList<>();
    private ChromaDataDao mChromaDataDao;

    /**
     * Active method name from getActiveMethod; it keys the calibration lookup and is shown on the
     * real-time tab.
     */
    private String methodName = "";
    /**
     * Gson for the method-list, revise and set-method replies and for the setActiveMethod request.
     * Lenient parsing accepts JSON that strict mode rejects, and NaN or infinite floats are
     * written instead of refused.
     */
    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .setLenient()
            .create();//设置解析或生成json时的时间格式
    private RecyclerView recyclerView;
    private final static int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private AppService mLocationService;
    private Gps mGps;

    /**
     * Method names from the last getMethodList() reply; handleLogicForMethodName gives them to the
     * popup adapter.
     */
    private List<String> stringsMethodName;
    private PyxisMethodReceiver pyxisMethodReceiver;

    //   将蓝牙返回的字节数组合并为一个字节数组继续进行操作
    public byte[] listToByte(List<byte[]> list) {
        // Each pass grows merged by the next array and copies that array to offset i, the sum of
        // the earlier lengths. For {1,2} and {3}, the first pass gives {1,2} with i = 2 and the
        // second gives {1,2,3}. An empty list returns an empty array.
        byte[] merged = new byte[0];
        int i = 0;
        for(byte[] b : list){
            merged = Arrays.copyOf(merged, merged.length + b.length);
            System.arraycopy(b, 0, merged, i, b.length);
            i += b.length;
        }
        return merged;
    }

    //按名称的变化情况更新当前连接的蓝牙设备的状态
    private void notifyDataSetChanged(String name,boolean isConnect){
        // Every row whose name equals name is updated, so two devices with the same name change
        // together. recyclerView is set only by handleLogic, so the Bluetooth popup must have been
        // shown before this runs.
        List<BtDevice> data = bluetoothListAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(name)) {
                data.get(i).setConnect(isConnect);
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Rebuilds analyser frames of the form "(name|payload)" from text chunks, then routes each
     * complete frame by name. A chunk may hold several frames, part of one, or the end of one
     * begun earlier. Example: "(a|1)(b|2" yields "(a|1)" and leaves "(b|2" in mConcatPyxisData; a
     * later "|3)" completes it to "(b|2|3)".
     */
    private void dealWithPyxisData(String info) {

        // Empty or null text leaves any partial frame in mConcatPyxisData as it is.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if (info.contains(")(")) {
            // The limit -1 keeps empty trailing pieces. Splitting on ")(" drops the brackets at
            // each joint, so they are put back below: "(a)(b)(c)" splits into "(a", "b" and "c)".
            String[] s = info.split("\\)\\(", -1);
            if (info.startsWith("(")) {
                mPyxisGroupResultList.add(s[0] + ")");
            } else {
                // Here the first piece closes a frame started in an earlier call, so the stored
                // start is prepended and then released.
                mPyxisGroupResultList.add(mConcatPyxisData + s[0] + ")");
                mConcatPyxisData = "";
            }
            // Middle pieces are whole frames that lost both brackets at the joints.
            for (int i = 1; i < s.length - 1; i++) {
                mPyxisGroupResultList.add("(" + s[i] + ")");
            }
            // When the chunk ends with ")", the last piece is complete and already carries its
            // closing bracket; otherwise it starts a frame that a later call finishes.
            if (info.endsWith(")")) {
                mPyxisGroupResultList.add("(" + s[s.length - 1]);
            } else {
                mConcatPyxisData = "(" + s[s.length - 1];
            }
        } else {
            // No joint in this chunk: it is a whole frame, the start of one, or a continuation
            // that is held until the collected text ends with ")".
            if (info.startsWith("(") && info.endsWith(")")) {
                mPyxisGroupResultList.add(info);
            } else if (info.startsWith("(")) {
                mConcatPyxisData = info;
                return;
            } else {
                mConcatPyxisData += info;
                if (!mConcatPyxisData.endsWith(")")) {
                    return;
                }
                mPyxisGroupResultList.add(mConcatPyxisData);
                mConcatPyxisData = "";
            }
        }

        for (String result : mPyxisGroupResultList) {
            if (result == null || result.isEmpty() || result.length() < 2) {
                return;
            }
            // The outer brackets are removed and the text is split on "|": splits[0] is the
            // request name and splits[1] the payload. Cases that read splits[1] see only the text
            // up to the next "|". Cases that forward result pass the whole frame.
            String[] splits = result.substring(1, result.length() - 1).split("\\|");
            // One Intent serves both the getGroupChromaData case and the default case of this
            // pass.
            Intent intent = new Intent("pyxis_data_found");
            Log.d("PyxisRequest---", splits[0]);
            switch (splits[0]) {
                // Day list and stored measurements returned after a sync request;
                // insertOrReplaceInTx writes each list in one transaction and replaces rows that
                // have the same key.
                case "sendAllSavedDate":
                    Log.i("read data", "sendAllSavedDate");
                    // A Gson with the timestamp pattern is built for each of these frames, so Date
                    // fields parse from "yyyy-MM-dd HH:mm:ss" text.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    List<MeasureDate> dataList = gson.fromJson(splits[1], new TypeToken<ArrayList<MeasureDate>>() {
                    }.getType());
                    MeasureDateDao pyxisMeasureDateDao = ((HKApplication) getApplication()).getDaoSession().getMeasureDateDao();
                    pyxisMeasureDateDao.insertOrReplaceInTx(dataList);
                    break;
                case "sendAllSavedPyxisData":
                    Log.i("read data", "sendAllSavedPyxisData");
                    gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    List<PyxisData> pyxisDataList = gson.fromJson(splits[1], new TypeToken<ArrayList<PyxisData>>() {
                    }.getType());
                    PyxisDataDao pyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
                    pyxisDataDao.insertOrReplaceInTx(pyxisDataList);
                    ToastUtils.showTextToastGCST("数据同步成功");
                    break;
                // The payload is a JSON array of measurement-time strings; the PyxisData rows with
                // those times are removed from the local table.
                case "updateDeletedData":
                    pyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    List<String> deleteTimeList = new Gson().fromJson(splits[1], type);
                    PyxisDbManager.deleteDataByMeasureTimeList(pyxisDataDao, deleteTimeList);
                    break;
                // Sent with LocalBroadcastManager, so only receivers registered through that
                // manager in this process see it, unlike the global sendBroadcast in the default
                // case.
                case "getGroupChromaData"://平板端手动获取到的组测数据
                    Log.i("read data", "getGroupChromaData");
                    intent.putExtra("pyxis_data_key", splits[1]);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    break;
                // Method, calibration and status replies are forwarded whole, brackets included,
                // to dealWithPyxisMethodData.
                case "getMethodList(token,N)"://校准方法列表
                case "getMethodList(token,type)"://方法列表
                case "login()":
                case "getActiveMethodThenMethodList()"://获取当前方法及方法列表
                case "getDefaultMethod()":
                case "getDefaultMethod(name)":
                case "getActiveMethodClient()":
                case "setMethod(m)":
                case "deleteMethod()":
                case "getMeanValueOneHour":
                case "getRTValues()":
                case "getDayMeasures()":
                case "stopDevice()":
                case "getChromaData()":
                case "checkRunningState()":
                case "updateCalibrateInfo()":
                case "acceptCalibrate()":
                case "checkDeviceStatus()":
                    dealWithPyxisMethodData(result);
                    break;
                // These replies go whole onto the "TAG_BLUETOOTH" channel; the receiver set up in
                // onCreate acts on getMethodList(), getChromaDataForRevise() and
                // setActiveMethod(name).
                case "getChromaDataForRevise()":
                    BluetoothEvent bluetoothEvent = new BluetoothEvent();
                    bluetoothEvent.setReceiveData(result);
                    ChannelKt.sendEvent(bluetoothEvent,"TAG_BLUETOOTH");
                    break;
                case "getSingleMeasure()":
                case "getGroupMeasure()":
                case "getAllDates()":
                case "getCalibrateInfo(methodName)"://获取校准参数
                case "getMethodList()":
                case "setActiveMethod(name)":
                    bluetoothEvent = new BluetoothEvent();
                    bluetoothEvent.setReceiveData(result);
                    ChannelKt.sendEvent(bluetoothEvent,"TAG_BLUETOOTH");
                    break;
                // Names not listed above are sent whole in a global "pyxis_data_found" broadcast
                // under "pyxis_data_key".
                default:
                    intent.putExtra("pyxis_data_key", result);
                    Log.i("read data", result);
                    sendBroadcast(intent);
                    break;
            }


        }
        // Cleared after the collected frames are dispatched, so each frame is handled in one call
        // only.
        mPyxisGroupResultList.clear();
    }

    //获取方法列表
    private void getMethodList(){
        // The dialog closes when any TAG_BLUETOOTH event reaches the receiver in onCreate, where
        // the getMethodList() reply opens the method popup.
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        DataUtils.writeValueFotContent("getMethodList()", "");
    }

    /**
     * 处理蓝牙返回的方法接口数据
     * @param result
     */
    private void dealWithPyxisMethodData(String result){

        // The extra is the whole frame, brackets included, so receivers split the name and payload
        // themselves.
        Intent intent = new Intent("pyxis_method_data_found");
        intent.putExtra("pyxis_method_data_key", result);
        sendBroadcast(intent);
    }

    //获取可用于校准的方法列表
    private void getNonCalibratedMethodList(){
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        // Asks for methods of type N under the request name "getMethodList(token,N)"; a reply
        // under that name is routed through dealWithPyxisMethodData.
        CheckNameBean bean = new CheckNameBean();
        bean.setType("N");
        DataUtils.writeValueFotContent("getMethodList(token,N)", JsonUtil2.beanToString(bean));
    }

    /**
     * Order matters: binding must exist before the listeners in initBle and initView touch views,
     * and initData builds the charts that later replies fill. The channel receiver registered last
     * handles the replies that dealWithPyxisData posts on TAG_BLUETOOTH.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bj_new_main_layout);
        initBle();
        initView();
        initData();
        BlueToothExtKt.receiveBluetoothEvent(this,
                "TAG_BLUETOOTH",
                new Function1<BluetoothEvent, Unit>() {
                    @Override
                    public Unit invoke(BluetoothEvent bluetoothEvent) {
                        // Any event on this channel closes the loading dialog, whichever request
                        // it answers.
                        if(mLoadingDialog!=null)mLoadingDialog.dismiss();
                        String receiveData = bluetoothEvent.getReceiveData();
                        if (receiveData == null || receiveData.isEmpty()) {
                            return null;
                        }
                        if (receiveData.length() < 2) {
                            return null;
                        }
                        // splits[0] is the request name; other is everything after the first "|"
                        // up to the closing bracket, so a payload that holds "|" stays whole. For
                        // example, "(n|a|b)" gives splits[0] = "n" and other = "a|b".
                        String[] splits = receiveData.substring(1, receiveData.length() - 1).split("\\|");
                        String other = receiveData.substring(receiveData.indexOf("|") + 1, receiveData.length() - 1);
                        switch (splits[0]) {
                            case "getMethodList()":
                                BluetoothResultData<List<String>> resultData = mGson.fromJson(other, new TypeToken<BluetoothResultData<List<String>>>() {
                                }.getType());
                                // The list is kept even when the code is not 200; the popup opens
                                // only for code 200 with at least one name.
                                stringsMethodName = resultData.getR();
                                if (resultData.getReturnCode() == 200) {
                                    if (stringsMethodName != null && stringsMethodName.size() > 0) {
                                        showPopMethodNameList(binding.tvMethodName);
                                    } else {
                                        ToastUtils.showTextToast("方法列表为空");
                                    }
                                } else {
                                    ToastUtils.showTextToast(resultData.getReturnMsg());
                                }
                                break;
                            case "getChromaDataForRevise()":
                                BluetoothResultData<List<ChromaData>> resultBeanList = mGson.fromJson(other, new TypeToken<BluetoothResultData<List<ChromaData>>>() {
                                }.getType());

                                if (resultBeanList.getReturnCode() == 200) {
                                    // Rows are added with insertInTx, unlike the sync cases in
                                    // dealWithPyxisData, which replace rows by key.
                                    mChromaDataDao.insertInTx(resultBeanList.getR());
                                } else {
                                    ToastUtils.showTextToast(resultBeanList.getReturnMsg());
                                }
                                break;
                            case "setActiveMethod(name)":
                                BluetoothResultData syncLoginBean = mGson.fromJson(other, BluetoothResultData.class);
                                if (syncLoginBean.getReturnCode() == 200) {
                                    binding.tvMethodName.setText(syncLoginBean.getReturnMsg());
                                    ToastUtils.showTextToastLongTime(getString(R.string.text_setting_success));
                                } else {
                                    ToastUtils.showTextToast(syncLoginBean.getReturnMsg());
                                }
                                break;
                            default:
                                break;
                        }
                        return null;
                    }
                });
    }

    /**
     * Sends the chosen name as CheckNameBean JSON under "setActiveMethod(name)"; the reply reaches
     * the channel receiver in onCreate, which shows the name on success.
     */
    private void setActiveMethod(String methodName){
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        CheckNameBean bean = new CheckNameBean();
        bean.setName(methodName);
        DataUtils.writeValueFotContent("setActiveMethod(name)", mGson.toJson(bean));
    }

    /**
     * Passes two temperatures inside the 105–115 band, so dealWithPreconcTemps moves the stage
     * indicators to stage 1.
     */
    private void test2(){
        List<Float> t = new ArrayList<>();
        t.add(106f);
        t.add(108f);
        dealWithPreconcTemps(t);
    }

    //更改蓝牙连接状态UI
    private void bluePadConnect(String name, String status) {
        // Only the exact text "已连接" gets the connected style; any other status text gets the idle
        // style. An empty name keeps the name shown before.
        if (status.equals("已连接")) {
            binding.padBluetooth.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_stoke));
            binding.ivPad.setImageDrawable(getResources().getDrawable(R.mipmap.bluetooth));
            binding.tvPadBluetoothStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_light));
        } else {
            binding.padBluetooth.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_1e223f));
            binding.ivPad.setImageDrawable(getResources().getDrawable(R.mipmap.bluegray));
            binding.tvPadBluetoothStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870));
        }
        if (!TextUtils.isEmpty(name)) {
            binding.tvName.setText(name);
        }
        binding.tvPadBluetoothStatus.setText(status);
    }

    //更改打印机蓝牙状态UI
    private void bluePrintConnect(String name, String status) {
        // Same rule as bluePadConnect for the printer panel, except that the name is always
        // written, so an empty name clears it.
        if (status.equals("已连接")) {
            binding.clPrint.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_stoke));
            binding.ivPrint.setImageDrawable(getResources().getDrawable(R.mipmap.bluetooth));
            binding.tvPrintStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_light));
        } else {
            binding.clPrint.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_282d4e));
            binding.ivPrint.setImageDrawable(getResources().getDrawable(R.mipmap.bluegray));
            binding.tvPrintStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870));
        }
        binding.tvPrinterName.setText(name);
        binding.tvPrintStatus.setText(status);
    }

    /**
     * 初始化蓝牙管理器
     */
    private void initBle() {
        // Bluetooth and location permissions are requested together. On grant, BtManager starts
        // with mBtListener and secure pairing, and then either the system enable dialog (request
        // code 1, answered in onActivityResult) or discovery begins.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(accept -> {
                    if (accept) {
                        com.blankj.utilcode.util.ToastUtils.showLong("允许了蓝牙权限申请");
                        try {
                            //必须 进行初始化蓝牙管理器
                            BtManager.init(BjClientNewMainActivity.this, mBtListener)
                                    //开启校验配对码
                                    .setSecure(true);
                            //判断蓝牙是否开启
                            if (BtManager.getAdapter() != null && !BtManager.getAdapter().isEnabled()) {
                                //请求开启蓝牙
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBtIntent, 1);
                            } else {
                                onSearchBlueTooth();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        com.blankj.utilcode.util.ToastUtils.showLong("请先去系统设置打开定位权限");
                    }
                });
        // Devices reported by system discovery broadcasts join the same list; they are skipped
        // until BtManager exists, because BtDevice is built from it.
        mReceiver = new BlueToothBroadcastReceiver(this, new BlueToothBroadcastReceiver.BlueToothBroadcastReceiverCallBack() {
            @Override
            public void onBlueToothBroadcastReceiverDeviceFoundCallBack(BluetoothDevice device) {
                if (BtManager.getBtManagerNullable() == null) {
                    return;
                }
                BtDevice btDevice = new BtDevice(BtManager.getBtManagerNullable(), device);
                bluetoothListAdapter.addDevice(btDevice);
            }

            @Override
            public void onAfterSearchBlueTooth() {

            }
        });
    }

    /**
     * 开启蓝牙搜索
     */
    public void onSearchBlueTooth() {
        // Does nothing before BtManager is initialised or while a scan runs; otherwise discovery
        // starts and the previous unpaired list is emptied.
        if (BtManager.getBtManagerNullable() == null) {
            return;
        }
        if (!isScanning) {
            BtManager.getBtManagerNullable().startDiscovery();
            initUnPairedListView();
        }
    }

    /**
     * 断开蓝牙连接
     * @param name
     */
    private void disconnectBltDevice(String name) {
        // A P5800 printer is closed through PrintfManager alone, because it is opened with
        // openPrinter and not through BtManager. Other devices are matched by name among
        // BtManager's connected devices.
        if (ComUtils.isP5800PrintDevice(name)) {
            //关闭打印机蓝牙
            PrintfManager.getInstance(this).disConnect("关闭打印机链接!");
            return;
        }
        BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager == null) {
            return;
        }
        List<BtDevice> devices = btManager.getConnectedDevices();
        for (BtDevice device : devices) {
            if (StringUtils.isEquals(name, device.getName())) {
                // Other printers are closed through PrintfManager and deleted from BtManager, and
                // the loop ends.
                if (ComUtils.isPrintDevice(name)) {
                    //关闭打印机蓝牙
                    PrintfManager.getInstance(this).disConnect("关闭打印机链接!");
                    //更新当前连接的蓝牙状态，待连接。
                    btManager.delete(device);
                    return;
                } else if (name.matches("PYB\\d*")) {//主机端发送关闭状态
                    Intent intent = new Intent("pyxis_data_bluetooth_status");
                    intent.putExtra("pyxis_data_key", BtDeviceEnum.PYXIS_DEVICE);
                    intent.putExtra("pyxis_data_value", 0);
                    sendBroadcast(intent);
                    Log.i(TAG, "onDeviceDisconnect: 0");
                    //更新当前连接的蓝牙状态，待连接。
                    btManager.delete(device);
                }
            }
            Log.i("disconnectBltDevice", "设备地址：" + device.getAddress() + ", 名称：" + name);
        }
    }

    /**
     * 打开蓝牙
     */
    private void openBluetooth() {
        // Shows the unavailable toast when either BtManager or its adapter is missing; an adapter
        // that is already on needs nothing.
        if (BtManager.getBtManagerNullable() == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }
        BluetoothAdapter adapter = BtManager.getAdapter();
        if (adapter == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
        } else {
            if (!adapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * 蓝牙连接状态改变监听
     */
    private BtManager.BtDeviceListener mBtListener = new BtManager.BtDeviceListener() {
        // The view tags set when a connect starts decide which panel an event concerns. Tag 1 on
        // tvPrintStatus or tvPadBluetoothStatus marks a pending connect, and R.id.device_flag
        // holds its name. The printer is checked first, so when both are pending the event is
        // applied to the printer.
        @Override
        public void onStateChanged(int state, BtDevice device) {
            switch (state) {
                case 2563://连接成功
                    if (device != null) {
                        Log.d(TAG, "蓝牙设备连接成功: " + device.getIndex() + ", " + device.getName() + ", " + device.getAlias());
                    }
                    // The tags are Integer values set to 0 in initView and to 1 when a connect
                    // starts, so these casts find a value once initView has run.
                    if ((Integer) binding.tvPrintStatus.getTag() == 1) {
                        String deviceName = (String) binding.tvPrintStatus.getTag(R.id.device_flag);
                        binding.clPrint.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_stoke));
                        binding.tvPrinterName.setText(deviceName);
                        binding.tvPrintStatus.setText("已连接");
                        binding.tvPrintStatus.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_blue_314870_light));
                        // Clearing the tag ends the pending state, so a later event is not taken
                        // for this printer.
                        binding.tvPrintStatus.setTag(0);
                    } else if ((Integer) binding.tvPadBluetoothStatus.getTag() == 1) {
                        String deviceName = (String) binding.tvPadBluetoothStatus.getTag(R.id.device_flag);
                        notifyDataSetChanged(deviceName,true);
                        bluePadConnect(deviceName, "已连接");
                        Intent intent = new Intent("pyxis_data_bluetooth_status");
                        intent.putExtra("pyxis_data_key", BtDeviceEnum.PYXIS_DEVICE);
                        intent.putExtra("pyxis_data_value", 1);
                        sendBroadcast(intent);

                        // Sampling settings are read from preferences once and reused on every
                        // later connect.
                        if (settingData == null) {
                            settingData = new BasicSettingData(PreferencesUtils.getString(BjClientNewMainActivity.this, "sampling_name"), PreferencesUtils.getString(BjClientNewMainActivity.this, "sampling_place"), PreferencesUtils.getString(BjClientNewMainActivity.this, "sampling_user_info"));
                        }
                        // The analyser receives the sampling settings on each connect. The user is
                        // then asked whether to fetch stored data; frames named sendAllSavedDate
                        // and sendAllSavedPyxisData are stored by dealWithPyxisData.
                        DataUtils.sendBlueToothData("setBasicSetting", new Gson().toJson(settingData));
                        new AlertDialog.Builder(BjClientNewMainActivity.this)
                                .setTitle("是否同步数据？")
                                .setPositiveButton("同步", (dialog1, which) -> {
                                    DataUtils.sendBlueToothData("reqAllSavedData", "true");
                                    dialog1.dismiss();
                                })
                                .setNegativeButton("取消", (dialog1, which) -> {
                                    dialog1.dismiss();
                                }).show();
                    }
                    break;
                case 2562://连接中
                    Log.d(TAG, "蓝牙设备连接中");
                    break;
                case 2561://连接失败或断开
                    Log.d(TAG, "蓝牙设备连接失败");
                    // A failed or lost link resets the matching panel to "未连接" and clears its tag,
                    // so the next tap can start a new connect.
                    if ((Integer) binding.tvPrintStatus.getTag() == 1) {
                        bluePrintConnect("", "未连接");
                        String deviceName = (String) binding.tvPrintStatus.getTag(R.id.device_flag);
                        notifyDataSetChanged(deviceName,false);
                        bluePrintConnect("", "未连接");
                        binding.tvPrintStatus.setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_print_connection_was_lost));
                    } else if ((Integer) binding.tvPadBluetoothStatus.getTag() == 1) {
                        String deviceName = (String) binding.tvPadBluetoothStatus.getTag(R.id.device_flag);
                        notifyDataSetChanged(deviceName,false);
                        bluePadConnect("", "未连接");
                        binding.tvPadBluetoothStatus.setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_pyxis_device_connect_fail));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDevicesChanged() {
            Log.i(TAG, "onDevicesChanged: 设备连接状态改变");
            updateUnPairedListView();
        }

        @Override
        public void onError(int errCode, BtDevice device) {
            Log.i(TAG, "onError: 设备连接状态改变");
        }

        // A JSON read with a "packages" key announces how many following reads form one message
        // and resets the counters. Reads after it are buffered until that count is reached.
        // Without a header, each read is decoded through pendingBytes and dispatched once its text
        // is complete.
        @Override
        public void onRead(byte[] data, BtDevice device) {

            try {
                String msg = new String(data, 0, data.length, "UTF-8");
                //解析客户端发送的packages数量
                if (JsonUtil2.isJsonString(msg) && msg.contains("packages")) {
                    Set<String> keys = JsonUtil2.getKeys(msg);
                    if(keys.contains("packages")){
                        packageNumber = Integer.parseInt(JsonUtils.getString(msg, "packages"));
                        // A new header discards any partly collected message.
                        receivedPackageCount = 0;
                        allData = "";
                        bytes.clear();
                        return;
                    }
                }

                // Reads are buffered as raw bytes and decoded only once the last one arrives, so a
                // multi-byte UTF-8 character split across two packets still decodes whole. With
                // packages 3, the next three reads are joined into one string. While packageNumber
                // is -1 nothing is buffered, since receivedPackageCount (0) is never below it.
                if(receivedPackageCount< packageNumber){
                    receivedPackageCount += 1;
                    bytes.add(data);
                }
                // After the last counted read, the joined bytes are decoded in one pass and
                // dispatched, and the state returns to "no header".
                if (receivedPackageCount == packageNumber) {//处理数据
                    byte[] bytesAll = listToByte(bytes);
                    msg = new String(bytesAll,"UTF-8");
                    Log.e("packageNumber","客户端总数据---:" + msg);
                    //作以装置是否连接的判断
                    if (device != null && device.getName() != null) {
                        dealWithPyxisData(msg);
                        receivedPackageCount = 0;
                        packageNumber = -1;
                        allData = "";
                        bytes.clear();
                    }
                    return;
                }else if(packageNumber == -1 ){//未取到包数，也应该将数据进行接收处理
                    // 末字节非 ASCII 时可能是被拆开的多字节字符，留到下一段一起解码
                    msg = ByteUtils.takeUtf8(pendingBytes, data);
                    // null means the bytes so far do not yet end on a complete character, so this
                    // read dispatches nothing.
                    if (msg == null) {
                        return;
                    }
                    if (device == null || device.getName() == null) {
                        return;
                    }
                    //作以装置是否连接的判断
                    if(binding.tvPadBluetoothStatus.getText().equals("已连接")){
                        dealWithPyxisData(msg);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "onRead: 设备连接状态改变");
        }

        @Override
        public void onWrite(byte[] data, BtDevice device) {
            Log.i(TAG, "onWrite: 设备连接状态改变");
        }

        /**
         * 搜索到蓝牙设备
         */
        @Override
        public void onFound(BtDevice device) {
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            // Devices from BtManager's discovery are added while holding its locker object.
            synchronized (BtManager.getBtManagerNullable().getLocker()) {
                Log.i(TAG, device.getAddress() + "发现设备");
                bluetoothListAdapter.addDevice(device);
            }
        }

        @Override
        public void onStartScan() {
            // isScanning follows BtManager's scan callbacks and gates onSearchBlueTooth, the
            // list-item click and onDestroy.
            isScanning = true;
        }

        @Override
        public void onStopScan() {
            isScanning = false;
        }
    };

    /**
     * Moves the device whose address equals mConnectedDeviceAddress from the unpaired list to
     * pairedList. The loop breaks right after removing from the list it iterates, so the iterator
     * is never advanced over the changed list, which would throw ConcurrentModificationException.
     */
    private void updateUnPairedListView() {
        Iterator<BtDevice> iterator = unPairedList.iterator();
        while (iterator.hasNext()) {
            BtDevice device = iterator.next();
            if (StringUtils.isEquals(mConnectedDeviceAddress, device.getAddress())) {
                unPairedList.remove(device);
                bluetoothListAdapter.setData(unPairedList);
                BlueToothDeviceBean deviceBean = new BlueToothDeviceBean();
                deviceBean.setAddress(device.getAddress());
                deviceBean.setName(device.getName());
                pairedList.add(deviceBean);
                break;
            }
        }

    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The screen starts with the stage indicators at 0 and the real-time tab selected.
        setStatus(0);
        binding.llRealTime.setBackground(getResources().getDrawable(R.drawable.bg_round_2corner_blue_53b6f6_top));
        binding.llTendency.setBackground(null);
        // Handles method-channel results: the one-hour averages fill the one-hour fields and
        // revise chroma data is inserted; any result closes the loading dialog.
        pyxisMethodReceiver = new PyxisMethodReceiver(this, new PyxisMethodReceiver.PyxisDataReceiverCallBack() {
            @Override
            public void onUpdateBlueToothStatus(BtDeviceEnum bluetoothEnum, int i) {

            }

            @Override
            public void onDataReceiverCallBackUpView() {

            }

            @Override
            public void onDataReceiverCallBack(String requestName, String requestValue) {
                Log.d("DataReceiverCallBack---", requestName);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (requestName) {
                    case "getMeanValueOneHour":
                        BluetoothResultData<MeanValue> resultData = new Gson().fromJson(requestValue, new TypeToken<BluetoothResultData<MeanValue>>() {
                        }.getType());
                        if (resultData.getReturnCode() == 200) {
                            MeanValue meanValue = resultData.getR();
                            setMeanValue(meanValue);
                        } else {
                            ToastUtils.showTextToast(resultData.getReturnMsg());
                        }
                        break;
                    case "getChromaDataForRevise()":
                        BluetoothResultData<List<ChromaData>> resultBeanList = new Gson().fromJson(requestValue, new TypeToken<BluetoothResultData<List<ChromaData>>>() {
                        }.getType());

                        if (resultBeanList.getReturnCode() == 200) {
                            mChromaDataDao.insertInTx(resultBeanList.getR());
                        } else {
                            ToastUtils.showTextToast(resultBeanList.getReturnMsg());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mLoadingDialog = new ProgressDialog(BjClientNewMainActivity.this);
        mLoadingDialog.setMessage(this.getString(R.string.loading_msg));
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setCancelable(true);

        // Connect-state tags start at 0 (idle); mBtListener unboxes them, so they must be set
        // before any connect.
        binding.tvPadBluetoothStatus.setTag(0);
        binding.tvPrintStatus.setTag(0);
        setMeanValueUi(true);
        binding.tvMethodName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The method can be changed only while the start label shows the launch text, that
                // is, while the analyser is neither running nor starting.
                if(binding.tvStart.getText().toString().equals(getString(R.string.text_launch_wider))){
                    //弹出获取方法名列表
                    getMethodList();
                //已启动状态
                }else{
                    ToastUtils.showTextToastGCST("设备运行中，无法修改方法");
                }
            }
        });
        binding.llRealTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.llRealTime.setBackground(getResources().getDrawable(R.drawable.bg_round_2corner_blue_53b6f6_top));
                binding.llTendency.setBackground(null);
                binding.chart.setVisibility(View.VISIBLE);
                binding.chartTendency.setVisibility(View.GONE);
                // Switching back restores the method label, which the tendency tab replaces with
                // the selected date.
                binding.tvMethodName.setText(getString(R.string.curr_method, methodName));
            }
        });
        binding.llTendency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //趋势图
                initChartTendency();
                binding.llRealTime.setBackground(null);
                binding.llTendency.setBackground(getResources().getDrawable(R.drawable.bg_round_2corner_blue_53b6f6));
                DataUtils.sendBlueToothData("getAllDates", "");
                binding.chart.setVisibility(View.GONE);
                binding.chartTendency.setVisibility(View.VISIBLE);
            }
        });
        binding.llStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The command follows the label: "startMeasure" while it shows the launch text,
                // "stopMeasure" otherwise. The label changes only when switchDevice or getRTValues
                // handles a reply.
                String switchCommand = binding.tvStart.getText().equals(getString(R.string.text_launch_wider)) ? "startMeasure" : "stopMeasure";
                DataUtils.sendBlueToothData(switchCommand, "");
            }
        });
        binding.llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BjClientNewMainActivity.this, BjClientDataActivity.class));
            }
        });
        binding.llRevise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BjClientNewMainActivity.this, BjReviseActivity.class));
            }
        });
        binding.llSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BjClientNewMainActivity.this, BjPyxisServerMineActivity.class));
            }
        });
        bluetoothListAdapter = new BluetoothListAdapter(this, true);
        bluetoothListAdapter.setOnEquipmentListItemClickListener(new BluetoothListAdapter.OnEquipmentListItemClickListener() {
            @Override
            public void onEquipmentListItemClick(BtDevice btDevice, boolean showConnectOrNot) {
                //点击popwindow item，进行连接蓝牙操作
                mCustomPopWindow.dissmiss();
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // initSettings gives each of the three a placeholder when its preference is empty,
                // so they are normally set by the time the list can be opened.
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
                } else {
                    //停止蓝牙搜索
                    if (isScanning && BtManager.getBtManagerNullable() != null) {
                        BtManager.getBtManagerNullable().cancelDiscovery();
                    }

                    String deviceName = btDevice.getName() == null ? "" : btDevice.getName().trim();
                    // P5800 printers connect through PrintfManager.openPrinter; the listener from
                    // the previous tap is removed first, so one listener reports printer changes
                    // to this screen.
                    if (ComUtils.isP5800PrintDevice(deviceName)) {
                        PrintfManager.getInstance(BjClientNewMainActivity.this).removeBluetoothChangLister(mBluetoothChangLister);
                        PrintfManager.getInstance(BjClientNewMainActivity.this).addBluetoothChangLister(mBluetoothChangLister = new PrintfManager.BluetoothChangLister() {
                            @Override
                            public void chang(String name, String address) {
                                // A disconnect notice resets the panel only while its label reads
                                // "断开"; any other name is taken as a connected printer.
                                if (name.equals(getString(R.string.no_connect_blue_tooth))) {
                                    String printStatus = binding.tvPrintStatus.getText().toString();
                                    if (printStatus.equals("断开")) {
                                        bluePrintConnect(name, "未连接");
                                    }
                                } else {
                                    bluePrintConnect(name, "已连接");
                                }
                            }
                        });
                        PrintfManager.getInstance(BjClientNewMainActivity.this).openPrinter(btDevice.getBluetoothDevice());
                        // A tag of 1 means a connect is already pending. The printer is still
                        // opened, and only the label and tags stay as they are.
                        int testingBluePrint = (int) binding.tvPrintStatus.getTag();
                        if (testingBluePrint == 1) {
                            ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
                        } else {
                            binding.tvPrintStatus.setText(getString(R.string.text_connecting));
                            binding.tvPrintStatus.setTag(1);//1：正在连接
                            binding.tvPrintStatus.setTag(R.id.device_flag,deviceName);
                        }
                    } else {
                        //普通蓝牙连接，打印机，平板端
                        if (ComUtils.isPrintDevice(deviceName)) {
                            int testingBluePrint = (int) binding.tvPrintStatus.getTag();
                            if (testingBluePrint == 1) {
                                ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
                            } else {
                                binding.tvPrintStatus.setText(getString(R.string.text_connecting));
                                binding.tvPrintStatus.setTag(1);//1：正在连接
                                binding.tvPrintStatus.setTag(R.id.device_flag,deviceName);
                            }
                        } else {
                            // Devices that are neither printers nor named PYB followed by digits
                            // (PYB, PYB7, PYB012) are refused before any connect.
                            if (!deviceName.matches("PYB\\d*")) {
                                ToastUtils.showTextToastLongTime(getString(R.string.choice_right_device_tips));
                                return;
                            }
                            int testingBluePad = (int) binding.tvPadBluetoothStatus.getTag();
                            if (testingBluePad == 1) {
                                ToastUtils.showTextToastGCST(getString(R.string.text_analysis_connecting));
                            } else {
                                binding.tvPadBluetoothStatus.setText(getString(R.string.text_connecting));
                                binding.tvPadBluetoothStatus.setTag(1);//1：正在连接
                                binding.tvPadBluetoothStatus.setTag(R.id.device_flag,deviceName);
                            }
                        }
                        if (BtManager.getBtManagerNullable() == null) {
                            return;
                        }
                        // The device is registered with BtManager before connecting; the outcome
                        // arrives in mBtListener.onStateChanged as code 2563 or 2561.
                        BtManager.getBtManagerNullable().addDevice(btDevice);
                        BtManager.getBtManagerNullable().connect(btDevice);
                    }
                }
            }

            @Override
            public void onEquipmentDisConnect(String deviceName) {
                //断开连接蓝牙设备
                mCustomPopWindow.dissmiss();
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // Disconnects by name, so the name must match the connected device's name as
                // BtManager reports it.
                disconnectBltDevice(deviceName);
            }
        });

        binding.padBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopBluetoothList(binding.padBluetooth);
            }
        });
        binding.clPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the printer panel starts discovery before opening the list; the analyser
                // panel shows the list as it stands.
                onSearchBlueTooth();
                showPopBluetoothList(binding.clPrint);
            }
        });
    }

    /**
     * All twelve one-hour views get the same visibility; initView passes true.
     */
    private void setMeanValueUi(boolean isEnable) {
        if (isEnable) {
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

    /**
     * 设置方法列表 popup
     *
     * @param view
     */
    private void showPopMethodNameList(View view) {
        // Reuses the Bluetooth popup layout with the method adapter. It is called only after a
        // getMethodList() reply with a non-empty list, so stringsMethodName is filled when the
        // adapter reads it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_bluetooth_layout, null);
        handleLogicForMethodName(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(280, 330)
                .create()
                .showAsDropDown(view, 0, 20);
    }

    /**
     * 设置蓝牙列表 popup
     *
     * @param view
     */
    private void showPopBluetoothList(View view) {
        // The popup shows bluetoothListAdapter itself, so devices added by discovery while it is
        // open appear in it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_bluetooth_layout, null);
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(280, 330)
                .create()
                .showAsDropDown(view, 0, 20);
    }

    /**
     * 设置方法列表 pop item触发事件
     *
     * @param contentView
     */
    private void handleLogicForMethodName(View contentView) {
        MethodNameListAdapter mAdapter = new MethodNameListAdapter(this);
        mAdapter.setOnListItemClickListener(new MethodNameListAdapter.OnListItemClickListener() {
            @Override
            public void onClick(String methodName) {
                // Choosing a name sends setActiveMethod at once.
                setActiveMethod(methodName);
            }
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.rv);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter.setData(stringsMethodName);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置蓝牙列表 pop item触发事件
     *
     * @param contentView
     */
    private void handleLogic(View contentView) {
        // Stores the list in the recyclerView field, which notifyDataSetChanged(String, boolean)
        // refreshes later.
        recyclerView = contentView.findViewById(R.id.rv);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(bluetoothListAdapter);
        bluetoothListAdapter.notifyDataSetChanged();
    }

    /**
     * 设置需要更新信息
     */
    private void initData() {
        // The DAO and settings come first. The base fields then get "--", which getLatestMeasure
        // uses to detect the first reading. The charts are built next, and initClientMeasure
        // registers the result callback last.
        mChromaDataDao = ((HKApplication) getApplication()).getDaoSession().getChromaDataDao();

        initSettings();

        binding.tvBenzeneValueBase.setText("--");
        binding.tvMethylbenzeneValueBase.setText("--");
        binding.tvEthylbenzeneValueBase.setText("--");
        binding.tvXyleneValueBase.setText("--");

        binding.tvBenzeneLastTime.setText("--");
        binding.tvMethylbenzeneLastTime.setText("--");
        binding.tvEthylbenzeneLastTime.setText("--");
        binding.tvXyleneLastTime.setText("--");
        initChart();
        initDescription();
        initClientMeasure();
    }

    /**
     * Writes "未设置" for each empty preference, then copies the three values into name, place and
     * userInfo, so an empty preference becomes the placeholder both in storage and in memory.
     */
    private void initSettings() {
        if (PreferencesUtils.getString(this, "sampling_name").isEmpty()) {
            PreferencesUtils.putString(this, "sampling_name", "未设置");
        }
        if (PreferencesUtils.getString(this, "sampling_place").isEmpty()) {
            PreferencesUtils.putString(this, "sampling_place", "未设置");
        }
        if (PreferencesUtils.getString(this, "sampling_user_info").isEmpty()) {
            PreferencesUtils.putString(this, "sampling_user_info", "未设置");
        }
        if (!PreferencesUtils.getString(this, "sampling_name").isEmpty()) {
            name = PreferencesUtils.getString(this, "sampling_name");
        }
        if (!PreferencesUtils.getString(this, "sampling_place").isEmpty()) {
            place = PreferencesUtils.getString(this, "sampling_place");
        }
        if (!PreferencesUtils.getString(this, "sampling_user_info").isEmpty()) {
            userInfo = PreferencesUtils.getString(this, "sampling_user_info");
        }
    }

    /**
     * The label is the channel index as text, and getDataSetByLabel("0".."3") in
     * getDayContinuousData finds each gas's set by it. Circles are white with a hole in the line
     * colour.
     */
    private LineDataSet createTendencyDataSet(List<Entry> yVals, int channelIndex) {
        LineDataSet set1 = new LineDataSet(yVals, "" + channelIndex);
        int mColor = colors[channelIndex % colors.length];
        set1.setColor(mColor);
        set1.setFillColor(mColor);
        set1.setCircleHoleColor(mColor);
        set1.setCircleColor(Color.WHITE);
        set1.setDrawCircleHole(true);
        set1.setCircleHoleRadius(3f);
        set1.setCircleRadius(4f);
        set1.setHighLightColor(mColor);

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setLineWidth(2f);
        set1.setFillAlpha(65);
        set1.setDrawValues(false);

        return set1;
    }

    /**
     * 初始化趋势图
     */
    private void initChartTendency() {
        binding.chartTendency.getDescription().setEnabled(false);
        binding.chartTendency.setNoDataText("");
        binding.chartTendency.setPinchZoom(true);
        binding.chartTendency.setData(new LineData());
        // Four sets, one per gas in the order benzene, toluene, ethylbenzene, xylene, matching the
        // labels getDayContinuousData reads back.
        for (int i = 0; i < 4; ++i) {
            LineDataSet set = createTendencyDataSet(null, i);
            binding.chartTendency.getData().addDataSet(set);
        }
        XAxis xAxis = binding.chartTendency.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(fontSize);
        xAxis.setAxisLineWidth(2f);
        // Entry x holds milliseconds since mXAxisRefTimeStamp, the first record of the day's
        // reply, so the label adds it back. Because x is a float, a present-day epoch value near
        // 1.7×10^12 would round to steps of 131072 ms, while offsets within a day, below 2^27,
        // round to at most 8 ms.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mHourMinFormat.format(new Date((long) value + mXAxisRefTimeStamp));
            }
        });
        YAxis yAxis = binding.chartTendency.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 5}, 0));
        yAxis.setTextColor(Color.GRAY);
        yAxis.setTextSize(fontSize);
        YAxis y1 = binding.chartTendency.getAxisRight();
        y1.setEnabled(false);
        yAxis.setAxisMinimum(0);
        Legend l = binding.chartTendency.getLegend();
        // An empty custom legend leaves no legend entries drawn.
        l.setCustom(new LegendEntry[]{
        });

        PyxisMarkerView_Dark markerView = new PyxisMarkerView_Dark(this, R.layout.pyxis_marker_view_dark, new PyxisMarkerView_Dark.OnClickListener() {
            @Override
            public void onHide() {
                binding.chartTendency.highlightValues(null);
            }

            @Override
            public void onCheckDetail() {
                // Needs a selected point; both values are set in onValueSelected.
                if (mHighlightDataMeasureId != 0 && (mHighlightDataTime != null && !mHighlightDataTime.isEmpty())) {
                    // The selected measure's chromatogram, from the data synced from the box.
                    startActivity(new Intent(BjClientNewMainActivity.this, BjDataCurveActivity.class)
                            .putExtra(BjDataCurveActivity.EXTRA_DATE, dateStr)
                            .putExtra(BjDataCurveActivity.EXTRA_MEASURE_ID, String.valueOf(mHighlightDataMeasureId)));
                }
            }
        });
        markerView.setChartView(binding.chartTendency);
        binding.chartTendency.setMarker(markerView);
        binding.chartTendency.notifyDataSetChanged();
        binding.chartTendency.invalidate();

        binding.chartTendency.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!binding.chartTendency.isDrawMarkersEnabled()) {
                    binding.chartTendency.setDrawMarkers(true);
                }
                String label = binding.chart.getData().getDataSetByIndex(h.getDataSetIndex()).getLabel();
                int index = -1;
                switch (label) {
                    case "0":
                        index = mBenzeneEntryList.indexOf(e);
                        break;
                    case "1":
                        index = mTolueneEntryList.indexOf(e);
                        break;
                    case "2":
                        index = mEthylbenzeneEntryList.indexOf(e);
                        break;
                    case "3":
                        index = mXyleneEntryList.indexOf(e);
                        break;
                    default:
                        break;
                }
                // No marker text is built when the entry is not found in the list for its set's
                // label.
                if (index == -1) {
                    return;
                }
                PyxisMarkerView_Dark pyxisMarkerView = (PyxisMarkerView_Dark) binding.chartTendency.getMarker();
                pyxisMarkerView.updatePosition(index, mBenzeneEntryList.size());

                // The four entry lists and mMeasureIdList share indexes, so index picks the same
                // measurement in each. The marker text lists all four gases at that time, while
                // the selected entry keeps its own value.
                mHighlightDataMeasureId = mMeasureIdList.get(index);
                mHighlightDataTime = mTimeFormat.format((long) e.getX() + mXAxisRefTimeStamp);
                e.setData(new HighlightData("时间：" + mHighlightDataTime
                        + "\n苯：" + df.format(((HighlightData) mBenzeneEntryList.get(index).getData()).getValue())
                        + "\n甲苯：" + df.format(((HighlightData) mTolueneEntryList.get(index).getData()).getValue())
                        + "\n乙苯：" + df.format(((HighlightData) mEthylbenzeneEntryList.get(index).getData()).getValue())
                        + "\n二甲苯：" + df.format(((HighlightData) mXyleneEntryList.get(index).getData()).getValue())
                        , ((HighlightData) e.getData()).getValue()));
            }

            @Override
            public void onNothingSelected() {
            }
        });

        binding.chartTendency.setOnChartGestureListener(new MyOnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                super.onChartGestureEnd(me, lastPerformedGesture);

                // A fling clears the highlight and with it the marker.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.FLING) {
                    binding.chartTendency.highlightValues(null);
                }
            }
        });

        Description description = new Description();
        // Version read from preferences, PB150 by default; any other version leaves the
        // description text unset.
        String version = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
        switch (version) {
            case "PB150":
                description.setText(ResourceUtils.getString(R.string.text_pb300_data));
                break;
            case "PB350":
                description.setText(ResourceUtils.getString(R.string.text_pb350_data));
                break;
            default:
                break;
        }
        description.setTextColor(Color.GRAY);
        binding.chartTendency.setDescription(description);
    }

    /**
     * Parses the list of days with data. With refresh true it asks for the first listed day's
     * measurements; otherwise it saves the days for the date picker and asks for today's. A null
     * or empty list shows a toast and sends nothing, and parse errors are logged and dropped.
     */
    private void getAllDates(boolean refresh, String result) {
        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            List<MeasureDate> dataList = gson.fromJson(result, new TypeToken<ArrayList<MeasureDate>>() {
            }.getType());

            if (dataList == null || dataList.isEmpty()) {
                ToastUtils.showTextToastGCST(getString(R.string.text_temporarily_no_data));
                return;
            }

            if (refresh) {
                MeasureDate measureDate = dataList.get(0);
                Calendar cal = Calendar.getInstance();
                cal.setTime(measureDate.getTime());
                DataUtils.sendBlueToothData("getDayMeasures", measureDate.getDate());
            } else {
                List<Calendar> calList = new ArrayList<>();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                for (MeasureDate md : dataList) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(format.parse(md.getDate()));
                    calList.add(cal);
                }
                mAvailableCalList = calList.toArray(new Calendar[0]);

                // Today's date is requested whether or not it is one of the listed days.
                if (mAvailableCalList.length > 0) {
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String todayText = sdf.format(date);
                    String[] split = todayText.split("-");
                    String yearText = split[0];
                    int month = Integer.valueOf(split[1]);
                    int day = Integer.valueOf(split[2]);
                    String monthText = null;
                    String dayText = null;

                    // The formatted date is split and padded again: month 3 becomes "03" and day
                    // 12 stays "12", so dateStr keeps the yyyy-MM-dd form used in the request.
                    if (month < 10) {
                        monthText = "0" + month;
                    } else {
                        monthText = "" + month;
                    }
                    if (day < 10) {
                        dayText = "0" + day;
                    } else {
                        dayText = "" + day;
                    }

                    dateStr = yearText + "-" + monthText + "-" + dayText;
                    binding.tvMethodName.setText("日期： " + dateStr);
                    DataUtils.sendBlueToothData("getDayMeasures", dateStr);
                }
            }
        } catch (Exception ex) {
            Log.e("getAllDates", ex.getClass().getSimpleName() + ", " + ex.getMessage());
        }
    }

    /**
     * Offers only the days in mAvailableCalList and requests a day's measurements when the choice
     * differs from the last one.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // With no earlier choice, the stored calendar is set one year ahead, so the first
                // pick always differs and sends a request.
                if (mSelectedCal == null) {
                    mSelectedCal = Calendar.getInstance();
                    mSelectedCal.set(Calendar.YEAR, mSelectedCal.get(Calendar.YEAR) + 1);
                }
                if (mSelectedCal.get(Calendar.YEAR) != year
                        || mSelectedCal.get(Calendar.MONTH) != monthOfYear
                        || mSelectedCal.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {

                    mSelectedCal.set(year, monthOfYear, dayOfMonth);
                    // monthOfYear counts from 0: January (0) becomes "01" and October (9) becomes
                    // "10".
                    String monthText = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                    String dayText = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                    String dateStr = year + "-" + monthText + "-" + dayText;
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
     * Replaces the tendency chart with one day's measurements. Each PyxisData gives four entries,
     * one per gas, with x as milliseconds after the first record and y from the MgM3 or Ppb field
     * as mEnableUgM3Unit selects. An empty reply shows a toast and leaves the chart as it was.
     */
    private void getDayContinuousData(String result) {
        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            List<PyxisData> dataList = gson.fromJson(result, new TypeToken<ArrayList<PyxisData>>() {
            }.getType());

            if (dataList == null || dataList.isEmpty()) {
                com.blankj.utilcode.util.ToastUtils.showLong("暂无趋势图数据");
                return;
            }

            // Highlights are cleared before the sets are emptied, so no marker points at a removed
            // entry.
            binding.chartTendency.highlightValues(new Highlight[0]);

            LineData data = binding.chartTendency.getData();
            for (ILineDataSet line : data.getDataSets()) {
                line.clear();
            }
            mBenzeneEntryList.clear();
            mTolueneEntryList.clear();
            mEthylbenzeneEntryList.clear();
            mXyleneEntryList.clear();

            // These sets exist only after initChartTendency has run, since the label lookup finds
            // the sets it created.
            ILineDataSet benzeneSet = data.getDataSetByLabel("0", true);
            ILineDataSet tolueneSet = data.getDataSetByLabel("1", true);
            ILineDataSet ethylbenzeneSet = data.getDataSetByLabel("2", true);
            ILineDataSet xyleneSet = data.getDataSetByLabel("3", true);

            // The first record is the x origin at 0; a record 30 minutes later sits at 1 800 000.
            mXAxisRefTimeStamp = dataList.get(0).getTime().getTime();
            mMeasureIdList.clear();
            for (PyxisData measure : dataList) {
                mMeasureIdList.add(Integer.parseInt(measure.getMeasureId()));

                Entry entryBenzene = new Entry(measure.getTime().getTime() - mXAxisRefTimeStamp, (float) (mEnableUgM3Unit ? measure.getBenzeneConcMgM3() : measure.getBenzeneConcPpb()));
                // HighlightData keeps the plotted value, which the marker text reads back by
                // index.
                entryBenzene.setData(new HighlightData("", entryBenzene.getY()));
                Entry entryToluene = new Entry(measure.getTime().getTime() - mXAxisRefTimeStamp, (float) (mEnableUgM3Unit ? measure.getTolueneConcMgM3() : measure.getTolueneConcPpb()));
                entryToluene.setData(new HighlightData("", entryToluene.getY()));
                Entry entryEthylbenzene = new Entry(measure.getTime().getTime() - mXAxisRefTimeStamp, (float) (mEnableUgM3Unit ? measure.getEthylbenzeneConcMgM3() : measure.getEthylbenzeneConcPpb()));
                entryEthylbenzene.setData(new HighlightData("", entryEthylbenzene.getY()));
                Entry entryXylene = new Entry(measure.getTime().getTime() - mXAxisRefTimeStamp, (float) (mEnableUgM3Unit ? measure.getXyleneConcMgM3() : measure.getXyleneConcPpb()));
                entryXylene.setData(new HighlightData("", entryXylene.getY()));

                mBenzeneEntryList.add(entryBenzene);
                benzeneSet.addEntry(entryBenzene);
                mTolueneEntryList.add(entryToluene);
                tolueneSet.addEntry(entryToluene);
                mEthylbenzeneEntryList.add(entryEthylbenzene);
                ethylbenzeneSet.addEntry(entryEthylbenzene);
                mXyleneEntryList.add(entryXylene);
                xyleneSet.addEntry(entryXylene);
            }

            // Bounds are recomputed after the clear and the adds, then the chart redraws, resets
            // zoom and animates in over 800 ms.
            for (ILineDataSet dataSet : data.getDataSets()) {
                dataSet.calcMinMax();
            }

            data.notifyDataChanged();
            binding.chartTendency.notifyDataSetChanged();
            binding.chartTendency.invalidate();
            binding.chartTendency.fitScreen();
            binding.chartTendency.animateX(800);
        } catch (Exception ex) {
            Log.e("getDayContinuousData", ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 设置主机端配置
     */
    private void initClientMeasure() {
        // Registers mCallBack for analyser results and reads the unit settings: the origin unit
        // defaults to PPM, and the display unit to PPM for PB150 and PPB otherwise. mGps stays at
        // 0, 0 until the location listener reports.
        mPyxisDataDao = ((HKApplication) getApplication()).getDaoSession().getPyxisDataDao();
        mReceiverPyxisData = new PyxisDataReceiver(this, mCallBack);
        mOriginUnit = PreferencesUtils.getString(this, "PYXIS_ORIGIN_UNIT_KEY", "PPM");
        String version = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
        mDisplayUnit = PreferencesUtils.getString(this, "PYXIS_DISPLAY_UNIT_KEY", version.equals("PB150") ? "PPM" : "PPB");
        mGps = new Gps(0, 0);
    }

    /**
     * Handles analyser results by request name. Unlisted names and getAllPreviousRTPIDData are
     * ignored, and getAllDates replies are handled only while the screen is in front.
     * onUpdateBlueToothStatus keeps mIsConnected, which refresh reads.
     */
    private final PyxisDataReceiver.PyxisDataReceiverCallBack mCallBack = new PyxisDataReceiver.PyxisDataReceiverCallBack() {
        @Override
        public void onDataReceiverCallBack(String requestName, String requestValue) {
            switch (requestName) {
                case "getLatestMeasureData":
                    getLatestMeasure(requestValue);
                    break;
                case "startMeasure":
                    switchDevice(true, requestValue);
                    break;
                case "stopMeasure":
                    switchDevice(false, requestValue);
                    break;
                case "getAllDates":
                    if (mIsForeground) {
                        getAllDates(false, requestValue);
                    }
                    break;
                case "getDayMeasures":
                    getDayContinuousData(requestValue);
                    break;
                case "getRTPIDData":
                    getRtPidData(requestValue);
                    break;
                case "getAllPreviousRTPIDData":
                    break;
                case "getDeviceTime":
                    getDeviceTime(requestValue);
                    break;
                case "getActiveMethod":
                    getActiveMethod(requestValue);
                    break;
                case "getConfig":
                    getConfig(requestValue);
                    break;
                case "getEnableSync":
                    // Any text other than "true", in any case, stores false.
                    boolean isEnableSync = requestValue.equalsIgnoreCase("true");
                    PreferencesUtils.putBoolean(BjClientNewMainActivity.this, "PYXIS_ENABLE_SYNC_KEY", isEnableSync);
                    break;
                case "getRtValues":
                    getRTValues(requestValue);
                    break;
            }
        }

        @Override
        public void onDataReceiverCallBackUpView() {

        }

        @Override
        public void onUpdateBlueToothStatus(BtDeviceEnum deviceEnum, int connectStatus) {
            if (deviceEnum == BtDeviceEnum.PYXIS_DEVICE) {
                Log.i("onUpdateBlueToothStatus", "" + connectStatus);

                if (connectStatus == 1) {
                    mIsConnected = true;
                } else {
                    mIsConnected = false;
                }
            }
        }
    };

    /**
     * The averages are shown as sent, with no unit conversion or formatting.
     */
    private void setMeanValue(MeanValue meanValue) {
        binding.tvBenzeneValueOneHour.setText(meanValue.getBenzeneLastHourAvg());
        binding.tvMethylbenzeneValueOneHour.setText(meanValue.getTolueneLastHourAvg());
        binding.tvEthylbenzeneValueOneHour.setText(meanValue.getEthylbenzeneLastHourAvg());
        binding.tvXyleneValueOneHour.setText(meanValue.getXyleneLastHourAvg());
    }

    /**
     * Copies the shown current values into the last-time fields; getLatestMeasure calls this just
     * before writing a newer reading, so the last-time fields hold the previous one.
     */
    private void initLastTimeData() {
        binding.tvBenzeneLastTime.setText(binding.tvBenzeneValueBase.getText().toString());
        binding.tvMethylbenzeneLastTime.setText(binding.tvMethylbenzeneValueBase.getText().toString());
        binding.tvEthylbenzeneLastTime.setText(binding.tvEthylbenzeneValueBase.getText().toString());
        binding.tvXyleneLastTime.setText(binding.tvXyleneValueBase.getText().toString());
    }


    /**
     * 启动/停止
     *
     * @param isSwitchOn
     * @param result
     */
    private void switchDevice(boolean isSwitchOn, String result) {
        // Only an exact "OK" status moves the button to its waiting state. A start reply sets
        // mIsWaitingLaunch and a stop reply sets mIsWaitingStop, and the button stays disabled
        // until getRTValues reports the new state.
        BasePyxisData basePyxisData = new Gson().fromJson(result, BasePyxisData.class);
        if (basePyxisData.getStatus().equals("OK")) {
            if (isSwitchOn) {
                mIsWaitingLaunch = true;
            } else {
                mIsWaitingStop = true;
            }

            // !isSwitchOn picks the branch: after a start, isRunning false with mIsWaitingLaunch
            // true gives the launching label; after a stop, isRunning true with mIsWaitingStop
            // true gives the stopping label.
            changeSwitchButtonState(true, !isSwitchOn);
        } else {
            ToastUtils.showTextToastGCST("切换状态失败: " + basePyxisData.getDesc());
        }
    }

    /**
     * 获取设备时间
     *
     * @param result
     */
    private void getDeviceTime(String result) {
        // Builds a local Date from the device's fields; Date.setMonth counts from 0, hence month −
        // 1, and Date.setYear takes years since 1900.
        DeviceTime deviceTime = new Gson().fromJson(result, DeviceTime.class);
        Date mDeviceTime = new Date();
        mDeviceTime.setYear(deviceTime.getValues().getYear());
        mDeviceTime.setMonth(deviceTime.getValues().getMonth() - 1);
        mDeviceTime.setDate(deviceTime.getValues().getDay());
        mDeviceTime.setHours(deviceTime.getValues().getHour());
        mDeviceTime.setMinutes(deviceTime.getValues().getMinute());
        mDeviceTime.setSeconds(deviceTime.getValues().getSecond());
    }

    /**
     * 获取当前的CH方法
     *
     * @param result
     */
    private void getActiveMethod(String result) {
        // A non-ok reply keeps the current method. A new name reloads the calibration at once, so
        // the next stored reading uses that method's slopes and intercepts.
        ActiveMethod activeMethod = new Gson().fromJson(result, ActiveMethod.class);
        if (!activeMethod.getStatus().equalsIgnoreCase("ok")) {
            return;
        }
        methodName = activeMethod.getValues().getActiveMethodFile();
        binding.tvMethodName.setText(getString(R.string.curr_method, methodName));
        loadLinearCalibData();
    }

    /**
     * 获取设备基础信息
     *
     * @param result
     */
    private void getConfig(String result) {
        // The serial number is written into each PyxisData that getLatestMeasure stores
        // afterwards.
        PyxisConfig pyxisConfig = new Gson().fromJson(result, PyxisConfig.class);
        if (pyxisConfig.getStatus().equalsIgnoreCase("ok")) {
            mEquipmentSerialNumber = pyxisConfig.getValues().getSerialnumber();
        } else {
            Log.e("getConfig", "" + pyxisConfig.getDesc());
        }
    }

    /**
     * Appends live PID samples to the real-time chart, but only while mIsRunning; otherwise the
     * plot is emptied. When mRtPIDEndId is 0, the sample count decides: equal to the points
     * plotted means nothing is new, and fewer means a new run, so the plot is cleared first.
     */
    private void getRtPidData(String result) {
        Log.d("getRtPidData---", result);
        RTPidData rtPidData = new Gson().fromJson(result, RTPidData.class);

        if (rtPidData.getStatus().equalsIgnoreCase("ok")) {
            if (mRtPIDEndId == 0) {
                if (rtPidData.getValues().getNumsample() == mPIDSignalList.size()) {
                    return;
                } else if (rtPidData.getValues().getNumsample() < mPIDSignalList.size()) {
                    mPIDSignalList.clear();
                    mPIDPreTempList.clear();
                    mPIDColumnTempList.clear();

                    LineData data = binding.chart.getData();
                    ILineDataSet signalSet = data.getDataSetByLabel("0", true);
                    ILineDataSet preTempSet = data.getDataSetByLabel("1", true);
                    ILineDataSet columnTempSet = data.getDataSetByLabel("2", true);

                    signalSet.clear();
                    preTempSet.clear();
                    columnTempSet.clear();
                }
            }

            mRtPIDEndId = rtPidData.getValues().getEndid() + 1;
            mRtPIDEndId = rtPidData.getValues().getEndid();

            LineData data = binding.chart.getData();
            ILineDataSet signalSet = data.getDataSetByLabel("0", true);
            ILineDataSet preTempSet = data.getDataSetByLabel("1", true);
            ILineDataSet columnTempSet = data.getDataSetByLabel("2", true);

            if (!mIsRunning) {
                mPIDSignalList.clear();
                mPIDPreTempList.clear();
                mPIDColumnTempList.clear();

                signalSet.clear();
                preTempSet.clear();
                columnTempSet.clear();
                return;
            }
            if (rtPidData.getStatus().equalsIgnoreCase("ok")) {
                float endTime = -1;
                if (!mPIDColumnTempList.isEmpty()) {
                    endTime = mPIDColumnTempList.get(mPIDColumnTempList.size() - 1).getX();
                }
                // endTime is the x of the last stored point, or -1 when there is none, so a first
                // batch keeps samples from time 0. The loop stops at the first sample not later
                // than endTime: with endTime 120, samples 121 and 122 are added, while a batch
                // starting at 120 adds nothing.
                for (RTPidData.PIDSample sample : rtPidData.getValues().getSamples()) {
                    float time = Integer.parseInt(sample.getTime());
                    if (time <= endTime) {
                        break;
                    }

                    // The signal is scaled by 1000 for the left axis, whose labels end in mV; both
                    // temperatures are plotted as sent on the right axis.
                    Entry signalEntry = new Entry(time, Float.parseFloat(sample.getValue()) * 1000);
                    signalEntry.setData(new HighlightData("", signalEntry.getY()));
                    mPIDSignalList.add(signalEntry);
                    signalSet.addEntry(signalEntry);

                    Entry preTempEntry = new Entry(time, Float.parseFloat(sample.getTempp()));
                    preTempEntry.setData(new HighlightData("", preTempEntry.getY()));
                    mPIDPreTempList.add(preTempEntry);
                    preTempSet.addEntry(preTempEntry);

                    Entry columnTempEntry = new Entry(time, Float.parseFloat(sample.getTempc()));
                    columnTempEntry.setData(new HighlightData("", columnTempEntry.getY()));
                    mPIDColumnTempList.add(columnTempEntry);
                    columnTempSet.addEntry(columnTempEntry);
                }
            } else {
                mPIDSignalList.clear();
                mPIDPreTempList.clear();
                mPIDColumnTempList.clear();

                signalSet.clear();
                preTempSet.clear();
                columnTempSet.clear();
            }
            // An empty highlight array clears the marker after a reset.
            if (mRtPIDEndId == 0) {
                binding.chart.highlightValues(new Highlight[0]);
            }

            for (ILineDataSet dataSet : data.getDataSets()) {
                dataSet.calcMinMax();
            }

            data.notifyDataChanged();
            binding.chart.notifyDataSetChanged();
            binding.chart.fitScreen();
            binding.chart.invalidate();

        } else {
            // A non-ok status keeps the plot and sets 0, so the next ok reply goes through the
            // sample-count check.
            mRtPIDEndId = 0;
        }
    }

    /**
     * 获取运行状态与温度
     *
     * @param result
     */
    private void getRTValues(String result) {
        // Reads the run state and the pre-concentrator temperature. A running state, matched
        // ignoring case, takes the elapsed time from the device and starts the one-second timer
        // once a latest measurement date is known. Any other state stops the timer and zeroes the
        // time, and a non-ok reply also disables the start button.
        RtValues rtValues = new Gson().fromJson(result, RtValues.class);
        if (rtValues.getStatus().equalsIgnoreCase("ok")) {
            if (rtValues.getValues().getStatus().equalsIgnoreCase("erunning")) {
                if (mIsWaitingLaunch) {
                    mIsWaitingLaunch = false;
                }
                mCurrSessionDurationMillis = rtValues.getValues().getElapsMeasureTime();
                if (mLatestMeasureDate != null) {
                    if (!mIsRunning) {
                        // mIsRunning guards the post, so repeated running replies do not start
                        // several timer chains.
                        mTimerHandler.post(mTimerRunnable);
                        mIsRunning = true;
                    }
                }
            } else {
                mTimerHandler.removeCallbacks(mTimerRunnable);
                mCurrSessionDurationMillis = 0;

                mIsRunning = false;
            }

            if (mIsWaitingStop) {
                // Stopping counts as finished only on the exact text "eReady".
                if (rtValues.getValues().getStatus().equals("eReady")) {
                    mIsWaitingStop = false;
                }
            }

            changeSwitchButtonState(true, rtValues.getValues().getStatus().equals("eRunning"));
            // Each ok reply appends one temperature, and the stage is judged from the last two.
            preconcTemps.add(rtValues.getValues().getPreconcTemp());
            dealWithPreconcTemps(preconcTemps);
        } else {
            mTimerHandler.removeCallbacks(mTimerRunnable);
            mCurrSessionDurationMillis = 0;

            mIsRunning = false;
            changeSwitchButtonState(false, false);
        }
    }

    /**
     * 处理 预处理管子的温度
     *
     * @param temps
     */
    private void dealWithPreconcTemps(List<Float> temps) {
        // Needs two readings, and both must fall in the same open band: 105–115 gives stage 1,
        // 135–145 stage 2, 45–55 stage 3, and both below 45 stage 4. For example, 106 then 108
        // gives stage 1, while 50 then 140 matches no band and keeps the stage. Bounds are
        // exclusive, so 45, 105 or 115 match nothing.
        if (temps.size() < 2) {
            return;
        }
        float t1 = temps.get(temps.size() - 1);
        float t2 = temps.get(temps.size() - 2);

        if (t1 > 105 && t1 < 115 && t2 > 105 && t2 < 115) {
            setStatus(1);
        }

        if (t1 > 135 && t1 < 145 && t2 > 135 && t2 < 145) {
            setStatus(2);
        }

        if (t1 > 45 && t1 < 55 && t2 > 45 && t2 < 55) {
            setStatus(3);
        }

        if (t1 < 45 && t2 < 45) {
            setStatus(4);
        }
    }

    /**
     * Stages build on each other: 0 is idle, 1 changes tvInject, 2 also changes tvRinse, 3 also
     * tvSampling, and 4 also tvAwait. Other values leave the views as they are.
     */
    private void setStatus(int status) {
        switch (status) {
            case 0:
                binding.tvInject.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status_gray));
                binding.tvRinse.setBackgroundColor(getColor(R.color.color_ff555b81));
                binding.tvSampling.setBackgroundColor(getColor(R.color.color_ff555b81));
                binding.tvAwait.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status4));
                break;
            case 1:
                binding.tvInject.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status));
                binding.tvRinse.setBackgroundColor(getColor(R.color.color_ff555b81));
                binding.tvSampling.setBackgroundColor(getColor(R.color.color_ff555b81));
                binding.tvAwait.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status4));
                break;
            case 2:
                binding.tvInject.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status));
                binding.tvRinse.setBackgroundColor(getColor(R.color.color_54A97A));
                binding.tvSampling.setBackgroundColor(getColor(R.color.color_ff555b81));
                binding.tvAwait.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status4));
                break;
            case 3:
                binding.tvInject.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status));
                binding.tvRinse.setBackgroundColor(getColor(R.color.color_54A97A));
                binding.tvSampling.setBackgroundColor(getColor(R.color.color_726EC9));
                binding.tvAwait.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status4));
                break;
            case 4:
                binding.tvInject.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status));
                binding.tvRinse.setBackgroundColor(getColor(R.color.color_54A97A));
                binding.tvSampling.setBackgroundColor(getColor(R.color.color_726EC9));
                binding.tvAwait.setBackground(getResources().getDrawable(R.drawable.bg_round_5corner_status4_light));
                break;
            default:
                break;
        }
    }

    /**
     * 更新启动/停止按钮状态
     *
     * @param isOK
     * @param isRunning
     */
    private void changeSwitchButtonState(boolean isOK, boolean isRunning) {
        // isOK false disables the button whatever isRunning is. With isOK true, isRunning picks
        // stop or launch, and mIsWaitingStop or mIsWaitingLaunch turns that into the disabled
        // in-progress label.
        if (isOK) {
            if (isRunning) {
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

        /*
         * 1、停止状态，显示启动-可点击
         * 2、启动中，显示启动中-不可点击
         * 3、运行中，显示停止-可点击
         * 4、停止中，显示停止中-不可点击
         */
    }

    /**
     * 获取最近的一次数据
     *
     * @param result
     */
    private void getLatestMeasure(String result) {
        // Turns the latest analyser reading into a calibrated PyxisData, shows it, and stores it
        // once per new timestamp. Replies with a non-ok status or without exactly four gas entries
        // are ignored; any exception is logged and the reading dropped.
        try {
            MeasureResult fromJson = new Gson().fromJson(result, MeasureResult.class);
            if (!fromJson.getStatus().equalsIgnoreCase("ok")) {
                return;
            }
            if (fromJson.getValues().getMeasureDataList().size() != 4) {
                return;
            }
            MeasureResult.Values.Measure measure = fromJson.getValues().getMeasure();
            PyxisData pyxisData = new PyxisData();

            boolean isError0 = false;

            pyxisData.setMeasureId(measure.getMeasureid());
            pyxisData.setMethod(measure.getMethod());

            // parseSpatialDate throws ParseException for text in neither pattern, and the catch
            // below turns that into a log line.
            Date date = parseSpatialDate(measure.getDateaddit());
            pyxisData.setTime(date);
            pyxisData.setMeasureTime(mDateTimeFormat.format(date));

            pyxisData.setEquipmentSerialNumber(mEquipmentSerialNumber);
            // Empty sampling settings are stored as "/".
            String strName = PreferencesUtils.getString(this, "sampling_name");
            strName = strName.isEmpty() ? "/" : strName;
            pyxisData.setName(strName);

            String strPlace = PreferencesUtils.getString(this, "sampling_place");
            strPlace = strPlace.isEmpty() ? "/" : strPlace;
            pyxisData.setPlace(strPlace);

            String strUserInfo = PreferencesUtils.getString(this, "sampling_user_info");
            strUserInfo = strUserInfo.isEmpty() ? "/" : strUserInfo;
            pyxisData.setUserInfo(strUserInfo);

            pyxisData.setLatitude(mGps.getLatitude());
            pyxisData.setLongitude(mGps.getLongitude());
            List<MeasureResult.Values.MeasureData> measureDataList = fromJson.getValues().getMeasureDataList();
            // 一旦按名称匹配到气体，后续项不再按序号兜底
            boolean isError = true;
            // Gases are matched by lower-cased name, and until one matches, entries are assigned
            // by position (0 benzene, 1 toluene, 2 ethylbenzene, 3 xylene). With names "x",
            // "toluene", "y", "z", entry 0 is stored as benzene by position, toluene by name, and
            // the last two are dropped.
            for (int i = 0; i < measureDataList.size(); i++) {
                MeasureResult.Values.MeasureData data = measureDataList.get(i);
                double concentration;
                // floatValue rounds the reported concentration to float precision before the
                // double maths.
                concentration = data.getConcentration().floatValue();
                switch (data.getGasname().toLowerCase()) {
                    case "benzene":
                        isError = false;

                        // Calibrated ppb is max(0, c × slope + intercept); ppm is that divided by
                        // 1000, and mg/m³ comes from DataUtils' per-gas ppm conversion, each
                        // rounded by to3DigitsD. Example: c 2.0, slope 1.5 and intercept −0.5 give
                        // 2.5 ppb and 0.0025 ppm before rounding; a negative result is stored as
                        // 0.
                        pyxisData.setBenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, concentration * mBenzeneSlope + mBenzeneIntercept)));
                        pyxisData.setBenzeneConc(DataUtils.to3DigitsD(Math.max(0, concentration * mBenzeneSlope + mBenzeneIntercept) / 1000.0));
                        pyxisData.setBenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.benzenePpmToMg_M3D(Math.max(0, concentration * mBenzeneSlope + mBenzeneIntercept) / 1000.0)));

                        pyxisData.setBenzeneSlope(mBenzeneSlope);
                        pyxisData.setBenzeneIntercept(mBenzeneIntercept);
                        pyxisData.setBenzeneR(mBenzeneR);
                        break;
                    case "toluene":
                        isError = false;

                        pyxisData.setTolueneConcPpb(DataUtils.to3DigitsD(Math.max(0, concentration * mTolueneSlope + mTolueneIntercept)));
                        pyxisData.setTolueneConc(DataUtils.to3DigitsD(Math.max(0, concentration * mTolueneSlope + mTolueneIntercept) / 1000.0));
                        pyxisData.setTolueneConcMgM3(DataUtils.to3DigitsD(DataUtils.toluenePpmToMg_M3D(Math.max(0, concentration * mTolueneSlope + mTolueneIntercept) / 1000.0)));

                        pyxisData.setTolueneSlope(mTolueneSlope);
                        pyxisData.setTolueneIntercept(mTolueneIntercept);
                        pyxisData.setTolueneR(mTolueneR);
                        break;
                    case "ethylbenzene":
                        isError = false;

                        pyxisData.setEthylbenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, concentration * mEthylBenzeneSlope + mEthylBenzeneIntercept)));
                        pyxisData.setEthylbenzeneConc(DataUtils.to3DigitsD(Math.max(0, concentration * mEthylBenzeneSlope + mEthylBenzeneIntercept) / 1000.0));
                        pyxisData.setEthylbenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.ethylbenzenePpmToMg_M3D(Math.max(0, concentration * mEthylBenzeneSlope + mEthylBenzeneIntercept) / 1000.0)));

                        pyxisData.setEthylbenzeneSlope(mEthylBenzeneSlope);
                        pyxisData.setEthylbenzeneIntercept(mEthylBenzeneIntercept);
                        pyxisData.setEthylbenzeneR(mEthylBenzeneR);
                        break;
                    case "xylene":
                        isError = false;

                        pyxisData.setXyleneConcPpb(DataUtils.to3DigitsD(Math.max(0, concentration * mXyleneSlope + mXyleneIntercept)));
                        pyxisData.setXyleneConc(DataUtils.to3DigitsD(Math.max(0, concentration * mXyleneSlope + mXyleneIntercept) / 1000.0));
                        pyxisData.setXyleneConcMgM3(DataUtils.to3DigitsD(DataUtils.xylenePpmToMg_M3D(Math.max(0, concentration * mXyleneSlope + mXyleneIntercept) / 1000.0)));

                        pyxisData.setXyleneSlope(mXyleneSlope);
                        pyxisData.setXyleneIntercept(mXyleneIntercept);
                        pyxisData.setXyleneR(mXyleneR);
                        break;
                }
                // isError0 records that at least one entry was placed by position, which sends the
                // raw reply to the error log below.
                if (isError) {
                    isError0 = true;

                    switch (i) {
                        case 0:
                            pyxisData.setBenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, concentration * mBenzeneSlope + mBenzeneIntercept)));
                            pyxisData.setBenzeneConc(DataUtils.to3DigitsD(Math.max(0, concentration * mBenzeneSlope + mBenzeneIntercept) / 1000.0));
                            pyxisData.setBenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.benzenePpmToMg_M3D(Math.max(0, concentration * mBenzeneSlope + mBenzeneIntercept) / 1000.0)));

                            pyxisData.setBenzeneSlope(mBenzeneSlope);
                            pyxisData.setBenzeneIntercept(mBenzeneIntercept);
                            pyxisData.setBenzeneR(mBenzeneR);
                            break;
                        case 1:
                            pyxisData.setTolueneConcPpb(DataUtils.to3DigitsD(Math.max(0, concentration * mTolueneSlope + mTolueneIntercept)));
                            pyxisData.setTolueneConc(DataUtils.to3DigitsD(Math.max(0, concentration * mTolueneSlope + mTolueneIntercept) / 1000.0));
                            pyxisData.setTolueneConcMgM3(DataUtils.to3DigitsD(DataUtils.toluenePpmToMg_M3D(Math.max(0, concentration * mTolueneSlope + mTolueneIntercept) / 1000.0)));

                            pyxisData.setTolueneSlope(mTolueneSlope);
                            pyxisData.setTolueneIntercept(mTolueneIntercept);
                            pyxisData.setTolueneR(mTolueneR);
                            break;
                        case 2:
                            pyxisData.setEthylbenzeneConcPpb(DataUtils.to3DigitsD(Math.max(0, concentration * mEthylBenzeneSlope + mEthylBenzeneIntercept)));
                            pyxisData.setEthylbenzeneConc(DataUtils.to3DigitsD(Math.max(0, concentration * mEthylBenzeneSlope + mEthylBenzeneIntercept) / 1000.0));
                            pyxisData.setEthylbenzeneConcMgM3(DataUtils.to3DigitsD(DataUtils.ethylbenzenePpmToMg_M3D(Math.max(0, concentration * mEthylBenzeneSlope + mEthylBenzeneIntercept) / 1000.0)));

                            pyxisData.setEthylbenzeneSlope(mEthylBenzeneSlope);
                            pyxisData.setEthylbenzeneIntercept(mEthylBenzeneIntercept);
                            pyxisData.setEthylbenzeneR(mEthylBenzeneR);
                            break;
                        case 3:
                            pyxisData.setXyleneConcPpb(DataUtils.to3DigitsD(Math.max(0, concentration * mXyleneSlope + mXyleneIntercept)));
                            pyxisData.setXyleneConc(DataUtils.to3DigitsD(Math.max(0, concentration * mXyleneSlope + mXyleneIntercept) / 1000.0));
                            pyxisData.setXyleneConcMgM3(DataUtils.to3DigitsD(DataUtils.xylenePpmToMg_M3D(Math.max(0, concentration * mXyleneSlope + mXyleneIntercept) / 1000.0)));

                            pyxisData.setXyleneSlope(mXyleneSlope);
                            pyxisData.setXyleneIntercept(mXyleneIntercept);
                            pyxisData.setXyleneR(mXyleneR);
                            break;
                    }
                }
            }
            // The first reading fills the current fields directly. A later reading first shifts
            // the shown values into the last-time fields, but only when its timestamp differs from
            // mLatestMeasureDate. Values are converted from ppb to mDisplayUnit.
            if (binding.tvBenzeneValueBase.getText().toString().equals("--")) {
                binding.tvBenzeneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "benzene", pyxisData.getBenzeneConcPpb())));
                binding.tvMethylbenzeneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "toluene", pyxisData.getTolueneConcPpb())));
                binding.tvEthylbenzeneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "ethylbenzene", pyxisData.getEthylbenzeneConcPpb())));
                binding.tvXyleneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "xylene", pyxisData.getXyleneConcPpb())));
            } else {
                if (!parseSpatialDate(measure.getDateaddit()).equals(mLatestMeasureDate)) {
                    initLastTimeData();

                    binding.tvBenzeneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "benzene", pyxisData.getBenzeneConcPpb())));
                    binding.tvMethylbenzeneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "toluene", pyxisData.getTolueneConcPpb())));
                    binding.tvEthylbenzeneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "ethylbenzene", pyxisData.getEthylbenzeneConcPpb())));
                    binding.tvXyleneValueBase.setText(df.format(DataUtils.pyxisUnitConvert("PPB", mDisplayUnit, "xylene", pyxisData.getXyleneConcPpb())));
                }
            }

            // The first reading seen only seeds mLatestMeasureDate, so the equality check below
            // returns: it is shown but not stored. Each later new timestamp is stored once.
            if (mLatestMeasureDate == null) {
                mLatestMeasureDate = parseSpatialDate(measure.getDateaddit());
                Log.i("getLatestMeasure init", mLatestMeasureDate.toString());
            }
            if (parseSpatialDate(measure.getDateaddit()).equals(mLatestMeasureDate)) {
                return;
            }
            if (isError0) {
                saveError0PyxisData(new Gson().toJson(fromJson));
            }

            mLatestMeasureDate = parseSpatialDate(measure.getDateaddit());
            // insertOrReplace returns the row id, which is logged with the time.
            long res = mPyxisDataDao.insertOrReplace(pyxisData);
            Log.i("getLatestMeasure insert", mLatestMeasureDate.toString() + ", " + res);
        } catch (Exception ex) {
            Log.e("getLatestMeasure", ex.getClass().getSimpleName() + ", " + ex.getMessage());
        }
    }

    /**
     * A value ending in "m" or "M", an AM/PM marker, parses as dd/MM/yyyy hh:mm:ss a in English;
     * any other value parses as dd/MM/yyyy HH:mm:ss.
     */
    private Date parseSpatialDate(String rawStringDateTime) throws ParseException {
        boolean isChinaEdition = !rawStringDateTime.toLowerCase().endsWith("m");
        return isChinaEdition
                ? mDateTimeDMYFormat.parse(rawStringDateTime)
                : mDateAATimeFormat.parse(rawStringDateTime);
    }

    /**
     * 保存错误log
     *
     * @param error
     */
    private void saveError0PyxisData(String error) {
        // Writes the text to error-0-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log under
        // ROOT_FOLDER_NAME_NEW/pyxis_error/, and only while external storage is mounted. The
        // millisecond suffix keeps two logs from the same second apart, and exceptions are
        // swallowed so logging cannot end getLatestMeasure.
        StringBuilder sb = new StringBuilder();
        sb.append(error);
        try {
            long timestamp = System.currentTimeMillis();
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            String fileName = "error-0-" + time + "-" + timestamp + ".log";
            // 判断有没有SD卡
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = FileConversionUtils.ROOT_FOLDER_NAME_NEW + "/pyxis_error/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName, false);
                PrintStream ps = new PrintStream(fos);
                ps.print(sb.toString());
                ps.close();
                fos.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Code 1 is used by both enable-Bluetooth requests, from initBle and openBluetooth; once
     * Bluetooth is on, discovery starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://请求打开蓝牙
                if (resultCode == Activity.RESULT_OK) {
                    onSearchBlueTooth();
                } else {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_open_bluetooth_failure));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化未配对设备列表
     */
    private void initUnPairedListView() {
        //清除数据
        if (!unPairedList.isEmpty()) {
            // Clears the shared list and gives it to the adapter, which empties the popup before
            // discovery refills it.
            unPairedList.clear();
        }
        bluetoothListAdapter.setData(unPairedList);
    }

    /**
     * Set 0 is the PID signal on the left axis in mV; sets 1 and 2 are the pre-concentrator and
     * column temperatures on the right axis in ℃. Set 3 is created but getRtPidData does not fill
     * it.
     */
    private void initChart() {
        binding.chart.setNoDataText("");

        binding.chartTendency.setNoDataText("");
        binding.chart.getDescription().setEnabled(false);
        binding.chart.setPinchZoom(true);
        binding.chart.setData(new LineData());
        for (int i = 0; i < 4; ++i) {
            LineDataSet dataSet = createDataSet(null, i);
            binding.chart.getData().addDataSet(dataSet);
        }
        XAxis xAxis = binding.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(fontSize);
        xAxis.setAxisLineWidth(2f);
        // setSpaceMin adds 1000 x units of space before the first point.
        xAxis.setSpaceMin(1000);
        xAxis.setValueFormatter(new ValueFormatter() {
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
        // Temperatures start at 0 on the right axis; the left axis has no fixed minimum, so signal
        // values below 0 stay visible.
        rightAxis.setAxisMinimum(0);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mNoDecimalFormat.format(value) + "℃";
            }
        });

        Legend l = binding.chart.getLegend();
        l.setCustom(new LegendEntry[]{
        });

        PyxisSignalMarkerView_Dark markerView = new PyxisSignalMarkerView_Dark(this, R.layout.pyxis_signal_marker_view_dark);
        markerView.setChartView(binding.chart);
        binding.chart.setMarker(markerView);
        binding.chart.notifyDataSetChanged();
        binding.chart.invalidate();

        binding.chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!binding.chart.isDrawMarkersEnabled()) {
                    binding.chart.setDrawMarkers(true);
                }
                // The three PID lists share indexes, so one index gives the signal and both
                // temperatures for the marker text.
                String label = binding.chart.getData().getDataSetByIndex(h.getDataSetIndex()).getLabel();
                int index = -1;
                switch (label) {
                    case "0":
                        index = mPIDSignalList.indexOf(e);
                        break;
                    case "1":
                        index = mPIDPreTempList.indexOf(e);
                        break;
                    case "2":
                        index = mPIDColumnTempList.indexOf(e);
                        break;
                    default:
                        break;
                }
                if (index == -1) {
                    return;
                }
                PyxisSignalMarkerView_Dark pyxisSignalMarkerView = (PyxisSignalMarkerView_Dark) binding.chart.getMarker();
                pyxisSignalMarkerView.updatePosition(index, mPIDSignalList.size());

                mHighlightDataTime = Utils.toMinSecStr((int) e.getX());
                e.setData(new HighlightData("时间：" + mHighlightDataTime
                        + "\n信号值：" + m1DecimalFormat.format(((HighlightData) mPIDSignalList.get(index).getData()).getValue()) + "mV"
                        + "\n预处理温度：" + m1DecimalFormat.format(((HighlightData) mPIDPreTempList.get(index).getData()).getValue()) + "℃"
                        + "\n色谱柱温度：" + m1DecimalFormat.format(((HighlightData) mPIDColumnTempList.get(index).getData()).getValue()) + "℃"
                        , ((HighlightData) e.getData()).getValue()));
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
     * Same version rule as initChartTendency, applied to the real-time chart.
     */
    private void initDescription() {
        Description description = new Description();
        String version = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
        switch (version) {
            case "PB150":
                description.setText(ResourceUtils.getString(R.string.text_pb300_data));
                break;
            case "PB350":
                description.setText(ResourceUtils.getString(R.string.text_pb350_data));
                break;
            default:
                break;
        }
        description.setTextColor(Color.GRAY);
        binding.chart.setDescription(description);
    }

    /**
     * Channel 0 (the signal) uses the left axis and the rest the right, with small circles and no
     * holes, unlike the tendency sets.
     */
    private LineDataSet createDataSet(List<Entry> yVals, int channelIndex) {
        LineDataSet set1 = new LineDataSet(yVals, "" + channelIndex);
        int mColor = colors[channelIndex % colors.length];
        set1.setColor(mColor);
        set1.setFillColor(mColor);
        set1.setCircleColor(mColor);
        set1.setDrawCircleHole(false);
        set1.setCircleHoleRadius(1f);
        set1.setCircleRadius(2f);
        set1.setHighLightColor(mColor);

        if (channelIndex == 0) {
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
     * 刷新数据
     */
    private void refresh() {
        // Runs 1000 ms later with whatever mIsConnected holds then. When connected, it asks for
        // device time, active method, latest measurement and configuration, which the matching
        // cases of mCallBack handle.
        new Handler().postDelayed(() -> {
            bluePadConnect("", getString(mIsConnected ? R.string.text_connected : R.string.text_un_connected));
            if (mIsConnected) {
                DataUtils.sendBlueToothData("getDeviceTime", "");
                DataUtils.sendBlueToothData("getActiveMethod", "");
                DataUtils.sendBlueToothData("getLatestMeasureData", "");
                DataUtils.sendBlueToothData("getConfig", "");
            }
        }, 1000);
    }

    /**
     * Location updates start with the screen and stop in onDestroy; the listener fills mGps, which
     * getLatestMeasure writes into each stored reading.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 百度定位
        mLocationService = ((HKApplication) getApplication()).locationService;
        mLocationService.registerListener(mLocationListener);

        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();
    }

    /**
     * Each return to the screen queries the analyser again, applies the unit labels from
     * preferences again, and reloads calibration for methodName.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;
        refresh();

        // The same flag decides whether getDayContinuousData plots the MgM3 or the Ppb fields.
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

        loadLinearCalibData();

        PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_SYNC_KEY", false);
    }

    /**
     * The active method's linear calibration as revise → linear stores it; without one, the
     * defaults, slope 1 and intercept 0, leave readings unchanged.
     */
    private void loadLinearCalibData() {
        PyxisLinearCalibData calib = PyxisDbManager.getLinearCalibDataByMethodName(
                ((HKApplication) getApplication()).getDaoSession().getPyxisLinearCalibDataDao(), methodName);
        // With no stored row, a fresh one is initialised for methodName; it is not saved here.
        if (calib == null) {
            calib = new PyxisLinearCalibData();
            calib.init(methodName);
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
     * Stops the timer and clears mIsRunning; the next running getRTValues reply restarts the
     * timer, and getRtPidData empties the plot until then.
     */
    @Override
    public void onPause() {

        mTimerHandler.removeCallbacks(mTimerRunnable);
        mIsRunning = false;
        super.onPause();
    }

    /**
     * The printer and location listeners are released before super.onDestroy; discovery is
     * cancelled if a scan is still running, and then the Bluetooth and analyser receivers are
     * released.
     */
    @Override
    protected void onDestroy() {
        PrintfManager.getInstance(this).removeBluetoothChangLister(mBluetoothChangLister);
        mLocationService.unregisterListener(mLocationListener);
        mLocationService.stop();
        pyxisMethodReceiver.destroyBroadCast();
        super.onDestroy();
        //停止蓝牙搜索
        if (isScanning) {
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        mReceiver.destroyBroadCast();
        mReceiverPyxisData.destroyBroadCast();
    }

    /**
     * Location is requested only when both fine and coarse access are denied, storage when either
     * storage permission is denied.
     */
    private void requestPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, EventConstConfig.CODE_FOR_LOCATION_PERMISSION);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请读写内存卡权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    EventConstConfig.CODE_FOR_STORAGE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Skips updates while neither location permission is granted and updates flagged as server
     * errors; otherwise the coordinates go into mGps for the next stored reading.
     */
    private final BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (ActivityCompat.checkSelfPermission(BjClientNewMainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BjClientNewMainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (location != null) {
                if (location.getLocType() != BDLocation.TypeServerError && mGps != null) {
                    mGps.setLatitude(location.getLatitude());
                    mGps.setLongitude(location.getLongitude());
                }
            }
        }
    };
}
