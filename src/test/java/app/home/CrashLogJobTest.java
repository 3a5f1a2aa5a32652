package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.JsonObject;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.home.MainActivity;
import com.zendevex.lib.vpn.constant.HttpConst;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import host.Host;
import prisazo.Prisazo;
import xcrash.XCrash;

/** J40: xCrash's logs are reported as MK_APP_CRASH and then deleted. */
public class CrashLogJobTest extends AppTestCase {

    @Test
    public void crashLogIsReportedAndDeleted() throws IOException {
        Prisazo.initReport("did-1", HttpConst.URL_DATA_REPORT());
        File log = new File(XCrash.getLogDir(), "tombstone_00001700000000000000_1.0__cn.mk.booster.pro.java.xcrash");
        log.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(log)) {
            out.write("Tombstone maker: 'xCrash 3.0.0'\nCrash type: 'java'\nCrash time: '2024-01-01T00:00:01.000+0000'\n\n"
                    + "java stacktrace:\njava.lang.IllegalStateException: boom\n\tat a.B.c(B.java:1)\n\n"
                    + "foreground:\nyes\n\n");
        }
        MainActivity main = host.launch(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        // what MainLaunchTask schedules on the IO pool, without its 5 s wait
        ThreadUtils.executeByIo(new CrashLogUploadTask((ApiHost) main.presenter));
        assertTrue(host.runUntil(3000, () -> !log.exists()));

        List<JsonObject> crashes = server.reports("MK_APP_CRASH");
        JsonObject crash = crashes.get(crashes.size() - 1);
        assertEquals("java", crash.get("group").getAsString());
        assertTrue(crash.get("ip").getAsString().contains("IllegalStateException: boom"));
    }
}
