// Stand-in for AgentWeb's WebChromeClient (io.github.justson:agentweb-core, not served): the base of
// the caller's chrome client. What a subclass leaves to super goes on to AgentWeb's defaults
// (progress indicator, permission requests).
package com.just.agentweb;

import android.webkit.PermissionRequest;
import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {

    // Set by AgentWeb when it installs this client.
    DefaultChromeClient delegate;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (delegate != null) {
            delegate.onPermissionRequest(request);
        } else {
            super.onPermissionRequest(request);
        }
    }
}
