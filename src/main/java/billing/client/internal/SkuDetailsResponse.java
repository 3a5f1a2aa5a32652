/*
 * Immutable holder pairing a response code and debug message with the SKU details list of one
 * query. The list is nullable, so readers must check it first.
 */
package billing.client.internal;

import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public final class SkuDetailsResponse {
  public final int responseCode;
  public final String debugMessage;
  @Nullable
  public final List<SkuDetails> skuDetailsList;

  public SkuDetailsResponse(int responseCode, String debugMessage, @Nullable List<SkuDetails> skuDetailsList) {
    this.responseCode = responseCode;
    this.debugMessage = debugMessage;
    this.skuDetailsList = skuDetailsList;
  }
}
