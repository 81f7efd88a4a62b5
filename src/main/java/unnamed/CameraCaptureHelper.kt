/*
 * Adapts the TakePicture contract, whose result is a success flag, into a File: resolveFile hands
 * back the photoFile assigned beforehand.
 */
package unnamed

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.io.File

class CameraCaptureHelper(activity: FragmentActivity) :
    ActivityResultPicker<Uri, Boolean>(activity, ActivityResultContracts.TakePicture()) {
    var photoFile:File? = null
    override suspend fun resolveFile(inputInfo: Boolean): File? {
        return awaitPhoto(inputInfo)
    }
    suspend fun awaitPhoto(wasSuccessful: Boolean):File?{
        // A failed capture or an unset photoFile both yield null.
        if (wasSuccessful && photoFile != null){
            return photoFile
        }
        return null
    }
}
