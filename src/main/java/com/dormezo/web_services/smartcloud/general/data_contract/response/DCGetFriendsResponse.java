package com.dormezo.web_services.smartcloud.general.data_contract.response;

import com.dormezo.general.objects.NetworkObject;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.util.List;

/**
 * The friends the server keeps for the user, one list per social network.
 */
public class DCGetFriendsResponse extends BaseDCResponse {

    public static class DCFriendsForNetwork {
        public String type;
        public List<NetworkObject> friends;
    }
}
