/*
 * Provider2 whose get() returns a new mx2 on every call, never a cached one.
 */
package unnamed;

import ads_mobile_sdk.mx2;

public final class AdsSdkObjectProvider implements Provider2 {
  @Override
  public final Object get() {
    return new mx2();
  }
}
