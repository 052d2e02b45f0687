package net.quamedor.equipment.base;

/**
 * Request codes that tell camera, storage and location permission results apart. The values must
 * stay distinct.
 */
public class EventConstConfig {
    public static int CODE_FOR_CAMERA_PERMISSION = 100;
    public static int CODE_FOR_STORAGE_PERMISSION = 200;
    public static int CODE_FOR_LOCATION_PERMISSION = 300;
}
