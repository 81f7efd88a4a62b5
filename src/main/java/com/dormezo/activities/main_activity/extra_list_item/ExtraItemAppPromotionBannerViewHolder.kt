/*
 * Builds the row view for the app promotion banner and makes the whole row report taps to the
 * given listener.
 */
package com.dormezo.activities.main_activity.extra_list_item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.R

class ExtraItemAppPromotionBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            onClickListener: View.OnClickListener,
        ): ExtraItemAppPromotionBannerViewHolder {
            // attachToRoot is false because RecyclerView attaches the view itself, while the
            // parent still supplies layout params.
            val view = layoutInflater.inflate(
                R.layout.activity_main__app_promotion_banner_list_item, parent, false
            )
            view.setOnClickListener(onClickListener)
            return ExtraItemAppPromotionBannerViewHolder(view)
        }
    }
}
