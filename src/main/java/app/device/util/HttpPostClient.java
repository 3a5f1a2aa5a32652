package app.device.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts bytes to the URL the code names. The system property booster.tdid (a base URL such as
 * http://127.0.0.1:8080), when set, takes the request instead, path and query kept.
 */
public class HttpPostClient {
    public static final String ADDRESS_PROPERTY = "booster.tdid";
    static final int TIMEOUT_MS = 10000;

    public final String url;

    public HttpPostClient(String url) {
        this.url = url;
    }

    /** Tries up to tries times while the connection fails; the last failure is thrown. */
    public HttpResult postRequest(int tries, byte[] body) throws IOException {
        for (int i = 1; ; i++) {
            try {
                return post(body);
            } catch (IOException e) {
                if (i >= tries) throw e;
            }
        }
    }

    private HttpResult post(byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(target()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) return new HttpResult(status, new byte[0]);
            return new HttpResult(0, DeviceUtils.readAll(conn.getInputStream()));
        } finally {
            conn.disconnect();
        }
    }

    private String target() throws IOException {
        String base = System.getProperty(ADDRESS_PROPERTY);
        if (TextUtils.isEmpty(base)) return url;
        String file = new URL(url).getFile();
        return base + (file.startsWith("/") ? file : "/" + file);
    }
}
