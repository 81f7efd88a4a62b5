/*
 * Task that holds a key and a value and, when run, passes both unchanged to the poster's put.
 */
package unnamed;

public final class DeferredPut extends BaseTask {
    public final MainThreadPoster poster;
    public final String key;
    public final String value;

    public DeferredPut(MainThreadPoster mainThreadPoster, String str, String str2) {
        this.poster = mainThreadPoster;
        this.key = str;
        this.value = str2;
    }

    @Override
    public final void run() {
        this.poster.put(this.key, this.value);
    }
}
