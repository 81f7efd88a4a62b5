/*
 * Lists value kinds, keeping empty arrays, objects and strings apart from non-empty ones.
 */
package unnamed;

public enum JsonValueType
{
    Array,
    Object,
    Integer,
    Float,
    Boolean,
    String,
    Binary,
    EmptyArray,
    EmptyObject,
    EmptyString
}
