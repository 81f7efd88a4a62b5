/*
 * A value holder pairing a phone number with a contact data type and an optional incoming flag.
 * Equality and hashing compare all three fields, so a null isIncoming counts as different from
 * both true and false.
 */
package unnamed

class DataParam(val phoneNumber: String, val dataType: ContactDataSource.ContactDataType, val isIncoming: Boolean?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataParam) return false

        if (phoneNumber != other.phoneNumber) return false
        if (dataType != other.dataType) return false
        if (isIncoming != other.isIncoming) return false

        return true
    }

    override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = 31 * result + dataType.hashCode()
        // A null flag contributes 0 to the hash, matching equals treating two nulls as equal.
        result = 31 * result + (isIncoming?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Param(phoneNumber=$phoneNumber, dataType=$dataType, isIncoming=$isIncoming)"
    }
}
