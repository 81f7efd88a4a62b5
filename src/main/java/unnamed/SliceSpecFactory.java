package unnamed;

import android.app.slice.SliceSpec;

public final class SliceSpecFactory {
    /**
     * Creates a {@link SliceSpec} with the given type and revision.
     */
    public static SliceSpec create(String type, int revision) {
        return new SliceSpec(type, revision);
    }
}
