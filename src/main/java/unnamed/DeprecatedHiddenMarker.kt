/*
 * Hidden-level deprecation makes this empty marker class unusable from Kotlin source.
 */
package unnamed

@Deprecated(
    "Inserted into generated code and should not be used directly",
    level = DeprecationLevel.HIDDEN
)
public final class DeprecatedHiddenMarker
{

}
