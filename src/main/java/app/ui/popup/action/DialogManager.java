package app.ui.popup.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import cn.mk.booster.pro.R;

import com.zendevex.lib.vpn.constant.VpnConst;
import com.ss.booster.http.ApiHelper;
import com.ss.booster.model.CurrencyBean;
import com.ss.booster.model.ImMessageBean;
import com.ss.booster.model.UpdateBean;
import com.ss.booster.ui.popup.GlobalConfirmDialog;
import com.ss.booster.ui.popup.ImMessageDialog;
import com.ss.booster.ui.popup.ShareDialog;
import com.ss.booster.ui.popup.TrialVipDialog;
import com.ss.booster.ui.popup.UpdateDialog;
import com.ss.booster.ui.popup.common.ChooseDialog;
import com.ss.booster.ui.popup.common.InformDialog;

import app.base.common.util.PackageIconUtils;
import app.event.EventMessage;
import app.boost.prefs.BoosterPrefs;
import app.boost.notify.ImReadManager;
import app.vpn2.VpnController;
import app.vpn2.VpnRestartTask;
import app.analytics.AnalyticsHelper;
import app.ui.activity.AppStateUtils;
import app.ui.activity.Logger;
import app.ui.activity.TaskScheduler;

/**
 * 管理应用内弹出框
 */

public class DialogManager {

    /**
     * Created on first use by getInstance.
     */
    public static DialogManager instance;

    /**
     * Holds the most recently shown IM dialog; each showImMessageDialog call replaces it.
     */
    public ImMessageDialog imMessageDialog;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 版本更新弹出框
     */
    public void showUpdateDialog(Context context, final UpdateBean updateInfo) {
        UpdateDialog updateDialog = new UpdateDialog(context);
        updateDialog.updateInfo = updateInfo;
        String tip = String.format(updateDialog.getContext().getString(R.string.update_tv_title), updateInfo.getVersionName());
        updateDialog.titleView.setText(tip);
        updateDialog.contentView.setText(updateInfo.getNotes());
        // A forced update hides cancel and turns off outside-tap dismissal, so neither can close
        // the dialog.
        if (updateInfo.getForceUpdate() == 1) {
            updateDialog.cancelView.setVisibility(View.INVISIBLE);
            updateDialog.setOutSideTouchable(false);
            updateDialog.setOutSideDismiss(false);
        }
        updateDialog.showPopupWindow();
    }

    /**
     * 选择弹出框
     */
    public void showChooseDialog(Context context, String title, String content, final ChooseDialog.ChooseListener onChooseListener) {
        ChooseDialog chooseDialog = new ChooseDialog(context);
        chooseDialog.pageName = title;
        // A null or empty title hides the title row instead of leaving a blank line.
        chooseDialog.titleView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        chooseDialog.titleView.setText(title);
        chooseDialog.contentView.setText(content);
        chooseDialog.cancelView.setText(chooseDialog.getContext().getString(R.string.common_str_cancel));
        chooseDialog.confirmView.setText(chooseDialog.getContext().getString(R.string.common_str_confirm));
        chooseDialog.showPopupWindow();
        chooseDialog.listener = onChooseListener;
    }

    /**
     * 选择弹出框
     */
    public void showChooseDialogWithButtons(Context context, String title, String content, String cancelText, String confirmText, final ChooseDialog.ChooseListener onChooseListener) {
        ChooseDialog chooseDialog = new ChooseDialog(context);
        chooseDialog.pageName = title;
        chooseDialog.setTexts(title, content, cancelText, confirmText);
        chooseDialog.showPopupWindow();
        chooseDialog.listener = onChooseListener;
    }

    /**
     * 超级模式
     */
    public void showSuperModeDialog(Context context) {
        // The dialog is built on the top activity, not on the passed context, which is used only
        // for toasts. If either is null, no dialog is shown.
        Activity activity = PackageIconUtils.getTopActivity();
        if (activity == null || context == null) {
            return;
        }
        String title = activity.getString(R.string.str_super_mode);
        String content = activity.getString(R.string.str_super_tip);
        String cancelText = activity.getString(R.string.common_str_cancel);
        String confirmText = activity.getString(R.string.str_open);

        ChooseDialog.ChooseListener listener = new ChooseDialog.ChooseListener() {
            @Override
            public void onCancel() {
                AnalyticsHelper.reportEvent("MK_DIALOG_SUPER", "SUPER_DISABLE", "", "", "");
            }

            @Override
            public void onConfirm() {
                // If super mode is already on, confirming only shows a toast and changes nothing.
                if (BoosterPrefs.getInstance().isSuperModeEnabled()) {
                    AnalyticsHelper.showToast(context.getString(R.string.str_super_speeding));
                } else {
                    // The switch is stored before any VPN action, whether or not the VPN is
                    // running.
                    BoosterPrefs.kv.putBoolean("SP_SUPER_MODE_SWITCH", true);
                    if (VpnConst.isVpning) {
                        AnalyticsHelper.reportEvent("MK_DIALOG_SUPER", "SUPER_ENABLE", "", "", "");
                        AnalyticsHelper.showToast(context.getString(R.string.str_super_vpn_successed));
                        AnalyticsHelper.postEvent(new EventMessage<>(3069));
                        // A running VPN is stopped, and VpnRestartTask is posted on the
                        // TaskScheduler handler 500 ms later.
                        VpnController.stopVpn(PackageIconUtils.getTopActivity());
                        TaskScheduler.handler.postDelayed(VpnRestartTask.INSTANCE, 500L);
                    } else {
                        // With no VPN running, only the event and a toast are sent; nothing is
                        // started here.
                        AnalyticsHelper.postEvent(new EventMessage<>(3069));
                        AnalyticsHelper.showToast(context.getString(R.string.str_wait_start_vpn));
                    }
                }
            }
        };
        GlobalConfirmDialog confirmDialog = new GlobalConfirmDialog(activity);
        confirmDialog.pageName = title;
        confirmDialog.setTexts(title, content, cancelText, confirmText);
        confirmDialog.showPopupWindow();
        confirmDialog.listener = listener;
    }

