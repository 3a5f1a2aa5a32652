package app.text.format;

/**
 * String building for log lines, paths and short labels. Builders are returned where the caller
 * goes on appending; the rest give the finished string.
 */
public class TextFormatter {

    // ---- builders to append to ----

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startMessage(String start) {
        return newBuilder(start);
    }

    public static StringBuilder prefix(String start) {
        return newBuilder(start);
    }

    public static StringBuilder formatTrace(String title) {
        return newBuilder(title);
    }

    // ---- finished strings ----

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatNumber(String text, long number) {
        return text + number;
    }

    public static String format(String text, long number) {
        return concatNumber(text, number);
    }

    public static String format(String text, String value) {
        return concat(text, value);
    }

    public static String formatPair(String label, String value) {
        return concat(label, value);
    }

    public static String withLong(String text, long number) {
        return concatNumber(text, number);
    }

    public static String withValue(String text, String value) {
        return concat(text, value);
    }

    /** The started message with the exception's message after it. */
    public static String appendMessage(Exception e, StringBuilder message) {
        return message.append(e.getMessage()).toString();
    }

    public static String format(Exception e, StringBuilder message) {
        return appendMessage(e, message);
    }

    /** dir + separator + name, e.g. "/sdcard" + "/" + "12". */
    public static String buildPath(StringBuilder dir, String separator, String name) {
        return dir.append(separator).append(name).toString();
    }

    /** Appends label, value and end in turn to the builder. */
    public static StringBuilder appendAll(StringBuilder builder, String label, String value, String end) {
        return builder.append(label).append(value).append(end);
    }
}
