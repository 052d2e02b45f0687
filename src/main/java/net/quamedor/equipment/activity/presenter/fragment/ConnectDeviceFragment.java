/*
 * Runs the device-connection screen. It lists Wi-Fi networks and Bluetooth devices, connects a
 * picked device to a printer, analyser or smoke-detector slot (plus a Wi-Fi slot shown as the
 * Pyxis label), and turns Bluetooth reads into records it rebroadcasts inside the app. Setup is
 * split: initViewOther wires receivers, adapters and listeners, then initData restores sampling
 * info, checks permissions, starts BtManager and loads bonded devices. Each slot's name TextView
 * holds a tag that is 1 while a connection is pending and 0 otherwise, with the pending name under
 * R.id.device_flag. onDeviceClick sets these tags, and the BtManager state callback or the
 * PrinterManager listener clears them.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.Manifest;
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
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;

import cn.com.norvotro.utils.AnimationUtil;
import cn.com.norvotro.utils.SharedPreferencesUtils;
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
import net.quamedor.equipment.activity.view.EquipmentWithWifiWithWifiDelegate;
import net.quamedor.equipment.adapter.EquipmentListItemAdapter;
import net.quamedor.equipment.adapter.WifiScanAdapter;
import net.quamedor.equipment.base.BaseFragment;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.BlueToothDeviceBean;
import net.quamedor.equipment.receiver.BlueToothBroadcastReceiver;
import net.quamedor.equipment.ui.InputWifiPwdDialog;
import net.quamedor.equipment.utils.QrCodeUtils;
import net.quamedor.equipment.utils.RegexUtils;
import net.quamedor.equipment.utils.WifiHelper;

/**
 * Implements three listener interfaces so the view delegate, the device list adapter and the
 * Bluetooth broadcast receiver all call back into this one fragment, which holds the shared
 * connection state.
 */
public class ConnectDeviceFragment extends BaseFragment<EquipmentWithWifiWithWifiDelegate> implements EquipmentWithWifiWithWifiDelegate.WifiActionListener, EquipmentListItemAdapter.OnDeviceClickListener, BlueToothBroadcastReceiver.BluetoothEventListener {
    /**
     * Request code for the system enable-Bluetooth dialog. Both requestBluetoothEnable and
     * openBluetoothAdapter use it, and onActivityResult matches on it.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 3;
    private WifiScanAdapter wifiListAdapter;
    private EquipmentListItemAdapter deviceAdapter;
    private BroadcastReceiver wifiReceiver;
    private WifiHelper wifiHelper;
    private BlueToothBroadcastReceiver bluetoothReceiver;
    /**
     * Mirrors the ScType switch. While true, each discovered device makes the list reload filtered
     * bonded devices instead of growing.
     */
    private boolean isCheckedMode;
    /**
     * Set in onAttach, so it is non-null before initViewOther reads the GPS state from it.
     */
    private IFragmentInteractionListener listener;
    private String logTag = ConnectDeviceFragment.class.getSimpleName();
    /**
     * Compared against device addresses in removeConnectedDevice.
     */
    private String selectedAddress = null;
    /**
     * SSID of the network last picked in the Wi-Fi list. The supplicant handler uses it to know
     * which network failed authentication, and a successful connection empties it.
     */
    private String selectedSsid = "";
    /**
     * SSIDs that hit an authentication error since the last successful connection. For these,
     * onWifiSelected skips the saved configuration and asks for a password. The list is cleared on
     * CONNECTED.
     */
    private List<String> failedSsids = new ArrayList<>();
    /**
     * List that clearDeviceList empties and shows, and that removeConnectedDevice searches.
     */
    private List<BtDevice> devices = new ArrayList<>();
    /**
     * Analyser text carried between reads. After a '<' arrives it starts at the first '<', and it
     * keeps whatever follows the last extracted '>'.
     */
    private String receiveBuffer = "";
    /**
     * Counts every call to handleReceivedData, empty chunks included. It is only written to the
     * logs.
     */
    private int receiveCount = 0;
    /**
     * Partial smoke-detector record waiting for more chunks. smokeCount counts the smoke records
     * actually broadcast.
     */
    private String smokeBuffer = "";
    private int smokeCount = 0;
    /**
     * Extra complete smoke records split out of a single chunk. handleSmokeData empties it at the
     * end of every call that gets past its early returns.
     */
    List<String> smokeParts = new ArrayList<>();
    private boolean dataFound = false;
    private boolean isScanning = false;
    int spareCount = 0;
    int spareIndex = 0;
    /**
     * Bonded devices that pass the name rules in loadBondedDevices. That method only appends, so
     * every reload path clears this list first.
     */
    List<BtDevice> filteredDevices = new ArrayList<>();
    /**
     * Copy of the adapter's list taken when checked mode is switched on. It is put back when the
     * mode is switched off.
     */
    private List<BtDevice> unfilteredDevices = new ArrayList<>();
    /**
     * When true, smoke-detector reads are not parsed and only a toast is shown. It is read from
     * the "SMOKE_BLOCK" preference with default true, here and again on every onResume.
     */
    private boolean smokeBlock = true;
    /**
     * Rebuilt from the adapter's bonded set on each loadBondedDevices call.
     */
    private List<BtDevice> pairedDevices = new ArrayList<>();
    /**
     * The one PrinterManager listener this fragment has registered. It is swapped on each RDV
     * device click and removed in onDestroy.
     */
    private PrinterManager.PrintStatusListener printStatusListener;

