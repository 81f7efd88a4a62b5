/*
 * Builds the signed-in user's entity by running the parent's plain user assembly and wrapping the
 * result in a VKCurrentUser.
 */
package com.dormezo.sn_managers.vk.assemblers;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.entities.VKCurrentUser;
import com.dormezo.sn_managers.vk.gson_models.VKGsonUserModel;

public class VKCurrentUserDataAssembler extends VKUserDataAssembler {

    public VKCurrentUserDataAssembler(VKGsonUserModel gsonUser, boolean isFriend) {
        super(gsonUser, isFriend);
    }

    @NonNull
    @Override
    public VKCurrentUser assemble() {
        // The parent's result is copied field by field through the VKCurrentUser copy constructor.
        return new VKCurrentUser(super.assemble());
    }
}
