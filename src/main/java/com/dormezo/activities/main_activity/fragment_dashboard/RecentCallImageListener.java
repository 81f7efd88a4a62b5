package com.dormezo.activities.main_activity.fragment_dashboard;

import android.view.View;

import com.dormezo.ui.CircularContactView;
import com.dormezo.utils.images.CircularImageLoader;

/** A recent-call row of the caller-ID card as the image loader fills it: its photo or its letter. */
class RecentCallImageListener extends CircularImageLoader.CircularViewHolder {

    RecentCallImageListener(DashboardFragment.DashboardAdapter adapter, View rowView, CircularContactView photoView) {
        super(rowView, photoView);
    }
}
