package net.quamedor.equipment.base;

/**
 * Request codes that tell camera and storage permission results apart. The two values must stay
 * distinct.
 */
public class EventConstConfig {
    public static int CODE_FOR_CAMERA_PERMISSION = 100;
    public static int CODE_FOR_STORAGE_PERMISSION = 200;
}
