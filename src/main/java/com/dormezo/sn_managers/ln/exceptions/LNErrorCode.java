/*
 * Pairs the known LinkedIn error conditions with their status values and converts in both
 * directions.
 */
package com.dormezo.sn_managers.ln.exceptions;

public enum LNErrorCode {

    NOT_VALID_ACCESS_TOKEN(401),
    THROTTLE_LIMIT(403);

    private final long mStatus;

    LNErrorCode(long status) {
        mStatus = status;
    }

    public static LNErrorCode fromLong(long status) {
        for (LNErrorCode errorCode : LNErrorCode.values()) {
            if (errorCode.mStatus == status) {
                return errorCode;
            }
        }
        // Any other status, such as 500, has no constant and yields null.
        return null;
    }

    public static long toLong(LNErrorCode errorCode) {
        for (LNErrorCode lnErrorCode : LNErrorCode.values()) {
            if (lnErrorCode == errorCode) {
                return lnErrorCode.mStatus;
            }
        }
        // Only a null argument reaches here, giving 0.
        return 0;
    }

    public long getStatus() {
        return mStatus;
    }

}
