/*
 * Passes the rating-prompt query result to the owner's view through showEvaluate; failures are
 * only logged.
 */
package app.home;

import app.ui.activity.Logger;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.EvaluateBean;

public class EvaluateQueryCallBack extends HttpCallBack<EvaluateBean> {
    public final ApiHost owner;

    public EvaluateQueryCallBack(ApiHost owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(EvaluateBean bean) {
        // The owner's view must be a MainView, or the cast fails.
        Logger.info("查询是否要求评分成功: " + bean.toString());
        ((MainView) owner.view).showEvaluate(bean);
    }

    @Override
    public void onError(String errMsg) {
        Logger.error("查询是否要求评分失败: " + errMsg);
    }

}
