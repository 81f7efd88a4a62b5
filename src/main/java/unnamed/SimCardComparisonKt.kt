package unnamed

import me.sync.sim.SimCardId

/**
 * Two SIMs count as the same if their subscription ids match, or if both have a known number and
 * the helper says the numbers match.
 */
internal fun isSameSim(id: SimCardId, otherId: SimCardId, phoneNumberHelper: PhoneNumberFormatter2): Boolean {
    return id.subscriptionId == otherId.subscriptionId ||
        id.number != null && otherId.number != null && phoneNumberHelper.isSameNumber(id.number, otherId.number)
}
