/*
 * Performs the CONNECTING stage of a sync as a SyncStage, split into two entry points that each
 * run a layer of parallel tasks on the inherited threadPool. perform stops ContactCache listening,
 * then in parallel prefetches "ME" data for active networks and loads device contacts, asks the
 * backend for phone info, and caches the results in SyncDataManager; it then closes the pool.
 * execute dispatches SyncConnectingStartedEvent, then in parallel waits for all network prefetches
 * and reloads the contact store from the full cache. Both report start and end to analytics, and
 * return false only on interruption.
 */
package com.dormezo.sync.sync_engine

import android.Manifest
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.App
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.concurrency.LayersThreadPool
import com.dormezo.web_services.smartcloud.sync.request.DCGetPhoneInfoRequest
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AppUsersPhoneNumbersDao
import unnamed.ContactCache
import unnamed.ContactPhoneMapper
import unnamed.DateUtils2
import unnamed.LogTag
import unnamed.Logger
import unnamed.PrefsStore
import unnamed.SocialNetworkManagers
import unnamed.SyncConnectingStartedEvent
import unnamed.SyncContactConverter
import unnamed.SyncStageException
import unnamed.EntryPointAccess
import unnamed.logThrowable

class SyncConnector : SyncStage() {

    override fun getStage(): StageType {
        return StageType.CONNECTING
    }

    @WorkerThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @Throws(SyncStageException::class)
    override fun perform(header: SyncManager.SyncInitHeader): Boolean {
        Logger.logLazy(LogTag.MECARD, { "SyncConnector startStage " })

        // The boolean passed to the analytics calls is false in perform and true in execute, so
        // the two paths are reported separately.
        FireBaseAnalytics.trackSyncStageStarted(StageType.CONNECTING, false)
        ContactCache.stopListening()

        // Tasks in one layer are submitted together as async tasks. Neither task depends on the
        // other's result.
        val layer: LayersThreadPool.Layer = LayersThreadPool.Layer().apply {
            addRunnable(Companion::dormeZo)
            addRunnable(Companion::syncContacts)
        }
        // The pool is closed after finishing only in this path. execute leaves it open.
        threadPool.addAsyncTasks(layer)

        try {
            threadPool.execute()
            threadPool.closeAfterFinish()
        } catch (e: InterruptedException) {
            e.logThrowable()
            FireBaseAnalytics.trackSyncStageEnded(StageType.CONNECTING, false, e)
            return false
        }

        FireBaseAnalytics.trackSyncStageEnded(StageType.CONNECTING, false, null)
        return true
    }

    @WorkerThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @Throws(SyncStageException::class)
    override fun execute(header: SyncManager.SyncInitHeader): Boolean {
        FireBaseAnalytics.trackSyncStageStarted(StageType.CONNECTING, true)
        SyncConnectingStartedEvent().dispatch()

        val layer: LayersThreadPool.Layer = LayersThreadPool.Layer().apply {
            addCallable(Companion::connectToNetworks)
            addRunnable(Companion::notifyContacts)
        }
        threadPool.addAsyncTasks(layer)

        try {
            threadPool.execute()
        } catch (e: InterruptedException) {
            e.logThrowable()
            FireBaseAnalytics.trackSyncStageEnded(StageType.CONNECTING, true, e)
            return false
        }

        FireBaseAnalytics.trackSyncStageEnded(StageType.CONNECTING, true, null)
        return true
    }

    companion object {

        private fun dormeZo() {
            SocialNetworkManagers.prefetchForAllActive(SocialNetworkManagers.PrefetchDataType.ME)
        }

        @WorkerThread
        private fun syncContacts() {
            // In old-sync mode the list is replaced by the cache list itself. Otherwise it is a
            // fresh list holding only the non-SIM contacts.
            var contacts =  CopyOnWriteArrayList<SyncDeviceContact>()
            // A null cache is treated as an empty contact list.
            val allContacts = ContactCache.getContacts() ?: CopyOnWriteArrayList()

            if (PrefsStore.isUseOldSync) {
                contacts = allContacts
            } else {
                for (it in allContacts) {
                    if (!it.isSimContact) {
                        contacts.add(it)
                    }
                }
            }

            // The contact store is filled before the network request, so it stays populated even
            // if the phone-info lookup throws below.
            SyncDataManager.INSTANCE.getContactStore().setHolders(SyncContactConverter().convertFirst(contacts))

            try {
                val phonesByContactId = ContactPhoneMapper.phoneNumbersByContactId(contacts)

                // A HashSet removes duplicates, so a number shared by several contacts is sent to
                // the backend only once.
                val allPhones = HashSet<String>()
                phonesByContactId.forEach { (_, contactPhones) -> allPhones.addAll(contactPhones) }

                Logger.logLazy(LogTag.MECARD, { "allPhones $allPhones" })

                //check if we have to sync names
                val currentTimeMillis = System.currentTimeMillis()
                // Alternative names are requested only when more than 30 whole days have passed
                // since the last fetch. For example, a last fetch 31 days ago gives 31 > 30 and
                // the flag is true; at 30 days it is false.
                val shouldSyncAlternativeNames = DateUtils2.absoluteDurationIn(currentTimeMillis, PrefsStore.lastTimeFetchesNamesInfo, DateUtils2.LegacyTimeUnit.DAYS) > 30L

                //get phones info from backend
                val dcGetPhoneInfoResponse = EntryPointAccess.getEntryPoint(App.instance).webServices().syncWebService.getPhoneInfo(DCGetPhoneInfoRequest.fromRawPhones(null, allPhones, shouldSyncAlternativeNames))

                Logger.logLazy(LogTag.MECARD, { "dcGetPhoneInfoResponse ${dcGetPhoneInfoResponse.data}" })

                if (dcGetPhoneInfoResponse.isSuccess) {
                    AppUsersPhoneNumbersDao.cachePhoneNumbers(dcGetPhoneInfoResponse)
                    SyncDataManager.INSTANCE.setPhoneInfo(dcGetPhoneInfoResponse)


                    // The fetch timestamp advances only after a successful response. A failed
                    // request leaves the timestamp unchanged, so names are requested again on the
                    // next run.
                    if (shouldSyncAlternativeNames) {
                        PrefsStore.lastTimeFetchesNamesInfo = currentTimeMillis
                        SyncDataManager.INSTANCE.saveAlternativeNames(App.instance)
                    }
                }
                //restore names if they missing for some reason
                if (SyncDataManager.INSTANCE.getAlternativeNames() == null) {
                    SyncDataManager.INSTANCE.loadAlternativeNames(App.instance)
                }
            } catch (e: Exception) {
                // Exceptions are logged and swallowed, so a failed lookup does not make perform
                // return false.
                e.logThrowable()
            }
        }

        @Throws(SyncStageException::class)
        private fun connectToNetworks(): Void? {
            try {
                SocialNetworkManagers.prefetchAllAndWait()
            } catch (e: Exception) {
                throw SyncStageException(e)
            }

            return null
        }

        private fun notifyContacts() {
            // Converts the whole cache without the SIM filter applied in syncContacts.
            SyncDataManager.INSTANCE.getContactStore()
                    .setHolders(SyncContactConverter().convertFirst(ContactCache.getContacts()))
        }

    }
}
