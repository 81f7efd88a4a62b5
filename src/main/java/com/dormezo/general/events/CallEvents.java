package com.dormezo.general.events;

import com.dormezo.infrastracture.events.IEventTypeEnum;

/** Call events of the infrastructure event handler: a call or SMS got its caller ID, a call was blocked. */
public enum CallEvents implements IEventTypeEnum {
    CALL_SMS_EVENT,
    CALL_BLOCKED
}
