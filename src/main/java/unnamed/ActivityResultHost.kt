/*
 * Pairs an ActivityResultRegistry with a LifecycleOwner so both can be handed around as one
 * object.
 */
package unnamed

import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.LifecycleOwner

interface ActivityResultHost {
  val registry: ActivityResultRegistry
  val owner: LifecycleOwner
}
