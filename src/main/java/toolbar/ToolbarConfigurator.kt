package toolbar

import androidx.appcompat.app.AppCompatActivity
import databinding.ActivitySinglePhotoViewerBinding

/**
 * Makes a screen's own toolbar its action bar: an up button that goes back, no title.
 */
object ToolbarConfigurator {

    fun configure(activity: AppCompatActivity, binding: ActivitySinglePhotoViewerBinding) {
        activity.setSupportActionBar(binding.toolbar)
        activity.supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }
}
