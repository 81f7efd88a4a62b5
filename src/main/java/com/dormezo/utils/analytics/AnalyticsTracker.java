/*
 * Lazily built process-wide holder for a Firebase Analytics instance and a Google Analytics
 * tracker. The package-private methods read fields set only inside getInstance, so getInstance
 * must run first. setScreenName records the screen on the tracker, then sends a screen-view hit.
 */
package com.dormezo.utils.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.App;

public class AnalyticsTracker {
    private static AnalyticsTracker sInstance;

    private GoogleAnalytics mGoogleAnalytics;
    private Tracker mGoogleAnalyticsTracker;

    private FirebaseAnalytics mFirebaseAnalytics;

    private AnalyticsTracker() {
    }

    @NonNull
    public static synchronized AnalyticsTracker getInstance(@NonNull Context context) {
        // Synchronized creation means only the first caller's context is used. Later contexts are
        // ignored.
        if (sInstance == null) {
            sInstance = new AnalyticsTracker();

            sInstance.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            sInstance.mGoogleAnalytics = GoogleAnalytics.getInstance(context);
            // The property id comes from App.INSTANCE resources, not from the passed context.
            sInstance.mGoogleAnalyticsTracker = sInstance.mGoogleAnalytics.newTracker(App.INSTANCE.getString(R.string.ga_property_id));
            sInstance.mGoogleAnalyticsTracker.enableAdvertisingIdCollection(true);
        }
        return sInstance;
    }

    void enableDebugMode() {
        if (mGoogleAnalyticsTracker != null) {
            // Dry run stops Google Analytics from sending hits, for debugging.
            mGoogleAnalytics.setDryRun(true);
        }
    }

    void setScreenName(String screenName) {
        // The name is set before the hit is built so this screen view carries it. It also stays on
        // the tracker for later hits.
        mGoogleAnalyticsTracker.setScreenName(screenName);
        mGoogleAnalyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @NonNull
    Tracker getTracker() {
        return mGoogleAnalyticsTracker;
    }

    FirebaseAnalytics getFirebaseTracker() {
        return mFirebaseAnalytics;
    }
}
