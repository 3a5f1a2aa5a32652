package app.device.util;

import android.content.Context;

/**
 * The fetch a blocking getDeviceInfo queues on the worker: refreshes, caches a good result, then
 * clears the refreshing flag and wakes the waiters.
 */
public class TdidInitTask implements Runnable {
    final TdidManager manager;
    final Context context;
    final boolean forceRefresh;

    public TdidInitTask(TdidManager manager, Context context, boolean forceRefresh) {
        this.manager = manager;
        this.context = context;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        DeviceInfo info = manager.refreshDeviceInfo(context, true, forceRefresh, true);
        manager.updateCache(info, false);
        synchronized (manager.refreshing) {
            manager.refreshing.set(false);
            manager.refreshing.notifyAll();
        }
    }
}
