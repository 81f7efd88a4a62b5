/*
 * Response to VKRequestGetMultipleUsers that holds a VKGsonMultipleUsersModel, shared with
 * VKResponseGetFriends. It adds nothing and forwards both values to VKResponse.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonMultipleUsersModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetMultipleUsers;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseGetMultipleUsers extends VKResponse<VKGsonMultipleUsersModel, VKRequestGetMultipleUsers> {

    public VKResponseGetMultipleUsers(VKRequestGetMultipleUsers request, VKGsonMultipleUsersModel gsonModel) {
        super(request, gsonModel);
    }


}
