/*
 * Builder over xs0 whose starting message comes from t40.O(); it adds no setters of its own.
 */
package unnamed;

import ads_mobile_sdk.t40;
import ads_mobile_sdk.xs0;

public final class ConfigBuilder2 extends
    xs0 {

  public ConfigBuilder2() {
    super(t40.O());
  }
}
