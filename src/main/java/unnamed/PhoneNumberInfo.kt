package unnamed

import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Equality compares only number, through libphonenumber matching; normalized and type are ignored.
 * Any match from short NSN up to exact counts as equal.
 */
class PhoneNumberInfo(val number: String, val normalized: String?, val type: PhoneNumberData.Type) {
    override fun equals(other: Any?): Boolean {
        if (other is PhoneNumberInfo) {
            val match = PhoneNumberUtil.getInstance().isNumberMatch(this.number, other.number)
            return match != PhoneNumberUtil.MatchType.NO_MATCH
                    && match != PhoneNumberUtil.MatchType.NOT_A_NUMBER
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        // Matching ignores formatting and accepts short NSN matches, so only a constant hash agrees with equals.
        return 0
    }

    override fun toString(): String {
        return "Phone(number=$number, normalized=$normalized, type=$type)"
    }
}
