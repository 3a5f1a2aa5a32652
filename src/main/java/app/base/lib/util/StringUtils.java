package app.base.lib.util;

/**
 * String checks, handed on to blankj StringUtils.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(s);
    }
}
