package com.ss.booster;

import android.content.Intent;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.DebouncingUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Map;

import app.applist.AppListManager;
import app.billing.purchase.PurchaseUploader;
import app.booster.core.notification.NotificationHelper;
import app.boost.notify.ImReadManager;
import app.boost.prefs.BoosterPrefs;
import app.clipboard.ExchangeHolder;
import app.state.AppState;
import app.ui.popup.action.DialogManager;
import app.vpn2.VpnConfig;
import app.vpn2.VpnController;
import host.Host;
import host.server.BackendServer;
import host.shadows.ShadowPrisazo;
import host.shadows.ShadowVpnServiceBuilder;

import com.ss.booster.service.OwnerVpnManagerService;
import com.ss.booster.ui.home.MainActivity;
import com.zendevex.lib.vpn.constant.VpnConst;

/**
 * Base of the job tests: each test gets a fresh backend stand-in on a free loopback port, a reset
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
    private static void freshProcess() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // local broadcasts: receivers of the last test's service would get this test's broadcasts
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        NotificationHelper.instance = null;
        // click debouncing keeps its last clicks by the (per test restarted) clock
        Field clicks = DebouncingUtils.class.getDeclaredField("KEY_MILLIS_MAP");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        BoosterPrefs.instance = null;
        VpnConst.isVpning = false;
        VpnConst.isAppVpn = false;
        DialogManager.instance = null;
        ImReadManager.instance = null;
        ExchangeHolder.instance = null;
        AppListManager.instance = null;
        AppState.vipFlag = false;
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
        PurchaseUploader.pendingCallback = null;
        // each test's app has its own files dir: FileProvider's roots are read again
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** A user past consent and guide (as the launch path leaves them). */
    protected static void pastLaunch() {
        BoosterPrefs.getInstance();
        BoosterPrefs.kv.putInt("SP_USER_ACCREDIT", 1);
        BoosterPrefs.kv.putBoolean("SP_FIRST_START", false);
    }

    /** What SplashActivity.jumpNext does after the launch path: the service, then the main screen. */
    protected MainActivity startMain() {
        pastLaunch();
        Host.app().startService(new Intent(Host.app(), OwnerVpnManagerService.class));
        host.startRequested();
        return host.launch(MainActivity.class, new Intent(Host.app(), MainActivity.class));
    }
}
