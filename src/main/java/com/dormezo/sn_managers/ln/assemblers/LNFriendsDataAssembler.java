/*
 * Turns a list of parsed LinkedIn user models into LNFriendUser objects, reusing one
 * LNUserDataAssembler for every element and keeping input order.
 */
package com.dormezo.sn_managers.ln.assemblers;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.ln.entities.LNFriendUser;
import com.dormezo.sn_managers.ln.entities.LNUser;
import com.dormezo.sn_managers.ln.gson_models.LNGsonUserModel;

import java.util.ArrayList;

public class LNFriendsDataAssembler extends LNNetworkDataAssembler<ArrayList<LNFriendUser>> {

    private final LNUserDataAssembler mLNUserDataAssembler = new LNUserDataAssembler();
    private final ArrayList<LNGsonUserModel> mLNGsonUserModelList;

    public LNFriendsDataAssembler(ArrayList<LNGsonUserModel> mLNGsonUserModelList) {
        super();
        this.mLNGsonUserModelList = mLNGsonUserModelList;
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public ArrayList<LNFriendUser> assemble() {
        ArrayList<LNFriendUser> ret = new ArrayList<>();
        // An empty input yields an empty list; the inner assembler is reloaded with each model
        // before it assembles.
        for (LNGsonUserModel lnGsonUserModel : mLNGsonUserModelList) {
            mLNUserDataAssembler.setLNGsonUserModel(lnGsonUserModel);
            // Models without a site standard profile request are dropped, so the result can be
            // shorter than the input; every kept entry is flagged as a friend.
            if (lnGsonUserModel.getSiteStandardProfileRequest() != null) {
                LNUser lnUser = new LNFriendUser(mLNUserDataAssembler.assemble());
                lnUser.setFriend(true);
                ret.add((LNFriendUser) lnUser);
            }
        }
        return ret;
    }
}
