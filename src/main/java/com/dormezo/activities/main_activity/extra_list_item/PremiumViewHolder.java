/*
 * Builds the list row that offers the premium upgrade. create picks one of two layouts and
 * inflates it without attaching it to the parent, because the RecyclerView attaches it later. It
 * also wires a click that opens the billing screen and records an analytics event.
 */
package com.dormezo.activities.main_activity.extra_list_item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.in_app_billing.InAppBillingActivity;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.general.enums.PrePurchaseScreen;
import com.dormezo.syncmeapp.R;
import com.dormezo.utils.analytics.AnalyticsService;

public class PremiumViewHolder extends RecyclerView.ViewHolder{

    /**
     * Private, so holders come only from create, which sets up the click handling.
     */
    private PremiumViewHolder(View itemView) {
        super(itemView);
    }

    public static PremiumViewHolder create(MainActivity contextActivity, ViewGroup parent,
                                           boolean isSideHeader, PrePurchaseScreen prePurchaseScreen) {
        int layoutId = isSideHeader ? R.layout.activity_main__premium_for_side_header_list_item : R.layout.activity_main__premium_list_item;

        View view = LayoutInflater.from(contextActivity).inflate(layoutId, parent, false);
        // The lambda captures contextActivity and prePurchaseScreen, so every press reuses the
        // values given when the holder was created.
        view.setOnClickListener(v -> {
            // Passes null for the two middle arguments and forwards prePurchaseScreen unchanged to
            // the billing intent.
            contextActivity.startActivity(InAppBillingActivity.prepareIntent(contextActivity, null, null, prePurchaseScreen));
            AnalyticsService.INSTANCE.trackViralEvent(AnalyticsService.AnalyticsViralEvent.VIRAL_LIST_PREMIUM_PRESS_ON_GO_PREMIUM, "");
        });
        // The empty braces create an anonymous subclass; the holder binds no data of its own.
        return new PremiumViewHolder(view) {};
    }
}
