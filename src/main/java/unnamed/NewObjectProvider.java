/*
 * Supplier that returns a newly constructed ads_mobile_sdk.t3 on every get call.
 */
package unnamed;

public final class NewObjectProvider implements ObjectSupplier {
    @Override
    public final Object get() {
        return new ads_mobile_sdk.t3();
    }
}
