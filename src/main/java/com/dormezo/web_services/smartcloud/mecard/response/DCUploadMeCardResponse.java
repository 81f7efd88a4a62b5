/*
 * Card image upload reply that adds the uploaded image and thumbnail URLs, each read from its own
 * key, to the fields and success rule of the generic upload reply.
 */
package com.dormezo.web_services.smartcloud.mecard.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCUploadResponse;

public class DCUploadMeCardResponse extends DCUploadResponse {
  private static final long serialVersionUID = 5764617460884395151L;

  @SerializedName("uploaded_image_url")
  private String mUploadedImageUrl;
  @SerializedName("uploaded_thumbnail_url")
  private String mUploadedThumbnailUrl;

  public String getUploadedImageUrl() {
    return mUploadedImageUrl;
  }

  public String getUploadedThumbnailUrl() {
    return mUploadedThumbnailUrl;
  }

}
