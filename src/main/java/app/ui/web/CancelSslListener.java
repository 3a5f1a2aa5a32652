/*
 * Dialog button listener that cancels a pending SSL error, so the WebView does not load the page
 * whose certificate failed.
 */
package app.ui.web;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class CancelSslListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public CancelSslListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        handler.cancel();
    }
}
