/*
 * Runs the Bluetooth device screen. It lists bonded and newly discovered devices, connects a
 * tapped device as a printer or a PYB-named analysis device, and shows each connection's state in
 * two text views whose tags mark an attempt in progress. Connection state, discovery and incoming
 * bytes arrive through mBtListener, which initBle hands to BtManager. Received bytes are either
 * gathered into a counted set of packages or decoded piece by piece, then passed to
 * dealWithPyxisData, which rebuilds parenthesised command groups across reads and stores, deletes
 * or rebroadcasts each payload by command. The sampling name, place and user info live in
 * preferences and the views, are sent to the analysis device when changed here, and are stored
 * when that device sends them.
 */
package net.quamedor.equipment.activity.pyxis.beijing.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.ViewLoadingUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.blankj.utilcode.util.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.StringUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.activity.pyxis.beijing.fragment.view.BjEquipmentDelegate;
import net.quamedor.equipment.adapter.EquipmentHistoryListItemAdapter;
import net.quamedor.equipment.adapter.EquipmentListItemAdapter;
import net.quamedor.equipment.base.BaseMVPFragment;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.entry.BasicSettingData;
import net.quamedor.equipment.entry.BlueToothDeviceBean;
import net.quamedor.equipment.interfaces.IFragmentInteractionListener;
import net.quamedor.equipment.receiver.BlueToothBroadcastReceiver;
import net.quamedor.equipment.receiver.PyxisDataReceiver;
import net.quamedor.equipment.utils.ByteUtils;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.JsonUtil2;

/**
 * Serves as the delegate's click callback, the unpaired list's item listener and the target of
 * system discovery broadcasts, so user actions and found devices all come back into this class.
 */
public class BjEquipmentFragment extends BaseMVPFragment<BjEquipmentDelegate> implements BjEquipmentDelegate.OnDelegateClickCallBack, EquipmentListItemAdapter.OnEquipmentListItemClickListener, BlueToothBroadcastReceiver.BlueToothBroadcastReceiverCallBack {
    private String TAG = BjEquipmentFragment.class.getSimpleName();
    /**
     * Request enable bt
     */
    private static final int REQUEST_ENABLE_BT = 3;

    /**
     * Address that updateUnPairedListView compares each unpaired device's address against.
     */
    private String mConnectedDeviceAddress = null;

    /**
     * 已过配对列表适配器
     */
    private EquipmentHistoryListItemAdapter pairedAdapter;

    /**
     * 未配对列表
     */
    private EquipmentListItemAdapter unPairedAdapter;
    // The printer listener of the last tap: replaced on the next tap and removed at destroy.
    private PrintfManager.BluetoothChangLister mBluetoothChangLister;

    /**
     * Delivers system discovery broadcasts back into this fragment; it is created in initViewOther
     * and released in onDestroy.
     */
    private BlueToothBroadcastReceiver mReceiver;

    /**
     * Created in initViewOther with mCallBack, which applies basic settings pushed by the analysis
     * device; released in onDestroy.
     */
    private PyxisDataReceiver mPyxisDataReceiver;

    /**
     * 已过配对设备信息
     */
    private List<BlueToothDeviceBean> pairedList = new ArrayList<>();

    /**
     * Backing list handed to unPairedAdapter; initUnPairedListView empties it and hands it over
     * again before each search and after Bluetooth is switched on.
     */
    private List<BtDevice> unPairedList = new ArrayList<>();

    /**
     * Host activity, set in onAttach, used to read and toggle the GPS state.
     */
    private IFragmentInteractionListener mListener;

    /**
     * 用来拼接铂耳贴数据串
     */
    private String mConcatPyxisData = "";

