/*
 * Starts a fresh Moquette broker on a free loopback port before each test, stores its URI under
 * MQTT_URI_KEY, subscribes a Paho client to TOPIC and lets Robolectric bind the app's
 * MqttAndroidClient to Paho's MqttService. Tests drive the app through MqttUploadWorker or through
 * the chart tab of MainActivity. They poll with IotPlatform.await, which runs the main looper,
 * until MqttManager connects and payloads reach received. The first publish attempt only opens the
 * connection, so each test triggers publishing a second time once connected. tearDown releases the
 * MqttManager singleton before stopping the broker, so every test connects to its own port.
 */
package net.quamedor.equipment.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.SpUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.fragment.PF300ZhiLianChartFragment_Dark;
import net.quamedor.equipment.entry.MqttUploadWorker;
import net.quamedor.equipment.utils.MqttManager;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Device status and the result of a formal measurement, published by MqttManager to the broker that
 * the setting MQTT_URI_KEY names: a Moquette broker on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttUploadTest {
    /**
     * Both the status and the measurement result are expected on this one topic.
     */
    private static final String TOPIC = "ZR/device/ZR-PF453/00000001";
    /**
     * Filled on Paho's callback thread and read on the test thread.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private Application app;
    private Server broker;
    private MqttClient subscriber;
    private Properties config;
    /**
     * JUnit creates a new instance per test, so the count starts at 0 in each test and keeps
     * rising across the readings of that test.
     */
    private int seq;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Kept as a field so that a test can restart the broker on the same port.
        config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(config));
        String uri = "tcp://127.0.0.1:" + port;
        // Must be stored before MqttManager first connects, since the manager builds its
        // connection from this setting.
        PreferencesUtils.putString(app, "MQTT_URI_KEY", uri);

        subscriber = new MqttClient(uri, "platform-subscriber", new MemoryPersistence());
        subscriber.connect();
        // The subscriber is connected before anything is published, at QoS 1, so no message is
        // missed.
        subscriber.subscribe(TOPIC, 1, (topic, message) -> received.add(new String(message.getPayload())));

        // MqttAndroidClient binds to Paho's MqttService; Robolectric hands it the service's binder.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        // The manager is a singleton: the next test's broker has another port.
        MqttManager.getInstance(app).release();
        // The manager is released first, while the broker can still answer it.
        subscriber.disconnect();
        broker.stopServer();
    }

    @Test
    public void statusWorkerPublishesTheDeviceStatus() throws Exception {
        // Built by hand with empty input, one run attempt and a single-thread executor, because
        // the worker is called directly through doWork and not through WorkManager.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(), null, null, null, null);
        MqttUploadWorker worker = new MqttUploadWorker(app, parameters);
        // The first run finds no connection: it opens one and sends its status once connected.
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        // Waits for the connection opened by the first run; the second run then publishes through
        // it.
        IotPlatform.await(() -> MqttManager.getInstance(app).isConnected());
        worker.doWork();

        IotPlatform.await(() -> !received.isEmpty());
        JsonObject status = JsonParser.parseString(received.get(0)).getAsJsonObject();
        assertEquals("7221A20240001", status.get("MN").getAsString());
        assertTrue(status.get("SoftVer").getAsString().startsWith("V"));
    }

    @Test
    public void theStatusIsPublishedAgainAfterTheBrokerRestarts() throws Exception {
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(), null, null, null, null);
        MqttUploadWorker worker = new MqttUploadWorker(app, parameters);
        worker.doWork();
        IotPlatform.await(() -> !received.isEmpty());
        // The link drops a while: the client reconnects on its own.
        subscriber.disconnect();
        // The broker is stopped and the test waits until the manager sees the link gone, so the
        // later connect is a real reconnect.
        broker.stopServer();
        IotPlatform.await(() -> !MqttManager.getInstance(app).isConnected());
        broker = new Server();
        // The same config binds the same port, so the client's reconnect reaches the new broker.
        broker.startServer(new MemoryConfig(config));
        subscriber.connect();
        // The broker keeps no state, so the subscription is lost with it and must be made again.
        subscriber.subscribe(TOPIC, 1, (topic, message) -> received.add(new String(message.getPayload())));
        IotPlatform.await(() -> MqttManager.getInstance(app).isConnected());
        // Cleared so that only a status sent after the reconnect can satisfy the wait below.
        received.clear();
        worker.doWork();

        IotPlatform.await(() -> !received.isEmpty());
    }

    /** A line of the analyser: a total-hydrocarbon reading. */
    private void reading(String value) {
        seq++;
        // The counter fills the second field and the time, e.g. seq 61 gives "10:01:01", so each
        // reading in a test has its own timestamp.
        String line = String.format("<PF3001234#%d#0#0#0#0#0#%s#01/02/2024 10:%02d:%02d#25.0#0.30#0.40#0.20#80>",
                seq, value, seq / 60, seq % 60);
        // Set to the app's package so the receivers registered by the app get it; idle then
        // delivers the broadcast on the main looper.
        app.sendBroadcast(new Intent("data_found").setPackage(app.getPackageName()).putExtra("data_key", line));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a formal measurement of 5 minutes on the chart tab: its 10 readings, then one more. */
    private void formalMeasurement(Fragment view, String value) {
        // Opens the operation menu, picks the formal measurement and confirms the dialog; idling
        // after the clicks lets the popup and the dialog show.
        view.getView().findViewById(R.id.txt_operation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.txt_formal_measurement).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 11; i++) reading(value);
    }

    @Test
    public void theResultOfAFormalMeasurementIsPublished() throws Exception {
        // Stored before the activity is built, so the value is in place when MainActivity sets up.
        SpUtils.putString(app, "Setting_key", NumberUtils.encode("SSDDAA" + "PF3001234"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching to the chart tab adds the chart fragment; idle lets the fragment transaction
        // run.
        main.findViewById(R.id.ll_tab_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment view = null;
        // Picks the chart fragment; if none is present, view stays null and formalMeasurement
        // fails at getView.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PF300ZhiLianChartFragment_Dark) view = f;
        }
        // The first result finds no connection: it opens one and is not sent.
        formalMeasurement(view, "1.000");
        // The second measurement starts only after the connection opened by the first is up.
        IotPlatform.await(() -> MqttManager.getInstance(app).isConnected());
        formalMeasurement(view, "2.000");

        IotPlatform.await(() -> !received.isEmpty());
        JsonObject message = JsonParser.parseString(received.get(0)).getAsJsonObject();
        assertEquals("7221ASampResult", message.get("DataType").getAsString());
        // Every reading of the second measurement was 2.000, so the published average is 2.
        assertEquals(2f, message.getAsJsonObject("SamplingData").get("R01271-Avg").getAsFloat(), 1e-4);
        // Exactly one message shows that the first result was never published, not even later.
        assertEquals(1, received.size());
    }
}
