/*
 * Converts a parsed LinkedIn user model into an LNUser, copying names and picture URLs. It
 * extracts a public id from the profile request URL and takes the job from the first listed
 * position. The model comes from the constructor or from setLNGsonUserModel. With the no-argument
 * constructor, the setter must be called before assemble, and it lets callers reuse one instance
 * across many models.
 */
package com.dormezo.sn_managers.ln.assemblers;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.ln.entities.LNUser;
import com.dormezo.sn_managers.ln.gson_models.LNGsonPositionModel;
import com.dormezo.sn_managers.ln.gson_models.LNGsonUserModel;
import org.apache.commons.lang3.StringUtils;

public class LNUserDataAssembler extends LNNetworkDataAssembler<LNUser> {

    private LNGsonUserModel mLNGsonUserModel;

    public LNUserDataAssembler() {
        super();
    }

    public void setLNGsonUserModel(@NonNull LNGsonUserModel lnGsonUserModel) {
        mLNGsonUserModel = lnGsonUserModel;
    }

    public LNUserDataAssembler(@NonNull LNGsonUserModel lnGsonUserModel) {
        super();
        mLNGsonUserModel = lnGsonUserModel;
    }

    @Override
    @NonNull
    public LNUser assemble() {
        final LNUser user = new LNUser();
        user.setSmallPictureUrl(mLNGsonUserModel.getSmallPictureUrl());
        // Each link in the chain is checked, so a missing or empty picture list, or a null first
        // entry, just leaves the big picture URL unset.
        if (mLNGsonUserModel.getPictureUrls() != null && mLNGsonUserModel.getPictureUrls().getValues() != null && !mLNGsonUserModel.getPictureUrls().getValues().isEmpty() && mLNGsonUserModel.getPictureUrls().getValues().get(0) != null) {
            user.setBigPictureUrl(mLNGsonUserModel.getPictureUrls().getValues().get(0));
        }

        user.setFirstName(mLNGsonUserModel.getFirstName());
        user.setLastName(mLNGsonUserModel.getLastName());

        if (mLNGsonUserModel.getSiteStandardProfileRequest() != null && !StringUtils.isEmpty(mLNGsonUserModel.getSiteStandardProfileRequest().getUrl())) {
            // The public id is the id query parameter of the profile URL; for example, a URL
            // ending in ?id=abc&x=1 gives abc, and a URL without id gives null.
            user.setPublicUid(Uri.parse(mLNGsonUserModel.getSiteStandardProfileRequest().getUrl()).getQueryParameter("id"));
        }

        if (mLNGsonUserModel.getPositions() != null && mLNGsonUserModel.getPositions().getValues() != null && !mLNGsonUserModel.getPositions().getValues().isEmpty() && mLNGsonUserModel.getPositions().getValues().get(0) != null) {
            LNGsonPositionModel lnGsonPositionModel = mLNGsonUserModel.getPositions().getValues().get(0);
            String userJobTitle = lnGsonPositionModel.getTitle();
            String userJobCompanyName = null;
            if (lnGsonPositionModel.getCompany() != null) {
                userJobCompanyName = lnGsonPositionModel.getCompany().getName();
            }
            user.setUserJob(new LNUser.LNUserJob(userJobTitle, userJobCompanyName));
        }

        return user;
    }
}
