/*
 * Fills a caller-supplied FBUser from two parsed Gson models, the user image and the user details,
 * through the base assembler's helpers. The FBUser passed to the constructor is the one filled and
 * returned.
 */
package com.dormezo.sn_managers.fb.assemblers;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserImageModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserModel;

public class FBUserNoAccessTokenAssembler extends FBUserDataAssembler<FBUser> {

    private final FBUser mFBUser;
    private final FBGsonUserModel mFBGsonUserModel;
    private final FBGsonUserImageModel mFBGsonUserImageModel;

    public FBUserNoAccessTokenAssembler(FBUser toBeAssembledInto, FBGsonUserModel userDetailsModel, FBGsonUserImageModel gsonUserImageModel) {
        mFBUser = toBeAssembledInto;
        mFBGsonUserModel = userDetailsModel;
        mFBGsonUserImageModel = gsonUserImageModel;
    }

    @NonNull
    @Override
    public FBUser assemble() {
        // Image data is applied before details, so if both helpers set the same field, the details
        // value is the one left.
        assembleImageModel(mFBUser, mFBGsonUserImageModel);
        assembleUserDetailsModel(mFBUser, mFBGsonUserModel);
        return mFBUser;
    }

}
