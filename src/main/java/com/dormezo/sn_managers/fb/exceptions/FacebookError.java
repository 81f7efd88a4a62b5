/*
 * Maps numeric Facebook error codes to named constants; the lookup scans every constant and
 * returns null for an unknown code, so callers must null-check.
 */
package com.dormezo.sn_managers.fb.exceptions;

public enum FacebookError {
	INVALID_ACCESS_TOKEN(190);

	private int mErrorCode;

	private FacebookError(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public static FacebookError getErrorByErrorCode(int errorCode) {
		for (FacebookError fbError : FacebookError.values()) {
			if (fbError.mErrorCode == errorCode) {
				return fbError;
			}
		}

		return null;
	}
}
