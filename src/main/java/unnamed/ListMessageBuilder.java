/*
 * Builder for an e6 message that has a repeated item list and a timestamp. Each mutator calls b()
 * first and then reads the message from field b. Before a list is changed, the list mutators
 * replace it with a copy from RepeatedLists.mutableCopy when its a field is false. They then fetch
 * the list again with e6.p rather than editing the local reference, which may point to the list
 * that was just replaced. getItems returns an unmodifiable view.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ListMessageBuilder extends ads_mobile_sdk.xs0 {
    public final void addAllItems(List values) {
        this.b();
        var value = (ads_mobile_sdk.e6) this.b;
        RepeatedList items = ads_mobile_sdk.e6.p(value);
        if (!((ads_mobile_sdk.j) items).a) {
            ads_mobile_sdk.e6.s(value, RepeatedLists.mutableCopy(items, 2));
        }
        IterableAppender.addAll(values, ads_mobile_sdk.e6.p(value));
    }

    public final void clearItems() {
        this.b();
        // Clearing needs no copy step because the whole list is swapped for ti2.e.
        ads_mobile_sdk.e6.s(
                (ads_mobile_sdk.e6) this.b,
                ads_mobile_sdk.ti2.e
        );
    }

    public final void addItem(
            ads_mobile_sdk.z5 item) {
        this.b();
        var value = (ads_mobile_sdk.e6) this.b;
        RepeatedList items = ads_mobile_sdk.e6.p(value);
        if (!((ads_mobile_sdk.j) items).a) {
            ads_mobile_sdk.e6.s(value, RepeatedLists.mutableCopy(items, 2));
        }
        ads_mobile_sdk.e6.p(value).add(item);
    }

    public final void setItem(
            int index,
            ads_mobile_sdk.z5 item) {
        this.b();
        var value = (ads_mobile_sdk.e6) this.b;
        RepeatedList items = ads_mobile_sdk.e6.p(value);
        if (!((ads_mobile_sdk.j) items).a) {
            ads_mobile_sdk.e6.s(value, RepeatedLists.mutableCopy(items, 2));
        }
        ads_mobile_sdk.e6.p(value).set(index, item);
    }

    public final List
    getItems() {
        return Collections.unmodifiableList(ads_mobile_sdk.e6.p((ads_mobile_sdk.e6) this.b));
    }

    /**
     * The OR with 1 leaves the other bits of the e6.o value unchanged.
     */
    public final void setTimestamp(long timestamp) {
        this.b();
        var value = (ads_mobile_sdk.e6) this.b;
        // mark the field as set
        ads_mobile_sdk.e6.q(value, ads_mobile_sdk.e6.o(value) | 1);
        ads_mobile_sdk.e6.r(
                value,
                timestamp
        );
    }

    public ListMessageBuilder() {
        super(ads_mobile_sdk.e6.O());
    }
}
