/*
 * Response built by VKRequestGetWallComments.createResponseClassInstance. It carries the parsed
 * VKGsonGetWallCommentsModel together with that request and adds no behaviour of its own.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonGetWallCommentsModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetWallComments;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseGetAllWallComments extends VKResponse<VKGsonGetWallCommentsModel, VKRequestGetWallComments> {


    public VKResponseGetAllWallComments(VKRequestGetWallComments request, VKGsonGetWallCommentsModel gsonModel) {
        super(request, gsonModel);
    }

}
