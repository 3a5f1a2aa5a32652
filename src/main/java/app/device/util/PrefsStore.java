/*
 * Keeps device-id related strings in one SharedPreferences file. Each value is encrypted with
 * DeviceUtils.xxteaEncrypt under DeviceUtils.getStoreKey and stored as hex. Every write goes
 * through saveMap, which either commits on the caller's thread or posts the write to the Handler
 * given at construction. readSecureString reverses the hex and the encryption. Values sit under
 * fixed numeric string keys, and typed helpers wrap them for the device info record, timestamps,
 * counters and flags.
 */
package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import app.analytics.AnalyticsHelper;
import app.text.format.TextFormatter;

import java.util.HashMap;
import java.util.Map;

public class PrefsStore {

  /**
   * The name includes AnalyticsHelper.appSuffix, so each suffix gets its own preferences file.
   */
  public static final String PREFS_NAME = AnalyticsHelper.builderOf("turingfd_conf_")
          .append(AnalyticsHelper.appSuffix).append("_").append("adMini").toString();
  public Handler handler;

  public PrefsStore(Handler handler) {
    this.handler = handler;
  }

  /**
   * Reads key "402" as underscore-separated numbers and skips parts that do not parse. An empty
   * value yields an empty queue. With capacity 2, "10_20_30" keeps 20 and 30.
   */
  public BoundedQueue loadRecentTimestamps(Context context, int capacity) {
    System.currentTimeMillis();
    BoundedQueue timestamps = new BoundedQueue(capacity);
    for (String part : readSecureString(context, "402").split("_")) {
      long value;
      try {
        value = Long.valueOf(part);
      } catch (NumberFormatException e) {
        continue;
      }
      // keep at most `capacity` entries, dropping the oldest
      if (timestamps.history.size() >= timestamps.capacity) {
        timestamps.history.poll();
      }
      timestamps.history.offer(value);
    }
    return timestamps;
  }

  /**
   * Stored asynchronously as "<dataLength>_<androidFlag>", so 5000 and 2 become "5000_2".
   * getLastRecord reads it back.
   */
  public void saveTimestampRecord(Context context, long dataLength, int androidFlag) {
    String sb = dataLength +
            "_" +
            androidFlag;
    putSecureString(context, "203", sb);
  }

  /**
   * The id and expiry are always written. The four optional fields are skipped when empty, so a
   * value stored earlier under those keys stays in place. The write is synchronous.
   */
  public void saveDeviceInfo(Context context, DeviceInfo tdidResult) {
    HashMap hashMap = new HashMap();
    hashMap.put("101", tdidResult.id);
    hashMap.put("102", "" + tdidResult.expiresAt);
    if (!TextUtils.isEmpty(tdidResult.vendorId)) {
          hashMap.put("104", tdidResult.vendorId);
        }

    if (!TextUtils.isEmpty(tdidResult.deviceKey)) {
          hashMap.put("105", tdidResult.deviceKey);
        }

    if (!TextUtils.isEmpty(tdidResult.secret)) {
          hashMap.put("106", tdidResult.secret);
        }

    if (!TextUtils.isEmpty(tdidResult.extra)) {
          hashMap.put("110", tdidResult.extra);
        }

    saveMap(context, hashMap, true);
  }

  /**
   * Posts the write to the handler, so a read right after this call may still see the old value.
   */
  public final void putSecureString(Context context, String key, String value) {
    HashMap<String, String> map = new HashMap<>();
    map.put(key, value);
    saveMap(context, map, false);
  }

  /**
   * Works like putSecureString but lets the caller choose a synchronous commit.
   */
  public final void storeSecureString(Context context, String key, String value, boolean sync) {
    HashMap<String, String> map = new HashMap<>();
    map.put(key, value);
    saveMap(context, map, sync);
  }

  public final void writeMap(Context context, Map<String, String> map) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
    if (sharedPreferences == null) {
          return;
        }

    SharedPreferences.Editor edit = sharedPreferences.edit();
    if (edit == null) {
          return;
        }

