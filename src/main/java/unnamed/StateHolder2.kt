/*
 * Wraps a JobOwner in a public field, constructible only within this module.
 */
package unnamed

public class StateHolder2 internal constructor(@JvmField public val state: JobOwner)
