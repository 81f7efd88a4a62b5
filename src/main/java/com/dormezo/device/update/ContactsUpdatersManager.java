/*
 * Applies sync changes to one or more device contacts and reports progress to a
 * ContactUpdatesListener on the main thread. For each contact, update() builds a
 * ContactUpdatesHolder through ContactUpdatesAnalyzer. Each change whose type has a registered
 * writer (init registers only PHOTO) starts that writer, and the contact waits in
 * mContactUpdatersMap until the download callback calls executeUpdate; without such a change,
 * executeUpdate runs at once. executeUpdate runs ContactUpdater.update() on a two-thread pool,
 * then posts listener callbacks to the main looper. UpdateProcessFollower counts processed
 * contacts and, when the count reaches the contact total or stopUpdate() is called, fires
 * onProcessFinished once and shuts down the pool and writers.
 */
package com.dormezo.device.update;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dormezo.sync.sync_model.PhotoSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.sync.sync_model.SyncField;
import com.dormezo.sync.sync_model.SyncFieldType;
import com.dormezo.utils.images.ContactImage;
import com.dormezo.utils.images.ContactImagesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

import unnamed.CacheKey;
import unnamed.ContactChangedEvent;
import unnamed.ContactSyncWriter;
import unnamed.PhotoDownloader;
import unnamed.TextUtils3;

public class ContactsUpdatersManager {
    /**
     * Contact key to pending ContactUpdater, so writer callbacks arriving later can find the
     * updater for the contact they report on.
     */
    private final ConcurrentHashMap<String, ContactUpdater> mContactUpdatersMap = new ConcurrentHashMap<>();
    /**
     * Field type to writer; init() registers only a PhotoDownloader under PHOTO, and finish()
     * calls finish() on every entry here.
     */
    private final ConcurrentHashMap<SyncFieldType, ContactSyncWriter<? extends SyncField>> mSyncFieldToProvidersMap = new ConcurrentHashMap<>(1);
    /**
     * Cleared by stopUpdate(). The loops in update() and updateAvatar() check it before each
     * contact, so contacts not yet reached are skipped; it is volatile so a stop from another
     * thread is seen.
     */
    private volatile boolean mIsWorkingMode;
    /**
     * Two worker threads run the updates. After shutdown or shutdownNow, executeUpdate submits
     * nothing more.
     */
    private final ExecutorService mUpdatesExecutor = Executors.newFixedThreadPool(2);
    /**
     * Main-looper handler: every listener callback and every setInUpdateProcess(false) is posted
     * through it, so they run on the main thread in posting order.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @NonNull
    private final List<SyncContactHolder> mContactHolders;
    @NonNull
    private final ContactUpdatesListener mListener;

    @NonNull
    private final UpdateProcessFollower mUpdateProcessFollower;

    /**
     * Wraps the single holder in a new list, so the follower waits for exactly one processed
     * contact.
     */
    public ContactsUpdatersManager(@NonNull SyncContactHolder contactHolder, @NonNull ContactUpdatesListener listener) {
        final List<SyncContactHolder> contactHolders = new ArrayList<>();
        contactHolders.add(contactHolder);

        mListener = listener;
        mContactHolders = contactHolders;
        mUpdateProcessFollower = new UpdateProcessFollower(mContactHolders.size());

        init(mContactHolders);
    }

    /**
     * Keeps the caller's list as given; the follower's target count is fixed to its size at this
     * point.
     */
    public ContactsUpdatersManager(@NonNull List<SyncContactHolder> contactHolders, @NonNull ContactUpdatesListener listener) {
        mListener = listener;
        mContactHolders = contactHolders;
        mUpdateProcessFollower = new UpdateProcessFollower(mContactHolders.size());

        init(mContactHolders);
    }

