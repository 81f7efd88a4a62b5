package com.dormezo.sn_managers.events.sn.tw;

import androidx.annotation.NonNull;

import com.dormezo.syncmecore.events.BaseSyncEvent;

import events.EventType;

/**
 * Carries no data; listeners tell it apart only by its TW_ACTIVITY_CANCELED_CLOSED type.
 */
public class TWLoginActivityCanceledEvent extends BaseSyncEvent {
    @Override
    @NonNull
    public EventType getType() {
        return TWEventType.TW_ACTIVITY_CANCELED_CLOSED;
    }

}
