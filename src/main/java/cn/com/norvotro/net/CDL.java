package cn.com.norvotro.net;

/**
 * Comma-delimited text from JSON.
 */
public class CDL {

    /**
     * One header line with the keys of the first object, then one line per object with its values
     * in that column order. Returns null for an empty array.
     */
    public static String toString(JSONArray ja) {
        if (ja == null || ja.length() == 0) {
            return null;
        }
        JSONArray names = ((JSONObject) ja.get(0)).names();
        if (names == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        appendRow(sb, names, null);
        for (int i = 0; i < ja.length(); i++) {
            appendRow(sb, names, (JSONObject) ja.get(i));
        }
        return sb.toString();
    }

    private static void appendRow(StringBuilder sb, JSONArray names, JSONObject row) {
        for (int j = 0; j < names.length(); j++) {
            if (j > 0) {
                sb.append(',');
            }
            String key = names.get(j).toString();
            Object value = row == null ? key : (row.isNull(key) ? "" : row.get(key));
            String text = value.toString();
            if (text.indexOf(',') >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0
                    || text.indexOf('\r') >= 0) {
                text = '"' + text.replace("\"", "\"\"") + '"';
            }
            sb.append(text);
        }
        sb.append('\n');
    }
}
