/*
 * Carries a status code and response bytes. FeatureSwitches.sendReport uses the data only when the
 * code is 0, and ofCode shares one static empty array.
 */
package app.device.util;

public class StatusPayload {

    public static final byte[] EMPTY_BYTES = new byte[0];
    public byte[] data;
    public int code;

    public StatusPayload(int i, byte[] data) {
        this.code = i;
        this.data = data;
    }

    public static StatusPayload ofCode(int i) {
        return new StatusPayload(i, EMPTY_BYTES);
    }
}
