package app.device.util;

public class StatusData {

    public static final byte[] EMPTY_BYTES = new byte[0];
    public byte[] data;
    public int code;

    public StatusData(int i, byte[] data) {
        this.code = i;
        this.data = data;
    }

    /**
     * Builds a result with no payload; all such instances share EMPTY_BYTES.
     */
    public static StatusData ofCode(int i) {
        return new StatusData(i, EMPTY_BYTES);
    }
}
