package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.dormezo.syncmeapp.R

/**
 * The plain [RowCreator]: the contact-info row layout with its header, value and icon filled in.
 * A zero icon leaves the icon out.
 */
class RowViewBuilder : RowCreator {

    /** A made row; [view] and [root] are the same view. */
    class Row(val view: View) {
        val root: View get() = view
    }

    override fun createRow(
        inflater: LayoutInflater,
        parent: ViewGroup,
        header: CharSequence?,
        details: CharSequence?,
        @DrawableRes iconResId: Int,
        onIconClicked: View.OnClickListener?,
        cd: ContentDescription,
    ): Row {
        val view = inflater.inflate(ContactInfoRowLayoutHolder.contactInfoRowLayout, parent, false)
        view.findViewById<TextView>(R.id.titleTextView).setTextOrHide(header)
        view.findViewById<TextView>(R.id.subtitleTextView).text = details
        view.findViewById<ImageView>(R.id.imageView).apply {
            if (iconResId != 0) {
                setImageResource(iconResId)
                visibility = View.VISIBLE
                setOnClickListener(onIconClicked)
            } else {
                visibility = View.INVISIBLE
            }
        }
        view.contentDescription = cd.text
        return Row(view)
    }
}
