package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes

/**
 * Makes the view of a contact-info row: a header (the value's type), the value itself and an
 * optional icon that acts on the value.
 */
interface RowCreator {
    fun createRow(
        inflater: LayoutInflater,
        parent: ViewGroup,
        header: CharSequence?,
        details: CharSequence?,
        @DrawableRes iconResId: Int,
        onIconClicked: View.OnClickListener?,
        cd: ContentDescription,
    ): RowViewBuilder.Row
}
