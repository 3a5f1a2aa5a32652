/*
 * Logs the outcome of a report request without acting on it: a successful BaseBean is written as
 * JSON to the debug log, an error message to the error log.
 */
package app.booster.core.broadcast;

import app.ui.activity.AppStateUtils;
import app.ui.activity.Logger;

import com.ss.booster.broadcast.MessageBroadCast;
import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;

public class ReportResultCallback extends HttpCallBack<BaseBean> {
    public ReportResultCallback(MessageBroadCast messageBroadCast) {
    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        Logger.d("上报成功: " + AppStateUtils.toJson(baseBean));
    }

    @Override
    public void onError(String msg) {
        Logger.e("上报失败: " + msg);
    }
}
