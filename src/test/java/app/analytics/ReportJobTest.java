package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.home.MainActivity;
import com.zendevex.lib.vpn.constant.HttpConst;

import org.junit.Test;

import java.util.List;

import host.Host;
import prisazo.Prisazo;

/** J39: event reports reach the report endpoint through the engine; screens send page and stay events. */
public class ReportJobTest extends AppTestCase {

    @Test
    public void pageAndStayEventsReachTheReportEndpoint() {
        // what the splash does before it opens the main screen
        Prisazo.initReport("did-1", HttpConst.URL_DATA_REPORT());

        host.launch(MainActivity.class, new Intent(Host.app(), MainActivity.class).putExtra("INTENT_TO_FROM", "SplashActivity"));
        host.activities.get(0).pause();
        JsonObject page = only("MK_PAGE");
        assertEquals("MainActivity", page.get("group").getAsString());
        assertEquals("SplashActivity", page.get("label").getAsString());
        assertEquals("did-1", page.get("did").getAsString());
        JsonObject stay = only("MK_STAY_TIME");
        assertEquals("MainActivity", stay.get("group").getAsString());
        assertTrue(Long.parseLong(stay.get("ip").getAsString()) >= Long.parseLong(stay.get("appId").getAsString()));
    }

    private JsonObject only(String action) {
        List<JsonObject> found = server.reports(action);
        assertEquals(1, found.size());
        return found.get(0);
    }
}