    /**
     * Synchronized, and checks isShutdown() so no task is submitted once stopUpdate() or finish()
     * has shut the pool; in that case nothing runs and no callback fires for this contact.
     */
    private synchronized void executeUpdate(ContactUpdater contactUpdater) {
        final SyncContactHolder contactHolder = contactUpdater.contactHolder;

        if (!mUpdatesExecutor.isShutdown()) {
            // Set on the calling thread before queueing; every path that reaches the listener
            // clears it again on the main thread.
            contactHolder.contact.setInUpdateProcess(true);
            mUpdatesExecutor.execute(() -> {
                // Runs on a pool thread; false routes the contact to onContactError instead of
                // onContactUpdated.
                final boolean success = contactUpdater.update();

                final ContactUpdatesHolder updatesHolder = contactUpdater.updatesHolder;
                final SyncDeviceContact deviceContact = contactUpdater.contactHolder.contact;

                if (success) {
                    // onContactUpdated fires only when something changed: any queued field or
                    // collection, or a match being added or removed. A successful update with
                    // nothing to apply still reaches the follower below.
                    if (updatesHolder.isAnyChange() || contactHolder.isMatchAdded() || contactHolder.isMatchRemoved()) {

                        // isFieldUpdated scans getAllUpdates(), which includes deletes, so a
                        // removed photo also clears the cached and stored images for the contact
                        // key.
                        boolean mustRefreshProfileImage = updatesHolder.isFieldUpdated(SyncFieldType.PHOTO);
                        if (mustRefreshProfileImage) {
                            ContactImage.INSTANCE.clearContactCachedImage(contactHolder.contact.getContactKey());
                            //noinspection ConstantConditions
                            ContactImagesManager.INSTANCE.deleteAllImagesForContact(contactHolder.contact.getContactKey());
                        }

                        // Posted rather than called, so the listener sees the contact on the main
                        // thread after the pool work has finished.
                        mHandler.post(() -> {
                            deviceContact.setInUpdateProcess(false);
                            mListener.onContactUpdated(contactUpdater.contactHolder, updatesHolder);
                        });

                        // Dispatched from the pool thread right after posting, so receivers may
                        // see it before onContactUpdated has run.
                        ContactChangedEvent callerIdContactChangedEvent = new ContactChangedEvent(deviceContact.getContactKey(), deviceContact.getId());
                        callerIdContactChangedEvent.dispatch();
                    }
                } else {
                    mHandler.post(() -> {
                        deviceContact.setInUpdateProcess(false);
                        mListener.onContactError(contactUpdater.contactHolder);
                    });
                }

                // Called on both success and failure, after the posts above, so onContactProcessed
                // follows onContactUpdated or onContactError in the main-thread queue.
                mUpdateProcessFollower.onContactProcessed(success, contactUpdater.contactHolder, updatesHolder);
            });
        }
    }

    private void init(List<SyncContactHolder> contactHolders) {
        mIsWorkingMode = true;

        // The PhotoDownloader's DownloadListener is the only path back into executeUpdate for
        // contacts that started a download.
        mSyncFieldToProvidersMap.put(SyncFieldType.PHOTO, new PhotoDownloader(contactHolders.size(), new PhotoDownloader.DownloadListener() {
            @Override
            public void onDownloadFail(String contactKey, String phoneNumber) {
                ContactUpdater contactUpdater = mContactUpdatersMap.get(contactKey);

                // If no updater is stored under the contact key, the code scans all updaters for
                // one with the same phone number; when several match, the last one in iteration
                // order wins.
                if (contactUpdater == null) {
                    for (ContactUpdater tmpContactUpdater : mContactUpdatersMap.values()) {
                        final String tmpPhoneNumber = tmpContactUpdater.contactHolder.contact.getContactPhoneNumber();
                        if (phoneNumber.equals(tmpPhoneNumber)) {
                            contactUpdater = tmpContactUpdater;
                        }
                    }
                }

                ContactUpdatesHolder updatesHolder = contactUpdater.updatesHolder;
                // removeUpdate touches only the added and updated lists; PHOTO entries in
                // collections or deletes stay.
                updatesHolder.removeUpdate(SyncFieldType.PHOTO);

                executeUpdate(contactUpdater);
            }

            @Override
            public void onDownloadSuccess(String contactKey, String phoneNumber, @NonNull File downloadedImageFile, String photoUrl) {
                ContactUpdater contactUpdater = mContactUpdatersMap.get(contactKey);
                if (contactUpdater == null) {
                    for (ContactUpdater tmpContactUpdater : mContactUpdatersMap.values()) {
                        final String tmpPhoneNumber = tmpContactUpdater.contactHolder.contact.getContactPhoneNumber();
                        if (phoneNumber.equals(tmpPhoneNumber)) {
                            contactUpdater = tmpContactUpdater;
                        }
                    }
                }

                ContactUpdater.ExtraProvidedData extraProvidedData = contactUpdater.extraProvidedData;
                // The downloaded file is stored on the updater's extra data before the updater is
                // queued.
                extraProvidedData.setImageFile(downloadedImageFile);

                executeUpdate(contactUpdater);
            }
        }));
    }

