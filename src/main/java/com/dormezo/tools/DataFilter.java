/*
 * Abstract filter holding a constraint for subclasses; filter(List) returns a new list of the
 * items that the subclass's filter(T) accepts, in their original order.
 */
package com.dormezo.tools;

import java.util.ArrayList;
import java.util.List;

public abstract class DataFilter<T> {
    protected final CharSequence mConstraint;

    public DataFilter(CharSequence mConstraint) {
        this.mConstraint = mConstraint;
    }

    /**
     * The input list is never modified, and an empty input yields an empty list.
     */
    public ArrayList<T> filter(List<T> listToFilter) {
        final ArrayList<T> filteredList = new ArrayList<T>();

        for (T t : listToFilter) {
            if (filter(t))
                filteredList.add(t);
        }

        return filteredList;
    }

    protected abstract boolean filter(T t);
}
