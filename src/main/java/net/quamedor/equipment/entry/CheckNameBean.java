package net.quamedor.equipment.entry;

/**
 * A Bluetooth client's request about the instrument's methods: the method name to check, which
 * methods to list ("A" all, "N" not calibrated) and the instrument's login token.
 */
public class CheckNameBean {
    private String name;
    private String type;
    private long token;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getToken() {
        return token;
    }

    public void setToken(long token) {
        this.token = token;
    }
}
