/*
 * Exposes a JVM-named create factory that wraps a Size2 in SizeWrapper.
 */
package unnamed

@JvmName("create")
fun create(size: Size2): AsyncLoader = SizeWrapper(size)
