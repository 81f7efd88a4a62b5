/*
 * Declares a final subclass of rk that adds no members of its own.
 */
package unnamed;

import ads_mobile_sdk.rk;

public final class AdsMobileSdkComponent extends rk {
}
