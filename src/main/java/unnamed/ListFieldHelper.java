/*
 * Works on the ListView2 that ih3.c.f returns for thisMessage at offset: makeImmutable clears its
 * j flag a, and getMutableList, when a is false, replaces it with result.take(n), writes that back
 * through ih3.c.a and returns it.
 */
package unnamed;

import ads_mobile_sdk.ih3;

public final class ListFieldHelper implements FieldHelper {

    public final void makeImmutable(Object thisMessage, long offset) {
        ListView2 messageList = (ListView2) ih3.c.f(thisMessage, offset);
        if (((ads_mobile_sdk.j) messageList).a) {
            ((ads_mobile_sdk.j) messageList).a = false;
        }
    }

    public final ListView2 getMutableList(Object thisMessage, long offset) {
        ListView2 result = (ListView2) ih3.c.f(thisMessage, offset);

        if (!((ads_mobile_sdk.j) result).a) {
            int size = result.size();
            // n is 10 for an empty list and otherwise double the size, so 6 elements give
            // take(12).
            result = result.take(size == 0 ? 10 : size * 2);
            ih3.c.a(offset, thisMessage, result);
        }

        return (ListView2) result;
    }
}
