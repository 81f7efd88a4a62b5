/*
 * Enumerates call kinds, each carrying a fixed integer code from 0 to 7.
 */
package unnamed

import java.io.Serializable

enum class CallType(val value: Int) : Serializable {
	NONE(0),
	INCOMING(1),
	OUTGOING(2),
	MISSED(3),
	VOICEMAIL(4),
	REJECTED(5),
	BLOCKED(6),
	ANSWERED_EXTERNALLY(7);

	companion object
}
