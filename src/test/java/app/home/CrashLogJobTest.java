/*
 * Writes one xCrash tombstone file into the library's log directory and starts the main screen. It
 * then waits for the app to report the file as MK_APP_CRASH and delete it. The last report's group
 * is the crash type, and its ip field carries the stack trace text.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ss.booster.AppTestCase;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import xcrash.XCrash;

/** xCrash's logs are reported as MK_APP_CRASH and then deleted. */
public class CrashLogJobTest extends AppTestCase {

    @Test
    public void crashLogIsReportedAndDeleted() throws IOException {
        File log = new File(XCrash.getLogDir(), "tombstone_00001700000000000000_1.0__cn.mk.booster.pro.java.xcrash");
        log.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(log)) {
            out.write("Tombstone maker: 'xCrash 3.0.0'\nCrash type: 'java'\nCrash time: '2024-01-01T00:00:01.000+0000'\n\n"
                    + "java stacktrace:\njava.lang.IllegalStateException: boom\n\tat a.B.c(B.java:1)\n\n"
                    + "foreground:\nyes\n\n");
        }
        // the main screen's bootstrap queues MainLaunchTask (4 s), which schedules the upload 5 s later
        startMain();
        // 15 s covers the 4 s launch delay plus the 5 s upload delay, with room to spare; the
        // file's removal is the signal that the report was sent.
        assertTrue(host.runUntil(15000, () -> !log.exists()));

        List<JsonObject> crashes = server.reports("MK_APP_CRASH");
        JsonObject crash = crashes.get(crashes.size() - 1);
        assertEquals("java", crash.get("group").getAsString());
        assertTrue(crash.get("ip").getAsString().contains("IllegalStateException: boom"));
    }
}
