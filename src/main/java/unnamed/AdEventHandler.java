/*
 * Adapts the NativeViewBinder callbacks to an API typed on Activity: every bind method casts its
 * Object context to Activity and forwards all other arguments unchanged to one abstract handler,
 * which a subclass implements. The pairing is fixed by position here, not by name, so bindImage
 * reaches handleError, bindText reaches handleTrack, bindButton reaches handleReward, bindVideo
 * reaches handleTimer, bindMedia reaches handleDismiss and bindExtras reaches handleRewardParams.
 * The class keeps no state of its own, so each handler sees only what its call passes in.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

/**
 * <p>Implements {@link NativeViewBinder} by passing each call on to a handler that takes the context as an {@link Activity}.</p>
 */
public abstract class AdEventHandler implements NativeViewBinder {
    @Override
    public void bindView(final JSONObject adData, final View rootView, final Object context) {
        // The cast throws ClassCastException when the context is not an Activity, while a null
        // context passes through as a null activity; the same holds for every bind method below.
        this.handleAppear(adData, rootView, (Activity) context);
    }

    @Override
    public void bindViewWithExtras(final JSONObject adData, final View rootView,
                                   final ViewTracker2 viewTracker,
                                   Object context) {
        // The tracker is forwarded as given; handleRewardTrack and handleTimer are the only
        // handlers that receive a ViewTracker2.
        this.handleRewardTrack(adData, rootView, viewTracker, (Activity) context);
    }

    @Override
    public void bindImage(final JSONObject adData, final View imageView, final Object context) {
        this.handleError(adData, imageView, (Activity) context);
    }

    @Override
    public void bindText(final JSONObject adData, final View textView, final Object context) {
        this.handleTrack(adData, textView, (Activity) context);
    }

    @Override
    public void bindButton(final JSONObject adData, final View buttonView, final Object context) {
        this.handleReward(adData, buttonView, (Activity) context);
    }

    @Override
    public void bindVideo(final JSONObject adData, final View videoView, final ViewTracker2 viewTracker, final Object context) {
        this.handleTimer(adData, videoView, viewTracker, (Activity) context);
    }

    @Override
    public void bindMedia(final JSONObject adData, final View mediaView, final Object context) {
        this.handleDismiss(adData, mediaView, (Activity) context);
    }

    @Override
    public void bindExtras(final JSONObject adData, final View extrasView, final EventParams extras, final Object context) {
        // The handler gets the same EventParams reference the caller passed, not a copy made here.
        this.handleRewardParams(adData, extrasView, extras, (Activity) context);
    }

    public abstract void handleAppear(final JSONObject adData, final View rootView, final Activity activity);
    public abstract void handleRewardTrack(final JSONObject adData, final View rootView,
                                    final ViewTracker2 viewTracker,
                                    Activity activity);
    public abstract void handleError(final JSONObject adData, final View imageView, final Activity activity);
    public abstract void handleTrack(final JSONObject adData, final View textView, final Activity activity);
    public abstract void handleReward(final JSONObject adData, final View buttonView, final Activity activity);
    public abstract void handleTimer(final JSONObject adData, final View videoView, final ViewTracker2 viewTracker, final Activity activity);
    public abstract void handleDismiss(final JSONObject adData, final View mediaView, final Activity activity);
    public abstract void handleRewardParams(final JSONObject adData, final View extrasView, final EventParams extras, final Activity activity);
}
