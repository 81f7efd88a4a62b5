/*
 * Response built by VKRequestSaveWallPhoto.createResponseClassInstance. It holds the
 * VKGsonSingleIdWrapperModel read from the data key and forwards both values to VKResponse.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonSingleIdWrapperModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestSaveWallPhoto;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseSaveWallPhoto extends VKResponse<VKGsonSingleIdWrapperModel, VKRequestSaveWallPhoto> {

    public VKResponseSaveWallPhoto(VKRequestSaveWallPhoto request, VKGsonSingleIdWrapperModel gsonModel) {
        super(request, gsonModel);
    }

}
