// Stand-in for Twitter Kit: an OAuth 1.0a user token; such tokens do not expire.
package com.twitter.sdk.android.core;

public final class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public boolean isExpired() {
        return false;
    }
}
