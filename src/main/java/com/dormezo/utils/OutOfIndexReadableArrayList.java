/*
 * ArrayList whose get returns null instead of throwing for any index outside 0 to size-1, negative
 * indices included.
 */
package com.dormezo.utils;

import java.util.ArrayList;

public class OutOfIndexReadableArrayList<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1;

    public OutOfIndexReadableArrayList() {
        super();
    }

    @Override
    public T get(int position) {
		try {
		return super.get(position);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
    }
}
