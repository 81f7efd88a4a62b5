/*
 * Maps each A/B experiment to its server identifier and to the response class that describes it.
 * createFromExperimentId turns an identifier received as a string back into a constant by scanning
 * values() in order, and returns null when nothing matches.
 */
package com.dormezo.ab_testing.dormezo_server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.web_services.smartcloud.experiments.responses.DCGetExperimentsResponse;

public enum ExperimentType {
    PURCHASES_OFFERED_PRODUCTS("prch_sub_product_type", DCGetExperimentsResponse.DCPurchasesOfferedProductsExperiment.class),
    WELCOME_SCREEN_ORDER_OF_PAGES("welcome_slideshow_order", DCGetExperimentsResponse.DCWelcomeScreenOrderOfPagesExperiment.class),
    INVITE_OR_PREMIUM("invite_or_premium", DCGetExperimentsResponse.DCInviteOrPremiumExperiment.class);

    public final String experimentId;
    public final Class<? extends DCGetExperimentsResponse.DCExperiment> experimentClass;

    ExperimentType(String experimentId, Class<? extends DCGetExperimentsResponse.DCExperiment> experimentClass) {
        this.experimentId = experimentId;
        this.experimentClass = experimentClass;
    }

    @Nullable
    public static ExperimentType createFromExperimentId(String experimentId) {
        for (ExperimentType experiment : values()) {
            // equals is called on the constant's own id, so a null argument matches nothing and
            // yields null rather than throwing.
            if (experiment.experimentId.equals(experimentId)) {
                return experiment;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        // For example, PURCHASES_OFFERED_PRODUCTS renders as "prch_sub_product_type_" followed by
        // the canonical name of its experiment class.
        return experimentId + "_" + experimentClass.getCanonicalName();
    }


}
