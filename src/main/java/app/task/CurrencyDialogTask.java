/*
 * Shows a currency popup on the top activity, filled from the CurrencyBean given at construction.
 * Each run builds a new dialog.
 */
package app.task;

import android.app.Activity;

import com.ss.booster.model.CurrencyBean;
import com.ss.booster.ui.popup.CurrencyDialog;

import app.base.common.util.AppHelper;
import app.ui.popup.action.DialogManager;

import java.util.Objects;

public final class CurrencyDialogTask implements Runnable {

    public final CurrencyBean bean;

    public CurrencyDialogTask(final CurrencyBean bean) {
        this.bean = bean;
    }

    @Override
    public final void run() {
        final CurrencyBean currencyBean = this.bean;
        final DialogManager instance = DialogManager.getInstance();
        // A popup needs an activity's window: the screen on top shows it.
        final Activity topActivity = AppHelper.getTopActivity();
        Objects.requireNonNull(instance);
        final CurrencyDialog dialog = new CurrencyDialog(topActivity);

        // Data is bound before the popup is shown, so it appears already filled.
        dialog.bindData(currencyBean);

        // Neither back press nor a tap outside the popup closes it.
        dialog.setBackPressEnable(false);

        dialog.setOutSideDismiss(false);

        dialog.showPopupWindow();
    }
}
