/*
 * Maps string keys to values in a LinkedHashMap, so names() and toString() follow the order in
 * which keys were first put, and putting a key again replaces its value but keeps its place. Java
 * null is stored as the NULL sentinel, which lets get tell a stored null from an absent key while
 * isNull treats both alike. valueToString and quote turn keys and values into JSON text, and
 * JSONArray uses the same valueToString.
 */
package cn.com.norvotro.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object that keeps its keys in insertion order, so the export tables built from it keep
 * their column order.
 */
public class JSONObject {

    /**
     * The value that stands for JSON null.
     */
    public static final Object NULL = new Object() {
        @Override
        public String toString() {
            return "null";
        }
    };

    private final Map<String, Object> map = new LinkedHashMap<>();

    public JSONObject put(String key, Object value) {
        // Storing NULL instead of null means map.get returns null only for keys that were never
        // put.
        map.put(key, value == null ? NULL : value);
        return this;
    }

    public JSONObject putNumber(String key, Number value) {
        // Same as put, and so is putValue below.
        return put(key, value);
    }

    public JSONObject putValue(String key, Number value) {
        return put(key, value);
    }

    public Object get(String key) {
        Object value = map.get(key);
        // Only an absent key reaches this throw; a stored null comes back as NULL.
        if (value == null) {
            throw new JSONException("JSONObject[" + quote(key) + "] not found.");
        }
        return value;
    }

    public boolean isNull(String key) {
        Object value = map.get(key);
        return value == null || value == NULL;
    }

    /**
     * The keys in insertion order, or null when there are none.
     */
    public JSONArray names() {
        if (map.isEmpty()) {
            return null;
        }
        JSONArray names = new JSONArray();
        for (String key : map.keySet()) {
            names.put(key);
        }
        return names;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // The builder holds just "{" until the first entry, so a length above 1 means a comma
            // is due.
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(quote(entry.getKey())).append(':').append(valueToString(entry.getValue()));
        }
        return sb.append('}').toString();
    }

    static String valueToString(Object value) {
        if (value == null || value == NULL) {
            return "null";
        }
        // Numbers, booleans and nested objects or arrays print unquoted, through their own
        // toString.
        if (value instanceof Number || value instanceof Boolean || value instanceof JSONObject
                || value instanceof JSONArray) {
            return value.toString();
        }
        if (value instanceof JSONString) {
            return ((JSONString) value).toJSONString();
        }
        return quote(value.toString());
    }

    public static String quote(String string) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : string.toCharArray()) {
            switch (c) {
                case '"':
                case '\\':
                    sb.append('\\').append(c);
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < ' ') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}
