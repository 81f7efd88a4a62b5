/*
 * Holds purchases split into validated and not-validated lists.
 */
package unnamed

data class PurchasesSnapshot(
    val validated: List<ValidatedPurchase>,
    val notValidated: List<NotValidatedPurchase>,
)
