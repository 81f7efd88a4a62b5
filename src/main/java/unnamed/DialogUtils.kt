package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dormezo.syncmeapp.R

object DialogUtils {

    /**
     * A plain message dialog with one OK button; a null title leaves the dialog without one.
     */
    fun showMessageDialog(context: Context, title: String?, message: String?) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_option_ok, null)
            .show()
    }
}
