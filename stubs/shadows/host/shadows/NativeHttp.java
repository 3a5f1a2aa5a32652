package host.shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the native engine's HTTP client: every URL the app builds is sent, path and query
 * kept, to the backend stand-in named by the system property booster.api; no address of the
 * code itself is ever called.
 */
public final class NativeHttp {

    public static final String API_PROPERTY = "booster.api";

    static final int CONNECT_TIMEOUT_MS = 5000;
    static final int READ_TIMEOUT_MS = 15000;

    private NativeHttp() {}

    /** What one request gave back. */
    public static final class Result {
        public final int status;
        public final String header;
        public final byte[] body;

        Result(int status, String header, byte[] body) {
            this.status = status;
            this.header = header;
            this.body = body;
        }
    }

    /** Moves an absolute URL onto the backend stand-in, keeping path and query. */
    public static String toBackend(String url) throws IOException {
        String base = System.getProperty(API_PROPERTY);
        if (base == null || base.isEmpty()) {
            throw new IOException("no backend: system property " + API_PROPERTY + " is not set");
        }
        if (url == null || url.isEmpty()) {
            throw new MalformedURLException("empty url");
        }
        URL parsed = new URL(url);
        String file = parsed.getFile();
        if (file.isEmpty()) {
            file = "/";
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + file;
    }

    /** The engine's header form: "name&value|name&value". */
    public static Map<String, String> parseHeaders(String text) {
        Map<String, String> headers = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return headers;
        }
        for (String pair : text.split("\\|")) {
            if (pair.isEmpty()) {
                continue;
            }
            int at = pair.indexOf('&');
            String name = at < 0 ? pair : pair.substring(0, at);
            String value = at < 0 ? "" : pair.substring(at + 1);
            if (!name.trim().isEmpty()) {
                headers.put(name.trim(), value);
            }
        }
        return headers;
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    /**
     * One request to the backend stand-in. A body is gzipped when the headers say
     * Content-Encoding: gzip. The response body comes back as sent (no decoding).
     */
    public static Result request(String method, String url, Map<String, String> headers, byte[] body, int readTimeoutMs) throws IOException {
        HttpURLConnection conn = open(method, url, headers, readTimeoutMs);
        try {
            if (body != null) {
                String encoding = header(headers, "Content-Encoding");
                byte[] sent = "gzip".equalsIgnoreCase(encoding) ? gzip(body) : body;
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(sent.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(sent);
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            return new Result(status, headerText(conn), data);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Streams a GET into a file; progress gets (total, done) after each chunk while the length is
     * known. Returns the byte count; a non-2xx status is an IOException.
     */
    public static long download(String url, File target, Progress progress) throws IOException {
        HttpURLConnection conn = open("GET", url, null, READ_TIMEOUT_MS);
        try {
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            long total = conn.getContentLengthLong();
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) >= 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress.onProgress(total, done);
                        }
                    }
                }
            }
            if (total > 0 && done != total) {
                throw new IOException("short download: " + done + " of " + total + " bytes");
            }
            if (total <= 0) {
                progress.onProgress(done, done);
            }
            return done;
        } finally {
            conn.disconnect();
        }
    }

    /** Download progress, (total, done). */
    public interface Progress {
        void onProgress(long total, long done);
    }

    private static HttpURLConnection open(String method, String url, Map<String, String> headers, int readTimeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(readTimeoutMs);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        return conn;
    }

    static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getKey().equalsIgnoreCase(name)) {
                return h.getValue();
            }
        }
        return null;
    }

    private static String headerText(HttpURLConnection conn) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
            if (h.getKey() == null) {
                continue;
            }
            text.append(h.getKey()).append(": ").append(String.join(", ", h.getValue())).append("\r\n");
        }
        return text.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }
}
