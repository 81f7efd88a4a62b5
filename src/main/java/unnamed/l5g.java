/*
 * Builder-style wrapper around a g70 message. e and f each set one field and record it in the
 * message's presence bits. g merges entries into the message's map, and i returns a read-only view
 * of that map.
 */
package unnamed;

import ads_mobile_sdk.f82;
import ads_mobile_sdk.fd2;
import ads_mobile_sdk.g70;
import ads_mobile_sdk.hk1;
import ads_mobile_sdk.xs0;

import java.util.Collections;
import java.util.Map;

public final class l5g extends xs0 {

  public l5g() {
    super(g70.O());
  }

  public final void e(f82 value) {
    b();
    g70 message = (g70) b;
    // getClass throws NullPointerException on null, so a null value never reaches the message.
    value.getClass();
    g70.s(message, value);
    // Bit 1 marks the f82 field as set and f uses bit 2, so the two setters never clear each
    // other's flag.
    g70.q(message, g70.o(message) | 1);
  }

  public final void f(fd2 value) {
    b();
    g70 message = (g70) b;
    value.getClass();
    g70.t(message, value);
    g70.q(message, g70.o(message) | 2);
  }
  public final void g(Map map) {
    b();
    g70 message = (g70) b;
    hk1 values = g70.p(message);
    // Replace the map with a mutable copy before writing to it
    if (!values.a) {
      g70.r(message, values.b());
    }
    g70.p(message).putAll(map);
  }
  public final Map i() {
    return Collections.unmodifiableMap(Collections.unmodifiableMap(g70.p((g70) b)));
  }
}
