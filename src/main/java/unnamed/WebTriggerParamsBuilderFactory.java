/*
 * Creates a new WebTriggerParams.Builder for the given registration Uri on each call.
 */
package unnamed;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

public final class WebTriggerParamsBuilderFactory {
    public static WebTriggerParams.Builder create(Uri registrationUri) {
        return new WebTriggerParams.Builder(registrationUri);
    }
}
