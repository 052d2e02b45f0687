package cn.com.norvotro.utils;

import cn.com.norvotro.net.JSONArray;
import cn.com.norvotro.net.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Export writers of the data screens, on FileConversionUtils. The file-type dialog offers CSV,
 * TXT and PNG: the JSONArray writers give the CSV, writeRecords and saveCsv the tab-separated TXT,
 * writeCsv(List, ...) and writeXls the PNG table images.
 */
public class FileUtils {

    public static void writeText(JSONArray records, String name, String charset) {
        FileConversionUtils.makeJSONArray2CSV(records, name, charset);
    }

    public static void writeCsvWithCharset(JSONArray records, String name, String charset) {
        FileConversionUtils.makeJSONArray2CSV(records, name, charset);
    }

    /**
     * Writes the CSV into the subfolder folder of the export folder.
     */
    public static void writeCsv(JSONArray records, String folder, String name, String charset) {
        FileConversionUtils.makeJSONArray2CSV(records, folder, name, charset);
    }

    public static boolean writeRecords(List<? extends JSONObject> records, String name) {
        return FileConversionUtils.makeJSON2TEXT(new ArrayList<>(records), name);
    }

    public static boolean saveCsv(List<? extends JSONObject> records, String name) {
        return FileConversionUtils.makeJSON2TEXT(new ArrayList<>(records), name);
    }

    public static boolean writeCsv(List<? extends JSONObject> records, String name) {
        return FileConversionUtils.makeJSON2PNG(new ArrayList<>(records), name);
    }

    public static boolean writeXls(List<? extends JSONObject> records, String name) {
        return FileConversionUtils.makeJSON2PNG(new ArrayList<>(records), name);
    }
}
