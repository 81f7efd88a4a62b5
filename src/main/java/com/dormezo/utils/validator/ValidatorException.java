/*
 * Checked exception a rule may throw; Validate treats it as a failed check and uses its message as
 * the field error.
 */
package com.dormezo.utils.validator;

public class ValidatorException extends Exception {

	private static final long	serialVersionUID	= 1L;

	public ValidatorException() {
		super();
	}

	public ValidatorException(String s, Throwable throwable) {
		super(s, throwable);
	}

	public ValidatorException(String s) {
		super(s);
	}

	public ValidatorException(Throwable throwable) {
		super(throwable);
	}
}
