/*
 * Static helpers that render text as a QR code bitmap with ZXing, match device names against
 * printer and RDV lists, rename .csv file names to .xls and check a value against 0..500.
 */
package net.quamedor.equipment.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.bradania.library.develop.utils.other.FormatUtils;

import java.util.Hashtable;

public class QrCodeUtils {

    /**
     * 生成二维码
     * @param url 二维码内容
     * @param widthPix 宽度（像素）
     * @param heightPix 高度（像素）
     * @return 二维码图片，内容为空、尺寸无效或生成失败时返回null
     */
    public  static Bitmap createQrCode(String url, int widthPix, int heightPix) {
        try {
            if (TextUtils.isEmpty(url) || widthPix <= 0 || heightPix <= 0) {
                return null;
            }
            // ZXing reads these hints as strings: UTF-8 content, error level H and a quiet zone of
            // 2 modules.
            Hashtable<EncodeHintType, String> hashtable = new Hashtable<>();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 字符转码格式
            //指定纠错等级：L=7%/ M=15%/ Q=25%/ H=30%，此处使用H
            hashtable.put(EncodeHintType.ERROR_CORRECTION, "H");
            //二维码四周的空白边距
            hashtable.put(EncodeHintType.MARGIN, "2");

            // Requesting exactly widthPix by heightPix makes ZXing scale the code into a matrix of
            // that size, so it maps one-to-one onto the pixel array.
            BitMatrix matrix = new QRCodeWriter()
                    .encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hashtable);
            int[] pixels = new int[widthPix * heightPix];

            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major index: with widthPix 200, x 5 and y 2 land at 2 * 200 + 5 =
                        // 405.
                        pixels[y * widthPix + x] = 0xff000000;//黑
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;//白
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            return bitmap;
        } catch (WriterException e) {
        }
        // An encoding failure falls through to null, the same result as empty input or a
        // non-positive size.
        return null;
    }

    /**
     * 判断是否为rdv设备（设备名为p5800或以rdv2_开头）
     * @param device 设备名
     * @return 是否匹配
     */
    public static boolean isRdvDevice(String device) {
        if (device == null) {
            return false;
        }
        // Lower-casing first makes the prefix match case-insensitive, so "RDV2_A" matches; the
        // single | evaluates both tests and gives the same result as ||.
        device = device.trim().toLowerCase();
        if (TextUtils.isEmpty(device))
            return false;
        return FormatUtils.isAllSameIgnoreCase(device, "p5800") | device.startsWith("rdv2_");
    }

    /**
     * 判断是否为打印设备
     * @param device 设备名
     * @return 是否匹配
     */
    public static boolean isPrinterDevice(String device) {
        if (device == null) {
            return false;
        }
        device = device.trim().toLowerCase();
        if (TextUtils.isEmpty(device))
            return false;
        if (FormatUtils.isAllSameIgnoreCase(device, "MHT")
                || FormatUtils.isAllSameIgnoreCase(device, "BlueTooth Printer")
                || FormatUtils.isAllSameIgnoreCase(device, "XL-1800A")
                || FormatUtils.isAllSameIgnoreCase(device, "P5800")
        ) {
            return true;
        }
        //设备名前缀匹配（设备名已转为小写）
        if (device.startsWith("printer_")
                || device.startsWith("rdv2_")
        ) {
            return true;
        }
        return false;
    }

    //csv文件名修改为.xls
    public static String replaceCsvExtension(String fileName) {
        // Null or empty gives null; the suffix match is case-sensitive, so "data.csv" becomes
        // "data.xls" while "data.CSV" is returned unchanged.
        if (TextUtils.isEmpty(fileName)) return null;

        //将结尾的 ".csv" 替换为 ".xls"
        return fileName.endsWith(".csv") ? fileName.replaceFirst("\\.csv$", ".xls") : fileName;
    }

    //电流值和电压值是否超出正常范围（0~500）
    public static boolean isOutOfRange(float value) {
        // Written with negations so that NaN counts as out of range; 0 and 500 are inside, -0.1
        // and 500.1 outside.
        return !(value >= 0) || !(value <= 500);
    }
}
