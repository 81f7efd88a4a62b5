package com.dormezo.activities.main_activity.fragment_dashboard;

import com.dormezo.infrastracture.events.Event;
import com.dormezo.infrastracture.events.EventHandler;

/** A call was blocked: the block card recounts and the caller-ID card reloads its recent calls. */
class CallBlockedEventListener implements EventHandler.IOnEventListener {

    private final DashboardFragment fragment;

    CallBlockedEventListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEventDispatched(Event event) {
        if (fragment.isAdded()) {
            fragment.loadBlockData();
            fragment.loadCallerIdData();
        }
    }
}
