package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.VpnService;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host system's part around the app under Robolectric, for the start command and the
 * tests: starts the activities and services the app asks for (pausing and stopping the activity
 * covered, resuming it when uncovered, handing a result back to the activity that asked for it),
 * lets the main looper and the app's background threads run, and reports what each window shows
 * (view tree and screenshot).
 */
public final class Host {
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** Activities covered by another one (paused and stopped). */
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    private final List<Object> screens = new ArrayList<>();
    private int reported;
    private final List<Object> answeredRequests = new ArrayList<>();
    /** Activities started for a result, each with the activity its result goes back to. */
    private final Map<Activity, Activity> resultTargets = new IdentityHashMap<>();
    /** Intents the app sent to other apps (store page, installer), in order; no app takes them here. */
    public final List<Intent> outside = new ArrayList<>();
    /** The user's answer to the system permission dialog: grant (default) or deny. */
    public boolean grantPermissions = true;
    private final File screenDir;
    private final boolean print;

    public Host(File screenDir, boolean print) {
        this.screenDir = screenDir;
        this.print = print;
        signApp();
    }

    /** As an installed app is, the app's package is signed (with one certificate made here). */
    private static void signApp() {
        PackageInfo self = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        Signature[] certificate = {new Signature("stand-in signing certificate".getBytes())};
        self.signatures = certificate;
        self.signingInfo = new SigningInfo();
        shadowOf(self.signingInfo).setSignatures(certificate);
    }

