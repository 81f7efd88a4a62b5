/*
 * Turns the user's MeCard into an avatar for CircularContactView widgets. The setter methods
 * launch in a lifecycle scope, load the card and its image on the IO dispatcher, then update each
 * view. The image comes from a temp device path or from the card's URI or id, and is face-cropped
 * unless its first source is the MeCard. Without a bitmap, views show the name's initial or a
 * default icon.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.dormezo.entities.MeCardEntity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.R
import com.dormezo.ui.CircularContactView
import com.dormezo.utils.images.ImageAccessHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactImageLoader @Inject constructor(val context: Context) {

    /**
     * A null result means there is no card, which the setters turn into the identity-icon
     * fallback.
     */
    suspend fun loadMeCardEntity(): MeCardEntity? = withContext(Dispatchers.IO) {
        MeCardRepository.getMeCard(true)
    }

    suspend fun loadMeCardAvatar(mecard: MeCardEntity): Pair<Bitmap?, Char?>? {
        val tempFilePath = PrefsStore.meCardTempLocalPhotoFilePathForSaving
        val socialNetworkStrs = mecard.propertiesMetaData.imageUriMetaData.sources
        val imageUri = mecard.imageUri
        // An empty imageUri falls through to imageId, so an empty-string URI never reaches the
        // loader.
        val imageRef = imageUri?.takeIf { it.isNotEmpty() } ?: mecard.imageId

        // With no image reference or no recorded source, returns only the initial; for example,
        // fullName " anna " gives 'a'. This check also keeps sources[0] below from indexing an
        // empty list.
        if ((imageRef.isNullOrEmpty() && tempFilePath.isNullOrEmpty()) || socialNetworkStrs.isNullOrEmpty())
            return Pair(null, mecard.fullName?.trim()?.firstOrNull())

        val size = context.resources.getDimensionPixelSize(R.dimen.activity_main__sliding_menu__me_image_size)
        // Face cropping is applied only to images that did not come from the MeCard itself
        val isCardFromMeCard =
            SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetworkStrs[0]) == SocialNetworkType.MECARD
        val bitmap = withContext(Dispatchers.IO) {
            loadImageBitmap(context, imageRef, tempFilePath, !isCardFromMeCard, size)
        }

        if (bitmap != null) {
            return Pair(bitmap,
                mecard.fullName?.trim()?.firstOrNull())
        }
        // A failed load yields null rather than a Pair, so callers lose the initial and show the
        // identity icon even when fullName is set.
        return null
    }

    private suspend fun loadImageBitmap(
        context: Context,
        imageUrl: String?,
        filePath: String?,
        detectFaces: Boolean,
        faceDetectionPhotoSize: Int
    ): Bitmap? = withContext(Dispatchers.IO) {
        // Both sources are decoded against a 640 by 640 request before any cropping.
        val photoSize = 640
        // The temp device file wins; the URL is tried only when the path is empty or decoding it
        // returned null.
        var bitmap =
            if (!filePath.isNullOrEmpty()) ImageAccessHelper.INSTANCE.getBitmapFromDevicePath(
                filePath, photoSize, photoSize, true, true, false,
                BitmapUtils2.ScaleMode.UP_TO_REQUIRED_SIZE
            ) else null

        if (bitmap == null && !imageUrl.isNullOrEmpty()) {
            bitmap = ImageAccessHelper.INSTANCE.getBitmap(imageUrl, photoSize, photoSize, true, true, true, true)
        }

        if (bitmap == null) {
            return@withContext null
        }

        // Detected faces steer the crop, whose width and height both equal faceDetectionPhotoSize.
        bitmap = if (detectFaces) {
            BitmapUtils2.cropAroundFaces(
                bitmap,
                faceDetectionPhotoSize,
                faceDetectionPhotoSize,
                BitmapUtils2.detectFaces(context, bitmap),
                true
            )
        } else {
            bitmap
        }

        return@withContext bitmap
    }

    fun setContactImage(imageView: CircularContactView,lifecycleScope:LifecycleCoroutineScope) {
        // Runs in the lifecycle scope, so it is cancelled with the owner, and views change only
        // after the IO block returns.
        lifecycleScope.launch {
            val avatar = withContext(Dispatchers.IO) {
                val mecard = loadMeCardEntity() ?: return@withContext null
                loadMeCardAvatar(mecard)
            }
            val bmp = avatar?.first
            if (bmp == null) {
                setFallbackLetterImage(imageView, avatar?.second)
            } else {
                imageView.setImageBitmap(bmp)
            }
        }
    }

    /**
     * A single card and avatar load is shared by every view; an empty list still performs it.
     */
    fun setContactImages(imageViews: List<CircularContactView>,lifecycleScope:LifecycleCoroutineScope) {
        lifecycleScope.launch {
            val avatar = withContext(Dispatchers.IO) {
                val mecard = loadMeCardEntity() ?: return@withContext null
                loadMeCardAvatar(mecard)
            }

            val bmp = avatar?.first

            imageViews.forEach { imageView ->

                if (bmp == null) {
                    setFallbackLetterImage(imageView, avatar?.second)
                } else {
                    imageView.setImageBitmap(bmp)
                }
            }
        }
    }

    /**
     * Both branches use colorPrimary: a null letter shows the identity drawable, otherwise the
     * letter is drawn on that color.
     */
    fun setFallbackLetterImage(imageView: CircularContactView, letter: Char?) {
        if (letter == null) {
            imageView.setImageResource(
                R.drawable.ic_identity_white,
                ContextCompat.getColor(imageView.context, R.color.colorPrimary)
            )
        } else {
            imageView.setTextAndBackgroundColor(
                letter.toString(),
                ContextCompat.getColor(imageView.context, R.color.colorPrimary)
            )
        }
    }
}
