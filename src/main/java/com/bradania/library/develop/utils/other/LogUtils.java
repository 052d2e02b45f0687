/*
 * Static logging helpers that write under the shared WqzLogUtils tag or under a tag the caller
 * gives. Each call writes only while Wqz.isDebug() is true, which reads the flag that
 * AppHolder.LibraryConfig.start copies; until start is called the flag is false and nothing is
 * written. Many methods just pass on to d, error or logThrowableWithTag.
 */
package com.bradania.library.develop.utils.other;

import android.util.Log;

import com.bradania.library.Wqz;

/**
 * Log output of the app; logs only while the library runs in debug mode (Wqz.isDebug()).
 */
public class LogUtils {

    /**
     * The same tag as WqzLogUtils, so both write under one tag.
     */
    private static final String TAG = WqzLogUtils.TAG;

    private LogUtils() {
    }

    public static void d(String message) {
        if (Wqz.isDebug()) Log.d(TAG, message);
    }

    /**
     * Same as d.
     */
    public static void debug(String message) {
        d(message);
    }

    public static void logMessage(String message) {
        d(message);
    }

    /**
     * Info level, unlike d, which logs at debug level.
     */
    public static void print(String message) {
        if (Wqz.isDebug()) Log.i(TAG, message);
    }

    public static void printTagged(String tag, String message) {
        if (Wqz.isDebug()) Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        if (Wqz.isDebug()) Log.e(tag, message);
    }

    /**
     * Error level with the throwable's stack trace.
     */
    public static void error(String message, Throwable tr) {
        if (Wqz.isDebug()) Log.e(TAG, message, tr);
    }

    public static void log(String message, Throwable tr) {
        error(message, tr);
    }

    public static void logThrowable(String message, Throwable tr) {
        error(message, tr);
    }

    public static void printThrowable(String message, Throwable tr) {
        error(message, tr);
    }

    /**
     * Like error, but under the caller's tag.
     */
    public static void logThrowableWithTag(String tag, String message, Throwable tr) {
        if (Wqz.isDebug()) Log.e(tag, message, tr);
    }

    public static void printError(String tag, String message, Throwable tr) {
        logThrowableWithTag(tag, message, tr);
    }
}
