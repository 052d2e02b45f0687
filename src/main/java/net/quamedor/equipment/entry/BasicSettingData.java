package net.quamedor.equipment.entry;

/** Sampling name, place and user info, sent as JSON between a server box and its clients. */
public class BasicSettingData {
    private String name;
    private String place;
    private String userInfo;

    public BasicSettingData(String name, String place, String userInfo) {
        this.name = name;
        this.place = place;
        this.userInfo = userInfo;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public String getUserInfo() {
        return userInfo;
    }
}
