package app.device.util;

/**
 * A device id as the TDID server issued it (code 0, the id, its expiry in epoch seconds and the
 * extra fields of the reply), or a result code alone when there is none.
 */
public class DeviceInfo {
    public final int code;
    public final String id;
    public final long expiresAt;
    public final String vendorId;
    public final String deviceKey;
    public final String secret;
    public final String extra;

    public DeviceInfo(int code) {
        this(new DeviceInfoBuilder(code));
    }

    public DeviceInfo(DeviceInfoBuilder builder) {
        code = builder.code;
        id = builder.id;
        expiresAt = builder.expiresAt;
        vendorId = builder.vendorId;
        deviceKey = builder.deviceKey;
        secret = builder.secret;
        extra = builder.extra;
    }

    public static class DeviceInfoBuilder {
        public final int code;
        public String id = "";
        public long expiresAt;
        public String vendorId = "";
        public String deviceKey = "";
        public String secret = "";
        public String extra = "";

        public DeviceInfoBuilder(int code) {
            this.code = code;
        }
    }
}
