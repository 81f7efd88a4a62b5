package unnamed;

import androidx.annotation.NonNull;

/** Lifecycle callbacks that only react to onStart(). */
public class StartOnlyObserver implements LifecycleCallbacks {

    @Override
    public void onStart(@NonNull LifecycleTarget owner) {
        owner.onStart();
    }

    @Override
    public void onStop(@NonNull LifecycleTarget owner) {
    }
}
