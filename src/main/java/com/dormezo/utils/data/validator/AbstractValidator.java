package com.dormezo.utils.data.validator;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * One validation rule used by Validate. When isValid returns false, Validate reports this rule's
 * getMessage().
 */
public abstract class AbstractValidator
{
	protected final Context mContext;
	
	public AbstractValidator(@NonNull Context context)
	{
		mContext = context;
	}
	
	/**
	 * Validate value.<br>
	 * 
	 * @param value
	 *          Value to be validated.
	 * @return True if value is valid, False otherwise.
	 * @throws ValidatorException
	 *           If validator thrown an exception (If a Number validator encounters a non numeric value, etc.)
	 */
	public abstract boolean isValid(Object value) throws ValidatorException;
	
	/**
	 * Return validation error message.
	 * 
	 * @return Error message.
	 */
	@NonNull
	public abstract String getMessage();
}
