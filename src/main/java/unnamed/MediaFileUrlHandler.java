/*
 * Answers an ad event callback with the URL of the MediaFile passed as the first element of the
 * argument list.
 */
package unnamed;

import com.yandex.mobile.ads.video.playback.model.MediaFile;

import java.util.ArrayList;

public final class MediaFileUrlHandler implements AdEventImpl2 {

    public final AdEventHolder source;

    public MediaFileUrlHandler(AdEventHolder source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList it, CallContext2 callContext) {
        return ((MediaFile) it.get(0)).getUrl();
    }
}
