// Stand-in for the Google Mobile Ads Next-Gen SDK: controls the video of a native ad's media.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class VideoController {
    private boolean muted;

    public void mute(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
