/*
 * Exposes the injected Activity as a lifecycle owner and an activity-result registry. Both getters
 * cast it to ComponentActivity, so any other Activity throws ClassCastException.
 */
package unnamed

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject

class ActivityOwnerRegistry @Inject constructor(private val activity: Activity): ActivityResultHost {
    override val owner: LifecycleOwner
        get() = activity as ComponentActivity

    override val registry: ActivityResultRegistry
        get() = (activity as ComponentActivity).activityResultRegistry
}
