package host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's backend: the API hosts (api.app.example, api.service.example), the
 * report host, the gateway host, and the CDN hosts of H5 pages and downloads, all on one JDK
 * HttpServer bound to 127.0.0.1 (the native stand-in sends every URL here, path kept).
 * POST bodies may be gzipped; API replies are gzipped JSON in the {code, msg, time, data}
 * envelope; the "token" header names the session. Areas: AccountApi, ConfigApi, VpnApi,
 * OrderApi; configs come from the data files beside this class (stubs/server/data).
 * Every account is unpaid: nothing here grants VIP, a trial or a purchase.
 */
public final class BackendServer {

    public static final String API_PROPERTY = "booster.api";

    public static final String REPORT_PATH = "/burying/go/uploadPointBatch";
    public static final String GATEWAY_PATH = "/vpn/login/getServer";
    public static final String SPEED_PATH = "/speed";
    public static final String DOWNLOAD_PATH = "/download/";

    public static final int CODE_OK = 200;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_NO_SESSION = 401;
    public static final int CODE_NO_ENDPOINT = 404;

    /** One API endpoint: returns the envelope's data (null for none) or throws ApiError. */
    interface Api {
        JsonElement handle(Call call) throws ApiError;
    }

    /** A refusal: the envelope carries this code and message. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One API request: its JSON body, its session (or null) and the envelope message. */
    static final class Call {
        final JsonObject body;
        final AccountApi.Session session;
        final String remoteIp;
        String msg = "success";

        Call(JsonObject body, AccountApi.Session session, String remoteIp) {
            this.body = body;
            this.session = session;
            this.remoteIp = remoteIp;
        }

        AccountApi.Session requireSession() throws ApiError {
            if (session == null) {
                throw new ApiError(CODE_NO_SESSION, "unknown token: register the device first");
            }
            return session;
        }

        String string(String name) {
            return BackendServer.string(body, name);
        }

        long number(String name, long fallback) throws ApiError {
            JsonElement value = body.get(name);
            if (value == null || value.isJsonNull() || (value.isJsonPrimitive() && value.getAsString().isEmpty())) {
                return fallback;
            }
            try {
                return value.getAsLong();
            } catch (RuntimeException e) {
                throw new ApiError(CODE_BAD_REQUEST, name + " must be a number");
            }
        }
    }

