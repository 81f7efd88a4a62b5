/*
 * Chooses up to 200 normalized contact phone numbers, sends them to the premium sync web service
 * for metadata or images, and turns the replies into SMPremiumFriend lists that it stores in the
 * cache manager. getMetadata and getData serve cached values first and fetch through
 * Single.fromCallable only when the cache has nothing usable. Login starts
 * PremiumSyncLoginActivity and blocks a worker thread on a LoginWaiter until onActivityResult or
 * finishLogin releases it. The contact ranking is kept in memCachedCalculatedPhones, which this
 * object never resets, while priorityPhones is applied again on every call.
 */
package com.dormezo.sn_managers.premium

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity

import com.dormezo.activities.premium_sync_login.PremiumSyncLoginActivity
import com.dormezo.entities.ContactNameHolder
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.sn_managers.base.api.ISMSNCachableMethods
import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser
import com.dormezo.sn_managers.base.entities.ISMSNFriendUser
import com.dormezo.sn_managers.base.entities.ISMSNUser
import com.dormezo.sn_managers.base.resources.SMSNManagerResources
import com.dormezo.syncmeapp.App
import com.dormezo.utils.NamesHelper
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.types.PhoneTypeUtils
import com.dormezo.web_services.smartcloud.premium_sync.SyncPremiumDataResponseType
import com.dormezo.web_services.smartcloud.premium_sync.request.DCGetPremiumSyncRequest
import com.dormezo.web_services.smartcloud.premium_sync.response.DCGetPremiumSyncResults

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import unnamed.CacheChecker
import unnamed.CallLogReader
import unnamed.ContactCache
import unnamed.CrashlyticsHelper
import unnamed.DeviceInfo
import unnamed.EntryPointAccess
import unnamed.LoginWaiter
import unnamed.PermissionManager
import unnamed.PrefsStore
import unnamed.ServerClock
import unnamed.SocialNetworkManagers
import unnamed.getOrDefaultValue
import unnamed.normalizePhone

