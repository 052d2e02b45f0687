/*
 * Gathers the parts of a StatusData message on an Android device and passes the finished object to
 * a caller's callback. collect computes the boot time, the fixed instrument number, the app
 * version and a working state, then asks requestLocation for a position. The location callback
 * runs deliverStatus, which builds the message and delivers it. requestLocation calls back at once
 * on the same thread, so the listener runs before collect returns.
 */
package net.quamedor.equipment.entry.mqtt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.SystemClock;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StatusDataCollector {
    private static final String TAG = "StatusDataCollector";

    private static final String INSTRUMENT_MN = "7221A20240001"; // 仪器编号

    /**
     * Used only to look up this app's package info for the version string.
     */
    private final Context context;

    public StatusDataCollector(Context context) {
        this.context = context;
    }

    /**
     * 格式化开机时间（yyyyMMddHHmmss）
     */
    private String formatBootTime() {
        // 计算开机时间戳 = 当前时间 - 系统运行时间
        long bootTimeMills = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        // elapsedRealtime counts milliseconds since boot, including sleep, so subtracting it from
        // wall-clock time gives the boot instant: 1,000,000,000 minus 3,600,000 gives 996,400,000.
        // A new formatter per call avoids sharing one SimpleDateFormat, and the default time zone
        // applies.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return sdf.format(new Date(bootTimeMills));
    }

    /**
     * 获取软件版本号（"V" + versionName）
     */
    private String getVersionName() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // For example, versionName "2.1" becomes "V2.1".
            return "V" + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "V1.00"; // 默认值
        }
    }

    /**
     * 获取位置信息（当前未进行定位，始终回调 null）
     */
    private void requestLocation(OnLocationGotListener listener) {
        Location location = null;
        // Passing null sends deliverStatus down its zero-coordinate branch, which logs a warning.
        listener.onLocationGot(location);
    }

    /**
     * 定位结果回调接口
     */
    public interface OnLocationGotListener {
        void onLocationGot(Location location);
    }

    /**
     * 创建工作状态对象
     */
    private StatusData.Working createWorking() {
        return new StatusData.Working(2); // 默认工作状态
    }

    /**
     * 封装状态数据收集逻辑
     * @param listener 数据收集完成后的回调
     */
    public void collect(OnDataCollectedListener listener) {
        // 基础信息采集
        String bootTime = formatBootTime();
        String deviceId = INSTRUMENT_MN;
        String softwareVersion = getVersionName();
        // The lambda below captures these locals, so they must stay effectively final.
        StatusData.Working working = createWorking();

        // 位置信息采集
        requestLocation(location -> deliverStatus(bootTime, deviceId, softwareVersion, working, listener, location));
    }

    /**
     * 聚合采集结果，生成 StatusData 实例并交付给监听器。
     */
    private static void deliverStatus(String bootTime, String deviceId, String softwareVersion,
                                      StatusData.Working working, OnDataCollectedListener listener,
                                      Location locationNullable) {
        StatusData.Location location;
        // 创建状态数据对象
        if (locationNullable != null) {
            // The double coordinates are narrowed to float, which keeps roughly seven significant
            // digits.
            location = new StatusData.Location(
                    (float) locationNullable.getLongitude(),
                    (float) locationNullable.getLatitude()
            );
        } else {
            // 定位失败处理
            location = new StatusData.Location(0f, 0f);
            Log.w(TAG, "GPS 坐标获取失败，使用默认值");
        }

        StatusData statusData = new StatusData(
                bootTime,
                deviceId,
                softwareVersion,
                location,
                working
        );

        listener.onDataCollected(statusData);
    }

    /**
     * 数据收集完成的回调接口
     */
    public interface OnDataCollectedListener {
        void onDataCollected(StatusData statusData);
    }
}
