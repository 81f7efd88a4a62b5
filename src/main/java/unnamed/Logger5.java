/*
 * Returns a new o43 instance on every call to get.
 */
package unnamed;

import ads_mobile_sdk.o43;

public final class Logger5 implements Provider2 {
    @Override
    public final Object get() {
        return new o43();
    }
}
