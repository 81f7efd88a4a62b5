package unnamed

import android.content.ContentUris
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.images.ImageAccessHelper

/**
 * Loads the device contact's own photo at avatar size, for a [networkType] cell whose image URL
 * gave nothing. A missing or non-numeric contact id gives null.
 */
open class ImageLoadCallback(private val contactId: String?, val networkType: SocialNetworkType) : AsyncTaskEx<Void, Void, Bitmap?>() {

    override fun doInBackground(vararg params: Void): Bitmap? {
        val id = contactId?.toLongOrNull() ?: return null
        val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)
        val photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
        val size = App.getAppContext().resources.getDimensionPixelSize(R.dimen.social_login_avatar_size)
        return ImageAccessHelper.INSTANCE.getBitmapFromContactThumbnail(photoUri, size, size, true, true, false)
    }
}
