package com.dormezo.ui.rows;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Postal address as the card rows edit and show it, one field per part of the device's structured
 * postal address. Region is also called state, and the postal code zip or postcode. An address that
 * comes only as one formatted line is held whole as the street.
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Street")
    @Nullable
    public String street;

    @SerializedName("PoBox")
    @Nullable
    public String poBox;

    @SerializedName("Neighborhood")
    @Nullable
    public String neighborhood;

    @SerializedName("City")
    @Nullable
    public String city;

    @SerializedName("Region")
    @Nullable
    public String state;

    @SerializedName("PostalCode")
    @Nullable
    public String zip;

    @SerializedName("Country")
    @Nullable
    public String country;

    public Address() {
    }

    @Nullable
    public String getStreet() {
        return street;
    }

    public void setStreet(@Nullable String street) {
        this.street = street;
    }

    @Nullable
    public String getCity() {
        return city;
    }

    public void setCity(@Nullable String city) {
        this.city = city;
    }

    @Nullable
    public String getRegion() {
        return state;
    }

    public void setRegion(@Nullable String region) {
        this.state = region;
    }

    @Nullable
    public String getPostalCode() {
        return zip;
    }

    public void setPostalCode(@Nullable String postalCode) {
        this.zip = postalCode;
    }

    @Nullable
    public String getPostcode() {
        return zip;
    }

    @Nullable
    public String getCountry() {
        return country;
    }

    public void setCountry(@Nullable String country) {
        this.country = country;
    }

    /**
     * The country as the rows look up its display name: a two-letter code gives the country's
     * name, any other text is shown as it is.
     */
    @Nullable
    public String getCountryCode() {
        return country;
    }

    @Nullable
    public String getNeighborhood() {
        return neighborhood;
    }

    @Nullable
    public String getPoBox() {
        return poBox;
    }

    public void setFormattedAddress(@Nullable String formattedAddress) {
        this.street = formattedAddress;
    }
}
