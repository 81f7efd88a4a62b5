/*
 * A select clause registration that passes its result through unchanged.
 */
package unnamed

/**
 * Internal representation of `select` clause
 */
internal class SelectClause(
    override val clauseObject: Any,
    override val regFunc: RegistrationFunction,
    override val onCancellationConstructor: OnCancellationConstructor? = null
) : Registration {
    /**
     * Identity, so the clause's result reaches the caller unchanged.
     */
    override val processResult: ProcessResultFunction = ProcessResults.identity<Any?, Any>()
}
