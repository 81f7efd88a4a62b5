/*
 * Builds an xs0 whose super constructor receives the result of dd2.O().
 */
package unnamed;

import ads_mobile_sdk.dd2;
import ads_mobile_sdk.xs0;

public final class AdsSdkDefaultConfig extends xs0 {
    public AdsSdkDefaultConfig() {
        super(dd2.O());
    }
}
