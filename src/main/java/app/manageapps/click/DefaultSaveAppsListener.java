package app.manageapps.click;

import app.booster.core.mvp.BasePresenter;

/**
 * A presenter with no API, because createApi always returns null.
 */
public class DefaultSaveAppsListener extends BasePresenter<Object, Object> {
    @Override
    public Object createApi() {
        return null;
    }
}
