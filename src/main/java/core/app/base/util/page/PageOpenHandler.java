package core.app.base.util.page;

import android.app.Activity;
import android.content.Intent;

import com.ss.booster.ui.email.MailboxBindActivity;

/**
 * Opens the account pages reached from the profile screen.
 */
public class PageOpenHandler {

    /**
     * Opens the email bind page. No BIND_EMAIL_CERTIFICATE is passed, so the page binds an email
     * to the current account rather than changing it.
     */
    public static void showEmailPage(Activity activity) {
        Intent intent = new Intent(activity, MailboxBindActivity.class);
        intent.putExtra("INTENT_TO_FROM", activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }
}
