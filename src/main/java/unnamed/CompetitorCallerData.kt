/*
 * Holds caller details (phone, name, spam, fraud and business flags, call type) together with the
 * NotificationSource they came from, plus a builder for assembling them step by step. The builder
 * starts with no phone or name, every flag false and callType -1. build() hands a missing source
 * to Preconditions2.fail instead of storing null. toBuilder() seeds a fresh builder from every
 * field so a copy can be edited.
 */
package unnamed

public data class CompetitorCallerData(
    val phone: String?,
    val callerName: String?,
    val isSpam: Boolean,
    val isFraud: Boolean,
    val isBusiness: Boolean,
    val callType: Int,
    val source: NotificationSource,
) {
    public class Builder {
        private var phone: String? = null
        private var callerName: String? = null
        private var isSpam: Boolean = false
        private var isFraud: Boolean = false
        private var isBusiness: Boolean = false
        private var callType: Int = -1
        private var source: NotificationSource? = null

        public fun phone(phone: String?): Builder = apply { this.phone = phone }

        public fun callerName(callerName: String?): Builder = apply { this.callerName = callerName }

        public fun isSpam(isSpam: Boolean): Builder = apply { this.isSpam = isSpam }

        public fun isFraud(isFraud: Boolean): Builder = apply { this.isFraud = isFraud }

        public fun isBusiness(isBusiness: Boolean): Builder = apply { this.isBusiness = isBusiness }

        public fun callType(callType: Int): Builder = apply { this.callType = callType }

        public fun source(source: NotificationSource): Builder = apply { this.source = source }

        public fun build(): CompetitorCallerData {
            // Source is the only field build() requires; the Elvis routes a null source to
            // Preconditions2.fail.
            val source = source ?: Preconditions2.fail("source must be set before build()")

            return CompetitorCallerData(
                phone = phone,
                callerName = callerName,
                isSpam = isSpam,
                isFraud = isFraud,
                isBusiness = isBusiness,
                callType = callType,
                source = source,
            )
        }
    }

    public fun toBuilder(): Builder = Builder()
        .phone(phone)
        .callerName(callerName)
        .isSpam(isSpam)
        .isFraud(isFraud)
        .isBusiness(isBusiness)
        .callType(callType)
        .source(source)

    public companion object {
        @JvmStatic
        public fun builder(): Builder = Builder()
    }

    public fun hasPhone(): Boolean {
        return phone != null
    }

    /**
     * Needs a phone plus at least one signal. For example, phone set, name null and isSpam true
     * gives true, while a null phone gives false whatever else is set.
     */
    public fun isIdentified(): Boolean {
        return hasPhone() && (callerName != null || isSpam || isFraud || isBusiness)
    }
}
