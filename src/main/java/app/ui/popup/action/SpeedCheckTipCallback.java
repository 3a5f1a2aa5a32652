/*
 * Handles the reply to a report request made from a SpeedCheckTipDialog: it only writes the error
 * message or the returned bean to the log, and keeps no reference to the dialog passed in.
 */
package app.ui.popup.action;

import app.ui.activity.Logger;

import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.ui.popup.SpeedCheckTipDialog;

public class SpeedCheckTipCallback extends HttpCallBack<BaseBean> {

    public SpeedCheckTipCallback(SpeedCheckTipDialog dialog) {
    }

    @Override
    public void onError(String msg) {
        Logger.logError("上报不再提醒事件失败: "
                + msg);
    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        Logger.logInfo("上报不再提醒事件成功: "
                + baseBean.toString());
    }
}
