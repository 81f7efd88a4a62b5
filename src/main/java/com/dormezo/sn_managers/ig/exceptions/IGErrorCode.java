/*
 * Maps Instagram response status codes to named constants and back: 200 is success, and 400, 401
 * and 403 are the three failure kinds.
 */
package com.dormezo.sn_managers.ig.exceptions;

public enum IGErrorCode {
    SUCCESS(200),
    NOT_VALID_ACCESS_TOKEN(401),
    THROTTLE_LIMIT(403),
    OAUTH_EXCEPTION(400);

    private final long mStatus;

    IGErrorCode(long status) {
        mStatus = status;
    }

    /**
     * Searches the four constants in order; any status not listed, such as 500, gives null.
     */
    public static IGErrorCode fromLong(long ig_status) {
        for (IGErrorCode status : IGErrorCode.values()) {
            if (status.mStatus == ig_status)
                return status;
        }
        return null;
    }

    /**
     * Returns the constant's status, for example 401 for NOT_VALID_ACCESS_TOKEN; a null argument
     * matches nothing and gives 0.
     */
    public static long toLong(IGErrorCode statusString) {
        for (IGErrorCode status : IGErrorCode.values()) {
            if (status == statusString)
                return status.mStatus;
        }
        return 0;
    }

    public long getStatus() {
        return mStatus;
    }
}
