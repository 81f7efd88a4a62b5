/*
 * Lists the experiment events that can be tracked. Each one pairs a short event code with the
 * experiment it belongs to, and ExperimentsTracker reads both fields to find the active experiment
 * and build analytics aliases.
 */
package com.dormezo.ab_testing.dormezo_server;

public enum ExperimentEvent {
    SUBSCRIPTION_PREMIUM_PURCHASE("a1", ExperimentType.PURCHASES_OFFERED_PRODUCTS),

    PRESSED_ON_GET_STARTED_ON_WELCOME_SCREEN_IN_WELCOME_SCREEN_PAGES_ORDER_EXPERIMENT("a1", ExperimentType.WELCOME_SCREEN_ORDER_OF_PAGES),
    FINISHED_REGISTRATION_IN_WELCOME_SCREEN_PAGES_ORDER_EXPERIMENT("a2", ExperimentType.WELCOME_SCREEN_ORDER_OF_PAGES),
    CHOSEN_POSITIVE_OPTION_IN_INVITE_OR_PREMIUM_EXPERIMENT("a1", ExperimentType.INVITE_OR_PREMIUM),
    CHOSEN_NEGATIVE_OPTION_IN_INVITE_OR_PREMIUM_EXPERIMENT("a2", ExperimentType.INVITE_OR_PREMIUM);

    /**
     * Codes repeat across types ("a1" appears three times), so a code is unique only together with
     * mExperimentType.
     */
    public final String mEventName;
    public final ExperimentType mExperimentType;

    ExperimentEvent(String eventName, ExperimentType experimentType) {
        mEventName = eventName;
        mExperimentType = experimentType;
    }
}
