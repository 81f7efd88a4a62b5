/*
 * Runs the syncing stage: it gathers matched contacts, pushes updates to them through
 * ContactsUpdatersManager, waits for that work to finish, then records the results in PrefsStore
 * and dispatches a SyncFinishedEvent. Both perform and execute go through runSyncStage, which
 * passes a background flag used only for analytics. performSync blocks the worker thread on a
 * LoginWaiter that SyncUpdatesListener releases in onProcessFinished, so the cache reload and
 * stats writes run only after the updater reports completion. The listener fills a holder list and
 * a synchronized key set, and these become the event payload and the last-sync stats. Any
 * exception is wrapped in SyncException after the contact cache listener is restarted.
 */
package com.dormezo.sync.sync_engine

import android.Manifest
import android.annotation.SuppressLint
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import com.dormezo.contacts_backup.ContactsBackupManager
import com.dormezo.device.update.ContactUpdatesHolder
import com.dormezo.device.update.ContactsUpdatersManager
import com.dormezo.job_task.PossibleCountriesWorker
import com.dormezo.job_task.UpdateMeCardJobTask
import com.dormezo.job_task.UploadAvatarsOnSyncWorker
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.syncmeapp.App
import com.dormezo.utils.analytics.FireBaseAnalytics
import unnamed.ContactCache
import unnamed.ContactPhotoProvider
import unnamed.ContactProcessedEvent
import unnamed.DebugLogEvent
import unnamed.LogTag
import unnamed.LoginWaiter
import unnamed.MeCardManager
import unnamed.PrefsStore
import unnamed.RateUsManager
import unnamed.SyncException
import unnamed.SyncFinishedEvent
import unnamed.SyncingStartedEventHandlerProvider
import unnamed.logMessage
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

class SyncSyncer : SyncStage() {

    @JvmField
    var updatersManager: ContactsUpdatersManager? = null

    override fun getStage() = SyncStage.StageType.SYNCING

    override fun onCancelled() {
        super.onCancelled()
        // Does nothing when no updater was created, for example when the list of contacts to
        // update was empty.
        updatersManager?.stopUpdate()
    }

    @WorkerThread
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    override fun perform(syncInitHeader: SyncManager.SyncInitHeader): Boolean = runSyncStage(false)

    @WorkerThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    override fun execute(syncInitHeader: SyncManager.SyncInitHeader): Boolean = runSyncStage(true)

    @WorkerThread
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun runSyncStage(isBackgroundSync: Boolean): Boolean {
        FireBaseAnalytics.trackSyncStageStarted(SyncStage.StageType.SYNCING, isBackgroundSync)

        val contactsToUpdate = mutableListOf<SyncContactHolder>()
        val addedMatches = SyncDataManager.INSTANCE.getContactStore().addedMatches
        contactsToUpdate.addAll(addedMatches)

        val loadedAsMatched = SyncDataManager.INSTANCE.getContactStore().loadedAsMatched
        val filterNot = loadedAsMatched.filterNot { addedMatches.contains(it) }
        contactsToUpdate.addAll(filterNot)

        performSync(contactsToUpdate)

        FireBaseAnalytics.trackSyncStageEnded(SyncStage.StageType.SYNCING, isBackgroundSync, null)
        return true
    }

