/*
 * Loads recent SMS senders or callers from the caller-ID database on a background executor, drops
 * entries without a phone number, and keeps one newest entry per normalized number, sorted newest
 * first. It also collects the numbers already in the spam table and reports progress through
 * stateLiveData: LOADING, then LIST_LOADED. Blocking an item turns it into a spam entity and
 * stores it on a background thread. It then schedules a report job, shows a toast, dispatches an
 * event and sets DONE_SAVING on the main thread. Whitelisting inserts through a coroutine and also
 * ends in DONE_SAVING.
 */
package com.dormezo.activities.main_activity.fragment_block

import android.app.Application
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.caller_id.db.room.entity.WhiteListEntity
import com.dormezo.caller_id.db.room.entity.timestamp
import com.dormezo.caller_id.sms.debug.RecentSmsLogger
import com.dormezo.job_task.ReportSpamJobTask
import com.dormezo.syncmeapp.App
import com.dormezo.utils.analytics.FireBaseAnalytics
import unnamed.BaseViewModel
import unnamed.BackgroundExecutors
import unnamed.ContactMapper
import unnamed.PhoneHelper
import unnamed.RateUsManager
import unnamed.ThreadUtils
import kotlinx.coroutines.launch

class AddToBlockListDialogFragmentViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Filled on a background thread by queryAndFilterItems, so it should only be read after
     * LIST_LOADED has been observed.
     */
    val contactEntities: ArrayList<ContactIdEntity> = arrayListOf()
    /**
     * Holds numbers exactly as stored in spam entities, without normalizing them, so lookups must
     * use that same form.
     */
    val alreadyBlockedPhoneNumbers: MutableSet<String> = HashSet<String>()
    val stateLiveData = MutableLiveData<AddToBlockBlackListState>()

    /**
     * Runs off the main thread, which is why state is published with postValue instead of
     * setValue; viewModel is always this instance, as passed by loadItems.
     */
    private fun queryAndFilterItems(addItemType: AddToBlockListDialogFragment.AddItemType?, viewModel: AddToBlockListDialogFragmentViewModel) {
        val dbManager = CallerIdDBManager
        when (addItemType) {
            AddToBlockListDialogFragment.AddItemType.SMS_SENDER -> {
                val senderIdsBeforeFilter = dbManager.getSenderIds().orEmpty()
                RecentSmsLogger.d(
                    "loadItems: senderIdsBeforeFilter=${senderIdsBeforeFilter.size}"
                )
                contactEntities.addAll(senderIdsBeforeFilter)
            }
            // A null result from getCallerIds adds nothing, so the list can end up empty and still
            // reach LIST_LOADED.
            AddToBlockListDialogFragment.AddItemType.CALLER -> contactEntities.addAll(dbManager.getCallerIds() ?: emptyList())
            else -> Unit
        }

        RecentSmsLogger.d(
            "loadItems: addItemType=$addItemType, entitiesBeforeValidation=${contactEntities.size}"
        )

        // Removing entries without a phone number first means the empty-string fallback below
        // applies only when normalization itself returns null.
        var removedWithoutPhone = 0
        val iterator = contactEntities.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().phoneNumber.isNullOrEmpty()) {
                iterator.remove()
                removedWithoutPhone++
            }
        }
        // Keep only the most recent entry per normalized number, newest first
        val grouped = contactEntities.groupBy {
            PhoneHelper.normalizePhone(it.phoneNumber)
                ?: it.phoneNumber
                ?: ""
        }
        // Groups are never empty, so maxByOrNull always finds an entry; for example, two entries
        // that share a key with timestamps 10 and 20 leave only the one with timestamp 20.
        val aggregated = grouped.values
            .mapNotNull { entities -> entities.maxByOrNull { it.timestamp } }
            .sortedByDescending { it.timestamp }

        RecentSmsLogger.d(
            "loadItems: removedWithoutPhone=$removedWithoutPhone, afterAggregation=${aggregated.size}"
        )
        // The list is rebuilt in place rather than replaced, because contactEntities is a val that
        // callers hold by reference.
        contactEntities.clear()
        contactEntities.addAll(aggregated)

        dbManager.getAllSpamPhones()?.forEach { it.phoneNumber?.let { alreadyBlockedPhoneNumbers.add(it) } }

        RecentSmsLogger.d(
            "loadItems: alreadyBlockedCount=${alreadyBlockedPhoneNumbers.size}, finalItems=${contactEntities.size}"
        )

        viewModel.stateLiveData.postValue(AddToBlockBlackListState.LIST_LOADED)
    }

    /**
     * Example: with 7 items and the default limit of 5, the result is "[a | b | c | d | e, ...
     * total=7]"; an empty list gives "[]".
     */
    private fun toDebugSample(items: List<ContactIdEntity>, limit: Int = 5): String {
        if (items.isEmpty()) return "[]"
        return items.take(limit).joinToString(prefix = "[", separator = " | ", postfix = if (items.size > limit) ", ... total=${items.size}]" else "]") {
            entity -> describeItem(entity)
        }
    }

    private fun describeItem(entity: ContactIdEntity): String {
        val normalized = entity.phoneNumber?.let { PhoneHelper.normalizePhone(it) }
        return "id=${entity.id}, phone=${entity.phoneNumber}, normalized=$normalized, ts=${entity.timestamp}, name=${entity.name}"
    }

    private fun describeGroup(entry: Map.Entry<String, List<ContactIdEntity>>): String {
        // An empty group reports topTs=0 instead of failing.
        val latestTimestamp = entry.value.maxOfOrNull { it.timestamp } ?: 0L
        return "phone=${entry.key}, count=${entry.value.size}, topTs=$latestTimestamp"
    }

    @UiThread
    fun addItemToBlockedItems(addItemType: AddToBlockListDialogFragment.AddItemType?, item: ContactIdEntity) {
        // The database insert blocks, so it runs on the executor even though callers are expected
        // on the UI thread.
        BackgroundExecutors.executor.execute {
            reportAndBlockItem(item, addItemType, this)
        }
    }

    private fun reportAndBlockItem(entity: ContactIdEntity, addItemType: AddToBlockListDialogFragment.AddItemType?, viewModel: AddToBlockListDialogFragmentViewModel) {
        val dbManager = CallerIdDBManager
        val contactMapper = ContactMapper()
        val contact = contactMapper.toContact(entity)
        // Each copy step fills part of the new spam entity from the same mapped contact before it
        // is stored.
        val spamEntity = SpamCallEntity().also {
            contactMapper.copyFromContact(it, contact)
            contactMapper.copySocialNetworks(it, contact)
            contactMapper.copyGeoLocation(it, contact)
            contactMapper.copyPremiumMetadata(it, contact)
        }
        // The insert happens before the main-thread block, so DONE_SAVING is only set after the
        // spam entity has been written.
        dbManager.addSpamPhone(spamEntity)

        when (addItemType) {
            AddToBlockListDialogFragment.AddItemType.SMS_SENDER -> FireBaseAnalytics.trackAddedBlockedPhoneFromRecentSMS()
            AddToBlockListDialogFragment.AddItemType.CALLER -> FireBaseAnalytics.trackAddedBlockedPhoneFromRecentCalls()
            else -> Unit
        }

        // The toast and setValue require the main thread, so this work is handed back to it.
        ThreadUtils.runOnMainThread {
            ReportSpamJobTask(entity.phoneNumber, true, entity.name).schedule(App.instance)
            Toast.makeText(App.instance, com.dormezo.syncmeapp.R.string.fragment_block__dialog_add_from_rto_block_black_list__item_added_toast, Toast.LENGTH_SHORT).show()

            BlockedContactEvent().dispatch()

            viewModel.stateLiveData.value = AddToBlockBlackListState.DONE_SAVING

            RateUsManager.onBlockListAddition()
        }
    }

    fun addItemToWhiteList(phone: String) {
        viewModelScope.launch {
            CallerIdDBManager.addToWhiteListAsync(WhiteListEntity(phone))
            // setValue requires the main thread, where viewModelScope resumes after the insert.
            stateLiveData.value = AddToBlockBlackListState.DONE_SAVING
        }
    }

    fun loadItems(addItemType: AddToBlockListDialogFragment.AddItemType?) {
        // After the first load, repeated calls return early, for example after the dialog is
        // recreated, so items are never queried or appended twice; once DONE_SAVING is set,
        // reloading is also skipped.
        if (stateLiveData.value != null && stateLiveData.value != AddToBlockBlackListState.UNINITIALIZED) return
        // setValue means loadItems itself must be called on the main thread.
        stateLiveData.value = AddToBlockBlackListState.LOADING
        BackgroundExecutors.executor.execute {
            queryAndFilterItems(addItemType, this)
        }
    }

    enum class AddToBlockBlackListState {
        UNINITIALIZED, LOADING, LIST_LOADED, SAVING, DONE_SAVING
    }
}
