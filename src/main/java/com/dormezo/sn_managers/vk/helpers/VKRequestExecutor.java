/*
 * Sends VKScript code to the VK API execute method as a GET request signed with an OAuth2 token.
 * sendRequest wraps the given expression in a return statement, URL-encodes it and signs it with
 * the stored token. A status other than 200, or an error object in the JSON body, becomes a
 * VKRequestException. A response is returned only when both checks pass.
 */
package com.dormezo.sn_managers.vk.helpers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.scribejava.core.exceptions.OAuthException;
import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.model.OAuthRequest;
import com.github.scribejava.core.model.Response;
import com.github.scribejava.core.model.Verb;
import com.github.scribejava.core.oauth.OAuth20Service;
import com.google.gson.Gson;
import com.dormezo.sn_managers.vk.exceptions.VKRequestException;
import com.dormezo.sn_managers.vk.gson_models.VKGsonExceptionModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.Logger;

public class VKRequestExecutor {
    private static final String URL_HOST = "https://api.vk.com/";
    private static final String URL_HOST_METHOD = URL_HOST + "method/";
    /**
     * Concatenated into the URL as the v parameter, where default double formatting prints 5.131.
     */
    private static final double API_VERSION = 5.131;

    private final Gson mGson = new Gson();

    private final OAuth20Service mOAuthService;
    private final OAuth2AccessToken mAccessToken;

    public VKRequestExecutor(@NonNull OAuth2AccessToken  accessToken, OAuth20Service oAuthService) {
        mAccessToken = accessToken;
        mOAuthService = oAuthService;
    }

    @Nullable
    public Response sendRequest(@NonNull String request) throws OAuthException, VKRequestException {
        Response response = null;

        String url;
        try {
            // For example, a request of API.users.get() is sent as the encoded code "return
            // API.users.get();".
            url = URL_HOST_METHOD + "execute?" + "&v=" + API_VERSION + "&code=" + URLEncoder.encode("return " + request + ";", "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new VKRequestException(0, e.getMessage());
        }

        try {
            OAuthRequest oAuthRequest = new OAuthRequest(Verb.GET, url);
            oAuthRequest.addHeader("x-li-format", "json");
            mOAuthService.signRequest(mAccessToken, oAuthRequest);
            response = mOAuthService.execute(oAuthRequest);
            if (response.getCode() != 200) {
                throw new VKRequestException(0, "Http Response code is " + response.getCode());
            }
            // Parses the body as an error envelope; a body with no error field yields a null error
            // and passes this check.
            VKGsonExceptionModel exceptionModel = mGson.fromJson(response.getBody(), VKGsonExceptionModel.class);
            if (exceptionModel != null && exceptionModel.getVKGsonError() != null) {
                throw new VKRequestException(exceptionModel.getVKGsonError().getErrorCode(), exceptionModel.getVKGsonError().getErrorMessage());
            }
        } catch (VKRequestException e) {
            Logger.logThrowable(e);
            throw e;
        } catch (Exception e) {
            Logger.logThrowable(e);
            // Other failures are mapped to code 0 with the HTTP status when a response exists,
            // otherwise with the exception message; a VKRequestException already thrown is logged
            // and rethrown unchanged.
            throw new VKRequestException(0, response != null ? "Http Response code is " + response.getCode() : String.valueOf(e.getMessage()));
        }
        return response;
    }
}
