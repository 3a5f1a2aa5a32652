package app.ui.activity;

/**
 * Shared constants.
 */
public class AppConstants {
    /** No flags. */
    public static final int DEFAULT_FLAG = 0;
}
