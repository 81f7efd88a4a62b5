package com.dormezo.web_services.smartcloud.sync.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.entities.MeCardEntity;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_phone_info for the contacts' numbers: the Me cards of app users among them, the
 * names users gave each number, and the networks found for them. Each list is null when absent.
 */
public class DCGetPhoneInfoResponse extends BaseDCResponse {
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("mecards")
        public ArrayList<MeCardEntity> mecards;

        @SerializedName("alternative_names")
        public ArrayList<AlternativeNames> alternativeNames;

        @SerializedName("users")
        public List<DCGetNetworksByPhoneResponse.UserBasicObject> userBasicObjects;

        public static class AlternativeNames implements Serializable {
            private static final long serialVersionUID = 1L;

            @SerializedName("phone")
            public String phone;

            @SerializedName("names")
            public List<String> names;
        }
    }
}
