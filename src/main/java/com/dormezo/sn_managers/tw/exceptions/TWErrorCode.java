package com.dormezo.sn_managers.tw.exceptions;

/**
 * Enum containing error status codes of the Twitter Api
 */
public enum TWErrorCode {
	/**
	 * Each constant carries the status number that fromLong matches against.
	 */
	NOT_VALID_ACCESS_TOKEN(401L), THROTTLE_LIMIT(403L);

    private final long mStatus;

    TWErrorCode(long status) {
        this.mStatus = status;
    }

    /**
     * Scans the constants in order; a status with no match, such as 500, returns null, so callers
     * must handle null.
     */
    public static TWErrorCode fromLong(long intValue) {
		for (TWErrorCode mode : TWErrorCode.values()) {
			if (mode.mStatus == intValue) {
				return mode;
			}
		}
		return null;
	}

	/**
	 * A null argument matches no constant and yields 0; otherwise the result equals getStatus().
	 */
	public static long toLong(TWErrorCode enumValue) {
		for (TWErrorCode mode : TWErrorCode.values()) {
			if (mode == enumValue) {
				return mode.mStatus;
			}
		}
		return 0;
	}

    public long getStatus() {
        return mStatus;
    }
}
