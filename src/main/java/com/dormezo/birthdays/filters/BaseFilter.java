package com.dormezo.birthdays.filters;

/**
 * the base filter object
 * 
 * @param <T>
 *            the filter type
 */
public abstract class BaseFilter<T> {
    /**
     * the filter method
     * 
     * @param filteredObject
     *            the filtered object
     * @return true to include it on the search result or false if not, an object will be included on search result only if all filter
     *         returned true;
     */
    public abstract boolean filter(final T filteredObject);
}
