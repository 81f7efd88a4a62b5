/*
 * Batch response that holds one DCGetCallerIdResponse for each entry of the JSON "phones" array,
 * alongside the fields inherited from BaseDCResponse.
 */
package com.dormezo.web_services.caller_id.data_contract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.DCGetCallerIdResponse;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.util.List;

public class DCGetCallerIdsResponse extends BaseDCResponse {

    /**
     * Public status code for callers to compare against; nothing in this class reads it.
     */
    public static final int CALLER_ID_NO_DATA_FOUND = 8203;

    private static final long serialVersionUID = -3898437653341090407L;

    @SerializedName("phones")
    private List<DCGetCallerIdResponse> mBatchResponses;

    public List<DCGetCallerIdResponse> getResponses() {
        return mBatchResponses;
    }
}
