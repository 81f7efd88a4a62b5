/*
 * Notification types with a fixed integer code each; PHOTO_SHARING, code 0, is the only one.
 */
package com.dormezo.notifications;

public enum SMNotificationType {
    PHOTO_SHARING(0);

    private final int mType;

    SMNotificationType(int type) {
        mType = type;
    }

    /**
     * Any code other than 0 returns null rather than throwing.
     */
    public static SMNotificationType fromInt(int type) {
        for (SMNotificationType smType : values()) {
            if (smType.mType == type) {
                return smType;
            }
        }
        return null;
    }

    public int getInt() {
        return mType;
    }
}
