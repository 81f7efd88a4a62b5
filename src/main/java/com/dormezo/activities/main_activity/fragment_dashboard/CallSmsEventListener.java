package com.dormezo.activities.main_activity.fragment_dashboard;

import com.dormezo.infrastracture.events.Event;
import com.dormezo.infrastracture.events.EventHandler;

/** A call or SMS got its caller ID: the caller-ID card reloads its recent calls. */
class CallSmsEventListener implements EventHandler.IOnEventListener {

    private final DashboardFragment fragment;

    CallSmsEventListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEventDispatched(Event event) {
        if (fragment.isAdded()) {
            fragment.loadCallerIdData();
        }
    }
}
