/*
 * Chrome client that copies each page title the WebView reports into an optional TextView.
 */
package app.ui.web;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.just.agentweb.WebChromeClient;

public class TitleChromeClient extends WebChromeClient {

    public TextView titleView;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // With no view attached, titles are dropped. A null or empty title clears the text.
        if (titleView != null) {
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }
}
