/*
 * Holds integer feature switches: a nonzero value means on, and a key that is absent also counts
 * as on. refresh rebuilds activeSwitches in layers: built-in defaults first, then switches from
 * the config file read through StorageUtil, then overrides set by setLocalSwitch and
 * setRemoteSwitch. sendReport builds an encoded request, sends it through the policy's TdidManager
 * and writes the returned switch set to that config file, so new values apply only at the
 * following refresh. Both methods hold the instance lock; isSwitchOn does not.
 */
package app.device.util;

import android.content.Context;
import android.util.SparseArray;

import com.tencent.turingfd.sdk.ams.ad.TuringDIDService$aa;

import app.analytics.AnalyticsHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FeatureSwitches {
  public static FeatureSwitches INSTANCE = new FeatureSwitches();

  /**
   * Filled by the static block: 6 starts on, while 19, 10001, 17 and 43 start off.
   */
  public static Map<Integer, Integer> DEFAULT_SWITCHES;
  public PolicyHolder policy;
  public Map<Integer, Integer> activeSwitches = new HashMap<>(); // 计算后作出的决定
  public Map<Integer, Integer> localSwitches = new HashMap<>();
  public Map<Integer, Integer> remoteSwitches = new HashMap<>();


  public synchronized void refresh(Context context) {
    this.activeSwitches.clear();
    for (Integer num : DEFAULT_SWITCHES.keySet()) {
    }
    // Defaults go in first so that the config and override layers below replace them key by key.
    this.activeSwitches.putAll(DEFAULT_SWITCHES);
    ConfigRecord configRecord = StorageUtil.loadConfig(context);
    // A missing or unreadable config file gives null, which is handled here as an empty switch
    // set.
    Map<Integer, Integer> map2 = configRecord != null ? configRecord.switches : null;
    if (map2 == null) {
      map2 = new HashMap<>();
    }
    for (Integer num2 : map2.keySet()) {
    }
    this.activeSwitches.putAll(map2);
    for (Integer num3 : this.localSwitches.keySet()) {
      int intValue = num3.intValue();
      // A local override is copied only when its own key is already on after defaults and config.
      // For example, setLocalSwitch(19, 1) has no effect while 19 keeps its default 0, so an
      // override can change or clear a switch that is on but cannot turn on one that is off.
      if (isSwitchOn(intValue)) {
        this.activeSwitches.put(Integer.valueOf(intValue), this.localSwitches.get(Integer.valueOf(intValue)));
      }
    }
    for (Integer num4 : this.remoteSwitches.keySet()) {
      int intValue2 = num4.intValue();
      // Checked after the local overrides are applied, so a local 0 for a key also blocks the
      // remote value for that key.
      if (isSwitchOn(intValue2)) {
        this.activeSwitches.put(Integer.valueOf(intValue2), this.remoteSwitches.get(Integer.valueOf(intValue2)));
      }
    }
    // When 17 is on after all layers, 40 and 43 are forced to 0 whatever the layers set for them.
    if (isSwitchOn(17)) {
      this.activeSwitches.put(40, 0);
      this.activeSwitches.put(43, 0);
    }
    for (Integer num5 : this.activeSwitches.keySet()) {
    }
  }

  /**
   * Returns false without sending when lastReportTime is within the window. The window defaults
   * to 57600 s, which is 16 h. Math.abs also treats a future lastReportTime as recent.
   */
  public synchronized boolean sendReport(Context context, int mode, String url, long lastReportTime, String deviceId) {
    SparseArray<Object> sparseArray;
    ConfigRecord storedConfig = StorageUtil.loadConfig(context);
    // A stored reportInterval replaces this default only when it is positive; zero or less keeps
    // 57600.
    long intervalSec = 57600;
    if (storedConfig != null) {
      long storedInterval = storedConfig.reportInterval;
      if (storedInterval > 0) {
        intervalSec = storedInterval;
      }
    }
    if (Math.abs(System.currentTimeMillis() - lastReportTime) <= intervalSec * 1000) {
          return false;
        }

    byte[] request = new byte[0];
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("1", AnalyticsHelper.builderOf("").append(AnalyticsHelper.appSuffix).toString());
    hashMap.put("101", url);
    // The data path built here matches the file from StorageUtil.getDataFilePath. It stays empty
    // if the directory cannot be created.
    File dir = context.getDir("turingfd", 0);
    String dataPath = "";
    if (dir != null) {
      String separator = File.separator;
      File file = new File(dir.getAbsolutePath() + separator + "12");
      if (file.exists() || file.mkdirs()) {
        dataPath = file.getAbsolutePath() + separator + AnalyticsHelper.appSuffix + "_adMini_1";
      }
    }
    hashMap.put("2002", dataPath);
    hashMap.put("207", deviceId);
    boolean encoded = true;
    try {
      sparseArray = TuringDIDService$aa.e(new SparseArray<>(), context, hashMap, mode);
    } catch (Throwable th) {
      sparseArray = null;
      encoded = false;
    }
    // The request is used only when TuringDIDService$aa.e does not throw and
    // DeviceUtils.getIntValue on its result is 0. Otherwise the request stays empty and the method
    // returns false before contacting the manager.
    if (encoded && DeviceUtils.getIntValue(sparseArray) == 0) {
          request = DeviceUtils.getByteArrayValue(sparseArray);
        }

    if (request.length == 0) {
          return false;
        }

    // policy is set by the first TdidManager.getDeviceInfo, the only path that reaches here.
    TdidManager tdidManager = this.policy.manager;
    StatusPayload payload = tdidManager.requestConfig(context, request);
    ConfigRecord newConfig = null;
    // A nonzero status code is replaced by an empty response before parsing.
    byte[] response = payload.code != 0 ? new byte[0] : payload.data;
    byte[] recordBytes = new byte[0];
    SparseArray<Object> decoded = null;
    boolean decodeFailed = false;
    // Mode 0 parses the response as it is. Mode 1 first runs it through TuringDIDService$aa.f and
    // parses the byte array taken from that result, and a throw there returns false. Any other
    // mode parses an empty array.
    if (mode != 1) {
      if (mode == 0) {
        recordBytes = response;
      }
    } else {
      try {
        decoded = TuringDIDService$aa.f(new SparseArray<>(), response, mode);
      } catch (Throwable th) {
        decodeFailed = true;
      }
      if (!decodeFailed) {
        recordBytes = DeviceUtils.getByteArrayValue(decoded);
      }
    }
    if (!decodeFailed) {
      try {
        SignedRecord signedRecord = new SignedRecord();
        ByteReader reader = new ByteReader(recordBytes);
        // Fields are read by tag: 0 is the result code, 1 the config message and 2 the timestamp.
        signedRecord.resultCode = reader.readInt(signedRecord.resultCode, 0, true);
        signedRecord.payload = (ConfigRecord) reader.readMessage(SignedRecord.defaultInstance, 1, false);
        signedRecord.timestamp = reader.readLong(signedRecord.timestamp, 2, true);
        int resultCode = signedRecord.resultCode;
        // A negative result code leaves newConfig null, so the method returns false. Code 1 yields
        // an empty config, which makes the code below delete the stored file. Any other code keeps
        // the parsed payload.
        if (resultCode >= 0) {
          if (resultCode == 1) {
            newConfig = new ConfigRecord();
          } else {
            newConfig = signedRecord.payload;
            if (newConfig == null) {
              newConfig = new ConfigRecord();
            } else {
              // a record without switches fails here and is discarded
              for (Integer num : newConfig.switches.keySet()) {

              }
            }
          }
        }
      } catch (Throwable th2) {
        newConfig = null;
      }
    }
    if (newConfig == null) {
      return false;
    }
    // An absent or empty switch set deletes the config file, so the next refresh falls back to
    // defaults plus overrides. Otherwise the record is serialized and written to that path.
    if (newConfig.switches == null || newConfig.switches.size() == 0) {
      try {
        File file = new File(StorageUtil.getDataFilePath(context));
        file.delete();
      } catch (Throwable th3) {
      }
    } else {
      ByteWriter writer = new ByteWriter();
      newConfig.writeTo(writer);
      // Only the bytes up to the buffer position hold the serialized record, so just that prefix
      // is copied out.
      byte[] arr2Buf = new byte[writer.buffer.position()];
      System.arraycopy(writer.buffer.array(), 0, arr2Buf, 0, writer.buffer.position());
      DeviceUtils.writeBytesToFile(StorageUtil.getDataFilePath(context), arr2Buf);
    }
    // True means a response was accepted and then stored or cleared, not that any switch changed.
    return true;
  }

  /**
   * The value takes effect only at the next refresh.
   */
  public synchronized void setLocalSwitch(int key, int value) {
    localSwitches.put(key, value);
  }

  /**
   * Takes effect at the next refresh and is applied after the local overrides.
   */
  public synchronized void setRemoteSwitch(int key, int value) {
    remoteSwitches.put(key, value);
  }

  public boolean isSwitchOn(int key) {
    // A key never set in any layer counts as enabled.
    if (!this.activeSwitches.containsKey(key)) {
          return true;
        }

    return this.activeSwitches.get(key).intValue() != 0;
  }

  static {
    HashMap hashMap = new HashMap();
    DEFAULT_SWITCHES = hashMap;
    hashMap.put(19, 0);
    DEFAULT_SWITCHES.put(6, 1);
    DEFAULT_SWITCHES.put(10001, 0);
    DEFAULT_SWITCHES.put(17, 0);
    DEFAULT_SWITCHES.put(43, 0);
  }
}
