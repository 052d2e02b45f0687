// Stand-in for the Pyxis BTEX gas chromatograph's HTTP API (the instrument at http://192.168.137.1/),
// on loopback. Requests are GETs of the form "/?Command" or "/?Command=argument" (the calls of
// LocalEquipmentService); answers are the instrument's envelope {"status":"OK"|"ERR","desc":..,"values":..}.
// It keeps the instrument's state: its clock, the method files and the active one, the login tokens,
// running or ready, and the measures it has made. While running it makes one measure per cycle of
// the active method (runCycle() lets a cycle pass at once): the air it samples (setSample, ppm) gives
// each compound a peak in the chromatogram, at the compound's retention time, whose area is the
// detector's response times the concentration; the reported concentration is that area divided by
// the sensitivity of the active method's peak calibration. Peak integration integrates the stored
// chromatogram. While a cycle runs its PID signal can be read sample by sample. It also keeps the measure
// mode (automatic or manual), answers its configuration (serial number) and restarts its software (a running
// measure stops, logins lapse). The app reaches it through the PYXIS_BASE_URL_KEY preference
// ("http://127.0.0.1:<port>/").
package net.quamedor.pyxisstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;

public class PyxisInstrumentServer extends NanoHTTPD {
    public static final String[] GASES = {"Benzene", "Toluene", "Ethylbenzene", "Xylene"};
    public static final String[] CAS = {"71-43-2", "108-88-3", "100-41-4", "1330-20-7"};
    /** Retention time of each compound's peak (ms) and the detector's response (mV·s per ppm). */
    static final int[] RETENTION = {95000, 150000, 205000, 225000};
    static final double[] RESPONSE = {800, 700, 600, 650};
    static final double BASELINE_MV = 5, PEAK_SIGMA_S = 2;
    static final int CHROMA_LENGTH_MS = 300000, CHROMA_STEP_MS = 500;
    static final String USER = "Advanced", PASSWORD = "<password>";
    public static final String SERIAL_NUMBER = "PB150-0001";

    private final Map<String, JsonObject> methods = new LinkedHashMap<>();
    private final List<Measure> measures = new ArrayList<>();
    private final Set<Integer> tokens = new HashSet<>();
    private final double[] sample = {0.012, 0.034, 0.008, 0.021};
    private String activeMethod;
    private boolean running;
    private String measureMode = "A";
    private String password = PASSWORD;
    private long cycleStart;
    private long clockOffset;
    private int nextToken = 1001, nextMethodId = 2;
    private final ScheduledExecutorService cycles = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pyxis-cycles");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> cycleTask;

    static class Measure {
        int id;
        String method;
        long start, end;
        final double[] area = new double[4], conc = new double[4];
    }

    public PyxisInstrumentServer() {
        super("127.0.0.1", 0);
        JsonObject btex = newMethod("BTEX", "1");
        btex.addProperty("@calibrated", "1");
        methods.put("BTEX", btex);
        activeMethod = "BTEX";
    }

