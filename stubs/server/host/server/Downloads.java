package host.server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the backend's CDN files: the update package that update.json's apkUrl names
 * (a zip made here, since no real build of a newer app exists) and the icons and pictures the
 * config files name under /img/NAME.png (one plain colored square per name).
 */
final class Downloads {

    private static final int PAYLOAD_BYTES = 96 * 1024;
    private static final int IMAGE_SIZE = 48;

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

    /** A square PNG whose color follows the name. */
    static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        for (int y = 0; y < IMAGE_SIZE; y++) {
            for (int x = 0; x < IMAGE_SIZE; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
