/*
 * Presenter whose createModel returns a new EmailApiImpl.
 */
package app.email;

import app.booster.core.mvp.BasePresenter;

public class MailboxBindPresenter extends BasePresenter {
    @Override
    public Object createModel() {
        return new EmailApiImpl();
    }
}
