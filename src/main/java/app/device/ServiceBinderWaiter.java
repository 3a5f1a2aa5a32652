/*
 * Hands the binder from an asynchronous service connection to a thread that waits for it.
 * onServiceConnected places the binder in a one-slot queue, takeBinder blocks until it arrives,
 * and disconnection is ignored.
 */
package app.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBinderWaiter implements ServiceConnection {
    /**
     * With capacity 1, a second connection before the first binder is taken blocks put until
     * takeBinder drains the slot.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public boolean bound = false;

    public ServiceBinderWaiter(EmptyBean owner) {
    }

    // Blocks until the service is connected; may only be called once
    public IBinder takeBinder() throws InterruptedException {
        // A second call throws, even while the first call is still waiting.
        if (bound) {
            throw new IllegalStateException();
        } else {
            bound = true;
            return binderQueue.take();
        }
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // If the callback thread is interrupted while waiting to put, the binder is dropped
            // silently.
            binderQueue.put(service);
        } catch (InterruptedException e) {

        }
    }

    public void onServiceDisconnected(ComponentName name) {
    }

}
