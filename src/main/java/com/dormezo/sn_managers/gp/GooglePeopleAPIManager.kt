/*
 * Connects the app to a Google account through Google Sign-In, then reads the account's contacts
 * and profile from the People API and caches them for sync and upload. Login runs on a worker
 * thread. loginAndWait tries a silent sign-in first. If that fails, it launches the sign-in screen
 * and blocks on a latch. onActivityResult releases that latch once it has rebuilt the People API
 * services on a background executor. The shared services field holds the client that the reads
 * use. getFriends layers an in-session list over a cache that is refreshed after seven days by
 * merging main contacts, enriched other contacts and previously cached friends. logout clears the
 * session, signs out and wipes the cache.
 */
package com.dormezo.sn_managers.gp

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.services.people.v1.model.Person
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.general.objects.NetworkObject
import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.sn_managers.base.api.IServerRestorable
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogIn
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogOut
import com.dormezo.sn_managers.gp.api.IGPCachableMethods
import com.dormezo.sn_managers.gp.api.IGPMethods
import com.dormezo.sn_managers.gp.cache.GPCacheManager
import com.dormezo.sn_managers.gp.entities.GPCurrentUser
import com.dormezo.sn_managers.gp.entities.GPFriendUser
import com.dormezo.sn_managers.gp.entities.GPUser
import com.dormezo.sn_managers.gp.resources.GPManagerResources
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.syncmeapp.App
import com.dormezo.utils.NamesHelper
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.getInterestingStackTrace
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.math.min
import unnamed.AppConstants
import unnamed.AppLogger
import unnamed.Logger7.SyncLogTag
import unnamed.BackgroundExecutors
import unnamed.CategoryLogger
import unnamed.CrashlyticsHelper
import unnamed.DeviceInfo
import unnamed.GoogleUserConverter
import unnamed.LogCategory
import unnamed.GoogleFriendConverter
import unnamed.PersonUserMapper
import unnamed.PrefsStore
import unnamed.ServerClock
import unnamed.SocialNetworkConverter
import unnamed.SocialNetworkManagers
import unnamed.ThreadUtils
import unnamed.sizeOrZero

/**
 * Extends SMSNManager with the cache and resource types created below and acts as the Google
 * network manager; the companion object holds a shared INSTANCE and the sign-in client factory.
 */
open class GooglePeopleAPIManager : SMSNManager<GPCacheManager, IGPCachableMethods, GPManagerResources>(), IGPMethods, IServerRestorable {

    /**
     * Set by init under the object's lock, so repeated init calls skip super.init().
     */
    private var isInitialized = false

    /**
     * People API client built from the signed-in account; null means no usable login. It is
     * volatile because background executors and loginAndWait write it while other worker threads
     * read it.
     */
    @Volatile
    private var services: GoogleOuthHelper.Services? = null

    /**
     * Latch that loginAndWait waits on while the sign-in screen is open. onActivityResult counts
     * it down on both success and failure, and loginAndWait clears it after waking.
     */
    private var loginCountDownLatch: CountDownLatch? = null

    /**
     * When non-null, onActivityResult treats the result as a scope request and counts this latch
     * down instead of the login latch.
     */
    private var scopesPermissionsCountDownLatch: CountDownLatch? = null

    /**
     * Set in onActivityResult: extra-scope success needs RESULT_OK and all logged-in scopes
     * granted, while basic success needs only a returned account.
     */
    private var isSucceededToLoginWithExtraScopes: Boolean = false
    private var isSucceededToLoginWithBasicScopes: Boolean = false

    /**
     * Friends returned earlier in this process. They are reused while the stored fetch time is
     * under seven days old, returned as a fallback when getFriends fails, and cleared by logout.
     */
    @Volatile
    private var friendsInThisSession: ArrayList<GPFriendUser>? = null

    /**
     * True once some login path has produced People API services; prefetchCachableData checks it
     * before doing any work.
     */
    fun isAbleToPerformOperationsAfterBasicLogin(): Boolean = services != null

    /**
     * holds the fetched friends together with all people read from the main contacts group
     */
    class FetchFriendsResult(val friends: ArrayList<GPFriendUser>,
                             val allPeopleFromMainGroup: ArrayList<Person>)

