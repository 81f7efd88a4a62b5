/*
 * Puts a Facebook banner AdView behind the AdViewWrapper contract used for after-call screens.
 * prepareAdView builds a fresh view through the overridable createAdView. It forwards the SDK's
 * error and loaded callbacks to the base class's onAdFailed and onAdLoaded, then starts the load.
 * addViewToContainer later attaches that view to the container held by the base class. destroy
 * releases the view and clears the field, so calling it again does nothing.
 */
package com.dormezo.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.dormezo.caller_id.ICEContact;
import com.dormezo.syncmeapp.DormeZoApplication;

public class FacebookAdWrapper extends AdViewWrapper {

    protected AdView mAdView;

    public FacebookAdWrapper(final AfterCallAdManager.Screen withScreen) {
        super(withScreen);
    }

    @Override
    public void prepareAdView(final ICEContact forContact) {
        // Destroying the previous view first leaves at most one live AdView per wrapper when
        // prepareAdView runs again.
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Subclasses change the banner size by overriding createAdView; the listener and load
        // below apply to whichever view it returns.
        mAdView = createAdView();

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onAdFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Qualified with the outer class so it calls the wrapper's onAdLoaded, not this
                // listener's own method of the same name.
                FacebookAdWrapper.this.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        mAdView.loadAd();
    }

    /**
     * Default height-50 banner; the placement ID comes from this class's private Screen table and
     * is null for a screen with no entry.
     */
    protected AdView createAdView() {
        return new AdView(DormeZoApplication.context, Screen.getUnitIdForScreen(mScreen), AdSize.BANNER_HEIGHT_50);
    }

    @Override
    protected void addViewToContainer() {
        mContainer.addView(mAdView);
    }

    @Override
    public void destroy() {
        // The null check lets destroy be called before any prepareAdView or more than once.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    @Override
    public void pause() {
        //no need to pause
    }

    @Override
    public void resume() {
        //no need to resume
    }

    private enum Screen {
        AFTER_CALL(AfterCallAdManager.Screen.AFTER_CALL, "YOUR_FACEBOOK_PLACEMENT_ID_AFTER_CALL_50"),
        MISSED_CALL(AfterCallAdManager.Screen.MISSED_CALL, "YOUR_FACEBOOK_PLACEMENT_ID_MISSED_CALL_50");

        private AfterCallAdManager.Screen mScreen;
        private String mUnitId;

        Screen(final AfterCallAdManager.Screen withScreen, final String withUnitId) {
            mUnitId = withUnitId;
            mScreen = withScreen;
        }

        public static String getUnitIdForScreen(AfterCallAdManager.Screen screen) {
            for (Screen s : values()) {
                if (s.mScreen == screen) {
                    return s.mUnitId;
                }
            }

            return null;
        }
    }

}
