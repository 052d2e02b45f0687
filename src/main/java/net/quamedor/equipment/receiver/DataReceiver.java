/*
 * Decodes in-app data broadcasts into listener callbacks. ACTION_FOUND carries a framed,
 * '#'-separated string of fourteen fields that becomes a SourceModuleBean, but only after the
 * device serial passes a check against a stored value; otherwise onNoData is called.
 * ACTION_FOUND_SMOKE_DETECTOR carries comma-separated records prefixed "T" or "GR" that become
 * DeviceRecord objects for onSmokeRecord. The playback, refresh and Bluetooth-status actions map
 * directly to onDbRecords(null), onRefresh and onBluetoothStatus. Malformed input is dropped
 * silently.
 */
package net.quamedor.equipment.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.SpUtils;

import com.bradania.library.AppHolder;
import com.bradania.library.develop.utils.other.FormatUtils;
import com.bradania.library.develop.utils.other.ResourceHelper;

import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.DeviceRecord;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.SmokeDetectorData;
import net.quamedor.equipment.entry.SourceModuleBean;
import net.quamedor.equipment.utils.QrCodeUtils;

public class DataReceiver extends BaseBroadcastReceiver {

    public static final String ACTION_FOUND = "data_found";
    public static final String ACTION_FOUND_PLAYBACK = "data_found_playback";
    public static final String ACTION_FOUND_SMOKE_DETECTOR = "data_found_smoke_detector";
    public static final String ACTION_FOUND_UP = "data_found_up";
    public static final String ACTION_BLUETOOTH_STATUS = "data_bluetooth_status";

    public static final String EXTRA_DATA_KEY = "data_key";
    public static final String EXTRA_DATA_VALUE = "data_VALUE";

    private DataListener listener;

    /**
     * Read once in the constructor from preferences under "PF300_VERSION_PF300_KEY", so a later
     * change in preferences only takes effect for a new receiver. While super(context) runs, this
     * field and listener are still unset.
     */
    private String deviceVersion = "PF300";

    public DataReceiver(Context context, DataListener listener) {
        super(context);
        this.listener = listener;
        this.deviceVersion = SpUtils.getString(context, "PF300_VERSION_PF300_KEY", "PF300");
    }

    /**
     * For the older screens: their callback gets the same deliveries, a smoke-detector record as
     * SmokeDetectorData.
     */
    public DataReceiver(Context context, DataReceiverCallBack callBack) {
        // Adapts the older callback to DataListener: onNoData is dropped, and onDbRecords hands
        // null to onDataPlayBackCallBack.
        this(context, new DataListener() {
            @Override
            public void onSourceModule(SourceModuleBean sourceModuleBean) {
                callBack.onDataReceiverCallBack(sourceModuleBean);
            }

            @Override
            public void onRefresh() {
                callBack.onDataReceiverCallBackUpView();
            }

            @Override
            public void onSmokeRecord(DeviceRecord record) {
                // Copies the record's named readings field by field into a new SmokeDetectorData,
                // and the time is the record's date-time string.
                SmokeDetectorData data = new SmokeDetectorData();
                data.setTime(record.getDateTime());
                data.setHumidityPct(record.getHumidityPct());
                data.setPressure(record.getPressure());
                data.setDynamicPressure(record.getDynamicPressure());
                data.setFlowSpeed(record.getFlowSpeed());
                data.setOxygenPct(record.getOxygenPct());
                data.setSectionalArea(record.getSectionalArea());
                data.setSamplingFlow(record.getSamplingFlow());
                data.setAtmosPressure(record.getAtmosPressure());
                data.setSmokeTemperature(record.getSmokeTemperature());
                callBack.onSmokeDetectorDataReceiverCallBack(data);
            }

            @Override
            public void onNoData() {
            }

            @Override
            public void onBluetoothStatus(BtDeviceEnum btDeviceEnum, int connectStatus) {
                callBack.onUpdateBlueToothStatus(btDeviceEnum, connectStatus);
            }

            @Override
            public void onDbRecords(List<MeasureRecord> records) {
                callBack.onDataPlayBackCallBack(null);
            }
        });
    }

