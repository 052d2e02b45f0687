/*
 * Lets the user pick, connect and disconnect Bluetooth printers, analysers, smoke detectors and O3
 * devices, and passes the data they send on as app broadcasts. Scan results reach deviceAdapter
 * through connectionCallback.onFound and onDeviceFound, and paired devices fill historyAdapter
 * through loadBondedDevices. onDeviceClick sorts a device by its name, marks that row's status
 * text as pending (tag 1 plus the name under R.id.device_flag), and hands the device to BtManager
 * or PrinterManager. onStateChanged later reads those tags to show the connected row or a failure
 * toast. onRead uses the name prefix and which row layout is visible to route incoming bytes to
 * handleReceiveFrame, handleSmokeDetectorData or an O3 broadcast. initViewOther must run before
 * any click or callback, because it creates the adapters, the receiver and the initial 0 tags.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.SpUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.bradania.library.develop.utils.other.FormatUtils;
import com.bradania.library.develop.utils.other.LogUtils;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.activity.view.EquipmentDelegate;
import net.quamedor.equipment.adapter.EquipmentHistoryListItemAdapter;
import net.quamedor.equipment.adapter.EquipmentListItemAdapter;
import net.quamedor.equipment.base.BaseFragment;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.BlueToothDeviceBean;
import net.quamedor.equipment.receiver.BlueToothBroadcastReceiver;
import net.quamedor.equipment.utils.QrCodeUtils;
import net.quamedor.equipment.utils.RegexUtils;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;

/**
 * Takes three roles: EquipmentDelegate actions from the view, item clicks from
 * EquipmentListItemAdapter, and discovery events from BlueToothBroadcastReceiver. All three are
 * wired to this fragment in initViewOther.
 */
