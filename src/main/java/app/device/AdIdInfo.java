/*
 * Immutable holder pairing an advertising ID with the user's ad-tracking opt-out flag.
 */
package app.device;

public final
class AdIdInfo {
    public final String advertisingId;
    public final boolean optOutEnabled;

    public AdIdInfo(String advertisingId, boolean optOutEnabled) {
        this.advertisingId = advertisingId;
        this.optOutEnabled = optOutEnabled;
    }

}
