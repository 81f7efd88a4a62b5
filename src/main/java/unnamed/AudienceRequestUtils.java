/*
 * Sets the activation time on a FetchAndJoinCustomAudienceRequest builder and returns the result
 * of that call, so calls can be chained.
 */
package unnamed;

import android.adservices.customaudience.FetchAndJoinCustomAudienceRequest;

import java.time.Instant;

public final class AudienceRequestUtils {
    public static FetchAndJoinCustomAudienceRequest.Builder withActivationTime(final FetchAndJoinCustomAudienceRequest.Builder builder, final Instant time) {
        return builder.setActivationTime(time);
    }
}
