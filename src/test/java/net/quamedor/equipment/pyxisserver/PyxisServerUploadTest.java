/*
 * Tests that measures stored by the Pyxis server box reach a platform: over HTTP to the IoT
 * platform server from IotPlatform, or over MQTT to an in-process Moquette broker where a Paho
 * client subscribed to "topic" receives them as the drone platform. Each test turns sync on
 * through preferences and starts the box and stores a measure through PyxisServerTestBase helpers.
 * It then polls with waitFor until the platform holds the record and every stored PyxisData row is
 * marked synced. The MQTT tests share the broker and client fields that startDronePlatform sets
 * and that stopDronePlatform shuts down after every test.
 */
package net.quamedor.equipment.pyxisserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import cn.com.norvotro.utils.PreferencesUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerMainActivity;
import net.quamedor.equipment.upload.IotPlatform;
import net.quamedor.iotstub.IotPlatformServer;
import net.quamedor.pyxisstub.PyxisInstrumentServer;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each stored measure goes to the IoT platform over HTTP, or to the drone platform over MQTT; failed ones are sent again. */
@RunWith(RobolectricTestRunner.class)
public class PyxisServerUploadTest extends PyxisServerTestBase {

    /**
     * Loads every PyxisData row and checks its synced flag; allMatch on an empty table returns
     * true, so this only means something once a measure is stored.
     */
    private boolean allSynced() {
        return application().getDaoSession().getPyxisDataDao().loadAll().stream().allMatch(d -> d.getIsSynced());
    }

    @Test
    public void measureIsUploadedToTheIotPlatform() throws Exception {
        // This local variable shadows the MqttClient field of the same name; here it is the HTTP
        // platform server.
        IotPlatformServer platform = IotPlatform.start();
        platform.bind(PyxisInstrumentServer.SERIAL_NUMBER);
        PreferencesUtils.putBoolean(app, "PYXIS_ENABLE_SYNC_KEY", true);

        startBoxAndStoreAMeasure();

        // The upload runs asynchronously, so the record count is polled before the record's
        // deviceNumber is read.
        waitFor("the upload", () -> platform.getPyxisRecords().size() == 1);
        assertEquals(PyxisInstrumentServer.SERIAL_NUMBER, platform.getPyxisRecords().get(0).get("deviceNumber").getAsString());
        waitFor("the measure marked synced", this::allSynced);
    }

    @Test
    public void refusedMeasureIsSentAgainFromTheSyncStatus() throws Exception {
        // The serial is not bound here, unlike the previous test, so the platform refuses the
        // first upload.
        IotPlatformServer platform = IotPlatform.start();
        PreferencesUtils.putBoolean(app, "PYXIS_ENABLE_SYNC_KEY", true);
        // the box is not bound on the platform yet: the upload is refused
        PyxisServerMainActivity main = startBoxAndStoreAMeasure();
        // Waits until the status view shows the failure text, which proves the refusal reached the
        // screen.
        waitFor("the refusal", () -> text(main, R.id.tv_sync_status).equals(app.getString(R.string.sync_failed)));
        assertTrue(platform.getPyxisRecords().isEmpty());

        platform.bind(PyxisInstrumentServer.SERIAL_NUMBER);
        // Clicking the sync status view is what sends the failed measure again; the binding must
        // come before it or the retry is refused too.
        click(main.findViewById(R.id.tv_sync_status));

        waitFor("the retried upload", () -> platform.getPyxisRecords().size() == 1);
        waitFor("the measure marked synced", this::allSynced);
        // After a successful retry the status view reads the syncing text, not the failure text.
        assertEquals(app.getString(R.string.syncing), text(main, R.id.tv_sync_status));
    }

    private Server broker;
    private MqttClient platform;

    /** Starts a broker on a free port, subscribes the drone platform to "topic" and points the box at it. */
    private List<String> startDronePlatform() throws Exception {
        int port;
        // Port 0 makes the OS pick an unused port; the socket closes when the try ends so the
        // broker can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        // Only a plain TCP listener is opened, and nothing is kept on disk between tests.
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(config));
        platform = new MqttClient("tcp://127.0.0.1:" + port, "drone-platform", new MemoryPersistence());
        List<String> received = new CopyOnWriteArrayList<>();
        platform.connect();
        // The callback runs on Paho's thread while the test reads on its own, hence the
        // CopyOnWriteArrayList.
        platform.subscribe("topic", 1, (topic, message) -> received.add(new String(message.getPayload())));
        // MqttAndroidClient binds to Paho's MqttService; Robolectric hands it the service's binder.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        PreferencesUtils.putBoolean(app, "PYXIS_ENABLE_SYNC_KEY", true);
        // These settings pick the drone platform over HTTP and point it at the broker just
        // started.
        PreferencesUtils.putString(app, "PYXIS_SYNC_PLATFORM_KEY", "DRONE");
        PreferencesUtils.putString(app, "PYXIS_DRONE_MQTT_URI_KEY", "tcp://127.0.0.1:" + port);
        return received;
    }

    /**
     * Runs after every test, including the HTTP ones that never start a broker, hence the null
     * checks.
     */
    @After
    public void stopDronePlatform() throws Exception {
        if (platform != null) {
            // The client disconnects first, while the broker can still answer it.
            platform.disconnect();
        }
        if (broker != null) {
            broker.stopServer();
        }
    }

    @Test
    public void measureIsPublishedToTheDronePlatform() throws Exception {
        List<String> received = startDronePlatform();

        startBoxAndStoreAMeasure();

        waitFor("the published measure", () -> !received.isEmpty());
        JsonObject message = JsonParser.parseString(received.get(0)).getAsJsonObject();
        // The payload must parse as a JSON object carrying tolueneConc.
        assertEquals(0.034, message.get("tolueneConc").getAsDouble(), 1e-9);
        waitFor("the measure marked synced", this::allSynced);
    }

    @Test
    public void everyPublishedMeasureIsMarkedSynced() throws Exception {
        List<String> received = startDronePlatform();

        startBoxAndStoreAMeasure();
        waitFor("the first measure marked synced", this::allSynced);
        newMeasure();
        // Runs the base class's idle helper for 10 s between the second measure and the count of
        // stored rows.
        idle(Duration.ofSeconds(10));
        waitFor("two stored measures", () -> application().getDaoSession().getPyxisDataDao().count() == 2);

        // Two published messages show that the box keeps publishing after the first measure was
        // synced.
        waitFor("the second published measure", () -> received.size() == 2);
        waitFor("both measures marked synced", this::allSynced);
    }
}
