package app.device.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The outside library paths the last scan found (field "250"), kept for the process. */
public class ProcessNameCache {
    public static volatile Set<String> names = Collections.emptySet();

    public static void update(Set<String> found) {
        names = Collections.unmodifiableSet(new HashSet<>(found));
    }
}
