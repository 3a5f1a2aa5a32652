/*
 * Runnable that, each time it runs, posts an analytics event message carrying the code 3064. One
 * shared INSTANCE serves every caller.
 */
package app.init;

import app.analytics.AnalyticsHelper;
import app.event.EventMessage;

public final class StatusPostTask implements Runnable {

    public static final StatusPostTask INSTANCE = new StatusPostTask();

    @Override
    public final void run() {
        final EventMessage<Integer> eventMessage = new EventMessage<>(3064);
        AnalyticsHelper.postEvent(eventMessage);
    }
}
