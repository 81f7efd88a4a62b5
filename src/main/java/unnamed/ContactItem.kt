/*
 * Describes a contact row whose label is its display name and whose dial string is its formatted
 * phone. Spam count and the spammer, fraud and business flags default to zero or false unless an
 * implementer overrides them.
 */
package unnamed

import com.dormezo.sync.sync_model.SyncDeviceContact

interface ContactItem : Labeled, ContactRow {
    val id: Long

    val formatterPhone: String

    override val label: String
        get() = displayName.toString()

    fun dialNumber(): String = formatterPhone

    val displayName: CharSequence

    val phoneNumber: CharSequence

    val reportedAsSpam: Int
        get() = 0

    val isBigSpammer: Boolean
        get() = false

    val isFraud: Boolean
        get() = false //if number was reported as fraud

    val isBusiness: Boolean
        get() = false //if number is business

    val deviceContact: SyncDeviceContact
}
