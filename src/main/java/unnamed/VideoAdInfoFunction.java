/*
 * Bridge function that returns the info of the VideoAd passed as its first argument.
 */
package unnamed;

import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.ArrayList;

public final class VideoAdInfoFunction
    implements BridgeFunction {
  public final AdEventHolder holder;

  public VideoAdInfoFunction(AdEventHolder adEventHolder) {
    this.holder = adEventHolder;
  }

  @Override
  public final Object invoke(ArrayList parameterValues, CallContext2 callContext) {
    AdEventHolder holder = this.holder;
    // Needs at least one parameter holding a VideoAd, otherwise this throws.
    VideoAd videoAd = (VideoAd) parameterValues.get(0);
    // Result unused; fails only on a null holder.
    holder.getClass();
    return videoAd.getInfo();
  }
}
