/*
 * Two-valued enum naming the Pro and Unlimited tiers; it holds no data.
 */
package unnamed

public enum class LicenseTier {
    Pro,
    Unlimited
}
