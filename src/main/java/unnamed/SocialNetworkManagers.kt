/*
 * Keeps one manager per social network type and builds SocialNetwork entries from the cached
 * current user of each active manager. It also runs prefetches, either blocking on one thread per
 * active manager or in the background per network type. Background prefetch threads are tracked in
 * threadsByType through weak references, so awaitPrefetchThreads can join whatever is still
 * running for a type. A latch makes each background thread wait until prefetchDataAsync has
 * registered it before the thread removes its own entry. All reads and writes of threadsByType
 * happen under its own monitor.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.sn_managers.fb.FBManager
import com.dormezo.sn_managers.fb.entities.FBCurrentUser
import com.dormezo.sn_managers.gp.GooglePeopleAPIManager
import com.dormezo.sn_managers.gp.other_contacts_sync.GoogleOtherContactsManager
import com.dormezo.sn_managers.ig.IGManager
import com.dormezo.sn_managers.ig.NoAccessIgManager
import com.dormezo.sn_managers.ig.entities.IGCurrentUser
import com.dormezo.sn_managers.ln.LNManager
import com.dormezo.sn_managers.ln.NoAccessLnManager
import com.dormezo.sn_managers.ln.entities.LNCurrentUser
import com.dormezo.sn_managers.no_access_fb.NoAccessFBManager
import com.dormezo.sn_managers.premium.PremiumSyncManager
import com.dormezo.sn_managers.premium.converters.SMPremiumUserToSocialNetworkConverter
import com.dormezo.sn_managers.tg.TelegramSyncManager
import com.dormezo.sn_managers.tiktok.NoAccessTikTokManager
import com.dormezo.sn_managers.tw.NoAccessTWManager
import com.dormezo.sn_managers.vk.VKManager
import com.dormezo.sn_managers.vk.entities.VKCurrentUser
import com.dormezo.sync.sync_model.SocialNetwork
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

@WorkerThread
object SocialNetworkManagers {

    enum class PrefetchDataType {
        ME, FRIENDS, BEST_FRIENDS
    }

    /**
     * Filled only in init; types with no entry make getManager return null.
     */
    val managersByType = HashMap<SocialNetworkType, SMSNManager<*, *, *>>()
    /**
     * Lists are replaced rather than modified once stored, so a list read under the lock can still
     * be iterated after the lock is released. A type's key is removed when its last thread
     * deregisters.
     */
    val threadsByType = HashMap<SocialNetworkType, MutableList<WeakReference<Thread>>>()

    init {
        managersByType[SocialNetworkType.FACEBOOK] = NoAccessFBManager.INSTANCE
        managersByType[SocialNetworkType.INSTAGRAM] = NoAccessIgManager.INSTANCE
        managersByType[SocialNetworkType.GOOGLE] = GooglePeopleAPIManager.INSTANCE
        managersByType[SocialNetworkType.TELEGRAM] = TelegramSyncManager
        managersByType[SocialNetworkType.GMAIL] = GoogleOtherContactsManager
        managersByType[SocialNetworkType.TWITTER] = NoAccessTWManager
        managersByType[SocialNetworkType.LINKEDIN] = NoAccessLnManager.INSTANCE
        managersByType[SocialNetworkType.VK] = VKManager.INSTANCE
        managersByType[SocialNetworkType.TIKTOK] = NoAccessTikTokManager
        managersByType[SocialNetworkType.SYNC_PREMIUM] = PremiumSyncManager
        // Each registered manager's init runs once, on whichever thread first touches this object.
        managersByType.values.forEach(SMSNManager<*, *, *>::init)
    }

    fun getManager(networkType: SocialNetworkType) = managersByType[networkType]

    /**
     * False both for an unregistered type and for a manager whose isActive is false.
     */
    fun isNetworkActive(networkType: SocialNetworkType) = managersByType[networkType]?.isActive == true

    /**
     * GOOGLE counts as usable without being active if its manager can already operate after basic
     * login; prefetchDataAsync relies on this check.
     */
    fun isNetworkUsable(networkType: SocialNetworkType) = isNetworkActive(networkType) ||
            (networkType == SocialNetworkType.GOOGLE && GooglePeopleAPIManager.INSTANCE.isAbleToPerformOperationsAfterBasicLogin())

    @WorkerThread
    public fun loginAndWait(nt: SocialNetworkType, activity: FragmentActivity, requestCode: Int) {
        // The !! throws a NullPointerException for a type with no registered manager.
        getManager(nt)!!.loginAndWait(activity, requestCode)
    }

    /**
     * If two active managers produce entries of the same type, the later one in iteration order
     * wins.
     */
    public fun getSocialNetworksByType(): Map<SocialNetworkType, SocialNetwork> = toSocialNetworks(getActiveManagers())
        .associateByTo(HashMap()) { it.type }

    /**
     * The order follows HashMap iteration, not the order of registration in init.
     */
    public fun getActiveManagers() = managersByType.values.filter { it.isActive }

    /**
     * The first is-check that matches a manager decides its branch, and a manager that matches
     * none is ignored. When the cached current user or its cache time is null, the problem is
     * logged and the manager is skipped, so the result can be shorter than the input.
     */
    fun toSocialNetworks(activeManagers: Collection<SMSNManager<*, *, *>>): List<SocialNetwork> {
        val result = ArrayList<SocialNetwork>()
        for (manager in activeManagers) {
            if (manager is NoAccessFBManager) {
                val cache = NoAccessFBManager.INSTANCE.cache
                val currentUserCacheTime = cache.currentUserCacheTime
                val currentUser = cache.currentUser as FBCurrentUser?
                if (currentUserCacheTime == null || currentUser == null) {
                    Logger.logFormatted("there was a logical problem , cache is empty")
                } else {
                    result.add(FacebookUserConverter(currentUserCacheTime).convertFirst(currentUser))
                }
            } else if (manager is FBManager) {
                // The cache is read through the FACEBOOK registry entry rather than the loop
                // variable.
                val cache = (getManager(SocialNetworkType.FACEBOOK)!! as FBManager).cache
                val currentUserCacheTime = cache.currentUserCacheTime
                val currentUser = cache.currentUser as FBCurrentUser?
                if (currentUserCacheTime == null || currentUser == null) {
                    Logger.logFormatted("there was a logical problem , cache is empty")
                } else {
                    result.add(FacebookUserConverter(currentUserCacheTime).convertFirst(currentUser))
                }
            } else if (manager is IGManager) {
                val cache = (getManager(SocialNetworkType.INSTAGRAM)!! as IGManager).cache
                val currentUserCacheTime = cache.currentUserCacheTime
                val currentUser = cache.currentUser as IGCurrentUser?
                if (currentUserCacheTime == null || currentUser == null) {
                    Logger.logFormatted("there was a logical problem , cache is empty")
                } else {
                    result.add(InstagramUserConverter(currentUserCacheTime).convertFirst(currentUser))
                }
            } else if (manager is GooglePeopleAPIManager) {
                val cache = (getManager(SocialNetworkType.GOOGLE)!! as GooglePeopleAPIManager).cache
                val currentUserCacheTime = cache.currentUserCacheTime
                val currentUser = cache.currentUser
                if (currentUserCacheTime == null || currentUser == null) {
                    Logger.logFormatted("there was a logical problem , cache is empty")
                } else {
                    result.add(GoogleUserConverter(currentUserCacheTime).convertFirst(currentUser))
                }
            } else if (manager is NoAccessTWManager) {
                val cache = (getManager(SocialNetworkType.TWITTER)!! as NoAccessTWManager).cache
                val currentUserCacheTime = cache.currentUserCacheTime
                val currentUser = cache.currentUser
                if (currentUserCacheTime == null || currentUser == null) {
                    Logger.logFormatted("there was a logical problem , cache is empty")
                } else {
                    result.add(TwitterUserConverter(currentUserCacheTime).convertFirst(currentUser))
                }
            } else if (manager is LNManager) {
                val cache = (getManager(SocialNetworkType.LINKEDIN)!! as LNManager).cache
                val currentUserCacheTime = cache.currentUserCacheTime
                val currentUser = cache.currentUser as LNCurrentUser?
                if (currentUserCacheTime == null || currentUser == null) {
                    Logger.logFormatted("there was a logical problem , cache is empty")
                } else {
                    result.add(LNCurrentUserConverter(currentUserCacheTime).convertFirst(currentUser))
                }
            } else if (manager is VKManager) {
                val cache = VKManager.INSTANCE.cache
                val currentUserCacheTime = cache.currentUserCacheTime
                val currentUser = cache.currentUser as VKCurrentUser?
                if (currentUserCacheTime == null || currentUser == null) {
                    Logger.logFormatted("there was a logical problem , cache is empty")
                } else {
                    result.add(VKUserConverter(currentUserCacheTime).convertFirst(currentUser))
                }
            } else if (manager is PremiumSyncManager) {
                // The cache time is only checked for presence here; the premium converter is not
                // given it.
                val cache = manager.cache
                val currentUser = cache.currentUser
                if (cache.currentUserCacheTime == null || currentUser == null) {
                    Logger.logFormatted("there was a logical problem , cache is empty")
                } else {
                    result.add(SMPremiumUserToSocialNetworkConverter().convertFirst(currentUser))
                }
            } else if (manager is TelegramSyncManager) {
                val cache = manager.cache
                // Telegram's cache itself may be null, and a null cache is handled like an empty
                // one.
                val currentUser = cache?.currentUser
                val currentUserCacheTime = cache?.currentUserCacheTime
                if (currentUserCacheTime == null || currentUser == null) {
                    Logger.logFormatted("there was a logical problem , cache is empty")
                } else {
                    result.add(currentUser.toSocialNetwork())
                }
            } else if (manager is NoAccessTikTokManager) {
                val cache = (getManager(SocialNetworkType.TIKTOK)!! as NoAccessTikTokManager).cache
                val currentUserCacheTime = cache.currentUserCacheTime
                val currentUser = cache.currentUser
                if (currentUserCacheTime == null || currentUser == null) {
                    Logger.logFormatted("there was a logical problem , cache is empty")
                } else {
                    result.add(TikTokUserConverter(currentUserCacheTime).convertFirst(currentUser))
                }
            }
        }
        return result
    }

    @WorkerThread
    fun prefetchAllAndWait() {
        // Starts one new thread per active manager, each fetching every PrefetchDataType, so all
        // networks fetch in parallel.
        val threads = getActiveManagers().map { SMSNManager ->
            thread(start = true) {
                prefetchAllData(SMSNManager)
            }
        }

        // Joins the threads in order. An interrupt is logged and the loop moves on to the next
        // thread, so a later join may return before that thread is done.
        threads.forEach {
            try {
                it.join()
            } catch (e: InterruptedException) {
                Logger.logThrowable(e)
            }
        }
    }

    private fun prefetchAllData(manager: SMSNManager<*, *, *>) {
        // Passes every PrefetchDataType entry: ME, FRIENDS and BEST_FRIENDS.
        manager.prefetchCachableData(*PrefetchDataType.entries.toTypedArray())
    }

    @WorkerThread
    fun prefetchDataAsync(networkType: SocialNetworkType, vararg dataTypes: PrefetchDataType) {
        // Returns without starting a thread when the network is neither active nor usable through
        // the Google exception.
        if (!isNetworkUsable(networkType)) {
            return
        }

        // Holds the new thread's cleanup until it is registered. Without it, a quick thread could
        // look for its entry before the entry exists, and its reference would then stay registered
        // after it ended.
        val latch = CountDownLatch(1)

        val newThread = thread(start = true) {
            runPrefetchThread(dataTypes, networkType, latch)
        }

        synchronized(threadsByType) {
            val oldThreads = threadsByType[networkType]
            val threads: MutableList<WeakReference<Thread>>
            if (oldThreads == null) {
                threads = arrayListOf(WeakReference(newThread))
            } else {
                // Builds a new list with the new thread first, then the old threads that are still
                // alive. Collected or finished references are dropped.
                threads = ArrayList(oldThreads.size + 1)
                threads.add(WeakReference(newThread))
                for (threadRef in oldThreads) {
                    val thread = threadRef.get()
                    if (thread != null && thread.isAlive) {
                        threads.add(threadRef)
                    }
                }
            }

            threadsByType[networkType] = threads

            // Released inside the lock after the map update, so the thread's cleanup then waits
            // for this lock and always sees its own entry.
            latch.countDown()
        }
    }

    /**
     * An empty dataTypes array means all types. Any Throwable is printed and swallowed, so the
     * deregistration below always runs.
     */
    private fun runPrefetchThread(dataTypes: Array<out PrefetchDataType>, networkType: SocialNetworkType, latch: CountDownLatch) {
        try {
            if (dataTypes.isEmpty()) {
                prefetchForNetwork(networkType, *PrefetchDataType.entries.toTypedArray())
            } else {
                prefetchForNetwork(networkType, *dataTypes)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // remove self thread after finishing
        latch.await()
        val currentThread = Thread.currentThread()
        synchronized(threadsByType) {
            // Returns if the type's entry has already been removed.
            val old = threadsByType[networkType] ?: return
            val new = ArrayList<WeakReference<Thread>>(old.size)
            for (threadRef in old) {
                val thread = threadRef.get()
                // Rebuilds the list without the current thread and without dead or collected
                // threads.
                if (thread != null && thread != currentThread && thread.isAlive) {
                    new.add(threadRef)
                }
            }

            // Removing the key when the list is empty is what lets awaitPrefetchThreads see null
            // and stop looping.
            if (new.isEmpty()) {
                threadsByType.remove(networkType)
            } else {
                threadsByType[networkType] = new
            }
        }
    }

    @WorkerThread
    fun prefetchForNetwork(networkType: SocialNetworkType, vararg dataTypes: PrefetchDataType) {
        // Runs synchronously on the caller's thread. The !! throws for a type with no registered
        // manager.
        getManager(networkType)!!.prefetchCachableData(*dataTypes)
    }

    @WorkerThread
    fun prefetchForAllActive(vararg dataTypes: PrefetchDataType) {
        // Fetches active networks one after another on the caller's thread, unlike
        // prefetchAllAndWait, which runs them in parallel.
        getActiveManagers().forEach { prefetchForNetwork(it.networkType, *dataTypes) }
    }

    @WorkerThread
    fun awaitPrefetchThreads(networkType: SocialNetworkType) {
        // Re-reads the map after each pass, because threads started while joining are added to a
        // new list. The loop ends only when the type has no entry or an empty list.
        while (true) {
            val threadsRefs = synchronized(threadsByType) {
                threadsByType[networkType]
            }

            if (threadsRefs == null || threadsRefs.isEmpty()) {
                break
            }

            for (threadRef in threadsRefs) {
                try {
                    // A reference already collected is skipped. Joining a finished thread returns
                    // at once.
                    threadRef.get()?.join()
                } catch (e: InterruptedException) {
                    Logger.logThrowable(e)
                    // After an interrupt it stops waiting and leaves any remaining threads
                    // running.
                    return
                }
            }
        }
    }

}
