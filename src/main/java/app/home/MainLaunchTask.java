/*
 * Runnable posted for MainActivity: on run it reads the activity's presenter as an ApiHost and
 * hands a CrashLogUploadTask built from it to AppThreads.schedule.
 */
package app.home;

import app.ui.activity.AppThreads;
import app.ui.activity.TaskScheduler;

import com.ss.booster.ui.home.MainActivity;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class MainLaunchTask implements Runnable {
    public final MainActivity activity;

    public MainLaunchTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ApiHost apiHost = (ApiHost) this.activity.presenter;
        // Casting null succeeds, so this check is what stops a null presenter from reaching the
        // scheduled task.
        Objects.requireNonNull(apiHost);
        // Run once after 5 seconds on the IO pool
        AppThreads.schedule(AppThreads.newPool(TaskScheduler.TYPE_IO), new CrashLogUploadTask(apiHost), 5000L, 0L, TimeUnit.MILLISECONDS);
    }
}
