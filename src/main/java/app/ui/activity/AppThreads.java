package app.ui.activity;

import android.os.Handler;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The main handler and the pools under the names some callers use (see TaskScheduler).
 */
public class AppThreads {
    public static final Handler mainHandler = MainHandler.handler;

    public static ExecutorService newPool(int type) {
        return TaskScheduler.pool(type);
    }

    public static <T> void schedule(ExecutorService pool, ThreadUtils.Task<T> task,
                                    long delay, long period, TimeUnit unit) {
        TaskScheduler.execute(pool, task, delay, period, unit);
    }
}
