// Stand-in for the Singular attribution SDK: the settings Singular.init takes.
package com.singular.sdk;

import java.util.HashMap;
import java.util.Map;

public final class SingularConfig {
    final String apiKey;
    final String secret;
    int logLevel;
    String facebookAppId;
    String customSdid;
    SDIDAccessorHandler sdidAccessorHandler;
    final Map<String, String> globalProperties = new HashMap<>();

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withLogLevel(int level) {
        logLevel = level;
        return this;
    }

    public SingularConfig withFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
        return this;
    }

    public SingularConfig withCustomSdid(String customSdid, SDIDAccessorHandler handler) {
        this.customSdid = customSdid;
        this.sdidAccessorHandler = handler;
        return this;
    }

    public SingularConfig withGlobalProperty(String key, String value, boolean overrideExisting) {
        if (overrideExisting || !globalProperties.containsKey(key)) {
            globalProperties.put(key, value);
        }
        return this;
    }
}
