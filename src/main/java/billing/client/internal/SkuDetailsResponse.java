package billing.client.internal;

import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public final class SkuDetailsResponse {
  public final int responseCode;
  public final String debugMessage;
  /**
   * Holds one query result; the list is null when the service returned none.
   */
  @Nullable
  public final List<SkuDetails> skuDetailsList;

  public SkuDetailsResponse(int i, String str, @Nullable List<SkuDetails> list) {
    this.responseCode = i;
    this.debugMessage = str;
    this.skuDetailsList = list;
  }
}
