/*
 * Keeps the latest elapsed time for each stage in a shared static map. serialize writes the map as
 * comma-prefixed stage_ms pairs in map iteration order; for example, stages 1 and 2 with 30 and 45
 * ms give ",1_30,2_45".
 */
package app.device.util;

import java.util.HashMap;
import java.util.Map;

public class TimingStats {
  public static Map<Integer, Long> timestamps = new HashMap<>();

  public static void record(int stage, long elapsedMs) {
    timestamps.put(stage, elapsedMs);
  }

  public static String serialize() {
    StringBuilder sb = new StringBuilder();
    for (Integer num : timestamps.keySet()) {
      int intValue = num;
      sb.append(",");
      sb.append(intValue);
      sb.append("_");
      sb.append(timestamps.get(Integer.valueOf(intValue)));
    }
    return sb.toString();
  }
}
