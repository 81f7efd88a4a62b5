package unnamed

import kotlin.coroutines.Continuation

/**
 * Lets non-suspend code call emit by passing the continuation itself.
 */
internal object EmitterHolder {
    // The suspend reference is exposed as a plain Function3 taking the continuation explicitly.
    @Suppress("UNCHECKED_CAST")
    val emitter: Function3<IFlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
        IFlowCollector<Any?>::emit as Function3<IFlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
