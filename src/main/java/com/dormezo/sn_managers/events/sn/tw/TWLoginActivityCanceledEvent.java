/*
 * Event whose type is TWEventType.TW_ACTIVITY_CANCELED_CLOSED, posted when the TW login activity
 * is canceled or closed.
 */
package com.dormezo.sn_managers.events.sn.tw;

import androidx.annotation.NonNull;

import unnamed.EventBase;
import unnamed.EventType;

public class TWLoginActivityCanceledEvent extends EventBase {
    @Override
    @NonNull
    public EventType getType() {
        return TWEventType.TW_ACTIVITY_CANCELED_CLOSED;
    }

}
