/*
 * Checks the first-run guide: opening it clears SP_FIRST_START. Both the skip control and a tap on
 * the last page's background start the service and the main screen. On that last page the skip
 * control is hidden.
 */
package com.ss.booster.ui.guide;

import android.content.Intent;
import android.view.View;

import com.ss.booster.AppTestCase;

import org.junit.Test;

import app.boost.prefs.BoosterPrefs;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StartUpJobTest extends AppTestCase {

    private StartUpActivity openGuide() {
        StartUpActivity guide = host.launch(StartUpActivity.class, new Intent(Host.app(), StartUpActivity.class));
        // A short run lets the pager set up its pages before the tests touch them.
        host.run(100);
        return guide;
    }

    @Test
    public void skipStartsTheServiceAndMain() {
        StartUpActivity guide = openGuide();
        assertFalse(BoosterPrefs.kv.getBoolean("SP_FIRST_START", true));
        Host.find("guide_tv_skip").performClick();
        assertServiceAndMainStarted(guide);
    }

    @Test
    public void lastPageStartsOnATapAndHasNoSkip() {
        StartUpActivity guide = openGuide();
        // Jumps without animation, so the last page is current at once.
        guide.viewPager.setCurrentItem(guide.guideImages.length - 1, false);
        host.run(100);
        StartUpFragment last = (StartUpFragment) guide.fragments.get(guide.guideImages.length - 1);
        assertEquals(View.GONE, last.skipView.getVisibility());
        last.backgroundView.performClick();
        assertServiceAndMainStarted(guide);
    }
}
