/*
 * Reaches the main screen through the first-run guide and checks its bottom bar. With no saved
 * config it shows the bundled Proxy and Mine tabs, and tapping a tab shows its fragment and hides
 * the other. When SP_TAB_CONFIG is saved before the main screen starts, its three entries are used
 * instead. The entry marked selected is shown first, and the type 2 entry holds an EmptyFragment
 * and opens its target in the browser.
 */
package com.ss.booster.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ss.booster.AppTestCase;
import com.ss.booster.ui.guide.StartUpActivity;
import com.ss.booster.ui.mine.MineFragment;
import com.ss.booster.ui.proxy.ProxyFragment;
import com.ss.booster.web.OwnerBrowserActivity;

import org.junit.Test;

import app.boost.prefs.BoosterPrefs;
import cn.mk.booster.pro.R;

/** The bottom bar from SP_TAB_CONFIG or the bundled config, and what its taps show. */
public class MainTabsJobTest extends AppTestCase {

    @Test
    public void bundledTabsSwitchBetweenProxyAndMine() {
        MainActivity main = mainFromTheGuide(firstRunToGuide());
        host.run(200);
        // Without a saved config, the bundled second tab is titled Mine.
        assertEquals("Mine", ((TextView) main.bottomRecyclerView.getChildAt(1).findViewById(R.id.home_tv_title)).getText().toString());
        assertTrue(tab(main, 0) instanceof ProxyFragment);
        assertTrue(tab(main, 1) instanceof MineFragment);
        // The first tab is shown at start, so Mine starts hidden.
        assertTrue(tab(main, 1).isHidden());

        main.bottomRecyclerView.getChildAt(1).performClick();
        host.run(200);
        assertFalse(tab(main, 1).isHidden());
        assertTrue(tab(main, 0).isHidden());

        main.bottomRecyclerView.getChildAt(0).performClick();
        host.run(200);
        assertFalse(tab(main, 0).isHidden());
        assertTrue(tab(main, 1).isHidden());
    }

    @Test
    public void savedTabConfigWinsAndOtherTargetsNavigate() {
        StartUpActivity guide = firstRunToGuide();
        // Saved after the guide but before the main screen, which reads it when it builds the bar.
        BoosterPrefs.kv.putString("SP_TAB_CONFIG", "{\"list\":["
                + "{\"content\":\"Boost\",\"target\":\"9001\",\"type\":0},"
                + "{\"content\":\"Help\",\"target\":\"https://cdn.app.example/mk_html/mk-contact.html\",\"type\":2},"
                + "{\"content\":\"Mine\",\"target\":\"9003\",\"type\":0,\"selected\":1}]}");
        MainActivity main = mainFromTheGuide(guide);
        host.run(200);
        assertEquals(3, main.bottomRecyclerView.getChildCount());
        // selected 1 makes the third tab the one shown.
        assertFalse(tab(main, 2).isHidden());
        // The URL entry holds an empty fragment; tapping it opens the browser instead of switching
        // tabs.
        assertTrue(tab(main, 1) instanceof EmptyFragment);

        main.bottomRecyclerView.getChildAt(1).performClick();
        host.run(200);
        assertTrue(host.top() instanceof OwnerBrowserActivity);
        assertEquals("https://cdn.app.example/mk_html/mk-contact.html", host.top().getIntent().getStringExtra("URL"));
    }

    private static Fragment tab(MainActivity main, int index) {
        // fragments follows the order of the bar's entries.
        return (Fragment) main.fragments.get(index);
    }
}
