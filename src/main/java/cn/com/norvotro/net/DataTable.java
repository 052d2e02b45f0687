package cn.com.norvotro.net;

/**
 * The rows of an export table.
 */
public class DataTable extends JSONArray {

    public DataTable addRow(JSONObject row) {
        put(row);
        return this;
    }
}
