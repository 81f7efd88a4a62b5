/*
 * Parses variant strings into constants; parse returns A for any string it does not exactly match.
 */
package unnamed

enum class VariantKind {
    A,
    B,
    C,
    D,
    E;

    companion object {
        fun parse(value: String): VariantKind = when (value) {
            "variant_b" -> B
            "variant_c" -> C
            "variant_d" -> D
            "variant_e" -> E
            else -> A
        }
    }
}
