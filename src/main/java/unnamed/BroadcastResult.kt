/*
 * Value capturing a broadcast outcome: a result code, optional result data and an optional Intent.
 * Only the Intent has a getter, while equality and hashing cover all three.
 */
package unnamed

import android.content.Intent

class BroadcastResult(
    private val resultCode: Int,
    private val resultData: String?,
    private val intent: Intent?
) {
    fun getIntent(): Intent? = intent

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BroadcastResult) return false
        if (resultCode != other.resultCode) return false
        if (resultData != other.resultData) return false
        if (intent != other.intent) return false
        return true
    }

    override fun hashCode(): Int {
        var result = resultCode.hashCode()
        // A null result data or intent adds 0 to the hash, which matches equals treating two nulls
        // as equal.
        result = 31 * result + (resultData?.hashCode() ?: 0)
        result = 31 * result + (intent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Broadcast(resultCode=$resultCode, resultData=$resultData, intent=$intent)"
    }


}
