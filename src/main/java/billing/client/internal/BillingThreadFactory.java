/*
 * Thread factory that lets the default executor factory create each thread and then renames it
 * with a running number.
 */
package billing.client.internal;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public BillingThreadFactory(BillingClientImpl client) {
    }

    public final Thread newThread(Runnable runnable) {
        Thread newThread = defaultFactory.newThread(runnable);
        // Numbers start at 1 and are taken atomically, giving PlayBillingLibrary-1,
        // PlayBillingLibrary-2 and so on, with no repeats across concurrent callers.
        newThread.setName(new StringBuilder(30).append("PlayBillingLibrary-").append(threadCount.getAndIncrement()).toString());
        return newThread;
    }
}
