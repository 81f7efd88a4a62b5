/*
 * Contract for showing an ad from an Activity, with the outcome reported as a ShowResult.
 */
package unnamed

import android.app.Activity

public interface AdPresenter {
    /**
     * The outcome arrives through showCallback, not as a return value.
     */
    public fun show(activity: Activity, showCallback: (showResult: ShowResult) -> Unit)

    public enum class LoadResult {
        NO_AD,
        NO_CONSENT,
        AD_LOADED,
        ERROR,
    }

    public enum class ShowResult {
        REWARDED,
        DISMISSED,
        APP_IN_BACKGROUND,
        FAILED_TO_SHOW,
    }
}
