package com.dormezo.utils.data.validator.validator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.data.validator.AbstractValidator;

import unnamed.TextUtils3;

/**
 * Validator for not empty string validation
 *
 */
public class NotEmptyValidator extends AbstractValidator {
	 public NotEmptyValidator(@NonNull final Context context) {
		super(context);
	}

	@NonNull
	public String getMessage() {
		return mContext.getString(R.string.com_dormezo_validator_empty);
	}

	/**
	 * Validate the given string format
	 *
	 * @return true if string is not an empty string, false otherwise
	 */
	@Override
	public boolean isValid(final Object input) {
		final String value = (String)input;
		// Passes for any text the helper does not count as null or empty. A non-String value
		// throws at the cast.
		return !TextUtils3.isNullOrEmptyLegacy(value);
	}
}
