/*
 * Reads one device contact and its detail rows from the Android contacts provider and assembles
 * them into a DeviceContact. A lookup entry point (getContactByLookupUri or getContactByPhone)
 * fetches the contact's summary row, buildFromCursor copies id, lookup key, name, star flag and
 * thumbnail into a builder, and fillBuilder then runs one query per detail kind keyed by that id.
 * Every reader first checks READ_CONTACTS unless its rollback flag is false, returning an empty
 * list, null or false instead of querying. A cached thread pool and a coroutine dispatcher over it
 * are also exposed; their threads are named Read-Contacts-1, Read-Contacts-2 and so on.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.asCoroutineDispatcher
import me.sync.common.debug.Debug
import me.sync.contact.legacy.model.DeviceContact

object ContactsReader {

    private const val TAG = "DeviceContacts"

    /**
     * Lazy holder for the shared pool; getExecutor reads its value, so the pool is built on first
     * access and the same instance is returned afterwards.
     */
    val executor = lazy { newExecutor() }

    /**
     * Initializing this property calls getExecutor, so the pool is created as soon as the object
     * itself is initialized, not on first use of executor; the dispatcher and getExecutor share
     * that one pool.
     */
    val dispatcher = getExecutor().asCoroutineDispatcher()

    /**
     * A cached pool starts threads on demand, reuses idle ones and lets long-idle threads end, so
     * there is no fixed cap on how many reads run at once.
     */
    private fun newExecutor() = Executors.newCachedThreadPool(createThreadFactory())

    fun getExecutor(): ExecutorService = executor.value

    fun createThreadFactory(threadNameTemplate: String = "Read-Contacts-"): ThreadFactory {
        // Each factory owns its own counter starting at 1, so two factories made from the same
        // template both produce names ending in 1, 2, 3 and so on.
        val counter = AtomicLong(1)

        return ThreadFactory { runnable: Runnable ->
            createThread(threadNameTemplate, counter, runnable)
        }

    }

    fun createThread(threadName: String, counter: AtomicLong, runnable: Runnable): Thread {
        // Delegates to the JDK default factory, so threads keep its daemon setting, priority and
        // thread group; only the name is replaced.
        return Executors
            .defaultThreadFactory()
            .newThread(runnable)
            .apply {
                // getAndIncrement returns the old value, so with the default template the first
                // thread is Read-Contacts-1 and the next Read-Contacts-2.
                this.name = "$threadName${counter.getAndIncrement()}"
            }
    }


    /**
     * Returns every phone row of the contact that has a non-null number; the normalized number may
     * be null. With rollbackToEmptyList true and no READ_CONTACTS grant it returns an empty list
     * without querying; with false the query runs and the provider's own permission check applies.
     * Range lint is suppressed because getColumnIndex can return -1, and the projection here
     * includes every column read.
     */
    @SuppressLint("Range")
    fun getPhones(
        context: Context,
        contactId: String,
        rollbackToEmptyList: Boolean = true,
    ): MutableList<PhoneNumberInfo> {
        val phones = mutableListOf<PhoneNumberInfo>()

        if (rollbackToEmptyList && !hasContactsPermission(context)) {
            return phones
        }

        // Both the MIME type and the contact id are bound as selection arguments, so contactId is
        // never spliced into the SQL text; a null cursor leaves the list empty.
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
            ),
            "${ContactsContract.CommonDataKinds.Phone.MIMETYPE}= ? " +
                    "AND ${ContactsContract.CommonDataKinds.Phone.CONTACT_ID}=?",
            arrayOf(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contactId),
            null
        )

        cursor?.use {
            while (it.moveToNext()) {
                val number = it.getString(
                    it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                )
                val normalizedNumber = it.getString(
                    it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)
                )
                val type = it.getInt(
                    it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)
                )

                // Rows without a number are dropped; the type code is mapped through
                // PhoneNumberData.fromTypeNum only for rows that are kept.
                if (number != null) {
                    phones.add(
                        PhoneNumberInfo(
                            number,
                            normalizedNumber,
                            PhoneNumberData.fromTypeNum(type)
                        )
                    )
                }
            }
        }

        return phones
    }

    /**
     * Collects the email addresses of one contact, keeping only rows whose address is non-null;
     * the permission rule is the same as in getPhones.
     */
    @SuppressLint("Range")
    fun getEmails(
        context: Context,
        contactId: String,
        rollbackToEmptyList: Boolean = true,
    ): MutableList<EmailAddress2> {
        val emails = mutableListOf<EmailAddress2>()

        if (rollbackToEmptyList && !hasContactsPermission(context)) {
            return emails
        }

        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.Data.CONTACT_ID
            ),
            "${ContactsContract.Data.MIMETYPE}= ? AND ${ContactsContract.Data.CONTACT_ID}=?",
            arrayOf(
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                contactId
            ),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // "data1" and "data2" are the generic data columns that Email.ADDRESS and
                // Email.TYPE name, so these read the address and its type code.
                val address = cursor.getString(cursor.getColumnIndex("data1"))
                if (address != null) {
                    val type = EmailTypeMapper.fromEmailTypeNum(
                        cursor.getInt(cursor.getColumnIndex("data2"))
                    )
                    emails.add(EmailAddress2(type = type, address = address))
                }
            }
        }
        return emails
    }

    /**
     * Collects the website rows of one contact from the shared Data table, filtered by the website
     * MIME type; the permission rule is the same as in getPhones.
     */
    @SuppressLint("Range")
    fun getWebsites(
        context: Context,
        contactId: String,
        rollbackToEmptyList: Boolean = true,
    ): MutableList<WebsiteAddress> {
        val websites = mutableListOf<WebsiteAddress>()

        if (rollbackToEmptyList && !hasContactsPermission(context)) {
            return websites
        }

        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Website.URL,
                ContactsContract.CommonDataKinds.Website.TYPE
            ),
            "${ContactsContract.CommonDataKinds.Website.MIMETYPE}= ?" +
                    " AND " +
                    "${ContactsContract.Data.CONTACT_ID}= ?",
            arrayOf(
                ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE,
                contactId
            ),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // The type is read before the null check, so it is computed even for rows later
                // skipped; "data2" and "data1" are the columns that Website.TYPE and Website.URL
                // name.
                val websiteType = WebsiteData.fromTypeNum(
                    cursor.getInt(cursor.getColumnIndex("data2"))
                )

                // The URL is passed through truncate(500) only when present; a null URL drops the
                // row.
                val address = cursor.getString(cursor.getColumnIndex("data1"))
                    ?.truncate(500)

                if (address != null) {
                    websites.add(
                        WebsiteAddress(
                            address = address,
                            type = websiteType,
                        )
                    )
                }
            }
        }

        return websites
    }

    /**
     * Unlike the other list readers, this adds one Address2 per row without skipping any, so a row
     * whose text columns are all null still yields an entry holding only its type. The formatted
     * address goes through truncate(400) and each part through truncate(100). The permission rule
     * is the same as in getPhones.
     */
    @SuppressLint("Range")
    fun getPostalAddresses(
        context: Context,
        contactId: String,
        rollbackToEmptyList: Boolean = true,
    ): MutableList<Address2> {
        val addresses = mutableListOf<Address2>()

        if (rollbackToEmptyList && !hasContactsPermission(context)) {
            return addresses
        }

        val columns = arrayOf(
            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
            ContactsContract.CommonDataKinds.StructuredPostal.CITY,
            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
            ContactsContract.CommonDataKinds.StructuredPostal.REGION,
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
            ContactsContract.CommonDataKinds.StructuredPostal.STREET,
            ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID,
        )
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
            columns,
            "${ContactsContract.Data.MIMETYPE}= ? AND " +
                    "${ContactsContract.Data.CONTACT_ID}=?",
            arrayOf(
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                contactId
            ),
            null
        )

        cursor?.use {
            while (it.moveToNext()) {
                val type = it.getInt(
                    it.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE
                    )
                )

                // Holds the type value from AddressTypeResolver, which is passed as the last
                // Address2 argument.
                val address = AddressTypeResolver.fromTypeNum(type)
                val fullAddress = it.getString(
                    it.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS
                    )
                )?.truncate(400)
                val street = it.getString(
                    it.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.STREET
                    )
                )?.truncate(100)
                val city = it.getString(
                    it.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.CITY
                    )
                )?.truncate(100)
                val region = it.getString(
                    it.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.REGION
                    )
                )?.truncate(100)
                val country = it.getString(
                    it.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY
                    )
                )?.truncate(100)

                addresses.add(
                    Address2(
                        fullAddress,
                        street,
                        city,
                        region,
                        country,
                        address
                    )
                )
            }
        }

        return addresses
    }

    /**
     * Title and company from one organization row; isBlank is computed once at construction and is
     * true only when both are null, empty or whitespace.
     */
    data class Organization(
        val jobTitle: String?,
        val companyName: String?,
    ) {
        val isBlank = jobTitle.isNullOrBlank() && companyName.isNullOrBlank()
    }

    // Returns the first organization row that has a job title or a company name.
    fun getOrganization(
        context: Context,
        contactId: String,
        rollbackToNull: Boolean = true,
    ): Organization? {
        // Returns null both when permission is missing and when no row has text, so callers cannot
        // tell these cases apart.
        if (rollbackToNull && !hasContactsPermission(context)) {
            return null
        }

        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Organization.CONTACT_ID,
                ContactsContract.CommonDataKinds.Organization.COMPANY,
                ContactsContract.CommonDataKinds.Organization.TITLE,
            ),
            "${ContactsContract.CommonDataKinds.Organization.MIMETYPE}= ? " +
                    "AND " +
                    "${ContactsContract.CommonDataKinds.Organization.CONTACT_ID}=?",
            arrayOf(
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                contactId,
            ),
            null
        )?.use { cursor ->
            val companyIndex = cursor.getColumnIndex(
                ContactsContract.CommonDataKinds.Organization.COMPANY
            )
            // The indices are looked up once, outside the loop, because the projection is fixed.
            val titleIndex = cursor.getColumnIndex(
                ContactsContract.CommonDataKinds.Organization.TITLE
            )

            while (cursor.moveToNext()) {
                val company = cursor.getString(companyIndex)?.truncate(500)
                val title = cursor.getString(titleIndex)?.truncate(500)

                // Arguments follow the constructor order, title first and then company, each
                // already passed through truncate(500) when non-null. Blank rows are skipped, and
                // returning from inside use still closes the cursor.
                val organization = Organization(title, company)
                if (!organization.isBlank) {
                    return organization
                }
            }
        }

        return null
    }

    /**
     * Collects event rows such as birthdays for one contact, keeping the raw START_DATE string
     * unparsed; rows with a null date are dropped. The permission rule is the same as in
     * getPhones.
     */
    @SuppressLint("Range")
    fun getEvents(
        context: Context,
        contactId: String,
        rollbackToEmptyList: Boolean = true,
    ): MutableList<Event3> {
        val events = mutableListOf<Event3>()

        if (rollbackToEmptyList && !hasContactsPermission(context)) {
            return events
        }

        val columns = arrayOf(
            ContactsContract.CommonDataKinds.Event.START_DATE,
            ContactsContract.CommonDataKinds.Event.TYPE,
            ContactsContract.Data.CONTACT_ID
        )

        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            columns,
            "${ContactsContract.Data.MIMETYPE}= ? AND " +
                    "${ContactsContract.Data.CONTACT_ID}=?",
            arrayOf(
                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                contactId
            ),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val eventType = Event3.fromEventType(
                    cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE))
                )

                val eventDate = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE)
                )

                if (eventDate != null) {
                    events.add(Event3(eventType, eventDate))
                }
            }
        }

        return events
    }

    /**
     * Copies the summary columns of the cursor's current row into a new builder, so the caller
     * must already have moved the cursor onto a row. Only the thumbnail column is checked for
     * absence: a missing thumbnail column and a null thumbnail both become an empty string. The
     * other columns must be in the projection, as both lookup methods supply them. Starred is true
     * for any value above 0.
     */
    fun buildFromCursor(cursor: Cursor): DeviceContact.Builder {
        val contactBuilder = DeviceContact.Builder()

        val idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
        val photoIndex = cursor.getColumnIndex(ContactsContract.Data.PHOTO_THUMBNAIL_URI)
        val lookupKeyIndex = cursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY)
        val displayNameIndex = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)
        val starredIndex = cursor.getColumnIndex(ContactsContract.Data.STARRED)

        val id = cursor.getLong(idIndex)
        val photoThumbnail = if (photoIndex == -1) {
            ""
        } else {
            cursor.getString(photoIndex)
        }

        contactBuilder.setThumbnail(photoThumbnail ?: "")
        contactBuilder.setId(id)
        contactBuilder.setContactKey(cursor.getString(lookupKeyIndex))
        // The display name may be null and goes through truncate(500) only when present.
        contactBuilder.setDisplayName(cursor.getString(displayNameIndex)?.truncate(500))
        contactBuilder.setStarred(cursor.getInt(starredIndex) > 0)

        return contactBuilder
    }

    /**
     * Fills the detail fields of a builder whose id was already set by buildFromCursor, running
     * one query per detail kind with default rollback flags, so each reader rechecks the
     * permission. The id is sent as a string selection argument, for example id 42 becomes "42".
     * Company and title go through truncate(500) again here, and when no organization is found
     * neither setter is called.
     */
    fun fillBuilder(context: Context, builder: DeviceContact.Builder): DeviceContact.Builder {
        val contactId = builder.id.toString()
        builder.setPhones(getPhones(context, contactId))
        builder.setEmails(getEmails(context, contactId))
        builder.setWebsites(getWebsites(context, contactId))
        builder.setAddresses(getPostalAddresses(context, contactId))
        builder.setEvents(getEvents(context, contactId))
        getOrganization(context, contactId)?.let {
            builder.setCompany(it.companyName?.truncate(500))
            builder.setJobTitle(it.jobTitle?.truncate(500))
        }
        // hasPhoto takes the numeric id, not the string form the other readers use.
        builder.setPhotoExists(hasPhoto(context, builder.id))

        return builder
    }

    /**
     * True when the contact has at least one Photo data row whose CONTACT_ID equals id. Returns
     * false when permission is missing, the cursor is null or no row matches.
     */
    fun hasPhoto(
        context: Context,
        id: Long,
        rollbackToFalse: Boolean = true,
    ): Boolean {
        if (rollbackToFalse && !hasContactsPermission(context)) {
            return false
        }

        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Contactables.CONTACT_ID),
            "${ContactsContract.CommonDataKinds.Photo.MIMETYPE}= ? AND " +
                    "${ContactsContract.CommonDataKinds.Photo.CONTACT_ID}=?",
            arrayOf(
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
                id.toString()
            ),
            null,
        )?.use { cursor ->
            val columnIndex =
                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.CONTACT_ID)

            while (cursor.moveToNext()) {
                val currentId = cursor.getLong(columnIndex)
                if (currentId == id) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Loads a full contact from a contact URI string. A null uri, missing permission or a string
     * that Uri.parse rejects all give null. Only the first row is used: it is built by
     * buildFromCursor and then completed by fillBuilder while the summary cursor is still open.
     */
    @SuppressLint("Range")
    fun getContactByLookupUri(
        context: Context,
        uri: String?,
        rollbackToNull: Boolean = true,
    ): DeviceContact? {
        if (uri == null) {
            return null
        }

        if (rollbackToNull && !hasContactsPermission(context)) {
            return null
        }

        // Logs the URI string as given, before it is parsed.
        Debug.Logger.logDebug(TAG, "getContactByLookupUri: $uri")

        // The elvis return exits the whole method when parsing throws, before any query runs.
        val cursor = context.contentResolver.query(
            runCatching { Uri.parse(uri) }.getOrNull() ?: return null,
            arrayOf(
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.Contacts._ID,
                ContactsContract.Data.STARRED,
                ContactsContract.Data.PHOTO_THUMBNAIL_URI,
            ),
            null,
            null,
            null
        )

        cursor?.use {
            if (it.moveToNext()) {
                val contactBuilder = buildFromCursor(it)
                fillBuilder(context, contactBuilder)

                return contactBuilder.build()
            }
        }

        return null
    }

    /**
     * Finds the contact that owns a phone number in two steps. PhoneLookup's filter URI yields the
     * first matching lookup key, ContactUriResolver turns that key into a contact URI, and the URI
     * is then queried and built as in getContactByLookupUri. A null number, missing permission, no
     * match, a null key or an unresolved URI all give null.
     */
    @SuppressLint("Range")
    fun getContactByPhone(
        context: Context,
        phoneNumber: String?,
        rollbackToNull: Boolean = true,
    ): DeviceContact? {

        if (phoneNumber == null) {
            return null
        }

        if (rollbackToNull && !hasContactsPermission(context)) {
            return null
        }

        // The raw number is written to the debug log.
        Debug.Logger.logDebug(TAG, "getContactByPhone: $phoneNumber")
        val contentResolver = context.contentResolver
        // Uri.encode escapes the number so that characters such as '+' or '/' stay inside one path
        // segment.
        val uri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(phoneNumber)
        )
        contentResolver.query(
            uri,
            arrayOf(ContactsContract.PhoneLookup.LOOKUP_KEY),
            null,
            null,
            null

        )?.use {
            // Only the first PhoneLookup match is used when several contacts share the number. The
            // outer cursor stays open during the nested query, and use closes both cursors on
            // every return.
            if (it.moveToFirst()) {
                val lookupKey = it.getString(it.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY))
                if (lookupKey == null) {
                    return null
                }

                val contactUri = ContactUriResolver.resolveContactUri(lookupKey, null, context)
                if (contactUri == null) {
                    return null
                }

                contentResolver.query(
                    contactUri,
                    arrayOf(
                        ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup.LOOKUP_KEY,
                        ContactsContract.Contacts._ID,
                        ContactsContract.PhoneLookup.STARRED,
                        ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI,
                    ),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToNext()) {
                        val contactBuilder = buildFromCursor(cursor)
                        fillBuilder(context, contactBuilder)

                        return contactBuilder.build()
                    }
                }
            }

            // Reached when the filter query returns no rows or the second query finds none.
            return null
        }

        return null
    }

    /**
     * Called by every reader whose rollback flag is true. It reflects the grant at the time of the
     * call, so results can change between calls if access is revoked.
     */
    fun hasContactsPermission(context: Context) =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
}
