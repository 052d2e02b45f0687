/*
 * Runs the device connection screen: it checks Bluetooth permissions, starts BtManager with
 * bluetoothCallback, lists bonded and scanned devices, and connects a tapped device into one of
 * three label slots (printer, analyser, smoke detector) or as the O3 analyser. Each slot label
 * keeps its state in tags: 0 for idle or 1 for connecting, plus the chosen name under
 * R.id.device_flag. onDeviceClick sets these tags, and onStateChanged or the PrinterManager
 * listener resolves them. Incoming data is routed by device name. pfpb text is cut into T/GR…E
 * frames, other text is cut into <…> frames while the analyser is connected, and O3 bytes are
 * passed on raw, each as a broadcast. Sampling name, place, user info and industry come back from
 * SelectNameOrPlaceActivity, are stored in preferences and are restored in initData.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;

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

import net.quamedor.equipment.interfaces.IFragmentInteractionListener;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.activity.view.EquipmentZhiLianDelegate;
import net.quamedor.equipment.adapter.EquipmentHistoryListItemAdapter;
import net.quamedor.equipment.adapter.EquipmentListItemAdapter;
import net.quamedor.equipment.base.BaseFragment;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.BlueToothDeviceBean;
import net.quamedor.equipment.receiver.BlueToothBroadcastReceiver;
import net.quamedor.equipment.utils.LogManager;
import net.quamedor.equipment.utils.LoginBootStore;
import net.quamedor.equipment.utils.QrCodeUtils;
import net.quamedor.equipment.utils.RegexUtils;

public class ZhiLianEquipmentFragment extends BaseFragment<EquipmentZhiLianDelegate> implements
        EquipmentZhiLianDelegate.ZhiLianActionListener, EquipmentListItemAdapter.OnDeviceClickListener,
        BlueToothBroadcastReceiver.BluetoothEventListener {

    private String logTag = ZhiLianEquipmentFragment.class.getSimpleName();

    /**
     * Shared by both permission sets (Android 12+ and older), so onRequestPermissionsResult
     * handles either result with one check.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSIONS = 1001;
    private static final int REQUEST_CODE = 100;
    /**
     * Request code for the system enable-Bluetooth dialog. Its result is handled in
     * onActivityResult, which reloads both device lists on RESULT_OK.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 3;

    /**
     * Backs the unpaired (scanned) list. Devices reach it from onFound and onDeviceFound, and the
     * filter switch swaps its list.
     */
    private EquipmentListItemAdapter deviceAdapter;
    /**
     * Backs the paired list. It always receives bondedDevices, both after loadBondedDevices and
     * after markDeviceConnected.
     */
    private EquipmentHistoryListItemAdapter historyAdapter;
    /**
     * Created in initViewOther with this fragment as listener, so found devices arrive in
     * onDeviceFound. It is unregistered in onDestroy.
     */
    private BlueToothBroadcastReceiver bluetoothReceiver;
    // 用于比对的设备地址
    private String connectingAddress = null;

    // 已绑定的设备
    private List<BlueToothDeviceBean> bondedDevices = new ArrayList<>();

    // 扫描到的设备
    private List<BtDevice> scannedDevices = new ArrayList<>();

    // 位置activity
    private IFragmentInteractionListener locationHelper;

    /**
     * Carries unparsed analyser text across onRead calls. After each call it holds either nothing,
     * or text starting at a '<' whose '>' has not yet arrived.
     */
    private String receiveBuffer = "";
    /**
     * Incremented on every call to handleBluetoothData, even for empty input. It only appears in
     * log lines.
     */
    private int receiveCount = 0;

    /**
     * Holds a smoke-detector frame that has started but not yet ended with "E", so a frame split
     * across several reads can be joined.
     */
    private String smokeBuffer = "";
    /**
     * Counts smoke results that were broadcast, meaning those with at least 10 comma-separated
     * fields. It is used only in log lines.
     */
    private int smokeCount = 0;

    /**
     * Whole frames found in the middle of one chunk. They are broadcast right after that chunk's
     * first result and then cleared.
     */
    List<String> smokeFrames = new ArrayList<>();

    private boolean frameStarted = false;

    /**
     * Set and cleared by the scan callbacks. onSearchClick, onDeviceClick and onDestroy read it to
     * avoid starting a second scan and to cancel a running one.
     */
    private boolean scanActive = false;

    int retryCount = 0, pendingCount = 0;

    /**
     * Rebuilt from allDevices each time the filter switch is turned on, then handed to
     * deviceAdapter.
     */
    List<BtDevice> filteredDevices = new ArrayList<>();
    /**
     * Snapshot of the full scanned list, taken when the filter turns on. When the filter turns
     * off, it is merged back with whatever the adapter holds.
     */
    private List<BtDevice> allDevices = new ArrayList<>();
    // 过滤选中标志
    private boolean filterChecked;

    // 工况数据屏蔽开关
    private boolean smokeBlocked = true;

    // 检查扫描权限（Android 12+）
    private boolean checkScanPermissions() {
        // Both runtime permissions must already be held. If either is missing, the two are
        // requested together and false is returned, so the caller skips Bluetooth setup and
        // onRequestPermissionsResult resumes it.
        boolean hasScan = ContextCompat.checkSelfPermission(
                activity, Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED;

        boolean hasConnect = ContextCompat.checkSelfPermission(
                activity, Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED;

        if (!hasScan || !hasConnect) {
            requestPermissions(
                    new String[]{
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                    },
                    REQUEST_BLUETOOTH_PERMISSIONS
            );
            return false;
        }
        return true;
    }

    // 旧版权限检查
    private boolean checkLegacyPermissions() {
        // Same pattern for API levels below 31, using the older BLUETOOTH and BLUETOOTH_ADMIN
        // permissions under the same request code.
        boolean hasBluetooth = ContextCompat.checkSelfPermission(
                activity, Manifest.permission.BLUETOOTH
        ) == PackageManager.PERMISSION_GRANTED;

        boolean hasBluetoothAdmin = ContextCompat.checkSelfPermission(
                activity, Manifest.permission.BLUETOOTH_ADMIN
        ) == PackageManager.PERMISSION_GRANTED;

        if (!hasBluetooth || !hasBluetoothAdmin) {
            requestPermissions(
                    new String[]{
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN
                    },
                    REQUEST_BLUETOOTH_PERMISSIONS
            );
            return false;
        }
        return true;
    }

    /**
     * Turns analyser text into '<'…'>' frames. Example over three calls: "xx<a#b" is cut to "<a#b"
     * and kept; then "c>z" gives the frame "<a#bc>" and leaves "z"; then "q" makes "zq", which has
     * no '<' and is dropped. A frame is broadcast only when it splits into exactly 14 parts on
     * '#'.
     */
    private void handleBluetoothData(String str) {

        receiveCount++;

        // The counter above still counts an empty read. Only non-empty text touches the buffer.
        if (TextUtils.isEmpty(str)) return;

        LogUtils.d("receiver==" + str);

        String regex = "\n";
        String regex2 = "\r";
        String regex3 = "\t";
        // Trimming each chunk also removes spaces at its edges. For example, the chunks "a " and "
        // b" join as "ab".
        str = str.replaceAll(regex, "").replaceAll(regex2, "").replaceAll(regex3, "").trim();

        receiveBuffer = receiveBuffer + str;

        LogUtils.d("receiver=0=" + receiveCount + "" + receiveBuffer);

        //找到头->找到尾
        if (receiveBuffer.contains("<")) {

            // Drops everything before the first '<', so noise in front of a frame start is
            // discarded.
            receiveBuffer = receiveBuffer.substring(receiveBuffer.indexOf("<"), receiveBuffer.length());

            LogUtils.d("receiver=1ss=" + receiveBuffer.indexOf("<") + "===" + receiveBuffer.length());

            LogUtils.d("receiver=1=" + receiveCount + "" + receiveBuffer);

            if (receiveBuffer.contains(">")) {//如果找到了就切割

                // result runs from the last '<' before the first '>' through that '>' inclusive.
                // Text after it stays in receiveBuffer and is cut on a later call.
                String result = receiveBuffer.substring(0, receiveBuffer.indexOf(">") + 1);
                result = result.substring(result.lastIndexOf("<"));

                LogUtils.d("receiver=2ss=" + receiveBuffer.indexOf(">") + "===" + receiveBuffer.length());

                receiveBuffer = receiveBuffer.substring(receiveBuffer.indexOf(">") + 1, receiveBuffer.length());

                LogUtils.d("receiver=2result=" + receiveCount + "" + result);
                LogUtils.d("receiver=2=" + receiveCount + "" + receiveBuffer);

                // A frame without '#' is consumed silently. Its text has already been removed from
                // the buffer above.
                if (!TextUtils.isEmpty(result) && result.contains("#")) {

                    String substr = result;
                    String[] split = substr.split("#");
                    // Fourteen parts means 13 '#' separators. Empty parts between adjacent '#'
                    // still count, and the last part is never empty because it ends with '>'. A
                    // frame with any other count is dropped without a broadcast.
                    if (split.length != 14) return;

                    if (frameStarted) {
                        frameStarted = false;
                    }

                    // The broadcast carries the whole frame, including its '<' and '>' delimiters,
                    // under "data_key".
                    Intent intent = new Intent("data_found");
                    intent.putExtra("data_key", substr);
                    activity.sendBroadcast(intent);

                    Log.i("===equip=receiver=3str", substr);
                    LogUtils.d("receiver=3str=" + receiveCount + "" + substr);
                }
            } else {
                // With no '>' yet, only the text from the last '<' is kept. For example, "<ab<cd"
                // becomes "<cd", so an unterminated older start is replaced by a newer one.
                receiveBuffer = receiveBuffer.substring(receiveBuffer.lastIndexOf("<"));
            }
        } else {
            // The buffer holds no '<' at all, so nothing can start a frame and the whole buffer is
            // discarded.
            receiveBuffer = "";
        }
    }

    /**
     * Sends text under the same "data_found" action and "data_key" extra that handleBluetoothData
     * uses for parsed frames.
     */
    private void broadcastDataFound(String log) {

        String name = "data_found";

        Intent intent = new Intent(name);
        intent.putExtra("data_key", log);
        activity.sendBroadcast(intent);
        LogUtils.d("receiver=3str=" + receiveCount + "" + log);
    }

    /**
     * Rebuilds smoke-detector frames that begin with "T" or "GR" and end with "E", using the
     * RegexUtils matches below to choose a branch. A result is broadcast only when it has at least
     * 10 comma-separated fields. On fewer fields nothing is sent, smokeFrames keeps its entries
     * and smokeBuffer is left unchanged.
     */
    private void handleSmokeData(String str) {

        if (TextUtils.isEmpty(str)) return;

        Log.i(logTag, "smokeData-0:" + str);

        String regex = "\n";
        String regex2 = "\r";
        String regex3 = "\t";

        str = str.replaceAll(regex, "").replaceAll(regex2, "").replaceAll(regex3, "").trim();

        String result = "";

        String tail = "";

        if (RegexUtils.findAtStart(str, "T|GR") && RegexUtils.findAtEnd(str, "E")) {

            // A frame that starts and ends within one chunk is taken as it is. smokeBuffer is left
            // untouched in this case.
            result = str;

            Log.i(logTag, "smokeData-1-complete" + ", count=" + smokeCount + ", " + smokeBuffer);

        } else if (RegexUtils.findAtStart(str, "T|GR")) {

            // A new frame start replaces any unfinished buffer rather than appending to it.
            smokeBuffer = str;

            Log.i(logTag, "smokeData-1-start" + ", count=" + smokeCount + ", " + smokeBuffer);

            return;

        } else if (RegexUtils.find(str, "ET|EGR")) {

            // The limit of -1 keeps trailing empty parts. Example with buffer "T1,2" and chunk
            // "3ET4,5ET6": the parts are "3", "4,5" and "6"; the result is "T1,23E", "T4,5E" is
            // queued, and the tail is "T6".
            String[] split = str.split("ET|EGR", -1);

            // When "EGR" appears anywhere in the chunk, every middle frame gets the "GR" prefix.
            boolean isGR = str.contains("EGR");

            smokeBuffer += split[0] + "E";
            result = smokeBuffer;

            for (int i = 1; i < split.length - 1; i++) {

                String frameBody = split[i];

                smokeFrames.add((isGR ? "GR" : "T") + frameBody + "E");
            }

            // The tail takes its prefix from whichever separator occurs last, and it becomes
            // smokeBuffer once the result is broadcast.
            tail = (str.lastIndexOf("EGR") > str.lastIndexOf("ET") ? "GR" : "T") + split[split.length - 1];

        } else if (RegexUtils.findAtEnd(smokeBuffer += str, "E")) {

            result = smokeBuffer;

            Log.i(logTag, "smokeData-1-end" + ", count=" + smokeCount + ", " + result);

        } else {

            Log.i(logTag, "smokeData-1-part" + ", count=" + smokeCount + ", " + smokeBuffer);

            return;
        }

        Log.i(logTag, "smokeData-2-result" + ", count=" + smokeCount + ", " + result);

        if (!TextUtils.isEmpty(result)) {

            String[] split = result.split(",");
            // Ten fields means at least nine commas in the result.
            if (split.length >= 10) {

                smokeCount++;

                broadcastSmokeData(result);

                // The queued middle frames are sent after the result, which keeps the order in
                // which they arrived.
                for (String frame : smokeFrames) {
                    broadcastSmokeData(frame);
                }
                smokeFrames.clear();

                // tail is non-empty only when the ET/EGR branch ran. In the other branches
                // smokeBuffer keeps the result it already held.
                if (!tail.isEmpty()) smokeBuffer = tail;
            }
        }
    }

    private void broadcastSmokeData(String result) {

        String name = "data_found_smoke_detector";

        Intent intent = new Intent(name);
        intent.putExtra("data_key", result);
        activity.sendBroadcast(intent);
    }

    /**
     * Called by the three disconnect handlers with the name shown in a slot's label. That label
     * was set to the device_flag name on connection, so the name matches the connected device's
     * name.
     */
    private void disconnectMatchingDevices(String deviceName) {
        // Rdv devices are connected through PrinterManager, not through BtManager, so they are closed
        // there and the BtManager loop is skipped.
        if (QrCodeUtils.isRdvDevice(deviceName)) {
            PrinterManager.getInstance(activity).disconnect("关闭打印机链接!");
            return;
        }
        // No manager means nothing was connected through BtManager, so there is nothing to close.
        final BtManager bltSppHelper = BtManager.getBtManagerNullable();
        if (null == bltSppHelper) {
            return;
        }

        for (BtDevice receiverDevice : bltSppHelper.getConnectedDevices()) {

            // The match ignores case. The printer, analyser and pfpb checks below repeat the name
            // rules used by onDeviceClick, so only a device of a known kind is passed to delete().
            if (FormatUtils.isAllSameIgnoreCase(deviceName, receiverDevice.getName())) {
                // 如果断开的是打印机
                if (QrCodeUtils.isPrinterDevice(deviceName)) {
                    PrinterManager.getInstance(activity).disconnect("关闭打印机链接!");
                    bltSppHelper.delete(receiverDevice);
                }

                // 如果断开的是分析设备
                if (deviceName.matches("PF\\d*") || deviceName.toLowerCase().startsWith("a_")) {
                    Intent intent = new Intent("data_bluetooth_status");
                    intent.putExtra("data_key", BtDeviceEnum.ANALYSE_DEVICE);
                    intent.putExtra("data_VALUE", 0);
                    activity.sendBroadcast(intent);
                    bltSppHelper.delete(receiverDevice);
                }
                if(deviceName.toLowerCase().startsWith("pfpb")){
                    bltSppHelper.delete(receiverDevice);
                }
            }

            // Runs for every connected device, matched or not, and logs the slot name rather than
            // the device's own name.
            Log.i("disconnectBltDevice", "设备地址：" + receiverDevice.getAddress() + ", 名称：" + deviceName);
        }
    }

    /**
     * mType 0, 1, 2 and 4 select the name, place, user-info and industry fields. The preference keys
     * are the ones initData reads back. Any other mType stores nothing, but both broadcasts are still
     * sent.
     */
    private void handleSamplingInput(Intent data) {
        String context = data.getStringExtra("context");
        // When no mType extra is present it reads as 0, so the value goes to the name field.
        int mType = data.getIntExtra("mType", 0);
        switch (mType) {
            case 0:
                cn.com.norvotro.utils.PreferenceUtils.putString(activity, "sampling_name", context);
                delegate.getNameText().setText(context);
                break;
            case 1:
                cn.com.norvotro.utils.PreferenceUtils.putString(activity, "sampling_place", context);
                delegate.getPlaceText().setText(context);
                break;
            case 2:
                cn.com.norvotro.utils.PreferenceUtils.putString(activity, "sampling_user_info", context);
                delegate.getUserInfoText().setText(context);
                break;
            case 4:
                cn.com.norvotro.utils.PreferenceUtils.putString(activity, "sampling_industry", context);
                delegate.getIndustryText().setText(context);
                break;
            default:
                break;
        }

        // Both broadcasts are sent after the store, whatever mType was, so receivers learn of any
        // change to the sampling fields.
        activity.sendBroadcast(new Intent("data_found_up"));
        activity.sendBroadcast(new Intent("o3_data_found_up"));
    }

    /**
     * BtManager.init registers bluetoothCallback, so every later scan, read and state event
     * reaches this fragment. Until it succeeds, the methods that call getBtManagerNullable return
     * early or show a toast. If it throws, the exception is only printed.
     */
    private void enableBluetooth() {
        try {
            BtManager bltSppHelper = BtManager.init(activity, bluetoothCallback);
            bltSppHelper.setSecure(true);

            if (null != bltSppHelper.getAdapter()) {
                if (!bltSppHelper.getAdapter().isEnabled()) {
                    Intent openGattIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // The user's answer comes back through onActivityResult under
                    // REQUEST_ENABLE_BLUETOOTH.
                    startActivityForResult(openGattIntent, REQUEST_ENABLE_BLUETOOTH);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查找蓝牙配对
    private void loadBondedDevices() {
        // Rebuilds bondedDevices from the adapter's bonded set and shows it in historyAdapter.
        // historyAdapter must already exist, so initViewOther has to run first.
        BtManager bltSppHelper = BtManager.getBtManagerNullable();
        if (null == bltSppHelper) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
            return;
        }
        BluetoothAdapter defaultAdapter = bltSppHelper.getAdapter();
        if (null == defaultAdapter) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
            return;
        }

        // Cleared first because this runs on every search, every enable result and every
        // permission grant. Without the clear, entries would repeat.
        if (!bondedDevices.isEmpty()) {
            bondedDevices.clear();
        }

        Set<BluetoothDevice> devices = defaultAdapter.getBondedDevices();
        if (devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                BlueToothDeviceBean deviceBean = new BlueToothDeviceBean();
                deviceBean.setAddress(device.getAddress());
                deviceBean.setName(device.getName());
                bondedDevices.add(deviceBean);
            }
        }
        // The same list instance is handed over on every load, and markDeviceConnected adds to it
        // later.
        historyAdapter.setDevices(bondedDevices);
    }

    private void initDeviceAdapter() {
        // Registers this fragment as the click listener, so a tap on a scanned device reaches
        // onDeviceClick.
        deviceAdapter = new EquipmentListItemAdapter(activity, true);
        deviceAdapter.setOnDeviceClickListener(this);
    }

    /**
     * Empties the scanned list and shows it, so results from an earlier scan vanish when a new
     * search or enable begins.
     */
    private void refreshScannedDevices() {
        if (!scannedDevices.isEmpty()) {
            scannedDevices.clear();
        }
        // 重新设置数据
        deviceAdapter.setDevices(scannedDevices);

    }

    /**
     * Request to enable Bluetooth adapter.
     */
    private void requestBluetoothEnable() {
        // Unlike enableBluetooth, this does not create the manager. It only asks to turn on an
        // adapter that an earlier init found.
        BtManager bltSppHelper = BtManager.getBtManagerNullable();
        if (null == bltSppHelper) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
            return;
        }
        BluetoothAdapter defaultAdapter = bltSppHelper.getAdapter();
        if (null == defaultAdapter) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
        } else {
            if (!defaultAdapter.isEnabled()) {
                Intent openGattIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(openGattIntent, REQUEST_ENABLE_BLUETOOTH);
            }
        }
    }

    // 将地址匹配的扫描设备移入已配对列表
    private void markDeviceConnected() {
        // Runs from onDevicesChanged. It copies the adapter's current list and moves the device
        // whose address equals connectingAddress into the paired list. While connectingAddress is
        // null, equals never matches and nothing moves.
        scannedDevices = new ArrayList<>(deviceAdapter.getDevices());
        for (BtDevice device : scannedDevices) {
            if (!device.getAddress().equals(connectingAddress)) {
                continue;
            }
            // Removing during the for-each is followed directly by break, so the iteration never
            // continues over the changed list.
            scannedDevices.remove(device);
            deviceAdapter.setDevices(scannedDevices);
            BlueToothDeviceBean deviceBean = new BlueToothDeviceBean();
            deviceBean.setAddress(device.getAddress());
            deviceBean.setName(device.getName());
            bondedDevices.add(deviceBean);
            historyAdapter.setDevices(bondedDevices);
            break;
        }
    }

    /**
     * 蓝牙状态改变wrap
     */
    private BtManager.BtDeviceListener bluetoothCallback = new BtManager.BtDeviceListener() {

        @Override
        public void onDevicesChanged() {
            Log.i(logTag, "onDevicesChanged: 设备连接状态改变");
            markDeviceConnected();
        }

        @Override
        public void onStartScan() {
            // The matching clear is in onStopScan. Both are driven by BtManager, not by this
            // fragment's own calls.
            scanActive = true;
        }

        // Adds each discovered device while holding the manager's getLocker() as a lock.
        @Override
        public void onFound(BtDevice device) {
            if (null == BtManager.getBtManagerNullable()) return;
            synchronized (BtManager.getBtManagerNullable().getLocker()) {
                Log.i(logTag, device.getAddress() + "发现设备");
                deviceAdapter.addDevice(device);
            }
        }

        @Override
        public void onRead(byte[] data, BtDevice device) {

            String str = null;
            try {
                // UTF-8 is a charset every Java platform must support, so str is set here for any
                // byte array.
                str = new String(data, 0, data.length, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (device != null && device.getName() != null) {

                String lowerCase = device.getName().toLowerCase();

                // Reads are routed by name in this order: pfpb text while the smoke slot is
                // connected, then O3 ("wh") bytes, then any other device's text while the
                // analyser's disconnect button is shown. Data from any other device is dropped,
                // and so is pfpb data while the smoke slot is not connected.
                if (lowerCase.startsWith("pfpb")
                        && delegate.getSmokeDetectorButton().getVisibility() == View.VISIBLE) {

                    Log.i("onRead_tester", str + "");

                    // smokeBlocked mirrors the SMOKE_BLOCK preference, which defaults to true.
                    // While it is set, pfpb data only triggers a toast.
                    if (smokeBlocked) {
                        ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.toast_device_show));
                    } else {
                        handleSmokeData(str);
                    }
                } else if (isO3Device(device)) {
                    // The O3 analyser's Modbus replies go to the O3 tab as the raw bytes.
                    Intent o3Data = new Intent("o3_data_found");
                    o3Data.putExtra("o3_data_key", data);
                    activity.sendBroadcast(o3Data);
                } else if (delegate.getDeviceDisconnectButton().getVisibility() == View.VISIBLE) {
                    handleBluetoothData(str);
                }
                Log.i(logTag, "onRead: 设备连接状态改变");
            }
        }

        @Override
        public void onStopScan() {
            scanActive = false;
        }

        @Override
        public void onWrite(byte[] data, BtDevice device) {
            Log.i(logTag, "onWrite: 设备连接状态改变");
        }

        @Override
        public void onError(int type, BtDevice device) {
            Log.i(logTag, "onError: 设备连接状态改变");
        }

        @Override
        public void onStateChanged(int status, BtDevice device) {
            // Only the three status values below are handled, and their logs read connecting,
            // connected and connection failed. Any other status leaves every label unchanged.
            switch (status) {
                case 2562:
                    Log.d(logTag, "蓝牙设备连接中");
                    break;
                case 2563:
                    Log.d(logTag, "蓝牙设备连接成功");
                    // A tag of 1 on a device label marks that slot as connecting, and
                    // R.id.device_flag holds the chosen name. The slots are checked printer,
                    // analyser, smoke, and only a connecting slot whose name matches the device
                    // takes this result. The (int) casts rely on initViews setting every tag to 0.
                    if (isConnectingSlot(delegate.getPrintDeviceText(), device)) {
                        String deviceFlag = (String) delegate.getPrintDeviceText().getTag(R.id.device_flag);
                        delegate.getPrintDeviceText().setText(deviceFlag);
                        delegate.getPrintDeviceText().setTag(0);
                        delegate.getPrintDisconnectButton().setVisibility(View.VISIBLE);

                        LogManager.addLog(activity, LoginBootStore.getAccount(activity), "打印机连接成功，设备：" + deviceFlag);

                    } else if (isConnectingSlot(delegate.getAnalyseDeviceNameText(), device)) {
                        String analyseDeviceFlag = (String) delegate.getAnalyseDeviceNameText().getTag(R.id.device_flag);
                        delegate.getAnalyseDeviceNameText().setText(analyseDeviceFlag);
                        delegate.getAnalyseDeviceNameText().setTag(0);
                        delegate.getDeviceDisconnectButton().setVisibility(View.VISIBLE);

                        LogManager.addLog(activity, LoginBootStore.getAccount(activity), "分析设备连接成功，设备：" + analyseDeviceFlag);

                    } else if (isConnectingSlot(delegate.getSmokeDetectorNameText(), device)) {
                        String smokeDeviceFlag = (String) delegate.getSmokeDetectorNameText().getTag(R.id.device_flag);
                        delegate.getSmokeDetectorNameText().setText(smokeDeviceFlag);
                        delegate.getSmokeDetectorNameText().setTag(0);
                        delegate.getSmokeDetectorButton().setVisibility(View.VISIBLE);

                        LogManager.addLog(activity, LoginBootStore.getAccount(activity), "工况设备连接成功，设备：" + smokeDeviceFlag);

                    } else if (isO3Device(device)) {
                        sendO3Status(1);
                    }
                    break;
                case 2561:
                    Log.d(logTag, "蓝牙设备连接失败");
                    // Unlike the success branch, failure is matched by tag alone, not by name. The
                    // first slot found connecting, in the order printer, analyser, smoke, takes
                    // the failure.
                    if ((int) delegate.getPrintDeviceText().getTag() == 1) {
                        delegate.getPrintDeviceText().setText(getString(R.string.text_unable_to_connect_device));
                        delegate.getPrintDeviceText().setTag(0);
                        ToastUtils2.showCenteredToast(getString(R.string.text_print_connection_was_lost));
                    } else if ((int) delegate.getAnalyseDeviceNameText().getTag() == 1) {
                        delegate.getAnalyseDeviceNameText().setText(getString(R.string.text_unable_to_connect_device));
                        delegate.getAnalyseDeviceNameText().setTag(0);
                        ToastUtils2.showCenteredToast(getString(R.string.text_analysis_connect_fail));
                    } else if ((int) delegate.getSmokeDetectorNameText().getTag() == 1) {
                        delegate.getSmokeDetectorNameText().setText(getString(R.string.text_unable_to_connect_device));
                        delegate.getSmokeDetectorNameText().setTag(0);
                        ToastUtils2.showCenteredToast(getString(R.string.text_smoke_detector_connect_fail));
                    } else if (isO3Device(device)) {
                        // The O3 device is reached only when no slot is connecting, and it reports
                        // 0 to its tab.
                        sendO3Status(0);
                    }
                    break;
            }
        }
    };

    private static boolean isO3Device(BtDevice device) {
        // Matches names starting with "wh" in any letter case, for example "WH-01". A device with
        // a null name never matches.
        return device != null && device.getName() != null && device.getName().toLowerCase().startsWith("wh");
    }

    private static boolean isConnectingSlot(View label, BtDevice device) {
        // The device name is trimmed before the comparison because onDeviceClick stored a trimmed
        // name as the flag. For example, "PF300 " matches the flag "PF300".
        return (int) label.getTag() == 1 && device != null && device.getName() != null
                && device.getName().trim().equals(label.getTag(R.id.device_flag));
    }

    /** Tells the O3 tab (O3DataReceiver) whether its analyser is connected: 1 connected, 0 not. */
    private void sendO3Status(int state) {
        Intent intent = new Intent("o3_data_bluetooth_status");
        intent.putExtra("o3_data_key", BtDeviceEnum.O3_DEVICE);
        intent.putExtra("o3_data_VALUE", state);
        activity.sendBroadcast(intent);
    }

    @Override
    public void resetSearchButton() {
        // Undoes what onSearchClick sets up: it stops the rotation, restores the refresh icon and
        // resets the label to the idle search text.
        delegate.getSearchImage().clearAnimation();
        delegate.getSearchImage().setImageResource(R.drawable.ic_refresh);
        delegate.getSearchImage().setClickable(true);
        delegate.getSearchContextText().setText(ResourceHelper.getStringRes(R.string.text_search));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restores the four sampling fields under the keys that handleSamplingInput writes. A
        // field stays as laid out when its stored value is empty.
        if (!cn.com.norvotro.utils.PreferenceUtils.getString(activity, "sampling_name").isEmpty()) {
            delegate.getNameText().setText(cn.com.norvotro.utils.PreferenceUtils.getString(activity, "sampling_name"));
        }
        if (!cn.com.norvotro.utils.PreferenceUtils.getString(activity, "sampling_place").isEmpty()) {
            delegate.getPlaceText().setText(cn.com.norvotro.utils.PreferenceUtils.getString(activity, "sampling_place"));
        }
        if (!cn.com.norvotro.utils.PreferenceUtils.getString(activity, "sampling_user_info").isEmpty()) {
            delegate.getUserInfoText().setText(cn.com.norvotro.utils.PreferenceUtils.getString(activity, "sampling_user_info"));
        }
        if (!cn.com.norvotro.utils.PreferenceUtils.getString(activity, "sampling_industry").isEmpty()) {
            delegate.getIndustryText().setText(cn.com.norvotro.utils.PreferenceUtils.getString(activity, "sampling_industry"));
        }
        // 扫描设备前需动态申请蓝牙权限
        if (checkBluetoothPermission()) {
            // Order matters: the manager must exist before loadBondedDevices reads its adapter.
            enableBluetooth();
            loadBondedDevices();
        }
    }

    @Override
    protected void initViewOther() {
        super.initViewOther();

        // Read here and again in onResume, so a change to the preference made elsewhere takes
        // effect when the screen returns.
        smokeBlocked = cn.com.norvotro.utils.PreferenceUtils.getBoolean(getActivity(), "SMOKE_BLOCK", true);

        delegate.setActionListener(this);

        initHistoryAdapter();
        initDeviceAdapter();

        // Line divider
        DividerItemDecoration divider = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        // One divider instance decorates both lists.
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.equipment_list_divider));

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        delegate.getPairedList().setLayoutManager(linearLayoutManager1);
        delegate.getPairedList().addItemDecoration(divider);
        // set adapter
        delegate.getPairedList().setAdapter(historyAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        delegate.getUnPairedList().setLayoutManager(linearLayoutManager2);
        delegate.getUnPairedList().addItemDecoration(divider);

        // set adapter
        delegate.getUnPairedList().setAdapter(deviceAdapter);

        bluetoothReceiver = new BlueToothBroadcastReceiver(activity, this);
        // 查看位置是否开启
        boolean locationOpenStatus = locationHelper.isEnableGps();
        delegate.getOpenGpsText().setText(locationOpenStatus ? R.string.text_open : R.string.text_closed);

        delegate.getPrintDeviceText().setTag(0);
        delegate.getAnalyseDeviceNameText().setTag(0);
        delegate.getSmokeDetectorNameText().setTag(0);

        delegate.getTitleText().setText(R.string.text_pf300_zhilian_equipment);

        // 处理未连接设备按钮的筛选
        delegate.getScType().setOnCheckedChangeListener((buttonView, isChecked) -> {
            List<BtDevice> devices = deviceAdapter.getDevices();

            filterChecked = isChecked;
            if (filterChecked) {
                allDevices = new ArrayList<>(devices);
                if(filteredDevices.size() > 0){
                    filteredDevices.clear();
                }
                for (BtDevice device : allDevices) {
                    String name = device.getName();
                    // Keeps names that pass the printer, analyser (PF plus digits, or "a_") or
                    // pfpb tests also used in onDeviceClick. Devices with a null name are left
                    // out.
                    if (name != null && (QrCodeUtils.isPrinterDevice(name) ||
                            name.matches("PF\\d*") ||
                            name.toLowerCase().startsWith("a_") ||
                            name.toLowerCase().startsWith("pfpb"))) {
                        filteredDevices.add(device);
                    }
                }
                deviceAdapter.setDevices(filteredDevices);
            } else {
                // Devices the adapter gained while filtered are appended unless allDevices already
                // contains them. If the switch turns off without ever having been on, allDevices
                // simply takes the adapter's list.
                for (BtDevice device : devices) {
                    if (!allDevices.contains(device)) {
                        allDevices.add(device);
                    }
                }
                deviceAdapter.setDevices(allDevices);
            }
        });
    }

    /**
     * Returns true only when the permissions for this API level are already held. A false result
     * means a request is pending and onRequestPermissionsResult continues the setup.
     */
    public boolean checkBluetoothPermission() {
        // Android 12+ (API 31)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return checkScanPermissions();
        }
        // Android 12 以下
        return checkLegacyPermissions();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDeviceClick(BtDevice connectBltDevice, boolean checked) {
        // 尝试测试连接
        String selectedName = delegate.getNameText().getText().toString().trim();
        String selectedPlace = delegate.getPlaceText().getText().toString().trim();
        String selectedUserInfo = delegate.getUserInfoText().getText().toString().trim();
        if (TextUtils.isEmpty(selectedName) || TextUtils.isEmpty(selectedPlace) || TextUtils.isEmpty(selectedUserInfo)) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_name_or_place_or_user_info));
            return;
        }

        if (null == connectBltDevice) {
            ToastUtils2.showCenteredToast("获取蓝牙设备为null");
            return;
        }

        // A device that is already connected is refused here. It has to be released through its
        // disconnect button first.
        boolean s = connectBltDevice.isConnected();

        if (s) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_click_disconnect));
            return;
        }

        // Discovery is cancelled only while a scan is running, before the connection starts.
        if (scanActive && null != BtManager.getBtManagerNullable()) {
            BtManager.getBtManagerNullable().cancelDiscovery();
        }

        // A null name is treated as empty for the name tests below.
        String deviceName = connectBltDevice.getName() == null ? "" : connectBltDevice.getName().trim();
        // 打印机标识处理
        if (QrCodeUtils.isRdvDevice(deviceName)) {
            // 监听打印机连接状态

            PrinterManager.getInstance(activity).addListener((status, message) -> {
                // The printer callback can fire after the fragment has been detached. isAdded
                // guards the label and string lookups, which need an attached fragment.
                if (!isAdded()) return;
                // A status equal to the no-connection string is taken as a disconnect when the
                // printer was shown as connected, or as a failed attempt while the label is
                // connecting.
                if (status.equals(getString(R.string.no_connect_blue_tooth))) {
                    if (delegate.getPrintDisconnectButton().getVisibility() == View.VISIBLE) {
                        delegate.getPrintDisconnectButton().setVisibility(View.GONE);
                        delegate.getPrintDeviceText().setText(R.string.text_un_connected);
                        delegate.getPrintDeviceText().setTag(0);
                    } else if ((int) delegate.getPrintDeviceText().getTag() == 1) {
                        delegate.getPrintDeviceText().setText(getString(R.string.text_unable_to_connect_device));
                        delegate.getPrintDeviceText().setTag(0);
                    }
                } else {
                    String deviceFlag = (String) delegate.getPrintDeviceText().getTag(R.id.device_flag);
                    delegate.getPrintDeviceText().setText(deviceFlag);
                    delegate.getPrintDeviceText().setTag(0);
                    delegate.getPrintDisconnectButton().setVisibility(View.VISIBLE);
                    LogManager.addLog(activity, LoginBootStore.getAccount(activity), "打印机连接成功，设备：" + deviceFlag);
                }
            });
            PrinterManager.getInstance(activity).connectDevice(connectBltDevice.getBluetoothDevice());
            if ((int) delegate.getPrintDeviceText().getTag() == 1) {
                ToastUtils2.showCenteredToast(getString(R.string.text_print_connecting));
            } else {
                delegate.getPrintDeviceText().setText(getString(R.string.text_connecting));
                delegate.getPrintDeviceText().setTag(1);
                delegate.getPrintDeviceText().setTag(R.id.device_flag, deviceName);
            }
            // These printers connect only through PrinterManager. Returning here skips BtManager,
            // so connectingAddress is not set for them.
            return;
            // 标记正在连接打印机的蓝牙
        } else if (QrCodeUtils.isPrinterDevice(deviceName)) {
            // 判断有没有连接打印机
            if ((int) delegate.getPrintDeviceText().getTag() == 1) {
                ToastUtils2.showCenteredToast(getString(R.string.text_print_connecting));
            } else {
                delegate.getPrintDeviceText().setText(getString(R.string.text_connecting));
                delegate.getPrintDeviceText().setTag(1);
                delegate.getPrintDeviceText().setTag(R.id.device_flag, deviceName);
            }
            // 标记正在连接分析的蓝牙
        } else if (deviceName.matches("PF\\d*") || deviceName.toLowerCase().startsWith("a_")) {
            // 判断有没有连接分析设备
            if ((int) delegate.getAnalyseDeviceNameText().getTag() == 1) {
                ToastUtils2.showCenteredToast(getString(R.string.text_analysis_connecting));
            } else {
                delegate.getAnalyseDeviceNameText().setText(getString(R.string.text_connecting));
                delegate.getAnalyseDeviceNameText().setTag(1);
                delegate.getAnalyseDeviceNameText().setTag(R.id.device_flag, deviceName);
            }
        }else if(deviceName.toLowerCase().startsWith("pfpb")){
            // 判断有没有连接工况设备
            if ((int) delegate.getSmokeDetectorNameText().getTag() == 1) {
                ToastUtils2.showCenteredToast(getString(R.string.text_smoke_detector_connecting));
            } else {
                delegate.getSmokeDetectorNameText().setText(getString(R.string.text_connecting));
                delegate.getSmokeDetectorNameText().setTag(1);
                delegate.getSmokeDetectorNameText().setTag(R.id.device_flag, deviceName);
            }
        } else if (!isO3Device(connectBltDevice)) {
            // Other kinds are refused. The O3 analyser ("wh") has no slot here: it is connected
            // for the O3 tab, which shows its state.
            ToastUtils2.showLongToast(getString(R.string.choice_right_device_tips));
            return;
        }
        // Printer, analyser, pfpb and O3 devices all reach here after their label is marked
        // connecting. The connection result then arrives through bluetoothCallback.onStateChanged().
        if (null == BtManager.getBtManagerNullable()) return;
        // Stored so that markDeviceConnected can find this device and move it into the paired list
        // when onDevicesChanged fires.
        connectingAddress = connectBltDevice.getAddress();
        BtManager.getBtManagerNullable().addDevice(connectBltDevice);
        BtManager.getBtManagerNullable().connect(connectBltDevice);
    }

    @Override
    public void onSmokeDetectorDisconnectClick() {
        // The button is shown only after a successful connection, so this does nothing while the
        // slot is idle or connecting.
        if (delegate.getSmokeDetectorButton().getVisibility() == View.VISIBLE) {
            delegate.getSmokeDetectorButton().setVisibility(View.GONE);
            // The label text must be read before it is reset below, because
            // disconnectMatchingDevices matches connected devices by that name.
            disconnectMatchingDevices(delegate.getSmokeDetectorNameText().getText().toString());
            delegate.getSmokeDetectorNameText().setText(R.string.text_un_connected);
            delegate.getSmokeDetectorNameText().setTag(0);
        }
    }

    @Override
    public void onOpenGpsClick() {
        // Requests the opposite of the current GPS state. The label and icon show the requested
        // state before enableGps has acted.
        boolean locationState = locationHelper.isEnableGps();
        boolean ok = !locationState;
        delegate.getOpenGpsText().setText(ok ? R.string.text_open : R.string.text_closed);

        Drawable drawable;
        if (ok) {
            drawable = this.getResources().getDrawable(R.drawable.ic_location_blue);
        } else {
            drawable = this.getResources().getDrawable(R.drawable.ic_location_grey);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.delegate.getOpenGpsText().setCompoundDrawables(null, null, drawable, null);
        locationHelper.enableGps(ok);
    }

    @Override
    public void onDeviceDisconnectClick() {
        //清空
        if (delegate.getDeviceDisconnectButton().getVisibility() == View.VISIBLE) {
            delegate.getDeviceDisconnectButton().setVisibility(View.GONE);
            // Same order as the other disconnect handlers: the shown name is passed on before the
            // label is reset to its unconnected text.
            disconnectMatchingDevices(delegate.getAnalyseDeviceNameText().getText().toString());
            delegate.getAnalyseDeviceNameText().setText(R.string.text_un_connected);
            delegate.getAnalyseDeviceNameText().setTag(0);
        }
    }

    @Override
    public void onPrintDisconnectClick() {
        if (delegate.getPrintDisconnectButton().getVisibility() == View.VISIBLE) {
            delegate.getPrintDisconnectButton().setVisibility(View.GONE);
            // For printers, disconnectMatchingDevices also closes the PrinterManager link, either
            // for Rdv devices or when a BtManager device matches.
            disconnectMatchingDevices(delegate.getPrintDeviceText().getText().toString());
            delegate.getPrintDeviceText().setText(R.string.text_un_connected);
            delegate.getPrintDeviceText().setTag(0);
        }
    }

    @Override
    public void onNameClick() {
        // The type numbers passed here (0, 1, 2, 4) are the cases handleSamplingInput switches on
        // when the result returns.
        SelectNameOrPlaceActivity.startFromFragment(this, 0, true);
    }

    @Override
    public void onPlaceClick() {
        SelectNameOrPlaceActivity.startFromFragment(this, 1, true);
    }

    @Override
    public void onUserInfoClick() {
        SelectNameOrPlaceActivity.startFromFragment(this, 2, true);
    }

    @Override
    public void onIndustryClick() {
        SelectNameOrPlaceActivity.startFromFragment(this, 4, true);
    }

    @Override
    public void onSearchClick() {
        // Searching needs the manager from enableBluetooth. Without it the tap does nothing.
        if (null == BtManager.getBtManagerNullable()) return;
        // A second tap while scanning is ignored. scanActive is set and cleared by the scan
        // callbacks onStartScan() and onStopScan().
        if (scanActive) return;

        // Discovery starts before the lists are refreshed, then both lists reload and the icon
        // spins until resetSearchButton stops it.
        BtManager.getBtManagerNullable().startDiscovery();

        loadBondedDevices();

        refreshScannedDevices();
        cn.com.norvotro.utils.AnimUtils.startRotate(activity, delegate.getSearchImage());
        delegate.getSearchContextText().setText(ResourceHelper.getStringRes(R.string.text_searching));
    }

    @Override
    public void onOpenBluetoothClick() {
        requestBluetoothEnable();
    }

    @Override
    public void onTopClick() {

    }

    @Override
    public void onPrintDeviceNameClick() {

    }

    @Override
    public void onAnalyseDeviceNameClick() {

    }

    @Override
    public void onSmokeDetectorLayoutClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BLUETOOTH:
                if (resultCode == Activity.RESULT_OK) {
                    // The user has just enabled the adapter, so the bonded set can now be read and
                    // the stale scan list is cleared.
                    loadBondedDevices();
                    refreshScannedDevices();
                } else {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_open_bluetooth_failure));
                }
                break;
            case SelectNameOrPlaceActivity.REQUEST_SELECT_NAME:
                // Sampling input results are taken only when resultCode is RESULT_NAME_SELECTED
                // under this request code. Permission results for the same code arrive through
                // onRequestPermissionsResult, not here.
                if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED == resultCode) {
                    handleSamplingInput(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IFragmentInteractionListener, because initViewOther and
        // onOpenGpsClick call it for GPS state. Any other host fails at attach time.
        if (!(context instanceof IFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        locationHelper = (IFragmentInteractionListener) context;
    }

    @Override
    public void onDestroy() {
        // A running scan is cancelled before the receiver is released.
        if (scanActive) {
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        bluetoothReceiver.unregister();

        super.onDestroy();
    }

    // 在权限回调方法中
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_BLUETOOTH_PERMISSIONS) {
            // Every entry must be granted. An empty grantResults leaves allGranted true, and setup
            // then proceeds.
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                // 权限被允许，执行蓝牙操作
                enableBluetooth();
                loadBondedDevices();
            } else {
                // 权限被拒绝，提示用户
                ToastUtils2.showLongToast("蓝牙权限被拒绝，无法使用蓝牙功能");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The blocking switch is re-read each time the screen resumes.
        smokeBlocked = cn.com.norvotro.utils.PreferenceUtils.getBoolean(getActivity(), "SMOKE_BLOCK", true);
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // Wrapping a device needs the manager, so found devices are ignored until enableBluetooth
        // has created it.
        if (null == BtManager.getBtManagerNullable()) return;

        // Devices from the broadcast receiver are wrapped as BtDevice, so both discovery paths feed the
        // adapter the same type.
        BtDevice btDevice = new BtDevice(BtManager.getBtManagerNullable(), device);
        deviceAdapter.addDevice(btDevice);
    }

    private void initHistoryAdapter() {
        // Must run before loadBondedDevices, which hands its list to this adapter.
        historyAdapter = new EquipmentHistoryListItemAdapter(activity, true);
    }
}