    /** Starts on a free loopback port; returns the base URL the app's setting takes. */
    public String startServer() throws IOException {
        start(SOCKET_READ_TIMEOUT, true);
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    @Override
    public void stop() {
        cycles.shutdownNow();
        super.stop();
    }

    /** The password of the instrument's user "Advanced" from now on. */
    public synchronized void setPassword(String password) {
        this.password = password;
    }

    /** The air the instrument samples from now on (ppm of benzene, toluene, ethylbenzene, xylene). */
    public synchronized void setSample(double... ppm) {
        System.arraycopy(ppm, 0, sample, 0, 4);
    }

    /** Lets one measuring cycle pass: the device clock moves on by the cycle and a measure is made. */
    public synchronized boolean runCycle() {
        if (!running) return false;
        long start = deviceNow();
        clockOffset += cycleMillis();
        makeMeasure(start, deviceNow());
        cycleStart = System.currentTimeMillis();
        return true;
    }

    /** Stores a method file with the factory parameters, not calibrated. */
    public synchronized void addMethod(String name) {
        methods.put(name, newMethod(name, String.valueOf(nextMethodId++)));
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized String getActiveMethod() {
        return activeMethod;
    }

    public synchronized List<String> getMethodNames() {
        return new ArrayList<>(methods.keySet());
    }

    /** The stored method file ("@name", "@id", "@calibrated", "module"), or null. */
    public synchronized JsonObject getMethod(String name) {
        return methods.containsKey(name) ? methods.get(name).deepCopy() : null;
    }

    /** The device clock. */
    public synchronized Date getDeviceTime() {
        return new Date(deviceNow());
    }

    @Override
    public Response serve(IHTTPSession session) {
        String query = session.getQueryParameterString();
        String command = query == null ? "" : query;
        String argument = "";
        int eq = command.indexOf('=');
        if (eq >= 0) {
            argument = decode(command.substring(eq + 1));
            command = command.substring(0, eq);
        }
        JsonObject answer;
        try {
            synchronized (this) {
                answer = answer(command, argument);
            }
        } catch (RuntimeException e) {
            answer = error("bad request: " + e);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
    }

    private JsonObject answer(String command, String arg) {
        switch (command) {
            case "GetRtValues":
                return ok(rtValues());
            case "GetRTPidData":
                return ok(rtPidData(Integer.parseInt(arg)));
            case "getConfig":
                return ok(obj("serialnumber", SERIAL_NUMBER, "model", "PB150"));
            case "GetMeasureMode":
                return ok(obj("measuremode", measureMode));
            case "SetMeasureMode":
                if (!arg.equals("A") && !arg.equals("M")) return error("Unknown measure mode: " + arg);
                measureMode = arg;
                return ok(null);
            case "RestartApp":
                return restart();
            case "GetPBDateTime":
                return ok(deviceTime());
            case "SetPBDateTime":
                return setDeviceTime(JsonParser.parseString(arg).getAsJsonObject());
            case "Login":
                return login(JsonParser.parseString(arg).getAsJsonObject());
            case "Logout":
                tokens.remove(JsonParser.parseString(arg).getAsJsonObject().get("token").getAsInt());
                return ok(null);
            case "StartMeasure":
                return startMeasure();
            case "StopMeasure":
                return stopMeasure();
            case "GetActiveMethod":
                return ok(obj("Active_method_file", activeMethod, "Active_method_int", "/methods/" + activeMethod));
            case "SetActiveMethod":
                return setActiveMethod(arg);
            case "GetMEthodsListExt":
                return methodList(JsonParser.parseString(arg).getAsJsonObject());
            case "GetMethod":
                return methods.containsKey(arg) ? ok(obj("method", methods.get(arg))) : error("No such method: " + arg);
            case "GetDefaultMethod":
                return ok(obj("method", newMethod("Default", "0")));
            case "SetMethodFileExt":
                return setMethodFile(JsonParser.parseString(arg).getAsJsonObject());
            case "DeleteMethod":
                return deleteMethod(arg);
            case "GetDailyMeasures":
                return ok(dailyMeasures());
            case "GetDayMeasures":
                return ok(dayMeasures(arg));
            case "GetDayMeasuresExt":
                return ok(dayMeasures(dateOf(arg)));
            case "GetMeasuresDataExt":
                return ok(measuresData(dateOf(arg)));
            case "GetMeasureDb":
                return ok(latestMeasure());
            case "GetSingleMeasure":
                return measure(arg) == null ? error("No such measure: " + arg) : ok(singleMeasure(measure(arg)));
            case "GetChromaFile":
                return measure(arg) == null ? error("No such chroma file: " + arg) : ok(chroma(measure(arg)));
            case "PeakIntegration":
                return peakIntegration(arg);
            case "SetPeaksCalib":
                return setPeaksCalib(arg);
            default:
                return error("Unknown command: " + command);
        }
    }

    // ---- state and clock -------------------------------------------------------------------

    private long deviceNow() {
        return System.currentTimeMillis() + clockOffset;
    }

    private JsonObject general(JsonObject method) {
        return method.getAsJsonObject("module").getAsJsonObject("baseparameters").getAsJsonObject("configparam");
    }

    private long cycleMillis() {
        return Long.parseLong(general(methods.get(activeMethod)).get("totcycletime").getAsString()) * 1000L;
    }

    private JsonObject rtValues() {
        JsonObject v = new JsonObject();
        v.addProperty("Status", running ? "eRunning" : "eReady");
        JsonObject general = general(methods.get(activeMethod));
        double base = Double.parseDouble(general.get("basetemp").getAsString());
        v.addProperty("ColumnTemp", running ? base + 20 : base);
        // the preconcentrator desorbs at the method's temperature while it runs; the box is held at the manifold's
        v.addProperty("PreconcTemp", running ? Double.parseDouble(general.get("precondesorptiontemp").getAsString()) : base);
        v.addProperty("Tempbox", Double.parseDouble(general.get("manifoldtemp").getAsString()));
        v.addProperty("VolPrec", running ? 120.0 : 0.0);
        v.addProperty("FlwPrec", running ? 25.0 : 0.0);
        // the PID signal at this moment of the running cycle, as GetRTPidData gives it sample by sample
        Measure cycle = new Measure();
        for (int i = 0; i < 4; i++) cycle.area[i] = RESPONSE[i] * sample[i];
        int t = running ? (int) Math.min(CHROMA_LENGTH_MS, System.currentTimeMillis() - cycleStart) : 0;
        v.addProperty("Pidsignal", round(signal(cycle, t) / 1000, 7));
        v.addProperty("ElapsMeasureTime", running ? System.currentTimeMillis() - cycleStart : 0);
        return v;
    }

    private JsonObject deviceTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(deviceNow());
        JsonObject v = new JsonObject();
        v.addProperty("Year", c.get(Calendar.YEAR));
        v.addProperty("Month", c.get(Calendar.MONTH) + 1);
        v.addProperty("Day", c.get(Calendar.DAY_OF_MONTH));
        v.addProperty("Hour", c.get(Calendar.HOUR_OF_DAY));
        v.addProperty("Minute", c.get(Calendar.MINUTE));
        v.addProperty("Second", c.get(Calendar.SECOND));
        return v;
    }

    private JsonObject setDeviceTime(JsonObject t) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.get("Year").getAsInt(), t.get("Month").getAsInt() - 1, t.get("Day").getAsInt(),
                t.get("Hour").getAsInt(), t.get("Minute").getAsInt(), t.has("Second") ? t.get("Second").getAsInt() : 0);
        clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
        return ok(null);
    }

