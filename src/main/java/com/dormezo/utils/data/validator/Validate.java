/*
 * Checks a string against the validators registered for a TextView. It stops at the first failure
 * and keeps that validator's message for getMessages(). isValid resets the message on each call,
 * so after a pass it is empty. A ValidatorException counts as a failure, and its message is stored
 * instead.
 */
package com.dormezo.utils.data.validator;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class Validate extends AbstractValidate
{
	protected final TextView                   _source;
	protected final ArrayList<AbstractValidator> _validators = new ArrayList<>();
	protected String                           _message    = "";
	
	public Validate(TextView source)
	{
		_source = source;
	}
	
	@Override
	public void addValidator(AbstractValidator validator)
	{
		_validators.add(validator);
	}
	
	@Override
	public String getMessages()
	{
		return _message;
	}
	
	@Override
	public TextView getSource()
	{
		return _source;
	}
	
	@Override
	public boolean isValid(String data)
	{
		_message = "";
		// Validators run in the order they were added, so an earlier one decides which message is
		// reported.
		for (AbstractValidator validator : _validators)
		{
			try
			{
				if (!validator.isValid(data))
				{
					_message = validator.getMessage();
					return false;
				}
			}
			catch (ValidatorException e)
			{
				System.err.println(e.getMessage());
				System.err.println(Arrays.toString(e.getStackTrace()));
				_message = e.getMessage();
				
				return false;
			}
		}
		
		return true;
	}
}
