/*
 * Enum with two constants, OLD at ordinal 0 and NEW at ordinal 1.
 */
package unnamed;

public enum RevisionState {
	OLD,

	NEW;
}
