package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

@PublishedApi
internal class ContinuationHolder<R>(uCont: Continuation<R>) : SelectBuilder<R>(uCont.context) {
    private val cont = CancellableContinuationImpl(uCont.intercepted(), 1)

    @PublishedApi
    internal fun awaitResult(): Any? {
        // Return right away when the result is already available
        if (cont.isCompleted) return cont.getResult()
        // Run the selection in an undispatched coroutine and pass its outcome to cont
        CoroutineScope(context).launch(start = CoroutineStart.UNDISPATCHED) {
            val result = try {
                doSelect()
            } catch (e: Throwable) {
                cont.resumeWithError(e)
                // Returning here keeps cont from also being resumed with a result.
                return@launch
            }
            cont.resumeWithResult(result)
        }
        return cont.getResult()
    }

    @PublishedApi
    internal fun resumeWithException(e: Throwable) {
        cont.resumeWithException(e)
    }
}
