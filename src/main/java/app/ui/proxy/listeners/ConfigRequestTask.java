/*
 * Runnable that, each time it runs, posts an EventMessage with code 3071 through AnalyticsHelper;
 * a single shared INSTANCE is provided.
 */
package app.ui.proxy.listeners;

import app.event.EventMessage;
import app.analytics.AnalyticsHelper;

/**
 * 发送事件3071的任务
 */
public final class ConfigRequestTask implements Runnable {

    public static final ConfigRequestTask INSTANCE = new ConfigRequestTask();

    @Override
    public final void run() {
        AnalyticsHelper.postEvent(new EventMessage<>(3071));
    }
}