    /**
     * Exchanges the account's server auth code for People API services. It returns null on failure
     * after logging, so callers that assign the result also drop any earlier services.
     * isFreshSetUp is true only right after an interactive sign-in result.
     */
    @WorkerThread
    private fun authenticateGooglePeopleAPIRightNow(account: GoogleSignInAccount, isFreshSetUp: Boolean): GoogleOuthHelper.Services? {
        CategoryLogger.logMessageOptions(LogCategory.LOGIN,
                { "authenticateGooglePeopleAPIRightNow account:$account isFreshSetUp:$isFreshSetUp caller:${Thread.currentThread().getInterestingStackTrace()}" })
        try {
            return GoogleOuthHelper.setUp(App.getInstance(), account.serverAuthCode, isFreshSetUp)
        } catch (e: IOException) {
            AppLogger.logThrowable(e)
        } catch (e: Exception) {
            CrashlyticsHelper.recordError("Google authentication error", e)
        }
        return null
    }

    /**
     * Reads every page of the account's connections and converts them to friends in parallel; it
     * is synchronized on this object together with getFriends and logout. It returns the
     * de-duplicated friends plus every raw Person read, which getFriends passes on to the
     * other-contacts fetch.
     */
    @Synchronized
    @WorkerThread
    private fun fetchFriendsFromPeopleAPI(): FetchFriendsResult {
        CategoryLogger.logMessageOptions(LogCategory.LOGIN,
                { "fetchFriendsFromPeopleAPI" })

        val result = ArrayList<GPFriendUser>()
        val groupsPeople: ArrayList<Person> = arrayListOf()

        // The pool size is twice the CPU count, capped at 16: four cores give 8 threads, twelve
        // cores give 16.
        val pool = ForkJoinPool(min(16, DeviceInfo.getCpuCount() * 2).also {
            AppLogger.logDebugX({ SyncLogTag.GOOGLE_SYNC }, { "using paralems = $it" })
        })
        try {
            val personUserMapper = PersonUserMapper(managerResources, PersonUserMapper.ConversionPurpose.MainContactsGroup)
            // A concurrent queue is needed because pool tasks add to it from several threads at
            // once.
            val output = ConcurrentLinkedQueue<GPFriendUser>()


            var pageToken: String? = null
            do {
                // Stops paging when no services are set; pages already read are still converted
                // and collected below.
                val service = this.services?.peopleService ?: break

                // Requests up to 1000 connections per page with the listed person fields;
                // pageToken is null on the first request.
                val response = service.connections().list(/* resourceName = */"people/me")
                        .setPageSize(1000)
                        .setPageToken(pageToken)
                        .setPersonFields("addresses,ageRanges,birthdays,coverPhotos,emailAddresses,genders,metadata,names,nicknames,occupations,organizations,phoneNumbers,photos,urls")
                        .execute()

                val connections = response.connections
                // Raw people are kept even when they are empty or cannot be converted, unlike the
                // friends list.
                groupsPeople.addAll(connections)
                AppLogger.logDebugX({ SyncLogTag.GOOGLE_SYNC }, { "got ${connections.size} people" })
                for (connection in connections) {
                    // Empty people are skipped before any task is queued.
                    if (connection.isEmpty()) continue

                    // Each conversion runs on the pool, and users without a uid are dropped.
                    pool.execute {
                        val userConverted: GPFriendUser? = personUserMapper.buildUser(connection, GPFriendUser::class.java)
                        if (userConverted?.uid == null) return@execute
                        output.add(userConverted)
                    }
                }
                // A null next-page token ends the loop after the last page.
                pageToken = response.nextPageToken
            } while (pageToken != null)

            // shutdown followed by awaitTermination waits for every queued conversion to finish,
            // so output is complete before it is copied into result.
            pool.shutdown()
            pool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS)
            result.addAll(output)
        } catch (ex: Exception) {
            pool.shutdown()
            if (ex is GoogleJsonResponseException && ex.getDetails().code == 403) {
                AppLogger.logError("can't fetch other-contacts as there is no granted scope for it yet")
            } else {
                AppLogger.logThrowable(ex)
            }
        }

