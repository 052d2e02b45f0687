// Stand-in for android_serialport_api.Device (the serial-port settings of the android-serialport-api
// JNI library, which no registry serves): the port's device path and its line settings.
package android_serialport_api;

public class Device {
    public String path;
    public int speed;
    public int dataBits;
    public int stopBits;
    public char parity;
}
