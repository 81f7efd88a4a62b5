/*
 * Keeps app notifications in the database through DataBaseService and tells registered listeners
 * how many are still NEW. The singleton stores no notifications itself: every read goes to the
 * database, and the new count is found by filtering all stored rows by status. addNotifications
 * and the removal methods each end by asking the inner listener holder to notify. That holder
 * posts one task to the main thread, which recomputes the count there and passes it to a snapshot
 * of the listeners.
 */
package com.dormezo.notifications;

import android.os.Handler;
import android.os.Looper;

import com.dormezo.syncmecore.a.b;
import com.dormezo.utils.DataBaseService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SMNotificationsManager {
    public static final SMNotificationsManager INSTANCE = new SMNotificationsManager();

    private final SMNotificationListeners mNotificationsListeners = new SMNotificationListeners();

    private SMNotificationsManager() {

    }

    public List<SMNotificationEntity> getNotifications() {
       return DataBaseService.INSTANCE.getNotifications();
    }

    /**
     * Loads every stored notification and filters in memory, so each call costs one full read.
     */
    public List<SMNotificationEntity> getNewNotifications() {
        List<SMNotificationEntity> list = new ArrayList<>();
        for (SMNotificationEntity entity : getNotifications()) {
            if(entity.getStatus() == SMNotificationStatus.NEW){
                list.add(entity);
            }
        }

        return list;
    }

    public int getNewNotificationsCount() {
        return getNewNotifications().size();
    }

    public void addNotifications(SMNotificationEntity... notification) {

        // Returns before any status change, database write or listener notification when
        // b.a(notification) is true.
        if(b.a(notification)){
            return;
        }

        // Update all status
        for (SMNotificationEntity entity : notification) {
            // Forcing NEW means every added entity counts toward getNewNotificationsCount,
            // whatever status the caller gave it.
            entity.setStatus(SMNotificationStatus.NEW);
        }

        List<Long> ids = DataBaseService.INSTANCE.addNotifications(notification);

        int count = 0;
        for (SMNotificationEntity entity : notification) {
            // Ids are matched by position: ids.get(i) goes to notification[i]. A returned list
            // shorter than the array throws IndexOutOfBoundsException after the rows are already
            // written.
            entity.setId(ids.get(count));
            count++;
        }

        mNotificationsListeners.notifyNewNotificationCount();
    }

    /**
     * Like removeNotificationsByKey, this method notifies listeners whether or not a row was deleted.
     */
    public void removeNotificationOlderThan(final SMNotificationType sn, final String subjectId, final long olderTimeDelta) {
        DataBaseService.INSTANCE.deleteNotificationsOlderThan(sn, subjectId, olderTimeDelta);
        mNotificationsListeners.notifyNewNotificationCount();
    }

    public void removeNotification(long notificationId) {

        // Unlike the other removals, listeners are notified only when deleteNotification returns
        // true.
        if(!DataBaseService.INSTANCE.deleteNotification(notificationId)){
            return;
        }

        mNotificationsListeners.notifyNewNotificationCount();
    }

    public void removeNotificationsByKey(SMNotificationType smNotificationType, String subjectId ) {
        DataBaseService.INSTANCE.removeNotificationsByKey(smNotificationType, subjectId);
        mNotificationsListeners.notifyNewNotificationCount();
    }

    public List<SMNotificationEntity> getNotificationsByKey(SMNotificationType smNotificationType, String subjectId ){
        return DataBaseService.INSTANCE.getNotificationsByKey(smNotificationType, subjectId ) ;
    }


    public void addListener(ISMNotificationListener listener) {
        mNotificationsListeners.add(listener);
    }

    public void removeListener(ISMNotificationListener listener) {
        mNotificationsListeners.remove(listener);
    }

    private class SMNotificationListeners {
        private final ArrayList<ISMNotificationListener> mListeners = new ArrayList<>();
        /**
         * Posting through the main looper runs every listener callback on the main thread,
         * whichever thread changed the notifications.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public void add(ISMNotificationListener listener) {
            synchronized (mListeners) {
                mListeners.add(listener);
            }
        }

        public void remove(ISMNotificationListener listener) {
            synchronized (mListeners) {
                mListeners.remove(listener);
            }
        }

        public void notifyNewNotificationCount() {
            // With no listeners nothing is posted, so the database is not queried for the count.
            if (mListeners.isEmpty()) {
                return;
            }

            mHandler.post(() -> {
                // The count is read when the task runs, not when it was posted. For example, two
                // quick adds post two tasks, and both may report the final count.
                int newNotificationsCount = getNewNotificationsCount();
                List<ISMNotificationListener> snapshot;
                synchronized (mListeners) {
                    // Copying under the lock lets listeners add or remove themselves during the
                    // callback without modifying the list being iterated.
                    snapshot = new ArrayList<>(mListeners);
                }
                Iterator<ISMNotificationListener> iterator = snapshot.iterator();
                while (iterator.hasNext()) {
                    ISMNotificationListener listener = iterator.next();
                    if (listener == null) {
                        synchronized (mListeners) {
                            // remove(null) drops only the first null in the live list, but every
                            // null in the snapshot calls it again, so all nulls present at
                            // snapshot time are removed.
                            mListeners.remove(null);
                        }
                        continue;
                    }

                    listener.onNotificationCountChanged(newNotificationsCount);
                }
            });
        }
    }

    public interface ISMNotificationListener {
        /**
         * Receives the number of notifications whose status is NEW, always on the main thread.
         */
        void onNotificationCountChanged(int newNotificationsCount);
    }
}
