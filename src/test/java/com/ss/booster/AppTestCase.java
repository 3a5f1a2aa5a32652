package com.ss.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.DebouncingUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.applist.AppListManager;
import app.billing.purchase.PurchaseUploader;
import app.booster.core.notification.NotificationHelper;
import app.boost.notify.ImReadManager;
import app.boost.prefs.BoosterPrefs;
import app.clipboard.ExchangeHolder;
import app.event.EventMessage;
import app.state.AppState;
import app.ui.popup.action.DialogManager;
import app.vpn2.VpnConfig;
import app.vpn2.VpnController;
import host.Host;
import host.server.BackendServer;
import host.shadows.ShadowPrisazo;
import host.shadows.ShadowVpnServiceBuilder;

import com.ss.booster.service.OwnerVpnManagerService;
import com.ss.booster.ui.guide.StartUpActivity;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.ui.splash.SplashActivity;
import com.zendevex.lib.vpn.constant.VpnConst;

/**
 * Base of the app's tests: each test gets a fresh backend stand-in on a free loopback port, a reset
 * engine stand-in and a host that starts what the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer server;
    protected Host host;

    @Before
    public void startHost() throws Exception {
        freshProcess();
        ShadowPrisazo.reset();
        ShadowVpnServiceBuilder.reset();
        server = new BackendServer();
        server.start();
        host = new Host(null, false);
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /**
     * Robolectric keeps the app's static state from test to test, where a device starts a new
     * process: the process-wide singletons and flags go back to their start values.
     */
    private static void freshProcess() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // local broadcasts: receivers of the last test's service would get this test's broadcasts
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        NotificationHelper.instance = null;
        // click debouncing keeps its last clicks by the (per test restarted) clock
        ((Map<?, ?>) ReflectionHelpers.getStaticField(DebouncingUtils.class, "KEY_MILLIS_MAP")).clear();
        BoosterPrefs.instance = null;
        VpnConst.isVpning = false;
        VpnConst.isAppVpn = false;
        DialogManager.instance = null;
        ImReadManager.instance = null;
        ExchangeHolder.instance = null;
        AppListManager.instance = null;
        AppState.initApp = false;
        AppState.trialFlag = false;
        AppState.trialInfo = null;
        AppState.discountNote = null;
        AppState.codeMessages = null;
        AppState.session = null;
        AppState.selectedRegion = "";
        AppState.appTimeSelections.clear();
        AppState.cacheTimestamp = 0;
        AppState.startTime = 0;
        AppState.endTime = 0;
        VpnController.payUrl = "";
        VpnConfig.payMode = "0";
        PurchaseUploader.billingClient = null;
        // each test's app has its own files dir: FileProvider's roots are read again
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** A tap on the app's icon in the launcher: the launcher activity the manifest names. */
    protected SplashActivity launchApp() {
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        return host.launch(SplashActivity.class, launcher);
    }

    /** A first run up to the guide: the launcher, then the user confirms the consent dialog. */
    protected StartUpActivity firstRunToGuide() {
        launchApp();
        return confirmConsent();
    }

    private StartUpActivity confirmConsent() {
        assertTrue(host.runUntil(3000, () -> Host.find("service_tv_confirm") != null));
        Host.tap(Host.find("service_tv_confirm"));
        assertTrue(host.runUntil(3000, () -> host.top() instanceof StartUpActivity));
        return (StartUpActivity) host.top();
    }

    /**
     * A user past consent and guide: an earlier run went from the launcher through the consent
     * dialog to the guide (which the app marks as seen), then the user swiped the app away.
     */
    protected void pastLaunch() {
        firstRunToGuide();
        endProcess();
    }

    /**
     * The app's process ends (swiped away from the recent apps): its screens and services go and
     * its process-wide state with them; what it stored stays.
     */
    protected void endProcess() {
        for (ActivityController<? extends Activity> controller : host.activities) {
            if (!controller.get().isDestroyed()) controller.close();
        }
        for (Service service : host.services) service.onDestroy();
        host.services.clear();
        // what the ending process asked the system for goes with it
        shadowOf(Host.app()).clearNextStartedActivities();
        shadowOf(Host.app()).clearStartedServices();
        freshProcess();
        ShadowPrisazo.reset();
        ShadowVpnServiceBuilder.reset();
    }

    /**
     * The main screen as a user reaches it from the launcher: on the first run through the consent
     * dialog and the guide's skip, on later runs the splash goes straight on.
     */
    protected MainActivity startMain() {
        if (!launchApp().isFinishing()) {
            confirmConsent();
            assertTrue(host.runUntil(3000, () -> Host.find("guide_tv_skip") != null));
            Host.tap(Host.find("guide_tv_skip"));
        }
        assertTrue(host.runUntil(3000, () -> shownMain() != null));
        return shownMain();
    }

    /** The main screen the app opened and has not finished (another may cover it), or null. */
    private MainActivity shownMain() {
        for (ActivityController<? extends Activity> controller : host.activities) {
            Activity screen = controller.get();
            if (screen instanceof MainActivity && !screen.isFinishing()) return (MainActivity) screen;
        }
        return null;
    }

    /** The main screen without the service: back on the first run's guide opens it (BaseActivity). */
    protected MainActivity mainFromTheGuide(StartUpActivity guide) {
        guide.onBackPressed();
        assertTrue(host.runUntil(3000, () -> host.top() instanceof MainActivity));
        return (MainActivity) host.top();
    }

    /** The main screen of a registered user (the backend's user info arrived). */
    protected MainActivity startMainRegistered() {
        MainActivity main = startMain();
        assertTrue(host.runUntil(5000, () -> AppState.initApp));
        return main;
    }

    /** What the launch path leaves once it is done: the service and the main screen asked for, this screen finishing. */
    protected static void assertServiceAndMainStarted(Activity screen) {
        ShadowApplication app = shadowOf(Host.app());
        assertEquals(OwnerVpnManagerService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    protected static String string(int id) {
        return Host.app().getString(id);
    }

    /** The main screen, once the service's 3044 made the Proxy tab ready. */
    protected void ready() {
        startMain();
        assertTrue(host.runUntil(8000, () -> Host.find("proxy_tv_action") != null));
    }

    /** Taps the global boost switch and waits for the status it should show. */
    protected void tapSwitch(int expectedStatus) {
        Host.find("global_cl_launch").performClick();
        assertTrue(host.runUntil(8000, () -> string(expectedStatus).equals(Host.text("global_tv_launch_status"))));
    }

    /**
     * The App boost tab with three listed apps: YouTube and Telegram are bundled, Spotify comes from
     * config/appSeq (Netflix is in both but not installed); Maps is installed but not listed.
     */
    protected void appTab() {
        Host.installApp("com.google.android.youtube", "YouTube");
        Host.installApp("org.telegram.messenger", "Telegram");
        Host.installApp("com.spotify.music", "Spotify");
        Host.installApp("com.google.android.apps.maps", "Maps");
        ready();
        Host.tap(Host.find("proxy_tv_tab", 1));
        assertTrue(host.runUntil(3000, () -> Host.texts("speed_tv_app_name").size() == 3));
    }

    /** Calls the app as the page does and returns the JSON of the app's answer fn("..."). */
    protected JsonObject ask(String action, String param, String fn) {
        WebView web = Host.webView();
        String before = Host.pageScript(web);
        Host.callPage(web, "android", "callAndroid", action, param);
        return pageAnswer(web, before, fn);
    }

    /** Waits for the app's next answer fn("...") to the page (its script was before) and returns its JSON. */
    protected JsonObject pageAnswer(WebView web, String before, String fn) {
        assertTrue(fn, host.runUntil(5000, () -> Host.pageScript(web) != null
                && !Host.pageScript(web).equals(before) && Host.pageScript(web).startsWith(fn + "(")));
        String script = Host.pageScript(web);
        String literal = script.substring(fn.length() + 1, script.length() - 1);
        return JsonParser.parseString(JsonParser.parseString(literal).getAsString()).getAsJsonObject();
    }

    /** The codes of the EventMessages posted on the default bus since it was registered. */
    public static class Events {
        public final List<Integer> codes = new CopyOnWriteArrayList<>();
        @Subscribe public void on(EventMessage<?> event) { codes.add(event.code); }
    }

    /** An Events registered on the default bus. */
    protected Events events() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }
}
