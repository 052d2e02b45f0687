// Stand-in for the IoT platform that the app uploads to (iot.vendor.example, iot-platform.example),
// on loopback. It answers the endpoints of IotUploadService, IotRetrofitService and
// PyxisIotRetrofitService: it checks each request's signature (an id, the request's serial number
// and the app's secret, DES-encrypted with the app's key and written in the app's Base32 alphabet)
// and fields, keeps device bindings, the records, QC runs and their items it receives, and answers
// from them in the platform's envelope {"status":0,"msg":..,"data":..}. The app reaches it through
// the IOT_BASE_URL_KEY preference ("http://127.0.0.1:<port>/").
package net.quamedor.iotstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import fi.iki.elonen.NanoHTTPD;

public class IotPlatformServer extends NanoHTTPD {
    /** The apps registered on the platform: id, DES key, secret (as the app's code holds them). */
    private static final String[][] APPS = {
            {"YOUR_CHANNEL_ID", "YOUR_DES_KEY", "YOUR_SIGN_SALT"},
            {"YOUR_CHANNEL_ID", "YOUR_SIGN_KEY", "hkmr"},
            {"CHANNEL_ID_PLACEHOLDER", "SIGN_KEY_PLACEHOLDER", "SIGN_SALT_PLACEHOLDER"},
            {"APP_ID_PLACEHOLDER", "DES_KEY_PLACEHOLDER", "SALT_PLACEHOLDER"},
            {"YOUR_APP_ID", "YOUR_DES_KEY", "YOUR_APP_SCRIPT"},
            {"YOUR_APP_ID", "YOUR_DES_KEY", "YOUR_APP_SIGN_SUFFIX"},
            {"YOUR_APP_ID", "YOUR_DES_KEY", "YOUR_APP_SALT"},
            {"YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_SECURITY_KEY"},
    };
    private static final String BASE32 = "A1CDEF2G3H4I5J6K7L8NOP9RSTU0WXYZ";

    private final Set<String> boundDevices = Collections.synchronizedSet(new HashSet<>());
    private final List<JsonObject> records = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> pyxisRecords = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonObject> qcRuns = Collections.synchronizedMap(new HashMap<>());

    public IotPlatformServer() {
        super("127.0.0.1", 0);
    }

