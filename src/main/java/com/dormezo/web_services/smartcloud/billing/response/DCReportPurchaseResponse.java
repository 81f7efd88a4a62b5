/*
 * Gson response model holding the server's per-purchase results under the purchases key, with a
 * toString for logging.
 */
package com.dormezo.web_services.smartcloud.billing.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.billing.data.api.ServerPurchaseResponse;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class DCReportPurchaseResponse extends BaseDCResponse {
  private static final long serialVersionUID = -2931175783157316439L;
  @SerializedName("purchases") private ArrayList<ServerPurchaseResponse> mPurchaseResponses;

  /**
   * Hands back the field itself, so changes made by callers alter this response.
   */
  public ArrayList<ServerPurchaseResponse> getPurchaseResponses() {
    return mPurchaseResponses;
  }

  @Override
  public String toString() {
    return "DCReportPurchaseResponse{" +
      "mPurchaseResponses=" + mPurchaseResponses +
      '}';
  }
}
