// Stand-in for AgentWeb's DefaultWebClient (io.github.justson:agentweb-core, not served): the
// client behind the caller's. Web links load in the page; other links (intent:, market:, tel:, ...)
// go to the app that opens them after the user agrees; a main-frame load error shows the error view.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

public class DefaultWebClient extends android.webkit.WebViewClient {

    /**
     * How a link meant for another app is opened.
     */
    public enum OpenOtherPageWays {
        // ask the user first
        ASK
    }

    private final Activity activity;
    private final WebParentLayout webParentLayout;
    private final OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;
    // Urls whose main-frame load failed; their onPageFinished keeps the error view up.
    private final Set<String> failedUrls = new HashSet<>();

    DefaultWebClient(Activity activity, WebParentLayout webParentLayout, OpenOtherPageWays openOtherPageWays,
                     boolean interceptUnknownUrl) {
        this.activity = activity;
        this.webParentLayout = webParentLayout;
        this.openOtherPageWays = openOtherPageWays;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        final Intent intent;
        try {
            intent = "intent".equalsIgnoreCase(scheme)
                    ? Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, uri);
        } catch (URISyntaxException e) {
            return interceptUnknownUrl;
        }
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            // No app opens it: dropped, or left to the WebView (which shows its own error page)
            return interceptUnknownUrl;
        }
        if (openOtherPageWays == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage("Leave this page and open the link in another app?")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // the app went away after the check
                            }
                        }
                    })
                    .show();
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            failedUrls.add(request.getUrl().toString());
            webParentLayout.showErrorView();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!failedUrls.remove(url)) {
            webParentLayout.hideErrorView();
        }
    }
}
