package app.boost.speedcheck;

import app.ui.activity.Logger;

import android.content.Context;
import android.view.View;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.SpeedCheckBean;
import com.ss.booster.ui.popup.SpeedCheckTipDialog;

/**
 * Shows the speed test tip popup when the server response asks for it.
 */
public class SpeedCheckCallBack extends HttpCallBack<SpeedCheckBean> {
    public final Context context;

    /**
     * The owner is not kept. Only the context is used.
     */
    public SpeedCheckCallBack(InstanceHolder owner, Context context) {
        this.context = context;
    }

    @Override
    public void onError(String msg) {
        Logger.e("测速弹框业务检查失败: " + msg);
    }

    @Override
    public void onSuccess(SpeedCheckBean info) {
        // A null response or isNeedCheck() false shows nothing.
        if (info != null) {
            if (info.isNeedCheck()) {
                String message = info.getMessage();
                boolean closable = info.isNeverNotifyShow();
                SpeedCheckTipDialog dialog = new SpeedCheckTipDialog(context);
                dialog.contentView.setText(message);
                // When the popup is not closable, its close view is removed from the layout.
                dialog.neverShowCheck.setVisibility(closable ? View.VISIBLE : View.GONE);
                dialog.showPopupWindow();
            }
        }
    }

}
