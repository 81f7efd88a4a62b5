/*
 * Gson response model that reads the "data" array into a list of NetworkObject on top of the
 * common BaseDCResponse fields.
 */
package com.dormezo.datacontract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.general.objects.NetworkObject;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.util.ArrayList;

public class DCNetworksResponse extends BaseDCResponse {
    private static final long serialVersionUID = -7885796820985362286L;

    @SerializedName("data")
    private final ArrayList<NetworkObject> mNetworkEntites = new ArrayList<>();

    /**
     * Returns the field itself, so changes by callers alter this response's list.
     */
    public ArrayList<NetworkObject> getNetworkEntites() {
        return mNetworkEntites;
    }

}
