package app.boost.notify;

import app.boost.prefs.BoosterPrefs;
import app.event.EventMessage;
import app.analytics.AnalyticsHelper;
import app.booster.core.notification.NotificationHelper;
import app.ui.activity.AppStateUtils;
import app.ui.activity.ResourceRegistry;
import app.ui.popup.action.DialogManager;

import android.content.Context;
import android.text.TextUtils;

import com.ss.booster.model.CurrencyBean;
import com.ss.booster.model.ImHasReadBean;

/**
 * Runs on the main thread after the callback's delay. A passed-in currency bean takes priority
 * over the fetched unread message.
 */
public final class ImReadTask implements Runnable {

    public final ImReadManager.ImReadCallback callback;
    public final CurrencyBean currency;
    public final Context context;
    public final ImHasReadBean imRead;

    public ImReadTask(ImReadManager.ImReadCallback callback, CurrencyBean currency, Context context, ImHasReadBean imRead) {
        this.callback = callback;
        this.currency = currency;
        this.context = context;
        this.imRead = imRead;
    }

    @Override
    public void run() {
        ImReadManager owner = callback.owner;
        AnalyticsHelper.postEvent(new EventMessage<>(3065, Boolean.TRUE));
        if (currency != null) {
            // If a dialog cannot be shown now, the same title and content go to a system
            // notification instead.
            if (ResourceRegistry.canShowDialog()) {
                DialogManager.getInstance().showImMessageDialog(context, currency);
            } else {
                NotificationHelper.getInstance(context).showNotification(currency.getTitle(), currency.getContent(), false);
            }
        } else {
            // Without a convertible IM message, nothing is shown at all.
            if (imRead.toImMessageBean() != null) {
                String aliasId = imRead.getMessage().getAliasId();
                boolean equal = false;
                // While the owner's map is null, equal stays false, so the message is always
                // shown.
                if (owner.shownMessages != null) {
                    // -1 is used as the map key when no user is stored.
                    int sp_id = BoosterPrefs.getInstance().getCurUserInfo() == null ? -1 : BoosterPrefs.getInstance().getCurUserInfo().getAid();
                    // An empty alias id counts as already shown, so no dialog appears.
                    if (TextUtils.isEmpty(aliasId)) {
                        equal = true;
                    } else {
                        equal = aliasId.equals(owner.shownMessages.get(sp_id, ""));
                    }
                }
                if (!equal) {
                    CurrencyBean currencyBean = new CurrencyBean();
                    currencyBean.setParams(AppStateUtils.toJson(imRead.toImMessageBean()));
                    DialogManager.getInstance().showImMessageDialog(context, currencyBean);
                }

            }
        }
    }
}
