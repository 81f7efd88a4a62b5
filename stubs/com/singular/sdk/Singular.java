// Stand-in for the Singular attribution SDK: no attribution server here; init keeps the config and events are accepted once it is initialised.
package com.singular.sdk;

import android.content.Context;

public final class Singular {
    private static volatile SingularConfig config;

    private Singular() {
    }

    public static boolean init(Context context, SingularConfig singularConfig) {
        if (singularConfig == null || singularConfig.apiKey == null || singularConfig.apiKey.isEmpty()) {
            return false;
        }
        config = singularConfig;
        if (singularConfig.customSdid != null && singularConfig.sdidAccessorHandler != null) {
            singularConfig.sdidAccessorHandler.didSetSdid(singularConfig.customSdid);
        }
        return true;
    }

    public static boolean event(String name) {
        return config != null && name != null;
    }

    public static boolean event(String name, Object... args) {
        return config != null && name != null && args.length % 2 == 0;
    }

    public static void adRevenue(SingularAdData data) {
    }
}
