/*
 * Logging facade over android.util.Log that writes only when Wqz.isDebug() was true at class load,
 * using the tag "Test" unless a tag is given. Every message is prefixed with the calling thread
 * and the caller's source file and line, found by walking the current stack trace past this class.
 */
package com.bradania.library.develop.utils.other;

import android.text.TextUtils;
import android.util.Log;

import com.bradania.library.Wqz;

public class WqzLogUtils {

    public static final String TAG = "Test";

    /**
     * Read once when the class initialises, so later changes to the debug flag have no effect.
     */
    public static final boolean isDebug = Wqz.isDebug();

    private WqzLogUtils() {
    }

    public static void e(String message) {
        if (isDebug) {
            Log.e(TAG, createMessage(message));
        }
    }

    public static void e(String tag, String message) {
        if (isDebug) {
            Log.e(tag, createMessage(message));
        }
    }

    public static void e(String tag, String message, Throwable tr) {
        if (isDebug) {
            Log.e(tag, createMessage(message), tr);
        }
    }

    public static void e(String message, Throwable tr) {
        if (isDebug) {
            Log.e(TAG, createMessage(message), tr);
        }
    }

    public static void i(String message) {
        if (isDebug) {
            Log.i(TAG, createMessage(message));
        }
    }

    public static void i(String tag, String message) {
        if (isDebug) {
            Log.i(tag, createMessage(message));
        }
    }

    public static void d(String message) {
        if (isDebug) {
            Log.d(TAG, createMessage(message));
        }
    }

    public static void d(String tag, String message) {
        if (isDebug) {
            Log.d(tag, createMessage(message));
        }
    }

    public static void w(String message) {
        if (isDebug) {
            Log.w(TAG, createMessage(message));
        }
    }

    public static void w(String tag, String message) {
        if (isDebug) {
            Log.w(tag, createMessage(message));
        }
    }

    private static String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(WqzLogUtils.class.getName())) {
                continue;
            }
            return "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId()
                    + "): " + st.getFileName() + ":" + st.getLineNumber() + "]";
        }

        return null;
    }

    /**
     * With no caller found, the message is logged unchanged; otherwise it becomes the prefix, then
     * " - ", then the message.
     */
    private static String createMessage(String msg) {
        String message;
        String functionName = getFunctionName();
        if (TextUtils.isEmpty(functionName)) {
            message = msg;
        } else {
            message = functionName + " - " + msg;
        }

        return message;
    }
}
