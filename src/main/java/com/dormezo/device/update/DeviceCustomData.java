/*
 * Serializable Gson model of a device contact's stored custom data: a Header of update bookkeeping
 * plus the synced fields under the "SNData" key. Header records the last ContactUpdatesHolder, an
 * update date, an internal id, matches, the previous display name and when the display name last
 * changed. Every field is a plain getter and setter pair with no checks, so nulls pass straight
 * through.
 */
package com.dormezo.device.update;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dormezo.sync.sync_model.Match;
import com.dormezo.sync.sync_model.SyncFieldsContainer;

import java.io.Serializable;
import java.util.List;

/**
 * A wrapper class for all the data that will be store as a custom data for each contact.
 */
public class DeviceCustomData implements Serializable {

    /**
     * Fixed stream UID for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = -197241549475667368L;

    @SerializedName("header")
    private Header mHeader;

    @SerializedName("SNData")
    private SyncFieldsContainer mSyncFieldsContainer;

    public Header getHeader() {
        return mHeader;
    }

    public SyncFieldsContainer getSyncFieldsContainer() {
        return mSyncFieldsContainer;
    }

    public void setHeader(Header header) {
        mHeader = header;
    }

    public void setSyncFieldsContainer(SyncFieldsContainer syncFieldsContainer) {
        mSyncFieldsContainer = syncFieldsContainer;
    }

    /**
     * A class that represents the header info for device.
     */
    public static class Header implements Serializable {

        private static final long serialVersionUID = -3270452999691706017L;

        @SerializedName("lastUpdates")
        private ContactUpdatesHolder mContactUpdatesHolder;

        /**
         * Primitive long, so a missing "dateUpdated" key reads as 0 rather than null.
         */
        @SerializedName("dateUpdated")
        private long mDateUpdated;

        @SerializedName("internalId")
        private String mInteralId;

        /**
         * Boxed and nullable, unlike mDateUpdated, so a missing display-name timestamp stays
         * distinct from zero.
         */
        @Nullable
        @SerializedName("lastDisplayNameUpdateTimestamp")
        private Long mLastDisplayNameUpdateTimestamp;

        @SerializedName("matches")
        private List<Match> mMatches;

        @SerializedName("previousDisplayName")
        private String mPreviousDisplayName;

        public long getDateUpdated() {
            return mDateUpdated;
        }

        public String getInternalId() {
            return mInteralId;
        }

        public Long getLastDisplayNameUpdateTimestamp() {
            return mLastDisplayNameUpdateTimestamp;
        }

        public List<Match> getMatches() {
            return mMatches;
        }

        public String getPreviousDisplayName() {
            return mPreviousDisplayName;
        }

        public ContactUpdatesHolder getUpdatesHolder() {
            return mContactUpdatesHolder;
        }

        public void setInternalId(String interalId) {
            mInteralId = interalId;
        }

        public void setLastDisplayNameUpdateTimestamp(Long lastDisplayNameUpdateTimestamp) {
            mLastDisplayNameUpdateTimestamp = lastDisplayNameUpdateTimestamp;
        }

        public void setMatches(List<Match> matches) {
            this.mMatches = matches;
        }

        public void setPreviousDisplayName(String previousDisplayName) {
            mPreviousDisplayName = previousDisplayName;
        }

        /**
         * The name differs from getDateUpdated, but it writes the same field.
         */
        public void setSyncDataDateUpdated(long dateUpdated) {
            mDateUpdated = dateUpdated;
        }

        /**
         * Stores the reference as given, so later changes to that holder show up through
         * getUpdatesHolder().
         */
        public void setSyncUpdatesHolder(ContactUpdatesHolder updates) {
            mContactUpdatesHolder = updates;
        }

    }

}
