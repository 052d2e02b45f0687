package net.quamedor.equipment.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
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

import net.quamedor.equipment.entry.MqttUploadWorker;
import net.quamedor.equipment.entry.mqtt.sample.SamplingData;
import net.quamedor.equipment.entry.mqtt.sample.SamplingResultData;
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

/** Device status and sampling results published by MqttManager to a Moquette broker on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MqttUploadTest {
    private static final String TOPIC = "ZR/device/ZR-PF453/00000001";
    private final List<String> received = new CopyOnWriteArrayList<>();
    private Application app;
    private Server broker;
    private MqttClient subscriber;
    private MqttManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(config));
        String uri = "tcp://127.0.0.1:" + port;

        subscriber = new MqttClient(uri, "platform-subscriber", new MemoryPersistence());
        subscriber.connect();
        subscriber.subscribe(TOPIC, 1, (topic, message) -> received.add(new String(message.getPayload())));

        // MqttAndroidClient binds to Paho's MqttService; Robolectric hands it the service's binder.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent()));

        MqttManager.getInstance(app).release();
        manager = MqttManager.getInstance(app);
        manager.updateConfig(uri, null, null, null);
        boolean[] connected = {false};
        manager.connect(new MqttManager.MqttListener() {
            @Override
            public void onStatus(boolean success, String msg) {
                connected[0] = success;
            }

            @Override
            public void onPublishError(boolean success, String topic, String msg) {
            }
        });
        IotPlatform.await(() -> connected[0]);
    }

    @After
    public void tearDown() throws Exception {
        manager.release();
        subscriber.disconnect();
        broker.stopServer();
    }

    @Test
    public void statusWorkerPublishesTheDeviceStatus() throws Exception {
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(), null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new MqttUploadWorker(app, parameters).doWork());

        IotPlatform.await(() -> !received.isEmpty());
        JsonObject status = JsonParser.parseString(received.get(0)).getAsJsonObject();
        assertEquals("7221A20240001", status.get("MN").getAsString());
        assertTrue(status.get("SoftVer").getAsString().startsWith("V"));
    }

    @Test
    public void publishesASamplingResult() throws Exception {
        SamplingResultData result = new SamplingResultData();
        result.setDeviceId("PF453");
        SamplingData data = new SamplingData();
        data.setTotalHydrocarbon(2f);
        result.setSamplingData(data);
        manager.publishPayload(new Gson().toJson(result));

        IotPlatform.await(() -> !received.isEmpty());
        JsonObject message = JsonParser.parseString(received.get(0)).getAsJsonObject();
        assertEquals("7221ASampResult", message.get("DataType").getAsString());
        assertEquals(2f, message.getAsJsonObject("SamplingData").get("R01271-Avg").getAsFloat(), 0f);
    }
}
