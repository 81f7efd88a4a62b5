package unnamed;

/** What a {@link LifecycleCallbacks} starts. */
public interface LifecycleTarget {
    void onStart();
}
