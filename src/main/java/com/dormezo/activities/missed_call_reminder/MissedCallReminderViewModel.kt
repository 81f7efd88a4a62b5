/*
 * Loads missed-call data for the reminder screen and works out which of those numbers are in the
 * spam table, publishing both through LiveData. loadMissedCalls either takes cached data or runs
 * the worker's preparation on the one-thread ioScope dispatcher. onGotMissedCallsData then
 * publishes the data, looks up a WhatsApp package, registers an app-install receiver once and
 * computes the blocking state. It also subscribes to name and block events so the blocking state
 * is recomputed later. blockMissedCall queues the spam-table insert on singleThreadExecutor and
 * posts toasts back to the UI thread; runnables added to onClearedListeners release the
 * dispatcher, executor, receiver and listeners.
 */
package com.dormezo.activities.missed_call_reminder

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.annotations.concurrent.UiThread
import com.dormezo.activities.main_activity.fragment_block.BlockedContactEvent
import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity.MissedCallsItem
import com.dormezo.caller_id.EventTypes
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SearchEntity
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.job_task.missed_call_reminder.MissedCallReminderWorker
import com.dormezo.listeners.AppInstalledOrRemovedReceiver
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import unnamed.BaseViewModel
import unnamed.CallerIdNameUpdater
import unnamed.ContactMapper
import unnamed.EventBase
import unnamed.EventBus
import unnamed.MissedCallReminderScheduler
import unnamed.PhoneHelper
import unnamed.ThreadUtils
import java.util.concurrent.Executors

class MissedCallReminderViewModel(application: Application): BaseViewModel(application){

    /**
     * Idle means no load has started; loadMissedCalls proceeds only from Idle, and a Loaded state
     * with null data means the worker produced nothing.
     */
    sealed class MissedCallsScreenState {
        data object MissedCallsIdleState : MissedCallsScreenState()
        data object MissedCallsLoadingState : MissedCallsScreenState()
        class MissedCallsLoadedState(val missedCallsData: MissedCallReminderActivity.MissedCallsData?) :
            MissedCallsScreenState()
    }

    sealed class BlockingScreenState {
        data object BlockingIdleState : BlockingScreenState()
        data object BlockingLoadingState : BlockingScreenState()
        /**
         * Entries follow the order of the missed-call items; an entry is null when
         * PhoneHelper.getPhoneEx returns null for that number.
         */
        class BlockingLoadedState(val blockingData: Array<MissedCallNumberInfo?>) : BlockingScreenState()
    }

    class MissedCallNumberInfo(
        val phoneNumberEx: PhoneHelper.PhoneNumberEx,
        val isBlocked: Boolean,
        val suggestedName: String?)

    /**
     * Both the missed-call preparation and the blocking refresh run on this one-thread dispatcher,
     * so their database reads never overlap.
     */
    val ioScope = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * Block inserts run here one at a time in submission order, apart from the ioScope reads.
     */
    private val singleThreadExecutor = Executors.newSingleThreadExecutor()

    init {
        onClearedListeners.add(Runnable {
            ioScope.close()
            singleThreadExecutor.shutdown()
        })
    }

    val blockingStateLiveData = MutableLiveData<BlockingScreenState>(BlockingScreenState.BlockingIdleState)
    val whatsAppPackageLiveData = MutableLiveData<String?>(null)
    /**
     * Keeps the app-install receiver to one registration even when onGotMissedCallsData runs
     * several times.
     */
    var isReceiverRegistered = false

    val missedCallsStateLiveData = MutableLiveData<MissedCallsScreenState>(MissedCallsScreenState.MissedCallsIdleState)

    private fun removeEventListener(listener: EventBus.EventListener) {
        EventBus.removeListener(listener)
    }

