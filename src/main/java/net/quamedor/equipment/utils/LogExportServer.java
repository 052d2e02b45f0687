/*
 * Serves one exported CSV log file to browsers on the same Wi-Fi network through an embedded
 * NanoHTTPD server on a fixed port. Callers get the single shared instance with getInstance and
 * point it at a file with setExportFile. The file reference is read again on every request, so
 * replacing it takes effect on the next request. serve routes each request: a GET for /download
 * streams the file when it exists, any other GET returns an HTML page with the device's Wi-Fi
 * address and file details, and every other method gets a 404.
 */
package net.quamedor.equipment.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

public class LogExportServer extends NanoHTTPD {

    private static final int PORT = 8765;
    /**
     * Created lazily and shared, so only one server ever binds the fixed port.
     */
    private static LogExportServer instance;

    /**
     * Application context, so the server holds no Activity; it is used only to look up the Wi-Fi
     * address for the index page.
     */
    private Context context;
    /**
     * Null until setExportFile is called; while it is null or points to a missing file, /download
     * falls back to the index page.
     */
    private File exportFile;

    private LogExportServer(Context context) {
        super(PORT);
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls cannot create two servers; the context argument
     * matters only on the first call.
     */
    public static synchronized LogExportServer getInstance(Context context) {
        if (instance == null) {
            instance = new LogExportServer(context);
        }
        return instance;
    }

    public void setExportFile(File file) {
        this.exportFile = file;
    }

    /**
     * Returns the dotted IPv4 address of the current Wi-Fi connection, or null when the service or
     * connection info is missing or the address is 0, which means there is no Wi-Fi address.
     */
    public static String getLocalIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null || wm.getConnectionInfo() == null) return null;
        int ip = wm.getConnectionInfo().getIpAddress();
        if (ip == 0) return null;
        return Formatter.formatIpAddress(ip);
    }

    @Override
    public Response serve(NanoHTTPD.IHTTPSession session) {
        String uri = session.getUri();
        Method method = session.getMethod();

        if (Method.GET.equals(method)) {
            // Existence is checked on each request, so a deleted file yields the index page rather
            // than an error.
            if ("/download".equals(uri) && exportFile != null && exportFile.exists()) {
                return buildDownloadResponse(exportFile);
            }
            return buildIndexPage();
        }

        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found");
    }

    private Response buildDownloadResponse(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            // Content-Length is taken from file.length() when the file is opened, and NanoHTTPD
            // reads the stream while it sends the response.
            Response resp = newFixedLengthResponse(
                    Response.Status.OK,
                    "text/csv; charset=UTF-8",
                    fis,
                    file.length()
            );
            // Marks the response as an attachment, so browsers save it under the file's own name
            // instead of showing the CSV text.
            resp.addHeader(
                    "Content-Disposition",
                    "attachment; filename=\"" + file.getName() + "\""
            );
            return resp;
        } catch (Exception e) {
            // Reached when opening fails, for example if the file is deleted between the exists
            // check and the open; the exception message goes into a 500 body.
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain",
                    "File read error: " + e.getMessage());
        }
    }

    private Response buildIndexPage() {
        String ip = getLocalIpAddress(context);
        // With an address the page shows the full download link; without one it shows a prompt to
        // join a Wi-Fi network.
        String url = (ip != null) ? "http://" + ip + ":" + PORT + "/download" : "请先连接WiFi网络";

        // Decides both the file info line and whether the button is a working link or a disabled
        // anchor with no href.
        boolean hasFile = (exportFile != null && exportFile.exists());
        String fileInfo = hasFile
                ? "文件：" + exportFile.getName() + "  大小：" + formatSize(exportFile.length())
                : "暂无导出文件";

        String html = "" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"UTF-8\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "<title>日志导出</title>\n" +
                "<style>\n" +
                "body{font-family:-apple-system,BlinkMacSystemFont,\"Segoe UI\",Roboto,\"Helvetica Neue\",Arial,sans-serif;" +
                "background:#f5f7fa;margin:0;padding:20px;display:flex;justify-content:center;align-items:center;min-height:100vh;box-sizing:border-box;}\n" +
                ".card{background:#fff;border-radius:12px;box-shadow:0 4px 20px rgba(0,0,0,0.08);padding:32px;max-width:420px;width:100%;text-align:center;}\n" +
                "h1{color:#1a1a2e;font-size:22px;margin:0 0 8px 0;}\n" +
                ".subtitle{color:#666;font-size:14px;margin-bottom:24px;}\n" +
                ".info-box{background:#f0f4ff;border-radius:8px;padding:16px;margin-bottom:20px;text-align:left;}\n" +
                ".info-box p{margin:6px 0;font-size:13px;color:#333;}\n" +
                ".info-box .label{color:#888;font-size:12px;}\n" +
                ".btn{display:inline-block;background:#0958e4;color:#fff;text-decoration:none;padding:12px 32px;border-radius:6px;font-size:15px;font-weight:500;margin-top:8px;}\n" +
                ".btn.disabled{background:#ccc;pointer-events:none;}\n" +
                ".tip{color:#999;font-size:12px;margin-top:16px;line-height:1.6;}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"card\">\n" +
                "<h1>PF-300 日志导出</h1>\n" +
                "<p class=\"subtitle\">在同一WiFi网络下，用电脑或手机浏览器下载</p>\n" +
                "<div class=\"info-box\">\n" +
                "<p><span class=\"label\">访问地址</span><br><strong>" + url + "</strong></p>\n" +
                "<p><span class=\"label\">文件信息</span><br>" + fileInfo + "</p>\n" +
                "</div>\n" +
                (hasFile ? "<a href=\"/download\" class=\"btn\" download>立即下载</a>\n"
                        : "<a class=\"btn disabled\">暂无文件</a>\n") +
                "<p class=\"tip\">提示：请确保您的电脑/手机与设备连接在同一WiFi网络下。<br>如果无法访问，请检查防火墙或尝试使用设备IP地址直接访问。</p>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";

        // The length must be a byte count, not html.length(), because each Chinese character takes
        // several bytes. getBytes uses the platform default charset, which is UTF-8 on Android and
        // so matches the declared charset.
        return newFixedLengthResponse(
                Response.Status.OK,
                "text/html; charset=UTF-8",
                new ByteArrayInputStream(html.getBytes()),
                html.getBytes().length
        );
    }

    /**
     * Uses 1024-based units with one decimal: 1023 gives 1023 B, 1536 gives 1.5 KB, 5242880 gives
     * 5.0 MB. String.format follows the default locale, so the decimal separator can be a comma.
     */
    private String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format("%.1f KB", bytes / 1024.0);
        return String.format("%.1f MB", bytes / (1024.0 * 1024.0));
    }
}
