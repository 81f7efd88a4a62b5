/*
 * Server time reply whose one long value, read from the data key, is returned by getData; the
 * value stays 0 when the key is missing.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

public class DCTimeResponse extends BaseDCResponse {
    private static final long serialVersionUID = 8963409071762414734L;

    //region ====================================== Json Mapping ======================================
    @SerializedName("data")
    private long mData;
    //endregion

    //region ====================================== Getters And Setters ======================================
    public long getData() {
      return mData;
    }
    //endregion
}
