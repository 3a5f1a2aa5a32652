/*
 * Validates a 19-byte signature payload and reads values from it, and builds hashed device
 * identifiers from hardware and advertising IDs. getDeviceId and isSharePackage both require an
 * array that passes verifyChecksum, then treat its first byte as a type marker. getDeviceIds
 * collects distinct lowercase hardware keys and builds one composite string per key. It MD5-hashes
 * each string to hex and replaces the final hex digit with a CRC32-derived check digit.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import app.analytics.AnalyticsHelper;
import app.ui.activity.Logger;
import app.text.format.TextFormatter;

public class DeviceIdHelper {


    /**
     * Returns the edition number as decimal text. For example, a payload starting 01 2A 00 00 00
     * 00 00 00 00 yields "42", and one starting 02 yields "7" whatever follows. Any other marker,
     * wrong length or failed checksum throws.
     */
    public static String getDeviceId(Context context) throws Exception {

        byte[] checkValue = SignatureHelper.getSignature(context);
        if (checkValue == null || checkValue.length != 19) {
            throw new Exception("[签名信息不匹配]");
        }

        if (!verifyChecksum(checkValue)) {
            throw new Exception("[检查包规则异常]");
        }

        // Copying into a little-endian buffer makes getLong(1) read bytes 1 to 8 low byte first;
        // the absolute get calls ignore the position that put leaves behind.
        ByteBuffer byteBuffer = ByteBuffer.allocate(checkValue.length);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.mark();
        byteBuffer.put(checkValue);

        long editionNumber = 0;
        if (byteBuffer.get(0) == 1) {
            editionNumber = byteBuffer.getLong(1);
        } else if (byteBuffer.get(0) == 2) {
            editionNumber = 7;
        } else {
            throw new Exception("[byteBuffer 读取渠道异常]");
        }

        return String.valueOf(editionNumber);
    }

    /**
     * Returns one hashed ID per distinct hardware key, in the order serial, IMEI, MAC; when all
     * three are empty the returned list is empty.
     */
    public static List<String> getDeviceIds(Context context) {
        List<String> deviceIds = new ArrayList<>();
        String serial = AnalyticsHelper.getSerial();
        String imei = AnalyticsHelper.getImei(context);
        String mac = AnalyticsHelper.getMac(context);

        // Keys are lowercased before the duplicate check, so an IMEI equal to the serial apart
        // from case is added only once.
        List<String> deviceKeysList = new ArrayList<>();
        if (!TextUtils.isEmpty(serial)) {
            String serial1 = serial.toLowerCase();
            deviceKeysList.add(serial1);
        }
        if (!TextUtils.isEmpty(imei)) {
            String imei1 = imei.toLowerCase();
            if (!deviceKeysList.contains(imei1)) {
                deviceKeysList.add(imei1);
            }
        }
        if (!TextUtils.isEmpty(mac)) {
            String mac1 = mac.toLowerCase();
            if (!deviceKeysList.contains(mac1)) {
                deviceKeysList.add(mac1);
            }
        }

        // Each composite is brand + model + key + advertising ID + Android ID + a fixed tag, so
        // only the key differs between entries.
        for (String key : deviceKeysList) {
            StringBuilder keyBuilder = new StringBuilder();
            String brand = Build.BRAND;
            if (brand == null || brand.length() <= 0) {
                brand = "";
            }
            keyBuilder.append(brand);
            String model = Build.MODEL;
            if (model == null || model.length() <= 0) {
                model = "";
            }
            keyBuilder.append(model);

            keyBuilder.append(key);

            // The advertising ID lookup repeats for every key; if it throws, an empty string is
            // used and the ID is still built, while a null advertisingId is appended as the text
            // "null".
            String advertisingId = "";
            try {
                AdIdInfo adIdInfo = AnalyticsHelper.getAdIdInfo(context);

                advertisingId = adIdInfo.advertisingId;
                boolean optOutEnabled = adIdInfo.optOutEnabled;
                Logger.info("advertising ID : " + advertisingId);
                Logger.info("opt out enabled : " + optOutEnabled);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TextFormatter.format(e, TextFormatter.prefix("获取GAID失败: ")));
            }
            keyBuilder.append(advertisingId);

            // A null Android ID from Settings is likewise appended as the text "null".
            keyBuilder.append(Settings.System.getString(context.getContentResolver(), "android_id"));
            keyBuilder.append("acme");

            deviceIds.add(keyBuilder.toString());
        }

        List<String> deviceIds1 = new ArrayList<>();
        for (String deviceId : deviceIds) {

            // Falls back to the raw key when hashing fails
            String md5DeviceId = deviceId;

            // A missing MD5 algorithm aborts the whole call with a RuntimeException, while an
            // encoding failure only keeps the unhashed string.
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(deviceId.getBytes("utf-8"));
                md5DeviceId = AnalyticsHelper.bytesToHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The last character is replaced by a CRC32-based hex check digit
            String key = md5DeviceId.substring(0, md5DeviceId.length() - 1);
            // The CRC covers the remaining prefix, encoded with the platform default charset
            // rather than the UTF-8 used for hashing.
            CRC32 crc32 = new CRC32();
            crc32.update(key.getBytes());


            // CRC32 values are non-negative, so the remainder is 0 to 15 and maps to one lowercase
            // hex digit; for example, a CRC of 27 gives 27 % 16 = 11 and the suffix "b".
            Long remainder = crc32.getValue() % 16;
            int nowKey = remainder.intValue();
            String suffix;
            if (nowKey < 10) {
                suffix = nowKey + "";
            } else {
                switch (nowKey) {
                    case 10:
                        suffix = "a";
                        break;
                    case 11:
                        suffix = "b";
                        break;
                    case 12:
                        suffix = "c";
                        break;
                    case 13:
                        suffix = "d";
                        break;
                    case 14:
                        suffix = "e";
                        break;
                    // Only 15 reaches this branch, because remainders stop at 15.
                    default:
                        suffix = "f";
                        break;
                }
            }
            deviceIds1.add(key + suffix);
        }
        return deviceIds1;
    }

    /**
     * Returns true when byte 0 of a valid payload is 2, the same marker for which getDeviceId
     * returns 7; a wrong length or failed checksum throws instead of returning false.
     */
    public static boolean isSharePackage(byte[] checkValue) throws Exception {
        if (checkValue == null || checkValue.length != 19) {
            throw new Exception("是否为分享包：失败 信息不匹配 长度不够");
        }

        if (!verifyChecksum(checkValue)) {
            throw new Exception("是否为分享包：失败 信息不匹配 校验错误");
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(checkValue.length);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.mark();
        byteBuffer.put(checkValue);

        byte sharePackageNo = 2;
        if (byteBuffer.get(0) == sharePackageNo)
            return true;

        return false;
    }

    // Reflected CRC-16 (polynomial 0xAECE) over the first 18 bytes; its low byte must equal the last byte
    public static boolean verifyChecksum(byte[] value) {
        // A null array or any length other than 19 returns false instead of throwing.
        if (value == null || value.length != 19)
            return false;

        ByteBuffer byteBuffer = ByteBuffer.allocate(value.length);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.mark();
        byteBuffer.put(value);

        // reset() returns to the mark at position 0, so this read takes the 18 data bytes and
        // leaves the position on the checksum byte that the final relative get() reads.
        byte[] b16Value = new byte[value.length - 1];
        byteBuffer.reset();
        byteBuffer.get(b16Value);

        int crc = 0xFFFF;

        for (byte b : b16Value) {
            // XORs the data byte into the low 8 bits only and keeps the high byte unchanged.
            crc = ((crc & 0xff) ^ (b & 0xff)) | (0xff00 & crc);
            for (int i = 0; i < 8; i++) {
                int lowBit = crc & 1;
                // crc stays within 16 bits, because it starts at 0xFFFF, each shift shrinks it and
                // 0xAECE fits in 16 bits.
                crc >>= 1;
                if (lowBit > 0)
                    crc ^= 0xaece;
            }
        }

        // crc is non-negative, so crc % 256 is its low byte; the cast turns 195 (0xC3) into -61,
        // the same value the stored byte 0xC3 reads as.
        byte result = (byte) (crc % 256);

        return result == byteBuffer.get();
    }

}
