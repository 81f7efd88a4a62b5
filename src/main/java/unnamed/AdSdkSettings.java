/*
 * Subclass of xs0 whose constructor passes the result of y40.O() to the superclass.
 */
package unnamed;

public final class AdSdkSettings extends ads_mobile_sdk.xs0 {
  public AdSdkSettings() {
    super(ads_mobile_sdk.y40.O());
  }
}
