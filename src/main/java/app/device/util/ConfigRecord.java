package app.device.util;

import java.util.Map;

/**
 * The switch config the TDID server sends: switch values by id (tag 0; null when the record has
 * none) and the seconds between switch reports (tag 1; 0 for the default).
 */
public class ConfigRecord {
    public Map<Integer, Integer> counters;
    public long expireTime;

    public void readFrom(ByteReader reader) {
        counters = reader.readMap(counters, 0, false);
        expireTime = reader.readLong(expireTime, 1, false);
    }

    public void writeTo(ByteWriter writer) {
        if (counters != null) writer.writeMap(counters, 0);
        writer.writeLong(expireTime, 1);
    }
}
