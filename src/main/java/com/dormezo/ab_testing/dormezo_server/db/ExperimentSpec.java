/*
 * Declares the column spec behind the ExperimentEntity model: the annotation names the experiments
 * table and its experimentId uniqueness, and each field describes a column, with id stored as _id.
 */
package com.dormezo.ab_testing.dormezo_server.db;

import com.yahoo.squidb.annotations.ColumnSpec;
import com.yahoo.squidb.annotations.PrimaryKey;
import com.yahoo.squidb.annotations.TableModelSpec;

/**
 * Entity mapped to the experiments table
 */
@TableModelSpec(className = "ExperimentEntity", tableName = "experiments", tableConstraint = "UNIQUE(experimentId)")
public class ExperimentSpec {

    @PrimaryKey
    @ColumnSpec(name = "_id")
    long id;

    public String experimentId;
    public String experimentJson;
    public String tag;
    public int experimentVersion;
    public int experimentLevel;
}