    /**
     * 提示弹出框
     * @param onInformListener 提示监听
     */
    public void showInformDialog(Context context, String title, String content, final InformDialog.InformListener onInformListener) {
        InformDialog informDialog = new InformDialog(context);
        informDialog.titleView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        informDialog.titleView.setText(title);
        informDialog.contentView.setText(content);
        informDialog.confirmView.setText(informDialog.getContext().getString(R.string.common_str_confirm));
        informDialog.showPopupWindow();
        informDialog.listener = onInformListener;
    }

    /**
     * IM信息弹框
     */
    public void showImMessageDialog(Context context, CurrencyBean currencyBean) {
        imMessageDialog = new ImMessageDialog(context);
        // A transparent background with no status bar overlay; taps outside do not close this
        // dialog.
        imMessageDialog.setOverlayStatusbar(false);
        imMessageDialog.setBackgroundColor(Color.TRANSPARENT);
        imMessageDialog.setOutSideDismiss(false);

        imMessageDialog.currencyBean = currencyBean;
        // params is parsed as JSON. If that yields null, the dialog is shown with its default
        // views.
        ImMessageBean messageBean = AppStateUtils.fromJson(currencyBean.getParams(), ImMessageBean.class);
        if (messageBean != null) {
            AnalyticsHelper.loadImage(imMessageDialog.getContext(), messageBean.getAvatar(), imMessageDialog.avatarImage, 0, 0);
            imMessageDialog.authorText.setText(messageBean.getNickName());
            imMessageDialog.contentText.setText(messageBean.getPostMessage());

            // 按当前用户ID记录IM消息
            ImReadManager readManager = ImReadManager.getInstance();
            String message = messageBean.getPostMessage();
            if (TextUtils.isEmpty(message)) {
                Logger.error("\u7528\u6237IM\u4fe1\u606f\u4e3a\u7a7a");
            } else {
                // The read map is created on first use and keyed by user id, so each user keeps
                // only the latest message.
                if (readManager.shownMessages == null) {
                    readManager.shownMessages = new SparseArray<>();
                }
                BoosterPrefs prefs = BoosterPrefs.getInstance();
                int userId;
                // With no user info the id is -1, and nothing is recorded.
                if (prefs.getCurUserInfo() == null) {
                    userId = -1;
                } else {
                    userId = prefs.getCurUserInfo().getAid();
                }
                if (userId != -1) {
                    readManager.shownMessages.put(userId, message);
                }
            }

            String time = messageBean.getTime();
            if (TextUtils.isEmpty(time)) {
                imMessageDialog.timeText.setText("");
            } else {
                // A time with three colon parts drops the last one: "12:30:45" shows "12:30".
                // Other forms show unchanged, and an empty time clears the text.
                String s[] = time.split(":");
                // 三段式时间去掉最后一段
                if (s.length == 3) {
                    imMessageDialog.timeText.setText(time.substring(0, time.lastIndexOf(":")));
                } else {
                    imMessageDialog.timeText.setText(time);
                }
            }
        }
        imMessageDialog.showPopupWindow();
    }

    /**
     * 分享弹出框
     */
    public void showShareDialog(Context context, int type) {
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.shareType = type;
        // The request starts before the dialog is shown. ShareContentCallback fills the dialog
        // later, or shows the empty view on failure.
        ApiHelper.getShareContent(type, new ShareContentCallback(shareDialog));
        shareDialog.showPopupWindow();
    }

    /**
     * 试用VIP弹框
     */
    public void showTrialVipDialog(Context context, String extraInfo) {
        TrialVipDialog trialVipDialog = new TrialVipDialog(context);
        // Taps outside close this dialog.
        trialVipDialog.setOutSideDismiss(true);
        trialVipDialog.extraInfo = extraInfo;
        trialVipDialog.showPopupWindow();
    }

}
