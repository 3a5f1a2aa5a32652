/*
 * Background thread that encrypts the given string with DeviceUtils.xxteaEncrypt under a fixed key
 * and writes it to the path. Any failure is silently dropped.
 */
package app.device.util;

public class WriteThread extends Thread {
  public final String path;
  public final String data;

  public WriteThread(String fullPath, String debugData) {
    super();
    this.path = fullPath;
    this.data = debugData;
  }

  @Override
  public void run() {
    try {
      byte[] encrypted = DeviceUtils.xxteaEncrypt(this.data.getBytes(), ".turingdebug".getBytes());
      DeviceUtils.writeBytesToFile(this.path, encrypted);
    } catch (Throwable th) {

    }
  }
}
