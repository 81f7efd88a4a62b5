/*
 * Process-wide publish/subscribe hub in which listeners register per event type. Dispatch looks up
 * the listeners for an event's type and posts their delivery to the main thread through a Handler,
 * so callbacks run after dispatch has returned. The listener map is shared state guarded by the
 * instance lock, and register, unregister and dispatch may be called from any thread.
 */
package com.dormezo.infrastracture.events;

import android.os.Handler;
import android.os.Looper;

import com.dormezo.tools.CollectionUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventHandler
{
    public static final EventHandler INSTANCE = new EventHandler();

    /**
     * Copy-on-write sets let a listener register or unregister from inside its own callback
     * without disturbing the running delivery loop.
     */
    private final ConcurrentHashMap<IEventTypeEnum, CopyOnWriteArraySet<IOnEventListener>> mListeners = new ConcurrentHashMap<>();

    private final Handler mHandler;

    private EventHandler()
    {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * @return True if there are listeners ready to catch the dispatched event, false otherwise
     */
    public synchronized boolean dispatch(final Event event)
    {
        final CopyOnWriteArraySet<IOnEventListener> set = mListeners.get(event.getType());
        // A type that was never registered gives null, and a type whose listeners were all removed
        // gives an empty set; both count as having no listeners, so nothing is posted.
        final boolean hasListeners = !CollectionUtil.isEmpty(set);
        if (hasListeners)
        {
            // The live set is captured, not a copy, so listeners removed before the post runs are
            // skipped and listeners added in the meantime are notified.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Holding the lock during delivery makes register and unregister calls from
                    // other threads wait until every listener for this event has run.
                    synchronized (EventHandler.this)
                    {
                        for (IOnEventListener listener : set)
                        {
                            listener.onEventDispatched(event);
                        }
                    }
                }
            });
        }
        return hasListeners;
    }

    public synchronized void register(IOnEventListener listener, IEventTypeEnum... types)
    {
        for (IEventTypeEnum type : types)
        {
            CopyOnWriteArraySet<IOnEventListener> set = mListeners.get(type);
            // The set is created on a type's first registration, and adding the same listener
            // twice keeps only one entry.
            if (set == null)
            {
                set = new CopyOnWriteArraySet<>();
                mListeners.put(type, set);
            }
            set.add(listener);
        }
    }

    public synchronized void registerGroup(IOnEventListener listener, EventsGroup group)
    {
        register(listener, group.getEventsTypes());
    }

    public synchronized void unregister(IOnEventListener listener, IEventTypeEnum... types)
    {
        for (IEventTypeEnum type : types)
        {
            CopyOnWriteArraySet<IOnEventListener> set = mListeners.get(type);
            if (set != null)
            {
                set.remove(listener);
            }
        }
    }

    /**
     * Removes the listener from every type; sets that become empty stay in the map.
     */
    public synchronized void unregister(IOnEventListener listener)
    {
        for (Map.Entry<IEventTypeEnum, CopyOnWriteArraySet<IOnEventListener>> entry : mListeners.entrySet())
        {
            if (entry != null)
            {
                CopyOnWriteArraySet<IOnEventListener> set = entry.getValue();
                if (set != null && !set.isEmpty())
                {
                    set.remove(listener);
                }
            }
        }
    }

    public interface IOnEventListener
    {
        void onEventDispatched(Event event);
    }
}
