/*
 * Null-tolerant helpers that build new lists and maps from other collections. Most methods return
 * a new ArrayList or HashMap when given null, so callers can skip null checks, and they copy or
 * filter into fresh collections instead of changing the input. The nested Func and Func2
 * interfaces are the callbacks that filter, mapAll and addOrReplace take.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Null-safe helpers for lists, maps and arrays.
 */
public class CollectionUtils2 {

	/**
	 * Raw-typed function that returns its argument unchanged.
	 */
	public static final Func IDENTITY=new Func()
	{

		@Override
		public Object apply(Object t)
		{
			return t;
		}
	};
	/**
	 * Shared zero-length long array; being empty, it cannot be changed through any index.
	 */
	public static final long[] EMPTY_LONGS = new long[0];

	/**
	 * Replaces every element for which deletionFunction(existing, newValue) is true, not just the
	 * first, and appends newValue only when none matched. Example: [1,2,1] with an equality test
	 * and 1 gives [1,2,1]; with 3 it gives [1,2,1,3]. A null original gives an empty list, so
	 * newValue is not added.
	 */
	public static <TypeT> List<TypeT> addOrReplace(Collection<TypeT> original, TypeT newValue, Func2<TypeT, TypeT, Boolean> deletionFunction) {
		if (original == null)
			return new ArrayList<TypeT>(0);

		final List<TypeT> ret = new ArrayList<TypeT>(original);
		boolean replaced = false;
		for (int i = 0; i < ret.size(); i++) {
			if (deletionFunction.apply(ret.get(i), newValue)) {
				ret.set(i, newValue);
				replaced = true;
			}
		}
		if (replaced == false) {
			ret.add(newValue);
		}
		return ret;
	}


	@SafeVarargs
    public static <E> List<E> concat(List<E>... lists) {
        // Null or missing varargs give a new empty list; null or empty lists inside are skipped
        // through isNotEmpty.
        if (lists == null || lists.length == 0) {
            return new ArrayList<E>();
        }
        List<E> result = new ArrayList<E>();
        // Each list is first copied into a CopyOnWriteArrayList and the copy is iterated, so
        // elements are taken in list order into the new result.
        for (List<E> list : new CopyOnWriteArrayList<List<E>>(lists)) {
            if (isNotEmpty(list)) {
                for (E e : new CopyOnWriteArrayList<E>(list)) {
                    result.add(e);
                }

            }
        }
        return result;
    }

	public static <T> List<T> copyOf(List<T> original) {
		if (original == null)
			return new ArrayList<T>();

		// Copies through a CopyOnWriteArrayList snapshot, then into a plain ArrayList sized to
		// that snapshot.
		CopyOnWriteArrayList<T> synced = new CopyOnWriteArrayList<T>(original);
		final List<T> list = new ArrayList<T>(synced.size());
		for (T t : synced) {
			list.add(t);
		}
		return list;
	}

    public static <K, V> Map<K, V> copyMap(final Map<K, V> map) {
        if (map == null) {
            return new HashMap<K, V>();
        }
        final Map<K, V> synced = Collections.synchronizedMap(map);
        // The result is a separate HashMap, so later puts or removes on either map don't show in
        // the other; the keys and values are the same objects.
        final Map<K, V> cold = new HashMap<K, V>();
        cold.putAll(synced);
        return cold;
    }

	public static <TypeT> List<TypeT> nullToEmpty(List<TypeT> original) {
		// Returns the same instance when it has elements, and a new empty list when it is null or
		// empty.
		return isEmpty(original) ? new ArrayList<TypeT>() : original;
	}

	public static <TypeT> List<TypeT> filter(Collection<TypeT> original, Func<TypeT, Boolean> filterFunc) {
		if (original == null)
			return new ArrayList<TypeT>(0);

		// Keeps the elements accepted by filterFunc in iteration order; sized for the worst case,
		// in which all of them pass.
		final List<TypeT> list = new ArrayList<TypeT>(original.size());
		for (TypeT t : original) {
			if (filterFunc.apply(t)) {
				list.add(t);
			}
		}

		return list;
	}

	public static <TypeT> List<TypeT> unmodifiable(List<TypeT> original) {
		// A non-empty original is wrapped, not copied, so later changes to it show through the
		// read-only view.
		return Collections.unmodifiableList(nullToEmpty(original));
	}

	public static <TypeT> boolean isEmpty(Collection<TypeT> list) {
		return list == null || list.isEmpty();
	}

	public static <TypeT> boolean isEmptyArray(TypeT[] array) {
		return array == null || array.length == 0;
	}

	public static <TypeT> boolean isNotEmpty(Collection<TypeT> list) {
		return !isEmpty(list);
	}

	public static <TypeT> boolean isNotEmptyArray(TypeT[] array) {
		return !isEmptyArray(array);
	}

	/**
	 * The output has one element per input, in iteration order, including any nulls mapfunc
	 * returns.
	 */
	public static <TypeT, ReturnT> List<ReturnT> mapAll(Collection<TypeT> originalList, Func<TypeT, ReturnT> mapfunc) {
		if (originalList == null)
			return new ArrayList<ReturnT>(0);

		List<ReturnT> list = new ArrayList<ReturnT>(originalList.size());
		for (TypeT t : originalList) {
			list.add(mapfunc.apply(t));
		}
		return list;
	}

	public interface Func<T, R> {
		R apply(T t);
	}

	public interface Func2<T1, T2, R> {
		R apply(T1 t1, T2 t2);
	}
}