    /**
     * 放置铂耳贴数据缓存
     */
    private final List<String> mPyxisGroupResultList = new ArrayList<>();
    /**
     * Registered with BtManager in initBle; every connection, discovery and read event for the
     * whole screen enters through these callbacks.
     */
    private BtManager.BtDeviceListener mBtListener = new BtManager.BtDeviceListener() {
        @Override
        public void onStateChanged(int state, BtDevice btDevice) {
            // Only three state codes are handled, and each one that updates the UI relies on the
            // tag 1 that onEquipmentListItemClick puts on the view of the device being connected.
            switch (state) {
                case 2561:
                    Log.d(TAG, "蓝牙设备连接失败");
                    // The printer view is tested first, so if both views carry tag 1 the printer
                    // takes the event. The cast unboxes the tag, so initViewOther must already
                    // have set it to 0.
                    if ((int) viewDelegate.getTxtPrintDevice().getTag() == 1) {//说明最后连接的是打印机
                        viewDelegate.getTxtPrintDevice().setText(getString(R.string.text_unable_to_connect_device));
                        viewDelegate.getTxtPrintDevice().setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_print_connection_was_lost));
                    } else if ((int) viewDelegate.getTxtAnalyseDevice().getTag() == 1) {//说明最后连接的是铂耳贴设备
                        viewDelegate.getTxtAnalyseDevice().setText(getString(R.string.text_unable_to_connect_device));
                        viewDelegate.getTxtAnalyseDevice().setTag(0);
                        ToastUtils.showTextToastGCST(getString(R.string.text_pyxis_device_connect_fail));
                    }
                    break;
                case 2563:
                    if (btDevice != null)
                        Log.d(TAG, "蓝牙设备连接成功: " + btDevice.getIndex() + ", " + btDevice.getName() + ", " + btDevice.getAlias());
                    if ((int) viewDelegate.getTxtPrintDevice().getTag() == 1) {//说明最后连接的是打印机
                        // The name stored under device_flag when the item was tapped replaces the
                        // connecting text; onDeviceDisconnect later reads this text back as the
                        // name of the device to drop.
                        String printDeviceName = (String) viewDelegate.getTxtPrintDevice().getTag(R.id.device_flag);
                        viewDelegate.getTxtPrintDevice().setText(printDeviceName);
                        viewDelegate.getTxtPrintDevice().setTag(0);
                        viewDelegate.getBtnPrintDisconnect().setVisibility(View.VISIBLE);
                    } else if ((int) viewDelegate.getTxtAnalyseDevice().getTag() == 1) {//说明最后连接的是铂耳贴设备
                        String pyxisDataName = (String) viewDelegate.getTxtAnalyseDevice().getTag(R.id.device_flag);
                        viewDelegate.getTxtAnalyseDevice().setText(pyxisDataName);
                        viewDelegate.getTxtAnalyseDevice().setTag(0);
                        // Showing this button also opens the gate in onRead: incoming data reaches
                        // dealWithPyxisData only while it is visible.
                        viewDelegate.getBtnDeviceDisconnect().setVisibility(View.VISIBLE);
                        // Announces the analysis device as connected (value 1);
                        // disconnectBltDevice sends the same action with value 0.
                        Intent intentStart = new Intent("pyxis_data_bluetooth_status");
                        intentStart.putExtra("pyxis_data_key", BtDeviceEnum.PYXIS_DEVICE);
                        intentStart.putExtra("pyxis_data_value", 1);
                        mCurrentActivity.sendBroadcast(intentStart);
                        // Offers a sync; choosing it sends the reqAllSavedData command to the
                        // connected device with the value "true".
                        new AlertDialog.Builder(requireActivity()).setTitle("是否同步数据？").setPositiveButton("同步", (dialog, which) -> {
                            DataUtils.sendBlueToothData("reqAllSavedData", "true");
                            dialog.dismiss();
                        }).setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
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
            // Moves the device whose address matches mConnectedDeviceAddress from the unpaired
            // list to the paired list.
            updateUnPairedListView();
        }

        @Override
        public void onError(int errorCode, BtDevice device) {
            Log.i(TAG, "onError: 设备连接状态改变");

        }

        @Override
        public void onRead(byte[] data, BtDevice device) {
            // Two receive modes: after a packages header, raw chunks are counted until the
            // announced number has arrived and then decoded together; with packageNumber at -1,
            // each chunk is decoded as it comes.
            try {
                String receivedData = new String(data, 0, data.length, "UTF-8");
                Log.d("receivedData----", receivedData);
                // The cheap contains test runs first, so the JSON key parse happens only for
                // chunks that could be a header.
                if (receivedData.contains("packages")) {
                    Set<String> keys = JsonUtil2.getKeys(receivedData);
                    if (keys.contains("packages")) {
                        int receivedPackageNumber;
                        try {
                            receivedPackageNumber = Integer.parseInt(JsonUtils.getString(receivedData, "packages"));
                        } catch (NumberFormatException e) {
                            Log.w(TAG, "onRead: packages 格式错误", e);
                            return;
                        }
                        // A header starts a fresh packet. Returning here keeps the header itself
                        // from being counted as one of its chunks.
                        packageNumber = receivedPackageNumber;
                        number = 0;
                        allData = "";
                        bytes.clear();
                        return;
                    }
                }
                // With packages 3, the next three chunks are stored and number climbs 1, 2, 3; on
                // the third call number equals packageNumber and the joined bytes are decoded
                // once.
                if (number < packageNumber) {
                    number++;
                    bytes.add(data);
                }
                if (number == packageNumber) {
                    // Joining the raw bytes before decoding means a multi-byte UTF-8 character
                    // split across two chunks is decoded whole.
                    byte[] bytesAll = listToByte(bytes);
                    receivedData = new String(bytesAll, "UTF-8");
                    Log.e("packageNumber", "客户端总数据---:" + receivedData);
                    // The counters go back to -1, returning to chunk-by-chunk mode, only when the
                    // device and its name are present.
                    if (device != null && device.getName() != null) {
                        if (viewDelegate.getBtnDeviceDisconnect().getVisibility() == View.VISIBLE) {
                            dealWithPyxisData(receivedData);
                        }
                        number = 0;
                        packageNumber = -1;
                        allData = "";
                        bytes.clear();
                    }
                    return;
                } else if (packageNumber == -1) {
                    // 末字节非 ASCII 时可能是被拆开的多字节字符，留到下一段一起解码
                    receivedData = ByteUtils.takeUtf8(pendingBytes, data);
                    // A null result hands nothing on from this call; any held bytes stay in
                    // pendingBytes for the next chunk.
                    if (receivedData == null) {
                        return;
                    }
                    // Chunks from a device without a name are dropped, matching the reset
                    // condition in packet mode.
                    if (device == null || device.getName() == null) return;
                    if (viewDelegate.getBtnDeviceDisconnect().getVisibility() == View.VISIBLE) {
                        dealWithPyxisData(receivedData);
                    }
                }
            } catch (UnsupportedEncodingException u) {
                u.printStackTrace();
            }

            Log.i(TAG, "onRead: 设备连接状态改变");
        }

        @Override
        public void onWrite(byte[] data, BtDevice device) {
            Log.i(TAG, "onWrite: 设备连接状态改变");

        }

        @Override
        public void onFound(BtDevice device) {
            if (BtManager.getBtManagerNullable() == null) return;
            // Holds the manager's locker object while adding, so the add does not interleave with
            // other code that locks the same object.
            synchronized (BtManager.getBtManagerNullable().getLocker()) {
                Log.i(TAG, device.getAddress() + "发现设备");
                unPairedAdapter.addDevice(device);
            }
        }

        @Override
        public void onStartScan() {
            // Set and cleared by the manager's scan callbacks; onSearchBlueTooth,
            // onEquipmentListItemClick and onDestroy read it to start or cancel discovery.
            isScanning = true;
        }

        @Override
        public void onStopScan() {
            isScanning = false;
        }
    };

