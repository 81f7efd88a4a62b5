// Stand-in for Google Mobile Ads (play-services-ads 20+ API, whose classes Maven Central does not serve): controls the video of an ad's media.
package com.google.android.gms.ads;

public final class VideoController {
    private boolean muted;

    public boolean hasVideoContent() {
        return false;
    }

    public void mute(boolean muted) {
        this.muted = muted;
    }
}
