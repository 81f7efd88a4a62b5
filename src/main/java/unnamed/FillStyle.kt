/*
 * Choice between an outlined and a filled style.
 */
package unnamed

enum class FillStyle { Outlined, Filled }
