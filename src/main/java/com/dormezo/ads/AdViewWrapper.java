/*
 * Base for an ad view tied to one screen: a subclass builds its view, adds it to the container the
 * caller supplies and reports load results through onAdLoaded or onAdFailed, which forward to one
 * optional listener.
 */
package com.dormezo.ads;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.caller_id.ICEContact;
import com.dormezo.utils.analytics.AnalyticsService;

public abstract class AdViewWrapper {
    protected ViewGroup mContainer;
    protected final AfterCallAdManager.Screen mScreen;
    private IAdLoadedListener mAdLoadedListener;
    private boolean mIsAdReady;

    public interface IAdLoadedListener {
        void onLoaded();
        void onError();
    }

    public AdViewWrapper(AfterCallAdManager.Screen screen) {
        mScreen = screen;
    }

    public void addAdViewToContainer(@NonNull ViewGroup container) {
        // Stored before addViewToContainer runs so the subclass can attach its view to mContainer.
        mContainer = container;
        addViewToContainer();
    }

    protected abstract void addViewToContainer();

    public abstract void prepareAdView(@Nullable ICEContact iceContact);

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public boolean isAdReady() {
        return mIsAdReady;
    }

    protected void onAdFailed() {
        if (mAdLoadedListener != null)
            mAdLoadedListener.onError();
    }

    protected void onAdLoaded() {
        // The ready flag is never cleared here, and the shown event is tracked on every load even
        // when no listener is registered.
        mIsAdReady = true;
        if (mAdLoadedListener != null) {
            mAdLoadedListener.onLoaded();
        }

        AnalyticsService.INSTANCE.trackCallerIdEvent(AnalyticsService.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__AD_SHOWN);
    }

    public void registerAdLoadedListener(IAdLoadedListener listener) {
        mAdLoadedListener = listener;
    }

    public void removeListener() {
        mAdLoadedListener = null;
    }

}
