/*
 * Keeps a list of items and reports each change to actionListener as a copy plus the dispatching
 * flag. Enqueued batches are delivered one at a time, each after a DELAY_MILLIS wait on the
 * scheduler. dispatchNext takes a batch and marks dispatch as active. The scheduled runnable then
 * appends the items, forwards the non-null events, clears the flags, notifies, starts the next
 * batch and finally runs the batch callback. While a batch is waiting, enqueue only queues.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import zendesk.classic.messaging.MessagingEvent;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MessageDispatcher<T> {
    public static final int DELAY_MILLIS = 1200;
    /**
     * Sent to the action listener as hasMore. It is true while a batch waits on the scheduler.
     */
    public boolean dispatching;
    public List<T> items = new ArrayList<>();
    public final ActionHandler<ActionEvent<T>> actionListener;
    public final ActionHandler<MessagingEvent> messageListener;
    public final IdResolver<T> idResolver;
    public Queue<PendingDispatch<T>> queue = new LinkedList<>();
    /**
     * Set while a batch is waiting, so new enqueues join the queue instead of starting a second
     * delayed delivery.
     */
    public boolean dispatchPaused = false;
    public ScheduledTask.Scheduler scheduler;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static class ActionEvent<T> {

        @NonNull
        public final List<T> items;
        public final boolean hasMore;

        public ActionEvent(@NonNull List<T> list, boolean z) {
            this.items = list;
            this.hasMore = z;
        }

        @NonNull
        public List<T> getItems() {
            return this.items;
        }

        public boolean isHasMore() {
            return this.hasMore;
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public interface DispatchCallback {
        void onDispatch();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public interface IdResolver<T> {
        String getId(T t);
    }

    public MessageDispatcher(IdResolver<T> idResolver, ActionHandler<ActionEvent<T>> actionHandler, ActionHandler<MessagingEvent> messageHandler, ScheduledTask.Scheduler scheduler) {
        this.idResolver = idResolver;
        this.actionListener = actionHandler;
        this.messageListener = messageHandler;
        this.scheduler = scheduler;
    }

    public void add(T t) {
        // A null item adds nothing but still triggers a change notification.
        if (t != null) {
            this.items.add(t);
        }
        notifyChanged();
    }

    public void enqueue(T t, DispatchCallback dispatchCallback) {
        enqueueBatch(Collections.singletonList(t), dispatchCallback);
    }

    public void enqueueWithCallback(T t, DispatchCallback dispatchCallback, MessagingEvent... events) {
        enqueueBatch(Collections.singletonList(t), dispatchCallback, events);
    }

    public void enqueueWithEvents(T t, MessagingEvent... events) {
        enqueueBatch(Collections.singletonList(t), null, events);
    }

    /**
     * Events stay with their batch and reach messageListener only when that batch is delivered.
     */
    public void enqueueBatch(List<T> list, @Nullable DispatchCallback dispatchCallback, MessagingEvent... events) {
        this.queue.add(new PendingDispatch<>(list, dispatchCallback, Arrays.asList(events)));
        if (!this.dispatchPaused) {
            dispatchNext();
        }
    }

    public void enqueueBatchWithEvents(List<T> list, MessagingEvent... events) {
        enqueueBatch(list, null, events);
    }

    public void notifyChanged() {
        this.actionListener.onAction(new ActionEvent<>(getItemsCopy(), this.dispatching));
    }

    public void dispatchEvent(MessagingEvent event) {
        this.messageListener.onAction(event);
    }

    @NonNull
    public final List<T> getItemsCopy() {
        return CollectionUtils2.copyOf(this.items);
    }

    @Nullable
    public T getLast() {
        if (CollectionUtils2.isEmpty(this.items)) {
            return null;
        }
        List<T> list = this.items;
        return list.get(list.size() - 1);
    }

    @Nullable
    public T findById(String str) {
        for (T t : this.items) {
            // The resolver must return a non-null id here. removeById compares the other way
            // round, so a null id is tolerated there.
            if (this.idResolver.getId(t).equals(str)) {
                return t;
            }
        }
        return null;
    }

    public final void dispatchNext() {
        // With an empty queue nothing happens, and the flags keep the values the last delivery
        // left.
        PendingDispatch<T> pending = this.queue.poll();
        if (pending != null) {
            this.dispatchPaused = true;
            this.dispatching = true;
            notifyChanged();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MessageDispatcher.this.items.addAll(pending.items);
                    for (MessagingEvent event : pending.events) {
                        if (event != null) {
                            MessageDispatcher.this.dispatchEvent(event);
                        }
                    }
                    MessageDispatcher.this.dispatchPaused = false;
                    MessageDispatcher.this.dispatching = false;
                    MessageDispatcher.this.notifyChanged();
                    // Flags are cleared and listeners told before the next batch starts, so the
                    // callback of this batch runs after the next batch has already been scheduled.
                    MessageDispatcher.this.dispatchNext();
                    if (pending.callback != null) {
                        pending.callback.onDispatch();
                    }
                }
            };
            this.scheduler.post(runnable, DELAY_MILLIS).execute();
        }
    }

    public void removeLast(int i) {
        if (i <= 0) {
            return;
        }
        // Removing more items than exist empties the list. Otherwise a subList view of the first
        // size minus i items replaces it: 5 items with i=2 keep indexes 0 to 2.
        if (this.items.size() < i) {
            this.items.clear();
        } else {
            this.items = this.items.subList(0, this.items.size() - i);
        }
        notifyChanged();
    }

    public void removeById(@NonNull String str) {
        // Only the first item with a matching id is removed, and the method returns straight away.
        // With no match, no notification is sent.
        for (T t : this.items) {
            if (str.equals(this.idResolver.getId(t))) {
                this.items.remove(t);
                notifyChanged();
                return;
            }
        }
    }

    /**
     * Notifies twice when an item was removed. The new item goes to the end, not to the old item's
     * position.
     */
    public void replaceById(String str, T t) {
        removeById(str);
        this.items.add(t);
        notifyChanged();
    }

    public static class PendingDispatch<T> {
        public final DispatchCallback callback;
        public final List<MessagingEvent> events;
        public final List<T> items;

        public PendingDispatch(List<T> list, DispatchCallback dispatchCallback, List<MessagingEvent> eventList) {
            this.items = list;
            this.callback = dispatchCallback;
            this.events = eventList;
        }
    }
}
