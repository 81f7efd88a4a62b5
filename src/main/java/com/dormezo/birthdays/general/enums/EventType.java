/*
 * Event type constants, usable as IEventTypeEnum values, for card and emoticon posting, card
 * editing and failed gift posts.
 */
package com.dormezo.birthdays.general.enums;

import com.dormezo.infrastracture.events.IEventTypeEnum;

public enum EventType implements IEventTypeEnum {
    GREETING_CARD_POSTED,
    EMOTICON_POSTED,
    GIFT_POST_FAILED,
    GREETING_CARD_EDITING_STARTED,
}
