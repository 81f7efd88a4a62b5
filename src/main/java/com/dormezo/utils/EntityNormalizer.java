/*
 * Splits items into groups that a comparator treats as equal, and picks the best item of a list by
 * folding getBetter over it. getEqualsGroups copies the items into a CopyOnWriteArrayList, and
 * each buildGroup call takes the first remaining item as a seed and removes it and every item
 * equal to it. This repeats until the copy is empty. Because each item is compared only with its
 * seed, items [a, b, c] where a equals c but not b give the groups [[a, c], [b]].
 */
package com.dormezo.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EntityNormalizer {

	private <T> ArrayList<T> buildGroup(CopyOnWriteArrayList<T> data, BaseComparator<T> comparator) {
		T lookatDude = data.get(0);
		ArrayList<T> equals = new ArrayList<>();
		equals.add(lookatDude);
		data.remove(lookatDude);

		// The for-each walks a snapshot of the copy-on-write list, so removing items inside the
		// loop does not upset the iteration.
		for (T d : data) {
			if (comparator.isEquals(lookatDude, d)) {
				equals.add(d);
				data.remove(d);
			}
		}

		return equals;
	}

	public <T> T getBestItem(ArrayList<T> items, BaseComparator<T> comparator) {
		Iterator<T> iterator = items.iterator();
		// items must not be empty: next() is called without a hasNext check, so an empty list
		// throws NoSuchElementException.
		T result = iterator.next();
		while (iterator.hasNext()) {
			result = comparator.getBetter(result, iterator.next());
		}
		return result;
	}


	public <T> ArrayList<ArrayList<T>> getEqualsGroups(ArrayList<T> items, BaseComparator<T> comparator) {

		ArrayList<ArrayList<T>> res = new ArrayList<>();
		CopyOnWriteArrayList<T> list = new CopyOnWriteArrayList<>(items);

		while (!list.isEmpty()) {
			ArrayList<T> equals = buildGroup(list, comparator);
			res.add(equals);
		}

		return res;
	}

	public abstract static class BaseComparator<T> {
		public abstract T getBetter(T data1, T data2);

		public abstract boolean isEquals(T data1, T data2);
	}
}