    @Override
    protected String[] getActions() {
        return new String[]{
            ACTION_FOUND,
            ACTION_FOUND_PLAYBACK,
            ACTION_FOUND_SMOKE_DETECTOR,
            ACTION_FOUND_UP,
            ACTION_BLUETOOTH_STATUS
        };
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_FOUND.equals(action)) {
            String data = intent.getStringExtra(EXTRA_DATA_KEY);
            if (data == null) {
                return;
            }
            // Same framing as in BlueToothStatusReceiver: after trimming, the first and last
            // characters are dropped unchecked. split also drops trailing empty fields, which can
            // leave too few for parseData.
            data = data.trim();
            if (data.length() < 2) {
                return;
            }
            data = data.substring(1, data.length() - 1);

            String[] split = data.split("#");
            parseData(split);
        } else if (ACTION_FOUND_PLAYBACK.equals(action)) {
            listener.onDbRecords(null);
        } else if (ACTION_FOUND_SMOKE_DETECTOR.equals(action)) {
            // Unlike ACTION_FOUND, this payload is not trimmed, so leading whitespace makes the
            // first character match neither prefix.
            String data = intent.getStringExtra(EXTRA_DATA_KEY);
            if (data == null || data.isEmpty()) {
                return;
            }
            if (data.length() < 2) {
                return;
            }
            // The record type is decided by the first character of the whole payload, checked
            // against "T" before "GR".
            String first = data.substring(0, 1);

            // A zero-width lookbehind and lookahead split between an 'E' and a following 'T'
            // without consuming either, so "T...E" records sent back to back separate. Only the
            // first record, matches[0], is parsed.
            String[] matches = data.split("(?<=E)(?=T)");
            if (matches.length < 0) {
                return;
            }
            String string = matches[0];
            if (FormatUtils.isAllSameIgnoreCase(first, "T")) {
                //T开头的记录
                String value = string.substring(1, string.length() - 1);
                String[] split = value.split(",");
                // Ten fields fill value1 to value8, an eleventh fills value9, and anything past it
                // is ignored.
                if (split.length < 10) {
                    return;
                }
                DeviceRecord record = new DeviceRecord();
                record.setDateTime(split[0].trim() + " " + split[1].trim());
                try {
                    record.setValue1(Float.parseFloat(split[2].trim()));
                    record.setValue2(Float.parseFloat(split[3].trim()));
                    record.setValue3(Float.parseFloat(split[4].trim()));
                    record.setValue4(Float.parseFloat(split[5].trim()));
                    record.setValue5(Float.parseFloat(split[6].trim()));
                    record.setValue6(Float.parseFloat(split[7].trim()));
                    record.setValue7(Float.parseFloat(split[8].trim()));
                    record.setValue8(Float.parseFloat(split[9].trim()));
                    if (split.length > 10) {
                        record.setValue9(Float.parseFloat(split[10].trim()));
                    }
                } catch (NumberFormatException e) {
                    return;
                }
                record.setOutOfRange(QrCodeUtils.isOutOfRange(record.getConcentration()));
                record.setType("T");
                listener.onSmokeRecord(record);
            } else {
                first = string.substring(0, 2);
                if (FormatUtils.isAllSameIgnoreCase(first, "GR")) {
                    //GR开头的记录
                    String value = string.substring(2, string.length() - 1);
                    String[] split = value.split(",");
                    if (split.length != 10) {
                        return;
                    }
                    DeviceRecord record = new DeviceRecord();
                    record.setDateTime(split[0].trim() + " " + split[1].trim());
                    try {
                        // GR fields land in value slots out of order: field 2 to value1, 3 to
                        // value6, 4 to value8, 5 to value2, 6 to value3, 7 to value9 and 8 to
                        // value5. Field 9 is not read, and value4 and value7 stay unset.
                        record.setValue1(Float.parseFloat(split[2].trim()));
                        record.setValue6(Float.parseFloat(split[3].trim()));
                        record.setValue8(Float.parseFloat(split[4].trim()));
                        record.setValue2(Float.parseFloat(split[5].trim()));
                        record.setValue3(Float.parseFloat(split[6].trim()));
                        record.setValue9(Float.parseFloat(split[7].trim()));
                        record.setValue5(Float.parseFloat(split[8].trim()));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    record.setOutOfRange(QrCodeUtils.isOutOfRange(record.getConcentration()));
                    record.setType("GR");
                    listener.onSmokeRecord(record);
                }
            }
        } else if (ACTION_FOUND_UP.equals(action)) {
            listener.onRefresh();
        } else if (ACTION_BLUETOOTH_STATUS.equals(action)) {
            // The extra is read as Serializable and cast to BtDeviceEnum, and a missing status
            // value becomes 0.
            BtDeviceEnum enumBt = (BtDeviceEnum) intent.getSerializableExtra(EXTRA_DATA_KEY);
            int value = intent.getIntExtra(EXTRA_DATA_VALUE, 0);
            listener.onBluetoothStatus(enumBt, value);
        }
    }

