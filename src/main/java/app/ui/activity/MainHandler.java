package app.ui.activity;

import android.os.Handler;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * The main-looper Handler (blankj ThreadUtils' own), for posting work to the UI thread.
 */
public class MainHandler {
    public static final Handler handler = ThreadUtils.getMainHandler();
    public static final Handler HANDLER = handler;
}
