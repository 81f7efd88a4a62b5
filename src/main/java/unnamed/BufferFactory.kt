package unnamed

/**
 * Returns a BoundedSetBuilder typed as ConfigBuilder, with size defaulting to 8.
 */
fun create(size: Int = 8): ConfigBuilder = BoundedSetBuilder(size)
