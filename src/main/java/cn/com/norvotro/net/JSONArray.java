/*
 * An append-only list backed by an ArrayList, read by index and printed as JSON text through
 * JSONObject.valueToString.
 */
package cn.com.norvotro.net;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of JSON values.
 */
public class JSONArray {

    private final List<Object> list = new ArrayList<>();

    public JSONArray put(Object value) {
        // A null becomes JSONObject.NULL, so it still counts toward length() and get() returns the
        // sentinel rather than null.
        list.add(value == null ? JSONObject.NULL : value);
        return this;
    }

    public int length() {
        return list.size();
    }

    public Object get(int index) {
        // An index equal to the length, such as 3 on three items, also throws.
        if (index < 0 || index >= list.size()) {
            throw new JSONException("JSONArray[" + index + "] not found.");
        }
        return list.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(JSONObject.valueToString(list.get(i)));
        }
        return sb.append(']').toString();
    }
}
