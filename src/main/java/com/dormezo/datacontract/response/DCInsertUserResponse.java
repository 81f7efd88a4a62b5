/*
 * Response to a user insert, adding to BaseDCResponse a userId that Gson reads from the "userId"
 * key; it is null when that key is absent.
 */
package com.dormezo.datacontract.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

public class DCInsertUserResponse extends BaseDCResponse {
    private static final long serialVersionUID = -265452308290064779L;

    @SerializedName("userId")
    private String mUserId;

    @Nullable
    public String getUserId() {
        return mUserId;
    }
}
