/*
 * Immutable value holding an id, a message text and a last-use time in milliseconds, read through
 * plain getters, with equality, hashing and string form covering all three fields.
 */
package unnamed

class AnswerMessage(
    private val id: Long,
    private val message: String,
    private val lastUseMillis: Long,
) {

    fun getId(): Long = id

    fun getLastUseMillis(): Long = lastUseMillis

    fun getMessage(): String = message

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnswerMessage) return false
        if (id != other.id) return false
        if (message != other.message) return false
        if (lastUseMillis != other.lastUseMillis) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the three fields in the order equals checks them, using multiplier 31, so messages
        // that are equal always hash alike.
        var result = id.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + lastUseMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnswerMessage(id=$id, message=$message, lastUseMillis=$lastUseMillis)"
    }
}
