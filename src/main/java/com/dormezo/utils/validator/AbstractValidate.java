package com.dormezo.utils.validator;

import android.widget.TextView;

import unnamed.TextUtils3;

public abstract class AbstractValidate implements IValidatable
{

	/**
	 * @param s text of field
	 * @return true se valor preenche regra e false se não
	 */
	public abstract boolean isValid(final String s);

	/**
	 * @param v {@link AbstractValidator}
	 */
	public abstract void addValidator(final AbstractValidator v);

	public abstract TextView getSource();

	public abstract String getMessages();

	/**
	 * Runs isValid on the field text. A failure focuses the field and shows the message; a pass
	 * clears any earlier error.
	 */
	@Override
	public boolean validate()
	{
		final TextView view = getSource();
		boolean isValid = isValid(TextUtils3.nullToEmpty(view.getText()));
		if (!isValid)
		{
			view.requestFocus();
			view.setError(getMessages());
		}
		else
		{
			view.setError(null);
		}
		return isValid;
	}

}
