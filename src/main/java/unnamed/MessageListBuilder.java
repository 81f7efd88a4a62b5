/*
 * Builds a vv2 message that starts from vv2.O() and keeps it in this.b. addItem calls b() before
 * touching the instance and then appends a tv2 item to the instance's list, swapping in a mutable
 * copy first when the list's flag is false. getItems exposes the current list read-only.
 */
package unnamed;

import ads_mobile_sdk.j;
import ads_mobile_sdk.tv2;
import ads_mobile_sdk.vv2;
import ads_mobile_sdk.xs0;

import java.util.Collections;
import java.util.List;

public final class MessageListBuilder extends xs0 {
    public MessageListBuilder() {
        super(vv2.O());
    }

    public final void addItem(tv2 item) {
        b();
        vv2 instance = (vv2) this.b;
        ItemList items = vv2.o(instance);
        // Replace the list with a mutable copy before adding to it.
        if (!((j) items).a) {
            vv2.p(instance, ListUtils2.mutableCopy(items, 2));
        }
        vv2.o(instance).add(item);
    }

    public final List getItems() {
        // Wraps the list without copying it; any attempt to write through the returned list throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(vv2.o((vv2) this.b));
    }
}
