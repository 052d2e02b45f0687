/*
 * Forwards ozone analyser broadcasts to a Listener without parsing them: raw bytes, refresh
 * notices, Bluetooth state and whole playback intents. The constructor taking
 * O3DataReceiverCallBack instead installs a Listener that accumulates byte chunks. Once the
 * buffered text ends with ')', it cuts the buffer into "(name|content)" messages and reports each
 * one separately.
 */
package net.quamedor.equipment.receiver;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import net.quamedor.equipment.base.enums.BtDeviceEnum;

/**
 * 臭氧分析仪广播接收器
 *
 * 支持 action：
 *   o3_data_found            → 接收原始数据（byte[]）
 *   o3_data_found_up         → 接收刷新通知
 *   o3_data_bluetooth_status → 接收蓝牙状态
 */
public class O3DataReceiver extends BaseBroadcastReceiver {

    public static final String ACTION_O3_FOUND = "o3_data_found";
    public static final String ACTION_O3_FOUND_UP = "o3_data_found_up";
    public static final String ACTION_O3_BLUETOOTH_STATUS = "o3_data_bluetooth_status";
    public static final String ACTION_O3_FOUND_PLAYBACK = "o3_data_found_playback";

    public static final String EXTRA_O3_DATA_KEY = "o3_data_key";
    public static final String EXTRA_O3_DATA_VALUE = "o3_data_VALUE";

    private final Listener listener;

    public O3DataReceiver(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * For the older screens, clients of the O3 server box: the box's text messages "(name|content)"
     * reach the callback as name and content; a message split over several reads is joined first.
     */
    public O3DataReceiver(Context context, O3DataReceiverCallBack callBack) {
        this(context, new Listener() {
            // Belongs to this one adapter, so bytes of an unfinished message carry over between
            // broadcasts. It is cleared only when a chunk leaves the buffer ending in ')'.
            private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

            @Override
            public void onRawData(byte[] data) {
                if (data == null) return;
                pending.write(data, 0, data.length);
                byte[] bytes = pending.toByteArray();
                // Parsing starts only when ')' is the last byte, not when one appears inside a
                // chunk. Decoding the whole buffer at once keeps a multi-byte UTF-8 character
                // split across two reads intact.
                if (bytes.length == 0 || bytes[bytes.length - 1] != ')') return;
                String messages = new String(bytes, StandardCharsets.UTF_8);
                pending.reset();
                // The split consumes the ')' before each following '(', so "(a|1)(b|2)" gives
                // "(a|1" and "(b|2)". Only the last piece keeps its ')', which is why end is
                // computed per message; the two pieces yield ("a", "1") and ("b", "2").
                for (String message : messages.split("\\)(?=\\()")) {
                    int start = message.indexOf('(');
                    // The name ends at the first '|' after '(', so the content may itself contain
                    // '|'. Pieces with no '(' or no '|' are skipped.
                    int bar = message.indexOf('|', start);
                    if (start < 0 || bar < 0) continue;
                    int end = message.endsWith(")") ? message.length() - 1 : message.length();
                    callBack.onDataReceiverCallBack(message.substring(start + 1, bar), message.substring(bar + 1, end));
                }
            }

            @Override
            public void onRefresh() {
                callBack.onDataReceiverCallBackUpView();
            }

            @Override
            public void onBluetoothStatus(BtDeviceEnum btDeviceEnum, int connectStatus) {
                callBack.onUpdateBlueToothStatus(btDeviceEnum, connectStatus);
            }

            @Override
            public void onPlayback(Intent intent) {
                callBack.onDataPlayBackCallBack(intent);
            }
        });
    }

    @Override
    protected String[] getActions() {
        return new String[]{
                ACTION_O3_FOUND,
                ACTION_O3_FOUND_UP,
                ACTION_O3_BLUETOOTH_STATUS,
                ACTION_O3_FOUND_PLAYBACK
        };
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a null String throws NullPointerException, so an intent without an action
        // stops here.
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_O3_FOUND:
                // 直接取字节数组
                byte[] data = intent.getByteArrayExtra(EXTRA_O3_DATA_KEY);
                listener.onRawData(data);
                break;
            case ACTION_O3_FOUND_UP:
                listener.onRefresh();
                break;
            case ACTION_O3_BLUETOOTH_STATUS:
                BtDeviceEnum btDeviceEnum = (BtDeviceEnum) intent.getSerializableExtra(EXTRA_O3_DATA_KEY);
                // Status defaults to 0 when the extra is missing.
                int connectStatus = intent.getIntExtra(EXTRA_O3_DATA_VALUE, 0);
                listener.onBluetoothStatus(btDeviceEnum, connectStatus);
                break;
            case ACTION_O3_FOUND_PLAYBACK:
                listener.onPlayback(intent);
                break;
        }
    }

    // ==================== 回调接口 ====================

    public interface Listener {

        /** 收到原始数据 */
        void onRawData(byte[] data);

        /** 刷新回调 */
        void onRefresh();

        /** 蓝牙状态回调 */
        void onBluetoothStatus(BtDeviceEnum btDeviceEnum, int connectStatus);

        /** Records picked for playback (extras EXTRA_PLAYBACK_DATA, EXTRA_CONCENTRATION_UNIT). */
        default void onPlayback(Intent intent) {
        }
    }

    public interface O3DataReceiverCallBack {
        void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int connectStatus);

        void onDataReceiverCallBackUpView();

        void onDataPlayBackCallBack(Intent intent);

        void onDataReceiverCallBack(String requestName, String content);
    }
}
