/*
 * Runs the matching stage of a contact sync: it links local contacts to social-network accounts,
 * then reports the new matches and stores wrong matches the user flagged. perform either runs full
 * matching and notification, or only notification when the restore point says matches were already
 * found. execute runs matching alone and saves the contact store. Matching runs one runnable per
 * network, plus a server-match runnable, in a single thread-pool layer. Photos are then checked
 * and wrong matches removed before avatars are queued. All steps share state through
 * SyncDataManager.INSTANCE and read PrefsStore.hasSynced to tell a first sync from later ones.
 */
package com.dormezo.sync.sync_engine

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import com.dormezo.db.DBProvider
import com.dormezo.db.wrong_matches.WrongMatchesDTO
import com.dormezo.entities.WrongMatchType
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.job_task.AvatarUploadQueueManager
import com.dormezo.job_task.SendWrongMatchesJobTask
import com.dormezo.sn_managers.no_access_fb.NoAccessFBManager
import com.dormezo.sync.sync_model.Match
import com.dormezo.sync.sync_model.MatchSource
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.concurrency.LayersThreadPool
import unnamed.CacheChecker
import unnamed.ContactUriLookup
import unnamed.EventBus
import unnamed.Logger
import unnamed.ManualMatchEvent
import unnamed.MeCardManager
import unnamed.NetworkContactMatcher
import unnamed.PrefsStore
import unnamed.SocialNetworkManagers
import unnamed.SocialNetworkMapper
import unnamed.SyncEventType
import unnamed.SyncMatchStartedHandler
import unnamed.SyncStageException

