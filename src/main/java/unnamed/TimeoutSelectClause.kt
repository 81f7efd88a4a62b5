/*
 * Select clause that wins after timeMillis by scheduling a timed task through the Delay of the
 * select's context.
 */
package unnamed

internal class TimeoutSelectClause(val timeMillis: Long) {
    fun registerSelectClause(select: SelectInstance<*>, ignoredParam: Any?) {
        // Zero or negative times, such as -5, select at once during registration and start no
        // timer.
        if (timeMillis <= 0L) {
            select.selectInRegistrationPhase(Unit)
            return
        }
        val action = Runnable { select.trySelect(this, Unit) }
        val selectImpl = select as SelectImplementation<*>
        val context = selectImpl.context
        // The select must be a SelectImplementation, and the timer handle is disposed when that
        // select completes.
        selectImpl.disposeOnCompletion(getDelay(context).invokeOnTimeout(timeMillis, action, context))
    }

    /**
     * Pairs this clause with RegisterFunctionReference as its registration function.
     */
    @Suppress("UNCHECKED_CAST")
    fun asSelectClause(): Registration = SelectClause(
        clauseObject = this,
        regFunc = RegisterFunctionReference as (Any, SelectInstance<*>, Any?) -> Unit
    )
}
