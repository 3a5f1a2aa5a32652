// Stand-in for AgentWeb (io.github.justson:agentweb-core, not served): the builder chain and the
// accessors that OwnerBrowserActivity, AgentWebHolder and JsBridge call, over a real
// android.webkit.WebView placed in the parent view group the caller gives.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

public final class AgentWeb {

    private final AgentBuilder builder;
    private final WebView webView;
    private final WebParentLayout webParentLayout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final JsAccessEntrace jsAccessEntrace = new JsAccessEntrace();
    private final JsInterfaceHolder jsInterfaceHolder = new JsInterfaceHolder();
    private final UrlLoader urlLoader = new UrlLoader();
    private final AgentWebSettings agentWebSettings = new AgentWebSettings();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    /**
     * Builds the WebView with its indicator and error view holder into the builder's parent.
     */
    private AgentWeb(AgentBuilder builder) {
        this.builder = builder;
        webView = new WebView(builder.activity);
        webParentLayout = new WebParentLayout(builder.activity, webView, builder.indicatorColor,
                builder.indicatorHeightDp, builder.errorLayout, builder.errorClickViewId);
        builder.parent.addView(webParentLayout, builder.layoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /**
     * Goes back one page in the WebView's history. False when there is no page to go back to.
     */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public AgentWebSettings getAgentWebSettings() {
        return agentWebSettings;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /**
     * Settings the pages need (JavaScript for the bridge, DOM storage) and the clients: the
     * caller's clients come first and hand what they don't handle on to AgentWeb's defaults.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        DefaultWebClient defaultWebClient = new DefaultWebClient(builder.activity, webParentLayout,
                builder.openOtherPageWays, builder.interceptUnknownUrl);
        if (builder.webViewClient != null) {
            builder.webViewClient.delegate = defaultWebClient;
            webView.setWebViewClient(builder.webViewClient);
        } else {
            webView.setWebViewClient(defaultWebClient);
        }
        DefaultChromeClient defaultChromeClient = new DefaultChromeClient(builder.activity, webParentLayout,
                builder.permissionInterceptor);
        if (builder.webChromeClient != null) {
            builder.webChromeClient.delegate = defaultChromeClient;
            webView.setWebChromeClient(builder.webChromeClient);
        } else {
            webView.setWebChromeClient(defaultChromeClient);
        }
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static final class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        int indicatorColor;
        int indicatorHeightDp;
        WebViewClient webViewClient;
        WebChromeClient webChromeClient;
        int errorLayout;
        int errorClickViewId = -1;
        PermissionInterceptor permissionInterceptor;
        DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * A progress line of this color and height (in dp) along the top of the page.
         */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        /**
         * Layout shown over the page when the main frame fails to load. A click on the view with
         * clickViewId (-1: anywhere on the layout) reloads the page.
         */
        public AgentBuilder setMainFrameErrorView(int errorLayout, int clickViewId) {
            this.errorLayout = errorLayout;
            this.errorClickViewId = clickViewId;
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            this.permissionInterceptor = permissionInterceptor;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            this.openOtherPageWays = openOtherPageWays;
            return this;
        }

        /**
         * Links that no installed app can open are dropped instead of loaded.
         */
        public AgentBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;
        private boolean ready;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            if (!ready) {
                agentWeb.init();
                ready = true;
            }
            return this;
        }

        /**
         * Loads the url, if one is given, and hands out the AgentWeb.
         */
        public AgentWeb go(String url) {
            ready();
            agentWeb.urlLoader.loadUrl(url);
            return agentWeb;
        }
    }

    public final class JsAccessEntrace {
        /**
         * Calls the page's JavaScript function with the params as string arguments, for example
         * prePayCallBack("{\"code\":200}").
         */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append(JSONObject.quote(params[i]));
            }
            final String script = js.append(')').toString();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    public final class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public final class UrlLoader {
        // An empty url loads nothing.
        public void loadUrl(final String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    public final class AgentWebSettings {
        public WebSettings getWebSettings() {
            return webView.getSettings();
        }
    }

    public final class WebLifeCycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        /**
         * Timers are process-wide, so they are resumed for other WebViews before this one is
         * taken out of its parent and destroyed.
         */
        public void onDestroy() {
            webView.resumeTimers();
            webView.stopLoading();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
    }
}
