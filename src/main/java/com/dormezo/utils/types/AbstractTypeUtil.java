/*
 * Contract for enum-backed type helpers: a display label, lookup by name, and a default for new
 * items.
 */
package com.dormezo.utils.types;

import android.content.Context;

public abstract class AbstractTypeUtil<T extends Enum<?>> {

	public abstract String getDescription(Context context, T type);

	public abstract T getTypeByName(String name);

	public abstract T getDefaultTypeForNewItem();
}
