/*
 * Keeps a process-wide SQLite database with two tables: wrong contact-to-network matches and app
 * notifications. Every public operation first calls openDbIfNeeded, which lazily opens the shared
 * mDb through OpenHelper; the first open creates or upgrades the schema. Wrong matches are written
 * in a single transaction and read back grouped by the contact Uri that ContactUriHelper resolves
 * for each stored contact id. Notifications are inserted in batches that return their row ids.
 * They are read, or deleted, either all at once, by id, or by the pair of type and data1. closeDb
 * may be called at any time, because the next operation reopens the handle.
 */
package com.dormezo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dormezo.entities.WrongMatchEntity;
import com.dormezo.entities.WrongMatchType;
import com.dormezo.notifications.SMNotificationEntity;
import com.dormezo.notifications.SMNotificationStatus;
import com.dormezo.notifications.SMNotificationType;
import com.dormezo.syncmeapp.DormeZoApplication;
import com.dormezo.syncmecore.a.ArrayUtils;
import com.dormezo.syncmecore.c.ContactUriHelper;
import com.dormezo.syncmecore.g.ExceptionLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local database holding the wrong matches and the notifications
 * */
public class DataBaseService {
    /**
     * Single shared instance built when the class loads; it reads DormeZoApplication.context at
     * that moment, so that context must already be set.
     */
    public static final DataBaseService INSTANCE = new DataBaseService();

    /**
     * File name handed to OpenHelper; the same name is opened again after every closeDb.
     */
    private static final String DATABASE_NAME = "ss_db.db";
	/**
	 * For example, a database left at version 41 goes through OpenHelper.onUpgrade, which adds the
	 * notifications table and keeps the wrong-match rows.
	 */
	public static final int DATABASE_VERSION = 42; //in each version change update OpenHelper.onUpgrade() implementation

    private final Context mContext;
    
    /**
     * Lazily opened handle shared by all operations; null or closed means the next openDbIfNeeded
     * opens it again.
     */
    private SQLiteDatabase mDb;
	final OpenHelper mOpenHelper; 
    
	private DataBaseService() {
        mContext = DormeZoApplication.context;
        mOpenHelper = new OpenHelper(mContext);
    }

	/**
	 * getWritableDatabase is the call that runs OpenHelper.onCreate or onUpgrade when the file is
	 * new or older than DATABASE_VERSION.
	 */
	private synchronized void openDbIfNeeded(){
		if (mDb == null || !mDb.isOpen())
            mDb = mOpenHelper.getWritableDatabase();
    }
    
    public synchronized void closeDb() {
        if (mDb != null && mDb.isOpen())
            mDb.close();

        // Cleared even when the handle was already closed, so the following call always asks the
        // helper for a fresh one.
        mDb = null;
    }
    
    /**
     * Opening the database is what performs schema creation or migration, so calling this early
     * does that work before any read or write.
     */
    public void enableUpgradeIfNeeded() {
        openDbIfNeeded();
    }
    
    @Override
    protected void finalize() throws Throwable {
    	closeDb();
    	super.finalize();
    }
    
    /**
     * Wraps the entity in a one-element list so that single and batch inserts share one code path
     * and one transaction.
     */
    public void addWrongMatch(final WrongMatchEntity entity) {
        final List<WrongMatchEntity> wrongMatchEntityList = new ArrayList<WrongMatchEntity>();
        wrongMatchEntityList.add(entity);

        addWrongMatches(wrongMatchEntityList);
    }

