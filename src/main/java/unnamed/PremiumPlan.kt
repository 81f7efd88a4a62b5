/*
 * Three plan values, declared in order FREE_ACCESS, YEARLY, MONTHLY, which fixes their ordinals.
 */
package unnamed

enum class PremiumPlan {
    FREE_ACCESS, YEARLY, MONTHLY;

}
