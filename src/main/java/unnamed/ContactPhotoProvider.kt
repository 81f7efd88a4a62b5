/*
 * Reads contacts from the platform contacts provider and turns them into DeviceContact objects,
 * either one at a time or for the whole address book. The bulk path in readAllContacts runs
 * thirteen independent provider queries in parallel. Each returns a map keyed by contact ID, and
 * one ordered cursor over all contacts then joins those maps into each contact. The single-contact
 * paths resolve a URI and query one row, then enrichContact fills each field with its own
 * per-contact query. Small helpers classify accounts as local, SIM-like or other, find the
 * contacts that belong to a fixed custom account, and read per-contact custom JSON data.
 */
package unnamed

import android.Manifest
import android.accounts.AccountManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import androidx.collection.LongSparseArray
import com.google.gson.GsonBuilder
import com.dormezo.device.update.DeviceCustomData
import com.dormezo.device.update.MetadataHelper
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.Address
import com.dormezo.sync.sync_model.Email
import com.dormezo.sync.sync_model.Phone
import com.dormezo.sync.sync_model.SyncField
import com.dormezo.sync.sync_model.Website
import com.dormezo.sync.sync_model.gson_adapters.SocialNetworkTypeAdapter
import com.dormezo.sync.sync_model.gson_adapters.SyncFieldGsonAdapter
import com.dormezo.syncmeapp.App
import com.dormezo.utils.types.AddressTypeUtils
import com.dormezo.utils.types.EmailTypeUtils
import com.dormezo.utils.types.PhoneTypeUtils
import com.dormezo.utils.types.WebsiteTypeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import java.io.InputStream
import java.util.LinkedList
import java.util.Objects

object ContactPhotoProvider {

    /**
     * Built once, on first access, by buildLocalAccountTypes. Any later read returns the same set,
     * including any platform local type added during that first build.
     */
    val localAccountTypes: Set<String> by lazy { buildLocalAccountTypes() }
    /**
     * Matched exactly by hasExchangeAccount against lowercased account types, so both entries must
     * stay lowercase.
     */
    private val exchangePackages = setOf("com.microsoft.office.outlook", "com.htc.android.mail.eas")

    /**
     * Mutable per-contact accumulator for loadNameRawContactIds. It holds the highest DATA_VERSION
     * seen, how many rows share that version, and the MIME type and last-update timestamp of the
     * row that first reached it.
     */
    data class LastUpdatedContent(var maxVersion: Int, var countMax: Int, var contentType: String, var lastUpdateTimestamp: Long)

