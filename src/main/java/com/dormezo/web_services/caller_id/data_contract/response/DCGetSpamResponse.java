/*
 * Response body for a spam lookup. Gson fills two lists on top of the BaseDCResponse fields: spam
 * entries from the JSON "phones" key and whitelist entries from "whitelist". Each spam entry
 * carries a contact's phone, name, two image URLs and social networks. Each whitelist entry
 * carries a phone, a name and an integer spam value. Plain getters return the stored objects.
 */
package com.dormezo.web_services.caller_id.data_contract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.io.Serializable;
import java.util.List;

public class DCGetSpamResponse extends BaseDCResponse {

    private static final long serialVersionUID = -4463443915682136876L;

    /**
     * Both lists stay null when their key is missing from the JSON.
     */
    @SerializedName("phones")
    private List<DCGetSpamRecordResponse> mSpamPhones;

    @SerializedName("whitelist")
    private List<WhiteListItem> mWhiteList;

    public List<DCGetSpamRecordResponse> getSpamPhones() {
        return mSpamPhones;
    }

    public List<WhiteListItem> getWhiteList() {
        return mWhiteList;
    }

    /**
     * One spam entry. The JSON keys are the short names in the annotations, not the getter names,
     * so renaming a getter leaves the mapping unchanged.
     */
    public static class DCGetSpamRecordResponse implements Serializable {

        private static final long serialVersionUID = 1430558340547371753L;

        @SerializedName("phone")
        private String mContactPhone;

        @SerializedName("name")
        private String mContactName;

        /**
         * picture and thumbnail are two independent URL strings, each with its own getter.
         */
        @SerializedName("picture")
        private String mContactPhotoUrl;

        @SerializedName("thumbnail")
        private String mContactPhotoThumbnailUrl;

        @SerializedName("networks")
        private List<SocialNetwork> mSocialNetworks;

        public String getSpamContactName() {
            return mContactName;
        }

        public String getSpamContactPhone() {
            return mContactPhone;
        }

        public String getSpamContactPhotoThumbnailUrl() {
            return mContactPhotoThumbnailUrl;
        }

        public String getSpamContactPhotoUrl() {
            return mContactPhotoUrl;
        }

        public List<SocialNetwork> getSpamContactSocialNetworks() {
            return mSocialNetworks;
        }
    }

    @SuppressWarnings("unused")
    public static class WhiteListItem implements Serializable {

        private static final long serialVersionUID = 3536064300747377841L;

        @SerializedName("phone")
        private String mPhone;

        @SerializedName("name")
        private String mName;

        /**
         * Read as an int, so a missing spam key gives 0.
         */
        @SerializedName("spam")
        private int mReportedAsSpam;

        public String getName() {
            return mName;
        }

        public String getPhone() {
            return mPhone;
        }

        public int getReportedAsSpam() {
            return mReportedAsSpam;
        }
    }
}
