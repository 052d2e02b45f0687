package net.quamedor.equipment.base.enums;

/**
 * The kind of Bluetooth device a connection-status broadcast ("data_bluetooth_status",
 * "o3_data_bluetooth_status", "pyxis_data_bluetooth_status") is about; sent as the serializable
 * extra.
 */
public enum BtDeviceEnum {
    ANALYSE_DEVICE,
    O3_DEVICE,
    PYXIS_DEVICE
}