    /**
     * Given to BtManager.init in openBluetoothAdapter. Its callbacks keep isScanning current, feed
     * the device list, route incoming bytes and resolve the pending slot tags.
     */
    private BtManager.BtDeviceListener bluetoothCallback = new BtManager.BtDeviceListener() {
        @Override
        public void onDevicesChanged() {
            Log.i(logTag, "onDevicesChanged: 设备连接状态改变");
            // Removes the entry matching selectedAddress from the devices list.
            removeConnectedDevice();
        }

        @Override
        public void onStopScan() {
            // Cleared here and set in onStartScan. onSearchClick, onDeviceClick and onDestroy all
            // read this flag before starting or cancelling discovery.
            isScanning = false;
        }

        @Override
        public void onStartScan() {
            isScanning = true;
        }

        @Override
        public void onWrite(byte[] bytes, BtDevice device) {
            Log.i(logTag, "onWrite: 设备连接状态改变");
        }

        @Override
        public void onFound(BtDevice device) {
            // Before BtManager.init succeeds there is no lock object to synchronize on, so the
            // event is dropped.
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            // The list is changed while holding the lock on the object from BtManager.getBtManagerNullable().getLocker(). In
            // checked mode a discovery reloads the bonded list instead of adding the found device.
            synchronized (BtManager.getBtManagerNullable().getLocker()) {
                Log.i(logTag, device.getAddress() + "发现设备");
                if (isCheckedMode) {
                    if (filteredDevices.size() > 0) {
                        filteredDevices.clear();
                    }
                    // loadBondedDevices rebuilds the filtered list from scratch, so the discovered
                    // device itself is not added in this mode.
                    loadBondedDevices();
                } else {
                    deviceAdapter.addDevice(device);
                }
            }
        }

        @Override
        public void onRead(final byte[] bytes, BtDevice device) {
            // Stays null only if the charset lookup fails. UTF-8 is a charset every Java platform
            // must support, and handleSmokeData and handleReceivedData both return early on null.
            String data = null;
            try {
                data = new String(bytes, 0, bytes.length,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Routing depends on which disconnect button is visible. A name starting with "pfpb"
            // (any case) with the smoke button visible goes to the smoke path. Otherwise, if the
            // analyser button is visible, the data goes to the analyser parser. In all other cases
            // it is only logged.
            if (device.getName().toLowerCase().startsWith("pfpb") && delegate.getSmokeDetectorButton().getVisibility() == View.VISIBLE) {
                Log.i("onRead_smoke",data+"");
               // With smokeBlock on, every chunk shows the same toast and its data is discarded
               // instead of buffered.
               if(smokeBlock) {
                   ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.toast_device_show));
               } else {
                   handleSmokeData(data);
               }
            } else if (delegate.getDeviceDisconnectButton().getVisibility() == View.VISIBLE) {
                handleReceivedData(data);
            }
            Log.i(logTag, "onRead: 设备连接状态改变");
        }

        @Override
        public void onError(int errorCode, BtDevice device) {
            Log.i(logTag, "onError: 设备连接状态改变");
        }

        @Override
        public void onStateChanged(int connectState, BtDevice device) {
            // The three handled codes are the ones the inline comments label. Any other state is
            // ignored.
            switch (connectState) {
                case 2563:
                    // 连接成功
                    Log.d(logTag, "蓝牙设备连接成功");
                    // Only one slot is resolved per event: the first whose tag is 1, checked in
                    // the order printer, analyser, smoke detector. That slot's label takes the
                    // name saved under device_flag when the click happened. Its tag goes back to 0
                    // and its disconnect button is shown.
                    if ((Integer) delegate.getPrintDeviceText().getTag() == 1) {
                        String connectingDeviceName = (String) delegate.getPrintDeviceText().getTag(R.id.device_flag);
                        delegate.getPrintDeviceText().setText(connectingDeviceName);
                        delegate.getPrintDeviceText().setTag(0);
                        delegate.getPrintDisconnectButton().setVisibility(View.VISIBLE);
                    } else if ((Integer) delegate.getAnalyseDeviceNameText().getTag() == 1) {
                        String connectingDeviceName = (String) delegate.getAnalyseDeviceNameText().getTag(R.id.device_flag);
                        delegate.getAnalyseDeviceNameText().setText(connectingDeviceName);
                        delegate.getAnalyseDeviceNameText().setTag(0);
                        // A visible analyser disconnect button is also what lets onRead pass data
                        // to handleReceivedData.
                        delegate.getDeviceDisconnectButton().setVisibility(View.VISIBLE);
                    } else if ((Integer) delegate.getSmokeDetectorNameText().getTag() == 1) {
                        String connectingDeviceName = (String) delegate.getSmokeDetectorNameText().getTag(R.id.device_flag);
                        delegate.getSmokeDetectorNameText().setText(connectingDeviceName);
                        delegate.getSmokeDetectorNameText().setTag(0);
                        // Showing this button is also what enables the smoke parsing path in
                        // onRead.
                        delegate.getSmokeDetectorButton().setVisibility(View.VISIBLE);
                    }
                    break;
                case 2562:
                    // 连接中
                    Log.d(logTag, "蓝牙设备连接中");
                    break;
                case 2561:
                    // 连接失败
                    Log.d(logTag, "蓝牙设备连接失败");
                    // Same order of checks as on success. The first pending slot shows the
                    // unable-to-connect text and its tag returns to 0, so a later click can try
                    // again.
                    if ((Integer) delegate.getPrintDeviceText().getTag() == 1) {
                        delegate.getPrintDeviceText().setText(getString(R.string.text_unable_to_connect_device));
                        delegate.getPrintDeviceText().setTag(0);
                        ToastUtils2.showCenteredToast(getString(R.string.text_print_connection_was_lost));
                    } else if ((Integer) delegate.getAnalyseDeviceNameText().getTag() == 1) {
                        delegate.getAnalyseDeviceNameText().setText(getString(R.string.text_unable_to_connect_device));
                        delegate.getAnalyseDeviceNameText().setTag(0);
                        ToastUtils2.showCenteredToast(getString(R.string.text_analysis_connect_fail));
                    } else if ((Integer) delegate.getSmokeDetectorNameText().getTag() == 1) {
                        delegate.getSmokeDetectorNameText().setText(getString(R.string.text_unable_to_connect_device));
                        delegate.getSmokeDetectorNameText().setTag(0);
                        ToastUtils2.showCenteredToast(getString(R.string.text_smoke_detector_connect_fail));
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void initViewOther() {
        // Base class setup runs first, since the delegate views used below must already exist.
        super.initViewOther();

        smokeBlock = SharedPreferencesUtils.getBoolean(getActivity(), "SMOKE_BLOCK", true);
        // Also creates wifiHelper, which the Wi-Fi adapter callback and the search handlers rely
        // on later.
        registerWifiReceiver();
        // Delegate clicks (search, disconnect, GPS, sampling fields) are routed to the
        // WifiActionListener methods of this fragment.
        delegate.setActionListener(this);
        createWifiListAdapter();
        createDeviceAdapter();
        // One divider decoration is added to both the Wi-Fi list and the device list.
        DividerItemDecoration mLinearDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        mLinearDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.equipment_list_divider));
        LinearLayoutManager wifiLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        delegate.getWifiSsidList().setLayoutManager(wifiLayoutManager);
        delegate.getWifiSsidList().addItemDecoration(mLinearDecoration);
        delegate.getWifiSsidList().setAdapter(wifiListAdapter);
        LinearLayoutManager deviceLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        delegate.getUnPairedList().setLayoutManager(deviceLayoutManager);
        delegate.getUnPairedList().addItemDecoration(mLinearDecoration);
        delegate.getUnPairedList().setAdapter(deviceAdapter);
        // This receiver reports discoveries through onDeviceFound and is unregistered in
        // onDestroy.
        bluetoothReceiver = new BlueToothBroadcastReceiver(activity, this);

        // Works only because onAttach has already stored the host activity as the listener.
        boolean isOpen = this.listener.isEnableGps();
        delegate.getOpenGpsText().setText((isOpen ? R.string.text_open : R.string.text_closed));

        // Every later tag read casts getTag() to Integer and compares it with 1. The three tags
        // must hold 0 before any click or state callback, because unboxing a null tag would throw.
        delegate.getPrintDeviceText().setTag(0);
        delegate.getAnalyseDeviceNameText().setTag(0);
        delegate.getSmokeDetectorNameText().setTag(0);

        delegate.getScType().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                List<BtDevice> deviceList = deviceAdapter.getDevices();

                isCheckedMode = isChecked;
                // Checked mode shows only bonded devices that pass the printer, PF or pfpb name
                // rules. Unchecking puts back the list saved when checked mode began.
                if (isChecked) {
                    // The snapshot is a new ArrayList copy of the adapter's current devices, so
                    // later changes to the adapter's list do not alter the saved entries.
                    unfilteredDevices = new ArrayList<>(deviceList);
                    if (filteredDevices.size() > 0) {
                        filteredDevices.clear();
                    }
                    loadBondedDevices();
                } else {
                    deviceAdapter.setDevices(unfilteredDevices);
                }
            }
        });

