/*
 * Response to VKRequestGetAllPhotosForUser that holds a VKGsonGetAllPhotosForUserModel. It adds
 * nothing and only forwards the request and model to VKResponse, so its generic types tie this
 * reply to its request.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonGetAllPhotosForUserModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetAllPhotosForUser;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseGetAllPhotosForUser extends VKResponse<VKGsonGetAllPhotosForUserModel, VKRequestGetAllPhotosForUser> {


    public VKResponseGetAllPhotosForUser(VKRequestGetAllPhotosForUser request, VKGsonGetAllPhotosForUserModel gsonModel) {
        super(request, gsonModel);
    }

}
