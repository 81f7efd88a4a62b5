/*
 * Response to VKRequestGetUser that holds a single VKGsonUserModel. It adds no behaviour and only
 * forwards the request and model to VKResponse.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonUserModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetUser;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseGetUser extends VKResponse<VKGsonUserModel, VKRequestGetUser> {

    public VKResponseGetUser(VKRequestGetUser request, VKGsonUserModel gsonModel) {
        super(request, gsonModel);
    }


}
