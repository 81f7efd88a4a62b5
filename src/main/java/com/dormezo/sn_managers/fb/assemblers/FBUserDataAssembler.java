/*
 * Copies Facebook Graph data from parsed Gson models onto FBUser entities. assembleUserData is the
 * entry point for one user: it first fills the profile fields from the details response through
 * assembleUserDetailsModel, which converts devices through convertDevices. It then sets the big
 * picture through assembleImageModel. The two steps write different fields, so their order does
 * not change the result. Subclasses supply the assembled type T and can use transformToFBResponse
 * to treat a generic batch entry as its concrete FB response.
 */
package com.dormezo.sn_managers.fb.assemblers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sn_managers.base.assemblers.SMSNNetworkDataAssembler;
import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sn_managers.fb.gson_models.FBGsonCoverImage;
import com.dormezo.sn_managers.fb.gson_models.FBGsonDeviceModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserImageModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserModel;
import com.dormezo.sn_managers.fb.responses.FBResponse;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUser;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserImage;
import com.dormezo.utils.NamesHelper;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.TextUtils3;

public abstract class FBUserDataAssembler<T extends Serializable> extends SMSNNetworkDataAssembler<T> {
    /**
     * A null model leaves the user untouched. Otherwise every listed field is overwritten,
     * including with nulls the model carries.
     */
    public void assembleUserDetailsModel(FBUser user, FBGsonUserModel model) {
        if (model != null) {
            user.setDevices(convertDevices(model.getDevices()));
            user.setEmail(model.getEmail());
            user.setFirstName(model.getFirstName());
            user.setMiddleName(model.getMiddleName());
            user.setLastName(model.getLastName());
            // The Graph full name is used when present; otherwise a name is built from the first,
            // middle and last parts.
            if (TextUtils3.isNullOrEmptyLegacy(model.getFullName()))
                user.setFullName(NamesHelper.getFullName(model.getFirstName(), model.getMiddleName(), model.getLastName()));
            else
                user.setFullName(model.getFullName());
            user.setGender(model.getGender());

            // A silhouette picture is stored as a null small image URL rather than its real
            // address.
            if (model.getSmallImage() != null)
                user.setSmallImageUrl(model.getSmallImage().getData().isSilhouette() ? null : model.getSmallImage().getData().getImageUrl());

            user.setUid(model.getUid());
            FBGsonCoverImage coverImage = model.getCoverImage();
            if (coverImage != null)
                user.setCoverImageUrl(coverImage.getCoverImageUrl());

            user.setProfileLink(model.getLink());
        }
    }

    /**
     * A batch entry as the FB response type the caller expects at that position.
     */
    @SuppressWarnings("unchecked")
    protected <R extends FBResponse<?, ?>> R transformToFBResponse(SMResponse<?, ?, ?> response) {
        // The cast is unchecked, so the real type is checked only where the caller assigns the
        // result to a concrete response type, which throws ClassCastException on a mismatch.
        return (R) response;
    }

    /**
     * Both responses are dereferenced, so neither may be null, although their data may be.
     */
    public void assembleUserData(FBUser user, FBResponseGetUser userDetails, FBResponseGetUserImage bigImage) {
        assembleUserDetailsModel(user, userDetails.getData());
        assembleImageModel(user, bigImage.getData());
    }

    public void assembleImageModel(@NonNull FBUser user, @Nullable FBGsonUserImageModel model) {
        // The big image URL becomes null when the model, its data or a silhouette flag rules out a
        // real picture.
        user.setBigImageUrl(model == null || model.getData() == null || model.getData().isSilhouette()
                ? null
                : model.getData().getImageUrl());
    }

    /**
     * Null input yields null and an empty list yields an empty list. Each entry keeps its OS and
     * hardware, in input order.
     */
    public ArrayList<FBUser.Device> convertDevices(ArrayList<FBGsonDeviceModel> devices) {
        ArrayList<FBUser.Device> userDevices;
        if (devices == null)
            userDevices = null;
        else {
            userDevices = new ArrayList<>();
            for (FBGsonDeviceModel device : devices)
                userDevices.add(new FBUser.Device(device.getOS(), device.getHardware()));
        }

        return userDevices;
    }
}
