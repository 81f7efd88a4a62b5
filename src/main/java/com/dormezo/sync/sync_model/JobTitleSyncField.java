/*
 * Wraps a job title as a sync field of type JOB_TITLE, with exact null-safe equality and no
 * ranking between fields.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class JobTitleSyncField extends SyncField {
    private static final long serialVersionUID = -3612527249710231194L;

    @SerializedName("jobTitle")
    private String mJobTitle;

    public JobTitleSyncField() {
    }

    public JobTitleSyncField(final boolean isVerified, final DataSource dataSource, final String jobTitle) {
        super(isVerified, dataSource);
        mJobTitle = jobTitle;
    }

    @Override
    public boolean isBetterThan(final SyncField other) {
        // Always false, so no job title field is ever ranked above another.
        return false;
    }

    public String getJobTitle() {
        return mJobTitle;
    }

    @NotNull
    @Override
    public String toString() {
        return "JobTitleSyncField{" +
               "mJobTitle='" + mJobTitle + '\'' +
               '}';
    }

    @NonNull
    @Override
    public SyncFieldType getType() {
        return SyncFieldType.JOB_TITLE;
    }

    @Override
    public boolean isDataEmpty() {
        // Whitespace-only titles count as empty, so isDataEmpty can be true while isEquals still
        // compares the blank text exactly.
        return mJobTitle == null || mJobTitle.isBlank();
    }

    @Override
    public boolean isEquals(final SyncField other) {
        if (!(other instanceof JobTitleSyncField)) {
            return false;
        }

        final String otherJobTitle = ((JobTitleSyncField) other).getJobTitle();

        // Exact comparison, case and whitespace included; two nulls are equal and a single null is
        // not.
        return mJobTitle != null ? mJobTitle.equals(otherJobTitle) : otherJobTitle == null;
    }
}
