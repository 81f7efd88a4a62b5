/*
 * Defines the event of type EMOTICON_POSTED, which EmoticonController dispatches after a post
 * returns a post id.
 */
package com.dormezo.birthdays.events;

import com.dormezo.birthdays.general.enums.EventType;
import com.dormezo.infrastracture.events.Event;
import com.dormezo.infrastracture.events.IEventTypeEnum;

public class EmoticonPostedEvent extends Event {
    @Override
    public IEventTypeEnum getType() {
	return EventType.EMOTICON_POSTED;
    }
}
