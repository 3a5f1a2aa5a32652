/*
 * Tests the clipboard check that runs when the main screen starts. A clip with the keyword and a
 * code between dollar signs brings up the confirm dialog and leaves the clipboard empty.
 * Confirming opens the exchange page in the in-app browser. Clips that lack either part show no
 * dialog and keep their text, checked through one shared helper.
 */
package app.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ss.booster.AppTestCase;
import com.ss.booster.web.OwnerBrowserActivity;

import org.junit.Test;

import app.state.AppState;
import host.Host;

/** An exchange code copied to the clipboard is offered in a dialog, then the clipboard is cleared. */
public class ClipboardJobTest extends AppTestCase {

    @Test
    public void copiedExchangeCodeIsOfferedAndOpensTheExchangePage() {
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "[秒看CN] gift code $VIP7788$ open the app"));
        startMain();
        assertTrue(host.runUntil(5000, () -> Host.find("choose_tv_confirm") != null));
        // A cleared clipboard may read as no clip or as empty text, so both pass; the second
        // getPrimaryClip call only runs when the first returned a clip.
        CharSequence left = clipboard.getPrimaryClip() == null ? null : clipboard.getPrimaryClip().getItemAt(0).getText();
        assertTrue(left == null || left.length() == 0);

        Host.find("choose_tv_confirm").performClick();
        assertTrue(host.runUntil(2000, () -> host.top() instanceof OwnerBrowserActivity));
        // Only VIP7788, the text between the dollar signs, reaches the URL as its code parameter;
        // the keyword and the words around it are dropped.
        assertEquals("https://static.vendor.example/html/exchange.html?code=VIP7788",
                host.top().getIntent().getStringExtra("URL"));
    }

    @Test
    public void clipboardWithoutTheKeywordShowsNothing() {
        startWithAClipThatShowsNothing("code $VIP7788$");
    }

    @Test
    public void keywordWithoutACodeBetweenDollarSignsShowsNothing() {
        startWithAClipThatShowsNothing("[秒看CN] gift code $VIP7788");
    }

    /** Text the app doesn't take as an exchange code: no dialog, and the clipboard keeps it. */
    private void startWithAClipThatShowsNothing(String text) {
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        startMain();
        // Waiting for initApp and then 1.5 s more of host time gives the check time to run, so a
        // missing dialog means the clip was rejected.
        assertTrue(host.runUntil(5000, () -> AppState.initApp));
        host.run(1500);
        assertNull(Host.find("choose_tv_confirm"));
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
