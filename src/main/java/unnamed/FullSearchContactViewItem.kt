/*
 * Holds one contact search result as an immutable value usable as both a ContactItem and a
 * SearchResultItem, with spam flags defaulting to false or zero.
 */
package unnamed

import com.dormezo.sync.sync_model.SyncDeviceContact

data class FullSearchContactViewItem(
    override val id: Long,
    override val formattedTitle: CharSequence,
    override val formattedSubtitle: CharSequence,
    override val deviceContact: SyncDeviceContact,
    override val normalizedPhone: String,
    override val formatterPhone: String,
    override val isFraud: Boolean = false,
    override val reportedAsSpam: Int = 0,
    override val isBigSpammer: Boolean = false,
    override val isBusiness: Boolean = false
) : ContactItem, SearchResultItem {

    /**
     * The name is read from the subtitle and the number from the title.
     */
    override val displayName: CharSequence get() = formattedSubtitle
    override val phoneNumber: CharSequence get() = formattedTitle

    /**
     * Every instance reports valid, whatever its fields hold.
     */
    override val valid: Boolean
        get() = true
}
