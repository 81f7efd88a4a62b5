/*
 * Tracks one phone call's caller-ID state from construction until it is written to the database.
 * Worker code fills it through fetchLocalContact and fetchRemoteContact, and ContactData merges
 * their first stored results into the contact that the contact property exposes. CallState follows
 * conversation transitions to work out answered, missed, type and duration. Callers set blocking,
 * the after-call dialog decision and the missed flag through the setters. persist or persistAsync
 * then turns the merged contact and the call metadata into a CallerIdEntity, taking a missing
 * number from the call log when it can. One ReentrantLock guards both inner objects, and because
 * it is reentrant, nested CallState methods can take it again.
 */
package com.dormezo.caller_id.ice

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.RemoteContactCache
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity.SearchEntity
import com.dormezo.caller_id.db.room.entity.SenderIdEntity
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.caller_id.events.ContactSavedAfterCallEvent
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.logError
import com.dormezo.utils.withIoContext
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import com.dormezo.utils.flow.ActivityLifecycleEventType
import unnamed.AppLogger
import unnamed.BackgroundExecutors
import unnamed.CallLogReader
import unnamed.CallerIdPrefs
import unnamed.ContactMapper
import unnamed.LogTag
import unnamed.Logger
import unnamed.PermissionState
import unnamed.PhoneHelper
import unnamed.PhoneHelper as PhoneNumberHelper
import unnamed.PhoneNumberNormalizer
import unnamed.SettingsStore

/**
 * As a data class, equals, hashCode and copy use only the four constructor properties, so two
 * handlers for the same number and direction compare equal whatever their contact or call state.
 */
