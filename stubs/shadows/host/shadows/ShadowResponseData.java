package host.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicInteger;

import prisazo.ResponseData;

/**
 * Stand-in for the native side of prisazo.ResponseData (a gomobile proxy of the engine's HTTP
 * result): one shadow per instance holds status, header text, body bytes and error text.
 */
@Implements(value = ResponseData.class, isInAndroidSdk = false)
public class ShadowResponseData {

    private static final AtomicInteger NEXT_REFNUM = new AtomicInteger(-1);

    private long statusCode;
    private String header = "";
    private byte[] body = new byte[0];
    private String err = "";

    /** Each new native object gets its own number, as the engine's reference table would. */
    @Implementation
    protected static int __New() {
        return NEXT_REFNUM.getAndDecrement();
    }

    @Implementation
    protected long getStatusCode() {
        return statusCode;
    }

    @Implementation
    protected void setStatusCode(long v) {
        statusCode = v;
    }

    @Implementation
    protected String getHeader() {
        return header;
    }

    @Implementation
    protected void setHeader(String v) {
        header = v;
    }

    @Implementation
    protected byte[] getBody() {
        return body;
    }

    @Implementation
    protected void setBody(byte[] v) {
        body = v;
    }

    @Implementation
    protected String getErr() {
        return err;
    }

    @Implementation
    protected void setErr(String v) {
        err = v;
    }
}
