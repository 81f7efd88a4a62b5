/*
 * Owns the single SQLite database that holds the experiments table, and offers batch writes,
 * deletes and a full read of ExperimentEntity rows. INSTANCE is the only instance because the
 * constructor is private. The schema comes from getTables, getVersion and onUpgrade, and the
 * connection comes from createOpenHelper.
 */
package com.dormezo.ab_testing.dormezo_server.db;

import com.dormezo.ab_testing.dormezo_server.ExperimentsManager;
import com.dormezo.syncmeapp.DormeZoApplication;
import com.dormezo.syncmecore.a.b;
import com.yahoo.squidb.android.AndroidOpenHelper;
import com.yahoo.squidb.data.ISQLiteDatabase;
import com.yahoo.squidb.data.ISQLiteOpenHelper;
import com.yahoo.squidb.data.SquidCursor;
import com.yahoo.squidb.data.SquidDatabase;
import com.yahoo.squidb.sql.Query;
import com.yahoo.squidb.sql.Table;
import com.yahoo.squidb.sql.TableStatement;

import java.util.ArrayList;
import java.util.Collection;

public class ExperimentsDbManager extends SquidDatabase {
    public static final ExperimentsDbManager INSTANCE = new ExperimentsDbManager();

    private ExperimentsDbManager() {
    }

    /**
     * Writes every entity with REPLACE, so one whose experimentId already exists displaces the old
     * row. It then deletes the rows whose _id is in the given collection. Both steps run in one
     * transaction, which is marked successful only after both are done. An empty entity list
     * returns before any work, so the deletions are skipped as well.
     */
    public void addOrUpdateExperiments(ArrayList<ExperimentEntity> experimentEntities, Collection<String> allExperimentsVersionsDbIds) {
        if (experimentEntities.isEmpty()) return;

        beginTransaction();
        for (ExperimentEntity experimentEntity : experimentEntities) {
            persistWithOnConflict(experimentEntity, TableStatement.ConflictAlgorithm.REPLACE);
        }

        if (!allExperimentsVersionsDbIds.isEmpty()) {
            deleteWhere(ExperimentEntity.class, ExperimentEntity.ID.in(allExperimentsVersionsDbIds));
        }

        setTransactionSuccessful();
        endTransaction();
    }

    public void deleteExperimentsByDbIds(Collection<Long> allExperimentsVersionsDbIds) {
        if (b.i(allExperimentsVersionsDbIds)) return;
        deleteWhere(ExperimentEntity.class, ExperimentEntity.ID.in(allExperimentsVersionsDbIds));
    }

    public void deleteExperimentsByLevel(ExperimentsManager.ExperimentLevel experimentLevel) {
        deleteWhere(ExperimentEntity.class, ExperimentEntity.EXPERIMENT_LEVEL.eq(experimentLevel.getTypeNumber()));
    }

    public ArrayList<ExperimentEntity> getAllExperiments() {
        SquidCursor<ExperimentEntity> squidCursor = query(ExperimentEntity.class, Query.select().from(ExperimentEntity.TABLE));
        // Sizes the list to the cursor's row count, or to zero when query returned null; in that
        // case the empty list is returned at once.
        ArrayList<ExperimentEntity> experiments = new ArrayList<>(squidCursor != null ? squidCursor.getCount() : 0);

        if (squidCursor == null) return experiments;

        // Steps from the first row until past the last, building one entity per row. With zero
        // rows, moveToFirst leaves the cursor after the last row, so the loop body never runs.
        squidCursor.moveToFirst();
        while (!squidCursor.isAfterLast()) {
            experiments.add(new ExperimentEntity(squidCursor));
            squidCursor.moveToNext();
        }

        squidCursor.close();

        return experiments;
    }

    @Override
    public String getName() {
        return "com_dormezo_ab_experiments.db";
    }

    @Override
    protected int getVersion() {
        return 2;
    }

    @Override
    protected Table[] getTables() {
        return new Table[]{
                ExperimentEntity.TABLE
        };
    }

    @Override
    protected boolean onUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases at version 1 lack the tag column, so an upgrade from 1 to version 2 adds it.
        if (oldVersion == 1) {
            tryAddColumn(ExperimentEntity.TAG);
        }

        return true;
    }

    @Override
    protected ISQLiteOpenHelper createOpenHelper(String dbName, SquidDatabase.OpenHelperDelegate delegate, int version) {
        return new AndroidOpenHelper(DormeZoApplication.d_4, dbName, delegate, version);
    }
}
