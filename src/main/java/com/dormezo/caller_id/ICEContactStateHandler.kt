/*
 * Tracks one phone call for caller id: its direction, whether and when it was answered and ended,
 * its block status, and whether an after-call screen should appear. Worker threads call
 * fetchLocalContact and fetchRemoteContact, and each fetches once and caches its result.
 * getContact then merges the two and caches the merge, so both fetches should finish before it is
 * first called. UI code moves state to SPEAKING and calls setCallFinished, and persistAsync saves
 * the merged contact with the call flags and dispatches ContactSavedAfterCallEvent.
 */
package com.dormezo.caller_id

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.entities.CallerIdEntity
import com.dormezo.caller_id.db.entities.ContactIdEntity
import com.dormezo.caller_id.events.ContactSavedAfterCallEvent
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import i4.a_2
import n4.f_2
import r6.e_2
import t5.m_2

@AnyThread
class ICEContactStateHandler(
    context: Context,
    internal val phoneNumberEx: m_2.b_2?,
    private val originalPhoneNumber: String?,
    isOutgoingCall: Boolean
) {
  enum class ConversationState {
    CALLING_TO_ME,
    SPEAKING,
    CALLING_TO_OTHER
  }

  enum class CallType {
    INCOMING,
    OUTGOING,
    MISSED_INCOMING_CALL
  }

  var blockParams: Blocker.BlockParams? = null
    private set

  @Volatile
  var isBlocked = false
    /**
     * Blocking forces shouldShowAfterCall to false, and nothing here sets it back.
     */
    private set(blocked) {
      field = blocked

      if (blocked) {
        shouldShowAfterCall = false
      }
    }

  @Volatile
  private var localContact: ICEContact? = null

  @Volatile
  private var remoteContact: ICEContact? = null

  @Volatile
  private var mergedContact: ICEContact? = null

  private val isCallFinishedLiveData = MutableLiveData(false)

  /**
   * The getter ignores the stored field and works out the type on each read: an incoming call that
   * never reached SPEAKING reads as MISSED_INCOMING_CALL.
   */
  var callType = CallType.INCOMING
    get() = if (isOutgoingCall) CallType.OUTGOING else {
      if (isCallAnswered) CallType.INCOMING else CallType.MISSED_INCOMING_CALL
    }
    private set

  /**
   * Null means undecided. Once it is false it stays false, because init and fetchLocalContact only
   * recompute it while it is not false.
   */
  @Volatile
  var shouldShowAfterCall: Boolean? = null

  private var isCallAnswered = false
    private set
  var callStartedTimestamp: Long = 0
    private set
  var callEndedTimestamp: Long = 0
    private set

  var recentCallTimeForPhoneNumberInMs: Long? = null
    private set

  /**
   * The first merge is cached for good. If this is called before fetchLocalContact, it caches a
   * blank ICEContact that carries only originalPhoneNumber, and every later call returns that.
   */
  @AnyThread
  fun getContact(): ICEContact {
    return mergedContact ?: run {
      val localContact : ICEContact? = localContact
      val remoteContact : ICEContact? = remoteContact
      if (localContact == null) {
        e_2.i("ICEContactStateHandler getContact localContact==null")
        mergedContact = ICEContact()
        mergedContact!!.calledNumber = originalPhoneNumber
        return mergedContact!!
      }
      mergedContact = ICEContactFetcher.mergeContacts(localContact, remoteContact)
      return mergedContact!!
    }
  }

  @SuppressLint("MissingPermission")
  @RequiresPermission(android.Manifest.permission.READ_CONTACTS)
  @WorkerThread
  fun fetchLocalContact(): ICEContact {
    // A repeat call returns the cached contact without recomputing
    // recentCallTimeForPhoneNumberInMs or shouldShowAfterCall.
    localContact?.let {
      //if already fetched, return
      return it
    }

    originalPhoneNumber?.let {
      recentCallTimeForPhoneNumberInMs = t5.a_2.b(App.a(), it, phoneNumberEx)
    }

    // phoneNumberEx must not be null here, or the !! throws.
    localContact = ICEContactFetcher.getLocalContact(phoneNumberEx!!)
    if (shouldShowAfterCall != false) {
      // A device contact hides the after-call screen when q6.e_2.q() is false, since !(true &&
      // true) gives false; any non-device contact gives true.
      shouldShowAfterCall = !(localContact!!.isDeviceContact() && !q6.e_2.q())
    }
    return localContact!!
  }

  @WorkerThread
  internal fun fetchRemoteContact(callerIdAction : ICEContactFetcher.CallerIdAction?): ICEContact {
    remoteContact?.let {
      //if already fetched, return
      return it
    }
    remoteContact = ICEContactFetcher.getRemoteContact(phoneNumberEx!!, callerIdAction!!)
    return remoteContact!!
  }

  /**
   * Will set whether or not to show after-call
   */
  fun setBlocked(blockParams: Blocker.BlockParams) {
    isBlocked = true
    this.blockParams = blockParams
  }

  /**
   * Meaningful only after setCallFinished. The start is the construction time for an outgoing call
   * and the first switch to SPEAKING for an incoming one.
   */
  val callDuration: Long
    @UiThread get() = callEndedTimestamp - callStartedTimestamp

  val isCallFinished: Boolean
    /**
     * Never null, because the LiveData starts at false.
     */
    @UiThread get() = isCallFinishedLiveData.value!!
  val isMissedIncomingCall: Boolean
    get() = !isOutgoingCall && !isCallAnswered
  var state = if (isOutgoingCall) {
    ConversationState.CALLING_TO_OTHER
  } else {
    ConversationState.CALLING_TO_ME
  }
    set(state) {
      // Only a change into SPEAKING records the answer, so setting SPEAKING again keeps the first
      // start time.
      if (field != state) {
        if (state === ConversationState.SPEAKING) {
          isCallAnswered = true
          callStartedTimestamp = System.currentTimeMillis()
        }
      }
      field = state
    }
  val isOutgoingCall: Boolean

  companion object {
    val PHOTO_SIZE = com.dormezo.syncmeapp.App.a().resources.getDimensionPixelSize(R.dimen.com_dormezo_contact_photo_size)
  }

  init {
    this.isOutgoingCall = isOutgoingCall
    callType = if (isOutgoingCall) CallType.OUTGOING else CallType.INCOMING
    callStartedTimestamp = if (isOutgoingCall) System.currentTimeMillis() else 0

    e_2.i("ICEContactStateHandler handling call of $originalPhoneNumber ${phoneNumberEx?.b}")

    // The after-call screen is suppressed only when there is no parsed number and the raw number
    // is null or blank.
    if (phoneNumberEx == null) {
      if (originalPhoneNumber == null || originalPhoneNumber.isBlank()) {
        e_2.i("ICEContactStateHandler private/unknown phone number (no phone number), so after-call shouldn't be shown")
        shouldShowAfterCall = false
      }
    }

    if(shouldShowAfterCall!=false && !BaseICEManager.isAllowedToShowUiForPhoneCalls(context)){
      shouldShowAfterCall = false
    }
  }

  /**
   * Will insert the contact to DB
   */
  @AnyThread
  internal fun persistAsync() {
    // Runs on the f_2.d executor; any exception is caught and handed to z6.a_2.c, so callers get
    // no failure signal.
    com.dormezo.syncmecore.concurrency.f_2.d.execute {
      try {
        val contact = getContact()
        // The merged contact is converted, so getContact's caching decides what is saved.
        var contactEntityToSave = f_2().a(contact, CallerIdEntity::class.java)

        blockParams?.let {
          // For a custom block, a stored spam record replaces the converted entity by passing
          // through the converter's d and then a.
          if(it.blockType == Blocker.BlockType.CUSTOM) {
            val spam = CallerIdDBManager.getSpam(contactEntityToSave.phoneNumber)
            if(spam!=null){
              val converter = f_2()
              contactEntityToSave = converter.a(converter.d(spam), CallerIdEntity::class.java)
            }
          }
        }
        // These are set after any replacement, so the saved row always carries this call's time
        // and flags.
        contactEntityToSave.timestamp = System.currentTimeMillis()
        contactEntityToSave.isIncoming = !isOutgoingCall
        contactEntityToSave.isBlocked = isBlocked
        contactEntityToSave.isMissed = isMissedIncomingCall

        CallerIdDBManager.addCallerId(contactEntityToSave)
        try {
          val localContact = localContact
          val remoteContact = remoteContact

          // Updates run only for a local contact that is not a device contact and whose name or
          // thumbnail path differs from the remote one; contentEquals treats two nulls as equal.
          // For example, local name "A" and remote name "B" update every class in
          // ContactIdEntity.DERIVED_CLASSES.
          if (localContact != null && remoteContact != null && !localContact.isDeviceContact()) {
            if (!localContact.contactName.contentEquals(remoteContact.contactName) ||
                !localContact.photoThumbnailPath.contentEquals(remoteContact.photoThumbnailPath)
            ) {

              var lifecycleEntity: a_2 = a_2.ON_ACTIVITY_CREATED
              val converter = f_2()
              for (contactEntityClass in ContactIdEntity.DERIVED_CLASSES) {
                val contactEntity = converter.a(contact, contactEntityClass)
                CallerIdDBManager.updateCallerIdTablesWithCallerIdInfo(contactEntity)
              }
            }
          }
        } catch (e: Exception) {
          // A failure in the table updates is caught here, so the event below is still dispatched.
          z6.a_2.c(e)
        }

        if (mergedContact?.calledNumber != null) {
          var lifecycleEntity: a_2 = a_2.ON_ACTIVITY_CREATED
        }
        ContactSavedAfterCallEvent().dispatch()
      } catch (e: Exception) {
        z6.a_2.c(e)
      }
    }
  }

  @UiThread
  fun setCallFinished() {
    // Setting LiveData.value needs the main thread, and the end time stored here feeds
    // callDuration.
    isCallFinishedLiveData.value = true
    callEndedTimestamp = System.currentTimeMillis()
  }
}
