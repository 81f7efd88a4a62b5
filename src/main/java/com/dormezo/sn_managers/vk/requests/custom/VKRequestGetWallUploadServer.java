/*
 * Asks for the wall photo upload server through a call with no arguments, and builds a
 * VKResponseGetWallUploadServer from the model the reply yields.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sn_managers.vk.gson_models.VKGsonWallUploadServerModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetWallUploadServer;

public class VKRequestGetWallUploadServer extends VKRequest<VKResponseGetWallUploadServer, VKGsonWallUploadServerModel>{
    private static final String CODE_PATTERN = "API.photos.getWallUploadServer({})";

    @NonNull
    @Override
    public String getCode() {
        // The code is a constant because the call takes an empty argument object.
        return CODE_PATTERN;
    }



    @NonNull
    @Override
    public Class<VKGsonWallUploadServerModel> getGsonModelClass() {
        return VKGsonWallUploadServerModel.class;
    }

    @NonNull
    @Override
    public VKResponseGetWallUploadServer createResponseClassInstance(@Nullable VKGsonWallUploadServerModel gsonModel) {
        return new VKResponseGetWallUploadServer(this,gsonModel);
    }
}
