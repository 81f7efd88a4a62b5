/*
 * Holds the sync data shared across stages in one static instance: the phone info response, its
 * alternative names, and a contact store of SyncContactHolder objects. The store and the names are
 * written to and read back from the app cache directory through PersistenceManager, so a sync can
 * resume from a saved stage. The nested SyncContactStore offers filtered views over its holders
 * list by phone, by match source and by matched network. Each view returns a new list built by a
 * linear scan.
 */
package com.dormezo.sync.sync_engine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_model.Match;
import com.dormezo.sync.sync_model.MatchSource;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse;
import com.dormezo.web_services.smartcloud.sync.response.DCGetPhoneInfoResponse;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Logger;
import unnamed.CrashlyticsHelper;
import unnamed.CollectionUtils;
import com.dormezo.utils.PersistenceManager;
import unnamed.LogTag;

public class SyncDataManager {

    @NonNull
    public static final SyncDataManager INSTANCE = new SyncDataManager();
    public final transient PersistenceManager serializer = new PersistenceManager();
    public DCGetPhoneInfoResponse phoneInfo;
    public ArrayList<DCGetPhoneInfoResponse.Data.AlternativeNames> alternativeNames;
    /**
     * Starts as an empty store whose holders list is null until setHolders is called;
     * loadContactStore replaces the whole object.
     */
    public SyncContactStore contactStore = new SyncContactStore();

    public synchronized SyncContactStore getContactStore() {
        return contactStore;
    }

    public ArrayList<DCGetPhoneInfoResponse.Data.AlternativeNames> getAlternativeNames() {
        return alternativeNames;
    }

    public DCGetPhoneInfoResponse getPhoneInfo() {
        return phoneInfo;
    }

    @WorkerThread
    public synchronized void loadAlternativeNames(@NonNull Context context) throws ClassNotFoundException, IOException {
        File file = new File(context.getCacheDir(), "sync_alternative_names");
        // Replaces the field with whatever the file holds, through an unchecked cast. A read
        // failure propagates before the assignment and leaves the previous list in place.
        alternativeNames = (ArrayList<DCGetPhoneInfoResponse.Data.AlternativeNames>) serializer.read(file.getPath());
    }

    @WorkerThread
    public synchronized void loadContactStore(@NonNull String stageName, String number, @NonNull Context context) throws ClassNotFoundException, IOException {
        // The file name is the stage name, then the number if one is given, then _sync_cache. For
        // stage name "matching" and a null number this gives matching_sync_cache, the same name
        // saveContactStore builds for those arguments.
        File file = new File(context.getCacheDir(), stageName + (number == null ? "" : number) + "_sync_cache");
        contactStore = (SyncContactStore) serializer.read(file.getPath());
    }

    /**
     * Also overwrites alternativeNames with the response's list, so a later saveAlternativeNames
     * persists that list. Unlike the load and save methods, this one is not synchronized.
     */
    public void setPhoneInfo(@NonNull DCGetPhoneInfoResponse phoneInfo) {
        this.phoneInfo = phoneInfo;
        this.alternativeNames = phoneInfo.data.alternativeNames;
    }

    @WorkerThread
    public synchronized void saveAlternativeNames(@NonNull Context context) throws IOException {
        File file = new File(context.getCacheDir(), "sync_alternative_names");
        serializer.save(file.getPath(), alternativeNames);
    }

    @WorkerThread
    public synchronized void saveContactStore(String stageName, String number, @NonNull Context context) throws IOException {
        File file = new File(context.getCacheDir(), stageName + (number == null ? "" : number) + "_sync_cache");
        serializer.save(file.getPath(), contactStore);
    }

    /**
     * Returns null when there is no phone info or no user list. Otherwise it returns a possibly
     * empty list of users who have at least one network whose numeric type equals the given
     * network type's string parsed as an int. A non-numeric type string throws
     * NumberFormatException.
     */
    @Nullable
    public List<DCGetNetworksByPhoneResponse.UserBasicObject> getNetworksByType(@NonNull SocialNetworkType socialNetworkType) {
        Logger.logMessageThreaded(LogTag.MECARD, () -> "getServerDataNetworksByType " + socialNetworkType, false);
        if (phoneInfo != null && phoneInfo.data.userBasicObjects != null) {
            List<DCGetNetworksByPhoneResponse.UserBasicObject> userResult = new ArrayList<>();
            for (DCGetNetworksByPhoneResponse.UserBasicObject userBasicObject : phoneInfo.data.userBasicObjects) {
                if (userBasicObject.networkBasicObject != null) {
                    for (DCGetNetworksByPhoneResponse.NetworkBasicObject networkBasicObject : userBasicObject.networkBasicObject) {
                        if (networkBasicObject.type == Integer.parseInt(socialNetworkType.getSocialNetworkTypeStr())) {
                            userResult.add(userBasicObject);
                            // Stops scanning this user's networks, so a user with several networks
                            // of the requested type is added only once.
                            break;
                        }
                    }
                }
            }
            return userResult;
        }
        return null;
    }

