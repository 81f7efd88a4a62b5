package unnamed

/**
 * Represents an action that can be invoked without arguments.
 */
interface Executable {
    /**
     * Called with no arguments; any result must be a side effect.
     */
    fun execute()
}