    /**
     * Needs exactly fourteen fields, and fields 2 and 5 are not read.
     */
    private void parseData(String[] split) {
        int count = 13 + 1;
        if (split.length != count) {
            return;
        }
        SourceModuleBean bean = new SourceModuleBean();
        // The serial field is prefixed and encoded, then compared with the value saved under
        // "Setting_key". A mismatch reports onNoData and builds nothing.
        String encodedSerial = NumberUtils.encode("SSDDAA" + split[0]);
        String setting_value = SpUtils.getString(AppHolder.getContext(), "Setting_key");

        if (!NumberUtils.isEqual(encodedSerial, setting_value)) {
            listener.onNoData();
            return;
        }
        // Only "PF300C" changes the serial, by appending "C", so "1234" becomes "1234C". PF200,
        // PF300 and any other setting keep it unchanged.
        switch (deviceVersion) {
            case "PF300C":
                bean.setEquipmentSerialNumber(String.format("%sC", split[0]));
                break;
            case "PF200":
            case "PF300":
            default:
                bean.setEquipmentSerialNumber(split[0]);
                break;
        }
        bean.setDataSerialNumber(split[1]);
        bean.setUnit(mapGasUnit(split[3]));
        bean.setAnalysisTyp(split[4]);
        bean.setMeasureTyp(split[6]);
        // Only the measured value is trimmed, and the other fields are stored as received.
        bean.setMeasureVal(split[7].trim());
        bean.setTimestamp(DateUtils.parseDate(split[8], DateStyle.DD_MM_YYYY_HH_MM_SS));
        bean.setTemperature(split[9]);
        bean.setZeroGasPressure(split[10]);
        bean.setGasPressure(split[11]);
        bean.setHydrogenPressure(split[12]);
        String powerValue = split[13];
        String powerStatus = formatPowerStatus(powerValue);
        bean.setPowerStatus(powerStatus);
        listener.onSourceModule(bean);
    }

    /**
     * "-1" becomes the localised charging text, and anything else gets a percent sign, so "60"
     * becomes "60%".
     */
    private String formatPowerStatus(String powerValue) {
        if ("-1".equals(powerValue)) {
            return ResourceHelper.getStringRes(R.string.text_charging);
        } else {
            return powerValue + "%";
        }
    }

    private String mapGasUnit(String unit) {
        // Labels come from string resources, and codes other than "0", "1" and "2" keep the mgC/m3
        // label.
        String gasUnit = ResourceHelper.getStringRes(R.string.text_mgc_m3);
        switch (unit) {
            case "0":
                gasUnit = ResourceHelper.getStringRes(R.string.text_mgc_m3);
                break;
            case "1":
                gasUnit = ResourceHelper.getStringRes(R.string.text_ppmCH4);
                break;
            case "2":
                gasUnit = ResourceHelper.getStringRes(R.string.text_ppmC3H8);
                break;
        }
        return gasUnit;
    }

    /**
     * Every parsed result of this receiver arrives through one of these methods, on the main
     * thread, since the base class registers without a Handler.
     */
    public interface DataListener {
        void onSourceModule(SourceModuleBean sourceModuleBean);

        void onRefresh();

        void onSmokeRecord(DeviceRecord record);

        void onNoData();

        void onBluetoothStatus(BtDeviceEnum btDeviceEnum, int connectStatus);

        void onDbRecords(List<MeasureRecord> records);
    }

    public interface DataReceiverCallBack {
        void onDataReceiverCallBack(SourceModuleBean sourceModuleBean);

        void onDataReceiverCallBackUpView();

        void onSmokeDetectorDataReceiverCallBack(SmokeDetectorData smokeDetectorData);

        void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int connectStatus);

        void onDataPlayBackCallBack(List<PF300Data> list);

        // No broadcast that this receiver handles leads to the two below.
        default void onUpdateSetting() {
        }

        default void onPf200GfDataReceiverCallBack(String dataJson) {
        }
    }

}
