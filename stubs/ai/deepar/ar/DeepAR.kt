// Stand-in for the DeepAR augmented-reality SDK (not served by Maven Central): keeps the effect file chosen for each
// slot; it renders no effects, so the camera picture is shown and recorded as it is.
package ai.deepar.ar

import android.content.Context

class DeepAR(context: Context) {

    private val effects = HashMap<String, String?>()

    /** Puts the effect file at [path] in [slot], or clears the slot when [path] is null. */
    fun switchEffect(slot: String, path: String?) {
        effects[slot] = path
    }
}
