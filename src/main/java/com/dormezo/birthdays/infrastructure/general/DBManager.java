/*
 * Singleton that owns the SQLite database through a private SQLiteOpenHelper. It creates the
 * schema from BirthdaysTable on first open and adds columns on upgrade. It also offers delete-all
 * and insert operations for each TableType, which BaseDataAccess subclasses call.
 */
package com.dormezo.birthdays.infrastructure.general;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormezo.birthdays.BirthdaysSDK;
import com.dormezo.birthdays.tables.BirthdaysTable;

import java.util.List;

public class DBManager {

    /**
     * Built when the class loads, and the constructor needs BirthdaysSDK's context, so that
     * context must exist before DBManager is first touched.
     */
    public static final DBManager INSTANCE = new DBManager();

    private static final String DATABASE_NAME = "ss_birthdays_db" + ".db";
    /**
     * Raising this makes onUpgrade run once on existing installs, and each new version needs a
     * matching step there.
     */
    private static final int DATABASE_VERSION = 3;

    private final DatabaseOpenHelper mDatabaseOpenHelper;

    public enum TableType {
        /**
         * Each constant carries the SQL table name that every query and Table subclass uses.
         */
        BIRTHDAY("birthdays"),;

        private final String mTableName;

        TableType(String tableName) {
            this.mTableName = tableName;
        }

        public String getTableName() {
            return mTableName;
        }
    }

    private DBManager() {
        super();
        // create open helper, when manager is constructed
        this.mDatabaseOpenHelper = new DatabaseOpenHelper(BirthdaysSDK.INSTANCE.getContext());
    }

    public void deleteAllData(TableType tableType) {
        SQLiteDatabase db = getWritableDB();
        // A null where-clause removes every row but keeps the table.
        db.delete(tableType.getTableName(), null, null);
    }

    @Override
    protected void finalize() throws Throwable {
        // close helper, when manager is finalized
        this.mDatabaseOpenHelper.close();
        super.finalize();
    }

    public SQLiteDatabase getReadableDB() {
        return this.mDatabaseOpenHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDB() {
        return this.mDatabaseOpenHelper.getWritableDatabase();
    }

    /*
     * creates new rows in db from a given entities
     */
    public void insertEntities(TableType tableType, List<? extends Entity> entities) {
        SQLiteDatabase db = getWritableDB();
        try {
            // The whole batch is one transaction. An exception skips setTransactionSuccessful, so
            // every row in the batch is rolled back and the error is passed on to the caller.
            db.beginTransaction();
            for (Entity entity : entities) {
                // SQLiteDatabase.insert returns -1 on a failed row instead of throwing, so such a
                // row is skipped and the rest of the batch still commits.
                db.insert(tableType.getTableName(), null, entity.toContentValues());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Exception occurred while writing the data. Let the caller know.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    public void insertEntity(TableType tableType, Entity entity) {
        // A single insert runs on its own outside any transaction.
        getWritableDB().insert(tableType.getTableName(), null, entity.toContentValues());
    }

    private static class DatabaseOpenHelper extends SQLiteOpenHelper {

        public DatabaseOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // create tables
            db.execSQL(new BirthdaysTable().getCreateStatement());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //add new columns of BirthdaysTable
            if (oldVersion < 2) {
                String alterStatement = "ALTER TABLE " + TableType.BIRTHDAY.getTableName() + " ADD COLUMN " + "CONTACT_KEY" + " TEXT";
                db.execSQL(alterStatement);
            }
            if (oldVersion < 3) {
                String alterStatement = "ALTER TABLE " + TableType.BIRTHDAY.getTableName() + " ADD COLUMN " + "PHONE_NUMBER" + " TEXT";
                db.execSQL(alterStatement);
                alterStatement = "ALTER TABLE " + TableType.BIRTHDAY.getTableName() + " ADD COLUMN " + "BIG_PICTURE_URL" + " TEXT";
                db.execSQL(alterStatement);
            }
        }
    }
}