    /**
     * Concatenates the chunks in list order, growing the array by each chunk's length and copying
     * it in at offset mlen; [[1,2],[3]] gives [1,2,3], and an empty list gives an empty array.
     */
    public byte[] listToByte(List<byte[]> list) {
        byte[] b = new byte[]{};
        int mlen = 0;
        for (byte[] bytes : list) {
            b = Arrays.copyOf(b, b.length + bytes.length);
            System.arraycopy(bytes, 0, b, mlen, bytes.length);
            mlen = mlen + bytes.length;
        }
        return b;
    }

    private boolean saveDevice = false;
    private boolean isScanning = false;

    private String allData = "";
    /**
     * Raw chunks of the current counted packet, in arrival order.
     */
    private List<byte[]> bytes = new ArrayList<byte[]>();
    /**
     * Bytes held back between chunk-by-chunk reads until ByteUtils.takeUtf8 can decode them.
     */
    private final ByteArrayOutputStream pendingBytes = new ByteArrayOutputStream();
    /**
     * Chunks stored so far for the current packet.
     */
    private int number = 0;
    /**
     * Chunk count announced by the last packages header; -1 means no packet is open and reads are
     * decoded one by one.
     */
    private int packageNumber = -1;

    /**
     * Builds the two lists and the receivers. The view tags are set to 0 here because the
     * connection callbacks and item clicks unbox them as int.
     */
    @Override
    protected void initViewOther() {
        super.initViewOther();
        // initBle swallows any failure, so every later use of the manager goes through
        // getBtManagerNullable with a null check.
        initBle();

        viewDelegate.setOnDelegateClickCallBack(this);

        //初始化列表适配器
        initPairedAdapter();
        initUnPairedAdapter();
        //创建分割线
        DividerItemDecoration decoration = new DividerItemDecoration(mCurrentActivity, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mCurrentActivity, R.drawable.equipment_list_divider));
        //配对过的列表
        LinearLayoutManager pairedlayoutManager = new LinearLayoutManager(mCurrentActivity, RecyclerView.VERTICAL, false);
        viewDelegate.getRecyclerViewForPaired().setLayoutManager(pairedlayoutManager);
        viewDelegate.getRecyclerViewForPaired().addItemDecoration(decoration);
        viewDelegate.getRecyclerViewForPaired().setAdapter(pairedAdapter);
        //未配对列表
        LinearLayoutManager unPairedlayoutManager = new LinearLayoutManager(mCurrentActivity, RecyclerView.VERTICAL, false);
        viewDelegate.getRecyclerViewForUnPaired().setLayoutManager(unPairedlayoutManager);
        viewDelegate.getRecyclerViewForUnPaired().addItemDecoration(decoration);
        viewDelegate.getRecyclerViewForUnPaired().setAdapter(unPairedAdapter);

        mReceiver = new BlueToothBroadcastReceiver(mCurrentActivity, this);

        boolean gpsIsOpen = mListener.isEnableGps();
        viewDelegate.getTxtOpenGps().setText(gpsIsOpen ? R.string.text_open : R.string.text_closed);
        // Tag 0 means no connection attempt is in progress for that view; 1 is set when a tap
        // starts an attempt.
        viewDelegate.getTxtPrintDevice().setTag(0);
        viewDelegate.getTxtAnalyseDevice().setTag(0);

