/*
 * Gives a PrePurchaseScreen's lowercase enum name; a null receiver gives null.
 */
package unnamed

import com.dormezo.general.enums.PrePurchaseScreen

internal fun PrePurchaseScreen?.toLowercaseName(): String? =
    this?.name?.lowercase()
