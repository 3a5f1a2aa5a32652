/*
 * Handles the inform dialog's confirm button by recording an analytics action and then returning
 * to MainActivity; only the context passed to the constructor is kept, and the analytics call uses
 * it.
 */
package app.booster.core.broadcast;

import android.content.Context;

import app.base.common.util.AppHelper;
import app.analytics.AnalyticsHelper;

import com.ss.booster.broadcast.MessageBroadCast;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.ui.popup.common.InformDialog;

public class InformDialogListener implements InformDialog.InformListener {
    public final Context context;

    public InformDialogListener(MessageBroadCast messageBroadCast, Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm() {
        // Records action 1 before switching to MainActivity through AppHelper.
        AnalyticsHelper.applyAction(context, 1);
        AppHelper.switchTo(MainActivity.class);
    }

}
