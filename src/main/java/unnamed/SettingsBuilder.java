/*
 * Builder over an SDK t8 message starting from the instance t8.O() returns; setters change the
 * message held in field b, and the getters expose its two repeated lists read-only.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SettingsBuilder
    extends ads_mobile_sdk.xs0 {
  public SettingsBuilder() {
    super(ads_mobile_sdk.t8.O());
  }

  public final void setLabel(String value) {
    b();
    ads_mobile_sdk.t8 message = (ads_mobile_sdk.t8) b;
    Objects.requireNonNull(value);
    // set the presence bit before storing the value
    ads_mobile_sdk.t8.r(message, ads_mobile_sdk.t8.o(message) | 1);
    ads_mobile_sdk.t8.s(message, value);
  }

  public final void addAllEntries(ArrayList entries) {
    b();
    ads_mobile_sdk.t8 message = (ads_mobile_sdk.t8) b;
    RepeatedList current = ads_mobile_sdk.t8.p(message);
    // If the current list's a field is false it is replaced by ListCopier.copy(current, 2); the
    // list is then read again through t8.p, so items go into the replacement, not the old
    // reference.
    if (!((ads_mobile_sdk.j) current).a) {
      ads_mobile_sdk.t8.t(message, ListCopier.copy(current, 2));
    }
    ListAppender.addAll(entries, ads_mobile_sdk.t8.p(message));
  }

  public final void addAllTags(ArrayList tags) {
    b();
    ads_mobile_sdk.t8 message = (ads_mobile_sdk.t8) b;
    RepeatedList current = ads_mobile_sdk.t8.q(message);
    if (!((ads_mobile_sdk.j) current).a) {
      ads_mobile_sdk.t8.u(message, ListCopier.copy(current, 2));
    }
    ListAppender.addAll(tags, ads_mobile_sdk.t8.q(message));
  }

  public final List getEntries() {
    // These are read-only views over the live lists, so later additions show through them.
    return Collections.unmodifiableList(ads_mobile_sdk.t8.p((ads_mobile_sdk.t8) b));
  }

  public final List getTags() {
    return Collections.unmodifiableList(ads_mobile_sdk.t8.q((ads_mobile_sdk.t8) b));
  }
}
