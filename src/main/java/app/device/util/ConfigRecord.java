package app.device.util;

import java.util.Map;

/**
 * The switch config the TDID server sends: switch values by id (tag 0; null when the record has
 * none) and the seconds between switch reports (tag 1; 0 for the default).
 */
public class ConfigRecord {
    public Map<Integer, Integer> switches;
    public long reportInterval;

    public void readFrom(ByteReader reader) {
        switches = reader.readMap(switches, 0, false);
        reportInterval = reader.readLong(reportInterval, 1, false);
    }

    public void writeTo(ByteWriter writer) {
        if (switches != null) writer.writeMap(switches, 0);
        writer.writeLong(reportInterval, 1);
    }
}
