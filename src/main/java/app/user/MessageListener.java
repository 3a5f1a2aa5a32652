/*
 * View callbacks that receive a message string on success or on error.
 */
package app.user;

import app.booster.core.mvp.BaseView;

public interface MessageListener extends BaseView {
    void onMessageSuccess(String str);

    void onMessageError(String str);
}
