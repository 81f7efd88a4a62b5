/*
 * Provider that creates a new SdkObject on every get call.
 */
package unnamed;

import ads_mobile_sdk.SdkObject;

public final class SdkObjectSupplier implements Provider2 {
    @Override
    public final Object get() {
        return new SdkObject();
    }
}
