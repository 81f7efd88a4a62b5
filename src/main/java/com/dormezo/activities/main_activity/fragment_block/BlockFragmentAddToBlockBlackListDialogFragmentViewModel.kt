/*
 * Loads recent callers or SMS senders on the disk executor, drops entries without a phone number,
 * sorts them newest first and collects the numbers already in the spam store, reporting progress
 * through stateLiveData. loadItems runs its work only once per view model, and contactEntities and
 * alreadyBlockedPhoneNumbers are filled on a background thread, so readers should wait for
 * LIST_LOADED. addItemToBlockedItems turns a chosen contact into a spam entry and stores it. It
 * then logs analytics by source, and on the main thread schedules a spam report, shows a toast,
 * dispatches an event and sets DONE_SAVING.
 */
package com.dormezo.activities.main_activity.fragment_block

import android.app.Application
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.dormezo.activities.main_activity.fragment_block.BlockFragmentAddToBlockBlackListDialogFragment.AddItemType
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.caller_id.db.room.entity.getTimestamp
import com.dormezo.infra.BaseAndroidViewModel
import com.dormezo.job_task.ReportSpamJobTask
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.concurrency.AppExecutors
import com.dormezo.utils.analytics.FireBaseAnalytics
import converter.ContactEntityConverter

class BlockFragmentAddToBlockBlackListDialogFragmentViewModel(application: Application) : BaseAndroidViewModel(application) {
    enum class AddToBlockBlackListState {
        UNINITIALIZED,
        LOADING,
        LIST_LOADED, SAVING, DONE_SAVING
    }

    val stateLiveData = MutableLiveData<AddToBlockBlackListState>()
    val contactEntities = arrayListOf<ContactIdEntity>()
    val alreadyBlockedPhoneNumbers: MutableSet<String> = HashSet()

    fun loadItems(addType: AddItemType?) {
        // Only a null or UNINITIALIZED state lets loading start, so repeat calls (for example
        // after a configuration change) never fill the lists twice.
        if (stateLiveData.value != null && stateLiveData.value != AddToBlockBlackListState.UNINITIALIZED) {
            return
        }

        // Set synchronously before the background work starts, so a call made right after this one
        // already sees LOADING and returns.
        stateLiveData.value = AddToBlockBlackListState.LOADING

        AppExecutors.diskIO.execute {

            // A null or unmatched type leaves the list empty, but the state still ends at
            // LIST_LOADED.
            when (addType) {
                BlockFragmentAddToBlockBlackListDialogFragment.AddItemType.SMS_SENDER -> {
                    CallerIdDBManager.getSenderIds()?.let { contactEntities.addAll(it) }
                }
                BlockFragmentAddToBlockBlackListDialogFragment.AddItemType.CALLER -> {
                    CallerIdDBManager.getCallerIds()?.let { contactEntities.addAll(it) }
                }
                else -> {}
            }

            // Removing through the iterator filters the list in place without a
            // ConcurrentModificationException.
            contactEntities.iterator().apply {
                while (hasNext()) {
                    val item = next()
                    if (item.phoneNumber.isNullOrEmpty()) {
                        remove()
                    }
                }
            }

            // newest first
            contactEntities.sortWith(Comparator { contactIdEntity1, contactIdEntity2 ->
                when {
                    // Returning 1 when the first entry is older puts larger timestamps first, e.g.
                    // timestamps 100 and 200 end up ordered 200, 100.
                    contactIdEntity1.getTimestamp() < contactIdEntity2.getTimestamp() -> 1
                    contactIdEntity1.getTimestamp() > contactIdEntity2.getTimestamp() -> -1
                    else -> 0
                }
            })

            // The set drops duplicate numbers, and spam entries with a null number are skipped.
            CallerIdDBManager.getAllSpamPhones()?.forEach {
                it.phoneNumber?.also { phoneNumber ->
                    alreadyBlockedPhoneNumbers += phoneNumber
                }
            }

            // postValue is used because this runs on the disk executor, not the main thread.
            stateLiveData.postValue(AddToBlockBlackListState.LIST_LOADED)
        }
    }

    @UiThread
    fun addItemToBlockedItems(addType: AddItemType?, item: ContactIdEntity) {
        AppExecutors.diskIO.execute {
            val converter = ContactEntityConverter()
            val contactAsCallerIdEntity = converter.toICEContact(item)
            // Built through its no-argument constructor by reflection, then filled field by field
            // from the converted contact.
            val spammerEntity = SpamCallEntity::class.java.getDeclaredConstructor().newInstance()
            converter.apply {
                fillName(spammerEntity, contactAsCallerIdEntity)
                fillPhones(spammerEntity, contactAsCallerIdEntity)
                fillEmails(spammerEntity, contactAsCallerIdEntity)
                fillAddresses(spammerEntity, contactAsCallerIdEntity)
            }

            CallerIdDBManager.addSpamPhone(spammerEntity as SpamCallEntity)

            when (addType) {
                BlockFragmentAddToBlockBlackListDialogFragment.AddItemType.SMS_SENDER -> {
                    FireBaseAnalytics.trackAddedBlockedPhoneFromRecentSMS()
                }
                BlockFragmentAddToBlockBlackListDialogFragment.AddItemType.CALLER -> {
                    FireBaseAnalytics.trackAddedBlockedPhoneFromRecentCalls()
                }
                else -> {}
            }
            // The toast and the direct value assignment must run on the main thread, hence the
            // switch after the database write.
            threading.runOnMainThread {
                ReportSpamJobTask(item.phoneNumber, true, item.name).schedule(App.appContext)

                Toast.makeText(App.appContext, R.string.fragment_block__dialog_add_from_rto_block_black_list__item_added_toast, Toast.LENGTH_SHORT).show()
                BlockedContactEvent().dispatch()

                stateLiveData.value = AddToBlockBlackListState.DONE_SAVING
            }
        }
    }
}
