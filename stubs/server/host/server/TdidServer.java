package host.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.turingfd.sdk.ams.ad.TuringDIDService$aa;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.device.util.ByteWriter;

/**
 * Stand-in for the Turing TDID server (tdid.m.qq.com) on its own JDK HttpServer at 127.0.0.1;
 * start() sets booster.tdid, which the collector's HttpPostClient sends to. It reads what the
 * encoder stand-in packed: an id request ("a") gets the id of that device (one per Android id,
 * field 205) valid for a day, a switch report ("e") gets "no config" (result 1).
 */
public final class TdidServer {
    public static final String PROPERTY = "booster.tdid";
    public static final int EXPIRY_SECONDS = 86400;

    private final List<Map<String, String>> received = new ArrayList<>();
    private volatile int result;
    private HttpServer http;

    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty(PROPERTY, base);
        return base;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        http = null;
        System.clearProperty(PROPERTY);
    }

    /** The fields of every request of this call ("a" id, "e" switch report), oldest first. */
    public List<Map<String, String>> requests(String call) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (received) {
            for (Map<String, String> fields : received) {
                if (call.equals(fields.get(TuringDIDService$aa.CALL))) list.add(fields);
            }
        }
        return list;
    }

    /** Id requests get this result from now on: 0 an id, a negative one an error and no id. */
    public void answer(int result) {
        this.result = result;
    }

    /** The id this server gives the device with this Android id. */
    public static String idFor(String androidId) {
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            Map<String, String> fields = TuringDIDService$aa.read(BackendServer.readAll(exchange.getRequestBody()));
            synchronized (received) {
                received.add(fields);
            }
            if ("e".equals(fields.get(TuringDIDService$aa.CALL))) {
                ByteWriter record = new ByteWriter();
                record.writeLong(1, 0);
                record.writeLong(System.currentTimeMillis(), 2);
                reply = Base64.getEncoder().encode(Arrays.copyOf(record.buffer.array(), record.buffer.position()));
            } else {
                Map<String, String> id = new LinkedHashMap<>();
                id.put("102", String.valueOf(result));
                if (result >= 0) {
                    id.put("101", idFor(fields.getOrDefault("205", "")));
                    id.put("107", String.valueOf(EXPIRY_SECONDS));
                }
                reply = TuringDIDService$aa.write("b", id);
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
