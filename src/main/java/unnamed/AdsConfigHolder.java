/*
 * Subclass of xs0 whose only constructor hands the result of c60.O() to the superclass.
 */
package unnamed;

import ads_mobile_sdk.c60;

public final class AdsConfigHolder extends ads_mobile_sdk.xs0 {
  public AdsConfigHolder() {
    super(c60.O());
  }
}
