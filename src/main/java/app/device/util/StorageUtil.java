/*
 * Locates and reads the file that holds stored feature switches. getDataFilePath builds a path
 * inside the app-private directory returned by context.getDir, creating its "12" subdirectory on
 * demand, and returns an empty string when that fails. loadConfig parses the file into a
 * ConfigRecord and returns null on any read or parse failure.
 */
package app.device.util;

import android.content.Context;

import app.analytics.AnalyticsHelper;
import app.text.format.TextFormatter;

import java.io.File;

public class StorageUtil {
  public static final ConfigRecord loadConfig(Context context) {
    try {
      ConfigRecord configRecord = new ConfigRecord();
      byte[] bytes = DeviceUtils.readFileFully(getDataFilePath(context));
      configRecord.readFrom(new ByteReader(bytes));
      return configRecord;
    } catch (Throwable th) {
    }
    return null;
  }

  public static String getDataFilePath(Context context) {
    File dir = context.getDir("turingfd", 0);
    if (dir == null) {
      return "";
    }
    String separator = File.separator;
    File dir2 = new File(TextFormatter.buildPath(new StringBuilder().append(dir.getAbsolutePath()), separator, "12"));
    if (dir2.exists() || dir2.mkdirs()) {
      return dir2.getAbsolutePath() + separator + AnalyticsHelper.appSuffix + "_" + "adMini" + "_" + 1;
    }
    return "";
  }
}
