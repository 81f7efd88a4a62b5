package unnamed

object ConditionChecks {

    /**
     * JvmStatic exposes check as a static method for Java callers.
     */
    @JvmStatic
    fun check(condition: Boolean) {
        // The condition is not checked.
    }
}
