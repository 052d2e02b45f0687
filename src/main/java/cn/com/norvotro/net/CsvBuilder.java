package cn.com.norvotro.net;

/**
 * The rows of a CSV export.
 */
public class CsvBuilder extends JSONArray {

    public CsvBuilder addRow(JSONObject row) {
        put(row);
        return this;
    }
}
