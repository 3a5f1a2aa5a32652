/*
 * Opens the About screen, taps its rating row and submits a star count. Three stars lead to the
 * store app outside the app, while fewer lead to a choice dialog whose confirm opens the feedback
 * page in the in-app browser. rate asserts that the rating dialog has closed, so both tests
 * continue from the same state.
 */
package com.ss.booster.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.RatingBar;

import com.ss.booster.AppTestCase;
import com.ss.booster.ui.setting.AboutUsActivity;
import com.ss.booster.web.OwnerBrowserActivity;

import org.junit.Test;

import host.Host;

/** The rating dialog of the About screen. */
public class AppMarkDialogJobTest extends AppTestCase {

    /**
     * Launches a fresh About screen on each call; the dialog counts as closed once the rating
     * bar's id can no longer be found.
     */
    private void rate(int stars) {
        AboutUsActivity about = host.launch(AboutUsActivity.class, new Intent(Host.app(), AboutUsActivity.class));
        about.appMarkView.performClick();
        host.run(200);
        ((RatingBar) Host.find("mark_rb_score")).setRating(stars);
        Host.find("mark_tv_confirm").performClick();
        host.run(200);
        assertNull(Host.find("mark_rb_score"));
    }

    @Test
    public void threeStarsOpenTheStorePage() {
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + Host.app().getPackageName()));
        store.setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        // Robolectric's package manager resolves no intents by default, so a store activity is
        // registered for this exact intent to give the store link a handler.
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(store, info);

        rate(3);
        // host.outside collects intents sent to other apps: exactly one is expected, for the store
        // package with this app's listing URI.
        assertEquals(1, host.outside.size());
        assertEquals(store.getData(), host.outside.get(0).getData());
        assertEquals("com.android.vending", host.outside.get(0).getPackage());
    }

    @Test
    public void fewerStarsOfferTheFeedbackPage() {
        rate(2);
        // Confirming the choice dialog opens the feedback page.
        Host.find("choose_tv_confirm").performClick();
        host.run(200);
        assertTrue(host.top() instanceof OwnerBrowserActivity);
        assertEquals("https://cdn.app-host.example/mk_html/mk-feedback2.html", host.top().getIntent().getStringExtra("URL"));
    }
}
