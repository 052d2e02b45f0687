/*
 * Plays a Bluetooth SPP client against the box. connectClient waits until the box's server socket
 * exists, connects a shadow device to it and copies everything the box writes into received on a
 * daemon thread. send writes a frame into the box's input. Each test starts the box, connects, and
 * checks that commands reach the instrument and that answers come back as "(command|json)" frames.
 * Answers are found by substring in the accumulated buffer, which keeps all earlier output. The
 * order of frames is checked only where one string spans two of them.
 */
package net.quamedor.equipment.pyxisserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import cn.com.heaton.blelibrary.spp.BtManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A Bluetooth client (the Beijing client's side of the SPP link) sends its commands to the box,
 * which asks the instrument and answers with "(command|json)" frames, the long ones announced by a
 * {"packages":"n"} header and sent in parts.
 */
@RunWith(RobolectricTestRunner.class)
public class PyxisServerRelayTest extends PyxisServerTestBase {
    /**
     * A StringBuffer is used because the reader thread appends to it while the test thread
     * searches it.
     */
    private final StringBuffer received = new StringBuffer();
    private BluetoothSocket link;

    /** The client connects to the box's SPP server; everything the box writes is collected. */
    private void connectClient() throws Exception {
        // The manager's private server socket is read by reflection. The code waits until it is
        // not null, which means the box is serving.
        Field server = BtManager.class.getDeclaredField("mServerSocket");
        server.setAccessible(true);
        waitFor("the box serving", () -> {
            try {
                return server.get(BtManager.getBtManagerNullable()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        BluetoothDevice client = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(client).setName("BjClient");
        // link is the socket that the box's server accepts. Its output sink carries what the box
        // writes, and its input feeder carries what the box reads.
        link = shadowOf((BluetoothServerSocket) server.get(BtManager.getBtManagerNullable())).deviceConnected(client);
        InputStream fromBox = shadowOf(link).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                // The loop ends when read returns 0 or less, or when an exception is thrown after
                // the link closes.
                for (int n; (n = fromBox.read(buffer)) > 0; ) received.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // link closed
            }
        });
        // The reader is a daemon thread so it cannot keep the JVM alive after the test.
        reader.setDaemon(true);
        reader.start();
        // The box sends its setBasicSetting frame on connect. Waiting for it means the link works
        // before any command is sent.
        waitFor("the sampling info sent on connect", () -> received.indexOf("(setBasicSetting|") >= 0);
    }

    private void send(String frame) throws Exception {
        shadowOf(link).getInputStreamFeeder().write(frame.getBytes(StandardCharsets.UTF_8));
        shadowOf(link).getInputStreamFeeder().flush();
    }

    @Test
    public void clientCommandsGetTheInstrumentsAnswers() throws Exception {
        startBox();
        connectClient();

        send("(login()|)");
        waitFor("the login answer", () -> received.indexOf("(login()|{\"returnCode\":200,\"token\":\"1001\"}") >= 0);
        // The login answer fits in one package, so the "packages" 1 header comes directly before
        // it.
        assertTrue(received.indexOf("{\"packages\":\"1\"}(login()|") >= 0);

        send("(getMethodList()|)");
        waitFor("the method list", () -> received.indexOf("(getMethodList()|{\"returnCode\":200,\"r\":[\"BTEX\"]})") >= 0);

        send("(getAllDates|)");
        // No measure has been stored, so the date list is an empty array.
        waitFor("the stored dates", () -> received.indexOf("(getAllDates|[]") >= 0);
    }

    @Test
    public void clientAddsDeletesAndActivatesMethods() throws Exception {
        // Night is added before the box starts, so it can be activated later.
        instrument.addMethod("Night");
        startBox();
        connectClient();
        send("(login()|)");
        waitFor("the login answer", () -> received.indexOf("(login()|{\"returnCode\":200") >= 0);

        // overwrite 0 with a new file name creates the method "Day" on the instrument.
        send("(setMethod(m)|{\"token\":1001,\"filename\":\"Day\",\"overwrite\":0,\"values\":{\"method\":{\"@calibrated\":\"0\"}}})");
        waitFor("the method stored", () -> received.indexOf("(setMethod(m)|{\"returnCode\":200") >= 0);
        assertTrue(instrument.getMethodNames().contains("Day"));

        // Index 2 is Day's place after BTEX and Night. The name and the index are sent together.
        send("(deleteMethod()|{\"name\":\"Day\",\"index\":2})");
        waitFor("the method deleted", () -> received.indexOf("(deleteMethod()|{\"returnCode\":200") >= 0);
        assertFalse(instrument.getMethodNames().contains("Day"));

        send("(setActiveMethod(name)|{\"name\":\"Night\"})");
        // The answer echoes the activated name in returnMsg.
        waitFor("the method activated", () -> received.indexOf("(setActiveMethod(name)|{\"returnCode\":200,\"returnMsg\":\"Night\"})") >= 0);
        assertEquals("Night", instrument.getActiveMethod());
    }
}
