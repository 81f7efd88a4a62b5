package com.dormezo.utils.data.validator.validate;

import android.content.Context;
import android.widget.TextView;

import com.dormezo.utils.data.validator.AbstractValidate;
import com.dormezo.utils.data.validator.AbstractValidator;
import com.dormezo.utils.data.validator.Validate;
import com.dormezo.utils.data.validator.validator.NotEmptyValidator;

import unnamed.TextUtils3;

public class OrTwoRequiredValidate extends AbstractValidate {
	// The text fields to validate
	private final TextView _field1;
	private final TextView _field2;

	// The messages of the validators
	private String _errorMessage;
	private final TextView source;
	private final Context mContext;

	/**
	 * @param field1 The first field to validate
	 * @param field2 the second field to validate
	 */
	public OrTwoRequiredValidate(final TextView field1, final TextView field2) {
		this._field1 = field1;
		this._field2 = field2;
		// The first field stands for the pair, so getSource points any error at it.
		this.source = field1;
		mContext = source.getContext();
	}

	/**
	 * This implementation do nothing.
	 */
	@Override
	public void addValidator(final AbstractValidator _v) {

	}

	/**
	 * Get the error messages of the validators
	 */
	@Override
	public String getMessages() {
		return _errorMessage;
	}

	/**
	 * Get the field that is linked to this validator
	 */
	@Override
	public TextView getSource() {
		return source;
	}

	/**
	 * Passes when at least one field has text and fails only when both are empty, keeping the
	 * first field's message. The argument s is not read.
	 */
	@Override
	public boolean isValid(final String s) {
		// The validators are rebuilt on each call, so the fields' current text is always what gets
		// checked.
		final Validate v1 = new Validate(_field1);
		v1.addValidator(new NotEmptyValidator(mContext));
		final Validate v2 = new Validate(_field2);
		v2.addValidator(new NotEmptyValidator(mContext));

		// Test the two fields
		if (!v1.isValid(TextUtils3.nullToEmpty(_field1.getText()))
				&& !v2.isValid(TextUtils3.nullToEmpty(_field2.getText()))) {
			_errorMessage = v1.getMessages();
			return false;
		}
		return true;
	}
}
