/*
 * Runnable that asks MainActivity's presenter model for update info, with an UpdateCheckCallBack
 * to receive the result.
 */
package app.home;

import com.ss.booster.ui.home.MainActivity;

public final class QueryConfigTask implements Runnable {
    public final MainActivity activity;

    public QueryConfigTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ApiHost apiHost = (ApiHost) this.activity.presenter;
        // While the view is detached the request is skipped, so nothing is requested without an
        // attached view.
        if (apiHost.isViewAttached()) {
            ((MainApi) apiHost.getModel()).getUpdateInfo(new UpdateCheckCallBack(apiHost));
        }
    }
}
