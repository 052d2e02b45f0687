package net.quamedor.equipment.entry;

/**
 * A paired or earlier-used Bluetooth device as the device lists show it (and keep as JSON).
 */
public class BlueToothDeviceBean {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
