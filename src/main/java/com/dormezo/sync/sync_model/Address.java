/*
 * Holds a postal address as four optional text parts plus an address type, serialized through Gson
 * field names and Java serialization. Equality and hashing share one normalization: each non-null
 * part goes through TextUtils3.replaceSeparators with an empty replacement and is trimmed, then
 * compared or hashed ignoring case. Two addresses are equal only when the same parts are null on
 * both sides and every present part matches after that normalization. The type never takes part in
 * either.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dormezo.utils.types.AddressTypeUtils;

import java.io.Serializable;

import unnamed.TextUtils3;

public class Address implements Serializable {
    private static final long serialVersionUID = -6231920612927440517L;

    @SerializedName("street")
    @Nullable
    public final String street;
    @SerializedName("city")
    @Nullable
    public final String city;
    @SerializedName("state")
    @Nullable
    public final String state;
    @SerializedName("country")
    @Nullable
    public final String country;

    /**
     * Unlike the four text parts this is mutable, and because equals and hashCode ignore it,
     * changing it leaves an address equal to its earlier self.
     */
    @SerializedName("type")
    private AddressTypeUtils.AddressType mAddressType;

    public Address(final @Nullable String street, final @Nullable String city, final @Nullable String state, final @Nullable String country, final AddressTypeUtils.AddressType addressType) {
        this.street = street;
        this.city = city;
        this.state = state;
        this.country = country;
        setType(addressType);
    }

    public void setType(final AddressTypeUtils.AddressType addressType) {
        mAddressType = addressType;
    }

    public AddressTypeUtils.AddressType getType() {
        return mAddressType;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Address)) {
            return false;
        }

        final Address otherAddress = (Address) o;

        // Check nullity of street
        final String otherStreet = otherAddress.street;
        // A part present on one side only makes the addresses unequal at once; when both sides are
        // null, the later comparison skips that part.
        if (street == null && otherStreet != null || street != null && otherStreet == null) {
            return false;
        }

        // Check nullity of city
        final String otherCity = otherAddress.city;
        if (city == null && otherCity != null || city != null && otherCity == null) {
            return false;
        }

        // Check nullity of state
        final String otherState = otherAddress.state;
        if (state == null && otherState != null || state != null && otherState == null) {
            return false;
        }

        // Check nullity of country
        final String otherCountry = otherAddress.country;
        if (country == null && otherCountry != null || country != null && otherCountry == null) {
            return false;
        }

        // Reached only when each part is null on both sides or present on both, so the other-side
        // value passed here is non-null whenever this side's is.
        boolean equality =
                (street == null || TextUtils3.replaceSeparators(street, "", false).trim().equalsIgnoreCase(TextUtils3.replaceSeparators(otherStreet, "", false).trim()));

        equality &=
                (city == null || TextUtils3.replaceSeparators(city, "", false).trim().equalsIgnoreCase(TextUtils3.replaceSeparators(otherCity, "", false).trim()));

        equality &=
                (state == null || TextUtils3.replaceSeparators(state, "", false).trim().equalsIgnoreCase(TextUtils3.replaceSeparators(otherState, "", false).trim()));

        equality &=
                (country == null || TextUtils3.replaceSeparators(country, "", false).trim().equalsIgnoreCase(TextUtils3.replaceSeparators(otherCountry, "", false).trim()));

        return equality;
    }

    @Override
    public int hashCode() {
        final int streetFactor = 11;
        final int cityFactor = 111;
        final int stateFactor = 1111;
        final int countryFactor = 11111;

        // The distinct weights stop parts from trading places: the same text adds a different
        // amount as city than as state. The sum may overflow, and Java int arithmetic wraps
        // silently.
        int code = normalizedHash(street) * streetFactor + normalizedHash(city) * cityFactor + normalizedHash(state) * stateFactor + normalizedHash(country) * countryFactor;
        if (code != 0) {
            return code;
        }

        // A sum of 0, as when every field is null, stays 0.
        return 0;
    }

    private static int normalizedHash(@Nullable final String s) {
        if (s == null) {
            return 0;
        }
        final String n = TextUtils3.replaceSeparators(s, "", false).trim();
        int h = 0;
        for (int i = 0; i < n.length(); i++) {
            // Upper- then lower-casing each character is the folding equalsIgnoreCase applies, so
            // strings equal under that comparison hash alike; null gives 0, as an empty normalized
            // string does.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(n.charAt(i)));
        }
        return h;
    }
}
