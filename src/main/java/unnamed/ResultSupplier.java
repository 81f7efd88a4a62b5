/*
 * Supplies an e23 result on demand through getResult().
 */
package unnamed;

import ads_mobile_sdk.e23;

public interface ResultSupplier {
    e23 getResult();
}
