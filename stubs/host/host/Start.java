package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ss.booster.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.device.util.DeviceInfo;
import app.device.util.PrefsStore;
import app.device.util.TdidManager;
import host.server.BackendServer;
import host.server.TdidServer;
import host.shadows.ShadowPrisazo;
import host.shadows.ShadowVpnServiceBuilder;

/**
 * The start command (README): plays the host's part and no more. It starts the backend stand-in,
 * launches the launcher activity under Robolectric with real graphics, lets the main looper run,
 * and for each screen shown prints its view tree and writes target/screens/NN-Name.png.
 * The user's taps may be given as view id names: -Dstart.taps=service_tv_confirm,guide_tv_skip
 * (name@n: the n-th such view, from 0; a tap on a row's text clicks the row); "back" presses the
 * back key and prints the toast it brought and what finished or moved to the back (a second back
 * comes within the main screens' 2 s); name=text types the text into that field ({code} in it: the
 * verification code the backend stand-in last mailed to the email typed before). After the taps,
 * -Dstart.tdid=true makes the device-id collector's call (TdidManager.getDeviceInfo) against the
 * TDID server stand-in and prints the id and the cache. The page's part in the in-app browser
 * (Robolectric runs no JavaScript) may follow: -Dstart.page='2001;2002:{"ctype":1,"itId":1}' calls
 * android.callAndroid(action, param) as the page would and prints the script the app answers with.
 * -Dstart.push='1:{"title":"Hi","content":"..."};3:{"pkgNameList":["com.whatsapp"]}' then has the
 * gateway push each command (code:body) down its open link, and prints what it shows and uploads.
 * -Dstart.play=true installs the Play Store's billing service stand-in (PlayBillingService).
 * The screen is a phone's (411 x 891 dp), with a few other apps installed as a device has them
 * (the App boost list and Manage apps show installed apps only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Frames come at the frame interval as time passes, as on a device: Robolectric otherwise
        // draws each next frame at once, and with real graphics a view that animates for ever
        // (the Proxy tab's switch) would keep the looper busy.
        ShadowChoreographer.setPaused(true);
        BackendServer server = new BackendServer();
        System.out.println("backend stand-in at " + server.start());
        try {
            Host host = new Host(new File("target/screens"), true);
            if (Boolean.getBoolean("start.play")) new PlayBillingService().install();
            Host.installApp("com.google.android.youtube", "YouTube");
            Host.installApp("org.telegram.messenger", "Telegram");
            Host.installApp("com.spotify.music", "Spotify");
            Host.installApp("com.google.android.apps.maps", "Maps");
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            host.launch(SplashActivity.class, launcher);
            host.run(3000);
            host.reportNewWindows();
            int reported = 0;
            ShadowVpnServiceBuilder.Tun tunnel = null;
            String email = "";
            for (String tap : System.getProperty("start.taps", "").split(",")) {
                if (tap.isEmpty()) continue;
                int eq = tap.indexOf('=');
                if (eq > 0) {
                    String text = tap.substring(eq + 1).replace("{code}", String.valueOf(server.verifyCode(email)));
                    if (text.contains("@")) email = text;
                    host.runUntil(10000, () -> Host.find(tap.substring(0, eq)) instanceof TextView);
                    View field = Host.find(tap.substring(0, eq));
                    System.out.println(field instanceof TextView ? "== type \"" + text + "\" into #" + tap.substring(0, eq)
                            : "== no field #" + tap.substring(0, eq) + " on screen");
                    if (field instanceof TextView) ((TextView) field).setText(text);
                    continue;
                }
                int toasts = ShadowToast.shownToastCount();
                if (tap.equals("back")) {
                    System.out.println("== back key");
                    Activity pressed = host.top();
                    boolean movedBack = shadowOf(pressed).isTaskMovedToBack();
                    boolean ended = ShadowProcess.wasKilled(Process.myPid());
                    pressed.onBackPressed();
                    // briefly, so that a next back comes well within the 2 s (of the app's clock)
                    // that the main screens give a second press
                    host.run(200);
                    if (ShadowToast.shownToastCount() > toasts) System.out.println("== toast \"" + Host.lastToast() + "\"");
                    String name = pressed.getClass().getSimpleName();
                    if (pressed.isFinishing()) System.out.println("== " + name + " finished");
                    if (!movedBack && shadowOf(pressed).isTaskMovedToBack()) System.out.println("== " + name + " moved the task to the back");
                    if (!ended && ShadowProcess.wasKilled(Process.myPid())) System.out.println("== the app's process ended");
                    host.reportNewWindows();
                    continue;
                }
                // name@N: the N-th shown view of that name (0 = the first); as a user does, the tap
                // waits (a while) for its view to be shown
                int at = tap.indexOf('@');
                String name = at < 0 ? tap : tap.substring(0, at);
                int index = at < 0 ? 0 : Integer.parseInt(tap.substring(at + 1));
                host.runUntil(10000, () -> Host.find(name, index) != null);
                View view = Host.find(name, index);
                System.out.println(view == null ? "== no view #" + tap + " on screen" : "== tap #" + tap);
                if (view != null) Host.tap(view);
                host.run(3000);
                if (ShadowToast.shownToastCount() > toasts) System.out.println("== toast \"" + Host.lastToast() + "\"");
                // the tapped screen as it is now, when it is still shown
                if (view != null && view.isAttachedToWindow()) host.report(view.getRootView());
                host.reportNewWindows();
                // a tunnel the tap brought up: the apps it lets in and the engine's app filter
                if (ShadowVpnServiceBuilder.established() != tunnel && ShadowVpnServiceBuilder.established() != null) {
                    tunnel = ShadowVpnServiceBuilder.established();
                    System.out.println("== tunnel up: allowed apps " + tunnel.allowedApps + ", disallowed "
                            + tunnel.disallowedApps + ", engine app filter " + ShadowPrisazo.proxyConfig().get("ip"));
                }
                for (; reported < host.outside.size(); reported++) {
                    Intent intent = host.outside.get(reported);
                    System.out.println("== intent for another app: " + intent + " " + intent.getData());
                }
            }
            // -Dstart.tdid=true: with the TDID server stand-in up, the device-id collector's public
            // call, made from the main thread (which only queues the fetch) and again once its
            // worker is done, and what the cache then holds
            if (Boolean.getBoolean("start.tdid")) {
                TdidServer tdid = new TdidServer();
                System.out.println("== TDID stand-in at " + tdid.start());
                try {
                    TdidManager manager = TdidManager.INSTANCE;
                    DeviceInfo info = manager.getDeviceInfo(Host.app(), false);
                    System.out.println("== TdidManager.getDeviceInfo: code " + info.code);
                    host.runUntil(10000, () -> !manager.refreshing.get());
                    info = manager.getDeviceInfo(Host.app(), false);
                    System.out.println("== TdidManager.getDeviceInfo: code " + info.code + ", id " + info.id + ", expires at " + info.expiresAt);
                    System.out.println("== cache: in memory id " + manager.cachedInfo.get().id + "; stored id (101) "
                            + PrefsStore.readSecureString(Host.app(), "101") + ", expiry (102) "
                            + PrefsStore.readSecureString(Host.app(), "102"));
                } finally {
                    tdid.stop();
                }
            }
            for (String call : System.getProperty("start.page", "").split(";")) {
                if (call.isEmpty()) continue;
                int colon = call.indexOf(':');
                String action = colon < 0 ? call : call.substring(0, colon);
                String param = colon < 0 ? "" : call.substring(colon + 1);
                WebView web = Host.webView();
                if (web == null) {
                    System.out.println("== no page on screen for callAndroid(" + action + ")");
                    continue;
                }
                String before = Host.pageScript(web);
                System.out.println("== page calls android.callAndroid(\"" + action + "\", " + param + ")");
                Host.callPage(web, "android", "callAndroid", action, param);
                host.runUntil(3000, () -> Host.pageScript(web) != null && !Host.pageScript(web).equals(before));
                String script = Host.pageScript(web);
                System.out.println("== page gets " + (script == null || script.equals(before) ? "nothing" : script));
                host.reportNewWindows();
            }
            long pushId = 0;
            for (String push : System.getProperty("start.push", "").split(";")) {
                if (push.isEmpty()) continue;
                int colon = push.indexOf(':');
                int uploads = server.requests("/device/uploadPkgInstall").size();
                System.out.println("== gateway pushes command " + push.substring(0, colon) + ": " + push.substring(colon + 1));
                if (!ShadowPrisazo.push(Integer.parseInt(push.substring(0, colon)), ++pushId, push.substring(colon + 1))) {
                    System.out.println("== no gateway link is open");
                    continue;
                }
                host.run(3000);
                if (host.reportNewWindows() == 0) System.out.println("== nothing shown");
                List<JsonObject> sent = server.requests("/device/uploadPkgInstall");
                for (JsonObject upload : sent.subList(uploads, sent.size())) {
                    System.out.println("== backend gets uploadPkgInstall " + upload.get("pkgNameList"));
                }
            }
        } finally {
            server.stop();
        }
    }
}
