/*
 * Turns the Person entries carried by a notification into SbnPerson values and phone strings. Each
 * public method reads one source: a given bundle's sender_person, the people list or the call
 * person. The helpers sort each Person they get by its uri: contacts provider, tel:, or neither.
 * Phone strings come from validating the uri, name or key, or from the linked device contact.
 * Exceptions while unparcelling, parsing or looking up are logged and treated as absent.
 */
package unnamed

import android.app.Person
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.service.notification.StatusBarNotification
import androidx.annotation.RequiresApi
import androidx.core.os.BundleCompat
import me.sync.common.debug.Debug
import me.sync.notifications.data.SbnPerson

@RequiresApi(Build.VERSION_CODES.P)
internal class NotificationPersonResolver(
    private val phoneNumberHelper: PhoneNumberFormatter2,
    private val deviceContactRepository: DeviceContactRepository2,
) : NotificationPersonResolver2 {

    /**
     * Pairs the converted sender_person with an alias. The person is built with supportOnlyName
     * false, so a Person with neither uri kind gives null. The alias is fallbackAlias when
     * non-null, otherwise the sender's tel number for the one messaging package handled below.
     */
    override fun resolvePerson(
        bundle: Bundle,
        sbn: StatusBarNotification,
        fallbackAlias: String?,
    ): Pair<SbnPerson?, String?> {

        val senderPerson =
            BundleCompat.getParcelable(bundle, "sender_person", Person::class.java)
        return Pair(
            toSbnPersonFromPerson(sbn, senderPerson, sbn.packageName),
            fallbackAlias ?: getSamsungMessagingTel(sbn, senderPerson),
        )
    }

    /**
     * An empty or unreadable people list gives hasPersonList false. Otherwise phone is the first
     * number validated from any person's uri, name or key. Only when none validates is the first
     * device-contact number reached through a contacts uri used, and that may still be null.
     */
    override fun extractPersonList(sbn: StatusBarNotification): NotificationPersonResolver2.PersonListResult {
        val people = getPeopleList(sbn)
        if (people.isEmpty()) {
            return NotificationPersonResolver2.PersonListResult(
                hasPersonList = false,
                phone = null,
            )
        }
        val lookup = people.firstNotNullOfOrNull(::getPersonLookupKey)
        if (lookup != null) {
            return NotificationPersonResolver2.PersonListResult(hasPersonList = true, phone = lookup)
        }
        val name = people.firstNotNullOfOrNull(::getContactNameFromPerson)
        return NotificationPersonResolver2.PersonListResult(hasPersonList = true, phone = name)
    }

    /**
     * Tries three sources in order and returns the first candidate whose name is not a valid phone
     * number: the first people entry with a contacts uri, then the call person, then the first
     * people entry with a tel: uri. A rejected or null candidate falls through to the next source,
     * and only the call-person tier honors supportOnlyName.
     */
    override fun findSbnPerson(sbn: StatusBarNotification, supportOnlyName: Boolean): SbnPerson? {
        val people = getPeopleList(sbn)
        people
            .firstOrNull { getContactsUri(it) != null }
            ?.let { person ->
                val sbnPerson = toSbnPersonFromPerson(
                    sbn = sbn,
                    person = person,
                    pkg = sbn.packageName,
                    supportOnlyName = false,
                )
                Debug.Logger2.logInfo(
                    tag = "SbnPersonHelper",
                    message = "Got sbnPerson by peopleList : $sbnPerson",
                )

                if (sbnPerson != null && sbnPerson.isUnknownPerson) return sbnPerson
            }

        getCallPerson(sbn)
            ?.let { person ->
                val sbnPerson = toSbnPersonFromPerson(
                    sbn = sbn,
                    person = person,
                    pkg = sbn.packageName,
                    supportOnlyName = supportOnlyName,
                )
                Debug.Logger2.logInfo(
                    tag = "SbnPersonHelper",
                    message = "sbnPerson by callPerson: $sbnPerson",
                )
                if (sbnPerson != null && sbnPerson.isUnknownPerson) return sbnPerson
            }

        people
            .firstOrNull { getTelUri(it) != null }
            ?.let { person ->
                val sbnPerson = toSbnPersonFromPerson(
                    sbn = sbn,
                    person = person,
                    pkg = sbn.packageName,
                    supportOnlyName = false,
                )
                Debug.Logger2.logInfo(
                    tag = "SbnPersonHelper",
                    message = "sbnPerson by peopleList with tel uri: $sbnPerson",
                )
                if (sbnPerson != null && sbnPerson.isUnknownPerson) return sbnPerson
            }

        return null
    }

    /**
     * Mirrors extractPersonList for the call person alone: an absent one gives hasCallPerson
     * false, and a number validated from its uri, name or key wins over the device contact's
     * number.
     */
    override fun extractCallPerson(sbn: StatusBarNotification): NotificationPersonResolver2.CallPersonResult {
        val person = getCallPerson(sbn) ?: return NotificationPersonResolver2.CallPersonResult(
            hasCallPerson = false,
            phone = null,
        )
        val lookup = getPersonLookupKey(person)
        if (lookup != null) {
            return NotificationPersonResolver2.CallPersonResult(hasCallPerson = true, phone = lookup)
        }
        val name = getContactNameFromPerson(person)
        return NotificationPersonResolver2.CallPersonResult(hasCallPerson = true, phone = name)
    }

    private fun getCallPerson(notification: StatusBarNotification): Person? = try {
        notification.extra
            ?.let { BundleCompat.getParcelable(it, "android.callPerson", Person::class.java) }
    } catch (e: Throwable) {
        logError(e)
        null
    }

    /**
     * A null extra bundle or a missing list both give an empty list, and an exception while
     * unparcelling is logged and also gives an empty list.
     */
    private fun getPeopleList(notification: StatusBarNotification): List<Person> = try {
        notification.extra
            ?.let { BundleCompat.getParcelableArrayList(it, "android.people.list", Person::class.java) }
            .orEmpty()
    } catch (e: Throwable) {
        logError(e)
        emptyList()
    }

    /**
     * Returns the first candidate that validatePhoneNumber accepts: the uri's scheme-specific part
     * (tel:+15550100 gives +15550100), then the normalized name, then the normalized key. A uri
     * that fails to parse is logged and skipped, leaving the name and key to try.
     */
    private fun getPersonLookupKey(person: Person?): String? {
        if (person == null) return null
        val personUri = try {
            person.uri?.let { Uri.parse(it) }
        } catch (e: Throwable) {
            logError(e)
            null
        }
        phoneNumberHelper.validatePhoneNumber(personUri?.schemeSpecificPart)
            ?.let { return it }
        // A name that normalizes to null is skipped and the key is tried next.
        val normalizedName = person.name?.toString().normalizePhoneNumber()
        phoneNumberHelper.validatePhoneNumber(normalizedName)
            ?.let { return it }
        val normalizedKey = person.key.normalizePhoneNumber() ?: return null
        phoneNumberHelper.validatePhoneNumber(normalizedKey)
            ?.let { return it }

        return null
    }

    private fun getContactNameFromPerson(person: Person?): String? {
        val contactsUri = person?.getContactsUriString()
        if (contactsUri == null) return null
        return getNameFromContact(contactsUri)
    }

    /**
     * Finds the device contact for the contacts uri and returns its first non-blank phone number
     * after e164. No contact, no usable number or any exception gives null.
     */
    private fun getNameFromContact(contactUri: String): String? {
        try {
            val contact = deviceContactRepository.findDeviceContactByUri(contactUri) ?: return null
            Debug.Logger2.logInfo(
                tag = "SbnPersonHelper",
                message = "getByPeopleUri: got contact: $contact",
            )
            return contact.phones
                ?.map { it.number }
                ?.firstOrNull { it.isNotBlank() }
                ?.nullIfBlank()
                ?.let { phoneNumberHelper.e164(it) }
        } catch (e: Throwable) {
            logError(e)
            return null
        }
    }

    /**
     * A formatter exception is logged and turned into null, so toSbnPersonFromPerson still builds
     * the tel: person, just without a phone number.
     */
    private fun lookupPhoneNumber(contactUri: Uri?): String? {
        if (contactUri == null) return null
        return try {
            phoneNumberHelper.normalizeAndValidate(contactUri.schemeSpecificPart)
        } catch (e: Throwable) {
            logError(e)
            null
        }
    }

    /**
     * True when validatePhoneNumber rejects the normalized name. Callers keep only such names, so
     * a display name that is itself a phone number is rejected.
     */
    private fun isUnknownName(sbnName: String?) =
        phoneNumberHelper.validatePhoneNumber(sbnName.normalizePhoneNumber()) == null

    private val SbnPerson.isUnknownPerson: Boolean
        get() = isUnknownName(name)

    /**
     * Chooses by uri kind. A contacts uri gives a person with that uri as contentUri. A tel: uri
     * gives a person with the validated phoneNumber, and a name is borrowed when its own filtered
     * name is null. With neither uri, a name-only person is built only when supportOnlyName is set
     * and the filtered name is non-null; otherwise the result is null.
     */
    private fun toSbnPersonFromPerson(
        sbn: StatusBarNotification,
        person: Person?,
        pkg: String,
        supportOnlyName: Boolean = false,
    ): SbnPerson? = when (val uri = getContactsUri(person)) {
        null -> when (val telUri = getTelUri(person)) {
            null -> {
                val name = filterCallWord(person?.name?.toString()).stripControlChars()
                if (supportOnlyName && name != null) {
                    SbnPerson(
                        name = name,
                        key = person?.key,
                        contentUri = null,
                        isBot = person?.isBot == true,
                        isImportant = person?.isImportant == true,
                        pkg = pkg,
                    )
                } else null
            }
            else -> {
                SbnPerson(
                    name = filterCallWord(person?.name?.toString()).stripControlChars(),
                    key = person?.key,
                    contentUri = null,
                    isBot = person?.isBot == true,
                    isImportant = person?.isImportant == true,
                    phoneNumber = lookupPhoneNumber(telUri),
                    pkg = pkg,
                ).let { p ->
                    if (p.name != null) p
                    else {
                        // Borrowed names pass through getValidName, so blank names and
                        // phone-number names are ignored. The people list is a fallback only when
                        // it holds exactly one entry.
                        val fallbackName = getCallPerson(sbn)?.name
                            ?.toString()
                            ?.getValidName()
                        if (fallbackName != null) {
                            p.buildUpon().setName(fallbackName).build()
                        } else {
                            val fallbackName = getPeopleList(sbn).singleOrNull()
                                ?.name
                                ?.toString()
                                ?.getValidName()

                            if (fallbackName != null) {
                                p.buildUpon().setName(fallbackName).build()
                            } else p
                        }
                    }
                }
            }
        }
        else -> SbnPerson(
            name = filterCallWord(person?.name?.toString()).stripControlChars(),
            key = person?.key,
            contentUri = uri,
            isBot = person?.isBot == true,
            isImportant = person?.isImportant == true,
            pkg = pkg,
        )
    }

    /**
     * Accepts the string when its filtered, stripped form is non-blank and the raw string does not
     * validate as a phone number. The raw string, not the filtered one, is returned.
     */
    private fun String.getValidName(): String? {
        val name = filterCallWord(this).stripControlChars()
        if (name != null && name.isNotBlank() && isUnknownName(this)) return this

        return null
    }

    private fun getTelUri(person: Person?): Uri? {
        val uri = person?.uri?.takeIf { it.startsWith("tel:") }
        return try {
            uri?.let(Uri::parse)
        } catch (e: Throwable) {
            logError(e)
            null
        }
    }

    private fun Person?.getTelUriString(): String? {
        return this?.uri?.takeIf { it.startsWith("tel:") }
    }

    /**
     * Matches any uri that starts with the contacts provider's authority uri; tel: and other
     * schemes return null.
     */
    private fun Person?.getContactsUriString(): String? {
        return this?.uri?.takeIf { it.startsWith(ContactsContract.AUTHORITY_URI.toString()) }
    }

    private fun getContactsUri(person: Person?): Uri? {
        val uri = person?.uri?.takeIf { it.startsWith(ContactsContract.AUTHORITY_URI.toString()) }
        return try {
            uri?.let(Uri::parse)
        } catch (e: Throwable) {
            logError(e)
            null
        }
    }

    /**
     * Only the single messaging package compared below gets an alias. For it, a sender uri of
     * tel:+15550100 yields +15550100, and any other uri yields null.
     */
    private fun getSamsungMessagingTel(sbn: StatusBarNotification, person: Person?): String? {
        try {
            if (sbn.packageName != "com.samsung.android.messaging") return null
            return person?.getTelUriString()?.substringAfter("tel:")
        } catch (e: Throwable) {
            logError(e)
            return null
        }
    }

    // Removes characters of the Unicode "Other" category (control, format and similar invisible characters)
    private fun String?.stripControlChars(): String? {
        if (this == null) return null
        return try {
            // [^\P{C}] is the C category itself, since \P{C} is everything else. For example, A, a
            // zero-width space, B becomes AB. If the regex throws, the input is returned
            // unchanged.
            Regex("""[^\P{C}]""").replace(this, "")
        } catch (e: Throwable) {
            logError(e)
            this
        }
    }

    companion object
}