    /**
     * Serializable so the whole store, holders included, can be written by saveContactStore;
     * holders may be null on a freshly created store.
     */
    public static class SyncContactStore implements Serializable {
        private static final long serialVersionUID = 5843829592773035983L;
        public List<SyncContactHolder> holders;

        /**
         * Returns the first holder, in list order, that has a phone exactly equal to the argument,
         * or null. Any exception during the scan, such as one from a null holders list, is
         * reported to Crashlytics and yields null.
         */
        @Nullable
        public SyncContactHolder findByPhone(@NonNull String phone) {
            try {
                for (SyncContactHolder holder : holders) {
                    for (String contactPhone : holder.contact.getAllPhones()) {
                        if (contactPhone.equals(phone)) {
                            return holder;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsHelper.INSTANCE.recordException(e);
            }
            return null;
        }

        @NonNull
        public synchronized List<SyncContactHolder> findByPhones(@NonNull List<String> phones) {
            List<SyncContactHolder> contacts = new ArrayList<>();
            try {
                phoneCtrl:
                for (SyncContactHolder holder : holders) {
                    for (String contactPhone : holder.contact.getAllPhones()) {
                        for (String phone : phones) {
                            if (contactPhone.equals(phone)) {
                                contacts.add(holder);
                                // Jumps to the next holder, so a holder that matches several
                                // phones appears only once.
                                continue phoneCtrl;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsHelper.INSTANCE.recordException(e);
            }
            return contacts;
        }

        @NonNull
        public synchronized List<SyncContactHolder> getMatchedWithoutConflicts() {
            List<SyncContactHolder> contacts = new ArrayList<>();
            for (SyncContactHolder holder : holders) {
                if (CollectionUtils.isCollectionNullOrEmpty(holder.getMatchedNetworks()) && !CollectionUtils.isCollectionNullOrEmpty(holder.getConflictedNetworks())) {
                    contacts.add(holder);
                }
            }
            return contacts;
        }

        @NonNull
        public synchronized List<SyncContactHolder> getUnmatched() {
            final List<SyncContactHolder> unmatched = new ArrayList<>();
            if (holders != null) {
                for (SyncContactHolder holder : holders) {
                    if (!CollectionUtils.isCollectionNullOrEmpty(holder.getMatchedNetworks())) {
                        unmatched.add(holder);
                    }
                }
            }
            return unmatched;
        }

        @NonNull
        public synchronized List<SyncContactHolder> getByMatchSource(@NonNull SocialNetworkType socialNetworkType, @NonNull MatchSource matchSource) {
            final List<SyncContactHolder> unmatched = new ArrayList<>();
            for (SyncContactHolder holder : holders) {
                final Match match = holder.getMatchedMap().get(socialNetworkType);
                if (match != null && match.getMatchSource() == matchSource) {
                    unmatched.add(holder);
                }
            }
            return unmatched;
        }

        @NonNull
        public synchronized List<SyncContactHolder> getMatchedByNetwork(@NonNull SocialNetworkType network) {
            final List<SyncContactHolder> unmatched = new ArrayList<>();
            for (SyncContactHolder holder : holders) {
                if (holder.getMatchedMap().get(network) != null) {
                    unmatched.add(holder);
                }
            }
            return unmatched;
        }

        @NonNull
        public synchronized List<SyncContactHolder> getAddedMatches() {
            final List<SyncContactHolder> unmatched = new ArrayList<>();
            for (SyncContactHolder holder : getUnmatched()) {
                if (holder.isMatchAdded()) {
                    unmatched.add(holder);
                }
            }
            return unmatched;
        }

        @NonNull
        public synchronized List<SyncContactHolder> getLoadedAsMatched() {
            final List<SyncContactHolder> loadedAsMatched = new ArrayList<>();
            for (SyncContactHolder holder : getHolders()) {
                if (holder.isLoadedAsMatched()) {
                    loadedAsMatched.add(holder);
                }
            }
            return loadedAsMatched;
        }

        @NonNull
        public synchronized List<SyncContactHolder> getNotMatchedOn(SocialNetworkType socialNetworkType) {
            final List<SyncContactHolder> notMatchedOnRequested = new ArrayList<>(holders.size());
            for (SyncContactHolder holder : holders) {
                if (holder.getMatchedMap().get(socialNetworkType) == null) {
                    notMatchedOnRequested.add(holder);
                }
            }
            return Collections.unmodifiableList(notMatchedOnRequested);
        }

        public synchronized List<SyncContactHolder> getHolders() {
            return holders;
        }

        /**
         * Stores the list reference itself, so later changes to the caller's list show through the
         * store.
         */
        public synchronized void setHolders(List<SyncContactHolder> holders) {
            this.holders = holders;
        }
    }
}
