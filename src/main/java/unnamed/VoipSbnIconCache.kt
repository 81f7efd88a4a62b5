package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Caller photos taken from messenger (VoIP) notifications, kept as PNG files per package and
 * phone number so the after-call screen can show the photo the messenger showed.
 */
@Singleton
class VoipSbnIconCache @Inject constructor(@ApplicationContext private val context: Context) {

    private val dir: File get() = File(context.cacheDir, "voip_sbn_icons")

    private fun fileFor(packageName: String, phoneNumber: String): File =
        File(dir, "${packageName}_${phoneNumber.filter { it.isLetterOrDigit() }}.png")

    suspend fun saveIcon(packageName: String, phoneNumber: String, bitmap: Bitmap) = withContext(Dispatchers.IO) {
        dir.mkdirs()
        fileFor(packageName, phoneNumber).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    suspend fun removeIcon(packageName: String, phoneNumber: String) = withContext(Dispatchers.IO) {
        fileFor(packageName, phoneNumber).delete()
    }

    /** The saved photo, or null when none was saved for this package and number. */
    suspend fun loadIcon(packageName: String, phoneNumber: String): Bitmap? = withContext(Dispatchers.IO) {
        fileFor(packageName, phoneNumber).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
    }
}
