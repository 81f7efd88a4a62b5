package unnamed

/**
 * A contact as the dialer shows it: device contact data from the contacts provider, plus the
 * caller-ID data the app's lookup adds for a number (spam reports, business details).
 */
data class Contact2(
    val id: Long,
    val lookupKey: String,
    val displayName: String?,
    val photoUri: String? = null,
    val starred: Boolean = false,
    val structuredNames: List<StructuredName> = emptyList(),
    val phoneNumbers: List<PhoneNumber2> = emptyList(),
    val emails: List<Email2> = emptyList(),
    val addresses: List<Address3> = emptyList(),
    val organizations: List<Organization2> = emptyList(),
    val groups: List<AccountGroup> = emptyList(),
    val notes: List<PhoneNumber3> = emptyList(),
    val websites: List<Website2> = emptyList(),
    val events: List<ContactEvent> = emptyList(),
    val accountTypes: List<ContactAccount> = emptyList(),
    val ringtoneUri: String? = null,
    val isFromDevice: Boolean = true,
    val spamCount: Int = 0,
    val isBigSpammer: Boolean = false,
    val isFraud: Boolean = false,
    val isBusiness: Boolean = false,
    val jobTitle: String? = null,
    val company: String? = null,
    val companyDomain: String? = null,
    val websiteDomain: String? = null,
    val isActive: Boolean = true,
)
