/*
 * Turns in-app status broadcasts into SourceModuleBean objects. For the analyse action, the status
 * string loses its first and last characters and its body is split on '#' into fourteen fields; a
 * bean built from them goes to listener.onSourceModule. The print action calls
 * listener.onDbRecords with null. Malformed input is dropped without any callback.
 */
package net.quamedor.equipment.receiver;

import android.content.Context;
import android.content.Intent;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;

import com.bradania.library.develop.utils.other.ResourceHelper;

import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.entry.SourceModuleBean;

public class BlueToothStatusReceiver extends BaseBroadcastReceiver {

    public static final String ACTION_ANALYSE_DEVICE_STATUS = "analyse_device_status";

    public static final String ACTION_PRINT_DEVICE_STATUS = "print_device_status";

    public static final String EXTRA_STATUS_KEY = "status_key";

    private Listener listener;

    public BlueToothStatusReceiver(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    protected String[] getActions() {
        return new String[]{ACTION_ANALYSE_DEVICE_STATUS, ACTION_PRINT_DEVICE_STATUS};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ANALYSE_DEVICE_STATUS.equals(action)) {
            String deviceStatus = intent.getStringExtra(EXTRA_STATUS_KEY);
            // The trimmed string needs at least two characters, since both ends are cut off below:
            // "xA#By" becomes "A#B" and then ["A", "B"]. The end characters themselves are not
            // checked.
            if (deviceStatus == null || deviceStatus.trim().length() < 2) {
                return;
            }
            deviceStatus = deviceStatus.trim();
            deviceStatus = deviceStatus.substring(1, deviceStatus.length() - 1);
            String[] statusList = deviceStatus.split("#");
            parseDeviceStatus(statusList);
        } else if (ACTION_PRINT_DEVICE_STATUS.equals(action)) {
            listener.onDbRecords(null);
        }
    }

    /**
     * 解析设备回传数据
     */
    private void parseDeviceStatus(String[] statusList) {
        // Exactly fourteen fields (indexes 0 to 13) are needed, and fields 2 and 5 are not read.
        // String.split drops trailing empty strings, so a message whose last field is empty yields
        // 13 entries and is ignored.
        int count = 13 + 1;
        if (statusList.length != count) {
            return;
        }
        SourceModuleBean bean = new SourceModuleBean();
        bean.setEquipmentSerialNumber(statusList[0]);
        bean.setDataSerialNumber(statusList[1]);
        bean.setUnit(mapGasUnit(statusList[3]));
        bean.setAnalysisTyp(statusList[4]);
        bean.setMeasureTyp(statusList[6]);
        bean.setMeasureVal(statusList[7]);
        bean.setTimestamp(DateUtils.parseDate(statusList[8], DateStyle.DD_MM_YYYY_HH_MM_SS));
        bean.setTemperature(statusList[9]);
        bean.setZeroGasPressure(statusList[10]);
        bean.setGasPressure(statusList[11]);
        bean.setHydrogenPressure(statusList[12]);
        String powerValue = statusList[13];
        String powerStatus = formatPowerStatus(powerValue);
        bean.setPowerStatus(powerStatus);
        listener.onSourceModule(bean);
    }

    /**
     * "-1" shows the localised charging text, and any other value gets a percent sign, so "85"
     * becomes "85%".
     */
    private String formatPowerStatus(String powerValue) {
        if ("-1".equals(powerValue)) {
            return ResourceHelper.getStringRes(R.string.text_charging);
        } else {
            return powerValue + "%";
        }
    }

    /**
     * Codes other than "0", "1" and "2" keep the default label "mgC/m3". These are literal labels,
     * not the string resources DataReceiver uses.
     */
    private String mapGasUnit(String unit) {
        String gasUnit = "mgC/m3";
        switch (unit) {
            case "0":
                gasUnit = "mgC/m3";
                break;
            case "1":
                gasUnit = "ppmCH4";
                break;
            case "2":
                gasUnit = "ppmC3H8";
                break;
        }
        return gasUnit;
    }

    public interface Listener {
        void onSourceModule(SourceModuleBean sourceModuleBean);

        void onRefresh();

        void onNoData();

        void onDbRecords(List<MeasureRecord> records);
    }

}
