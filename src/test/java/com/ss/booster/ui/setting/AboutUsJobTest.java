/*
 * Checks the About screen: version text, update tip and update dialog, the IP taken from the saved
 * area info, the policy link, the up-to-date toast, the debug screen behind seven logo taps, and
 * the rounded-corner transformation of the logo. Tests read the activity's fields directly, and
 * the server's update data decides whether a newer version is offered.
 */
package com.ss.booster.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.google.gson.JsonParser;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.debug.DebugInfoActivity;

import org.junit.Test;

import java.security.MessageDigest;
import java.util.Arrays;

import app.boost.prefs.BoosterPrefs;
import app.ui.widget.RoundedCornersTransformation;
import host.Host;

/** The About screen. */
public class AboutUsJobTest extends AppTestCase {

    /**
     * Each call launches a new About activity.
     */
    private AboutUsActivity about() {
        return host.launch(AboutUsActivity.class, new Intent(Host.app(), AboutUsActivity.class));
    }

    @Test
    public void aboutFindsTheNewerVersionShowsTheIpAndOpensItsPages() {
        startMain();
        // Waits for main startup to save the current area, since the IP label shows its IP.
        assertTrue(host.runUntil(8000, () -> BoosterPrefs.getInstance().getCurAreaInfo() != null));
        AboutUsActivity about = about();
        // updateBean is set only once the server offers a newer version.
        assertTrue(host.runUntil(3000, () -> about.updateBean != null));
        assertEquals("Version 1.0.0", about.appVersionView.getText().toString());
        assertEquals(View.VISIBLE, about.updateTipView.getVisibility());
        assertEquals(BoosterPrefs.getInstance().getCurAreaInfo().getIp(), about.ipInfoView.getText().toString());

        // With an offer present, tapping the update row opens a dialog titled with the new
        // version.
        about.updateLayout.performClick();
        host.run(200);
        assertEquals("New version 2.0.0", Host.text("title_tv"));

        about.appPolicyView.performClick();
        host.run(200);
        assertEquals("https://cdn.sample.example/mobile/policy.html", host.top().getIntent().getStringExtra("URL"));
    }

    @Test
    public void latestVersionToastAndSevenLogoTapsOpenDebug() {
        // the stand-in's offer is this very version
        server.putData("update", JsonParser.parseString("{\"versionCode\": 100}"));
        AboutUsActivity about = about();
        // Waits for the version request, then a short run lets its answer be handled before the
        // test checks that no offer was kept.
        assertTrue(host.runUntil(3000, () -> !server.requests("/version/getVersionUpdateInfo").isEmpty()));
        host.run(200);
        assertNull(about.updateBean);
        about.updateLayout.performClick();
        assertEquals("You already have the latest version", Host.lastToast());

        // Six taps leave the screen as it is; the seventh opens the debug screen.
        for (int i = 0; i < 6; i++) about.logoView.performClick();
        host.run(200);
        assertTrue(host.top() instanceof AboutUsActivity);
        about.logoView.performClick();
        host.run(200);
        assertTrue(host.top() instanceof DebugInfoActivity);
    }

    @Test
    public void logoCornersKeepTheirRadiusAndCacheKeyBesideOtherRadii() throws Exception {
        RoundedCornersTransformation logo = new RoundedCornersTransformation(18);
        RoundedCornersTransformation other = new RoundedCornersTransformation(4);
        // The radius is given in dp and stored in pixels, that is 18 times the system display
        // density.
        assertEquals(18 * Resources.getSystem().getDisplayMetrics().density, logo.radius, 0f);
        // Equality follows the radius: two instances made with 18 are equal, and one made with 4
        // is not.
        assertEquals(logo, new RoundedCornersTransformation(18));
        assertNotEquals(logo, other);
        // Equal radii must give the same cache key and different radii different keys, so cached
        // results are shared only between equal shapes.
        assertEquals(key(logo), key(new RoundedCornersTransformation(18)));
        assertNotEquals(key(logo), key(other));
    }

    /**
     * Feeds the transformation's cache key into a SHA-256 digest and returns the hash bytes as
     * text, which makes keys comparable with assertEquals.
     */
    private static String key(RoundedCornersTransformation transformation) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transformation.updateDiskCacheKey(digest);
        return Arrays.toString(digest.digest());
    }
}
