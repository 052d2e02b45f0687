/*
 * Lets the user pick Bluetooth devices, connect them by name into four slots (printer, analyse
 * device, smoke detector, O3 device), and turn their incoming bytes into Intent broadcasts for
 * other screens. Device names choose the slot. In each slot's TextView, a plain tag of 1 marks a
 * pending connect and 0 marks idle, and the keyed tag R.id.device_flag holds the chosen name. A
 * slot's visible disconnect button marks it connected, and onRead uses that visibility to route
 * data. Setup runs in order: onAttach stores the host, initViewOther builds the lists and tags,
 * then initData checks permissions before initBle and the paired list load.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import net.quamedor.equipment.activity.view.EquipmentDelegate;
import net.quamedor.equipment.adapter.EquipmentHistoryListItemAdapter;
import net.quamedor.equipment.adapter.EquipmentListItemAdapter;
import net.quamedor.equipment.base.BaseMVPFragment;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.entry.BlueToothDeviceBean;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;
import net.quamedor.equipment.receiver.BlueToothBroadcastReceiver;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.StringRegexUtils;

/**
 * Acts as the view delegate's action handler, the unpaired list's click listener and the broadcast
 * receiver's callback. It also owns mBtListener, which receives every BtManager event for the
 * connections it starts.
 */
