// Stand-in for Twitter Kit: a signed-in Twitter user.
package com.twitter.sdk.android.core;

public final class TwitterSession extends Session<TwitterAuthToken> {
    private final String userName;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        super(authToken, userId);
        this.userName = userName;
    }
}
