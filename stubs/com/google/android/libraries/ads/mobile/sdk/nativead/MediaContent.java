// Stand-in for the Google Mobile Ads Next-Gen SDK: the media of a native ad.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.VideoController;

public interface MediaContent {
    VideoController getVideoController();

    float getAspectRatio();
}
