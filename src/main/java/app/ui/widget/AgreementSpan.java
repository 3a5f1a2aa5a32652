/*
 * Clickable text span that opens its link text through the analytics helper, using the context of
 * the agreement popup that owns it. It draws in the paint's link color with no underline.
 */
package app.ui.widget;

import app.analytics.AnalyticsHelper;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ss.booster.ui.popup.AgreementDialog;

import razerdp.basepopup.BasePopupWindow;

public class AgreementSpan extends ClickableSpan {
    public final String linkText;
    /**
     * When set, this must be an AgreementDialog, because onClick casts it and any other Listener
     * fails. While it is null, clicks do nothing.
     */
    public Listener listener;

    public AgreementSpan(String linkText) {
        this.linkText = linkText;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        BasePopupWindow dialog = (AgreementDialog) listener;
        // The simple class name of the popup's context is passed as the source label with the
        // link.
        AnalyticsHelper.openLink(dialog.getContext(), dialog.getContext().getClass().getSimpleName(), linkText, "");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }


    /**
     * Has no members; it only types the object that onClick casts back to the dialog.
     */
    public interface Listener {
    }
}
