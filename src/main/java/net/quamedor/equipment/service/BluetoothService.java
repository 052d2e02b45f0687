/*
 * Starts the Bluetooth SPP manager when the service is started and mirrors its callbacks into one
 * shared BluetoothEvent. Every state change stores the state and the device, and received bytes
 * become the event's receive data. Incoming data is either a single packet, forwarded as its
 * decoded UTF-8 text, or a multi-packet payload announced by a JSON packet with a "packages"
 * count. Between that header and the last announced packet, the raw packets are buffered and
 * counted, then joined and decoded once. The counters and the buffer are fields shared across
 * onRead calls.
 */
package net.quamedor.equipment.service;

import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.LifecycleService;

import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.blankj.utilcode.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.quamedor.equipment.event.BluetoothEvent;
import net.quamedor.equipment.utils.ByteUtils;
import net.quamedor.equipment.utils.JsonUtil2;

public class BluetoothService extends LifecycleService {

    private final String TAG = BluetoothService.class.getSimpleName();
    private BluetoothEvent bluetoothEvent = new BluetoothEvent();
    /**
     * -1 means no header is pending, so each packet is forwarded alone; any other value is the
     * announced packet count.
     */
    private int packageNumber = -1;
    /**
     * Raw packets are kept as bytes and decoded only after joining, so a multi-byte character
     * split across packets is not broken.
     */
    private List<byte[]> bytes = new ArrayList<>();
    private String allData = "";
    private int number = 0;
    private String mConcatPyxisData = "";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initBle();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 蓝牙设备监听
     */
    private BtManager.BtDeviceListener mBtListener = new BtManager.BtDeviceListener() {

        @Override
        public void onStateChanged(int state, BtDevice btDevice) {
            bluetoothEvent.setStatus(state);
            bluetoothEvent.setBtDevice(btDevice);
            // The event already holds the state, so this switch only logs three codes.
            switch (state) {
                case 2563:
                    if (btDevice != null) {
                        Log.d(TAG, "蓝牙设备连接成功: " + btDevice.getIndex() + ", " + btDevice.getName() + ", " + btDevice.getAlias());
                    }
                    break;
                case 2561:
                    Log.d(TAG, "蓝牙设备连接失败");
                    break;
                case 2562:
                    Log.d(TAG, "蓝牙设备连接中");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDevicesChanged() {
            Log.i(TAG, "onDevicesChanged: 设备数量变更");
        }

        @Override
        public void onError(int errorCode, BtDevice btDevice) {

        }

        @Override
        public void onRead(byte[] buffer, BtDevice btDevice) {
            try {
                // 蓝牙发送过来的数据
                String read = new String(buffer, 0, buffer.length, "UTF-8");
                Log.i(TAG, "onRead: 接收到蓝牙数据---" + read);
                if (read.contains("packages")) {

                    Set<String> keys = JsonUtil2.getKeys(read);
                    // A header packet resets the counter and the buffer and is not itself stored.
                    if (keys.contains("packages")) {
                        packageNumber = Integer.parseInt(JsonUtils.getString(read, "packages"));
                        number = 0;
                        allData = "";
                        bytes.clear();
                        return;
                    }
                }
                // After a header of 3, packets one to three are appended, and the third makes
                // number equal 3, which triggers the join. With packageNumber at -1, number 0 is
                // never below it, so nothing is buffered.
                if (number < packageNumber) {
                    number++;
                    bytes.add(buffer);
                }
                if (number == packageNumber) {
                    byte[] bytesAll = ByteUtils.listToByte(bytes);
                    String dataAll = new String(bytesAll, "UTF-8");
                    Log.e("packageNumber", "客户端总数据---:" + dataAll);
                    // State is reset only when the device has a name; after that the next packet
                    // is treated as a single one again.
                    if (btDevice != null && btDevice.getName() != null) {
                        bluetoothEvent.setReceiveData(dataAll);
                        number = 0;
                        packageNumber = -1;
                        allData = "";
                        bytes.clear();
                        return;
                    }
                } else if (packageNumber == -1) {
                    if (btDevice != null && btDevice.getName() != null) {
                        bluetoothEvent.setReceiveData(read);
                    }
                }
                return;
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset that every Java platform must support.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onWrite(byte[] buffer, BtDevice btDevice) {
            Log.i(TAG, "onWrite: 设备连接状态改变");
        }

        @Override
        public void onFound(BtDevice btDevice) {
            Log.i(TAG, "onFound: 发现蓝牙设备");
        }

        @Override
        public void onStartScan() {
            Log.i(TAG, "onStartScan: 开始扫描蓝牙设备");
        }

        @Override
        public void onStopScan() {
            Log.i(TAG, "onStartScan: 暂停扫描蓝牙设备");
        }
    };

    private void initBle() {
        try {
            // Initialisation errors are printed and swallowed, so onStartCommand still returns
            // normally.
            BtManager.init(this, mBtListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
