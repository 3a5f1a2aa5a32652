/*
 * Checks the in-app browser: the URL it loads, how its WebView client serves cached H5 pages and
 * handles SSL errors, the title taken from the page, the bind result sent to open pages, the deep
 * link that accepts only https pages on the app's host, and back. Tests call the WebView clients
 * directly through Robolectric shadows and read scripts sent to pages through Host.pageScript.
 */
package com.ss.booster.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ss.booster.AppTestCase;
import com.ss.booster.ui.email.result.MailboxBindResultActivity;
import com.ss.booster.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.ui.activity.AppStateUtils;
import app.vpn2.VpnController;
import cn.mk.booster.pro.R;
import com.ss.booster.model.UserInfoBean;
import host.Host;

/** The in-app browser: the page it loads, its title, SSL errors, the offline H5 cache, the deep link, back. */
public class OwnerBrowserJobTest extends AppTestCase {

    /**
     * The pay page URL; main startup also caches its file under mk_html in the cache directory.
     */
    private static final String PAY = "https://cdn.app.example/mk_html/mk-pay2.html";

    @Test
    public void payPageFromTheMineTabShowsItsTitleAndTheCachedPageAndBackClosesIt() throws Exception {
        MainActivity main = startMain();
        File cached = new File(main.getCacheDir(), "mk_html/mk-pay2.html");
        // Waits for the pay page to be cached and the update dialog to show, which is dismissed
        // before the second home tab is opened.
        assertTrue(host.runUntil(8000, () -> cached.length() > 0 && Host.find("update_iv_cancel") != null));
        Host.tap(Host.find("update_iv_cancel"));
        Host.tap(Host.find("home_tv_title", 1));
        host.run(200);
        Host.tap(Host.find("mine_iv_vip"));
        assertTrue(host.runUntil(3000, () -> host.top() instanceof OwnerBrowserActivity));
        OwnerBrowserActivity browser = (OwnerBrowserActivity) host.top();
        WebView web = Host.webView();
        assertEquals(PAY, shadowOf(web).getLastLoadedUrl());

        // the WebView's part: the page asks for its file, loads and names itself
        WebResourceResponse page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, get(PAY));
        assertEquals("text/html", page.getMimeType());
        assertEquals(new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8),
                new String(page.getData().readAllBytes(), StandardCharsets.UTF_8));
        // The same path on another host is not intercepted and returns null.
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, get("https://other.example/mk_html/mk-pay2.html")));
        // Simulates the page reporting its title, which must appear in the browser's title view.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Premium plans");
        assertEquals("Premium plans", browser.titleView.getText().toString());

        // Back finishes the browser and leaves MainActivity on top.
        browser.onBackPressed();
        host.run(200);
        assertTrue(browser.isFinishing());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void onlyAnOpenPageHearsTheBindResult() {
        // The first browser is closed before the second opens, so only the second page may receive
        // the bind result.
        host.launch(OwnerBrowserActivity.class, new Intent(Host.app(), OwnerBrowserActivity.class).putExtra("URL", PAY));
        WebView closed = Host.webView();
        host.activities.remove(0).close();
        host.launch(OwnerBrowserActivity.class, new Intent(Host.app(), OwnerBrowserActivity.class).putExtra("URL", PAY));
        WebView open = Host.webView();
        // Opening the bind result screen sends handleAuthReplay with an empty argument to the open
        // page.
        host.launch(MailboxBindResultActivity.class, new Intent(Host.app(), MailboxBindResultActivity.class));
        host.run(100);
        assertEquals("handleAuthReplay(\"\")", Host.pageScript(open));
        assertNull(Host.pageScript(closed));
    }

    @Test
    public void sslErrorAsksWhetherToGoOn() {
        host.launch(OwnerBrowserActivity.class, new Intent(Host.app(), OwnerBrowserActivity.class).putExtra("URL", PAY));
        WebView web = Host.webView();
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), PAY);
        // Runs once per dialog button with a fresh handler each time, so proceed and cancel are
        // checked apart.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
            shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, error);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(Host.app().getString(R.string.str_error_ssl_cert_invalid), shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            host.run(0);
            // The positive button proceeds and the negative one cancels, never both.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, shadowOf(handler).wasProceedCalled());
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, shadowOf(handler).wasCancelCalled());
        }
    }

    @Test
    public void deepLinkOpensOnlyHttpsPagesOfTheAppHost() {
        // Saves a device token with aid 1 and uid 10001, so the session id given to the page
        // starts with "1_10001_".
        VpnController.saveDeviceToken(AppStateUtils.fromJson("{\"uid\":10001,\"aid\":1}", UserInfoBean.class));
        // The deep link carries the target page, encoded, in its url parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mkbooster://web?url=" + Uri.encode(PAY)));
        host.launch(OwnerBrowserActivity.class, link);
        WebView web = Host.webView();
        assertEquals(PAY, shadowOf(web).getLastLoadedUrl());
        // a page opened by link asks for its session id like any other
        Host.callPage(web, "android", "callAndroid", "2", "");
        host.run(100);
        assertTrue(Host.pageScript(web).startsWith("getSessionIdCallBack(\"1_10001_"));

        OwnerBrowserActivity browser = (OwnerBrowserActivity) host.top();
        // An http link and a link to another host are both ignored, so the pay page stays the last
        // loaded URL.
        browser.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mkbooster://web?url=http://cdn.app.example/x.html")));
        browser.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mkbooster://web?url=https://evil.example/x.html")));
        host.run(100);
        assertEquals(PAY, shadowOf(web).getLastLoadedUrl());
        // An https page on the app's host loads into the same WebView.
        browser.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mkbooster://web?url=https://cdn.app.example/mk_html/mk-contact.html")));
        host.run(100);
        assertEquals("https://cdn.app.example/mk_html/mk-contact.html", shadowOf(web).getLastLoadedUrl());

        // A browser launched directly with a link to another host loads nothing at all.
        host.launch(OwnerBrowserActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mkbooster://web?url=https://evil.example/x.html")));
        assertNull(shadowOf(Host.webView()).getLastLoadedUrl());
    }

    /**
     * Builds a bare main-frame GET request for the URL, all that shouldInterceptRequest is given
     * here.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }
}
