package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/** An app offered as an invitation target: its icon and name. */
class FeaturedAppDto(@DrawableRes val iconResId: Int, @StringRes val nameResId: Int) : StableAdapter.Item {
    override fun bind(view: View) {
        view.findViewById<ImageView>(R.id.img_icon).setImageResource(iconResId)
        view.findViewById<TextView>(R.id.label).setText(nameResId)
    }
}
