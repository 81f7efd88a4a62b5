/*
 * Forwards activity pause and resume callbacks to an EvalContext. Each is reported under its own
 * tracking key, with a payload that EvalContext.activityPayload builds from the activity.
 */
package unnamed;

import android.app.Activity;

public final class ActivityTrackingCallbacks extends ActivityLifecycleAdapter {
	public final EvalContext tracker;

	public ActivityTrackingCallbacks(EvalContext tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		// The tracker is both the target of the report and an argument to the payload builder.
		final EvalContext callback = this.tracker;
		callback.report(TrackingKeys.ACTIVITY_PAUSED, EvalContext.activityPayload(callback, activity));
	}

	@Override
	public final void onActivityResumed(final Activity activity) {
		final EvalContext callback = this.tracker;
		callback.report(TrackingKeys.ACTIVITY_RESUMED, EvalContext.activityPayload(callback, activity));
	}
}
