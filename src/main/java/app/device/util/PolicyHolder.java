package app.device.util;

/** What the switch manager sends its reports through: the collector's HTTP call. */
public class PolicyHolder {
    public final TdidManager manager;

    public PolicyHolder(TdidManager manager) {
        this.manager = manager;
    }
}
