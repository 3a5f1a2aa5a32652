/*
 * Stores a BaseMain as an ErrorDialog.ErrorListener; this class overrides no listener methods.
 */
package app.home;

import com.ss.booster.ui.home.BaseMain;
import com.ss.booster.ui.popup.ErrorDialog;

public final class ErrorDialogListener implements ErrorDialog.ErrorListener {
    public final BaseMain main;

    public ErrorDialogListener(BaseMain baseMain) {
        this.main = baseMain;
    }
}