    /** Installs another (user) app as a device has it, for the package manager's lists. */
    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches an activity as the launcher would; the one it covers is paused, then stopped. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<? extends Activity> below = topController();
        if (below != null) below.pause();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        if (below != null) stopped.add(below.stop());
        return controller.get();
    }

    /**
     * Runs the main looper for the given real time, in steps, starting every activity and service
     * the app asked for in between, as the system would.
     */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One step: 100 ms of the main looper, then what the app asked the system for. */
    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        startRequested();
        sleep(20);
    }

    /**
     * Runs as run() does, but only until the condition holds (checked before each step), for at
     * most maxMillis; returns whether it holds. Steps do not depend on how fast the machine is.
     */
    public boolean runUntil(long maxMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            step();
        }
        return true;
    }

    /** Starts the activities and services the app asked for since the last call. */
    @SuppressWarnings("unchecked")
    public void startRequested() {
        answerPermissionRequests();
        answerVpnConsent();
        // As the system does, a service that stopped itself is destroyed; a later start makes a new one.
        for (Service service : new ArrayList<>(services)) {
            if (!shadowOf(service).isStoppedBySelf()) continue;
            services.remove(service);
            service.onDestroy();
        }
        ShadowApplication shadowApp = shadowOf(app());
        for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
            ComponentName component = intent.getComponent();
            // another app's service (Play's billing service, bound) runs in its own process
            if (component == null || !component.getPackageName().equals(app().getPackageName())) continue;
            Service running = findService(component.getClassName());
            try {
                if (running == null) {
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
                    running = Robolectric.buildService(cls, intent).create().get();
                    services.add(running);
                }
                running.onStartCommand(intent, 0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // the intents started for a result (request code 0 or more)
        List<Intent> forResult = new ArrayList<>();
        Activity caller = top();
        for (ShadowActivity.IntentForResult started; caller != null
                && (started = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
            if (started.requestCode >= 0) forResult.add(started.intent);
        }
        for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null; ) {
            ComponentName component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(app().getPackageName())) {
                // permission requests are the host's own dialog (answerPermissionRequests)
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) outside.add(intent);
                continue;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
                Activity launched = launch(cls, intent);
                if (forResult.contains(intent)) resultTargets.put(launched, caller);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // As the system does, a finished activity is taken down once the next one is shown, and
        // the one it uncovers comes back to the front.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            Activity activity = controller.get();
            if (!activity.isFinishing() || activity.isDestroyed()) continue;
            // as the system does, the result of one started for a result goes back to its caller
            Activity target = resultTargets.remove(activity);
            if (target != null && !target.isDestroyed()) {
                shadowOf(target).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (stopped.remove(controller)) controller.destroy();
            else controller.close();
        }
        ActivityController<? extends Activity> top = topController();
        if (top != null && stopped.remove(top)) top.restart().resume();
    }

    /**
     * Plays the system permission dialog: each new runtime permission request of a live activity
     * is granted or denied (grantPermissions) and the result handed back to the activity.
     */
    public void answerPermissionRequests() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            Activity activity = controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || answeredRequests.contains(request) || activity.isFinishing()) continue;
            answeredRequests.add(request);
            String[] permissions = request.requestedPermissions;
            int[] results = new int[permissions.length];
            if (grantPermissions) {
                shadowOf(app()).grantPermissions(permissions);
            } else {
                shadowOf(app()).denyPermissions(permissions);
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            activity.onRequestPermissionsResult(request.requestCode, permissions, results);
        }
    }

    /**
     * Plays the system's VPN consent dialog, the activity VpnService.prepare hands out and the top
     * activity starts for result: the user's answer (grantPermissions) goes back to it, and once
     * granted prepare answers null from then on, as the system keeps the consent.
     */
    public void answerVpnConsent() {
        Intent consent = VpnService.prepare(app());
        Activity top = top();
        if (consent == null || top == null) return;
        ShadowActivity.IntentForResult request = shadowOf(top).peekNextStartedActivityForResult();
        if (request == null || !consent.filterEquals(request.intent)) return;
        shadowOf(top).getNextStartedActivityForResult();
        if (grantPermissions) ShadowVpnService.setPrepareResult(null);
        shadowOf(top).receiveResult(request.intent, grantPermissions ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    public Service findService(String className) {
        for (Service s : services) {
            if (s.getClass().getName().equals(className)) return s;
        }
        return null;
    }

    /** The activity on top: the last launched one that is not finishing. */
    public Activity top() {
        ActivityController<? extends Activity> top = topController();
        return top == null ? null : top.get();
    }

    private ActivityController<? extends Activity> topController() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return activities.get(i);
        }
        return null;
    }

    /** Every window's root view, activities and popups alike, in the order they were added. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints and saves every window not reported yet (view tree, then target/screens/NN-Name.png); how many. */
    public int reportNewWindows() {
        int count = 0;
        for (View root : windows()) {
            if (screens.contains(root) || root.getWidth() == 0) continue;
            report(root);
            count++;
        }
        return count;
    }

    /** Prints and saves one window as it is now (also one reported before, after a tap on it). */
    public void report(View root) {
        if (!screens.contains(root)) screens.add(root);
        String name = String.format("%02d-%s", ++reported, windowName(root));
        if (print) {
            System.out.println("== screen " + name);
            System.out.print(tree(root, ""));
        }
        if (screenDir != null) save(root, new File(screenDir, name + ".png"));
    }

    private String windowName(View root) {
        for (ActivityController<? extends Activity> controller : activities) {
            Activity activity = controller.get();
            if (activity.getWindow() != null && activity.getWindow().peekDecorView() == root) {
                return activity.getClass().getSimpleName();
            }
        }
        Activity top = top();
        return (top == null ? "" : top.getClass().getSimpleName()) + "-popup";
    }

    /** One line per visible view: class, id name and text. */
    public static String tree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // ids made in code have no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) sb.append(tree(group.getChildAt(i), indent + "  "));
        }
        return sb.toString();
    }

    public static void save(View root, File file) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Finds a view by its id name in any window, or null. */
    public static View find(String idName) {
        return find(idName, 0);
    }

    /** The index-th shown view with this id name (windows last first, each in tree order), or null. */
    public static View find(String idName, int index) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        List<View> found = new ArrayList<>();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), id, found);
        return index < found.size() ? found.get(index) : null;
    }

    /** Walks the tree itself: findViewById stops at a nested root namespace (a popup's content). */
    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id && view.isShown()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** A finger on the view: it clicks the view, or its nearest clickable parent (a list row). */
    public static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
    }

    /** The texts of the shown views with this id name, in find order (list rows top to bottom). */
    public static List<String> texts(String idName) {
        List<String> texts = new ArrayList<>();
        for (View v; (v = find(idName, texts.size())) != null; ) texts.add(((TextView) v).getText().toString());
        return texts;
    }

    /** The text of a shown TextView by its id name, or null. */
    public static String text(String idName) {
        View view = find(idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The WebView shown in the top window that has one (the in-app browser's page), or null. */
    public static WebView webView() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            WebView web = webViewIn(roots.get(i));
            if (web != null) return web;
        }
        return null;
    }

    private static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webViewIn(((ViewGroup) view).getChildAt(i));
            if (web != null) return web;
        }
        return null;
    }

    /**
     * Plays the page's script (Robolectric runs none): calls name.method(args) on the JavaScript
     * interface the app added to the WebView, on a thread of its own as the WebView's JavaBridge
     * thread does, and waits for it. What the method throws is thrown here.
     */
    public static void callPage(WebView web, String name, String method, String... args) {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        if (bridge == null) throw new IllegalStateException("the page has no interface " + name);
        Method target = null;
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) target = m;
        }
        if (target == null) throw new IllegalStateException(name + "." + method + " is not open to pages");
        Method call = target;
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                call.invoke(bridge, (Object[]) args);
            } catch (InvocationTargetException e) {
                thrown[0] = e.getCause();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        }, "JavaBridge");
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (thrown[0] != null) throw new IllegalStateException(name + "." + method + " threw", thrown[0]);
    }

    /** The last script the app ran in the page (its answer, e.g. prePayCallBack("{...}")), or null. */
    public static String pageScript(WebView web) {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /** The text of the last toast shown, plain or in its own view (blankj's), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return toast.getView() == null ? null : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
