/*
 * Constructs its xs0 superclass with the result of bd.O() and adds nothing else.
 */
package unnamed;

public final class DefaultSettingsProvider extends ads_mobile_sdk.xs0 {
    public DefaultSettingsProvider() {
        super(ads_mobile_sdk.bd.O());
    }
}
