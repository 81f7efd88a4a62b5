/*
 * Matches when the provider, cast to FieldValueHandler, reads a String; any other provider type
 * throws ClassCastException.
 */
package unnamed;

public final class StringValuePredicate implements Filter2 {
    @Override
    public final boolean matches(FieldValueProvider fieldValueProvider) {
        return ((FieldValueHandler)fieldValueProvider).readValue() instanceof String;
    }
}
