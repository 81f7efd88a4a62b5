/*
 * Subclass of xs0 whose no-argument constructor passes the result of a50.O() to the parent
 * constructor.
 */
package unnamed;

public final class DefaultSdkConfig extends ads_mobile_sdk.xs0 {

    public DefaultSdkConfig() {
        super(ads_mobile_sdk.a50.O());
    }
}
