/*
 * Lets the user pick and connect a Bluetooth printer. It lists bonded devices and devices found by
 * discovery, then connects the tapped one either through the PrintfManager singleton or through
 * BtManager. onCreate must run initBle before the list setup, because the paired list reads its
 * adapter from BtManager. Connection progress lives in txtPrintDevice's tags: the plain tag is 1
 * while a connect started here is pending and 0 otherwise, and the R.id.device_flag tag holds the
 * name to show on success. Scan state flows from mBtListener's start and stop callbacks into
 * isScanning, which gates new searches and the cancel calls on tap and on destroy.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.ViewLoadingUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.EquipmentHistoryListItemAdapter;
import net.quamedor.equipment.adapter.EquipmentListItemAdapter;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.entry.BlueToothDeviceBean;
import net.quamedor.equipment.receiver.BlueToothBroadcastReceiver;
import net.quamedor.equipment.utils.ComUtils;

/**
 * Serves as the item-click listener of the unpaired list and as the callback of the broadcast
 * receiver, which reports found devices and the end of a search.
 */
public class PrinterConnectActivity extends PyxisServerBaseActivity implements EquipmentListItemAdapter.OnEquipmentListItemClickListener, BlueToothBroadcastReceiver.BlueToothBroadcastReceiverCallBack {
    /**
     * Request code shared by the enable-Bluetooth prompts of initBle and openBluetooth;
     * onActivityResult matches it to reload both lists when the user agrees.
     */
    private static final int REQUEST_ENABLE_BT = 3;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_search_context)
    CustomFontTextView txtSearchContext;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.txt_open_bluetooth)
    CustomFontTextView txtOpenBluetooth;
    @BindView(R.id.txt_open_gps)
    CustomFontTextView txtOpenGps;
    // 已匹配蓝牙设备recyclerView
    @BindView(R.id.rv_paired_view)
    RecyclerView rvPairedView;
    // 未匹配蓝牙设备recyclerView
    @BindView(R.id.rv_un_paired_view)
    RecyclerView rvUnPairedView;
    @BindView(R.id.txt_print_device_name)
    CustomFontTextView txtPrintDevice;
    @BindView(R.id.btn_print_disconnect)
    CustomFontTextView btnPrintDisconnect;

    private String TAG = PrinterConnectActivity.class.getSimpleName();
    // 连接成功的蓝牙设备地址
    private String mConnectedDeviceAddress = null;
    // 已配对蓝牙设备列表的adapter
    private EquipmentHistoryListItemAdapter pairedAdapter;
    // 未配对蓝牙设备列表的adapter
    private EquipmentListItemAdapter unPairedAdapter;
    // 扫描蓝牙广播接收器注册
    private BlueToothBroadcastReceiver mReceiver;
    // 已匹配蓝牙设备列表
    private List<BlueToothDeviceBean> pairedList = new ArrayList<>();
    // 未匹配蓝牙设备列表
    private List<BtDevice> unPairedList = new ArrayList<>();
    private String message = "";
    private int count = 0;
    private boolean saveDevice = false;
    /**
     * Set and cleared only by mBtListener's onStartScan and onStopScan; read before starting a
     * search and before cancelling discovery on a tap or on destroy.
     */
    private boolean isScanning = false;
    // The printer listener of the last tap: replaced on the next tap and removed at destroy, so
    // the singleton manager keeps no listener of a closed screen.
    private PrintfManager.BluetoothChangLister mBluetoothChangLister;

    /**
     * Callbacks from the BtManager created in initBle; they feed the found-device list, the
     * pending-connect label for printers connected through BtManager, and isScanning.
     */
    private BtManager.BtDeviceListener mBtListener = new BtManager.BtDeviceListener() {
        /**
         * 每当发现一个新设备时回调
         * */
        @Override
        public void onFound(final BtDevice device) {
            // The null check comes before taking the manager's locker object; each found device is
            // then added to the unpaired adapter while that lock is held.
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            synchronized (BtManager.getBtManagerNullable().getLocker()) {
                Log.i(TAG, device.getAddress() + "发现设备");
                unPairedAdapter.addDevice(device);
            }
        }

        /**
         * 当连接蓝牙状态发送变化时回调
         * */
        @Override
        public void onStateChanged(int state, BtDevice device) {
            // The label is touched only when its tag is 1, that is while a connect started from
            // this screen through BtManager is pending; the tag then returns to 0 so later state
            // events leave the label alone.
            switch (state) {
                // 连接中
                case 2562: {
                    Log.d(TAG, "蓝牙设备连接中");
                }
                break;
                // 连接成功
                case 2563: {
                    Log.d(TAG, "蓝牙设备连接成功");
                    if (device != null) {
                        // Remembered for updateUnPairedListView, which onDevicesChanged runs to
                        // move this device from the unpaired list into the paired list.
                        mConnectedDeviceAddress = device.getAddress();
                    }
                    // The int cast relies on onCreate having set the tag to 0 before any callback
                    // can arrive; a null tag would fail to unbox.
                    if ((int) txtPrintDevice.getTag() == 1) {
                        String connectName = (String) txtPrintDevice.getTag(R.id.device_flag);
                        // The shown name is the one stored under device_flag when the device was
                        // tapped, so the label changes from the connecting text to that device's
                        // name.
                        txtPrintDevice.setText(connectName);
                        txtPrintDevice.setTag(0);
                        btnPrintDisconnect.setVisibility(View.VISIBLE);
                    }
                }
                break;
                // 连接失败
                case 2561: {
                    Log.d(TAG, "蓝牙设备连接失败");
                    // On failure the label shows the unable-to-connect text and the tag is
                    // cleared, so a new tap can start another attempt.
                    if ((int) txtPrintDevice.getTag() == 1) {
                        txtPrintDevice.setText(getString(R.string.text_unable_to_connect_device));
                        txtPrintDevice.setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_print_connection_was_lost));
                    }
                }
                break;
            }
        }

        /**
         * 当蓝牙读写发生错误时回调
         *
         */
        @Override
        public void onError(int eventCode, BtDevice device) {
            Log.i(TAG, "onError: 设备连接状态改变");
        }

        /**
         * 当连接设备变化时回调
         */
        @Override
        public void onDevicesChanged() {
            Log.i(TAG, "onDevicesChanged: 设备连接状态改变");
            updateUnPairedListView();
        }

        /**
         * 当接收到设备发送来的数据时回调
         * */
        @Override
        public void onRead(byte[] data, BtDevice device) {

        }

        /**
         * 当数据写到外部设备时回调
         * */
        @Override
        public void onWrite(byte[] data, BtDevice device) {

        }

        /**
         * 开始搜索时回调
         */
        @Override
        public void onStartScan() {
            // isScanning mirrors the manager's scan state; onSearchBlueTooth refuses to start
            // while it is true.
            isScanning = true;
        }

        /**
         * 停止搜索时回调
         */
        @Override
        public void onStopScan() {
            isScanning = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_printer_connect);
        ButterKnife.bind(this);
        txtBaseTitle.setText(ResourceUtils.getString(R.string.printer_connect));
        btnBack.setVisibility(View.VISIBLE);
        // initBle must run first: it creates the BtManager that initPairedListView reads at the
        // end of onCreate, and it may prompt the user to turn Bluetooth on.
        initBle();
        initPairedAdapter();
        initUnPairedAdapter();

        // One divider decoration instance is shared by both lists.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(this, R.drawable.equipment_list_divider));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPairedView.setLayoutManager(linearLayoutManager);
        rvPairedView.addItemDecoration(itemDecorator);
        rvPairedView.setAdapter(pairedAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvUnPairedView.setLayoutManager(linearLayoutManager1);
        rvUnPairedView.addItemDecoration(itemDecorator);
        rvUnPairedView.setAdapter(unPairedAdapter);

        mReceiver = new BlueToothBroadcastReceiver(this, this);
        // Starts the pending-connect flag at 0; every later (int) getTag() cast depends on this
        // value being set before any tap or callback.
        txtPrintDevice.setTag(0);

        // If PrintfManager already holds a connection, the label shows the fixed name P5800 and
        // the disconnect button is offered.
        if (PrintfManager.getInstance(this).isConnect()) {
            txtPrintDevice.setText("P5800");
            btnPrintDisconnect.setVisibility(View.VISIBLE);
        }
        initPairedListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so after the user returns from the location settings screen the
        // GPS label and its blue or grey icon match the current state.
        boolean gpsEnable = isGpsEnabled();
        txtOpenGps.setText(gpsEnable ? R.string.text_open : R.string.text_closed);

        Drawable gpsDrawable;
        if (gpsEnable) {
            gpsDrawable = getResources().getDrawable(R.drawable.ic_location_blue);
        } else {
            gpsDrawable = getResources().getDrawable(R.drawable.ic_location_grey);
        }
        // setCompoundDrawables draws nothing without bounds, so the bounds are first set to the
        // drawable's own minimum size.
        gpsDrawable.setBounds(0, 0, gpsDrawable.getMinimumWidth(), gpsDrawable.getMinimumHeight());
        txtOpenGps.setCompoundDrawables(null, null, gpsDrawable, null);
    }

    @OnClick({R.id.btn_back, R.id.txt_open_bluetooth, R.id.txt_open_gps, R.id.img_search, R.id.btn_print_disconnect})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_print_disconnect:
                onPrintDisconnect();
                break;
            case R.id.img_search:
                // A search needs the GPS provider on; otherwise a dialog offers the location
                // settings and no scan starts.
                if (!isGpsEnabled()) {
                    showEnableGpsDialog();
                    return;
                }
                onSearchBlueTooth();
                break;
            case R.id.txt_open_bluetooth:
                openBluetooth();
                break;
            case R.id.txt_open_gps:
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                break;
        }
    }

    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so network location alone counts as disabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void showEnableGpsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您未开启 GPS 定位，无法连结蓝牙设备。是否开启？")
                .setCancelable(false)
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * 初始化已配对设备列表
     */
    private void initPairedListView() {
        // Two separate checks cover no manager at all and a manager without an adapter; either one
        // shows the unavailable toast and leaves the list as it was.
        if (BtManager.getBtManagerNullable() == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }
        BluetoothAdapter mBluetoothAdapter = BtManager.getAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }
        // The list is cleared and refilled from the bonded set on each call, so repeated calls add
        // no duplicate entries, and the same list object is handed to the adapter each time.
        if (!pairedList.isEmpty())
            pairedList.clear();
        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        // If there are paired devices, add each one to the list
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                BlueToothDeviceBean bluetoothDevice = new BlueToothDeviceBean();
                bluetoothDevice.setAddress(device.getAddress());
                bluetoothDevice.setName(device.getName());
                pairedList.add(bluetoothDevice);
            }
        }
        pairedAdapter.setDevices(pairedList);
    }

    /**
     * 清空未配对设备列表
     */
    private void initUnPairedListView() {
        // Empties the list in place and hands the same object back to the adapter.
        if (!unPairedList.isEmpty())
            unPairedList.clear();
        unPairedAdapter.setDevices(unPairedList);
    }

    /**
     * 初始化已配对设备列表adapter
     */
    private void initPairedAdapter() {
        pairedAdapter = new EquipmentHistoryListItemAdapter(this, true);
    }


    /**
     * 初始化未配对设备列表adapter
     */
    private void initUnPairedAdapter() {
        unPairedAdapter = new EquipmentListItemAdapter(this, true);
        unPairedAdapter.setOnEquipmentListItemClickListener(this);
    }

    /**
     * 初始化蓝牙相关的操作
     */
    private void initBle() {
        try {
            // setSecure(true) is applied right after init. Any exception during setup is printed
            // and the screen still opens; the other methods check getBtManagerNullable before
            // using the manager.
            BtManager.init(this, mBtListener).setSecure(true);
            // The enable prompt appears only when an adapter exists and is switched off; its
            // result arrives in onActivityResult under REQUEST_ENABLE_BT.
            if (BtManager.getAdapter() != null && !BtManager.getAdapter().isEnabled()) {
                Intent enableBlueIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBlueIntent, REQUEST_ENABLE_BT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开蓝牙
     */
    private void openBluetooth() {
        // Uses the same two checks as initPairedListView; when Bluetooth is already on, the tap
        // does nothing.
        if (BtManager.getBtManagerNullable() == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }

        BluetoothAdapter mBluetoothAdapter = BtManager.getAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
        } else if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * 打印机手动断开链接
     */
    public void onPrintDisconnect() {
        // Acts only while the disconnect button is visible, so a second tap after disconnecting
        // does nothing; resetting the tag also clears any pending-connect flag.
        if (btnPrintDisconnect.getVisibility() == View.VISIBLE) {
            btnPrintDisconnect.setVisibility(View.GONE);
            PrintfManager.getInstance(this).disConnect("关闭打印机链接!");
            txtPrintDevice.setText(R.string.text_un_connected);
            txtPrintDevice.setTag(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so reload the device lists
                    initPairedListView();
                    initUnPairedListView();
                } else {
                    // User did not enable Bluetooth or an error occurred
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_open_bluetooth_failure));
                }
                break;
        }
    }

    /**
     * 开始搜索蓝牙
     */
    public void onSearchBlueTooth() {
        if (BtManager.getBtManagerNullable() == null) {
            return;
        }

        // A tap during a scan is ignored. Otherwise discovery starts, the paired list is reloaded,
        // the unpaired list is emptied, and the search icon animates until onAfterSearchBlueTooth
        // stops it.
        if (!isScanning) {
            BtManager.getBtManagerNullable().startDiscovery();
            initPairedListView();
            initUnPairedListView();
            ViewLoadingUtils.beginLoadingForUpload(this, imgSearch);
            txtSearchContext.setText(ResourceUtils.getString(R.string.text_searching));
        }
    }

    /**
     * 设备连接成功后切换未配对设备列表
     */
    private void updateUnPairedListView() {
        // Moves the first unpaired device whose address matches mConnectedDeviceAddress into the
        // paired list. The break ends the loop right after the removal, so iteration never
        // continues over the changed collection. No match, or no connected address yet, changes
        // nothing.
        for (BtDevice device : unPairedAdapter.getDevices()) {
            if (mConnectedDeviceAddress != null && mConnectedDeviceAddress.equals(device.getAddress())) {
                unPairedAdapter.getDevices().remove(device);
                unPairedAdapter.notifyDataSetChanged();

                BlueToothDeviceBean bluetoothDevice = new BlueToothDeviceBean();
                bluetoothDevice.setAddress(device.getAddress());
                bluetoothDevice.setName(device.getName());
                pairedList.add(bluetoothDevice);
                pairedAdapter.setDevices(pairedList);
                break;
            }
        }
    }

    @Override
    public void onEquipmentListItemClick(final BtDevice device, boolean secure) {
        // Tapping an already connected device only asks the user to disconnect first; otherwise
        // any running scan is cancelled before connecting.
        if (device == null) {
            ToastUtils.showTextToastGCST("获取蓝牙设备为null");
            return;
        }
        if (device.isConnected()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_click_disconnect));
            return;
        }
        //取消扫描
        if (isScanning && BtManager.getBtManagerNullable() != null) {
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        // A null name becomes an empty string, and names are trimmed before the printer type
        // checks.
        String deviceName = device.getName() == null ? "" : device.getName().trim();
        // P5800 names connect through PrintfManager. Other names accepted by isPrintDevice connect
        // through BtManager, and that result comes back in mBtListener.onStateChanged. Any other
        // device only shows a tip.
        if (ComUtils.isP5800PrintDevice(deviceName)) {
            // The previous tap's listener is removed before the new one is added, so the singleton
            // keeps no listener left over from an earlier tap.
            PrintfManager.getInstance(PrinterConnectActivity.this).removeBluetoothChangLister(mBluetoothChangLister);
            PrintfManager.getInstance(PrinterConnectActivity.this).addBluetoothChangLister(mBluetoothChangLister = new PrintfManager.BluetoothChangLister() {
                @Override
                public void chang(String name, String address) {
                    // A name equal to the no_connect_blue_tooth string means the connection ended,
                    // and the label resets only if the disconnect button was showing. Any other
                    // name counts as connected and shows the name saved under the device_flag tag.
                    if (name.equals(getString(R.string.no_connect_blue_tooth))) {
                        if (btnPrintDisconnect.getVisibility() == View.VISIBLE) {
                            btnPrintDisconnect.setVisibility(View.GONE);
                            txtPrintDevice.setText(R.string.text_un_connected);
                            txtPrintDevice.setTag(0);
                        }
                    } else {
                        String connectName = (String) txtPrintDevice.getTag(R.id.device_flag);
                        txtPrintDevice.setText(connectName);
                        txtPrintDevice.setTag(0);
                        btnPrintDisconnect.setVisibility(View.VISIBLE);
                    }
                }
            });
            PrintfManager.getInstance(PrinterConnectActivity.this).openPrinter(device.getBluetoothDevice());
            // The flag is read after openPrinter has been called, so it only chooses between a
            // still-connecting toast and setting the connecting label; the open call runs in both
            // cases.
            int printFlag = (int) txtPrintDevice.getTag();
            // 判断是否正在连接
            if (printFlag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
            } else {
                txtPrintDevice.setText(getString(R.string.text_connecting));
                txtPrintDevice.setTag(1); // 标记为连接中
                txtPrintDevice.setTag(R.id.device_flag, deviceName);
            }
        } else if (ComUtils.isPrintDevice(deviceName)) {
            int printFlag = (int) txtPrintDevice.getTag();
            // 判断是否正在连接
            if (printFlag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
            } else {
                txtPrintDevice.setText(getString(R.string.text_connecting));
                txtPrintDevice.setTag(1); // 标记为连接中
                txtPrintDevice.setTag(R.id.device_flag, deviceName);
            }
            // The label and tags are updated before this check. addDevice registers the device
            // with the manager before connect, and both calls run in either flag case.
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            BtManager.getBtManagerNullable().addDevice(device);
            BtManager.getBtManagerNullable().connect(device);
        } else {
            ToastUtils.showTextToastLongTime(getString(R.string.choice_right_device_tips));
        }
    }

    @Override
    public void onBlueToothBroadcastReceiverDeviceFoundCallBack(BluetoothDevice device) {
        if (BtManager.getBtManagerNullable() == null) {
            return;
        }
        // Devices reported by the broadcast receiver are wrapped in a BtDevice bound to the
        // current manager, so the unpaired adapter receives the same type that onFound supplies.
        BtDevice btDevice = new BtDevice(BtManager.getBtManagerNullable(), device);
        unPairedAdapter.addDevice(btDevice);
    }

    @Override
    public void onAfterSearchBlueTooth() {
        // Undoes onSearchBlueTooth's visual state: it stops the icon animation and restores the
        // refresh icon, its clickability and the search text.
        imgSearch.clearAnimation();
        imgSearch.setImageResource(R.drawable.ic_refresh);
        imgSearch.setClickable(true);
        txtSearchContext.setText(ResourceUtils.getString(R.string.text_search));
    }

    @Override
    public void onDestroy() {
        // Removing the listener first keeps the PrintfManager singleton from calling back into
        // this closed screen; a scan still running is cancelled before the receiver is torn down.
        PrintfManager.getInstance(this).removeBluetoothChangLister(mBluetoothChangLister);
        if (isScanning) {
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        mReceiver.destroyBroadCast();

        super.onDestroy();
    }
}
