package app.device.util;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads tagged fields: per field a tag byte, a type byte and the value (NUMBER: 8 bytes;
 * INT_MAP: a count, then 4-byte key and value pairs; RECORD: a length, then its own fields).
 * Each read finds its tag anywhere in the data; a missing field gives the value passed in, or
 * throws when required. Malformed data throws.
 */
public class ByteReader {
    public static final byte NUMBER = 0;
    public static final byte INT_MAP = 1;
    public static final byte RECORD = 2;

    private final ByteBuffer data;

    public ByteReader(byte[] bytes) {
        data = ByteBuffer.wrap(bytes);
    }

    public int readInt(int value, int tag, boolean required) {
        return (int) readLong(value, tag, required);
    }

    public long readLong(long value, int tag, boolean required) {
        ByteBuffer in = find(tag, NUMBER, required);
        return in == null ? value : in.getLong();
    }

    public Map<Integer, Integer> readMap(Map<Integer, Integer> value, int tag, boolean required) {
        ByteBuffer in = find(tag, INT_MAP, required);
        if (in == null) return value;
        Map<Integer, Integer> map = new HashMap<>();
        for (int n = in.getInt(); n > 0; n--) {
            map.put(in.getInt(), in.getInt());
        }
        return map;
    }

    /** A nested config record; null when it is absent. type names the record's type. */
    public ConfigRecord readMessage(ConfigRecord type, int tag, boolean required) {
        ByteBuffer in = find(tag, RECORD, required);
        if (in == null) return null;
        byte[] body = new byte[in.getInt()];
        in.get(body);
        ConfigRecord record = new ConfigRecord();
        record.readFrom(new ByteReader(body));
        return record;
    }

    private ByteBuffer find(int tag, byte type, boolean required) {
        ByteBuffer in = data.duplicate();
        in.position(0);
        while (in.remaining() >= 2) {
            int fieldTag = in.get() & 0xff;
            byte fieldType = in.get();
            if (fieldTag == tag) {
                if (fieldType != type) throw new IllegalStateException("field " + tag + " has type " + fieldType);
                return in;
            }
            int skip;
            if (fieldType == NUMBER) skip = 8;
            else if (fieldType == INT_MAP) skip = 8 * in.getInt();
            else if (fieldType == RECORD) skip = in.getInt();
            else throw new IllegalStateException("field " + fieldTag + " has unknown type " + fieldType);
            in.position(in.position() + skip);
        }
        if (required) throw new IllegalStateException("field " + tag + " is missing");
        return null;
    }
}
