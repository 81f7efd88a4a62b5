/*
 * Debug list adapter that shows one row for each CampaignConfig, with its id, title, active state
 * plus summary, and date range. getView reuses the recycled row when there is one, otherwise
 * inflates a new one, then fills four TextViews. Whether a campaign is active is asked of
 * PromotionalHeaderManager each time a row is bound.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dormezo.billing.promotional_header.CampaignConfig
import com.dormezo.billing.promotional_header.PromotionalHeaderManager
import com.dormezo.syncmeapp.R

/** Adapter showing every promo campaign config with its active-now indicator. */
class CampaignArrayAdapter(
    context: Context,
    val campaigns: List<CampaignConfig>,
) : ArrayAdapter<CampaignConfig>(context, R.layout.debug_item_promo_campaign, campaigns) {

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        // A recycled row gets every field overwritten below, so no values carry over from another
        // campaign.
        val row = convertView
            ?: LayoutInflater.from(context)
                .inflate(R.layout.debug_item_promo_campaign, parent, false)

        val campaign = campaigns[position]
        // Computed only at bind time, so an open list shows a changed state only after the row is
        // bound again.
        val activeNow = PromotionalHeaderManager.isCampaignActiveNow(campaign)

        // A blank id is shown as "(no id)".
        row.findViewById<TextView>(R.id.campaign_id).text = campaign.id.ifBlank { "(no id)" }
        row.findViewById<TextView>(R.id.campaign_title).text = campaign.promoTitle

        row.findViewById<TextView>(R.id.campaign_state).apply {
            text =
                "${if (activeNow) "● active now" else "○ not in date range"}  •  ${campaign.promoSummary}"
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (activeNow) R.color.tealish_green else R.color.grey_b7
                )
            )
        }

        // A blank date becomes "?", so a campaign with no start and an end value X reads "?  →
        // X".
        row.findViewById<TextView>(R.id.campaign_dates).text =
            "${campaign.startDate.ifBlank { "?" }}  →  ${campaign.endDate.ifBlank { "?" }}"

        return row
    }
}
