/*
 * Passes an image result to a target: a success result goes to onResult and an error result goes
 * to onError. Any other IconSource is ignored.
 */
package unnamed

internal class ResultDispatcher(
    private val target: DrawableTarget,
    private val result: IconSource,
) : ConfigSource {

    override fun dispatch() {
        if (result is ImageSuccessResult) {
            target.onResult(result.icon)
        } else if (result is ImageErrorResult) {
            target.onError(result.icon)
        }
    }

    class Factory : ConfigSource.Factory {

        override fun create(target: DrawableTarget, result: IconSource): ConfigSource {
            return ResultDispatcher(target, result)
        }

        /**
         * Factory holds no state, so all instances are equal and share one class-based hash.
         */
        override fun equals(other: Any?): Boolean {
            return other is Factory
        }

        override fun hashCode(): Int {
            return Factory::class.java.hashCode()
        }
    }
}