    private JsonObject login(JsonObject credentials) {
        if (!USER.equals(str(credentials, "user")) || !password.equals(str(credentials, "pwd")))
            return error("Wrong user or password");
        int token = nextToken++;
        tokens.add(token);
        return ok(obj("token", token, "user", USER, "level", 2));
    }

    private boolean validToken(JsonObject request) {
        return request.has("token") && tokens.contains(request.get("token").getAsInt());
    }

    private JsonObject startMeasure() {
        if (running) return error("Measure already running");
        running = true;
        cycleStart = System.currentTimeMillis();
        long cycle = cycleMillis();
        cycleTask = cycles.scheduleAtFixedRate(() -> {
            synchronized (this) {
                if (running) {
                    makeMeasure(deviceNow() - cycle, deviceNow());
                    cycleStart = System.currentTimeMillis();
                }
            }
        }, cycle, cycle, TimeUnit.MILLISECONDS);
        return ok(null);
    }

    private JsonObject stopMeasure() {
        if (!running) return error("No measure running");
        running = false;
        if (cycleTask != null) cycleTask.cancel(false);
        return ok(null);
    }

    /** The instrument's software restarts: a running measure stops and the login tokens lapse. */
    private JsonObject restart() {
        if (running) stopMeasure();
        tokens.clear();
        return ok(null);
    }

    /** The PID signal of the running cycle, one sample per 500 ms, from sample index start on. */
    private JsonObject rtPidData(int start) {
        Measure cycle = new Measure();
        for (int i = 0; i < 4; i++) cycle.area[i] = RESPONSE[i] * sample[i];
        int count = running ? (int) (Math.min(CHROMA_LENGTH_MS, System.currentTimeMillis() - cycleStart) / CHROMA_STEP_MS) + 1 : 0;
        JsonArray samples = new JsonArray();
        for (int i = Math.max(0, start); i < count; i++) {
            int t = i * CHROMA_STEP_MS;
            samples.add(obj("Time", String.valueOf(t), "Value", String.valueOf(round(signal(cycle, t) / 1000, 7)),
                    "Tempc", "60", "Tempp", "35", "Temppd", "60"));
        }
        return obj("endid", count - 1, "idxstart", start, "numsample", count, "samples", samples);
    }

    // ---- methods ---------------------------------------------------------------------------

