/*
 * Web client that logs and tracks the start and finish of each page load and shows a
 * proceed-or-cancel dialog on SSL errors. While auto-connect is on, it serves requests for this
 * host's mk_html pages from local files instead of the network. shouldInterceptRequest filters
 * each request by host, path, file name and MIME type, and then openAsset picks a cached file or a
 * bundled asset by substrings of the file name. A null from either method means the WebView loads
 * the request normally.
 */
package app.ui.web;

import app.vpn2.VpnConfig;

import app.ui.activity.Logger;

import app.analytics.AnalyticsHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import cn.mk.booster.pro.R;

import java.io.FileInputStream;
import java.io.InputStream;

public class InterceptingWebViewClient extends com.just.agentweb.WebViewClient {

    /**
     * Only URLs whose host equals this exactly are served locally. While it is null the equals
     * check fails, so nothing is intercepted.
     */
    public String host;

    /**
     * Used as the owner of the SSL dialog and as the context for reading files, so it must be set
     * before those callbacks fire.
     */
    public Activity activity;
    public long pageStartTime = 0;
    public boolean pageFinished = false;

    public String currentUrl = "";

    @Override
    public void onPageFinished(WebView view, String url) {

        // A finish is tracked once after each start. A repeat finish with no new start resets the
        // flag without tracking, so a third one would be tracked again.
        if (!pageFinished) {
            Logger.info("[网址加载][完成]" + url);
            pageFinished = true;
            AnalyticsHelper.trackEvent("MK_WEB_PAGE", "FINISH", url, String.valueOf(pageStartTime),
                    String.valueOf(System.currentTimeMillis()));
        } else {
            pageFinished = false;
        }

        currentUrl = url;

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.info("[网址加载][开始]" + url);
        pageStartTime = System.currentTimeMillis();
        pageFinished = false;
        AnalyticsHelper.trackEvent("MK_WEB_PAGE", "START", url, String.valueOf(pageStartTime), "");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.error("SSL认证失败," + "地址: " + error.getUrl() + " 错误码: " + error.getPrimaryError());

        AnalyticsHelper.trackEvent("MK_APP_ERROR", "WEB_SSL_ERROR",
                error.getUrl(), String.valueOf(error.getPrimaryError()), "");

        // The handler stays pending until one of the two buttons calls proceed or cancel on it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.str_error_ssl_cert_invalid);
        builder.setPositiveButton(R.string.str_error_ssl_cert_continue, new ProceedSslListener(handler));
        builder.setNegativeButton(R.string.str_error_ssl_cert_cancel, new CancelSslListener(handler));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // When auto-connect is off, every request gets the default handling.
        if (!VpnConfig.autoConnect)
            return super.shouldInterceptRequest(view, request);
        // Any exception, such as a URL with no host, gives null and the request goes to the
        // network.
        try {
            Uri url = request.getUrl();
            Logger.info("拦截的URL地址为: " + url.toString());
            String urlPath = url.getPath();
            if (urlPath == null) {
                return null;
            }

            // 如果域名匹配
            if (!url.getHost().equals(host)) {
                return null;
            }

            // 路径必须包含 mk_html
            if (!url.getPath().contains("mk_html")) {
                return null;
            }

            // Only the last segment is used, so nested paths under mk_html are looked up by file
            // name alone, in the folder openAsset chooses.
            String fileName = url.getLastPathSegment();
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }

            String mimeType = AnalyticsHelper.getMimeType(url);
            if (TextUtils.isEmpty(mimeType)) {
                return null;
            }

            InputStream is = openAsset(activity, "mk_html", fileName);
            if (is == null) {
                return null;
            }

            Logger.info("拦截的资源信息: mimeType:" + mimeType + " | path:" + fileName);
            // Every resource is declared UTF-8, whatever its type.
            return new WebResourceResponse(mimeType, "UTF-8", is);
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Maps a bare file name to a location under the given folder. It returns an open stream, or
     * null when the name is empty or no file opens.
     */
    public final InputStream openAsset(Context context, String path, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String basePath = "";
        // 文件名
        String fileName = uri;

        InputStream inputStream = null;

        // The checks run in order, so the first match wins. For example "a-lang.css" goes to
        // /lang/ and "page.html" to the root. "logo.png" becomes mk_html/images/logo.png.
        if (fileName.contains(".html")) {
            basePath = "";
        } else {
            if (fileName.contains("-lang")) {
                basePath = "/lang/";
                fileName = uri;
            } else if (fileName.contains(".css")) {
                basePath = "/css/";
                fileName = uri;
            } else if (fileName.contains(".png") || fileName.contains(".jpg")) {
                basePath = "/images/";
                fileName = uri;
            } else if (fileName.contains(".js")) {
                basePath = "/js/";
                fileName = uri;
            }
        }

        String filePath = "";

        // 读网页资源
        if (fileName.contains(".html")) {
            if (!TextUtils.isEmpty(fileName)) {
                try {
                    filePath = context.getCacheDir().getAbsolutePath() + "/" + path + "/" + fileName;
                    inputStream = new FileInputStream(filePath);
                    return inputStream;
                } catch (Exception ex) {
                    try {
                        filePath = path + "/" + fileName;
                        inputStream = context.getResources().getAssets().open(filePath);
                        return inputStream;
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }

        // 读静态资源；未知类型时路径为空
        try {
            filePath = TextUtils.isEmpty(basePath) ? "" : path + basePath + fileName;
            inputStream = context.getResources().getAssets().open(filePath);
            return inputStream;
        } catch (Exception e) {
            return null;
        }
    }
}
