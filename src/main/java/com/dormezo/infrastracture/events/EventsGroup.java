package com.dormezo.infrastracture.events;

/**
 * Use this class to create sets of events types.
 * The use of this entity is to allow single registration for multiple, related event types.
 */
public abstract class EventsGroup
{
    /**
     * registerGroup passes this array straight to EventHandler.register.
     */
    public abstract IEventTypeEnum[] getEventsTypes();
}