object PremiumSyncManager : SMSNManager<PremiumSyncCacheManager, ISMSNCachableMethods<ISMSNCurrentUser, PremiumSyncManager.SMPremiumFriend>, SMSNManagerResources>(),
	ISMSNCachableMethods<PremiumSyncManager.SMPremiumFriend, PremiumSyncManager.SMPremiumFriend> {

	/**
	 * Applied by take at the end of calculatePhones, so priority phones count toward this limit.
	 */
	const val MAX_PHONES_TO_SEND_TO_SERVER = 200

	/**
	 * A friend is identified only by its phone, which serves as id, network id and user name; the
	 * profile URL, small image and email list are always empty.
	 */
	data class SMPremiumFriend(
		val name: String?,
		val phone: String,
		val url: String?
	) : ISMSNFriendUser, ISMSNUser, Serializable, ISMSNCurrentUser {

		override fun isProfile(): Boolean = true
		override fun isFriend(): Boolean = true
		override fun getSocialNetworkTypeStr(): String = SocialNetworkType.SYNC_PREMIUM.socialNetworkTypeStr
		override fun getSocialNetworkId(): String = getId()
		override fun getId(): String = phone
		override fun getSocialNetworkUserName(): String = getId()

		override fun getSocialNetworkProfileUrl(): String = ""
		override fun getSmallImageUrl(): String = ""
		override fun getLastName(): String? = fullNameHolder.lastName
		override fun getMiddleName(): String? = fullNameHolder.middleName
		override fun getFirstName(): String? = fullNameHolder.firstName
		override fun getEmails(): ArrayList<String> = ArrayList()
		override fun getPhoneNumber(): String? = phone
		override fun getAPILevel(): Int = 0

		/**
		 * A getter with no backing field, so the name is split again by NamesHelper on every
		 * access and is neither serialized nor part of equality.
		 */
		private val fullNameHolder: ContactNameHolder get() = NamesHelper.generateContactName(name)

		companion object {
			private const val serialVersionUID = -96L
		}
	}

	private var isInitialized = false
	private var waitNotifier: LoginWaiter? = null
	var priorityPhones: List<String>? = null

	/**
	 * Only the ranked contact list is held here; priorityPhones are never stored in it.
	 */
	private var memCachedCalculatedPhones: List<String>? = null

	data class Metadata(val sampleFriends: List<SMPremiumFriend>, val totalCount: Int) : Serializable {
		companion object {
			private const val serialVersionUID = -95623254L
		}
	}

	class PremiumSyncManagerServerException(val errorCode: Int) : Exception()

	/**
	 * init() is synchronized and returns early once the flag is set, so calling it again from here
	 * or elsewhere runs super.init() only once.
	 */
	init {
		init()
	}

	@Synchronized
	override fun init() {
		if (isInitialized) {
			return
		}
		isInitialized = true
		super.init()
	}

	override fun getNetworkType(): SocialNetworkType = SocialNetworkType.SYNC_PREMIUM

	override fun getAccessTokenState(): SMSNManager.TokenState = SMSNManager.TokenState.VALID

	override fun createResources(): SMSNManagerResources = object : SMSNManagerResources {}

	override fun createCacheManager(): PremiumSyncCacheManager = PremiumSyncCacheManager()

	override fun getCurrentUser(): SMPremiumFriend? = cache.getCurrentUser()

	override fun getCurrentUserCacheTime(): Long? = cache.getCurrentUserCacheTime()

	@WorkerThread
	override fun prefetchCachableData(vararg dataTypes: SocialNetworkManagers.PrefetchDataType) {}

	override fun getCache(): PremiumSyncCacheManager = cacheManager as PremiumSyncCacheManager

	override fun isActive(): Boolean = cache.getCurrentUser() != null

	@UiThread
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		waitNotifier?.release()
	}

	@WorkerThread
	override fun loginAndWait(activity: FragmentActivity, requestCode: Int) {
		// A thread still blocked on an earlier login is released before its waiter is replaced, so
		// that thread does not hang forever.
		waitNotifier?.release()
		waitNotifier = LoginWaiter()
		activity.startActivityForResult(Intent(activity, PremiumSyncLoginActivity::class.java), requestCode)
		// Blocks the calling worker thread until onActivityResult or finishLogin releases this
		// waiter.
		waitNotifier!!.await()
	}

	@WorkerThread
	fun finishLogin(isSuccess: Boolean) {
		// On failure the waiter is only released and no user is cached; on success
		// cacheCurrentUser is handed to the waiter, so isActive can become true.
		if (!isSuccess) {
			waitNotifier?.release()
		} else {
			waitNotifier?.releaseAfter(::cacheCurrentUser)
		}
	}

	fun cacheCurrentUser() {
		// Missing preference values become empty strings, so the cached user always has a non-null
		// phone.
		val smpremiumFriend = SMPremiumFriend(PrefsStore.userName ?: "", PrefsStore.phoneNumber ?: "", null)
		cacheManager.putToLightCache("GET_CURRENT_USER_KEY", smpremiumFriend)
	}

	@WorkerThread
	override fun logout() {
		// Only the cache manager is cleared; memCachedCalculatedPhones and priorityPhones keep
		// their values after logout.
		cacheManager.clearData()
	}

	override fun getFriendsCacheTime(): Long? = cache.getFriendsCacheTime()

	fun getData(): Single<Result<ArrayList<SMPremiumFriend>>> {
		val cacheTs = cache.getFriendsCacheTime()
		val nowTs = ServerClock.toServerTime(DeviceInfo.currentTimeSeconds())
		// 31536000 seconds is 365 days, measured in server time. A list cached 100 days ago is
		// returned as is, while an empty cached list always triggers a new fetch.
		if (cacheTs != null && nowTs - cacheTs < 31536000) {
			val oldFriends = cache.getFriends()
			if (oldFriends != null && oldFriends.isNotEmpty()) {
				return Single.just(Result.success(oldFriends))
			}
		}

		return getPhotos()
			.subscribeOn(Schedulers.io())
			.map(::toFriendsResult)
	}

	/**
	 * Cached metadata has no age check, and the fetch has no subscribeOn, so it runs on whichever
	 * thread subscribes.
	 */
	fun getMetadata(): Single<Result<Metadata>> {
		val metadata = cache.getValueFromCache(cacheManager.getMetadataKey()) as? Metadata
		if (metadata != null) {
			return Single.just(Result.success(metadata))
		}

		return Single.fromCallable(::fetchMetadata).map(::toMetadataResult)
	}

	@WorkerThread
	override fun getFriends(): ArrayList<SMPremiumFriend> = getData().blockingGet().getOrElse { ArrayList() }

	private fun getPhotos(): Single<DCGetPremiumSyncResults> = Single.fromCallable(::fetchPhotos)

	fun fetchPhotos(): DCGetPremiumSyncResults {
		val metadata = cache.getValueFromCache(cacheManager.getMetadataKey()) as? Metadata
		val phones = ArrayList<String>()

		metadata?.sampleFriends?.let { friends ->
			friends.forEach {
				phones.add(it.phone)
			}
		}

		// Sample friends from cached metadata are reused so the images requested match the friends
		// already previewed; calculatePhones is used only when there are none.
		val phonesToSend = if (phones.isNotEmpty()) phones else calculatePhones()

		return EntryPointAccess.get(App.instance).webServices().premiumSyncService.getSyncPremiumData(DCGetPremiumSyncRequest(
			phonesToSend,
			SyncPremiumDataResponseType.IMAGES_DATA.valueStr
		))
	}

	fun fetchMetadata(): DCGetPremiumSyncResults {
		val phonesToSend = calculatePhones()
		return EntryPointAccess.get(App.instance).webServices().premiumSyncService.getSyncPremiumData(DCGetPremiumSyncRequest(
			phonesToSend,
			SyncPremiumDataResponseType.METADATA.valueStr
		))
	}

	/**
	 * Keeps images whose URL is not blank and whose load through CacheChecker succeeded, then
	 * appends earlier cached friends whose phones are missing from the new result. For example,
	 * new A and B merged with cached B and C gives A, B, C, with B taken from the new data.
	 */
	fun toFriendsResult(results: DCGetPremiumSyncResults): Result<ArrayList<SMPremiumFriend>> {
		val filteredList = ArrayList<SMPremiumFriend>()

		val dataList = ArrayList<Pair<String, DCGetPremiumSyncResults.Data.Image>>()
		// The set removes duplicate URLs before loading, but dataList keeps every image, so two
		// images sharing a URL both become friends.
		val imagesUrls = HashSet<String>()

		if (!results.isSuccess) {
			return Result.failure(PremiumSyncManagerServerException(results.getErrorCode()))
		}

		val data = results.data
		if (data == null) {
			val ex = NullPointerException("PremiumSyncManager getData data is null")
			CrashlyticsHelper.recordException(ex)
			return Result.failure(ex)
		}

		data.imageList?.let { images ->
			for (image in images) {
				val url = image.url
				if (url != null && url.isNotBlank()) {
					imagesUrls.add(url)
					dataList.add(Pair(url, image))
				}
			}
		}

		return try {
			val cacheResults = CacheChecker.loadAll(imagesUrls)
			val ex: Exception? = cacheResults.urlToExceptionMap.values.firstOrNull()

			// If any image failed while offline, the whole call fails before the friends cache is
			// written, so the stored list stays intact. When online, failed images are simply
			// dropped.
			if (ex != null && !PhoneUtil.isInternetOn(App.instance)) {
				return Result.failure(ex)
			}

			val zippedCacheResults = cacheResults.result

			dataList.forEach { (url, imageData) ->
				val cacheData = zippedCacheResults[url]

				if (cacheData is CacheChecker.CacheResult.SuccessResult) {
					filteredList.add(
						SMPremiumFriend(
							imageData.name,
							imageData.phone,
							url
						)
					)
				}
			}

			val friends = cache.getFriends()
			if (friends != null && friends.isNotEmpty()) {
				val paredPhoneList = HashSet<String>()
				filteredList.forEach {
					paredPhoneList.add(it.phone)
				}

				friends.forEach { friend ->
					if (friend.phone !in paredPhoneList) {
						filteredList.add(friend)
					}
				}
			}

			// A copy is cached, so later changes to the returned list do not alter the stored one.
			cache.putToHeavyCache("GET_FRIENDS_KEY", ArrayList(filteredList))
			Result.success(filteredList)
		} catch (ex: Exception) {
			CrashlyticsHelper.recordException(ex)
			Result.failure(ex)
		}
	}

	/**
	 * Images with a null URL are skipped, while blank URLs are kept; totalCount comes from
	 * data.count, not from the sample size.
	 */
	fun toMetadataResult(results: DCGetPremiumSyncResults): Result<Metadata> {
		val filteredList = ArrayList<SMPremiumFriend>()

		val data = results.data
		if (data == null) {
			val ex = NullPointerException("PremiumSyncManager getMetadata data is null")
			CrashlyticsHelper.recordException(ex)
			return Result.failure(ex)
		}

		data.sampleImages?.let {
			for (image in it) {
				if (image.url != null) {
					filteredList.add(
						SMPremiumFriend(
							image.name,
							image.phone,
							image.url
						)
					)
				}
			}
		}

		val metadata = Metadata(filteredList, data.count)
		cache.putToHeavyCache(cacheManager.getMetadataKey(), metadata)
		return Result.success(metadata)
	}

	/**
	 * Orders phones in three steps: those absent from contactsWithPhoto come first, then starred
	 * before unstarred, then more call-log hits before fewer. Equal phones compare as 0, so
	 * sortWith keeps their existing order.
	 */
	private fun comparePhones(contactsWithPhoto: HashSet<String>, starred: HashSet<String>, callLogUsages: HashMap<String, Int>, phone1: String, phone2: String): Int {
		val hasPhoto1 = phone1 in contactsWithPhoto
		val hasPhoto2 = phone2 in contactsWithPhoto

		// phones of contacts without a photo come first
		if (hasPhoto1 != hasPhoto2) {
			return hasPhoto1.compareTo(hasPhoto2)
		}

		val starred1 = phone1 in starred
		val starred2 = phone2 in starred

		if (starred1 != starred2) {
			return starred2.compareTo(starred1)
		}

		val usage1 = callLogUsages.getOrDefaultValue(phone1, 0)
		val usage2 = callLogUsages.getOrDefaultValue(phone2, 0)

		return usage2.compareTo(usage1)
	}

	@SuppressLint("MissingPermission")
	private fun calculatePhones(): List<String> {

		val phones: ArrayList<String>
		// The copy keeps the priority insertion below from changing the memoized list; an empty
		// memoized list counts as not computed.
		val memCached = memCachedCalculatedPhones
		if (memCached == null) {
			phones = ArrayList()
		} else {
			phones = ArrayList<String>(memCached)
		}

		if (phones.isEmpty()) {
			val app = App.instance

			// Without both permissions the result is empty, priorityPhones are ignored too, and
			// nothing is memoized, so the next call tries again.
			if (!PermissionManager.hasPermissions(app, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG)) {
				return emptyList()
			}

			val contactsWithPhotoLevel1 = HashSet<String>()
			val contactsWithPhotoLevel0 = HashSet<String>()
			val contactsAll = HashSet<String>()
			val starredContacts = HashSet<String>()

			ContactCache.getContacts()?.let { contacts ->
				val allContacts = HashSet<String>()
				for (contact in contacts) {
					// Each normalized number is claimed by the first contact that has it. Every
					// number a starred contact newly claims is marked starred, but only one number
					// per contact is ranked.
					val contactPhones = contact.phones ?: continue

					var phoneToBind: String? = null
					var firstPhone: String? = null

					for (phoneField in contactPhones) {
						val normalized = phoneField.phone.number.normalizePhone()
						if (normalized != null && !allContacts.contains(normalized)) {
							allContacts.add(normalized)

							if (contact.isStarred) {
								starredContacts.add(normalized)
							}

							if (firstPhone == null) {
								firstPhone = normalized
							}

							// The bound number is the first new MAIN or MOBILE number, or else the
							// first new number. For example, home 111 and mobile 222 bind 222; if
							// 222 was already claimed by an earlier contact, 111 is bound.
							if (phoneToBind == null && phoneField.phone.type.let { type -> type == PhoneTypeUtils.PhoneType.MAIN || type == PhoneTypeUtils.PhoneType.MOBILE }) {
								phoneToBind = normalized
							}
						}
					}

					if (phoneToBind == null) {
						phoneToBind = firstPhone
					}

					if (phoneToBind != null) {
						if (contact.bigPhoto != null) {
							contactsWithPhotoLevel1.add(phoneToBind)
						} else {
							contactsWithPhotoLevel0.add(phoneToBind)
						}
					}
				}

				contactsWithPhotoLevel0.removeAll(contactsWithPhotoLevel1)
				contactsAll.addAll(contactsWithPhotoLevel1)
				contactsAll.addAll(contactsWithPhotoLevel0)
			}

			//tally calllog usage
			val callLogRelatedPhones = HashMap<String, Int>()
			// Scans the 300 most recent call-log numbers and counts only those that are bound
			// contact numbers.
			CallLogReader.getRecentNumbers(app, 300)?.forEach { phone ->
				if (phone in contactsAll) {
					callLogRelatedPhones[phone] = callLogRelatedPhones.getOrDefaultValue(phone, 0) + 1
				}
			}

			phones.addAll(contactsAll)
			phones.sortWith(Comparator { t: String, t1: String -> comparePhones(contactsWithPhotoLevel1, starredContacts, callLogRelatedPhones, t, t1) })
			// Stored before the priority step, so priorityPhones changes take effect on the next
			// call without recomputing the ranking.
			memCachedCalculatedPhones = ArrayList(phones)
		}

		//important phones
		priorityPhones?.let { importantPhones ->
			val priorityPhonesSet = HashSet<String>(importantPhones.size)
			val priorityPhonesList = ArrayList<String>(importantPhones.size)

			for (number in importantPhones) {
				val normalized = number.normalizePhone()
				if (normalized != null) {
					priorityPhonesList.add(normalized)
					priorityPhonesSet.add(normalized)
				}
			}

			phones.removeAll(priorityPhonesSet)
			phones.addAll(0, priorityPhonesList)
		}

		return phones.take(MAX_PHONES_TO_SEND_TO_SERVER)
	}
}
