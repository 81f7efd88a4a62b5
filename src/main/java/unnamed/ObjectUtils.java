package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers that treat a value either as a single object or as a list of objects.
 */
public class ObjectUtils implements Cloneable, Serializable {
	/**
	 * Empty string array.
	 */
	public static final String[] EMPTY = new String[0];

	/**
	 * Adds a value to a single object or a list.
	 * 
	 * @param self
	 *            a single object, a List or null
	 * @param value
	 *            an element to be added.
	 * @return the combined value
	 */
	public static Object append(final Object self, final Object value) {
		// A null self with a null or List value still gets a new list, so null becomes [null] and
		// a List value is nested, not merged.
		if (self == null) {
			if (!(value instanceof List) && value != null) {
				return value;
			} else {
				final List list = new ArrayList();
				list.add(value);
				return list;
			}
		} else if (self instanceof List) {
			((List) self).add(value);
			return self;
		} else {
			// Two single objects become a new list, e.g. append("a", "b") gives ["a", "b"].
			final List result = new ArrayList();
			result.add(self);
			result.add(value);
			return result;
		}
	}

	/**
	 * appends all values to the target
	 */
	public static Object appendAll(final Object self, final Object[] value) {
		Object res = self;
		// A null array leaves self unchanged; e.g. appendAll(null, {a, b}) gives a, then [a, b].
		for (int i = 0; value != null && i < value.length; i++) {
			res = append(res, value[i]);
		}
		return res;
	}

	/**
	 * Returns a new array with the value added at the end.
	 * 
	 * @param self
	 *            an Object[] array
	 * @param value
	 *            an element to be added to the array.
	 * @return the new array
	 */
	public static Object[] appendToArray(final Object[] self, final Object value, final Class componentTypeOfAnyArray) {
		final Object[] result;

		if (self == null) {
			// With no type given, the value's class is used; if both are null, Array.newInstance
			// throws NullPointerException.
			result = (Object[]) Array.newInstance(componentTypeOfAnyArray == null && value != null ? value.getClass() : componentTypeOfAnyArray, 1);
			result[0] = value;
		} else {
			final int size = Array.getLength(self);
			// The new array keeps self's component type, so a value of another type throws
			// ArrayStoreException; e.g. a String[2] grows to String[3].
			result = (Object[]) Array.newInstance(self.getClass().getComponentType(), size + 1);

			System.arraycopy(self, 0, result, 0, self.length);
			result[self.length] = value;
		}

		return result;
	}

	/**
	 * Copies the value if it is a list.
	 */
	public static Object copyList(final Object value) {
		if (value == null)
			return null;

		if (value instanceof List) {
			// Only lists are copied, and only shallowly; other values are returned as the same
			// object.
			return new ArrayList((List) value);
		}
		return value;
	}

	/**
	 * makes sure to return an array list
	 */
	public static Object toListWithCapacity(final Object self, final int targetSize) {
		if (self == null) {
			return new ArrayList(targetSize);
		}
		if (self instanceof ArrayList) {
			final ArrayList firstList = (ArrayList) self;
			// A list already larger than targetSize is returned as the same instance; one of equal
			// or smaller size is copied.
			if (firstList.size() > targetSize) {
				return firstList;
			}
			final ArrayList newlist = new ArrayList(targetSize);
			newlist.addAll(firstList);
			return newlist;
		}
		// Any other value, a non-ArrayList List included, becomes the single element of a new
		// list.
		final List<Object> newlist = new ArrayList(targetSize);
		newlist.add(self);
		return newlist;
	}

	/**
	 * Returns the element at the index, treating a single object as a
	 * one-element list.
	 * 
	 * @param self
	 *            object to operate on
	 * 
	 * @param idx
	 *            index
	 * 
	 * @return obtained value
	 */
	public static Object getAt(Object self, int idx) {
		if (self != null) {
			if (self instanceof List) {
				// List indexes are not checked here; a bad idx throws from List.get.
				return ((List) self).get(idx);
			} else if (idx == 0) {
				return self;
			} else {
				// A single object only has index 0; other indexes report a failure and give null.
				Assert.reportFailure();
			}
			return null;
		}
		Assert.reportFailure();
		return null;
	}

	/**
	 * converts the object to a list by putting the object into the list.
	 */
	public static List asList(final Object obj) {
		return asListNullable(obj, false);
	}

	/**
	 * Like asList, but returns null for a null object when allowNull is set.
	 */
	public static List asListNullable(final Object obj, final boolean allowNull) {
		if (obj == null) {
			if (allowNull)
				return null;
			// Collections.EMPTY_LIST is shared and immutable, so callers must not add to it.
			return Collections.EMPTY_LIST;
		}

		if (obj instanceof List) {
			// A list is returned as the same instance, not copied.
			return (List) obj;
		}

		final List list = new ArrayList(1);
		list.add(obj);
		return list;
	}

	/**
	 * removes the value from the array
	 */
	public static Object[] removeFromArray(final Object[] res, final Object obj) {
		if (obj == null)
			return res;

		if (res == null)
			return res;

		// The scan runs from the end, so only the last equal element is removed, e.g. [a, b, a]
		// minus a gives [a, b].
		for (int i = res.length; i-- > 0;) {
			if (obj.equals(res[i])) { // copy
				final Object[] tmp = (Object[]) Array.newInstance(res.getClass().getComponentType(), Array.getLength(res) - 1);

				if (i > 0) {
					System.arraycopy(res, 0, tmp, 0, i);
				}
				if (i + 1 < res.length) {
					System.arraycopy(res, i + 1, tmp, i, res.length - (i + 1));
				}
				return tmp;
			}
		}

		// With no match the same array instance comes back.
		return res;
	}

	/**
	 * get the size
	 */
	public static int sizeOf(final Object res) {
		if (res == null)
			return 0;
		if (res instanceof List) {
			return ((List) res).size();
		}
		return 1;
	}

	/**
	 * convert list to array
	 */
	public static Object toTypedArray(final Object obj, final Class expectedClass) {
		if (obj == null) {
			// For null input expectedClass must be a reference type, since the empty array is cast
			// to Object[].
			return (Object[]) Array.newInstance(expectedClass, 0);
		}
		if (obj instanceof List) {
			final List list = (List) obj;
			if (expectedClass.isPrimitive()) {
				final Object arr = Array.newInstance(expectedClass, list.size());
				for (int i = 0; i < list.size(); i++) {
					// Array.set unwraps each element; a null or mismatched element throws
					// IllegalArgumentException.
					Array.set(arr, i, list.get(i));
				}
				return arr;
			}
			return list.toArray((Object[]) Array.newInstance(expectedClass, list.size()));

		}

		final Object arr = Array.newInstance(expectedClass, 1);
		Array.set(arr, 0, obj);
		return arr;
	}

	/**
	 * converts to a string array
	 */
	public static String[] toStringArray(final Object res) {

		if (res == null) {
			return EMPTY;
		}

		if (res instanceof List) {
			final List list = (List) res;
			final String[] arr = new String[list.size()];

			for (int i = list.size(); i-- > 0;) {
				final Object element = list.get(i);
				// Null elements stay null in the result rather than becoming "null".
				if (element != null)
					arr[i] = element.toString();
			}

			return arr;
		}

		return new String[] { res.toString() };
	}

}