    /**
     * Each entity becomes one row. If any insert throws, the exception is logged and
     * setTransactionSuccessful is skipped, so endTransaction rolls back the whole batch. An empty
     * collection commits an empty transaction. The table has no unique constraint, so adding the
     * same contact/network pair twice stores two rows.
     */
    public void addWrongMatches(final Collection<WrongMatchEntity> wrongMatches) {
        openDbIfNeeded();

        try {
            mDb.beginTransaction();

            for (final WrongMatchEntity entity : wrongMatches) {
                final ContentValues values = new ContentValues();
                values.put(TableWrongMatch.COL_CONTACT_ID, entity.getContactKey());
                values.put(TableWrongMatch.COL_NETWORK_ID, entity.getNetworkUid());
                values.put(TableWrongMatch.COL_NETWORK_TYPE, entity.getNetworkType());
                // The wrong-match type is stored as its getDBValue string in the column named
                // EXTRA_1, and getTypeByDBValue maps it back when rows are read.
                values.put(TableWrongMatch.COL_SOURCE_TYPE, entity.getWrongMatchType().getDBValue());
                mDb.insert(TableWrongMatch.TABLE_NAME, null, values); //Insert the wrong match
            }

            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            ExceptionLogger.log(e);
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Deletes every row whose contact key and network uid both match, whatever its network type or
     * source type; this includes any duplicates. Failures are logged and not rethrown.
     */
    public void removeWrongMatch(final WrongMatchEntity entity) {
        openDbIfNeeded();

        try {
            mDb.delete(TableWrongMatch.TABLE_NAME,
                    TableWrongMatch.COL_CONTACT_ID + "=? AND " + TableWrongMatch.COL_NETWORK_ID + "=?",
                    new String[]{entity.getContactKey(), entity.getNetworkUid()});
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Returns every notification row with no ORDER BY, so the order is whatever SQLite yields.
     */
    public List<SMNotificationEntity> getNotifications() {
        openDbIfNeeded();

        final Cursor cursor = mDb.query(TableNotifications.TABLE_NAME, null, null, null, null, null, null);
        final List<SMNotificationEntity> retList = parseNotificationsCursor(cursor);
        cursor.close();

        return retList;
    }
    
    /**
     * Both values are bound as selection arguments; the type is passed as the decimal string of
     * its getInt value.
     */
    public List<SMNotificationEntity> getNotificationsByKey(SMNotificationType type, String data1) {
        openDbIfNeeded();

        final Cursor cursor= mDb.query(TableNotifications.TABLE_NAME, null, TableNotifications.COL_TYPE+ "=? AND " + TableNotifications.COL_DATA1+ "=?",  new String[]{Integer.toString(type.getInt()), data1}, null, null, null);
        final List<SMNotificationEntity> retList = parseNotificationsCursor(cursor);
        cursor.close();

        return retList;
    }

    /**
     * Removes every notification that has this type and data1, and reports nothing about how many
     * rows went.
     */
    public void removeNotificationsByKey(SMNotificationType type, String data1) {
        openDbIfNeeded();
        mDb.delete(TableNotifications.TABLE_NAME, TableNotifications.COL_TYPE + "=? AND " + TableNotifications.COL_DATA1 + "=?", new String[]{Integer.toString(type.getInt()), data1});
    }
    
    /**
     * A null cursor yields an empty list. Column indexes are looked up once, before iterating, and
     * the cursor is closed here after the last row.
     */
    private List<SMNotificationEntity> parseNotificationsCursor(final Cursor cursor) {
        List<SMNotificationEntity> retList = new ArrayList<SMNotificationEntity>();

        if (cursor != null) {
            final int statusColIndex = cursor.getColumnIndex(TableNotifications.COL_STATUS);
            final int idColIndex = cursor.getColumnIndex(TableNotifications._ID);
            final int createdDateColIndex = cursor.getColumnIndex(TableNotifications.COL_CREATED_DATE);
            final int updatedDateColIndex = cursor.getColumnIndex(TableNotifications.COL_UPDATED_DATE);
            final int typeColIndex = cursor.getColumnIndex(TableNotifications.COL_TYPE);
            final int data1ColIndex = cursor.getColumnIndex(TableNotifications.COL_DATA1);
            final int data2ColIndex = cursor.getColumnIndex(TableNotifications.COL_DATA2);
            final int data3ColIndex = cursor.getColumnIndex(TableNotifications.COL_DATA3);
            final int data4ColIndex = cursor.getColumnIndex(TableNotifications.COL_DATA4);
            final int data5ColIndex = cursor.getColumnIndex(TableNotifications.COL_DATA5);
            final int data6ColIndex = cursor.getColumnIndex(TableNotifications.COL_DATA6);
            final int data7ColIndex = cursor.getColumnIndex(TableNotifications.COL_DATA7);
            final int subTypeColIndex = cursor.getColumnIndex(TableNotifications.COL_SUBTYPE);
            
            while (cursor.moveToNext()) {
                SMNotificationEntity entity = new SMNotificationEntity();

                entity.setId(cursor.getLong(idColIndex));
                // Status and type are stored as ints and turned back into their types through
                // fromInt.
                entity.setStatus(SMNotificationStatus.fromInt(cursor.getInt(statusColIndex)));
                entity.setCreatedTimestamp(cursor.getLong(createdDateColIndex));
                entity.setUpdatedTimestamp(cursor.getLong(updatedDateColIndex));
                entity.setType(SMNotificationType.fromInt(cursor.getInt(typeColIndex)));

                entity.setData1(cursor.getString(data1ColIndex));
                entity.setData2(cursor.getString(data2ColIndex));
                entity.setData3(cursor.getString(data3ColIndex));
                entity.setData4(cursor.getString(data4ColIndex));
                entity.setData5(cursor.getString(data5ColIndex));
                entity.setData6(cursor.getString(data6ColIndex));
                entity.setData7(cursor.getString(data7ColIndex));
                
                entity.setSubType(cursor.getInt(subTypeColIndex));
                retList.add(entity);
            }

            cursor.close();
        }

        return retList;
    }
    
	/**
	 * Returned ids follow the order of the given entities. Null or empty input returns an empty
	 * list without opening the database. Any exception, for example a null getType(), clears the
	 * list and rolls back the batch, so the caller receives an empty list and nothing is logged.
	 */
	public List<Long> addNotifications(SMNotificationEntity... entities) {
        List<Long> insertedIds = new ArrayList<>();

        if (ArrayUtils.isNullOrEmpty(entities))
            return insertedIds;

        openDbIfNeeded();

        try {
            mDb.beginTransaction();

            for (SMNotificationEntity entity : entities) {
                ContentValues values = new ContentValues();
                // A null status is written as SQL NULL, not as a number.
                values.put(TableNotifications.COL_STATUS, entity.getStatus() == null ? null : entity.getStatus().getInt());
                values.put(TableNotifications.COL_CREATED_DATE, entity.getCreatedTimestamp());
                values.put(TableNotifications.COL_UPDATED_DATE, entity.getUpdatedTimestamp());
                values.put(TableNotifications.COL_DATA1, entity.getData1());
                values.put(TableNotifications.COL_DATA2, entity.getData2());
                values.put(TableNotifications.COL_DATA3, entity.getData3());
                values.put(TableNotifications.COL_DATA4, entity.getData4());
                values.put(TableNotifications.COL_DATA5, entity.getData5());
                values.put(TableNotifications.COL_DATA6, entity.getData6());
                values.put(TableNotifications.COL_DATA7, entity.getData7());
                values.put(TableNotifications.COL_TYPE, entity.getType().getInt());
                values.put(TableNotifications.COL_SUBTYPE, entity.getSubType());

                // SQLiteDatabase.insert reports a failed row as -1 rather than throwing, so such
                // an id is added to the result and the batch still commits.
                final long insertedId = mDb.insert(TableNotifications.TABLE_NAME, null, values);
                insertedIds.add(insertedId);//Insert the notification
            }

            mDb.setTransactionSuccessful();
        } catch (Exception ex) {
            insertedIds.clear();
        } finally {
            mDb.endTransaction();
        }

        return insertedIds;
	}

    /**
     * Returns true when a row was removed; _ID is the primary key, so at most one row matches.
     */
    public boolean deleteNotification(final long notificationId) {
        openDbIfNeeded();

        int deletesCount = mDb.delete(TableNotifications.TABLE_NAME, TableNotifications._ID + "=?", new String[]{Long.toString(notificationId)});
        return deletesCount != 0;
    }
    
    /**
     * The date test is strict: with timestamp 1000, a row created at 999 is deleted but one
     * created at 1000 is kept. Only rows with this type and data1 are affected.
     */
    public boolean deleteNotificationsOlderThan(SMNotificationType type, String data1, long timestamp) {
        openDbIfNeeded();

        int deletesCount = mDb.delete(TableNotifications.TABLE_NAME, TableNotifications.COL_TYPE+"=? AND "+TableNotifications.COL_DATA1+"=? AND "+TableNotifications.COL_CREATED_DATE+"< ? ", new String[]{Integer.toString(type.getInt()), data1, Long.toString(timestamp)});
        return deletesCount != 0;
    }
    
    /**
     * Each stored row is resolved to a contact Uri, and rows that resolve to the same Uri land in
     * one set. The HashSet collapses entries only as far as WrongMatchEntity equality allows.
     */
    public Map<Uri, Set<WrongMatchEntity>> getWrongMatches() {
        openDbIfNeeded();

        //contact uri -> wrong matches of that contact
        Map<Uri, Set<WrongMatchEntity>> res = new HashMap<>();
        final String[] columns = new String[]{TableWrongMatch.COL_CONTACT_ID, TableWrongMatch.COL_NETWORK_ID, TableWrongMatch.COL_NETWORK_TYPE, TableWrongMatch.COL_SOURCE_TYPE};
        Cursor cursor = mDb.query(TableWrongMatch.TABLE_NAME, columns, null, null, null, null, null);

        if (cursor != null) {
            int contactCol = cursor.getColumnIndex(TableWrongMatch.COL_CONTACT_ID);
            int idCol = cursor.getColumnIndex(TableWrongMatch.COL_NETWORK_ID);
            int typeCol = cursor.getColumnIndex(TableWrongMatch.COL_NETWORK_TYPE);
            int sourceTypeCol = cursor.getColumnIndex(TableWrongMatch.COL_SOURCE_TYPE);

            // On an empty result, isAfterLast is already true after moveToFirst, so the loop is
            // skipped and an empty map is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                final WrongMatchEntity item = new WrongMatchEntity();
                final String contactId = cursor.getString(contactCol);
                final Uri contactUri = ContactUriHelper.getContactUri(mContext, contactId, null);
                item.setContactId(contactId);
                item.setNetworkType(cursor.getString(typeCol));
                item.setNetworkUid(cursor.getString(idCol));
                item.setWrongMatchType(WrongMatchType.getTypeByDBValue(cursor.getString(sourceTypeCol)));
                
                // Adds the entity to the contact's existing set, or starts a new set for that
                // contact.
                if (res.containsKey(contactUri)) {
                    res.get(contactUri).add(item);
                } else {
                    Set<WrongMatchEntity> list = new HashSet<>();
                    list.add(item);
                    res.put(contactUri, list);
                }

                cursor.moveToNext();
            }

            cursor.close();
        }

        return res;
    }

	/**
	 * Creates the schema on first open and migrates older files; it is invoked only through
	 * getWritableDatabase in openDbIfNeeded.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {        
        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * A new file gets both tables directly at DATABASE_VERSION, so no upgrade step runs for
         * it. Foreign keys are switched on only when the handle is writable.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            if (!db.isReadOnly()){
                db.execSQL("PRAGMA foreign_keys=ON;");
            }

            createTables(db);
        }

        /**
         * The only migration step adds the notifications table for files older than 42; an upgrade
         * from 42 or later changes nothing.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (!db.isReadOnly()){
                db.execSQL("PRAGMA foreign_keys=ON;");
            }

            if (oldVersion < 42) {
                db.execSQL(TableNotifications.TABLE_CREATION);
            }
        }

        private void createTables(SQLiteDatabase db) {
            //table - wrong match data
            db.execSQL(TableWrongMatch.TABLE_CREATION);

            //table - notifications
            db.execSQL(TableNotifications.TABLE_CREATION);
        }
    }

    /**
     * Notification columns. BaseColumns supplies _ID, the autoincrement key returned by insert.
     */
    private static class TableNotifications implements BaseColumns {
        private final static String TABLE_NAME = "notifications";

        private static final String COL_STATUS = "status";
        private static final String COL_CREATED_DATE = "created_date";
        private static final String COL_UPDATED_DATE = "updated_date";
        private static final String COL_TYPE = "type";
        public static final String COL_SUBTYPE = "subtype";
        private static final String COL_DATA1 = "data1";
        private static final String COL_DATA2 = "data2";
        private static final String COL_DATA3 = "data3";
        private static final String COL_DATA4 = "data4";
        private static final String COL_DATA5 = "data5";
        private static final String COL_DATA6 = "data6";
        private static final String COL_DATA7 = "data7";

        /**
         * Status, dates, type and subtype are INTEGER columns; the seven data slots are free TEXT.
         */
        public static final String TABLE_CREATION = "CREATE TABLE " + TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COL_STATUS + " INTEGER," +
                    COL_CREATED_DATE + " INTEGER," +
                    COL_UPDATED_DATE + " INTEGER," +
                    COL_TYPE + " INTEGER," +
                    COL_SUBTYPE + " INTEGER," +
                    COL_DATA1 + " TEXT," +
                    COL_DATA2 + " TEXT," +
                    COL_DATA3 + " TEXT," +
                    COL_DATA4 + " TEXT," +
                    COL_DATA5 + " TEXT," +
                    COL_DATA6 + " TEXT," +
                    COL_DATA7 + " TEXT" +
                ")";
    }

    /**
     * Wrong-match columns. The source type is kept in the column literally named EXTRA_1, which
     * rows written by addWrongMatches depend on.
     */
    private static class TableWrongMatch implements BaseColumns {
        private final static String TABLE_NAME = "wrongMatchTable_table";

        private static final String COL_CONTACT_ID = "contactId";   
        private static final String COL_NETWORK_ID = "networkId";
        private static final String COL_EXTRA_2 = "EXTRA_2";
        private static final String COL_SOURCE_TYPE = "EXTRA_1";
        private static final String COL_NETWORK_TYPE = "networkType";
        
        public static final String TABLE_CREATION = "CREATE TABLE " + 
        		TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_CONTACT_ID + " TEXT, " +
                COL_NETWORK_ID + " TEXT, " +
                COL_SOURCE_TYPE + " TEXT, " +
                COL_EXTRA_2 + " INTEGER, " +
                COL_NETWORK_TYPE + " TEXT " +
                ")";
    }

}
