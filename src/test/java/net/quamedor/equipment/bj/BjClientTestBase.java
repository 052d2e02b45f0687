package net.quamedor.equipment.bj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.heaton.blelibrary.spp.BtManager;
import cn.com.norvotro.utils.PreferencesUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.beijing.BjClientNewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Beijing client beside a Pyxis server box "PYB01" in Bluetooth range. The test plays the box:
 * it reads the "(command|json)" frames the client writes on the SPP link and answers as the box's
 * relay does, each answer announced by a {"packages":"n"} header and sent in parts of 800 bytes.
 */
public abstract class BjClientTestBase {
    protected Application app;
    protected BluetoothDevice box;
    protected ActivityController<BjClientNewMainActivity> controller;
    protected BjClientNewMainActivity main;
    private final StringBuffer fromClient = new StringBuffer();
    private int consumed;
    private volatile boolean readingClient = true;
    private volatile boolean clientReaderPaused;
    private Thread clientReader;
    private String lastContent;

    @Before
    public void setUpClient() {
        app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        box = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(box).setName("PYB01");
        PreferencesUtils.putString(app, "sampling_name", "Gate");
        PreferencesUtils.putString(app, "sampling_place", "Plant A");
        PreferencesUtils.putString(app, "sampling_user_info", "Inspector");
    }

    @After
    public void tearDownClient() {
        if (controller != null) controller.pause().stop().destroy();
        BtManager manager = BtManager.getBtManagerNullable();
        if (manager != null) manager.destroy();
        RxJavaPlugins.reset();
    }

    /** Starts the client as its launcher entry does. */
    protected BjClientNewMainActivity startClient() {
        controller = Robolectric.buildActivity(BjClientNewMainActivity.class).setup();
        main = controller.get();
        idle();
        return main;
    }

    /** The box is found by the search, picked in the client's device list and connected. */
    protected void connectBox() throws Exception {
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, box));
        idle();
        click(main.findViewById(R.id.pad_bluetooth));
        tapListRow("PYB01");
        startReadingClientLink();
        waitFor("the box connected", () -> "已连接".equals(text(main, R.id.tv_pad_bluetooth_status)));
        request("setBasicSetting");
    }

    /**
     * Answers "sync" in the dialog shown on connecting; the box sends its dates and records
     * (JSON arrays of MeasureDate and PyxisData).
     */
    protected void syncFromBox(String dates, String records) throws Exception {
        androidx.appcompat.app.AlertDialog sync = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sync.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        request("reqAllSavedData");
        answer("sendAllSavedDate", dates);
        answer("sendAllSavedPyxisData", records);
    }

    /** One stored measure as the box sends it: today at time, with its benzene in ppb. */
    protected static String record(String measureId, String time, double benzene, float rtTop) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        return "{\"time\":\"" + today + " " + time + "\",\"measureTime\":\"" + today + " " + time + "\",\"measureId\":\"" + measureId
                + "\",\"method\":\"BTEX\",\"name\":\"Gate\",\"place\":\"Plant A\",\"equipmentSerialNumber\":\"PB-7\","
                + "\"benzeneConcPpb\":" + benzene + ",\"benzeneConc\":" + benzene / 1000 + ",\"tolueneConcPpb\":20.0,\"ethylbenzeneConcPpb\":3.0,"
                + "\"xyleneConcPpb\":4.0,\"benzeneSlope\":1.0,\"tolueneSlope\":1.0,\"ethylbenzeneSlope\":1.0,\"xyleneSlope\":1.0,"
                + "\"benzeneRtTop\":" + rtTop + ",\"tolueneRtTop\":20000,\"ethylbenzeneRtTop\":30000,\"xyleneRtTop\":40000}";
    }

    /** Taps the row of the latest popup's list that shows this text. */
    protected void tapListRow(String name) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.blue_name)).getText().toString())) {
                click(row);
                return;
            }
        }
        fail("no row " + name);
    }

    private BluetoothSocket link() throws Exception {
        return box.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /** Collects everything the client writes to the box. */
    protected void startReadingClientLink() throws Exception {
        InputStream sink = shadowOf(link()).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            while (true) {
                try {
                    if (!readingClient) {
                        clientReaderPaused = true;
                        Thread.sleep(20);
                        continue;
                    }
                    int n = sink.read(buffer);
                    if (n < 0) return;
                    fromClient.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // the writing thread ended: wait for the next writer
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        clientReader = reader;
    }

    /**
     * Stops collecting the client's bytes: under Robolectric the RFCOMM sockets of the box and of
     * a printer share their streams, so a printer's reader must be the only one.
     */
    protected void stopReadingClient() {
        readingClient = false;
        // a read already waiting would take the printer's first bytes: it is interrupted
        clientReader.interrupt();
        waitFor("the box reader paused", () -> clientReaderPaused || !clientReader.isAlive());
    }

    /**
     * Waits for the client's next "(command|content)" frame with this command (skipping earlier
     * frames) and returns its content.
     */
    protected String request(String command) {
        Pattern frame = Pattern.compile("\\(" + Pattern.quote(command) + "\\|(.*?)\\)(?=\\(|\\{\"packages\"|$)", Pattern.DOTALL);
        final String[] content = new String[1];
        waitFor("the client's " + command, () -> {
            Matcher m = frame.matcher(fromClient.toString());
            if (m.find(consumed)) {
                content[0] = m.group(1);
                lastContent = content[0];
                consumed = m.end();
                return true;
            }
            return false;
        });
        return content[0];
    }

    /** The content of the client's last request read by request(). */
    protected String lastRequestContent() {
        return lastContent;
    }

    /** The box answers: a {"packages":"n"} header, then the frame in parts, each read apart. */
    protected void answer(String command, String json) throws Exception {
        byte[] frame = ("(" + command + "|" + json + ")").getBytes(StandardCharsets.UTF_8);
        int packages = (frame.length + 799) / 800;
        feed(("{\"packages\":\"" + packages + "\"}").getBytes(StandardCharsets.UTF_8));
        for (int start = 0; start < frame.length; start += 800) {
            byte[] part = new byte[Math.min(800, frame.length - start)];
            System.arraycopy(frame, start, part, 0, part.length);
            feed(part);
        }
        idle();
    }

    private void feed(byte[] bytes) throws Exception {
        InputStream clientSide = link().getInputStream();
        waitFor("the client reading", () -> {
            try {
                return clientSide.available() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        OutputStream feeder = shadowOf(link()).getInputStreamFeeder();
        feeder.write(bytes);
        feeder.flush();
        waitFor("the client reading", () -> {
            try {
                return clientSide.available() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Thread.sleep(5);
        idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (and lets the link's threads work) until the condition holds, at most 30 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
