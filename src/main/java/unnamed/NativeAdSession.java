/*
 * Ad session fixed to the native format: its constructor forwards every argument to ro unchanged
 * and in order, inserting dr2.NATIVE between timer and performanceClock, so callers cannot choose
 * a different format.
 */
package unnamed;

import ads_mobile_sdk.a2;
import ads_mobile_sdk.dr2;
import ads_mobile_sdk.f0;
import ads_mobile_sdk.hq0;
import ads_mobile_sdk.ro;
import ads_mobile_sdk.si0;
import ads_mobile_sdk.t9;

import android.content.Context;

public final class NativeAdSession extends ro {
  public NativeAdSession(
      Context context,
      CoroutineContextProvider coroutineScopeFactory,
      t9 loader,
      si0 listener,
      AdEventReporter reporter,
      hq0 timer,
      f0 performanceClock,
      a2 onAdClicked) {
    super(
        context,
        coroutineScopeFactory,
        loader,
        listener,
        reporter,
        timer,
        dr2.NATIVE,
        performanceClock,
        onAdClicked);
  }
}
