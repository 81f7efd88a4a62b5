/*
 * Exposes two ad objects, a primary one and a secondary one, each of a different type.
 */
package unnamed;

public interface AdComponents {
    ads_mobile_sdk.t41 getPrimaryAd();
    ads_mobile_sdk.gk2 getSecondaryAd();
}
