/*
 * Base for per-table data access, fixed to one TableType at construction. Deletes, database
 * handles and saves are all passed on to the DBManager singleton. A list save runs in one
 * transaction, while a single save does not.
 */
package com.dormezo.birthdays.infrastructure.general;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class BaseDataAccess<E extends Entity> {

    protected DBManager.TableType mTableType;

    public BaseDataAccess(DBManager.TableType tableType) {
        mTableType = tableType;
    }

    public void deleteAllData() {
        DBManager.INSTANCE.deleteAllData(mTableType);
    }

    public SQLiteDatabase getReadableDB() {
        return DBManager.INSTANCE.getReadableDB();
    }

    public SQLiteDatabase getWritableDB() {
        return DBManager.INSTANCE.getWritableDB();
    }

    public void save(E entity) {
        DBManager.INSTANCE.insertEntity(mTableType, entity);
    }

    public void save(List<E> entities) {
        DBManager.INSTANCE.insertEntities(mTableType, entities);
    }
}
