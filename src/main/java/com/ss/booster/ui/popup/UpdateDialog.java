/*
 * Prompts the user to update the app. The caller supplies updateInfo; when its forceUpdate is 1,
 * the back button cannot close the dialog. On confirm, a payMode of "3" sends the user to the
 * store listing, trying the Play Store app first and its web page second. Any other payMode shows
 * a progress bar and downloads the APK from updateInfo into the app's files directory, reporting
 * through an UpdateDownloadCallback that gets this dialog and the URL.
 */
package com.ss.booster.ui.popup;

import app.base.common.util.AppHelper;
import app.ui.activity.Logger;
import app.vpn2.VpnConfig;
import app.ui.popup.action.UpdateDownloadCallback;
import app.analytics.AnalyticsHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseDialog;
import com.ss.booster.http.ApiHelper;
import com.ss.booster.model.UpdateBean;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class UpdateDialog extends BaseDialog implements View.OnClickListener{

    @Override
    public int getLayoutId(){
        return R.layout.popup_upgrade_app;
    }

    /**
     * Kept as its own field and used to resolve and start the store intents.
     */
    public final Context context;
    public ImageView cancelView;
    public TextView titleView, contentView, confirmView;
    /**
     * Must be set before confirm is tapped on the download path, which reads getApkUrl from it.
     * onBackPressed is the only place that checks it for null.
     */
    public UpdateBean updateInfo;
    public ZzHorizontalProgressBar progressBar;

    public UpdateDialog(Context context){
        super(context);
        this.context = context;
    }

    @Override
    public void initData(){}

    @Override
    public void initView(){
        cancelView  = findViewById(R.id.update_iv_cancel);
        titleView   = findViewById(R.id.title_tv);
        contentView = findViewById(R.id.content_tv);
        confirmView = findViewById(R.id.update_tv_confirm);
        progressBar = findViewById(R.id.update_pb_progress);
    }

    @Override
    public void initListener(){
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed(){
        // 如果尚未初始化完成
        if(updateInfo == null){
            return super.onBackPressed();
        }

        // 如果是强制更新,无法取消
        int updateType = updateInfo.getForceUpdate();
        if(updateType == 1){
            // Returning true without calling super skips the default back handling, so a forced
            // update stays on screen.
            return true;
        }else{
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v){
        String appPkg;
        switch(v.getId()){
            // 关闭窗口
            case R.id.update_iv_cancel:
                this.dismiss();
                break;

            // 下载(更新)APP
            case R.id.update_tv_confirm:
                // 如果是google渠道,就直接使用market
                if("3".equals(VpnConfig.payMode)){
                    appPkg = AppHelper.getAppPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + appPkg));
                    // 指定由谷歌商店打开
                    intent.setPackage("com.android.vending");

                    try {
                        // intent能否跳转到应用详情(谷歌商店或者谷歌商店网络链接)
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            AnalyticsHelper.reportEvent("MK_UPGRADE", "2", "1", "", "");
                            context.startActivity(intent);
                        }
                        // 如果google套装没安装,就使用谷歌商店网络链接
                        else {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW);
                            webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPkg));
                            // When neither intent resolves, nothing opens and no event is
                            // reported.
                            if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                                AnalyticsHelper.reportEvent("MK_UPGRADE", "2", "2", "", "");
                                context.startActivity(webIntent);
                            }
                        }
                    } catch (ActivityNotFoundException e) {
                        Logger.error(e.getMessage());
                        AnalyticsHelper.reportEvent("MK_UPGRADE", "2", "3", "", e.getMessage());
                    }
                }
                // 不是google渠道的,使用自定义下载器,APK文件下载到files目录
                else{
                    progressBar.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so that
                    // space stays reserved while the progress bar shows.
                    confirmView.setVisibility(View.INVISIBLE);
                    String downloadUrl = updateInfo.getApkUrl();
                    String downloadPath = this.getContext().getFilesDir() + "/";
                    // The name is the current millisecond count: a value of 123456 gives
                    // "123456.apk" directly under the files directory, since downloadPath ends
                    // with "/".
                    String downloadName = System.currentTimeMillis() + ".apk";
                    AnalyticsHelper.reportEvent("MK_UPGRADE", "1", "1", downloadUrl, "");
                    ApiHelper.download(downloadUrl, downloadPath, downloadName, new UpdateDownloadCallback(this, downloadUrl));
                }
                break;
        }
    }    
}
