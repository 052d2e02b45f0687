/*
 * Keeps an application activity log as one JSON array string in private SharedPreferences, trimmed
 * to the newest 500 entries, and exports entries to CSV. Entries are stored oldest first, while
 * getLogs and getLogsBetween return them newest first; addLog and exportToCsv reverse the list
 * back before working on it. Every add reads the whole array, appends the entry, trims and writes
 * everything back.
 */
package net.quamedor.equipment.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.norvotro.utils.PreferenceUtils;

import com.bradania.library.develop.utils.other.LogUtils;

import net.quamedor.equipment.db.greendao.entry.LogEntry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogManager {
    private static final String PREFS_NAME = "AppLog";
    private static final String KEY_LOGS = "logs";
    /**
     * When an add pushes the count past this limit, the oldest entries are dropped.
     */
    private static final int MAX_LOGS = 500;
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * A null userName is stored as an empty string, and the device number comes from the
     * device_num preference, empty if unset. The id and the timestamp both take the current time
     * in milliseconds, from two separate calls.
     */
    public static void addLog(Context context, String userName, String content) {
        List<LogEntry> list = getLogs(context);
        // getLogs 返回最新的在前，恢复为存储顺序（旧的在前）
        Collections.reverse(list);
        LogEntry entry = new LogEntry();
        // 使用时间戳作为ID
        entry.setId(System.currentTimeMillis());
        entry.setUserName(userName != null ? userName : "");
        entry.setDeviceNum(PreferenceUtils.getString(context.getApplicationContext(), "device_num", ""));
        entry.setContent(content);
        entry.setTimestamp(System.currentTimeMillis());
        list.add(entry);
        if (list.size() > MAX_LOGS) {
            // Example: 500 stored entries plus the new one make 501, so subList(1, 501) keeps the
            // newest 500 and drops the oldest.
            list = list.subList(list.size() - MAX_LOGS, list.size());
        }
        saveLogs(context, list);
    }


    public static List<LogEntry> getLogs(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as an empty array, so a log that was never written or was cleared
        // returns an empty list.
        String json = sp.getString(KEY_LOGS, "[]");
        List<LogEntry> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                LogEntry entry = new LogEntry();
                // A missing field falls back to 0 for numbers and an empty string for text.
                entry.setId(obj.optLong("id"));
                entry.setUserName(obj.optString("userName"));
                entry.setDeviceNum(obj.optString("deviceNum"));
                entry.setContent(obj.optString("content"));
                entry.setTimestamp(obj.optLong("timestamp"));
                list.add(entry);
            }
        } catch (JSONException e) {
            LogUtils.error("LogManager getLogs", e);
        }
        Collections.reverse(list); // 最新的在前面
        return list;
    }

    private static void saveLogs(Context context, List<LogEntry> list) {
        JSONArray arr = new JSONArray();
        for (LogEntry entry : list) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", entry.getId());
                obj.put("userName", entry.getUserName());
                obj.put("deviceNum", entry.getDeviceNum());
                obj.put("content", entry.getContent());
                obj.put("timestamp", entry.getTimestamp());
            } catch (JSONException e) {
                LogUtils.error("LogManager saveLogs", e);
            }
            arr.put(obj);
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getLogs already sees the new list.
        sp.edit().putString(KEY_LOGS, arr.toString()).apply();
    }

    public static void clearLogs(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(KEY_LOGS).apply();
    }

    public static List<LogEntry> getLogsBetween(Context context, long startTime, long endTime) {
        List<LogEntry> all = getLogs(context);
        List<LogEntry> result = new ArrayList<>();
        for (LogEntry entry : all) {
            // Both bounds are inclusive millisecond timestamps. The result keeps getLogs'
            // newest-first order, and a start after the end yields an empty list.
            if (entry.getTimestamp() >= startTime && entry.getTimestamp() <= endTime) {
                result.add(entry);
            }
        }
        return result;
    }


    public static String formatTime(long ts) {
        return DATE_FORMAT.format(new Date(ts));
    }

    private static String escapeCsv(String value) {
        if (value == null) return "";
        // Quotes the field when it contains a comma, a quote or a line break, and doubles any
        // inner quotes, so a,"b becomes "a,""b".
        boolean needQuotes = value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r");
        if (needQuotes) {
            value = "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    /**
     * 导出日志到CSV文件
     */
    public static File exportToCsv(Context context, List<LogEntry> logs, File outputFile) {
        // A null or empty list counts as no selection, so every stored entry is exported.
        if (logs == null || logs.isEmpty()) {
            logs = getLogs(context);
        }
        if (logs == null || logs.isEmpty()) {
            // Returns null without creating any file when nothing is stored.
            return null;
        }

        if (outputFile == null) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
            // The name carries the current time to the second, so two exports within one second
            // write to the same file.
            String fileName = "logs_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                    .format(new Date()) + ".csv";
            outputFile = new File(cacheDir, fileName);
        }

        FileWriter writer = null;
        try {
            writer = new FileWriter(outputFile);
            // FileWriter encodes with the platform default charset, which is UTF-8 on Android, so
            // this single U+FEFF character becomes the UTF-8 byte order mark that spreadsheet
            // programs use to detect the encoding.
            writer.write(0xFEFF); // BOM

            writer.write("序号,用户名,设备编号,日期,内容\n");

            // 反转列表，让旧的在前新的在后
            List<LogEntry> reversed = new ArrayList<>(logs);
            Collections.reverse(reversed);

            // Serial numbers follow output order, so row 1 is the oldest exported entry.
            int index = 1;
            for (LogEntry entry : reversed) {
                writer.write(index++ + ",");
                writer.write(escapeCsv(entry.getUserName()) + ",");
                writer.write(escapeCsv(entry.getDeviceNum()) + ",");
                // The formatted time contains no commas, so it is written without escaping.
                writer.write(formatTime(entry.getTimestamp()) + ",");
                writer.write(escapeCsv(entry.getContent()) + "\n");
            }
            writer.flush();
            return outputFile;
        } catch (IOException e) {
            LogUtils.error("LogManager exportToCsv", e);
            // Any write failure returns null, and a partly written file may remain.
            return null;
        } finally {
            if (writer != null) {
                try { writer.close(); } catch (IOException ignored) {}
            }
        }
    }
}
