/*
 * Receives a contact screen's details, title, image sources, device contact link and refresh
 * state; every setter except setContactDetails and setRefreshing accepts null.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import com.dormezo.utils.glide.ContactGlideModel

interface ContactView {
    fun setContactDetails(contactDetailsObject: ContactDetails)
    fun setTitle(title: String?)
    fun setGlideModel(glideModel: ContactGlideModel?)
    fun setContactBitmap(finalContactBitmap: Bitmap?)
    fun setDeviceContactUri(deviceContactUri: Uri?)
    fun setRefreshing(isRefreshing: Boolean)
}
