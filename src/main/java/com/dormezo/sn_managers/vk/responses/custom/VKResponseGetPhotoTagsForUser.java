/*
 * Response to VKRequestGetPhotoTagsForUser that holds a VKGsonGetPhotoTagsModel. It adds no
 * behaviour and forwards the request and parsed model to VKResponse unchanged.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonGetPhotoTagsModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetPhotoTagsForUser;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseGetPhotoTagsForUser extends VKResponse<VKGsonGetPhotoTagsModel, VKRequestGetPhotoTagsForUser> {

    public VKResponseGetPhotoTagsForUser(VKRequestGetPhotoTagsForUser request, VKGsonGetPhotoTagsModel gsonModel) {
        super(request, gsonModel);
    }


}
