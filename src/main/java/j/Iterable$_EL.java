/*
 * Provides static forEach and spliterator helpers for any Iterable, choosing a path by the
 * object's runtime type. Both methods first forward the call to the object itself when it is a b.
 * Otherwise they fall back to code for Collection, Set or List, and finally to plain iteration.
 */
package j$.lang;

import j$.util.Objects;
import j$.util.Spliterator;
import j$.util.Spliterators;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.Consumer;

public final class Iterable$_EL {
    public static void forEach(Iterable iterable, Consumer consumer) {
        if (iterable instanceof b) {
            ((b) iterable).forEach(consumer);
            return;
        }
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            // A null consumer throws here before any element is read, even when the collection is
            // empty.
            Objects.requireNonNull(consumer);
            for (Object obj : collection) {
                consumer.accept(obj);
            }
            return;
        }
        Objects.requireNonNull(consumer);
        for (Object obj : iterable) {
            consumer.accept(obj);
        }
    }

    public static Spliterator spliterator(Iterable iterable) {
        if (iterable instanceof b) {
            return ((b) iterable).spliterator_2();
        }
        // More specific types are tested before Set and Collection, because a LinkedHashSet or
        // SortedSet would otherwise take the plain Set branch.
        if (iterable instanceof LinkedHashSet) {
            return Spliterators.spliterator((LinkedHashSet) iterable, 17);
        }
        if (iterable instanceof SortedSet) {
            return j$.util.b.h((SortedSet) iterable);
        }
        if (iterable instanceof Set) {
            return Spliterators.spliterator((Set) iterable, 1);
        }
        if (iterable instanceof List) {
            return j$.util.b.g((List) iterable);
        }
        if (iterable instanceof Collection) {
            return Spliterators.spliterator((Collection) iterable, 0);
        }
        return Spliterators.spliteratorUnknownSize(iterable.iterator(), 0);
    }
}
