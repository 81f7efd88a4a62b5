package com.dormezo.activities.main_activity.fragment_dashboard;

import android.graphics.Bitmap;
import android.util.Pair;

import com.dormezo.sync.sync_model.DeviceContactHeader;
import com.dormezo.sync.sync_model.SyncDeviceContact;

import java.util.ArrayList;

import unnamed.ContactCache;
import unnamed.PrefsStore;

/**
 * The data of the dashboard's sync card: the contacts that the last sync updated, each with its photo.
 */
class DashboardHelper {

    /** At most this many contacts show in the sync card's mosaic. */
    private static final int MAX_CONTACTS = 4;

    /**
     * The contacts that the last sync updated and that the device still holds, at most four, with their photos
     * (null where a contact has none); empty when the last sync updated none. Reads the contacts provider.
     */
    ArrayList<Pair<DeviceContactHeader, Bitmap>> loadLastSyncUpdatedContacts(int photoSizePx) {
        final ArrayList<Pair<DeviceContactHeader, Bitmap>> result = new ArrayList<>();
        for (String contactKey : PrefsStore.INSTANCE.getUpdatedContactKeysLastSync()) {
            if (result.size() == MAX_CONTACTS) {
                break;
            }
            final SyncDeviceContact contact = ContactCache.INSTANCE.findContactByKey(contactKey, true);
            if (contact == null) {
                continue;
            }
            final DeviceContactHeader header = new DeviceContactHeader();
            header.setContactKey(contactKey);
            header.setDisplayName(contact.getDisplayName());
            final Bitmap photo = ContactCache.INSTANCE.loadContactPhoto(contactKey, false, true, photoSizePx, photoSizePx);
            result.add(new Pair<>(header, photo));
        }
        return result;
    }
}
