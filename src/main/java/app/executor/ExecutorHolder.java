/*
 * Provides one shared holder, created on the first getInstance call, whose fixedExecutor runs
 * background work on a pool of up to 30 threads. Each thread comes from a NamedThreadFactory,
 * which numbers the threads of its own pool so each name shows its pool and creation order.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorHolder {
    public static ExecutorHolder instance;

    public static Object lock = new Object();

    public final Executor fixedExecutor;

    public ExecutorHolder() {

        Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("single"));
        // Threads are created on demand up to 30 and then reused. Tasks submitted while all 30 are
        // busy wait in an unbounded queue.
        this.fixedExecutor = Executors.newFixedThreadPool(30, new NamedThreadFactory("fixed"));
        new Handler(Looper.getMainLooper());
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(5, new NamedThreadFactory("sc"), new ThreadPoolExecutor.AbortPolicy());
    }

    public class NamedThreadFactory implements ThreadFactory {
        public final String prefix;
        public int count;

        public NamedThreadFactory(String prefix) {
            this.prefix = prefix;
            this.count = 0;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The count starts at 0 and is raised before use. So the fixed pool's first thread is
            // named fixed-1-Thread and its second fixed-2-Thread.
            this.count++;
            String name = this.prefix + "-" + this.count + "-Thread";
            return new Thread(r, name);
        }
    }

    public static ExecutorHolder getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // The null check is repeated inside the lock. Two threads that both saw null
                // before locking then create only one holder between them.
                if (instance == null) {
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }
}
