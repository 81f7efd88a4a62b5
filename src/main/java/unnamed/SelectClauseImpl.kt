/*
 * Plain SelectClause that holds a clause object, registration and result-processing functions, and
 * an optional cancellation-handler factory.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class SelectClauseImpl<Q>(
    override val clauseObject: Any,
    override val regFunc: (Any?, SelectInstance<*>, Any?) -> Unit,
    override val processResFunc: (Any?, Any?, Any?) -> Any?,
    override val onCancellationConstructor: ((SelectInstance<*>, Any?, Any?) -> (Throwable, Any?, CoroutineContext) -> Unit)? = null
) : SelectClause<Q>
