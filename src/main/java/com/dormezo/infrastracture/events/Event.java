package com.dormezo.infrastracture.events;

import java.util.HashMap;
import java.util.List;

/**
 * In order to use or link between view to the data management,
 * we might need to dispatch some events between background to fore ground and vice verca.
 * This Event infrastructure can be used to manage any event dispatch, receive, registration...
 */
public abstract class Event
{
    /**
     * holds the data that will be sent with the event
     */
    private final HashMap<String, Object> mData = new HashMap<>();

    /**
     * Invoking this method will dispatch the event to all listeners. It will actually pass it to the EventHandler
     *
     * @return true if the EventHandler dispatched it,
     * false otherwise (e.g., no listeners)
     */
    public boolean dispatch()
    {
        // Always goes through the single EventHandler.INSTANCE; listeners run later on the main
        // thread.
        return EventHandler.INSTANCE.dispatch(this);
    }

    /**
     * Get the event type.
     */
    public abstract IEventTypeEnum getType();

    ///////////////   Place common get/set methods    ///////////////

    public void putList(String key, List list)
    {
        // Putting under an existing key replaces the earlier value.
        mData.put(key, list);
    }

    public List getList(String key)
    {
        // Returns null for an unknown key and throws ClassCastException if the stored value is not
        // a List.
        return (List) mData.get(key);
    }

}
