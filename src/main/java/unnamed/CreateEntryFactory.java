/*
 * Static helper that wraps a Slice in a new credential-service CreateEntry.
 */
package unnamed;

import android.app.slice.Slice;
import android.service.credentials.CreateEntry;

public final class CreateEntryFactory {
    public static CreateEntry create(Slice slice) {
        return new CreateEntry(slice);
    }
}
