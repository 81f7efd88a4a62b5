// Stand-in for Twitter Kit: the app's consumer key and secret.
package com.twitter.sdk.android.core;

public final class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
