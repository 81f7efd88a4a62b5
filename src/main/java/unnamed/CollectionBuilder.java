/*
 * Builder that exposes the repeated item list of an em1 message. Before appending, addAll swaps in
 * a copy from RepeatedLists.mutableCopy when the list's a field is false. getItems returns a
 * read-only view of the list.
 */
package unnamed;

import ads_mobile_sdk.em1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CollectionBuilder extends ads_mobile_sdk.xs0 {
    public final void addAll(ArrayList values) {
        this.b();
        var impl = (em1) this.b;
        RepeatedList items = em1.o(impl);
        if (!((ads_mobile_sdk.j) items).a) {
            em1.p(impl, RepeatedLists.mutableCopy(items, 2));
        }
        // The list is fetched again here because the local items may be the list that was just
        // replaced.
        IterableAppender.addAll(values, em1.o(impl));
    }

    public final List
    getItems() {
        return Collections.unmodifiableList(em1.o((em1) this.b));
    }

    public CollectionBuilder() {
        super(em1.O());
    }
}
