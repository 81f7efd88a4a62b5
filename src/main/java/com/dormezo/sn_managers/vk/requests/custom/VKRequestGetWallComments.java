/*
 * Builds a script call to API.wall.getComments for one post, names the model class the reply is
 * read into, and wraps that parsed model with this request in a VKResponseGetAllWallComments.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.gson_models.VKGsonGetWallCommentsModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetAllWallComments;

import java.util.Locale;

public class VKRequestGetWallComments extends VKRequest<VKResponseGetAllWallComments, VKGsonGetWallCommentsModel>{
    /**
     * Both ids go between quotes, so the call receives them as JSON strings rather than numbers.
     */
    private static final String CODE_PATTERN = "API.wall.getComments({\"owner_id\":\"%s\",\"post_id\":\"%s\"})";

    private final Long mOwnerId;
    private final Long mPostId;

    public VKRequestGetWallComments(Long ownerId, Long postId) {
        mOwnerId = ownerId;
        mPostId = postId;
    }

    @NonNull
    @Override
    public String getCode() {
        // Example: owner 5 and post 12 give API.wall.getComments({"owner_id":"5","post_id":"12"}).
        return String.format(Locale.US, CODE_PATTERN, mOwnerId, mPostId);
    }

    @NonNull
    @Override
    public Class<VKGsonGetWallCommentsModel> getGsonModelClass() {
        return VKGsonGetWallCommentsModel.class;
    }

    @NonNull
    @Override
    public VKResponseGetAllWallComments createResponseClassInstance(final VKGsonGetWallCommentsModel gsonModel) {
        return new VKResponseGetAllWallComments(this, gsonModel);
    }
}
