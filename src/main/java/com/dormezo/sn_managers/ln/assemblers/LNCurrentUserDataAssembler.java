/*
 * Builds an LNCurrentUser from a parsed LinkedIn user model by delegating field mapping to an
 * LNUserDataAssembler and then marking the result as a friend.
 */
package com.dormezo.sn_managers.ln.assemblers;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.ln.entities.LNCurrentUser;
import com.dormezo.sn_managers.ln.entities.LNUser;
import com.dormezo.sn_managers.ln.gson_models.LNGsonUserModel;

public class LNCurrentUserDataAssembler extends LNNetworkDataAssembler<LNCurrentUser> {

    private final LNUserDataAssembler mLNUserDataAssembler = new LNUserDataAssembler();
    private final LNGsonUserModel mLNGsonUserModel;

    public LNCurrentUserDataAssembler(LNGsonUserModel lnGsonUserModel) {
        super();
        mLNGsonUserModel = lnGsonUserModel;
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public LNCurrentUser assemble() {
        // The inner assembler is loaded with this model before the assemble call, since it was
        // created without a model.
        mLNUserDataAssembler.setLNGsonUserModel(mLNGsonUserModel);
        LNUser lnUser = mLNUserDataAssembler.assemble();

        LNCurrentUser lnCurrentUser = new LNCurrentUser(lnUser);
        lnCurrentUser.setFriend(true);
        return lnCurrentUser;
    }
}
