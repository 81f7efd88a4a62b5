/*
 * Implements onStart, onStop and onDestroy as empty methods, so subclasses override only the
 * callbacks they need.
 */
package unnamed;

public class EmptyLifecycleObserver implements LifecycleEventListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

}
