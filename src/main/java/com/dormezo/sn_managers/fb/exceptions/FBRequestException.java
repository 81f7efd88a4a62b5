/*
 * Wraps a Facebook SDK request error in the shared SMRequestException type, so callers can catch
 * it generically and still reach the original error.
 */
package com.dormezo.sn_managers.fb.exceptions;

import com.facebook.FacebookRequestError;
import com.dormezo.sn_managers.base.exceptions.SMRequestException;

public class FBRequestException extends SMRequestException {
	private static final long serialVersionUID = 1L;

	private FacebookRequestError mFbError;

	public FBRequestException(FacebookRequestError error) {
		super();
		this.mFbError = error;
	}

	public FacebookRequestError getError() {
		return mFbError;
	}

	@Override
	public String getMessage() {
		// The message comes from the wrapped error because the superclass was built without one.
		return mFbError.getErrorMessage();
	}
}