public class BluetoothDeviceFragment extends BaseFragment<EquipmentDelegate>
        implements EquipmentDelegate.EquipmentActions
        , EquipmentListItemAdapter.OnDeviceClickListener
        , BlueToothBroadcastReceiver.BluetoothEventListener {

    private static final int BASE_REQUEST_CODE = 100;
    /**
     * 使能蓝牙
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 3;
    /**
     * 添加命名 or 地点 Activity
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Holds the devices found in a scan. onFound and onDeviceFound add to it, and the filter
     * switch, clearScannedDevices and moveDeviceToBonded replace its whole list.
     */
    private EquipmentListItemAdapter deviceAdapter;
    private String tag = BluetoothDeviceFragment.class.getSimpleName();
    /**
     * 蓝牙连接状态
     */
    private boolean bluetoothConnected = false;
    /**
     * 目标设备地址
     */
    private String targetAddress = null;
    /**
     * 历史记录
     */
    private EquipmentHistoryListItemAdapter historyAdapter;
    /**
     * 已绑定设备
     */
    private List<BlueToothDeviceBean> bondedDevices = new ArrayList<>();
    /**
     * 扫描到的设备
     */
    private List<BtDevice> scannedDevices = new ArrayList<>();

    /**
     * Carries unfinished analyser text from one onRead call to the next. handleReceiveFrame keeps
     * only the text from the first '<' onward and cuts complete '<...>' frames off its front.
     */
    private String receivedBuffer = "";
    /**
     * Counts calls to handleReceiveFrame, empty ones included, and is used only in log lines.
     */
    private int receiveCount = 0;
    private BlueToothBroadcastReceiver bluetoothReceiver;

    /**
     * Smoke detector record being assembled across reads. A start chunk replaces it, other chunks
     * are appended, and after a split chunk it is set to the tail that follows the last marker.
     */
    private String smokeBuffer = "";
    /**
     * Number of smoke records broadcast so far; used only in log lines.
     */
    private int smokeCount = 0;
    /**
     * Complete records found between two markers in a single chunk. handleSmokeDetectorData fills
     * this list and empties it again within the same call.
     */
    List<String> pendingSmokeParts = new ArrayList<>();

    /**
     * Host activity callback, set in onAttach. It provides the GPS state shown on the switch and
     * receives the user's GPS toggles.
     */
    private IFragmentInteractionListener listener;

    /**
     * Created on the first isRdvDevice click and then reused, so onDestroy can remove the same
     * instance from PrinterManager.
     */
    private PrinterManager.PrintStatusListener printStatusListener;

    int offsetX = 0;
    int offsetY = 0;

    @Override
    public void onDestroy() {
        // Removes the printer listener so PrinterManager stops calling back into a destroyed
        // fragment.
        if (printStatusListener != null) {
            PrinterManager.getInstance(activity).removeListener(printStatusListener);
        }
        // bluetoothConnected is true while a scan runs (see onStartScan), so discovery is stopped
        // only when one is active.
        if (bluetoothConnected) {
            if (BtManager.getBtManagerNullable() == null) return;
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        // bluetoothReceiver is created in initViewOther, so this relies on the views having been
        // initialised.
        bluetoothReceiver.unregister();
        super.onDestroy();
    }

    private boolean awaitingFirstFrame = false;

    /**
     * Called by BlueToothBroadcastReceiver with a raw platform device. The device is wrapped in a
     * BtDevice tied to the current manager and added without taking the manager's locker, unlike
     * onFound. Without a manager the device is ignored.
     */
    @Override
    public void onDeviceFound(BluetoothDevice device) {
        if (BtManager.getBtManagerNullable() == null) return;
        BtDevice btDevice = new BtDevice(BtManager.getBtManagerNullable(), device);
        deviceAdapter.addDevice(btDevice);
    }

    @Override
    public void onIndustryClick() {
        // Opens the selection screen with type 4. handleSamplingInfoResult stores nothing for an
        // mType outside 0 to 2, so such a result only sends the two refresh broadcasts.
        SelectNameOrPlaceActivity.startFromFragment(this, 4, true);
    }

    /**
     * 检查蓝牙权限（适配 Android 12+）
     * @return true 表示权限已获取
     */
    public boolean checkBluetoothPermissions() {
        // Android 12 (API S) split Bluetooth access into the runtime permissions BLUETOOTH_SCAN
        // and BLUETOOTH_CONNECT, and older releases use BLUETOOTH and BLUETOOTH_ADMIN. A false
        // result means a request was just started, and the work continues in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ 检查新权限
            return checkNewBluetoothPermissions();
        } else {
            // Android 12 以下检查旧权限
            return checkLegacyBluetoothPermissions();
        }
    }

    /**
     * 检查 Android 12+ 的蓝牙权限
     */
    private boolean checkNewBluetoothPermissions() {
        boolean hasScanPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        boolean hasConnectPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;

        // Both permissions are requested again together even when only one of them is missing.
        if (hasScanPermission && hasConnectPermission) {
            return true; // 权限已获取
        } else {
            // 权限未获取，请求权限
            requestPermissions(new String[]{
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                    },
                    PERMISSION_REQUEST_CODE);
            // Callers such as initData skip enabling Bluetooth on false;
            // onRequestPermissionsResult does that step once the user grants.
            return false;
        }
    }

    /**
     * 检查 Android 12 以下的蓝牙权限
     */
    private boolean checkLegacyBluetoothPermissions() {
        boolean hasBluetoothPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        boolean hasAdminPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;

        // Same pattern as the Android 12+ check, applied to the older pair of permissions.
        if (hasBluetoothPermission && hasAdminPermission) {
            return true; // 权限已获取
        } else {
            // 权限未获取，请求权限
            requestPermissions(new String[]{
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN
                    },
                    PERMISSION_REQUEST_CODE);
            return false;
        }
    }

    /**
     * 添加处理
     */
    private void handleReceiveFrame(String data) {
        // The counter goes up before the empty check, so empty reads are counted too.
        receiveCount++;
        if (TextUtils.isEmpty(data)) return;
        LogUtils.d("receiver==" + data);
        // Line breaks, carriage returns and tabs are removed before buffering, so a frame split
        // across reads around a line break joins into one string with no control characters
        // inside.
        data = data.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").trim();
        receivedBuffer += data;
        LogUtils.d("receiver=0=" + receiveCount + receivedBuffer);
        // Text with no '<' at all stays in the buffer untouched until a later read brings a '<'.
        // For example, "ab<x" becomes "<x" and the loop stops at the else branch to wait for the
        // closing '>'.
        while (receivedBuffer.contains("<")) {
            receivedBuffer = receivedBuffer.substring(receivedBuffer.indexOf("<"), receivedBuffer.length());
            LogUtils.d("receiver=1ss=" + receivedBuffer.indexOf("<") + "===" + receivedBuffer.length());
            LogUtils.d("receiver=1=" + receiveCount + receivedBuffer);
            if (receivedBuffer.contains(">")) {
                // Frames are cut one at a time: "<a#b>yy" yields "<a#b>" and keeps "yy". Every
                // complete frame already in the buffer is handled before the call returns.
                String str = receivedBuffer.substring(0, receivedBuffer.indexOf(">") + 1);
                LogUtils.d("receiver=2ss=" + receivedBuffer.indexOf(">") + "===" + receivedBuffer.length());
                // The buffer is shortened before the frame is checked, so a rejected frame is
                // still consumed and the loop moves on to the next one.
                receivedBuffer = receivedBuffer.substring(receivedBuffer.indexOf(">") + 1, receivedBuffer.length());
                LogUtils.d("receiver=2result=" + receiveCount + str);
                LogUtils.d("receiver=2=" + receiveCount + receivedBuffer);

                // A frame must split on '#' into exactly 14 pieces, which means 13 separators.
                // "<1#2>" splits into 2 pieces and is dropped without a broadcast.
                if (TextUtils.isEmpty(str) || !str.contains("#")) continue;
                String[] strs = str.split("#");
                if (strs.length != 14) continue;

                if (awaitingFirstFrame) {
                    awaitingFirstFrame = false; // 仅首帧清除
                }
                // The whole frame, angle brackets included, is broadcast with action "data_found"
                // under the extra "data_key".
                Intent dataFoundIntent = new Intent("data_found");
                dataFoundIntent.putExtra("data_key", str);
                activity.sendBroadcast(dataFoundIntent);
                Log.i("===equip=receiver=3str", str);
                LogUtils.d("receiver=3str=" + receiveCount + str);
            } else {
                break;
            }
        }
    }

    /**
     * Builds the same "data_found" broadcast with the "data_key" extra that handleReceiveFrame
     * sends inline.
     */
    private void sendDataFoundBroadcast(String str) {
        Intent dataFoundIntent = new Intent("data_found");
        dataFoundIntent.putExtra("data_key", str);
        activity.sendBroadcast(dataFoundIntent);
        LogUtils.d("receiver=3str=" + receiveCount + str);
    }

    /**
     * 打开蓝牙
     */
    private void enableBluetooth() {
        try {
            // Initialises the manager with connectionCallback, so scan, connection and read events
            // for BtManager devices all come back through that listener.
            BtManager manager = BtManager.init(activity, connectionCallback);
            // 为了确保设备上蓝牙能使用, 如果当前蓝牙设备没启用,弹出对话框向用户要求授予权限来启用
            manager.setSecure(true);
            // If the adapter exists but is off, the system enable dialog is shown. Its answer
            // arrives in onActivityResult under REQUEST_ENABLE_BLUETOOTH.
            if (null != manager.getAdapter() && !manager.getAdapter().isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
            }
        } catch (Exception e) {
            // Any failure here is only printed. The loadBondedDevices call that follows shows the
            // unavailable toast if no manager or adapter can be obtained.
            e.printStackTrace();
        }
    }

    /**
     * 加载已绑定的设备并且加入到历史搜索记录中
     */
    private void loadBondedDevices() {
        // Called from initData, after permissions are granted, after the enable dialog returns OK,
        // and from onSearchClick. A missing manager or adapter ends the call with a toast, leaving
        // the history list as it was.
        BtManager manager = BtManager.getBtManagerNullable();

        if (manager == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
            return;
        }
        BluetoothAdapter adapter = manager.getAdapter();

        if (adapter == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
            return;
        }
        /**
         * 清理历史数据，避免出现重复绑定
         */
        if (!bondedDevices.isEmpty()) {
            // The list is emptied before it is filled again, so repeated calls do not add the same
            // paired device twice.
            bondedDevices.clear();
        }

        // Each paired device becomes a BlueToothDeviceBean holding only its address and name.
        // historyAdapter then receives the whole list.
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                BlueToothDeviceBean blueToothDeviceBean = new BlueToothDeviceBean();
                blueToothDeviceBean.setAddress(device.getAddress());
                blueToothDeviceBean.setName(device.getName());
                bondedDevices.add(blueToothDeviceBean);
            }
        }
        // 添加已绑定设备到适配器
        historyAdapter.setDevices(bondedDevices);
    }



    private void initHistoryAdapter() {
        // Created in initViewOther before the history RecyclerView is given its adapter, and later
        // filled by loadBondedDevices and moveDeviceToBonded.
        historyAdapter = new EquipmentHistoryListItemAdapter(activity, true);
    }

    private void initDeviceAdapter() {
        /**
         * 设备列表项适配器
         */
        deviceAdapter = new EquipmentListItemAdapter(activity, true);

        /**
         * 设备项点击监听
         */
        deviceAdapter.setOnDeviceClickListener(this);
    }

    /**
     * 是否过滤设备名称
     */
    private boolean filterEnabled;
    /**
     * Reused output list for the filter switch. It is cleared and refilled each time the switch is
     * turned on.
     */
    List<BtDevice> filteredDevices = new ArrayList<>();
    /**
     * Snapshot of the full device list taken when the filter is switched on. It is null until the
     * first time the switch is checked, and unchecking restores it.
     */
    private List<BtDevice> unfilteredDevices;
    /**
     * When true, data from pfpb devices produces a toast instead of being parsed. It is read from
     * the SMOKE_BLOCK preference (default true) in initViewOther and again in onResume.
     */
    private boolean smokeBlockEnabled = true;

    /**
     * 连接回调，所有操作全部依赖回调异步进行
     */
    private BtManager.BtDeviceListener connectionCallback = new BtManager.BtDeviceListener() {
        @Override
        public void onDevicesChanged() {
            /**
             * 连接状态改变
             */
            Log.i(tag, "onDevicesChanged: 设备连接状态改变");
            // A change in connection state tries to move the device at targetAddress from the
            // scanned list to the bonded list.
            moveDeviceToBonded();
        }

        @Override
        public void onFound(BtDevice device) {
            // Found devices are ignored when no manager exists, since the lock object comes from
            // the manager.
            if (BtManager.getBtManagerNullable() == null) return;

            // Adding while holding the monitor of getLocker()'s result serialises with any other code that
            // locks the same object.
            synchronized (BtManager.getBtManagerNullable().getLocker()) {
                Log.i(tag, device.getAddress() + "发现设备");
                deviceAdapter.addDevice(device);
            }
        }

        @Override
        public void onRead(byte[] data, BtDevice device) {
            // Bytes are decoded as UTF-8 for the analyser and smoke paths. The O3 path passes on
            // the raw bytes instead.
            String str = null;
            try {
                str = new String(data, 0, data.length, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Routing depends on the device name, so data from a device without a name is dropped.
            if (device == null || device.getName() == null) {
                return;
            }
            // Names are matched in lower case, so "PFPB01" counts as pfpb. Each route also needs
            // its row to be visible. Any other device reaches handleReceiveFrame only while the
            // analyser row is shown; if no route applies, the data is discarded.
            if (device.getName().toLowerCase().startsWith("pfpb") && delegate.getSmokeDetectorLayout().getVisibility() == View.VISIBLE) {
                Log.i("onRead_rongguang", "" + str);
                if (smokeBlockEnabled) {
                    ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.toast_device_show));
                } else {
                    handleSmokeDetectorData(str);
                }
            } else if (device.getName().toLowerCase().startsWith("wh") && delegate.getO3DeviceLayout().getVisibility() == View.VISIBLE) {
                Log.i("onRead_o3", "" + str);
                Intent dataFoundIntent = new Intent("o3_data_found");
                // The O3 receiver gets the undecoded byte array under "o3_data_key" with action
                // "o3_data_found".
                dataFoundIntent.putExtra("o3_data_key", data);
                activity.sendBroadcast(dataFoundIntent);
            } else if (delegate.getAnalyseDeviceLayout().getVisibility() == View.VISIBLE) {
                handleReceiveFrame(str);
            }

            Log.i(tag, "onRead: 设备连接状态改变");
        }

        /** 连接状态改变,其中便包括断开和连接中的状态，可以跟进状态来实现自动化流程 */
        @Override
        public void onStateChanged(int connState, BtDevice device) {
            // The row to update is the first one whose tag is 1, checked in the order printer,
            // analyser, smoke detector, O3. If both the analyser and O3 rows are pending, only the
            // analyser row is resolved by this event.
            switch (connState) {
                case 2562:
                    /***
                     * 蓝牙设备连接中
                     */
                    Log.d(tag, "蓝牙设备连接中");
                    break;
                case 2563:
                    /**
                     * 蓝牙设备连接成功
                     */
                    Log.d(tag, "蓝牙设备连接成功");
                    // On success the pending row takes back the device name stored under
                    // R.id.device_flag by onDeviceClick, its tag returns to 0, and its layout with
                    // the disconnect control becomes visible.
                    if ((Integer) delegate.getPrinterText().getTag() == 1) {
                        String deviceName = (String) delegate.getPrinterText().getTag(R.id.device_flag);
                        delegate.getPrinterText().setText(deviceName);
                        delegate.getPrinterText().setTag(0);
                        delegate.getPrinterLayout().setVisibility(View.VISIBLE);
                    } else if ((Integer) delegate.getAnalyseDeviceText().getTag() == 1) {
                        String deviceName = (String) delegate.getAnalyseDeviceText().getTag(R.id.device_flag);

                        delegate.getAnalyseDeviceText().setText(deviceName);
                        delegate.getAnalyseDeviceText().setTag(0);
                        delegate.getAnalyseDeviceLayout().setVisibility(View.VISIBLE);
                    }
                    else if ((Integer) delegate.getSmokeDetectorText().getTag() == 1) {
                        String deviceName = (String) delegate.getSmokeDetectorText().getTag(R.id.device_flag);
                        delegate.getSmokeDetectorText().setText(deviceName);
                        delegate.getSmokeDetectorText().setTag(0);
                        delegate.getSmokeDetectorLayout().setVisibility(View.VISIBLE);
                    }
                    else if ((Integer) delegate.getO3DeviceText().getTag() == 1) {
                        String deviceName = (String) delegate.getO3DeviceText().getTag(R.id.device_flag);
                        delegate.getO3DeviceText().setText(deviceName);
                        delegate.getO3DeviceText().setTag(0);
                        delegate.getO3DeviceLayout().setVisibility(View.VISIBLE);
                        // Only the O3 row also broadcasts a status of 1 for
                        // BtDeviceEnum.O3_DEVICE; disconnectDevice sends 0 for the same key.
                        Intent dataFoundIntent = new Intent("o3_data_bluetooth_status");
                        dataFoundIntent.putExtra("o3_data_key", BtDeviceEnum.O3_DEVICE);
                        dataFoundIntent.putExtra("o3_data_VALUE", 1);
                        activity.sendBroadcast(dataFoundIntent);
                    }
                    break;
                case 2561:
                    /**
                     * 蓝牙设备连接失败
                     */
                    Log.d(tag, "蓝牙设备连接失败");


                    // On failure the row shows the unable-to-connect text and its tag goes back to
                    // 0, so a later click can try again. The layout visibility is not changed.
                    if ((Integer) delegate.getPrinterText().getTag() == 1) {
                        delegate.getPrinterText().setText(getString(R.string.text_unable_to_connect_device));
                        delegate.getPrinterText().setTag(0);
                        ToastUtils2.showCenteredToast(getString(R.string.text_print_connection_was_lost));
                    } else if ((Integer) delegate.getAnalyseDeviceText().getTag() == 1) {
                        delegate.getAnalyseDeviceText().setText(getString(R.string.text_unable_to_connect_device));
                        delegate.getAnalyseDeviceText().setTag(0);
                        ToastUtils2.showCenteredToast(getString(R.string.text_analysis_connect_fail));
                    }
                    else if ((Integer) delegate.getSmokeDetectorText().getTag() == 1) {
                        delegate.getSmokeDetectorText().setText(getString(R.string.text_unable_to_connect_device));
                        delegate.getSmokeDetectorText().setTag(0);
                        ToastUtils2.showCenteredToast(getString(R.string.text_smoke_detector_connect_fail));
                    }
                    else if ((Integer) delegate.getO3DeviceText().getTag() == 1) {
                        delegate.getO3DeviceText().setText(getString(R.string.text_unable_to_connect_device));
                        delegate.getO3DeviceText().setTag(0);
                        ToastUtils2.showCenteredToast(getString(R.string.text_o3_device_connect_fail));
                    }
                    break;
            }
        }

        @Override
        public void onWrite(byte[] data, BtDevice device) {
            Log.i(tag, "onWrite: 设备连接状态改变");
        }

        @Override
        public void onError(int errorCode, BtDevice device) {
            Log.i(tag, "onError: 设备连接状态改变");
        }

        @Override
        public void onStartScan() {
            // bluetoothConnected is changed only by these two callbacks. It decides whether
            // onDestroy, onDeviceClick and onSearchClick call cancelDiscovery().
            bluetoothConnected = true;
        }

        @Override
        public void onStopScan() {

            bluetoothConnected = false;
        }
    };

    /**
     * Rebuilds smoke detector records that begin with T or GR and end with E from chunks of any
     * size. A finished record is broadcast only if it has at least 10 comma-separated fields.
     * Chunks that hold only a start or a middle part just update smokeBuffer and return.
     */
    private void handleSmokeDetectorData(String str) {
        if (TextUtils.isEmpty(str)) return;
        Log.i(tag, "smokeData-0:" + str);

        // Control characters are stripped so the start and end checks see the record markers, not
        // line breaks.
        str = str.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").trim();
        String remainingPart = "";
        // A chunk that is a whole record on its own is parsed directly, and smokeBuffer is left
        // unchanged.
        if (RegexUtils.findAtStart(str, "T|GR") && RegexUtils.findAtEnd(str, "E")) {
            // 完整数据
            Log.i(tag, "smokeData-1-complete, count=" + smokeCount + ", " + smokeBuffer);
        } else {
            // 数据开始帧
            if (RegexUtils.findAtStart(str, "T|GR")) {
                // A start chunk replaces the buffer outright, so any unfinished record still in it
                // is discarded.
                smokeBuffer = str;
                Log.i(tag, "smokeData-1-start, count=" + smokeCount + ", " + smokeBuffer);
                return;
            }
            // 同时有结束帧和开始帧
            if (RegexUtils.findInside(str, "ET|EGR")) {
                // With smokeBuffer "T1,2," and chunk "3ET4,5", the split gives ["3","4,5"], the
                // buffer becomes "T1,2,3E", and that string is parsed. The -1 limit keeps a
                // trailing empty piece: "3ET" gives ["3",""], so the remaining part is just "T".
                String[] strs = str.split("ET|EGR", -1);
                boolean hasPrefixGR = str.contains("EGR");
                // The tail's prefix comes from whichever marker occurs last in the chunk; with no
                // EGR, lastIndexOf returns -1 and T wins.
                String lastPrefix = str.lastIndexOf("EGR") > str.lastIndexOf("ET") ? "GR" : "T";
                smokeBuffer += strs[0] + "E";
                str = smokeBuffer;
                // Pieces between two markers are complete records. They all take GR if the chunk
                // contains EGR anywhere, otherwise T.
                for (int i = 1; i < strs.length - 1; i++) {
                    pendingSmokeParts.add((hasPrefixGR ? "GR" : "T") + strs[i] + "E");
                }
                // The last piece, "4,5" in the example, gets the prefix of the marker before it,
                // giving "T4,5". It only becomes the new buffer after a record has been broadcast.
                remainingPart = lastPrefix + strs[strs.length - 1];
            } // 数据结束帧
            else if (RegexUtils.findAtEnd(smokeBuffer + str, "E")) {
                // A chunk that completes the buffered text so that it ends in E is joined to it
                // and parsed.
                smokeBuffer += str;
                str = smokeBuffer;
                Log.i(tag, "smokeData-1-end, count=" + smokeCount + ", " + smokeBuffer);
            } else {
                // 数据中间帧
                smokeBuffer += str;
                // Text that neither starts nor ends a record is only appended, and nothing is
                // broadcast.
                Log.i(tag, "smokeData-1-part, count=" + smokeCount + ", " + smokeBuffer);
                return;
            }
        }
        Log.i(tag, "smokeData-2-result, count=" + smokeCount + ", " + str);

        if (TextUtils.isEmpty(str)) return;
        // Example: "T1,2,3E" splits into 3 fields and is rejected, while a record with 10 or more
        // fields is counted and broadcast.
        String[] strs = str.split(",");
        boolean accepted = strs.length >= 10;
        if (accepted) {
            smokeCount++;
            broadcastSmokeData(str);
        }
        // Middle records are broadcast after the first one, each with the same field check, and
        // pendingSmokeParts is then emptied.
        for (String part : pendingSmokeParts) {
            if (part.split(",").length >= 10) {
                smokeCount++;
                broadcastSmokeData(part);
            }
        }
        pendingSmokeParts.clear();
        // The tail after the last marker replaces the buffer only when the first record was
        // accepted; otherwise the buffer keeps the combined text.
        if (!accepted) return;
        if (!remainingPart.isEmpty()) {
            smokeBuffer = remainingPart;
        }
    }

    private void broadcastSmokeData(String str) {
        // Accepted smoke records go out with action "data_found_smoke_detector" under "data_key".
        Intent dataFoundIntent = new Intent("data_found_smoke_detector");
        dataFoundIntent.putExtra("data_key", str);
        activity.sendBroadcast(dataFoundIntent);
    }

    /**
     * 断开蓝牙连接
     */
    private void disconnectDevice(String deviceName) {
        // deviceName is the text shown in the row. isRdvDevice printers are closed through
        // PrinterManager alone, without looking up BtManager's connected devices.
        if (QrCodeUtils.isRdvDevice(deviceName)) {
            PrinterManager.getInstance(activity).disconnect("关闭打印机链接!");
            return;
        }
        BtManager manager = BtManager.getBtManagerNullable();
        if (manager == null) {
            return;
        }
        /**
         * 获取已连接的设备
         */
        List<BtDevice> devices = manager.getConnectedDevices();

        // Each connected device whose name equals deviceName, ignoring case, is handled by every
        // matching branch below.
        for (BtDevice device : devices) {
            // Names are compared ignoring case against every device returned by getConnectedDevices(). Each branch
            // below is checked on its own.
            if (FormatUtils.isAllSameIgnoreCase(deviceName, device.getName())) {
                if (QrCodeUtils.isPrinterDevice(deviceName)) {
                    PrinterManager.getInstance(activity).disconnect("关闭打印机链接!");
                    manager.delete(device);
                }

                // "PF\\d*" must match the whole name: "PF" and "PF300" match, "PF300C" does not.
                if (deviceName.matches("PF\\d*") || deviceName.toLowerCase().startsWith("a_")) {
                    Intent dataFoundIntent = new Intent("data_bluetooth_status");
                    dataFoundIntent.putExtra("data_key", BtDeviceEnum.ANALYSE_DEVICE);
                    dataFoundIntent.putExtra("data_VALUE", 0);
                    activity.sendBroadcast(dataFoundIntent);
                    manager.delete(device);
                }
                if (deviceName.toLowerCase().startsWith("pfpb")) {
                    manager.delete(device);
                }
                if (deviceName.toLowerCase().startsWith("wh")) {
                    // The O3 receiver is told the device went away with a status value of 0 for
                    // BtDeviceEnum.O3_DEVICE.
                    Intent dataFoundIntent = new Intent("o3_data_bluetooth_status");
                    dataFoundIntent.putExtra("o3_data_key", BtDeviceEnum.O3_DEVICE);
                    dataFoundIntent.putExtra("o3_data_VALUE", 0);
                    activity.sendBroadcast(dataFoundIntent);
                    manager.delete(device);
                }

            }

            // Logs every connected device looked at, along with the requested name, not the
            // device's own name.
            Log.i("disconnectBltDevice", "设备地址：" + device.getAddress() + ", 名称：" + deviceName);
        }
    }

    /**
     * 处理添加地点或命名返回
     *
     * @param intent
     */
    private void handleSamplingInfoResult(Intent intent) {
        // A missing "mType" extra reads as 0, so such a result is saved as the sampling name.
        String context = intent.getStringExtra("context");
        int type = intent.getIntExtra("mType", 0);

        switch (type) {
            case 0:
                // Types 0, 1 and 2 are saved under the same keys that initData reads back. Any
                // other type only triggers the two refresh broadcasts.
                SpUtils.putString(activity, "sampling_name", context);
                delegate.getNameText().setText(context);
                break;
            case 1:
                SpUtils.putString(activity, "sampling_place", context);
                delegate.getPlaceText().setText(context);
                break;
            case 2:
                SpUtils.putString(activity, "sampling_user_info", context);
                delegate.getUserInfoText().setText(context);
            default:
                break;
        }
        // Both refresh broadcasts are sent for every result, whatever its type.
        activity.sendBroadcast(new Intent("data_found_up"));
        activity.sendBroadcast(new Intent("o3_data_found_up"));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each of the three fields is restored from preferences only when a value is stored, so
        // the layout text stays otherwise. onDeviceClick refuses to connect while any of them is
        // empty.
        if (!SpUtils.getString(activity, "sampling_name").isEmpty()) {
            delegate.getNameText().setText(SpUtils.getString(activity, "sampling_name"));
        }

        if (!SpUtils.getString(activity, "sampling_place").isEmpty()) {
            delegate.getPlaceText().setText(SpUtils.getString(activity, "sampling_place"));
        }
        if (!SpUtils.getString(activity, "sampling_user_info").isEmpty()) {
            delegate.getUserInfoText().setText(SpUtils.getString(activity, "sampling_user_info"));
        }

        // When permissions are missing, enabling and loading wait for onRequestPermissionsResult.
        if (checkBluetoothPermissions()) {
            enableBluetooth(); // 只在初始化时使能
            loadBondedDevices();
        }
    }

    @Override
    protected void initViewOther() {
        super.initViewOther();

        // Read here as well as in onResume so the first onRead calls already see the stored
        // setting.
        smokeBlockEnabled = SpUtils.getBoolean(getActivity(), "SMOKE_BLOCK", true);

        delegate.setListener(this);

        /**
         * 初始化适配器
         */
        initHistoryAdapter();
        // Both adapters must exist before the RecyclerViews receive them below and before any scan
        // callback adds devices.
        initDeviceAdapter();

        // Create divider
        DividerItemDecoration divider = new DividerItemDecoration(activity, LinearLayout.VERTICAL);
        // One divider instance is added to both lists.
        divider.setDrawable(
                ContextCompat.getDrawable(activity, R.drawable.equipment_list_divider));

        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        delegate.getHistoryList().setLayoutManager(historyLayoutManager);
        delegate.getHistoryList().addItemDecoration(divider);
        delegate.getHistoryList().setAdapter(historyAdapter);

        LinearLayoutManager deviceLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        delegate.getDeviceList().setLayoutManager(deviceLayoutManager);
        delegate.getDeviceList().addItemDecoration(divider);
        delegate.getDeviceList().setAdapter(deviceAdapter);

        // Created here and unregistered in onDestroy, which depends on this method having run.
        bluetoothReceiver = new BlueToothBroadcastReceiver(activity, this);
        // The switch text starts from the host's current GPS state; onLocationSwitchClick keeps it
        // in step afterwards.
        boolean isLocationEnabled = listener.isEnableGps();
        delegate.getGpsSwitch().setText(isLocationEnabled ? R.string.text_open : R.string.text_closed);

        //初始化连接状态
        delegate.getPrinterText().setTag(0);
        // Tag 1 means a connection attempt is pending for that row and 0 means idle. Every row
        // gets 0 here because onDeviceClick and onStateChanged cast getTag() to Integer and
        // compare it, and unboxing a null tag would throw.
        delegate.getAnalyseDeviceText().setTag(0);
        delegate.getSmokeDetectorText().setTag(0);
        delegate.getO3DeviceText().setTag(0);
        // PF300 is used when nothing is stored under "PF300_VERSION_PF300_KEY".
        String pf300Version = SpUtils.getStringWithDefault(getActivity(), "PF300_VERSION_PF300_KEY", "PF300");
        // An unknown version leaves the title as laid out. PF300 is the default when
        // nothing is stored.
        switch (pf300Version) {
            case "PF200":
                delegate.getEquipmentTitleText().setText(R.string.text_pf200_equipment);
                break;
            case "PF300":
                delegate.getEquipmentTitleText().setText(R.string.text_pf_equipment);
                break;
            case "PF300C":
                delegate.getEquipmentTitleText().setText(R.string.text_pf300c_equipment);
                break;
        }

        delegate.getScType().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the filter on snapshots a copy of what the adapter shows now. Turning it
                // off restores that snapshot, or a copy of the current list if no snapshot was
                // ever taken.
                List<BtDevice> allDevices = (isChecked || unfilteredDevices == null)
                        ? new ArrayList<>(deviceAdapter.getDevices()) : unfilteredDevices;
                filterEnabled = isChecked;
                if (isChecked) {
                    unfilteredDevices = allDevices;
                    if (filteredDevices.size() > 0) {
                        filteredDevices.clear();
                    }
                    for (BtDevice device : allDevices) {
                        String deviceName = device.getName();
                        // Kept devices are printers, names fully matching "PF\\d*", and names
                        // starting with "a_" or "pfpb" in any case. Names starting with "wh" and
                        // unnamed devices are filtered out.
                        if (deviceName != null && (QrCodeUtils.isPrinterDevice(deviceName) || deviceName.matches("PF\\d*") || deviceName.toLowerCase().startsWith("a_") || deviceName.toLowerCase().startsWith("pfpb"))) {
                            filteredDevices.add(device);
                        }
                    }
                    deviceAdapter.setDevices(filteredDevices);
                } else {
                    deviceAdapter.setDevices(allDevices);
                }
            }
        });

    }

    /**
     * 返回
     */
    @Override
    public void onTopClick() {
    }

    @Override
    public void onSmokeDetectorLayoutClick() {
    }

    /**
     * 点击命名
     */
    @Override
    public void onNameClick() {
        // Types 0, 1 and 2 (here and in onPlaceClick and onUserInfoClick) select which field
        // handleSamplingInfoResult stores: sampling name, place or user info.
        SelectNameOrPlaceActivity.startFromFragment(this, 0, true);
    }

    /**
     * 点击地点
     */
    @Override
    public void onPlaceClick() {
        SelectNameOrPlaceActivity.startFromFragment(this, 1, true);
    }

    @Override
    public void onUserInfoClick() {
        SelectNameOrPlaceActivity.startFromFragment(this, 2, true);
    }

    /**
     * 开启GPS
     */
    @Override
    public void onOpenGpsClick() {
        // The GPS button and the switch share the same toggle logic.
        onLocationSwitchClick();
    }

    /**
     * 检查蓝牙状态，如果未开启则主动开启
     */
    private void requestBluetoothEnable() {
        // Unlike enableBluetooth, this does not initialise BtManager; it needs an existing manager
        // and adapter and only shows the enable dialog if the adapter is off.
        BtManager manager = BtManager.getBtManagerNullable();
        if (manager == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
            return;
        }

        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
            return;
        }

        if (!adapter.isEnabled()) {
            // 创建使能蓝牙的 Intent
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // 启动请求蓝牙开启的 Dialog
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
        }
    }

    @Override
    public void onOpenBluetoothClick() {
        // 用户手动开启蓝牙
        requestBluetoothEnable();
    }

    /**
     * 具体的连接方法
     */
    @Override
    public void onDeviceClick(BtDevice device, boolean reconnect) {

        // These texts are restored from preferences in initData and set by
        // handleSamplingInfoResult.
        String name = delegate.getNameText().getText().toString().trim();
        String place = delegate.getPlaceText().getText().toString().trim();
        String userInfo = delegate.getUserInfoText().getText().toString().trim();

        // Name, place and user info must all be set before any device can be connected. They are
        // restored from preferences in initData.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(place) || TextUtils.isEmpty(userInfo)) {
            ToastUtils2.showCenteredToast(
                    ResourceHelper.getStringRes(R.string.text_please_select_name_or_place_or_user_info));
            return;
        }

        if (device == null) {
            ToastUtils2.showCenteredToast("获取蓝牙设备为null");
            return;
        }

        // When isConnected() is true the user is asked to disconnect first, and nothing else happens.
        if (device.isConnected()) {
            ToastUtils2.showCenteredToast(
                    ResourceHelper.getStringRes(R.string.text_please_click_disconnect));
            return;
        }
        // A running search (bluetoothConnected) is cancelled before a new connection starts.
        if (bluetoothConnected) {
            if (BtManager.getBtManagerNullable() != null) {
                BtManager.getBtManagerNullable().cancelDiscovery();
            }
        }
        // A null name becomes "" so the name checks below can call string methods on it.
        String deviceName = device.getName() == null ? "" : device.getName().trim();
        // Devices accepted by isRdvDevice are connected through PrinterManager and return before
        // addDevice() and connect() are called.
        if (QrCodeUtils.isRdvDevice(deviceName)) {
            // Created only once and then reused, so the same instance can be removed before it is
            // added and again in onDestroy.
            if (printStatusListener == null) {
                printStatusListener = new PrinterManager.PrintStatusListener() {
                @Override
                public void onStatusChanged(String status, String message) {
                    // PrinterManager may report after the fragment has been detached; getString
                    // and the delegate views need it attached.
                    if (!isAdded()) {
                        return;
                    }
                    // Only the no-connection status string hides the printer row. Any other status
                    // counts as connected and shows the name stored under R.id.device_flag.
                    if (status.equals(getString(R.string.no_connect_blue_tooth))) {
                        if (delegate.getPrinterLayout().getVisibility() == View.VISIBLE) {
                            delegate.getPrinterLayout().setVisibility(View.GONE);
                            delegate.getPrinterText().setText(R.string.text_un_connected);
                            delegate.getPrinterText().setTag(0);
                        }
                    } else {
                        String deviceName = (String) delegate.getPrinterText().getTag(R.id.device_flag);
                        delegate.getPrinterText().setText(deviceName);
                        delegate.getPrinterText().setTag(0);
                        delegate.getPrinterLayout().setVisibility(View.VISIBLE);
                    }
                }
                };
            }
            // Removing before adding keeps repeated clicks from registering the listener twice, as
            // long as removeListener drops that same instance.
            PrinterManager.getInstance(activity).removeListener(printStatusListener);
            PrinterManager.getInstance(activity).addListener(printStatusListener);
            PrinterManager.getInstance(activity).connectDevice(device.getBluetoothDevice());
            // The connection is started even if the printer row is already pending; in that case
            // the user only sees a toast and the stored name is not replaced.
            if ((Integer) delegate.getPrinterText().getTag() == 1) {
                ToastUtils2.showCenteredToast(getString(R.string.text_print_connecting));
            } else {
                delegate.getPrinterText().setText(getString(R.string.text_connecting));
                delegate.getPrinterText().setTag(1);
                delegate.getPrinterText().setTag(R.id.device_flag, deviceName);
            }
            return;
        } else if (QrCodeUtils.isPrinterDevice(deviceName)) {
            if ((Integer) delegate.getPrinterText().getTag() == 1) {
                ToastUtils2.showCenteredToast(getString(R.string.text_print_connecting));
            } else {
                delegate.getPrinterText().setText(getString(R.string.text_connecting));
                delegate.getPrinterText().setTag(1);
                delegate.getPrinterText().setTag(R.id.device_flag, deviceName);
            }
        } else if (deviceName.matches("PF\\d*") || deviceName.toLowerCase().startsWith("a_")) {
            // The analyser check uses the same name rules as disconnectDevice and the filter: a
            // full "PF\\d*" match or an "a_" prefix.
            if ((Integer) delegate.getAnalyseDeviceText().getTag() == 1) {
                ToastUtils2.showCenteredToast(getString(R.string.text_analysis_connecting));
            } else {
                delegate.getAnalyseDeviceText().setText(getString(R.string.text_connecting));
                delegate.getAnalyseDeviceText().setTag(1);
                delegate.getAnalyseDeviceText().setTag(R.id.device_flag, deviceName);
            }
        } else if (deviceName.toLowerCase().startsWith("pfpb")) {
            if ((Integer) delegate.getSmokeDetectorText().getTag() == 1) {
                ToastUtils2.showCenteredToast(getString(R.string.text_smoke_detector_connecting));
            } else {
                delegate.getSmokeDetectorText().setText(getString(R.string.text_connecting));
                delegate.getSmokeDetectorText().setTag(1);
                delegate.getSmokeDetectorText().setTag(R.id.device_flag, deviceName);
            }
        }
        else if (deviceName.toLowerCase().startsWith("wh")) {
            if ((Integer) delegate.getO3DeviceText().getTag() == 1) {
                ToastUtils2.showCenteredToast(getString(R.string.text_o3_device_connecting));
            } else {
                delegate.getO3DeviceText().setText(getString(R.string.text_connecting));
                delegate.getO3DeviceText().setTag(1);
                delegate.getO3DeviceText().setTag(R.id.device_flag, deviceName);
            }
        }
        else {
            // Names that fit none of the device kinds get a toast and are not connected.
            ToastUtils2.showLongToast(getString(R.string.choice_right_device_tips));
            return;
        }
        // The connecting text and tag are already set at this point. If getBtManagerNullable() is null, they stay
        // pending until another callback clears them.
        if (BtManager.getBtManagerNullable() == null) return;
        // The device is registered with the manager, then connected; the outcome comes back
        // through connectionCallback.onStateChanged.
        BtManager.getBtManagerNullable().addDevice(device);
        BtManager.getBtManagerNullable().connect(device);
    }

    /**
     * 断开分析装置连接
     */
    @Override
    public void onDeviceDisconnectClick() {

        // The row text is read before it is reset to the unconnected text, because
        // disconnectDevice finds the device by that name.
        if (delegate.getAnalyseDeviceLayout().getVisibility() == View.VISIBLE) {
            delegate.getAnalyseDeviceLayout().setVisibility(View.GONE);

            disconnectDevice(delegate.getAnalyseDeviceText().getText().toString());
            delegate.getAnalyseDeviceText().setText(R.string.text_un_connected);
            delegate.getAnalyseDeviceText().setTag(0);

        }
    }

    /**
     * 断开分烟雾传感器连接
     */
    @Override
    public void onSmokeDetectorDisconnectClick() {

        if (delegate.getSmokeDetectorLayout().getVisibility() == View.VISIBLE) {
            delegate.getSmokeDetectorLayout().setVisibility(View.GONE);

            // Same order as the analyser: hide the row, disconnect by the shown name, then reset
            // text and tag.
            disconnectDevice(delegate.getSmokeDetectorText().getText().toString());
            delegate.getSmokeDetectorText().setText(R.string.text_un_connected);
            delegate.getSmokeDetectorText().setTag(0);

        }
    }

    @Override
    public void onO3DisconnectClick() {
        if (delegate.getO3DeviceLayout().getVisibility() == View.VISIBLE) {
            delegate.getO3DeviceLayout().setVisibility(View.GONE);

            // disconnectDevice also broadcasts the O3 status 0 for this row.
            disconnectDevice(delegate.getO3DeviceText().getText().toString());
            delegate.getO3DeviceText().setText(R.string.text_un_connected);
            delegate.getO3DeviceText().setTag(0);

        }

    }

    /**
     * 断开打印机
     */
    @Override
    public void onPrintDisconnectClick() {

        // Printer rows use the same shown-name lookup, and disconnectDevice sends them through
        // PrinterManager.
        if (delegate.getPrinterLayout().getVisibility() == View.VISIBLE) {
            delegate.getPrinterLayout().setVisibility(View.GONE);
            disconnectDevice(delegate.getPrinterText().getText().toString());
            delegate.getPrinterText().setText(R.string.text_un_connected);
            delegate.getPrinterText().setTag(0);
        }
    }

    @Override
    public void onPrintNameClick() {

    }

    @Override
    public void onAnalyseDeviceClick() {

    }

    /**
     * 关闭GPS 或者 开启GPS
     */
    public void onLocationSwitchClick() {
        // The new state is the opposite of what the host reports now. Text and icon are updated
        // before the host is told.
        boolean isLocationEnabled = !listener.isEnableGps();
        delegate.getGpsSwitch().setText(isLocationEnabled ? R.string.text_open : R.string.text_closed);
        Drawable drawable;
        if (isLocationEnabled) {
            drawable = getResources().getDrawable(R.drawable.ic_location_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_location_grey);
        }
        // setCompoundDrawables draws only drawables that have bounds, so the bounds are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        delegate.getGpsSwitch().setCompoundDrawables(null, null, drawable, null);
        listener.enableGps(isLocationEnabled);
    }

    /**
     * 开启蓝牙,重新搜索设备
     */
    @Override
    public void onSearchClick() {
        if (BtManager.getBtManagerNullable() == null) {
            return;
        }
        // A new search starts only while no scan is running. It reloads paired devices, empties
        // the scan list and starts the spinning icon that resetSearchButton stops.
        if (!bluetoothConnected) {
            BtManager.getBtManagerNullable().startDiscovery();
            loadBondedDevices();
            clearScannedDevices();

            cn.com.norvotro.utils.AnimUtils.startRotate(activity, delegate.getSearchIcon());
            delegate.getSearchText().setText(ResourceHelper.getStringRes(R.string.text_searching));

        }
    }


    /**
     * Moves the first scanned device whose address equals targetAddress into the bonded list. The
     * break right after removing it is needed because continuing a for-each over a list that was
     * just changed throws ConcurrentModificationException.
     */
    private void moveDeviceToBonded() {
        for (BtDevice basicDevice : scannedDevices) {

            //判断 mac 地址是一致
            if (!targetAddress.equals(basicDevice.getAddress())) {
                continue;
            }
            //移出之前位置
            scannedDevices.remove(basicDevice);
            deviceAdapter.setDevices(scannedDevices);

            //添加在已绑定位置
            BlueToothDeviceBean blueToothDeviceBean = new BlueToothDeviceBean();
            blueToothDeviceBean.setAddress(basicDevice.getAddress());
            blueToothDeviceBean.setName(basicDevice.getName());
            bondedDevices.add(blueToothDeviceBean);

            historyAdapter.setDevices(bondedDevices);
            break;
        }
    }


    /**
     * 清理历史搜索扫描到的设备
     */
    private void clearScannedDevices() {
        // The adapter is given the emptied list, so the scan view clears on screen as well.
        if (!scannedDevices.isEmpty()) {
            scannedDevices.clear();
        }
        deviceAdapter.setDevices(scannedDevices);
    }

    /**
     * 重置搜索按钮，和字体内容
     */
    @Override
    public void resetSearchButton() {
        // Stops the rotation started in onSearchClick and brings back the static icon,
        // clickability and search label.
        delegate.getSearchIcon().clearAnimation();
        delegate.getSearchIcon().setImageResource(R.drawable.ic_refresh);
        delegate.getSearchIcon().setClickable(true);
        delegate.getSearchText().setText(ResourceHelper.getStringRes(R.string.text_search));
    }

    /**
     * 返回处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result of OK from the enable dialog reloads paired devices and empties the scan
            // list; any other result only shows a toast.
            case REQUEST_ENABLE_BLUETOOTH: {
                // 回调成功,扫描已绑定设备
                if (Activity.RESULT_OK == resultCode) {
                    /***
                     * 蓝牙开启出发搜索设备动作
                     */
                    loadBondedDevices();
                    clearScannedDevices();
                } else {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_open_bluetooth_failure));
                }
            }
            break;

            case PERMISSION_REQUEST_CODE: {
                // Results come back under PERMISSION_REQUEST_CODE, and only resultCode
                // RESULT_NAME_SELECTED updates the sampling fields.
                if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED == resultCode) {
                    handleSamplingInfoResult(data);
                }
            }
            break;

            default:
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must provide the listener. initViewOther reads location state from it.
        if (context instanceof IFragmentInteractionListener) {
            listener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // 检查权限是否全部被授予
                boolean allGranted = true;
                // Any denied permission in the results shows the rejection toast instead of
                // enabling Bluetooth.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }

                if (allGranted) {
                    // 权限已授予，可以执行蓝牙操作
                    enableBluetooth();
                    // Same enable-then-load pair that initData runs when permissions are already
                    // granted.
                    loadBondedDevices();
                } else {
                    // 权限被拒绝，提示用户
                    ToastUtils2.showLongToast("蓝牙权限被拒绝，无法使用蓝牙功能");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the preference again on resume picks up any change made while the fragment was
        // in the background.
        smokeBlockEnabled = SpUtils.getBoolean(getActivity(), "SMOKE_BLOCK", true);
    }
}
