package com.dormezo.activities.welcome;

import com.dormezo.entities.network_entity.NetworkResources;
import com.dormezo.entities.network_entity.NetworkType;

/**
 * The look of a welcome-screen sign-in button: the network's match button as background and its
 * logo as image.
 */
public final class NetworkButtonStyle {
    private final int backgroundRes;
    private final int imageRes;

    private NetworkButtonStyle(int backgroundRes, int imageRes) {
        this.backgroundRes = backgroundRes;
        this.imageRes = imageRes;
    }

    /** Throws for a network without match-button resources (MECARD, GOOGLE_PLUS). */
    public static NetworkButtonStyle fromNetworkType(NetworkType networkType) {
        NetworkResources resources = networkType.getNetworkResources();
        return new NetworkButtonStyle(resources.getContactMatcherSearchImageResId(), resources.getSmallContactDetailsMatchIconResId());
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
