package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.R
import com.dormezo.utils.inflater

/**
 * The features of the Unlimited plan, one row each with icon, title and description.
 */
class FeatureListAdapter : ListAdapter<FeatureListItem, FeatureListAdapter.FeatureHolder>(DIFF) {

    class FeatureHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val titleText: TextView = itemView.findViewById(R.id.titleText)
        val descriptionText: TextView = itemView.findViewById(R.id.descriptionText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureHolder {
        val view = parent.context.inflater.inflate(R.layout.activity_in_app_billing__features_grid_item, parent, false)
        return FeatureHolder(view)
    }

    override fun onBindViewHolder(holder: FeatureHolder, position: Int) {
        val item = getItem(position)
        holder.icon.setImageResource(item.imageResId)
        holder.titleText.setText(item.titleResId)
        holder.descriptionText.setText(item.descResId)
    }

    /** The Unlimited plan's features. */
    object Items {
        fun firstFeature() = FeatureListItem(
            R.string.activity_in_app_billing__unlimited__all_pro_features__title,
            R.string.activity_in_app_billing__unlimited__all_pro_features__desc,
            R.drawable.ic_unlimited_all_pro_features
        )

        fun secondFeature() = FeatureListItem(
            R.string.activity_in_app_billing__unlimited__premium_sync__title,
            R.string.activity_in_app_billing__unlimited__premium_sync__desc,
            R.drawable.ic_unlimited_premium_sync
        )

        fun thirdFeature() = FeatureListItem(
            R.string.activity_in_app_billing__unlimited__priority_support__title,
            R.string.activity_in_app_billing__unlimited__priority_support__desc,
            R.drawable.ic_unlimited_priority_support
        )
    }

    companion object {
        val items = Items

        private val DIFF = object : DiffUtil.ItemCallback<FeatureListItem>() {
            override fun areItemsTheSame(oldItem: FeatureListItem, newItem: FeatureListItem) =
                oldItem.titleResId == newItem.titleResId

            override fun areContentsTheSame(oldItem: FeatureListItem, newItem: FeatureListItem) = oldItem == newItem
        }
    }
}