    /** A method file as the instrument stores it, with the factory parameters and peak calibration. */
    private JsonObject newMethod(String name, String id) {
        JsonObject general = obj("totcycletime", "300", "injectiontime", "20", "basetemp", "40",
                "manifoldtemp", "60", "precondesorptiontemp", "100", "preheatingtime", "5",
                "cleaningdelay", "150", "samplingvolume", "500", "rampstabilization", "100", "measureunit", "0");
        JsonArray steps = new JsonArray();
        steps.add(obj("time", "60", "starttemp", "40", "endtemp", "80"));
        steps.add(obj("time", "60", "starttemp", "80", "endtemp", "120"));
        JsonObject base = obj("configparam", general,
                "temperatureramp", obj("@numstep", "2", "stepramp", steps),
                "pidparameters", obj("pidsamplingstartdelay", "10", "pidsamplingtime", "400",
                        "pidsamplinginterval", "500", "pidgain", "2"));
        JsonArray peaks = new JsonArray();
        for (int i = 0; i < 4; i++) {
            JsonObject point = obj("@id", "0", "areacalib", String.valueOf(RESPONSE[i] * 0.1), "concentration", "0.1");
            JsonObject calibration = obj("rtstart", String.valueOf(RETENTION[i] - 8000), "rtstartth", "2000",
                    "rtheight", String.valueOf(RETENTION[i]), "rtheightth", "2000",
                    "rtend", String.valueOf(RETENTION[i] + 8000), "rtendth", "2000",
                    "calibpoints", obj("pointc", point));
            peaks.add(obj("@id", String.valueOf(i), "calibration", calibration,
                    "param", obj("gasname", GASES[i], "gasid", CAS[i], "modulename", "BTEX", "modulesign", "1")));
        }
        return obj("@name", name, "@id", id, "@calibrated", "0", "module", obj("baseparameters", base, "peak", peaks));
    }

    private JsonObject methodList(JsonObject request) {
        if (!validToken(request)) return error("Invalid token");
        boolean onlyUncalibrated = "N".equals(str(request, "whichmth"));
        JsonArray list = new JsonArray();
        for (JsonObject m : methods.values()) {
            int calibrated = Integer.parseInt(m.get("@calibrated").getAsString());
            if (onlyUncalibrated && calibrated != 0) continue;
            list.add(obj("name", m.get("@name").getAsString(), "calibrated", calibrated));
        }
        return ok(obj("methods", list));
    }

    private JsonObject setMethodFile(JsonObject request) {
        if (!validToken(request)) return error("Invalid token");
        String name = str(request, "filename");
        if (name == null || name.isEmpty()) return error("Empty file name");
        boolean exists = methods.containsKey(name);
        if (exists && request.has("overwrite") && request.get("overwrite").getAsInt() == 0)
            return error("Method exists: " + name);
        if (exists && running && name.equals(activeMethod)) return error("Active method is running");
        JsonObject method = request.getAsJsonObject("values").getAsJsonObject("method").deepCopy();
        method.addProperty("@name", name);
        if (!exists || "0".equals(str(method, "@id"))) method.addProperty("@id", String.valueOf(nextMethodId++));
        if (!method.has("@calibrated")) method.addProperty("@calibrated", "0");
        methods.put(name, method);
        if (request.has("activate") && request.get("activate").getAsInt() == 1) activeMethod = name;
        return ok(null);
    }

    private JsonObject deleteMethod(String name) {
        if (!methods.containsKey(name)) return error("No such method: " + name);
        if (name.equals(activeMethod)) return error("The active method can't be deleted");
        methods.remove(name);
        return ok(null);
    }

    private JsonObject setActiveMethod(String name) {
        if (!methods.containsKey(name)) return error("No such method: " + name);
        if (running) return error("Stop the measure first");
        activeMethod = name;
        return ok(null);
    }

    /** Sensitivity of a method's peak (area per ppm), from its calibration point. */
    private double sensitivity(JsonObject method, int peak) {
        JsonObject point = calibration(method, peak).getAsJsonObject("calibpoints").getAsJsonObject("pointc");
        return Double.parseDouble(point.get("areacalib").getAsString()) / Double.parseDouble(point.get("concentration").getAsString());
    }

