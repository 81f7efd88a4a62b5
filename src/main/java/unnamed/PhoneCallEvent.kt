/*
 * Models telephony events as a sealed hierarchy: incoming, outgoing, answered incoming and
 * finished calls. A `when` over PhoneCallEvent can therefore be exhaustive over these four
 * classes. Each subclass overrides phoneNumber and writes equals, hashCode and toString by hand
 * with value semantics, so events of the same class with equal fields match as keys in sets and
 * maps.
 */
package unnamed

sealed class PhoneCallEvent(open val phoneNumber: String) {

    class OnIncomingCall(override val phoneNumber: String) : PhoneCallEvent(phoneNumber) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The check is on the exact subclass, so an OnIncomingCall never equals an
            // OnOutgoingCall with the same number.
            if (other !is OnIncomingCall) return false
            if (phoneNumber != other.phoneNumber) return false
            return true
        }

        override fun hashCode(): Int {
            return phoneNumber.hashCode()
        }

        override fun toString(): String {
            return "OnIncomingCall(phoneNumber=$phoneNumber)"
        }
    }

    class OnOutgoingCall(override val phoneNumber: String) : PhoneCallEvent(phoneNumber) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnOutgoingCall) return false
            if (phoneNumber != other.phoneNumber) return false
            return true
        }

        override fun hashCode(): Int {
            return phoneNumber.hashCode()
        }

        override fun toString(): String {
            return "OnOutgoingCall(phoneNumber=$phoneNumber)"
        }
    }

    /**
     * isIncomingCall records which direction the ended call had, and it takes part in both
     * equality and hashing.
     */
    class OnPhoneCallFinished(override val phoneNumber: String, val isIncomingCall: Boolean)
        : PhoneCallEvent(phoneNumber) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnPhoneCallFinished) return false
            if (phoneNumber != other.phoneNumber) return false
            if (isIncomingCall != other.isIncomingCall) return false
            return true
        }

        override fun hashCode(): Int {
            var result = phoneNumber.hashCode()
            // Multiplying by 31 before adding the flag's hash separates the two directions: the
            // same number finished as incoming or as outgoing usually gets a different hash.
            result = 31 * result + isIncomingCall.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnPhoneCallFinished(phoneNumber=$phoneNumber, isIncomingCall=$isIncomingCall)"
        }
    }

    class OnIncomingCallAnswered(override val phoneNumber: String) : PhoneCallEvent(phoneNumber) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // As in the other subclasses, equality needs both the same class and the same phone
            // number.
            if (other !is OnIncomingCallAnswered) return false
            if (phoneNumber != other.phoneNumber) return false
            return true
        }

        override fun hashCode(): Int {
            return phoneNumber.hashCode()
        }

        override fun toString(): String {
            return "OnIncomingCallAnswered(phoneNumber=$phoneNumber)"
        }
    }
}
