/*
 * Keeps a SQLite index that maps a string key to a cached file path, three optional extra strings
 * and a last-update time, shared through the single INSTANCE. Each database access takes DB_LOCK,
 * opens the database through openDbIfNeeded, runs its query, update or delete, and then closes the
 * database again. put inserts a row or overwrites the existing one, and getCacheItem refreshes a
 * row's time on every hit. drop and dropByField first look the rows up, delete their files from
 * disk, and then delete the rows. extractCacheItem turns cursor rows into CacheItem objects.
 */
package com.dormezo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dormezo.syncmeapp.DormeZoApplication;
import com.dormezo.syncmecore.a.a_2;
import com.dormezo.syncmecore.g.b_2;
import com.dormezo.syncmecore.j.a.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class CacheService {

    private static final String DATABASE_NAME = "sync_cache.db";
    /**
     * This lock orders all use of the shared mDB handle; openDbIfNeeded's own synchronized keyword
     * locks the instance, which is a separate monitor.
     */
    private static final Object DB_LOCK = new Object();
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on databases that were created at a
     * lower version.
     */
    private static final int DATABASE_VERSION = 2;
    public static final CacheService INSTANCE = new CacheService();
    /**
     * Opened lazily and closed at the end of each locked block, so it is only usable inside
     * DB_LOCK after openDbIfNeeded.
     */
    private SQLiteDatabase mDB;

    /**
     * Read once, when INSTANCE is built during class initialization, so this value must already be
     * set by the first use of CacheService; OpenHelper uses it.
     */
    private final Context mContext = DormeZoApplication.a;

    /**
     * A copy of one row in which url holds the row's key. As a non-static inner class, each
     * instance keeps a reference to its CacheService.
     */
    public class CacheItem implements d_2 {

        private final String url;
        private final String path;
        private final String extra1;
        private final String extra2;
        private final String extra3;

        /**
         * The extras stay null, so a put of an item like this clears any extras that are stored.
         */
        public CacheItem(String url, String path) {
            this(url, path, null, null, null);
        }

        public CacheItem(String url, String path, String extra1, String extra2, String extra3){
            this.url = url;
            this.path = path;
            this.extra1 = extra1;
            this.extra2 = extra2;
            this.extra3 = extra3;
        }

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }

        public String getExtra1() {
            return extra1;
        }

        public String getExtra2() {
            return extra2;
        }

        public String getExtra3() {
            return extra3;
        }
    }


    private CacheService() {
    }

    // simply match by url
    public d_2 get(Context context, String url){
        return getCacheItem(context, url);
    }

    public void put(Context context, String url, String filePath) {
        // Passes null extras, so updating an existing key with this overload clears its three
        // extra columns.
        put(url, filePath, null, null, null);
    }

    /**
     * Does nothing when key or filePath is null or empty. The lookup and the insert run under one
     * DB_LOCK, which keeps these puts from creating two rows for one key even though the table has
     * no unique constraint.
     */
    public void put(String key, String filePath, String extra1, String extra2, String extra3) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filePath))
            return;
        synchronized (DB_LOCK) {
            openDbIfNeeded();
            // Only whether a matching row exists is used here; its values are not read.
            final Cursor c = mDB.query(TableCachedItems.TABLE_NAME, new String[]{}, TableCachedItems.COL_KEY + "=?", new String[]{key}, null, null, null);
            if (c.moveToFirst()) {
                c.close();
                // entry for this key exists.
                // update lastUpdate time, file path and extras
                ContentValues values = new ContentValues();
                // The update overwrites every extra, so a null argument clears the stored value
                // rather than keeping it.
                values.put(TableCachedItems.COL_LAST_UPDATE, System.currentTimeMillis());
                values.put(TableCachedItems.COL_FILEPATH, filePath);
                values.put(TableCachedItems.COL_EXTRA_1, extra1);
                values.put(TableCachedItems.COL_EXTRA_2, extra2);
                values.put(TableCachedItems.COL_EXTRA_3, extra3);
                mDB.update(TableCachedItems.TABLE_NAME, values, TableCachedItems.COL_KEY + "=?", new String[]{key});

            } else {
                c.close();
                // InsertHelper maps each column name to a bind index from the table schema, so the
                // bind calls below must use the indexes fetched here.
                DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(mDB, TableCachedItems.TABLE_NAME);
                // init columns index
                int columnKey = inserter.getColumnIndex(TableCachedItems.COL_KEY);
                int columnFilePath = inserter.getColumnIndex(TableCachedItems.COL_FILEPATH);
                int columnLastUpdate = inserter.getColumnIndex(TableCachedItems.COL_LAST_UPDATE);
                int columnExtra1 = inserter.getColumnIndex(TableCachedItems.COL_EXTRA_1);
                int columnExtra2 = inserter.getColumnIndex(TableCachedItems.COL_EXTRA_2);
                int columnExtra3 = inserter.getColumnIndex(TableCachedItems.COL_EXTRA_3);

                inserter.prepareForInsert();
                inserter.bind(columnKey, key);
                inserter.bind(columnFilePath, filePath);
                inserter.bind(columnLastUpdate, System.currentTimeMillis());
                inserter.bind(columnExtra1, extra1);
                inserter.bind(columnExtra2, extra2);
                inserter.bind(columnExtra3, extra3);
                inserter.execute();
                inserter.close();
            }
            // Closing here means the next call reopens the database through openDbIfNeeded.
            mDB.close();
        }
    }

    /**
     * Returns null for an empty key, for a key with no row, or when extractCacheItem cannot find
     * the id column. Each hit sets last_upd to the current time. If that update throws, the
     * exception is handed to b_2.a and the item is still returned.
     */
    public CacheItem getCacheItem(Context context, String key) {
        if (TextUtils.isEmpty(key))
            return null;
        CacheItem cacheItem = null;
        synchronized (DB_LOCK) {
            openDbIfNeeded();
            final Cursor c = mDB.query(TableCachedItems.TABLE_NAME, new String[]{}, TableCachedItems.COL_KEY + "=?", new String[]{key}, null, null, null);
            if (c.moveToFirst()) {
                cacheItem = extractCacheItem(c);
            }
            c.close();

            // update last update time
            if (cacheItem != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put(TableCachedItems.COL_LAST_UPDATE, System.currentTimeMillis());
                    mDB.update(TableCachedItems.TABLE_NAME, values, TableCachedItems.COL_KEY + "=?", new String[]{key});
                } catch (Exception ignore) {
                    b_2.a(ignore);
                }
            }
            mDB.close();
            return cacheItem;
        }
    }

    /**
     * field is concatenated into the SQL as a column name and should be one of the
     * TableCachedItems names, while value is bound as a parameter. Returns null for an empty value
     * and otherwise a list, which is empty when nothing matches.
     */
    public List<CacheItem> getByField(String value, String field){
        if(TextUtils.isEmpty(value))
            return null;
        synchronized (DB_LOCK){
            openDbIfNeeded();
            // A null projection selects every column, so extractCacheItem finds the id column and
            // adds no null entries.
            final Cursor c = mDB.query(TableCachedItems.TABLE_NAME, null, field + "=?", new String[]{value}, null, null, null);
            List<CacheItem> cacheItems = new ArrayList<>();
            while(c.moveToNext())
                cacheItems.add(extractCacheItem(c));
            c.close();
            mDB.close();
            return cacheItems;
        }
    }

    /**
     * The cursor must already be on a row. Extra columns that are missing from the cursor yield
     * null instead of an error.
     */
    private CacheItem extractCacheItem(Cursor c){
        int columnId = c.getColumnIndex(TableCachedItems.COL_ID);
        if (columnId == -1)
            return null;
        final String path = c.getString(c.getColumnIndex(TableCachedItems.COL_FILEPATH));
        final String key = c.getString(c.getColumnIndex(TableCachedItems.COL_KEY));

        int index = c.getColumnIndex(TableCachedItems.COL_EXTRA_1);
        String extra1 = index < 0 ? null : c.getString(index);

        index = c.getColumnIndex(TableCachedItems.COL_EXTRA_2);
        String extra2 = index < 0 ? null : c.getString(index);

        index = c.getColumnIndex(TableCachedItems.COL_EXTRA_3);
        String extra3 = index < 0 ? null : c.getString(index);
        return new CacheItem(key, path, extra1, extra2, extra3);
    }

    /**
     * Looks the row up first, which also refreshes its time, deletes the file, and then takes the
     * lock again to delete the row. When nothing matches, the method returns with both file and
     * row left alone.
     */
    public void drop(Context context, String key) {
        final CacheItem cacheItem = getCacheItem(context, key);
        if (cacheItem == null)
            return;

        // first delete the file
        final File cachedFile = new File(cacheItem.getPath());
        // deleteQuietly does not throw when the file is missing or cannot be deleted, so the row
        // is deleted either way.
        FileUtils.deleteQuietly(cachedFile);

        // delete the db entry
        synchronized (DB_LOCK) {
            openDbIfNeeded();
            mDB.delete(TableCachedItems.TABLE_NAME, TableCachedItems.COL_KEY + "=?", new String[]{key});
            mDB.close();
        }
    }

    /**
     * Uses the same column-name rule as getByField. It returns early when a_2.a is true for the
     * looked-up list; otherwise it deletes each file and then removes all matching rows in one
     * statement.
     */
    public void dropByField(String fieldName, String value){
        final List<CacheItem> items = getByField(value, fieldName);
        if(a_2.a(items))
            return;

        for(CacheItem item : items) {
            // first delete the file
            final File cachedFile = new File(item.getPath());
            FileUtils.deleteQuietly(cachedFile);

        }

        // delete the db entries
        synchronized (DB_LOCK) {
            openDbIfNeeded();
            final String whereClause =  fieldName+ "=?";
            mDB.delete(TableCachedItems.TABLE_NAME, whereClause, new String[]{value});
            mDB.close();
        }


    }

    /**
     * Callers already hold DB_LOCK. A new handle is opened only when mDB is null or closed, and
     * getWritableDatabase runs onCreate or onUpgrade when needed.
     */
    private synchronized void openDbIfNeeded() {
        if (mDB != null && mDB.isOpen())
            return;
        mDB = new OpenHelper(mContext).getWritableDatabase();
    }

    /**
     * These names double as the valid field arguments for getByField and dropByField.
     */
    public static class TableCachedItems {
        public static final String TABLE_NAME = "CachedItems";
        public static final String COL_ID = "id";
        public static final String COL_KEY = "key";
        public static final String COL_FILEPATH = "path";
        public static final String COL_EXTRA_1 = "extra_1";
        public static final String COL_EXTRA_2 = "extra_2";
        public static final String COL_EXTRA_3 = "extra_3";
        public static final String COL_LAST_UPDATE = "last_upd";
    }

    /**
     * DBHelper.
     */
    private static final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert. key has no UNIQUE
            // constraint, which is why each key has one row only because of put's lookup.
            db.execSQL("CREATE TABLE " + TableCachedItems.TABLE_NAME + " (" +
                    TableCachedItems.COL_ID + " INTEGER PRIMARY KEY, " +
                    TableCachedItems.COL_FILEPATH + " TEXT, " +
                    TableCachedItems.COL_KEY + " TEXT, " +
                    TableCachedItems.COL_EXTRA_1 + " TEXT, " +
                    TableCachedItems.COL_EXTRA_2 + " TEXT, " +
                    TableCachedItems.COL_EXTRA_3 + " TEXT, " +
                    TableCachedItems.COL_LAST_UPDATE + " INTEGER " + ") ");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Tables created at version 1 lack the extra columns. This step adds them so they
            // match onCreate, and reads of the extras on old rows return null.
            if (oldVersion <= 1) {
                db.execSQL("ALTER TABLE " + TableCachedItems.TABLE_NAME + " ADD COLUMN " + TableCachedItems.COL_EXTRA_1 + " TEXT");
                db.execSQL("ALTER TABLE " + TableCachedItems.TABLE_NAME + " ADD COLUMN " + TableCachedItems.COL_EXTRA_2 + " TEXT");
                db.execSQL("ALTER TABLE " + TableCachedItems.TABLE_NAME + " ADD COLUMN " + TableCachedItems.COL_EXTRA_3 + " TEXT");
            }
        }
    }

}
