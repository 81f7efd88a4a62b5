/*
 * Event signalling that syncing has finished. It reports type SYNC_SYNCING_FINISHED and creates a
 * UiSyncSyncingFinishedEventHandler bound to itself. It carries a list of synced contacts and a
 * separate collection of contact holders. Both are mutable and stay null until their setters run,
 * which is why the getters are nullable.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.activities.sync.event_handlers.UiSyncEventHandler;
import com.dormezo.activities.sync.event_handlers.UiSyncSyncingFinishedEventHandler;
import com.dormezo.sync.sync_model.SyncContactHolder;

import java.util.Collection;
import java.util.List;

public class SyncFinishedEvent extends EventBase implements SyncEvent2 {

    public List<SyncContactHolder> syncedContacts;
    public Collection<SyncContactHolder> contactCollection;

    @NonNull
    @Override
    public EventType getType() {
        return SyncEventType.SYNC_SYNCING_FINISHED;
    }

    @NonNull
    @Override
    public UiSyncEventHandler createUiHandler() {
        // Each call builds a new handler around this event.
        return new UiSyncSyncingFinishedEventHandler(this);
    }

    @Nullable
    public Collection<SyncContactHolder> getContactCollection() {
        return contactCollection;
    }

    @Nullable
    public List<SyncContactHolder> getSyncedContacts() {
        return syncedContacts;
    }

    public void setContactCollection(Collection<SyncContactHolder> contactCollection) {
        this.contactCollection = contactCollection;
    }

    public void setSyncedContacts(List<SyncContactHolder> syncedContacts) {
        this.syncedContacts = syncedContacts;
    }

}
