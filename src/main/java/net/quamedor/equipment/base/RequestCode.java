package net.quamedor.equipment.base;

/**
 * Request code of the storage permission request (Constants.REQUEST_STORAGE_PERMISSION).
 */
public interface RequestCode {
    int WRITE_STORAGE = Constants.REQUEST_STORAGE_PERMISSION;
}
