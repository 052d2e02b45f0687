/*
 * Has no members; the private constructor prevents any instance.
 */
package net.quamedor.equipment.engine;

/**
 * 与蓝牙数据响应相关的类
 */
public class BlueToothDataUtils {
    private BlueToothDataUtils() {
    }
}
