/*
 * Supplies the current time as epoch milliseconds by returning System.currentTimeMillis()
 * unchanged.
 */
package net.dradetor.o3modbus.core.timer;

/**
 * 系统时间源
 */
public class SystemTimeSource implements TimeSource {
    /**
     * 获取系统当前时间
     */
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
