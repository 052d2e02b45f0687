package cn.com.norvotro.net;

/**
 * One export row: column name to value, in column order.
 */
public class DataRecord extends JSONObject {
}
