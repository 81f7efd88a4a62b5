/*
 * Builds an Android telecom CallEndpoint from a display name, an endpoint type and an identifier,
 * passed straight to its constructor.
 */
package unnamed;

import android.os.ParcelUuid;
import android.telecom.CallEndpoint;

public final class CallEndpointFactory {
    public static CallEndpoint createCallEndpoint(CharSequence name, int type,
            ParcelUuid identifier) {
        return new CallEndpoint(name, type, identifier);
    }
}
