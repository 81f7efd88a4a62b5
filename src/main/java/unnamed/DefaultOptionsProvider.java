/*
 * Constructs its xs0 superclass with the result of b21.O() and adds nothing else.
 */
package unnamed;

public final class DefaultOptionsProvider extends ads_mobile_sdk.xs0 {
    public DefaultOptionsProvider() {
        super(ads_mobile_sdk.b21.O());
    }
}
