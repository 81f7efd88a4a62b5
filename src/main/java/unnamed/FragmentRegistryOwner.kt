/*
 * Adapts a Fragment to ActivityResultHost, using the fragment as lifecycle owner and its
 * activity's registry.
 */
package unnamed

import androidx.activity.result.ActivityResultRegistry
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject

/**
 * A provider of [ActivityResultRegistry]
 */
@StabilityInferred(parameters = 0)
class FragmentRegistryOwner @Inject constructor(val fragment: Fragment) : ActivityResultHost {
    override val owner: LifecycleOwner
        get() = fragment

    /**
     * requireActivity throws when the fragment is detached, so read this only while attached.
     */
    override val registry: ActivityResultRegistry
        get() = fragment.requireActivity().activityResultRegistry
}
