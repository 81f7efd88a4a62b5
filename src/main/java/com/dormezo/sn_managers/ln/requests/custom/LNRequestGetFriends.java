/*
 * Requests the connections list at the people/~/connections endpoint. getUri joins a fixed set of
 * profile fields to it through the shared URL builder. The base class parses the reply into an
 * LNGsonGetFriendsModel wrapped in an LNResponseGetFriends.
 */
package com.dormezo.sn_managers.ln.requests.custom;

import com.dormezo.sn_managers.ln.gson_models.LNGsonGetFriendsModel;
import com.dormezo.sn_managers.ln.helpers.LNUrlBuilderHelper;
import com.dormezo.sn_managers.ln.requests.LNRequest;
import com.dormezo.sn_managers.ln.responses.custom.LNResponseGetFriends;

import java.util.EnumSet;

public class LNRequestGetFriends extends LNRequest<LNResponseGetFriends, LNGsonGetFriendsModel> {

    private final String URI_GET_CONNECTIONS = "https://api.linkedin.com/v1/people/~/connections";

    private final EnumSet<LNUrlBuilderHelper.LNProfileFields> mFields;

    public LNRequestGetFriends() {
        super();

        // These are the same seven fields the current-user request asks for. Listing order
        // differs, but as EnumSets the two are equal.
        mFields = EnumSet.of(LNUrlBuilderHelper.LNProfileFields.ID,
                LNUrlBuilderHelper.LNProfileFields.FIRST_NAME,
                LNUrlBuilderHelper.LNProfileFields.LAST_NAME,
                LNUrlBuilderHelper.LNProfileFields.POSITIONS,
                LNUrlBuilderHelper.LNProfileFields.PICTURE_URL,
                LNUrlBuilderHelper.LNProfileFields.BIG_PICTURE_URL,
                LNUrlBuilderHelper.LNProfileFields.SITE_PROFILE_URL);
    }

    @Override
    protected Class<LNGsonGetFriendsModel> getGsonModelClass() {
        return LNGsonGetFriendsModel.class;
    }

    @Override
    protected String getUri() {
        // Rebuilt on each call from constant inputs.
        return mLNUrlBuilderHelper.buildUrl(URI_GET_CONNECTIONS, mFields);
    }

    @Override
    protected LNResponseGetFriends createResponseClassInstance(LNGsonGetFriendsModel model) {
        // The model is null when the body was empty or an LNRequestException occurred.
        return new LNResponseGetFriends(this, model);
    }
}
