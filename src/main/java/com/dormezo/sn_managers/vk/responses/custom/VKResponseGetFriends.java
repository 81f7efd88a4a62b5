/*
 * Response to VKRequestGetFriends that holds a VKGsonMultipleUsersModel, the same model
 * VKResponseGetMultipleUsers uses. It only forwards both values to VKResponse.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonMultipleUsersModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetFriends;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseGetFriends extends VKResponse<VKGsonMultipleUsersModel, VKRequestGetFriends> {

    public VKResponseGetFriends(VKRequestGetFriends request, VKGsonMultipleUsersModel gsonModel) {
        super(request, gsonModel);
    }


}
