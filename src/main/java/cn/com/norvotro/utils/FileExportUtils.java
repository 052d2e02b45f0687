package cn.com.norvotro.utils;

import cn.com.norvotro.net.JSONArray;
import cn.com.norvotro.net.JSONObject;

import java.util.List;

/**
 * Export writers of the Pyxis table, on FileConversionUtils: writeText gives the CSV, writeXls the
 * tab-separated TXT and writeXlsx the PNG table images.
 */
public class FileExportUtils {

    public static void writeText(JSONArray records, String name, String charset) {
        FileConversionUtils.makeJSONArray2CSV(records, name, charset);
    }

    public static boolean writeXls(List<JSONObject> records, String name) {
        return FileConversionUtils.makeJSON2TEXT(records, name);
    }

    public static boolean writeXlsx(List<JSONObject> records, String name) {
        return FileConversionUtils.makeJSON2PNG(records, name);
    }
}
