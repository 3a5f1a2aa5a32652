/*
 * Runs one consume request against the billing service and reports its outcome on the main thread.
 * The client's mode picks the consume call, and the code and message go into a BillingResult. Code
 * 0 posts a success runnable, any other code an error runnable, and any exception a failure
 * runnable, each carrying the listener and token.
 */
package billing.client.internal;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Callable;

public final class ConsumeCallable implements Callable {
  public final BillingClientImpl clientState;
  public final TokenWrapper consumeParams;
  public final ConsumeListener listener;

  public ConsumeCallable(BillingClientImpl clientState, TokenWrapper consumeParams, ConsumeListener listener) {
    this.clientState = clientState;
    this.consumeParams = consumeParams;
    this.listener = listener;
  }

  @Override
  public final Object call() {
    String token = consumeParams.token;
    try {
      // String.valueOf turns a null token into the text "null", so the message below is never
      // built from a null reference.
      String tokenText = String.valueOf(token);
      zza.zza("BillingClient", tokenText.length() != 0 ? "Consuming purchase with token: ".concat(tokenText) : new String("Consuming purchase with token: "));
      int responseCode;
      String debugMessage;
      // The newer consume call returns a bundle with a code and a debug message; the older one only a code.
      if (clientState.inAppSubsMode) {
        Bundle bundle = clientState.service.zzl(9, clientState.context.getPackageName(), token, zza.zzj(consumeParams, clientState.inAppSubsMode, clientState.libraryVersion));
        responseCode = bundle.getInt("RESPONSE_CODE");
        debugMessage = zza.zze(bundle, "BillingClient");
      } else {
        responseCode = clientState.service.zze(3, clientState.context.getPackageName(), token);
        // The older call yields no message, so the result carries an empty one.
        debugMessage = "";
      }
      BillingResult billingResult = new BillingResult();
      billingResult.responseCode = responseCode;
      billingResult.debugMessage = debugMessage;
      if (responseCode == 0) {
        clientState.postToMainThread(new ConsumeSuccessRunnable(listener, billingResult, token));
      } else {
        clientState.postToMainThread(new ConsumeResponseErrorRunnable(responseCode, listener, billingResult, token));
      }
    } catch (Exception e) {
      clientState.postToMainThread(new ConsumeFailure(e, listener, token));
    }
    return null;
  }
}
