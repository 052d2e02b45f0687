package net.dradetor.o3modbus.core;

/** A Modbus message: the slave (device) address and the function code that says what it is. */
public abstract class ModbusMessage {
    protected final int slaveId;

    protected ModbusMessage(int slaveId) {
        this.slaveId = slaveId;
    }

    public int getSlaveId() {
        return slaveId;
    }

    public abstract byte getFunctionCode();
}
