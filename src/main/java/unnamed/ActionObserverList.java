/*
 * Broadcasts each action to every registered observer in the order they were added; dispatch and
 * registration both lock the list, so an add from another thread waits until a running dispatch
 * ends.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ActionObserverList<T> extends ActionDispatcher<T> {
    public final List<ActionObserver<T>> observers = new ArrayList<>();

    @Override
    public void onAction(T data) {
        synchronized (observers) {
            // An observer that calls addObserver from inside onAction on the same thread passes
            // the reentrant lock, and the ArrayList iterator then throws
            // ConcurrentModificationException.
            for (ActionObserver<T> observer : observers) {
                observer.onAction(data);
            }
        }
    }

    @Override
    public void addObserver(ActionObserver<T> observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    @Override
    public void clearObservers() {
        observers.clear();
    }
}
