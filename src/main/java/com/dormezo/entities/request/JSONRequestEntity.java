/*
 * Base class for the Gson request bodies, adding APPLICATION_ID, APPLICATION_VERSION and
 * version_number to each subclass's JSON.
 */
package com.dormezo.entities.request;

import com.google.gson.annotations.SerializedName;

public class JSONRequestEntity {
    @SerializedName("APPLICATION_ID")
    protected final String applicationID = "YOUR_APPLICATION_ID";

    @SerializedName("APPLICATION_VERSION")
    protected String mApplicationVersion = "1";

    @SerializedName("version_number")
    private int mVersionCode;

    /**
     * A null argument is ignored, so the field keeps its last non-null value, which is "1" if it
     * was never set.
     */
    public void setApplicationVersion(final String applicationVersion) {
        if (applicationVersion != null) {
            mApplicationVersion = applicationVersion;
        }
    }

    public void setVersionNumber(final int versionNumber) {
        mVersionCode = versionNumber;
    }
}
