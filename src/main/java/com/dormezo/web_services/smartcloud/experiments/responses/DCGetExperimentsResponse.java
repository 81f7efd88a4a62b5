/*
 * Maps the server's experiments reply, in which each experiment sits under its own JSON key, and
 * flattens it into a list. Gson fills the Experiments holder, whose annotated fields each hold one
 * subclass of DCExperiment. getExperiments then walks those fields by reflection and collects the
 * ones that are set. Each subclass ties itself to a fixed ExperimentType and exposes its own typed
 * variant through getVariant.
 */
package com.dormezo.web_services.smartcloud.experiments.responses;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dormezo.ab_testing.dormezo_server.ExperimentType;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.Logger;

public class DCGetExperimentsResponse extends BaseDCResponse {

    private static final long serialVersionUID = -7868506432548696339L;

    //region ====================================== Json Mapping ======================================
    @SerializedName("experiments")
    private Experiments mExperiments;
    //endregion

    //region ====================================== Util Methods ======================================
    public ArrayList<DCExperiment> getExperiments() {
        // A new list is built on each call, so callers get an empty list rather than null when the
        // reply had no experiments object.
        ArrayList<DCExperiment> experimentsArrayList = new ArrayList<>();
        if (mExperiments != null) {
            // getDeclaredFields also returns the holder's static String constants, and only the
            // annotation check below keeps them out; reflection returns fields in no particular
            // order, so the order of the resulting list should not be relied on.
            for (Field field :mExperiments.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                // Keeps only the JSON-mapped members, skipping the key constants and any field
                // without the annotation.
                if (field.isAnnotationPresent(SerializedName.class)) {
                    try {
                        // Any new annotated field in Experiments must be a DCExperiment subclass,
                        // because this cast would otherwise throw ClassCastException, which is not
                        // caught here.
                        DCExperiment experiment = (DCExperiment) field.get(mExperiments);
                        // An experiment missing from the JSON leaves its field null and is
                        // skipped, so the list holds only experiments the server sent.
                        if (experiment != null) {
                            experimentsArrayList.add(experiment);
                        }
                    } catch (IllegalAccessException e) {
                        // A field that cannot be read is logged and left out, and the other
                        // experiments are still returned.
                        Logger.logThrowable(e);
                    }
                }
            }
        }
        return experimentsArrayList;
    }
    //endregion

    //region ====================================== Inner Class - Experiments ======================================
    public static class Experiments {
        //region Constants
        public static final String PURCHASES_OFFERED_PRODUCTS = "prch_sub_product_type";
        /**
         * These constants double as the JSON keys in the annotations below; being static and
         * unannotated, they are never collected by getExperiments.
         */
        public static final String WELCOME_SCREEN_ORDER_OF_PAGES = "welcome_slideshow_order";
        public static final String INVITE_OR_PREMIUM = "invite_or_premium";
        //endregion

        //region Members
        @SerializedName(PURCHASES_OFFERED_PRODUCTS)
        public DCPurchasesOfferedProductsExperiment mDCPurchasesOfferedProductsExperiment;

        @SerializedName(WELCOME_SCREEN_ORDER_OF_PAGES)
        public DCWelcomeScreenOrderOfPagesExperiment mDCWelcomeScreenOrderOfPagesExperiment;

        @SerializedName(INVITE_OR_PREMIUM)
        public DCInviteOrPremiumExperiment mDCInviteOrPremiumExperiment;
        //endregion
    }
    //endregion

    //region ====================================== Inner Classes for Experiments ======================================
    public static abstract class DCExperiment {
        //region Members
        @SerializedName("version")
        public int version;

        @SerializedName("tag")
        public String tag;

        @SerializedName("level")
        public int experimentLevel;

        @SerializedName("is_overwrite")
        public boolean isOverwrite;
        //endregion

        //region Abstract Methods
        public abstract ExperimentType getExperimentType();

        /**
         * Each subclass returns its own typed variant field as the base Variant; the result is
         * null when the JSON had no variant object.
         */
        public abstract Variant getVariant();
        //endregion

        //region Util Methods
        public String getExperimentId() {
            // Taken from the subclass's fixed ExperimentType rather than from the JSON, so every
            // instance of one subclass reports the same id.
            return getExperimentType().experimentId;
        }
        //endregion

        @NonNull
        @Override
        public String toString() {
            // Joins the type's string form, a dash and the version, so version 3 ends in -3.
            return getExperimentType() + "-" + version;
        }
    }

    /**
     * Base variant holding only the chosen variant id; subclasses add whatever payload their
     * experiment needs.
     */
    public static class Variant {
        @SerializedName("variant_id")
        public int variantId;

        @NonNull
        @Override
        public String toString() {
            // Only the id is printed, so a variant_id of 2 prints as 2.
            return Integer.toString(variantId);
        }
    }

    /**
     * Experiment whose variant adds a product string, read from the product key, to the variant
     * id.
     */
    public static class DCPurchasesOfferedProductsExperiment extends DCExperiment {
        public static class PurchasesOfferedProductsVariant extends Variant {

            @SerializedName("product")
            public String product;
        }

        /**
         * Declared with the subclass type so that Gson reads the product key; getVariant hands the
         * same object back as the base type.
         */
        @SerializedName("variant")
        public PurchasesOfferedProductsVariant variant;

        @Override
        public ExperimentType getExperimentType() {
            return ExperimentType.PURCHASES_OFFERED_PRODUCTS;
        }

        @Override
        public Variant getVariant() {
            return variant;
        }
    }

    /**
     * Experiment whose variant carries a page order as a list of integers read from
     * order_of_pages.
     */
    public static class DCWelcomeScreenOrderOfPagesExperiment extends DCExperiment {

        public static class DCDCWelcomeScreenOrderOfPagesExperimentVariant extends Variant {

            @SerializedName("order_of_pages")
            public ArrayList<Integer> orderOfPages;
        }

        @SerializedName("variant")
        public DCDCWelcomeScreenOrderOfPagesExperimentVariant variant;

        @Override
        public ExperimentType getExperimentType() {
            return ExperimentType.WELCOME_SCREEN_ORDER_OF_PAGES;
        }

        @Override
        public Variant getVariant() {
            return variant;
        }
    }

    /**
     * The invite-or-premium experiment of the main lists' extra row; its variant carries only its
     * id.
     */
    public static class DCInviteOrPremiumExperiment extends DCExperiment {

        @SerializedName("variant")
        public Variant variant;

        @Override
        public ExperimentType getExperimentType() {
            return ExperimentType.INVITE_OR_PREMIUM;
        }

        @Override
        public Variant getVariant() {
            return variant;
        }
    }
    //endregion
}
