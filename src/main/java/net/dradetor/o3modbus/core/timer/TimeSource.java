package net.dradetor.o3modbus.core.timer;

/**
 * 时间源
 */
public interface TimeSource {
    /**
     * 返回当前时间
     */
    long currentTimeMillis();
}
