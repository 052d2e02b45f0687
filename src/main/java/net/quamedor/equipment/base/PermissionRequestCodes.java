/*
 * Two int request codes, 100 and 200, shared through static fields.
 */
package net.quamedor.equipment.base;

public class PermissionRequestCodes {
    public static int STORAGE_RESULT_IGNORED = 100;
    public static int STORAGE = 200;
}
