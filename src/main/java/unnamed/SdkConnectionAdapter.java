/*
 * Concrete subclass of the SDK's aq1 that forwards its two components and the event logger to the
 * superclass constructor.
 */
package unnamed;

import ads_mobile_sdk.aq1;

public final class SdkConnectionAdapter extends aq1 {

    public SdkConnectionAdapter(
            SdkComponent advertisingIdClientClientImpl,
            SdkComponent signalGeneratorContext,
            ads_mobile_sdk.eq1 eventLoggerOuterClass) {
        super(advertisingIdClientClientImpl, signalGeneratorContext, eventLoggerOuterClass);
    }
}
