/*
 * Supplies the fixed log text for an OK product query that returned no products.
 */
package unnamed

object EmptyProductListLogMessage : () -> String {
    override fun invoke(): String {
        return "Product details query returned empty list on OK response"
    }
}
