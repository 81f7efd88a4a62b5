package unnamed

/**
 * Marker interface parameterized by the type [Q].
 */
interface ParameterizedMarker<out Q> : CoroutineHooks
