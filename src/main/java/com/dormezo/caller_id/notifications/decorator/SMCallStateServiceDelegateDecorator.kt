/*
 * Tracks the one call in progress in a shared state flow and forwards call lifecycle events to a
 * wrapped during-call service delegate. Call listener callbacks start, update and finish the
 * tracked state. Start also creates the delegate and hands it an intent carrying the number and
 * direction, while finish and onDestroy null the state and destroy the delegate. Every method that
 * writes the state is synchronized on the instance, so reading the previous state and writing the
 * new one do not interleave. Start and update with a non-blank number, and every finish, also ask
 * the person repository to refresh the call's person on a background executor.
 */
package com.dormezo.caller_id.notifications.decorator

import android.content.Context
import android.content.Intent
import com.dormezo.services.IceDuringCallServiceDelegate
import me.sync.common.debug.Debug
import me.sync.notifications.data.CallContext
import me.sync.notifications.data.mergePersons
import unnamed.BackgroundExecutors
import unnamed.CallListener
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.launchPersonUpdateForCall
import unnamed.SbnPersonRepository
import unnamed.requireValue
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SMCallStateServiceDelegateDecorator @Inject constructor(
    private val context: Context,
    private val delegate: IceDuringCallServiceDelegate,
    private val sbnCache: SbnPersonRepository,
) : ISMCallStateTracker, CallListener {

  /**
   * Null means no call is tracked; each method below replaces the whole value, and as a StateFlow
   * an assignment equal to the current value emits nothing to collectors.
   */
  override val callStateFlow: MutableStateFlow<CallState?> = MutableStateFlow(null)

  @Synchronized
  override fun clearTrackedState() {
    logger.verbose("clearTrackedState: clearing call state")
    callStateFlow.value = null
  }

  /**
   * Read from the delegate rather than from callStateFlow, so it can differ from the tracked
   * state's number.
   */
  @get:Synchronized
  override val currentPhoneNumber: String?
    get() = delegate.currentPhoneNumber

  @Synchronized
  override fun onCallFinished(call: CallContext, isOutgoingCall: Boolean, showAfterCall: Boolean) {
    logger.debug("onCallFinished: phone=${call.phoneNumber}, isOutgoingCall=$isOutgoingCall, showAfterCall=$showAfterCall")
    
    // previousState only feeds the log lines below; the state is cleared whatever it held.
    val previousState = callStateFlow.value
    if (previousState != null) {
      logger.verbose("onCallFinished: clearing state for ${previousState.phoneNumber}")
    } else {
      logger.verbose("onCallFinished: no state to clear")
    }
    
    // The person update is launched for the finished call before the state is dropped.
    sbnCache.launchPersonUpdateForCall(call, BackgroundExecutors.instance.executor())
    callStateFlow.value = null

    // Pairs with the delegate.onCreate in onCallStarted; it runs for every finished call, even
    // when nothing was tracked.
    delegate.onDestroy(null)
  }

  @Synchronized
  override fun onCallStarted(call: CallContext, isOutgoingCall: Boolean) {
    logger.debug("onCallStarted: phone=${call.phoneNumber}, isOutgoingCall=$isOutgoingCall, sbnPerson=${call.sbnPerson}")
    
    // A blank number leaves the state, the person cache and the delegate untouched.
    if (call.phoneNumber.isNullOrBlank()) {
      logger.verbose("onCallStarted: phone is null or blank, skipping")
      return
    }
    
    sbnCache.launchPersonUpdateForCall(call, BackgroundExecutors.instance.executor())
    val state = callStateFlow.value
    // The person from the previous state is merged only when that state has the same number, so a
    // person already found for this number is kept.
    callStateFlow.value = CallState(call.requireValue(), isOutgoingCall, mergePersons(state?.takeIf { it.phoneNumber == call.phoneNumber }?.sbnPerson, call.sbnPerson))

    // The intent uses the same extra keys that onStartCommand below reads back, with flags and
    // startId of 0.
    delegate.onCreate(null)
    val intent = Intent()
    intent.putExtra("EXTRA_IS_OUTGOING_CALL", isOutgoingCall)
    intent.putExtra("EXTRA_PHONE_NUMBER", call.phoneNumber)
    delegate.onStartCommand(null, intent, 0, 0)
    
    logger.verbose("onCallStarted: state tracked for ${call.phoneNumber}")
  }

  @Synchronized
  override fun onCallUpdated(call: CallContext, isOutgoingCall: Boolean) {
    logger.debug("onCallUpdated: phone=${call.phoneNumber}, isOutgoingCall=$isOutgoingCall, sbnPerson=${call.sbnPerson}")
    
    if (call.phoneNumber.isNullOrBlank()) {
      logger.verbose("onCallUpdated: phone is null or blank, skipping")
      return
    }
    
    // Unlike onCallStarted, an update changes only the tracked state and never touches the
    // delegate.
    sbnCache.launchPersonUpdateForCall(call, BackgroundExecutors.instance.executor())
    val previousState = callStateFlow.value
    val mergedPerson = mergePersons(previousState?.takeIf { it.phoneNumber == call.phoneNumber }?.sbnPerson, call.sbnPerson)
    
    // The same number keeps the existing state through copy. Otherwise the state is replaced,
    // using only the call's own person.
    if (previousState != null && previousState.phoneNumber == call.phoneNumber) {
      logger.verbose("onCallUpdated: updating state for ${call.phoneNumber}")
      // copy keeps every other field of the previous state, so only the direction and the merged
      // person change.
      callStateFlow.value = previousState.copy(
        isOutgoingCall = isOutgoingCall,
        sbnPerson = mergedPerson
      )
    } else {
      logger.verbose("onCallUpdated: creating new state for ${call.phoneNumber}")
      callStateFlow.value = CallState(call.requireValue(), isOutgoingCall, mergedPerson)
    }
    
  }

  @Synchronized
  override fun onCreate() {
    logger.verbose("onCreate: delegate=${delegate.hashCode()}")
  }

  @Synchronized
  override fun onDestroy() {
    logger.verbose("onDestroy: delegate=${delegate.hashCode()}")
    // The state is cleared before the delegate is destroyed, the same order as onCallFinished.
    callStateFlow.value = null
    delegate.onDestroy(null)
  }

  @Synchronized
  fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
    logger.verbose("onStartCommand: flags=$flags, startId=$startId")
    
    val phoneNumber = intent.getStringExtra("EXTRA_PHONE_NUMBER")
    val isOutgoingCall = intent.getBooleanExtra("EXTRA_IS_OUTGOING_CALL", false)
    
    logger.debug("onStartCommand: phoneNumber=$phoneNumber, isOutgoingCall=$isOutgoingCall")
    
    // The delegate handles the intent first and its result is returned unchanged.
    val result = delegate.onStartCommand(null, intent, flags, startId)
    
    // A non-blank number replaces the state with a null person even when the same number was
    // already tracked, so a person found earlier is dropped; a blank or missing number keeps the
    // old state.
    if (!phoneNumber.isNullOrBlank()) {
      callStateFlow.value = CallState(phoneNumber, isOutgoingCall, null)
    }
    
    logger.verbose("onStartCommand: result=$result")
    return result
  }

  companion object {
    private const val TAG = "SMCallStateServiceDelegateDecorator"
    /**
     * One logger shared by all instances, tagged with the class name.
     */
    private val logger = Logger(TAG)
  }
  
  // Simple inline logger implementation
  class Logger(private val tag: String) {
    fun debug(message: String) {
      Debug.Logger2.logDebug(tag, message)
    }
    
    fun verbose(message: String) {
      Debug.Logger2.logVerbose(tag, message)
    }
  }
}
