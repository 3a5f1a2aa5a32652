package app.debug.click;

import android.os.Process;

import com.blankj.utilcode.util.AppUtils;

/**
 * Restarts the app so a newly saved debug config takes effect from a fresh process.
 */
public final class RebootTask implements Runnable {
    public static final RebootTask instance = new RebootTask();

    @Override
    public final void run() {
        // blankj relaunchApp(true) would also call System.exit; the launcher is started here and
        // the process then ends through killProcess only.
        AppUtils.relaunchApp(false);
        Process.killProcess(Process.myPid());
    }
}
