package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.util.SparseArray;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent Turing SDK's native encoder: a (id request) and e (switch report) pack
 * the collector's fields for the TDID server, b and f unpack its replies. The SDK's own encoding
 * is not reproduced: this is a plain reversible one of its own, Base64 of the call's letter and
 * then "name=Base64(value)" lines, which the TDID server stand-in reads with read/write below.
 * Results go into the SparseArray passed in: 0 = status (0 ok), 1 = bytes; b puts the reply's
 * fields under their numbers (102 and 107 as Integer, the rest as String).
 */
public class TuringDIDService$aa {
    public static final String CALL = "call";
    private static final Set<Integer> NUMBERS = new HashSet<>(Arrays.asList(102, 107));

    public static SparseArray<Object> a(SparseArray<Object> out, Context context, Map<String, String> fields, int mode) {
        out.put(0, 0);
        out.put(1, write("a", fields));
        return out;
    }

    public static SparseArray<Object> e(SparseArray<Object> out, Context context, Map<String, String> fields, int mode) {
        out.put(0, 0);
        out.put(1, write("e", fields));
        return out;
    }

    /** An id reply: its fields; throws on data that is not this encoding. */
    public static SparseArray<Object> b(SparseArray<Object> out, byte[] reply, int mode) {
        for (Map.Entry<String, String> field : read(reply).entrySet()) {
            if (field.getKey().equals(CALL)) continue;
            int key = Integer.parseInt(field.getKey());
            out.put(key, NUMBERS.contains(key) ? (Object) Integer.valueOf(field.getValue()) : field.getValue());
        }
        out.put(0, 0);
        return out;
    }

    /** A switch-report reply: the config record's bytes, sent as Base64. */
    public static SparseArray<Object> f(SparseArray<Object> out, byte[] reply, int mode) {
        out.put(1, Base64.getDecoder().decode(reply));
        out.put(0, 0);
        return out;
    }

    public static byte[] write(String call, Map<String, String> fields) {
        StringBuilder sb = new StringBuilder(call).append('\n');
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String value = field.getValue() == null ? "" : field.getValue();
            sb.append(field.getKey()).append('=')
                    .append(Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8))).append('\n');
        }
        return Base64.getEncoder().encode(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The fields write packed, with the call's letter under CALL. */
    public static Map<String, String> read(byte[] body) {
        String[] lines = new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8).split("\n");
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put(CALL, lines[0]);
        for (int i = 1; i < lines.length; i++) {
            int at = lines[i].indexOf('=');
            if (at < 0) throw new IllegalArgumentException("not a field: " + lines[i]);
            fields.put(lines[i].substring(0, at),
                    new String(Base64.getDecoder().decode(lines[i].substring(at + 1)), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
