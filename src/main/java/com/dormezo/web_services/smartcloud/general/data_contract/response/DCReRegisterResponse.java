/*
 * Gson data contract for a re-register reply. It adds the token read from the JSON key "token" to
 * the BaseDCResponse fields.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

public class DCReRegisterResponse extends BaseDCResponse {

    private static final long serialVersionUID = -8202974422264938143L;
    @SerializedName("token")
    public String token;
}
