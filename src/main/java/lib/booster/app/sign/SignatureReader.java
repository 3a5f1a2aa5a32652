package lib.booster.app.sign;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the share block that a share-channel package carries in its APK Signing Block (signature
 * scheme v2): an ID-value pair that the v2 signature does not cover, stored between the zip entries
 * and the central directory.
 */
public class SignatureReader {

    /**
     * The pair id the share packer writes its payload under. The block holds other pairs too (the
     * v2/v3 signatures, padding), which are skipped.
     */
    public static final int SHARE_BLOCK_ID = 0x6d6b7368;

    // "APK Sig Block 42", the magic closing the block, as two little-endian longs
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    /**
     * The share block's bytes from the installed APK of this app. Throws when the APK has no
     * signing block or no share block.
     */
    public static byte[] readSignatureBytes(Context context) throws IOException {
        String apkPath = context.getApplicationInfo().sourceDir;
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long centralDirOffset = findCentralDirectoryOffset(apk);
            // The block ends with its size (8 bytes) and the magic (16 bytes), right before the
            // central directory.
            if (centralDirOffset < 32) {
                throw new IOException("APK too small for an APK Signing Block");
            }
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                throw new IOException("No APK Signing Block before the central directory");
            }
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockSize > Integer.MAX_VALUE || blockStart < 0) {
                throw new IOException("APK Signing Block size out of range: " + blockSize);
            }
            // The leading size copy must match the trailing one.
            if (read(apk, blockStart, 8).getLong(0) != blockSize) {
                throw new IOException("APK Signing Block sizes differ");
            }
            // Pairs: length (8 bytes, covering id and value), id (4 bytes), value
            ByteBuffer pairs = read(apk, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    throw new IOException("Bad APK Signing Block pair length: " + length);
                }
                int id = pairs.getInt();
                int valueLength = (int) (length - 4);
                if (id == SHARE_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return value;
                }
                pairs.position(pairs.position() + valueLength);
            }
        }
        throw new IOException("No share block in the APK Signing Block");
    }

    /**
     * Finds the End of Central Directory record from the end of the file (it may be followed by a
     * comment of up to 65535 bytes) and returns the central directory offset it names.
     */
    private static long findCentralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long fileSize = apk.length();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new IOException("Not a zip file");
        }
        int searchSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(apk, fileSize - searchSize, searchSize);
        for (int pos = searchSize - EOCD_MIN_SIZE; pos >= 0; pos--) {
            if (tail.getInt(pos) != EOCD_SIGNATURE) {
                continue;
            }
            // The comment length must reach exactly to the end of the file.
            int commentLength = tail.getShort(pos + 20) & 0xffff;
            if (pos + EOCD_MIN_SIZE + commentLength == searchSize) {
                return tail.getInt(pos + 16) & 0xffffffffL;
            }
        }
        throw new IOException("No End of Central Directory record");
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
