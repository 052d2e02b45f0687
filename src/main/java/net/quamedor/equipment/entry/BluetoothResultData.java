package net.quamedor.equipment.entry;

/**
 * Answer of the Pyxis server box to a Bluetooth client's command, sent as JSON: a return code
 * (200 done, 400 the instrument could not be reached), a message, the result and, after a login,
 * the instrument's token. The tag names the request that a reply answers.
 */
public class BluetoothResultData<T> {
    private int returnCode;
    private String returnMsg;
    private T r;
    private String token;
    private String tag;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public T getR() {
        return r;
    }

    public void setR(T r) {
        this.r = r;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
