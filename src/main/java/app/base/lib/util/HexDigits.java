package app.base.lib.util;

/**
 * Hex digits indexed by nibble value, upper case.
 */
public class HexDigits {

    public static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
