package unnamed

/**
 * Marks a branch that the code never expects to reach (e.g. the else of a when over all known
 * cases); reaching it is a programming error and throws.
 */
object Unreachable {
    fun fail(): Nothing = throw IllegalStateException("Unreachable code reached")

    operator fun invoke(): Nothing = fail()
}
