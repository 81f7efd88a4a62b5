package unnamed;

/** Told when a {@link LifecycleTarget} starts and stops. */
public interface LifecycleCallbacks {
    void onStart(LifecycleTarget owner);

    void onStop(LifecycleTarget owner);
}
