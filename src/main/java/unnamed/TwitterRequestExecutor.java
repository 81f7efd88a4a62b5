/*
 * Builds an OAuth authorization header string for a Twitter request. It creates OAuthParameters
 * from the auth config, token, URL, resource string, signature and parameter map, then calls
 * buildHeader.
 */
package unnamed;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.util.Map;

public class TwitterRequestExecutor {
    public String executeRequest(TwitterAuthConfig authConfig, TwitterAuthToken authToken, String url, String resourceString, String oAuthSignature, Map<String, String> parameterMap) {
        OAuthParameters realRequest = createRequest(authConfig, authToken, url, resourceString, oAuthSignature, parameterMap);
        return realRequest.buildHeader();
    }

    /**
     * Returns a new OAuthParameters on each call, passing every argument through unchanged.
     */
    public OAuthParameters createRequest(TwitterAuthConfig authConfig, TwitterAuthToken authToken, String url, String resourceString, String oAuthSignature, Map<String, String> parameterMap) {
        return new OAuthParameters(authConfig, authToken, url, resourceString, oAuthSignature, parameterMap);
    }
}
