package app.ui.activity;

import android.graphics.Bitmap;

/**
 * Bitmap checks.
 */
public class BitmapHelper {

    /** Null, or zero width or height. */
    public static boolean isEmptyBitmap(Bitmap bitmap) {
        return ContextHolder.isBitmapEmpty(bitmap);
    }
}
