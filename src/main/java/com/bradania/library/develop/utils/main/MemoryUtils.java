/*
 * Reports memory and storage figures. RAM figures come from ActivityManager.MemoryInfo, the memory
 * class, Runtime.maxMemory and /proc/meminfo. Storage sizes come from StatFs on the data directory
 * or on external storage, computed as block count times block size. Failure handling differs by
 * method: getSdcardAvailableSize and getSdcardTotalSize throw RuntimeException when storage is not
 * mounted. getSdcardAvailableSafe, getSdcardTotalSafe and getDataTotalSizeSafe return -1, while
 * getTotalMemory, readMemTotalFromProc and getProcessPrivateMemory fall back to 0. Every method
 * except getAvailableMemory(Context), the StatFs-only ones and getAppMemoryLimit goes through
 * BaseUtils.getContext.
 */
package com.bradania.library.develop.utils.main;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.bradania.library.develop.utils.BaseUtils;
import com.bradania.library.develop.utils.other.LogUtils;

import com.bradania.library.develop.utils.file.WqzFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 内存相关管理
 */
public class MemoryUtils extends BaseUtils {
    // 内存监控的阈值，low memory， 10M
    private static final int MIN_AVAILABLE_MEMORY = 10 * 1024 * 1024;
    /**
     * Log tag shared by all exception logging here and by hasEnoughMemory.
     */
    private static final String TAG = "MemoryManager";

    /**
     * 获得可用内存
     *
     * @return 可用内存, 单位：bytes
     */
    public static long getAvailableMemory() {
        // MemoryInfo.availMem is the system-wide available RAM in bytes; getFreeMemory and the
        // Context overload compute the same value and differ only in where the Context comes from.
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * 获得可用的sdcard本
     *
     */
    public static long getSdcardAvailableSize() {
        long available = 0;

        // Throws rather than returning a sentinel; getSdcardAvailableSafe is the variant that
        // returns -1 instead.
        if (!isSdcardMounted()) {
            throw new RuntimeException("Don't have sdcard.");
        }

        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();

        // Only blocks available to apps are counted, e.g. 1,000 blocks × 4,096 bytes = 4,096,000
        // bytes.
        available = availCount * blockSize;

        return available;
    }

    /**
     * 获得Data的可用存储本
     *
     */
    public static long getDataAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getAvailableBlocks();
        // Same formula on the internal data partition, with no mount check and no exception
        // handling.
        return blockCount * blockSize;
    }

