/*
 * Receives the share content requested by showShareDialog and fills the ShareDialog that is
 * already visible. A null result or an error shows the network error empty view instead. On
 * success the content is stored on the dialog, ShareAppTask runs on the CPU pool, and for share
 * type 3 a poster bitmap is rendered.
 */
package app.ui.popup.action;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.ShareContentBean;
import com.ss.booster.ui.popup.ShareDialog;
import com.ss.booster.util.qrcode.CodeUtils;

import app.ui.activity.CommonHelper;
import app.ui.activity.TaskScheduler;

public class ShareContentCallback extends HttpCallBack<ShareContentBean> {
    public final ShareDialog dialog;

    @Override
    public void onSuccess(ShareContentBean content) {
        ShareDialog dialog;
        if (content == null) {
            dialog = this.dialog;
            ShareDialog.showEmptyView(dialog, dialog.getContext().getString(R.string.str_net_error_tip));
        } else {
            dialog = this.dialog;
            dialog.shareContent = content;
            // ShareAppTask runs on the CPU pool with no delay, while the poster below is built
            // directly inside this callback.
            TaskScheduler.execute(TaskScheduler.pool(TaskScheduler.TYPE_CPU), new ShareAppTask(dialog), 0L, 0L, null);
            if (dialog.shareType == 3 && dialog.shareContent != null) {
                // The poster layout gets a QR code of the share URL, the invite tip and the
                // formatted invite code. It is then turned into a bitmap, kept in dialog.poster,
                // where ShareItemClickListener later sends it as an image, and shown in
                // posterView.
                View posterLayout = LayoutInflater.from(dialog.getContext()).inflate(R.layout.view_share_poster, null);
                ((ImageView) posterLayout.findViewById(R.id.poster_iv_qrCode)).setImageBitmap(CodeUtils.createQRCode(dialog.shareContent.getShareUrl(), 176));
                ((TextView) posterLayout.findViewById(R.id.poster_tv_desc)).setText(dialog.shareContent.getInviteTip());
                String inviteFormat = dialog.getContext().getString(R.string.str_invite_code);
                ((TextView) posterLayout.findViewById(R.id.poster_tv_inviteCode)).setText(String.format(inviteFormat, dialog.shareContent.getInviteCode()));
                dialog.poster = CommonHelper.viewToBitmap(posterLayout);
                dialog.posterView.setImageBitmap(dialog.poster);
            }
        }

    }

    @Override
    public void onError(String message) {
        ShareDialog dialog = this.dialog;
        ShareDialog.showEmptyView(dialog, dialog.getContext().getString(R.string.str_net_error_tip));
    }

    public ShareContentCallback(ShareDialog dialog) {
        this.dialog = dialog;
    }
}
