package cn.com.norvotro.net;

/**
 * Thrown by the JSON classes of this package for a missing key or index.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }
}
