package app.base.lib.util;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * SimpleDateFormat is not thread-safe, so each thread keeps its own formats, keyed by pattern.
 */
public class DateFormatCache {

    /**
     * Each thread starts with an empty map; callers add a format the first time they use a pattern.
     */
    public static final ThreadLocal<Map<String, SimpleDateFormat>> LOCAL_FORMATS =
            new ThreadLocal<Map<String, SimpleDateFormat>>() {
                @Override
                protected Map<String, SimpleDateFormat> initialValue() {
                    return new HashMap<>();
                }
            };
}
