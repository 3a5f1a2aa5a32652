package app.device.util;

/** The server's reply to a switch report: result (tag 0), config (tag 1) and time (tag 2). */
public class SignedRecord {
    /** Stands for the config's type when it is read. */
    public static final ConfigRecord defaultInstance = new ConfigRecord();

    public int resultCode;
    public ConfigRecord payload;
    public long timestamp;
}
