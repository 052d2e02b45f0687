/*
 * Estimates the current UTC time from BeiDou fixes and hands it to a BeidouTimeCallback through
 * runOnMainThread. The singleton needs init before syncBeidouTime. A sync checks permissions, the
 * GPS provider and a 30-second cache, then registers the GNSS status and location listeners. A
 * worker thread sleeps 20 seconds, stops the listeners and averages the samples the location
 * listener stored, then caches the result. The syncing flag, the sample list and the cache are
 * shared between threads under one lock, and release tears it all down.
 */
package net.quamedor.equipment.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BeidouTimeManager {
    // 核心配置常量
    private static final String TAG = "BeidouTimeManager";
    /**
     * Threshold in dB-Hz, applied to the Cn0 values logged by the GNSS callback and to the
     * optional "snr" extra of a fix.
     */
    private static final float MIN_SNR = 5.0f; // 信噪比阈值
    /**
     * Compared with the number of stored samples, and one sample is added per accepted location
     * fix, so this counts fixes rather than distinct satellites.
     */
    private static final int MIN_SATELLITE_COUNT = 1; // 至少需要1颗有效卫星
    /**
     * A sync started within this many milliseconds of the last successful one returns the cached
     * time advanced by the elapsed uptime instead of listening again.
     */
    private static final long CACHE_DURATION_MS = 30 * 1000; // 缓存30秒
    private static final int ANDROID_S_SDK = 31; // Android 12对应的API级别
    private static final int ANDROID_Q_SDK = 29;
    // 单例实例
    private static volatile BeidouTimeManager instance;

    // 上下文与核心组件
    private Context context;
    private LocationManager locationManager;
    // 使用GnssStatus.Callback获取卫星实时信息
    private GnssStatus.Callback gnssCallback;
    // 位置更新监听器
    private LocationListener locationListener;
    // 主线程Handler
    private Handler handler;

    // 线程安全的数据存储
    private final CopyOnWriteArrayList<Long> satelliteTimestamps = new CopyOnWriteArrayList<>();
    /**
     * Guards the check-and-set of syncing, the clearing and filling of satelliteTimestamps, the
     * result computation in waitAndSync and the teardown in release.
     */
    private final Lock lock = new ReentrantLock();

    // 缓存相关
    private long lastFixTime = 0;
    /**
     * Uptime in milliseconds at which lastFixTime was valid; measuring cache age on the uptime
     * clock keeps it independent of changes to the wall clock.
     */
    private long lastFixElapsed = 0; // 缓存时间对应的开机时长
    private volatile boolean syncing = false; // 是否正在授时

    // 授时回调接口（供外部调用者使用）
    public interface BeidouTimeCallback {
        void onSuccess(long utcTime, String formattedTime);
        void onError(String errorMsg);
    }

    // 单例获取
    public static BeidouTimeManager getInstance() {
        if (instance == null) {
            synchronized (BeidouTimeManager.class) {
                if (instance == null) {
                    instance = new BeidouTimeManager();
                }
            }
        }
        return instance;
    }

    // 初始化（必须在使用前调用）
    public void init(Context context) {
        // Holding the application context keeps the singleton from retaining an activity; release
        // sets this to null, which waitAndSync treats as a signal to stop.
        this.context = context.getApplicationContext(); // 使用Application级上下文防泄漏
        this.handler = new Handler(Looper.getMainLooper()); // 主线程Handler
        // 获取LocationManager
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        initGnssCallback();
        initLocationListener();
    }

    // 初始化卫星状态回调（仅打印调试日志）
    private void initGnssCallback() {
        // Only logs each visible satellite and stores nothing, so samples come solely from the
        // location listener.
        gnssCallback = new GnssStatus.Callback() {
            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                super.onSatelliteStatusChanged(status);
                int satelliteCount = status.getSatelliteCount();
                Log.d(TAG, "当前可见卫星总数：" + satelliteCount);

                for (int i = 0; i < satelliteCount; i++) {
                    float snr = status.getCn0DbHz(i);
                    int satType = status.getConstellationType(i); // 导航卫星类型（如GNSS, BDS）
                    boolean isBeidou = (satType == GnssStatus.CONSTELLATION_BEIDOU);

                    // 调试日志：打印每颗卫星的详细信息
                    Log.d(TAG, "卫星类型：" + satType + "，SNR：" + snr + "，是否北斗：" + isBeidou);

                    // 筛选北斗卫星
                    if (isBeidou && snr >= MIN_SNR) {
                        Log.d(TAG, "发现有效北斗卫星：SNR=" + snr + "，卫星类型=" + satType);
                        // 卫星时间的存储在LocationListener中完成，此处只打印日志
                    }
                }

            }
        };
    }

    // 初始化位置监听器 GNSS状态回调只做上报与卫星统计，不直接处理时间戳
    private void initLocationListener() {
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // 基础校验：必须是GNSS定位（排除网络定位）
                if (!"gps".equals(location.getProvider())) {
                    Log.d(TAG, "非GNSS定位，跳过：" + location.getProvider());
                    return;
                }

                // 1. 初步检测是否为北斗
                boolean isPreliminaryBeidou = isBeidouLocation(location);

                // 2. 补充验证：通过附加字段判断
                boolean isBeidou = isPreliminaryBeidou;
                // The constellationType and isBeidou extras are consulted only when the PRN check
                // failed and extras exist; any one of the three tests accepting the fix is enough.
                if (!isBeidou && location.getExtras() != null) {
                    // 检查星座类型字段
                    if (Build.VERSION.SDK_INT >= ANDROID_Q_SDK) {
                        int constellationType = location.getExtras().getInt(
                                "constellationType", -1
                        );
                        // Besides the platform BEIDOU constant, the values 100 and 200 are
                        // accepted too; the default -1 for a missing key never matches.
                        isBeidou = (constellationType == GnssStatus.CONSTELLATION_BEIDOU) ||
                                (constellationType == 100) || (constellationType == 200); // 100、200 也视为北斗
                    }
                    // 补充检测（双重验证）
                    isBeidou = isBeidou || location.getExtras().getBoolean("isBeidou", false);
                }

                // 3. 只接收北斗定位, 因为getProvider() == "gps"并非一定是北斗
                if (isBeidou) {
                    float snr = 0f;
                    if (location.getExtras() != null) {
                        snr = location.getExtras().getFloat("snr", 0f); // 非公开字段但部分环境可用
                    }

                    // 过滤低质量信号（snr未提供时不过滤）
                    if (snr == 0 || snr >= MIN_SNR) {
                        long utcTime = location.getTime(); // 北斗UTC时间戳（系统解析）
                        Log.d(TAG, "获取有效北斗卫星时间：" + utcTime + "，SNR：" + snr);

                        lock.lock();
                        try {
                            // Stores UTC minus uptime so fixes from different moments can be
                            // averaged: getTime 10,000,000 with 4,000,000,000 elapsed nanos gives
                            // 10,000,000 - 4,000 = 9,996,000.
                            satelliteTimestamps.add(utcTime - location.getElapsedRealtimeNanos() / 1000000L); // 存储北斗时间与开机时长之差
                        } finally {
                            lock.unlock();
                        }
                    } else {
                        Log.d(TAG, "北斗卫星SNR不达标：" + snr + "（阈值：" + MIN_SNR + "）");
                    }
                } else {
                    // 调试日志：打印被过滤的非北斗定位（如普通GPS）
                    Log.d(TAG, "非北斗卫星，跳过：" + location.getExtras());
                }
            }


            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}
            @Override
            public void onProviderEnabled(String provider) {}
            @Override
            public void onProviderDisabled(String provider) {}
        };
    }


    /**
     * Reads the first key present among "satellites", "sat_prn" and "prn", and returns true as
     * soon as any entry is an integer in 141..160 inclusive. The value may be an ArrayList, a
     * single Integer or a comma-separated string; other types or no match give false. For example
     * "3, x, 145" skips 3, skips the unparsable "x" and accepts 145.
     */
    private boolean isBeidouLocation(Location location) {
        Bundle extras = location.getExtras();
        if (extras == null) return false;

        // 获取卫星PRN号，兼容多种字段名 - 可能是int
        Object satellites = null;
        if (extras.containsKey("satellites")) {
            satellites = extras.get("satellites");
        } else if (extras.containsKey("sat_prn")) {
            satellites = extras.get("sat_prn");
        } else if (extras.containsKey("prn")) {
            satellites = extras.get("prn");
        }
        if (satellites == null) {
            Log.d(TAG, "未找到PRN号字段");
            return false;
        }
        // 处理ArrayList<Int>类型
        if (satellites instanceof ArrayList) {
            try {
                // The cast is unchecked; a non-Integer element fails only at list.get below, and
                // the catch turns that into a warning and a false result.
                ArrayList<Integer> list = (ArrayList<Integer>) satellites; // 尝试转换为 ArrayList<Integer>
                for (int i = 0; i < list.size(); i++) {
                    // 解包 Integer 为基本类型 int，获取北斗 PRN（如 141-160）
                    int prn = list.get(i).intValue();
                    if (prn >= 141 && prn <= 160) {
                        Log.d(TAG, "北斗PRN号：" + prn);
                        return true;
                    }
                }
            } catch (ClassCastException e) {
                // 元素类型异常时的处理
                Log.w(TAG, "PRN列表元素类型异常", e);
            }
        }
        // 处理单个int值
        else if (satellites instanceof Integer) {
            int prn = (int) satellites;
            if (prn >= 141 && prn <= 160) {
                Log.d(TAG, "北斗PRN号：" + prn);
                return true;
            }
        }
        // 处理逗号分隔的字符串类型
        else if (satellites instanceof String) {
            String[] prnList = ((String) satellites).split(",");
            for (String prnStr : prnList) {
                try {
                    int prn = Integer.parseInt(prnStr.trim());
                    if (prn >= 141 && prn <= 160) {
                        Log.d(TAG, "北斗PRN号：" + prn);
                        return true;
                    }
                } catch (NumberFormatException e) {
                    continue;
                }
            }
        }

        Log.d(TAG, "非北斗PRN号：" + satellites);
        return false;
    }

    // 核心授时方法（线程安全）
    public void syncBeidouTime(BeidouTimeCallback callback) {
        // 1. 权限检查
        if (!checkPermissions()) {
            runOnMainThread(() -> notifyNoPermission(callback));
            return;
        }
        // 2. GPS检查
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            runOnMainThread(() -> notifyGpsDisabled(callback));
            return;
        }
        // 3. 缓存检查 —— 若缓存中的时间在有效期内，则直接返回缓存,否则就要重新授时
        long sinceFix = SystemClock.elapsedRealtime() - lastFixElapsed;
        if (sinceFix < CACHE_DURATION_MS && lastFixTime > 0) {
            long cachedUtc = lastFixTime + sinceFix;
            String cachedTime = formatTime(cachedUtc);
            runOnMainThread(() -> notifySuccess(callback, cachedUtc, cachedTime));
            return;
        }

        // 4. 启动授时
        lock.lock();
        try {
            if (syncing) {
                runOnMainThread(() -> callback.onError("授时进行中，请稍候"));
                return;
            }
            syncing = true;
            satelliteTimestamps.clear();
        } finally {
            lock.unlock();
        }
        // Listener callbacks arrive on the main looper, so samples keep coming in while the worker
        // thread sleeps.
        startLocationUpdates();
        // 使用线程异步执行等待和计算,防止用户点获取时间后界面卡死
        new Thread(() -> waitAndSync(callback)).start();
    }

    // 权限检查（兼容不同版本）
    public boolean checkPermissions() {
        // Only the emptiness of this list decides the result: on API 31 and above both fine and
        // coarse location must be granted, below that only fine.
        List<String> missingPermissions = new ArrayList<>();
        // 1. Android 12及以上检查精准权限
        if (Build.VERSION.SDK_INT >= ANDROID_S_SDK) {
            // 精准定位（必须权限）
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)  != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // 模糊定位（Android 12兼容）
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)  != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
        // 2. 低版本
        else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)  != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }

        // 无缺失权限则返回true
        if (missingPermissions.isEmpty()) return true;

        Log.w(TAG, "缺少定位权限，需动态申请");
        return false;
    }

    // 启动位置更新
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) 
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // 创建定位Criteria：高精度、高功耗
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);

        // 注册卫星状态监听
        if (gnssCallback != null) {
            locationManager.registerGnssStatusCallback(gnssCallback);
        }

        // 注册位置更新监听（按Criteria选择Provider）
        locationManager.requestLocationUpdates(
                1000, // 每1秒更新一次
                0,    // 距离变化不限制
                criteria,
                locationListener,
                Looper.getMainLooper()
        );
    }

    // 停止位置更新
    private void stopLocationUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) 
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (gnssCallback != null) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        }
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    // 等待20秒并同步时间（子线程执行）
    private void waitAndSync( BeidouTimeCallback callback) {
        // The finally block resets syncing on every exit, including an interrupt and the early
        // return after release, which makes no callback.
        try {
            // 等待20秒收集卫星数据
            Thread.sleep(20000);

            // 线程安全的数据处理
            lock.lock();
            try {
                // release sets context to null and has already removed the listeners, so returning
                // here skips only the averaging and the callback.
                if (context == null) return; // 已释放
                // The listener's own add also needs this lock, so no sample can be added while the
                // average is computed.
                stopLocationUpdates(); // 停止更新节省电量
                if (satelliteTimestamps.size() >= MIN_SATELLITE_COUNT) {
                    long nowElapsed = SystemClock.elapsedRealtime();
                    // Average offset plus current uptime: offsets 9,996,000 and 9,996,002 average
                    // to 9,996,001, and at uptime 24,000 ms the result is 10,020,001.
                    long avgUtc = averageTimestamp(satelliteTimestamps) + nowElapsed; // 平均差值换算为当前时间
                    lastFixTime = avgUtc; // 更新缓存
                    lastFixElapsed = nowElapsed;
                    String formattedTime = formatTime(avgUtc); // 格式化时间

                    // 主线程通知结果
                    runOnMainThread(() -> notifySuccess(callback, avgUtc, formattedTime));
                    Log.i(TAG, "北斗授时成功：UTC=" + avgUtc + "，格式化时间=" + formattedTime);
                } else {
                    // 卫星数量不足
                    runOnMainThread(() -> notifyInsufficientSatellites(callback));
                    Log.w(TAG, "北斗卫星数量不足，当前有效卫星：" + satelliteTimestamps.size());
                }
                satelliteTimestamps.clear(); // 清空临时数据
            } finally {
                lock.unlock();
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "授时线程被中断", e);
            runOnMainThread(() -> notifyError(callback));
        } finally {
            syncing = false;
        }
    }


    // 计算平均时间戳（处理空列表）
    private long averageTimestamp(List<Long> timestamps) {
        // Reached only with at least one sample, so waitAndSync never uses the 0; the division
        // truncates, e.g. 19,992,001 / 2 = 9,996,000.
        if (timestamps.isEmpty()) return 0;
        long sum = 0;
        for (long utc : timestamps) {
            sum += utc;
        }
        return sum / timestamps.size();
    }

    // 格式化时间（设备本地时区，24小时制）
    private String formatTime(long utcTime) {
        // A new formatter per call, as SimpleDateFormat is not thread-safe and this runs on both
        // caller and worker threads; it uses the default time zone and formats the Long as epoch
        // milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        return sdf.format(utcTime);
    }

    // 主线程执行回调（避免在子线程直接更新UI）
    private void runOnMainThread(Runnable task) {
        // On the main thread the task runs inline, such as a cache hit from a UI call; otherwise
        // it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    // 以下为各种回调通知方法（简洁封装）
    private static void notifyNoPermission(BeidouTimeCallback callback) {
        callback.onError("未授予定位权限");
    }

    private static void notifyGpsDisabled(BeidouTimeCallback callback) {
        callback.onError("GNSS定位已关闭，请开启高精度定位");
    }

    private static void notifySuccess(BeidouTimeCallback callback, long avgUtc, String formattedTime) {
        callback.onSuccess(avgUtc, formattedTime);
    }

    /**
     * The message text hardcodes 1 and must be kept in step with MIN_SATELLITE_COUNT.
     */
    private void notifyInsufficientSatellites(BeidouTimeCallback callback) {
        callback.onError("未获取足够北斗卫星（当前" + satelliteTimestamps.size() + "颗，需1颗）");
    }

    private static void notifyError(BeidouTimeCallback callback) {
        callback.onError("授时过程异常");
    }

    // 释放资源（不再使用时调用，防泄漏）
    public void release() {
        // Listeners are removed before context is nulled because stopLocationUpdates needs context
        // for its permission check. Pending posted callbacks are dropped, and a null context makes
        // a sleeping worker finish without a callback; init must run again before reuse.
        lock.lock();
        try {
            stopLocationUpdates();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            gnssCallback = null;
            locationListener = null;
            context = null;
        } finally {
            lock.unlock();
        }
    }
}
