package net.quamedor.equipment.base;

/**
 * These fields are not final, so an assignment anywhere changes the value for every later reader,
 * and callers are not given a compiled-in copy.
 */
public class DisplayLimits {
    public static int LIMIT_SMALL = 100;
    public static int LIMIT_LARGE = 200;
}
