/*
 * Wraps an ads_mobile_sdk.oa object held in the inherited field b. It adds a long, a batch of qu0
 * numbers, or four Set-based batches to that object, and it returns views of the object's lists.
 * Each mutating method calls b() first and then works on this.b through oa's static methods.
 */
package unnamed;

import ads_mobile_sdk.qu0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class RepeatedFieldBuilder extends ads_mobile_sdk.xs0 {

    public RepeatedFieldBuilder() {
        super(ads_mobile_sdk.oa.O());
    }

    public final void addValue(long value) {
        b();
        ads_mobile_sdk.oa.t((ads_mobile_sdk.oa) this.b, value);
    }

    public final void addAllNumbers(ArrayList<qu0> values) {
        b();
        ads_mobile_sdk.oa b = (ads_mobile_sdk.oa) this.b;
        NumberList numbers = ads_mobile_sdk.oa.q(b);
        // Replace an immutable list with a mutable copy before adding
        if (!((ads_mobile_sdk.j) numbers).a) {
            ads_mobile_sdk.y81 mutable = (ads_mobile_sdk.y81) numbers;
            // Worked number: when the list's field c is 4, mutable.a receives 8, and its result is
            // passed to oa.w with b.
            ads_mobile_sdk.oa.w(b, mutable.a(mutable.c * 2));
        }
        // Each pass re-reads the list through oa.q instead of using numbers, because numbers still
        // refers to the list fetched before the branch above.
        for (ads_mobile_sdk.qu0 value : values) {
            ((ads_mobile_sdk.y81) ads_mobile_sdk.oa.q(b)).b(value.getNumber());
        }
    }

    public final void addAllFirst(Set newNameMap) {
        b();
        ads_mobile_sdk.oa b = (ads_mobile_sdk.oa) this.b;
        ListView2 first = ads_mobile_sdk.oa.o(b);
        // Replace an immutable list with a mutable copy before adding
        if (!((ads_mobile_sdk.j) first).a) {
            ads_mobile_sdk.oa.u(b, ListUtils2.mutableCopy(first, 2));
        }
        // The list is fetched again for the same reason: first still refers to the list read
        // before the check.
        CollectionUtils4.addAll(newNameMap, ads_mobile_sdk.oa.o(b));
    }

    public final void addAllSecond(Set newSecondNameMap) {
        b();
        ads_mobile_sdk.oa b = (ads_mobile_sdk.oa) this.b;
        ListView2 second = ads_mobile_sdk.oa.p(b);
        // Same flag check as addAllFirst, applied through oa.p and oa.v to the second list.
        if (!((ads_mobile_sdk.j) second).a) {
            ads_mobile_sdk.oa.v(b, ListUtils2.mutableCopy(second, 2));
        }
        CollectionUtils4.addAll(newSecondNameMap, ads_mobile_sdk.oa.p(b));
    }

    public final void addAllThird(Set values) {
        b();
        ads_mobile_sdk.oa b = (ads_mobile_sdk.oa) this.b;
        ListView2 third = ads_mobile_sdk.oa.r(b);
        if (!((ads_mobile_sdk.j) third).a) {
            ads_mobile_sdk.oa.x(b, ListUtils2.mutableCopy(third, 2));
        }
        CollectionUtils4.addAll(values, ads_mobile_sdk.oa.r(b));
    }

    public final List getFirstList() {
        // Collections.unmodifiableList gives a read-only view of the list returned at call time;
        // changes to that list show through, and the view stays bound to that one list object.
        return Collections.unmodifiableList(ads_mobile_sdk.oa.o((ads_mobile_sdk.oa) this.b));
    }

    public final void addAllFourth(Set values) {
        b();
        ads_mobile_sdk.oa b = (ads_mobile_sdk.oa) this.b;
        ListView2 fourth = ads_mobile_sdk.oa.s(b);
        if (!((ads_mobile_sdk.j) fourth).a) {
            ads_mobile_sdk.oa.y(b, ListUtils2.mutableCopy(fourth, 2));
        }
        CollectionUtils4.addAll(values, ads_mobile_sdk.oa.s(b));
    }

    public final List getSecondList() {
        return Collections.unmodifiableList(ads_mobile_sdk.oa.p((ads_mobile_sdk.oa) this.b));
    }

    public final List getNumbersView() {
        NumberList numbersList = ads_mobile_sdk.oa.q((ads_mobile_sdk.oa) this.b);
        // Unlike the other getters, this wraps the numbers list in ads_mobile_sdk.d91 together
        // with oa.P() instead of using Collections.unmodifiableList.
        return new ads_mobile_sdk.d91(numbersList, ads_mobile_sdk.oa.P());
    }

    public final List getThirdList() {
        return Collections.unmodifiableList(ads_mobile_sdk.oa.r((ads_mobile_sdk.oa) this.b));
    }

    public final List getFourthList() {
        return Collections.unmodifiableList(ads_mobile_sdk.oa.s((ads_mobile_sdk.oa) this.b));
    }

}
