/*
 * Converts a nullable value into NoneState when it is null, or into Some2 otherwise.
 */
package unnamed

public fun <T : Any> T?.toOptional() : StateValue<T> = if(this == null) NoneState else Some2(this)
