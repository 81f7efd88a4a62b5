/*
 * Immutable description of a parameter: type info, an optional serializable name, a value adapter,
 * an optional converter and a nullable flag. The with-methods return changed copies instead of
 * mutating this instance.
 */
package unnamed;

public final class ResolvedParameter {
    public final PropertyNameMap typeInfo;
    public final SerializableName nameHolder;
    public final ValueAdapter<?> valueAdapter;
    public final boolean nullable;
    public final ValueSerializer<Object> converter;

    public ResolvedParameter(PropertyNameMap typeInfo, SerializableName nameHolder,
            ValueAdapter<?> valueAdapter, ValueSerializer<?> converter, boolean nullable) {
        this.typeInfo = typeInfo;
        this.nameHolder = nameHolder;
        this.valueAdapter = valueAdapter;
        // The unchecked cast lets the converter accept any Object value, so the caller must supply
        // a serializer that matches the parameter's values.
        this.converter = (ValueSerializer<Object>) converter;
        this.nullable = nullable;
    }

    /**
     * A null name holder, or one whose simple name is null, gives a null nameHolder, and the
     * converter always starts as null.
     */
    public static ResolvedParameter create(PropertyNameMap typeInfo, PropertyName nameHolder,
            ValueAdapter<?> valueAdapter, boolean nullable) {
        String simpleName = nameHolder == null ? null : nameHolder.getSimpleName();
        SerializableName nameHolder2 = simpleName != null
            ? new SimpleSerializableName(simpleName) : null;
        return new ResolvedParameter(typeInfo, nameHolder2, valueAdapter, null, nullable);
    }

    public ResolvedParameter withNullable(boolean nullable) {
        // Returns the same instance when the flag already matches, so no copy is made.
        if (nullable == this.nullable) {
            return this;
        }
        return new ResolvedParameter(this.typeInfo, this.nameHolder, this.valueAdapter, this.converter, nullable);
    }
    public ResolvedParameter withConverter(ValueSerializer<?> newValueConverter) {
        return new ResolvedParameter(this.typeInfo, this.nameHolder, this.valueAdapter, newValueConverter, this.nullable);
    }
}
