/*
 * Task that, when run, puts its key and value into the store's entries map while holding the
 * store's monitor. This orders the put with other code that synchronizes on the same store.
 */
package unnamed;

public final class MapPutTask extends BaseTask {
    public final MapStore store;
    public final MapValue value;
    public final String key;

    public MapPutTask(MapStore store, String key, MapValue value) {
        this.store = store;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        synchronized (this.store) {
            this.store.entries.put(this.key, this.value);
        }
    }
}
