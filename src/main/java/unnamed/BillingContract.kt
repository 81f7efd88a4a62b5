/*
 * Defines a billing contract: a BillingState that is loading, failed, or loaded with
 * BillingDetails, plus two calls that implementers provide, one to take new details and one to
 * reload. It also defines the SubscriptionPlan a user can hold. The state, detail and plan classes
 * write out toString by hand, and all of them except Legacy also write out equals and hashCode.
 * Values built from the same data therefore compare equal and print readably, as Kotlin data
 * classes would.
 */
package unnamed

import com.dormezo.billing.data.SubscriptionOffer

interface BillingContract {
    /**
     * LoadingState and ErrorState are singletons, so their equals is only a type check; only
     * LoadedState carries data and compares it.
     */
    sealed class BillingState {
        object LoadingState : BillingState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LoadingState) return false

                return true
            }

            override fun hashCode(): Int {
                // A fixed constant is consistent with equals here, because the only instance equal
                // to this object is the object itself.
                return 1004984860
            }

            override fun toString(): String {
                return "Loading"
            }
        }

        object ErrorState : BillingState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ErrorState) return false

                return true
            }

            override fun hashCode(): Int {
                return 1652785896
            }

            override fun toString(): String {
                return "Error"
            }
        }

        /**
         * Two LoadedState instances are equal when their BillingDetails are equal field by field,
         * not only when they are the same object.
         */
        class LoadedState(val billingDetails: BillingDetails) : BillingState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LoadedState) return false

                if (billingDetails != other.billingDetails) return false

                return true
            }

            override fun hashCode(): Int {
                return billingDetails.hashCode()
            }

            override fun toString(): String {
                return "Loaded(billingDetails=$billingDetails)"
            }
        }
    }

    companion object ContractConstants {
        /**
         * The interface's Java canonical name, computed once when the companion object is first
         * initialized.
         */
        val canonicalName: String = BillingContract::class.java.canonicalName
    }

    fun onBillingDetails(billingDetails: BillingDetails)

    fun refresh()

    /**
     * Prices arrive as strings or null. premiumPrice, unlimitedPrice and premiumNumOfTrialDays
     * have no default, so callers must pass them even when they are null. The offer lists default
     * to empty rather than null.
     */
    class BillingDetails(
        val premiumPrice: String?,
        val premiumPriceBillingPeriod: String? = null,
        val unlimitedPrice: String?,
        val unlimitedPriceAmountMicros: Long? = null,
        val premiumNumOfTrialDays: Int?,
        val premiumOffers: List<SubscriptionOffer> = emptyList(),
        val unlimitedOffers: List<SubscriptionOffer> = emptyList(),
        val currentSubscription: SubscriptionPlan? = null
    ) {
        // Compares all eight properties. The offer lists use List equality, so the same offers in
        // a different order make two details unequal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BillingDetails) return false

            if (premiumPrice != other.premiumPrice) return false
            if (premiumPriceBillingPeriod != other.premiumPriceBillingPeriod) return false
            if (unlimitedPrice != other.unlimitedPrice) return false
            if (unlimitedPriceAmountMicros != other.unlimitedPriceAmountMicros) return false
            if (premiumNumOfTrialDays != other.premiumNumOfTrialDays) return false
            if (premiumOffers != other.premiumOffers) return false
            if (unlimitedOffers != other.unlimitedOffers) return false
            if (currentSubscription != other.currentSubscription) return false

            return true
        }

        // Combines the fields in declaration order with the multiply-by-31 scheme, counting each
        // null as 0. With every nullable field null and both lists empty, the first five fields
        // give 0. The first empty list then gives 31*0+1 = 1, the second gives 31*1+1 = 32, and
        // the last field gives 31*32+0 = 992.
        override fun hashCode(): Int {
            var result = premiumPrice?.hashCode() ?: 0
            result = 31 * result + (premiumPriceBillingPeriod?.hashCode() ?: 0)
            result = 31 * result + (unlimitedPrice?.hashCode() ?: 0)
            result = 31 * result + (unlimitedPriceAmountMicros?.hashCode() ?: 0)
            result = 31 * result + (premiumNumOfTrialDays?.hashCode() ?: 0)
            result = 31 * result + premiumOffers.hashCode()
            result = 31 * result + unlimitedOffers.hashCode()
            result = 31 * result + (currentSubscription?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PremiumBillingDetails(premiumPrice=$premiumPrice, premiumPriceBillingPeriod=$premiumPriceBillingPeriod, unlimitedPrice=$unlimitedPrice, unlimitedPriceAmountMicros=$unlimitedPriceAmountMicros, premiumNumOfTrialDays=$premiumNumOfTrialDays, premiumOffers=$premiumOffers, unlimitedOffers=$unlimitedOffers, currentSubscription=$currentSubscription)"
        }
    }

    /**
     * A subscription plan: its tier and its billing period.
     */
    sealed class SubscriptionPlan {
        /**
         * The four plans pair two tiers with monthly or yearly billing. Each is a singleton with
         * type-check equality and a fixed hash.
         */
        object ProMonthlyPlan : SubscriptionPlan() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ProMonthlyPlan) return false

                return true
            }

            override fun hashCode(): Int {
                return -639085967
            }

            override fun toString(): String {
                return "ProMonthly"
            }
        }

        object UnlimitedMonthlyPlan : SubscriptionPlan() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is UnlimitedMonthlyPlan) return false

                return true
            }

            override fun hashCode(): Int {
                return 236235005
            }

            override fun toString(): String {
                return "UnlimitedMonthly"
            }
        }

        object ProYearlyPlan : SubscriptionPlan() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ProYearlyPlan) return false

                return true
            }

            override fun hashCode(): Int {
                return 590404518
            }

            override fun toString(): String {
                return "ProYearly"
            }
        }

        object UnlimitedYearlyPlan : SubscriptionPlan() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is UnlimitedYearlyPlan) return false

                return true
            }

            override fun hashCode(): Int {
                return 202998682
            }

            override fun toString(): String {
                return "UnlimitedYearly"
            }
        }

        /**
         * A plan bought before the current Pro and Unlimited plans.
         */
        object Legacy : SubscriptionPlan() {
            /**
             * Legacy overrides only toString. The default identity equals and hashCode still match
             * value equality because the object has a single instance.
             */
            override fun toString(): String {
                return "Legacy"
            }
        }
    }
}
