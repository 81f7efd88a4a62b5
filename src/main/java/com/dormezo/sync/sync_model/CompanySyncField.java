/*
 * Wraps a company name as a sync field of type COMPANY, with exact null-safe equality and no
 * ranking between fields.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class CompanySyncField extends SyncField {
    private static final long serialVersionUID = -3347806261161539687L;

    @SerializedName("company")
    private String mCompany;

    public CompanySyncField() {
    }

    public CompanySyncField(final boolean isVerified, final DataSource dataSource, final String company) {
        super(isVerified, dataSource);
        mCompany = company;
    }

    @Override
    public boolean isBetterThan(final SyncField other) {
        // Always false, so no company field is ever ranked above another.
        return false;
    }

    public String getCompany() {
        return mCompany;
    }

    @NotNull
    @Override
    public String toString() {
        return "CompanySyncField{" +
               "mCompany='" + mCompany + '\'' +
               '}';
    }

    @NonNull
    @Override
    public SyncFieldType getType() {
        return SyncFieldType.COMPANY;
    }

    @Override
    public boolean isDataEmpty() {
        // Whitespace-only names count as empty: "  " is empty while " A " is not.
        return mCompany == null || mCompany.isBlank();
    }

    @Override
    public boolean isEquals(final SyncField other) {
        if (!(other instanceof CompanySyncField)) {
            return false;
        }

        final String otherCompany = ((CompanySyncField) other).getCompany();

        // Compares exactly, case and spaces included, so "Acme" and "acme " differ even though
        // isDataEmpty treats blank text loosely.
        return mCompany != null ? mCompany.equals(otherCompany) : otherCompany == null;
    }
}
