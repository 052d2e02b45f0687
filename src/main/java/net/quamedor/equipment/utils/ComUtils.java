/*
 * Classifies Bluetooth device names as printers and tells whether a non-printer device is
 * connected through BtManager. It also holds small helpers for file paths, flue gas temperature
 * limits and QR code bitmaps. The connection checks call isPrintDevice on each connected device
 * name, so adding a name to the printer list changes what counts as a server box. All methods are
 * static and keep no state.
 */
package net.quamedor.equipment.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bradania.library.develop.utils.other.StringUtils;

import java.util.Hashtable;

/**
 * 常用小工具集合
 */
public class ComUtils {
    /**
     * 是否是打印设备
     */
    public static boolean isPrintDevice(String deviceName){
        // A null name is not a printer. Names are trimmed and lower-cased first, so " P5800 " and
        // "p5800" both match.
        if(deviceName != null){
            deviceName = deviceName.trim().toLowerCase();
            if(TextUtils.isEmpty(deviceName)){
                return false;
            }
            // 名称已转为小写，比较时使用小写
            if (StringUtils.isEquals(deviceName, "mht")) {
                return true;
            }
            if (StringUtils.isEquals(deviceName, "bluetooth printer")) {
                return true;
            }
            if (StringUtils.isEquals(deviceName, "xl-1800a")) {
                return true;
            }
            if (StringUtils.isEquals(deviceName, "p5800")) {
                return true;
            }
            // Prefix rules catch whole families of names, e.g. "Printer_01" becomes "printer_01"
            // and matches here.
            if (deviceName.startsWith("printer_")) {
                return true;
            }
            if (deviceName.startsWith("rdv2_")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a Pyxis server box is connected over Bluetooth: any connected device that is not a
     * printer.
     */
    public static boolean isPyxisServerConnected() {
        BtManager manager = BtManager.getBtManagerNullable();
        if (manager != null) {
            // Returns on the first connected device that is not a printer. A device with a null
            // name also counts, because isPrintDevice returns false for null.
            for (BtDevice device : manager.getConnectedDevices()) {
                if (!isPrintDevice(device.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether an O3 server box is connected over Bluetooth; the same test as for the Pyxis box.
     */
    public static boolean isO3ServerConnected() {
        return isPyxisServerConnected();
    }

    /**
     * 是否是P5800打印设备
     */
    public static boolean isP5800PrintDevice(String deviceName){
        if(deviceName != null){
            deviceName = deviceName.trim().toLowerCase();
            if(TextUtils.isEmpty(deviceName)){
                return false;
            }
            // True for the exact name p5800 or any rdv2_ prefix after normalising, which is a
            // subset of what isPrintDevice accepts.
            return StringUtils.isEquals(deviceName, "p5800") | deviceName.startsWith("rdv2_");
        }
        return false;
    }

    /**
     * 将CSV的生成路径替换成XLS的路径
     */
    public static String replaceCsv2Excel(String csvPath){
        if(TextUtils.isEmpty(csvPath)){
            return null;
        }
        // Only a lower-case .csv suffix is swapped, e.g. "out/report.csv" becomes
        // "out/report.xls". Other paths come back unchanged, and an empty or null path gives null.
        if(csvPath.endsWith(".csv")){
            return csvPath.substring(0, csvPath.length() - ".csv".length()) + ".xls";
        }
        return csvPath;
    }

    /**
     * 烟气温度是不是异常值
     */
    public static boolean smokeTemperatureIsAbnormal(float tempreture){
        // The normal range is inclusive, so -50 and 500 are normal. NaN fails both comparisons and
        // is reported as abnormal.
        if(tempreture >= -50 && tempreture <= 500){
            return false;
        }
        return true;
    }

    /**
     * 生成二维码，参数无效或编码失败时返回 null
     */
    public static Bitmap createQRCode(String codestring,int w,int h){
        Bitmap qrcodemap = null;
        try {
            if(!TextUtils.isEmpty(codestring) && w > 0 && h > 0){
                Hashtable<EncodeHintType, String> hints = new Hashtable();
                // The hints ask for UTF-8 text, the highest error correction level and a quiet
                // zone two modules wide around the code.
                hints.put(EncodeHintType.CHARACTER_SET,"utf-8");//编码
                hints.put(EncodeHintType.ERROR_CORRECTION,"H");//设置二维码容错率
                hints.put(EncodeHintType.MARGIN,"2"); //边框空白处理

                QRCodeWriter writer  = new QRCodeWriter();
                BitMatrix bitMatrix = writer.encode(codestring, BarcodeFormat.QR_CODE, w, h, hints);
                // Pixels are stored row by row, so with w = 200 the module at x = 3, y = 2 lands
                // at index 403.
                int[] pixels = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if(bitMatrix.get(x, y)) {
                            pixels[y * w + x] = Color.BLACK;
                        } else {
                            pixels[y * w + x] = Color.WHITE;
                        }
                    }
                }
                qrcodemap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                qrcodemap.setPixels(pixels, 0, w, 0, 0, w, h);
            }
        } catch (WriterException e) {
        }
        // An encoding failure leaves the bitmap null, the same result as empty text or a
        // non-positive size.
        return qrcodemap;
    }
}
