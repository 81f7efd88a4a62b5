/*
 * Provider that builds a new ads_mobile_sdk.ji2 instance on every get call.
 */
package unnamed;

public final class AdsSdkSupplier implements Provider2 {
    @Override
    public final Object get() {
        return new ads_mobile_sdk.ji2();
    }
}
