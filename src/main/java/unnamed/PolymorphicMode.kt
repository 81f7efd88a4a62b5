/*
 * Enum choosing between no, all-JSON-object, or polymorphic handling.
 */
package unnamed

internal enum class PolymorphicMode {
    NONE, ALL_JSON_OBJECTS, POLYMORPHIC
}
