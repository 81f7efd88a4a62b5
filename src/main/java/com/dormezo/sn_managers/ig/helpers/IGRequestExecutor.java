/*
 * Builds an Instagram v1 API URL from an endpoint path, the access token and an optional cursor,
 * then sends it through the app's web service. The raw JSON is returned only when it parses into a
 * base model that reports success. Transport errors, parse errors, a null body and API errors all
 * surface as IGRequestException.
 */
package com.dormezo.sn_managers.ig.helpers;

import com.github.scribejava.core.exceptions.OAuthException;
import com.google.gson.Gson;
import com.dormezo.sn_managers.ig.exceptions.IGRequestException;
import com.dormezo.sn_managers.ig.gson_models.IGGsonBaseModel;
import com.dormezo.syncmeapp.App;

import unnamed.EntryPointAccess;
import unnamed.TextUtils3;

public class IGRequestExecutor {

    private final String mAccessToken;
    private final Gson mGson;

    public IGRequestExecutor(String accessToken) {
        mAccessToken = accessToken;
        mGson = new Gson();
    }

    public String sendRequest(String code, String paginationNextCursor) throws OAuthException, IGRequestException {
        // Example: code "users/self/follows" with cursor "abc" gives
        // .../v1/users/self/follows?access_token=<token>&cursor=abc, while a null or empty cursor
        // adds nothing.
        String url = "https://api.instagram.com/v1/" + code + "?access_token=" + mAccessToken +
                (!TextUtils3.isNullOrEmptyLegacy(paginationNextCursor) ? "&cursor=" + paginationNextCursor : "");
        IGGsonBaseModel responseModel = null;
        String responseString;
        try {
            responseString = EntryPointAccess.getEntryPoint(App.INSTANCE).getServices().getInstagramWebService().sendRequest(url);
            if (responseString != null) {
                responseModel = mGson.fromJson(responseString, IGGsonBaseModel.class);
            }
        } catch (Exception e) {
            // Any send or Gson failure is rewrapped with code 0 and the original message.
            throw new IGRequestException(0, e.getMessage());
        }

        //means the response is definitely an error for sure
        if (responseModel == null || !responseModel.isSuccess()) {
            if (responseModel == null) {
                throw new IGRequestException(0, null);
            }
            throw new IGRequestException(responseModel.getCode(), responseModel.getErrorMessage());
        }
        return responseString;
    }
}
