package unnamed

/**
 * A [Transition] that crossfades between the target's current drawable and the result's image.
 *
 * [Factory] does not create this transition for successful results served from the memory cache.
 *
 * @param target The [ImageTarget2] of the current request.
 * @param result The terminal [SuccessResult] or [ErrorResult] of the current request.
 * @param durationMillis The duration of the crossfade animation in milliseconds.
 * @param preferExactIntrinsicSize Passed on to the crossfade drawable.
 */
class CrossfadeTransition @JvmOverloads constructor(
    val target: ImageTarget2,
    val result: ImageResult,
    val durationMillis: Int,
    val preferExactIntrinsicSize: Boolean,
) : Transition {

    /**
     * A zero or negative duration throws IllegalArgumentException when the transition is
     * constructed.
     */
    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // The placeholder is kept only for a success whose placeholder was cached. Errors and
        // uncached successes clear it.
        val transitionDrawable = CrossfadeDrawable(
            previous = target.currentDrawable(),
            current = result.image?.toDrawable(target.view.resources),
            isPreviousDropped = result.request.isPreviousDropped(),
            durationMillis = durationMillis,
            isPlaceholderCleared = result !is SuccessResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize = preferExactIntrinsicSize,
        )
        // The same crossfade drawable is delivered either way. Only the target callback differs,
        // matching the result type.
        when (result) {
            is SuccessResult -> target.onSuccess(transitionDrawable.toImage())
            is ErrorResult -> target.onError(transitionDrawable.toImage())
        }
    }

    /** A [Transition.Factory] that creates [CrossfadeTransition] instances. */
    class Factory @JvmOverloads constructor(
        private val durationMillis: Int = 200,
        private val preferExactIntrinsicSize: Boolean = false,
    ) : Transition.Factory {

        /**
         * Validating here makes a bad duration fail when the factory is built, not on the first
         * request.
         */
        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: ImageTarget2, result: ImageResult): Transition {
            // Do not animate if the request was completed from the memory cache.
            if (result !is SuccessResult || result.dataSource == DataSource2.MEMORY_CACHE) {
                // Errors and memory-cache hits get the no-op transition instead of a crossfade.
                return Transition.Factory.NONE.create(target, result)
            } else {
                return CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
            }
        }
    }
}
