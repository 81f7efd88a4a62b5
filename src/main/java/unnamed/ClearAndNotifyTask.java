package unnamed;

import java.util.ArrayList;

/**
 * Clears the registry's pending requests, detaching each one and
 * handing it to the shared {@link PendingStore}.
 */
public final class ClearAndNotifyTask extends BaseTask {

    public final Registry owner;

    public ClearAndNotifyTask(Registry owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ArrayList<PendingRequest> requests = new ArrayList<>(owner.pending.values());
        owner.pending.clear();

        for (PendingRequest request: requests) {
            request.listener = null;
            PendingStore.getInstance().add(request);
        }
    }
}
