/*
 * Wraps an optional birth Date as a sync field of type BIRTHDATE; equality compares the dates, and
 * no birthdate field is ever ranked above another.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class BirthdateSyncField extends SyncField {
    private static final long serialVersionUID = -3402768477926831556L;

    @SerializedName("birthdate")
    private Date mBirthdate;


    public BirthdateSyncField() {
    }

    public BirthdateSyncField(final boolean isVerified, final DataSource dataSource, final Date birthdate) {
        super(isVerified, dataSource);
        mBirthdate = birthdate;
    }

    @Override
    public boolean isBetterThan(final SyncField other) {
        // Always false, so ranking never prefers one birthdate field over another, whatever its
        // source or verification.
        return false;
    }

    public Date getBirthdate() {
        return mBirthdate;
    }

    @NotNull
    @Override
    public String toString() {
        return "BirthdateSyncField{" +
               "mBirtdate=" + mBirthdate +
               '}';
    }

    @NonNull
    @Override
    public SyncFieldType getType() {
        return SyncFieldType.BIRTHDATE;
    }

    @Override
    public boolean isDataEmpty() {
        return mBirthdate == null;
    }

    @Override
    public boolean isEquals(final SyncField other) {
        if (!(other instanceof BirthdateSyncField)) {
            return false;
        }

        final Date otherBirthdate = ((BirthdateSyncField) other).getBirthdate();

        // Date.equals compares the exact millisecond instant, so the same day at different times
        // counts as different; two nulls are equal and a single null is not.
        return mBirthdate != null ? mBirthdate.equals(otherBirthdate) : otherBirthdate == null;
    }
}