public class EquipmentFragment extends BaseMVPFragment<EquipmentDelegate> implements EquipmentDelegate.EquipmentActions,
        EquipmentListItemAdapter.OnEquipmentListItemClickListener,
        BlueToothBroadcastReceiver.BlueToothBroadcastReceiverCallBack {
    private String TAG = EquipmentFragment.class.getSimpleName();
    /**
     * Request code for the system enable-Bluetooth prompt. onActivityResult matches it and reloads
     * both lists when the user accepts.
     */
    private static final int REQUEST_ENABLE_BT = 3;
    /**
     * Set in onAttach, which throws unless the host implements the interface, so later GPS calls
     * can use it without a null check.
     */
    private IFragmentInteractionListener mListener;
    private EquipmentHistoryListItemAdapter pairedAdapter;
    private EquipmentListItemAdapter unPairedAdapter;
    private BlueToothBroadcastReceiver mReceiver;
    /**
     * Address of the last device reported as connected. updateUnPairedListView uses it to move
     * that device from the available list into the paired list.
     */
    private String mConnectedDeviceAddress = null;
    /**
     * Backing list for the paired adapter. initPairedListView rebuilds it from bonded devices, and
     * updateUnPairedListView appends to it.
     */
    private List<BlueToothDeviceBean> pairedList = new ArrayList<>();
    /**
     * Backing list for the available adapter. It is emptied on each search, and a matching
     * connected device is removed from it.
     */
    private List<BtDevice> unPairedList = new ArrayList<>();
    /**
     * Carries text between reads for the analyse-device frame parser. It holds the unfinished tail
     * after each extracted frame.
     */
    private String message = "";
    /**
     * Counts analyse-device reads, including empty ones. It is used only in log lines.
     */
    private int count = 0;
    /**
     * Smoke detector record being assembled across reads. It restarts when a chunk begins a new
     * record.
     */
    private String mConcatSmokeDetectorData = "";
    /**
     * Number of smoke detector records broadcast so far. It appears only in logs.
     */
    private int smokeDetectorDataCount = 0;
    /**
     * Complete records found in the middle of one boundary chunk. They are broadcast after the
     * main result and then cleared.
     */
    List<String> mSmokeDetectorGroupResultList = new ArrayList<>();

    private boolean saveDevice = false;   //保存该设备的名称和地址

    /**
     * Driven only by the BtManager onStartScan and onStopScan callbacks. It blocks a second search
     * and tells click and destroy handlers whether discovery must be cancelled.
     */
    private boolean isScanning = false;

    int titleClickCount = 0;
    /**
     * Debug-only counter. Its value becomes part of the fourth field of each synthetic smoke
     * detector record.
     */
    int mSmokeDetectorTestDataCount = 0;

    @Override
    protected void initViewOther() {
        super.initViewOther();
        // Read here and again in onResume. With the default true, smoke detector data is shown as
        // a toast instead of parsed, unless the build is a debug build.
        isSmokeBlock = PreferencesUtils.getBoolean(getActivity(), "SMOKE_BLOCK", true);
        viewDelegate.setListener(this);
        
        // 先初始化适配器
        initPairedAdapter();
        initUnPairedAdapter();
        
        // 再设置RecyclerView
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mCurrentActivity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mCurrentActivity, R.drawable.equipment_list_divider));
        LinearLayoutManager linearLayoutManagerForPaired = new LinearLayoutManager(mCurrentActivity, LinearLayoutManager.VERTICAL, false);
        viewDelegate.getRecyclerViewForPaired().setLayoutManager(linearLayoutManagerForPaired);
        viewDelegate.getRecyclerViewForPaired().addItemDecoration(dividerItemDecoration);
        viewDelegate.getRecyclerViewForPaired().setAdapter(pairedAdapter);
        
        LinearLayoutManager linearLayoutManagerForUnPaired = new LinearLayoutManager(mCurrentActivity, LinearLayoutManager.VERTICAL, false);
        viewDelegate.getRecyclerViewForUnPaired().setLayoutManager(linearLayoutManagerForUnPaired);
        viewDelegate.getRecyclerViewForUnPaired().addItemDecoration(dividerItemDecoration);
        viewDelegate.getRecyclerViewForUnPaired().setAdapter(unPairedAdapter);
        // Gets found-device and search-finished callbacks from the receiver. onDestroy later tears
        // it down through destroyBroadCast.
        mReceiver = new BlueToothBroadcastReceiver(mCurrentActivity, this);

        // The label shows the host's current GPS state. onOpenGpsClick later flips that state.
        boolean isOpened = mListener.isEnableGps();
        viewDelegate.getTxtOpenGps().setText(isOpened ? R.string.text_open : R.string.text_closed);

        // Every slot starts at tag 0 because the connect and state handlers cast getTag() to int.
        // A missing tag would fail on unboxing.
        viewDelegate.getTxtPrintDevice().setTag(0);
        viewDelegate.getTxtAnalyseDevice().setTag(0);
        viewDelegate.getTxtSmokeDetector().setTag(0);
        viewDelegate.getTxtO3Device().setTag(0);

        // Turns the stored model string into an index from 0 to 2 that picks the title text. A
        // missing preference falls back to the value that maps to 0. An unknown value leaves -1,
        // and the layout's title stays as it is.
        String version = PreferencesUtils.getString(getActivity(), "PF300_VERSION_PF300_KEY", "PF300");
        int versionInt = -1;
        switch (version) {
            case "PF300C":
                versionInt = 1;
                break;
            case "PF300":
                versionInt = 0;
                break;
            case "PF200":
                versionInt = 2;
                break;
        }
        switch (versionInt) {
            case 0:
                viewDelegate.getTxtTitle().setText(R.string.text_pf_equipment);
                break;
            case 1:
                viewDelegate.getTxtTitle().setText(R.string.text_pf300c_equipment);
                break;
            case 2:
                viewDelegate.getTxtTitle().setText(R.string.text_pf200_equipment);
                break;
        }
        // Filter switch for the available list. When on, only names that match the printer,
        // analyse-device or smoke detector patterns stay in the list. When off, the snapshot taken
        // at switch-on is restored.
        viewDelegate.getScType().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                List<BtDevice> devices = unPairedAdapter.getDevices();
                checked = isChecked;
                if (isChecked) {
                    // Snapshot of the full list taken before filtering, so switching off can bring
                    // back devices the filter hid.
                    devicesAll = new ArrayList<>(devices);
                    if (devicesType.size() > 0) {
                        devicesType.clear();
                    }
                    for (BtDevice device : devices) {
                        String name = device.getName();
                        // matches() must cover the whole name, so "PF12" and "PF" pass but "PF-1"
                        // does not. The smoke detector prefix is checked without regard to case.
                        if (name != null && (ComUtils.isPrintDevice(name) || name.matches("PF\\d*") || name.toLowerCase().startsWith("pfpb"))) {
                            devicesType.add(device);
                        }
                    }
                    unPairedAdapter.setDevices(devicesType);
                } else {
                    // If the switch was never turned on, there is no snapshot, so the adapter gets
                    // its current devices back.
                    unPairedAdapter.setDevices(devicesAll != null ? devicesAll : devices);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restores the four sampling labels saved by doSelectNameOrPlaceCallBack.
        // onEquipmentListItemClick needs name, place and user info filled in before it will
        // connect.
        if (!PreferencesUtils.getString(mCurrentActivity, "sampling_name").isEmpty()) {
            viewDelegate.getTxtName().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_name"));
        }
        if (!PreferencesUtils.getString(mCurrentActivity, "sampling_industry").isEmpty()) {
            viewDelegate.getTxtIndustry().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_industry"));
        }
        if (!PreferencesUtils.getString(mCurrentActivity, "sampling_place").isEmpty()) {
            viewDelegate.getTxtPlace().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_place"));
        }
        if (!PreferencesUtils.getString(mCurrentActivity, "sampling_user_info").isEmpty()) {
            viewDelegate.getTxtUserInfo().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_user_info"));
        }

        // 检查蓝牙权限
        if (checkAndRequestBluetoothPermissions()) {
            // Runs only when permissions are already held. Otherwise the request goes out and
            // onRequestPermissionsResult repeats these two calls once all are granted.
            initBle();
            initPairedListView();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. Any other host makes attachment fail with a
        // RuntimeException.
        if (context instanceof IFragmentInteractionListener) {
            mListener = ((IFragmentInteractionListener) context);
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * 已配对的设备列表
     */
    private void initPairedListView() {
        // BtManager may not be initialised yet, for example before permissions are granted. In
        // that case the toast replaces the list.
        BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }
        BluetoothAdapter bluetoothAdapter = btManager.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }
        if (!pairedList.isEmpty()) {
            pairedList.clear();
        }
        // Each bonded device is copied into a bean with its address and name, and the list is
        // rebuilt from empty on every call.
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        if (bondedDevices.size() > 0) {
            for (BluetoothDevice device : bondedDevices) {
                BlueToothDeviceBean blueToothDeviceBean = new BlueToothDeviceBean();
                blueToothDeviceBean.setAddress(device.getAddress());
                blueToothDeviceBean.setName(device.getName());
                pairedList.add(blueToothDeviceBean);
            }
        }
        // The adapter is handed the same list instance that later moves append to.
        pairedAdapter.setDevices(pairedList);
    }

    /**
     * 初始化可用设备列表
     */
    private void initUnPairedListView() {
        // Clears the results of the previous search before a new discovery fills the adapter
        // through onFound and the receiver callback.
        if (!unPairedList.isEmpty()) {
            unPairedList.clear();
        }
        unPairedAdapter.setDevices(unPairedList);
    }

    private void initPairedAdapter() {
        // The paired list has no click listener, so tapping a bonded entry does not start a
        // connection from here.
        pairedAdapter = new EquipmentHistoryListItemAdapter(mCurrentActivity, true);
    }

    private void initUnPairedAdapter() {
        // Item clicks reach onEquipmentListItemClick, which routes the device by its name.
        unPairedAdapter = new EquipmentListItemAdapter(mCurrentActivity, true);
        unPairedAdapter.setOnEquipmentListItemClickListener(this);
    }

    private void initBle() {
        try {
            // Registers mBtListener as the sink for every state, read and discovery event of the
            // connections made here. The manager uses secure mode.
            BtManager btManager = BtManager.init(mCurrentActivity, mBtListener);
            btManager.setSecure(true);
            // With an adapter present but switched off, the system prompt is shown, and the lists
            // reload in onActivityResult. Any exception during init is only printed.
            if (btManager.getAdapter() != null && !btManager.getAdapter().isEnabled()) {
                Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开蓝牙
     */
    private void openBluetooth() {
        // Same checks as initPairedListView. The prompt is shown only when the adapter exists and
        // is off, so tapping while Bluetooth is already on does nothing.
        BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }
        BluetoothAdapter bluetoothAdapter = btManager.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
        } else if (!bluetoothAdapter.isEnabled()) {
            // The outcome comes back through onActivityResult with REQUEST_ENABLE_BT.
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the block flag so a preference change made on another screen applies to the
        // next smoke detector read.
        isSmokeBlock = PreferencesUtils.getBoolean(getActivity(), "SMOKE_BLOCK", true);
    }

    private void doSelectNameOrPlaceCallBack(Intent data) {
        // The selection screen returns the chosen text and the type it was started with. Type 0 is
        // name, 1 is place, 2 is user info and 4 is industry, the same codes the four click
        // handlers pass. Any other type updates nothing.
        String context = data.getStringExtra("context");
        int mType = data.getIntExtra("mType", 0);
        switch (mType) {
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
        }
        // Both broadcasts go out whatever the type was, so listening screens can pick up the new
        // sampling details.
        mCurrentActivity.sendBroadcast(new Intent("data_found_up"));
        mCurrentActivity.sendBroadcast(new Intent("o3_data_found_up"));
    }

    @Override
    public void onTopClick() {
        // Debug builds only. Tapping the title injects two analyse-device frames that are stamped
        // with the current time.
        if (!BuildConfig.DEBUG) {
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        String dateStr = simpleDateFormat.format(calendar.getTime());
        // Each sample has 14 '#'-separated fields, the count that dealWithBlueToothData requires.
        // The test path broadcasts the frame directly and skips that check.
        String str = "<PF311#0919114735#0#0#2#0#0#15.6#" + dateStr + "#180.0#" + "04.37#00.00#" +
                "06.49" + "#-1>";
        dealWithBlueToothDataTest(str);
        str = "<PF311#0919114735#0#0#2#0#1#3.2#" + dateStr + "#180.0#" + "04.35#00.00#" +
                "06.42" + "#-1>";
        dealWithBlueToothDataTest(str);
        titleClickCount++;
    }

    @Override
    public void onSmokeDetectorLayoutClick() {
        if (!BuildConfig.DEBUG) {
            return;
        }
        // Every branch sends a ten-field record whose fourth field carries the counter. For
        // example, a counter of 6 gives "24.6". That is enough fields for the smoke parser's
        // minimum.
        if (mSmokeDetectorTestDataCount > 4 && mSmokeDetectorTestDataCount < 8) {
            String str = "GR24/3/11,9:39,1.03,24." + mSmokeDetectorTestDataCount + ",0.4,-0.00,0.69,1947.65,102.152,37.9E";
            dealWithSmokeDetectorBlueToothDataTest(str);
        } else if (mSmokeDetectorTestDataCount % 2 == 0) {
            String str = "GR24/3/11,9:39,1.03,24." + mSmokeDetectorTestDataCount + ",0.4,-0.00,0.69,1947.65,102.152,37.9E";
            dealWithSmokeDetectorBlueToothDataTest(str);
        } else {
            String str = "GR24/3/11,9:39,1.03,24." + mSmokeDetectorTestDataCount + ",0.4,-0.00,0.69,1947.65,102.152,37.9E";
            dealWithSmokeDetectorBlueToothDataTest(str);
        }
        mSmokeDetectorTestDataCount++;
    }

    @Override
    public void onAnalyseDeviceClick() {
    }

    @Override
    public void onPrintNameClick() {
    }

    @Override
    public void onDeviceDisconnectClick() {
        // Acts only while the button is visible, which is the slot's connected state. Hiding it
        // first also stops onRead from routing analyse-device data.
        if (viewDelegate.getBtnDeviceDisconnect().getVisibility() == View.VISIBLE) {
            viewDelegate.getBtnDeviceDisconnect().setVisibility(View.GONE);
            // The slot's text is the device name written on connect, and disconnectBltDevice looks
            // up the connected device by that name.
            String macName = viewDelegate.getTxtAnalyseDevice().getText().toString();
            disconnectBltDevice(macName);
            viewDelegate.getTxtAnalyseDevice().setText(R.string.text_un_connected);
            viewDelegate.getTxtAnalyseDevice().setTag(0);
        }
    }

    @Override
    public void onSmokeDetectorDisconnectClick() {
        if (viewDelegate.getBtnSmokeDetectorDisconnect().getVisibility() == View.VISIBLE) {
            viewDelegate.getBtnSmokeDetectorDisconnect().setVisibility(View.GONE);
            String macName = viewDelegate.getTxtSmokeDetector().getText().toString();
            disconnectBltDevice(macName);
            viewDelegate.getTxtSmokeDetector().setText(R.string.text_un_connected);
            viewDelegate.getTxtSmokeDetector().setTag(0);
        }
    }

    @Override
    public void onO3DisconnectClick() {
        if (viewDelegate.getBtnO3DeviceDisconnect().getVisibility() == View.VISIBLE) {
            viewDelegate.getBtnO3DeviceDisconnect().setVisibility(View.GONE);
            String macName = viewDelegate.getTxtO3Device().getText().toString();
            disconnectBltDevice(macName);
            viewDelegate.getTxtO3Device().setText(R.string.text_un_connected);
            viewDelegate.getTxtO3Device().setTag(0);
        }
    }

    @Override
    public void onPrintDisconnectClick() {
        if (viewDelegate.getBtnPrintDisconnect().getVisibility() == View.VISIBLE) {
            viewDelegate.getBtnPrintDisconnect().setVisibility(View.GONE);
            String macName = viewDelegate.getTxtPrintDevice().getText().toString();
            disconnectBltDevice(macName);
            viewDelegate.getTxtPrintDevice().setText(R.string.text_un_connected);
            viewDelegate.getTxtPrintDevice().setTag(0);
        }
    }

    private void disconnectBltDevice(String macName) {
        // Printers of this kind are connected through PrintfManager rather than BtManager, so only
        // PrintfManager is told to disconnect.
        if (ComUtils.isP5800PrintDevice(macName)) {
            PrintfManager.getInstance(mCurrentActivity).disConnect("关闭打印机链接!");
            return;
        }
        BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager != null) {
            // Looks through every connected device for one whose name equals the slot text. Only
            // exact matches are acted on, and each matching type deletes that device from the
            // manager.
            for (BtDevice connectedDevice : btManager.getConnectedDevices()) {
                if (StringUtils.isEquals(macName, connectedDevice.getName())) {
                    if (ComUtils.isPrintDevice(macName)) {
                        PrintfManager.getInstance(mCurrentActivity).disConnect("关闭打印机链接!");
                        btManager.delete(connectedDevice);
                    }
                    // For an analyse-device name, a status broadcast with value 0 tells listeners
                    // the device went away before it is deleted.
                    if (macName.matches("PF\\d*")) {
                        Intent intent = new Intent("data_bluetooth_status");
                        intent.putExtra("data_key", BtDeviceEnum.ANALYSE_DEVICE);
                        intent.putExtra("data_VALUE", 0);
                        mCurrentActivity.sendBroadcast(intent);
                        btManager.delete(connectedDevice);
                    }
                    if (macName.toLowerCase().startsWith("pfpb")) {
                        btManager.delete(connectedDevice);
                    }

                    // O3 device names start with "wh" in any case. Listeners get the O3 status
                    // with value 0, the opposite of the 1 sent on connect.
                    if (macName.toLowerCase().startsWith("wh")) {
                        Intent intent = new Intent("o3_data_bluetooth_status");
                        intent.putExtra("o3_data_key", BtDeviceEnum.O3_DEVICE);
                        intent.putExtra("o3_data_VALUE", 0);
                        mCurrentActivity.sendBroadcast(intent);
                        btManager.delete(connectedDevice);
                    }
                }
                Log.i("disconnectBltDevice", "设备地址：" + connectedDevice.getAddress() + ", 名称：" + macName);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two request codes are handled here: the enable-Bluetooth prompt and the selection
        // screen. Anything else only reaches the superclass.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    initPairedListView();
                    initUnPairedListView();
                } else {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_open_bluetooth_failure));
                }
                break;
            // Result of the selection screen started by the onClickForSelect methods. Only result
            // code RESULT_NAME_SELECTED is applied.
            case SelectNameOrPlaceActivity.REQUEST_SELECT_NAME:
                if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED == resultCode) {
                    doSelectNameOrPlaceCallBack(data);
                }
                break;
        }
    }

    @Override
    public void onOpenBluetoothClick() {
        openBluetooth();
    }

    @Override
    public void onOpenGpsClick() {
        // The new state is the inverse of what the host reports now. The label, icon and host are
        // all updated to it.
        boolean isSwitch = !mListener.isEnableGps();
        viewDelegate.getTxtOpenGps().setText(isSwitch ? R.string.text_open : R.string.text_closed);
        Drawable drawable = null;
        if (isSwitch) {
            drawable = getResources().getDrawable(R.drawable.ic_location_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_location_grey);
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewDelegate.getTxtOpenGps().setCompoundDrawables(null, null, drawable, null);
        mListener.enableGps(isSwitch);
    }

    @Override
    public void onSearchClick() {
        // A missing manager or a scan still running ends the click silently.
        if (BtManager.getBtManagerNullable() == null || isScanning) {
            return;
        }
        // Discovery results come back through onFound and the broadcast receiver. The lists are
        // reset right after starting, and the paired list is reloaded.
        BtManager.getBtManagerNullable().startDiscovery();
        initPairedListView();
        initUnPairedListView();
        // The loading animation runs until onAfterSearchBlueTooth restores the refresh icon and
        // label.
        ViewLoadingUtils.beginLoadingForUpload(mCurrentActivity, viewDelegate.getSearchView());
        viewDelegate.getTxtSearchContext().setText(ResourceUtils.getString(R.string.text_searching));
    }

    @Override
    public void onNameClick() {
        // Type 0 is the name. The chosen value returns through onActivityResult under
        // REQUEST_SELECT_NAME.
        SelectNameOrPlaceActivity.actionStartForResult(this, 0, true);
    }

    @Override
    public void onPlaceClick() {
        SelectNameOrPlaceActivity.actionStartForResult(this, 1, true);
    }

    @Override
    public void onIndustryClick() {
        SelectNameOrPlaceActivity.actionStartForResult(this, 4, true);
    }

    @Override
    public void onUserInfoClick() {
        SelectNameOrPlaceActivity.actionStartForResult(this, 2, true);
    }

    /**
     * 库连接状态改变，刷新库列表
     */
    private void updateUnPairedListView() {
        // Called on device changes. It moves the entry whose address matches the last connected
        // device from the available list to the paired list.
        Iterator<BtDevice> it = unPairedList.iterator();
        while (it.hasNext()) {
            BtDevice tempDevice = it.next();
            if (mConnectedDeviceAddress.equals(tempDevice.getAddress())) {
                // The entry is removed through the list rather than the iterator. The break just
                // after is what prevents a ConcurrentModificationException on the next step.
                unPairedList.remove(tempDevice);
                unPairedAdapter.setDevices(unPairedList);
                BlueToothDeviceBean blueToothDeviceBean = new BlueToothDeviceBean();
                blueToothDeviceBean.setAddress(tempDevice.getAddress());
                blueToothDeviceBean.setName(tempDevice.getName());
                pairedList.add(blueToothDeviceBean);
                pairedAdapter.setDevices(pairedList);
                break;
            }
        }
    }

    private void dealWithBlueToothDataTest(String data) {
        Intent intent = new Intent("data_found");
        intent.putExtra("data_key", data);
        mCurrentActivity.sendBroadcast(intent);
        WqzLogUtils.e("receiver=3str=" + count + data);
    }

    private void dealWithBlueToothData(String btData) {
        // Counted before the empty check, so empty reads increase the counter too.
        count++;
        if (TextUtils.isEmpty(btData)) {
            return;
        }
        WqzLogUtils.e("receiver==" + btData);
        // Line breaks and tabs are removed before buffering, so a frame split across reads joins
        // into one line.
        btData = btData.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").trim();
        message = message + btData;
        WqzLogUtils.e("receiver=0=" + count + message);
        if (message.contains("<")) {
            // Drops anything before the first '<'. If no '<' has arrived, all the text stays
            // buffered.
            message = message.substring(message.indexOf("<"), message.length());
            WqzLogUtils.e("receiver=1ss=" + message.indexOf("<") + "===" + message.length());
            WqzLogUtils.e("receiver=1=" + count + message);
            if (message.contains(">")) {
                // Only the first complete frame is taken on each call, and the text after '>'
                // stays in message. For example, buffer "<A#b>rest" gives str "<A#b>" and leaves
                // "rest".
                String str = message.substring(0, message.indexOf(">") + 1);
                WqzLogUtils.e("receiver=2ss=" + message.indexOf(">") + "===" + message.length());
                message = message.substring(message.indexOf(">") + 1, message.length());
                WqzLogUtils.e("receiver=2result=" + count + str);
                WqzLogUtils.e("receiver=2=" + count + message);
                if (!TextUtils.isEmpty(str) && str.contains("#")) {
                    String[] datas = str.split("#");
                    // A frame is broadcast only with exactly 14 fields. A frame with the wrong
                    // count has already left the buffer, so it is discarded.
                    if (datas.length != 14) { // 很多错误数据
                        return;
                    }
                    // The flag is only ever cleared here, on the first valid frame.
                    if (saveDevice) saveDevice = false;
                    Intent intent = new Intent("data_found");
                    intent.putExtra("data_key", str);
                    mCurrentActivity.sendBroadcast(intent);
                    Log.i("===equip=receiver=3str", str);
                    WqzLogUtils.e("receiver=3str=" + count + str);
                }
            }
        }
    }

    private void dealWithSmokeDetectorBlueToothDataTest(String data) {
        Intent intent = new Intent("data_found_smoke_detector");
        intent.putExtra("data_key", data);
        mCurrentActivity.sendBroadcast(intent);
    }

    private void dealWithSmokeDetectorBlueToothData(String btData) {
        // Smoke detector records start with "T" or "GR" and end with "E". This method puts records
        // split across reads back together and broadcasts each finished one.
        if (TextUtils.isEmpty(btData)) {
            return;
        }
        Log.i(TAG, "smokeData-0:" + btData);
        btData = btData.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").trim();
        String result = "";
        String last = "";
        // A whole record in one chunk is used as it is, and the assembly buffer is left untouched.
        if (StringRegexUtils.matchesRegexStart(btData, "T|GR") && StringRegexUtils.matchesRegexEnd(btData, "E")) {
            result = btData;
            Log.i(TAG, "smokeData-1-complete, count=" + smokeDetectorDataCount + ", " + mConcatSmokeDetectorData);
        } else if (StringRegexUtils.matchesRegexStart(btData, "T|GR")) {
            // A new record start replaces any unfinished record and waits for more text.
            mConcatSmokeDetectorData = btData;
            Log.i(TAG, "smokeData-1-start, count=" + smokeDetectorDataCount + ", " + mConcatSmokeDetectorData);
            return;
        } else if (StringRegexUtils.matchesRegex(btData, "ET|EGR")) {
            // 上一条数据的结尾与新数据的开头连在一起
            String[] split = btData.split("ET|EGR", -1);
            // Splitting with limit -1 keeps an empty trailing piece. So ",37.9EGR" gives [",37.9",
            // ""], and last becomes just "GR", ready for the next chunk to continue.
            boolean isGR = btData.contains("EGR");
            // Example: the chunk ",37.9EGR24/3/11,9:39" splits into ",37.9" and "24/3/11,9:39".
            // The first piece plus "E" closes the pending record, and the last piece, with its
            // record prefix restored, is kept in last.
            mConcatSmokeDetectorData += split[0] + "E";
            result = mConcatSmokeDetectorData;
            // Pieces between the first and last are whole records that lie inside this chunk.
            // Their prefix and "E" are restored and they are queued.
            for (int i = 1; i < split.length - 1; i++) {
                mSmokeDetectorGroupResultList.add((isGR ? "GR" : "T") + split[i] + "E");
            }
            last = (isGR ? "GR" : "T") + split[split.length - 1];
        } else {
            // Middle text is appended. The record is only finished once the combined buffer ends
            // in "E".
            mConcatSmokeDetectorData += btData;
            if (!StringRegexUtils.matchesRegexEnd(mConcatSmokeDetectorData, "E")) {
                Log.i(TAG, "smokeData-1-part, count=" + smokeDetectorDataCount + ", " + mConcatSmokeDetectorData);
                return;
            }
            result = mConcatSmokeDetectorData;
            Log.i(TAG, "smokeData-1-end, count=" + smokeDetectorDataCount + ", " + mConcatSmokeDetectorData);
        }
        Log.i(TAG, "smokeData-2-result, count=" + smokeDetectorDataCount + ", " + result);
        // A record with fewer than 10 comma fields is not sent. On that return, queued group
        // records stay for the next accepted record and last is not carried over.
        if (TextUtils.isEmpty(result) || result.split(",").length < 10) {
            return;
        }
        smokeDetectorDataCount++;

        Intent intent = new Intent("data_found_smoke_detector");
        intent.putExtra("data_key", result);
        mCurrentActivity.sendBroadcast(intent);
        // Queued middle records go out after the record that closed the previous one, which keeps
        // their arrival order.
        for (String groupResult : mSmokeDetectorGroupResultList) {
            Intent groupIntent = new Intent("data_found_smoke_detector");
            groupIntent.putExtra("data_key", groupResult);
            mCurrentActivity.sendBroadcast(groupIntent);
        }
        mSmokeDetectorGroupResultList.clear();
        // An empty last leaves the buffer holding the record just sent. A new start chunk replaces
        // it later.
        if (!last.isEmpty()) {
            mConcatSmokeDetectorData = last;
        }
    }

    /**
     * Receives every BtManager event. State changes are matched to whichever slot is pending, and
     * reads are routed by name and by which disconnect button is visible.
     */
    private BtManager.BtDeviceListener mBtListener = new BtManager.BtDeviceListener() {
        @Override
        public void onStateChanged(int state, BtDevice btDevice) {
            // Three state values are handled. The log text marks them as connected, failed and
            // connecting. Other values are ignored.
            switch (state) {
                case 2563:
                    Log.d(TAG, "蓝牙设备连接成功");
                    if (btDevice != null) {
                        mConnectedDeviceAddress = btDevice.getAddress();
                    }
                    // Slots are checked in the order printer, analyse device, smoke detector, O3.
                    // Only the first pending slot is updated, and its saved name replaces
                    // "connecting".
                    if ((int)(viewDelegate.getTxtPrintDevice().getTag()) == 1) {
                        String macName = (String) viewDelegate.getTxtPrintDevice().getTag(R.id.device_flag);
                        viewDelegate.getTxtPrintDevice().setText(macName);
                        viewDelegate.getTxtPrintDevice().setTag(0);
                        viewDelegate.getBtnPrintDisconnect().setVisibility(View.VISIBLE);
                    } else if ((int)(viewDelegate.getTxtAnalyseDevice().getTag()) == 1) {
                        String macName = (String) viewDelegate.getTxtAnalyseDevice().getTag(R.id.device_flag);
                        viewDelegate.getTxtAnalyseDevice().setText(macName);
                        viewDelegate.getTxtAnalyseDevice().setTag(0);
                        viewDelegate.getBtnDeviceDisconnect().setVisibility(View.VISIBLE);
                    } else if ((int)(viewDelegate.getTxtSmokeDetector().getTag()) == 1) {
                        String macName = (String) viewDelegate.getTxtSmokeDetector().getTag(R.id.device_flag);
                        viewDelegate.getTxtSmokeDetector().setText(macName);
                        viewDelegate.getTxtSmokeDetector().setTag(0);
                        viewDelegate.getBtnSmokeDetectorDisconnect().setVisibility(View.VISIBLE);
                    } else if ((int)(viewDelegate.getTxtO3Device().getTag()) == 1) {
                        String macName = (String) viewDelegate.getTxtO3Device().getTag(R.id.device_flag);
                        viewDelegate.getTxtO3Device().setText(macName);
                        viewDelegate.getTxtO3Device().setTag(0);
                        viewDelegate.getBtnO3DeviceDisconnect().setVisibility(View.VISIBLE);
                        // Only the O3 slot announces its connection by broadcast here, with value
                        // 1.
                        Intent intent = new Intent("o3_data_bluetooth_status");
                        intent.putExtra("o3_data_key", BtDeviceEnum.O3_DEVICE);
                        intent.putExtra("o3_data_VALUE", 1);
                        mCurrentActivity.sendBroadcast(intent);
                    }
                    break;
                case 2561:
                    Log.d(TAG, "蓝牙设备连接失败");
                    // A failure resets the first pending slot to idle with an error label and a
                    // toast. Its disconnect button stays hidden.
                    if ((int)(viewDelegate.getTxtPrintDevice().getTag()) == 1) {
                        viewDelegate.getTxtPrintDevice().setText(getString(R.string.text_unable_to_connect_device));
                        viewDelegate.getTxtPrintDevice().setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_print_connection_was_lost));
                    } else if ((int)(viewDelegate.getTxtAnalyseDevice().getTag()) == 1) {
                        viewDelegate.getTxtAnalyseDevice().setText(getString(R.string.text_unable_to_connect_device));
                        viewDelegate.getTxtAnalyseDevice().setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_analysis_connect_fail));
                    } else if ((int)(viewDelegate.getTxtSmokeDetector().getTag()) == 1) {
                        viewDelegate.getTxtSmokeDetector().setText(getString(R.string.text_unable_to_connect_device));
                        viewDelegate.getTxtSmokeDetector().setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_smoke_detector_connect_fail));
                    } else if ((int)(viewDelegate.getTxtO3Device().getTag()) == 1) {
                        viewDelegate.getTxtO3Device().setText(getString(R.string.text_unable_to_connect_device));
                        viewDelegate.getTxtO3Device().setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_o3_device_connect_fail));
                    }
                    break;
                case 2562:
                    Log.d(TAG, "蓝牙设备连接中");
                    break;
            }
        }

        @Override
        public void onDevicesChanged() {
            Log.i(TAG, "onDevicesChanged: 设备连接状态改变");
            // A change in devices is taken as a possible new connection, so the device at
            // mConnectedDeviceAddress is moved to the paired list.
            updateUnPairedListView();
        }

        @Override
        public void onError(int errorCode, BtDevice btDevice) {
            Log.i(TAG, "onError: 设备连接状态改变");
        }

        @Override
        public void onRead(byte[] bytes, BtDevice btDevice) {
            String s = null;
            try {
                // Bytes are decoded as UTF-8. The O3 branch below forwards the raw bytes instead.
                s = new String(bytes, 0, bytes.length, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (btDevice != null && btDevice.getName() != null) {
                // Smoke detector data is used only while its slot shows as connected. In release
                // builds the block flag can replace parsing with a warning toast.
                if (btDevice.getName().toLowerCase().startsWith("pfpb") && viewDelegate.getBtnSmokeDetectorDisconnect().getVisibility() == View.VISIBLE) {
                    Log.i("onRead_rongguang", s + "");
                    if (!isSmokeBlock || BuildConfig.DEBUG) {
                        dealWithSmokeDetectorBlueToothData(s);
                    } else {
                        ToastUtils.showTextToastLongTime(ResourceUtils.getString(R.string.toast_device_show));
                    }
                } else if (btDevice.getName().toLowerCase().startsWith("wh") && viewDelegate.getBtnO3DeviceDisconnect().getVisibility() == View.VISIBLE) {
                    Log.i("onRead_o3", s + "");
                    // O3 frames go out undecoded under their own action and extra key.
                    Intent intent = new Intent("o3_data_found");
                    intent.putExtra("o3_data_key", bytes);
                    mCurrentActivity.sendBroadcast(intent);
                } else if (viewDelegate.getBtnDeviceDisconnect().getVisibility() == View.VISIBLE) {
                    // Data from any other named device goes to the frame parser while the
                    // analyse-device slot shows as connected.
                    dealWithBlueToothData(s);
                }
                Log.i(TAG, "onRead: 设备连接状态改变");
            }
        }

        @Override
        public void onWrite(byte[] bytes, BtDevice btDevice) {
            Log.i(TAG, "onWrite: 设备连接状态改变");
        }

        @Override
        public void onFound(BtDevice btDevice) {
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            // Adds the found device while holding the manager's lock, the same guard the manager
            // provides for its device state.
            synchronized (BtManager.getBtManagerNullable().getLocker()) {
                Log.i(TAG, btDevice.getAddress() + "发现设备");
                unPairedAdapter.addDevice(btDevice);
            }
        }

        @Override
        public void onStartScan() {
            // isScanning follows these two callbacks, not the search click itself.
            isScanning = true;
        }

        @Override
        public void onStopScan() {
            isScanning = false;
        }
    };

    /**
     * Defaults to blocking until initViewOther reads the preference.
     */
    private boolean isSmokeBlock = true;
    /**
     * Reused list for the filtered view. It is cleared before each refill.
     */
    List<BtDevice> devicesType = new ArrayList<>();
    private boolean checked;
    /**
     * Null until the filter is first switched on.
     */
    private List<BtDevice> devicesAll;
    /**
     * The one printer listener this fragment has registered. It is swapped on each new printer
     * connection and removed in onDestroy.
     */
    private PrintfManager.BluetoothChangLister mBluetoothChangLister;
    private static final int REQUEST_CODE_BLUETOOTH = 100;
    /**
     * Request code shared by both permission paths and checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 1001;

    @Override
    public void onEquipmentListItemClick(BtDevice device, boolean secure) {
        // Sampling name, place and user info must all be set first. Industry is not required.
        String name = viewDelegate.getTxtName().getText().toString().trim();
        String place = viewDelegate.getTxtPlace().getText().toString().trim();
        String userInfo = viewDelegate.getTxtUserInfo().getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(place) || TextUtils.isEmpty(userInfo)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_name_or_place_or_user_info));
            return;
        }

        if (device == null) {
            ToastUtils.showTextToastGCST("获取蓝牙设备为null");
            return;
        }

        // 当前设备已连接过了，只能主动断开，不能再点击连接
        if (device.isConnected()) {
            // A device that is already connected can only be released with its slot's disconnect
            // button.
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_click_disconnect));
            return;
        }
        // Discovery is cancelled before connecting. The guard uses the scan flag set by the
        // BtManager callbacks.
        if (isScanning && BtManager.getBtManagerNullable() != null) {
            BtManager.getBtManagerNullable().cancelDiscovery();
        }

        if (device.getName() == null) {
            ToastUtils.showTextToastLongTime(getString(R.string.choice_right_device_tips));
            return;
        }
        String macName = device.getName().trim();
        // This printer type is checked first and connected through PrintfManager. The method
        // returns without calling BtManager connect.
        if (ComUtils.isP5800PrintDevice(macName)) {
            PrintfManager.BluetoothChangLister bluetoothChangLister = new PrintfManager.BluetoothChangLister() {
                @Override
                public void chang(String name, String address) {
                    // The callback can arrive after the fragment has detached, and getString needs
                    // an attached fragment.
                    if(!isAdded()){
                        return;
                    }
                    // A name equal to the "not connected" text means the printer dropped, so the
                    // slot is reset. Any other name marks the slot connected with the saved name.
                    if (name.equals(getString(R.string.no_connect_blue_tooth))) {
                        if (viewDelegate.getBtnPrintDisconnect().getVisibility() == View.VISIBLE) {
                            viewDelegate.getBtnPrintDisconnect().setVisibility(View.GONE);
                            viewDelegate.getTxtPrintDevice().setText(R.string.text_un_connected);
                            viewDelegate.getTxtPrintDevice().setTag(0);
                        }
                    } else {
                        String macName = (String) viewDelegate.getTxtPrintDevice().getTag(R.id.device_flag);
                        viewDelegate.getTxtPrintDevice().setText(macName);
                        viewDelegate.getTxtPrintDevice().setTag(0);
                        viewDelegate.getBtnPrintDisconnect().setVisibility(View.VISIBLE);

                    }
                }
            };
            // The previous listener is removed before the new one is added, so only one printer
            // listener at a time updates the slot.
            PrintfManager.getInstance(mCurrentActivity).removeBluetoothChangLister(mBluetoothChangLister);
            mBluetoothChangLister = bluetoothChangLister;
            PrintfManager.getInstance(mCurrentActivity).addBluetoothChangLister(bluetoothChangLister);
            PrintfManager.getInstance(mCurrentActivity).openPrinter(device.getBluetoothDevice());
            // openPrinter runs even when a connect is already pending. The tag only decides
            // whether to show a toast or mark the slot as connecting.
            int tag = (int) viewDelegate.getTxtPrintDevice().getTag();
            if (tag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
            } else {
                viewDelegate.getTxtPrintDevice().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtPrintDevice().setTag(1);
                viewDelegate.getTxtPrintDevice().setTag(R.id.device_flag, macName);
            }
            return;
        } else if (ComUtils.isPrintDevice(macName)) {
            // When the slot is already pending, only a toast is shown. Execution still falls
            // through to addDevice and connect below, as in the other named branches.
            int tag = (int) viewDelegate.getTxtPrintDevice().getTag();
            if (tag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
            } else {
                viewDelegate.getTxtPrintDevice().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtPrintDevice().setTag(1);
                viewDelegate.getTxtPrintDevice().setTag(R.id.device_flag, macName);
            }
        } else if (macName.matches("PF\\d*")) {
            // The name must be "PF" followed only by digits. The saved name is what the connect
            // handler shows later.
            int tag = (int) viewDelegate.getTxtAnalyseDevice().getTag();
            if (tag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_analysis_connecting));
            } else {
                viewDelegate.getTxtAnalyseDevice().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtAnalyseDevice().setTag(1);
                viewDelegate.getTxtAnalyseDevice().setTag(R.id.device_flag, macName);
            }
        } else if (macName.toLowerCase().startsWith("pfpb")) {
            // Smoke detector names start with "pfpb" in any case. This prefix also decides routing
            // in onRead and in the filter switch.
            int tag = (int) viewDelegate.getTxtSmokeDetector().getTag();
            if (tag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_smoke_detector_connecting));
            } else {
                viewDelegate.getTxtSmokeDetector().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtSmokeDetector().setTag(1);
                viewDelegate.getTxtSmokeDetector().setTag(R.id.device_flag, macName);
            }
        } else if (macName.toLowerCase().startsWith("wh")) {
            // O3 names start with "wh". The pending tag set here is what makes the connect handler
            // send the O3 status broadcast.
            int tag = (int) viewDelegate.getTxtO3Device().getTag();
            if (tag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_o3_device_connecting));
            } else {
                viewDelegate.getTxtO3Device().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtO3Device().setTag(1);
                viewDelegate.getTxtO3Device().setTag(R.id.device_flag, macName);
            }
        } else {
            // Names matching none of the patterns are refused before any connection is tried.
            ToastUtils.showTextToastLongTime(getString(R.string.choice_right_device_tips));
            return;
        }

        if (BtManager.getBtManagerNullable() == null) {
            return;
        }
        // The device is registered with the manager before connecting, and the result arrives
        // through mBtListener.onStateChanged.
        BtManager.getBtManagerNullable().addDevice(device);
        BtManager.getBtManagerNullable().connect(device);
    }

    @Override
    public void onBlueToothBroadcastReceiverDeviceFoundCallBack(BluetoothDevice device) {
        if (BtManager.getBtManagerNullable() == null) {
            return;
        }
        // Devices found by the system broadcast are wrapped with the current manager so they match
        // the entries onFound adds.
        BtDevice btDevice = new BtDevice(BtManager.getBtManagerNullable(), device);
        unPairedAdapter.addDevice(btDevice);
    }

    @Override
    public void onAfterSearchBlueTooth() {
        // Undoes the loading state from onSearchClick and makes the search view clickable again.
        viewDelegate.getSearchView().clearAnimation();
        viewDelegate.getSearchView().setImageResource(R.drawable.ic_refresh);
        viewDelegate.getSearchView().setClickable(true);
        viewDelegate.getTxtSearchContext().setText(ResourceUtils.getString(R.string.text_search));
    }

    @Override
    public void onDestroy() {
        // Unregisters the printer listener so PrintfManager, which outlives this fragment, stops
        // calling back into it.
        if (mBluetoothChangLister != null) {
            PrintfManager.getInstance(mCurrentActivity).removeBluetoothChangLister(mBluetoothChangLister);
        }
        if (isScanning) {
            if (BtManager.getBtManagerNullable() == null) {
                return;
            }
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        // Releases the receiver created in initViewOther.
        mReceiver.destroyBroadCast();
        super.onDestroy();
    }

    /**
     * 检查并请求蓝牙权限，根据Android版本处理权限兼容性
     */
    public boolean checkAndRequestBluetoothPermissions() {
        // From Android 12, scanning and connecting need runtime permissions. Earlier versions
        // check the legacy pair. Either path returns true only when nothing had to be requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12+
            return checkAndRequestNewBluetoothPermissions();
        } else {
            return checkAndRequestOldBluetoothPermissions();
        }
    }

    /**
     * 检查并请求Android 12+的蓝牙权限
     */
    private boolean checkAndRequestNewBluetoothPermissions() {
        // Both permissions are needed. Missing either one requests both together.
        boolean bluetoothScan = ContextCompat.checkSelfPermission(mCurrentActivity, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        boolean bluetoothConnect = ContextCompat.checkSelfPermission(mCurrentActivity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        
        if (!bluetoothScan || !bluetoothConnect) {
            requestPermissions(
                new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                },
                REQUEST_CODE_BLUETOOTH_PERMISSIONS
            );
            // A false result means a request is in flight and setup continues in
            // onRequestPermissionsResult.
            return false;
        }
        return true;
    }

    /**
     * 检查并请求Android 11及以下的蓝牙权限
     */
    private boolean checkAndRequestOldBluetoothPermissions() {
        // On these versions the two legacy permissions are requested if either is missing.
        boolean bluetooth = ContextCompat.checkSelfPermission(mCurrentActivity, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        boolean bluetoothAdmin = ContextCompat.checkSelfPermission(mCurrentActivity, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
        
        if (!bluetooth || !bluetoothAdmin) {
            requestPermissions(
                new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
                },
                REQUEST_CODE_BLUETOOTH_PERMISSIONS
            );
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        if (requestCode == REQUEST_CODE_BLUETOOTH_PERMISSIONS) {
            // Every result must be granted. An empty grantResults array leaves the flag true.
            boolean allPermissionsGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            
            // On success, the same setup that initData skipped runs now. On refusal, a toast is
            // shown and Bluetooth stays uninitialised.
            if (allPermissionsGranted) {
                // 蓝牙权限获取成功，初始化蓝牙功能
                initBle();
                initPairedListView();
            } else {
                // 蓝牙权限被拒绝，显示提示信息
                ToastUtils.showTextToastLongTime("蓝牙权限被拒绝，无法使用蓝牙功能");
            }
        }
    }
}
