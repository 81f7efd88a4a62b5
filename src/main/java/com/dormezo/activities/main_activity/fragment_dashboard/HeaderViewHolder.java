package com.dormezo.activities.main_activity.fragment_dashboard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The dashboard's header row; it shows its layout as is. */
class HeaderViewHolder extends RecyclerView.ViewHolder {

    HeaderViewHolder(DashboardFragment.DashboardAdapter adapter, View itemView) {
        super(itemView);
    }
}
