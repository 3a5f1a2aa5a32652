/*
 * Hands an update-check result to the view's showUpdate; on failure it logs the message and shows
 * it as a toast.
 */
package app.home;

import app.ui.activity.Logger;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UpdateBean;

public class UpdateCheckCallBack extends HttpCallBack<UpdateBean> {
    public final ApiHost owner;

    public UpdateCheckCallBack(ApiHost owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(UpdateBean bean) {
        // Both paths cast the owner's view to MainView, so the view must be one.
        Logger.info("更新检查成功: " + bean.toString());
        ((MainView) owner.view).showUpdate(bean);
    }

    @Override
    public void onError(String errMsg) {
        Logger.error("更新检查失败: " + errMsg);
        ((MainView) owner.view).showToast(errMsg);
    }

}
