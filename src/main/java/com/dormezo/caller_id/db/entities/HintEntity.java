package com.dormezo.caller_id.db.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Saves the hint strings of a phone number. The hints are kept as an ArrayList stored as a
 * {@link DataType#SERIALIZABLE} object instead of a separate table.
 */

@DatabaseTable(tableName = "hints")
public class HintEntity implements Serializable {

    private static final long serialVersionUID = -4788346214711610352L;

    public static final String ID_COLUMN = "_id";
    public static final String HINTS_COLUMN = "hints";
    public static final String SUGGESTED_HINTS_FOR_USER_COLUMN = "suggested_hints_for_user";

    /**
     * One row per phone number, keyed by the number itself.
     */
    @DatabaseField(id = true, index = true, columnName = ID_COLUMN)
    public String phoneNumber;
    /**
     * Each list is stored as a single serialized blob, so SQL cannot filter on individual hints.
     * The field is ArrayList rather than List because ArrayList is Serializable.
     */
    @DatabaseField(columnName = HINTS_COLUMN, dataType = DataType.SERIALIZABLE)
    public ArrayList<String> hints;
    @DatabaseField(columnName = SUGGESTED_HINTS_FOR_USER_COLUMN, dataType = DataType.SERIALIZABLE)
    public ArrayList<String> suggestedHintsForUser;
}
