/*
 * Bridge function that attaches the video playback listener given as its second argument to the
 * AppLovin interstitial dialog given as its first, and returns null.
 */
package unnamed;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.ArrayList;

public final class InterstitialVideoListenerAction implements BridgeFunction {
  public final InterstitialOwner parent;

  public InterstitialVideoListenerAction(InterstitialOwner parent) {
    this.parent = parent;
  }

  @Override
  public final Object invoke(ArrayList args, CallContext2 callContext) {
    InterstitialOwner interstitialOwner = this.parent;
    // Needs at least two arguments, in dialog then listener order; arguments of the wrong type
    // fail with ClassCastException.
    Object arg1 = args.get(0);
    Object arg2 = args.get(1);

    AppLovinInterstitialAdDialog dialog = (AppLovinInterstitialAdDialog) arg1;
    AppLovinAdVideoPlaybackListener listener = (AppLovinAdVideoPlaybackListener) arg2;

    // getClass() throws NullPointerException if parent is null.
    interstitialOwner.getClass();

    dialog.setAdVideoPlaybackListener(listener);

    return null;
  }
}
