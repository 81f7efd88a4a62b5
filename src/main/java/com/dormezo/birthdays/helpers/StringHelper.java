/*
 * Joins values into one string with a single-character separator, and compares strings through
 * TextUtils3.
 */
package com.dormezo.birthdays.helpers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.TextUtils3;

public class StringHelper {
    @SafeVarargs
    @NonNull
    public static <T> String join(final char splitter, @NonNull final T... elements) {
        final List<String> elementsAsStrings = new ArrayList<>(elements.length);
        for (final T e : elements) {
            if (e != null) {
                final String s = e.toString();
                if (s.length() > 0)
                    elementsAsStrings.add(s);
            }
        }

        if (elementsAsStrings.isEmpty())
            return "";

        final Iterator<String> itor = elementsAsStrings.iterator();
        final StringBuilder sb = new StringBuilder(itor.next());
        while (itor.hasNext()) {
            final String s = itor.next();
            if (!TextUtils3.isNullOrEmptyLegacy(s)) {
                sb.append(splitter).append(TextUtils3.toStringOrDefault(s));
            }
        }

        return sb.toString();
    }

    @Nullable
    public static <T> String join(final char splitter, @Nullable final Collection<T> elements) {
        if (elements == null)
            return null;

        if (elements.isEmpty())
            return "";

        final Iterator<T> itor = elements.iterator();
        final T e = itor.next();
        final StringBuilder sb = e == null ? new StringBuilder() : new StringBuilder(e.toString());
        while (itor.hasNext()) {
            final T s = itor.next();
            if (s != null) sb.append(splitter).append(TextUtils3.toStringOrDefault(s));
        }

        return sb.toString();
    }

    /** Orders two strings by the app's collation, a null one as empty. */
    public static int compareStrings(@Nullable final String str1, @Nullable final String str2) {
        return TextUtils3.compareStrings(str1, str2, false);
    }
}
