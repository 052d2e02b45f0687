/*
 * Decodes broadcasts the same way as the data receiver, but for a separate set of action names
 * prefixed "pyxis_method_", so method broadcasts and data broadcasts reach different callbacks.
 * Found-data strings are logged raw before validation, then unwrapped and split on "|" into a key
 * and a name. View-update and Bluetooth status broadcasts are forwarded as they arrive.
 */
package net.quamedor.equipment.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.quamedor.equipment.base.enums.BtDeviceEnum;

public class PyxisMethodReceiver extends BaseBroadcastReceiver {

    public static final String DATA_FOUND = "pyxis_method_data_found";
    public static final String DATA_VIEW_UP = "pyxis_method_data_found_up";
    public static final String DATA_BLUETOOTH_STATUS = "pyxis_method_data_bluetooth_status";
    public static final String DATA_KEY = "pyxis_method_data_key";
    public static final String DATA_VALUE = "pyxis_method_data_value";

    /**
     * Every handled branch calls this without a null check, so the receiver needs a non-null
     * callback.
     */
    private final PyxisDataReceiverCallBack mDataReceiverCallBack;

    public PyxisMethodReceiver(Context mContext, PyxisDataReceiverCallBack callBack) {
        super(mContext);
        this.mDataReceiverCallBack = callBack;
    }

    @Override
    protected String[] getActions() {
        return new String[]{DATA_FOUND, DATA_VIEW_UP,DATA_BLUETOOTH_STATUS};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null)
            return;
        switch (action) {
            case DATA_FOUND:
                String source = intent.getStringExtra(DATA_KEY);
                Log.d("source---", String.valueOf(source));
                // A null string or one shorter than two characters is rejected; otherwise "<a|b>"
                // becomes "a|b", giving key a and name b.
                if (source == null || source.isEmpty() || source.length() < 2) {
                    // 数据无效时不回调
                    return;
                }
                // 去掉首尾字符后按 "|" 拆分
                String[] strings = source.substring(1, source.length() - 1).split("\\|");
                // A body with no "|", or with only trailing empty parts, gives fewer than two
                // parts and no callback.
                if (strings.length < 2) {
                    return;
                }
                mDataReceiverCallBack.onDataReceiverCallBack(strings[0], strings[1]);
                break;
            case DATA_VIEW_UP:
                mDataReceiverCallBack.onDataReceiverCallBackUpView();
                break;
            case DATA_BLUETOOTH_STATUS:
                BtDeviceEnum btDeviceEnum = (BtDeviceEnum) intent.getSerializableExtra(DATA_KEY);
                // Without a DATA_VALUE extra the status defaults to 0; a missing enum extra is
                // passed on as a null enum.
                int status = intent.getIntExtra(DATA_VALUE, 0);
                mDataReceiverCallBack.onUpdateBlueToothStatus(btDeviceEnum, status);
                break;
            default:
                break;
        }
    }

    public interface PyxisDataReceiverCallBack {
        void onDataReceiverCallBack(String key, String name);

        void onDataReceiverCallBackUpView();

        void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int status);
    }
}
