/*
 * Runs the equipment connection screen: it takes the sampling name, place, user info and industry,
 * connects Bluetooth printers, analysers and smoke detectors, and joins or drops Wi-Fi networks.
 * Bluetooth events come from the BtManager listener mBtListener, from BlueToothBroadcastReceiver
 * and, for the P5800 printer, from PrintfManager; each device row keeps its state in two view
 * tags, 0 or 1 for "connecting" and R.id.device_flag for the chosen name. Bytes read from a
 * connected analyser or smoke detector are reassembled into whole frames and sent out as app
 * broadcasts ("data_found", "data_found_smoke_detector"). Bluetooth setup runs only after the
 * runtime permissions are granted, either at once in initData or later in
 * onRequestPermissionsResult. A Wi-Fi receiver registered in initWifi tracks connection and
 * wrong-password events until onDestroy unregisters it.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.ViewLoadingUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.StringUtils;
import com.bradania.library.develop.utils.other.WqzLogUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.activity.view.EquipmentWithWifiWithWifiDelegate;
import net.quamedor.equipment.adapter.EquipmentListItemAdapter;
import net.quamedor.equipment.adapter.WifiSSIDAdapter;
import net.quamedor.equipment.base.BaseMVPFragment;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.entry.BlueToothDeviceBean;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;
import net.quamedor.equipment.receiver.BlueToothBroadcastReceiver;
import net.quamedor.equipment.ui.InputWifiPwdDialog;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.StringRegexUtils;
import net.quamedor.equipment.utils.WifiHelper;

/**
 * 设备连接
 */

public class EquipmentWithWifiFragment extends BaseMVPFragment<EquipmentWithWifiWithWifiDelegate> implements EquipmentWithWifiWithWifiDelegate.WifiActionListener, EquipmentListItemAdapter.OnEquipmentListItemClickListener, BlueToothBroadcastReceiver.BlueToothBroadcastReceiverCallBack {

    /**
     * Request code for the system "enable Bluetooth" dialog, shared by initBle and openBluetooth,
     * so onActivityResult handles both the same way.
     */
    private final static int REQUEST_ENABLE_BT = 3;
    /**
     * Request code that onRequestPermissionsResult checks before it starts Bluetooth setup.
     */
    private static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 1001;
    /**
     * Host activity set in onAttach; initViewOther and onOpenGpsClick read and switch GPS through
     * it, so it must be set before the view is built.
     */
    private IFragmentInteractionListener mListener; // Activity通讯接口
    // 广播
    private BlueToothBroadcastReceiver mReceiver;
    private String TAG = EquipmentWithWifiFragment.class.getSimpleName();
    private EquipmentListItemAdapter unPairedAdapter;
    private WifiSSIDAdapter wifiSSIDAdapter; // wifi设备适配器
    /**
     * Address from the last connection-success callback, compared in updateUnPairedListView to
     * find the connected device in unPairedList.
     */
    private String mConnectedDeviceAddress = null;
    private WifiHelper wifiControlUtils; // wifi控制工具
    /**
     * SSID the user last picked; empty means no pick is pending, and the supplicant handler then
     * ignores authentication errors.
     */
    private String mConnectingWifiSSID = ""; // 当前正在连接的wifi
    /**
     * SSIDs that failed authentication; onSelect asks for a password again for these instead of
     * reusing the saved configuration, and the list is cleared on any successful connection.
     */
    private List<String> mWrongPwdWifiSSIDList = new ArrayList<>(); // 密码错误的wifi列表
    private BroadcastReceiver wifiBroadcastReceiver; // wifi状态获取广播
    /**
     * Backing list for the device adapter; cleared when Bluetooth is enabled and trimmed when the
     * connected device is found in it.
     */
    private List<BtDevice> unPairedList = new ArrayList<>();
    /**
     * Snapshot of the adapter's devices taken when the paired switch turns on, put back when it
     * turns off.
     */
    private List<BtDevice> discoveredDevices = new ArrayList<>(); // list shown before the paired switch was turned on
    /**
     * Buffer of analyser text still waiting for a closing '>', carried across onRead calls.
     */
    private String message = "";
    /**
     * Counts calls to dealWithBlueToothData, including empty ones; it is only written to the logs.
     */
    private int count = 0;
    /**
     * Smoke detector text that started with T or GR and has not yet reached its closing E.
     */
    private String mConcatSmokeDetectorData = ""; // 烟雾传感器的测试拼接数据
    private int smokeDetectorDataCount = 0; // 当前解析的烟雾传感器的测试数据条数
    /**
     * Whole frames found between the first and last pieces of one chunk; they are broadcast and
     * cleared at the end of each parse that reaches that point.
     */
    List<String> mSmokeDetectorGroupResultList = new ArrayList<>(); // 存放烟雾检测仪蓝牙数据的组合结果
    /**
     * Mirrors the paired switch; when true, found devices trigger a rebuild of the filtered paired
     * list instead of being added to the adapter.
     */
    private boolean checked;
    private boolean saveDevice = false;
    /**
     * Set and cleared by the BtManager scan callbacks; it blocks a second discovery and decides
     * whether a click or onDestroy cancels discovery.
     */
    private boolean isScanning = false;
    /**
     * When true in a release build, smoke detector data is not parsed and a toast is shown
     * instead; reloaded from preferences in onResume so a change made elsewhere applies on return.
     */
    private boolean isSmokeBlock = true;
    /**
     * The one P5800 listener this fragment registered, kept so it can be removed before a new one
     * is added and in onDestroy.
     */
    private PrintfManager.BluetoothChangLister mBluetoothChangLister;

