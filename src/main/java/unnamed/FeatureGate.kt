/*
 * Gate interface whose alwaysTrue getter returns one shared instance that reports enabled on every
 * call.
 */
package unnamed

interface FeatureGate {
    fun isEnabled(): Boolean

    companion object {
        private val ALWAYS_TRUE = object : FeatureGate {
            override fun isEnabled() = true
        }

        val alwaysTrue: FeatureGate get() = ALWAYS_TRUE
    }
}
