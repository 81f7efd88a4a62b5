/*
 * Defines an event carrying the GREETING_CARD_EDITING_STARTED type, which is the only thing it
 * adds to the base Event class.
 */
package com.dormezo.birthdays.events;

import com.dormezo.birthdays.general.enums.EventType;
import com.dormezo.infrastracture.events.Event;
import com.dormezo.infrastracture.events.IEventTypeEnum;

/**
 * the greeting card editing started event
 * 
 */
public class GreetingCardEditingStartedEvent extends Event {
    @Override
    public IEventTypeEnum getType() {
	return EventType.GREETING_CARD_EDITING_STARTED;
    }
}
