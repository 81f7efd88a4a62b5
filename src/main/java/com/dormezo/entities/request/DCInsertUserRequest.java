/*
 * Gson body wrapping a UserInfo under the key "user" alongside the base application fields.
 */
package com.dormezo.entities.request;

import com.google.gson.annotations.SerializedName;
import com.dormezo.general.user.UserInfo;

public class DCInsertUserRequest extends JSONRequestEntity {
    @SerializedName("user")
    private final UserInfo mUser;

    public DCInsertUserRequest(UserInfo user) {
        mUser = user;
    }
}
