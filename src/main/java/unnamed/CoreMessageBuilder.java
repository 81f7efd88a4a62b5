/*
 * Builder over an ik3 message that sets start and end times and appends lists of samples and
 * marks. Each mutator calls b() before touching the message held in the inherited field b. For
 * each list, when its flag a is false, the list is first replaced by ProtoListCopier.copy(list,
 * 2). MessageLists.addAll then appends to it. The getters wrap the current lists as unmodifiable
 * views.
 */
package unnamed;

import ads_mobile_sdk.ik3;
import ads_mobile_sdk.xs0;

import java.util.Collections;
import java.util.List;

public final class CoreMessageBuilder extends xs0 {
    public CoreMessageBuilder() {
        super(ik3.O());
    }

    public final void setStartTime(long value) {
        b();
        ik3.q((ik3) this.b, value);
    }

    public final void addAllSamples(List list) {
        b();
        ik3 message = (ik3) this.b;
        ProtoList samples = ik3.o(message);
        if (!((ads_mobile_sdk.j) samples).a) {
            ik3.r(message, ProtoListCopier.copy(samples, 2));
        }
        // Reads the list from the message again, because the step above may have replaced it with
        // a copy.
        MessageLists.addAll(list, ik3.o(message));
    }

    public final void setEndTime(long value) {
        b();
        ik3.s((ik3) this.b, value);
    }

    public final void addAllMarks(List list) {
        b();
        ik3 message = (ik3) this.b;
        ProtoList marks = ik3.p(message);
        if (!((ads_mobile_sdk.j) marks).a) {
            ik3.t(message, ProtoListCopier.copy(marks, 2));
        }
        // Same re-read as for samples, so the append reaches the list the message now holds.
        MessageLists.addAll(list, ik3.p(message));
    }

    public final List getSamplesList() {
        return Collections.unmodifiableList(ik3.o((ik3) this.b));
    }

    public final List getMarksList() {
        return Collections.unmodifiableList(ik3.p((ik3) this.b));
    }
}
