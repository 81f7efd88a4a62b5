/*
 * Holds one shared default configuration object, built once when the class loads.
 */
package unnamed;

import ads_mobile_sdk.ek1;
import ads_mobile_sdk.eu0;
import ads_mobile_sdk.tn3;

public abstract class AdConstants2 {
    public static final ek1 DEFAULT_CONFIG = new ek1(
        tn3.d,
        tn3.MESSAGE,
        eu0.o()
    );
}
