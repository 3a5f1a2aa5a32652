/*
 * Click handler for the mailbox bind result screen that passes its activity to
 * AnalyticsHelper.openMailbox on each tap.
 */
package app.email.result;

import app.analytics.AnalyticsHelper;

import android.view.View;

import com.ss.booster.ui.email.result.MailboxBindResultActivity;

import java.util.Objects;

public final class MailboxResultClickListener implements View.OnClickListener {
    public final MailboxBindResultActivity activity;

    public MailboxResultClickListener(MailboxBindResultActivity mailboxBindResultActivity) {
        this.activity = mailboxBindResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A null activity fails here with a NullPointerException instead of being passed on.
        Objects.requireNonNull(activity);
        AnalyticsHelper.openMailbox(activity);
    }
}
