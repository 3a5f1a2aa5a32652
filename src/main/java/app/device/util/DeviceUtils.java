package app.device.util;

import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The collector's byte helpers: XXTEA for what it stores, hex, whole-file reads and writes, and
 * the result slots of the Turing encoder's SparseArray (0 = status, 1 = bytes, others typed).
 */
public class DeviceUtils {
    private static final int DELTA = 0x9E3779B9;

    /**
     * The key the stored values are encrypted with. The SDK hides its key here and it is not
     * decoded; a fixed key of zeros keeps the values readable by this store, only obscured.
     */
    public static byte[] getStoreKey() {
        return new byte[16];
    }

    /** XXTEA over the data with its length appended; empty data stays empty. */
    public static byte[] xxteaEncrypt(byte[] data, byte[] key) {
        if (data.length == 0) return data;
        int[] v = toInts(data, true);
        int[] k = toInts(Arrays.copyOf(key, 16), false);
        int n = v.length - 1;
        int z = v[n], y, sum = 0;
        for (int q = 6 + 52 / (n + 1); q > 0; q--) {
            sum += DELTA;
            int e = sum >>> 2 & 3;
            int p;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return toBytes(v, v.length * 4);
    }

    /** Reverses xxteaEncrypt; throws when the data was not encrypted with this key. */
    public static byte[] xxteaDecrypt(byte[] data, byte[] key) {
        if (data.length == 0) return data;
        int[] v = toInts(data, false);
        int[] k = toInts(Arrays.copyOf(key, 16), false);
        int n = v.length - 1;
        int z, y = v[0];
        for (int sum = (6 + 52 / (n + 1)) * DELTA; sum != 0; sum -= DELTA) {
            int e = sum >>> 2 & 3;
            int p;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
        }
        int length = v[n];
        if (length < 0 || length > n * 4 || length <= n * 4 - 4) throw new IllegalStateException("bad key or data");
        return toBytes(v, length);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    // Little-endian ints; with length, one more int holding the byte count.
    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) / 4;
        int[] ints = new int[withLength ? n + 1 : n];
        for (int i = 0; i < data.length; i++) {
            ints[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        if (withLength) ints[n] = data.length;
        return ints;
    }

    private static byte[] toBytes(int[] ints, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (ints[i >>> 2] >>> ((i & 3) << 3));
        }
        return bytes;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit(b >> 4 & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** Replaces the file's content; false when it cannot be written. */
    public static boolean writeBytesToFile(String path, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The whole file, read to its end (so /proc files, which report no length, work too). */
    public static byte[] readFileFully(String path) throws IOException {
        return readAll(new FileInputStream(path));
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The status in slot 0; -1 when there is none. */
    public static int getIntValue(SparseArray<Object> result) {
        Integer code = getTypedValue(result, 0, Integer.class);
        return code == null ? -1 : code;
    }

    /** The bytes in slot 1; empty when there are none. */
    public static byte[] getByteArrayValue(SparseArray<Object> result) {
        byte[] bytes = getTypedValue(result, 1, byte[].class);
        return bytes == null ? new byte[0] : bytes;
    }

    /** The value in the slot if it has the type, else null. */
    public static <T> T getTypedValue(SparseArray<Object> result, int key, Class<T> type) {
        Object value = result == null ? null : result.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
