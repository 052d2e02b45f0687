package net.dradetor.o3modbus.core.messaging;

/** A request as the bytes that go on the line. */
public interface OutgoingRequestMessage {
    byte[] getMessageData();
}
