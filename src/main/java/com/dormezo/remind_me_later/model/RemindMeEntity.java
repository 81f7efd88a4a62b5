package com.dormezo.remind_me_later.model;

import android.content.ContentValues;
import android.os.Parcelable;

import com.yahoo.squidb.android.AndroidTableModel;
import com.yahoo.squidb.android.ModelCreator;
import com.yahoo.squidb.data.SquidCursor;
import com.yahoo.squidb.data.ValuesStorage;
import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Property.IntegerProperty;
import com.yahoo.squidb.sql.Property.LongProperty;
import com.yahoo.squidb.sql.Property.StringProperty;
import com.yahoo.squidb.sql.Table;
import com.yahoo.squidb.sql.TableModelName;

import java.util.Map;

@SuppressWarnings("UnusedDeclaration")
public class RemindMeEntity extends AndroidTableModel {

    /**
     * The size must equal the number of properties assigned in the static block below, currently
     * 6. Add a property without enlarging this and the block throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final Property<?>[] PROPERTIES = new Property<?>[6];

    /**
     * The table holds this array reference, so filling the array later in class initialization
     * still reaches it. UNIQUE(contactPhoneNumber) allows at most one reminder for each phone
     * number.
     */
    public static final Table TABLE = new Table(RemindMeEntity.class, PROPERTIES, "reminders", null, "UNIQUE(contactPhoneNumber)");

    public static final TableModelName TABLE_MODEL_NAME = new TableModelName(RemindMeEntity.class, TABLE.getName());

    /**
     * The auto-increment primary key. It is also registered as the table's row id.
     */
    public static final LongProperty ID = new LongProperty(TABLE_MODEL_NAME, "_id", "PRIMARY KEY AUTOINCREMENT");
    static {
        TABLE.setRowIdProperty(ID);
    }

    @Override
    public LongProperty getRowIdProperty() {
        return ID;
    }

    @Override
    public ValuesStorage getDefaultValues() {
        return defaultValues;
    }

    /**
     * Nullable in the database, so the getter returns a boxed Long that may be null.
     */
    public static final LongProperty REMIND_TIME = new LongProperty(TABLE_MODEL_NAME, "remindTime", "DEFAULT NULL");

    public static final StringProperty CONTACT_NAME = new StringProperty(TABLE_MODEL_NAME, "contactName");

    public static final StringProperty CONTACT_PHONE_NUMBER = new StringProperty(TABLE_MODEL_NAME, "contactPhoneNumber");

    public static final StringProperty CONTACT_KEY = new StringProperty(TABLE_MODEL_NAME, "contactKey");

    public static final IntegerProperty TYPE = new IntegerProperty(TABLE_MODEL_NAME, "type", "DEFAULT NULL");

    static {
        // This order sets the order of the table's columns. ID must come first because it is the
        // row id.
        int i = 0;

        PROPERTIES[i++] = ID;
        PROPERTIES[i++] = REMIND_TIME;
        PROPERTIES[i++] = CONTACT_NAME;
        PROPERTIES[i++] = CONTACT_PHONE_NUMBER;
        PROPERTIES[i++] = CONTACT_KEY;
        PROPERTIES[i++] = TYPE;
    }

    /**
     * Built by constructing an instance during class initialization, after every property above
     * already exists.
     */
    protected static final ValuesStorage defaultValues = new RemindMeEntity().newValuesStorage();

    static {
        // These defaults match the "DEFAULT NULL" declarations on the two columns. A new model
        // therefore starts with both values explicitly null.
        defaultValues.putNull(REMIND_TIME.getName());
        defaultValues.putNull(TYPE.getName());
    }

    /**
     * Create a RemindMeEntity with no values set on it
     */
    public RemindMeEntity() {
        super();
    }

    /**
     * @return a copy of this RemindMeEntity
     */
    @Override
    public RemindMeEntity clone() {
        return (RemindMeEntity) super.clone();
    }

    /**
     * Create a RemindMeEntity from a set of ContentValues
     *
     * @param values ContentValues to read values from
     */
    public RemindMeEntity(ContentValues values) {
        // Reads every property listed in PROPERTIES.
        this(values, PROPERTIES);
    }

    /**
     * Create a RemindMeEntity from a set of ContentValues
     *
     * @param values ContentValues to read from
     * @param valuesPropertiesOnly the properties to read from the values
     */
    public RemindMeEntity(ContentValues values, Property<?>... valuesPropertiesOnly) {
        this();
        readPropertiesFromContentValues(values, valuesPropertiesOnly);
    }

    /**
     * Create a RemindMeEntity from a cursor, reading all model properties
     *
     * @param cursor SquidCursor to read values from; should be pointing at the object to read
     */
    public RemindMeEntity(SquidCursor<RemindMeEntity> cursor) {
        this();
        readPropertiesFromCursor(cursor);
    }

    /**
     * Create a RemindMeEntity from a Map of property names to values
     * @param values A property name -> value mapping
     */
    public RemindMeEntity(Map<String, Object> values) {
        this(values, PROPERTIES);
    }

    /**
     * Create a RemindMeEntity from a Map of property names to values
     *
     * @param values A property name -> value mapping
     * @param valuesPropertiesOnly the properties to read from the map
     */
    public RemindMeEntity(Map<String, Object> values, Property<?>... valuesPropertiesOnly) {
        this();
        readPropertiesFromMap(values, valuesPropertiesOnly);
    }

    @Override
    public long getId() {
        // The id is the SQLite row id.
        return super.getRowId();
    }

    /**
     *
     * @param id unique id
     * @return this
     */
    @Override
    public RemindMeEntity setId(long id) {
        super.setRowId(id);
        return this;
    }

    /**
     *
     * @return time of the reminder
     */
    public Long getRemindTime() {
        return get(REMIND_TIME);
    }

    /**
     *
     * @param remindTime time of the reminder
     * @return this
     */
    public RemindMeEntity setRemindTime(Long remindTime) {
        set(REMIND_TIME, remindTime);
        return this;
    }

    /**
     * @return contact name
     */
    public String getContactName() {
        return get(CONTACT_NAME);
    }

    public RemindMeEntity setContactName(String contactName) {
        set(CONTACT_NAME, contactName);
        return this;
    }

    public String getContactPhoneNumber() {
        return get(CONTACT_PHONE_NUMBER);
    }

    public RemindMeEntity setContactPhoneNumber(String phoneNumber) {
        set(CONTACT_PHONE_NUMBER, phoneNumber);
        return this;
    }

    public String getContactKey() {
        return get(CONTACT_KEY);
    }

    public RemindMeEntity setContactKey(String contactUid) {
        set(CONTACT_KEY, contactUid);
        return this;
    }

    /**
     * @return int value of remind me type
     */
    public Integer getType() {
        return get(TYPE);
    }

    /**
     * Stores the raw integer code, and null is allowed.
     */
    public RemindMeEntity setType(Integer typeName) {
        set(TYPE, typeName);
        return this;
    }

    @Override
    public RemindMeEntity setRowId(long id) {
        // Overridden only to return this type, so calls can be chained.
        return (RemindMeEntity) super.setRowId(id);
    }

    /** CREATOR object for this Parcelable model */
    public static final Parcelable.Creator<RemindMeEntity> CREATOR = new ModelCreator<>(RemindMeEntity.class);
}
