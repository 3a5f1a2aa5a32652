/*
 * Drives the Mine tab of the main screen through the shared test host and backend, then checks
 * what the tab renders and where its rows lead. Most tests go through openMine, which waits for
 * both the banner list and the stored mine config before tapping the second bottom tab, so the
 * adapter already holds backend data when the assertions run. One test reaches the main screen
 * through the guide flow instead and sees the bundled list. Rows are located by their title text
 * with a recursive view search, not by position.
 */
package com.ss.booster.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.ui.setting.AboutUsActivity;
import com.ss.booster.ui.user.UserInfoActivity;
import com.youth.banner.Banner;

import org.junit.Test;

import app.boost.prefs.BoosterPrefs;
import cn.mk.booster.pro.R;
import host.Host;

/** The Mine tab's header, function list and banner (the VIP image: OwnerBrowserJobTest; a paid header: VipCountdownJobTest). */
public class MineJobTest extends AppTestCase {

    /**
     * Set by openMine or by the guide test, so tests can read resource strings and the bottom bar
     * from it.
     */
    private MainActivity main;

    /** The main screen after its bootstrap, with the Mine tab tapped. */
    private MineFragment openMine() {
        // Waiting on both conditions makes the function list come from the backend before the tab
        // is shown; the 8000 ms bound turns a missing answer into a failed assertion instead of a
        // hang.
        main = startMain();
        MineFragment mine = (MineFragment) main.fragments.get(1);
        assertTrue(host.runUntil(8000, () -> mine.adapter.banners != null
                && !BoosterPrefs.kv.getString("SP_MINE_CONFIG", "").isEmpty()));
        // Child 1 of the bottom bar pairs with fragments.get(1), the MineFragment cast above.
        main.bottomRecyclerView.getChildAt(1).performClick();
        // Lets the tab switch and layout settle before the caller inspects views.
        host.run(300);
        return mine;
    }

    @Test
    public void headerShowsTheStoredUser() {
        MineFragment mine = openMine();
        // The expected header text is read from the backend account of the uid the app stored, so
        // the check holds whatever the account data is.
        JsonObject account = server.account(BoosterPrefs.getInstance().getCurUserInfo().getUid());
        assertEquals(account.get("nickName").getAsString(), mine.nickText.getText().toString());
        assertEquals("ID: " + account.get("uid").getAsInt(), mine.idText.getText().toString());
        assertEquals(main.getString(R.string.vip_alread_expire), mine.expireText.getText().toString());
    }

    @Test
    public void functionListFromTheBackendRoutesEachRow() {
        MineFragment mine = openMine();
        // Three top-level items come from the backend config, and the "Account" topic title shows
        // the list is grouped.
        assertEquals(3, mine.adapter.getData().size());
        assertEquals("Account", Host.text("mine_tv_topic_title"));

        cell(mine, "About").performClick();
        host.run(200);
        assertTrue(host.top() instanceof AboutUsActivity);
        cell(mine, "My account").performClick();
        host.run(200);
        assertTrue(host.top() instanceof UserInfoActivity);
        // The RecyclerView only holds views for laid-out positions, so the lower rows must be
        // scrolled into view before cell can find "Feedback".
        mine.recyclerView.scrollBy(0, 2000);
        host.run(200);
        cell(mine, "Feedback").performClick();
        host.run(200);
        // Feedback opens a web page rather than its own activity, so the target is checked through
        // the URL extra of the top activity.
        assertEquals("https://cdn.app.example/mk_html/mk-feedback2.html", host.top().getIntent().getStringExtra("URL"));
        // the welcome message of the inbox lit the dot of the funType "1" row
        View contact = cell(mine, "Contact us");
        assertEquals(View.VISIBLE, contact.findViewById(R.id.mine_iv_notice).getVisibility());
    }

    @Test
    public void bundledListWithoutTheService() {
        // The list shown here is the bundled one, whose titles ("My profile", "About us") differ
        // from the backend rows.
        main = mainFromTheGuide(firstRunToGuide());
        main.bottomRecyclerView.getChildAt(1).performClick();
        host.run(300);
        MineFragment mine = (MineFragment) main.fragments.get(1);
        assertNotNull(cell(mine, "My profile"));
        cell(mine, "About us").performClick();
        host.run(200);
        assertTrue(host.top() instanceof AboutUsActivity);
    }

    @Test
    public void bannerOfPlace126ShowsAndOpensItsPage() {
        MineFragment mine = openMine();
        // Scrolling brings the banner, which sits below the rows, into the laid-out area so
        // Host.find can reach it.
        mine.recyclerView.scrollBy(0, 200);
        host.run(200);
        Banner<?, ?> banner = (Banner<?, ?>) Host.find("mine_banner");
        assertNotNull(banner);
        assertEquals(1, banner.getRealCount());
        ((View) Host.find("proxy_iv_banner").getParent()).performClick();
        // A real count of 1 shows that only the banner for this place is kept.
        host.run(200);
        assertEquals("https://cdn.app.example/mk_html/mk-speedTest.html", host.top().getIntent().getStringExtra("URL"));
    }

    /** The row or grid cell whose title is the given text. */
    private static View cell(MineFragment mine, String title) {
        // Searches only inside the fragment's RecyclerView, so titles elsewhere on screen are
        // never matched.
        return find(mine.recyclerView, title);
    }

    /**
     * Depth-first search that returns the parent of the first TextView whose whole text equals
     * title, or null if none matches; the parent is returned because the tests click the row and
     * look up its other views, such as the notice dot.
     */
    private static View find(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        // A leaf view that is not a matching TextView ends this branch.
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }
}
