/*
 * Response to VKRequestGetAllPostsForUser that holds a VKGsonGetAllPostsForUserModel. It adds no
 * behaviour and forwards the request and parsed model to VKResponse, which pairs the reply with
 * its request type.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonGetAllPostsForUserModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetAllPostsForUser;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseGetAllPostsForUser extends VKResponse<VKGsonGetAllPostsForUserModel, VKRequestGetAllPostsForUser> {


    public VKResponseGetAllPostsForUser(VKRequestGetAllPostsForUser request, VKGsonGetAllPostsForUserModel gsonModel) {
        super(request, gsonModel);
    }

}
