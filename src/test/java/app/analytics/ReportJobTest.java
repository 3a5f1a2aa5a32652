package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.booster.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.stream.Collectors;

import app.vpn2.VpnController;

/**
 * Event reports reach the report endpoint through the engine, under the report id the
 * splash's launch path derived; screens send page and stay events.
 */
public class ReportJobTest extends AppTestCase {

    @Test
    public void firstLaunchReportsUnderTheDeviceIdAndScreensSendPageAndStay() {
        // a device whose serial the app may read, from which it makes its device id
        ShadowBuild.setSerial("R5CT30ABCDE");
        startMain();
        assertTrue(host.runUntil(5000, () -> !server.requests("/device/entrance").isEmpty()));
        // the first of the device ids the app registered the device with
        JsonObject registration = server.requests("/device/entrance").get(0).getAsJsonObject("registration");
        String deviceId = JsonParser.parseString(registration.get("xdid").getAsString()).getAsJsonArray().get(0).getAsString();

        JsonObject startup = only(server.reports("MK_STARTUP"));
        assertEquals("1", startup.get("group").getAsString());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), startup.get("label").getAsString());
        assertEquals(deviceId, startup.get("did").getAsString());
        // the main screen's page names the guide it came from; the guide's stay ended when it closed
        JsonObject page = only(of("MK_PAGE", "MainActivity"));
        assertEquals("StartUpActivity", page.get("label").getAsString());
        assertEquals(deviceId, page.get("did").getAsString());
        JsonObject stay = only(of("MK_STAY_TIME", "StartUpActivity"));
        assertTrue(Long.parseLong(stay.get("ip").getAsString()) >= Long.parseLong(stay.get("appId").getAsString()));
    }

    @Test
    public void laterLaunchReportsUnderTheIdTheBackendGaveTheDevice() {
        startMain();
        assertTrue(host.runUntil(5000, () -> VpnController.getUserInfo() != null));
        String firstDid = only(server.reports("MK_STARTUP")).get("did").getAsString();
        // the id in the user info the service stored from the backend's answer
        String xdid = VpnController.getUserInfo().getXdid();
        endProcess();

        launchApp();
        List<JsonObject> startups = server.reports("MK_STARTUP");
        assertEquals(2, startups.size());
        assertEquals("0", startups.get(1).get("group").getAsString());
        assertEquals(xdid, startups.get(1).get("did").getAsString());
        assertNotEquals(firstDid, xdid);
    }

    private List<JsonObject> of(String action, String screen) {
        return server.reports(action).stream().filter(p -> p.get("group").getAsString().equals(screen)).collect(Collectors.toList());
    }

    private static JsonObject only(List<JsonObject> found) {
        assertEquals(1, found.size());
        return found.get(0);
    }
}
