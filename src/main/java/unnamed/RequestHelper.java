/*
 * Attaches target to the given RequestSink, then returns whatever publicService.b() produces as
 * the result.
 */
package unnamed;

import ads_mobile_sdk.ax;

public abstract class RequestHelper {
    public static ads_mobile_sdk.dj0 buildRequest(
            ads_mobile_sdk.ww service,
            String key,
            RequestSink sink,
            ads_mobile_sdk.ww target,
            ax publicService
    ) {
        sink.attach(target);
        return publicService.b();
    }
}
