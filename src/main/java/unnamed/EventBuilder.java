/*
 * Fills a z5 message by way of its xs0 base class, one setter per field.
 */
package unnamed;

import ads_mobile_sdk.x5;
import ads_mobile_sdk.xs0;
import ads_mobile_sdk.z5;

public final class EventBuilder extends xs0 {
    public EventBuilder() {
        super(z5.O());
    }

    public final void setTimestampMillis(long value) {
        // Every setter calls b() before it reads or changes this.b.
        b();
        z5 message = (z5) this.b;
        // Each setter ORs its own bit into the value from z5.o: name 1, timestamp 2, source 4,
        // severity 8.
        z5.p(message, z5.o(message) | 2);
        z5.r(message, value);
    }

    public final void setSeverity(x5 value) {
        b();
        z5 message = (z5) this.b;
        message.getClass();
        z5.t(message, value.getNumber());
        z5.p(message, z5.o(message) | 8);
    }

    public final void setSource(String value) {
        b();
        z5 message = (z5) this.b;
        message.getClass();
        // A null value throws NullPointerException here, before the message is changed.
        value.getClass();
        z5.p(message, z5.o(message) | 4);
        z5.q(message, value);
    }

    public final void setName(String value) {
        b();
        z5 message = (z5) this.b;
        message.getClass();
        value.getClass();
        z5.p(message, z5.o(message) | 1);
        z5.s(message, value);
    }
}
