/*
 * Builds Facebook banners at the height-90 size instead of the parent's height-50 size. It
 * inherits loading, listener wiring and teardown, and overrides only the view factory, which takes
 * the placement ID from its own screen table.
 */
package com.dormezo.ads;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.dormezo.syncmeapp.DormeZoApplication;

public class FacebookAd90Wrapper extends FacebookAdWrapper {

    public FacebookAd90Wrapper(final AfterCallAdManager.Screen withScreen) {
        super(withScreen);
    }

    @Override
    protected AdView createAdView() {
        return new AdView(DormeZoApplication.context, Screen.getUnitIdForScreen(mScreen), AdSize.BANNER_HEIGHT_90);
    }

    /**
     * Shares its name with the parent's private Screen enum but is a separate table holding the
     * 90-size IDs.
     */
    private enum Screen {
        AFTER_CALL(AfterCallAdManager.Screen.AFTER_CALL, "YOUR_FACEBOOK_PLACEMENT_ID_AFTER_CALL_90"),
        MISSED_CALL(AfterCallAdManager.Screen.MISSED_CALL, "YOUR_FACEBOOK_PLACEMENT_ID_MISSED_CALL_90");

        private AfterCallAdManager.Screen mScreen;
        private String mUnitId;

        Screen(final AfterCallAdManager.Screen withScreen, final String withUnitId) {
            mUnitId = withUnitId;
            mScreen = withScreen;
        }

        /**
         * Linear scan over the table; a screen without a row yields null, which createAdView
         * passes to the AdView constructor as is.
         */
        public static String getUnitIdForScreen(AfterCallAdManager.Screen screen) {
            for (FacebookAd90Wrapper.Screen s : values()) {
                if (s.mScreen == screen) {
                    return s.mUnitId;
                }
            }

            return null;
        }
    }

}
