/*
 * Declares one method that makes a LoaderHandle from a px2 and an a2.
 */
package unnamed;

import ads_mobile_sdk.a2;
import ads_mobile_sdk.px2;

public interface Factory {
    LoaderHandle create(
            px2 adLoader,
            a2 customAdLoadingPref);
}
