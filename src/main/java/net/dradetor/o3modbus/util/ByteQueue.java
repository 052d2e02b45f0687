package net.dradetor.o3modbus.util;

import java.util.Arrays;

/**
 * A first-in first-out queue of bytes: frames are built by pushing onto its end and read by
 * popping from its front.
 */
public class ByteQueue {
    private byte[] bytes;
    private int head;
    private int tail;

    public ByteQueue() {
        bytes = new byte[32];
    }

    /** A queue holding a copy of the given bytes, ready to be popped. */
    public ByteQueue(byte[] data) {
        bytes = data.clone();
        tail = data.length;
    }

    public int size() {
        return tail - head;
    }

    public void push(int b) {
        if (tail == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2 + 1);
        bytes[tail++] = (byte) b;
    }

    public void push(byte[] data) {
        for (byte b : data) push(b);
    }

    /** Pushes the low 16 bits of value, high byte first. */
    public void pushU2B(int value) {
        push(value >> 8);
        push(value);
    }

    public byte pop() {
        if (head == tail) throw new IllegalStateException("queue is empty");
        return bytes[head++];
    }

    public int popU1B() {
        return pop() & 0xff;
    }

    /** Pops two bytes, high byte first, as an unsigned 16-bit value. */
    public int popU2B() {
        return (popU1B() << 8) | popU1B();
    }

    /** Pops the next length bytes. */
    public byte[] pop(int length) {
        if (length > size()) throw new IllegalStateException("queue holds fewer than " + length + " bytes");
        byte[] out = Arrays.copyOfRange(bytes, head, head + length);
        head += length;
        return out;
    }

    /** The bytes in the queue, front first, without removing them. */
    public byte[] peekAll() {
        return Arrays.copyOfRange(bytes, head, tail);
    }
}
