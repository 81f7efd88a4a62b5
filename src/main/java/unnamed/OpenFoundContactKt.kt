package unnamed

import android.content.Context
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer
import com.dormezo.activities.contact_details.ContactDetailsLauncher
import com.dormezo.activities.search.SearchState

/** Opens the details of the contact the server found, with its thumbnail. */
fun Context.openFoundContact(state: SearchState.FoundOnServer) {
    ContactDetailsLauncher.startContactDetails(
        this,
        state.searchResult.iceContact,
        state.searchResult.thumbnailContactImage,
        ContactDetailsAnalyzer::class.java
    )
}