    @WorkerThread
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun performSync(contactsToUpdate: List<SyncContactHolder>) {
        val app = App.getInstance()
        try {
            try {
                // A backup is made only before the first completed sync. A backup failure is
                // tracked and does not stop the sync.
                if (!PrefsStore.hasSynced) {
                    ContactsBackupManager.createAutomaticBackUp(app, null)
                }
            } catch (e: Exception) {
                FireBaseAnalytics.trackException("sync backup crashes", e)
            }

            val loginWaiter = LoginWaiter()

            SyncingStartedEventHandlerProvider().dispatch()

            val syncFinishedEvent = SyncFinishedEvent()
            val mContacts = ArrayList<SyncContactHolder>()
            // Synchronized because updater callbacks add keys to it. As a set, it also counts a
            // contact updated more than once only once.
            val updateRecentActivityRequiredContactKeys = Collections.synchronizedSet(HashSet<String>())
            // Captured before any updates run, so lastSyncDate records when this sync started
            // rather than when it ended.
            val syncingDate = Calendar.getInstance().time

            //will be updated later
            PrefsStore.numOfContactsUpdatedLastSync = 0
            PrefsStore.updatedContactKeysLastSync = emptySet()

            if (contactsToUpdate.isNotEmpty()) {
                updatersManager = ContactsUpdatersManager(
                    contactsToUpdate,
                    SyncUpdatesListener(mContacts, updateRecentActivityRequiredContactKeys, contactsToUpdate, loginWaiter)
                )
                updatersManager?.update()

                //we need to wait until all contacts that should be updated to have finished updating
                loginWaiter.await()

                //re-load the contacts cache
                ContactCache.loadContacts(true)
                ContactCache.startListening()

                logMessage(LogTag.SYNC, {
                    "[SMA-2826] SyncSyncer: heavy mode ended, reason=update stage done " +
                        "(scheduled=${contactsToUpdate.size}, updatedKeys=${updateRecentActivityRequiredContactKeys.size})"
                })

                // Only contacts that received non-delete updates are counted. A contact processed
                // with no changes does not raise numOfContactsUpdatedLastSync.
                PrefsStore.updatedContactKeysLastSync = updateRecentActivityRequiredContactKeys
                PrefsStore.numOfContactsUpdatedLastSync = updateRecentActivityRequiredContactKeys.size

                // When the sync was cancelled during the update, no avatar upload is scheduled,
                // but the country worker below still is.
                if (!isCancelled) {
                    logMessage(LogTag.DEBUG, { "Schedule upload avatars worker" })
                    UploadAvatarsOnSyncWorker.schedule(app, !PrefsStore.hasSynced, false)
                }

                PossibleCountriesWorker.schedule(app)

            } else {
                ContactCache.startListening()
                logMessage(LogTag.SYNC, { "[SMA-2826] SyncSyncer: heavy mode ended, reason=no contacts to update" })
                UploadAvatarsOnSyncWorker.schedule(app, !PrefsStore.hasSynced, true)
                PrefsStore.updatedContactKeysLastSync = emptySet()
                PrefsStore.numOfContactsUpdatedLastSync = 0
            }

            val contactStore = SyncDataManager.INSTANCE.getContactStore()
            // The finished event gets all addedMatches as synced contacts, while mContacts holds
            // only updated contacts that were loaded as matched.
            val syncedContacts = contactStore.addedMatches

            //if being-here then sync succeeded
            MeCardManager.instance.dormeZoCardFromNetworks()
            if (PrefsStore.isMecardSavedBefore) UpdateMeCardJobTask().schedule(App.getInstance())

            syncFinishedEvent.setContactCollection(mContacts)
            syncFinishedEvent.setSyncedContacts(syncedContacts)
            syncFinishedEvent.dispatch()

            DebugLogEvent.ON_ACTIVITY_CREATED
            // Reached only when nothing above threw, so a failed sync leaves hasSynced and
            // lastSyncDate unchanged.
            PrefsStore.hasSynced = true
            PrefsStore.lastSyncDate = syncingDate

            //set sync-stats
            PrefsStore.matchedContactsAmount = contactStore.unmatched.size
            // Falls back to 0 when the store has no holders list.
            PrefsStore.contactsAmountOnLastSync = contactStore.holders?.size ?: 0
            // Failures while collecting metadata are tracked but do not fail the sync.
            try {
                val cpProvider = ContactPhotoProvider
                PrefsStore.syncedContactsAmountOnLastSync = cpProvider.getSyncedContactIds().size
                PrefsStore.hasExchangeAccountOnLastSync = cpProvider.hasExchangeAccount()
            } catch (e: Exception) {
                FireBaseAnalytics.trackException("failed to collect sync metadata", e)
            }

            //check if need to show rate us after update contacts
            RateUsManager.onContactsSynced(PrefsStore.numOfContactsUpdatedLastSync)

        } catch (e: Exception) {
            FireBaseAnalytics.trackException("Sync Syncer failed", e)
            // The listener is restarted even on failure, so the cache keeps listening. An error
            // here is swallowed, so the original exception is the one wrapped in SyncException.
            runCatching {
                ContactCache.startListening()
            }.onSuccess {
                logMessage(LogTag.SYNC, {
                    "[SMA-2826] SyncSyncer: heavy mode ended, reason=sync failed (${e.javaClass.simpleName})"
                })
            }
            throw SyncException(e)
        }
    }

    /**
     * Bridges updater callbacks to performSync. It reports progress events, collects updated
     * holders and keys into collections that performSync owns, and releases the shared waiter when
     * processing ends.
     */
    private class SyncUpdatesListener constructor(
        private val holders: MutableList<SyncContactHolder>,
        private val updatedKeys: MutableSet<String>,
        private val contactsToUpdate: List<SyncContactHolder>,
        private val waiter: LoginWaiter
    ) : ContactsUpdatersManager.ContactUpdatesListener {

        private val processedCount = AtomicInteger()

        override fun onContactProcessed(
            isSuccess: Boolean,
            syncContactHolder: SyncContactHolder,
            contactUpdatesHolder: ContactUpdatesHolder
        ) {
            val event = ContactProcessedEvent(isSuccess)
            event.setContactHolder(syncContactHolder)
            event.setContactUpdatesHolder(contactUpdatesHolder)
            event.setTotalCount(contactsToUpdate.size)
            // Counts every processed contact, successful or not, so with 10 scheduled the third
            // callback reports 3 of 10.
            event.setProcessedCount(processedCount.incrementAndGet())
            event.dispatch()
        }

        override fun onContactUpdated(syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder) {
            if (syncContactHolder.isLoadedAsMatched) {
                // Locks on the list because it is a plain ArrayList shared with performSync.
                synchronized(holders) {
                    holders.add(syncContactHolder)
                }
            }

            val updatable = contactUpdatesHolder.getAllUpdatesWithoutDelete()
            if (!updatable.isEmpty()) {
                val key = syncContactHolder.contact.contactKey
                // A contact without a key is updated but not recorded in the last-sync keys.
                if (key != null) {
                    updatedKeys.add(key)
                }
            }
        }

        override fun onContactError(syncContactHolder: SyncContactHolder) {}

        override fun onProcessFinished() {
            // Unblocks the await in performSync. If this callback never runs, performSync keeps
            // waiting.
            waiter.release()
        }

    }
}
