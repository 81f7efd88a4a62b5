package com.dormezo.activities.main_activity.fragment_dashboard;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.balysv.materialmenu.MaterialMenuView;
import com.dormezo.syncmeapp.R;

/** The search card's menu button: opens the main screen's drawer. */
class NavButtonClickListener implements View.OnClickListener {

    private final DashboardFragment fragment;

    NavButtonClickListener(DashboardFragment fragment, MaterialMenuView navButton) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final DrawerLayout drawer = fragment.getActivity() == null ? null
                : fragment.getActivity().findViewById(R.id.activity_main__drawerLayout);
        if (drawer != null) {
            drawer.openDrawer(GravityCompat.START);
        }
    }
}
