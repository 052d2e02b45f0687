package cn.com.norvotro.net;

/**
 * The rows of an export table.
 */
public class RecordList extends JSONArray {

    public RecordList addRecord(JSONObject record) {
        put(record);
        return this;
    }
}
