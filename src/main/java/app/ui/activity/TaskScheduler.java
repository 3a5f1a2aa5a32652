package app.ui.activity;

import android.os.Handler;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Thread pools and task runs, after blankj ThreadUtils.
 */
public class TaskScheduler {
    /** Pool types, as ThreadUtils numbers them; a positive number is a fixed pool of that size. */
    public static final int TYPE_SINGLE = -1;
    public static final int TYPE_CACHED = -2;
    public static final int TYPE_IO = -4;
    public static final int TYPE_CPU = -8;

    public static final Handler handler = MainHandler.handler;

    /** ThreadUtils' shared pool of the given type. */
    public static ExecutorService pool(int type) {
        switch (type) {
            case TYPE_SINGLE:
                return ThreadUtils.getSinglePool();
            case TYPE_CACHED:
                return ThreadUtils.getCachedPool();
            case TYPE_IO:
                return ThreadUtils.getIoPool();
            case TYPE_CPU:
                return ThreadUtils.getCpuPool();
            default:
                if (type > 0) {
                    return ThreadUtils.getFixedPool(type);
                }
                throw new IllegalArgumentException("unknown pool type " + type);
        }
    }

    /**
     * Runs the task on the pool: at once when delay and period are 0, once after delay when only
     * period is 0, else every period after delay. unit may be null when both are 0.
     */
    public static <T> void execute(ExecutorService pool, ThreadUtils.Task<T> task,
                                   long delay, long period, TimeUnit unit) {
        if (period == 0) {
            if (delay == 0) {
                ThreadUtils.executeByCustom(pool, task);
            } else {
                ThreadUtils.executeByCustomWithDelay(pool, task, delay, unit);
            }
        } else {
            ThreadUtils.executeByCustomAtFixRate(pool, task, delay, period, unit);
        }
    }
}
