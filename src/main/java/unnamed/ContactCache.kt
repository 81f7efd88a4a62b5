/*
 * Keeps an in-memory copy of the device contacts, plus phone-number lookup maps, and refreshes
 * them when the contacts provider, the app event bus or the contacts permission signals a change.
 * Every signal goes into changeSignal. contactsFlow debounces those signals and turns them into a
 * full reload on the IO context, then checks each reloaded list for name changes and hashes it to
 * decide whether the calls-history widget needs a refresh. reloadContacts rebuilds contactsCache
 * and the three phone maps together, and starts a background build of the index that
 * findSameContact uses. The single-contact lookups query the provider, replace the matching cached
 * entry and add the fresh contact's numbers to the maps. Memory-only lookups return null until a
 * first reload has filled contactsCache.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import com.dormezo.app_widgets.calls_history.CallsHistoryAppWidgetProvider
import com.dormezo.device.update.MetadataHelper
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.App
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.currentTimeMs
import com.dormezo.utils.debounceWithLeading
import com.dormezo.utils.images.ContactImage
import com.dormezo.utils.logError
import com.dormezo.utils.withIoContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.EventBus as AppEventBus
import unnamed.Logger as AppLog

object ContactCache {

	/**
	 * Returns the object itself, so callers can write either ContactCache or
	 * ContactCache.instance.
	 */
	val instance: ContactCache get() = this

	/**
	 * Debounce window for change signals in contactsFlow, in milliseconds (5 seconds).
	 */
	private const val DEBOUNCE: Long = 5000L
	/**
	 * Matches every character that is not an ASCII digit, so replacing with "" keeps only the
	 * digits; used by filterContactsByPhones.
	 */
	private val NON_DIGIT_REGEX: Regex = Regex("[^0-9]")
	/**
	 * Number of contacts each coroutine in filterContactsByPhones scans; 1,200 contacts become
	 * chunks of 500, 500 and 200.
	 */
	private const val CHUNK_SIZE: Int = 500

	/**
	 * Keyed by the number string exactly as stored on the contact; when two contacts share a
	 * number, the one written last wins.
	 */
	private val contactsByPhone = ConcurrentHashMap<String, SyncDeviceContact>()
	/**
	 * Keyed by PhoneHelper.clearedPhoneForComparison of each number, so raw numbers with the same
	 * cleared form share one entry, the last one written.
	 */
	private val contactsByClearedPhone = ConcurrentHashMap<String, SyncDeviceContact>()
	/**
	 * For each cleared form, the raw numbers that produced it; findCachedByPhone uses a set with
	 * more than one entry to choose the exact raw number.
	 */
	private val clearedPhoneAliases = ConcurrentHashMap<String, MutableSet<String>>()
	/**
	 * Callbacks arrive on the main looper; the observer only emits a signal, so the reload itself
	 * runs elsewhere.
	 */
	private val contactsObserver = ContactsObserver(Handler(Looper.getMainLooper()))
	/**
	 * Held in a field so stopListening unregisters the same instance that registerContactListener
	 * added.
	 */
	private val changeListener = AppEventBus.EventListener { event -> onContactChanged(event) }
	private val appScope = ReusableAppScope.create()

	/**
	 * No replay and room for 64 pending signals, with the oldest dropped when full, so tryEmit
	 * never suspends or fails; losing an old signal costs nothing because every signal asks for
	 * the same full reload.
	 */
	private val changeSignal: MutableSharedFlow<Unit> = MutableSharedFlow(0, 64, BufferOverflow.DROP_OLDEST)
	/**
	 * Null until the first successful reload, and readers treat null as not loaded. Lookups add
	 * and remove entries in place, so a copy-on-write list lets other code iterate over a stable
	 * snapshot meanwhile.
	 */
	private var contactsCache: CopyOnWriteArrayList<SyncDeviceContact>? = null
	/**
	 * Built asynchronously after each reload, so it may briefly describe the previous list;
	 * findSameContact checks for that.
	 */
	@Volatile
	private var contactIndex: ContactsIndex? = null
	/**
	 * Hash of the last list handed to publishContacts; 0 before the first one.
	 */
	@Volatile
	private var lastHash: Long = 0L
	/**
	 * The running index build, cancelled when a newer reload starts so a build for an older list
	 * is abandoned.
	 */
	@Volatile
	private var reloadJob: Job? = null

	/**
	 * tryEmit does not suspend, so this can be called from any thread; with the overflow policy
	 * above it always succeeds.
	 */
	fun emitContactsChanged() {
		changeSignal.tryEmit(Unit)
	}

	private fun cacheClearedPhone(number: String, clearedPhoneForComparison: String) {
		// newKeySet gives a concurrent set, so adds from lookups on different threads need no
		// extra locking.
		clearedPhoneAliases.computeIfAbsent(clearedPhoneForComparison) { ConcurrentHashMap.newKeySet<String>() }.add(number)
	}

	private fun cachePhone(number: String, deviceContact: SyncDeviceContact) {
		// A number whose cleared form is null stays out of the cleared map and the alias sets;
		// callers have already put it in contactsByPhone.
		val clearedPhone = PhoneHelper.clearedPhoneForComparison(number) ?: return
		contactsByClearedPhone[clearedPhone] = deviceContact
		cacheClearedPhone(number, clearedPhone)
	}

	// Emits once on start, then reloads the contacts after bursts of change signals (debounced)
	val contactsFlow: SharedFlow<CopyOnWriteArrayList<SyncDeviceContact>> =
		changeSignal
		.onStart { emit(Unit) }
		.debounceWithLeading(DEBOUNCE)
		.onStart { registerObserver() }
		.mapLatest {
			// The observer is registered when the first collector subscribes. shareIn is lazy with
			// replay 1, so nothing loads before that, and later subscribers get the latest list at
			// once. mapLatest cancels the previous pass when a newer debounced signal arrives.
			AppLog.info(LogCategory.CONTACTS, { "_abChangeSignal" })
			// Cached photo URIs are dropped before every reload so images follow the refreshed
			// contacts.
			ContactImage.clearAllCachedPhotoUris()
			withIoContext {
				reloadContacts()
				// If the reload was skipped for lack of permission, or the first load failed
				// twice, this is null and an empty list is emitted instead.
				return@withIoContext contactsCache
			}
				?: CopyOnWriteArrayList()
		}
		.onEach { contactsList ->
			checkNameChanges(contactsList)
			// Both calls launch their own coroutine, so this step returns at once and the list is
			// shared without waiting for them.
			publishContacts(contactsList)
		}
		.shareIn(
			appScope,
			SharingStarted.Lazily,
			1
		)

	/**
	 * Runs on first access of the object. The content observer is registered later, by
	 * contactsFlow, startListening or a permission grant.
	 */
	init {
		watchContactsPermission()
		registerContactListener()
		ContactChangeNotifier.registerContactAddedListener { phoneNumber -> onContactAdded(phoneNumber) }
		ContactChangeNotifier.registerContactsRemovedListener { contactKeys -> onContactsRemoved(contactKeys) }
	}

	private fun onContactAdded(phoneNumber: String?) {
		// findContactByPhone with useMem false always queries the provider and, when the cache is
		// loaded, puts the fresh contact into it; a debounced full refresh is requested whatever
		// it found.
		BackgroundExecutors.executor.execute {
			val contact = findContactByPhone(phoneNumber, false)
			AppLog.info(LogCategory.CONTACTS, { "[SMA-2826] onContactAdded: phone=***${phoneNumber?.takeLast(4)}, single-contact fetch ${if (contact != null) "found id=" + contact.id else "found nothing"}, requesting full contacts refresh" })
			emitContactsChanged()
		}
	}

	/**
	 * Drops each key's contact from the list and the maps without a reload; only the first list
	 * entry with that key is removed, and nothing happens if the cache has not been loaded.
	 */
	private fun onContactsRemoved(contactKeys: Collection<String>) {
		for (contactKey in contactKeys) {
			val list = contactsCache ?: return
			var removed: SyncDeviceContact? = null
			for (list_element in list) {
				if (list_element.contactKey == contactKey) {
					list.remove(list_element)
					removed = list_element
					break
				}
			}
			// The maps are scanned only for keys that were found in the list.
			if (removed != null) {
				val iterator = contactsByPhone.entries.iterator()
				while (iterator.hasNext()) {
					val entry = iterator.next()
					if (entry.value.contactKey == contactKey) {
						iterator.remove()
						// Also removes the raw number from its cleared form's alias set, so
						// findCachedByPhone no longer picks it.
						PhoneHelper.clearedPhoneForComparison(entry.key)?.let { clearedPhoneAliases[it]?.remove(entry.key) }
					}
				}
				val clearedIterator = contactsByClearedPhone.entries.iterator()
				while (clearedIterator.hasNext()) {
					if (clearedIterator.next().value.contactKey == contactKey) {
						clearedIterator.remove()
					}
				}
			}
		}
	}

	private fun checkNameChanges(contacts: List<SyncDeviceContact>) {
		// Runs detached on appScope; a failure is logged and never reaches contactsFlow.
		appScope.launch {
			withIoContext {
				AppLog.info(LogCategory.CONTACTS, { "checkContactsNameChange started" })
				try {
					MetadataHelper.detectAndSaveNameChanges(contacts)
				} catch (e: Exception) {
					AppLog.error(LogCategory.CONTACTS, { "checkContactsNameChange failed" }, e)
				}
			}
		}
	}

	private fun publishContacts(contacts: List<SyncDeviceContact>) {
		// Rolling hash with multiplier 31 over key, name and photo CRC, so order matters. For one
		// contact with key hash k, name hash n and no photo, the result is 31*((seed*31 + k)*31 +
		// n).
		appScope.launch {
			// hash over key, name and photo, so the widget is only refreshed when these change
			val hash = withIoContext {
				var hash = 1125899906842597L
				for (element in contacts) {
					val contactKey = element.contactKey
					var value = (hash * 31 + (contactKey?.hashCode() ?: 0)) * 31
					val displayName = element.displayName
					value = 31 * (value + (displayName?.hashCode() ?: 0))
					val crc = element.bigPhoto?.crc
					hash = value + (crc?.contentHashCode() ?: 0)
				}
				return@withIoContext hash
			}
			if (hash == lastHash) {
				return@launch
			}
			lastHash = hash
			// runCatching stops a widget error from failing the coroutine.
			runCatching { CallsHistoryAppWidgetProvider.notifyHistoryChanged() }
		}
	}

	@RequiresPermission("android.permission.READ_CONTACTS")
	@Synchronized
	fun startListening() {
		// Re-adds both change sources, then requests a refresh through the debounced flow rather
		// than reloading here.
		registerContactListener()
		registerObserver()
		emitContactsChanged()
	}

	@Synchronized
	fun stopListening() {
		// Signals from permission grants and ContactChangeNotifier callbacks still reach
		// changeSignal after this.
		AppEventBus.unregister(changeListener)
		unregisterObserver()
	}

	@RequiresPermission("android.permission.READ_CONTACTS")
	@Synchronized
	fun getContacts(): CopyOnWriteArrayList<SyncDeviceContact>? {
		// Loads on first use; after that it returns the current list without querying the
		// provider.
		return loadContacts(false)
	}

	@SuppressLint("MissingPermission")
	@RequiresPermission("android.permission.READ_CONTACTS")
	@WorkerThread
	@Synchronized
	fun loadContacts(isForceReload: Boolean): CopyOnWriteArrayList<SyncDeviceContact>? {
		// Blocks the caller. The synchronized methods here share the object's monitor, so
		// concurrent callers wait for one reload instead of starting several.
		reloadIfNeeded(isForceReload)
		return contactsCache
	}

	val cachedContacts: CopyOnWriteArrayList<SyncDeviceContact>?
		get() {
			// Never triggers a load, so the result is null before the first reload.
			return contactsCache
		}

	val peekContacts: CopyOnWriteArrayList<SyncDeviceContact>?
		get() {
			return contactsCache
		}

	@RequiresPermission("android.permission.READ_CONTACTS")
	fun findContactByKey(contactKey: String?, useMem: Boolean): SyncDeviceContact? {
		// Passes "0" as the id, so the in-memory id fallback only matches a contact whose id is
		// "0".
		return findContact(contactKey, "0", useMem)
	}

	@RequiresPermission("android.permission.READ_CONTACTS")
	@WorkerThread
	fun findContact(contactKey: String?, contactId: String?, useMem: Boolean): SyncDeviceContact? {
		// With useMem, memory is searched by key, then by id. Otherwise, or on a miss, the
		// provider is queried and the fresh contact replaces its cached copy, taking over that
		// copy's isSimContact. Phoneless contacts are returned but not re-added, so a contact that
		// lost all numbers leaves the list.
		val list = contactsCache
		if (useMem) {
			val cached = findContactInMemory(contactKey)
			if (cached != null) {
				return cached
			}
			if (list != null && contactId != null) {
				for (list_element in list) {
					val id = list_element.id
					if (id == contactId) {
						return list_element
					}
				}
			}
		}
		// A null result leaves the cache untouched.
		val loadedContact = ContactSyncMapper.findContact(contactKey, contactId) ?: return null
		if (list != null) {
			val existing = findSameContact(loadedContact, list)
			if (existing != null) {
				list.remove(existing)
				loadedContact.isSimContact = existing.isSimContact
			}
			val phoneList = loadedContact.phones
			if (phoneList == null || phoneList.isEmpty()) {
				AppLog.info(LogCategory.CONTACTS, { "getContactByKey: skip cache add for phoneless contact id=${loadedContact.id} name=${loadedContact.displayName} prevFound=${(existing != null)}" })
				return loadedContact
			}
			list.add(loadedContact)
			val iterator2 = phoneList.iterator()
			while (true) {
				if (!iterator2.hasNext()) {
					break
				}
				val field = iterator2.next()
				val phone = field.phone
				if (phone != null) {
					val number = phone.number
					if (number == null || number.isEmpty()) {
						continue
					}
					// Written to the exact map before cachePhone so the alias set and
					// contactsByPhone agree for findCachedByPhone.
					contactsByPhone[number] = loadedContact
					cachePhone(number, loadedContact)
				}
			}
		}
		return loadedContact
	}

	/**
	 * Linear scan by key; a null key, an unloaded cache and an empty cache all give null.
	 */
	fun findContactInMemory(contactKey: String?): SyncDeviceContact? {
		if (contactKey != null) {
			val list = contactsCache
			if (list != null && !list.isEmpty()) {
				for (list_element in list) {
					val key = list_element.contactKey
					if (key == contactKey) {
						return list_element
					}
				}
			}
		}
		return null
	}

	@RequiresPermission("android.permission.READ_CONTACTS")
	@WorkerThread
	fun findContactByPhone(phoneNumber: String?, useMem: Boolean): SyncDeviceContact? {
		if (phoneNumber != null && phoneNumber.isNotEmpty()) {
			if (useMem) {
				val cached = findCachedByPhone(phoneNumber)
				if (cached != null) {
					return cached
				}
			}
			val loadedContact = ContactSyncMapper.findContactByPhoneNumber(phoneNumber) ?: return null
			// The cached copy is looked up after the provider query. If the numbers of header
			// matches differ, the cached matches replace the loaded ones: cached 3 and loaded 0
			// gives the loaded contact the 3 cached matches, while 2 and 2 keeps its own.
			val cachedMetadata = findCachedByPhone(phoneNumber)?.metadata
			if (cachedMetadata != null) {
				val prevMatchCount = cachedMetadata.header?.matches?.size ?: 0
				val loadedMetadata = loadedContact.metadata
				if (loadedMetadata != null) {
					val newMatchCount = loadedMetadata.header?.matches?.size ?: 0
					if (prevMatchCount != newMatchCount) {
						loadedMetadata.header.matches = cachedMetadata.header.matches
					}
				}
			}
			// Without a loaded cache the fresh contact is returned but nothing is stored.
			val list = contactsCache ?: return loadedContact
			val existing2 = findSameContact(loadedContact, list)
			if (existing2 != null) {
				list.remove(existing2)
				loadedContact.isSimContact = existing2.isSimContact
			}
			val phoneList = loadedContact.phones
			if (phoneList == null || phoneList.isEmpty()) {
				AppLog.info(LogCategory.CONTACTS, { "getContactByPhoneNumber: skip cache add for phoneless contact id=${loadedContact.id} name=${loadedContact.displayName} prevFound=${(existing2 != null)}" })
				return loadedContact
			}
			list.add(loadedContact)
			val iterator2 = phoneList.iterator()
			while (true) {
				if (!iterator2.hasNext()) {
					break
				}
				val field = iterator2.next()
				val phone = field.phone
				if (phone != null) {
					val number = phone.number
					if (number == null || number.isEmpty()) {
						continue
					}
					contactsByPhone[number] = loadedContact
					cachePhone(number, loadedContact)
				}
			}
			return loadedContact
		} else {
			return null
		}
	}

	/**
	 * Looks up by cleared form. When raw numbers A and B share that form, the cleared map holds
	 * only the last one written, so PhoneHelper.findMatchingNumber picks the raw number closest to
	 * the query and its contact comes from the exact map.
	 */
	fun findCachedByPhone(phoneNumber: String?): SyncDeviceContact? {
		if (phoneNumber != null && phoneNumber.isNotEmpty()) {
			currentTimeMs()
			val clearedPhone = PhoneHelper.clearedPhoneForComparison(phoneNumber)
			val contact = contactsByClearedPhone[clearedPhone] ?: return null
			val matches = clearedPhoneAliases[clearedPhone]
			if (matches != null && matches.size > 1) {
				val bestMatch = PhoneHelper.findMatchingNumber(matches, phoneNumber)
				Debug.Log.v("CallLog", "collisions: $clearedPhone :: $bestMatch :: $matches")
				if (bestMatch != null) {
					return contactsByPhone[bestMatch]
				}
			}
			return contact
		}
		return null
	}

	@RequiresPermission("android.permission.READ_CONTACTS")
	fun findContactByUri(contactUri: Uri?): SyncDeviceContact? {
		// Cached entries are matched with equals rather than findSameContact. forEach on a
		// copy-on-write list walks a snapshot, so removing inside it is allowed.
		val loadedContact = ContactSyncMapper.findContactByUri(contactUri) ?: return null
		val list = contactsCache
		if (list != null) {
			run {
				var prevFound = false
				list.forEach { cachedContact ->
					if (cachedContact == loadedContact) {
						list.remove(loadedContact)
						loadedContact.isSimContact = cachedContact.isSimContact
						prevFound = true
					}
				}
				val phoneList = loadedContact.phones
				if (phoneList == null || phoneList.isEmpty()) {
					AppLog.info(LogCategory.CONTACTS, { "getContactByUri: skip cache add for phoneless contact id=${loadedContact.id} name=${loadedContact.displayName} prevFound=$prevFound" })
					// This return leaves findContactByUri itself, not just run, so a phoneless
					// contact is returned without being re-added.
					return loadedContact
				}
				list.add(loadedContact)
				phoneList.forEach { field ->
					val phone = field.phone
					if (phone != null) {
						val number = phone.number
						if (number == null || number.isEmpty()) {
							// Skips only this number.
							return@forEach
						}
						contactsByPhone[number] = loadedContact
						cachePhone(number, loadedContact)
					}
				}
			}
		}
		return loadedContact
	}

	@RequiresPermission("android.permission.READ_CONTACTS")
	fun loadContactPhoto(contactKey: String?, isFullSize: Boolean, useLowMemFootprint: Boolean, width: Int, height: Int): Bitmap? {
		if (contactKey == null || contactKey.isEmpty()) {
			return null
		} else {
			var inputStream: InputStream? = null
			var inputStream2: InputStream? = null
			try {
				inputStream = ContactPhotoProvider.openPhotoStream(contactKey, isFullSize)
				if (inputStream == null) {
					FileDownloader.closeQuietly(null)
					return null
				} else {
					inputStream2 = inputStream
					val options = BitmapUtils2.getOptionsFromStream(inputStream)
					if (options == null) {
						FileDownloader.closeQuietly(inputStream)
						return null
					} else {
						inputStream = ContactPhotoProvider.openPhotoStream(contactKey, isFullSize)
						// the first stream was only needed to read the bounds
						FileDownloader.closeQuietly(inputStream2)
						if (inputStream == null) {
							return null
						} else {
							inputStream2 = inputStream
							// Uses the options read from the first stream together with the
							// requested width and height.
							BitmapUtils2.computeDecodeOptions(App.instance, options, width, height)
							if (useLowMemFootprint) {
								options.inPreferredConfig = Bitmap.Config.RGB_565
							}
							val bitmap = BitmapFactory.decodeStream(inputStream2, null, options)
							if (bitmap == null) {
								FileDownloader.closeQuietly(inputStream2)
								return null
							} else {
								bitmap.setDensity(0)
								FileDownloader.closeQuietly(inputStream2)
								return bitmap
							}
						}
					}
				}
			} catch (e: Exception) {
				inputStream2 = inputStream
				ErrorLogger.logThrowable(e)
				FileDownloader.closeQuietly(inputStream2)
				return null
			} catch (e: Throwable) {
				FileDownloader.closeQuietly(inputStream2)
				throw e
			}
		}
	}

	/**
	 * The property contactsFlow already compiles to a JVM getter named getContactsFlow, so this
	 * function needs a different JVM name.
	 */
	@JvmName("contactsSharedFlow")
	fun getContactsFlow(): SharedFlow<CopyOnWriteArrayList<SyncDeviceContact>> {
		return contactsFlow
	}

	@RequiresPermission("android.permission.READ_CONTACTS")
	fun searchContactsByPhone(phoneNumber: String, searchExactQuery: Boolean): Map<String, DeviceContactHeader>? {
		// Always queries the provider; the cache is neither read nor updated.
		return ContactSyncMapper.searchContactsByPhone(phoneNumber, searchExactQuery)
	}

	/**
	 * Strips non-digits from every exact-map key; exact mode compares whole strings, otherwise
	 * phone is a substring. The query is not stripped, so "+1 (555) 0100" becomes "15550100" and
	 * matches "5550100" only when not exact, and a query with non-digits never matches. An empty
	 * non-exact query matches every key. Results are keyed by digit string, so same-digit numbers
	 * keep the later one.
	 */
	fun searchCachedPhones(phone: String?, searchExactQuery: Boolean): Map<String, DeviceContactHeader> {
		val results = HashMap<String, DeviceContactHeader>()
		if (phone != null) {
			val iterator = contactsByPhone.entries.iterator()
			while (iterator.hasNext()) {
				val mapEntry = iterator.next()
				val key = NonDigitRegex.nonDigitRegex.replace(mapEntry.key, "")
				val isMatched = if (searchExactQuery) {
					key.contentEquals(phone)
				} else {
					key.contains(phone)
				}
				if (isMatched) {
					val builder = DeviceContactHeader.newBuilder()
					builder.setContactKey(mapEntry.value.contactKey)
					builder.setDisplayName(mapEntry.value.displayName)
					builder.setId(mapEntry.value.id.toLong())
					results[key] = builder.build()
				}
			}
		}
		return results
	}

	@RequiresPermission("android.permission.READ_CONTACTS")
	@WorkerThread
	@Synchronized
	fun reloadContacts() {
		// Without READ_CONTACTS the cache keeps its current state, which may still be null.
		if (!PermissionManager.hasPermissions(App.instance, "android.permission.READ_CONTACTS")) {
			return
		}
		var result = 0
		// up to two attempts
		while (result < 2) {
			try {
				val contacts: CopyOnWriteArrayList<SyncDeviceContact> = ContactSyncMapper.getAllContacts(true)
				contactsCache = contacts
				// Cancelled before the new build starts so contactIndex ends up describing this
				// list.
				reloadJob?.cancel()
				reloadJob = appScope.launch {
					contactIndex = withIoContext { ContactsIndex(contacts) }
				}
				contactsByPhone.clear()
				contactsByClearedPhone.clear()
				clearedPhoneAliases.clear()
				val iterator0 = contacts.iterator()
				while (iterator0.hasNext()) {
					val contact = iterator0.next()
					val phoneList = contact.phones ?: continue
					val iterator1 = phoneList.iterator()
					while (iterator1.hasNext()) {
						val field = iterator1.next()
						val phone = field.phone
						if (phone != null) {
							val number = phone.number
							if (number == null || number.isEmpty()) {
								continue
							}
							contactsByPhone[number] = contact
							cachePhone(number, contact)
						}
					}
				}
				// If getAllContacts throws, the previous list and maps stay; after two failures
				// the method returns with no change.
				break
			} catch (e: Exception) {
				ErrorLogger.logThrowable(e)
				result++
			}
		}
	}

	@SuppressLint("MissingPermission")
	@RequiresPermission("android.permission.READ_CONTACTS")
	@WorkerThread
	@Synchronized
	fun reloadIfNeeded(isForceReload: Boolean) {
		// Reloads when nothing is loaded yet or when forced.
		if (contactsCache == null || isForceReload) {
			reloadContacts()
		}
	}

	/**
	 * Finds the cached entry for the same person. Exactly one phone candidate is returned without
	 * further checks. With zero or several, each candidate's contact URI is looked up and the
	 * first equal to the contact's own URI wins, so zero candidates gives null.
	 */
	fun findSameContact(syncDeviceContact1: SyncDeviceContact, contacts: List<SyncDeviceContact>): SyncDeviceContact? {
		Debug.Log.v("ContactDetails", "findSameContactInCollection 0 : " + contacts.size + " ::syncDeviceContact1: " + syncDeviceContact1)
		val allPhones = syncDeviceContact1.allPhones
		val index = contactIndex
		// The index matches raw phone strings exactly, while the fallback compares digits only.
		// "+1 (555) 123" and "1555123" match only in the fallback.
		// Index results holding a contact no longer in the list are stale and fall back as well.
		val indexMatches = index?.getContactsByPhones(syncDeviceContact1.allPhones)
			?.takeIf { matches -> matches.all { match -> contacts.any { it === match } } }
		// An empty index result passes the stale check, so the digit-only fallback runs only when
		// the index is null or holds a stale match.
		val phoneMatches = indexMatches ?: filterContactsByPhones(contacts, allPhones)
		Debug.Log.v("ContactDetails", "findSameContactInCollection : possibleMatches: " + phoneMatches.size)
		if (phoneMatches.size == 1) {
			return phoneMatches[0]
		} else {
			// These URI lookups query the provider once per candidate, so they run only when the
			// phone numbers were not decisive.
			val lookupKey1 = ContactUriLookup.lookupContactUri(App.instance, syncDeviceContact1.contactKey, syncDeviceContact1.id)
			phoneMatches.forEach { contact2 ->
				val lookupKey2 = ContactUriLookup.lookupContactUri(App.instance, contact2.contactKey, contact2.id)
				if (lookupKey1 != null && lookupKey1 == lookupKey2) {
					return contact2
				}
			}
			Debug.Log.v("ContactDetails", "findSameContactInCollection end")
			return null
		}
	}

	private fun filterContactsByPhones(
		contacts: Collection<SyncDeviceContact>,
		phones: List<String>
	): List<SyncDeviceContact> {
		// Blocks the caller until Dispatchers.Default has filtered every chunk. Results are joined
		// in chunk order, so they keep the order of contacts, and each contact appears at most
		// once.
		return runBlocking {
			val cleanedPhones = phones.map { it.replace(NON_DIGIT_REGEX, "") }.toSet()
			val result = ArrayList<SyncDeviceContact>()
			val chunks = contacts.chunked(CHUNK_SIZE)
			val deferreds = chunks.map { chunk ->
				async(Dispatchers.Default) {
					chunk.filter { contact ->
						contact.allPhones.any { phone ->
							cleanedPhones.contains(phone.replace(NON_DIGIT_REGEX, ""))
						}
					}
				}
			}
			val allResults = deferreds.awaitAll()
			allResults.flatten().toCollection(result)
			result
		}
	}

	/**
	 * Reads the note row matched by lookup key; "data1" is the Data column that holds note text.
	 * Returns the first row's text or null, and use closes the cursor.
	 */
	fun getContactNote(context: Context, deviceContact: SyncDeviceContact?): String? {
		if (deviceContact == null) {
			return null
		} else {
			val strings = arrayOf(
				"data1",
			)
			val stringArray = arrayOf(
				deviceContact.contactKey,
				"vnd.android.cursor.item/note",
			)
			val cursor = context.contentResolver.query(ContactsContract.Data.CONTENT_URI, strings, "lookup = ? AND mimetype = ?", stringArray, null)
			if (cursor == null) {
				return null
			} else {
				return cursor.use {
					if (it.moveToFirst()) it.getString(0) else null
				}
			}
		}
	}

	private fun watchContactsPermission() {
		val manager = App.instance.getSystemService("appops") as AppOpsManager
		// Fires on any mode change of the contacts op for this package; removeFromWhitelist then
		// checks whether the permission is actually held.
		manager.startWatchingMode("android:read_contacts", App.instance.packageName) { op, packageName ->
			removeFromWhitelist(op, packageName)
		}
	}

	private fun registerContactListener() {
		// Listens only for CONTACT_UPDATED_BY_SYNC_ME, whose events onContactChanged casts to
		// ContactChangedEvent.
		AppEventBus.register(changeListener, SyncEvent.CONTACT_UPDATED_BY_SYNC_ME)
	}

	private fun onContactChanged(event: EventBase) {
		val updatedEvent = event as ContactChangedEvent
		// Moved off the calling thread because findContact queries the provider.
		BackgroundExecutors.executor.execute { onContactAddedEvent(updatedEvent) }
	}

	private fun onContactAddedEvent(event: ContactChangedEvent) {
		// useMem false forces a provider query, so the cached copy is refreshed; the returned
		// contact is not needed.
		findContact(event.contactKey, event.contactId, false)
	}

	fun isLoaded(): Boolean {
		// True once any reload has succeeded, even if it produced an empty list.
		return contactsCache != null
	}

	val isContactNotEmpty: Boolean
		get() {
			// Loaded contacts without stored numbers count as empty here.
			return contactsByPhone.isNotEmpty()
		}

	fun hasContactKey(contactKey: String?): Boolean {
		return findContactInMemory(contactKey) != null
	}

	fun hasCachedPhone(phoneNumber: String): Boolean {
		// Two steps: the cleared form must be cached, then findMatchingNumber must find a match
		// among all exact-map keys.
		val clearedPhone = PhoneHelper.clearedPhoneForComparison(phoneNumber)
		if (contactsByClearedPhone[clearedPhone] == null) {
			return false
		}
		val match = PhoneHelper.findMatchingNumber(contactsByPhone.keys, phoneNumber)
		return match != null
	}

	/**
	 * Only cleared-map entries are removed. findCachedByPhone and hasCachedPhone then miss these
	 * numbers, while searchCachedPhones still finds them.
	 */
	fun removeCachedPhones(phones: List<String>) {
		phones.forEach { number ->
			val clearedPhone = PhoneHelper.clearedPhoneForComparison(number)
			contactsByClearedPhone.remove(clearedPhone)
		}
	}

	fun removeFromWhitelist(permissionName: String?, grantedPackageName: String?) {
		// Acts only for this package with READ_CONTACTS held; a revoked permission does nothing
		// here.
		if (grantedPackageName == App.instance.packageName && PermissionManager.hasPermissions(App.instance, "android.permission.READ_CONTACTS")) {
			AppLog.info(LogCategory.CONTACTS, { "contacts permission granted \u2014 triggering refresh" })
			registerObserver()
			emitContactsChanged()
		}
	}

	private fun registerObserver() {
		val app = App.instance
		if (!PermissionManager.hasPermissions(app, "android.permission.READ_CONTACTS")) {
			return
		}
		// true also covers changes to URIs below Contacts.CONTENT_URI. Failures are recorded and
		// logged instead of thrown.
		runCatching { app.contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver) }
			.onFailure { throwable ->
				CrashlyticsHelper.recordException(throwable)
				logError(throwable)
			}
	}

	private fun unregisterObserver() {
		runCatching { App.instance.contentResolver.unregisterContentObserver(contactsObserver) }
			.onFailure { throwable ->
				CrashlyticsHelper.recordException(throwable)
				logError(throwable)
			}
	}

	private class ContactsObserver(handler: Handler?) : ContentObserver(handler) {
		/**
		 * Every change emits, including the app's own changes; the debounce in contactsFlow
		 * absorbs bursts.
		 */
		override fun onChange(selfChange: Boolean) {
			AppLog.info(LogCategory.CONTACTS, { "ContactsObserver onChange selfChange $selfChange" })
			changeSignal.tryEmit(Unit)
		}
	}

	/**
	 * Groups contacts by exact raw phone string. With A(111, 222) and B(222), asking for [222,
	 * 111] collects [A, B, A], and distinct, which uses equals, returns [A, B].
	 */
	private class ContactsIndex private constructor(private val contactsByPhone: Map<String, MutableList<SyncDeviceContact>>) {
		fun getContactsByPhones(phones: Collection<String>): List<SyncDeviceContact> {
			val results = mutableListOf<SyncDeviceContact>()
			phones.forEach { phone ->
				results.addAll(contactsByPhone[phone].orEmpty())
			}
			return results.distinct()
		}

		companion object {
			/**
			 * invoke lets callers write ContactsIndex(contacts) even though the real constructor
			 * is private and takes the grouped map.
			 */
			operator fun invoke(contacts: List<SyncDeviceContact>): ContactsIndex {
				return ContactsIndex(
					contacts
						.flatMap { contact ->
							contact.allPhones.map { phone -> phone to contact }
						}
						.groupBy({ it.first }, { it.second })
						.mapValues { it.value.toMutableList() },
				)
			}
		}
	}
}