        // mCallBack is a field with an initializer, so it is already set when this runs.
        mPyxisDataReceiver = new PyxisDataReceiver(getActivity(), mCallBack);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!PreferencesUtils.getString(mCurrentActivity, "sampling_name").isEmpty()) {//如果不为空则显示
            viewDelegate.getTxtName().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_name"));
        }
        if (!PreferencesUtils.getString(mCurrentActivity, "sampling_place").isEmpty()) {//如果不为空则显示
            viewDelegate.getTxtPlace().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_place"));
        }
        if (!PreferencesUtils.getString(mCurrentActivity, "sampling_user_info").isEmpty()) {//如果不为空则显示
            viewDelegate.getTxtUserInfo().setText(PreferencesUtils.getString(mCurrentActivity, "sampling_user_info"));
        }
        initPairedListView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IFragmentInteractionListener) {
            mListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * 加载已经配对列表数据
     */
    private void initPairedListView() {
        // Rebuilds the paired list from the adapter's bonded devices, with a toast when Bluetooth
        // is not available.
        if (BtManager.getBtManagerNullable() == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }
        BluetoothAdapter bluetoothAdapter = BtManager.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }

        // Clearing first keeps repeated calls from after a search or enable from duplicating
        // entries.
        if (!pairedList.isEmpty()) pairedList.clear();
        //获取与此适配器绑定的已配对设备
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        if (bondedDevices.size() > 0) {
            for (BluetoothDevice device : bondedDevices) {
                BlueToothDeviceBean bean = new BlueToothDeviceBean();
                bean.setAddress(device.getAddress());
                bean.setName(device.getName());
                pairedList.add(bean);
            }
        }
        // The same list instance is handed to the adapter on every call.
        pairedAdapter.setDevices(pairedList);
    }

    /**
     * 加载未配对列表数据
     */
    private void initUnPairedListView() {
        // Empties the unpaired list so a new search or newly enabled Bluetooth starts from
        // nothing.
        if (!unPairedList.isEmpty()) unPairedList.clear();
        unPairedAdapter.setDevices(unPairedList);
    }

    /**
     * 初始化已过配对适配器
     */
    private void initPairedAdapter() {
        pairedAdapter = new EquipmentHistoryListItemAdapter(mCurrentActivity, true);
    }

    /**
     * 初始化未配对适配器
     */
    private void initUnPairedAdapter() {
        // Taps on unpaired devices come back to onEquipmentListItemClick.
        unPairedAdapter = new EquipmentListItemAdapter(mCurrentActivity, true);
        unPairedAdapter.setOnEquipmentListItemClickListener(this);
    }

    /**
     * Sets up the manager with mBtListener and secure connections, then asks the user to switch
     * Bluetooth on if it is off; the answer returns to onActivityResult under REQUEST_ENABLE_BT.
     */
    private void initBle() {
        try {
            BtManager.init(mCurrentActivity, mBtListener)
                    .setSecure(true);

            // With no adapter at all, no request is made.
            if (BtManager.getAdapter() != null &&
                    !BtManager.getAdapter().isEnabled()) {
                Intent enableBlueIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBlueIntent, REQUEST_ENABLE_BT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same enable request as initBle, but with toasts when the manager or adapter is missing; an
     * already enabled adapter leads to no action.
     */
    private void openBluetooth() {
        if (BtManager.getBtManagerNullable() == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }
        BluetoothAdapter bluetoothAdapter = BtManager.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_bluetooth_is_not_available));
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBlueIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBlueIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Applies a value picked in SelectNameOrPlaceActivity: mType 0, 1 and 2 are the name, place
     * and user info, the same codes the three onClickForSelect methods send.
     */
    private void doSelectNameOrPlaceCallBack(Intent data) {
        String context = data.getStringExtra("context");
        // An unknown mType stores nothing, but the sync and broadcast below still run.
        switch (data.getIntExtra("mType", 0)) {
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
            default:
                break;
        }
        //当数据发生改变时并且连接上铂耳贴时，把数据发送给铂耳贴
        if (ComUtils.isPyxisServerConnected()) {
            // All three values are read back from preferences, so the device receives the full
            // set, not only the field just changed.
            String samplingName = PreferencesUtils.getString(mCurrentActivity, "sampling_name", "");
            String samplingPlace = PreferencesUtils.getString(mCurrentActivity, "sampling_place", "");
            String samplingUserInfo = PreferencesUtils.getString(mCurrentActivity, "sampling_user_info", "");
            BasicSettingData basicSettingData = new BasicSettingData(samplingName, samplingPlace, samplingUserInfo);
            String JsonData = new Gson().toJson(basicSettingData);
            DataUtils.sendBlueToothData("setBasicSetting", JsonData);
        }
        // Sent on every pick, whether or not the analysis device is connected.
        mCurrentActivity.sendBroadcast(new Intent("pyxis_data_found_up"));
    }

    @Override
    public void onClickTitle() {
        if (BuildConfig.DEBUG) {
        }
    }

    @Override
    public void onAnalyseDevice() {

    }

    @Override
    public void onPrintDevice() {

    }

    @Override
    public void onDeviceDisconnect() {
        // The visibility test makes repeated taps no-ops once the button is hidden.
        if (viewDelegate.getBtnDeviceDisconnect().getVisibility() == View.VISIBLE) {
            viewDelegate.getBtnDeviceDisconnect().setVisibility(View.GONE);
            // The shown text is the device name placed there on a successful connection, and it
            // selects the device to drop.
            String bindingDeviceName = viewDelegate.getTxtAnalyseDevice().getText().toString();
            disconnectBltDevice(bindingDeviceName);
            viewDelegate.getTxtAnalyseDevice().setText(R.string.text_un_connected);
            viewDelegate.getTxtAnalyseDevice().setTag(0);
        }
    }

    @Override
    public void onPrintDisconnect() {
        // Same as onDeviceDisconnect, for the printer view and its button.
        if (viewDelegate.getBtnPrintDisconnect().getVisibility() == View.VISIBLE) {
            viewDelegate.getBtnPrintDisconnect().setVisibility(View.GONE);
            String bindingDeviceName = viewDelegate.getTxtPrintDevice().getText().toString();
            disconnectBltDevice(bindingDeviceName);
            viewDelegate.getTxtPrintDevice().setText(R.string.text_un_connected);
            viewDelegate.getTxtPrintDevice().setTag(0);
        }
    }

    /**
     * A P5800 printer is closed only through PrintfManager. Others are matched by exact name among
     * the manager's connected devices.
     */
    private void disconnectBltDevice(String bindingDeviceName) {
        if (ComUtils.isP5800PrintDevice(bindingDeviceName)) {
            PrintfManager.getInstance(mCurrentActivity).disConnect("关闭打印机链接!");
            return;
        }
        BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager == null)
            return;
        // Every connected device with the given name is checked; a printer match ends the loop,
        // while an analysis-device match continues to the next device.
        for (BtDevice device : btManager.getConnectedDevices()) {
            if (StringUtils.isEquals(bindingDeviceName, device.getName())) {
                if (ComUtils.isPrintDevice(bindingDeviceName)) {
                    PrintfManager.getInstance(mCurrentActivity).disConnect("关闭打印机链接!");
                    btManager.delete(device);
                    return;
                } else if (bindingDeviceName.matches("PYB\\d*")) {
                    // A name counts as an analysis device when the whole name matches: "PYB" or
                    // "PYB102" do, "PYB-2" and "pyb102" do not.
                    Intent intentStop = new Intent("pyxis_data_bluetooth_status");
                    intentStop.putExtra("pyxis_data_key", BtDeviceEnum.PYXIS_DEVICE);
                    intentStop.putExtra("pyxis_data_value", 0);
                    mCurrentActivity.sendBroadcast(intentStop);
                    Log.i(TAG, "onDeviceDisconnect: 0");
                    btManager.delete(device);
                }
            }
            // Logged for each connected device looked at, matched or not.
            Log.i("disconnectBltDevice", "设备地址：" + device.getAddress() + ", 名称：" + bindingDeviceName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the Bluetooth enable request and the picker for name, place or user info.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    initPairedListView();
                    initUnPairedListView();
                } else {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_open_bluetooth_failure));
                }
                break;
            case SelectNameOrPlaceActivity.REQUEST_SELECT_NAME:
                //选择名称或地点
                if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED != resultCode) {
                    break;
                }
                // Reached only when the picker returned RESULT_NAME_SELECTED; other result codes
                // leave the stored values untouched.
                doSelectNameOrPlaceCallBack(data);
                break;
            default:
                break;
        }

    }

    /**
     * 打开蓝牙
     */
    @Override
    public void onOpenBlueTooth() {
        openBluetooth();
    }

    /**
     * 打开或关闭GPS
     */
    @Override
    public void onOpenBlueGps() {
        // Toggles GPS by inverting the listener's current state, then updates the label and icon
        // before asking the host to apply it.
        boolean isOpen;
        isOpen = !mListener.isEnableGps();
        viewDelegate.getTxtOpenGps().setText(isOpen ? R.string.text_open : R.string.text_closed);
        Drawable drawable;
        if (isOpen) {
            drawable = getResources().getDrawable(R.drawable.ic_location_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_location_grey);
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewDelegate.getTxtOpenGps().setCompoundDrawables(null, null, drawable, null);
        mListener.enableGps(isOpen);
    }

    /**
     * 查找蓝牙
     */
    @Override
    public void onSearchBlueTooth() {
        // Ignored while a scan is running or when the manager was never set up.
        if (BtManager.getBtManagerNullable() == null || isScanning) {
            return;
        }
        BtManager.getBtManagerNullable().startDiscovery();
        // Both lists are reloaded, so the unpaired list restarts empty for the new scan.
        initPairedListView();
        initUnPairedListView();
        // The loading animation and searching text are undone in onAfterSearchBlueTooth.
        ViewLoadingUtils.beginLoadingForUpload(mCurrentActivity, viewDelegate.getSearchView());
        viewDelegate.getTxtSearchContext().setText(ResourceUtils.getString(R.string.text_searching));
    }

    @Override
    public void onClickForSelectName() {
        // The second argument is the mType that doSelectNameOrPlaceCallBack later reads: 0 here, 1
        // for place, 2 for user info.
        SelectNameOrPlaceActivity.actionStartForResult(this, 0, true);
    }

    @Override
    public void onClickForSelectPlace() {
        SelectNameOrPlaceActivity.actionStartForResult(this, 1, true);
    }

    @Override
    public void onClickForSelectUserInfo() {
        SelectNameOrPlaceActivity.actionStartForResult(this, 2, true);
    }

    /**
     * Only the first device matching the address is moved.
     */
    private void updateUnPairedListView() {
        Iterator<BtDevice> iterator = unPairedList.iterator();
        while (iterator.hasNext()) {
            BtDevice device = iterator.next();
            if (!mConnectedDeviceAddress.equals(device.getAddress())) continue;
            // The list is changed through remove rather than the iterator, so the loop must stop
            // at the break below before next is called again.
            unPairedList.remove(device);
            unPairedAdapter.setDevices(unPairedList);

            BlueToothDeviceBean bean = new BlueToothDeviceBean();
            bean.setAddress(device.getAddress());
            bean.setName(device.getName());
            pairedList.add(bean);
            pairedAdapter.setDevices(pairedList);
            break;
        }
    }

    /**
     * Groups arrive as "(cmd|payload)" and may be split or run together across reads. Complete
     * groups collect in mPyxisGroupResultList; an unfinished tail waits in mConcatPyxisData.
     */
    private void dealWithPyxisData(String data) {
        if (TextUtils.isEmpty(data)) return;
        if (data.contains("login")) {
            Log.d("login---", "");
        }
        // Example: "(a|1)(b|2)(c" splits into "(a|1", "b|2" and "c"; the loop below yields "(a|1)"
        // and "(b|2)", and "(c" is held. A later "|3)" goes to the last branch and completes
        // "(c|3)".
        if (data.contains(")(")) {
            // The -1 limit keeps a trailing empty piece, so "(a)(" leaves "(" as the held tail
            // instead of losing it.
            String[] groupResultArray = data.split("\\)\\(", -1);
            if (groupResultArray.length == 0) return;
            //字符串包含字符'('说明是数据第一组数据
            if (data.startsWith("(")) {
                // The split removed this group's closing parenthesis, so it is put back.
                mPyxisGroupResultList.add(groupResultArray[0] + ")");
            } else {//先把上次没有拼接的完毕的数据先加上当前数据第一个
                mPyxisGroupResultList.add(mConcatPyxisData + groupResultArray[0] + ")");
                mConcatPyxisData = "";
            }
            //中间数据全部加入
            for (int i = 1; i < groupResultArray.length - 1; i++) {
                // Middle pieces lost both parentheses to the split and get both back.
                mPyxisGroupResultList.add("(" + groupResultArray[i] + ")");
            }
            if (data.endsWith(")")) {//最后一组数据已完整，直接加入；否则放入mConcatPyxisData等待拼接
                // When data ends with ")", the last piece keeps that parenthesis and only the
                // opening one is added.
                mPyxisGroupResultList.add("(" + groupResultArray[groupResultArray.length - 1]);
            } else {
                mConcatPyxisData = "(" + groupResultArray[groupResultArray.length - 1];
            }
        } else if (data.startsWith("(") && data.endsWith(")")) {
            // A single complete group.
            mPyxisGroupResultList.add(data);
        } else if (data.startsWith("(")) {
            // A group with no end yet replaces any held tail, and nothing is dispatched this call.
            mConcatPyxisData = data;
            return;
        } else {
            // A continuation piece; it is appended to the held tail and dispatched only once the
            // text ends with ")".
            mConcatPyxisData += data;
            //没有末尾没有右括号就认为是还有数据没有被传输完毕就停止这次操作
            if (!mConcatPyxisData.endsWith(")")) return;
            mPyxisGroupResultList.add(mConcatPyxisData);
            mConcatPyxisData = "";//清空防止下次拼接出错
        }

        //字符有效性检测并通过广播发送数据
        for (String dataResult : mPyxisGroupResultList) {
            // Each entry must be at least two characters so the outer parentheses can be stripped.
            if (dataResult == null || dataResult.isEmpty() || dataResult.length() < 2) {
                return;//遇到无效数据时停止处理
            }
            // Strips the outer parentheses and splits on "|": "(getGroupChromaData|5)" gives
            // command "getGroupChromaData" and payload "5".
            String[] results = dataResult.substring(1, dataResult.length() - 1).split("\\|");
            Intent intentSend = new Intent("pyxis_data_found");
            //按数据命令分别处理
            String cmd = results[0];
            // Commands with a payload require results[1]; a group without one is skipped.
            switch (cmd) {
                case "getGroupChromaData":
                    Log.i("read data", cmd);
                    if (results.length < 2) break;
                    intentSend.putExtra("pyxis_data_key", results[1]);
                    // This command goes out through LocalBroadcastManager, while the others use
                    // the activity's global broadcast, so receivers must register on the matching
                    // channel.
                    LocalBroadcastManager.getInstance(mCurrentActivity).sendBroadcast(intentSend);
                    break;
                case "sendAllSavedDate"://客户获取服务器数据命令
                    Log.i("read data", cmd);
                    // Date fields in the JSON must use this pattern or parsing fails and the group
                    // is skipped.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    Type measureDateListType = new TypeToken<ArrayList<MeasureDate>>() {
                    }.getType();
                    if (results.length < 2) break;
                    List<MeasureDate> measureDateList;
                    try {
                        measureDateList = gson.fromJson(results[1], measureDateListType);
                    } catch (JsonSyntaxException e) {
                        Log.w(TAG, "sendAllSavedDate 数据格式错误", e);
                        break;
                    }
                    if (measureDateList == null) break;
                    HKApplication application = (HKApplication) requireActivity().getApplication();
                    MeasureDateDao pyxisMeasureDateDao = application.getDaoSession().getMeasureDateDao();
                    // Rows are inserted or replaced in one transaction, so resending the same list
                    // does not duplicate rows.
                    pyxisMeasureDateDao.insertOrReplaceInTx(measureDateList);
                    break;
                case "sendAllSavedPyxisData"://客户获取服务器数据命令
                    Log.i("read data", cmd);
                    Gson pyxisGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    Type pyxisListType = new TypeToken<ArrayList<PyxisData>>() {
                    }.getType();
                    if (results.length < 2) break;
                    List<PyxisData> pyxisDataList;
                    try {
                        pyxisDataList = pyxisGson.fromJson(results[1], pyxisListType);
                    } catch (JsonSyntaxException e) {
                        Log.w(TAG, "sendAllSavedPyxisData 数据格式错误", e);
                        break;
                    }
                    if (pyxisDataList == null) break;
                    HKApplication pyxisApplication = (HKApplication) requireActivity().getApplication();
                    PyxisDataDao pyxisDataDao = pyxisApplication.getDaoSession().getPyxisDataDao();
                    pyxisDataDao.insertOrReplaceInTx(pyxisDataList);
                    ToastUtils.showTextToastGCST("数据同步成功");
                    break;
                case "updateDeletedData"://按测量时间删除数据
                    HKApplication hkApplication = (HKApplication) requireActivity().getApplication();
                    PyxisDataDao deleteDao = hkApplication.getDaoSession().getPyxisDataDao();
                    Type deleteListType = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    if (results.length < 2) break;
                    List<String> deleteDataList;
                    try {
                        deleteDataList = new Gson().fromJson(results[1], deleteListType);
                    } catch (JsonSyntaxException e) {
                        Log.w(TAG, "updateDeletedData 数据格式错误", e);
                        break;
                    }
                    if (deleteDataList == null) break;
                    // The payload is a JSON array of measurement times; matching rows are deleted.
                    PyxisDbManager.deleteDataByMeasureTimeList(deleteDao, deleteDataList);
                    break;
                case "login()":
                case "getActiveMethodThenMethodList()":
                case "getDefaultMethod()":
                case "getDefaultMethod(name)":
                case "setMethod(m)":
                case "getMethodList(token,type)":
                case "getMethodList(token,N)":
                case "deleteMethod()":
                    // Passes the whole received string, not just this group, on the method
                    // broadcast.
                    dealWithPyxisMethodData(data);
                    break;
                default://当前客户数据命令都一样
                    Log.i("read data", dataResult);
                    // Any other command is rebroadcast with its parentheses intact.
                    intentSend.putExtra("pyxis_data_key", dataResult);
                    mCurrentActivity.sendBroadcast(intentSend);
                    break;
            }
        }
        // Clearing after dispatch keeps the same groups from being sent again on the next read.
        mPyxisGroupResultList.clear();//立刻清除防止下次重复发送数据
    }

    /**
     * Hands method-related text to whatever listens for the method broadcast action.
     */
    private void dealWithPyxisMethodData(String methodData) {
        Intent intentMethodSend = new Intent("pyxis_method_data_found");
        intentMethodSend.putExtra("pyxis_method_data_key", methodData);
        mCurrentActivity.sendBroadcast(intentMethodSend);
    }

    @Override
    public void onEquipmentListItemClick(BtDevice device, boolean secure) {
        // A connection needs a sampling name, place and user info first.
        final String samplingName = viewDelegate.getTxtName().getText().toString().trim();
        final String samplingPlace = viewDelegate.getTxtPlace().getText().toString().trim();
        final String samplingUserInfo = viewDelegate.getTxtUserInfo().getText().toString().trim();
        if (TextUtils.isEmpty(samplingName) || TextUtils.isEmpty(samplingPlace) || TextUtils.isEmpty(samplingUserInfo)) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_name_or_place_or_user_info));
            return;
        }

        // A device already connected must be dropped with a disconnect button before it can be
        // tapped again.
        if (device == null) {
            ToastUtils.showTextToastGCST("获取蓝牙设备为null");
            return;
        }

        if (device.isConnected()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_click_disconnect));
            return;
        }

        // Discovery is cancelled before connecting.
        if (isScanning && BtManager.getBtManagerNullable() != null) {
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        //设备名可能为空，此时按未知设备处理
        String btDeviceName = device.getName() == null ? "" : device.getName().trim();
        // The chosen branch decides which view tracks the attempt; a name matching none of them
        // shows a tip and connects nothing.
        int tag;
        if (ComUtils.isP5800PrintDevice(btDeviceName)) {
            // The previous tap's listener is removed first, so only one listener from this
            // fragment stays registered.
            PrintfManager.getInstance(mCurrentActivity).removeBluetoothChangLister(mBluetoothChangLister);
            PrintfManager.getInstance(mCurrentActivity).addBluetoothChangLister(mBluetoothChangLister = new PrintfManager.BluetoothChangLister() {
                @Override
                public void chang(String newState, String printLastDeviceName) {
                    // Printer events may come after the fragment is detached; returning here
                    // avoids getString and view use then.
                    if (!isAdded())
                        return;
                    // Any state text other than the no-connection string is treated as connected
                    // and shows the name stored under device_flag.
                    if (newState.equals(getString(R.string.no_connect_blue_tooth))) {
                        if (viewDelegate.getBtnPrintDisconnect().getVisibility() == View.VISIBLE) {
                            viewDelegate.getBtnPrintDisconnect().setVisibility(View.GONE);
                            viewDelegate.getTxtPrintDevice().setText(R.string.text_un_connected);
                            viewDelegate.getTxtPrintDevice().setTag(0);
                        }
                    } else {
                        String p5800PrintDeviceName = (String) viewDelegate.getTxtPrintDevice().getTag(R.id.device_flag);
                        viewDelegate.getTxtPrintDevice().setText(p5800PrintDeviceName);
                        viewDelegate.getTxtPrintDevice().setTag(0);
                        viewDelegate.getBtnPrintDisconnect().setVisibility(View.VISIBLE);
                    }
                }
            });
            // P5800 printers are opened through PrintfManager and return before the BtManager
            // connection below.
            PrintfManager.getInstance(mCurrentActivity).openPrinter(device.getBluetoothDevice());
            //表示曾经有设备正在连接
            tag = (int) viewDelegate.getTxtPrintDevice().getTag();
            // A second tap during an attempt only shows a toast; the first tap's name under
            // device_flag is kept.
            if (tag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
            } else {
                viewDelegate.getTxtPrintDevice().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtPrintDevice().setTag(1);
                viewDelegate.getTxtPrintDevice().setTag(R.id.device_flag, btDeviceName);
            }
            return;
        } else if (ComUtils.isPrintDevice(btDeviceName)) {// 走到这里一定是打印机设备
            //表示曾经有设备正在连接
            tag = (int) viewDelegate.getTxtPrintDevice().getTag();
            // Unlike the P5800 branch, this toast does not stop the connect call at the end of the
            // method.
            if (tag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_print_connecting));
            } else {
                viewDelegate.getTxtPrintDevice().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtPrintDevice().setTag(1);
                viewDelegate.getTxtPrintDevice().setTag(R.id.device_flag, btDeviceName);
            }
        } else if (btDeviceName.matches("PYB\\d*")) { //说明是铂耳贴设备
            //表示曾经有设备正在连接
            tag = (int) viewDelegate.getTxtAnalyseDevice().getTag();
            // Same rule for the analysis device's view; the result is reported in
            // mBtListener.onStateChanged.
            if (tag == 1) {
                ToastUtils.showTextToastGCST(getString(R.string.text_analysis_connecting));
            } else {
                viewDelegate.getTxtAnalyseDevice().setText(getString(R.string.text_connecting));
                viewDelegate.getTxtAnalyseDevice().setTag(1);
                viewDelegate.getTxtAnalyseDevice().setTag(R.id.device_flag, btDeviceName);
            }
        } else {
            ToastUtils.showTextToastLongTime(getString(R.string.choice_right_device_tips));
            return;
        }


        // Without a manager, the connecting text and tag 1 set above stay in place.
        if (BtManager.getBtManagerNullable() == null) return;
        // The device is added to the manager before connect is called.
        BtManager.getBtManagerNullable().addDevice(device);
        BtManager.getBtManagerNullable().connect(device);
    }

    @Override
    public void onBlueToothBroadcastReceiverDeviceFoundCallBack(BluetoothDevice device) {
        // Wraps the system device in a BtDevice bound to the manager so it can be tapped and
        // connected like those from onFound.
        if (BtManager.getBtManagerNullable() == null) return;
        BtDevice btDevice = new BtDevice(BtManager.getBtManagerNullable(), device);
        unPairedAdapter.addDevice(btDevice);
    }

    @Override
    public void onAfterSearchBlueTooth() {
        // Reverses what onSearchBlueTooth started: animation, icon, clickability and label.
        viewDelegate.getSearchView().clearAnimation();
        viewDelegate.getSearchView().setImageResource(R.drawable.ic_refresh);
        viewDelegate.getSearchView().setClickable(true);
        viewDelegate.getTxtSearchContext().setText(ResourceUtils.getString(R.string.text_search));
    }

    @Override
    public void onDestroy() {
        // Unregisters the last printer listener so printer events stop reaching this fragment.
        PrintfManager.getInstance(mCurrentActivity).removeBluetoothChangLister(mBluetoothChangLister);
        // Discovery is cancelled only when a scan is running.
        if (isScanning) {
            if (BtManager.getBtManagerNullable() == null) return;
            BtManager.getBtManagerNullable().cancelDiscovery();
        }
        // Both receivers are released before super.onDestroy.
        mReceiver.destroyBroadCast();
        mPyxisDataReceiver.destroyBroadCast();
        super.onDestroy();
    }


    /**
     * Handles commands relayed by PyxisDataReceiver; setBasicSetting is the reverse of the send in
     * doSelectNameOrPlaceCallBack.
     */
    private final PyxisDataReceiver.PyxisDataReceiverCallBack mCallBack = new PyxisDataReceiver.PyxisDataReceiverCallBack() {
        @Override
        public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int btDeviceStatus) {
            // A null device kind is ignored, and every other value falls to a default that does
            // nothing.
            if (btDeviceEnum == null) return;
            switch (btDeviceEnum) {
                default:
                    break;
            }
        }

        @Override
        public void onDataReceiverCallBack(String cmd, String data) {
            if ("setBasicSetting".equals(cmd)) {
                // The JSON fields fill the same three preference keys and views that initData
                // restores.
                BasicSettingData dataBasicSetting = new Gson().fromJson(data, BasicSettingData.class);
                //保存名称
                PreferencesUtils.putString(mCurrentActivity, "sampling_name", dataBasicSetting.getName());
                viewDelegate.getTxtName().setText(dataBasicSetting.getName());
                //保存地点
                PreferencesUtils.putString(mCurrentActivity, "sampling_place", dataBasicSetting.getPlace());
                viewDelegate.getTxtPlace().setText(dataBasicSetting.getPlace());
                //保存用户信息
                PreferencesUtils.putString(mCurrentActivity, "sampling_user_info", dataBasicSetting.getUserInfo());
                viewDelegate.getTxtUserInfo().setText(dataBasicSetting.getUserInfo());
            }
        }

        @Override
        public void onDataReceiverCallBackUpView() {

        }
    };
}
