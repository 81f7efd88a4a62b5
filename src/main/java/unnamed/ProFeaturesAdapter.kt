package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.R

/**
 * Pages of the purchase screen's plan pager: the Pro features at page 0 and the Unlimited features
 * at page 1. With [hidePlans] the pages leave out their plan titles.
 */
class ProFeaturesAdapter(private val hidePlans: Boolean) : RecyclerView.Adapter<ProFeaturesAdapter.PageHolder>() {

    private class Page(val titleResId: Int, val features: List<Pair<Int, Int?>>)

    private val pages = listOf(
        Page(
            R.string.activity_in_app_billing__pro_plan_title,
            listOf(
                R.string.activity_in_app_billing__remove_ads to null,
                R.string.activity_in_app_billing__full_report to null,
                R.string.activity_in_app_billing__social_network_profiles to null,
                R.string.activity_in_app_billing__automatic_backup to null,
                R.string.activity_in_app_billing__merge_duplicate_contacts to null,
                R.string.activity_in_app_billing__caller_id_themes to null,
            )
        ),
        Page(
            R.string.activity_in_app_billing__unlimited_plan_title,
            listOf(
                R.string.activity_in_app_billing__unlimited__all_pro_features__title to
                    R.string.activity_in_app_billing__unlimited__all_pro_features__desc,
                R.string.activity_in_app_billing__unlimited__premium_sync__title to
                    R.string.activity_in_app_billing__unlimited__premium_sync__desc,
                R.string.activity_in_app_billing__unlimited__priority_support__title to
                    R.string.activity_in_app_billing__unlimited__priority_support__desc,
            )
        ),
    )

    class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.container)
        val titleText: TextView = itemView.findViewById(R.id.titleText)
    }

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_in_app_billing__features_page, parent, false)
        return PageHolder(view)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = pages[position]
        holder.titleText.setText(page.titleResId)
        holder.titleText.isVisible = !hidePlans
        // Rows from an earlier bind are removed; the title stays as the first child.
        holder.container.removeViews(1, holder.container.childCount - 1)
        val inflater = LayoutInflater.from(holder.itemView.context)
        page.features.forEach { (titleResId, descResId) ->
            val row = inflater.inflate(R.layout.activity_in_app_billing__features_list_item, holder.container, false)
            row.findViewById<TextView>(R.id.titleText).setText(titleResId)
            val description = row.findViewById<TextView>(R.id.descriptionText)
            description.isVisible = descResId != null
            descResId?.let { description.setText(it) }
            holder.container.addView(row)
        }
    }
}
