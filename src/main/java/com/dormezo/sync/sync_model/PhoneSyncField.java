/*
 * Wraps an optional Phone as a sync field of type PHONE; it hands equality to Phone's
 * libphonenumber matching and never ranks one field above another.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class PhoneSyncField extends SyncField {
    private static final long serialVersionUID = -7719359037476544395L;

    @SerializedName("phone")
    private Phone mPhone;

    public PhoneSyncField() {
    }

    /**
     * Leaves the phone null, so isDataEmpty is true and isEquals matches only another field with a
     * null phone.
     */
    public PhoneSyncField(final boolean isVerified, final DataSource dataSource) {
        super(isVerified, dataSource);
    }

    public PhoneSyncField(final boolean isVerified, final DataSource dataSource, final Phone phone) {
        super(isVerified, dataSource);
        mPhone = phone;
    }

    @Override
    public boolean isBetterThan(final SyncField other) {
        return false;
    }

    public Phone getPhone() {
        return mPhone;
    }

    @NotNull
    @Override
    public String toString() {
        return "PhoneSyncField{" +
               "mPhone=" + mPhone +
               '}';
    }

    @NonNull
    @Override
    public SyncFieldType getType() {
        return SyncFieldType.PHONE;
    }

    @Override
    public boolean isDataEmpty() {
        // Empty when there is no phone, no number, or only whitespace.
        return mPhone == null || mPhone.getNumber() == null || mPhone.getNumber().isBlank();
    }

    @Override
    public boolean isEquals(final SyncField other) {
        if (!(other instanceof PhoneSyncField)) {
            return false;
        }

        final Phone otherPhone = ((PhoneSyncField) other).getPhone();

        // A null phone equals only a null phone; otherwise Phone.equals decides, so the same
        // number written with and without spaces or dashes can match.
        return mPhone != null ? mPhone.equals(otherPhone) : otherPhone == null;
    }
}
