package app.device.util;

/**
 * What the host app tells the Turing SDK about itself. The app never set these; its product id,
 * channel, SDK version and app key are not in the sources, so they go out empty.
 */
public class ConfigBase {
    public String productId = "";
    public String channel = "";
    public String sdkVersion = "";
    public String appKey = "";
    /** How long (ms) a blocking getDeviceInfo waits for the worker's fetch. */
    public long waitTimeout = 10000L;
}
