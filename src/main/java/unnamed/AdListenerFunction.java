/*
 * Bridge call that reads the AdManagerAdView passed as the first argument and returns the ad
 * listener currently set on it.
 */
package unnamed;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;

public final class AdListenerFunction implements BridgeFunction {
  public final LogoViewSource source;

  public AdListenerFunction(LogoViewSource source) {
    this.source = source;
  }

  @Override
  public final Object invoke(ArrayList args, CallContext2 cc) {
    LogoViewSource owner = this.source;
    // Throws NullPointerException here when source is null, before any argument is read.
    owner.getClass();
    AdManagerAdView adView = (AdManagerAdView) BridgeArguments.getArgument(args, 0, AdManagerAdView.class);
    return adView.getAdListener();
  }
}
