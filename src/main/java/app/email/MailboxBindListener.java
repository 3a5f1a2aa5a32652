/*
 * Stores a MailboxBindActivity as a CountDownButtonHelper.Host and declares no methods of its own.
 */
package app.email;

import app.ui.widget.CountDownButtonHelper;

import com.ss.booster.ui.email.MailboxBindActivity;

public class MailboxBindListener implements CountDownButtonHelper.Host {
    public final MailboxBindActivity activity;

    public MailboxBindListener(MailboxBindActivity mailboxBindActivity) {
        this.activity = mailboxBindActivity;
    }
}
