package cn.com.norvotro.utils;

import cn.com.norvotro.net.JSONArray;

/**
 * CSV export of a table into a subfolder of the export folder.
 */
public class ExportUtils {

    public static void exportTable(JSONArray table, String folder, String name, String charset) {
        FileConversionUtils.makeJSONArray2CSV(table, folder, name, charset);
    }
}