    /**
     * Runs on singleThreadExecutor. The duplicate check is an exact string match over every stored
     * spam phone, so the same number in another format is not treated as already blocked.
     */
    private fun blockMissedCallInDb(item: MissedCallsItem, suggestedName: String?, phoneNumberEx: PhoneHelper.PhoneNumberEx) {
        val phoneNumber = item.phoneNumber
        //first - search if blocked
        val alreadyBlockedEntity = CallerIdDBManager.getAllSpamPhones()?.find { it.phoneNumber == phoneNumber }
        if (alreadyBlockedEntity != null) {
            ThreadUtils.runOnUiThread { showAlreadyBlockedToast() }
            return
        }

        //a device contact: build the search entity directly from the item
        val contactIdFromMainDb = item.contactKey
        // A non-blank contactKey marks a device contact; null, "" or "  " takes the else branch.
        // Here a non-blank suggestedName wins over item.name.
        val ceSearchEntity = if (contactIdFromMainDb?.isNotBlank() == true) {
            SearchEntity().apply {
                contactKey = contactIdFromMainDb
                isDeviceContact = true
                name = if (suggestedName?.isNotBlank() == true) suggestedName else item.name
                this.phoneNumber = phoneNumber
            }
        } else {
            //otherwise build it from the local contact of this phone number
            val dormezoContact = ICEContactFetcher.getLocalContact(phoneNumberEx)
            val searchEntityMapper = ContactMapper()
            val searchEntity = SearchEntity::class.java.getDeclaredConstructor().newInstance()
            searchEntityMapper.copyFromContact(searchEntity, dormezoContact)
            searchEntity.apply {
                if (suggestedName?.isNotBlank() == true) {
                    name = suggestedName
                }
            }
        }

        val contactMapper = ContactMapper()
        val ceContact = contactMapper.toContact(ceSearchEntity)

        //save RTO
        val ceRtoEntity = SpamCallEntity::class.java.getDeclaredConstructor().newInstance()
        contactMapper.copyFromContact(ceRtoEntity, ceContact)

        CallerIdDBManager.addSpamPhone(ceRtoEntity)

        // This runs on the executor thread, so the toast is posted to the UI thread.
        // showBlockedToast also dispatches a BlockedContactEvent, and the listener added in
        // onGotMissedCallsData watches CONTACT_BLOCKED_OR_UNBLOCKED events from that class.
        ThreadUtils.runOnUiThread {
            showBlockedToast()
        }
    }

    /**
     * Clearing the flag lets a later onGotMissedCallsData register a new receiver.
     */
    private fun unregisterAppInstallReceiver(appInstalledOrRemovedReceiver: AppInstalledOrRemovedReceiver) {
        applicationContext.unregisterReceiver(appInstalledOrRemovedReceiver)
        isReceiverRegistered = false
    }

    /**
     * The event's content is ignored; any NAME_UPDATED or block event recomputes the whole list
     * captured at registration.
     */
    private fun onEventUpdated(missedCallItems: List<MissedCallsItem>, eventBase: EventBase) {
       refreshBlockingState(missedCallItems)
    }

    private fun showAlreadyBlockedToast() {
        Toast.makeText(applicationContext, R.string.fragment_block__dialog_add_from_rto_block_black_list__item_already_blocked_toast, Toast.LENGTH_SHORT).show()
    }

    private fun showBlockedToast(){
        Toast.makeText(applicationContext, R.string.fragment_block__dialog_add_from_rto_block_black_list__item_added_toast, Toast.LENGTH_SHORT).show()
        BlockedContactEvent().dispatch()
    }

    /**
     * The caller-ID name update runs on the calling thread before the database insert is queued,
     * so it is not held back by earlier queued blocks.
     */
    @UiThread
    @SuppressLint("MissingPermission")
    fun blockMissedCall(missedCallItem: MissedCallsItem, phoneNumberEx: PhoneHelper.PhoneNumberEx, suggestedName: String?) {
        //update caller id name if needed
        CallerIdNameUpdater.updateSuggestedName(
            missedCallItem.name,
            suggestedName,
            missedCallItem.phoneNumber
        )

        singleThreadExecutor.execute {
            //add it to rto
             blockMissedCallInDb(missedCallItem, suggestedName, phoneNumberEx)
        }
    }

    @UiThread
    fun findWhatsAppPackageName(): String? {
        // Returns the package of the first resolved activity that is in this set, in the order
        // queryIntentActivities reports them, or null when neither package handles the intent. The
        // message text is empty because the intent is used only for resolution.
        val whatsAppPackages = hashSetOf(
            ("com.whatsapp.w4b"),
            ("com.whatsapp"))
        val sendText = ThirdPartyIntentsUtil.prepareWhatsAppMessageIntent("")
        val resolveInfoList = applicationContext.packageManager.queryIntentActivities(sendText, 0)
        resolveInfoList.forEach { info ->
            val packageName = info.activityInfo.applicationInfo.packageName
            if (whatsAppPackages.contains(packageName)) {
                return packageName
            }
        }

        return null
    }

