package com.dormezo.utils.images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ProfileImageHelper {
    /**
     * Load bitmap image from files dir, previously saved there before
     *
     * @param filename
     * @return bitmap image, or null if no such file exists
     */
    private fun getBitmapFromFilesDir(filename: String): Bitmap? {
        val directory = File(App.getInstance().filesDir, "contact_photos")
        val file = File(directory, filename)
        if (!file.exists()) {
            return null
        }
        // Returns null when the file cannot be decoded as an image.
        return BitmapFactory.decodeFile(file.path)
    }

    /**
     * Save bitmap to files dir for future access

     * @param bitmap
     * *
     * @param filename
     */
    private fun saveBitmapToFilesDir(bitmap: Bitmap, filename: String) {
        val directory = File(App.getInstance().filesDir, "contact_photos")
        if (!directory.exists()) {
            // Creates the folder on first save; loading never creates it.
            directory.mkdirs()
        }
        val file = File(directory, filename)
        try {
            // JPEG stores no alpha, so transparent pixels are not kept; quality 100 keeps
            // compression loss lowest.
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (e: IOException) {
            // Write failures are only logged, so the caller sees no error and later loads may find
            // no file or a partial one.
            e.printStackTrace()
        }

    }

    /**
     * Load bitmap image from files dir, previously saved there before
     *
     * @param contactId
     * @param socialNetworkType
     * @return bitmap image, or null if none was saved
     */
    fun getProfileImage(contactId: String, socialNetworkType: SocialNetworkType): Bitmap? {
        // The name must match the one built in saveProfileImage, "<contactId>_<network type
        // name>", or saved images are never found.
        val filename = contactId + "_" + socialNetworkType.name
        return getBitmapFromFilesDir(filename)
    }

    /**
     * Save contact profile image from given [socialNetwork] to file dir
     * If the image can't be loaded - no file will be saved

     * @param contactId     - contact id
     * *
     * @param socialNetwork - social network whose big photo is loaded at the avatar size.
     */
    fun saveProfileImage(contactId: String, socialNetwork: SocialNetwork) {
        // Without a big photo nothing is saved and any earlier file stays in place.
        val bigPhotoUrl = socialNetwork.bigPhoto?.url ?: return

        // get avatar size in pixels
        val resources = App.getInstance().resources
        val avatarSizePixels = resources.getDimensionPixelSize(R.dimen.social_login_avatar_size)

        val avatarBitmap = ImageAccessHelper.INSTANCE.getBitmap(
            bigPhotoUrl,
            avatarSizePixels,
            avatarSizePixels,
            false,
            false,
            true,
            true
        ) ?: return

        // Saved under the same name getProfileImage reads, so a new save replaces the earlier
        // image for this network.
        saveBitmapToFilesDir(avatarBitmap, contactId + "_" + socialNetwork.type.name)
    }

    /**
     * Get profile image for [socialNetwork] and [contactId]

     * @param contactId     - contact id
     * *
     * @param socialNetwork - social network whose type selects the saved image.
     * *
     * @return bitmap
     */
    fun getProfileImage(contactId: String, socialNetwork: SocialNetwork): Bitmap? {
        return getProfileImage(contactId, socialNetwork.type)
    }
}