    private final File dataDir;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, JsonElement> overrides = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> answers = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    private final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<>());
    final AccountApi accounts;
    private byte[] apk;
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    public BackendServer() {
        this(defaultDataDir());
    }

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
        this.accounts = new AccountApi(this);
        accounts.register();
        new ConfigApi(this).register();
        new VpnApi(this).register();
        new OrderApi(this).register();
        // endpoints that only keep what they get (see requests(path))
        for (String path : new String[] {"/user/startUp", "/event/sucUpload", "/device/uploadPkgInstall",
                "/device/addDeviceExtend", "/device/accountSpeedInfoLog", "/device/speedResultLog",
                "/device/speedCheckLog", "/user/fbTokenUpload", "/user/addFeedBack"}) {
            api(path, call -> null);
        }
    }

    /** Binds 127.0.0.1 on a free port, sets booster.api to the base URL and returns it. */
    public synchronized String start() throws IOException {
        if (http != null) {
            return baseUrl;
        }
        // replies go out without Nagle's wait (headers and body are written apart)
        System.setProperty("sun.net.httpserver.nodelay", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty(API_PROPERTY, baseUrl);
        return baseUrl;
    }

    public synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        pool.shutdownNow();
        http = null;
        if (baseUrl.equals(System.getProperty(API_PROPERTY))) {
            System.clearProperty(API_PROPERTY);
        }
    }

    // ---------------------------------------------------------------- what a test can read

    /** Every JSON body POSTed to an API path, oldest first. */
    public List<JsonObject> requests(String path) {
        List<JsonObject> list = received.get(path);
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** Every event point the engine reported, each with the batch's "did". */
    public List<JsonObject> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /** The event points reported with this action, oldest first. */
    public List<JsonObject> reports(String action) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject point : reports()) {
            if (action.equals(BackendServer.string(point, "action"))) found.add(point);
        }
        return found;
    }

    /** The last verification code sent to this email, or null. */
    public String verifyCode(String email) {
        synchronized (this) {
            return accounts.verifyCode(email);
        }
    }

    /** Adds an account that signs in with email + password (unpaid, like every account). */
    public int addAccount(String email, String password, String nickName) {
        synchronized (this) {
            return accounts.addAccount(email, password, nickName);
        }
    }

    /** The account's fields (uid, email, nickName, puid, ...) as JSON, or null. */
    public JsonObject account(int uid) {
        synchronized (this) {
            return accounts.describe(uid);
        }
    }

    /** Replaces data file NAME.json for this server only (e.g. a newer update). */
    public void putData(String name, JsonElement value) {
        overrides.put(name, value);
    }

    /**
     * Makes one API path answer with this envelope (e.g. 301 with a dialog's data) instead of its
     * own reply, the way the real backend refuses a call; code 0 gives the path its reply back.
     */
    public void answer(String path, int code, String msg, JsonElement data) {
        if (code == 0) {
            answers.remove(path);
            return;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        answers.put(path, envelope);
    }

    // ---------------------------------------------------------------- plumbing for the areas

    void api(String path, Api api) {
        apis.put(path, api);
    }

    /** Data file NAME.json beside this class (a fresh copy each call). */
    JsonElement data(String name) {
        JsonElement override = overrides.get(name);
        if (override != null) {
            return override.deepCopy();
        }
        File file = new File(dataDir, name + ".json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("data file missing: " + file, e);
        }
    }

    JsonObject dataObject(String name) {
        return data(name).getAsJsonObject();
    }

    private static File defaultDataDir() {
        // the project root, or any folder below it
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (; dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server/data");
            if (data.isDirectory()) {
                return data;
            }
        }
        return new File("stubs/server/data");
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("POST".equals(method)) {
                byte[] body = readBody(exchange);
                if (path.equals(REPORT_PATH)) {
                    takeReports(exchange, body);
                } else if (path.equals(SPEED_PATH + "/up")) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("received", body.length);
                    send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    answerApi(exchange, path, body);
                }
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                serveGet(exchange, path);
            } else {
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void answerApi(HttpExchange exchange, String path, byte[] raw) throws IOException {
        Api api = apis.get(path);
        int code = CODE_OK;
        String msg;
        JsonElement data = null;
        JsonObject body;
        try {
            body = parseBody(raw);
        } catch (ApiError e) {
            sendEnvelope(exchange, e.code, e.getMessage(), null);
            return;
        }
        received.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>())).add(body);
        JsonObject answer = answers.get(path);
        if (answer != null) {
            sendEnvelope(exchange, answer.get("code").getAsInt(), answer.get("msg").getAsString(), answer.get("data"));
            return;
        }
        if (api == null) {
            sendEnvelope(exchange, CODE_NO_ENDPOINT, "no such endpoint: " + path, null);
            return;
        }
        synchronized (this) {
            Call call = new Call(body, accounts.session(exchange.getRequestHeaders().getFirst("token")),
                    exchange.getRemoteAddress().getAddress().getHostAddress());
            try {
                data = api.handle(call);
                msg = call.msg;
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
            }
        }
        sendEnvelope(exchange, code, msg, data);
    }

    private static JsonObject parseBody(byte[] raw) throws ApiError {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement parsed = JsonParser.parseString(text);
            if (!parsed.isJsonObject()) {
                throw new ApiError(CODE_BAD_REQUEST, "the body must be a JSON object");
            }
            return parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(CODE_BAD_REQUEST, "the body is not JSON: " + e.getMessage());
        }
    }

    private void sendEnvelope(HttpExchange exchange, int code, String msg, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.addProperty("time", System.currentTimeMillis());
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        send(exchange, 200, "application/json; charset=utf-8", gzip(envelope.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** A batch {did, baseInfos, reportInfos, points[]} from the engine: each point is kept. */
    private void takeReports(HttpExchange exchange, byte[] raw) throws IOException {
        JsonObject batch;
        try {
            batch = parseBody(raw);
        } catch (ApiError e) {
            sendEnvelope(exchange, e.code, e.getMessage(), null);
            return;
        }
        JsonElement points = batch.get("points");
        int kept = 0;
        if (points != null && points.isJsonArray()) {
            for (JsonElement point : points.getAsJsonArray()) {
                if (point.isJsonObject()) {
                    JsonObject copy = point.getAsJsonObject().deepCopy();
                    copy.add("did", batch.has("did") ? batch.get("did") : JsonNull.INSTANCE);
                    reports.add(copy);
                    kept++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("kept", kept);
        sendEnvelope(exchange, CODE_OK, "success", data);
    }

    /** GET: speed test transfers, downloads and pages (plain, not gzipped). */
    private void serveGet(HttpExchange exchange, String path) throws IOException {
        if (path.equals(SPEED_PATH + "/ping")) {
            send(exchange, 200, "text/plain", "pong".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals(SPEED_PATH + "/down")) {
            int kb = 64;
            String query = exchange.getRequestURI().getQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("kb=")) {
                        try {
                            kb = Integer.parseInt(pair.substring(3));
                        } catch (NumberFormatException e) {
                            send(exchange, 400, "text/plain", "kb must be a number".getBytes(StandardCharsets.UTF_8));
                            return;
                        }
                    }
                }
            }
            kb = Math.max(1, Math.min(kb, 8192));
            byte[] bytes = new byte[kb * 1024];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) i;
            }
            send(exchange, 200, "application/octet-stream", bytes);
            return;
        }
        if (path.startsWith(DOWNLOAD_PATH) && path.endsWith(".apk")) {
            send(exchange, 200, "application/vnd.android.package-archive", apk());
            return;
        }
        File page = pageFile(path);
        if (page != null) {
            String type = page.getName().endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
            send(exchange, 200, type, Files.readAllBytes(page.toPath()));
            return;
        }
        send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** Pages live under data/h5 with the path of their URL (e.g. /mk_html/mk-pay2.html). */
    private File pageFile(String path) throws IOException {
        File root = new File(dataDir, "h5").getCanonicalFile();
        File page = new File(root, path).getCanonicalFile();
        if (!page.toPath().startsWith(root.toPath()) || !page.isFile()) {
            return null;
        }
        return page;
    }

    private synchronized byte[] apk() throws IOException {
        if (apk == null) {
            apk = Downloads.apk(dataObject("update"));
        }
        return apk;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
            byte[] raw = readAll(in);
            return raw.length == 0 ? raw : readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
        }
        return readAll(in);
    }

    /** A field as text: "" when missing or null, an object or array as its JSON. */
    static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    static JsonArray array(JsonElement element) {
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }
}
