/*
 * Opens the share page in the in-app browser and triggers the page's action 8 through the
 * "android" JS bridge with a share type, which makes the app fetch share/getShareId and show a
 * dialog of target apps plus a copy-link entry. Target apps are faked by registering ACTION_SEND
 * filters in Robolectric's package manager. A tap on a target is checked through the next started
 * activity, the written poster file, the share text and the clipboard. NATIVE graphics mode gives
 * the poster bitmap real pixels, so the QR decoder can read it.
 */
package com.ss.booster.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ss.booster.AppTestCase;
import com.ss.booster.web.OwnerBrowserActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.Collections;

import app.vpn2.VpnController;
import cn.mk.booster.pro.R;
import host.Host;

/** The share dialog the page opens (action 8): content from share/getShareId, targets, poster, copy link. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareDialogJobTest extends AppTestCase {

    /**
     * Class name of the plain send activity registered in the text-share test and expected as the
     * chosen target.
     */
    private static final String SEND = "com.tencent.mm.ui.tools.ShareImgUI";

    @Test
    public void pageSharesThePosterToTheChosenApp() throws Exception {
        install("org.telegram.messenger", "org.telegram.ui.LaunchActivity");
        // The type travels over the bridge as the string "3" and reaches the backend as the number
        // 3.
        openShare("3");
        assertEquals(3, server.requests("/share/getShareId").get(0).get("type").getAsInt());
        // The expected link appends the account's pshareCode as the code parameter of the share
        // page address.
        String link = "https://cdn.app.example/mk_html/mk-share.html?code="
                + server.account(VpnController.getUserInfo().getUid()).get("pshareCode").getAsString();
        // the poster's QR code reads as the account's share link
        assertEquals(link, qrText(((BitmapDrawable) ((ImageView) Host.find("share_iv_poster")).getDrawable()).getBitmap()));
        // With one installed target, entry 0 is that app and entry 1 is copy link.
        assertEquals(Host.app().getString(R.string.str_copy_link), Host.texts("share_tv_name").get(1));

        Host.tap(Host.find("share_tv_name", 0));
        Intent sent = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("org.telegram.ui.LaunchActivity", sent.getComponent().getClassName());
        assertEquals("image/*", sent.getType());
        Uri poster = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The poster is handed over through the app's content provider rather than a file path,
        // and exactly one file is written under the "share" folder of the external cache.
        assertEquals("cn.mk.booster.pro.provider", poster.getAuthority());
        assertEquals(1, new File(Host.app().getExternalCacheDir(), "share").list().length);
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The share text is a fixed sentence followed directly by the link, and the same text is
        // copied to the clipboard.
        assertEquals("Boost your apps with Booster." + link, text);
        assertEquals(text, clipboard());
        host.run(200);
        // The dialog closes once a target is chosen.
        assertNull(Host.find("share_rv_list"));
    }

    @Test
    public void textShareLeavesOutMomentsAndCopyLinkOnlyCopies() throws Exception {
        // Registers two activities of the same package: the plain send screen and the timeline
        // screen.
        install("com.tencent.mm", SEND);
        install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        openShare("2");
        // Only two entries show, because the timeline activity is left out of a text share,
        // leaving the send screen and copy link.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) Host.find("share_rv_list")).getChildCount());
        Host.tap(Host.find("share_tv_name", 0));
        Intent sent = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SEND, sent.getComponent().getClassName());
        assertEquals("text/*", sent.getType());
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        Host.callPage(Host.webView(), "android", "callAndroid", "8", "2");
        // A second bridge call opens the dialog again before copy link is tried.
        assertTrue(host.runUntil(3000, () -> Host.find("share_tv_name", 1) != null));
        Host.tap(Host.find("share_tv_name", 1));
        // Copy link starts no activity; it only fills the clipboard and shows a toast.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertEquals(Host.app().getString(R.string.str_link_copy_success), Host.lastToast());
        assertTrue(clipboard().contains("mk-share.html"));
    }

    @Test
    public void contentErrorShowsTheNetworkErrorView() {
        // not registered yet: the backend refuses the share content
        host.launch(OwnerBrowserActivity.class, new Intent(Host.app(), OwnerBrowserActivity.class).putExtra("URL", "https://cdn.app.example/mk_html/mk-share.html"));
        Host.callPage(Host.webView(), "android", "callAndroid", "8", "3");
        // The error view takes the dialog's place, so no share entries appear.
        assertTrue(host.runUntil(3000, () -> Host.find("load_tv_empty") != null));
        assertEquals(Host.app().getString(R.string.str_net_error_tip), Host.text("load_tv_empty"));
        assertNull(Host.find("share_tv_name"));
    }

    private void openShare(String type) {
        startMain();
        // Waits for the user info, because the share content needs a registered user (the error
        // test shows the refusal without one).
        assertTrue(host.runUntil(8000, () -> VpnController.getUserInfo() != null));
        host.launch(OwnerBrowserActivity.class, new Intent(Host.app(), OwnerBrowserActivity.class)
                .putExtra("URL", "https://cdn.app.example/mk_html/mk-share.html").putExtra("INTENT_TO_FROM", "MineFragment"));
        Host.callPage(Host.webView(), "android", "callAndroid", "8", type);
        assertTrue(host.runUntil(3000, () -> Host.find("share_tv_name", 1) != null));
    }

    /** The text of the QR code found in the bitmap. */
    private static String qrText(Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels into a luminance source; HybridBinarizer turns it into a
        // black-and-white matrix, and TRY_HARDER makes the reader search harder. decode throws
        // when no code is found, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    private static String clipboard() {
        // getPrimaryClip returns null when nothing was copied, so this throws and fails the test
        // rather than returning an empty string.
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** An installed app whose activity takes ACTION_SEND of any type. */
    private static void install(String pkg, String cls) throws Exception {
        ComponentName activity = new ComponentName(pkg, cls);
        ShadowPackageManager packages = shadowOf(Host.app().getPackageManager());
        packages.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        packages.addIntentFilterForActivity(activity, filter);
    }
}