    private JsonObject calibration(JsonObject method, int peak) {
        for (JsonElement p : method.getAsJsonObject("module").getAsJsonArray("peak")) {
            if (p.getAsJsonObject().get("@id").getAsInt() == peak) return p.getAsJsonObject().getAsJsonObject("calibration");
        }
        throw new IllegalArgumentException("no peak " + peak);
    }

    /** "method:{peak:[{@id, calibration:{rt.., calibpoints:{pointc:[{areacalib, concentration}]}}}]}" */
    private JsonObject setPeaksCalib(String arg) {
        int colon = arg.indexOf(':');
        JsonObject method = methods.get(arg.substring(0, colon));
        if (method == null) return error("No such method: " + arg.substring(0, colon));
        if (running) return error("Stop the measure first");
        JsonElement peaks = JsonParser.parseString(arg.substring(colon + 1)).getAsJsonObject().get("peak");
        if (peaks == null || !peaks.isJsonArray() || peaks.getAsJsonArray().size() == 0) return error("No peaks");
        for (JsonElement e : peaks.getAsJsonArray()) {
            JsonObject sent = e.getAsJsonObject().getAsJsonObject("calibration");
            JsonObject calibration = calibration(method, e.getAsJsonObject().get("@id").getAsInt());
            for (String key : new String[]{"rtstart", "rtstartth", "rtheight", "rtheightth", "rtend", "rtendth"}) {
                if (sent.has(key)) calibration.addProperty(key, sent.get(key).getAsString());
            }
            JsonElement points = sent.getAsJsonObject("calibpoints").get("pointc");
            JsonObject point = (points.isJsonArray() ? points.getAsJsonArray().get(0) : points).getAsJsonObject();
            if (Double.parseDouble(point.get("areacalib").getAsString()) <= 0
                    || Double.parseDouble(point.get("concentration").getAsString()) <= 0)
                return error("Area and concentration must be positive");
            calibration.add("calibpoints", obj("pointc", point));
        }
        method.addProperty("@calibrated", "1");
        return ok(null);
    }

    // ---- measures --------------------------------------------------------------------------

    private void makeMeasure(long start, long end) {
        Measure m = new Measure();
        m.id = measures.size() + 1;
        m.method = activeMethod;
        m.start = start;
        m.end = end;
        for (int i = 0; i < 4; i++) {
            m.area[i] = RESPONSE[i] * sample[i];
            m.conc[i] = round(m.area[i] / sensitivity(methods.get(activeMethod), i), 4);
        }
        measures.add(m);
    }

    private Measure measure(String idOrFile) {
        String id = idOrFile.replaceAll("\\D", "");
        for (Measure m : measures) {
            if (String.valueOf(m.id).equals(id)) return m;
        }
        return null;
    }

    private String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** The date (yyyy-MM-dd) of a request: a date, or a JSON filter whose "inidate" starts with it. */
    private String dateOf(String arg) {
        return arg.startsWith("{") ? str(JsonParser.parseString(arg).getAsJsonObject(), "inidate").substring(0, 10) : arg;
    }

    private JsonObject dailyMeasures() {
        TreeSet<String> days = new TreeSet<>();
        for (Measure m : measures) days.add(format("yyyy-MM-dd", m.start));
        JsonArray records = new JsonArray();
        for (String day : days.descendingSet()) {
            Measure last = null;
            for (Measure m : measures) if (format("yyyy-MM-dd", m.start).equals(day)) last = m;
            records.add(obj("datam", day, "method", last.method, "measuredate", format("yyyy-MM-dd HH:mm:ss", last.end)));
        }
        return obj("record", records);
    }

    private JsonObject dayMeasures(String day) {
        JsonArray records = new JsonArray();
        for (Measure m : measures) {
            if (!format("yyyy-MM-dd", m.start).equals(day)) continue;
            records.add(obj("measureid", m.id, "method", m.method, "chromfile", m.id + ".chr",
                    "dateaddit", format("yyyy-MM-dd HH:mm:ss", m.start), "measuredate", format("yyyy-MM-dd HH:mm:ss", m.end)));
        }
        return obj("record", records);
    }

    private JsonObject measuresData(String day) {
        JsonArray records = new JsonArray();
        for (Measure m : measures) {
            if (!format("yyyy-MM-dd", m.start).equals(day)) continue;
            for (int i = 0; i < 4; i++) {
                records.add(obj("idmeasure", m.id, "dateaddit", format("yyyy-MM-dd HH:mm:ss", m.start),
                        "compound", GASES[i], "gasname", GASES[i], "conc", m.conc[i]));
            }
        }
        return obj("record", records);
    }

