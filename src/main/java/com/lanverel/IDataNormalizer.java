/*
 * Converts one value or a whole list before the request builders serialize it.
 */
package com.lanverel;

import java.util.List;

public interface IDataNormalizer<T> {
    T normalize(T data);
    List<T> normalizeCollection(List<T> collection);
}
