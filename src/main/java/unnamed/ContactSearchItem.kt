/*
 * Holds one contact search result for spam checking, pairing a device contact with its normalized
 * and formatted phone strings.
 */
package unnamed

import com.dormezo.sync.sync_model.SyncDeviceContact

data class ContactSearchItem(
    override val id: Long,
    override val formattedTitle: CharSequence,
    override val formattedSubtitle: CharSequence,
    override val deviceContact: SyncDeviceContact,
    override val normalizedPhone: String,
    override val formatterPhone: String,
) : SpamCheckableContact {
    /**
     * Note the crossing: the display name comes from the subtitle and the phone number from the
     * title.
     */
    override val displayName: CharSequence get() = formattedSubtitle
    override val phoneNumber: CharSequence get() = formattedTitle

    /**
     * Prints under the label `ContactSearchViewItem` and lists every constructor field.
     */
    override fun toString(): String =
        "ContactSearchViewItem(id=$id, formattedTitle=$formattedTitle, formattedSubtitle=$formattedSubtitle, " +
            "deviceContact=$deviceContact, normalizedPhone=$normalizedPhone, formatterPhone=$formatterPhone)"
}
