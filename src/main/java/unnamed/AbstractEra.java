/*
 * Base for era values that act as temporal accessors. The ERA field maps to getValue(), every
 * other built-in DateTimeField is treated as unsupported, and fields of any other kind compute
 * their own value from this object.
 */
package unnamed;

public abstract class AbstractEra extends TemporalAccessorBase implements EraValue {

    @Override
    public AdjustableTemporal adjustInto(AdjustableTemporal temporal) {
        return temporal.with(DateTimeField.ERA, getValue());
    }

    @Override
    public int get(TimeField field) {
        // Any non-ERA field goes through getLong first, so a built-in field is reported as
        // unsupported there before the range check runs.
        return field == DateTimeField.ERA ? getValue() : range(field).checkValidIntValue(getLong(field), field);
    }

    @Override
    public long getLong(TimeField field) {
        if (field == DateTimeField.ERA) {
            return getValue();
        }
        if (field instanceof DateTimeField) {
            MessageErrors.raise("Unsupported field: ", field);
            return 0L;
        }
        // Fields that are not DateTimeField constants read their value from this accessor
        // themselves.
        return field.getFrom(this);
    }

    @Override
    public boolean isSupported(TimeField field) {
        return field instanceof DateTimeField ? field == DateTimeField.ERA : field != null && field.isSupportedBy(this);
    }

    @Override
    public <R> R query(ResultMapper<R> resultMapper) {
        // Precision answers ERAS; chronology, zone, zone ID, offset, local date and local time all
        // answer null; any other query runs its own apply on this era.
        if (resultMapper == Queries.precision()) {
            return (R) TimeUnits.ERAS;
        }
        if (resultMapper == Queries.chronology() || resultMapper == Queries.zone() || resultMapper == Queries.zoneId() || resultMapper == Queries.offset() || resultMapper == Queries.localDate() || resultMapper == Queries.localTime()) {
            return null;
        }
        return resultMapper.apply(this);
    }
}