    /**
     * Repeat calls after the first do nothing, because the state has already left Idle. Cached
     * data skips the Loading state. A null worker result ends in Loaded(null), and then no
     * receiver, listener or blocking state is set up.
     */
    @UiThread
    fun loadMissedCalls(cachedData: MissedCallReminderActivity.MissedCallsData?, source: MissedCallReminderScheduler.TriggerSource){
        if(missedCallsStateLiveData.value != MissedCallsScreenState.MissedCallsIdleState){
            //already loaded or loading
            return
        }

        if(cachedData != null){
            onGotMissedCallsData(cachedData)
            return
        }

        missedCallsStateLiveData.value = MissedCallsScreenState.MissedCallsLoadingState
        viewModelScope.launch {
            val missedCallsData = runInterruptible(ioScope) {
                MissedCallReminderWorker.prepareMissedCallsData(
                    applicationContext,
                    source
                )
            }

            if(missedCallsData == null){
                missedCallsStateLiveData.value = MissedCallsScreenState.MissedCallsLoadedState(null)
            } else {
                onGotMissedCallsData(missedCallsData)
            }
        }
    }

    /**
     * Each call adds another EventBus listener and cleanup runnable, while the flag keeps the
     * receiver to a single registration.
     */
    @UiThread
    fun onGotMissedCallsData(missedCallsData: MissedCallReminderActivity.MissedCallsData) {
        missedCallsStateLiveData.value = MissedCallsScreenState.MissedCallsLoadedState(missedCallsData)

        val missedCallItems = missedCallsData.items

        whatsAppPackageLiveData.value = findWhatsAppPackageName()
        //register only once
        if (!isReceiverRegistered) {
            //register to app installed/uninstalled
            val appInstallStateReceiver = object : AppInstalledOrRemovedReceiver() {
                override fun onAppInstallationChanged() {
                    whatsAppPackageLiveData.value = findWhatsAppPackageName()
                }
            }
            appInstallStateReceiver.register(applicationContext)
            onClearedListeners.add(Runnable { unregisterAppInstallReceiver(appInstallStateReceiver) })
            isReceiverRegistered = true
        }

        refreshBlockingState(missedCallItems)

        //register for block events
        val blocksWatchEventListener = EventBus.EventListener { eventBase ->  onEventUpdated(missedCallItems, eventBase)}
        EventBus.addListener(
            blocksWatchEventListener,
            EventTypes.NAME_UPDATED,
            BlockedContactEvent.BlockedContactEventEvents.CONTACT_BLOCKED_OR_UNBLOCKED
        )
        onClearedListeners.add(Runnable{removeEventListener(blocksWatchEventListener)})
    }

    /**
     * The state moves to Loading only from Idle or null, so later refreshes keep the previous
     * Loaded data until the new array arrives.
     */
    fun refreshBlockingState(missedCallItems: List<MissedCallsItem>) {
        ioScope.cancelChildren()

        viewModelScope.launch {
            if(blockingStateLiveData.value == null || blockingStateLiveData.value == BlockingScreenState.BlockingIdleState){
                blockingStateLiveData.value = BlockingScreenState.BlockingLoadingState
            }
            runInterruptible(ioScope) {
                // Map of phone number to spam entity for constant-time lookup; entities without a
                // number are skipped, and for a repeated number the last one wins.
                val spamPhoneMap: HashMap<String, SpamCallEntity>? = CallerIdDBManager.getAllSpamPhones()?.let { spamPhones ->
                    HashMap<String, SpamCallEntity>(spamPhones.size).apply {
                        spamPhones.forEach { entity ->
                            entity.phoneNumber?.let { phoneNumber ->
                                put(phoneNumber, entity)
                            }
                        }
                    }
                }

                val phonesToSuggestedNamesMap = CallerIdDBManager.getPhoneToSuggestedNameEntityMap()

                // Blocked numbers take the stored suggested name, else the spam entity's name. For
                // example, a number stored as spam with name "Spam A" and no suggestion gives (ex,
                // true, "Spam A"). A number not in the table gives (ex, false, null), and an
                // unparsable one gives null.
                val blockingData = missedCallItems.map { missedCallItem ->
                    val phoneNumber = missedCallItem.phoneNumber
                    //update blocking data
                    val spamCallEntity = spamPhoneMap?.get(phoneNumber)
                    PhoneHelper.getPhoneEx(phoneNumber)?.let { phoneNumberEx ->
                        if (spamCallEntity != null) {
                            val suggestedNameOrDefault =
                                phonesToSuggestedNamesMap[phoneNumber]?.suggestedName ?: spamCallEntity.name
                            MissedCallNumberInfo(phoneNumberEx, true, suggestedNameOrDefault)
                        } else {
                            MissedCallNumberInfo(phoneNumberEx, false, null)
                        }
                    }

                }.toTypedArray()

                // postValue is used because this block runs on the ioScope thread rather than the
                // main thread.
                blockingStateLiveData.postValue(BlockingScreenState.BlockingLoadedState(blockingData))
            }
        }
    }
}
