package app.device.util;

/**
 * Labels of the /proc scan's results (switch 106). The SDK's label texts are hidden and not
 * decoded here; these distinct tokens keep the three kinds apart, which is all the scan reads.
 */
public class ProbeLabels {
    public static final String PREFIX = "proc_";
    public static final String SELF_SUFFIX = "parent";
    public static final String SUSPICIOUS_KEY = "flagged";
    public static final String UNKNOWN_KEY = "unknown";
}