    /**
     * Posts onProcessFinished unless it was already sent, then shuts the pool down immediately;
     * running tasks are interrupted and queued ones are discarded.
     */
    public synchronized void stopUpdate() {
        mUpdateProcessFollower.onStoppedProcess();
        mIsWorkingMode = false;
        mUpdatesExecutor.shutdownNow();
    }

    public void update() {
        int size = mContactHolders.size();

        final String caller = Objects.toString(new Throwable().getStackTrace()[1]);

        for (SyncContactHolder contactHolder : mContactHolders) {
            if (!mIsWorkingMode) {
                break;
            }

            final String deviceContactName = contactHolder.contact.getDisplayName();
            String contactRawId = contactHolder.contact.getId();
            Long contactNativeId = contactHolder.contact.getRawContactId();

            // Builds this contact's change list from its holder.
            final ContactUpdatesAnalyzer contactUpdatesAnalyzer = new ContactUpdatesAnalyzer(contactHolder);
            final ContactUpdatesHolder contactUpdatesHolder = contactUpdatesAnalyzer.getUpdates();

            ContactUpdater contactUpdater = new ContactUpdater(contactHolder, contactUpdatesHolder);

            // Becomes true when any change has a registered writer; such contacts are executed
            // from the writer callback instead of below, so executeUpdate is not run twice for
            // them.
            boolean anyProviderRunningAsyncProcess = false;
            for (SyncField update : contactUpdatesHolder.getAllUpdatesWithoutDelete()) {
                SyncFieldType syncDataType = update.getType();
                // Before a photo change reaches the writer, the cache entry for the big-photo URL
                // and every stored image for the contact are removed.
                if (syncDataType == SyncFieldType.PHOTO) {
                    final PhotoSyncField photoSyncField = contactHolder.contact.getBigPhoto();
                    final boolean hasUrl = photoSyncField != null && !TextUtils3.isNullOrEmptyLegacy(photoSyncField.getUrl());
                    if (hasUrl) {
                        final CacheKey.UrlKey urlKey = new CacheKey.UrlKey(photoSyncField.getUrl());
                        ContactImagesManager cacheStore = ContactImagesManager.INSTANCE;
                        cacheStore.removeImageFromCacheByImageKey(urlKey.getKey());
                        cacheStore.deleteAllImagesForContact(contactHolder.contact.getContactKey());
                    }
                }

                @SuppressWarnings("unchecked")
                ContactSyncWriter<SyncField> contactSyncWriter = (ContactSyncWriter<SyncField>) mSyncFieldToProvidersMap.get(syncDataType);
                if (contactSyncWriter != null) {
                    anyProviderRunningAsyncProcess = true;
                    // Put before writeField so a callback from the writer already finds the
                    // updater.
                    mContactUpdatersMap.put(contactHolder.contact.getContactKey(), contactUpdater);
                    contactSyncWriter.writeField(contactHolder.contact, update);
                }
            }

            if (!anyProviderRunningAsyncProcess) {
                executeUpdate(contactUpdater);
            }
        }
    }

