/*
 * Response body telling which premium fields exist for a lookup. It uses the same keys as
 * DCGetPremiumDataResponse, but most values here are ints and dob and gender are booleans. The
 * fields are public and read directly, with no getters.
 */
package com.dormezo.web_services.caller_id.data_contract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

public class DCPremiumMetadataResponse extends BaseDCResponse {

    private static final long serialVersionUID = -3867151480623915374L;

    /**
     * Primitive fields default to 0 or false when their key is missing, so a missing key cannot be
     * told apart from a zero or false value.
     */
    @SerializedName("addresses")
    public int addresses;

    @SerializedName("dob")
    public boolean dateOfBirth;

    @SerializedName("educations")
    public int educations;

    @SerializedName("emails")
    public int emails;

    @SerializedName("gender")
    public boolean gender;

    @SerializedName("jobs")
    public int jobs;

    @SerializedName("languages")
    public int languages;

    @SerializedName("names")
    public int names;

    @SerializedName("origin_countries")
    public int originCountries;

    @SerializedName("phones")
    public int phones;

    @SerializedName("social_profiles")
    public int socialNetworks;

    /**
     * Prints every field for logging, in an order that differs from the declaration order above.
     */
    @Override
    public String toString() {
        return "DCPremiumMetadataResponse{" +
                "emails=" + emails +
                ", socialNetworks=" + socialNetworks +
                ", jobs=" + jobs +
                ", addresses=" + addresses +
                ", phones=" + phones +
                ", educations=" + educations +
                ", languages=" + languages +
                ", names=" + names +
                ", dateOfBirth=" + dateOfBirth +
                ", gender=" + gender +
                ", originCountries=" + originCountries +
                '}';
    }
}
