package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host system's part around the app under Robolectric, for the start command and the
 * tests: starts the activities and services the app asks for, lets the main looper and the app's
 * background threads run, and reports what each window shows (view tree and screenshot).
 */
public final class Host {
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    private final List<Object> screens = new ArrayList<>();
    private final List<Object> answeredRequests = new ArrayList<>();
    /** The user's answer to the system permission dialog: grant (default) or deny. */
    public boolean grantPermissions = true;
    private final File screenDir;
    private final boolean print;

    public Host(File screenDir, boolean print) {
        this.screenDir = screenDir;
        this.print = print;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches an activity as the launcher would. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper for the given real time, in steps, starting every activity and service
     * the app asked for in between, as the system would.
     */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            startRequested();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs as run() does, but only until the condition holds (checked before each step), for at
     * most maxMillis; returns whether it holds. Steps do not depend on how fast the machine is.
     */
    public boolean runUntil(long maxMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            startRequested();
            sleep(20);
        }
        return true;
    }

    /** Starts the activities and services the app asked for since the last call. */
    @SuppressWarnings("unchecked")
    public void startRequested() {
        answerPermissionRequests();
        ShadowApplication shadowApp = shadowOf(app());
        for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
            ComponentName component = intent.getComponent();
            if (component == null) continue;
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
        for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null; ) {
            ComponentName component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(app().getPackageName())) continue;
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
                launch(cls, intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // As the system does, a finished activity is taken down once the next one is shown.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) controller.close();
        }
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

    public Service findService(String className) {
        for (Service s : services) {
            if (s.getClass().getName().equals(className)) return s;
        }
        return null;
    }

    /** The activity on top: the last launched one that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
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

    /** Prints and saves every window not reported yet (view tree, then target/screens/NN-Name.png). */
    public void reportNewWindows() {
        for (View root : windows()) {
            if (screens.contains(root) || root.getWidth() == 0) continue;
            screens.add(root);
            String name = String.format("%02d-%s", screens.size(), windowName(root));
            if (print) {
                System.out.println("== screen " + name);
                System.out.print(tree(root, ""));
            }
            if (screenDir != null) save(root, new File(screenDir, name + ".png"));
        }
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
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findIn(roots.get(i), id);
            if (v != null) return v;
        }
        return null;
    }

    /** Walks the tree itself: findViewById stops at a nested root namespace (a popup's content). */
    private static View findIn(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = findIn(group.getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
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
