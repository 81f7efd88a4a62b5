/*
 * xs0 subclass whose no-argument constructor passes u50.O() to the superclass.
 */
package unnamed;

import ads_mobile_sdk.u50;

public final class DefaultOptions extends ads_mobile_sdk.xs0 {

    public DefaultOptions() {
        super(u50.O());
    }

}
