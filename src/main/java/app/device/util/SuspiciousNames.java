package app.device.util;

import java.util.Collections;
import java.util.Set;

/**
 * The process names the /proc scan (switch 106) flags or passes over. The SDK keeps both lists
 * hidden and they are not decoded here; empty lists flag nothing, so "256" goes out empty and
 * every root process outside the system paths counts as unknown.
 */
public class SuspiciousNames {
    public static final Set<String> SUSPICIOUS_NAMES = Collections.emptySet();
    public static final Set<String> IGNORED_NAMES = Collections.emptySet();
}
