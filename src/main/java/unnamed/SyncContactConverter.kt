/*
 * Wraps device contacts in holders and unwraps them; a holder is marked matched, with a list copy
 * of the matches, only when the contact's metadata lists any.
 */
package unnamed

import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.sync.sync_model.SyncDeviceContact

class SyncContactConverter : ListConverter<SyncDeviceContact, SyncContactHolder>() {
    override fun convertFirst(input: SyncDeviceContact): SyncContactHolder {
        return SyncContactHolder(input).apply {
            // Any null step or an empty list leaves the holder unmarked.
            input.metadata?.header?.matches?.let { matches ->
                if (matches.isNotEmpty()) {
                    setIsLoadedAsMatched(true)
                    matchedNetworks = ArrayList(matches)
                }
            }
        }
    }
    override fun convertSecond(input: SyncContactHolder): SyncDeviceContact {
        return input.contact
    }
}
