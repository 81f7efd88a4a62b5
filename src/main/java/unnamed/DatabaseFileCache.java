/*
 * Keeps an SQLite index of cached files: one CachedItems row per key, holding the file path, three
 * optional extra strings, a last-update time and a stored file size. Each public operation takes
 * LOCK, opens the database through openDatabase and closes it before returning. cacheSize holds
 * the running byte total; initialize computes it once from the files on disk and putWithExtras
 * keeps it current. When the total passes 262144000 bytes (250 MiB), files and rows are evicted
 * oldest last_upd first, and get refreshes last_upd so entries that are read move to the back of
 * that order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DatabaseFileCache {
    /**
     * Shared instance; the constructor is still public, but every instance uses the same static
     * LOCK.
     */
    public static final DatabaseFileCache INSTANCE = new DatabaseFileCache();
    /**
     * Guards each open-use-close sequence on the database; openDatabase itself synchronises on the
     * instance, a separate monitor.
     */
    public static final Object LOCK = new Object();
    public SQLiteDatabase database;
    /**
     * -1 means not yet computed; initialize returns at once for any value of 0 or more.
     */
    public long cacheSize = -1;

    /**
     * Read-only snapshot of one row; extras are null when the row holds none or the cursor lacks
     * those columns.
     */
    public static class CacheEntry {
        public final String extra1;
        public final String extra2;
        public final String extra3;
        public final String key;
        public final String path;

        public CacheEntry(String key, String path, String extra1, String extra2, String extra3) {
            this.key = key;
            this.path = path;
            this.extra1 = extra1;
            this.extra2 = extra2;
            this.extra3 = extra3;
        }
    }

    /**
     * The lookup goes through get, so last_upd is refreshed just before the row is deleted; an
     * unknown key does nothing.
     */
    public void remove(@NonNull Context context, String key) {
        CacheEntry entry = get(context, key);
        if (entry == null) {
            return;
        }
        ContextManager.deleteFile(entry.path);
        synchronized (LOCK) {
            openDatabase(context);
            this.database.delete("CachedItems", "key=?", new String[]{key});
            this.database.close();
        }
    }

    /**
     * columnName is spliced into the SQL text, so it must be a real column name; only value is
     * bound. The argument order is the reverse of getAllByColumn's.
     */
    public void removeAllByColumn(@NonNull Context context, @NonNull String columnName, String value) {
        List<CacheEntry> entries = getAllByColumn(context, value, columnName);
        // Also covers the null that getAllByColumn returns when TextUtils3.isNullOrEmptyLegacy
        // rejects value.
        if (CollectionUtils.isCollectionNullOrEmpty(entries)) {
            return;
        }
        for (CacheEntry entry : entries) {
            ContextManager.deleteFile(entry.path);
        }
        synchronized (LOCK) {
            openDatabase(context);
            this.database.delete("CachedItems", columnName + "=?", new String[]{value});
            this.database.close();
        }
    }

    /**
     * A cursor without an id column yields null; path and key are read unconditionally, while each
     * extra is read only if its column is present.
     */
    public final CacheEntry readEntry(@NonNull Cursor cursor) {
        int idIndex = cursor.getColumnIndex("id");
        if (idIndex == -1) {
            return null;
        }
        String path = cursor.getString(cursor.getColumnIndex("path"));
        String key = cursor.getString(cursor.getColumnIndex("key"));
        String extra1 = null;
        String extra2 = null, extra3 = null;
        int extra1Index = cursor.getColumnIndex("extra_1");
        if (extra1Index >= 0) {
            extra1 = cursor.getString(extra1Index);
        }
        int extra2Index = cursor.getColumnIndex("extra_2");
        if (extra2Index >= 0) {
            extra2 = cursor.getString(extra2Index);
        }
        int extra3Index = cursor.getColumnIndex("extra_3");
        if (extra3Index >= 0) {
            extra3 = cursor.getString(extra3Index);
        }
        return new CacheEntry(key, path, extra1, extra2, extra3);
    }

    /**
     * The total comes from file lengths on disk, not from the stored file_size values; a missing
     * file counts as 0.
     */
    public void initialize(@NonNull Context context) {
        if (this.cacheSize >= 0) {
            return;
        }
        synchronized (LOCK) {
            openDatabase(context);
            Cursor cursor = null;
            try {
                try {
                    this.database.beginTransaction();
                    cursor = this.database.query("CachedItems", new String[]{"path"}, null, null, null, null, "last_upd ASC");
                    int count = cursor.getCount();
                    // The return still runs the finally block, which ends the transaction unmarked
                    // and closes the database.
                    if (count == 0) {
                        this.cacheSize = 0L;
                        return;
                    }
                    ArrayList<android.util.Pair<String, Long>> arr = new ArrayList<>(count);
                    this.cacheSize = 0L;
                    int colIdx = cursor.getColumnIndex("path");
                    // Rows arrive oldest last_upd first, so arr is already in eviction order.
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(colIdx);
                        long fileSize = new File(path).length();
                        this.cacheSize += fileSize;
                        arr.add(new android.util.Pair<>(path, fileSize));
                    }
                    FileDownloader.closeQuietly(cursor);
                    cursor = null;
                    // Evict least recently used files until the cache fits in 250 MB
                    if (this.cacheSize > 262144000) {
                        // Example: sizes 200, 60 and 10 MiB, oldest first, total 270 MiB; deleting
                        // the 200 MiB file leaves 70 MiB, so the loop stops after one file and the
                        // IN list holds one escaped path.
                        ArrayList<String> toDel = new ArrayList<>(arr.size());
                        for (android.util.Pair<String, Long> p : arr) {
                            String filePath = p.first;
                            long fileLength = p.second.longValue();
                            new File(filePath).delete();
                            toDel.add(DatabaseUtils.sqlEscapeString(filePath));
                            this.cacheSize -= fileLength;
                            if (this.cacheSize <= 262144000L) break;
                        }
                        this.database.delete("CachedItems", "path IN (" + TextUtils.join(",", toDel.toArray(new String[0])) + ")", null);
                    }
                    this.database.setTransactionSuccessful();
                } catch (Exception ignored) {
                    // Any failure resets the total to 0, and because setTransactionSuccessful was
                    // not reached the row deletions roll back, though deleted files stay gone.
                    this.cacheSize = 0L;
                }
            } finally {
                FileDownloader.closeQuietly(cursor);
                this.database.endTransaction();
                this.database.close();
            }
        }
    }

    public final synchronized void openDatabase(@NonNull Context context) {
        if (this.database == null || !this.database.isOpen()) {
            this.database = new DatabaseHelper(context).getWritableDatabase();
        }
    }

    /**
     * Passing null extras overwrites any extras an existing row for key already had.
     */
    public void put(@NonNull Context context, @NonNull String key, @NonNull String value) {
        putWithExtras(context, key, value, null, null, null);
    }

    /**
     * Null or empty key or value, as judged by TextUtils3.isNullOrEmptyLegacy, returns without
     * effect. Exceptions are not caught: the finally block rolls back the transaction, closes the
     * database and leaves cacheSize unchanged.
     */
    public final void putWithExtras(@NonNull Context context, @NonNull String key, @NonNull String value, @Nullable String extra1, @Nullable String extra2, @Nullable String extra3) {
        if (TextUtils3.isNullOrEmptyLegacy(key) || TextUtils3.isNullOrEmptyLegacy(value)) return;
        synchronized (LOCK) {
            openDatabase(context);
            Cursor cursor = null;
            try {
                this.database.beginTransaction();
                File f = new File(value);
                long targetFileSize = f.length();
                cursor = this.database.query("CachedItems", new String[]{"file_size"}, "key=?", new String[]{key}, null, null, null);
                long oldFileSize = 0L;
                if (cursor.moveToFirst()) {
                    // The replaced entry's stored size is subtracted from the total below; a
                    // negative stored value is clamped to 0.
                    oldFileSize = Math.max(0L, cursor.getLong(cursor.getColumnIndex("file_size")));
                    FileDownloader.closeQuietly(cursor);
                    ContentValues values = new ContentValues();
                    values.put("last_upd", Long.valueOf(System.currentTimeMillis()));
                    values.put("path", value);
                    values.put("extra_1", extra1);
                    values.put("extra_2", extra2);
                    values.put("extra_3", extra3);
                    values.put("file_size", targetFileSize);
                    this.database.update("CachedItems", values, "key=?", new String[]{key});
                } else {
                    FileDownloader.closeQuietly(cursor);
                    cursor = null;
                    // No row for key yet, so one is inserted and oldFileSize stays 0.
                    DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(this.database, "CachedItems");
                    helper.prepareForInsert();
                    helper.bind(helper.getColumnIndex("key"), key);
                    helper.bind(helper.getColumnIndex("path"), value);
                    helper.bind(helper.getColumnIndex("last_upd"), System.currentTimeMillis());
                    helper.bind(helper.getColumnIndex("extra_1"), extra1);
                    helper.bind(helper.getColumnIndex("extra_2"), extra2);
                    helper.bind(helper.getColumnIndex("extra_3"), extra3);
                    helper.bind(helper.getColumnIndex("file_size"), targetFileSize);
                    helper.execute();
                    helper.close();
                }
                // Builds on cacheSize, so this is a byte count only once initialize has run.
                // Example: 240 MiB cached plus a new 20 MiB file under a new key gives 260 MiB,
                // over the limit.
                long newCacheSize = this.cacheSize + targetFileSize - oldFileSize;
                if (newCacheSize - 262144000L > 0) {
                    cursor = this.database.query("CachedItems", new String[]{"path"}, null, null, null, null, "last_upd ASC");
                    int pathIdx = cursor.getColumnIndex("path");
                    ArrayList<String> delQueries = new ArrayList<>(cursor.getCount());
                    if (cursor.getCount() > 0) {
                        // Continuing the example, deleting an oldest 15 MiB file brings the total
                        // to 245 MiB and ends the loop. The row just written has the newest
                        // timestamp, so it comes last, yet it is still removed if older files do
                        // not free enough.
                        while (newCacheSize > 262144000L && cursor.moveToNext()) {
                            String pathToDel = cursor.getString(pathIdx);
                            delQueries.add(DatabaseUtils.sqlEscapeString(pathToDel));
                            File delF = new File(pathToDel);
                            long delSize = delF.length();
                            delF.delete();
                            newCacheSize -= delSize;
                        }
                        FileDownloader.closeQuietly(cursor);
                        cursor = null;
                        // The IN list is never empty: the loop condition holds on entry and the
                        // cursor has rows, so at least one path was added.
                        this.database.delete("CachedItems", "path IN (" + TextUtils.join(",", delQueries.toArray(new String[0])) + ")", null);
                    }
                }
                this.database.setTransactionSuccessful();
                this.cacheSize = newCacheSize;
            } finally {
                FileDownloader.closeQuietly(cursor);
                this.database.endTransaction();
                this.database.close();
            }
        }
    }

    /**
     * Returns null for an unknown or rejected key. A hit stamps last_upd with the current time,
     * moving the entry to the newest end of the eviction order; a failing update is printed and
     * the entry is still returned.
     */
    @Nullable
    public CacheEntry get(@NonNull Context context, @NonNull String key) {
        if (TextUtils3.isNullOrEmptyLegacy(key)) return null;
        synchronized (LOCK) {
            openDatabase(context);
            Cursor cursor = this.database.query("CachedItems", null, "key=?", new String[]{key}, null, null, null);
            CacheEntry entry = null;
            if (cursor.moveToFirst()) {
                entry = readEntry(cursor);
            }
            cursor.close();
            if (entry != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("last_upd", Long.valueOf(System.currentTimeMillis()));
                    this.database.update("CachedItems", values, "key=?", new String[]{key});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.database.close();
            return entry;
        }
    }

    /**
     * Returns a possibly empty list, or null when value is rejected; columnName is concatenated
     * into the SQL, and unlike get this leaves last_upd untouched.
     */
    @Nullable
    public List<CacheEntry> getAllByColumn(@NonNull Context context, @NonNull String value, @NonNull String columnName) {
        if (TextUtils3.isNullOrEmptyLegacy(value)) return null;
        synchronized (LOCK) {
            openDatabase(context);
            Cursor cursor = this.database.query("CachedItems", null, columnName + "=?", new String[]{value}, null, null, null);
            ArrayList<CacheEntry> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(readEntry(cursor));
            }
            cursor.close();
            this.database.close();
            return list;
        }
    }

    public static final class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "com_dormezo_cache.db", (SQLiteDatabase.CursorFactory) null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL("CREATE TABLE CachedItems (id INTEGER PRIMARY KEY, path TEXT, key TEXT,extra_1 TEXT, extra_2 TEXT, extra_3 TEXT, last_upd INTEGER , file_size INTEGER ) ");
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            if (oldVersion < 1) {
                database.execSQL("ALTER TABLE CachedItems ADD COLUMN extra_1 TEXT");
                database.execSQL("ALTER TABLE CachedItems ADD COLUMN extra_2 TEXT");
                database.execSQL("ALTER TABLE CachedItems ADD COLUMN extra_3 TEXT");
            }
            if (oldVersion >= 2) {
                return;
            }
            // Databases older than version 2 reach this point: add file_size, then backfill it
            // from the files on disk.
            database.execSQL("ALTER TABLE CachedItems ADD COLUMN file_size INTEGER");

            // Fill in file sizes for existing rows and drop rows whose files are gone
            database.beginTransaction();
            try (Cursor c = database.query("CachedItems", new String[]{"id", "path"}, null, null, null, null, null)){
                int count = c.getCount();
                if (count > 0) {
                    // Missing-file rows are collected and deleted after the scan, so rows are not
                    // removed while the cursor still walks them.
                    HashSet<Long> deadEntries = new HashSet<>(count);
                    int columnIndex = c.getColumnIndex("id");
                    int columnIndex2 = c.getColumnIndex("path");
                    while (c.moveToNext()) {
                        String path = c.getString(columnIndex2);
                        File file = new File(path);
                        long id = c.getLong(columnIndex);
                        if (!file.exists()) {
                            deadEntries.add(id);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put("file_size", file.length());
                            // The projection holds only id and path, so the update rewrites those
                            // two as strings alongside the measured file_size.
                            for (int i = 0; i < c.getColumnCount(); i++) {
                                String columnName = c.getColumnName(i);
                                if (!"file_size".equals(columnName)) {
                                    values.put(columnName, c.getString(i));
                                }
                            }
                            database.update("CachedItems", values, "id=?", new String[]{Long.toString(id)});
                        }
                    }

                    Iterator<Long> it = deadEntries.iterator();
                    while (it.hasNext()) {
                        database.delete("CachedItems", "id=?", new String[]{Long.toString(it.next().longValue())});
                    }
                }
                // Marks the backfill and deletions for commit; an exception skips this and
                // endTransaction rolls them back.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }
}
