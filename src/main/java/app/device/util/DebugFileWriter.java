/*
 * Writes a string once, encrypted, into a dot-prefixed debug directory under external storage, on
 * a background thread. getInstance lazily creates one shared writer. writeDebugFileAsync gets the
 * path from getDebugFilePath, which also creates the directory, and hands the data to a
 * WriteThread. If the target file already exists, nothing is written.
 */
package app.device.util;

import android.os.Environment;
import android.text.TextUtils;

import app.analytics.AnalyticsHelper;
import app.text.format.TextFormatter;

import java.io.File;

/**
 * Debug file writing utility
 * 调试文件写入工具类
 */
public class DebugFileWriter {

  public static final SingletonHolder<DebugFileWriter> INSTANCE =
          new SingletonHolder<DebugFileWriter>() {
          };

  /**
   * Double-checked locking: the second read inside the synchronized block stops two threads that
   * both saw null from each creating a writer.
   */
  public static DebugFileWriter getInstance() {
    SingletonHolder holder = INSTANCE;
    Object instance = holder.instance;
    if (instance == null) {
      synchronized (holder) {
        instance = holder.instance;
        if (instance == null) {
          instance = new DebugFileWriter();
          holder.instance = instance;
        }
      }
    }
    return (DebugFileWriter) instance;
  }

  /**
   * Write debug data to file asynchronously
   * 异步写入调试数据到文件
   */
  public final void writeDebugFileAsync(String filename, String data) {
    String path = getDebugFilePath(filename);
    // An empty path means external storage could not be resolved, so nothing is written.
    if (TextUtils.isEmpty(path)) {
          return;
        }

    if (new File(path).exists()) {
          return;
        }

    new WriteThread(path, data).start();
  }

  /**
   * Get the full path for debug file
   * 获取调试文件的完整路径
   */
  public final String getDebugFilePath(String filename) {
    String externalStorageDirectory;
    try {
      externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
    } catch (Throwable th) {
      // Any failure resolving external storage becomes an empty path, which writeDebugFileAsync
      // treats as a reason to skip.
      return "";
    }

    File file = new File(TextFormatter.buildPath(
            AnalyticsHelper.builderOf(externalStorageDirectory),
            File.separator,
            ".turingdebug"
    ));
    if (!file.exists()) {
      file.mkdirs();
    }
    return file.getAbsolutePath() + File.separator + filename;
  }
}
