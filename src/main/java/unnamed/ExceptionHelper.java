/*
 * Turns eWithCause into an s82 error through the rc3 builder returned by ads_mobile_sdk.ed3.a().
 */
package unnamed;

import ads_mobile_sdk.rc3;
import ads_mobile_sdk.s82;

public abstract class ExceptionHelper {
    public static s82 createError(
            Exception e,
            String buildCause,
            Exception eWithCause
            ) {
        rc3 errorBuilder = ads_mobile_sdk.ed3.a();
        errorBuilder.a(eWithCause);
        return errorBuilder.e();
    }
}
