/*
 * Contract for mapping a contact-field type enum from names, to a default for new entries, and to
 * localized labels.
 */
package com.dormezo.utils.mecard_type_utils;

import android.content.Context;

public abstract class AbstractTypeUtil<T extends Enum<?>> {

	public abstract T getTypeByName(String name);
	public abstract T getDefaultTypeForNewItem();
	public abstract String getDescription(Context context, T type);
}
