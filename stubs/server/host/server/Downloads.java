package host.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the backend's CDN download: the update package that update.json's apkUrl names
 * (a zip made here, since no real build of a newer app exists).
 */
final class Downloads {

    private static final int PAYLOAD_BYTES = 96 * 1024;

    private Downloads() {}

    /** A zip (an APK is one) saying which update it stands for, with an incompressible payload. */
    static byte[] apk(JsonObject update) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            String note = "stand-in update package, version " + update.get("versionName").getAsString()
                    + " (" + update.get("versionCode").getAsInt() + ")\n";
            zip.write(note.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/payload.bin"));
            byte[] payload = new byte[PAYLOAD_BYTES];
            new Random(update.get("versionCode").getAsInt()).nextBytes(payload);
            zip.write(payload);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
