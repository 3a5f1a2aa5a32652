package app.device.util;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The probe behind field "100" (switch 41): the attempts registered by key and the last result.
 * This app registers none, so the field carries ProbeResult.fromCode(-10).
 */
public class ProbeCache {
    public static final String KEY = "100";
    public static final Map<String, Attempt> attempts = new ConcurrentHashMap<>();
    public static volatile ProbeResult cached;

    public interface Probe {
        ProbeResult run(Context context);
    }

    /** A registered probe and how often it ran. */
    public static class Attempt {
        public int count;
        public Probe probe;
    }
}
