/*
 * View contract for the home screen covering errors, toasts, rating prompts, update info and user
 * data, the last passed with an additional int.
 */
package app.home;

import app.booster.core.mvp.BaseView;

import com.ss.booster.model.EvaluateBean;
import com.ss.booster.model.UpdateBean;
import com.ss.booster.model.UserInfoBean;

public interface MainView extends BaseView {
    void showError(String str);

    void showEvaluate(EvaluateBean evaluateBean);

    void showToast(String str);

    void showUpdate(UpdateBean updateBean);

    void showUserData(UserInfoBean userInfoBean, int i);
}