    for (String key : map.keySet()) {
      String value = map.get(key);
      try {
        // A value that fails to encrypt, including a null value, is skipped while the other keys
        // are still written.
        edit.putString(key, DeviceUtils.toHexString(DeviceUtils.xxteaEncrypt(value.getBytes(), DeviceUtils.getStoreKey())));
      } catch (Throwable th) {
          }

    }
    try {
      // A failed commit is swallowed, so callers get no signal.
      edit.commit();
    } catch (Throwable th2) {
        }

  }

  public final void saveMap(final Context context, final Map<String, String> map, boolean sync) {
    if (sync) {
      writeMap(context, map);
    } else {
      // The map is captured by reference and written later on the handler's thread.
      this.handler.post(new Runnable() {
        @Override
        public void run() {
          PrefsStore.this.writeMap(context, map);
        }
      });
    }
  }

  public void saveLaunchTime(Context context, long ttlSeconds) {
    String format = TextFormatter.format("", ttlSeconds);
    storeSecureString(context, "107", format, true);
    // Stores the current time in whole seconds next to the TTL; for example, 12345 ms becomes
    // "12".
    String sb = "" + System.currentTimeMillis() / 1000;
    storeSecureString(context, "108", sb, true);
  }


  public static String readSecureString(Context context, String key) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
    if (sharedPreferences != null) {
      String string = sharedPreferences.getString(key, "");
      if (!TextUtils.isEmpty(string)) {
        try {
          // Each pair of hex characters becomes one byte; for example, "3F" gives 3 << 4 | 15 =
          // 63. Uppercasing first lets lowercase hex parse, and integer division drops an odd
          // trailing character.
          byte[] encrypted = new byte[(string.length() / 2)];
          char[] charArray = string.toUpperCase().toCharArray();
          int i = 0;
          for (int byteIndex = 0; byteIndex < encrypted.length; byteIndex++) {
            i = byteIndex * 2;

            encrypted[byteIndex] = (byte) (("0123456789ABCDEF".indexOf(charArray[i]) << 4) | (byte) "0123456789ABCDEF".indexOf(charArray[i + 1]));
          }
          return new String(DeviceUtils.xxteaDecrypt(encrypted, DeviceUtils.getStoreKey()), "UTF-8");
        } catch (Throwable th) {
          return "";
        }
      }
      return string;
    }
    return "";
  }


  public void saveFailCount(Context context, long failCount) {
    long clamped;
    if (failCount >= Long.MAX_VALUE) {
      clamped = Long.MAX_VALUE;
    } else {
            clamped = failCount;
      }

    String format = TextFormatter.format("", clamped);
    storeSecureString(context, "401", format, true);
  }


  public void saveBlockTime(Context context, long timeMs) {
    String sb = TextFormatter.format("", timeMs);
    storeSecureString(context, "109", sb, true);
  }

  /**
   * Returns an empty string when the key is absent or cannot be decrypted.
   */
  public String getDeviceId(Context context) {
    return readSecureString(context, "201");
  }

  public void saveUidFlag(Context context, long uidFlag) {
    String sb = TextFormatter.format("", uidFlag);
    storeSecureString(context, "503", sb, true);
  }

  public String getStoredToken(Context context) {
    return readSecureString(context, "205");
  }

  public String getLastRecord(Context context) {
    return readSecureString(context, "203");
  }

  public final long readLong(Context context, String key) {
    String value = readSecureString(context, key);
    try {
      // Missing, empty or non-numeric values all read as 0.
      return Long.valueOf(value);
    } catch (Throwable th) {
      return 0;
    }
  }

  /**
   * A missing "101" returns DeviceInfo(1) without reading the other keys. A missing or bad "102"
   * leaves the timestamp at 0.
   */
  public DeviceInfo loadDeviceInfo(Context context) {
    String readSecureString = readSecureString(context, "101");
    if (TextUtils.isEmpty(readSecureString)) {
      return new DeviceInfo(1);
    }
    long timestamp = 0;
    try {
      timestamp = Long.valueOf(readSecureString(context, "102"));
    } catch (Throwable th) {
    }
    String extraA = readSecureString(context, "104");
    String extraB = readSecureString(context, "105");
    String extraC = readSecureString(context, "106");
    String extraD = readSecureString(context, "110");
    // Fields are copied as read, so an absent optional key gives an empty string here.
    DeviceInfo.DeviceInfoBuilder builder = new DeviceInfo.DeviceInfoBuilder(0);
    builder.expiresAt = timestamp;
    builder.id = readSecureString;
    builder.vendorId = extraA;
    builder.deviceKey = extraB;
    builder.secret = extraC;
    builder.extra = extraD;
    return new DeviceInfo(builder);
  }

  public String getStoredId(Context context) {
    return readSecureString(context, "202");
  }
}
