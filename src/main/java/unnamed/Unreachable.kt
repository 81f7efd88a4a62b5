package unnamed

/**
 * Marks a when branch that the cases above it leave impossible: reaching it throws.
 */
fun unreachable(): Nothing = throw NoWhenBranchMatchedException()