    /**
     * Groups every email row by contact ID. When isOnlyPhoneNumbers is set, the query also
     * requires HAS_PHONE_NUMBER = 1, so the map holds only contacts that also appear in the
     * phone-only main cursor.
     */
    private fun getAllEmails(isOnlyPhoneNumbers: Boolean): LongSparseArray<ArrayList<Email>> {
        val emails: LongSparseArray<ArrayList<Email>> = LongSparseArray()

        val cursor = if (isOnlyPhoneNumbers)
            App.instance.contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.CONTACT_ID),
                    ContactsContract.CommonDataKinds.Email.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Email.HAS_PHONE_NUMBER + "=?",
                    arrayOf(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "1"), null)
        else
            App.instance.contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.CONTACT_ID),
                    ContactsContract.CommonDataKinds.Email.MIMETYPE + "= ?",
                    arrayOf(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE), null)

        cursor?.use {
            while (it.moveToNext()) {
                val emailId = it.getLong(it.getColumnIndex(ContactsContract.Data.CONTACT_ID))
                // A null address is stored as an empty string, so each email row yields an Email
                // even when its address column is empty.
                val address = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)) ?: ""
                val type = EmailTypeUtils.getType(it.getInt(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)))
                // The list is created on the first row for a contact and then appended to in
                // cursor order. Putting it back is harmless when it already exists.
                val currentEmails = emails[emailId] ?: ArrayList<Email>()
                currentEmails.add(Email(type, address))
                emails.put(emailId, currentEmails)
            }
        }

        return emails
    }

    /**
     * Same grouping as getAllEmails, but for website rows read from the generic Data table
     * filtered by the website MIME type. Addresses are kept as returned and may be null.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun getAllWebsites(isOnlyPhoneNumbers: Boolean): LongSparseArray<ArrayList<Website>> {
        val websites: LongSparseArray<ArrayList<Website>> = LongSparseArray()

        val cursor = if (isOnlyPhoneNumbers)
            App.instance.contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    arrayOf(
                            ContactsContract.CommonDataKinds.Website.URL,
                            ContactsContract.CommonDataKinds.Website.TYPE,
                            ContactsContract.CommonDataKinds.Website.CONTACT_ID),
                    ContactsContract.CommonDataKinds.Website.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Website.HAS_PHONE_NUMBER +"=?",
                    arrayOf(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE,"1"), null)
        else
            App.instance.contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    arrayOf(
                            ContactsContract.CommonDataKinds.Website.URL,
                            ContactsContract.CommonDataKinds.Website.TYPE,
                            ContactsContract.CommonDataKinds.Website.CONTACT_ID),
                    ContactsContract.CommonDataKinds.Website.MIMETYPE + "= ?",
                    arrayOf(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE), null)

        cursor?.use {
            while (it.moveToNext()) {
                val contactId = it.getLong(it.getColumnIndex(ContactsContract.Data.CONTACT_ID))
                val type = WebsiteTypeUtils.getType(it.getInt(it.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE)))
                val address = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL))
                val website = Website(address, type)

                val currentWebsites = websites[contactId] ?: ArrayList<Website>()
                currentWebsites.add(website)
                websites.put(contactId, currentWebsites)
            }
        }

        return websites
    }

    /**
     * Resolves the lookup key and/or ID to a contact URI through ContactUriLookup, then delegates
     * to getDeviceContactByUri. It returns null when no URI can be resolved.
     */
    @JvmStatic
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun getDeviceContactByKey(contactKey: String?, contactId: String?): DeviceContact? {
        val contactUri = ContactUriLookup.lookupContactUri(App.instance, contactKey, contactId) ?: return null
        return getDeviceContactByUri(contactUri)
    }

    /**
     * Uses only the first phone-lookup match. It takes that match's lookup key, resolves it to a
     * URI, reads the contact row and enriches it. Each step returns null when it finds nothing: a
     * null number, no match, a null key, no URI, or no contact row.
     */
    @JvmStatic
    fun getDeviceContactByPhone(context: Context, phoneNumber: String?): DeviceContact? {
        if (phoneNumber == null) return null

        return ContactsHelper.findPhoneLookupCursor(
            App.instance,
            phoneNumber,
            arrayOf(ContactsContract.PhoneLookup.LOOKUP_KEY),
            null, null, null
        )?.use { cursor ->
            if (!cursor.moveToFirst()) return null
            // A null lookup key ends the search with null rather than falling back to another
            // match.
            val lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY)) ?: return null
            // The lookup is resolved by key only (ID passed as null), using the caller's context
            // rather than App.instance.
            val contactUri = ContactUriLookup.lookupContactUri(context, lookupKey, null) ?: return null
            context.contentResolver.query(
                contactUri,
                arrayOf(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.LOOKUP_KEY,
                    ContactsContract.Contacts._ID, ContactsContract.Contacts.STARRED),
                null, null, null
            )?.use { contactCursor ->
                if (!contactCursor.moveToNext()) return null
                // The contact cursor carries exactly the four columns that readContact needs, and
                // enrichContact then runs the per-contact queries.
                return enrichContact(readContact(contactCursor))
            }
            // Reached only when the contact query returns a null cursor.
            return null
        }
    }

    /**
     * Reads only the first row of the URI query and fully enriches it. Both a null URI and an
     * empty or null cursor give null.
     */
    @JvmStatic
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun getDeviceContactByUri(contactUri: Uri?): DeviceContact? {
        contactUri ?: return null

        App.instance.contentResolver.query(
                contactUri, arrayOf(
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts._ID, ContactsContract.Contacts.STARRED), null, null, null
        )?.use { cursor ->
            if (!cursor.moveToNext()) return null
            return enrichContact(readContact(cursor))
        }

        return null
    }

    /**
     * Thin delegation to ContactsHelper.openContactPhoto using the application context; the caller
     * owns and must close the returned stream.
     */
    @JvmStatic
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun openPhotoStream(contactKey: String, isFullDisplayImage: Boolean): InputStream? = ContactsHelper.openContactPhoto(App.instance, contactKey, isFullDisplayImage)

    /**
     * Transform for joinToString that ignores the element and emits a placeholder. For a batch of
     * three IDs the joined text is "?,?,?", and the real values are passed separately as selection
     * arguments.
     */
    private fun questionMarkFor(index: Int): CharSequence = "?"

    /**
     * Blocks the calling thread in runBlocking while the queries run on the IO dispatcher. If any
     * async child throws, structured concurrency cancels the rest and runBlocking rethrows, so no
     * partial list is returned. With isOnlyPhoneNumbers, both the SQL filter and the per-row phone
     * check drop contacts without numbers.
     */
    @JvmStatic
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun readAllContacts(isOnlyPhoneNumbers: Boolean): ArrayList<DeviceContact> {
        return runBlocking {
            val totalStart = System.currentTimeMillis()

            // Запуск всех независимых ContentResolver-запросов параллельно
            val deferredPhones = async(Dispatchers.IO) { getAllPhones() }
            val deferredCustomData = async(Dispatchers.IO) { getAllCustomData() }
            val deferredEmails = async(Dispatchers.IO) { getAllEmails(isOnlyPhoneNumbers) }
            val deferredEventDates = async(Dispatchers.IO) { loadEventDates(isOnlyPhoneNumbers) }
            val deferredRawContactIds = async(Dispatchers.IO) { getAllRawContactIds() }
            val deferredSyncedContacts = async(Dispatchers.IO) { getSyncedContactIds() }
            val deferredNormalContacts = async(Dispatchers.IO) { getNormalContactIds() }
            val deferredOrganizations = async(Dispatchers.IO) { getAllOrganizations(isOnlyPhoneNumbers) }
            val deferredWebsites = async(Dispatchers.IO) { getAllWebsites(isOnlyPhoneNumbers) }
            val deferredAddresses = async(Dispatchers.IO) { getAllAddresses(isOnlyPhoneNumbers) }
            val deferredNameRawContactIds = async(Dispatchers.IO) { loadNameRawContactIds() }
            val deferredGoogleSyncIds = async(Dispatchers.IO) { getGoogleSyncIds() }
            // Name-history timestamps come from MetadataHelper rather than the contacts provider,
            // keyed both by contact ID string and by contact key.
            val deferredNameHistoryMap = async(Dispatchers.IO) { MetadataHelper.getNameHistoryTimestampMap() }

            // Собираем результаты параллельных запросов
            val allPhones = deferredPhones.await()
            // Every deferred is awaited before the main cursor opens, so all lookup maps are
            // complete when the join starts.
            val allCustomData = deferredCustomData.await()
            val allEmails = deferredEmails.await()
            val allEventDates = deferredEventDates.await()
            val allRawContactIds = deferredRawContactIds.await()
            val allDormezoTaggedPhotos = deferredSyncedContacts.await()
            val allNormalContacts = deferredNormalContacts.await()
            val allOrganizations = deferredOrganizations.await()
            val allWebsites = deferredWebsites.await()
            val allAddresses = deferredAddresses.await()
            val allNameRawContactIds = deferredNameRawContactIds.await()
            val allGoogleSyncIds = deferredGoogleSyncIds.await()
            val allNameHistory = deferredNameHistoryMap.await()

            logMessageOptions(LogTag.PERF) {
                "PERF parallel queries done: ${System.currentTimeMillis() - totalStart}ms"
            }

            // Один основной курсор по всем контактам
            val mainStart = System.currentTimeMillis()
            // Sorting by _ID makes the result order stable across calls; the maps themselves
            // impose no order.
            val result = ArrayList<DeviceContact>()
            val contactsUri = ContactsContract.Contacts.CONTENT_URI
            val projection = arrayOf(
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.STARRED
            )

            val cursor = if (isOnlyPhoneNumbers)
                App.instance.contentResolver.query(
                    contactsUri, projection,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER + "=?",
                    arrayOf("1"),
                    ContactsContract.Contacts._ID
                )
            else
                App.instance.contentResolver.query(
                    contactsUri, projection,
                    null, null,
                    ContactsContract.Contacts._ID
                )

            // A null cursor leaves the result empty rather than failing.
            cursor?.use {
                while (it.moveToNext()) {
                    val deviceContact = readContact(it)
                    val contactId = deviceContact.id

                    val phonesList = allPhones[contactId]
                    // Contacts that passed the SQL HAS_PHONE_NUMBER filter but have no entry in
                    // the phone map are still skipped. This can happen if the provider changes
                    // between the parallel phone query and the main cursor.
                    if (isOnlyPhoneNumbers && (phonesList == null || phonesList.isEmpty()))
                        continue

                    // Any missing map entry leaves the field null rather than an empty list.
                    deviceContact.phones = phonesList
                    deviceContact.emails = allEmails[contactId]
                    deviceContact.websites = allWebsites[contactId]
                    deviceContact.addresses = allAddresses[contactId]

                    val organization = allOrganizations[contactId]
                    if (organization != null) {
                        deviceContact.companyName = organization.companyName
                        deviceContact.jobTitle = organization.jobTitle
                    }

                    // hasPhoto here comes from the ID set of getSyncedContactIds, not from a
                    // per-contact photo query as in enrichContact.
                    deviceContact.hasPhoto = allDormezoTaggedPhotos.contains(contactId)
                    deviceContact.customData = allCustomData[contactId]
                    deviceContact.eventDate = allEventDates[contactId]
                    // Zero marks a contact with no raw contact under the fixed account that
                    // getAllRawContactIds queries.
                    deviceContact.rawContactId = allRawContactIds.get(contactId, 0L)
                    // True when none of the contact's raw contacts has a null account type or a
                    // type from getNormalAccountTypes. For example, a contact whose raw contacts
                    // all belong to an excluded SIM type ends up true.
                    deviceContact.isDormeZoOnly = !allNormalContacts.contains(contactId)

                    // Name timestamp: сначала DB map, затем нативный
                    val nativeTs = allNameRawContactIds.get(contactId)
                    // Lookup order is the history entry by contact ID, then by contact key, then
                    // the provider timestamp. For example, db = null and native = 1700 gives
                    // nameTs = 1700, while db = 1800 gives 1800 whatever native holds.
                    val dbTs = allNameHistory.byContactId[contactId.toString()]
                        ?: deviceContact.contactKey?.let { allNameHistory.byContactKey[it] }
                    val nameTs = dbTs ?: nativeTs

                    logMessageOptions(LogTag.CONTACTS) {
                        "nameTs: name=${deviceContact.displayName} id=$contactId native=$nativeTs db=$dbTs chosen=$nameTs"
                    }

                    // When no source has a value, nameTimestamp keeps whatever DeviceContact
                    // initialises it to.
                    nameTs?.let { deviceContact.nameTimestamp = it }
                    // The numeric value parsed from SYNC3 by getGoogleSyncIds becomes the creation
                    // timestamp. It is assigned only when present.
                    allGoogleSyncIds.get(contactId)?.let { deviceContact.creationTimestamp = it }

                    result.add(deviceContact)
                }
            }

            logMessageOptions(LogTag.PERF) {
                "PERF main cursor: ${System.currentTimeMillis() - mainStart}ms, contacts: ${result.size}"
            }
            logMessageOptions(LogTag.PERF) {
                "PERF readAllContacts total: ${System.currentTimeMillis() - totalStart}ms"
            }
            // The last expression of the runBlocking block is its return value.
            result
        }
    }

    /**
     * Pure delegation to ContactsHelper.findContactsByPhone; the meaning of searchExactQuery is
     * defined there.
     */
    @JvmStatic
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun getContactsByPhoneNumber(phoneNumber: String, searchExactQuery: Boolean): Map<String, DeviceContactHeader>? = ContactsHelper.findContactsByPhone(App.instance, phoneNumber, searchExactQuery)

    /**
     * Starts from a fixed list of vendor account types for on-device contacts. On API 30 and later
     * it also adds the platform-reported local account type. add returns true only when that type
     * was not already listed, so the log entry fires only for types missing from the fixed list.
     */
    private fun buildLocalAccountTypes(): HashSet<String> {
        HashSet<String>().apply {
            add("vnd.sec.contact.phone")
            add("com.htc.android.pcsc")
            add("com.sonyericsson.localcontacts")
            add("com.lge.sync")
            add("com.lge.phone")
            add("vnd.tmobileus.contact.phone")
            add("com.android.huawei.phone")
            add("Local Phone Account")
            add("Phone")
            add("com.android.localphone")
            add("sprd.com.android.account.phone")
            add("com.android.hihonor.phone")
            add("com.xiaomi")
            add("com.oppo.contacts.device")
            add("com.android.contacts.default")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val localAccountType = ContactsContract.RawContacts.getLocalAccountType(App.instance)
                if (!localAccountType.isNullOrEmpty() && add(localAccountType)) {
                    CrashlyticsHelper.logMessage("found unknown local account type:$localAccountType name:${ContactsContract.RawContacts.getLocalAccountName(App.instance)}")
                }
            }

        }.let { return it }
    }

    /**
     * Groups postal-address rows by contact ID, with the same phone-only filter as the other bulk
     * loaders. Street, city, region and country are passed to Address exactly as read and may be
     * null.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun getAllAddresses(isOnlyPhoneNumbers: Boolean): LongSparseArray<ArrayList<Address>> {
        val addresses: LongSparseArray<ArrayList<Address>> = LongSparseArray()

        val cursor = if (isOnlyPhoneNumbers)
            App.instance.contentResolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    arrayOf(
                        ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                        ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                        ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID),
                    ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.StructuredPostal.HAS_PHONE_NUMBER + "=?",
                    arrayOf(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,"1"), null)
        else
            App.instance.contentResolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    arrayOf(
                            ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                            ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID),
                    ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE + "= ?",
                    arrayOf(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE), null)

        cursor?.use {
            while (it.moveToNext()) {
                val contactId = it.getLong(it.getColumnIndex(ContactsContract.Data.CONTACT_ID))
                val type = AddressTypeUtils.getType(it.getInt(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)))
                val street = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET))
                val city = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY))
                val region = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION))
                val country = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY))

                val address = Address(street, city, region, country, type)

                val currentAddresses = addresses[contactId] ?: ArrayList<Address>()
                currentAddresses.add(address)
                addresses.put(contactId, currentAddresses)
            }
        }

        return addresses
    }

    /**
     * Builds the contact-ID to phone-list map for readAllContacts. It takes no phone-only flag
     * because only contacts that have numbers produce phone rows at all.
     */
    private fun getAllPhones(): LongSparseArray<ArrayList<Phone>> {
        val allPhones: LongSparseArray<ArrayList<Phone>> = LongSparseArray()
        App.instance.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID),
                ContactsContract.CommonDataKinds.Phone.MIMETYPE + "= ?",
                arrayOf(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE), null)?.use {
            while (it.moveToNext()) {
                val contactId = it.getLong(it.getColumnIndex(ContactsContract.Data.CONTACT_ID))

                val phoneNumber = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val phoneType = it.getInt(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))
                // The list is only stored once a phone is added, and the first row for a contact
                // always passes the checks, so every key maps to a non-empty list.
                val currentPhones = allPhones[contactId] ?: ArrayList()

                // Skip duplicate numbers of the same contact
                if (currentPhones.size < 20 && !currentPhones.any { it.number == phoneNumber }) {
                    // Duplicates are matched on the raw number string, so "123" and "123" collapse
                    // while "123" and "+123" do not. Once 20 numbers are stored, later rows for
                    // that contact are dropped.
                    currentPhones.add(Phone(phoneNumber, PhoneTypeUtils.getPhoneTypeByAndroidPhoneType(phoneType)))
                    allPhones.put(contactId, currentPhones)
                }
            }
        }

        return allPhones
    }

    /**
     * A null from ContactsHelper.getPhotoContactIds becomes an empty set, so callers can test
     * membership without a null check.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun getSyncedContactIds(): Set<Long> = ContactsHelper.getPhotoContactIds(App.instance) ?: emptySet()

    /**
     * Collects the "number" column from the fixed URI. A missing column, a null cursor or any
     * exception logged by logThrowable leaves the set empty or partly filled rather than failing,
     * and repeated numbers collapse in the HashSet.
     */
    fun getSimContacts(): Set<String> {
        val phoneNumbers = HashSet<String>()
        var cursor: Cursor? = null
        val simUri = Uri.parse("content://icc/adn")
        try {
            cursor = App.instance.contentResolver.query(simUri, null, null, null, null)
            cursor?.use {
                try {
                    // getColumnIndex returns -1 for an absent column, and the check skips reading
                    // instead of throwing.
                    val columnIndex = it.getColumnIndex("number")
                    if (columnIndex >= 0) {
                        while (it.moveToNext()) {
                            phoneNumbers.add(it.getString(columnIndex))
                        }
                    }
                } catch (e: Exception) {
                    e.logThrowable()
                }
            }
        } catch (e: Exception) {
            e.logThrowable()
        }
        return phoneNumbers
    }

    /**
     * Maps contact ID to raw-contact ID for raw contacts under one fixed account name and type. If
     * a contact has several such raw contacts, the last row read wins. Any exception is swallowed
     * and returns what was collected up to that point.
     */
    private fun getAllRawContactIds(): LongSparseArray<Long> {
        val allIds: LongSparseArray<Long> = LongSparseArray()
        try {
            App.instance.contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID),
                    ContactsContract.RawContacts.ACCOUNT_NAME + "=? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + "=?",
                    arrayOf("Sync.ME", "com.dormezo.contacts"), null)?.use {
                while (it.moveToNext()) {
                    val rawId = it.getLong(it.getColumnIndex(ContactsContract.RawContacts._ID))
                    // Only positive raw IDs are stored, so a zero value from the map always means
                    // absent.
                    if (rawId > 0) allIds.put(it.getLong(it.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)), rawId)
                }
            }
        } catch (e: Exception) {
        }
        return allIds
    }

    /**
     * Returns the first non-empty birthday date of the contact, or null.
     */
    fun getEventDate(id: String): String? {
        // The query is restricted to birthday events of the given contact. Of several birthday
        // rows, the loop keeps the first non-empty one in cursor order.
        val cursor = App.instance.contentResolver.query(ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.Data.DATA1, ContactsContract.Data.CONTACT_ID),
            ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Event.TYPE
                    + " = ? AND " + ContactsContract.Data.CONTACT_ID + "=?",
            arrayOf(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY.toString(), id),
                null)

        var birthday: String? = null

        cursor?.use {
            val columnIndex = it.getColumnIndex(ContactsContract.Data.DATA1)
            while (it.moveToNext()) {
                val databaseBirthday = it.getString(columnIndex)
                if (databaseBirthday != null && databaseBirthday.isNotEmpty()) {
                    birthday = databaseBirthday
                    break
                }
            }
        }

        return birthday
    }

    /**
     * Maps contact ID to the numeric value in SYNC3 for raw contacts of the fixed account type.
     * Rows with null, empty or non-numeric SYNC3 are skipped, and a later row for the same contact
     * overwrites an earlier one.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun getGoogleSyncIds(): LongSparseArray<Long> {
        val result = LongSparseArray<Long>()
        val projection = arrayOf(
            ContactsContract.RawContacts.CONTACT_ID,
            ContactsContract.RawContacts.SYNC3
        )
        val selectionArgs = arrayOf("com.google")
        // Positions are taken from the projection array, which is valid because cursor columns
        // follow projection order.
        val contactIdIndex = projection.indexOf(ContactsContract.RawContacts.CONTACT_ID)
        val sync3Index = projection.indexOf(ContactsContract.RawContacts.SYNC3)
        App.instance.contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            projection,
            ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? AND " + ContactsContract.RawContacts.SYNC3 + " IS NOT NULL",
            selectionArgs,
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val contactId = cursor.getLong(contactIdIndex)
                val sync3 = cursor.getString(sync3Index)
                if (sync3.isNullOrEmpty()) continue
                try {
                    // A value such as "1700000000000" parses to that Long, while "abc" throws
                    // NumberFormatException and the row is ignored.
                    result.put(contactId, sync3.toLong())
                } catch (e: NumberFormatException) {
                    // non-numeric values are skipped
                }
            }
        }
        return result
    }

    /**
     * Reads the first custom-MIME data row of the contact under the fixed account and parses its
     * JSON. If parsing fails, or no row exists, MetadataHelper.getFallbackMetadata is tried
     * instead. Only a null cursor, or a failing fallback, yields null.
     */
    fun getDeviceCustomData(contactId: String): DeviceCustomData? {
        // The adapters must be registered before create(), because the DeviceCustomData JSON
        // contains SyncField and SocialNetworkType values.
        val gson = GsonBuilder().apply {
            registerTypeAdapter(SyncField::class.java, SyncFieldGsonAdapter())
            registerTypeAdapter(SocialNetworkType::class.java, SocialNetworkTypeAdapter())
        }.create()

        val cursor = App.instance.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.DATA1
            ),
            ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?",
            arrayOf("vnd.android.cursor.item/dormezo", contactId, "com.dormezo.contacts"),
            null
        )

        cursor?.use {
            // Only the first matching row is considered even if the contact has several.
            if (it.moveToNext()) {
                val customDataJson = it.getString(it.getColumnIndex(ContactsContract.Data.DATA1))
                try {
                    // Gson returns null for null JSON input, so a row with a null DATA1 yields
                    // null here without using the fallback.
                    return gson.fromJson(customDataJson, DeviceCustomData::class.java)
                } catch (e: Exception) {
                    // Fallback metadata when the JSON can't be parsed
                    return try {
                        // A non-numeric contactId string is passed as a null ID to the fallback.
                        MetadataHelper.getFallbackMetadata(contactId.toLongOrNull(), gson)
                    } catch (e: Exception) {
                        e.logThrowable()
                        null
                    }
                }
            }
            // Reached when the cursor has no rows.
            return try {
                MetadataHelper.getFallbackMetadata(contactId.toLongOrNull(), gson)
            } catch (e: Exception) {
                e.logThrowable()
                null
            }
        }

        return null
    }

    /**
     * Returns every email row of one contact in cursor order, without de-duplication, with null
     * addresses turned into empty strings.
     */
    fun getEmails(contactId: String): List<Email> {
        val emails = ArrayList<Email>()

        App.instance.contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                arrayOf(
                        ContactsContract.CommonDataKinds.Email.ADDRESS,
                        ContactsContract.CommonDataKinds.Email.TYPE,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID),
                ContactsContract.CommonDataKinds.Email.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
                arrayOf(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, contactId), null)?.use {
            while (it.moveToNext()) {
                val emailAddress = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)) ?: ""
                val emailType = it.getInt(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE))
                val email = Email(EmailTypeUtils.getType(emailType), emailAddress)

                emails.add(email)
            }
        }

        return emails
    }

    /**
     * Collects the provider's last-update timestamp for contacts whose single newest data row,
     * among rows of the raw contact that supplies the display name, is a structured name. The rest
     * are left out, so readAllContacts falls back to name history or leaves nameTimestamp unset.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun loadNameRawContactIds(): LongSparseArray<Long> {
        val result = LongSparseArray<Long>()

        // Holds Contacts._ID values, read with getInt.
        val rawContactIds = ArrayList<Int>()
        App.instance.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID),
            null,
            null,
            null
        )?.use { c ->
            while (c.moveToNext()) {
                rawContactIds += c.getInt(0)
            }
        }

        // Returning early avoids building an IN () clause with no placeholders.
        if (rawContactIds.isEmpty()) return result

        val projection = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DATA_VERSION,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.CONTACT_LAST_UPDATED_TIMESTAMP
        )
        val orderBy = null

        val contactIdIndex = projection.indexOf(ContactsContract.Data.CONTACT_ID)
        val versionIndex = projection.indexOf(ContactsContract.Data.DATA_VERSION)
        val mimetypeIndex = projection.indexOf(ContactsContract.Data.MIMETYPE)
        val timestampIndex = projection.indexOf(ContactsContract.Data.CONTACT_LAST_UPDATED_TIMESTAMP)

        // Contacts are queried in groups of 200 so each statement binds at most 200 arguments. For
        // example, 450 IDs give three queries of 200, 200 and 50.
        val batchSize = 200
        for (subList in rawContactIds.chunked(batchSize)) {
            val lastVersions = LongSparseArray<LastUpdatedContent>()

            // NAME_RAW_CONTACT_ID = RAW_CONTACT_ID keeps only rows from the raw contact whose name
            // the contact displays. Other raw contacts therefore cannot affect the version
            // comparison.
            val where = "${ContactsContract.Data.NAME_RAW_CONTACT_ID} = ${ContactsContract.Data.RAW_CONTACT_ID} AND ${ContactsContract.Data.CONTACT_ID} IN (${subList.joinToString(",", transform = ::questionMarkFor)})"
            val selectionArgs = subList.map { it.toString() }.toTypedArray()

            App.instance.contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, orderBy)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val contactId = cursor.getLong(contactIdIndex)
                    val version = cursor.getInt(versionIndex)
                    val contentType = cursor.getString(mimetypeIndex)
                    val lastUpdateTimestamp = cursor.getLong(timestampIndex)
                    // The accumulator is created per batch, but each contact ID falls into exactly
                    // one batch, so no contact is split across batches.
                    val lastInfo = lastVersions[contactId]
                    if (lastInfo == null) {
                        // The first row's MIME type must be non-null: requireNonNull throws
                        // NullPointerException otherwise, and that aborts the whole load.
                        lastVersions.put(contactId, LastUpdatedContent(version, 1, Objects.requireNonNull(contentType), lastUpdateTimestamp))
                    } else {
                        // A higher version resets the tie count and takes this row's type and
                        // timestamp. Example: Name v5, then Email v5, then Phone v6 ends as (6, 1,
                        // phone), so the contact is excluded.
                        if (lastInfo.maxVersion < version) {
                            lastInfo.maxVersion = version
                            lastInfo.countMax = 1
                            lastInfo.contentType = contentType
                            lastInfo.lastUpdateTimestamp = lastUpdateTimestamp
                        } else if (lastInfo.maxVersion == version) {
                            lastInfo.countMax++
                        }
                    }
                }
            }

            // Only contacts whose single newest row is the structured name
            for (i in 0 until lastVersions.size()) {
                val contactId = lastVersions.keyAt(i)
                val lastInfo = lastVersions.valueAt(i)
                // Name v6 with Phone v3 gives countMax 1 with the structured-name type, so that
                // row's timestamp is recorded.
                if (lastInfo.countMax == 1 && lastInfo.contentType == ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE) {
                    result.put(contactId, lastInfo.lastUpdateTimestamp)
                }
            }
        }

        return result
    }

    /**
     * Gathers every AccountManager account type plus localAccountTypes, then removes a fixed
     * exclusion list. The buffered debug lines are flushed through CrashlyticsHelper whenever an
     * account type ends in ".sim", and again if the exclusion removed anything.
     */
    private fun getNormalAccountTypes(): Set<String> {
        HashSet<String>().let { result ->
            val debugMessage = LinkedList<String>().apply { add("DeviceContactOperationsHelper getNormalAccountTypes. Found account types:") }
            // Accounts with a null type are skipped and contribute nothing.
            AccountManager.get(App.instance).accounts.forEach {
                val type = it.type ?: return@forEach
                debugMessage.add("DeviceContactOperationsHelper getNormalAccountTypes $type")
                // The type is still added to the result here. Whether it stays depends on the
                // exclusion list below, which does not cover every name ending in ".sim".
                if (type.endsWith(".sim")) {
                    CrashlyticsHelper.logAll(debugMessage)
                    debugMessage.clear()
                    CrashlyticsHelper.logMessage("got potential sim-card account when trying to fetch normal ones:$type")
                }
                result.add(type)
            }
            // Local types are added before the removal, so a local type that also appears in the
            // exclusion list is removed.
            result.addAll(localAccountTypes)
            // removeAll returns true only if at least one listed type was present, and only then
            // is the second log written.
            if (result.removeAll(setOf(
                    "vnd.sec.contact.sim",
                    "vnd.sec.contact.sim1",
                    "vnd.sec.contact.sim2",
                    "SIM",
                    "SIM Account",
                    "USIM Account",
                    "com.oppo.contacts.sim",
                    "com.android.hihonor.sim",
                    "com.android.huawei.sim",
                    "com.android.sim",
                    "com.android.contacts.sim",
                    "com.android.contacts.usim",
                    "sprd.com.android.account.sim",
                    "sprd.com.android.account.usim",
                    "USIM Account ADN"
                ))) {
                CrashlyticsHelper.logAll(debugMessage)
                CrashlyticsHelper.logMessage("got sim-card accounts when trying to fetch normal ones")
            }

            return result
        }
    }

    /**
     * Returns the IDs of contacts that have at least one raw contact with a null account type or a
     * normal account type. The result feeds isDormeZoOnly in readAllContacts, where a missing ID
     * means the contact counts as having no normal raw contact.
     */
    @WorkerThread
    fun getNormalContactIds(): Set<Long> {
        val allNormalAccountTypes = getNormalAccountTypes()
        val contentResolver = App.instance.contentResolver
        val cursor = contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(
                ContactsContract.RawContacts.CONTACT_ID,
                ContactsContract.RawContacts.ACCOUNT_TYPE),
            null, null, null)
        val ids: HashSet<Long> = HashSet()
        cursor?.use {
            val accountTypeColumnIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
            val contactIdColumnIndex = it.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)
            while (it.moveToNext()) {
                // isNull is checked first so a null column is treated as no account, which is
                // always kept.
                val accountType = if (!it.isNull(accountTypeColumnIndex)) it.getString(accountTypeColumnIndex) else null
                // A non-null type outside the normal set skips only this raw contact. Another raw
                // contact of the same contact can still add its ID.
                if (accountType != null && !allNormalAccountTypes.contains(accountType)) {
                    continue
                }
                val rawContactId = it.getLong(contactIdColumnIndex)
                ids.add(rawContactId)
            }
        }
        return ids
    }

    /**
     * Returns the first organization row of the contact that has a company or a title. Rows where
     * both are null or empty are passed over, and a contact with only such rows gives null.
     */
    fun getOrganization(contactId: String): OrganizationInfo? {
        val cursor = App.instance.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(
                        ContactsContract.Data.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Organization.COMPANY,
                        ContactsContract.CommonDataKinds.Organization.TITLE
                ),
                ContactsContract.Data.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Organization.CONTACT_ID + "=?",
                arrayOf(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, contactId),
                null)

        var result: OrganizationInfo? = null

        cursor?.use {
            while (it.moveToNext()) {
                val jobTitle = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE))
                val companyName = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY))
                val organizationInfo = OrganizationInfo(companyName = companyName, jobTitle = jobTitle)

                if (!organizationInfo.isEmpty()) {
                    result = organizationInfo
                    break
                }
            }
        }

        return result
    }

    /**
     * Bulk counterpart of getOrganization, keyed by contact ID, with the optional phone-only
     * filter. Column indexes are resolved once before the loop.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun getAllOrganizations(isOnlyPhoneNumbers: Boolean): LongSparseArray<OrganizationInfo> {
        val organizations: LongSparseArray<OrganizationInfo> = LongSparseArray()

        val cursor = if (isOnlyPhoneNumbers)
            App.instance.contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    arrayOf(
                            ContactsContract.Data.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Organization.COMPANY,
                            ContactsContract.CommonDataKinds.Organization.TITLE),
                    ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Organization.HAS_PHONE_NUMBER + "=?",
                    arrayOf(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "1"), null)
        else
            App.instance.contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    arrayOf(
                            ContactsContract.Data.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Organization.COMPANY,
                            ContactsContract.CommonDataKinds.Organization.TITLE),
                    ContactsContract.Data.MIMETYPE + " = ?",
                    arrayOf(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE), null)

        cursor?.use {
            val contactIdIndex = it.getColumnIndex(ContactsContract.Data.CONTACT_ID)
            val companyIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY)
            val titleIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE)
            while (it.moveToNext()) {
                val contactId = it.getLong(contactIdIndex)
                val companyName = it.getString(companyIndex)
                val jobTitle = it.getString(titleIndex)
                val organizationInfo = OrganizationInfo(jobTitle = jobTitle, companyName = companyName)
                // Keep the first non-empty organization of each contact
                if (organizations[contactId] == null && !organizationInfo.isEmpty()) {
                    // Stored only once per contact, so later rows never replace the first
                    // non-empty one.
                    organizations.put(contactId, organizationInfo)
                }
            }
        }

        return organizations
    }

    /**
     * Returns the contact's numbers in cursor order, keeping duplicates, and stops after 20
     * entries.
     */
    fun getPhones(contactId: String): List<Phone> {
        val phones = ArrayList<Phone>()

        App.instance.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE),
                ContactsContract.CommonDataKinds.Phone.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                arrayOf(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contactId), null)?.use {

            val phoneNumberIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val phoneTypeIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)

            while (it.moveToNext()) {
                val phoneNumber = it.getString(phoneNumberIndex)
                val phoneType = it.getInt(phoneTypeIndex)
                phones.add(Phone(phoneNumber, PhoneTypeUtils.getPhoneTypeByAndroidPhoneType(phoneType)))
                if (phones.size >= 20)
                    break
            }
        }

        return phones
    }

    /**
     * Finds the first raw contact of the given contact under the fixed account name and type. It
     * returns 0L when there is none or when the query throws.
     */
    @WorkerThread
    fun getRawContactIdFor(contactId: String):Long {
        try {
            App.instance.contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(ContactsContract.RawContacts._ID),
                    ContactsContract.RawContacts.CONTACT_ID +"=? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + "=? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + "=?",
                    arrayOf(contactId, "Sync.ME", "com.dormezo.contacts"), null)?.use {
                if (it.moveToFirst()) {
                    return it.getLong(it.getColumnIndex(ContactsContract.RawContacts._ID))
                }
            }
        } catch (exeption: Exception) {
            return 0L
        }
        return 0L
    }

    /**
     * getAllRawContactIds is keyed by contact ID, so a contact with two raw contacts under the
     * fixed account is counted once.
     */
    @WorkerThread
    fun countDormeZoContacts(): Int = getAllRawContactIds().size()

    /**
     * Reads website rows through the generic DATA1 and DATA2 columns, which for website rows hold
     * the URL and the type.
     */
    fun getWebsites(contactId: String): List<Website> {
        val websites = ArrayList<Website>()

        App.instance.contentResolver.query(ContactsContract.Data.CONTENT_URI,
                arrayOf(
                        ContactsContract.Data.DATA1,
                        ContactsContract.Data.DATA2),
                ContactsContract.Data.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Website.CONTACT_ID+ "= ?",
                arrayOf(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE, contactId), null)?.use {
            while (it.moveToNext()) {
                val type = WebsiteTypeUtils.getType(it.getInt(it.getColumnIndex(ContactsContract.Data.DATA2)))
                val address = it.getString(it.getColumnIndex(ContactsContract.Data.DATA1))
                websites.add(Website(address, type))
            }
        }

        return websites
    }

    /**
     * Returns true on the first account whose lowercased type contains "exchange" or exactly
     * equals one of exchangePackages. For example, "Com.Example.EXCHANGE" becomes
     * "com.example.exchange" and matches on the substring.
     */
    fun hasExchangeAccount(): Boolean {
        AccountManager.get(App.instance).accounts.forEach {
            val type = it.type ?: return@forEach
            val typeLowercase = type.lowercase()
            if (typeLowercase.contains("exchange") || exchangePackages.contains(typeLowercase)) return true
        }
        return false
    }

    /**
     * The query already filters by contact ID, so true means at least one photo data row exists
     * for the contact. A null cursor and an empty cursor both give false.
     */
    fun hasPhoto(id: Long): Boolean = App.instance.contentResolver.query(ContactsContract.Data.CONTENT_URI,
        arrayOf(ContactsContract.Data.CONTACT_ID),
        ContactsContract.Data.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Photo.CONTACT_ID + "=?",
        arrayOf(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, id.toString()), null)?.use {
        while (it.moveToNext()) {
            if (it.getLong(it.getColumnIndex(ContactsContract.Data.CONTACT_ID)) == id) {
                return true
            }
        }
        false
    } ?: false

    /**
     * Fills a contact from about a dozen sequential single-contact queries, in the order shown.
     * Unlike the bulk path, nameTimestamp comes only from name history, with no provider fallback.
     * The same object is modified and returned.
     */
    fun enrichContact(deviceContact: DeviceContact): DeviceContact {
        val contactId = deviceContact.id
        val contactIdStr = contactId.toString()
        // Every helper below takes the ID as a string because it is bound as a selection argument.
        deviceContact.customData = getDeviceCustomData(contactIdStr)
        deviceContact.phones = getPhones(contactIdStr)
        deviceContact.emails = getEmails(contactIdStr)
        deviceContact.websites = getWebsites(contactIdStr)
        deviceContact.addresses = getAddresses(contactIdStr)
        // Zero here means no raw contact under the fixed account.
        deviceContact.rawContactId = getRawContactIdFor(contactIdStr)
        getOrganization(contactIdStr)?.let {
            deviceContact.companyName = it.companyName
            deviceContact.jobTitle = it.jobTitle
        }
        deviceContact.hasPhoto = hasPhoto(contactId)
        deviceContact.eventDate = getEventDate(contactIdStr)
        // nameTimestamp: load from name history
        MetadataHelper.getNameHistoryTimestamp(contactIdStr, deviceContact.contactKey)?.let { deviceContact.nameTimestamp = it.toLong() }
        return deviceContact
    }

    /**
     * The cursor must be positioned on a row and include _ID, LOOKUP_KEY, DISPLAY_NAME and
     * STARRED. A missing column gives index -1, and reading it fails.
     */
    private fun readContact(cursor: Cursor): DeviceContact {
        val deviceContact = DeviceContact()

        val contactUriColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
        val contactKeyColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)
        val displayNameColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
        val starredColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.STARRED)

        deviceContact.id = cursor.getLong(contactUriColumnIndex)
        deviceContact.contactKey = cursor.getString(contactKeyColumnIndex)
        deviceContact.displayName = cursor.getString(displayNameColumnIndex)
        // STARRED is stored as an integer, and any value above zero counts as starred.
        deviceContact.isStarred = cursor.getInt(starredColumnIndex) > 0

        return deviceContact
    }

    /**
     Delete a raw_contact_id by known raw_contact_id
     */
    fun deleteForRawContact(rawContactId: Long) {
        // CALLER_IS_SYNCADAPTER=true makes the provider treat the call as coming from a sync
        // adapter, which deletes the raw contact instead of only marking it deleted.
        App.instance.contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
                ContactsContract.RawContacts._ID + " = ?", arrayOf(rawContactId.toString()))
    }

    /**
     * Returns every postal address of one contact in cursor order. Fields are passed through and
     * may be null.
     */
    fun getAddresses(contactId: String): List<Address> {
        val addresses = ArrayList<Address>()

        App.instance.contentResolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                arrayOf(
                        ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                        ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                        ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID),
                ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + "=?",
                arrayOf(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, contactId), null)?.use {
            while (it.moveToNext()) {
                val type = AddressTypeUtils.getType(it.getInt(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)))
                val street = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET))
                val city = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY))
                val region = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION))
                val country = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY))
                addresses.add(Address(street, city, region, country, type))
            }
        }

        return addresses
    }

    /**
     * Maps contact ID to the first non-empty birthday string in cursor order. Later birthday rows
     * of the same contact are ignored, and the phone-only filter matches the other bulk loaders.
     */
    fun loadEventDates(isOnlyPhoneNumbers: Boolean): LongSparseArray<String> {
        val birthdays = LongSparseArray<String>()
        val cursor = if (isOnlyPhoneNumbers)
            App.instance.contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    arrayOf(
                            ContactsContract.Data.DATA1,
                            ContactsContract.Data.CONTACT_ID),
                    ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Event.TYPE
                            + " = ? AND " + ContactsContract.CommonDataKinds.Event.HAS_PHONE_NUMBER +"=?",
                    arrayOf(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                            ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY.toString(), "1"), null)
        else
            App.instance.contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    arrayOf(
                            ContactsContract.Data.DATA1, ContactsContract.Data.CONTACT_ID),
                    ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Event.TYPE
                            + " = ?", arrayOf(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY.toString()), null)
        cursor?.use {
            val contactIdColumnIndex = it.getColumnIndex(ContactsContract.Data.CONTACT_ID)
            val columnIndex = it.getColumnIndex(ContactsContract.Data.DATA1)
            while (it.moveToNext()) {
                val id = it.getLong(contactIdColumnIndex)
                val birthdayDate = it.getString(columnIndex)
                // Checking the map first keeps the earliest value. For rows ("", "1990-01-01",
                // "2000-02-02"), the empty one is skipped and the second is kept.
                if (birthdays[id] == null && birthdayDate != null && !birthdayDate.isEmpty()) {
                     birthdays.put(id, birthdayDate)
                }
            }
        }
        return birthdays
    }

    /**
     * Builds contacts for people who have emails but HAS_PHONE_NUMBER = 0. Each contact gets its
     * ID, display name and the emails from all its rows, and no other field is set.
     */
    fun getEmailOnlyContacts(): Collection<DeviceContact> {
        HashMap<Int, DeviceContact>().apply {
            App.instance.contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    arrayOf(
                            ContactsContract.CommonDataKinds.Email.ADDRESS,
                            ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                            ContactsContract.Data.DISPLAY_NAME),
                    ContactsContract.CommonDataKinds.Email.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Email.HAS_PHONE_NUMBER + "=?",
                    arrayOf(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "0"), null)?.use {
                while (it.moveToNext()) {
                    // The contact ID is read as an Int and keys the map, so the values are grouped
                    // by that Int form.
                    val emailId = it.getInt(it.getColumnIndex(ContactsContract.Data.CONTACT_ID))
                    // The contact is created and stored on its first email row only, and later
                    // rows reuse it.
                    val deviceContact = get(emailId) ?: DeviceContact().also { contact ->
                        contact.id = emailId.toLong()
                        contact.displayName = it.getString(it.getColumnIndex(ContactsContract.Data.DISPLAY_NAME))
                        put(emailId, contact)
                    }

                    val emailAddress = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)) ?: ""
                    val emailType = it.getInt(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE))
                    val email = Email(EmailTypeUtils.getType(emailType), emailAddress)

                    // The first email creates the list, and each later one appends to the same
                    // list.
                    deviceContact.emails = (deviceContact.emails ?: ArrayList()).also {
                        it.add(email)
                    }
                }
            }

            // Returns the map's values view of the contacts, in HashMap order rather than cursor
            // order.
            return values
        }
    }

    /**
     * Bulk counterpart of getDeviceCustomData, limited to contacts with a phone number and the
     * fixed account type. It keeps one parsed entry per contact and uses
     * MetadataHelper.getFallbackMetadata when the JSON does not parse. Rows with null JSON are
     * skipped.
     */
    fun getAllCustomData(): LongSparseArray<DeviceCustomData> {
        val gson = GsonBuilder().apply {
            registerTypeAdapter(SyncField::class.java, SyncFieldGsonAdapter())
            registerTypeAdapter(SocialNetworkType::class.java, SocialNetworkTypeAdapter())
        }.create()
        var datasWithMatches = 0

        val result = LongSparseArray<DeviceCustomData>()
        App.instance.contentResolver.query(ContactsContract.Data.CONTENT_URI,
                arrayOf(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA1),
                ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Email.HAS_PHONE_NUMBER + " = ? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?",
                arrayOf("vnd.android.cursor.item/dormezo", "1", "com.dormezo.contacts"), null)?.use {

            val contactIdIndex = it.getColumnIndex(ContactsContract.Data.CONTACT_ID)
            val columnIndex = it.getColumnIndex(ContactsContract.Data.DATA1)

            while (it.moveToNext()) {
                // The contact ID is read with getInt and widened to Long for the map key.
                val contactId = it.getInt(contactIdIndex).toLong()
                if (result.containsKey(contactId)) {
                    // Only the first custom data entry of a contact is kept
                    continue
                }
                val customDataJson = it.getString(columnIndex)
                if (customDataJson != null) {
                    try {
                        val deviceCustomData = gson.fromJson(customDataJson, DeviceCustomData::class.java)
                        // Gson can return null, for example for the literal JSON "null", and such
                        // a result is not stored.
                        if (deviceCustomData != null)
                            result.put(contactId, deviceCustomData)
                    } catch (e: Exception) {
                        // Fallback metadata when the JSON can't be parsed
                        try {
                            val customData = MetadataHelper.getFallbackMetadata(contactId, gson)
                            if (customData != null) {
                                result.put(contactId, customData)
                            }
                        } catch (fallbackError: Exception) {
                            e.logThrowable()
                        }
                    }
                }
            }
        }

        // The loop only counts entries whose header has a non-empty matches list, and the count is
        // used only in the log line below.
        for (i in 0 until result.size()) {
            val value = result.valueAt(i)
            if (value != null && !value.header?.matches.isNullOrEmpty())
                datasWithMatches++
        }

        logMessageOptions(LogTag.CONTACTS) { "getAllCustomData: ${result.size()} entries, $datasWithMatches with matches" }

        return result
    }

    /**
     * Holds a company name and a job title, either of which may be null.
     */
    class OrganizationInfo(val jobTitle: String?, val companyName: String?) {

        /**
         * A value counts as empty only when both fields are null or empty; a title without a
         * company is not empty.
         */
        fun isEmpty() = jobTitle.isNullOrEmpty() && companyName.isNullOrEmpty()
    }
}
