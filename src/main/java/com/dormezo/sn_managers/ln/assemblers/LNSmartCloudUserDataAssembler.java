/*
 * Maps a SmartCloudUser record into an LNUser, copying names, picture URLs, job and first public
 * key, and setting the friend flag given at construction.
 */
package com.dormezo.sn_managers.ln.assemblers;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.ln.entities.LNUser;
import com.dormezo.syncmecore.collections.CollectionUtils;

import shared.modules.smartcloud.models.SmartCloudUser;

public class LNSmartCloudUserDataAssembler extends LNNetworkDataAssembler<LNUser> {

    private final SmartCloudUser mData;
    private final boolean mIsFriend;

    public LNSmartCloudUserDataAssembler(SmartCloudUser data, boolean isFriend) {
        mData = data;
        mIsFriend = isFriend;
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public LNUser assemble() {
        String uId = mData.getUid();
        String firstName = mData.getFirstName();
        String lastName = mData.getLastName();
        String smallPictureUrl = mData.getSmallPictureUrl();
        String bigPictureUrl = mData.getBigPictureUrl();
        String userJobTitle = mData.getJobTitle();
        String userJobCompanyName = mData.getCompanyName();
        // A job object is always built, even when both title and company are null.
        LNUser.LNUserJob userJob = new LNUser.LNUserJob(userJobTitle, userJobCompanyName);
        String lnPublicKey = null;
        // Only the first public key is kept; a null or empty key list leaves the key null, and the
        // kept element is cast to String.
        if (!CollectionUtils.isEmpty(mData.getPublicKeys())){
            lnPublicKey = (String) mData.getPublicKeys().get(0);
        }

        final LNUser lnUser = new LNUser(uId, firstName, lastName, smallPictureUrl, bigPictureUrl, userJob, lnPublicKey);
        lnUser.setFriend(mIsFriend);
        return lnUser;
    }
}
