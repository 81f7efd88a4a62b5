/*
 * A task that looks up key in repository when run, then posts an EmptyCheckTask carrying this task
 * and the found string.
 */
package unnamed;

public final class DispatchTask extends BaseTask {
    public final ConfigHolder2 listener;
    public final String key;
    public final MainThreadPoster repository;

    public DispatchTask(MainThreadPoster repository, String key, ConfigHolder2 listener) {
        this.repository = repository;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void run() {
        String string = repository.lookup(key);
        // The lookup result is passed on as-is, including null.
        EventBus2.post(new EmptyCheckTask(this, string));
    }
}
