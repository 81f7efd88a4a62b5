/*
 * Runs the system photo and video picker and copies the picked Uri into a new file in the
 * application cache directory.
 */
package unnamed

import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.dormezo.syncmeapp.App
import java.io.File

internal class MediaPickerCacheLauncher(activity: FragmentActivity) : ActivityResultLauncherBase<PickVisualMediaRequest, Uri?>(
    activity = activity,
    launchContract = ActivityResultContracts.PickVisualMedia(),
) {
    override suspend fun copyToCache(result: Uri?): File? {
        val application = App.appContext()
        // A null Uri, which the picker returns when nothing is chosen, yields null and creates no
        // file.
        return result?.let { r ->
            val cacheDir = application.cacheDir
            val file = createTempFile(cacheDir)
            r.copyUriToFile(application, file)
            file
        }
    }
}
