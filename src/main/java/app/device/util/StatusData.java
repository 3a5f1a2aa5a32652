/*
 * Pairs an integer status code with a byte payload; ofCode builds a code-only result that shares
 * one static empty array.
 */
package app.device.util;

public class StatusData {

    public static final byte[] EMPTY_BYTES = new byte[0];
    public byte[] data;
    public int code;

    public StatusData(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public static StatusData ofCode(int code) {
        return new StatusData(code, EMPTY_BYTES);
    }
}
