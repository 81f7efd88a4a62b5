/*
 * Subclass of do_ that only passes the SDK context to its superclass constructor.
 */
package unnamed;

import ads_mobile_sdk.do_;

public final class SdkComponent extends do_ {

    public SdkComponent(SdkContext sdkContext) {
        super(sdkContext);
    }
}
