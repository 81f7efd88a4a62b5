/*
 * Declares the pair isBetterThan and isEquals for ranking and comparing sync values.
 */
package com.dormezo.sync.sync_model;

public class SmartComparator {

    public interface ISmartComparable<T> {
        boolean isBetterThan(final T other);

        boolean isEquals(final T other);
    }
}
