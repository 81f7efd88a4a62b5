package unnamed

/**
 * Creates a [ParameterizedLazy] backed by [initializer].
 */
fun <P, T> parameterizedLazy(
  initializer: (P) -> T,
): ParameterizedLazy<P, T> = ParameterizedLazy(initializer)
