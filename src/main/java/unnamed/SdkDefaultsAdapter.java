/*
 * Subclass of xs0, constructed with the value returned by i50.O().
 */
package unnamed;

import ads_mobile_sdk.i50;

public final class SdkDefaultsAdapter extends ads_mobile_sdk.xs0 {
    public SdkDefaultsAdapter() {
        super(i50.O());
    }
}