    /**
     * 获得当前可用内存
     *
     */
    public static long getFreeMemory() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * 获取可用内存
     *
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }


    /**
     * Data的可用存储本
     *
     */
    public static long getDataFreeBytes() {
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        // The names are crossed here: blockSize holds the available block count and blockCount
        // holds the block size, but their product is still the available bytes.
        long blockSize = statFs.getAvailableBlocks();
        long blockCount = statFs.getBlockSize();

        return blockSize * blockCount;
    }

    /**
     * Sdcard可用存储本
     *
     */
    public static long getExternalAvailableBytes() {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        // Same crossed naming as in getDataFreeBytes; the result is available bytes on external
        // storage, and this method does no mount check.
        long blockSize = statFs.getAvailableBlocks();
        long blockCount = statFs.getBlockSize();
        return blockSize * blockCount;
    }

    /**
     * Sdcard可用存储本(安全)
     *
     */
    public static long getSdcardAvailableSafe() {
        // Returns -1 both when the card check fails and when StatFs throws, so -1 marks failure as
        // distinct from a real 0 bytes.
        if (WqzFileUtil.isSDCardAvailable()) {
            try {
                String path = Environment.getExternalStorageDirectory().getPath();
                StatFs statFs = new StatFs(path);
                long blockSize = statFs.getAvailableBlocks();
                long blockCount = statFs.getBlockSize();
                return blockSize * blockCount;
            } catch (Exception e) {
                LogUtils.logThrowableWithTag(TAG, "MemoryManager", e);
            }
        }
        return -1;
    }

    /**
     * Sdcard总存储本(安全)
     *
     */
    public static long getSdcardTotalSafe() {
        if (WqzFileUtil.isSDCardAvailable()) {
            try {
                String path = Environment
                        .getExternalStorageDirectory().getPath();
                StatFs statFs = new StatFs(path);
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getBlockCount();
                // Counts all blocks, including those not available to apps, so this is at least
                // the available size.
                return blockCount * blockSize;
            } catch (Exception e) {
                LogUtils.logThrowableWithTag(TAG, "MemoryManager", e);
            }
        }
        return -1;
    }

    /**
     * @return 获取虚拟机当前允许分配的最大内存值(单位:bytes)
     */
    public static long getMaxHeapSize() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes, and the two multiplications convert it to bytes, e.g.
        // 256 → 268,435,456.
        int maxMem = am.getMemoryClass();
        return maxMem * 1024 * 1024;
    }

    /**
     * @return 获取正在运行的应用个数
     */
    public static int getRunningAppProcessCount() {
        int appCount = 0;
        ActivityManager mActivityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> listProInfo = mActivityManager.getRunningAppProcesses();
        // Counts the entries the system reports for running app processes.
        appCount = listProInfo.size();
        return appCount;
    }

    /**
     * 获取系统内存低于多少时启动杀后台进程
     *
     * @return 系统内存过低线程
     */
    public static long getLowMemoryThreshold() {
        long threshold = 0L;
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        // threshold is the availMem level at which the system considers memory low and begins
        // killing background processes.
        threshold = mi.threshold;
        return threshold;
    }

    /**
     * 获得sdcard的总存储本
     *
     */
    public static long getSdcardTotalSize() {

        long total = 0;

        // Same mount rule as getSdcardAvailableSize: an unmounted card throws instead of returning
        // 0.
        if (!isSdcardMounted()) {
            throw new RuntimeException("Don't have sdcard.");
        }

        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();

        total = blockCount * blockSize;

        return total;
    }

    /**
     * 获取Data的总存储本
     *
     */
    public static long getDataTotalSize() {
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();

        return blockSize * blockCount;
    }

    /**
     * Data总存储本(安全)
     *
     */
    public static long getDataTotalSizeSafe() {
        // Any StatFs failure is logged and reported as -1.
        try {
            String path = Environment.getDataDirectory().getPath();
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            return blockSize * blockCount;
        } catch (Exception e) {
            LogUtils.logThrowableWithTag(TAG, "MemoryManager", e);
        }
        return -1;
    }

    /**
     * @return 获取内存总大小(bytes, MemTotal)
     */
    public static long getTotalMemory() {
        long total = 0;
        try {
            // The MemTotal value is expected to end in a three-character unit, e.g. "2048 kB" →
            // "2048" → 2,097,152 bytes; values of three characters or fewer leave 0, and a parse
            // failure is logged and gives 0.
            String memTotal = WqzFileUtil.readProperties("/proc/meminfo", "MemTotal", null);
            if (!TextUtils.isEmpty(memTotal) && memTotal.length() > 3) {
                memTotal = memTotal.substring(0, memTotal.length() - 3);
                total = Long.valueOf(memTotal) * 1024;
            }
        } catch (Exception e) {
            LogUtils.logThrowableWithTag(TAG, "MemoryManager", e);
        }
        return total;
    }

    /**
     * @return 从proc文件中读取
     */
    public static long readMemTotalFromProc() {
        long result = 0;
        FileInputStream is = null;
        BufferedReader reader = null;
        try {
            File file = new File("/proc/meminfo");
            is = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(is));
            String firstLine = reader.readLine();
            // Only the first line is used, and every non-digit is dropped, e.g. "MemTotal: 3809436
            // kB" → 3809436, read as kilobytes.
            char[] chars = firstLine.toCharArray();
            StringBuilder sb = new StringBuilder();
            for (char c : chars) {
                if (c >= '0' && c <= '9') {
                    sb.append(c);
                }
            }
            // The 1024L factor makes the multiplication long. A missing first line or a line with
            // no digits throws, which is logged, and the result stays 0.
            result = Integer.parseInt(sb.toString()) * 1024L;

        } catch (Exception e) {
            LogUtils.logThrowableWithTag(TAG, "MemoryManager", e);
        } finally {
            // The stream and the reader are closed in separate try blocks, so a failure closing
            // one still lets the other close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.logThrowableWithTag(TAG, "MemoryManager", e);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.logThrowableWithTag(TAG, "MemoryManager", e);
                }
            }
        }
        return result;
    }

    /**
     * 获取进程分配独立内存
     *
     * @param processName 进程名称
     * @return size in bytes
     */
    public static long getProcessPrivateMemory(String processName) {
        long result = 0;
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        // A null or empty name falls back to this app's package name, which is how
        // getCurrentProcessMemory measures the process named after the package.
        if (TextUtils.isEmpty(processName)) {
            processName = getContext().getPackageName();
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
            // Every matching entry overwrites result, so the last match wins; with no match the
            // result stays 0.
            if (processName.equals(procInfo.processName)) {
                int[] pids = new int[]{procInfo.pid};
                android.os.Debug.MemoryInfo[] meminfos = am.getProcessMemoryInfo(pids);
                // getTotalPrivateDirty is in kilobytes; × 1024 converts it to bytes.
                result = meminfos[0].getTotalPrivateDirty() * 1024;
            }
        }
        return result;
    }

    /**
     * 当前内存是否足够剩余一个最小内存的值
     *
     */
    public static boolean hasEnoughMemory() {
        long availableMemory = getAvailableMemory();

        Log.i(TAG, Long.toString(availableMemory));

        // 系统可用内存不小于阈值
        if (availableMemory >= MIN_AVAILABLE_MEMORY) {
            return true;
        }

        return false;
    }

    /**
     * 系统低内存状态
     *
     */
    public static boolean isSystemLowMemory() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        // Returns the system's own low-memory flag, unlike hasEnoughMemory's fixed 10 MB
        // threshold.
        return mi.lowMemory;
    }

    /**
     * 是否有存储卡
     *
     */
    public static boolean isSdcardMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state yields false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * App内存限制
     *
     */
    public static long getAppMemoryLimit() {
        // The heap ceiling this VM will attempt to use, as opposed to the memory class read by
        // getMaxHeapSize.
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * 按百分比计算App内存限制
     *
     */
    public static int getHeapSizeByPercent(int percent) {
        // Example: percent 25 with a 268,435,456-byte limit gives 0.25 × 268,435,456 = 67,108,864,
        // truncated to int.
        float mostAppHeapSize = (float) (percent) / 100f;
        return (int) (getAppMemoryLimit() * mostAppHeapSize);
    }

    /**
     * @return 当前进程分配的内存
     */
    public static long getCurrentProcessMemory() {
        // Passing null triggers the package-name fallback in getProcessPrivateMemory.
        return getProcessPrivateMemory(null);
    }
}
