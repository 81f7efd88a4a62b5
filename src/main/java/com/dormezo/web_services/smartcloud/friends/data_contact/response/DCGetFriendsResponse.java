/*
 * Reply to the phone lookup: the base response plus the birthday list Gson fills from the JSON
 * "data" field.
 */
package com.dormezo.web_services.smartcloud.friends.data_contact.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.util.List;

public class DCGetFriendsResponse extends BaseDCResponse {

    @SerializedName("data")
    private List<BirthdayObject> mBirthdays;

    public List<BirthdayObject> getBirthdays() {
        // Returns the list itself, or null when the reply had no "data" field.
        return mBirthdays;
    }
}
