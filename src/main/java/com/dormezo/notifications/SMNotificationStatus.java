/*
 * Notification statuses, each with a fixed integer code: NEW is 0 and REVIEWED is 1.
 */
package com.dormezo.notifications;

public enum SMNotificationStatus {
    NEW(0),
    REVIEWED(1);

    private final int mStatus;

    SMNotificationStatus(int status) {
        mStatus = status;
    }

    /**
     * Searches values() in order; an unknown code such as 5 returns null, so callers must check
     * for null.
     */
    public static SMNotificationStatus fromInt(int status) {
        for (SMNotificationStatus smStatus : values()) {
            if (smStatus.mStatus == status) {
                return smStatus;
            }
        }
        return null;
    }

    public int getInt() {
        return mStatus;
    }
}
