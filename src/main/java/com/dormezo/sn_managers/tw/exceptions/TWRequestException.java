package com.dormezo.sn_managers.tw.exceptions;

import com.dormezo.sn_managers.base.exceptions.SMRequestException;

/**
 * Exception extending RequestException, class defines Twitter error
 */
public class TWRequestException extends SMRequestException {
	private static final long serialVersionUID = 1L;

	private TWError mTwError;

	/**
	 * The given exception is neither stored nor chained. mTwError stays null, so getError returns
	 * null.
	 */
	public TWRequestException(Exception e) {
	}

	public TWRequestException(TWError twError) {
		this.mTwError = twError;
	}

	public TWError getError() {
		return mTwError;
	}

	@Override
	public String getMessage() {
		// Without a TWError there is no message: the base takes none.
		return mTwError != null ? mTwError.getMessage() : null;
	}
}
