package app.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

/**
 * Views to bitmaps and paths to files (blankj ImageUtils / FileUtils).
 */
public class CommonHelper {

    /** Draws the view, measuring and laying it out first if it has never been. */
    public static Bitmap viewToBitmap(View view) {
        return ImageUtils.view2Bitmap(view);
    }

    /** The file at the path, or null for a blank path. */
    public static File getFileByPath(String path) {
        return FileUtils.getFileByPath(path);
    }
}
