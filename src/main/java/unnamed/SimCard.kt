/*
 * Describes one SIM subscription and derives a SimCardId from it. Equality and hashing compare all
 * eight constructor fields, so two cards with the same subscription but a different carrier name
 * are unequal; the derived simCardId is left out, since it follows from two of those fields.
 */
package unnamed

import me.sync.sim.SimCardId

class SimCard(
    val subscriptionId: Int,
    val simSlotIndex: Int,
    val number: String?,
    val displayName: String?,
    val iconTint: Int,
    val iccId: String?,
    val carrierName: String?,
    val countryIso: String?,
) {

    /**
     * Built once at construction from subscriptionId and number only, so cards differing in other
     * fields can share an id.
     */
    val simCardId: SimCardId = SimCardId(subscriptionId, number)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimCard) return false

        if (subscriptionId != other.subscriptionId) return false
        if (simSlotIndex != other.simSlotIndex) return false
        if (number != other.number) return false
        if (displayName != other.displayName) return false
        if (iconTint != other.iconTint) return false
        if (iccId != other.iccId) return false
        if (carrierName != other.carrierName) return false
        if (countryIso != other.countryIso) return false

        return true
    }

    /**
     * Uses the same fields as equals with the usual 31-multiplier scheme; null fields add 0, so
     * equal cards always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = subscriptionId.hashCode()
        result = 31 * result + simSlotIndex.hashCode()
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + iconTint.hashCode()
        result = 31 * result + (iccId?.hashCode() ?: 0)
        result = 31 * result + (carrierName?.hashCode() ?: 0)
        result = 31 * result + (countryIso?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SimCard(subscriptionId=$subscriptionId, simSlotIndex=$simSlotIndex, number=$number, displayName=$displayName, iconTint=$iconTint, iccId=$iccId, carrierName=$carrierName, countryIso=$countryIso)"
    }
}
