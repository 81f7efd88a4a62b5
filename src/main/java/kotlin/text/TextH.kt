/*
 * A private inline toBoolean for nullable String that delegates to Boolean.parseBoolean.
 */
package kotlin.text

@kotlin.internal.InlineOnly
@kotlin.internal.LowPriorityInOverloadResolution
private inline fun String?.toBoolean(): Boolean = java.lang.Boolean.parseBoolean(this)
