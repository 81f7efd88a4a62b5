/*
 * Serializable record that pairs a contact key with a network uid, a network type and a
 * WrongMatchType. It can be filled either through the four-argument constructor or through the
 * no-argument constructor followed by setters.
 */
package com.dormezo.entities;

import java.io.Serializable;

/**
 * Default Java serialization writes all four fields, so WrongMatchType must itself be serializable
 * for writeObject to succeed.
 */
public class WrongMatchEntity implements Serializable {
    private String mContactKey;
    private String mNetworkUid;
    private String mNetworkType;

    private WrongMatchType mWrongMatchType;

    public WrongMatchEntity() {
    }

    public WrongMatchEntity(String contactKey, String networkUid, String networkType, WrongMatchType wrongMatchType) {
        this.mContactKey = contactKey;
        this.mNetworkUid = networkUid;
        this.mNetworkType = networkType;
        this.mWrongMatchType = wrongMatchType;
    }

    public String getContactKey() {
        return mContactKey;
    }

    /**
     * Despite its parameter name, this writes the same field that getContactKey reads.
     */
    public void setContactId(String contactId) {
        this.mContactKey = contactId;
    }

    public String getNetworkUid() {
        return mNetworkUid;
    }

    public void setNetworkUid(String networkUid) {
        this.mNetworkUid = networkUid;
    }

    public String getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(String networkType) {
        this.mNetworkType = networkType;
    }

    public WrongMatchType getWrongMatchType() {
        return mWrongMatchType;
    }

    public void setWrongMatchType(WrongMatchType wrongMatchType) {
        this.mWrongMatchType = wrongMatchType;
    }
}
