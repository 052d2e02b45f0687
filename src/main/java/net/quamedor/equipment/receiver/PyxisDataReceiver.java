/*
 * Receives three local broadcast actions and forwards each one to the callback supplied at
 * construction. A found-data broadcast carries a delimited string under DATA_KEY, which is
 * unwrapped and split into a key and a name. A view-update broadcast is forwarded with no data. A
 * status broadcast carries a BtDeviceEnum and an int status.
 */
package net.quamedor.equipment.receiver;

import android.content.Context;
import android.content.Intent;

import net.quamedor.equipment.base.enums.BtDeviceEnum;

public class PyxisDataReceiver extends BaseBroadcastReceiver {

    public static final String DATA_FOUND = "pyxis_data_found";
    public static final String DATA_VIEW_UP = "pyxis_data_found_up";
    public static final String DATA_BLUETOOTH_STATUS = "pyxis_data_bluetooth_status";
    public static final String DATA_KEY = "pyxis_data_key";
    public static final String DATA_VALUE = "pyxis_data_value";

    private final PyxisDataReceiverCallBack mDataReceiverCallBack;

    public PyxisDataReceiver(Context mContext, PyxisDataReceiverCallBack callBack) {
        super(mContext);
        this.mDataReceiverCallBack = callBack;
    }

    @Override
    protected String[] getActions() {
        // These are the same three actions that the switch in onReceive handles; any other action
        // reaches the default branch and is ignored.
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
                // At least two characters are needed because the first and last are stripped; a
                // two-character string leaves an empty body, which splits into one part and is
                // dropped below.
                if (source == null || source.isEmpty() || source.length() < 2) {
                    // 数据无效时不回调
                    return;
                }
                // 去掉首尾字符后按 "|" 拆分
                String[] strings = source.substring(1, source.length() - 1).split("\\|");
                // Parts beyond the second are ignored, so "[k|n|x]" gives key k and name n; split
                // drops trailing empty parts, so "[k|]" yields one part and no callback.
                if (strings.length < 2) {
                    // 没有 key 和 name 两部分时不回调
                    return;
                }
                mDataReceiverCallBack.onDataReceiverCallBack(strings[0], strings[1]);
                break;
            case DATA_VIEW_UP:
                mDataReceiverCallBack.onDataReceiverCallBackUpView();
                break;
            case DATA_BLUETOOTH_STATUS:
                BtDeviceEnum btDeviceEnum = (BtDeviceEnum) intent.getSerializableExtra(DATA_KEY);
                // The enum and the found-data string share DATA_KEY; a missing status extra
                // arrives as 0.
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