    private JsonObject latestMeasure() {
        JsonArray data = new JsonArray();
        if (measures.isEmpty()) return obj("measuredata", data);
        Measure m = measures.get(measures.size() - 1);
        for (int i = 0; i < 4; i++) {
            data.add(obj("gasid", CAS[i], "gasname", GASES[i], "gascompound", GASES[i],
                    "concentration", m.conc[i], "area", round(m.area[i], 2), "peaknumber", i));
        }
        return obj("measure", obj("measureid", String.valueOf(m.id), "method", m.method, "point", 0,
                "dateaddit", format("MM/dd/yyyy hh:mm:ss aa", m.start), "measuredate", format("MM/dd/yyyy hh:mm:ss aa", m.end)),
                "measuredata", data);
    }

    private JsonObject singleMeasure(Measure m) {
        JsonArray records = new JsonArray();
        for (int i = 0; i < 4; i++) {
            records.add(obj("idmeasure", m.id, "gasname", GASES[i], "compound", GASES[i], "conc", m.conc[i],
                    "areacalc", round(m.area[i], 2), "rttop", RETENTION[i], "method", m.method,
                    "dateaddit", format("yyyy-MM-dd HH:mm:ss", m.start), "measuredate", format("yyyy-MM-dd HH:mm:ss", m.end)));
        }
        return obj("record", records);
    }

    /** PID signal (mV) of a measure at a time (ms): the baseline and one gaussian peak per compound. */
    private double signal(Measure m, int t) {
        double v = BASELINE_MV;
        for (int i = 0; i < 4; i++) {
            double dt = (t - RETENTION[i]) / 1000.0;
            v += m.area[i] / (PEAK_SIGMA_S * Math.sqrt(2 * Math.PI)) * Math.exp(-dt * dt / (2 * PEAK_SIGMA_S * PEAK_SIGMA_S));
        }
        return v;
    }

    private JsonObject chroma(Measure m) {
        JsonArray records = new JsonArray();
        for (int t = 0; t <= CHROMA_LENGTH_MS; t += CHROMA_STEP_MS) {
            records.add(obj("Time", String.valueOf(t), "Value", String.valueOf(round(signal(m, t) / 1000, 7)),
                    "Tempc", "60", "Tempp", "35"));
        }
        return obj("record", records);
    }

    /** "measureId:{peak:[{id, rtstart, rtend, ...}]}": the area above the line from start to end (mV·s). */
    private JsonObject peakIntegration(String arg) {
        int colon = arg.indexOf(':');
        Measure m = measure(arg.substring(0, colon));
        if (m == null) return error("No such measure: " + arg.substring(0, colon));
        JsonArray answer = new JsonArray();
        for (JsonElement e : JsonParser.parseString(arg.substring(colon + 1)).getAsJsonObject().getAsJsonArray("peak")) {
            JsonObject peak = e.getAsJsonObject().deepCopy();
            int start = peak.get("rtstart").getAsInt(), end = peak.get("rtend").getAsInt();
            double area = 0;
            if (end > start) {
                double s0 = signal(m, start), s1 = signal(m, end);
                for (int t = start; t < end; t += CHROMA_STEP_MS) {
                    int t2 = Math.min(t + CHROMA_STEP_MS, end);
                    double b1 = s0 + (s1 - s0) * (t - start) / (end - start), b2 = s0 + (s1 - s0) * (t2 - start) / (end - start);
                    area += ((signal(m, t) - b1) + (signal(m, t2) - b2)) / 2 * (t2 - t) / 1000.0;
                }
            }
            peak.addProperty("area", round(area, 2));
            answer.add(peak);
        }
        return ok(obj("peak", answer));
    }

    // ---- JSON helpers ----------------------------------------------------------------------

    private static JsonObject ok(JsonObject values) {
        JsonObject o = obj("status", "OK", "desc", "");
        if (values != null) o.add("values", values);
        return o;
    }

    private static JsonObject error(String desc) {
        return obj("status", "ERR", "desc", desc);
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object v = keyValues[i + 1];
            if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
            else o.addProperty(key, v == null ? null : v.toString());
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
