/*
 * Mutable carrier pairing a Bluetooth device with name, content and received-data strings and an
 * integer status. Each field starts as null or 0 and is read and written only through its getter
 * and setter, with no checks or copying.
 */
package net.quamedor.equipment.event;

import cn.com.heaton.blelibrary.spp.BtDevice;

public class BluetoothEvent {

    private String nameData;
    private String contentData;

    private BtDevice btDevice;

    private String receiveData;

    /**
     * No status values are defined here, so each integer's meaning rests entirely on whoever sets
     * and reads it.
     */
    private int status;

    public String getNameData() {
        return nameData;
    }

    public void setNameData(String nameData) {
        this.nameData = nameData;
    }

    public String getContentData() {
        return contentData;
    }

    public void setContentData(String contentData) {
        this.contentData = contentData;
    }

    public BtDevice getBtDevice() {
        return btDevice;
    }

    public void setBtDevice(BtDevice btDevice) {
        this.btDevice = btDevice;
    }

    public String getReceiveData() {
        return receiveData;
    }

    public void setReceiveData(String receiveData) {
        this.receiveData = receiveData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
