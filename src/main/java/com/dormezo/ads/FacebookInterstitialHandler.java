/*
 * Loads and shows Facebook full-screen interstitial ads for the search and main screens.
 * preloadInterstitial looks up the screen's placement ID, creates a new InterstitialAd and starts
 * loading it. If no ID is mapped, it returns and leaves the field unchanged. showInterstitial
 * shows that ad at once if it has loaded. Otherwise it registers a listener and loads again, so
 * the ad appears as soon as that load completes.
 */
package com.dormezo.ads;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.dormezo.syncmeapp.DormeZoApplication;

public class FacebookInterstitialHandler extends InterstitialHandler {

    /**
     * Holds the most recently preloaded ad; each successful preload replaces it.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void preloadInterstitial(AdsManager.Screen screen, AdsManager.IAdListener listener) {
        String placementId = Screen.getPlacementIdForScreen(screen);
        if(placementId == null) {
            return;
        }
        mInterstitialAd = new InterstitialAd(DormeZoApplication.context, placementId);
        mInterstitialAd.loadAd();
    }

    @Override
    public void showInterstitial(AdsManager.Screen screen) {
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    mInterstitialAd.show();
                }
            });

            mInterstitialAd.loadAd();
        }
    }

    public enum Screen {
        SEARCH(AdsManager.Screen.SEARCH, "YOUR_FACEBOOK_PLACEMENT_ID_SEARCH"),
        MAIN(AdsManager.Screen.MAIN, "YOUR_FACEBOOK_PLACEMENT_ID_MAIN");

        private String mPlacementId;
        private AdsManager.Screen mScreen;

        Screen(final AdsManager.Screen screen, final String placementId) {
            mPlacementId = placementId;
            mScreen = screen;
        }

        /**
         * Returns null for any screen not listed in the table.
         */
        public static String getPlacementIdForScreen(AdsManager.Screen screen) {
            for(Screen s : values()) {
                if(s.mScreen == screen) {
                    return s.mPlacementId;
                }
            }

            return null;
        }
    }

}
