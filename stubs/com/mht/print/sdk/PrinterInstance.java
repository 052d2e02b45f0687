// Stand-in for com.mht.print.sdk.PrinterInstance (the MHT receipt-printer SDK, a vendor jar no
// registry serves). Connects to the printer over an SPP (RFCOMM) socket and writes ESC/POS bytes
// to it; text goes out in GBK. Connection results go to the handler as message what codes
// 101 connected, 102 connection failed, 103 connection lost.
package com.mht.print.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class PrinterInstance {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int CONNECT_SUCCESS = 101;
    private static final int CONNECT_FAILED = 102;
    private static final int CONNECT_CLOSED = 103;
    /** setPrinter commands: feed n lines (ESC d n), align 0 left / 1 centre / 2 right (ESC a n). */
    private static final int COMMAND_FEED_LINES = 1;
    private static final int COMMAND_ALIGN = 8;

    private final BluetoothDevice device;
    private final Handler handler;
    private BluetoothSocket socket;
    private OutputStream out;

    public PrinterInstance(Context context, BluetoothDevice device, Handler handler) {
        this.device = device;
        this.handler = handler;
    }

    /** Connects on a background thread and reports 101 or 102 to the handler. */
    public void openConnection() {
        new Thread(() -> {
            try {
                BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                s.connect();
                synchronized (this) {
                    socket = s;
                    out = s.getOutputStream();
                }
                handler.obtainMessage(CONNECT_SUCCESS).sendToTarget();
            } catch (IOException e) {
                handler.obtainMessage(CONNECT_FAILED).sendToTarget();
            }
        }, "PrinterInstance-connect").start();
    }

    public synchronized void closeConnection() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
    }

    /** ESC @: resets the printer to its default modes. */
    public void init() {
        write(new byte[]{0x1B, 0x40});
    }

    public void setPrinter(int command, int value) {
        if (command == COMMAND_FEED_LINES) {
            write(new byte[]{0x1B, 0x64, (byte) value});
        } else if (command == COMMAND_ALIGN) {
            write(new byte[]{0x1B, 0x61, (byte) value});
        }
    }

    /** GS !: character width and height multiples (0 = normal size). */
    public void setCharacterMultiple(int width, int height) {
        write(new byte[]{0x1D, 0x21, (byte) (((width & 0x07) << 4) | (height & 0x07))});
    }

    public void printText(String text) {
        write(text.getBytes(Charset.forName("GBK")));
    }

    /** GS v 0: the bitmap as a raster image, dark pixels printed. */
    public void printEscImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(0x1D);
        bytes.write(0x76);
        bytes.write(0x30);
        bytes.write(0);
        bytes.write(rowBytes & 0xFF);
        bytes.write(rowBytes >> 8);
        bytes.write(height & 0xFF);
        bytes.write(height >> 8);
        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int b = 0; b < rowBytes; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < width && isDark(pixels[x])) value |= 0x80 >> bit;
                }
                bytes.write(value);
            }
        }
        write(bytes.toByteArray());
    }

    private static boolean isDark(int pixel) {
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return Color.alpha(pixel) > 127 && luminance < 128;
    }

    /** A failed write means the link is gone: the connection closes and 103 is reported. */
    private void write(byte[] data) {
        OutputStream o;
        synchronized (this) {
            o = out;
        }
        if (o == null) return;
        try {
            o.write(data);
            o.flush();
        } catch (IOException e) {
            closeConnection();
            handler.obtainMessage(CONNECT_CLOSED).sendToTarget();
        }
    }
}
