/*
 * Holds one in-app purchase's fields under fixed JSON keys for Gson, filled either by Gson through
 * the empty constructor or copied from a Play Billing Purchase along with a product id the caller
 * supplies.
 */
package com.dormezo.in_app_billing;

import com.android.billingclient.api.Purchase;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess") public class PurchaseData {

  @SerializedName("orderId") public String orderId;
  @SerializedName("packageName") public String packageName;
  @SerializedName("developerPayload") public String developerPayload;
  @SerializedName("purchaseToken") public String purchaseToken;
  @SerializedName("purchaseTime") public long purchaseTime;
  @SerializedName("purchaseState") public int purchaseState;
  @SerializedName("productId") public String productId;

  /**
   * Gson can call this when deserializing; any keys absent from the JSON keep default values.
   */
  public PurchaseData() {
  }

  public PurchaseData(Purchase purchase, String productId) {
    this.orderId = purchase.getOrderId();
    this.packageName = purchase.getPackageName();
    this.developerPayload = purchase.getDeveloperPayload();
    // The product id comes from the caller, not from the Purchase object.
    this.productId = productId;
    this.purchaseTime = purchase.getPurchaseTime();
    this.purchaseState = purchase.getPurchaseState();
    this.purchaseToken = purchase.getPurchaseToken();
  }
}
