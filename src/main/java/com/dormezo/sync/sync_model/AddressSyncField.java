/*
 * Wraps an optional Address as a sync field of type ADDRESS and passes the verified flag and data
 * source to SyncField; it adds null-safe comparison and a completeness score used for ranking.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class AddressSyncField extends SyncField {
    private static final long serialVersionUID = -8286548674530412369L;

    @SuppressWarnings("WeakerAccess")
    @SerializedName("address")
    @Nullable
    public Address address;

    /**
     * Leaves address null, so isDataEmpty reports true until it is set.
     */
    public AddressSyncField() {
    }

    public AddressSyncField(final boolean isVerified, @NonNull final DataSource dataSource, @Nullable final Address address) {
        super(isVerified, dataSource);
        this.address = address;
    }

    @NotNull
    @Override
    public String toString() {
        return "AddressSyncField{" +
               "address=" + address +
               "}";
    }

    @NonNull
    @Override
    public SyncFieldType getType() {
        return SyncFieldType.ADDRESS;
    }

    @Override
    public boolean isDataEmpty() {
        return address == null;
    }

    @Override
    public boolean isEquals(@Nullable final SyncField other) {
        if (!(other instanceof AddressSyncField)) {
            return false;
        }

        final AddressSyncField otherAddressSyncField = (AddressSyncField) other;

        // Two null addresses are equal and a single null is not; otherwise Address.equals decides,
        // ignoring case, surrounding spaces and whatever TextUtils3.replaceSeparators removes.
        return this.address != null ? this.address.equals(otherAddressSyncField.address) : otherAddressSyncField.address == null;
    }

    @Override
    public boolean isBetterThan(@Nullable final SyncField other) {
        if (!(other instanceof AddressSyncField)) {
            return false;
        }

        if (!isEquals(other)) {
            return false;
        }

        AddressSyncField otherAddressField = (AddressSyncField) other;

        // Ranking applies only between equal fields; the higher score wins, and a tie returns
        // false, so neither side beats the other.
        return calculateScore(this.address) > calculateScore(otherAddressField.address);
    }

    /**
     * Country, city and street weigh 30 each and state 10, so a full address scores 100. A
     * null address scores 0.
     */
    private int calculateScore(final Address address) {
        if (address == null) {
            return 0;
        }
        // For example, an address with only street and city scores 30 + 30 = 60.
        return (address.country != null ? 30 : 0)
               + (address.city != null ? 30 : 0)
               + (address.street != null ? 30 : 0)
               + (address.state != null ? 10 : 0);
    }
}
