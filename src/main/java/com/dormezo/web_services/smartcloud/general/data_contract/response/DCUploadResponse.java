/*
 * Upload reply carrying the stored file's URL and thumbnail URL. It counts the call as successful
 * exactly when the base error code is 0.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

public class DCUploadResponse extends BaseDCResponse {
  private static final long serialVersionUID = -9150972046122550513L;

  @SerializedName("thumbnailUrl")
  private String mThumbnailUrl;
  @SerializedName("url")
  private String mUrl;

  public String getThumbnail() {
    return mThumbnailUrl;
  }

  public String getUrl() {
    return mUrl;
  }

  @Override
  public boolean isSuccess(){
    return getErrorCode() == 0;
  }
}
