/*
 * View contract that receives either loaded update data or a failure message.
 */
package app.update;

import com.ss.booster.model.UpdateBean;

import app.booster.core.mvp.BaseView;

public interface UpdateCallback extends BaseView {

    void onUpdateLoaded(UpdateBean r);


    void onUpdateFailed(String m);
}
