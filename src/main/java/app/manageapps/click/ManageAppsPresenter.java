package app.manageapps.click;

import app.booster.core.mvp.BasePresenter;

/**
 * A presenter with no API, because createModel always returns null.
 */
public class ManageAppsPresenter extends BasePresenter {
    @Override
    public Object createModel() {
        return null;
    }
}
