/*
 * Holds a set of field checks and runs every one of them, so each failing field shows its error,
 * not just the first.
 */
package com.dormezo.utils.validator;

import android.widget.TextView;

import unnamed.TextUtils3;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Form
{
	/**
	 * The HashSet ignores a repeated add of an equal validate and keeps no order, so which failing
	 * field ends with focus can vary.
	 */
	private final Set<AbstractValidate> mValidates = new HashSet<AbstractValidate>();

	public void addValidates(final AbstractValidate validate)
	{
		mValidates.add(validate);
	}

	public void clearValidates()
	{
		mValidates.clear();
	}

	public void removeValidate(final AbstractValidate validate)
	{
		mValidates.remove(validate);
	}

	public boolean validate()
	{
		boolean isValid = true;

		Iterator<AbstractValidate> iter = mValidates.iterator();
		while (iter.hasNext())
		{
			final AbstractValidate v = iter.next();

			final TextView source = v.getSource();

			// views no longer attached are dropped from the form
			if (source.getParent() == null)
			{
				// Removing through the iterator avoids a ConcurrentModificationException while the
				// set is being walked.
				iter.remove();
				continue;
			}

			source.setError(null);

			if (!v.isValid(TextUtils3.nullToEmpty(source.getText())))
			{
				isValid = false;
				source.requestFocus();
				source.setError(v.getMessages());
			}
		}
		return isValid;
	}
}
