package net.quamedor.equipment.upload;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.norvotro.utils.PreferencesUtils;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import net.quamedor.iotstub.IotPlatformServer;

import org.robolectric.RuntimeEnvironment;

/** The IoT platform stand-in shared by the upload tests, and the app's setting pointed at it. */
public final class IotPlatform {
    private static IotPlatformServer server;
    private static String baseUrl;

    private IotPlatform() {
    }

    /**
     * Started once: the upload clients are singletons that keep the base URL they read first.
     * Each call empties the platform and sets IOT_BASE_URL_KEY in the new test's preferences.
     */
    public static synchronized IotPlatformServer start() throws IOException {
        if (server == null) {
            server = new IotPlatformServer();
            baseUrl = server.startServer();
        }
        server.clear();
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "IOT_BASE_URL_KEY", baseUrl);
        return server;
    }

    /** Runs the main looper until done holds, for at most 30 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
