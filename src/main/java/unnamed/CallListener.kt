/*
 * Joins service lifecycle and call state callbacks in one listener type.
 */
package unnamed

import me.sync.notifications.data.CallContext

interface CallListener : ServiceLifecycleListener, CallStateListener {

  companion object {

    /**
     * Stateless default for callers that need a listener but no reaction; every override returns
     * Unit.
     */
    val NO_OP: CallListener = object : CallListener {
      override fun onCreate() = Unit

      override fun onCallStarted(call: CallContext, isOutgoingCall: Boolean) = Unit
      override fun onCallUpdated(call: CallContext, isOutgoingCall: Boolean) = Unit
      override fun onCallFinished(call: CallContext, isOutgoingCall: Boolean, showAfterCall: Boolean) = Unit

      override fun onDestroy() = Unit
    }

  }

}
