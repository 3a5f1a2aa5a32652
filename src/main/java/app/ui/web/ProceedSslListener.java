/*
 * Dialog button listener that tells the pending SSL error handler to proceed, so the WebView loads
 * the page despite the certificate error.
 */
package app.ui.web;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class ProceedSslListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public ProceedSslListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        handler.proceed();
    }

}
