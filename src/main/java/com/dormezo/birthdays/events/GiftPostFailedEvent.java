/*
 * Defines the event of type GIFT_POST_FAILED, which both post dialogs dispatch when posting fails
 * with an error that is not of type w.
 */
package com.dormezo.birthdays.events;

import com.dormezo.birthdays.general.enums.EventType;
import com.dormezo.infrastracture.events.Event;
import com.dormezo.infrastracture.events.IEventTypeEnum;

/**
 * the gift post failed event
 * 
 */
public class GiftPostFailedEvent extends Event {
    @Override
    public IEventTypeEnum getType() {
	return EventType.GIFT_POST_FAILED;
    }
}
