/*
 * Implements a two-argument suspend lambda by hand whose body returns Unit. invoke ignores its
 * first argument and uses create to get a fresh instance bound to the continuation. It then runs
 * invokeSuspend with a success result, so it completes without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

// SuspendLambda is internal to the Kotlin standard library, hence the file-level suppression.
internal class UnitSuspendLambda(completion: Continuation<Any?>?) :
    SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        return UnitSuspendLambda(completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<Any?>) as UnitSuspendLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows the exception if the coroutine was resumed with a failure.
        result.getOrThrow()
        return Unit
    }
}
