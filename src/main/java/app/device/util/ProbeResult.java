package app.device.util;

/** A probe's outcome: its state (0 none yet, else a result or error code) and the field value. */
public class ProbeResult {
    public final int state;
    public final String value;

    public ProbeResult(int state, String value) {
        this.state = state;
        this.value = value;
    }

    /** A result that is only a code; the field then carries the code, e.g. "-10". */
    public static ProbeResult fromCode(int code) {
        return new ProbeResult(code, String.valueOf(code));
    }
}
