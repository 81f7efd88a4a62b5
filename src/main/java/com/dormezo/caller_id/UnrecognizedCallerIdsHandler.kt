/*
 * Looks up caller identities for call-log contacts still marked for retry, at most once per check
 * period. handle runs on the main thread, picks the entities to query, publishes them as the
 * currently processed list and starts a plain background thread running fetchAndEnrich. That
 * thread calls the caller-id service, turns each answer into four kinds of table entity, updates
 * retry flags and writes both to the database. Start, update and error events are posted through a
 * main-looper Handler, so listeners are called and the processed list is cleared on the main
 * thread.
 */
package com.dormezo.caller_id

import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import com.dormezo.app_widgets.calls_history.CallsHistoryAppWidgetProvider
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity.SearchEntity
import com.dormezo.caller_id.db.room.entity.SenderIdEntity
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.syncmeapp.App
import com.dormezo.utils.PhoneUtil
import com.dormezo.web_services.caller_id.data_contract.request.DCGetCallerIdsRequest
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.DCGetCallerIdResponse
import kotlin.concurrent.thread
import unnamed.CallerIdMapper
import unnamed.ContactMapper
import unnamed.DateUtils2
import unnamed.EntryPointAccess
import unnamed.LogTag
import unnamed.Logger12
import unnamed.PrefsStore

object UnrecognizedCallerIdsHandler {
    /**
     * Compared with the whole-day distance from the last successful fetch; see isCheckRequired.
     */
    private const val CHECK_PERIOD_IN_DAYS = 1
    /**
     * Caps distinct phone numbers per request, not entities: duplicates share one slot.
     */
    private const val MAX_QUERY_NUMBERS = 50

    private val mListeners = mutableSetOf<IUnrecognizedCallerIdsHandlerListener>()
    private var mCurrentlyProcessedList: MutableList<ContactIdEntity> = mutableListOf()
    /**
     * Exposes the same list object that handle returns, so callers holding it see it emptied once
     * dispatchUpdated or dispatchError runs.
     */
    val currentlyProcessedList: List<ContactIdEntity> get() = mCurrentlyProcessedList

    interface IUnrecognizedCallerIdsHandlerListener {
        fun onStarted()
        fun onUpdated(isUpdated: Boolean)
        fun onError()
    }

    @UiThread
    fun handle(contactIdEntityList: List<ContactIdEntity>?): List<ContactIdEntity>? {
        Logger12.logMessage(LogTag.SYNC, { "UnrecognizedCallerIdsHandler handle ${contactIdEntityList?.size}" })

        // Null means nothing was attempted. An empty list further down means a check ran but no
        // entity needed a fetch.
        if (contactIdEntityList.isNullOrEmpty() || !PhoneUtil.isInternetOn(App.instance)) return null
        if (!isCheckRequired()) return null

        // Captured before the request so the saved timestamp marks when this fetch began, not when
        // it ended.
        val requestStartTime = System.currentTimeMillis()

        val requestedContactIdEntities = mutableListOf<ContactIdEntity>()
        val numbersHashMap = mutableSetOf<String>()

        for (entity in contactIdEntityList) {
            // Checked before adding, so the loop stops at the first entity after 50 distinct
            // numbers. With 60 retry entities and distinct numbers, 50 are queued. Two entities
            // sharing a number both get queued and use one slot.
            if (numbersHashMap.size == MAX_QUERY_NUMBERS) break

            if (entity.isFetchRetry) {
                requestedContactIdEntities.add(entity)
                // An entity with no number is still queued but sends nothing to the service.
                entity.phoneNumber?.let {
                    numbersHashMap.add(it)
                }
            }
        }

        mCurrentlyProcessedList = requestedContactIdEntities
        Logger12.logMessage(LogTag.SYNC, { "requestedContactIdEntities ${requestedContactIdEntities.size} ${requestedContactIdEntities.map { it.name to it.phoneNumber }}" })
        // No listener event and no thread here, so the list is never cleared by a dispatch; it is
        // simply empty.
        if (requestedContactIdEntities.isEmpty()) return mCurrentlyProcessedList

        notifyStarted()

        // Network and database work run off the main thread. The thread gets the same list
        // instance stored in mCurrentlyProcessedList.
        thread {
            fetchAndEnrich(numbersHashMap, requestStartTime, requestedContactIdEntities)
        }

        return mCurrentlyProcessedList
    }

