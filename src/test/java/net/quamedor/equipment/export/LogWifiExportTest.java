/*
 * Adds two operation-log entries and gives the shadow WifiManager an enabled state and a
 * connection address. It then selects all entries on LogManagerActivity, exports through the first
 * dialog choice and downloads the result over HTTP from the loopback port. The CSV body must hold
 * the user and both actions.
 */
package net.quamedor.equipment.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.LogManagerActivity;
import net.quamedor.equipment.utils.LogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The operation log exported to CSV and served for download over Wi-Fi (LogExportServer on port
 * 8765, reached here on loopback).
 */
@RunWith(RobolectricTestRunner.class)
public class LogWifiExportTest {

    @Test
    public void selectedLogsAreServedAsCsvAtDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogManager.addLog(app, "admin", "login");
        LogManager.addLog(app, "admin", "export data");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connection info gets its address before it is set on the manager.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);

        ActivityController<LogManagerActivity> controller = Robolectric.buildActivity(LogManagerActivity.class).setup();
        LogManagerActivity activity = controller.get();
        activity.findViewById(R.id.cb_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the bound clicks are debounced until the next loop
        activity.findViewById(R.id.txt_export).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Idle again so the work the choice posts has run before the connection is opened.
        shadowOf(Looper.getMainLooper()).idle();

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8765/download").openConnection();
            assertEquals(200, conn.getResponseCode());
            // The download is sent with a Content-Disposition whose file name includes .csv.
            assertTrue(conn.getHeaderField("Content-Disposition").contains(".csv"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at the end of the stream, which stops the loop.
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            String csv = body.toString("UTF-8");
            assertTrue(csv, csv.contains("admin") && csv.contains("login") && csv.contains("export data"));
        } finally {
            // The activity is taken through pause, stop and destroy even when an assertion fails,
            // so its lifecycle ends before the next test.
            controller.pause().stop().destroy();
        }
    }
}
