/*
 * Holds a device contact's key and display name as a plain mutable pair with no validation; each
 * stays null until its setter runs.
 */
package com.dormezo.sync.sync_model;

public class DeviceContactHeader {
    private String mContactKey;

    public String getContactKey() {
        return mContactKey;
    }

    public void setContactKey(String mContactKey) {
        this.mContactKey = mContactKey;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    private String mDisplayName;
}
