package com.dormezo.activities.main_activity.fragment_dashboard;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Lifts the search card over the cards while the list is scrolled away from its top. */
class DashboardScrollListener extends RecyclerView.OnScrollListener {

    private final DashboardFragment fragment;

    DashboardScrollListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (fragment.searchCard != null) {
            final float density = recyclerView.getResources().getDisplayMetrics().density;
            fragment.searchCard.setElevation(recyclerView.canScrollVertically(-1) ? 4 * density : 0);
        }
    }
}