class MatchingSyncStage : SyncStage() {
    /**
     * Full path: matching first, then notification, so notifyNewMatches sees the matches that
     * findNewMatches just added to the contact store.
     */
    inner class ManualSyncStage : SyncStage.StageMarker() {
        @WorkerThread
        @Throws(SyncStageException::class)
        fun run() {
            val start = System.currentTimeMillis()
            findNewMatches()
            val finish = System.currentTimeMillis()
            val duration = finish - start
            // The duration is in milliseconds and integer division turns it into whole seconds, so
            // 2,500 ms is reported as 2.
            FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.AUTOMATIC_MATCH_FINISHED_DURING_MANUAL_SYNC, null, duration / 1000)
            notifyNewMatches()
        }
    }

    /**
     * Notification-only path, used when matching has already been done and only its results still
     * need to be reported.
     */
    inner class NotifyOnlyStage : SyncStage.StageMarker() {

        @WorkerThread
        fun run() {
            notifyNewMatches()
        }
    }

    override fun getStage(): SyncStage.StageType {
        return SyncStage.StageType.MATCHING
    }

    /**
     * Reports stage start and end events, plus a second set tagged MATCHING_FIRST_TIME while
     * PrefsStore.hasSynced is false. Any exception is reported and rethrown wrapped in
     * SyncStageException, so the end events are skipped on failure.
     */
    @WorkerThread
    @Throws(SyncStageException::class)
    override fun perform(header: SyncManager.SyncInitHeader): Boolean {
        FireBaseAnalytics.trackSyncStageStarted(SyncStage.StageType.MATCHING, false)
        if (!PrefsStore.hasSynced) {
            FireBaseAnalytics.trackSyncStageStarted(SyncStage.StageType.MATCHING_FIRST_TIME, false)
        }
        try {
            // NEW_MATCHES_FOUND is the point that execute saves after matching, so this branch
            // skips matching and goes straight to notification.
            if (header.restorePoint == SyncPoint.NEW_MATCHES_FOUND) {
                NotifyOnlyStage().run()
            } else {
                ManualSyncStage().run()
            }
        } catch (e: Exception) {
            FireBaseAnalytics.trackSyncStageFailed(SyncStage.StageType.MATCHING, false, e)
            if (!PrefsStore.hasSynced) {
                FireBaseAnalytics.trackSyncStageFailed(SyncStage.StageType.MATCHING_FIRST_TIME, false, e)
            }
            throw SyncStageException(e)
        }

        if (!PrefsStore.hasSynced) {
            FireBaseAnalytics.trackSyncStageEnded(SyncStage.StageType.MATCHING_FIRST_TIME, false, null)
        }

        FireBaseAnalytics.trackSyncStageEnded(SyncStage.StageType.MATCHING, false, null)
        return true
    }

    /**
     * Runs matching without notification, then saves the contact store under this stage's name
     * with the NEW_MATCHES_FOUND point. On failure the error is passed to the end event rather
     * than to a failed event, then rethrown.
     */
    @SuppressLint("MissingPermission")
    @WorkerThread
    @Throws(SyncStageException::class)
    override fun execute(header: SyncManager.SyncInitHeader): Boolean {
        FireBaseAnalytics.trackSyncStageStarted(SyncStage.StageType.MATCHING, true)
        try {
            findNewMatches()
            SyncDataManager.INSTANCE.saveContactStore(getStage().getName(), SyncPoint.NEW_MATCHES_FOUND.getName(), App.getInstance())
        } catch (e: Exception) {
            FireBaseAnalytics.trackSyncStageEnded(SyncStage.StageType.MATCHING, true, e)
            throw SyncStageException(e)
        }

        FireBaseAnalytics.trackSyncStageEnded(SyncStage.StageType.MATCHING, true, null)
        return true
    }

    /**
     * Takes the wrong-match records grouped by contact URI and, for each holder in both lists,
     * removes every match and conflict whose network type and network id appear in a record for
     * that contact's URI. Holders with no records are left unchanged.
     */
    private fun removeWrongMatches(matchedContacts: List<SyncContactHolder>, conflictedContacts: List<SyncContactHolder>) {
        val allMatches = ArrayList<SyncContactHolder>()
        allMatches.addAll(matchedContacts)
        allMatches.addAll(conflictedContacts)

        // Loaded once before the loop, so every holder is checked against the same snapshot.
        val group = DBProvider.getInstance().getWrongMatchesDao().groupByUri(App.getInstance())

        for (sc in allMatches) {
            val contactUri = ContactUriLookup.lookupContactUri(App.getInstance(), sc.contact.contactKey, sc.contact.id)
            val wrongMatchesList = group[contactUri]
            if (wrongMatchesList != null && !wrongMatchesList.isEmpty()) {
                for (dto in wrongMatchesList) {
                    val networkType = SocialNetworkType.Companion.getNetworkTypeFromNetworkTypeStr(dto.networkType)
                    sc.removeMatchByNetworkType(networkType, dto.networkId)
                    sc.removeConflictByNetworkType(networkType, dto.networkId)
                }
            }
        }
    }

    /**
     * Any exception in the steps below, including the photo error rethrown further down, is
     * logged, reported and wrapped in SyncStageException.
     */
    @WorkerThread
    @Throws(SyncStageException::class)
    private fun findNewMatches() {
        try {
            SyncMatchStartedHandler().dispatch()
            // Me-card failures are only reported, so matching still runs without them.
            try {
                MeCardManager.instance.loadMeCards()
                MeCardManager.instance.refreshFriendsFromNetworks()
            } catch (e: Exception) {
                FireBaseAnalytics.trackException("me card crashes", e)
            }

            val layer = LayersThreadPool.Layer()

            // Iterates a copy of the active network types. On later syncs each network first
            // re-matches its already matched contacts through matchFriends before its sync
            // runnable is queued.
            val netTypes = HashSet<SocialNetworkType>(SocialNetworkManagers.getSocialNetworksByType().keys)
            for (type in netTypes) {
                if (PrefsStore.hasSynced) {
                    NetworkContactMatcher.matchFriends(SyncDataManager.INSTANCE.contactStore.getMatchedByNetwork(type), type.networkLogic!!.dataSourceProvider)
                }
                layer.addRunnable(type.networkLogic!!.getNetworkSyncRunnable())

                val childLogic = type.networkLogic!!.childLogic
                if (childLogic != null) {
                    layer.addRunnable(childLogic.getNetworkSyncRunnable())
                }
            }

            // Server matches run as one more task in the same layer as the network runnables.
            layer.addRunnable { addServerMatches() }
            threadPool.addAsyncTasks(layer)

            // The pool runs only if the stage was not cancelled. An interrupt is swallowed, so the
            // steps below work on whatever results were stored by then.
            try {
                if (!isCancelled) {
                    threadPool.execute()
                    threadPool.closeAfterFinish()
                }
            } catch (ignored: InterruptedException) {
            }

            val syncData = SyncDataManager.INSTANCE
            val unMatchedContacts = syncData.contactStore.unmatched
            // The unmatched list is passed as the first argument and the matched-without-conflicts
            // list as the second.
            removeWrongMatches(unMatchedContacts, syncData.contactStore.matchedWithoutConflicts)
            if (!unMatchedContacts.isEmpty()) {
                val urls = ArrayList<Pair<Match, String>>(unMatchedContacts.size)
                val urlStrList = HashSet<String>()
                for (sch in unMatchedContacts) {
                    for (match in sch.matchedNetworks) {
                        val photo = match.socialNetwork.bigPhoto
                        // Matches without a big photo URL are skipped. A URL shared by several
                        // matches is loaded once through the set but kept once per match in the
                        // pairs list.
                        val photoUrl = (if (photo != null) photo.url else null) ?: continue
                        urlStrList.add(photoUrl)
                        urls.add(Pair(match, photoUrl))
                    }
                }

                val batchLoaderCallback = CacheChecker.loadAll(urlStrList)
                // Only the first load error is looked at. It aborts the stage only when the device
                // is offline, so a failure that may come from lost connectivity does not strip
                // photos.
                val error: Exception? = batchLoaderCallback.urlToExceptionMap.values.firstOrNull()
                if (error != null && !PhoneUtil.isInternetOn(App.getInstance())) {
                    throw error
                } else {
                    val cbResults = batchLoaderCallback.result
                    // If the device is online, every match whose URL did not give a SuccessResult
                    // loses its big photo. For example, with 3 URLs of which 1 failed, only the
                    // matches using that URL are cleared.
                    for ((one, value) in urls) {
                        // Drop photos whose URL could not be loaded
                        if (cbResults[value] !is CacheChecker.CacheResult.SuccessResult) {
                            one.socialNetwork.bigPhoto = null
                        }
                    }
                }
            }

            // Queued after photo checks, so cleared photos are not uploaded as avatars.
            for (match in unMatchedContacts) {
                AvatarUploadQueueManager.enqueueChangedMatches(match)
            }
        } catch (e: Exception) {
            Logger.logError("Find new matches crashed")
            FireBaseAnalytics.trackException("Find new matches crashed", e)
            throw SyncStageException(e)
        }
    }

    /**
     * Reports match counts, dispatches the manual match event and waits for its result, then
     * uploads and stores the wrong matches it returns. Most analytics calls here run only on the
     * first sync.
     */
    fun notifyNewMatches() {
        val syncData = SyncDataManager.INSTANCE

        val addedMatches = syncData.contactStore.addedMatches
        val matchedContacts = syncData.contactStore.matchedWithoutConflicts

        trackTelegramMatches(addedMatches)

        val manualMatchEvent = ManualMatchEvent(addedMatches, matchedContacts)

        if (!PrefsStore.hasSynced) {
            if (SocialNetworkManagers.isNetworkActive(SocialNetworkType.FACEBOOK) && SocialNetworkManagers.getManager(SocialNetworkType.FACEBOOK) is NoAccessFBManager) {
                FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.NO_SDK_MATCHES_FOUND, value = addedMatches.size.toLong())
            }

            if (SocialNetworkManagers.isNetworkActive(SocialNetworkType.GOOGLE)) {
                // Counts added contacts that have a Google entry in their matched-network map, not
                // the total number of Google matches.
                val googleMatchesNumber = addedMatches.stream().filter { sc -> sc.getMatchedNetworksMap().containsKey(SocialNetworkType.GOOGLE) }.count()
                FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.GOOGLE_NEW_SYNC_FOUND_MATCHES, value = googleMatchesNumber)
            }

            FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.MATCHES_FOUND_FIRST_SYNC, value = addedMatches.size.toLong())
            if (addedMatches.isEmpty()) {
                // Builds a list of active network names with a trailing comma, for example
                // "FACEBOOK,GOOGLE,", so the empty result can be traced to the networks that were
                // tried.
                val builder = StringBuilder()
                for (manager in SocialNetworkManagers.getActiveManagers()) {
                    builder.append(manager.networkType.networkName).append(",")
                }

                FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.NO_MATCHES_FIRST_SYNC, builder.toString())
            }

            FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.CONFLICTS_FIRST_SYNC, value = matchedContacts.size.toLong())
        }

        FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.BEFORE_MAIL_INVITATION_FIRST_SYNC)

        // The event is dispatched only if the stage is not cancelled. dispatchAndWait blocks this
        // worker thread until a result comes back.
        if (!isCancelled) {
            if (!PrefsStore.hasSynced) {
                if (EventBus.hasListeners(SyncEventType.SYNC_NEW_MATCHES_FOUND)) {
                    FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.HAS_LISTENERS_TO_NEW_MATCHES_EVENT)
                }
            }
            val manualMatchResult = manualMatchEvent.dispatchAndWait()

            if (!PrefsStore.hasSynced) {
                FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.AFTER_MATCHES_SCREEN_FIRST_SYNC)
            }

            if (!PrefsStore.hasSynced) {
                FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.AFTER_OPEN_FRIENDS_INVITE_FIRST_SYNC)
            }

            // A null result, a null list or an empty list all skip the wrong-match handling.
            if (manualMatchResult != null && manualMatchResult.wrongMatches != null && !manualMatchResult.wrongMatches!!.isEmpty()) {
                val manualWrongMatches = manualMatchResult.wrongMatches

                val wrongMatchesToUpload = ArrayList<WrongMatchesDTO>()
                for (wrongMatch in manualWrongMatches!!) {
                    // Only MANUAL wrong matches are scheduled for upload. Other types are kept
                    // locally only.
                    if (WrongMatchType.Companion.getTypeByDBValue(wrongMatch.wrongMatchType) == WrongMatchType.MANUAL) {
                        wrongMatchesToUpload.add(wrongMatch)
                    }
                }

                if (!wrongMatchesToUpload.isEmpty()) {
                    SendWrongMatchesJobTask().setWrongMatchesForSchedulingOnly(wrongMatchesToUpload).schedule(App.getInstance())
                }

                val dao = DBProvider.getInstance().getWrongMatchesDao()

                // On a first sync only the MANUAL entries are saved. On later syncs every returned
                // wrong match is saved, so removeWrongMatches filters them on the next run.
                if (!PrefsStore.hasSynced) {
                    if (!wrongMatchesToUpload.isEmpty()) {
                        dao.insertAll(wrongMatchesToUpload)
                    }
                } else {
                    dao.insertAll(manualWrongMatches)
                }
            }

            if (!PrefsStore.hasSynced) {
                FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.AFTER_WRONG_MATCHES_FIRST_SYNC)
            }
        }
    }

    private fun trackTelegramMatches(addedMatches: List<SyncContactHolder>) {
        if (!SocialNetworkManagers.isNetworkActive(SocialNetworkType.TELEGRAM)) {
            return
        }

        // Counts contacts with at least one Telegram match, so a contact with two Telegram matches
        // adds one.
        val numberOfMatches = addedMatches.stream()
            .filter { it.matchedNetworks.any { match -> match.networkType == SocialNetworkType.TELEGRAM } }
            .count()
            .toInt()

        App.getInstance().analytics.track(
            EventToProvider.Telegram_sync_results,
            mapOf(
                "number_of_matches" to numberOfMatches
            )
        )
    }

    /**
     * Runs as a pool task with no instance state, reading phone info and the contact store from
     * the shared manager.
     */
    companion object {
        @WorkerThread
        private fun addServerMatches() {
            // Returns quietly if the phone info, its data or its user list is missing. Missing
            // network lists and unknown phones or types are skipped per entry.
            val phoneInfo = SyncDataManager.INSTANCE.phoneInfo ?: return
            val pData = phoneInfo.data ?: return
            val usersData = pData.userBasicObjects ?: return
            for (userBasicObjectCursor in usersData) {
                val networkBasicObjects = userBasicObjectCursor.networkBasicObject ?: continue
                for (netCurser in networkBasicObjects) {
                    // Entries pointed to fewer times than the configured restriction level are
                    // ignored. For example, with a level of 3, an entry with 2 pointings is
                    // skipped and one with 3 is used.
                    if (netCurser.numberOfPointings < ConfigsRemoteFile.matchRestrictionLevel) {
                        continue
                    }

                    val currHolder = SyncDataManager.INSTANCE.contactStore
                        .findByPhone(userBasicObjectCursor.phoneNumber) ?: continue
                    val netType = SocialNetworkType.Companion.getNetworkTypeFromNetworkTypeStr(netCurser.type.toString()) ?: continue
                    // A server match never replaces a match the contact already has for that
                    // network type.
                    if (currHolder.matchedMap.containsKey(netType)) {
                        continue
                    }
                    val netwrok = SocialNetworkMapper.toSocialNetwork(netCurser)
                    currHolder.addMatch(Match(netwrok, netType, MatchSource.SERVER))
                }
            }
        }
    }
}
