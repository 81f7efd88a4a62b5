/*
 * Supplies a new ub2 instance on every get call, never cached.
 */
package unnamed;

import ads_mobile_sdk.ub2;

public final class AdsSdkObjectFactory implements Provider2 {
    @Override
    public final Object get() {
        return new ub2();
    }
}
