package app.device.util;

/**
 * The collector's hidden strings: a file of lines (fields "250"/"251"), a package name ("251")
 * and the ADB state file ("253"). The SDK keeps them encoded and they are not decoded here, so
 * get gives "" for each: the reads and the lookup that take them fail inside their try blocks
 * and their fields go out empty or "0".
 */
public class StringTable {
    public static final int LIST_PATH = 1;
    public static final int PACKAGE_NAME = 2;
    public static final int ADB_STATE_PATH = 3;

    public static String get(int id) {
        return "";
    }
}
