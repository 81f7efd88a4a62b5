package unnamed;

import ads_mobile_sdk.mc2;
import ads_mobile_sdk.ne;

public final class MessageListBuilder2
        extends
            ads_mobile_sdk.xs0 {

    // Copies on write, then stores the value in the message
    public final void setTimestamp(long value) {
        b();
        mc2.q((mc2) b, value);
    }

    // Makes the item list mutable when needed, then appends the item
    public final void addItem(ne value) {
        b();
        mc2 message = (mc2) this.b;
        MessageList items = mc2.o(message);
        if (!((ads_mobile_sdk.j) items).a) {
            mc2.p(message, ListSupport.mutableCopy(items, 2));
        }
        mc2.o(message).add(value);
    }

    public MessageListBuilder2() {
        super(mc2.O());
    }
}
