/*
 * Checked exception that validators throw when they cannot judge a value; Validate treats it as a
 * failed check and reports its message.
 */
package com.dormezo.utils.data.validator;

public class ValidatorException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	public ValidatorException()
	{
	}
	
	public ValidatorException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
	public ValidatorException(String detailMessage)
	{
		super(detailMessage);
	}
	
	public ValidatorException(Throwable throwable)
	{
		super(throwable);
	}
}
