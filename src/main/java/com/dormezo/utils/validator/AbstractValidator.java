/*
 * Base for one rule that checks a value and supplies its failure message, with a context for
 * subclasses.
 */
package com.dormezo.utils.validator;

import android.content.Context;

public abstract class AbstractValidator
{
	protected Context	mContext;

	public AbstractValidator(Context context)
	{
		super();
		mContext = context;
	}

	public abstract boolean isValid(Object o) throws ValidatorException;

	public abstract String getMessage();
}