    private fun fetchAndEnrich(
        numbersHashMap: Set<String>,
        requestStartTime: Long,
        requestedContactIdEntities: List<ContactIdEntity>
    ) = try {
        Logger12.logMessage(LogTag.SYNC, { "phones ${numbersHashMap.size} $numbersHashMap" })
        val response = EntryPointAccess.getEntryPoint(App.instance).apiComponent.callerIdService
            .getCallerIds(DCGetCallerIdsRequest(ArrayList(numbersHashMap)))

        // Error code 8203 is handled like a successful response
        if (response != null && (response.isSuccess || response.errorCode == 8203)) {
            // Saved before the entities are processed, so an exception later in this block still
            // pushes the next check back by a full period.
            PrefsStore.lastTimestampForFetchingUnrecognizedCallerIds = requestStartTime
            val contractIdMapper = ContactMapper()
            val allInsertedEntities = mutableListOf<ContactIdEntity>()

            val resultPhones = mutableSetOf<String>()
            response.responses?.forEach { dcResponse: DCGetCallerIdResponse ->
                Logger12.logMessage(LogTag.SYNC, { "DCGetCallerIdResponse $dcResponse" })

                val contact = CallerIdMapper.mapResponse(dcResponse)
                contact.calledNumber?.let { resultPhones.add(it) }

                // Reflection needs a no-argument constructor on each entity class; if one is
                // missing, the exception reaches the catch below and listeners get onError.
                CallerIdEntity::class.java.getDeclaredConstructor().newInstance().let { callerIdEntity: CallerIdEntity ->
                    contractIdMapper.copyFromContact(callerIdEntity, contact)
                    contractIdMapper.copySocialNetworks(callerIdEntity, contact)
                    contractIdMapper.copyGeoLocation(callerIdEntity, contact)
                    contractIdMapper.copyPremiumMetadata(callerIdEntity, contact)
                    allInsertedEntities.add(callerIdEntity)
                }

                SenderIdEntity::class.java.getDeclaredConstructor().newInstance().let { senderIdEntity: SenderIdEntity ->
                    contractIdMapper.copyFromContact(senderIdEntity, contact)
                    contractIdMapper.copySocialNetworks(senderIdEntity, contact)
                    contractIdMapper.copyGeoLocation(senderIdEntity, contact)
                    contractIdMapper.copyPremiumMetadata(senderIdEntity, contact)
                    allInsertedEntities.add(senderIdEntity)
                }

                SearchEntity::class.java.getDeclaredConstructor().newInstance().let { searchEntity: SearchEntity ->
                    contractIdMapper.copyFromContact(searchEntity, contact)
                    contractIdMapper.copySocialNetworks(searchEntity, contact)
                    contractIdMapper.copyGeoLocation(searchEntity, contact)
                    contractIdMapper.copyPremiumMetadata(searchEntity, contact)
                    allInsertedEntities.add(searchEntity)
                }

                SpamCallEntity::class.java.getDeclaredConstructor().newInstance().let { spamCallEntity: SpamCallEntity ->
                    contractIdMapper.copyFromContact(spamCallEntity, contact)
                    contractIdMapper.copySocialNetworks(spamCallEntity, contact)
                    contractIdMapper.copyGeoLocation(spamCallEntity, contact)
                    contractIdMapper.copyPremiumMetadata(spamCallEntity, contact)
                    allInsertedEntities.add(spamCallEntity)
                }
            }

            // Entities whose number appears among the returned calledNumber values are skipped and
            // keep their retry flag. Every other requested entity has the flag cleared and is
            // written back.
            requestedContactIdEntities.apply {
                val updatedEntities = mutableListOf<ContactIdEntity>()
                forEach { callerIdEntity ->
                    if (resultPhones.isNotEmpty()) {
                        for (phone in resultPhones) {
                            if (callerIdEntity.phoneNumber?.equals(phone) == true) {
                                return@forEach
                            }
                        }
                    }
                    callerIdEntity.isFetchRetry = false
                    updatedEntities.add(callerIdEntity)
                }

                CallerIdDBManager.updateExistingContactIdEntities(updatedEntities)
            }

            CallerIdDBManager.updateCallerIdTablesWithCallerIdInfo(allInsertedEntities)
            // An empty response list still clears the retry flags above, but reports no update.
            notifyUpdate(isUpdated = allInsertedEntities.isNotEmpty())
        } else {
            Logger12.logMessage(LogTag.SYNC, { "response issue  $response" })
            notifyError()
        }
    } catch (e: Exception) {
        // Any failure in the request, mapping or database writes ends here and is reported to
        // listeners the same way as a rejected response.
        Logger12.logException(tag = LogTag.SYNC, message = { "enrich call log" }, ex = e)
        notifyError()
    }

    private fun notifyError() {
        // Posting to the main looper keeps all dispatch work on the main thread, whichever thread
        // reports the result.
        mHandler.post { dispatchError() }
    }

    private fun notifyUpdate(isUpdated: Boolean) {
        mHandler.post { dispatchUpdated(isUpdated) }
    }

    private fun notifyStarted() {
        mHandler.post { dispatchStarted() }
    }

    internal fun dispatchStarted() {
        mListeners.forEach { it.onStarted() }
    }

    internal fun dispatchUpdated(isUpdated: Boolean) {
        // Clears the list shared with handle's callers before listeners run, so they see it empty.
        mCurrentlyProcessedList.clear()
        if (isUpdated) {
            // The calls-history widget is refreshed only when at least one response was turned
            // into entities.
            CallsHistoryAppWidgetProvider.notifyHistoryChanged()
        }
        mListeners.forEach { it.onUpdated(isUpdated) }
    }

    internal fun dispatchError() {
        mCurrentlyProcessedList.clear()
        mListeners.forEach { it.onError() }
    }

    fun addListener(listener: IUnrecognizedCallerIdsHandlerListener) {
        mListeners.add(listener)
    }

    fun removeListener(listener: IUnrecognizedCallerIdsHandlerListener) {
        mListeners.remove(listener)
    }

    fun isCheckRequired(): Boolean {
        val lastCheckTime = PrefsStore.lastTimestampForFetchingUnrecognizedCallerIds
        val now = System.currentTimeMillis()
        // Uses the absolute distance, so a saved timestamp later than now is measured the same way
        // as one in the past.
        val diffDays = DateUtils2.absoluteDurationIn(lastCheckTime, now, DateUtils2.LegacyTimeUnit.DAYS)
        return diffDays >= CHECK_PERIOD_IN_DAYS
    }

    private val mHandler = Handler(Looper.getMainLooper())
}
