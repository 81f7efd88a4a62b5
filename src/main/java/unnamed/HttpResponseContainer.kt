/*
 * Pairs a response object with its expected type. Equality and the hash depend on both fields.
 */
package unnamed

@Suppress("ManualEqualsFromDataClass", "ManualHashCodeFromDataClass", "UNCHECKED_CAST")
public class HttpResponseContainer(public val expectedType: cle, public val response: Any) {

    /**
     * The cast is unchecked because T is erased, so a wrong T shows up only later, as a
     * ClassCastException where the caller uses the value.
     */
    public fun <T> getResponseValue(): T = response as T

    override fun toString(): String = "HttpResponseContainer(expectedType=$expectedType, response=$response)"

    /**
     * The hash combines the same two fields that equals compares, which keeps the two consistent.
     */
    override fun hashCode(): Int {
        var result = expectedType.hashCode()
        result = 31 * result + response.hashCode()
        return result
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpResponseContainer) return false

        if (expectedType != other.expectedType) return false
        if (response != other.response) return false

        return true
    }
}
