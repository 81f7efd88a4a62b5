/*
 * Singleton three-argument function reference that forwards a clause, a select instance and a
 * parameter to TimeoutSelectClause.registerSelectClause.
 */
package unnamed

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

internal object RegisterFunctionReference : FunctionReferenceImpl(
    3,
    TimeoutSelectClause::class.java,
    "register",
    "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V",
    0
), Function3<TimeoutSelectClause, SelectInstance<*>, Any?, Unit> {
    /**
     * asSelectClause uses this as an untyped function, so the first argument must be a
     * TimeoutSelectClause.
     */
    override fun invoke(
        clause: TimeoutSelectClause,
        select: SelectInstance<*>,
        param: Any?
    ) = clause.registerSelectClause(select, param)
}
