/*
 * Abstract readiness check, which subclasses answer when called on the UI thread.
 */
package billing.client.internal;

import androidx.annotation.UiThread;

public abstract class ClientReadyCheck {
    @UiThread
    public abstract boolean isReady();
}
