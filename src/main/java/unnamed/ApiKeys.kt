package unnamed

/**
 * Keys of outside APIs the app calls; placeholders, as for the app's other outside keys.
 */
object ApiKeys {
    const val DEEP_AI_API_KEY = "YOUR_DEEP_AI_API_KEY"
}
