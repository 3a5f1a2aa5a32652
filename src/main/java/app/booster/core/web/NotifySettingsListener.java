/*
 * Handles the confirm and cancel buttons of a dialog shown when notifications are off. Confirming
 * starts the system notification settings page for this app from the given browser activity.
 */
package app.booster.core.web;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.PermissionUtils;
import com.ss.booster.ui.popup.common.ChooseDialog;
import com.ss.booster.web.OwnerBrowserActivity;

/**
 * Notifications are off: confirm opens this app's notification settings.
 */
public class NotifySettingsListener implements ChooseDialog.ChooseListener {
    public final OwnerBrowserActivity activity;

    public NotifySettingsListener(OwnerBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 8.0 以下没有通知设置页, 打开应用详情
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PermissionUtils.launchAppDetailsSettings();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE chooses whose settings page opens; passing the activity's own package
        // name makes it this app's page.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * Cancelling leaves notifications off.
     */
    @Override
    public void onCancel() { }
}
