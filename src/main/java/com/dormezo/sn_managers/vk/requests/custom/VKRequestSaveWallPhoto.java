/*
 * Builds a script call to API.photos.saveWallPhoto from the server, photo, hash and user id. Only
 * the first element of the result is kept, under a data key, and the parsed model is wrapped with
 * this request in a VKResponseSaveWallPhoto.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.gson_models.VKGsonSingleIdWrapperModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseSaveWallPhoto;

import java.util.Locale;

public class VKRequestSaveWallPhoto extends VKRequest<VKResponseSaveWallPhoto, VKGsonSingleIdWrapperModel>{
    /**
     * The photo value goes in without quotes, so mPhoto must already be valid literal text for
     * that spot; group_id is fixed at 0.
     */
    private static final String CODE_PATTERN = "{data : API.photos.saveWallPhoto({\"server\":\"%s\",\"photo\":%s,\"hash\":\"%s\",\"user_id\":\"%s\",\"group_id\":0})[0]}";

    private final String mServer;
    private final String mPhoto;
    private final String mHash;
    private final Long mUid;

    public VKRequestSaveWallPhoto(String server, String photo, String hash, Long uid) {
        mServer = server;
        mPhoto = photo;
        mHash = hash;
        mUid = uid;
    }

    @NonNull
    @Override
    public String getCode() {
        // The arguments fill the four placeholders in order: server, photo, hash, user id.
        return String.format(Locale.US, CODE_PATTERN, mServer, mPhoto, mHash, mUid);
    }

    @NonNull
    @Override
    public Class<VKGsonSingleIdWrapperModel> getGsonModelClass() {
        return VKGsonSingleIdWrapperModel.class;
    }

    @NonNull
    @Override
    public VKResponseSaveWallPhoto createResponseClassInstance(final VKGsonSingleIdWrapperModel gsonModel) {
        return new VKResponseSaveWallPhoto(this,gsonModel);
    }
}