    @Override
    protected void initViewOther() {
        super.initViewOther();
        // Preference default true means parsing of smoke detector data stays blocked until the
        // preference says otherwise.
        isSmokeBlock = PreferencesUtils.getBoolean(getActivity(), "SMOKE_BLOCK", true);
        // initWifi runs first because the adapter's onSelect callback and the Wi-Fi receiver both
        // use wifiControlUtils, which it creates.
        initWifi(); // 初始化wifi
        viewDelegate.setActionListener(this);
        initWifiAdapter(); // 初始化wifi适配器
        initUnPairedAdapter();

        // One divider decoration is built and added to both lists below.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(mCurrentActivity, DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(mCurrentActivity, R.drawable.equipment_list_divider));

        LinearLayoutManager manager = new LinearLayoutManager(mCurrentActivity, RecyclerView.VERTICAL, false);
        viewDelegate.getRecyclerViewForWifi().setLayoutManager(manager);
        viewDelegate.getRecyclerViewForWifi().addItemDecoration(itemDecorator);
        viewDelegate.getRecyclerViewForWifi().setAdapter(wifiSSIDAdapter);

        manager = new LinearLayoutManager(mCurrentActivity, RecyclerView.VERTICAL, false);
        viewDelegate.getRecyclerViewForUnPaired().setLayoutManager(manager);
        viewDelegate.getRecyclerViewForUnPaired().addItemDecoration(itemDecorator);
        viewDelegate.getRecyclerViewForUnPaired().setAdapter(unPairedAdapter);

        // 动态注册蓝牙广播
        mReceiver = new BlueToothBroadcastReceiver(mCurrentActivity, this);

        // The GPS label starts from the host's current state; onOpenGpsClick later flips it.
        final boolean enableGps = mListener.isEnableGps();
        viewDelegate.getTxtOpenGps().setText(enableGps ? R.string.text_open : R.string.text_closed);

        // 蓝牙连接tag的设置,打印机(0未连接), 分析仪(0未连接), 烟雾检测仪(0未连接)
        viewDelegate.getTxtPrintDevice().setTag(0);
        viewDelegate.getTxtAnalyseDevice().setTag(0);
        viewDelegate.getTxtSmokeDetector().setTag(0);

        // Turning the switch on saves what the adapter shows now and replaces it with the filtered
        // bonded devices; turning it off puts the saved list back, so devices found while the
        // switch was on are not in the restored list.
        viewDelegate.getScType().setOnCheckedChangeListener((buttonView, isChecked) -> {
                    final List<BtDevice> devices = unPairedAdapter.getDevices();
                    checked = isChecked;
                    if (isChecked) {
                        discoveredDevices = new ArrayList<>(devices);
                        // devicesType is cleared first because initPairedListView only appends to
                        // it.
                        if (devicesType.size() > 0) {
                            devicesType.clear();
                        }
                        initPairedListView();
                    } else {
                        unPairedAdapter.setDevices(discoveredDevices);

                    }

                }
        );

        // 获取当前版本
        String pf300Version = PreferencesUtils.getString(getActivity(), "PF300_VERSION_PF300_KEY", "PF300");
        // With the stored version "PF600" the analyser row is hidden; any other value, including
        // the default "PF300", keeps it.
        if (pf300Version.equals("PF600")) {
            viewDelegate.getRlAnalyseDevice().setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each stored field is copied into its label only when non-empty, so a fresh install keeps
        // the layout's default text.
        if (!PreferencesUtils.getString(mCurrentActivity, "sampling_name").isEmpty()) {
            viewDelegate.getTxtName().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_name"));
        }
        if (!PreferencesUtils.getString(mCurrentActivity, "sampling_place").isEmpty()) {
            viewDelegate.getTxtPlace().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_place"));
        }
        if (!PreferencesUtils.getString(mCurrentActivity, "sampling_user_info").isEmpty()) {
            viewDelegate.getTxtUserInfo().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_user_info"));
        }
        if (!PreferencesUtils.getString(mCurrentActivity, "sampling_industry").isEmpty()) {
            viewDelegate.getTxtIndustry().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_industry"));
        }

        // Bluetooth is started here only if permissions are already held; otherwise the request is
        // sent and onRequestPermissionsResult repeats these two calls once the user grants them.
        if (checkAndRequestBluetoothPermissions()) {
            initBle();
            initPairedListView();
        }
    }

    /**
     * Returns true only when both permissions for this SDK level are already granted; on false a
     * request has been sent and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkAndRequestBluetoothPermissions() {
        // Android 12及以上需要BLUETOOTH_SCAN和BLUETOOTH_CONNECT权限
        // Android 11及以下需要BLUETOOTH和BLUETOOTH_ADMIN权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+
            return checkAndRequestNewBluetoothPermissions();
        } else {
            // Android 11及以下
            return checkAndRequestOldBluetoothPermissions();
        }
    }

    private boolean checkAndRequestNewBluetoothPermissions() {
        // Both permissions are asked for together even if one of them is already granted.
        boolean hasScanPermission = ContextCompat.checkSelfPermission(mCurrentActivity,
                Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        boolean hasConnectPermission = ContextCompat.checkSelfPermission(mCurrentActivity,
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;

        if (!hasScanPermission || !hasConnectPermission) {
            requestPermissions(new String[]{
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT},
                    REQUEST_CODE_BLUETOOTH_PERMISSIONS);
            return false;
        }
        return true;
    }

    private boolean checkAndRequestOldBluetoothPermissions() {
        // Same check as the new-permission path, with the two legacy permissions.
        boolean hasBluetoothPermission = ContextCompat.checkSelfPermission(mCurrentActivity,
                Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        boolean hasBluetoothAdminPermission = ContextCompat.checkSelfPermission(mCurrentActivity,
                Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;

        if (!hasBluetoothPermission || !hasBluetoothAdminPermission) {
            requestPermissions(new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN}, REQUEST_CODE_BLUETOOTH_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_BLUETOOTH_PERMISSIONS) {
            // An empty result array, as when the request is cancelled, counts as denied; any
            // single denial also counts as denied.
            boolean allPermissionsGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            if (allPermissionsGranted) {
                // 权限已授予，可以执行蓝牙操作
                initBle();
                initPairedListView();
            } else {
                // On denial a toast is all that happens; Bluetooth stays uninitialised until a
                // later request succeeds.
                ToastUtils.showTextToastLongTime("蓝牙权限被拒绝，无法使用蓝牙功能");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting the context here makes a host that lacks the interface fail at attach time
        // rather than later at first use.
        if (context instanceof IFragmentInteractionListener) {
            mListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Filled with every bonded device on each call to initPairedListView, then filtered into
     * devicesType.
     */
    private List<BtDevice> pairedList = new ArrayList<>();

    /**
     * Empties the backing list and shows it, used after Bluetooth has just been enabled.
     */
    private void initUnPairedListView() {
        if (!unPairedList.isEmpty()) {
            unPairedList.clear();
        }
        unPairedAdapter.setDevices(unPairedList);
    }

    /**
     * 初始化wifi适配器
     */
    private void initWifiAdapter() {
        // Picking an SSID records it as the connecting network, then uses the saved configuration
        // if one exists and the SSID is not known to have a wrong password; otherwise it asks for
        // a password and connects with it.
        wifiSSIDAdapter = new WifiSSIDAdapter(new WifiSSIDAdapter.OnConnectListener() {
            @Override
            public void onSelect(String ssid) {
                mConnectingWifiSSID = ssid;
                ToastUtils.showTextToast(ResourceUtils.getString(R.string.text_connecting));
                if (wifiControlUtils.getConfiguration(ssid) == null
                        || mWrongPwdWifiSSIDList.contains(ssid)) {
                    InputWifiPwdDialog d = new InputWifiPwdDialog(mCurrentActivity, pwd -> {
                        wifiControlUtils.connect(ssid, pwd, 2);
                    });
                    d.show();
                } else {
                    // getConfiguration is called a second time here; the null check above is what
                    // lets this line read networkId.
                    wifiControlUtils.connectNetwork(wifiControlUtils.getConfiguration(ssid).networkId);
                }
            }
        });
    }

    private void initUnPairedAdapter() {
        // The adapter reports item clicks to onEquipmentListItemClick through this fragment.
        unPairedAdapter = new EquipmentListItemAdapter(mCurrentActivity, true);
        unPairedAdapter.setOnEquipmentListItemClickListener(this);
    }

    /**
     * Filtered bonded devices shown while the paired switch is on; initPairedListView appends to
     * it, so callers clear it first.
     */
    List<BtDevice> devicesType = new ArrayList<>();

    /**
     * Shows bonded devices whose name marks a printer, an analyser ("PF" followed only by digits,
     * e.g. "PF311" but not "PF311A") or a smoke detector (starting with "pfpb" in any case); with
     * no bonded devices the adapter is left unchanged.
     */
    private void initPairedListView() {

        BtManager btManager = BtManager.getBtManagerNullable();
        // BtManager exists only after initBle has run, so before permissions are granted this
        // shows a toast and returns.
        if (btManager ==null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }

        BluetoothAdapter bluetoothAdapter =  btManager.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }

        if (!pairedList.isEmpty()) {
            pairedList.clear();
        }

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                BtDevice btDevice = new BtDevice(BtManager.getBtManagerNullable(), device);
                pairedList.add(btDevice);
            }
            for (BtDevice device : pairedList) {

                String deviceName = device.getName();
                // The name check is done against the raw name, while onEquipmentListItemClick
                // trims the name before applying the same rules.
                if (deviceName != null && (ComUtils.isPrintDevice(deviceName) || deviceName.matches("PF\\d*") || deviceName.toLowerCase().startsWith("pfpb"))) {
                    devicesType.add(device);
                }
            }
            unPairedAdapter.setDevices(devicesType);
        }
    }

    /**
     * Creates the shared BtManager with mBtListener as its callback sink and asks the user to
     * enable Bluetooth if it is off; any exception here is only printed, so BtManager can stay
     * unset and later calls fall into their null checks.
     */
    private void initBle() {
        try {
            // 初始化蓝牙管理器
            BtManager btManager = BtManager.init(mCurrentActivity, mBtListener);
            btManager.setSecure(true);
            if (btManager.getAdapter() != null) {
                if (!btManager.getAdapter().isEnabled()) {
                    Intent enableBlueIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBlueIntent, REQUEST_ENABLE_BT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A row counts as the one being connected only while its tag is 1 and its R.id.device_flag
     * holds the device's trimmed name; initViewOther sets every tag to 0 first so the int cast
     * always finds a number.
     */
    private boolean isConnectingRow(View row, BtDevice device) {
        return (int) row.getTag() == 1 && device != null && device.getName() != null
                && device.getName().trim().equals(row.getTag(R.id.device_flag));
    }

    /**
     * Receives BtManager events: connection state, device list changes, incoming bytes, found
     * devices and scan start and stop.
     */
    private BtManager.BtDeviceListener mBtListener = new BtManager.BtDeviceListener() {

        @Override
        public void onStateChanged(int state, BtDevice device) {
            switch (state) {
                // A failure is given to the first row still marked connecting, checked in the
                // order printer, analyser, smoke detector; that row goes back to tag 0 and shows
                // the failure text.
                case 2561: // 连接失败
                    Log.d(TAG, "蓝牙设备连接失败");
                    if ((int) viewDelegate.getTxtPrintDevice().getTag() == 1) {
                        viewDelegate.getTxtPrintDevice().setText(getString(R.string.text_unable_to_connect_device));
                        viewDelegate.getTxtPrintDevice().setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_print_connection_was_lost));
                    } else if ((int) viewDelegate.getTxtAnalyseDevice().getTag() == 1) {
                        viewDelegate.getTxtAnalyseDevice().setText(getString(R.string.text_unable_to_connect_device));
                        viewDelegate.getTxtAnalyseDevice().setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_analysis_connect_fail));
                    } else if ((int) viewDelegate.getTxtSmokeDetector().getTag() == 1) {
                        viewDelegate.getTxtSmokeDetector().setText(getString(R.string.text_unable_to_connect_device));
                        viewDelegate.getTxtSmokeDetector().setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_smoke_detector_connect_fail));
                    }
                    break;
                case 2562: // 连接中
                    Log.d(TAG, "蓝牙设备连接中");
                    break;
                case 2563: // 连接成功
                    Log.d(TAG, "蓝牙设备连接成功");
                    if (device != null) {
                        // This address is what updateUnPairedListView looks for when the device
                        // list changes.
                        mConnectedDeviceAddress = device.getAddress();
                    }
                    // The success path picks the row with tag 1 whose R.id.device_flag holds the
                    // callback device's name, and shows that name. The disconnect handlers later
                    // read that name back from the label.
                    if (isConnectingRow(viewDelegate.getTxtPrintDevice(), device)) {
                        String name = (String) viewDelegate.getTxtPrintDevice().getTag(R.id.device_flag);
                        viewDelegate.getTxtPrintDevice().setText(name);
                        viewDelegate.getTxtPrintDevice().setTag(0);
                        // Showing the disconnect button also marks the device as connected for
                        // onRead, which routes data by the visibility of these buttons.
                        viewDelegate.getBtnPrintDisconnect().setVisibility(View.VISIBLE);
                    } else if (isConnectingRow(viewDelegate.getTxtAnalyseDevice(), device)) {
                        String name = (String) viewDelegate.getTxtAnalyseDevice().getTag(R.id.device_flag);
                        viewDelegate.getTxtAnalyseDevice().setText(name);
                        viewDelegate.getTxtAnalyseDevice().setTag(0);
                        viewDelegate.getBtnDeviceDisconnect().setVisibility(View.VISIBLE);
                    } else if (isConnectingRow(viewDelegate.getTxtSmokeDetector(), device)) {
                        String name = (String) viewDelegate.getTxtSmokeDetector().getTag(R.id.device_flag);
                        viewDelegate.getTxtSmokeDetector().setText(name);
                        viewDelegate.getTxtSmokeDetector().setTag(0);
                        viewDelegate.getBtnSmokeDetectorDisconnect().setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void onDevicesChanged() {
            Log.i(TAG, "onDevicesChanged: 设备连接状态改变");
            // Drops the connected device from the backing list so it no longer appears as
            // available.
            updateUnPairedListView();
        }

        @Override
        public void onError(int errorCode, BtDevice device) {
            Log.i(TAG, "onError: 设备连接状态改变");
        }

        @Override
        public void onRead(byte[] value, BtDevice device) {

            String readMessage = null;
            try {
                // Each chunk is decoded on its own as UTF-8, so a multi-byte character cut between
                // two chunks would not decode as one character.
                readMessage = new String(value, 0, value.length, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Data goes to the smoke detector parser only when the sender's name starts with
            // "pfpb" and the smoke detector's disconnect button is visible; otherwise it goes to
            // the analyser parser only if the analyser's disconnect button is visible, and is
            // dropped if neither holds.
            if (device.getName().toLowerCase().startsWith("pfpb") && viewDelegate.getBtnSmokeDetectorDisconnect().getVisibility() == View.VISIBLE) { // 烟雾检测仪

                Log.i("onRead_rongguang", "" + readMessage);
                // Debug builds always parse smoke detector data whatever isSmokeBlock says.
                if (isSmokeBlock && !BuildConfig.DEBUG) {
                    ToastUtils.showTextToastLongTime(ResourceUtils.getString(R.string.toast_device_show));
                } else {
                    dealWithSmokeDetectorBlueToothData(readMessage);
                }
            } else if (viewDelegate.getBtnDeviceDisconnect().getVisibility() == View.VISIBLE) {
                dealWithBlueToothData(readMessage);
            }
            Log.i(TAG, "onRead: 设备连接状态改变");
        }

        @Override
        public void onWrite(byte[] value, BtDevice device) {
            Log.i(TAG, "onWrite: 设备连接状态改变");
        }

        @Override
        public void onFound(BtDevice device) {
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            // The library's lock keeps this update from running at the same time as other code
            // that takes the same lock.
            synchronized (BtManager.getBtManagerNullable().getLocker()) {
                Log.i(TAG, device.getAddress() + "发现设备");
                // With the paired switch on, a newly found device rebuilds the filtered paired
                // list rather than being added, so only bonded devices stay visible.
                if (checked) {
                    if (devicesType.size() > 0) {
                        devicesType.clear();
                    }
                    initPairedListView();
                } else {
                    unPairedAdapter.addDevice(device);
                }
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
     * 初始化
     */
    private void initWifi() {
        // 初始化wifi监听广播
        wifiBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Some broadcasts can arrive without an action; the switch below needs a non-null
                // string.
                if (intent.getAction() == null) {
                    return;
                }
                switch (intent.getAction()) {
                    // wifi从开到关 或 从关到开
                    case WifiManager.WIFI_STATE_CHANGED_ACTION:
                        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                        Log.i("WIFI_STATE_CHANGED", state + "");
                        // Only the fully disabled state clears the Wi-Fi label and list; enabling
                        // states are only logged.
                        if (state == WifiManager.WIFI_STATE_DISABLED) {
                            viewDelegate.getBtnPyxisDisconnect().setVisibility(View.GONE);
                            viewDelegate.getTxtPyxis().setText(R.string.text_un_connected);
                            wifiSSIDAdapter.clear();
                            // wifi已经关闭
                        }
                        break;
                    case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                        // wifi连接或断开
                        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        // A successful connection clears the pending SSID and every wrong-password
                        // mark, so a network that failed before will reuse its saved configuration
                        // next time.
                        if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                            // 获取当前的wifi名称
                            mConnectingWifiSSID = "";
                            mWrongPwdWifiSSIDList.clear();
                            viewDelegate.getTxtPyxis().setText(wifiControlUtils.getConnectionInfo().getSSID());
                            viewDelegate.getBtnPyxisDisconnect().setVisibility(View.VISIBLE);
                            // wifi已经连接成功
                        }
                        break;
                    case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                        //监听密码是否验证正确
                        SupplicantState netNewState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                        int netConnectErrorCode = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                        // An authentication error is recorded only while a user pick is pending,
                        // so the next onSelect for that SSID asks for the password again.
                        if (netConnectErrorCode == WifiManager.ERROR_AUTHENTICATING && !mConnectingWifiSSID.isEmpty()) {
                            // 密码错误
                            mWrongPwdWifiSSIDList.add(mConnectingWifiSSID);
                            ToastUtils.showTextToast(getString(R.string.text_incorrect_wifi_password));
                        }
                        Log.i("SUPPLICANT_STATE_CHANGE", netNewState.name() + ", " + netConnectErrorCode);
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Registered on the activity, so onDestroy must unregister it on the same activity.
        mCurrentActivity.registerReceiver(wifiBroadcastReceiver, intentFilter);
        // 实例化wifi控制工具
        wifiControlUtils = new WifiHelper(mCurrentActivity);
    }

    /**
     * 监听蓝牙设备开关
     */
    private void openBluetooth() {
        // Same checks as initPairedListView: without a BtManager or adapter a toast is shown; if
        // Bluetooth is already on, nothing happens.
        BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }

        // Device does not support Bluetooth
        BluetoothAdapter bluetoothAdapter =  btManager.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        isSmokeBlock = PreferencesUtils.getBoolean(getActivity(), "SMOKE_BLOCK", true);
    }


    /**
     * Saves the picked text under the preference key for its type and shows it in the matching
     * label; types 0, 1, 2 and 4 come from onNameClick, onPlaceClick, onUserInfoClick and
     * onIndustryClick, any other type stores nothing, and "data_found_up" is sent in every case.
     */
    private void doSelectNameOrPlaceCallBack(Intent data) {
        String context = data.getStringExtra("context");
        int type = data.getIntExtra("mType", 0);
        switch (type) {
            case 0:
                PreferencesUtils.putString(mCurrentActivity, "sampling_name", context);
                viewDelegate.getTxtName().setText(context);
                break;
            case 1:
                PreferencesUtils.putString(mCurrentActivity, "sampling_place", context);
                viewDelegate.getTxtPlace().setText(context);
                break;
            case 2:
                PreferencesUtils.putString(mCurrentActivity, "sampling_user_info", context);
                viewDelegate.getTxtUserInfo().setText(context);
                break;
            case 4:
                PreferencesUtils.putString(mCurrentActivity, "sampling_industry", context);
                viewDelegate.getTxtIndustry().setText(context);
                break;
            default:
                break;
        }
        mCurrentActivity.sendBroadcast(new Intent("data_found_up"));
    }

    /**
     * Call counter for onTopClick, choosing which pair of sample frames is sent.
     */
    int i = 0;

    @Override
    public void onTopClick() {
        // Debug only: sends pairs of sample analyser frames as "data_found" broadcasts without
        // going through the parser.
        if (!BuildConfig.DEBUG) {
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String dateStr = simpleDateFormat.format(Calendar.getInstance().getTime());
        // Each sample has the 14 '#'-separated fields that dealWithBlueToothData requires, with
        // the current time put in one of them.
        String st = "<PF311#0919114735#0#0#2#0#0# 5.677#" + dateStr + "#180.0#04.37#00.00#06.49#-1>";
        String st1 = "<PF311#0919114735#0#0#2#0#1# 2.515#" + dateStr + "#180.0#04.35#00.00#06.42#-1>";
        String st3 = "<PF311#0919114735#0#0#2#0#0# 1.677#" + dateStr + "#180.0#04.37#00.00#06.49#-1>";
        String st4 = "<PF311#0919114735#0#0#2#0#1# 1.515#" + dateStr + "#180.0#04.35#00.00#06.42#-1>";
        String st5 = "<PF311#0919114735#0#0#2#0#0# 1.762#" + dateStr + "#180.0#04.37#00.00#06.45#-1>";
        String st6 = "<PF311#0919114735#0#0#2#0#1# 1.581#" + dateStr + "#180.0#04.34#00.00#06.48#-1>";
        // Calls 0 to 4 and 8 onward alternate st3/st4 on even counts and st5/st6 on odd ones;
        // calls 5, 6 and 7 send st/st1. For example call 6 sends st/st1 and call 8 sends st3/st4.
        if (i > 4 && i < 8) {
            dealWithBlueToothDataTest(st);
            dealWithBlueToothDataTest(st1);
        } else {
            if (i % 2 == 0) {
                dealWithBlueToothDataTest(st3);
                dealWithBlueToothDataTest(st4);
            } else {
                dealWithBlueToothDataTest(st5);
                dealWithBlueToothDataTest(st6);
            }
        }
        i++;
    }

    /**
     * Call counter for onSmokeDetectorLayoutClick, choosing which sample frame is sent.
     */
    int mSmokeDetectorTestDataCount = 0; // 烟雾检测仪的测试数据计数

    /**
     * Debug only: sends one sample smoke detector frame with 10 comma-separated fields, the
     * minimum dealWithSmokeDetectorBlueToothData accepts; counts 5 to 7 use the first sample,
     * other counts alternate between the even and odd ones.
     */
    @Override
    public void onSmokeDetectorLayoutClick() {
        if (!BuildConfig.DEBUG) {
            return;
        }
        String st;
        if (mSmokeDetectorTestDataCount > 4 && mSmokeDetectorTestDataCount < 8) {
            st = "T20/07/06,19:33,2.53,-0.73,4.03,156.1,101.00,34.1,21.1,0.96E";

        } else {
            if (mSmokeDetectorTestDataCount % 2 == 0) {
                st = "T20/07/06,19:33,2.54,0.00,2.10,156.1,101.00,35.0,21.1,0.86E";
            } else {
                st = "T20/07/06,19:33,2.53,-0.35,0.92,156.1,101.00,35.1,21.1,0.90E";
            }
        }

        dealWithSmokeDetectorBlueToothDataTest(st);

        mSmokeDetectorTestDataCount++;
    }

    @Override
    public void onAnalyseDeviceNameClick() {

    }

    @Override
    public void onPrintDeviceNameClick() {

    }

    @Override
    public void onDeviceDisconnectClick() {
        // The visible button is the sign of a live connection; the label text read next is the
        // device name that the success path put there.
        if (viewDelegate.getBtnDeviceDisconnect().getVisibility() == View.VISIBLE) {
            viewDelegate.getBtnDeviceDisconnect().setVisibility(View.GONE);
            String name = viewDelegate.getTxtAnalyseDevice().getText().toString();
            disconnectBltDevice(name);
            viewDelegate.getTxtAnalyseDevice().setText(R.string.text_un_connected);
            viewDelegate.getTxtAnalyseDevice().setTag(0);
        }
    }

    @Override
    public void onSmokeDetectorDisconnectClick() {
        if (viewDelegate.getBtnSmokeDetectorDisconnect().getVisibility() == View.VISIBLE) {
            viewDelegate.getBtnSmokeDetectorDisconnect().setVisibility(View.GONE);
            String name = viewDelegate.getTxtSmokeDetector().getText().toString();
            disconnectBltDevice(name);
            viewDelegate.getTxtSmokeDetector().setText(R.string.text_un_connected);
            viewDelegate.getTxtSmokeDetector().setTag(0);
        }
    }

    @Override
    public void onPyxisDisconnectClick() {
        // Wi-Fi is dropped by switching Wi-Fi off; the receiver then also clears the list when the
        // disabled state arrives.
        if (viewDelegate.getBtnPyxisDisconnect().getVisibility() == View.VISIBLE) {
            viewDelegate.getBtnPyxisDisconnect().setVisibility(View.GONE);
            viewDelegate.getTxtPyxis().setText(R.string.text_un_connected);
            wifiControlUtils.closeWifi();
        }
    }

    @Override
    public void onPrintDisconnectClick() {
        if (viewDelegate.getBtnPrintDisconnect().getVisibility() == View.VISIBLE) {
            viewDelegate.getBtnPrintDisconnect().setVisibility(View.GONE);
            String name = viewDelegate.getTxtPrintDevice().getText().toString();
            disconnectBltDevice(name);
            viewDelegate.getTxtPrintDevice().setText(R.string.text_un_connected);
            viewDelegate.getTxtPrintDevice().setTag(0);
        }
    }

    @Override
    public void onIndustryClick() {
        SelectNameOrPlaceActivity.actionStartForResult(this, 4, true);
    }

    /**
     * 断开蓝牙
     */
    private void disconnectBltDevice(String name) {
        // P5800 printers are connected through PrintfManager rather than BtManager, so they are
        // closed only there.
        if (ComUtils.isP5800PrintDevice(name)) {
            PrintfManager.getInstance(mCurrentActivity).disConnect("关闭打印机链接!");
        } else {
            BtManager btManager = BtManager.getBtManagerNullable();
            if (btManager != null) {
                // Every connected device whose name equals the label text is checked against each
                // kind in turn, and each matching kind removes it from BtManager; the log line
                // below runs for every connected device, matched or not.
                for (BtDevice device : btManager.getConnectedDevices()) {
                    if (StringUtils.isEquals(name, device.getName())) {

                        if (ComUtils.isPrintDevice(name)) {
                            PrintfManager.getInstance(mCurrentActivity).disConnect("关闭打印机链接!");
                            btManager.delete(device);
                        }

                        if (name.matches("PF\\d*")) { // 分析仪
                            // The analyser disconnect is announced with data_VALUE 0 so other
                            // screens listening for "data_bluetooth_status" can update.
                            Intent send = new Intent("data_bluetooth_status");
                            send.putExtra("data_key", BtDeviceEnum.ANALYSE_DEVICE);
                            send.putExtra("data_VALUE", 0);
                            mCurrentActivity.sendBroadcast(send);
                            btManager.delete(device);
                        }

                        if (name.toLowerCase().startsWith("pfpb")) { // 烟雾检测仪
                            btManager.delete(device);
                        }
                    }

                    Log.i("disconnectBltDevice", "设备地址：" + device.getAddress() + ", 名称：" + name);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Enabling Bluetooth through either openBluetooth or initBle ends here; on success the
            // available list starts empty until a search is run.
            case REQUEST_ENABLE_BT: // 请求开启bt
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        initUnPairedListView();
                        break;
                    default:
                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_open_bluetooth_failure));
                        break;
                }
                break;

            case SelectNameOrPlaceActivity.REQUEST_SELECT_NAME: // 选择名称/地点返回
                // Any result other than a confirmed selection, including a cancel with null data,
                // returns before data is read.
                if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED != resultCode)
                    return;
                doSelectNameOrPlaceCallBack(data);
                break;
            default:
                break;
        }
    }


    @Override
    public void onOpenBluetoothClick() {
        openBluetooth();
    }

    @Override
    public void onOpenGpsClick() {
        // The new state is the opposite of what the host reports now; the label, the icon and the
        // host are all updated to it.
        final boolean enableGps = !mListener.isEnableGps();
        viewDelegate.getTxtOpenGps().setText(enableGps ? R.string.text_open : R.string.text_closed);
        Drawable drawable;
        if (enableGps) {
            drawable = getResources().getDrawable(R.drawable.ic_location_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_location_grey);
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's own minimum
        // size is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewDelegate.getTxtOpenGps().setCompoundDrawables(null, null, drawable, null);
        mListener.enableGps(enableGps);
    }

    @Override
    public void onSearchClick() {
        if (BtManager.getBtManagerNullable() == null) {
            return;
        }

        // Both checks return silently; the loading animation starts only when discovery is
        // actually started, and onAfterSearchBlueTooth stops it.
        if (isScanning) {
            return;
        }
        BtManager.getBtManagerNullable().startDiscovery();
        ViewLoadingUtils.beginLoadingForUpload(mCurrentActivity, viewDelegate.getSearchView());
        viewDelegate.getTxtSearchContext().setText(ResourceUtils.getString(R.string.text_searching));

    }

    @Override
    public void onSearchWifiClick() {
        // 判断wifi是否开启
        if (wifiControlUtils.isWifiEnabled()) {
            // 扫描wifi
            wifiControlUtils.startScan();
            ViewLoadingUtils.beginLoadingForUpload(mCurrentActivity, viewDelegate.getSearchWifiView());
            new Handler().postDelayed(() -> {
                viewDelegate.getSearchWifiView().clearAnimation();
                viewDelegate.getSearchWifiView().setImageResource(R.drawable.ic_refresh);
                viewDelegate.getSearchWifiView().setClickable(true);
                wifiSSIDAdapter.setData(wifiControlUtils.getScanResults());
            }, 3000);
        } else {
            // 提示wifi未开启
            ToastUtils.showTextToastLongTime(ResourceUtils.getString(R.string.text_opening_wifi));
            // 开启wifi
            new Handler().postDelayed(() -> {
                // Wi-Fi is switched on 500 ms after the toast; if openWifi returns false, no scan
                // is made and only the toast remains.
                boolean result = wifiControlUtils.openWifi();
                if (result) {
                    // 扫描wifi
                    wifiControlUtils.startScan();
                    ViewLoadingUtils.beginLoadingForUpload(mCurrentActivity, viewDelegate.getSearchWifiView());
                    new Handler().postDelayed(() -> {
                        viewDelegate.getSearchWifiView().clearAnimation();
                        viewDelegate.getSearchWifiView().setImageResource(R.drawable.ic_refresh);
                        viewDelegate.getSearchWifiView().setClickable(true);
                        wifiSSIDAdapter.setData(wifiControlUtils.getScanResults());
                    }, 3000);
                }
            }, 500);

        }
    }

    // 选择取样点名称
    @Override
    public void onNameClick() {
        SelectNameOrPlaceActivity.actionStartForResult(this, 0, true);
    }

    // 选择取样点位置
    @Override
    public void onPlaceClick() {
        SelectNameOrPlaceActivity.actionStartForResult(this, 1, true);
    }

    // 选择用户信息
    @Override
    public void onUserInfoClick() {
        SelectNameOrPlaceActivity.actionStartForResult(this, 2, true);
    }

    /**
     * Removes the just-connected device from the backing list and refreshes the adapter; the break
     * right after the removal means the iterator is not advanced again after the list has changed.
     */
    private void updateUnPairedListView() {
        Iterator<BtDevice> iterator = unPairedList.iterator();
        while (iterator.hasNext()) {
            BtDevice entry = iterator.next();
            if (mConnectedDeviceAddress.equals(entry.getAddress())) {
                unPairedList.remove(entry);
                unPairedAdapter.setDevices(unPairedList);
                BlueToothDeviceBean deviceBean = new BlueToothDeviceBean();
                deviceBean.setAddress(entry.getAddress());
                deviceBean.setName(entry.getName());

                deviceBean.setName("pfpb-123456789");

                break;
            }
        }
    }

    // 测试接收到完整数据时
    private void dealWithBlueToothDataTest(String str) {
        // 发送数据
        Intent send = new Intent("data_found");
        send.putExtra("data_key", str);
        mCurrentActivity.sendBroadcast(send);
        WqzLogUtils.e("receiver=" + "3str=" + count + str);
    }

    // 监听接收到的数据
    private void dealWithBlueToothData(String str) {
        count++;
        // 空判定
        if (TextUtils.isEmpty(str)) {
            return;
        }
        WqzLogUtils.e("receiver==" + str);
        // Line breaks, tabs and edge spaces are removed per chunk before appending, so a frame
        // split across lines joins without them.
        str = str.replaceAll("\n", "")
                .replaceAll("\r", "")
                .replaceAll("\t", "")
                .trim();
        message += str;
        WqzLogUtils.e("receiver=" + "0=" + count + message);
        if (message.contains("<")) {
            // Text that has no '<' stays in message and is kept for the next call, so a later '<'
            // still cuts it off.
            message = message.substring(message.indexOf("<"), message.length());

            WqzLogUtils.e("receiver=" + "1ss=" + message.indexOf("<") + "===" + message.length());
            WqzLogUtils.e("receiver=" + "1=" + count + message);

        } else {
            return;
        }

        if (message.contains(">")) {
            // At most one frame is taken per call; a second complete frame already in message
            // waits until the next chunk arrives.
            String result = message.substring(0, message.indexOf(">") + 1);
            WqzLogUtils.e("receiver=" + "2ss=" + message.indexOf(">") + "===" + message.length());
            message = message.substring(message.indexOf(">") + 1, message.length());
            WqzLogUtils.e("receiver=" + "2result=" + count + result);
            WqzLogUtils.e("receiver=" + "2=" + count + message);
            if (!TextUtils.isEmpty(result) && result.contains("#")) {
                String[] fields = result.split("#");
                // A frame with any count of '#' fields other than 14 is dropped; it has already
                // been removed from message, so it is not retried.
                if (fields.length != 14) {
                    return;
                }

                if (saveDevice) {
                    saveDevice = false;
                }
                // 发送数据
                Intent send = new Intent("data_found");
                send.putExtra("data_key", result);
                mCurrentActivity.sendBroadcast(send);
                Log.i("===equip=receiver=" + "3str", result);
                WqzLogUtils.e("receiver=" + "3str=" + count + result);

            } else {
                return;
            }
        } else {
            return;
        }
    }

    // 测试接收到完整的烟雾检测仪蓝牙数据
    private void dealWithSmokeDetectorBlueToothDataTest(String str) {
        // 发送数据
        Intent send = new Intent("data_found_smoke_detector");
        send.putExtra("data_key", str);
        mCurrentActivity.sendBroadcast(send);
    }

    // 监听接收到的烟雾检测仪蓝牙数据
    private void dealWithSmokeDetectorBlueToothData(String str) {
        // 空判定
        if (TextUtils.isEmpty(str)) {
            return;
        }

        Log.i(TAG, "smokeData-0:" + str);
        str = str.replaceAll("\n", "")
                .replaceAll("\r", "")
                .replaceAll("\t", "")
                .trim();

        String result = "";
        String newDataStart = "";

        // A chunk that both starts with T or GR and ends with E is taken as a whole frame, without
        // touching the pending text.
        if ((StringRegexUtils.matchesRegexStart(str, "T|GR") && StringRegexUtils.matchesRegexEnd(str, "E"))) { // 完整数据
            result = str;
            Log.i(TAG, "smokeData-1-complete, count=" + smokeDetectorDataCount + ", " + mConcatSmokeDetectorData);
        } else if (StringRegexUtils.matchesRegexStart(str, "T|GR")) {
            // A new start replaces any pending text, so an unfinished earlier frame is dropped.
            mConcatSmokeDetectorData = str;
            Log.i(TAG, "smokeData-1-start, count=" + smokeDetectorDataCount + ", " + mConcatSmokeDetectorData);
            return;
        } else if (StringRegexUtils.matchesRegex(str, "ET|EGR")) { // 最后一次的数据
            // A chunk that closes one frame and opens another is cut at the ET or EGR boundary.
            // Example: pending "T20/07/06,19:33,2.53" plus chunk
            // ",-0.73,4.03,156.1,101.00,34.1,21.1,0.96ET20/07/06,19:34" gives a result ending in
            // "0.96E" and leaves "T20/07/06,19:34" as the next start.
            String[] split = str.split("ET|EGR", -1);
            // If the chunk holds EGR anywhere, every middle frame gets the GR prefix, while the
            // last piece picks its prefix from whichever marker comes last.
            boolean isGR = str.contains("EGR");
            mConcatSmokeDetectorData += split[0] + "E";
            result = mConcatSmokeDetectorData;

            // Whole frames between the first and last pieces get their prefix and closing E
            // restored and are kept in mSmokeDetectorGroupResultList, broadcast after the result.
            for (int i = 1; i < split.length - 1; i++) {
                mSmokeDetectorGroupResultList.add((isGR ? "GR" : "T") + split[i] + "E");
            }

            // The last piece gets back the T or GR prefix lost to the split. It replaces the
            // pending data only after the result passes the field check below.
            newDataStart = (str.lastIndexOf("EGR") > str.lastIndexOf("ET") ? "GR" : "T") + split[split.length - 1];
        } else if (StringRegexUtils.matchesRegexEnd(mConcatSmokeDetectorData += str, "E")) {
            result = mConcatSmokeDetectorData;
            Log.i(TAG, "smokeData-1-end, count=" + smokeDetectorDataCount + ", " + mConcatSmokeDetectorData);
        } else {
            Log.i(TAG, "smokeData-1-part, count=" + smokeDetectorDataCount + ", " + mConcatSmokeDetectorData);
            return;
        }

        Log.i(TAG, "smokeData-2-result, count=" + smokeDetectorDataCount + ", " + result);

        // A result with fewer than 10 comma-separated fields is not sent, and in the ET/EGR case
        // the pending text then keeps the failed frame instead of the new start.
        if (!TextUtils.isEmpty(result) && result.split(",").length >= 10) { // 数据有效
            smokeDetectorDataCount++; // 解析的烟雾检测仪数据加1
            Intent send = new Intent("data_found_smoke_detector");
            send.putExtra("data_key", result);
            mCurrentActivity.sendBroadcast(send);

            if (!newDataStart.isEmpty()) {
                mConcatSmokeDetectorData = newDataStart; // 生成新数据
            }
        }
        // Middle frames are sent after the main result and are not checked for field count; they
        // are sent even when the main result failed its check.
        for (String groupResult : mSmokeDetectorGroupResultList) {
            Intent groupSend = new Intent("data_found_smoke_detector");
            groupSend.putExtra("data_key", groupResult);
            mCurrentActivity.sendBroadcast(groupSend);
        }
        mSmokeDetectorGroupResultList.clear();
    }

    @Override
    public void onEquipmentListItemClick(BtDevice device, boolean bounded) {
        // 判断选取的名称和地点和用户信息都不能为空
        final String name = viewDelegate.getTxtName().getText().toString().trim();
        final String place = viewDelegate.getTxtPlace().getText().toString().trim();
        final String userInfo = viewDelegate.getTxtUserInfo().getText().toString().trim();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(place) || TextUtils.isEmpty(userInfo)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_name_or_place_or_user_info));
            return;
        }

        if (device == null) {
            ToastUtils.showTextToastGCST("获取蓝牙设备为null");
            return;
        }
        if (device.isConnected()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_click_disconnect));
            return;
        }
        // 主动关闭搜索
        if (isScanning && BtManager.getBtManagerNullable() != null) {
            BtManager.getBtManagerNullable().cancelDiscovery();
        }

        String deviceName = device.getName() == null ? "" : device.getName().trim();
        // P5800 printers are checked first, so their names never reach the general printer branch;
        // they connect through PrintfManager and return before the BtManager connect below.
        if (ComUtils.isP5800PrintDevice(deviceName)) {
            // Removing the old listener before adding a new one keeps this fragment to a single
            // PrintfManager listener across clicks.
            PrintfManager.getInstance(mCurrentActivity).removeBluetoothChangLister(mBluetoothChangLister);
            PrintfManager.getInstance(mCurrentActivity).addBluetoothChangLister(mBluetoothChangLister = new PrintfManager.BluetoothChangLister() {
                @SuppressLint("ResourceType")
                @Override
                public void chang(String status, String msg) {

                    Log.i("P5800 changed", status + ", " + msg);
                    // Status events can arrive after the fragment is detached; the views and
                    // string resources are only touched while it is added.
                    if (!isAdded()) {
                        return;
                    }
                    if (status.equals(getString(R.string.no_connect_blue_tooth))) {
                        if (viewDelegate.getBtnPrintDisconnect().getVisibility() == View.VISIBLE) {
                            viewDelegate.getBtnPrintDisconnect().setVisibility(View.GONE);
                            viewDelegate.getTxtPrintDevice().setText(R.string.text_un_connected);
                            viewDelegate.getTxtPrintDevice().setTag(0);
                        }
                    } else {
                        // Any status other than "not connected" is shown as success, using the
                        // name stored in R.id.device_flag when the click was handled.
                        String p5800Name = (String) viewDelegate.getTxtPrintDevice().getTag(R.id.device_flag);
                        viewDelegate.getTxtPrintDevice().setText(p5800Name);
                        viewDelegate.getTxtPrintDevice().setTag(0);
                        viewDelegate.getBtnPrintDisconnect().setVisibility(View.VISIBLE);
                    }
                }
            });
            PrintfManager.getInstance(mCurrentActivity).openPrinter(device.getBluetoothDevice());
            final int printTag = (int) viewDelegate.getTxtPrintDevice().getTag();
            // A row already marked connecting only shows a toast; for BtManager devices the
            // addDevice and connect calls below still run.
            if (printTag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
            } else {
                viewDelegate.getTxtPrintDevice().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtPrintDevice().setTag(1);
                viewDelegate.getTxtPrintDevice().setTag(R.id.device_flag, deviceName);
            }
            return; // P5800打印机由PrintfManager连接
        } else if (ComUtils.isPrintDevice(deviceName)) { // 打印机
            final int printTag = (int) viewDelegate.getTxtPrintDevice().getTag();
            if (printTag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
            } else {
                viewDelegate.getTxtPrintDevice().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtPrintDevice().setTag(1);
                viewDelegate.getTxtPrintDevice().setTag(R.id.device_flag, deviceName);
            }
        } else if (deviceName.matches("PF\\d*")) { // 分析仪
            final int analyseTag = (int) viewDelegate.getTxtAnalyseDevice().getTag();
            if (analyseTag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_analysis_connecting));
            } else {
                viewDelegate.getTxtAnalyseDevice().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtAnalyseDevice().setTag(1);
                viewDelegate.getTxtAnalyseDevice().setTag(R.id.device_flag, deviceName);
            }
        } else if (deviceName.toLowerCase().startsWith("pfpb")) { // 烟雾检测仪
            final int smokeDetectorTag = (int) viewDelegate.getTxtSmokeDetector().getTag();
            if (smokeDetectorTag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_smoke_detector_connecting));
            } else {
                viewDelegate.getTxtSmokeDetector().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtSmokeDetector().setTag(1);
                viewDelegate.getTxtSmokeDetector().setTag(R.id.device_flag, deviceName);
            }
        } else {
            ToastUtils.showTextToastLongTime(getString(R.string.choice_right_device_tips));
            return;
        }

        // The device is added to the manager before connecting; the outcome arrives later in
        // mBtListener.onStateChanged.
        if (BtManager.getBtManagerNullable() == null) {
            return;
        }
        BtManager.getBtManagerNullable().addDevice(device);
        BtManager.getBtManagerNullable().connect(device);
    }

    @Override
    public void onBlueToothBroadcastReceiverDeviceFoundCallBack(BluetoothDevice device) {
        if (BtManager.getBtManagerNullable() == null) {
            return;
        }
        BtDevice btDevice = new BtDevice(BtManager.getBtManagerNullable(), device);

        // Same rule as mBtListener.onFound: with the paired switch on, the filtered paired list is
        // rebuilt instead of adding the found device.
        if (checked) {
            if (devicesType.size() > 0) {

                devicesType.clear();
            }
            initPairedListView();
        } else
            unPairedAdapter.addDevice(btDevice);
    }

    @Override
    public void onAfterSearchBlueTooth() {
        // Called from the broadcast receiver when a search ends; it restores the search icon and
        // text that onSearchClick changed.
        viewDelegate.getSearchView().clearAnimation();
        viewDelegate.getSearchView().setImageResource(R.drawable.ic_refresh);
        viewDelegate.getSearchView().setClickable(true);
        viewDelegate.getTxtSearchContext().setText(ResourceUtils.getString(R.string.text_search));
    }

    @Override
    public void onDestroy() {
        // The P5800 listener is removed first so PrintfManager no longer holds this fragment once
        // it is gone.
        if (mBluetoothChangLister != null) {
            PrintfManager.getInstance(mCurrentActivity).removeBluetoothChangLister(mBluetoothChangLister);
        }
        if (isScanning) {
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        // The Bluetooth receiver is released and the Wi-Fi receiver unregistered from the same
        // activity it was registered on in initWifi.
        mReceiver.destroyBroadCast();
        mCurrentActivity.unregisterReceiver(wifiBroadcastReceiver); // 注销wifi获取广播
        super.onDestroy();
    }

}
