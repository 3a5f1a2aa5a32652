/*
 * Forwards HTTP results to the presenter's view, cast to UpdateCallback, as either loaded data or
 * a failure message.
 */
package app.update;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UpdateBean;

public class UpdateCallbackAdapter extends HttpCallBack<UpdateBean> {

    public final UpdatePresenter provider;

    public UpdateCallbackAdapter(UpdatePresenter provider) {
        this.provider = provider;
    }

    /**
     * The cast throws ClassCastException when the presenter's view does not implement
     * UpdateCallback.
     */
    @Override
    public void onError(String message) {
        ((UpdateCallback) provider.view).onUpdateFailed(message);
    }

    @Override
    public void onSuccess(UpdateBean resp) {
        ((UpdateCallback) provider.view).onUpdateLoaded(resp);
    }

}
