/*
 * Builds the list row that opens a web page in response to a tap, through
 * ThirdPartyIntentsUtil.openWebsite. create inflates the row and attaches the click handler, and
 * openProductAppPromotion does the opening for any Activity.
 */
package com.dormezo.activities.main_activity.extra_list_item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil

import j4.c_2

class ExtraItemProductHuntViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(activity: MainActivity, parent: ViewGroup, hasSideHeader: Boolean): ExtraItemProductHuntViewHolder {
            // attachToRoot is false because RecyclerView adds the row to the parent itself, and
            // passing parent still lets its layout params apply.
            val itemView = LayoutInflater.from(activity).inflate(R.layout.activity_main__product_hunt_list_item, parent, false)

            itemView.setOnClickListener {
                // Taps that arrive while the activity is not resumed, such as during a pause, are
                // dropped.
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                    openProductAppPromotion(activity)
            }

            return ExtraItemProductHuntViewHolder(itemView)
        }

        fun openProductAppPromotion(activity: Activity) {
            val productHuntUrl = c_2.a.x0()
            ThirdPartyIntentsUtil.openWebsite(activity, productHuntUrl, true)
        }
    }
}
