package unnamed;

/** Told when its host starts, stops and is destroyed. */
public interface LifecycleEventListener {
    void onStart();

    void onStop();

    void onDestroy();
}
