package com.dormezo.caller_id.ice

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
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
import unnamed.ActivityLifecycleEvent
import unnamed.AppExecutors
import unnamed.AppLogger
import unnamed.CallLogHelper
import unnamed.CallerIdPrefs
import unnamed.ContactEntityMapper
import unnamed.LogConcern
import unnamed.LogHelper
import unnamed.PermissionStateChecker
import unnamed.PhoneHelper as PhoneNumberHelper

/**
 * Equality and hashing come only from the four constructor values, so two handlers for the same
 * call compare equal whatever state they have collected.
 */
@AnyThread
internal data class ICEContactStateHandler(private val context: Context,
                                           val phoneNumberEx: PhoneNumberHelper.PhoneNumberEx?,
                                           val originalPhoneNumber: String?,
                                           private val isOutgoing: Boolean) : IICEContactStateHandler {
    private val contactData = ContactData()
    private var isMissed: Boolean? = null
    private val callState = CallState()
    private val permissionState = PermissionStateChecker(context)
    /**
     * Guards contactData, isMissed and callState. It is reentrant, so CallState methods can take
     * it again while a handler method already holds it.
     */
    private val lock = ReentrantLock()

    init {
        initializeState()
    }

    @WorkerThread
    private suspend fun fetchRemoteContactCached(phoneNumberEx: PhoneNumberHelper.PhoneNumberEx,
                                                 callerIdAction: ICEContactFetcher.CallerIdAction?): ICEContact? = withIoContext {
        RemoteContactCache.getRemoteContact(phoneNumberEx, callerIdAction).fetch()
    }

    private fun createLocalContact(): ICEContact {
        var contact: ICEContact? = null

        phoneNumberEx?.let {
            contact = ICEContactFetcher.getLocalContact(it)
        }

        return contact ?: ICEContact.Builder().build()
    }

    @SuppressLint("MissingPermission")
    private fun getRecentCallTime(): Long? = originalPhoneNumber?.let { CallLogHelper.getLastCallTime(App.instance, it, phoneNumberEx) }

    private fun handleCustomBlock(data: CallerIdEntity): CallerIdEntity {
        if (contactData.blockParams?.blockType == Blocker.BlockType.CUSTOM) {
            data.phoneNumber?.let { phone ->
                CallerIdDBManager.getSpam(phone)?.let { spamEntity ->
                    val mapper = ContactEntityMapper()
                    val contact = mapper.createContact(spamEntity)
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

    private fun initializeState() {
        AppLogger.log("Handling call of $originalPhoneNumber ${phoneNumberEx?.normalizedPhoneNumber}")

        // This runs before the lock is taken and only sets a value when there is neither a parsed
        // nor a raw number.
        contactData.initializeShouldShowAfterCall()
        lock.withLock {
            val shouldShowAfterCall = contactData.shouldShowAfterCall
            // Both null (undecided) and true are checked against the platform rule. Only an
            // explicit false skips the check.
            if (shouldShowAfterCall != false) {
                if (!BaseICEManager.isAllowedToShowUiForPhoneCalls(context)) {
                    contactData.shouldShowAfterCall = false
                }
            }
        }
    }

    @WorkerThread
    private fun persistContact() {
        // This is read before the lock is held. Reading it also caches the merged contact once a
        // local contact exists.
        val contact = getContact()
        val maybeEntity = lock.withLock {
            val mapper = ContactEntityMapper()
            val entity = CallerIdEntity::class.java.getDeclaredConstructor().newInstance()
            mapper.copyFromContact(entity, contact)
            mapper.copySocialNetworks(entity, contact)
            mapper.copyGeoLocation(entity, contact)
            mapper.copyPremiumMetadata(entity, contact)

            // For a CUSTOM block this can swap in an entity rebuilt from the stored spam record.
            // The fields below are then set on that replacement.
            val customHandledEntity = handleCustomBlock(entity)
            customHandledEntity.apply {
                reachedAt = System.currentTimeMillis()
                incoming = isOutgoing == false
                blocked = isBlocked()
                missed = isMissedIncomingCall()
                val effectivePhone = phoneNumber
                if (effectivePhone.isNullOrEmpty() && !originalPhoneNumber.isNullOrEmpty()) {
                    // If normalization gives null or blank, the raw original number is stored.
                    this.phoneNumber = PhoneNumberHelper.normalizePhoneNumber(originalPhoneNumber)?.ifBlank { null } ?: originalPhoneNumber
                }
            }.copy()
        }

        var persistEntity = maybeEntity
        // Only incoming calls try the call log. An outgoing call with no number goes straight to
        // the check below.
        if (persistEntity.phoneNumber.isNullOrEmpty() && !isOutgoing()) {
            val recovered = tryRecoverPhoneFromCallLog(persistEntity.reachedAt)
            if (!recovered.isNullOrBlank()) {
                persistEntity = persistEntity.copy(
                        recoveredFromCallLog = true,
                        phoneNumber = PhoneNumberHelper.normalizePhoneNumber(recovered)?.ifBlank { null } ?: recovered)
            }
        }

        // A history row with no number is kept only for a blocked private-number call, or when the
        // call log has an entry at reachedAt.
        if (persistEntity.phoneNumber.isNullOrBlank()) {
            val privateHistoryBlock =
                isBlocked() && getBlockParams()?.blockType == Blocker.BlockType.PRIVATE_NUMBER
            val hasCallLog = CallLogHelper.hasCallLogEntry(context, persistEntity.reachedAt)
            if (!privateHistoryBlock && !hasCallLog) {
                LogHelper.logMessageOptions(LogConcern.SYNC, {
                    "persistContact: skip history entry without phone (not a restricted private call)"
                })
                return
            }
        }

        // The row is inserted first, then earlier rows in the other tables are refreshed from the
        // same contact.
        CallerIdDBManager.addCallerId(persistEntity)
        updatePreviousEntitiesWithNewData(contact)

        if (contactData.mergedContact.calledNumber != null) {
            ActivityLifecycleEvent.ON_ACTIVITY_CREATED
        }
        ContactSavedAfterCallEvent().dispatch()
    }

    @WorkerThread
    private fun tryRecoverPhoneFromCallLog(callEndTimeMs: Long, retries: Int = 3, delayMs: Long = 600L): String? {
        repeat(retries) { attempt ->
            if (attempt > 0) {
                Thread.sleep(delayMs)
            }
            val found = CallLogHelper.findNumberSince(context, callEndTimeMs)
            if (!found.isNullOrBlank()) {
                return found
            }
        }
        return null
    }

    /**
     * This refreshes stored tables only for a non-device local contact whose name or thumbnail
     * path differs from the remote one. Any Throwable is logged, so persisting still completes.
     */
    private fun updatePreviousEntitiesWithNewData(contact: ICEContact) {
        try {
            val localContact = contactData.localContact
            val remoteContact = contactData.remoteContact

            if (localContact != null && remoteContact != null && !localContact.isDeviceContact &&
                    (!localContact.contactName.contentEquals(remoteContact.contactName) ||
                            !localContact.photoThumbnailPath.contentEquals(remoteContact.photoThumbnailPath))) {
                ActivityLifecycleEvent.ON_ACTIVITY_CREATED

                ContactEntityMapper().run {
                    // This is a local helper that copies the contact into one entity and pushes it
                    // through updateCallerIdTablesWithCallerIdInfo.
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
        // Both lookups run outside the lock, so contact and call-log reads never block other
        // callers.
        val localContact = createLocalContact()
        val recentTime = getRecentCallTime()

        return lock.withLock {
            // The first stored local contact wins, and only that first store recomputes
            // shouldShowAfterCall. The recent call time is overwritten on every call.
            if (contactData.localContact == null) {
                contactData.localContact = localContact
                contactData.recentCallTimeForPhoneNumberInMs = recentTime
                contactData.updateShouldShowAfterCall(localContact)
            }
            contactData.recentCallTimeForPhoneNumberInMs = recentTime
            contactData.localContact ?: localContact
        }
    }

    @WorkerThread
    override suspend fun fetchRemoteContact(callerIdAction: ICEContactFetcher.CallerIdAction?): ICEContact {
        // With no parsed number there is no remote fetch, and an empty contact is offered instead.
        // As with the local contact, the first stored value wins.
        val remoteContact = phoneNumberEx?.let {
            fetchRemoteContactCached(it, callerIdAction)
        } ?: ICEContact.Builder().build()

        return lock.withLock {
            if (contactData.remoteContact == null) {
                contactData.remoteContact = remoteContact
            }
            contactData.remoteContact
                ?: remoteContact
        }
    }

    override fun getBlockParams(): Blocker.BlockParams? = lock.withLock { contactData.blockParams }
    override fun getCallDuration(): Long = lock.withLock { callState.callDuration }
    override fun getCallEnded(): Long = lock.withLock { callState.getCallEnded() }
    override fun getCallEndedTimestamp(): Long = lock.withLock { callState.callEndedTimestamp }
    override fun getCallStarted(): Long = lock.withLock { callState.getCallStarted() }
    override fun getCallType(): CallType = lock.withLock { callState.getCallType() }
    @AnyThread
    override fun getContact(): ICEContact = lock.withLock { contactData.mergedContact }
    override fun getConversationState(): ConversationState = lock.withLock { callState.getConversationState() }
    override fun getLocalContact(): ICEContact? = lock.withLock { contactData.localContact }
    override fun getRecentCallTimeForPhoneNumberInMs(): Long? = lock.withLock { contactData.recentCallTimeForPhoneNumberInMs }
    override fun isBlocked(): Boolean = lock.withLock { contactData.isBlocked }
    /**
     * Reads the LiveData value without the lock. postValue delivers later on the main thread, so
     * this can still be false just after setCallFinished.
     */
    override fun isCallFinished(): Boolean = callState.isCallFinished()

    /**
     * An incoming call that was never answered counts as missed, and so does any call flagged
     * through setIsMissedIncomingCall. An outgoing call with no flag gives false.
     */
    override fun isMissedIncomingCall(): Boolean = lock.withLock {
        val wasMissedExternally = isMissed ?: false
        val cantBeMissedCall = isOutgoing || callState.isCallAnswered
        wasMissedExternally || cantBeMissedCall.not()
    }

    override fun isOutgoing(): Boolean = isOutgoing

    @WorkerThread
    override fun persist() = try {
        persistContact()
    } catch (e: Exception) {
        AppLogger.log("Error persisting contact: ${e.message}")
    }

    @AnyThread
    override fun persistAsync() {
        AppExecutors.backgroundExecutor.execute {
            persist()
        }
    }

    override fun setBlocked(params: Blocker.BlockParams) = lock.withLock {
        contactData.setBlocked(params)
    }

    override fun setCallFinished() = callState.setCallFinished()
    /**
     * Pinning forceCallType makes getCallType return this value from now on, whatever the answer
     * state.
     */
    override fun setCallType(callType: CallType) = lock.withLock { callState.setCallType(callType).also { callState.forceCallType = callType } }
    override fun setConversationState(conversationState: ConversationState) = lock.withLock { callState.setConversationState(conversationState) }
    override fun setIsMissedIncomingCall(isMissed: Boolean) = lock.withLock { this.isMissed = isMissed }
    override fun setLocalContact(contact: ICEContact?) = lock.withLock { contactData.localContact = contact }
    override fun setMergedContact(contact: ICEContact) = lock.withLock { contactData._mergedContact = contact }

    override fun setShouldShowAfterCall(shouldShow: Boolean) = lock.withLock {
        contactData.shouldShowAfterCall = shouldShow
    }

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
         * An explicitly set contact always wins. Without a local contact, a placeholder holding
         * only the called number is returned and not cached. Once a merge happens it is cached, so
         * a remote contact that arrives later is not merged in.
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
            // A blocked call never shows the after-call UI from this point, unless a later store
            // sets the value again.
            shouldShowAfterCall = false
            blockParams = params
        }

        fun initializeShouldShowAfterCall() {
            if (phoneNumberEx == null && (originalPhoneNumber.isNullOrBlank())) {
                shouldShowAfterCall = permissionState.canShowAfterCall()
            }
        }

        fun updateShouldShowAfterCall(localContact: ICEContact) {
            // Shown for non-device contacts, when prefs allow device contacts, or when there is no
            // parsed number and permission allows it.
            this.shouldShowAfterCall = if (!localContact.isDeviceContact ||
                    CallerIdPrefs.isAfterCallDialogForDeviceContacts() ||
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
            // Outgoing calls start timing at construction. Incoming calls keep 0 until the call
            // first reaches SPEAKING.
            conversationState = if (isOutgoing) ConversationState.CALLING_TO_OTHER else ConversationState.CALLING_TO_ME
            callType = if (isOutgoing) CallType.OUTGOING else CallType.INCOMING
            callStartedTimestamp = if (isOutgoing) System.currentTimeMillis() else 0
        }

        /**
         * For example, start 1000 and end 61000 give 60000 ms. An unanswered incoming call keeps
         * start at 0, so this equals the end timestamp itself.
         */
        val callDuration: Long get() = callEndedTimestamp - callStartedTimestamp
        fun getCallEnded(): Long = callEndedTimestamp
        fun getCallStarted(): Long = this.callStartedTimestamp

        /**
         * Priority is forceCallType, then MISSED_INCOMING_CALL for an unanswered incoming call,
         * then the stored type for outgoing calls, else INCOMING.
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

        fun setCallFinished() = lock.withLock {
            isCallFinishedLiveData.postValue(true)
            callEndedTimestamp = System.currentTimeMillis()
        }

        fun setConversationState(conversationState: ConversationState) = lock.withLock {
            // Only the first change into SPEAKING marks the call answered and restarts timing.
            // Repeating SPEAKING keeps the original start.
            if (this.conversationState != conversationState && conversationState == ConversationState.SPEAKING) {
                isCallAnswered = true
                callStartedTimestamp = System.currentTimeMillis()
            }
            this.conversationState = conversationState
        }
    }

    companion object {
        /**
         * Resolved once, when the companion is first used, from the application's resources.
         */
        val PHOTO_SIZE = App.instance.resources.getDimensionPixelSize(R.dimen.com_dormezo_contact_photo_size)
    }
}
