/*
 * Wraps a CollectionBuilder in a new gm1, throwing NullPointerException first if the builder is
 * null.
 */
package unnamed;

import ads_mobile_sdk.gm1;

public abstract class AdRequestFactory {
    public static gm1 createBridge(CollectionBuilder builder) {
        builder.getClass();
        return new gm1(builder);
    }
}
