package app.ui.activity;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * Folder helpers (blankj FileUtils).
 */
public class FileHelper {

    /** True when the folder exists or was made; false for null or a plain file in the way. */
    public static boolean createOrExistsDir(File dir) {
        return FileUtils.createOrExistsDir(dir);
    }
}
