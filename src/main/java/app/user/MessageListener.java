package app.user;

import app.booster.core.mvp.PrefStore;

/**
 * View side of user info updates. It receives message text on success or on error.
 */
public interface MessageListener extends PrefStore {
    void onMessageSuccess(String str);

    void onMessageError(String str);
}
