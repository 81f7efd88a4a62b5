package com.dormezo.utils.data.validator;

/**
 * Implemented by objects that check their own data as a whole.
 */
public interface IValidatable
{
	/**
	 * Validate data.
	 * 
	 * @return True if data is valid, False otherwise.
	 */
	boolean validate();
}
