/*
 * Builds the common fields of an upload request and finds the connected device used as its device
 * number. generateBaseUploadInfo makes an order id from the current time plus a random suffix and
 * signs it with DesUtils. When no device number is given, it falls back to getPFDeviceName.
 */
package net.quamedor.equipment.utils;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.bradania.library.Wqz;

import java.util.Date;
import java.util.Locale;
import java.util.Random;

import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.entry.BaseUploadData;

/**
 * desc：上传辅助工具
 */
public class UploadUtils {
    public static BaseUploadData generateBaseUploadInfo(String deviceNum){
        final Date currentTime = new Date();
        final String formatDate = DateUtil.DateToString(currentTime, DateStyle.YYYY_MM_DD_HH_MM_SS_UN_SEPARATOR);
        // The suffix is a random number from 0 to 9999 padded to four digits, so 42 becomes "0042"
        // after the formatted time.
        final String thirdOrderId = formatDate + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));

        StringBuilder signSrc = new StringBuilder();
        signSrc.append("YOUR_CHANNEL_ID")
                .append(thirdOrderId)
                .append("YOUR_SIGN_SALT");
        // The signed text is the channel id, the order id and the salt, concatenated in that
        // order.
        String signResult = DesUtils.encrypt(signSrc.toString(),"YOUR_DES_KEY");

        if(deviceNum != null)
            return new BaseUploadData("YOUR_CHANNEL_ID",signResult, thirdOrderId,"V1.0",deviceNum);
        else
            return new BaseUploadData("YOUR_CHANNEL_ID",signResult, thirdOrderId,"V1.0",getPFDeviceName());
    }

    /**
     * 获取氟检仪的设备名字
     */
    public static String getPFDeviceName() {
        String deviceName = "";
        // Debug builds with the preference set start from a test name. A connected match below
        // still overrides it; otherwise the result stays empty.
        if (BuildConfig.DEBUG && PreferencesUtils.getBoolean(Wqz.getApp(),"ENABLE_TEST_QC_DEVICE_KEY",false)) {
            deviceName = "PF311";
        }
        BtManager mt = BtManager.getBtManagerNullable();
        if (mt != null) {
            // BLE连接的设备
            for (BtDevice d : mt.getConnectedDevices()) {
                // matches needs the whole name to fit, so "PF311" and "PF" pass but "PF311A" does
                // not. The first match wins.
                if (d.getName().matches("PF\\d*")) {
                    deviceName = d.getName();
                    break;
                }
            }
        }
        return deviceName;
    }
}
