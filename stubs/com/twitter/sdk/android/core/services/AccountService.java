// Stand-in for Twitter Kit: the account endpoint; with no Twitter API reachable, every call fails.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountService {
    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new UnreachableCall<>(new Request.Builder().url("https://api.twitter.com/1.1/account/verify_credentials.json").build());
    }

    static final class UnreachableCall<T> implements Call<T> {
        private final Request request;
        private volatile boolean executed;
        private volatile boolean canceled;

        UnreachableCall(Request request) {
            this.request = request;
        }

        @Override
        public Response<T> execute() throws IOException {
            executed = true;
            throw new IOException("Twitter API is not reachable");
        }

        @Override
        public void enqueue(Callback<T> callback) {
            executed = true;
            callback.onFailure(this, new IOException("Twitter API is not reachable"));
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new UnreachableCall<>(request);
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