@AnyThread
data class ICEContactStateHandler(private val context: Context,
                                           val phoneNumberEx: PhoneHelper.PhoneNumberEx?,
                                           val originalPhoneNumber: String?,
                                           override val isOutgoing: Boolean) : IICEContactStateHandler {
    /**
     * Property initializers and the init block run in textual order, so contactData, callState,
     * permissionState and lock must stay declared above the init block that uses them.
     */
    private val contactData = ContactData()
    /**
     * Null means no caller has reported a missed call. Only setIsMissedIncomingCall writes it, and
     * isMissedIncomingCall reads null as false.
     */
    private var isMissed: Boolean? = null
    private val callState = CallState()
    private val permissionState = PermissionState(context)
    private val lock = ReentrantLock()

    init {
        initializeState()
    }

    /**
     * Suspends on the IO context until the shared RemoteContactCache result for this number and
     * action arrives.
     */
    @WorkerThread
    private suspend fun fetchRemoteContactCached(phoneNumberEx: PhoneHelper.PhoneNumberEx,
                                                 callerIdAction: ICEContactFetcher.CallerIdAction?): ICEContact? = withIoContext {
        RemoteContactCache.getRemoteContact(phoneNumberEx, callerIdAction).await()
    }

    /**
     * Falls back to an empty built contact when there is no parsed number or the lookup returns
     * null, so callers never receive null.
     */
    private fun createLocalContact(): ICEContact {
        var contact: ICEContact? = null

        phoneNumberEx?.let {
            contact = ICEContactFetcher.getLocalContact(it)
        }

        return contact ?: ICEContact.Builder().build()
    }

    @SuppressLint("MissingPermission")
    private fun getRecentCallTime(): Long? = originalPhoneNumber?.let { CallLogReader.getLastCallTimestamp(App.instance, it, phoneNumberEx) }

    /**
     * For a CUSTOM block with a stored spam row for the phone, this returns a fresh entity built
     * from that spam row instead of the passed data. Otherwise it returns the passed entity
     * unchanged. The caller then sets the call metadata on whichever entity comes back.
     */
    private fun handleCustomBlock(data: CallerIdEntity): CallerIdEntity {
        if (contactData.blockParams?.blockType == Blocker.BlockType.CUSTOM) {
            data.phoneNumber?.let { phone ->
                CallerIdDBManager.getSpam(phone)?.let { spamEntity ->
                    val mapper = ContactMapper()
                    val contact = mapper.toContact(spamEntity)
                    val entity = CallerIdEntity::class.java.getDeclaredConstructor().newInstance()
                    mapper.copyFromContact(entity, contact)
                    mapper.copySocialNetworks(entity, contact)
                    mapper.copyGeoLocation(entity, contact)
                    mapper.copyPremiumMetadata(entity, contact)
                    return entity
                }
            }
        }
        return data
    }

    /**
     * Runs once from init. If there is no number at all, the flag is seeded from the permission
     * state. Any value that is not already false becomes false when BaseICEManager forbids UI for
     * phone calls. A null that survives keeps shouldShowAfterCall() false until fetchLocalContact
     * decides.
     */
    private fun initializeState() {
        AppLogger.log("Handling call of $originalPhoneNumber ${phoneNumberEx?.normalizedPhoneNumber}")

        contactData.initializeShouldShowAfterCall()
        lock.withLock {
            val shouldShowAfterCall = contactData.shouldShowAfterCall
            if (shouldShowAfterCall != false) {
                if (!BaseICEManager.isAllowedToShowUiForPhoneCalls(context)) {
                    contactData.shouldShowAfterCall = false
                }
            }
        }
    }

    @WorkerThread
    private fun persistContact() {
        // Reading contact takes the lock and may compute and cache the merged contact. The same
        // snapshot is later passed to updatePreviousEntitiesWithNewData.
        val contact = this.contact
        val maybeEntity = lock.withLock {
            val mapper = ContactMapper()
            val entity = CallerIdEntity::class.java.getDeclaredConstructor().newInstance()
            mapper.copyFromContact(entity, contact)
            mapper.copySocialNetworks(entity, contact)
            mapper.copyGeoLocation(entity, contact)
            mapper.copyPremiumMetadata(entity, contact)

            val customHandledEntity = handleCustomBlock(entity)
            customHandledEntity.apply {
                reachedAt = System.currentTimeMillis()
                // isIncoming is the inverse of isOutgoing. isBlocked and isMissedIncomingCall take
                // the lock again inside this block, which works because the lock is reentrant.
                isIncoming = isOutgoing == false
                isBlocked = this@ICEContactStateHandler.isBlocked
                isMissed = isMissedIncomingCall
                val effectivePhone = phoneNumber
                // When the contact has no phone, the normalized original number is used. If
                // normalizing gives null or blank, the raw original string is stored.
                if (effectivePhone.isNullOrEmpty() && !originalPhoneNumber.isNullOrEmpty()) {
                    this.phoneNumber = PhoneNumberNormalizer.normalizePhoneNumber(originalPhoneNumber)?.ifBlank { null } ?: originalPhoneNumber
                }
            }.copy()
        }

        var persistEntity = maybeEntity
        // Only incoming calls try the call log. This blocks the thread for up to two 600 ms sleeps
        // with the default arguments.
        if (persistEntity.phoneNumber.isNullOrEmpty() && !isOutgoing) {
            val recovered = tryRecoverPhoneFromCallLog(persistEntity.reachedAt)
            if (!recovered.isNullOrBlank()) {
                persistEntity = persistEntity.copy(
                        phoneNumber = PhoneNumberNormalizer.normalizePhoneNumber(recovered)?.ifBlank { null } ?: recovered)
            }
        }

        // A row without a number is still saved when a private-number block fired or the call log
        // shows a private call near reachedAt. Otherwise persisting stops here, before the
        // database write and the event.
        if (persistEntity.phoneNumber.isNullOrBlank()) {
            val privateHistoryBlock =
                isBlocked && blockParams?.blockType == Blocker.BlockType.PRIVATE_NUMBER
            val hasCallLog = CallLogReader.hasPrivateCallNear(context, persistEntity.reachedAt)
            if (!privateHistoryBlock && !hasCallLog) {
                Logger.logMessageOptions(LogTag.SYNC, {
                    "persistContact: skip history entry without phone (not a restricted private call)"
                })
                return
            }
        }

        // The insert, the refresh of older rows and the ContactSavedAfterCallEvent dispatch happen
        // in this order, so listeners see the new row.
        CallerIdDBManager.addCallerId(persistEntity)
        updatePreviousEntitiesWithNewData(contact)

        if (this.contact.calledNumber != null) {
            ActivityLifecycleEventType.CREATE
        }
        ContactSavedAfterCallEvent().dispatch()
    }

    @WorkerThread
    private fun tryRecoverPhoneFromCallLog(callEndTimeMs: Long, retries: Int = 3, delayMs: Long = 600L): String? {
        repeat(retries) { attempt ->
            if (attempt > 0) {
                Thread.sleep(delayMs)
            }
            val found = CallLogReader.findUniqueNearbyNumber(context, callEndTimeMs)
            if (!found.isNullOrBlank()) {
                return found
            }
        }
        return null
    }

    /**
     * Refreshes existing rows only when both lookups are stored, the local result is not a device
     * contact, and the name or thumbnail path differ. Null compared with null counts as equal for
     * contentEquals.
     */
    private fun updatePreviousEntitiesWithNewData(contact: ICEContact) {
        try {
            val localContact = contactData.localContact
            val remoteContact = contactData.remoteContact

            if (localContact != null && remoteContact != null && !localContact.isDeviceContact &&
                    (!localContact.contactName.contentEquals(remoteContact.contactName) ||
                            !localContact.photoThumbnailPath.contentEquals(remoteContact.photoThumbnailPath))) {
                ActivityLifecycleEventType.CREATE

                ContactMapper().run {
                    // Fills the given blank entity from the merged contact and passes it to
                    // updateCallerIdTablesWithCallerIdInfo. It is applied to caller-id, sender-id,
                    // search and spam-call entities in turn.
                    fun <T : ContactIdEntity> CallerIdDBManager.update(entity: T) {
                        copyFromContact(entity, contact)
                        copySocialNetworks(entity, contact)
                        copyGeoLocation(entity, contact)
                        copyPremiumMetadata(entity, contact)
                        updateCallerIdTablesWithCallerIdInfo(entity)
                    }
                    CallerIdDBManager.run {
                        CallerIdEntity::class.java.getDeclaredConstructor().newInstance().apply { update(this) }
                        SenderIdEntity::class.java.getDeclaredConstructor().newInstance().apply { update(this) }
                        SearchEntity::class.java.getDeclaredConstructor().newInstance().apply { update(this) }
                        SpamCallEntity::class.java.getDeclaredConstructor().newInstance().apply { update(this) }
                    }
                }
            }
        } catch (e: Throwable) {
            logError(e)
        }
    }

    @SuppressLint("MissingPermission")
    @WorkerThread
    override fun fetchLocalContact(): ICEContact {
        // Both lookups run outside the lock, so slow contact and call-log queries never hold up
        // property reads on other threads.
        val localContact = createLocalContact()
        val recentTime = getRecentCallTime()

        return lock.withLock {
            // The first stored local contact wins, and only that first store recomputes
            // shouldShowAfterCall, unless it is already false. The recent call time is overwritten
            // on every call.
            if (contactData.localContact == null) {
                contactData.localContact = localContact
                contactData.recentCallTimeForPhoneNumberInMs = recentTime
                if (contactData.shouldShowAfterCall != false) {
                    contactData.updateShouldShowAfterCall(localContact)
                }
            }
            contactData.recentCallTimeForPhoneNumberInMs = recentTime
            contactData.localContact ?: localContact
        }
    }

    @WorkerThread
    override suspend fun fetchRemoteContact(callerIdAction: ICEContactFetcher.CallerIdAction?): ICEContact {
        // With no parsed number no remote lookup is made, and an empty built contact stands in.
        val remoteContact = phoneNumberEx?.let {
            fetchRemoteContactCached(it, callerIdAction)
        } ?: ICEContact.Builder().build()

        return lock.withLock {
            // The first stored remote contact wins. If mergedContact was already cached before
            // this store, the cached merge does not pick it up.
            if (contactData.remoteContact == null) {
                contactData.remoteContact = remoteContact
            }
            contactData.remoteContact
                ?: remoteContact
        }
    }

    override val blockParams: Blocker.BlockParams? get() = lock.withLock { contactData.blockParams }
    override val callDuration: Long get() = lock.withLock { callState.callDuration }
    override val callEnded: Long get() = lock.withLock { callState.getCallEnded() }
    override val callEndedTimestamp: Long get() = lock.withLock { callState.callEndedTimestamp }
    override val callStarted: Long get() = lock.withLock { callState.getCallStarted() }
    override var callType: CallType
        get() = lock.withLock { callState.getCallType() }
        set(callType) = lock.withLock { callState.setCallType(callType).also { callState.forceCallType = callType } }
    @get:AnyThread
    override val contact: ICEContact get() = lock.withLock { contactData.mergedContact }
    override var conversationState: ConversationState
        get() = lock.withLock { callState.getConversationState() }
        set(conversationState) = lock.withLock { callState.setConversationState(conversationState) }
    override var localContact: ICEContact?
        get() = lock.withLock { contactData.localContact }
        set(contact) = lock.withLock { contactData.localContact = contact }
    override val recentCallTimeForPhoneNumberInMs: Long? get() = lock.withLock { contactData.recentCallTimeForPhoneNumberInMs }
    override val isBlocked: Boolean get() = lock.withLock { contactData.isBlocked }
    /**
     * The value comes from the LiveData. postValue delivers it on the main thread later, so right
     * after setCallFinished this may still read false.
     */
    override val isCallFinished: Boolean get() = callState.isCallFinished()

    /**
     * True when a caller flagged the call as missed, or when the call is incoming and never
     * reached SPEAKING. Example: an incoming answered call with no flag gives false || false,
     * which is false.
     */
    override val isMissedIncomingCall: Boolean get() = lock.withLock {
        val wasMissedExternally = isMissed ?: false
        val cantBeMissedCall = isOutgoing || callState.isCallAnswered
        wasMissedExternally || cantBeMissedCall.not()
    }

    @WorkerThread
    override fun persist() = try {
        persistContact()
    } catch (e: Exception) {
        AppLogger.log("Error persisting contact: ${e.message}")
    }

    @AnyThread
    override fun persistAsync() {
        // Runs persist on the shared background executor, so the sleeps and database writes in
        // persistContact stay off the caller's thread.
        BackgroundExecutors.backgroundExecutor.execute {
            persist()
        }
    }

    /**
     * After an incoming call ends: the call log tells whether it was missed or rejected.
     */
    @WorkerThread
    fun updateFromCallLog() {
        // originalPhoneNumber is preferred over the normalized number. With neither, the method
        // returns without reading the call log.
        val phoneNumber = originalPhoneNumber ?: phoneNumberEx?.normalizedPhoneNumber ?: return
        val details = CallLogReader.buildCallReportDetails(context, phoneNumber, phoneNumberEx, "incoming", callEndedTimestamp)
        // Only "missed" and "rejected" set the flag. No direction ever clears a flag set earlier.
        if (details.direction == "missed" || details.direction == "rejected") {
            setIsMissedIncomingCall(true)
        }
    }

    /**
     * Aligns the handler with the phone's actual call state: a call that is already over is marked
     * finished.
     */
    @WorkerThread
    fun fetchRealState() {
        // It returns quietly when the service is unavailable or reading callState throws
        // SecurityException.
        val telephonyManager = ContextCompat.getSystemService(context, TelephonyManager::class.java) ?: return
        @Suppress("DEPRECATION")
        val callState = try { telephonyManager.callState } catch (e: SecurityException) { return }
        // IDLE means no call is active. Guarding with isCallFinished keeps callEndedTimestamp from
        // being moved by a repeat call.
        if (callState == TelephonyManager.CALL_STATE_IDLE && !isCallFinished) {
            setCallFinished()
        }
    }

    /**
     * Blocking also forces shouldShowAfterCall to false, which overrides any earlier decision.
     */
    override fun setBlocked(params: Blocker.BlockParams) = lock.withLock {
        contactData.setBlocked(params)
    }

    override fun setCallFinished() = callState.setCallFinished()
    /**
     * Setting the call type pins forceCallType, so the getter returns this value from now on,
     * whatever the answer state.
     */
    override fun setIsMissedIncomingCall(isMissed: Boolean) = lock.withLock { this.isMissed = isMissed }
    /**
     * Overrides the cached merge, so later contact reads return this value instead of merging the
     * local and remote contacts.
     */
    override fun setMergedContact(contact: ICEContact) = lock.withLock { contactData._mergedContact = contact }

    override fun setShouldShowAfterCall(shouldShow: Boolean) = lock.withLock {
        contactData.shouldShowAfterCall = shouldShow
    }

    /**
     * A decision that is still null reads as false.
     */
    override fun shouldShowAfterCall(): Boolean = lock.withLock {
        contactData.shouldShowAfterCall ?: false
    }

    inner class ContactData {
        var remoteContact: ICEContact? = null
        var localContact: ICEContact? = null
        var recentCallTimeForPhoneNumberInMs: Long? = null
        var _mergedContact: ICEContact? = null
        var blockParams: Blocker.BlockParams? = null
            private set
        var isBlocked: Boolean = false
            private set
        var shouldShowAfterCall: Boolean? = null
            set(value) {
                field = value
                Debug.Log.v("BaseICEManager", "shouldShowAfterCall : set : $value")
            }

        /**
         * Returns the cached merge if there is one. Without a local contact it returns a
         * placeholder holding only calledNumber, and that placeholder is not cached. Otherwise it
         * merges the local and remote contacts once and caches the result, so a remote contact
         * stored later does not change it.
         */
        val mergedContact: ICEContact
            get() {
                _mergedContact?.let {
                    return it
                }

                if (localContact == null) {
                    return ICEContact.Builder().apply {
                        this.calledNumber = originalPhoneNumber
                    }.build()
                }

                return ICEContactFetcher.mergeContacts(localContact!!, remoteContact).also {
                    _mergedContact = it
                }
            }

        fun setBlocked(params: Blocker.BlockParams) {
            isBlocked = true
            shouldShowAfterCall = false
            blockParams = params
        }

        /**
         * Acts only when there is neither a parsed number nor a non-blank original number. In
         * every other case the flag stays null here.
         */
        fun initializeShouldShowAfterCall() {
            if (phoneNumberEx == null && (originalPhoneNumber.isNullOrBlank())) {
                shouldShowAfterCall = permissionState.canShowAfterCall()
            }
        }

        fun updateShouldShowAfterCall(localContact: ICEContact) {
            // True when the local contact is not a device contact, when the setting allows the
            // dialog for device contacts, or when there is no parsed number and permission allows
            // it. Only a device contact with the setting off falls to false, unless the
            // no-number-plus-permission case applies.
            this.shouldShowAfterCall = if (!localContact.isDeviceContact ||
                    SettingsStore.isAfterCallDialogForDeviceContacts() ||
                    (phoneNumberEx == null && permissionState.canShowAfterCall())) {
                true
            } else {
                false
            }
        }
    }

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

    inner class CallState {
        private var conversationState: ConversationState
        var callStartedTimestamp: Long
        var callEndedTimestamp: Long = 0
        private var callType: CallType
        var isCallAnswered = false
            private set
        val isCallFinishedLiveData = MutableLiveData(false)
        var forceCallType: CallType? = null

        init {
            // Outgoing calls start ringing on the other side, and their start time is set now.
            // Incoming calls keep 0 until they reach SPEAKING.
            conversationState = if (isOutgoing) ConversationState.CALLING_TO_OTHER else ConversationState.CALLING_TO_ME
            callType = if (isOutgoing) CallType.OUTGOING else CallType.INCOMING
            callStartedTimestamp = if (isOutgoing) System.currentTimeMillis() else 0
        }

        /**
         * Example: started at 1000 and ended at 61000 gives 60000 ms. An unanswered incoming call
         * has start 0, so the result equals the end timestamp.
         */
        val callDuration: Long get() = callEndedTimestamp - callStartedTimestamp
        fun getCallEnded(): Long = callEndedTimestamp
        fun getCallStarted(): Long = this.callStartedTimestamp

        /**
         * forceCallType wins whenever it is set. Otherwise an unanswered incoming call is
         * MISSED_INCOMING_CALL, an outgoing call returns the stored callType, and an answered
         * incoming call is INCOMING.
         */
        fun getCallType(): CallType = lock.withLock {
            forceCallType
                    ?: if (!isOutgoing && !isCallAnswered) CallType.MISSED_INCOMING_CALL else if (isOutgoing) this.callType else CallType.INCOMING
        }

        fun setCallType(callType: CallType) = lock.withLock {
            this.callType = callType
        }

        fun getConversationState(): ConversationState = lock.withLock { conversationState }

        fun isCallFinished(): Boolean = isCallFinishedLiveData.value ?: false

        /**
         * Each call posts true again and moves callEndedTimestamp to the current time.
         */
        fun setCallFinished() = lock.withLock {
            isCallFinishedLiveData.postValue(true)
            callEndedTimestamp = System.currentTimeMillis()
        }

        fun setConversationState(conversationState: ConversationState) = lock.withLock {
            // Only a change into SPEAKING marks the call answered and restarts the start time, so
            // repeating SPEAKING keeps the first answer time. This applies to outgoing calls too.
            if (this.conversationState != conversationState && conversationState == ConversationState.SPEAKING) {
                isCallAnswered = true
                callStartedTimestamp = System.currentTimeMillis()
            }
            this.conversationState = conversationState
        }
    }

    companion object {
        /**
         * The pixel size is read from app resources the first time the companion object is
         * accessed, which needs App.instance to be ready by then.
         */
        val PHOTO_SIZE = App.instance.resources.getDimensionPixelSize(R.dimen.com_dormezo_contact_photo_size)
    }
}
