package unnamed

/**
 * Whether a feature is on.
 */
abstract class FeatureState {
    abstract val isActive: Boolean
}
