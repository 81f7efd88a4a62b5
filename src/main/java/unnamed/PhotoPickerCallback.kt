/*
 * Receives photo picker results: either one camera photo URI or a list of selected media URIs.
 */
package unnamed

import android.net.Uri

interface PhotoPickerCallback {
    fun onPhotoTaken(inputUriPhotoTaken: Uri)
    fun onMediaSelected(uris: List<Uri>)
}
