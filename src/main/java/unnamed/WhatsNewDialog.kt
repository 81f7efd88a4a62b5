/*
 * Shows a dialog of release notes taken from a string array, headed by the app's version name,
 * with an OK button that dismisses it. showWhatsNew adds the dialog only when no fragment with its
 * tag is present. Each note is rendered from HTML in a plain list, so links inside a note can be
 * tapped.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.utils.getColorCompat

class WhatsNewDialog: BaseDialogFragment() {

    companion object {
        /**
         * Falls back to an empty tag when the class has no canonical name.
         */
        val TAG = WhatsNewDialog::class.java.canonicalName ?: ""

        private fun dismissDialog(whatsNewDialog: WhatsNewDialog, view: View) {
            whatsNewDialog.dismissAllowingStateLoss()
        }

        fun FragmentActivity.showWhatsNew() {
            // Skips showing when a fragment with this tag is already attached, so repeated calls
            // do not stack copies.
            if(supportFragmentManager.findFragmentByTag(TAG) == null) {
                WhatsNewDialog().show(this, TAG)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()

        // A failure while reading package info, or a null versionName, gives an empty string. An
        // empty string hides the version label below.
        var versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch(e: Exception) {
            ""
        }

        // For example, 1.0-DEBUG becomes 1.0 and is shown as v1.0.
        versionName = versionName.removeSuffix("-DEBUG")

        val view = View.inflate(context, R.layout.dialog_whats_new_v2, null)
        val title = view.findViewById<TextView>(R.id.dialog_whats_new_v2_title)
        val version = view.findViewById<TextView>(R.id.dialog_whats_new_v2_version)
        val list = view.findViewById<ListView>(R.id.dialog_whats_new_v2_list)

        title.setText(R.string.whats_new_dialog_title)

        if(versionName.isNotEmpty()) {
            version.text = "v$versionName"
            version.visibility = View.VISIBLE
        } else
            version.visibility = View.GONE

        list.isFastScrollEnabled = false
        list.isSmoothScrollbarEnabled = false
        list.isVerticalScrollBarEnabled = false
        list.overScrollMode = View.OVER_SCROLL_NEVER
        list.divider = null
        list.adapter = WhatsNewAdapter(context.resources.getStringArray(R.array.whats_new_dialog__content))

        view.findViewById<View>(R.id.dialog_whats_new_v2_btn_ok).setOnClickListener { dismissDialog(this, it) }

        val builder = AlertDialog.Builder(context).setView(view)
        val dialog = builder.create()
        // Makes the window background transparent so the inflated layout's own background is the
        // only one drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog
    }

    private class WhatsNewAdapter(private val items: Array<String>): BaseAdapter() {

        private fun ViewGroup.createItemView(): TextView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            setPadding(padding, padding, padding, padding)
            setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics), 1f)

            // LinkMovementMethod lets links inside the HTML text react to taps.
            movementMethod = LinkMovementMethod.getInstance()
            isClickable = true
        }

        override fun getItem(position: Int) = items[position]
        override fun getCount()  = items.size
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled TextView when one is passed in, and builds a new one otherwise.
            // Text and colour are set again on every call, so a recycled view never keeps an
            // earlier note.
            val cv = convertView as? TextView ?: parent.createItemView()
            cv.text = HtmlCompat.fromHtml(getItem(position), 0)
            cv.setTextColor(cv.context.getColorCompat(me.sync.tg.R.color.black_white))
            return cv
        }

    }

}
