/*
 * Holds one in-app purchase record that Gson serializes under snake_case keys. It is built through
 * the nested Builder, which takes the platform type and purchase data up front and optionally a
 * data context, price and currency. The product id is copied from the purchase data at build time
 * and can later be replaced with setProductId. Two purchases are equal when their product id and
 * data context match.
 */
package com.dormezo.in_app_billing;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class Purchase implements Serializable {
  private static final long serialVersionUID = -2538701722352988099L;

  // Not final because setProductId may replace the value copied from the purchase data.
  @SerializedName("product_id") private String mProductId;
  @SerializedName("purchase_context") private final String mDataContext;
  // Stored as the int from PlatformType rather than the enum, so it serializes as a number.
  @SerializedName("platform_type") private final int mPlatformType;
  @SerializedName("purchase_price") private final float mPrice;
  @SerializedName("purchase_currency") private final String mCurrency;
  @SerializedName("platform_data") private final PurchaseData mPurchaseData;

  @Override
  public boolean equals(Object o) {
    // The instanceof check also rejects null; price, currency, platform type and purchase data
    // play no part in equality.
    if(!(o instanceof Purchase)) return false;
    Purchase p = (Purchase) o;
    return mProductId.equals(p.mProductId) && TextUtils.equals(mDataContext, p.mDataContext);
  }

  public String getDataContext() {
    return mDataContext;
  }

  public String getProductId() {
    return mProductId;
  }

  public PurchaseData getPurchaseData() {
    return mPurchaseData;
  }

  @Override
  public int hashCode() {
    // Mirrors equals by hashing only the data context and product id; a null context hashes as 0.
    int result = mDataContext != null ? mDataContext.hashCode() : 0;
    result = 31 * result + mProductId.hashCode();
    return result;
  }

  public void setProductId(String productId) {
    mProductId = productId;
  }

  // Builder values are read once here; the purchase data is dereferenced for its productId, so it
  // must not be null.
  private Purchase(Builder builder) {
    mPlatformType = builder.getPlatformType().getPlatformTypeInt();
    mPurchaseData = builder.getPurchaseData();
    mProductId = mPurchaseData.productId;
    mDataContext = builder.getDataContext();
    mPrice = builder.getPrice();
    mCurrency = builder.getCurrency();
  }

  public static class Builder{
    private final InAppBillingManager.PlatformType mPlatformType;
    private final PurchaseData mPurchaseData;
    private float mPrice;
    private String mCurrency;
    private String mDataContext;

    public Builder(InAppBillingManager.PlatformType platformType, PurchaseData purchaseData) {

      mPlatformType = platformType;
      mPurchaseData = purchaseData;
    }

    @NonNull
    public Builder addDataContext(String dataContext){
      this.mDataContext = dataContext;
      return this;
    }

    @NonNull
    public Builder addPrice(float price, String currency){
      this.mPrice = price;
      this.mCurrency = currency;
      return this;
    }

    public Purchase build(){
      return new Purchase(this);
    }

    private String getCurrency() {
      return mCurrency;
    }

    private String getDataContext() {
      return mDataContext;
    }

    private InAppBillingManager.PlatformType getPlatformType() {
      return mPlatformType;
    }

    private float getPrice() {
      return mPrice;
    }

    private PurchaseData getPurchaseData() {
      return mPurchaseData;
    }
  }
}
