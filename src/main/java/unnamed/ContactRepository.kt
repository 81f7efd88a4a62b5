/*
 * Reads Android contacts from the ContactsContract provider through the ContentResolver and builds
 * Contact2 objects in two forms: a base form (name, photo, starred flag, phones, accounts) and a
 * full form that adds every other data kind. Every fetch path ends in updateBaseContact or
 * updateFullContact. These fill in-memory lookup maps under a mutex, keyed by contact id, lookup
 * key, lookup URI, digit-only number and normalized number, and then replace or append the contact
 * in contactsState. fetchContactData resolves a phone number from those maps first, and otherwise
 * by a provider search that checks each candidate number before loading the contact by id.
 * observeContact turns contactsState changes into a flow for one contact id, and
 * updateContactPhone records a per-number SIM subscription choice through the DAO.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.BaseColumns
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.Contacts
import android.telephony.PhoneNumberUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * All cache state lives in this instance, so callers see only what this instance has fetched. The
 * context from app is used for type-label resources, the DAO holds per-number SIM defaults, and
 * each public call logs through logger.
 */
class ContactRepository @Inject constructor(
    private val app: ContextProvider,
    private val simCallDefaultDao: AnswerMessageDao2,
    private val contentResolver: ContentResolver,
    private val logger: Logger6
) : ContactDataSource {

    companion object {
        /**
         * Holds the class simple name, ContactRepository, and is passed as the tag on every debug
         * log line written here.
         */
        private val TAG: String = ContactRepository::class.java.simpleName
    }
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Only updateBaseContact and updateFullContact change entries here. They replace existing
     * entries and append contacts that are not yet present.
     */
    private val contactsState = MutableStateFlow<List<Contact2>>(emptyList())

    private val updates: MutableSharedFlow<Any> = MutableSharedFlow(extraBufferCapacity = 1)

    /**
     * Guards the five contacts* maps below. They are plain mutable maps that are not thread-safe,
     * and both update methods write them while fetchContactData and getByBaseContactId read them,
     * so every access goes through this lock.
     */
    private val baseMutex: Mutex = Mutex()
    /**
     * Keyed by the URI that Contacts.getLookupUri builds from the contact id and lookup key. It
     * holds base or full contacts, whichever update method ran last for that contact.
     */
    private val contactsByLookupUri: MutableMap<Uri, Contact2> = mutableMapOf()
    private val contactsByLookupKey: MutableMap<String, Contact2> = mutableMapOf()
    private val contactsByBaseId: MutableMap<Long, Contact2> = mutableMapOf()
    /**
     * Keyed by the stored formatted number with every non-digit removed, so "(555) 010-1234"
     * becomes "5550101234".
     */
    private val contactsByPhoneDigits: MutableMap<String, Contact2> = mutableMapOf()
    /**
     * Keyed by the provider's NORMALIZED_NUMBER column. Phones whose normalized value is null get
     * no entry here.
     */
    private val contactsByPhoneNumber: MutableMap<String, Contact2> = mutableMapOf()

    /**
     * Guards the full* maps, which only updateFullContact writes. Each entry there is a contact
     * loaded with all data kinds.
     */
    private val fullMutex: Mutex = Mutex()
    private val fullByLookupUri: MutableMap<Uri, Contact2> = mutableMapOf()
    private val fullByLookupKey: MutableMap<String, Contact2> = mutableMapOf()
    private val fullByBaseId: MutableMap<Long, Contact2> = mutableMapOf()
    private val fullByPhoneDigits: MutableMap<String, Contact2> = mutableMapOf()
    private val fullByPhoneNumber: MutableMap<String, Contact2> = mutableMapOf()

    /**
     * Calls app.context on every access, so resources for the type labels come from whatever
     * context the provider returns at that moment.
     */
    private val context: Context
        get() = app.context

    /**
     * Returns one PhoneNumber2 per phone data row across all raw contacts merged into this contact
     * id, in cursor order. A null cursor yields an empty list.
     */
    private fun getContactPhones(contactId: String): List<PhoneNumber2> {
        logger.logDebug(TAG, "::getContactPhones($contactId)")

        val phoneNumbers = mutableListOf<PhoneNumber2>()

        val phoneCursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.IS_PRIMARY,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            ),
            "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
            arrayOf(contactId),
            null
        )

        // use closes the cursor even when a row throws or the loop ends early.
        phoneCursor?.use { cursor ->
            val idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)
            val numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val normalizedIndex =
                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)
            val typeIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)
            val labelIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)
            val primaryIndex =
                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY)
            val accountTypeIndex = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
            val accountNameIndex = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)

            while (cursor.moveToNext()) {
                try {
                    val id = cursor.getLong(idIndex)
                    val number = cursor.getString(numberIndex)
                    val normalized = cursor.getString(normalizedIndex)
                    val type = cursor.getInt(typeIndex)
                    val label = cursor.getString(labelIndex)
                    // getInt reads a NULL IS_PRIMARY as 0, so such a row counts as not default.
                    val isDefault = cursor.getInt(primaryIndex) == 1
                    val accountType = cursor.getString(accountTypeIndex)
                    val accountName = cursor.getString(accountNameIndex)

                    // Rows with no NUMBER are dropped. The normalized number may still be null and
                    // is passed through as is.
                    if (number != null) {
                        // getTypeLabel returns the row's own label for a custom type, and
                        // otherwise a localized name for the standard type, such as "Mobile" for
                        // TYPE_MOBILE on an English device.
                        val phoneType = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                            context.resources, type, label
                        ).toString()

                        phoneNumbers.add(
                            PhoneNumber2(
                                id = id,
                                formattedNumber = number,
                                normalizedNumber = normalized,
                                type = type,
                                typeLabel = phoneType,
                                isDefault = isDefault,
                                account = ContactAccount(
                                    name = accountName,
                                    type = AccountType.fromAccountType(accountType ?: ""),
                                ),
                            )
                        )
                    }
                } catch (e: Exception) {
                    // A failing row is logged and the loop moves on, so one bad row never empties
                    // the whole list.
                    logger.logException(e)
                }
            }
        }

        return phoneNumbers
    }

    /**
     * Returns one ContactAccount per raw contact row of this contact id. Two raw contacts in the
     * same account give two equal entries, since the list is not deduplicated. This method has no
     * try, so exceptions reach the caller.
     */
    private fun getAccountTypes(contactId: String): List<ContactAccount> {
        logger.logDebug(TAG, "::getAccountTypes($contactId)")

        val accountTypes = mutableListOf<ContactAccount>()
        val cursor = contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(
                ContactsContract.RawContacts.ACCOUNT_NAME,
                ContactsContract.RawContacts.ACCOUNT_TYPE
            ),
            "${ContactsContract.RawContacts.CONTACT_ID} = ?",
            arrayOf(contactId),
            null
        ) ?: return accountTypes

        cursor.use {
            val accountNameIndex = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)
            val accountTypeIndex = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
            while (cursor.moveToNext()) {
                // Rows missing either the account name or the account type are skipped with
                // continue, not added with blanks.
                val accountName = cursor.getString(accountNameIndex) ?: continue
                val accountType = cursor.getString(accountTypeIndex) ?: continue
                accountTypes.add(
                    ContactAccount(
                        name = accountName,
                        type = AccountType.fromAccountType(accountType)
                    )
                )
            }
        }

        return accountTypes
    }

    /**
     * Reads only structured-name rows, selected by contact id and MIMETYPE, so there is one entry
     * per raw contact that has a name. The try wraps the whole query and loop, so an exception on
     * any row stops reading and returns the names collected so far.
     */
    private fun getStructuredNames(contactId: String): List<StructuredName> {
        logger.logDebug(TAG, "::getStructuredNames($contactId)")

        val names = mutableListOf<StructuredName>()
        try {
            val cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                    ContactsContract.CommonDataKinds.StructuredName.SUFFIX,
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    ContactsContract.RawContacts.ACCOUNT_TYPE,
                    ContactsContract.RawContacts.ACCOUNT_NAME
                ),
                "${ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID} = ? AND " +
                        "${ContactsContract.Data.MIMETYPE} = ?",
                arrayOf(
                    contactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                ),
                null
            )

            cursor?.use {
                val givenNameIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)
                val middleNameIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME)
                val familyNameIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)
                val prefixIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PREFIX)
                val suffixIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.SUFFIX)
                val displayNameIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)
                val accountTypeIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
                val accountNameIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)

                while (it.moveToNext()) {
                    val givenName = it.getString(givenNameIndex)
                    val middleName = it.getString(middleNameIndex)
                    val familyName = it.getString(familyNameIndex)
                    val prefix = it.getString(prefixIndex)
                    val suffix = it.getString(suffixIndex)
                    val displayName = it.getString(displayNameIndex)

                    // Unlike the other readers, this one turns a null account name or type into an
                    // empty string before building ContactAccount.
                    val accountName = it.getString(accountNameIndex) ?: ""
                    val accountType = it.getString(accountTypeIndex) ?: ""

                    names.add(
                        StructuredName(
                            firstName = givenName,
                            middleName = middleName,
                            lastName = familyName,
                            prefix = prefix,
                            suffix = suffix,
                            displayName = displayName,
                            account = ContactAccount(
                                name = accountName,
                                type = AccountType.fromAccountType(accountType)
                            )
                        )
                    )
                }
            }
        } catch (e: Exception) {
            logger.logException(e)
        }

        return names
    }

    /**
     * Follows the same row pattern as getContactPhones. The Email DATA column holds the address
     * text, and each row carries its own account.
     */
    private fun getEmails(contactId: String): List<Email2> {
        logger.logDebug(TAG, "::getEmails($contactId)")

        val emails = mutableListOf<Email2>()
        val cursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI, arrayOf(
                BaseColumns._ID,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.LABEL,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            ),
            "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?",
            arrayOf(
                contactId
            ),
            null
        )

        cursor?.use {
            val emailIdIndex = it.getColumnIndex(BaseColumns._ID)
            val emailIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
            val emailTypeIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)
            val emailLabelIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL)
            val emailPrimaryIndex =
                it.getColumnIndex(ContactsContract.CommonDataKinds.Email.IS_PRIMARY)
            val accountTypeIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
            val accountNameIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)
            while (it.moveToNext()) {
                try {
                    val id = it.getLong(emailIdIndex)
                    val email = it.getString(emailIndex)
                    val type = it.getInt(emailTypeIndex)
                    val label = it.getString(emailLabelIndex)
                    val isDefault = it.getInt(emailPrimaryIndex) == 1
                    val accountType = it.getString(accountTypeIndex)
                    val accountName = it.getString(accountNameIndex)

                    // Rows with a null address are dropped. The type label follows the same rule
                    // as for phones: the custom label or the localized standard name.
                    if (email != null) {
                        val emailType = ContactsContract.CommonDataKinds.Email.getTypeLabel(
                            context.resources, type, label
                        ).toString()
                        // The arguments are positional, in this order: row id, address, raw type,
                        // label text, default flag.
                        emails.add(
                            Email2(
                                id,
                                email,
                                type,
                                emailType,
                                isDefault,
                                account = ContactAccount(
                                    name = accountName,
                                    type = AccountType.fromAccountType(accountType ?: ""),
                                ),
                            )
                        )
                    }
                } catch (e: Exception) {
                    logger.logException(e)
                }
            }
        }

        return emails
    }

    /**
     * Builds Address3 entries from postal rows. DATA holds the formatted address text, so street,
     * city and the other parts are not read separately.
     */
    private fun getAddresses(contactId: String): List<Address3> {
        logger.logDebug(TAG, "::getAddresses($contactId)")

        val addresses = mutableListOf<Address3>()
        val addressInfo = contentResolver.query(
            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, arrayOf(
                BaseColumns._ID,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA,
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.LABEL,
                ContactsContract.CommonDataKinds.StructuredPostal.IS_PRIMARY,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            ),
            "${ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID} = ?",
            arrayOf(
                contactId
            ),
            null
        )

        addressInfo?.use {
            val idIndex = it.getColumnIndex(BaseColumns._ID)
            val dataIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA)
            val typeIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)
            val labelIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL)
            val primaryIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.IS_PRIMARY)
            val accountTypeIndex =
                it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
            val accountNameIndex =
                it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)
            while (it.moveToNext()) {
                try {
                    val id = it.getLong(idIndex)
                    val data = it.getString(dataIndex)
                    val type = it.getInt(typeIndex)
                    val label = it.getString(labelIndex)
                    val isDefault = it.getInt(primaryIndex) == 1
                    val accountType = it.getString(accountTypeIndex)
                    val accountName = it.getString(accountNameIndex)

                    // Only rows with formatted text are kept. The type label comes from
                    // StructuredPostal.getTypeLabel, which uses the same rule as for phones and
                    // emails.
                    if (data != null) {
                        val addressType =
                            ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(
                                context.resources, type, label
                            ).toString()

                        addresses.add(Address3(
                            id = id,
                            formattedAddress = data,
                            type = type,
                            label = addressType,
                            isDefault = isDefault,
                            account = ContactAccount(
                                name = accountName,
                                type = AccountType.fromAccountType(accountType ?: ""),
                            ),
                        ))
                    }
                } catch (e: Exception) {
                    logger.logException(e)
                }
            }
        }

        return addresses
    }

    /**
     * Reads organization rows by contact id and MIMETYPE. Unlike phones and emails, no row id is
     * read, so entries carry no id.
     */
    private fun getOrganizations(contactId: String): List<Organization2> {
        logger.logDebug(TAG, "::getOrganizations($contactId)")

        val organizations = mutableListOf<Organization2>()
        val cursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI, arrayOf(
                ContactsContract.CommonDataKinds.Organization.COMPANY,
                ContactsContract.CommonDataKinds.Organization.TITLE,
                ContactsContract.CommonDataKinds.Organization.DEPARTMENT,
                ContactsContract.CommonDataKinds.Organization.IS_PRIMARY,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            ),
            "${ContactsContract.CommonDataKinds.Organization.CONTACT_ID} = ? AND " +
                    "${ContactsContract.Data.MIMETYPE} = ?",
            arrayOf(
                contactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
            ),
            null
        )

        cursor?.use {
            val companyIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY)
            val titleIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE)
            val departmentIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT)
            val primaryIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Organization.IS_PRIMARY)
            val accountTypeIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
            val accountNameIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)
            while (it.moveToNext()) {
                try {
                    val company = it.getString(companyIndex)
                    val title = it.getString(titleIndex)
                    val department = it.getString(departmentIndex)
                    val isDefault = it.getInt(primaryIndex) == 1
                    val accountType = it.getString(accountTypeIndex)
                    val accountName = it.getString(accountNameIndex)

                    // A row is kept when at least one of the three fields is present. For example,
                    // company null, title "Engineer" and department null still gives an entry.
                    if (company != null || title != null || department != null) {
                        organizations.add(
                            Organization2(
                                company = company,
                                title = title,
                                department = department,
                                isDefault = isDefault,
                                account = ContactAccount(
                                    name = accountName,
                                    type = AccountType.fromAccountType(accountType ?: ""),
                                )
                            )
                        )
                    }
                } catch (e: Exception) {
                    logger.logException(e)
                }
            }
        }

        return organizations
    }

    /**
     * Reads website rows by contact id and MIMETYPE. The label text comes from the
     * getWebsiteTypeLabel extension on context, called with the type and the raw label.
     */
    private fun getWebsites(contactId: String): List<Website2> {
        logger.logDebug(TAG, "::getWebsites($contactId)")

        val websites = mutableListOf<Website2>()
        val cursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI, arrayOf(
                Website.URL, Website.TYPE, Website.LABEL,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            ),
            "${ContactsContract.CommonDataKinds.Website.CONTACT_ID} = ? AND " +
                    "${ContactsContract.Data.MIMETYPE} = ?",
            arrayOf(
                contactId, Website.CONTENT_ITEM_TYPE
            ),
            null
        )

        cursor?.use {
            val urlIndex = it.getColumnIndex(Website.URL)
            val typeIndex = it.getColumnIndex(Website.TYPE)
            val labelIndex = it.getColumnIndex(Website.LABEL)
            val accountTypeIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
            val accountNameIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)
            while (it.moveToNext()) {
                try {
                    val url = it.getString(urlIndex)
                    val type = it.getInt(typeIndex)
                    val websiteType = context.getWebsiteTypeLabel(
                        it.getInt(typeIndex), it.getString(labelIndex)
                    )
                    val accountType = it.getString(accountTypeIndex)
                    val accountName = it.getString(accountNameIndex)

                    // Rows without a URL are dropped after their label has already been computed.
                    if (url != null) {
                        websites.add(
                            Website2(
                                url = url,
                                type = type,
                                label = websiteType,
                                account = ContactAccount(
                                    name = accountName,
                                    type = AccountType.fromAccountType(accountType ?: ""),
                                ),
                            )
                        )
                    }
                } catch (e: Exception) {
                    logger.logException(e)
                }
            }
        }

        return websites
    }

    /**
     * Existing entries keep their order. A contact not already present is appended, and a match
     * needs both id and lookupKey to be equal.
     */
    private fun replaceOrAppend(contact: Contact2) {
        // MutableStateFlow.update reruns this lambda if another writer changed the list in
        // between, so the lambda only derives a new list from currentList. For example, with
        // [A(1,"k1"), B(2,"k2")], storing B'(2,"k2") gives [A, B'], while C(2,"k3") is appended
        // because its lookupKey differs.
        contactsState.update { currentList ->
            if (currentList.none { it.id == contact.id && it.lookupKey == contact.lookupKey }) {
                // A new list is returned and the old one is left as it was, so collectors of
                // contactsState receive a new value.
                currentList + contact
            } else currentList.map {
                if (it.id == contact.id && it.lookupKey == contact.lookupKey) contact
                else it
            }
        }
    }

    /**
     * Builds ContactEvent entries from event rows. START_DATE is kept as the provider's text and
     * is not parsed.
     */
    private fun getEvents(contactId: String): List<ContactEvent> {
        logger.logDebug(TAG, "::getEvents($contactId)")

        val events = mutableListOf<ContactEvent>()
        val cursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI, arrayOf(
                ContactsContract.CommonDataKinds.Event.START_DATE,
                ContactsContract.CommonDataKinds.Event.TYPE,
                ContactsContract.CommonDataKinds.Event.LABEL,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            ),
            "${ContactsContract.CommonDataKinds.Event.CONTACT_ID} = ? AND " +
                    "${ContactsContract.Data.MIMETYPE} = ?",
            arrayOf(
                contactId, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
            ),
            null
        )

        cursor?.use {
            val startDateIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE)
            val typeIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE)
            val labelIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Event.LABEL)
            val accountTypeIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
            val accountNameIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)

            while (it.moveToNext()) {
                try {
                    val startDate = it.getString(startDateIndex)
                    val type = it.getInt(typeIndex)
                    val label = it.getString(labelIndex)
                    val accountType = it.getString(accountTypeIndex)
                    val accountName = it.getString(accountNameIndex)

                    // Rows without a start date are dropped. The label is the custom label or the
                    // localized name for the event type.
                    if (startDate != null) {
                        val eventType = ContactsContract.CommonDataKinds.Event.getTypeLabel(
                            context.resources, type, label
                        ).toString()
                        events.add(
                            ContactEvent(
                                startDate = startDate,
                                type = type,
                                typeLabel = eventType,
                                account = ContactAccount(
                                    name = accountName,
                                    type = AccountType.fromAccountType(accountType ?: ""),
                                )
                            )
                        )
                    }
                } catch (e: Exception) {
                    logger.logException(e)
                }
            }
        }

        return events
    }


    /**
     * Reads group-membership rows for the contact, then runs one extra Groups query per membership
     * row to get its title. A contact in three groups therefore costs four queries.
     */
    private fun getGroups(contactId: String): List<AccountGroup> {
        logger.logDebug(TAG, "::getGroups($contactId)")

        val groupIds = mutableListOf<AccountGroup>()
        val groupCursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            ),
            "${ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID} = ? AND " +
                    "${ContactsContract.Data.MIMETYPE} = ?",
            arrayOf(
                contactId, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
            ),
            null
        )
        groupCursor?.use {
            val groupIdIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID)
            val accountTypeIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
            val accountNameIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)

            while (it.moveToNext()) {
                try {
                    val groupId = it.getLong(groupIdIndex)
                    val accountType = it.getString(accountTypeIndex)
                    // The row's account is the one the membership row belongs to, and it is
                    // attached to the resulting AccountGroup.
                    val accountName = it.getString(accountNameIndex)
                    // Query the Groups table to get group details
                    val groupInfoCursor =
                        contentResolver.query(ContactsContract.Groups.CONTENT_URI,  // URI for the Groups table
                            arrayOf(
                                ContactsContract.Groups.TITLE
                            ),
                            "${BaseColumns._ID} = ? AND ${ContactsContract.Groups.SYSTEM_ID} " +
                                    "IS NULL AND ${ContactsContract.Groups.FAVORITES} != 1", arrayOf(
                                groupId.toString()
                            ),
                            null
                        )
                    // The filter excludes groups that have a SYSTEM_ID and the favorites group.
                    // When the group is filtered out the cursor is empty and the membership adds
                    // nothing. Only the first row is read, since _ID matches one group.
                    groupInfoCursor?.use { cursor ->
                        val groupTitleIndex = cursor.getColumnIndex(ContactsContract.Groups.TITLE)
                        if (cursor.moveToFirst()) {
                            val title = cursor.getString(groupTitleIndex)
                            // A group with a null title is skipped even when it passes the filter.
                            if (title != null) {
                                groupIds.add(
                                    AccountGroup(
                                        groupId = groupId,
                                        groupName = title,
                                        account = ContactAccount(
                                            name = accountName,
                                            type = AccountType.fromAccountType(accountType ?: ""),
                                        )
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    logger.logException(e)
                }
            }
        }

        return groupIds
    }


    /**
     * Returns each note row as a PhoneNumber3 carrying the data row id, the note text and the
     * row's account.
     */
    private fun getNotes(contactId: String): List<PhoneNumber3> {
        logger.logDebug(TAG, "::getNotes($contactId)")
        val notes = mutableListOf<PhoneNumber3>()

        val cursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                BaseColumns._ID,
                ContactsContract.CommonDataKinds.Note.NOTE,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            ),
            "${ContactsContract.CommonDataKinds.Note.CONTACT_ID} = ? AND " +
                    "${ContactsContract.Data.MIMETYPE} = ?",
            arrayOf(contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE),
            null
        )

        cursor?.use {
            val noteIdIndex = it.getColumnIndex(BaseColumns._ID)
            val noteIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE)
            val accountTypeIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
            val accountNameIndex = it.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)
            while (it.moveToNext()) {
                try {
                    // Rows whose _ID is NULL are skipped, because an entry needs an id.
                    val id = if (it.isNull(noteIdIndex)) null else it.getLong(noteIdIndex)
                    if (id == null) continue
                    // A NULL note becomes an empty string, so empty notes still produce an entry
                    // as long as they have an id.
                    val note = if (it.isNull(noteIndex)) "" else it.getString(noteIndex) ?: ""
                    val accountType = it.getString(accountTypeIndex)
                    val accountName = it.getString(accountNameIndex)

                    notes.add(
                        PhoneNumber3(
                            id = id,
                            value = note,
                            account = ContactAccount(
                                name = accountName,
                                type = AccountType.fromAccountType(accountType ?: ""),
                            )
                        )
                    )
                } catch (e: Exception) {
                    logger.logException(e)
                }
            }
        }

        return notes
    }

    /**
     * Reads CUSTOM_RINGTONE through the contact's phone data rows and returns the value on the
     * first row. The result is null when there is no phone row, no cursor, or a read error.
     */
    private fun getRingtoneUri(contactId: String): String? {
        logger.logDebug(TAG, "::getRingtoneUri($contactId)")

        return contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.Data.CUSTOM_RINGTONE
            ),
            "${ContactsContract.Data.CONTACT_ID} = ? " +
                    "AND ${ContactsContract.Data.MIMETYPE} = ?",
            arrayOf(contactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE),
            null
        )?.use {
            // The index is looked up by the RawContacts constant, while the projection uses the
            // Data constant. Both name the same custom_ringtone column.
            val customRingtoneIndex = it.getColumnIndex(ContactsContract.RawContacts.CUSTOM_RINGTONE)
            try {
                if (it.moveToFirst()) it.getString(customRingtoneIndex) else null
            } catch (e: Exception) {
                logger.logException(e)
                null
            }
        }
    }


    /**
     * Returns a cached contact when the number matches a map key. Otherwise it searches the
     * provider and loads the first contact whose number compares equal, in the form given by
     * dataType. A null number returns null at once.
     */
    override suspend fun fetchContactData(
        phoneNumber: String?,
        dataType: ContactDataSource.ContactDataType
    ): Contact2? {
        logger.logDebug(TAG, "::getByPhoneNumber($phoneNumber)")
        if (phoneNumber == null) return null

        // withLock is inline, so return it leaves fetchContactData directly and the lock is
        // released on the way out. The raw input is tried against the normalized map, then the
        // digit map. For example, "+15550101234" hits when some phone's normalized number is
        // exactly that string.
        val digits = baseMutex.withLock {
            contactsByPhoneNumber[phoneNumber]?.let { return it }
            contactsByPhoneDigits[phoneNumber]?.let { return it }

            // When encodeDigits gives an empty string, the method returns null without querying
            // the provider. Otherwise the encoded string is tried against both maps as well.
            val digits = phoneNumber.encodeDigits(context)
            if (digits.isEmpty()) return null

            contactsByPhoneNumber[digits]?.let { return it }
            contactsByPhoneDigits[digits]?.let { return it }
            // The encoded digits leave the lock as the block's value, so the provider query below
            // runs without holding baseMutex.
            return@withLock digits
        }

        // Fall back to the contacts database if a match isn't found in the cache
        val cursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER
            ), "${ContactsContract.CommonDataKinds.Phone.NUMBER} LIKE ?", arrayOf(
                "%$digits%"
            ), null
        )

        // LIKE '%digits%' is a substring match on the stored NUMBER text. Rows are examined in
        // order until one is the same number.
        return cursor?.use {
            var found: Contact2? = null
            // Stops at the first row that yields a contact. A row with a different number, or
            // whose contact fails to load, leaves found null, and the next row is tried.
            while (found == null && it.moveToNext()) {
                found = try {
                    // A null contact id, an unparsable id or a null number returns null from
                    // fetchContactData itself, not just from the row, and use closes the cursor.
                    val contactIdText = it.getString(
                        it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
                    ) ?: return null

                    val id = contactIdText.toLongOrNull() ?: return null

                    val number = it.getString(
                        it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    ) ?: return null

                    // Both sides are passed through encodeDigits before comparing. Android 12 and
                    // later use areSamePhoneNumber with the country ISO from SimInfoProvider, and
                    // older versions use PhoneNumberUtils.compare with the context.
                    val isSame = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PhoneNumberUtils.areSamePhoneNumber(
                            digits, number.encodeDigits(context), SimInfoProvider.getOrCreate(context).getCountryIso()
                        )
                    } else {

                        PhoneNumberUtils.compare(
                            context, digits, number.encodeDigits(context)
                        )
                    }
                    if (isSame) {
                        // getByContactId returns null when the contact row is gone or fails to
                        // read. The loop then keeps looking at later rows.
                        getByContactId(id, dataType)
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    // Exceptions from the comparison or the contact load are logged and count as
                    // no match for this row.
                    logger.logException(e)
                    null
                }
            }
            found
        }
    }

    /**
     * Returns the cached entry for the id when present, and otherwise queries the Contacts table
     * plus phones and accounts, caching the result. The cache is read under the lock but the query
     * runs outside it, so two concurrent misses both query and the later store wins.
     */
    private suspend fun getByBaseContactId(contactId: Long): Contact2? {
        logger.logDebug(TAG, "::getByBaseContactId($contactId")
        // A cached hit can be a full contact, because updateFullContact also writes
        // contactsByBaseId.
        val cached = baseMutex.withLock { contactsByBaseId[contactId] }
        if (cached != null) return cached

        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI, arrayOf(
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts.STARRED
            ), "${ContactsContract.Contacts._ID} = ?", arrayOf(
                contactId.toString()
            ), null
        )

        return cursor?.use {
            if (it.moveToFirst()) {
                try {
                    val idText = contactId.toString()
                    // lookupKey is declared as a non-null String, so a NULL lookup key throws
                    // here. The catch below turns that into a null result.
                    val lookupKey: String = it.getString(it.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
                    val displayName = it.getString(it.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    val photoUri = it.getString(it.getColumnIndex(ContactsContract.Contacts.PHOTO_URI))
                    val starred = it.getInt(it.getColumnIndex(ContactsContract.Contacts.STARRED)) == 1
                    val phoneNumbers: List<PhoneNumber2> = getContactPhones(idText)
                    // Phones and accounts are the only data kinds a base contact carries. The
                    // other lists keep the defaults of the Contact2 constructor.
                    val accountTypes = getAccountTypes(contactId.toString())

                    val contact: Contact2 = Contact2(
                        id = contactId,
                        lookupKey = lookupKey,
                        displayName = displayName,
                        photoUri = photoUri,
                        starred = starred,
                        phoneNumbers = phoneNumbers,
                        accountTypes = accountTypes
                    )
                    // The contact is cached and pushed into contactsState before it is returned,
                    // so an observer of this id sees it too.
                    updateBaseContact(contact)

                    contact
                } catch (e: Exception) {
                    logger.logException(e)
                    null
                }
            } else {
                // No Contacts row for the id gives null, and nothing is cached.
                null
            }
        }
    }

    /**
     * Never reads the caches: each call queries the provider again. That is one Contacts query
     * plus eleven helper queries, and one more per group membership. The result is stored through
     * updateFullContact.
     */
    private suspend fun getFullByContactId(contactId: Long): Contact2? {
        logger.logDebug(TAG, "::getFullDataByContactId($contactId)")
        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(
                Contacts.LOOKUP_KEY,
                Contacts.DISPLAY_NAME,
                Contacts.PHOTO_URI,
                Contacts.STARRED
            ),
            "${Contacts._ID} = ?",
            arrayOf(contactId.toString()),
            null
        ) ?: return null


        return cursor.use {
            if (it.moveToFirst()) {
                try {
                    val idText = contactId.toString()
                    // A NULL lookup key returns null from the method. use still closes the cursor.
                    val lookupKey = it.getString(it.getColumnIndexOrThrow(Contacts.LOOKUP_KEY))
                        ?: return null
                    val displayName = it.getString(it.getColumnIndexOrThrow(Contacts.DISPLAY_NAME))
                    val photoUri = it.getString(it.getColumnIndexOrThrow(Contacts.PHOTO_URI))
                    val starred = it.getInt(it.getColumnIndexOrThrow(Contacts.STARRED)) == 1

                    // The helpers run one after another on the calling thread. Most catch per-row
                    // errors themselves, but an exception that escapes one, for example from
                    // getAccountTypes, lands in the catch below and makes the whole contact null.
                    val structuredNames = getStructuredNames(idText)
                    val phoneNumbers = getContactPhones(idText)
                    val emails = getEmails(idText)
                    val addresses = getAddresses(idText)
                    val organizations = getOrganizations(idText)
                    val groups = getGroups(idText)
                    val events = getEvents(idText)
                    val websites = getWebsites(idText)
                    val notes = getNotes(idText)
                    val accountTypes = getAccountTypes(idText)
                    val ringtoneUri = getRingtoneUri(idText)

                    val contact = Contact2(
                        id = contactId,
                        lookupKey = lookupKey,
                        displayName = displayName,
                        photoUri = photoUri,
                        starred = starred,
                        structuredNames = structuredNames,
                        phoneNumbers = phoneNumbers,
                        emails = emails,
                        addresses = addresses,
                        organizations = organizations,
                        groups = groups,
                        notes = notes,
                        websites = websites,
                        events = events,
                        accountTypes = accountTypes,
                        ringtoneUri = ringtoneUri
                    )
                    // Stores the contact in the base maps, the full maps and contactsState before
                    // returning it.
                    updateFullContact(contact)

                    contact
                } catch (e: Exception) {
                    logger.logException(e)
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * Indexes a base contact in the contacts* maps and then replaces or appends it in
     * contactsState. It runs on Dispatchers.IO even when called from another dispatcher.
     */
    private suspend fun updateBaseContact(contact: Contact2) {
        withContext(Dispatchers.IO) {
            logger.logDebug(TAG, "::updateBaseContact: contact - $contact")

            val phonesByDigits = mutableMapOf<String, Contact2>()
            val phonesByNumber = mutableMapOf<String, Contact2>()

            // Each phone adds two keys. For example, formattedNumber "(555) 010-1234" with
            // normalizedNumber "+15550101234" adds "5550101234" to phonesByDigits and
            // "+15550101234" to phonesByNumber. A null normalized number adds only the digit key.
            contact.phoneNumbers.forEach { phone ->
                phonesByDigits[phone.formattedNumber.filter { digit ->
                    digit.isDigit()
                }] = contact
                phone.normalizedNumber?.let { number ->
                    phonesByNumber[number] = contact
                }
            }

            // The maps are built before the lock, so the lock is held only for the puts. putAll
            // overwrites any earlier contact under the same key, so a number shared by two
            // contacts maps to whichever was stored last. Keys are only added or overwritten here,
            // never removed.
            baseMutex.withLock {
                contactsByLookupUri[Contacts.getLookupUri(contact.id, contact.lookupKey)] = contact
                contactsByLookupKey[contact.lookupKey] = contact
                contactsByBaseId[contact.id] = contact
                contactsByPhoneDigits.putAll(phonesByDigits)
                contactsByPhoneNumber.putAll(phonesByNumber)
            }

            // The state update happens after the lock is released. For a short moment a reader can
            // find the contact in the maps before contactsState shows it.
            replaceOrAppend(contact)
        }
    }

    /**
     * Same indexing as updateBaseContact, but the full contact is also written into the base maps.
     * It then replaces any base entry there, and later base lookups return the full data.
     */
    private suspend fun updateFullContact(contact: Contact2) {
        withContext(Dispatchers.IO) {
            logger.logDebug(TAG, "::updateFullContact: contact - $contact")

            val phonesByDigits = mutableMapOf<String, Contact2>()
            val phonesByNumber = mutableMapOf<String, Contact2>()

            contact.phoneNumbers.forEach { phone ->
                phonesByDigits[phone.formattedNumber.filter { digit ->
                    digit.isDigit()
                }] = contact
                phone.normalizedNumber?.let { number ->
                    phonesByNumber[number] = contact
                }
            }

            baseMutex.withLock {
                contactsByLookupUri[Contacts.getLookupUri(contact.id, contact.lookupKey)] = contact
                contactsByLookupKey[contact.lookupKey] = contact
                contactsByBaseId[contact.id] = contact
                contactsByPhoneDigits.putAll(phonesByDigits)
                contactsByPhoneNumber.putAll(phonesByNumber)
            }

            // Takes a separate lock from the base maps. The two are never held at the same time,
            // so their order cannot deadlock.
            fullMutex.withLock {
                fullByLookupUri[Contacts.getLookupUri(contact.id, contact.lookupKey)] = contact
                fullByLookupKey[contact.lookupKey] = contact
                fullByBaseId[contact.id] = contact
                fullByPhoneDigits.putAll(phonesByDigits)
                fullByPhoneNumber.putAll(phonesByNumber)
            }

            // contactsState gets the full contact in place of a base entry with the same id and
            // lookup key.
            replaceOrAppend(contact)
        }
    }

    /**
     * Does not fetch anything itself. A value appears only after some fetch has put this contact
     * id into contactsState through one of the update methods.
     */
    override fun observeContact(contactId: Long): Flow<Contact2> {
        logger.logDebug(TAG, "::getContactFlow($contactId)")
        // filterNotNull drops null emissions from MatchingItemFlow, and distinctUntilChanged
        // suppresses a contact equal to the one emitted just before.
        return MatchingItemFlow(contactsState, contactId).filterNotNull().distinctUntilChanged()
    }

    /**
     * Routes by dataType. Base may answer from the cache, while Full always queries the provider
     * and refreshes both caches.
     */
    suspend fun getByContactId(
        contactId: Long,
        dataType: ContactDataSource.ContactDataType
    ): Contact2? {
        logger.logDebug(TAG, "::getByContactId($contactId, $dataType")
        return when (dataType) {
            ContactDataSource.ContactDataType.Base -> getByBaseContactId(contactId)
            ContactDataSource.ContactDataType.Full -> getFullByContactId(contactId)
        }
    }

    /**
     * Stores which SIM subscription to use for one phone number of a contact, identified by lookup
     * key and phone data row id.
     */
    override suspend fun updateContactPhone(lookupKey: String, phoneNumberId: Long, subscriptionId: Int) {
        logger.logDebug(TAG, "::setContactPhoneNumberSimDefaults($lookupKey, $phoneNumberId, $subscriptionId)")
        // An existing entry for the pair is copied with only simSubscriptionId changed, so its
        // other fields stay. Without one, a new entity is built from the three arguments, and
        // either result is passed to insert.
        val simCallDefault = simCallDefaultDao.findByContactAndPhone(lookupKey, phoneNumberId)
        simCallDefaultDao.insert(
            simCallDefault?.copy(
                simSubscriptionId = subscriptionId
            ) ?: SimCallDefaultEntity(
                contactLookupKey = lookupKey,
                phoneNumberId = phoneNumberId,
                simSubscriptionId = subscriptionId
            )
        )
    }

    /**
     * Holds four mutable values with value equality. equals, hashCode and toString all use the
     * same four fields, so objects that compare equal also hash equal.
     */
    class LastUpdatedContent(var maxVersion: Int, var countMax: Int, contentType: String, var lastUpdateTimestamp: Long) {
        /**
         * The custom setter only assigns the field, so it behaves like a plain var.
         */
        var contentType: String = contentType
            set(contentType) {
                field = contentType
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LastUpdatedContent) return false

            if (maxVersion != other.maxVersion) return false
            if (countMax != other.countMax) return false
            // The four fields are compared in order, maxVersion, countMax, contentType and then
            // lastUpdateTimestamp, and the first difference returns false.
            return if (contentType != other.contentType) false else lastUpdateTimestamp == other.lastUpdateTimestamp

        }

        override fun hashCode(): Int {
            // Combines the fields with the multiplier 31. For example, maxVersion 1 and countMax 2
            // give 31 * 1 + 2 = 33 before contentType and the timestamp are mixed in.
            var result = maxVersion.hashCode()
            result = 31 * result + countMax.hashCode()
            result = 31 * result + contentType.hashCode()
            result = 31 * result + lastUpdateTimestamp.hashCode()
            return result
        }

        /**
         * Prints all four fields in declaration order, the same set that equals and hashCode use.
         */
        override fun toString(): String {
            return "LastUpdatedContent(maxVersion=$maxVersion, countMax=$countMax, contentType=$contentType, lastUpdateTimestamp=$lastUpdateTimestamp)"
        }
    }
}
