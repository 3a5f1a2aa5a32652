/*
 * After share info is reported, shows a two-button dialog whose message includes the invite id.
 * Confirming runs ShareDialogListener, which reads this callback's owner to get its context.
 * Failures are only logged.
 */
package app.home;

import cn.mk.booster.pro.R;

import app.ui.activity.Logger;
import app.ui.popup.action.DialogManager;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.ShareInfoBean;

public class ShareInfoCallBack extends HttpCallBack<ShareInfoBean> {
    public final ApiHost owner;
    /**
     * Substituted into the invite message by String.format.
     */
    public final long inviteId;

    public ShareInfoCallBack(ApiHost owner, long inviteId) {
        this.owner = owner;
        this.inviteId = inviteId;
    }

    @Override
    public void onSuccess(ShareInfoBean bean) {
        Logger.info("上报分享信息成功: " + bean.toString());
        // The cancel label is passed before the enter label, and the listener receives this object
        // so it can reach the owner.
        DialogManager.getInstance().showChooseDialogWithButtons(
                owner.getContext(),
                owner.getContext().getString(R.string.str_sample_inform),
                String.format(owner.getContext().getString(R.string.str_sample_invite_inform), inviteId),
                owner.getContext().getString(R.string.str_sample_cancel),
                owner.getContext().getString(R.string.str_sample_enter),
                new ShareDialogListener(this));
    }

    @Override
    public void onError(String errMsg) {
        Logger.error("上报分享信息失败: " + errMsg);
    }

}
