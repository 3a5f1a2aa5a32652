package app.device.util;

/** A reply: code 0 and the body for HTTP 200, else the HTTP status and no body. */
public class HttpResult {
    public final int code;
    public final byte[] data;

    public HttpResult(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }
}
