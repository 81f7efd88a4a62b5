/*
 * Response built by VKRequestGetWallUploadServer.createResponseClassInstance. It holds the
 * VKGsonWallUploadServerModel, which may be null there, and forwards both values to VKResponse
 * without adding behaviour.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonWallUploadServerModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetWallUploadServer;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseGetWallUploadServer extends VKResponse<VKGsonWallUploadServerModel, VKRequestGetWallUploadServer> {

    public VKResponseGetWallUploadServer(VKRequestGetWallUploadServer request, VKGsonWallUploadServerModel gsonModel) {
        super(request, gsonModel);
    }


}
