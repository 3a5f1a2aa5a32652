package app.base.core.util;

import app.ui.activity.MainHandler;

/**
 * Hands work to the main thread, e.g. the dialogs and toasts a network reply asks for.
 */
public class BooPost {

    public static void post(Runnable task) {
        MainHandler.handler.post(task);
    }
}
