/*
 * Maps one row of the experiments table to a SquiDB model. Static Property objects describe the
 * six columns, and the typed getters and setters read and write values through the inherited get
 * and set calls keyed by those properties. Rows come in through the constructors, which fill the
 * model from ContentValues, a cursor or a map. ExperimentsDbManager persists, queries and deletes
 * these models, and each setter returns this so calls can be chained.
 */
package com.dormezo.ab_testing.dormezo_server.db;

import android.content.ContentValues;
import android.os.Parcelable;

import com.yahoo.squidb.android.AndroidTableModel;
import com.yahoo.squidb.android.ModelCreator;
import com.yahoo.squidb.data.SquidCursor;
import com.yahoo.squidb.data.ValuesStorage;
import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Table;
import com.yahoo.squidb.sql.TableModelName;

import java.util.Map;

public class ExperimentEntity extends AndroidTableModel {
    /**
     * Allocated with six empty slots and filled in the static block below, because each column
     * property needs TABLE_MODEL_NAME, which in turn needs TABLE. Slot order is _id, experimentId,
     * experimentJson, tag, experimentVersion, experimentLevel.
     */
    public static final Property<?>[] PROPERTIES = new Property<?>[6];

    /**
     * The UNIQUE(experimentId) constraint is what lets ExperimentsDbManager, persisting with the
     * REPLACE conflict algorithm, displace an existing row that has the same experimentId.
     */
    public static final Table TABLE = new Table(ExperimentEntity.class, PROPERTIES, "experiments", null, "UNIQUE(experimentId)");

    public static final TableModelName TABLE_MODEL_NAME = new TableModelName(ExperimentEntity.class, TABLE.getName());

    public static final Property.LongProperty ID = new Property.LongProperty(TABLE_MODEL_NAME, "_id", "PRIMARY KEY AUTOINCREMENT");

    public static final Property.StringProperty EXPERIMENT_ID = new Property.StringProperty(TABLE_MODEL_NAME, "experimentId");

    public static final Property.StringProperty EXPERIMENT_JSON = new Property.StringProperty(TABLE_MODEL_NAME, "experimentJson");

    public static final Property.StringProperty TAG = new Property.StringProperty(TABLE_MODEL_NAME, "tag");

    public static final Property.IntegerProperty EXPERIMENT_VERSION = new Property.IntegerProperty(TABLE_MODEL_NAME, "experimentVersion");

    public static final Property.IntegerProperty EXPERIMENT_LEVEL = new Property.IntegerProperty(TABLE_MODEL_NAME, "experimentLevel");
    static {
        // Ties _id to the table as its row id column, matching what getRowIdProperty returns
        // below.
        TABLE.setRowIdProperty(ID);
        PROPERTIES[0] = ID;
        PROPERTIES[1] = EXPERIMENT_ID;
        PROPERTIES[2] = EXPERIMENT_JSON;
        PROPERTIES[3] = TAG;
        PROPERTIES[4] = EXPERIMENT_VERSION;
        PROPERTIES[5] = EXPERIMENT_LEVEL;
    }

    public ExperimentEntity() {
        super();
    }

    public ExperimentEntity(ContentValues contentValues) {
        this(contentValues, PROPERTIES);
    }

    /**
     * Reads only the listed properties from the ContentValues, so a caller can load a subset of
     * columns; the one-argument form passes all six.
     */
    public ExperimentEntity(ContentValues contentValues, Property<?>... properties) {
        this();
        readPropertiesFromContentValues(contentValues, properties);
    }

    public ExperimentEntity(SquidCursor<ExperimentEntity> cursor) {
        this();
        readPropertiesFromCursor(cursor);
    }

    public ExperimentEntity(Map<String, Object> values) {
        this(values, PROPERTIES);
    }

    public ExperimentEntity(Map<String, Object> values, Property<?>... properties) {
        this();
        readPropertiesFromMap(values, properties);
    }

    /**
     * One shared storage, built once from a fresh instance and returned by getDefaultValues for
     * every entity.
     */
    protected static final ValuesStorage defaultValues = new ExperimentEntity().newValuesStorage();

    public static final Parcelable.Creator<ExperimentEntity> CREATOR = new ModelCreator<ExperimentEntity>(
            ExperimentEntity.class);

    @Override
    public ValuesStorage getDefaultValues() {
        return defaultValues;
    }

    public String getExperimentId() {
        return get(EXPERIMENT_ID);
    }

    public String getExperimentJson() {
        return get(EXPERIMENT_JSON);
    }

    public Integer getExperimentLevel() {
        return get(EXPERIMENT_LEVEL);
    }

    public Integer getExperimentVersion() {
        return get(EXPERIMENT_VERSION);
    }

    public long getId() {
        return super.getRowId();
    }

    @Override
    public Property.LongProperty getRowIdProperty() {
        return ID;
    }

    public String getTag() {
        return get(TAG);
    }

    public ExperimentEntity setExperimentId(String value) {
        set(EXPERIMENT_ID, value);
        return this;
    }

    public ExperimentEntity setExperimentJson(String value) {
        set(EXPERIMENT_JSON, value);
        return this;
    }

    public ExperimentEntity setExperimentLevel(Integer value) {
        set(EXPERIMENT_LEVEL, value);
        return this;
    }

    public ExperimentEntity setExperimentVersion(Integer value) {
        set(EXPERIMENT_VERSION, value);
        return this;
    }

    /**
     * Same effect as setRowId: both write the _id column through the parent, and the setRowId
     * override only narrows the return type so the call can be chained.
     */
    public ExperimentEntity setId(long value) {
        super.setRowId(value);
        return this;
    }

    @Override
    public ExperimentEntity setRowId(long value) {
        super.setRowId(value);
        return this;
    }

    public ExperimentEntity setTag(String value) {
        set(TAG, value);
        return this;
    }

    @Override
    public ExperimentEntity clone() {
        return (ExperimentEntity) super.clone();
    }
}
