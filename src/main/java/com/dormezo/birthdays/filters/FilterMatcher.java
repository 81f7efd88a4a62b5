package com.dormezo.birthdays.filters;

import java.util.ArrayList;
import java.util.Collection;

/**
 * the filter matcher class
 *
 *
 */
public class FilterMatcher {
	/**
	 * combined "&" (and) support filters matching method
	 * 
	 * @param originalCollection the collection to filter
	 * @param filters            the filters to apply on each item
	 * @return filtered collection
	 */
	public static <T> Collection<T> andMatchGroup(final Collection<T> originalCollection, final BaseFilter<T>[] filters) {
		// Always a new list, even when nothing matches, and the input order is kept.
		final ArrayList<T> filteredCollection = new ArrayList<T>();

		for (final T typeToFilter : originalCollection) {
			if (andMatchSingle(typeToFilter, filters)) {
				filteredCollection.add(typeToFilter);
			}
		}

		return filteredCollection;
	}

	/**
	 * check if type answer all filter list
	 * 
	 * @param typeToFilter the type to filter
	 * @param filters      the filters
	 * @return true if answer all filter list
	 */
	public static <T> boolean andMatchSingle(T typeToFilter, BaseFilter<T>[] filters) {
		// With null or no filters every item matches, so andMatchGroup returns every item.
		if (filters == null || filters.length == 0) {
			return true;
		}

		// Stops at the first filter that returns false, so later filters are not called.
		for (final BaseFilter<T> filter : filters) {
			if (!filter.filter(typeToFilter)) {
				return false;
			}
		}

		return true;
	}
}
