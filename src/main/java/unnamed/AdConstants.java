/*
 * Holds one shared ek1 instance so that callers reuse a single constant.
 */
package unnamed;

import ads_mobile_sdk.ek1;
import ads_mobile_sdk.tn3;

public abstract class AdConstants {
    public static final ek1 EMPTY_KEY = new ek1(tn3.d, tn3.d, "");
}
