package unnamed;

public final class HolderTask extends BaseTask {
    public final TaskOwner host;

    public HolderTask(TaskOwner host) {
        super();
        this.host = host;
    }

    @Override
    public final void run() {
        // Only checks that the callback is present
        host.context.callback.getClass();
    }

}
