package app.ui.activity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;

/**
 * Files for the update download, and whether a dialog can be shown now.
 */
public class ResourceRegistry {

    /** The file at the path, or null for a blank path. */
    public static File createFile(String path) {
        return CommonHelper.getFileByPath(path);
    }

    /**
     * True when the path is null or only whitespace, so no File can be made from it (the check
     * blankj's FileUtils.getFileByPath makes; UpdateDownloadCallback inlines that method).
     */
    public static boolean isSpace(String path) {
        return StringUtils.isSpace(path);
    }

    /** A dialog needs an activity on screen: true while the app is in the foreground. */
    public static boolean canShowDialog() {
        return AppUtils.isAppForeground();
    }
}
