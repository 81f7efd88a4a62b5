/*
 * Provider whose get builds a new ads_mobile_sdk.qq2 object on every call.
 */
package unnamed;

public final class AdsSdkInstanceProvider implements Provider2 {
    @Override
    public final Object get() {
        return new ads_mobile_sdk.qq2();
    }
}