        // remove repetitions!
        AppLogger.logDebugX({ SyncLogTag.GOOGLE_SYNC }, { "about to clean from duplicates (${result.size} friends before)" })
        // HashSet.add returns false for an id already seen, so the filter keeps only the first
        // friend with each id; ids [a, b, a] give [a, b].
        val userIdSet = HashSet<String?>()
        val uniqueFriends = ArrayList(result.filter { friend: GPFriendUser ->
            userIdSet.add(friend.id)
        })
        AppLogger.logDebugX({ SyncLogTag.GOOGLE_SYNC }, { "got total of ${uniqueFriends.size} api friends to cache" })
        return FetchFriendsResult(uniqueFriends, groupsPeople)
    }

    /**
     * Sends one bucketed count event, split by whether this is the first completed fetch: 0, 1 to
     * 100, 101 to 200, or anything else. For example, 150 friends on a later fetch gives the
     * NEXT_LOGIN_101_200 event.
     */
    private fun reportAnalytics(friendsCount: Int, isFirst: Boolean) {
        if (isFirst) {
            FireBaseAnalytics.trackSyncEvent(when (friendsCount) {
                0 -> FireBaseAnalytics.SyncEvent.GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_0
                in 1..100 -> FireBaseAnalytics.SyncEvent.GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_1_100
                in 101..200 -> FireBaseAnalytics.SyncEvent.GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_101_200
                else -> FireBaseAnalytics.SyncEvent.GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_201_MORE
            })
            return
        }
        FireBaseAnalytics.trackSyncEvent(when (friendsCount) {
            0 -> FireBaseAnalytics.SyncEvent.GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_0
            in 1..100 -> FireBaseAnalytics.SyncEvent.GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_1_100
            in 101..200 -> FireBaseAnalytics.SyncEvent.GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_101_200
            else -> FireBaseAnalytics.SyncEvent.GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_201_MORE
        })
    }

    override fun createCacheManager(): GPCacheManager {
        return GPCacheManager()
    }

    override fun createResources(): GPManagerResources {
        return GPManagerResources()
    }

    /**
     * Checks login with a blocking silent sign-in that asks for no extra scopes, then rebuilds
     * services from the account. If no account comes back, the existing services are kept, so the
     * state can still be VALID from an earlier login.
     */
    @WorkerThread
    override fun getAccessTokenState(): SMSNManager.TokenState {
        val app = App.getInstance()
        val task = prepareGoogleApiClient(app, true, true, arrayOf()).silentSignIn()
        val account: GoogleSignInAccount? = awaitForResultOrNull(task)?.result
        if (account != null) {
            services = authenticateGooglePeopleAPIRightNow(account, false)
        }
        if (services?.peopleService == null) {
            return SMSNManager.TokenState.INVALID
        }
        return SMSNManager.TokenState.VALID
    }

    /**
     * Best friends are not offered for this network, so callers always get null.
     */
    override fun getBestFriends(): List<GPFriendUser>? = null

    override fun getCurrentUserCacheTime(): Long? = cache.currentUserCacheTime

    override fun getFriendsCacheTime(): Long? = cache.friendsCacheTime

    override fun getCache(): GPCacheManager = cacheManager

    /**
     * Synchronized so that two concurrent first calls run super.init() only once.
     */
    @Synchronized
    override fun init() {
        AppLogger.logDebugX({ SyncLogTag.GOOGLE_SYNC }, { "init()" })

        if (isInitialized) return

        super.init()
        isInitialized = true
    }

    /**
     * Active state comes only from the stored connected flag, which loginAndWait sets to true only
     * for registered users and logout clears.
     */
    override fun isActive(): Boolean {
        return PrefsStore.googleplusConnected
    }

    /**
     * Returns friends from three layers: the in-session list, the stored cache, and a fresh fetch
     * that merges main contacts, enriched other contacts and older cached friends. It is
     * synchronized, so concurrent callers wait for a single fetch.
     */
    @Synchronized
    @WorkerThread
    override fun getFriends(): ArrayList<GPFriendUser>? {
        CategoryLogger.logMessageOptions(LogCategory.LOGIN,
                { "getFriends" })

        val lastTimeUpdated = cache.getValueFromCache("LAST_TIME_UPDATED_FRIENDS_KEY") as Long?
        val currentTime = System.currentTimeMillis()
        // Data is stale when no time is stored or the stored time is more than seven days old. A
        // time stored eight days ago makes newDataArrives true and forces a fetch; one stored six
        // days ago does not.
        val newDataArrives = lastTimeUpdated == null || (currentTime - lastTimeUpdated) > 7 * DateUtils.DAY_IN_MILLIS
        AppLogger.logDebugX({ SyncLogTag.GOOGLE_SYNC }, { "wereFriendsFetchedAtLeastOnce: ${lastTimeUpdated != null}" })


        // The in-session list is used only while the data is fresh and the list is not empty; an
        // empty list falls through to the cache.
        friendsInThisSession?.takeIf { !newDataArrives && it.isNotEmpty() }?.let {
            AppLogger.logDebugX({ SyncLogTag.GOOGLE_SYNC }, { "getFriends: return some in-session cached friends" })
            return it
        }

        try {
            // check if there are cached friends ready for us
            val areFriendsFetchedAtLeastOnce = cache.getValueFromCache("IS_FRIENDS_FETCHED_FIRST_TIME_KEY") != null
            // The stored list is read only once the first-fetch flag exists; a failed cast gives
            // null instead of an exception.
            val cachedFriends: ArrayList<GPFriendUser>? = if (areFriendsFetchedAtLeastOnce) {
                cacheManager.getValueFromCache("GET_FRIENDS_KEY") as? ArrayList<GPFriendUser>
            } else {
                null
            }
            AppLogger.logDebugX({ SyncLogTag.GOOGLE_SYNC }, { "found cached friends=${cachedFriends.sizeOrZero}" })

            // Fresh stored friends are returned without any network call and become the session
            // list.
            if (areFriendsFetchedAtLeastOnce && !newDataArrives && cachedFriends != null) {
                friendsInThisSession = cachedFriends
                return cachedFriends
            }

            // fetch ..
            val fetchFriendsResult: FetchFriendsResult = fetchFriendsFromPeopleAPI()
            val latestFriends: ArrayList<GPFriendUser> = fetchFriendsResult.friends
            CategoryLogger.logMessageOptions(LogCategory.LOGIN,
                    { "got ${latestFriends.size} items from main contacts" })

            //added other contacts
            val enrichedOtherContacts = GoogleOtherContactFetchManager.fetchEnrichedOtherContactsFromPeopleAPI(services,
                    cache,
                    fetchFriendsResult.allPeopleFromMainGroup).items
            // When both sources come back empty, the stored friends (possibly null) are returned
            // and no times are written, so the next call tries the network again.
            if (enrichedOtherContacts.isEmpty() && latestFriends.isEmpty()) {
                cachedFriends?.let { friendsInThisSession = it }
                return cachedFriends
            }
            // Ids of the main-contact friends. Later additions are checked against this set by uid
            // and added to it, so each uid enters latestFriends at most once.
            val results = latestFriends.asSequence().map { it.id }.toHashSet()

            val enrichedFriends = ArrayList<GPFriendUser>()
            if (enrichedOtherContacts.isNotEmpty()) {
                // convert to GPUser
                val output = ConcurrentLinkedQueue<GPFriendUser>()
                val personUserMapper = PersonUserMapper(managerResources, PersonUserMapper.ConversionPurpose.OtherContacts)
                // Other contacts are converted one after another here, and those without a uid are
                // dropped.
                enrichedOtherContacts.forEach { enrichedPerson ->
                    val userConverted = personUserMapper.buildUser(enrichedPerson.person, GPFriendUser::class.java)

                    if (userConverted?.uid == null) return@forEach
                    output.add(userConverted)
                }

                // filter out users that are dups
                for (tmpEnrichedFriend in output) {
                    enrichedFriends.add(tmpEnrichedFriend)

                    val uuid = tmpEnrichedFriend.uid
                    if (!results.contains(uuid)) {
                        AppLogger.logError("updatedContact id = $uuid")
                        results.add(uuid)
                        latestFriends.add(tmpEnrichedFriend)
                    }
                }
            }

            // Other contacts are also stored under their own key, with the newest conversions
            // first.
            if (enrichedFriends.isNotEmpty()) {
                // merging the friends from other contacts into previously saved friends
                val fromCachedContent = cache.getValueFromCache("FRIENDS_CONTACT_API_KEY") as? ArrayList<GPFriendUser>

                // The merge keeps every new other contact, then the cached ones whose uid is
                // non-blank and not among the new ones. Cached [A, B] and new [B', C] give [B', C,
                // A].
                if (fromCachedContent != null && fromCachedContent.isNotEmpty()) {
                    val enrichedIds = HashSet<String>()
                    val merged = ArrayList<GPFriendUser>(fromCachedContent.sizeOrZero + enrichedFriends.size)
                    for (enrichedFriend in enrichedFriends) {
                        merged.add(enrichedFriend)
                        // uid is non-null here because conversions without one were dropped above.
                        val uuid: String = enrichedFriend.uid!!
                        enrichedIds.add(uuid)
                    }
                    for (cachedContact in fromCachedContent) {
                        val uuid = cachedContact.uid
                        if (uuid != null && !uuid.isBlank() && !enrichedIds.contains(uuid)) {
                            merged.add(cachedContact)
                        }
                    }
                    cache.putToHeavyCache("FRIENDS_CONTACT_API_KEY", merged)
                } else {
                    cache.putToHeavyCache("FRIENDS_CONTACT_API_KEY", enrichedFriends)
                }

                // store the enrichment time per other-contact resource name
                val time = System.currentTimeMillis()
                val resourceNameToTime = HashMap<String, Long>()
                for (enrichedPerson in enrichedOtherContacts) {
                    val pair = Pair(enrichedPerson.otherContactsResourceName, time)
                    resourceNameToTime[pair.first] = pair.second
                }
                cache.putToHeavyCache("GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_ENRICHED_TIMES_STAMP", resourceNameToTime)
            }

            // add cached friends that are missing from the fetched ones
            if (cachedFriends != null && !cachedFriends.isEmpty()) {
                for (friend in cachedFriends) {
                    val uuid = friend.uid
                    if (!results.contains(uuid)) {
                        results.add(uuid)
                        latestFriends.add(friend)
                    }
                }
            }
            //Save, which means the first time occurred and also that the refresh time occurred
            cacheManager.putToLightCache("IS_FRIENDS_FETCHED_FIRST_TIME_KEY", true)
            cacheManager.putToLightCache("LAST_TIME_UPDATED_FRIENDS_KEY", currentTime)
            cacheManager.putToHeavyCache("GET_FRIENDS_KEY", ArrayList(latestFriends))

            // The first-login bucket depends on whether the flag existed before the write above.
            reportAnalytics(latestFriends.sizeOrZero, !areFriendsFetchedAtLeastOnce)
            friendsInThisSession = latestFriends
            return latestFriends
        } catch (ex: Exception) {
            CrashlyticsHelper.recordError("failed fetching Google API friends", ex)
            return friendsInThisSession
        }
    }

    /**
     * Fetches the account's own profile. With no services, or on any exception, it returns the
     * cached current user instead. A successful conversion replaces the cached user, while a null
     * conversion returns null and leaves the cache unchanged.
     */
    @WorkerThread
    override fun getCurrentUser(): GPCurrentUser? {
        var currentUser: GPCurrentUser? = null
        try {
            val myProfile: Person? = services?.peopleService?.get("people/me")
                    ?.setPersonFields("addresses,ageRanges,birthdays,coverPhotos,emailAddresses,genders,metadata,names,nicknames,occupations,organizations,phoneNumbers,photos,urls")
                    ?.execute()

            if (myProfile == null) return cache.currentUser

            currentUser = PersonUserMapper(managerResources, PersonUserMapper.ConversionPurpose.CurrentUser).buildUser(myProfile, GPCurrentUser::class.java)
            currentUser?.let { cacheManager.putToLightCache("GET_CURRENT_USER_KEY", it) }
        } catch (e: Exception) {
            e.printStackTrace()

            return cache.currentUser
        }

        return currentUser
    }

    /**
     * Blocks the calling worker thread until a login attempt ends. Registered users ask for the
     * full logged-in scope set, and everyone else asks only for the registration scope. The order
     * is silent sign-in, then the last signed-in account when offline, then the interactive
     * sign-in screen.
     */
    @WorkerThread
    override fun loginAndWait(activity: FragmentActivity, requestCode: Int) {
        //calculate if we're in a registration flow
        val isAlreadyRegistered = PrefsStore.isRegistered
        val scopesToLoginWith = if (isAlreadyRegistered) REQUIRED_SCOPES_FOR_SHOWING_AS_LOGGED_IN else REQUIRED_SCOPES_FOR_REGISTRATION
        val gac = prepareGoogleApiClient(activity, true, true, scopesToLoginWith)

        val task = gac.silentSignIn()
        val result = awaitForResultOrNull(task)//here we block
        val googleSignInAccount: GoogleSignInAccount? = result?.result
        CategoryLogger.logMessageOptions(LogCategory.LOGIN,
                { "loginAndWait googleSignInAccount!=null?${googleSignInAccount != null}" })
        if (googleSignInAccount != null) {
            services = authenticateGooglePeopleAPIRightNow(googleSignInAccount, false)
        } else {
            //silent sign in failed
            //if we are offline, we cant really sign-in right now..
            val lastSignedIn = GoogleSignIn.getLastSignedInAccount(activity)
            // The last account is reused only when there is no connection; with a connection, or
            // with no earlier account, the interactive screen is shown.
            if (lastSignedIn != null && !PhoneUtil.isInternetOn(activity)) {
                services = authenticateGooglePeopleAPIRightNow(lastSignedIn, false)
            } else {
                //launch an external launch login screen and wait for it to end..
                val signInIntent = gac.signInIntent
                // The latch is published before the screen starts, so onActivityResult can find it
                // and release this thread.
                val latch = CountDownLatch(1)
                loginCountDownLatch = latch

                if (!isAlreadyRegistered) {
                    FireBaseAnalytics.trackSocialNetworksEvent(FireBaseAnalytics.SocialNetworks.StartedLoginToGoogleOnRegistration)
                }

                //the sign-in screen is launched on the UI thread while this thread waits on the latch
                ThreadUtils.runOnUiThread {
                    try {
                        activity.startActivityForResult(signInIntent, requestCode)
                    } catch (exception: ActivityNotFoundException) {
                        CategoryLogger.logException(LogCategory.LOGIN,
                                { "loginAndWait failed to launch Google sign-in" }, exception)
                        isSucceededToLoginWithBasicScopes = false
                        services = null
                        latch.countDown()
                    }
                }
                // Waits with no timeout. onActivityResult counts down only after its background
                // task has stored the new services, so the check below sees them.
                latch.await()
                loginCountDownLatch = null
            }
        }

        // Success is judged only by whether services are set, whichever path set them.
        if (services != null) {
            if (!isAlreadyRegistered) {
                FireBaseAnalytics.trackSocialNetworksEvent(FireBaseAnalytics.SocialNetworks.LoginToGoogleOnRegistration)
            }

            // During registration the connected flag is set to false and no login event is sent;
            // only registered users become active here.
            PrefsStore.googleplusConnected = isAlreadyRegistered

            if (isAlreadyRegistered) {
                SNManagerEventLogIn().setManager(SocialNetworkManagers.getManager(SocialNetworkType.GOOGLE)).dispatch()
            }
        }
    }

    /**
     * Clears in-memory state first, then signs out and blocks until that finishes, then updates
     * the flag, notifies listeners and wipes the cache. It is synchronized with getFriends, so a
     * fetch in progress finishes before the state is cleared.
     */
    @Synchronized
    @WorkerThread
    override fun logout() {
        friendsInThisSession = null
        services = null
        val context = App.getInstance()
        GoogleOuthHelper.reset(context)

        val t = prepareGoogleApiClient(context, false, false, arrayOf())

        val task = t.signOut()
        awaitForResult(task)

        PrefsStore.googleplusConnected = false

        SNManagerEventLogOut().setManager(this).dispatch()

        cacheManager.clearData()
    }

    /**
     * Handles the sign-in screen result on the UI thread and hands the People API setup to a
     * background executor, because authenticateGooglePeopleAPIRightNow is a worker-thread call.
     */
    @UiThread
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = if (data != null) Auth.GoogleSignInApi.getSignInResultFromIntent(data) else null
        CategoryLogger.logMessageOptions(LogCategory.LOGIN,
                { "GooglePeopleAPIManager onActivityResult resultCode:$resultCode status:${result?.status} " +
                        "success?${result?.isSuccess}" })
        // A failed or missing result yields no account.
        val acct = if (result != null && result.isSuccess) result.signInAccount else null
        val permissionsLatch = scopesPermissionsCountDownLatch
        // Scope-request branch: success needs RESULT_OK and every logged-in scope granted.
        // Services are rebuilt from the returned account, or the last signed-in one, before the
        // latch is released.
        if (permissionsLatch != null) {
            val hasPermissions = GoogleSignIn.hasPermissions(acct, *REQUIRED_SCOPES_FOR_SHOWING_AS_LOGGED_IN)
            isSucceededToLoginWithExtraScopes = resultCode == Activity.RESULT_OK && hasPermissions

            BackgroundExecutors.DEFAULT.execute {
                val account = acct ?: GoogleSignIn.getLastSignedInAccount(App.getInstance())
                if (account != null) {
                    services = authenticateGooglePeopleAPIRightNow(account, true)
                }
                permissionsLatch.countDown()
            }

            CategoryLogger.logMessageOptions(LogCategory.LOGIN,
                    { "scopesPermissionsCountDownLatch return" })
            return
        }

        // With no account, the failure is recorded and services are dropped before the login latch
        // is released, so loginAndWait sees the failure.
        if (acct == null) {
            isSucceededToLoginWithBasicScopes = false
            services = null
            loginCountDownLatch?.countDown()
            CategoryLogger.logMessageOptions(LogCategory.LOGIN,
                    { "googleAccount == null return" })
            return
        }

        isSucceededToLoginWithBasicScopes = true

        // A minimal current user is built from the account fields alone and cached before any
        // profile fetch.
        val currentUser = GPCurrentUser()
        currentUser.uid = acct.id
        currentUser.setDisplayName(acct.displayName)
        currentUser.smallImageUrl = acct.photoUrl?.toString()
        // A display name is split into first and last names; without one, those fields stay unset.
        acct.displayName?.let {
            val nameHolder = NamesHelper.generateContactName(it)!!
            currentUser.firstName = nameHolder.firstName
            currentUser.lastName = nameHolder.lastName
        }

        CategoryLogger.logMessageOptions(LogCategory.LOGIN,
                { "save the user in cache $currentUser" })

        // The cache write and services setup run off the UI thread. The latch is counted down
        // last, so the waiting thread reads the new services.
        BackgroundExecutors.DEFAULT.execute {
            cacheManager.putToLightCache("GET_CURRENT_USER_KEY", currentUser)
            // after login successfully, we login again to generate authenticate objects
            services = authenticateGooglePeopleAPIRightNow(acct, true)

            loginCountDownLatch?.countDown()
        }
    }

    /**
     * Runs the requested fetches on the caller's thread, so it blocks just as getCurrentUser and
     * getFriends do. Nothing happens before a login has produced services, and duplicate types in
     * the arguments run only once.
     */
    override fun prefetchCachableData(vararg dataTypes: SocialNetworkManagers.PrefetchDataType) {
        if (isAbleToPerformOperationsAfterBasicLogin()) {
            val requestedTypes = hashSetOf(*dataTypes)
            if (requestedTypes.contains(SocialNetworkManagers.PrefetchDataType.ME)) {
                getCurrentUser()
            }
            if (requestedTypes.contains(SocialNetworkManagers.PrefetchDataType.FRIENDS)) {
                getFriends()
            }
        }
    }


    fun getBasicDataForGPUsersEx(userIds: List<String>, uidToServerObjectMap: Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject>?): List<GPUser> = getBasicDataForGPUsers(userIds)

    /**
     * Looks up users only in the cached friends and keeps the cache order. Ids with no cached
     * friend are skipped, and an absent cache gives an empty list.
     */
    override fun getBasicDataForGPUsers(userIds: List<String>): List<GPUser> {
        val results = ArrayList<GPUser>()
        cache.friends?.forEach {
            if (userIds.contains(it.id)) {
                results.add(it)
            }
        }
        return results.toList()
    }

    override fun getNetworkType(): SocialNetworkType {
        return SocialNetworkType.GOOGLE
    }

    /**
     * Converts cached friends for the server, stamping them with the server-adjusted current time;
     * returns null when nothing is cached.
     */
    override fun getFriendsForServer(): List<NetworkObject>? {
        val converter = GoogleUserConverter(ServerClock.toServerTime(DeviceInfo.currentTimeSeconds()))

        val socialNetworkConverter = SocialNetworkConverter()

        return cache.friends?.let { socialNetworkConverter.convertFirst(converter.convertFirst(it)) }
    }

    /**
     * Builds uploadable records from cached other contacts. It returns null when nothing is
     * cached, skips contacts with neither an email nor a phone and those the mapper cannot
     * convert, and marks each result with the GMAIL type.
     */
    @WorkerThread
    fun getCachedOtherContactsListForUploading(): List<SocialNetwork>? {
        //1. get the cached other contacts
        val otherContacts = GoogleOtherContactFetchManager.getOtherContactsFromCache(cache)
                ?: return null

        //2. map to SocialNetwork
        val personUserMapper = PersonUserMapper(managerResources, PersonUserMapper.ConversionPurpose.OtherContactsForUploading)
        val socialNetworkConverter = GoogleFriendConverter(ServerClock.toServerTime(DeviceInfo.currentTimeSeconds()))
        val userConverted: List<SocialNetwork> = otherContacts
                .asSequence()
                .filter { !it.emails.isNullOrEmpty() || !it.phoneNumbers.isNullOrEmpty() }
                .map {
                    it.toPerson()
                }.map { person: Person ->
                    personUserMapper.buildUser(person, GPFriendUser::class.java)
                }.filterNotNull()//skip conversion if it's null
                .map { user: GPFriendUser ->
                    socialNetworkConverter.convertFirst(user)!!.also {
                        it.type = SocialNetworkType.GMAIL
                    }
                }.toList()


        return userConverted
    }

    companion object {

        /**
         * Eagerly created shared instance, reachable from Java as a static field.
         */
        @JvmField
        val INSTANCE = GooglePeopleAPIManager()

        /**
         * Registration asks only for read access to other contacts.
         */
        private val REQUIRED_SCOPES_FOR_REGISTRATION = arrayOf(Scope("https://www.googleapis.com/auth/contacts.other.readonly"))

        /**
         * Full scope set for a registered login; onActivityResult also checks for this set after a
         * scope request.
         */
        private val REQUIRED_SCOPES_FOR_SHOWING_AS_LOGGED_IN = arrayOf(Scope("https://www.googleapis.com/auth/contacts.readonly"),
                Scope("https://www.googleapis.com/auth/userinfo.profile"),
                Scope("https://www.googleapis.com/auth/user.emails.read"),
                Scope("https://www.googleapis.com/auth/contacts"),
                Scope("https://www.googleapis.com/auth/contacts.other.readonly"))//to fetch other contacts

        /**
         * Builds a sign-in client on the application context when one exists, falling back to the
         * given context.
         */
        @AnyThread
        fun prepareGoogleApiClient(someContext: Context,
                                   requestEmail: Boolean,
                                   requestServerAuthCode: Boolean,
                                   requiredScopes: Array<Scope>): GoogleSignInClient {
            val context = someContext.applicationContext ?: someContext

            val serverClientId = AppConstants.GOOGLE_SERVER_CLIENT_ID

            val gsoBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)

            if (requestServerAuthCode) {
                gsoBuilder.requestServerAuthCode(serverClientId.orEmpty())
            }

            if (requestEmail) {
                gsoBuilder.requestEmail()
            }

            // requestScopes takes one scope plus a vararg, so the array is split into its first
            // element and the rest; with one scope the rest is empty. An empty array adds no
            // scopes beyond the default sign-in options.
            if (requiredScopes.isNotEmpty()) {
                val scope1 = requiredScopes.first()
                val scopes = requiredScopes.toMutableList()
                scopes.removeFirstOrNull()
                val scopes2 = scopes.toTypedArray()
                gsoBuilder.requestScopes(scope1,
                        *scopes2)
            }

            return GoogleSignIn.getClient(context, gsoBuilder.build())
        }
    }
}
