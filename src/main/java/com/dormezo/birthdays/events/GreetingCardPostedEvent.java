/*
 * Defines the event of type GREETING_CARD_POSTED, which GreetingCardsController dispatches after a
 * post returns a post id.
 */
package com.dormezo.birthdays.events;

import com.dormezo.birthdays.general.enums.EventType;
import com.dormezo.infrastracture.events.Event;
import com.dormezo.infrastracture.events.IEventTypeEnum;

/**
 * the greeting posted successfully event
 * 
 */
public class GreetingCardPostedEvent extends Event {
    @Override
    public IEventTypeEnum getType() {
	return EventType.GREETING_CARD_POSTED;
    }
}
