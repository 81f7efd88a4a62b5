/*
 * Hands out a new, empty measurement DeletionRequest builder on each call.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;

public final class DeletionRequestBuilders
{
    public static DeletionRequest.Builder newBuilder() {
        return new DeletionRequest.Builder();
    }
}