    /** Starts on a free loopback port; returns the base URL the app's setting takes. */
    public String startServer() throws IOException {
        start(SOCKET_READ_TIMEOUT, true);
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    public void bind(String deviceNumber) {
        boundDevices.add(deviceNumber);
    }

    /** The PF300 records accepted so far. */
    public List<JsonObject> getRecords() {
        return new ArrayList<>(records);
    }

    public List<JsonObject> getPyxisRecords() {
        return new ArrayList<>(pyxisRecords);
    }

    /** The QC run of that group number: status started/ended/cancelled, start/end images, items. */
    public JsonObject getQcRun(String qcGroupNum) {
        return qcRuns.get(qcGroupNum);
    }

    public void clear() {
        boundDevices.clear();
        records.clear();
        pyxisRecords.clear();
        qcRuns.clear();
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() != Method.POST) {
            return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "POST only");
        }
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
        }
        String uri = session.getUri();
        try {
            if (uri.startsWith("/qc/api/upload/qc/")) {
                // Parts sent with a content type arrive as files, the text parts too: read them back.
                // An empty part has an empty path; NanoHTTPD numbers named files after the first
                // (endImg arrives as endImg1).
                JsonObject parts = new JsonObject();
                for (Map.Entry<String, String> e : files.entrySet()) {
                    List<String> fileName = session.getParameters().get(e.getKey());
                    String name = fileName.get(0) == null ? e.getKey() : e.getKey().replaceAll("\\d+$", "");
                    parts.addProperty(name, e.getValue().isEmpty() ? ""
                            : new String(Files.readAllBytes(Paths.get(e.getValue())), StandardCharsets.UTF_8));
                }
                return answer(qcUpload(uri.endsWith("/basic"), parts, session.getParameters()));
            }
            JsonObject body = JsonParser.parseString(files.get("postData")).getAsJsonObject();
            switch (uri) {
                case "/access/api/device/status":
                    return answer(deviceStatus(body));
                case "/access/api/upload":
                    return answer(upload(body, body, records));
                case "/access/api/batch/upload":
                case "/access/api/retry/upload":
                    return answer(upload(body, body.has("dataList") ? body.get("dataList") : body.get("list"), records));
                case "/qc/api/operate":
                    return answer(cancelQc(body));
                case "/access/pyxis/api/upload":
                    return answer(upload(body, body, pyxisRecords));
                case "/access/pyxis/api/batch/upload":
                case "/access/pyxis/api/retry/upload":
                    return answer(upload(body, body.get("list"), pyxisRecords));
                default:
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, uri);
            }
        } catch (IOException | RuntimeException e) {
            return answer(result(2, "bad request: " + e, null));
        }
    }

    private JsonObject deviceStatus(JsonObject body) {
        String error = checkSigned(body);
        if (error != null) {
            return result(1, error, null);
        }
        boolean bound = boundDevices.contains(str(body, "deviceNumber"));
        return result(0, bound ? "bound" : "device not bound", bound ? 1 : 0);
    }

    /** One record (its own signature) or a list under the envelope's signature; every device must be bound. */
    private JsonObject upload(JsonObject envelope, JsonElement data, List<JsonObject> store) {
        String error = checkSigned(envelope);
        if (error != null) {
            return result(1, error, null);
        }
        JsonArray items = new JsonArray();
        if (data != null && data.isJsonArray()) {
            items = data.getAsJsonArray();
        } else if (data != null) {
            items.add(data);
        }
        if (items.size() == 0) {
            return result(1, "no data", null);
        }
        for (JsonElement item : items) {
            String device = str(item.getAsJsonObject(), "deviceNumber");
            if (!boundDevices.contains(device)) {
                return result(1, "device not bound: " + device, null);
            }
            if (str(item.getAsJsonObject(), "deviceCollectTime").isEmpty()) {
                return result(1, "deviceCollectTime missing", null);
            }
        }
        for (JsonElement item : items) {
            store.add(item.getAsJsonObject());
        }
        return result(0, "success", null);
    }

    /** qcImgType 1 starts a run (gas details needed), 2 ends it, 3 (items) adds its readings. */
    private JsonObject qcUpload(boolean basic, JsonObject parts, Map<String, List<String>> fileNames) {
        String error = checkSigned(parts);
        if (error != null) {
            return result(1, error, null);
        }
        String group = str(parts, "qcGroupNum");
        String type = str(parts, "qcImgType");
        JsonObject run = qcRuns.get(group);
        if (group.isEmpty()) {
            return result(1, "qcGroupNum missing", null);
        }
        if (basic) {
            if (!parts.has("img")) {
                return result(1, "img missing", null);
            }
            if ("1".equals(type)) {
                Float.parseFloat(str(parts, "standardGasConcentration"));
                run = new JsonObject();
                for (String key : new String[]{"deviceNumber", "qcType", "standardGasNum", "standardGasConcentration",
                        "standardGasConcentrationUnit", "standardGasExpiryDate"}) {
                    run.addProperty(key, str(parts, key));
                }
                run.addProperty("status", "started");
                run.addProperty("startImg", fileNames.get("img").get(0));
                qcRuns.put(group, run);
            } else if ("2".equals(type) && run != null && "started".equals(str(run, "status"))) {
                run.addProperty("status", "ended");
                run.addProperty("endImg", fileNames.get("img").get(0));
            } else {
                return result(1, "no started QC run " + group, null);
            }
        } else {
            if (!"3".equals(type) || !parts.has("startImg") || !parts.has("endImg")) {
                return result(1, "qcImgType 3 with startImg and endImg expected", null);
            }
            if (run == null) {
                run = new JsonObject();
                run.addProperty("status", "ended");
                qcRuns.put(group, run);
            }
            run.add("items", JsonParser.parseString(str(parts, "items")).getAsJsonArray());
        }
        return result(0, "success", null);
    }

    private JsonObject cancelQc(JsonObject body) {
        String error = checkSigned(body);
        if (error != null) {
            return result(1, error, null);
        }
        JsonObject run = qcRuns.get(str(body, "qcGroupNum"));
        if (run == null || !"2".equals(str(body, "qcStatus"))) {
            return result(1, "no QC run " + str(body, "qcGroupNum"), null);
        }
        run.addProperty("status", "cancelled");
        return result(0, "success", null);
    }

    /**
     * sign over dataSerialNumber, or appScript over orderId, must be one registered app's
     * DES(id + serial + secret). Single records carry no app id, so the id is not matched.
     */
    private static String checkSigned(JsonObject request) {
        boolean signed = request.has("sign");
        String signature = str(request, signed ? "sign" : "appScript");
        String serial = str(request, signed ? "dataSerialNumber" : "orderId");
        String version = str(request, signed ? "version" : "protocolVersion");
        if (!version.isEmpty() && !"V1.0".equals(version)) {
            return "unsupported protocol version " + version;
        }
        if (serial.isEmpty() || signature.isEmpty()) {
            return "serial number and signature required";
        }
        for (String[] app : APPS) {
            if (signature.equals(sign(app[0] + serial + app[2], app[1]))) {
                return null;
            }
        }
        return "signature invalid";
    }

    private static String sign(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            byte[] bytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            int buffer = 0;
            int bits = 0;
            for (byte b : bytes) {
                buffer = (buffer << 8) | (b & 0xff);
                bits += 8;
                while (bits >= 5) {
                    out.append(BASE32.charAt((buffer >> (bits - 5)) & 31));
                    bits -= 5;
                }
            }
            if (bits > 0) {
                out.append(BASE32.charAt((buffer << (5 - bits)) & 31));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject result(int status, String msg, Integer data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.addProperty("data", data);
        o.addProperty("version", "V1.0");
        return o;
    }

    private static Response answer(JsonObject result) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", result.toString());
    }
}
