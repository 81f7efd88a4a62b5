/*
 * Plain serializable holder for one notification record: an id, created and updated timestamps, a
 * type enum, a status enum, an integer sub-type and seven string slots. The class has no logic;
 * every getter returns what its setter stored. A new instance holds 0 in its numeric fields and
 * null in its other fields.
 */
package com.dormezo.notifications;

import java.io.Serializable;

public class SMNotificationEntity implements Serializable{
    private static final long serialVersionUID = -4059447188302347419L;

    private long mId;
    private long mCreatedTimestamp;
    private long mUpdatedTimestamp;
    /**
     * Held as the enum itself; SMNotificationType.getInt and fromInt convert it to and from an
     * integer code.
     */
    private SMNotificationType mType;
    /**
     * A plain int with no enum and no range check, so any value is accepted.
     */
    private int mSubType;
    /**
     * SMNotificationStatus.getInt and fromInt convert between this enum and its integer code, 0
     * for NEW and 1 for REVIEWED.
     */
    private SMNotificationStatus mStatus;
    /**
     * The seven data slots are untyped strings that carry no meaning inside this class and may be
     * null.
     */
    private String mData1;
    private String mData2;
    private String mData3;
    private String mData4;
    private String mData5;
    private String mData6;
    private String mData7;

    public long getCreatedTimestamp() {
        return mCreatedTimestamp;
    }

    public String getData1() {
        return mData1;
    }

    public String getData2() {
        return mData2;
    }

    public String getData3() {
        return mData3;
    }

    public String getData4() {
        return mData4;
    }

    public String getData5() {
        return mData5;
    }

    public String getData6() {
        return mData6;
    }

    public String getData7() {
        return mData7;
    }

    public long getId() {
        return mId;
    }

    public SMNotificationStatus getStatus() {
        return mStatus;
    }

    public int getSubType() {
        return mSubType;
    }

    public SMNotificationType getType() {
        return mType;
    }

    public long getUpdatedTimestamp() {
        return mUpdatedTimestamp;
    }

    public void setCreatedTimestamp(long createdTimestamp) {
        mCreatedTimestamp = createdTimestamp;
    }

    public void setData1(String data1) {
        mData1 = data1;
    }

    public void setData2(String data2) {
        mData2 = data2;
    }

    public void setData3(String data3) {
        mData3 = data3;
    }

    public void setData4(String data4) {
        mData4 = data4;
    }

    public void setData5(String data5) {
        mData5 = data5;
    }

    public void setData6(String data6) {
        mData6 = data6;
    }

    public void setData7(String data7) {
        mData7 = data7;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setStatus(SMNotificationStatus status) {
        mStatus = status;
    }

    public void setSubType(int subType) {
        mSubType = subType;
    }

    public void setType(SMNotificationType type) {
        mType = type;
    }

    public void setUpdatedTimestamp(long updatedTimestamp) {
        mUpdatedTimestamp = updatedTimestamp;
    }
}