        // PF600 版本隐藏分析器
        if (SharedPreferencesUtils.getStringOrDefault(getActivity(), "PF300_VERSION_PF300_KEY","PF300").equals("PF600")) {
            // The preference comparison is an exact, case-sensitive equals. If the key is missing,
            // the default "PF300" keeps the analyser visible.
            delegate.getAnalyseDeviceLayout().setVisibility(View.GONE);
        }

    }

    @Override
    public void onSmokeDetectorDisconnectClick() {
        // Acts only while the smoke disconnect button is shown. Hiding it first also stops onRead
        // from sending further chunks to handleSmokeData.
        if (delegate.getSmokeDetectorButton().getVisibility() == View.VISIBLE) {
            delegate.getSmokeDetectorButton().setVisibility(View.GONE);
            // After a successful connection the label holds the device name, so
            // disconnectBluetoothDevice uses that text to find the connected device.
            disconnectBluetoothDevice(delegate.getSmokeDetectorNameText().getText().toString());
            delegate.getSmokeDetectorNameText().setText(R.string.text_un_connected);
            delegate.getSmokeDetectorNameText().setTag(0);

        }
    }

    @Override
    public void onPrintDisconnectClick() {
        if (delegate.getPrintDisconnectButton().getVisibility() == View.VISIBLE) {
            // Same pattern for the printer slot. The label text is used as the device name, and an
            // RDV name makes disconnectBluetoothDevice go through PrinterManager.
            delegate.getPrintDisconnectButton().setVisibility(View.GONE);
            disconnectBluetoothDevice(delegate.getPrintDeviceText().getText().toString());
            delegate.getPrintDeviceText().setText(R.string.text_un_connected);
            delegate.getPrintDeviceText().setTag(0);
        }
    }

    @Override
    public void onDeviceDisconnectClick() {
        if (delegate.getDeviceDisconnectButton().getVisibility() == View.VISIBLE) {
            // Hiding the analyser button first also stops onRead from passing data to
            // handleReceivedData.
            delegate.getDeviceDisconnectButton().setVisibility(View.GONE);
            disconnectBluetoothDevice(delegate.getAnalyseDeviceNameText().getText().toString());
            delegate.getAnalyseDeviceNameText().setText(R.string.text_un_connected);
            delegate.getAnalyseDeviceNameText().setTag(0);
        }
    }

    @Override
    public void onPyxisDisconnectClick() {
        // The Wi-Fi slot has no pending tag, so only the button and label are reset before
        // wifiHelper drops the connection.
        if (delegate.getPyxisDisconnectButton().getVisibility() == View.VISIBLE) {
            delegate.getPyxisDisconnectButton().setVisibility(View.GONE);
            delegate.getPyxisNameText().setText(R.string.text_un_connected);
            wifiHelper.disconnect();
        }
    }

    @Override
    public void onSearchClick() {
        if (BtManager.getBtManagerNullable() != null){
            // The search only starts while isScanning is false; it is set by the onStartScan()
            // callback and cleared by onStopScan(). Otherwise the click does nothing.
            if (!isScanning) {
                BtManager.getBtManagerNullable().startDiscovery();
                // The spinning icon and "searching" text stay until resetSearchButton restores
                // them.
                AnimationUtil.startRotate(activity, delegate.getSearchImage());
                delegate.getSearchContextText().setText(ResourceHelper.getStringRes(R.string.text_searching));
            }
        }
    }

    @Override
    public void onPrintDeviceNameClick() {

    }

    @Override
    public void onOpenGpsClick() {
        // Reads the current GPS state. The label and icon show that state (blue icon when off),
        // then enableGps(isClosed) asks to turn it on if it was off, or off if it was on.
        boolean isClosed = !this.listener.isEnableGps();
        delegate.getOpenGpsText().setText((isClosed ? R.string.text_closed : R.string.text_open));
        Drawable drawable;
        if (isClosed) {
            drawable = getResources().getDrawable(R.drawable.ic_location_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_location_grey);
        }
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        delegate.getOpenGpsText().setCompoundDrawables(null, null, drawable, null);
        // The actual switch is left to the host activity through the interaction listener.
        this.listener.enableGps(isClosed);
    }

    @Override
    public void onOpenBluetoothClick() {
        requestBluetoothEnable();
    }

    @Override
    public void onSearchWifiClick() {
        // When Wi-Fi is already on, a scan starts and the list refreshes 3000 ms later. Otherwise
        // a toast shows and waitForWifiEnable runs after 500 ms.
        if (wifiHelper.isWifiEnabled()) {
            wifiHelper.startScan();
            AnimationUtil.startRotate(activity, delegate.getSearchWifiImage());
            // new Handler() binds to the calling thread's Looper, which is the main thread for a
            // click, so the delayed UI update runs there.
            new Handler().postDelayed(() -> restoreRefreshAfterWifiOn(), 3000);
        } else {
            ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.text_opening_wifi));
            new Handler().postDelayed(() -> waitForWifiEnable(), 500);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNameClick() {
        // 采样点名称
        SelectNameOrPlaceActivity.startFromFragment(this, 0, true);
    }

    @Override
    public void onPlaceClick() {
        // 采样地点
        SelectNameOrPlaceActivity.startFromFragment(this, 1, true);
    }

    @Override
    public void onUserInfoClick() {
        // 使用人
        SelectNameOrPlaceActivity.startFromFragment(this, 2, true);
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Two request codes are handled here: the Bluetooth enable dialog and the name/place
        // picker. Other codes pass through to super only.
        switch (requestCode) {
            case REQUEST_ENABLE_BLUETOOTH:
                if (responseCode == Activity.RESULT_OK) {
                    // Once Bluetooth is on, the device list is emptied so that a new search starts
                    // from nothing.
                    clearDeviceList();
                } else {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_open_bluetooth_failure));
                }
                break;
            case SelectNameOrPlaceActivity.REQUEST_SELECT_NAME:
                // Only result code RESULT_NAME_SELECTED carries sampling info; other results for
                // this request are ignored.
                if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED == responseCode) {
                    // 处理采样信息回调
                    handleSamplingResult(data);
                }
                break;
        }
    }

    /**
     * 方法名: onAttach
     * 功能描述：启动Fragment调用 将上下文转换为交互监听器
     */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is what lets GPS toggling reach the host. Any host that is not an
        // IFragmentInteractionListener fails at attach time.
        if (context instanceof IFragmentInteractionListener) {
            this.listener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDestroy() {
        // Cleanup runs in this order: printer listener, then discovery if a scan is running, then
        // both broadcast receivers, then super.
        if (printStatusListener != null) {
            PrinterManager.getInstance(activity).removeListener(printStatusListener);
        }
        if (isScanning) {
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        bluetoothReceiver.unregister();
        // Paired with the registerReceiver call made in registerWifiReceiver during initViewOther.
        activity.unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }


    private void createWifiListAdapter() {

        wifiListAdapter = new WifiScanAdapter(new WifiScanAdapter.WifiSelectListener() {
            @Override
            public void onWifiSelected(String ssid) {
                // Recorded before connecting so that a later authentication error can be pinned to
                // this SSID.
                selectedSsid = ssid;
                ToastUtils2.showShortToast(ResourceHelper.getStringRes(R.string.text_connecting));
                // 已有配置且未失败
                if (wifiHelper.getConfiguration(ssid) != null && !failedSsids.contains(ssid)) {
                    // Reuses the saved network by its networkId, with no password prompt.
                    wifiHelper.connectNetwork(wifiHelper.getConfiguration(ssid).networkId);
                } else {
                    new InputWifiPwdDialog(activity, password -> {
                        connectWithPassword(ssid, password);
                    }).show();
                }
            }

            private void connectWithPassword(String ssid, String password) {
                wifiHelper.connect(ssid, password, 2); // 密码连接
            }
        });
    }

    /**
     * 方法名: createDeviceAdapter
     * 功能描述：生成列表
     */

    private void createDeviceAdapter() {
        // Device clicks from this adapter come back through onDeviceClick.
        deviceAdapter = new EquipmentListItemAdapter(activity, true);
        deviceAdapter.setOnDeviceClickListener(this);
    }

    /**
     * 方法名: registerWifiReceiver
     * 功能描述：注册接收
     */

    private void registerWifiReceiver() {
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents without an action cannot match any case below.
                if (intent.getAction() == null) {
                    return;
                }
                switch (intent.getAction()) {
                    // WIFI状态改变
                    case WifiManager.WIFI_STATE_CHANGED_ACTION:
                        // Falls back to WIFI_STATE_UNKNOWN when the extra is missing. That value
                        // reaches the no-op UNKNOWN case.
                        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                        Log.i("WIFI_STATE_CHANGED", "" + state);
                        switch (state) {
                            case WifiManager.WIFI_STATE_ENABLING: // 开启中
                                break;
                            case WifiManager.WIFI_STATE_ENABLED: // 已开启
                                break;
                            case WifiManager.WIFI_STATE_DISABLING: // 关闭中
                                break;
                            case WifiManager.WIFI_STATE_DISABLED: // 已关闭
                                // Only the disabled state changes the UI: the Wi-Fi slot is reset
                                // and the scanned list is cleared.
                                delegate.getPyxisDisconnectButton().setVisibility(View.GONE);
                                delegate.getPyxisNameText().setText(R.string.text_un_connected);
                                wifiListAdapter.clear();
                                break;
                            case WifiManager.WIFI_STATE_UNKNOWN:
                                break;
                        }
                        break;
                    // 网络状态变化
                    case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        // Any successful connection, not only to selectedSsid, forgets all
                        // recorded password failures and shows the connected SSID in the Wi-Fi
                        // slot.
                        if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                            // 连接成功
                            selectedSsid = "";
                            failedSsids.clear();
                            delegate.getPyxisNameText().setText(wifiHelper.getConnectionInfo().getSSID());
                            delegate.getPyxisDisconnectButton().setVisibility(View.VISIBLE);
                        }
                        break;
                    case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                        SupplicantState newState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                        int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                        // When the extra is missing the error defaults to -1. On an authentication
                        // error, the value in selectedSsid is recorded; it holds the SSID chosen
                        // in onWifiSelected. That network then asks for a password on its next
                        // selection instead of reusing its saved configuration.
                        if (error == WifiManager.ERROR_AUTHENTICATING) {
                            // 密码错误
                            if (!selectedSsid.isEmpty()) {
                                // The same SSID can be added more than once. Readers only use
                                // contains, so duplicates change nothing.
                                failedSsids.add(selectedSsid); // 记录连接失败的网络
                                ToastUtils2.showShortToast(getString(R.string.text_incorrect_wifi_password));
                            }
                        }

                        Log.i("SUPPLICANT_STATE_CHANGE", newState.name() + ", " + error);
                        break;
                }
            }
        };
        // Only these three actions reach onReceive, which matches the three cases of the switch.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); // WIFI开关
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); // 网络状态
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION); // WIFI连接信息
        activity.registerReceiver(wifiReceiver, filter);
        wifiHelper = new WifiHelper(activity);
    }

    /**
     * 方法名: waitForWifiEnable
     * 功能描述：WIFI开启后扫描并刷新列表
     */

    private void waitForWifiEnable() {
        // If openWifi returns false, no scan or animation starts and only the earlier toast
        // remains.
        if (wifiHelper.openWifi()) {
            wifiHelper.startScan();
            AnimationUtil.startRotate(activity, delegate.getSearchWifiImage());
            new Handler().postDelayed(() -> restoreRefreshButton(), 3000);
        }
    }


    /**
     * 方法名: restoreRefreshButton
     * 功能描述：恢复刷新按钮并刷新Wi-Fi列表
     */

    private void restoreRefreshButton() {
        // Stops the rotation started with the scan, puts back the refresh icon, makes it clickable
        // again and loads the latest scan results into the list.
        delegate.getSearchWifiImage().clearAnimation();
        delegate.getSearchWifiImage().setImageResource(R.drawable.ic_refresh);
        delegate.getSearchWifiImage().setClickable(true);
        wifiListAdapter.setResults(wifiHelper.getScanResults()); // 刷新Wi-Fi列表
    }

    /**
     * 方法名: restoreRefreshAfterWifiOn
     * 功能描述：恢复刷新按钮并刷新Wi-Fi列表
     */
    private void restoreRefreshAfterWifiOn() {
        // Same steps as restoreRefreshButton. This copy is used after a scan started while Wi-Fi
        // was already on.
        delegate.getSearchWifiImage().clearAnimation();
        delegate.getSearchWifiImage().setImageResource(R.drawable.ic_refresh);
        delegate.getSearchWifiImage().setClickable(true);
        wifiListAdapter.setResults(wifiHelper.getScanResults()); // 刷新Wi-Fi列表
    }

    /**
     * 方法名: requestBluetoothEnable
     * 功能描述：申请本地蓝牙使能
     */

    private void requestBluetoothEnable() {
        BtManager bluetoothManager = BtManager.getBtManagerNullable();
        // Both a missing BtManager and a missing adapter produce the same "not available" toast.
        if (bluetoothManager == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
            return;
        }
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
            return;
        }
        // When Bluetooth is already on, nothing happens and onActivityResult is not called.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
        }
    }

    /**
     * The device is found by comparing the label text, ignoring case, with the names of the
     * devices from getConnectedDevices(). RDV devices go only through PrinterManager.
     */
    private void disconnectBluetoothDevice(String deviceName) {
        // RDV devices are disconnected only through PrinterManager, without searching the
        // BtManager list.
        if (QrCodeUtils.isRdvDevice(deviceName)) {
            PrinterManager.getInstance(activity).disconnect("关闭打印机链接!");
        } else {
            BtManager btManager = BtManager.getBtManagerNullable();
            if (btManager == null) {
                return;
            }
            // Every connected device whose name equals the label text, ignoring case, is checked
            // against the three name rules. Each rule that matches removes it from BtManager.
            List<BtDevice> connectedDeviceItems = btManager.getConnectedDevices();
            for (BtDevice dev : connectedDeviceItems) {
                if (FormatUtils.isAllSameIgnoreCase(deviceName, dev.getName())) {
                    // 断开打印机
                    if (QrCodeUtils.isPrinterDevice(deviceName)) {
                        PrinterManager.getInstance(activity).disconnect("关闭打印机链接!");
                        btManager.delete(dev);
                    }
                    // 断开分析器
                    if (deviceName.matches("PF\\d*")) {
                        Intent intent = new Intent("data_bluetooth_status");
                        intent.putExtra("data_key", BtDeviceEnum.ANALYSE_DEVICE);
                        intent.putExtra("data_VALUE", 0);
                        intent.setPackage(activity.getPackageName());
                        activity.sendBroadcast(intent);
                        btManager.delete(dev);
                    }

                    if (deviceName.toLowerCase().startsWith("pfpb")) {
                        btManager.delete(dev);
                    }
                }
                // Logs every connected device visited, not only the ones that matched, paired with
                // the requested name.
                Log.i("disconnectBltDevice", "设备地址：" + dev.getAddress() + ", 名称：" + deviceName);
            }
        }

    }

    /**
     * 方法名: handleReceivedData
     * 功能描述：拼接分析器数据，完整后广播
     */

    private void handleReceivedData(String str) {
        // Incremented before the empty check, so empty chunks are counted too.
        this.receiveCount++;

        if (TextUtils.isEmpty(str)) return;
        LogUtils.d("receiver==" + str);
        // Line breaks and tabs are removed before buffering, so a packet split across lines is
        // joined into one string.
        String result = str.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").trim();

        this.receiveBuffer += result;
        LogUtils.d("receiver=0=" + receiveCount + receiveBuffer);

        // Nothing is extracted until a '<' has arrived. Text before the first '<' is then dropped.
        // At most one packet is taken per call, and any later packet waits in the buffer for the
        // next read.
        if (receiveBuffer.contains("<")) {
            receiveBuffer = receiveBuffer.substring(receiveBuffer.indexOf("<"), receiveBuffer.length());
            LogUtils.d("receiver=1ss=" + receiveBuffer.indexOf("<") + "===" + receiveBuffer.length());
            LogUtils.d("receiver=1=" + receiveCount + this.receiveBuffer);
            if (receiveBuffer.contains(">")) {
                // Worked example: the buffer "<1#2#3" followed by a chunk
                // "#4#5#6#7#8#9#10#11#12#13#14>x" gives the packet "<1#...#14>", and "x" stays in
                // the buffer.
                String packet = receiveBuffer.substring(0, receiveBuffer.indexOf(">") + 1);
                LogUtils.d("receiver=2ss=" + receiveBuffer.indexOf(">") + "===" + receiveBuffer.length());
                receiveBuffer = receiveBuffer.substring(receiveBuffer.indexOf(">") + 1, receiveBuffer.length());
                LogUtils.d("receiver=2result=" + receiveCount + packet);
                LogUtils.d("receiver=2=" + receiveCount + receiveBuffer);
                if(!TextUtils.isEmpty(packet) && packet.contains("#")) {
                    int length = packet.split("#").length;
                    // 分隔符不匹配时不处理数据
                    if(length != 14) return;
                    if (dataFound) {
                        dataFound = false;
                    }
                    // The packet is sent with its angle brackets, as a broadcast limited to this
                    // app's package.
                    Intent intent = new Intent("data_found");
                    intent.putExtra("data_key", packet);
                    intent.setPackage(activity.getPackageName());
                    activity.sendBroadcast(intent);
                    Log.i("===equip=receiver=3str", packet);
                    LogUtils.d("receiver=3str=" + receiveCount + packet);
                }
            }
        }
    }

    /**
     * 方法名: broadcastReceivedData
     * 功能描述：广播分析器数据（未使用）
     */

    private void broadcastReceivedData(String text) {
        // Same "data_found" broadcast as the one built inside handleReceivedData.
        Intent intent = new Intent("data_found");
        intent.putExtra("data_key", text);
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
        LogUtils.d("receiver=3str=" + receiveCount + text);
    }

    /**
     * 方法名: handleSmokeData
     * 功能描述：处理熏蒸器数据
     */

    private void handleSmokeData(String str) {
        // Empty or null chunks are ignored and leave smokeBuffer unchanged.
        if (TextUtils.isEmpty(str)) return;
        Log.i(logTag, "smokeData-0:" + str);
        // 留下的半包数据
        String remain = "";
        String text = str.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").trim();

        // The branches are tested in order: whole record, start of a record, chunk containing a
        // record boundary, end of a record, middle of a record. Only the start and middle cases
        // return before broadcasting.
        if (RegexUtils.findAtStart(text, "T|GR") && RegexUtils.findAtEnd(text, "E")) {
            // 完整数据，走下方的默认处理
            Log.i(logTag, "smokeData-1-complete, count=" + smokeCount + ", " + smokeBuffer);
        } else if (RegexUtils.findAtStart(text, "T|GR")) {
            // 不完整数据的开头，缓存
            smokeBuffer = text;
            Log.i(logTag, "smokeData-1-start, count=" + smokeCount + ", " + smokeBuffer);
            return;
        } else if (RegexUtils.find(text, "ET|EGR")) {
            // 含有多个周期的数据
            String[] split = text.split("ET|EGR", -1);
            boolean isGR = text.contains("EGR");
            boolean lastGR = text.lastIndexOf("EGR") > text.lastIndexOf("ET");

            // 拼接第一个周期的数据
            smokeBuffer += split[0] + "E";
            text = smokeBuffer;

            // 中间周期的数据
            for (int i = 1; i < split.length - 1; i++) {
                // Every middle record gets one prefix: GR if the chunk contains any "EGR", T
                // otherwise.
                smokeParts.add((isGR ? "GR" : "T") + split[i] + "E");
            }

            // 留下半包数据
            remain = (lastGR ? "GR" : "T") + split[split.length - 1];
            // A trailing piece that already ends in E is a full record. It is queued, and no
            // remainder is kept.
            if (RegexUtils.findAtEnd(remain, "E")) {
                smokeParts.add(remain);
                remain = "";
            }
        } else if (RegexUtils.findAtEnd(smokeBuffer + text, "E")) {
            // 不完整数据的结尾，拼接得到完整数据
            smokeBuffer += text;

            text = smokeBuffer;
            Log.i(logTag, "smokeData-1-end, count=" + smokeCount + ", " + smokeBuffer);
        } else {
            // 不完整数据的中间部分，继续拼接
            smokeBuffer += text;

            Log.i(logTag, "smokeData-1-part, count=" + smokeCount + ", " + smokeBuffer);
            return;
        }

        Log.i(logTag, "smokeData-2-result, count=" + smokeCount + ", " + text);
        // A record is broadcast only if splitting on commas gives at least 10 pieces. For example
        // "T1,2,3,4,5,6,7,8,9,10E" gives exactly 10.
        if (!TextUtils.isEmpty(text) && text.split(",").length >= 10) {
            smokeCount++;

            Intent intent = new Intent("data_found_smoke_detector");
            intent.putExtra("data_key", text);
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);

            // 半包数据作为下次拼接的开头
            if (!remain.isEmpty()) {
                smokeBuffer = remain;
            }
        }
        // Extra records go out after the main one, in chunk order, each with the same 10-field
        // check.
        for (String part : smokeParts) {
            if (part.split(",").length >= 10) {
                smokeCount++;
                broadcastSmokeData(part);
            }
        }
        smokeParts.clear();
    }

    private void broadcastSmokeData(String text) {
        // Uses the same action and extra key as the main smoke broadcast in handleSmokeData.
        Intent intent = new Intent("data_found_smoke_detector");
        intent.putExtra("data_key", text);
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    @Override
    public void onIndustryClick() {
        // 行业
        SelectNameOrPlaceActivity.startFromFragment(this, 4, true);
    }

    /**
     * 方法名: handleSamplingResult
     * 功能描述：处理采样信息
     */

    private void handleSamplingResult(Intent data) {
        String result = data.getStringExtra("context");
        // A missing mType defaults to 0 and is treated as a name. Types other than 0, 1, 2 and 4
        // store nothing.
        int type = data.getIntExtra("mType", 0);
        switch (type) {
            case 0:
                SharedPreferencesUtils.putString(activity, "sampling_name", result);
                delegate.getNameText().setText(result);
                break;
            case 1:
                SharedPreferencesUtils.putString(activity, "sampling_place", result);
                delegate.getPlaceText().setText(result);
                break;
            case 2:
                SharedPreferencesUtils.putString(activity, "sampling_user_info", result);
                delegate.getUserInfoText().setText(result);
                break;
            case 4:
                SharedPreferencesUtils.putString(activity, "sampling_industry", result);
                delegate.getIndustryText().setText(result);
                break;
        }
        // Sent after every accepted result, including unrecognised types, so receivers can reload
        // the sampling info.
        Intent intent = new Intent("data_found_up");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    /*
     *
     * 功能描述：重置蓝牙搜索按钮
     * @Param: []
     * @return: void
     */
    @Override
    public void resetSearchButton() {
        // Undoes the icon animation, clickability change and "searching" text that onSearchClick
        // applied.
        delegate.getSearchImage().clearAnimation();
        delegate.getSearchImage().setImageResource(R.drawable.ic_refresh);
        delegate.getSearchImage().setClickable(true);
        delegate.getSearchContextText().setText(ResourceHelper.getStringRes(R.string.text_search));
    }

    /*
     *
     * 功能描述：恢复已保存的采样信息，初始化蓝牙
     * @Param: [savedInstanceState]
     * @return: void
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only non-empty saved values replace the label text, so an unset field keeps its layout
        // default.
        if (!SharedPreferencesUtils.getString(activity, "sampling_name").isEmpty()) {
            delegate.getNameText().setText(SharedPreferencesUtils.getString(activity, "sampling_name"));
        }
        if (!SharedPreferencesUtils.getString(activity, "sampling_place").isEmpty()) {
            delegate.getPlaceText().setText(SharedPreferencesUtils.getString(activity, "sampling_place"));
        }
        if (!SharedPreferencesUtils.getString(activity, "sampling_user_info").isEmpty()) {
            delegate.getUserInfoText().setText(SharedPreferencesUtils.getString(activity, "sampling_user_info"));
        }
        if (!SharedPreferencesUtils.getString(activity, "sampling_industry").isEmpty()) {
            delegate.getIndustryText().setText(SharedPreferencesUtils.getString(activity, "sampling_industry"));
        }

        // When a permission request has to be made, Bluetooth setup is skipped here and done in
        // onRequestPermissionsResult instead.
        if (ensureBluetoothPermissionsOrLegacy()) {
            openBluetoothAdapter();
            loadBondedDevices();
        }
    }

    /**
     * Both the Android 12+ path and the legacy path use this code, and onRequestPermissionsResult
     * handles them alike.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSION = 1001;

    public boolean ensureBluetoothPermissionsOrLegacy() {
        // Build.VERSION_CODES.S is API 31, which introduced the runtime BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT permissions. Older versions check BLUETOOTH and BLUETOOTH_ADMIN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ensureBluetoothPermission();
        } else {
            // Android 11 及以下
            return ensureLegacyPermission();
        }
    }

    private boolean ensureBluetoothPermission() {
        boolean scanGranted = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        boolean connectGranted = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;

        // It returns false as soon as a request is issued. Setup then continues in
        // onRequestPermissionsResult, which makes the same two calls as initData.
        if (!scanGranted || !connectGranted) {
            requestPermissions(new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
            }, REQUEST_BLUETOOTH_PERMISSION);
            return false;
        }

        return true;
    }

    private boolean ensureLegacyPermission() {

        boolean btGranted = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        boolean btAdminGranted = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;

        // If either permission is missing, both are requested together, and false makes initData
        // skip setup.
        if (!btGranted || !btAdminGranted) {
            requestPermissions(new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
            }, REQUEST_BLUETOOTH_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * 方法名: openBluetoothAdapter
     * 功能描述：开启蓝牙适配器
     */

    private void openBluetoothAdapter() {
        try {
            // Creates the BtManager instance that the other methods fetch through
            // getBtManagerNullable, and attaches bluetoothCallback to it.
            BtManager bluetoothManager = BtManager.init(activity, bluetoothCallback);
            bluetoothManager.setSecure(true);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            // A device without a Bluetooth adapter returns silently here. The "not available"
            // toast comes later, from requestBluetoothEnable or loadBondedDevices.
            if (bluetoothAdapter == null) {
                return;
            }
            if (!bluetoothAdapter.isEnabled()) {
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enabler, REQUEST_ENABLE_BLUETOOTH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法名: loadBondedDevices
     * 功能描述：获取蓝牙已配对列表
     */

    private void loadBondedDevices() {
        BtManager bluetoothManager = BtManager.getBtManagerNullable();
        if (bluetoothManager == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
            return;
        }
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_bluetooth_is_not_available));
            return;
        }

        // The paired list is rebuilt from the adapter's bonded set on each call.
        if (!pairedDevices.isEmpty()) {
            pairedDevices.clear();
        }

        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        // When there are no bonded devices, the adapter is not updated and keeps showing its
        // previous list.
        if (devices.size() > 0) { // 有已配对的外围设备
            for (BluetoothDevice device : devices) {
                BtDevice deviceItem = new BtDevice(BtManager.getBtManagerNullable(), device);
                pairedDevices.add(deviceItem);
            }

            // 过滤
            for (BtDevice device : pairedDevices) {
                String deviceName = device.getName();
                // A device is kept if its name is non-null and is a printer name, "PF" followed
                // only by digits, or starts with "pfpb" in any case. Devices without a name are
                // skipped.
                if (deviceName != null && (QrCodeUtils.isPrinterDevice(deviceName) || deviceName.matches("PF\\d*") || deviceName.toLowerCase().startsWith("pfpb"))) {
                    filteredDevices.add(device);
                }
            }

            deviceAdapter.setDevices(filteredDevices);
        }
    }

    /**
     * 方法名: clearDeviceList
     * 功能描述：清空设备列表
     */

    private void clearDeviceList() {
        if (!devices.isEmpty()) {
            devices.clear();
        }
        // The adapter is given the emptied list.
        deviceAdapter.setDevices(devices);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BLUETOOTH_PERMISSION) {
            boolean granted = true;
            // One denied permission counts as denial of the whole request. An empty grantResults
            // array, as on a cancelled request, leaves granted true.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // 权限通过，可以初始化蓝牙
                openBluetoothAdapter();
                // Same two setup calls as initData makes when permissions are already granted.
                loadBondedDevices();
            } else {
                ToastUtils2.showLongToast("蓝牙权限被拒绝，无法使用蓝牙功能");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on resume lets a change to the "SMOKE_BLOCK" preference made on another
        // screen take effect when the user returns.
        smokeBlock = SharedPreferencesUtils.getBoolean(getActivity(), "SMOKE_BLOCK", true);
    }



    @Override
    public void onDeviceFound(BluetoothDevice device) {
        if (BtManager.getBtManagerNullable() == null) {
            return;
        }
        BtDevice deviceItem = new BtDevice(BtManager.getBtManagerNullable(), device);
        if (isCheckedMode) {
            if (filteredDevices.size() > 0) {
                filteredDevices.clear();
            }
            loadBondedDevices();
        } else {
            deviceAdapter.addDevice(deviceItem);
        }
    }

    @Override
    public void onDeviceClick(BtDevice device, boolean isConnected) {
        // Name, place and user must be filled in before any device can be connected. Industry is
        // not checked.
        String name = delegate.getNameText().getText().toString().trim();
        String location = delegate.getPlaceText().getText().toString().trim();
        String user = delegate.getUserInfoText().getText().toString().trim();
        if (  TextUtils.isEmpty(name) || TextUtils.isEmpty(location) || TextUtils.isEmpty(user)) {
           ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_name_or_place_or_user_info));
           return;
        }
        if (device == null) {
            ToastUtils2.showCenteredToast("获取蓝牙设备为null");
            return;
        }

        // When device.isConnected() is true the click is refused, and the user is asked to disconnect first.
        if (device.isConnected()){
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_click_disconnect));
            return;
        }
        // A running scan triggers BtManager.getBtManagerNullable().cancelDiscovery() before a new device is tried; onDestroy
        // makes the same call.
        if (isScanning && BtManager.getBtManagerNullable() != null) {
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        // A null name becomes "", which matches none of the name rules and ends in the
        // wrong-device toast.
        String deviceName = device.getName() == null ? "" : device.getName().trim();
        if (QrCodeUtils.isRdvDevice(deviceName)) {
            // Removing the old listener before adding a new one keeps exactly one printer listener
            // registered across repeated clicks.
            PrinterManager.getInstance(activity).removeListener(printStatusListener);
            PrinterManager.getInstance(activity).addListener(printStatusListener = new PrinterManager.PrintStatusListener() {
                @Override
                public void onStatusChanged(String status, String fullStatus) {
                    Log.i("P5800 changed", status + ", " + fullStatus);
                    // Status callbacks can arrive after the fragment is detached, when getString
                    // would throw, so they are skipped then.
                    if (!isAdded())
                        return;
                    // Any status other than the no-connection string is treated as connected. The
                    // label then shows the name stored under device_flag.
                    if (status.equals(getString(R.string.no_connect_blue_tooth))) {
                        if (delegate.getPrintDisconnectButton().getVisibility() == View.VISIBLE) {
                            delegate.getPrintDisconnectButton().setVisibility(View.GONE);
                            delegate.getPrintDeviceText().setText(R.string.text_un_connected);
                            delegate.getPrintDeviceText().setTag(0);
                        }
                    } else {
                        String connectingDeviceName = (String) delegate.getPrintDeviceText().getTag(R.id.device_flag);
                        delegate.getPrintDeviceText().setText(connectingDeviceName);
                        delegate.getPrintDeviceText().setTag(0);
                        delegate.getPrintDisconnectButton().setVisibility(View.VISIBLE);
                    }
                }
            });
            PrinterManager.getInstance(activity).connectDevice(device.getBluetoothDevice());
            // The printer slot is marked pending after connectDevice is called. A second click
            // while pending only adds a toast, but connectDevice is still called again.
            if ((Integer) delegate.getPrintDeviceText().getTag() == 1) {
                ToastUtils2.showCenteredToast(getString(R.string.text_print_connecting));
            } else {
                delegate.getPrintDeviceText().setText(getString(R.string.text_connecting));
                delegate.getPrintDeviceText().setTag(1);
                delegate.getPrintDeviceText().setTag(R.id.device_flag, deviceName);
            }
        } else {
            // Non-RDV devices pick their slot by name: printer, then "PF" followed by digits, then
            // "pfpb". A slot that is already pending shows a toast but the connection attempt
            // still goes ahead below.
            if (QrCodeUtils.isPrinterDevice(deviceName)) {
                if ((Integer) delegate.getPrintDeviceText().getTag() == 1) {
                    ToastUtils2.showCenteredToast(getString(R.string.text_print_connecting));
                } else {
                    delegate.getPrintDeviceText().setText(getString(R.string.text_connecting));
                    delegate.getPrintDeviceText().setTag(1);
                    delegate.getPrintDeviceText().setTag(R.id.device_flag, deviceName);
                }
            } else if (deviceName.matches("PF\\d*")) {
                if ((Integer) delegate.getAnalyseDeviceNameText().getTag() == 1) {
                    ToastUtils2.showCenteredToast(getString(R.string.text_analysis_connecting));
                } else {
                    delegate.getAnalyseDeviceNameText().setText(getString(R.string.text_connecting));
                    delegate.getAnalyseDeviceNameText().setTag(1);
                    delegate.getAnalyseDeviceNameText().setTag(R.id.device_flag, deviceName);
                }
            } else if (deviceName.toLowerCase().startsWith("pfpb")) {
                if ((Integer) delegate.getSmokeDetectorNameText().getTag() == 1) {
                    ToastUtils2.showCenteredToast(getString(R.string.text_smoke_detector_connecting));
                } else {
                    delegate.getSmokeDetectorNameText().setText(getString(R.string.text_connecting));
                    delegate.getSmokeDetectorNameText().setTag(1);
                    delegate.getSmokeDetectorNameText().setTag(R.id.device_flag, deviceName);
                }
            } else {
                ToastUtils2.showLongToast(getString(R.string.choice_right_device_tips));
                return;
            }

            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            // The outcome arrives through bluetoothCallback.onStateChanged, which resolves the
            // slot tag set above.
            BtManager.getBtManagerNullable().addDevice(device);
            BtManager.getBtManagerNullable().connect(device);
        }
    }

    @Override
    public void onSmokeDetectorLayoutClick() {

    }

    @Override
    public void onAnalyseDeviceNameClick() {

    }

    @Override
    public void onTopClick() {

    }

    private void removeConnectedDevice() {
        for(BtDevice dev: devices){
            if (selectedAddress.equals(dev.getAddress())){
                // The break right after the removal is required: continuing a for-each over the
                // ArrayList after removing from it would throw ConcurrentModificationException.
                devices.remove(dev);
                deviceAdapter.setDevices(devices);

                BlueToothDeviceBean bean = new BlueToothDeviceBean();

                bean.setAddress(dev.getAddress());
                bean.setName(dev.getName());
                bean.setName("pfpb-123456789");

                break;
            }

        }


    }
}
