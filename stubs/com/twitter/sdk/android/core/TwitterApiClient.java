// Stand-in for Twitter Kit: the REST client of the active session.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    private final AccountService accountService = new AccountService();
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.twitter.com")
            .addConverterFactory(GsonConverterFactory.create()).build();

    public TwitterApiClient() {
    }

    public TwitterApiClient(TwitterSession session) {
    }

    public AccountService getAccountService() {
        return accountService;
    }

    protected <T> T getService(Class<T> cls) {
        return retrofit.create(cls);
    }
}