    /**
     * Like update(), but the change list holds only the avatar from the given social network, and
     * the updater is always registered in the map before any writing.
     */
    public void updateAvatar(@NotNull SocialNetwork socialNetwork) {
        for (SyncContactHolder contactHolder : mContactHolders) {
            if (!mIsWorkingMode) {
                break;
            }

            final ContactUpdatesAnalyzer contactUpdatesAnalyzer = new ContactUpdatesAnalyzer(contactHolder);
            final ContactUpdatesHolder contactUpdatesHolder = contactUpdatesAnalyzer.getAvatarUpdate(socialNetwork);
            ContactUpdater contactUpdater = new ContactUpdater(contactHolder, contactUpdatesHolder);

            // Only the photo update list goes to the writer here. The contact is executed from the
            // download callback, or directly when there is no photo update to download.
            mContactUpdatersMap.put(contactHolder.contact.getContactKey(), contactUpdater);
            @SuppressWarnings("unchecked")
            ContactSyncWriter<SyncField> contactSyncWriter = (ContactSyncWriter<SyncField>) mSyncFieldToProvidersMap.get(SyncFieldType.PHOTO);

            // Every entry of getUpdates() is sent to the PHOTO writer without checking its type.
            if (contactSyncWriter != null) {
                for (SyncField update : contactUpdatesHolder.getUpdates()) {
                    contactSyncWriter.writeField(contactHolder.contact, update);
                }
            }

            // With no update entries, no download callback will come, so the contact is executed
            // directly; otherwise the callback calls executeUpdate.
            if (contactUpdatesHolder.getUpdates().isEmpty()) {
                executeUpdate(contactUpdater);
            }
        }
    }

    /**
     * Every callback is delivered on the main thread through mHandler, and onProcessFinished comes
     * at most once per manager.
     */
    public interface ContactUpdatesListener {
        void onContactError(@NonNull SyncContactHolder contactHolder);

        void onContactProcessed(boolean success, @NonNull SyncContactHolder contactHolder, @NonNull ContactUpdatesHolder updatesHolder);

        void onContactUpdated(@NonNull SyncContactHolder contactHolder, @NonNull ContactUpdatesHolder updatesHolder);

        void onProcessFinished();
    }

    /**
     * Counts processed contacts on the main thread and ends the run once; it is created with the
     * contact count and is never reset.
     */
    public class UpdateProcessFollower {
        /**
         * Read and written only inside main-thread posts, so the increment needs no lock.
         */
        private int mCurrentItemNum;
        private final int mNumberOfItems;
        private boolean mFinished;

        public UpdateProcessFollower(int numberOfItems) {
            mNumberOfItems = numberOfItems;
        }

        /**
         * shutdown() lets already queued tasks run but accepts no new ones, and every registered
         * writer is finished.
         */
        private void finish() {
            if (!mUpdatesExecutor.isShutdown()) {
                mUpdatesExecutor.shutdown();
            }

            for (ContactSyncWriter<? extends SyncField> provider : mSyncFieldToProvidersMap.values()) {
                provider.finish();
            }
        }

        public synchronized void onContactProcessed(boolean success, @NonNull SyncContactHolder contactHolder, @NonNull ContactUpdatesHolder updatesHolder) {
            mHandler.post(() -> {
                SyncDeviceContact deviceContact = contactHolder.contact;
                deviceContact.setInUpdateProcess(false);
                mListener.onContactProcessed(success, contactHolder, updatesHolder);

                mCurrentItemNum++;
                // Example: with three contacts, the third onContactProcessed post raises the count
                // to 3 and ends the run; any later posts only raise the count further.
                if (mNumberOfItems == mCurrentItemNum && !mFinished) {
                    mFinished = true;
                    mListener.onProcessFinished();
                    finish();
                }
            });
        }

        /**
         * Posts onProcessFinished, unless it was already delivered, however many contacts were
         * processed, then shuts everything down.
         */
        public synchronized void onStoppedProcess() {
            mHandler.post(() -> {
                if (!mFinished) {
                    mFinished = true;
                    mListener.onProcessFinished();
                }
            });
            // Runs at once on the calling thread while the listener notice is only posted, so
            // shutdown happens before the listener hears of it.
            finish();
        }
    }
}
