/*
 * Response body for a request that returns social networks: the JSON "networks" array fills the
 * list, alongside the fields inherited from BaseDCResponse.
 */
package com.dormezo.web_services.caller_id.data_contract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.util.List;

public class DCGetCallerIdNetworksResponse extends BaseDCResponse {

    private static final long serialVersionUID = 1888845075631833832L;

    @SerializedName("networks")
    private List<SocialNetwork> mSocialNetworks;

    /**
     * Returns the stored list itself. The field has no initializer, so it stays null when the JSON
     * lacks the key.
     */
    public List<SocialNetwork> getSocialNetworks() {
        return mSocialNetworks;
    }
}
