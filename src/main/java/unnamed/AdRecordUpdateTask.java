/*
 * When execute runs, copies ad type, placement, label, region, version and details from the
 * snapshot onto the record that the permission store holds under storeKey, and does nothing if the
 * store has no record for that key.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AdRecordUpdateTask extends BaseTask {
    public final PermissionStore store;
    public final String storeKey;
    public final AdSnapshot snapshot;

    public AdRecordUpdateTask(PermissionStore store, String storeKey, AdSnapshot snapshot, boolean needUpdate) {
        this.store = store;
        this.storeKey = storeKey;
        this.snapshot = snapshot;
    }

    @Override
    public final void execute() {

        AdRecord handler = store.getHandler(storeKey);
        if (null == handler) {
            return;
        }

        final AdSnapshot temp = snapshot;
        handler.adType = temp.adInfo.adType;
        handler.placementId = temp.adInfo.placementId;
        handler.label = temp.source.getLabel();
        // A label equal to either of the two strings from StringFog.decrypt becomes
        // AdRecord.DEFAULT_LABEL; any other label, null included, is kept as read.
        if (StringFog.decrypt("", "").equals(handler.label)
                || StringFog.decrypt("", "").equals(handler.label)) {
            handler.label = AdRecord.DEFAULT_LABEL;
        }
        handler.region = temp.adInfo.region;
        handler.version = temp.adInfo.version;
        handler.details = temp.getDetails();
    }
}
