package lib.booster.app.sign;

import android.content.Context;

import java.io.IOException;

import app.device.SignatureHelper;

/**
 * Reads the share record a share-channel package carries in its APK Signing Block (signature
 * scheme v2); app.device.SignatureHelper finds it.
 */
public class SignatureReader {

    /**
     * The share record's bytes from the installed APK of this app. Throws when the APK has no
     * signing block or no share record.
     */
    public static byte[] readSignatureBytes(Context context) throws IOException {
        byte[] record = SignatureHelper.getSignature(context);
        if (record == null) {
            throw new IOException("No share record in the APK Signing Block");
        }
        return record;
    }
}
