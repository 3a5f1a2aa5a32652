/*
 * Hosts an AgentWeb browser for the app's own web pages and exposes a native bridge object to page
 * scripts. initData registers a local broadcast receiver and picks the start URL from a deep-link
 * "url" parameter or a "URL" extra. It then builds the web view with custom clients, loads the URL
 * and attaches JsBridge. Lifecycle callbacks forward pause, resume and destroy to AgentWeb. A back
 * press goes first to the page, then to web history, then to the activity, and onNewIntent loads a
 * new own-host URL into the existing instance.
 */
package com.ss.booster.web;

import app.analytics.AnalyticsHelper;
import app.ui.popup.action.DialogManager;
import app.event.EventMessage;
import app.ui.web.ActivityCloseListener;
import app.ui.web.AgentWebHolder;
import app.ui.web.CameraPermissionInterceptor;
import app.ui.web.InterceptingWebViewClient;
import app.ui.web.JsBridge;
import app.booster.core.web.NotifySettingsListener;
import app.ui.web.TitleChromeClient;
import app.ui.activity.ContextHolder;
import app.ui.activity.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.mk.booster.pro.R;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.ss.booster.base.BaseActivity;

import java.util.Objects;

public class OwnerBrowserActivity extends BaseActivity {

    public AgentWeb agentWeb;
    public LinearLayout containerLayout;
    /**
     * Replaced in initData by the "PUSH_ID" extra, which getStringExtra returns as null when that
     * extra is absent.
     */
    public String pushId = "";
    public String currentUrl = "";
    public InterceptingWebViewClient webClient;
    public AgentWebHolder bridge;
    public LocalBroadcastReceiver receiver;

    public static final int DEFAULT_FLAG = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_webview;
    }

    @Override
    public void initData() {
        receiver = new LocalBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("divesttrump.parrotsnooptesting.EVENT_NOTIFY");
        // Unregistered in onDestroy; the receiver calls into bridge, which is assigned later in
        // this method.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        Intent intent = getIntent();
        if (ContextHolder.isNotNull(intent)) {
            pushId = intent.getStringExtra("PUSH_ID");
            Uri data = intent.getData();
            // Without a data URI the "URL" extra is used unchecked; with one, only its "url" query
            // parameter is taken, and it becomes null unless isOwnPageUrl accepts it, so an http
            // link to the same host is dropped.
            if (data == null) {
                currentUrl = intent.getStringExtra("URL");
            } else {
                currentUrl = data.getQueryParameter("url");
                if (!isOwnPageUrl(currentUrl)) {
                    currentUrl = null;
                }
            }
            Logger.debug("获取Intent传入的地址: " + currentUrl + " / pushId: " + pushId);
        }
        webClient = new InterceptingWebViewClient();
        webClient.activity = this;
        webClient.host = Uri.parse("https://cdn.app.example").getHost();
        TitleChromeClient chromeClient = new TitleChromeClient();
        chromeClient.titleView = titleView;
        CameraPermissionInterceptor permissionInterceptor = new CameraPermissionInterceptor();
        permissionInterceptor.activity = this;
        // The web view is added to containerLayout, so initView must have found that layout before
        // this runs.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(containerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.colorPrimary), 3)
                .setWebViewClient(webClient)
                .setWebChromeClient(chromeClient)
                .setMainFrameErrorView(R.layout.view_webview_error, -1)
                .setPermissionInterceptor(permissionInterceptor)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go(null);
        String userAgent = "ANDROID_AGENT_NATIVE/2.0 "
                + agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString();
        agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(userAgent);
        // The load comes after the user agent is prefixed, so the first request already carries
        // "ANDROID_AGENT_NATIVE/2.0 " before the default string.
        agentWeb.getUrlLoader().loadUrl(currentUrl);
        bridge = new AgentWebHolder(agentWeb, this);
        Objects.requireNonNull(agentWeb, "AgentWeb is null");
        // expose the JS bridge to the page as "android"
        bridge.jsBridge = new JsBridge(agentWeb, bridge.activity);
        bridge.agentWeb.getJsInterfaceHolder().addJavaObject("android", bridge.jsBridge);
        bridge.jsBridge.initGooglePay();
        bridge.jsBridge.setPushId(pushId);
        bridge.jsBridge.setFrom(fromPage);
        bridge.jsBridge.setToolBar(toolbar);
        // This is an exact match, so the contact page with a query or fragment does not trigger
        // it; when it matches, event 3065 is reported, and a dialog handled by
        // NotifySettingsListener appears only if notifications are off.
        if ("https://cdn.app.example/html/contact.html".equals(currentUrl)) {
            AnalyticsHelper.report(new EventMessage<>(3065, Boolean.FALSE));
            boolean notifyStatus = NotificationManagerCompat.from(ContextHolder.getContext()).areNotificationsEnabled();
            if (!notifyStatus) {
                DialogManager.getInstance().showChooseDialogWithButtons(this
                        , getString(R.string.str_message_info_title)
                        , getString(R.string.str_message_info_content)
                        , getString(R.string.str_message_info_cancel)
                        , getString(R.string.str_message_info_confirm)
                        , new NotifySettingsListener(this));
            }
        }
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        containerLayout = findViewById(R.id.browser_ll_container);
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new ActivityCloseListener(this));
    }

    /**
     * If the bridge reports that the page controls back, the page handles it. Otherwise
     * agentWeb.back() steps back through web history, and only a false return runs the default
     * handling via super, which avoids re-entering this override.
     */
    public void handleBack() {
        if (bridge.jsBridge.getCallH5ControlBack()) {
            bridge.jsBridge.handleWebCallBack();
        } else if (!agentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 4104 that carries data closes the browser with JsBridge.RESULT_CODE
        // and an empty intent; a null data intent is ignored.
        if (requestCode == 4104 && data != null) {
            Intent result = new Intent();
            bridge.activity.setResult(JsBridge.RESULT_CODE, result);
            bridge.activity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // agentWeb is nulled after its destroy so the null checks in onPause, onResume and
        // onNewIntent skip the torn-down web view.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
            agentWeb = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each guard returns quietly, leaving the page unchanged; currentUrl is still updated when
        // agentWeb is already gone.
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String url = data.getQueryParameter("url");
        Logger.debug("获取OnNewIntent传入的Url: " + url);
        if (!isOwnPageUrl(url)) {
            return;
        }
        currentUrl = url;
        if (agentWeb == null) {
            return;
        }
        agentWeb.getUrlLoader().loadUrl(currentUrl);
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
        // This reads the web client's recorded URL, not this activity's currentUrl, and a
        // substring match lets the pay result page with any query trigger handleUserInfo.
        if (TextUtils.isEmpty(webClient.currentUrl)) {
            return;
        }
        if (webClient.currentUrl.contains("https://cdn.app.example/html/pay-result2.html")) {
            bridge.jsBridge.handleUserInfo();
        }
    }

    private static boolean isOwnPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && TextUtils.equals(uri.getHost(), Uri.parse("https://cdn.app.example").getHost());
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "divesttrump.parrotsnooptesting.EVENT_NOTIFY")) {
                // A missing "TYPE" extra reads as -1, so only an explicit 121 reaches
                // handleAuthReplay on the enclosing activity's bridge.
                int type = intent.getIntExtra("TYPE", -1);
                if (type == 121) {
                    bridge.jsBridge.handleAuthReplay();
                }
            }
        }
    }
}
