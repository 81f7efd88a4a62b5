/*
 * Sets an activation time on a CustomAudience.Builder and returns what the builder's setter
 * returns, so calls can be chained.
 */
package unnamed;

import android.adservices.customaudience.CustomAudience;

import java.time.Instant;

public final class CustomAudienceBuilderHelper {

    public static CustomAudience.Builder setActivationTime(CustomAudience.Builder builder,
                                                           Instant activationTime) {
        return builder.setActivationTime(activationTime);
    }
}
